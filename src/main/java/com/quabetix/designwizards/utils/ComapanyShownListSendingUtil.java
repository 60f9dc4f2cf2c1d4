/*
 * Keeps one shared map of company ids, so callers can mark an id, test it with hasSent, unmark one
 * id or clear every id.
 */
package com.quabetix.designwizards.utils;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * Helper class that remembers which company ids were already sent,
 * to prevent sending them more than once.
 */
public class ComapanyShownListSendingUtil {

	private static ComapanyShownListSendingUtil instance;
	/**
	 * Only key presence matters: stored values are always true, and hasSent never reads them.
	 */
	private HashMap<Integer, Boolean> sentList;

	/**
	 * Creates the shared instance on the first call, but the public constructor can still create
	 * separate instances with maps that are not shared.
	 */
	public static ComapanyShownListSendingUtil getInstance() {
		if (instance == null) {
			instance = new ComapanyShownListSendingUtil();
		}
		return instance;
	}

	@SuppressLint("UseSparseArrays")
	public ComapanyShownListSendingUtil() {
		sentList = new HashMap<Integer, Boolean>();
	}
	
	public void addAsSent(Integer companyId){
		sentList.put(companyId, true);
	}
	
	public void removeFromSentList(Integer companyId){
		sentList.remove(companyId);
	}
	
	public boolean hasSent(Integer comapnyId){
		return sentList.containsKey(comapnyId);
	}
	
	public void clearSentList(){
		sentList.clear();
		System.out.println("sentList.size: " + sentList.size());
	}
	
}
