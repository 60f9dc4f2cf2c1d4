/*
 * Holds one address with its coordinates, optional distance and a company stamp. It is built
 * either from a JSON object by getDataAddressByJson or from a Parcel. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR lets Android rebuild the object when it is passed
 * between components. Fields without a JSON key keep Java defaults: null for strings and zero for
 * numbers.
 */
package com.quabetix.designwizards.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One address of a company. Company id and name are not in the JSON; screens stamp them on the
 * address before handing it on. Every JSON key is optional.
 */
public class DataAddress implements Parcelable {
	private static final String TAG = "DATA ADDRESS";

	private String streetAddress;
	private String city;
	private String state;
	private String phone;
	/**
	 * Zero when the JSON has no latitude key, and that zero is carried through parcels like any
	 * real value.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Zero, not -1, when the JSON lacks the distance key altogether.
	 */
	private double distance;
	/**
	 * Never read from JSON, so it stays zero until a caller sets it.
	 */
	private int companyId;
	private String companyName;

	public DataAddress() {
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Miles from the position sent with the request; -1 when none was sent.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Returns null only for null input. A failure returns the address with the fields set so far.
	 */
	public static DataAddress getDataAddressByJson(JSONObject jsonObject) {
		DataAddress address = null;
		if (jsonObject != null) {
			try {
				address = new DataAddress();
				if (jsonObject.has("streetAddress"))
					address.setStreetAddress(jsonObject.getString("streetAddress"));
				if (jsonObject.has("city"))
					address.setCity(jsonObject.getString("city"));
				if (jsonObject.has("state"))
					address.setState(jsonObject.getString("state"));
				if (jsonObject.has("phone"))
					address.setPhone(jsonObject.getString("phone"));
				// getDouble also accepts numeric strings. A value that cannot be read as a number
				// throws and ends parsing, so longitude and distance stay zero in that case.
				if (jsonObject.has("latitude"))
					address.setLatitude(jsonObject.getDouble("latitude"));
				if (jsonObject.has("longitude"))
					address.setLongitude(jsonObject.getDouble("longitude"));
				if (jsonObject.has("distance"))
					address.setDistance(jsonObject.getDouble("distance"));
			} catch (Exception e) {
				System.out.println(TAG + e.getMessage());
			}
		} else {
			System.out.println(TAG + " null json object found");
		}
		return address;
	}

	@Override
	public int describeContents() {
		// None of the fields carries a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor.
		dest.writeString(streetAddress);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(phone);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(distance);
		// Company id and name are written too, so a stamp set by a screen survives being passed
		// through a Parcel.
		dest.writeInt(companyId);
		dest.writeString(companyName);
	}

	public DataAddress(Parcel in) {
		// Reads back in writeToParcel's order: four strings, three doubles, one int, then one
		// string.
		setStreetAddress(in.readString());
		setCity(in.readString());
		setState(in.readString());
		setPhone(in.readString());
		setLatitude(in.readDouble());
		setLongitude(in.readDouble());
		setDistance(in.readDouble());
		setCompanyId(in.readInt());
		setCompanyName(in.readString());
	}

	/**
	 * Android calls createFromParcel to rebuild a single address, and newArray to size arrays of
	 * them.
	 */
	public static final Parcelable.Creator<DataAddress> CREATOR = new Parcelable.Creator<DataAddress>() {
		public DataAddress createFromParcel(Parcel in) {
			return new DataAddress(in);
		}

		public DataAddress[] newArray(int size) {
			return new DataAddress[size];
		}
	};
}
