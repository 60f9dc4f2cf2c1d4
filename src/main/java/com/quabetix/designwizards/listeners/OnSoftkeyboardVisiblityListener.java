/*
 * Callback that reports whether the soft keyboard is now visible.
 */
package com.quabetix.designwizards.listeners;

public interface OnSoftkeyboardVisiblityListener {
	
	void onVisibilityChanged(boolean isVisible);
	
}
