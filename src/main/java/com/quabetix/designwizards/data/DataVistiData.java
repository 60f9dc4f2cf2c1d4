/*
 * Holds a visit id and a visitor id, filled directly or from a JSON object.
 */
package com.quabetix.designwizards.data;

import org.json.JSONObject;

public class DataVistiData {

	private int visitID;
	private int visitorID;

	private static final String TAG = "VISIT DATA";

	public int getVisitID() {
		return visitID;
	}

	public void setVisitID(int visitID) {
		this.visitID = visitID;
	}

	public int getVisitorID() {
		return visitorID;
	}

	public void setVisitorID(int visitorID) {
		this.visitorID = visitorID;
	}

	public DataVistiData() {
	}

	public DataVistiData(int visitID, int visitorID) {
		this.visitID = visitID;
		this.visitorID = visitorID;
	}

	/**
	 * A null argument returns null silently. A missing "visitorID" prints the same fixed message
	 * as any other failure and returns an object with visitID already set.
	 */
	public static DataVistiData getDataVistiDataByJson(JSONObject jsonVisitData) {
		DataVistiData dataVistiData = null;
		try {
			if (jsonVisitData != null) {

				dataVistiData = new DataVistiData();
				dataVistiData.setVisitID(jsonVisitData.getInt("visitID"));
				dataVistiData.setVisitorID(jsonVisitData.getInt("visitorID"));
			}

		} catch (Exception e) {
			System.out.println(TAG + " JSON object is null");
		}
		return dataVistiData;
	}

}
