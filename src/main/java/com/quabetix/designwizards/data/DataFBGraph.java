package com.quabetix.designwizards.data;

import org.json.JSONObject;

/**
 * The part of a Facebook graph answer the app reads: the page id.
 */
public class DataFBGraph {
	private static final String TAG = "DATA FB GRAPH";

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns null for null input; a missing id leaves it null.
	 */
	public static DataFBGraph getDataFBGraphByJson(JSONObject jsonObject) {
		DataFBGraph dataFBGraph = null;
		try {
			if (jsonObject != null) {
				dataFBGraph = new DataFBGraph();
				// getString throws on a missing id. The exception is caught and the object is
				// returned with id null.
				dataFBGraph.setId(jsonObject.getString("id"));
			}
		} catch (Exception e) {
			System.out.println(TAG + e.getMessage());
		}
		return dataFBGraph;
	}
}
