/*
 * Wraps the people parsed from a JSON array, one DataPeople per element, together with a row
 * count.
 */
package com.quabetix.designwizards.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DataPeopleResultContainer {
	private List<DataPeople> results;
	private int rowCount;
	
	private static final String TAG = "DATA PEOPLE RESULT CONTAINER";
	

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public List<DataPeople> getResults() {
		return results;
	}

	public void setResults(List<DataPeople> results) {
		this.results = results;
	}

	public static DataPeopleResultContainer getDataPeopleResultContainerByJson(
			JSONArray jArrayPeople) {

		DataPeopleResultContainer dataPeopleResultContainer = null;
		
		// A null or empty array returns null, not an empty container.
		if (jArrayPeople != null && jArrayPeople.length() > 0) {
			try {
				dataPeopleResultContainer = new DataPeopleResultContainer();
				// The row count is taken from the array length before any element is parsed. If
				// getJSONObject fails at some index, the count still equals the full length. The
				// list is assigned only after the loop, so such a failure leaves results null.
				dataPeopleResultContainer.setRowCount(jArrayPeople.length());
				if (jArrayPeople != null && jArrayPeople.length() > 0) {
					List<DataPeople> dataPeoples = new ArrayList<DataPeople>();
					for (int i = 0; i < jArrayPeople.length(); i++) {
						dataPeoples.add(DataPeople
								.getDataPeopleByJson(jArrayPeople
										.getJSONObject(i)));
					}
					dataPeopleResultContainer.setResults(dataPeoples);
				}
			} catch (Exception e) {
				System.out.println(TAG+" "+e.getMessage());
			}
		}
		return dataPeopleResultContainer;
	}

}
