/*
 * Callback that receives a loaded list of DataCategoryContent children.
 */
package com.quabetix.designwizards.listeners;

import com.quabetix.designwizards.data.DataCategoryContent;

import java.util.List;

public interface OnSubCategoryContentLoadedListener {

	void onLoaded(List<DataCategoryContent> childs);

}
