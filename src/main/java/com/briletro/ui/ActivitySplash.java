/*
 * Shows a full-screen splash, optionally resolves the device's current address to see whether the
 * user has left the last chosen location, then registers a new visitor and opens the main screen.
 * onCreate restores the site URL from preferences and then takes one of two paths. Without GPS it
 * registers at once. With GPS it runs LocationChecker, whose onPostExecute sets the shared
 * hasCurLocationChanged flag before registering. The registration callbacks store the visit ids
 * and, on a true status, launch ActivityMain after a one-second delay, carrying that flag as an
 * extra.
 */
package com.briletro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataVistiData;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.listeners.OnRegisterNewVisitorCompletedListener;
import com.quabetix.designwizards.utils.GPSTracker;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;

public class ActivitySplash extends BaseActivity implements OnRegisterNewVisitorCompletedListener {
    /**
     * Created in onCreate on the main thread, so its delayed posts run on the main looper.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        handler = new Handler();
        // Resets the heading-icon flag on each launch, as BaseActivity.onSelected also does after
        // a location change.
        PreferenceManagerDesignWizards.setHeadingIconDownloaded(false);
        // Copied into Constants before either registration path starts.
        Constants.URL_BASE = PreferenceManagerDesignWizards.getLastSelectedSite();
        // Both paths end in registerNewVisitor; the GPS path only delays it until the location
        // check has finished.
        if (!UtilApp.isGPSAvailable(this)) {
            DataReaderPost.registerNewVisitor(this);
        } else {
            new LocationChecker().execute();
        }
    }


    private void loadLocationScreen() {
        // Waits 1000 ms before leaving. finish removes the splash from the back stack, so Back
        // from the main screen does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
                        intent.putExtra("location_changed", hasCurLocationChanged);
                        intent.putExtra("is_new_start", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
            }
        }, 1000);


    }

    @Override
    protected void onResume() {
        // Set before super.onResume so that, if BaseActivity runs checkLocationChanges here, it
        // skips registerReVisit; the splash registers a new visitor instead.
        resetVisitId = false;
        super.onResume();
    }

    @Override
    public void onRegistered(DataVistiData visitData) {
        // A null result leaves the stored ids as they were.
        if (visitData != null) {
            PreferenceManagerDesignWizards.setVistorId(visitData.getVisitorID());
            PreferenceManagerDesignWizards.setVisitID(visitData.getVisitID());
            PreferenceManagerDesignWizards.setRregisteredVisitorStatus(true);
        }
    }

    @Override
    public void onVisitedStatusChanged(boolean status, DataVistiData visitData) {
        // Only a true status moves on; on false the splash stays shown.
        if (status)
            loadLocationScreen();
    }


    /**
     * Runs the GPS lookup on a worker thread. The comparison and the registration happen in
     * onPostExecute, which runs on the main thread.
     */
    private class LocationChecker extends AsyncTask<Void, Void, Address> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Address doInBackground(Void... params) {

            Address curAddress = null;
            // Gives the worker thread a Looper for the GPS tracker, once: AsyncTask reuses its
            // threads, and a second prepare on the same thread throws.
            if (Looper.myLooper() == null)
                Looper.prepare();
            GPSTracker gps = new GPSTracker(ActivitySplash.this);
            // When no location is available, null is returned and onPostExecute goes straight to
            // registration.
            if (gps.canGetLocation()) {
                curAddress = gps.getAddress(ActivitySplash.this);
            }
            return curAddress;
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected void onPostExecute(Address curAddress) {

            // A null address, or one without a locality, skips the comparison and leaves
            // hasCurLocationChanged unchanged.
            if (curAddress != null) {
                System.out.println(curAddress.getLocality());
                if (curAddress != null && curAddress.getLocality() != null && PreferenceManagerDesignWizards.isIntialLocationSelected()) {

                    // Case-insensitive substring test of the locality against the saved name. With
                    // a saved "Austin, TX", locality "austin" gives false and "Dallas" gives true.
                    if (PreferenceManagerDesignWizards.getLastSelectedLocationName().toLowerCase().contains(curAddress.getLocality().toLowerCase())) {
                        hasCurLocationChanged = false;
                    } else
                        hasCurLocationChanged = true;
                }
            }
            // Runs whatever the outcome of the check, so every GPS start still reaches the
            // registration callbacks.
            DataReaderPost.registerNewVisitor(ActivitySplash.this);
            super.onPostExecute(curAddress);
        }
    }
}
