/*
 * Callback that receives one DataCompany once a company has been loaded.
 */
package com.quabetix.designwizards.listeners;

import com.quabetix.designwizards.data.DataCompany;

public interface OnCompanyFoundListner {
	void onLoaded(DataCompany company);
}
