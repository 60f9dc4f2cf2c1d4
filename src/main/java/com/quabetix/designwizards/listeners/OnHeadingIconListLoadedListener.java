/*
 * Callback for loading heading icons: a list of DataHeadingIcon on success, a VolleyError on
 * failure, and a separate method, onAdLoded, for a DataHomeScreenAd.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.data.DataHomeScreenAd;

import java.util.List;

public interface OnHeadingIconListLoadedListener {
	void onLoaded(List<DataHeadingIcon> dataHeadingIcon);

	void onHeadingLoadingError(VolleyError error);

	void onAdLoded(DataHomeScreenAd dataHomeScreenAd);
}
