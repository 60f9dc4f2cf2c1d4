/*
 * Turns a JSON object with "additionalResults" and a "results" array into a list of DataResult,
 * using DataResult.getDataResultByJson for each element. Only results that have a company are
 * kept, and their company ids are gathered into one comma-separated string for logging.
 */
package com.quabetix.designwizards.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataResultListItem {
	private boolean additionalResults;
	private List<DataResult> dataResults;
	private String actionLogCompanyIds;
	private static final String TAG = "DATARESULTITEM ";

	public boolean isAdditionalResults() {
		return additionalResults;
	}

	public void setAdditionalResults(boolean additionalResults) {
		this.additionalResults = additionalResults;
	}

	public List<DataResult> getDataResults() {
		return dataResults;
	}

	public void setDataResults(List<DataResult> dataResults) {
		this.dataResults = dataResults;
	}

	/**
	 * This constructor leaves actionLogCompanyIds null; only the JSON factory fills it.
	 */
	public DataResultListItem(boolean additionalResults,
			List<DataResult> dataResults) {
		this.additionalResults = additionalResults;
		this.dataResults = dataResults;
	}

	public DataResultListItem() {
	}

	/**
	 * Builds a comma-separated list of company ids, e.g. "12,7,30" for three results. If a later
	 * result parses to null or has no company, a trailing comma can remain, e.g. "12,7," when the
	 * third is left out.
	 */
	public static DataResultListItem getDataResultListItemByJson(
			JSONObject jsonObject) {

		DataResultListItem dataResultListItem = null;
		int i = 0;
		String actionLogCompanyIds = "";
		if (jsonObject != null) {

			try {
				// additionalResults is set before the array is read, so a later failure still
				// returns an object with that flag set.
				dataResultListItem = new DataResultListItem();
				dataResultListItem.setAdditionalResults(jsonObject
						.getBoolean("additionalResults"));

				JSONArray jsonDataResults = jsonObject
						.getJSONArray("results");
				JSONObject jsonDataResult;
				List<DataResult> dataResults = new ArrayList<DataResult>();
				DataResult dataResult;
				for (i = 0; i < jsonDataResults.length(); i++) {
					jsonDataResult = jsonDataResults.getJSONObject(i);
					dataResult = DataResult
							.getDataResultByJson(jsonDataResult);
					// A result without a company is left out; the others keep their order.
					if (dataResult != null && dataResult.getCompany() != null) {
						dataResults.add(dataResult);
						// The separator depends on the position in the JSON array, not on how many
						// results were kept. At index 0 of a 3-element array the ids become "12,",
						// and at index 2 nothing is appended after the id.
						actionLogCompanyIds = actionLogCompanyIds +  dataResult.getCompany().getId()+ (i+1 != jsonDataResults.length() ?"," : "");
					}
					
				}
				// The ids and the list are stored only after the loop. An exception from a
				// non-object element therefore leaves both null, while an empty "results" array
				// gives "" and an empty list.
				dataResultListItem.setActionLogCompanyIds(actionLogCompanyIds);
				dataResultListItem.setDataResults(dataResults);
			} catch (Exception e) {
				System.out.println(TAG + e.getMessage());
			}
		} else {
			System.out.println(TAG + " null json object found");
		}

		return dataResultListItem;
	}

	public String getActionLogCompanyIds() {
		return actionLogCompanyIds;
	}

	public void setActionLogCompanyIds(String actionLogCompanyIds) {
		this.actionLogCompanyIds = actionLogCompanyIds;
	}

}
