/*
 * Tests the location-services reminder on the home screen, the return to that screen after the
 * current location changed, and the DataReaderPost visitor calls that answer without a request.
 * setUp marks the first location as chosen and points at the Fargo base URL. reset runs before and
 * after each test, clearing the static location-changed flag and the DialogLocations static
 * instance so neither leaks between tests. mainAlert builds a new ActivityMain and returns the
 * alert it raised, or null when none was shown.
 */
package com.briletro.ui;

import static com.quabetix.designwizards.utils.PreferenceManagerDesignWizards.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;

import com.briletro.ui.dialogs.DialogLocations;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataVistiData;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ButtonType;
import com.quabetix.designwizards.listeners.OnRegisterNewVisitorCompletedListener;
import com.quabetix.designwizards.receiver.AlarmReceiver;
import com.quabetix.designwizards.utils.ComapanyShownListSendingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Location-services reminder, the return to a screen, and DataReaderPost's no-call branches. */
public class ReminderAndRevisitTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        setIsIntialLocationSelected(true);
        Constants.URL_BASE = FARGO;
    }

    @Before
    @After
    public void reset() {
        BaseActivity.hasCurLocationChanged = false;
        // Clearing the static instance lets each test build the locations dialog afresh.
        ReflectionHelpers.setStaticField(DialogLocations.class, "instance", null);
    }

    private static AlertDialog mainAlert() {
        // Resetting first means a null result shows this build raised no alert.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(ActivityMain.class).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void reminderChoices() {
        // With GPS off the home screen raises the reminder.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mainAlert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> getButtonType() == ButtonType.NOT_NOW);
        // The remind date is turned into whole days by dividing milliseconds by 86400000 and
        // rounding, which absorbs the time elapsed since the click; it must equal the reminder
        // frequency constant.
        long days = Math.round((getCurrentRemindDate().getTime() - System.currentTimeMillis()) / 86400000.0);
        assertEquals(Constants.LOCATION_SERVICES_REMINDER_FREQUENCY, days);
        // Before that date no reminder appears.
        assertNull(mainAlert());
        // setRemindDate(-1) makes the reminder due again so the negative button can be tested.
        setRemindDate(-1);
        mainAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> getButtonType() == ButtonType.DO_NOT_SHOW_AGAIN);
        assertNull(mainAlert());
        // Even after DO_NOT_SHOW_AGAIN, the alarm broadcast raises the dialog; its positive button
        // records ENABLE and opens location settings.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> getButtonType() == ButtonType.ENABLE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void returnRegistersRevisitAndAsksForLocation() {
        setButtonType(ButtonType.DO_NOT_SHOW_AGAIN);
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class, StartAndLocationTest.splash()).setup();
        // Marks company 101 as sent; returning to the screen must clear that record.
        ComapanyShownListSendingUtil.getInstance().addAsSent(101);
        BaseActivity.hasCurLocationChanged = true;
        ShadowAlertDialog.reset();
        // Stopping and restarting the activity makes the return register a revisit, which raises
        // the visit id to 2, and shows the location-changed prompt.
        c.pause().stop().restart().start().resume();
        assertFalse(ComapanyShownListSendingUtil.getInstance().hasSent(101));
        waitFor(() -> getVisitID() == 2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_location_changed), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("dialog_main") != null);
        ListView lv = ((DialogLocations) c.get().getSupportFragmentManager().findFragmentByTag("dialog_main")).getDialog().findViewById(R.id.lv_locations);
        waitFor(() -> lv.getAdapter() != null);
        // Choosing row 1 in the locations dialog must clear the location-changed flag.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_location_name).performClick();
        assertFalse(BaseActivity.hasCurLocationChanged);
    }

    @Test
    public void visitorCallsAnswerAtOnceWhenNothingToSend() {
        List<Object> calls = new ArrayList<>();
        OnRegisterNewVisitorCompletedListener l = new OnRegisterNewVisitorCompletedListener() {
            public void onRegistered(DataVistiData d) {
                calls.add(d);
            }

            public void onVisitedStatusChanged(boolean status, DataVistiData d) {
                calls.add(status);
            }
        };
        // The listener records what it receives; one call before and one after marking the visitor
        // registered must yield null, false, null, true, with no wait for the server.
        DataReaderPost.registerReVisit(l);
        setRregisteredVisitorStatus(true);
        DataReaderPost.registerNewVisitor(l);
        assertEquals(Arrays.asList(null, false, null, true), calls);
    }
}
