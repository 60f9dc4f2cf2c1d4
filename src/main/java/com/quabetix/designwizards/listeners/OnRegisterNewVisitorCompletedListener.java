/*
 * Callback for visitor registration: onRegistered gets the DataVistiData, and
 * onVisitedStatusChanged also gets a welcome-back flag.
 */
package com.quabetix.designwizards.listeners;

import com.quabetix.designwizards.data.DataVistiData;

public interface OnRegisterNewVisitorCompletedListener {
	void onRegistered(DataVistiData visitData);

	void onVisitedStatusChanged(boolean welcomeBackVisit, DataVistiData visitData);
}
