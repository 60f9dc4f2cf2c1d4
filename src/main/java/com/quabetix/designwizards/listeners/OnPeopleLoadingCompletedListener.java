/*
 * Callback for loading people: a DataPeopleResultContainer on success, or the VolleyError on
 * failure.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataPeopleResultContainer;

public interface OnPeopleLoadingCompletedListener {
	
	void onLoaded(DataPeopleResultContainer peopleResultContainer);

	void onLoadingError(VolleyError error);

}
