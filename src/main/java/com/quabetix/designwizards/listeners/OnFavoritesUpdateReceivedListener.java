/*
 * Callback for favorite updates: a list of DataFavoriteUpdate on success, or the VolleyError on
 * failure.
 */
package com.quabetix.designwizards.listeners;

import com.android.volley.VolleyError;
import com.quabetix.designwizards.data.DataFavoriteUpdate;

import java.util.List;

public interface OnFavoritesUpdateReceivedListener {
	void onFavoritesUpdateReceived(List<DataFavoriteUpdate> dataFavoriteUpdates);

	void onFavoriteUpdatesError(VolleyError volleyError);
}
