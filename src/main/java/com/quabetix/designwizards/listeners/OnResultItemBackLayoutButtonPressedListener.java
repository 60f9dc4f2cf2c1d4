/*
 * Callback with no arguments for a button press in a result item's back layout.
 */
package com.quabetix.designwizards.listeners;

public interface OnResultItemBackLayoutButtonPressedListener {
	void onPressed();
}
