/*
 * Callback for a Facebook Graph request: success delivers a DataFBGraph, and failure delivers the
 * VolleyError together with an error string.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataFBGraph;

public interface OnFacebookResultReceivedListener {
	void onGraphObjectReceived(DataFBGraph dataFbGraph);

	void onFacebookResultReceivingError(VolleyError volleyError, String error);
}
