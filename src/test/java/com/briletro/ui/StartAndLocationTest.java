/*
 * Robolectric tests of the splash screen and of choosing a location. They run with Geo in place of
 * the platform Geocoder, so the locality of any position is whatever Geo.locality holds. splash()
 * builds ActivitySplash with its AsyncTask work on the single WORKER thread and returns the intent
 * it starts. The tests check the stored visitor ids, the location-changed alert for three
 * localities, and that picking a location in the dialog switches the stored site and reloads the
 * heading icons kept in the content provider. reset() runs before and after each test to clear
 * static state in BaseActivity and DialogLocations.
 */
package com.briletro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.briletro.ui.dialogs.DialogLocations;
import com.briletro.ui.providers.ProviderHeaderIcon;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataLocation;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Start screen (visitor registration, locality check) and choosing a location. */
@Config(shadows = StartAndLocationTest.Geo.class)
public class StartAndLocationTest extends AppTestBase {
    /** Geocoder answering the locality set by the test. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static because Robolectric creates the shadow instances itself. The test sets it before
         * each start, and every lookup reads it; null gives an address without a locality.
         */
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // One address whatever the position and max, so the app sees the set locality for any
            // coordinates.
            Address a = new Address(Locale.US);
            a.setLocality(locality);
            return Collections.singletonList(a);
        }
    }

    /** One worker thread, reused by every start as AsyncTask reuses its pool's threads. */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    static Intent splash() {
        // AsyncTask work goes to WORKER, a real thread, instead of running through Robolectric's
        // own scheduling.
        ShadowPausedAsyncTask.overrideExecutor(WORKER);
        ActivitySplash s = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it saw. The wait polls until the
        // splash screen has started one.
        waitFor(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        return next[0];
    }

    @Before
    @After
    public void reset() {
        BaseActivity.hasCurLocationChanged = false;
        // DialogLocations keeps a static instance. Clearing it by reflection means no dialog
        // carries over between tests.
        ReflectionHelpers.setStaticField(DialogLocations.class, "instance", null);
    }

    @Test
    public void startRegistersVisitorAndOpensMain() {
        long t = SystemClock.uptimeMillis();
        Intent next = splash();
        // The splash screen holds for at least 1000 ms of uptime before moving on.
        assertTrue(SystemClock.uptimeMillis() - t >= 1000);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManagerDesignWizards.isRegisteredVisitor());
        // The server numbers visitors and visits from 1, so on the first start both ids are 1.
        assertEquals(1, PreferenceManagerDesignWizards.getVisitorId());
        assertEquals(1, PreferenceManagerDesignWizards.getVisitID());
    }

    @Test
    public void otherLocalityShowsLocationChangedAlert() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // A position away from Fargo. The locality the app compares still comes from Geo, not from
        // these numbers.
        l.setLatitude(46.8);
        l.setLongitude(-100.78);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        PreferenceManagerDesignWizards.setIsIntialLocationSelected(true);
        PreferenceManagerDesignWizards.setLastSelectedLocation("Fargo, ND");
        String msg = RuntimeEnvironment.getApplication().getString(R.string.msg_location_changed);
        // "Bismarck" differs from the stored "Fargo, ND" and must raise the alert. "Fargo"
        // matches, and null (no locality known) must not raise it.
        for (String city : new String[] {"Bismarck", "Fargo", null}) {
            Geo.locality = city;
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(ActivityMain.class, splash()).setup();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The city is the assertion message, so a failure names the case.
            assertEquals(city, "Bismarck".equals(city), d != null && msg.equals(shadowOf(d).getMessage().toString()));
        }
    }

    @Test
    public void locationDialogSwitchesSiteAndIcons() {
        // This class does not extend ResultTestBase, so URL_BASE is matched here to whatever site
        // the preferences hold.
        Constants.URL_BASE = PreferenceManagerDesignWizards.getLastSelectedSite();
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = c.get();
        GridView grid = main.findViewById(R.id.gv_headingIcons);
        waitFor(() -> grid.getAdapter() != null);
        // On its first start the main screen shows the location dialog under the tag dialog_main.
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_main");
        ListView lv = f.getDialog().findViewById(R.id.lv_locations);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("Bismarck, ND", ((DataLocation) lv.getAdapter().getItem(0)).getName());
        assertEquals("Fargo, ND", ((DataLocation) lv.getAdapter().getItem(1)).getName());
        // A click on the name view of a row built by the adapter picks that location, as a tap on
        // the row would.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_location_name).performClick();
        // Right after the pick, the stored icon rows are already gone, before the new site's icons
        // arrive.
        assertEquals(0, iconRows(main));
        assertEquals("Bismarck, ND", PreferenceManagerDesignWizards.getLastSelectedLocationName());
        assertEquals("https://api.bismarck.directory.test/", PreferenceManagerDesignWizards.getLastSelectedSite());
        // The new site's three icons must reach both the grid and the provider.
        waitFor(() -> grid.getAdapter().getCount() == 3 && iconRows(main) == 3);
        assertFalse(f.isAdded());
        main.findViewById(R.id.action_location).performClick();
        waitFor(() -> f.getDialog() != null && f.getDialog().isShowing());
        f.dismiss();
        c.pause().stop().destroy();
        // A new ActivityMain after the old one is destroyed. Its grid must show the three stored
        // icons, and the location action must show f again, which the later waits rely on.
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView icons = again.findViewById(R.id.gv_headingIcons);
        waitFor(() -> icons.getAdapter() != null && icons.getAdapter().getCount() == 3);
        again.findViewById(R.id.action_location).performClick();
        // lv(f) looks up the list again each time rather than reusing lv, because the dialog's
        // views may be new once it is shown again.
        waitFor(() -> f.getDialog() != null && f.getDialog().isShowing() && lv(f).getAdapter() != null);
        lv(f).getAdapter().getView(1, null, lv(f)).findViewById(R.id.tv_location_name).performClick();
        // Picking the second location, Fargo, brings back six icons.
        waitFor(() -> icons.getAdapter().getCount() == 6);
    }

    static ListView lv(DialogFragment f) {
        return f.getDialog().findViewById(R.id.lv_locations);
    }

    static int iconRows(ActivityMain main) {
        // Counts every row in the header-icon provider, so it reflects what is stored rather than
        // what the grid shows.
        return main.getContentResolver().query(ProviderHeaderIcon.CONTENT_URI_HEADER_ICON, null, null, null, null).getCount();
    }
}
