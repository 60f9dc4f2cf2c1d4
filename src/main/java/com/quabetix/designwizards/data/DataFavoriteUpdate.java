/*
 * Carries an old id, a new id and a favorite status between Android components as a Parcel,
 * writing the three values as ints and reading them back in the same order through CREATOR.
 */
package com.quabetix.designwizards.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabetix.designwizards.enums.FavoriteStatus;

import org.json.JSONArray;

public class DataFavoriteUpdate implements Parcelable {
	private int oldID;
	private int newID;
	private FavoriteStatus status;
	
	public int getOldID() {
		return oldID;
	}
	public void setOldID(int oldID) {
		this.oldID = oldID;
	}
	public int getNewID() {
		return newID;
	}
	public void setNewID(int newID) {
		this.newID = newID;
	}
	public FavoriteStatus getStatus() {
		return status;
	}
	public void setStatus(FavoriteStatus status) {
		this.status = status;
	}
	public static DataFavoriteUpdate getDataFavoriteUpdateByJson(JSONArray jsonFavoriteUpdate){
		return null;
	}
	
	/**
	 * Reads the fields in the exact order writeToParcel writes them. The third int is used as an
	 * index into FavoriteStatus.values(), so sender and receiver need the same enum order, and an
	 * index out of range throws.
	 */
	public DataFavoriteUpdate(Parcel in) {
		setOldID(in.readInt());
		setNewID(in.readInt());
		setStatus(FavoriteStatus.values()[in.readInt()]);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getOldID());
		dest.writeInt(getNewID());
		// Status must be set before writing, because ordinal() is called on it; the first enum
		// constant is written as 0.
		dest.writeInt(getStatus().ordinal());
	}

	public static final Parcelable.Creator<DataFavoriteUpdate> CREATOR = new Parcelable.Creator<DataFavoriteUpdate>() {
		public DataFavoriteUpdate createFromParcel(Parcel in) {
			return new DataFavoriteUpdate(in);
		}

		public DataFavoriteUpdate[] newArray(int size) {
			return new DataFavoriteUpdate[size];
		}
	};

}
