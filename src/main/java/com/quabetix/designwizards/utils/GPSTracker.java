package com.quabetix.designwizards.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reads the current position from the GPS provider, or else the network provider, and keeps it
 * up to date while updates arrive. The constructor must run on a thread with a Looper.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates come at most once a minute (60000 ms) and only after a move of at least 10 metres.
	 */
	private static final long MIN_TIME_BW_UPDATES = 60000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private boolean canGetLocation;
	private double latitude, longitude;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// The network provider is asked only while no last-known fix has been found. If GPS is
			// enabled but has no cached fix, both providers stay registered and both feed
			// onLocationChanged.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				location = locationManager.getLastKnownLocation(provider);
			}
		}
		// Without a cached fix, canGetLocation stays false until the first update arrives.
		if (location != null)
			onLocationChanged(location);
	}

	/**
	 * True once a position is known; until then latitude and longitude are 0.
	 */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The address at the current position, or null if the geocoder has none or fails.
	 */
	public Address getAddress(Context context) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0)
				return addresses.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Set on every update and never reset, so it stays true after the first fix.
		canGetLocation = true;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

}
