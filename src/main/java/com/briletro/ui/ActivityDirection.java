/*
 * Draws a driving route on a Google map from the device's current position to the coordinates
 * passed in the intent. onCreate reads the destination, takes the start from GPSTracker, marks
 * both ends and then calls markDirectionOnMap. That method fetches the route document off the main
 * thread through GMapV2Direction. Back on the UI thread, it draws the route as a red polyline and
 * fits the camera to it. The progress dialog is shown before the fetch and dismissed after
 * drawing.
 */
package com.briletro.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quabetix.designwizards.utils.GMapV2Direction;
import com.quabetix.designwizards.utils.GPSTracker;
import com.quabetix.designwizards.utils.ProgressBarCustom;
import com.quabetix.designwizards.utils.UtilApp;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * This is class for retrieving direction on google maps
 * 
 */
public class ActivityDirection extends BaseActivity {

	private ProgressBarCustom progress;
	/**
	 * Both positions are replaced in onCreate before they are used.
	 */
	private LatLng fromPosition = new LatLng(38.906742, -104.774554);
	private LatLng toPosition = new LatLng(7.063884, 80.015488);
	private GoogleMap mMap;
	private GMapV2Direction md;
	private double longitude, latitude;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_direction);
		
		// Get values from the intent
		latitude = getIntent().getExtras().getDouble("direction_latitude");
		longitude = getIntent().getExtras().getDouble("direction_longitude");
		// Bundle.getDouble returns 0.0 for a missing key, so without these extras the destination
		// becomes latitude 0, longitude 0.
		toPosition = new LatLng(latitude, longitude);

		initActionBar();
		GPSTracker gpsTracker = new GPSTracker(this);

		// When the location can't be read, a settings alert is shown, but the code carries on and
		// uses whatever coordinates the tracker reports as the start.
		if (gpsTracker.canGetLocation())
		{
			System.out.println("Location "+gpsTracker.getLatitude()+ " "+gpsTracker.getLongitude());
		}
		else{
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			UtilApp.showSettingsAlert(this);
		}
		
		fromPosition = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
		
		

		// The markers are added before the route is fetched, so both ends are visible while the
		// progress dialog is up.
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();


		mMap.addMarker(new MarkerOptions().position(fromPosition).title("Start"));
		mMap.addMarker(new MarkerOptions().position(toPosition).title("End"));

		markDirectionOnMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * initialize the action bar
	 */
	private void initActionBar() {
		getSupportActionBar().setTitle(R.string.title_directions);
	}

	/**
	 * show progress dialog
	 */
	private void showProgress() {
		progress = new ProgressBarCustom(this);
		progress.show(getString(R.string.please_wait), false);
	}

	/**
	 * dismiss the progress dialog
	 */
	private void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
		}

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * function for accessing the HTTP request function for retrieving the data
	 */
	private void markDirectionOnMap() {

		new AsyncTask<Void, Void, Document>() {

			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected Document doInBackground(final Void... params) {
				// md is created on the background thread and kept in the field so that
				// onPostExecute parses the document with the same object.
				md = new GMapV2Direction();
				return md.getDocument(fromPosition, toPosition,
						"driving");
			}

			@Override
			protected void onPostExecute(final Document doc) {

				super.onPostExecute(doc);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Points are added in route order. With a null list, an empty polyline is
						// still added, and the camera moves only when there is at least one point,
						// fitting all points with 50 pixels of padding.
						ArrayList<LatLng> directionPoint = md
								.getDirection(doc);
						PolylineOptions rectLine = new PolylineOptions().width(3)
								.color(Color.RED);

						if (directionPoint != null) {
							for (int i = 0; i < directionPoint.size(); i++) {
								rectLine.add(directionPoint.get(i));
							}
						}
						mMap.addPolyline(rectLine);

						if (directionPoint != null && directionPoint.size() > 0) {
							final LatLngBounds.Builder bc = new LatLngBounds.Builder();
							for (final LatLng item : directionPoint) {
								bc.include(item);
							}
							mMap.moveCamera(CameraUpdateFactory
									.newLatLngBounds(bc.build(), 50));
						}
						dismissProgress();
					}
				});
			}

		}.execute();

	}

}
