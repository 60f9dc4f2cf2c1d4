/*
 * Holds one person's name, street address, city, state and phone, filled from one JSON object of
 * the people search answer by getDataPeopleByJson.
 */
package com.quabetix.designwizards.data;

import org.json.JSONObject;

/**
 * One row of the people search. Every JSON key is optional.
 */
public class DataPeople {
	private String name;
	private String address;
	private String city;
	private String state;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	/**
	 * Returns null for null input; a missing key leaves that field null.
	 */
	public static DataPeople getDataPeopleByJson(JSONObject jsonObject) {
		DataPeople dataPeople = null;
		if (jsonObject != null) {
			dataPeople = new DataPeople();
			// optString with a null fallback keeps an absent key null instead of turning it into
			// an empty string. It never throws, so one missing key does not stop the remaining
			// fields being read.
			dataPeople.setName(jsonObject.optString("name", null));
			dataPeople.setAddress(jsonObject.optString("address", null));
			dataPeople.setCity(jsonObject.optString("city", null));
			dataPeople.setState(jsonObject.optString("state", null));
			dataPeople.setPhone(jsonObject.optString("phone", null));
		}
		return dataPeople;
	}
}
