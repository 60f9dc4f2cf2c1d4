/*
 * Pairs a company parsed from JSON with its featured sort order.
 */
package com.quabetix.designwizards.data;

import org.json.JSONObject;

public class DataResult {
	private DataCompany company;
	private int featuredSortOrder;

	private static final String TAG = "DATARESULT";

	public DataCompany getCompany() {
		return company;
	}

	public void setCompany(DataCompany company) {
		this.company = company;
	}

	public int getFeaturedSortOrder() {
		return featuredSortOrder;
	}

	public void setFeaturedSortOrder(int featuredSortOrder) {
		this.featuredSortOrder = featuredSortOrder;
	}

	/**
	 * A null argument returns null. The company comes from the nested "company" object. If that
	 * key is missing, the exception leaves both company null and the sort order 0;
	 * DataResultListItem relies on the null company to drop such results.
	 */
	public static DataResult getDataResultByJson(JSONObject jsonDataResult) {

		DataResult dataResult = null;
		if (jsonDataResult != null) {
			try {
				dataResult = new DataResult();
				dataResult.setCompany(DataCompany
						.getDataCompanyByJson(jsonDataResult
								.getJSONObject("company")));
				dataResult.setFeaturedSortOrder(jsonDataResult
						.getInt("featuredSortOrder"));

			} catch (Exception e) {
				System.out.println(TAG + e.getMessage());
			}

		} else {
			System.out.println(TAG + " null json object found");
		}
		return dataResult;
	}

}
