/*
 * Common base for the app's screens. When a screen comes back from the background, it re-checks
 * whether the user has moved away from the chosen location and offers a new one. Lifecycle
 * callbacks keep one per-screen flag and two static flags shared by every screen, and onResume
 * runs checkLocationChanges only for a screen resumed after onStop that was not reached by Back.
 * That check clears the shown-company list, re-registers the visit when resetVisitId allows, and
 * shows an alert whose button opens DialogLocations. onSelected then logs the choice and clears
 * hasCurLocationChanged.
 */
package com.briletro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.briletro.ui.dialogs.DialogLocations;
import com.quabetix.designwizards.data.DataLocation;
import com.quabetix.designwizards.data.DataVistiData;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.listeners.OnLocationSelectedListener;
import com.quabetix.designwizards.listeners.OnRegisterNewVisitorCompletedListener;
import com.quabetix.designwizards.utils.ComapanyShownListSendingUtil;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;

public class BaseActivity extends ActionBarActivity implements
        OnRegisterNewVisitorCompletedListener, OnLocationSelectedListener {
    /**
     * True from onCreate until onStop and again after onDestroy, so a freshly created screen's
     * first onResume skips the check.
     */
    private boolean isNotAStartActivityCall = false;
    private DialogLocations newFragment;
    private AlertDialog alertDialog;
    protected boolean isCurLocationChange;
    /**
     * Static, so a value set on the splash is seen by every later screen until onSelected clears
     * it.
     */
    protected static boolean hasCurLocationChanged = false;
    /**
     * Static. It is set by the screen being left with Back and cleared in that screen's onStop,
     * which Android calls after the screen beneath has resumed, so that resume skips the check.
     */
    protected static boolean isBackPressed = false;
    /**
     * Subclasses clear it to skip registerReVisit; ActivitySplash does so in onResume.
     */
    protected boolean resetVisitId = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNotAStartActivityCall = true;


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isNotAStartActivityCall && !isBackPressed) {
            checkLocationChanges();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isNotAStartActivityCall = false;
        isBackPressed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNotAStartActivityCall = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isBackPressed = true;
    }

    @Override
    public void onRegistered(DataVistiData visitData) {
        if (visitData != null) {
            PreferenceManagerDesignWizards.setVistorId(visitData.getVisitorID());
            PreferenceManagerDesignWizards.setVisitID(visitData.getVisitID());
            PreferenceManagerDesignWizards.setRregisteredVisitorStatus(true);
        }
    }

    @Override
    public void onVisitedStatusChanged(boolean status, DataVistiData visitData) {

    }

    protected void checkLocationChanges() {
        ComapanyShownListSendingUtil.getInstance().clearSentList();
        if (resetVisitId)
            DataReaderPost.registerReVisit(this);
        if (hasCurLocationChanged) {
            // Keeps a second alert from stacking when the screen resumes with one still open.
            if (alertDialog == null || !alertDialog.isShowing())
                alertDialog = UtilApp.showAlertDialog(this, getString(R.string.location_alert), getString(R.string.msg_location_changed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(), ApplicationLogAction.THE_LOCATION_SELECTION_SCREEN_IS_SHOWN_WHEN_THE_USER_HAS_LEFT_THEIR_LOCATIOB_AND_ENTERED_A_NEW_AREA, null);
                        // Marks the coming selection as a response to the detected move, so
                        // onSelected logs the detected-area action rather than a plain change.
                        isCurLocationChange = true;
                        showLocationDialog();
                        dialog.dismiss();
                    }
                });
        }
    }

    protected void showLocationDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // One dialog fragment per screen is created lazily and shown again on later calls.
        if (newFragment == null)
            newFragment = DialogLocations.newInstance(this);
        newFragment.show(ft, "dialog_main");
    }

    @Override
    public void onSelected(DataLocation selectedDataLocation) {
        // A null selection logs nothing and leaves hasCurLocationChanged set, so the alert comes
        // back on the next qualifying resume.
        if (selectedDataLocation != null) {
            if (isCurLocationChange)
                DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(), ApplicationLogAction.THE_LOCATION_CHANGED_TO_THE_DETECTED_AREA, null);
            else
                DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(), ApplicationLogAction.THE_LOCATION_WAS_CHANGED, null);
            PreferenceManagerDesignWizards.setHeadingIconDownloaded(false);
            hasCurLocationChanged = false;

        }
    }


}
