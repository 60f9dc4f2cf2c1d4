/*
 * Callback with no arguments, signalled when a location task has finished.
 */
package com.quabetix.designwizards.listeners;

public interface OnLocationExecuteFinishListener {
	void onLocationExecuteFinished();
}
