/*
 * Holds one coupon's text, expiration date and two image ids, and builds a coupon from a JSON
 * object.
 */
package com.quabetix.designwizards.data;

import com.quabetix.designwizards.utils.UtilApp;

import java.util.Date;

import org.json.JSONObject;

public class DataCoupon
{
	private static final String TAG = "DATA COUPON";

	private String description;

	private String disclaimer;

	private Date expirationDate;

	private int imageID;

	private int magazineImageID;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDisclaimer()
	{
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer)
	{
		this.disclaimer = disclaimer;
	}

	public Date getExpirationDate()
	{
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate)
	{
		this.expirationDate = expirationDate;
	}

	public int getImageID()
	{
		return imageID;
	}

	public void setImageID(int imageID)
	{
		this.imageID = imageID;
	}

	public int getMagazineImageID()
	{
		return magazineImageID;
	}

	public void setMagazineImageID(int magazineImageID)
	{
		this.magazineImageID = magazineImageID;
	}

	public DataCoupon()
	{
	}

	/**
	 * Returns null only for a null object. All five keys are required, and the first missing or
	 * wrong-typed one ends parsing. The coupon then comes back with only the earlier fields set.
	 * For example, a missing disclaimer leaves the disclaimer and expiration date null and both
	 * image ids at 0.
	 */
	public static DataCoupon getDataCouponByJson(JSONObject jsonObject)
	{
		DataCoupon dataCoupon = null;
		if (jsonObject != null)
		{
			try
			{
				dataCoupon = new DataCoupon();
				dataCoupon.setDescription(jsonObject.getString("description"));
				dataCoupon.setDisclaimer(jsonObject.getString("disclaimer"));
				// The expiration string is converted to a Date by UtilApp.parseISO8601.
				dataCoupon.setExpirationDate(UtilApp.parseISO8601(jsonObject.getString("expirationDate")));
				dataCoupon.setImageID(jsonObject.getInt("imageID"));
				dataCoupon.setMagazineImageID(jsonObject.getInt("magazineImageID"));
			}
			catch (Exception e)
			{
				System.out.println(TAG + e.getMessage());
			}
		}
		else
			System.out.println(TAG + "Json object is null");
		return dataCoupon;
	}
}
