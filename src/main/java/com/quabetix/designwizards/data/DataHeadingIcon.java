/*
 * Holds an icon, a label and a search term for one heading icon, built from the three-argument
 * constructor, a JSON object or a Parcel. Instances sort by label. The static column and table
 * names are what DatabaseHelper uses to build the heading_icon table.
 */
package com.quabetix.designwizards.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DataHeadingIcon implements Comparable<DataHeadingIcon>, Parcelable {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_LABLE = "lable";
	public static final String COLUMN_SEARCH_TERM = "search_term";
	public static final String COLUMN_ICON = "icon";
	public static final String TABLE_HEADER_ICON = "heading_icon";
	private String icon;

	private static final String TAG = "DATA HEADING ICON";

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	private String label;
	private String searchTerm;

	public DataHeadingIcon(String icon, String label, String searchTerm) {

		this.icon = icon;
		this.label = label;
		this.searchTerm = searchTerm;
	}

	public DataHeadingIcon() {
	}

	/**
	 * Reads the keys "icon", "label" and "searchTerm" in that order. The object is created before
	 * any key is read, so a missing key or a null argument prints the tag and returns a partly
	 * filled or empty object rather than null; for example, a missing "label" leaves icon set and
	 * label and searchTerm null.
	 */
	public static DataHeadingIcon getDataHeadingIconByJson(
			JSONObject jsonHeadingIcon) {
		DataHeadingIcon dataHeadingIcon = null;
		try {
			dataHeadingIcon = new DataHeadingIcon();
			dataHeadingIcon.setIcon(jsonHeadingIcon.getString("icon"));
			dataHeadingIcon.setLabel(jsonHeadingIcon.getString("label"));
			dataHeadingIcon.setSearchTerm(jsonHeadingIcon
					.getString("searchTerm"));

		} catch (Exception e) {
			System.out.println(TAG);
		}
		return dataHeadingIcon;
	}

	/**
	 * Orders by label using String.compareTo, which is case-sensitive, so "Zoo" sorts before
	 * "apple"; a null label on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(DataHeadingIcon another) {
		return this.getLabel().compareTo(another.getLabel());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(icon);
		dest.writeString(label);
		dest.writeString(searchTerm);
	}

	public DataHeadingIcon(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		setIcon(in.readString());
		setLabel(in.readString());
		setSearchTerm(in.readString());
		
	}

	public static final Parcelable.Creator<DataHeadingIcon> CREATOR = new Parcelable.Creator<DataHeadingIcon>() {
		public DataHeadingIcon createFromParcel(Parcel in) {
			return new DataHeadingIcon(in);
		}

		public DataHeadingIcon[] newArray(int size) {
			return new DataHeadingIcon[size];
		}
	};
}
