/*
 * Callback that receives a selected DataLocation.
 */
package com.quabetix.designwizards.listeners;

import com.quabetix.designwizards.data.DataLocation;

public interface OnLocationSelectedListener {
	void onSelected(DataLocation location);
}
