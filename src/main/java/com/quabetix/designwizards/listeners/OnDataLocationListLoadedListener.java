/*
 * Callback that receives a loaded list of DataLocation objects.
 */
package com.quabetix.designwizards.listeners;

import com.quabetix.designwizards.data.DataLocation;

import java.util.List;

public interface OnDataLocationListLoadedListener {
	void onLoaded(List<DataLocation> locationList);
}
