/*
 * Holds one permission name string, MAPS_RECEIVE, inside a nested permission class.
 */
package com.quabetix.designwizards;

public final class Manifest
{
	public static final class permission
	{
		public static final String MAPS_RECEIVE = "com.quabetix.designwizards.permission.MAPS_RECEIVE";
	}
}
