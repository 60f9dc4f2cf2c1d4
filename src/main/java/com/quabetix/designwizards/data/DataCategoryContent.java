/*
 * Holds a content name with its ContentType and builds one from a JSON object.
 */
package com.quabetix.designwizards.data;

import com.quabetix.designwizards.enums.ContentType;

import org.json.JSONObject;

public class DataCategoryContent
{
	private static final String TAG = "DATA CATEGORY CONTENT";

	private String contentName;

	private ContentType type;

	public String getContentName()
	{
		return contentName;
	}

	public void setContentName(String contentName)
	{
		this.contentName = contentName;
	}

	public ContentType getType()
	{
		return type;
	}

	public void setType(ContentType type)
	{
		this.type = type;
	}

	public DataCategoryContent()
	{
	}

	/**
	 * Returns null for a null object. If contentName or type is missing, or type is not a valid
	 * ContentType index, the error is printed. The object is still returned partly filled, because
	 * it was created before parsing began.
	 */
	public static DataCategoryContent getDataCategoryContentByJson(JSONObject jsonObject)
	{
		DataCategoryContent categoryContent = null;
		if (jsonObject != null)
		{
			try
			{
				categoryContent = new DataCategoryContent();
				categoryContent.setContentName(jsonObject.getString("contentName"));
				categoryContent.setType(ContentType.values()[jsonObject.getInt("type")]);
			}
			catch (Exception e)
			{
				System.out.println(TAG + " " + e.getMessage());
			}
		}
		return categoryContent;
	}
}
