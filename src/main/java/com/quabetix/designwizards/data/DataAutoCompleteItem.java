/*
 * Holds one autocomplete match (id, name and match type), parses a JSON array of matches into such
 * items, and lets an item travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: id, name, then the match type's
 * ordinal. toString returns the match name, so an item shows its name wherever it is turned into
 * text.
 */
package com.quabetix.designwizards.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabetix.designwizards.enums.MatchType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataAutoCompleteItem implements Parcelable
{
	private static final String TAG = "AUTO COMPLETE";

	private String matchName;

	private MatchType matchType;

	private int id;

	public DataAutoCompleteItem()
	{
	}

	public String getMatchName()
	{
		return matchName;
	}

	public void setMatchName(String matchName)
	{
		this.matchName = matchName;
	}

	public MatchType getMatchType()
	{
		return matchType;
	}

	public void setMatchType(MatchType matchType)
	{
		this.matchType = matchType;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(getId());
		dest.writeString(getMatchName());
		// The enum is stored by its ordinal, so reordering the MatchType constants changes what a
		// stored value maps back to. A null match type throws here.
		dest.writeInt(getMatchType().ordinal());
	}

	public static final Parcelable.Creator<DataAutoCompleteItem> CREATOR = new Parcelable.Creator<DataAutoCompleteItem>()
	{
		public DataAutoCompleteItem createFromParcel(Parcel in)
		{
			return new DataAutoCompleteItem(in);
		}

		public DataAutoCompleteItem[] newArray(int size)
		{
			return new DataAutoCompleteItem[size];
		}
	};

	public DataAutoCompleteItem(Parcel in)
	{
		setId(in.readInt());
		setMatchName(in.readString());
		// Reads back in the order writeToParcel wrote them: id, name, ordinal. The ordinal indexes
		// MatchType.values(), so a value out of range throws.
		setMatchType(MatchType.values()[in.readInt()]);
	}

	/**
	 * Builds two parallel lists from the array: the items, and their plain names. A missing id
	 * leaves it at 0. A missing matchName or matchType, or an out-of-range matchType index,
	 * throws, and the catch ends the whole loop. The result then keeps only the entries before the
	 * failing one. A null array gives two empty lists.
	 */
	public static ResultObject getAutoCompleteItemsByJsonArray(JSONArray array)
	{
		List<DataAutoCompleteItem> autoCompleteItems = new ArrayList<DataAutoCompleteItem>();
		List<String> list = new ArrayList<String>();
		if (array != null)
		{
			try
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject jsonObject = array.getJSONObject(i);
					if (jsonObject != null)
					{
						DataAutoCompleteItem autoCompleteItem = new DataAutoCompleteItem();
						if (jsonObject.has("id"))
						{
							autoCompleteItem.setId(jsonObject.getInt("id"));
						}
						autoCompleteItem.setMatchName(jsonObject.getString("matchName"));
						autoCompleteItem.setMatchType(MatchType.values()[jsonObject.getInt("matchType")]);
						autoCompleteItems.add(autoCompleteItem);
						list.add(jsonObject.getString("matchName"));
					}
					else
						System.out.println(TAG + " json is null");
				}
			}
			catch (Exception e)
			{
				System.out.println(TAG + " " + e.getMessage());
			}
		}
		else
			System.out.println(TAG + " Array is null");
		return new ResultObject(autoCompleteItems, list);
	}

	public static class ResultObject
	{
		public ResultObject(List<DataAutoCompleteItem> autoCompleteItems, List<String> listString)
		{
			this.autoCompleteItems = autoCompleteItems;
			this.listString = listString;
		}

		public List<DataAutoCompleteItem> autoCompleteItems;

		public List<String> listString;
	}

	@Override
	public String toString()
	{
		return getMatchName();
	}
}
