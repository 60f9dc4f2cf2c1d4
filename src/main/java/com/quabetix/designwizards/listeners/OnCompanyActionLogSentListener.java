package com.quabetix.designwizards.listeners;

/**
 * Tagged subtype of OnActionLogSentListener, so a company action-log callback can be told apart
 * from an application one.
 */
public interface OnCompanyActionLogSentListener extends OnActionLogSentListener {
	//empty interface for seperating OnActionLogSentListener
}
