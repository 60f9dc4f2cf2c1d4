/*
 * Callback with one method that receives the result string of a sent action log.
 */
package com.quabetix.designwizards.listeners;

public interface OnActionLogSentListener {
	void onSent(String result);
}
