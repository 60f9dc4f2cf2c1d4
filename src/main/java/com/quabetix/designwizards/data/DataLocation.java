/*
 * Holds a named site with latitude, longitude and radius, plus two flags, myLocation and
 * lastWatched. It is built directly or from a JSON object by getHomeLocationByJson.
 */
package com.quabetix.designwizards.data;

import org.json.JSONObject;

public class DataLocation {
	private String site;
	private String name;
	private double longitude;
	private double latitude;
	private double radius;
	private boolean myLocation;
	private boolean lastWatched;
	/**
	 * Prefix for every console message printed by the JSON factory.
	 */
	public static final String TAG = "HOME LOCATION";

	public DataLocation() {
	}

	public DataLocation(String site, String name, double longitude,
			double latitude, double radius) {

		this.site = site;
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public boolean isMyLocation() {
		return myLocation;
	}

	public void setMyLocation(boolean myLocation) {
		this.myLocation = myLocation;
	}

	public boolean isLastWatched() {
		return lastWatched;
	}

	public void setLastWatched(boolean lastWatched) {
		this.lastWatched = lastWatched;
	}

	/**
	 * Returns null for a null argument, after printing a message. Otherwise it reads "radius",
	 * "latitude", "longitude", "name" and "site" in that order and forces both flags to false.
	 * Because the object exists before the reads, a missing key still returns an object with only
	 * the earlier fields filled; for example, a missing "name" keeps radius and coordinates but
	 * leaves name and site null.
	 */
	public static DataLocation getHomeLocationByJson(JSONObject jsonLocation) {

		DataLocation homeLocation = null;
		try {
			if (jsonLocation != null) {
				homeLocation = new DataLocation();
				homeLocation.setRadius(jsonLocation.getDouble("radius"));
				homeLocation.setLatitude(jsonLocation.getDouble("latitude"));
				homeLocation.setLongitude(jsonLocation.getDouble("longitude"));
				homeLocation.setMyLocation(false);
				homeLocation.setLastWatched(false);
				homeLocation.setName(jsonLocation.getString("name"));
				homeLocation.setSite(jsonLocation.getString("site"));
			} else {
				System.out.println(TAG + " JSON object is null");
			}
		} catch (Exception e) {
			System.out.println(TAG + e.getMessage());
		}
		return homeLocation;

	}

}
