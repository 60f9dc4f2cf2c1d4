/*
 * Callback for a home screen ad: the loaded DataHomeScreenAd, or the VolleyError if loading
 * failed.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataHomeScreenAd;

public interface OnHomeScreenAdListener {
	void onHomeScreenAdLoaded(DataHomeScreenAd dataHomeScreenAd);

	void onHomeScreenAdError(VolleyError error);
}
