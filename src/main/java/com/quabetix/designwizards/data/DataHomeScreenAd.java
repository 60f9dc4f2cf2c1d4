package com.quabetix.designwizards.data;

import org.json.JSONObject;

/**
 * The home screen ad: its own id (for the image) and the company it opens.
 */
public class DataHomeScreenAd {
	private static final String TAG = "DATA HOME SCREEN AD";

	private int id;
	private int companyID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	/**
	 * Returns null for null input and for an answer without an id, which means there is no ad.
	 */
	public static DataHomeScreenAd getDataHomeScreenAdByJson(JSONObject jsonObject) {
		DataHomeScreenAd ad = null;
		try {
			if (jsonObject != null && jsonObject.has("id")) {
				ad = new DataHomeScreenAd();
				ad.setId(jsonObject.getInt("id"));
				// Once id exists, companyID is expected too. If it is missing, getInt throws and
				// the ad made above is still returned with companyID 0.
				ad.setCompanyID(jsonObject.getInt("companyID"));
			}
		} catch (Exception e) {
			System.out.println(TAG + e.getMessage());
		}
		return ad;
	}
}
