/*
 * Holds one external resource link (id, label, type, URL), builds it from JSON and passes it
 * through an Android Parcel. The type is kept as a raw int and turned into a ResourceType only
 * when it is read. Parsing therefore accepts any number, and a bad one fails only at getType.
 * Writing to and reading from the Parcel use the same order: id, label, type, URL.
 */
package com.quabetix.designwizards.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabetix.designwizards.enums.ResourceType;

import org.json.JSONObject;

public class DataExternalResource implements Parcelable
{
	private static final String TAG = "DATA EXTERNAL RESOURCE";

	private int id;

	private String label;

	/**
	 * Stored as an index into ResourceType.values(); getType maps it again on each call.
	 */
	private int type;

	private String URL;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(getId());
		dest.writeString(getLabel());
		// Writes getType().ordinal(), which equals the stored int, so an out-of-range type throws
		// here rather than when the object was built.
		dest.writeInt(getType().ordinal());
		dest.writeString(getURL());
	}

	public static final Parcelable.Creator<DataExternalResource> CREATOR = new Parcelable.Creator<DataExternalResource>()
	{
		public DataExternalResource createFromParcel(Parcel in)
		{
			return new DataExternalResource(in);
		}

		public DataExternalResource[] newArray(int size)
		{
			return new DataExternalResource[size];
		}
	};

	public DataExternalResource(Parcel in)
	{
		setId(in.readInt());
		setLabel(in.readString());
		setType(in.readInt());
		setURL(in.readString());
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public ResourceType getType()
	{
		// Throws ArrayIndexOutOfBoundsException when type is negative or not below the number of
		// ResourceType constants.
		return ResourceType.values()[type];
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getURL()
	{
		return URL;
	}

	public void setURL(String uRL)
	{
		URL = uRL;
	}

	public DataExternalResource()
	{}

	/**
	 * Returns null only for a null object. The JSON key for the address is url, in lower case. A
	 * failing field leaves the object partly filled, but it is still returned.
	 */
	public static DataExternalResource getDataExternalResourceByJson(JSONObject jsonObject)
	{
		DataExternalResource dataExternalResource = null;
		if (jsonObject != null)
		{
			try
			{
				dataExternalResource = new DataExternalResource();
				dataExternalResource.setId(jsonObject.getInt("id"));
				dataExternalResource.setLabel(jsonObject.getString("label"));
				dataExternalResource.setType(jsonObject.getInt("type"));
				dataExternalResource.setURL(jsonObject.getString("url"));
			}
			catch (Exception e)
			{
				System.out.println(TAG + e.getMessage());
			}
		}
		else
			System.out.println(TAG + "Json object is null");
		return dataExternalResource;
	}
}
