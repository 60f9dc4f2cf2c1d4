/*
 * Shared setup for result-screen tests. Before each test it stores Fargo as the chosen site and
 * location, points Constants.URL_BASE at it, empties the list of companies already sent and stores
 * DO_NOT_SHOW_AGAIN as the button type. The static helpers drive the real screens in order: main()
 * builds ActivityMain, search() types into its box and presses the search key, and next() takes
 * the intent that screen started. open() builds the result activity from that intent and waits for
 * it to settle; ids(), adapter() and text() then read what its list shows.
 */
package com.briletro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.briletro.ui.adapters.AdapterAutoMobileDealersSwipable;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataResult;
import com.quabetix.designwizards.enums.ButtonType;
import com.quabetix.designwizards.utils.ComapanyShownListSendingUtil;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fargo site chosen, no reminder; opens the main and result screens as the app does. */
public abstract class ResultTestBase extends AppTestBase {
    @Before
    public void chooseFargo() {
        PreferenceManagerDesignWizards.setLastSelectedSite(FARGO);
        PreferenceManagerDesignWizards.setLastSelectedLocation("Fargo, ND");
        PreferenceManagerDesignWizards.setIsIntialLocationSelected(true);
        // The base URL is set along with the stored site, so both name Fargo for every request.
        Constants.URL_BASE = FARGO;
        // The sent list lives in a singleton that outlasts each test, so it is emptied to give
        // every test the same start.
        ComapanyShownListSendingUtil.getInstance().clearSentList();
        PreferenceManagerDesignWizards.setButtonType(ButtonType.DO_NOT_SHOW_AGAIN);
        // Both are static fields of BaseActivity, so values left by an earlier test would carry
        // into this one.
        BaseActivity.hasCurLocationChanged = BaseActivity.isBackPressed = false;
    }

    /** GPS on at Fargo's centre. */
    static void gpsOn() {
        // Enables GPS on the shadow location manager and gives it this last known fix, so the
        // app's location lookups get Fargo's centre without a receiver.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(46.8772);
        l.setLongitude(-96.7898);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    static ActivityMain main() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Types the term on the screen and presses the keyboard's search key. */
    static void search(Activity a, String term) {
        TextView et = a.findViewById(R.id.et_search);
        et.setText(term);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The result screen the main screen opens for a typed term. */
    static ActivityAutoMobileDealersSwipable results(String term) {
        ActivityMain m = main();
        search(m, term);
        // Robolectric only records the intent the main screen starts, so the result activity is
        // built from it here.
        return open(next(m));
    }

    static ActivityAutoMobileDealersSwipable open(Intent i) {
        // Cleared first so that the wait below sees only dialogs this activity shows, not one left
        // by an earlier screen.
        ShadowAlertDialog.reset();
        ActivityAutoMobileDealersSwipable a = Robolectric.buildActivity(ActivityAutoMobileDealersSwipable.class, i).setup().get();
        // Stops once the list has an adapter or the latest dialog is not a ProgressDialog: a "No
        // results found." alert, or null when no dialog was shown at all, which ends the wait at
        // once. Callers can then read either the results or the dialog.
        waitFor(() -> list(a).getAdapter() != null || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return a;
    }

    static SwipeListView list(Activity a) {
        return a.findViewById(R.id.lv_result_items);
    }

    static AdapterAutoMobileDealersSwipable adapter(Activity a) {
        return (AdapterAutoMobileDealersSwipable) list(a).getAdapter();
    }

    static List<Integer> ids(Activity a) {
        List<Integer> ids = new ArrayList<>();
        // Ids come in adapter order, so tests compare against the order the screen lists them.
        for (DataResult r : adapter(a).getDataResults())
            ids.add(r.getCompany().getId());
        return ids;
    }

    /** The row's text, or "-" when hidden. */
    static String text(View row, int id) {
        TextView t = row.findViewById(id);
        // Anything but VISIBLE reads as "-", so INVISIBLE and GONE give the same answer.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-";
    }
}
