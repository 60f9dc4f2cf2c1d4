package com.quabetix.designwizards.listeners;

/**
 * Tagged subtype of OnActionLogSentListener, so an application action-log callback can be told
 * apart from a company one.
 */
public interface OnApplicationActionLogSentListener extends OnActionLogSentListener {
	//empty interface for seperating OnActionLogSentListener
}
