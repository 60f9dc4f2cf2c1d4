/*
 * Holds one company's listing data and builds it from a server JSON object. getDataCompanyByJson
 * reads each scalar field only when its key is present. It hands nested objects to the
 * DataMobileOffer, DataAddress, DataExternalResource and DataCoupon parsers and collects the
 * arrays into lists. The rest of the class is plain getters and setters, which store and return
 * the lists they are given without copying them.
 */
package com.quabetix.designwizards.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataCompany
{
	private static final String TAG = "DATA COMPANY";

	private int id;

	private List<DataExternalResource> externalResources;

	private List<DataAddress> addresses;

	private String caption;

	/**
	 * Filled from the JSON key headings, not from a key named categories.
	 */
	private List<String> categories;

	private boolean chamber;

	/**
	 * Kept as the raw integers of the charms array.
	 */
	private List<Integer> charms;

	private List<DataCoupon> coupons;

	private String description;

	private String email;

	private String hours;

	/**
	 * Read from the currentHours key and set independently of hours.
	 */
	private String currentHours;

	/**
	 * Like sparkImage, this is only a flag read from JSON; no image data is kept here.
	 */
	private boolean logo;

	private DataMobileOffer mobileoffer;

	private String name;

	private int priority;

	private boolean sparkImage;

	private String website;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public List<DataExternalResource> getExternalResources()
	{
		return externalResources;
	}

	public void setExternalResources(List<DataExternalResource> externalResources)
	{
		this.externalResources = externalResources;
	}

	public List<DataAddress> getAddresses()
	{
		return addresses;
	}

	public void setAddresses(List<DataAddress> addresses)
	{
		this.addresses = addresses;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public List<String> getCategories()
	{
		return categories;
	}

	public void setCategories(List<String> categories)
	{
		this.categories = categories;
	}

	public boolean isChamber()
	{
		return chamber;
	}

	public void setChamber(boolean chamber)
	{
		this.chamber = chamber;
	}

	public List<DataCoupon> getCoupons()
	{
		return coupons;
	}

	public void setCoupons(List<DataCoupon> coupons)
	{
		this.coupons = coupons;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getHours()
	{
		return hours;
	}

	public void setHours(String hours)
	{
		this.hours = hours;
	}

	public boolean isLogo()
	{
		return logo;
	}

	public void setLogo(boolean logo)
	{
		this.logo = logo;
	}

	public DataMobileOffer getMobileoffer()
	{
		return mobileoffer;
	}

	public void setMobileoffer(DataMobileOffer mobileoffer)
	{
		this.mobileoffer = mobileoffer;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public boolean hasSparkImage()
	{
		return sparkImage;
	}

	public void setSparkImage(boolean sparkImage)
	{
		this.sparkImage = sparkImage;
	}

	public String getWebsite()
	{
		return website;
	}

	public void setWebsite(String website)
	{
		this.website = website;
	}

	public DataCompany()
	{
	}

	/**
	 * Returns null only for a null object. Each key is checked with has before it is read, so a
	 * missing key leaves the field at its default (null, 0 or false). A key that is present but of
	 * the wrong type throws. The single catch stops parsing at that point and returns the company
	 * with only the fields set before it, so the order of the steps below decides what survives a
	 * bad field.
	 */
	public static DataCompany getDataCompanyByJson(JSONObject jsonObject)
	{
		DataCompany company = null;
		if (jsonObject != null)
		{
			try
			{
				company = new DataCompany();
				if (jsonObject.has("caption"))
					company.setCaption(jsonObject.getString("caption"));
				if (jsonObject.has("chamber"))
					company.setChamber(jsonObject.getBoolean("chamber"));
				if (jsonObject.has("description"))
					company.setDescription(jsonObject.getString("description"));
				if (jsonObject.has("email"))
					company.setEmail(jsonObject.getString("email"));
				if (jsonObject.has("hours"))
					company.setHours(jsonObject.getString("hours"));
				if (jsonObject.has("id"))
					company.setId(jsonObject.getInt("id"));
				if (jsonObject.has("logo"))
					company.setLogo(jsonObject.getBoolean("logo"));
				if (jsonObject.has("name"))
					company.setName(jsonObject.getString("name"));
				if (jsonObject.has("priority"))
					company.setPriority(jsonObject.getInt("priority"));
				if (jsonObject.has("sparkImage"))
					company.setSparkImage(jsonObject.getBoolean("sparkImage"));
				if (jsonObject.has("currentHours"))
					company.setCurrentHours(jsonObject.getString("currentHours"));
				if (jsonObject.has("website"))
					company.setWebsite(jsonObject.getString("website"));
				// The nested object is handed to the mobile offer parser, and whatever it returns,
				// including null, is stored as is.
				if (jsonObject.has("mobileoffer"))
					company.setMobileoffer(DataMobileOffer.getDataMobileOfferBYJson(jsonObject.getJSONObject("mobileoffer")));
				if (jsonObject.has("addresses"))
				{
					JSONArray jArrayAddresses = jsonObject.getJSONArray("addresses");
					List<DataAddress> addresses = new ArrayList<DataAddress>();
					// Each element goes through DataAddress.getDataAddressByJson, and the result
					// is added without a null check, so list positions follow the JSON array one
					// to one.
					for (int i = 0; i < jArrayAddresses.length(); i++)
					{
						JSONObject jsonAddress = jArrayAddresses.getJSONObject(i);
						DataAddress address = DataAddress.getDataAddressByJson(jsonAddress);
						addresses.add(address);
					}
					company.setAddresses(addresses);
				}
				if (jsonObject.has("charms"))
				{
					List<Integer> charms = new ArrayList<Integer>();
					JSONArray jArrayCharms = jsonObject.getJSONArray("charms");
					// getInt throws on a non-numeric entry, which ends parsing of this section and
					// of every later one.
					for (int i = 0; i < jArrayCharms.length(); i++)
						charms.add(jArrayCharms.getInt(i));
					company.setCharms(charms);
				}
				if (jsonObject.has("externalResources"))
				{
					JSONArray jArrayExternalResources = jsonObject.getJSONArray("externalResources");
					List<DataExternalResource> externalResources = new ArrayList<DataExternalResource>();
					// Entries go through DataExternalResource.getDataExternalResourceByJson. That
					// parser returns an object even when one of its fields failed, and each result
					// is added, so a bad resource stays in the list partly filled.
					for (int i = 0; i < jArrayExternalResources.length(); i++)
					{
						JSONObject jsonExternalResource = jArrayExternalResources.getJSONObject(i);
						DataExternalResource dataExternalResource = DataExternalResource.getDataExternalResourceByJson(jsonExternalResource);
						externalResources.add(dataExternalResource);
					}
					company.setExternalResources(externalResources);
				}
				if (jsonObject.has("headings"))
				{
					JSONArray jArrayCategories = jsonObject.getJSONArray("headings");
					List<String> categories = new ArrayList<String>();
					for (int i = 0; i < jArrayCategories.length(); i++)
					{
						categories.add(jArrayCategories.getString(i));
					}
					company.setCategories(categories);
				}
				// Coupons are parsed last, so any earlier failure leaves coupons null. Each
				// DataCoupon result is added as is, partly filled if one of its fields failed.
				if (jsonObject.has("coupons"))
				{
					JSONArray jArrayCoupons = jsonObject.getJSONArray("coupons");
					List<DataCoupon> coupons = new ArrayList<DataCoupon>();
					for (int i = 0; i < jArrayCoupons.length(); i++)
					{
						JSONObject jsonCoupon = jArrayCoupons.getJSONObject(i);
						DataCoupon coupon = DataCoupon.getDataCouponByJson(jsonCoupon);
						coupons.add(coupon);
					}
					company.setCoupons(coupons);
				}
			}
			catch (Exception e)
			{
				System.out.println(TAG + e.getMessage());
			}
		}
		else
			System.out.println(TAG + " null json object found");
		return company;
	}

	public List<Integer> getCharms()
	{
		return charms;
	}

	public void setCharms(List<Integer> charms)
	{
		this.charms = charms;
	}

	public String getCurrentHours()
	{
		return currentHours;
	}

	public void setCurrentHours(String currentHours)
	{
		this.currentHours = currentHours;
	}
}
