/*
 * Callback for an autocomplete search: results arrive either as DataAutoCompleteItem objects or as
 * plain strings, and a Volley failure goes to onCompletedError.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataAutoCompleteItem;

import java.util.List;

public interface OnAutoCompleteSearchCompleted {

	void onCompleted(List<DataAutoCompleteItem> completeItems);

	void onCompletedAsStringList(List<String> completeItems);

	void onCompletedError(VolleyError error);

}
