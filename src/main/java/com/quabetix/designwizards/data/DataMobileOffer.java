/*
 * Holds an offer code and a short code, filled directly or from a JSON object.
 */
package com.quabetix.designwizards.data;

import org.json.JSONObject;

public class DataMobileOffer {
	private String offerCode;
	private String shortCode;

	private static final String TAG = "DATA MOBILE OFFER";

	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public DataMobileOffer(String offerCode, String shortCode) {
		this.offerCode = offerCode;
		this.shortCode = shortCode;
	}

	public DataMobileOffer() {
	}

	/**
	 * A null argument returns null without a message. The object is created before the keys are
	 * read, so a missing "shortCode" returns an object with offerCode set and shortCode null.
	 */
	public static DataMobileOffer getDataMobileOfferBYJson(
			JSONObject jsonMobileOffer) {
		DataMobileOffer dataMobileOffer = null;
		try {
			if(jsonMobileOffer != null) {
		
			dataMobileOffer = new DataMobileOffer();
			dataMobileOffer.setOfferCode(jsonMobileOffer.getString("offerCode"));
			dataMobileOffer.setShortCode(jsonMobileOffer.getString("shortCode"));
			}
		}catch(Exception e)
		{
			System.out.println(TAG+e.getMessage());
		}
		return dataMobileOffer;
	}

}
