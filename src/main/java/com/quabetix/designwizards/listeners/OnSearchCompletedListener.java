/*
 * Callback for a search: one DataResultListItem on success, or the VolleyError on failure.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataResultListItem;

public interface OnSearchCompletedListener {
	void onCompleted(DataResultListItem dataResultListItem);

	void onError(VolleyError error);
}
