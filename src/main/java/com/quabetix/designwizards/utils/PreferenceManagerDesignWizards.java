/*
 * Stores and reads app settings in the default SharedPreferences of the application singleton: a
 * reminder time, a button type, visit and visitor ids, the last location name and site, and flags
 * for visitor registration, heading icon download and initial location choice. Each setter opens
 * an editor, puts one key and commits synchronously. Each getter reads that same key with its own
 * default, so a setter and its getter must use the same key string. The class holds no state and
 * fetches the preferences again on every call.
 */
package com.quabetix.designwizards.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.quabetix.designwizards.ApplicationDesignWizards;
import com.quabetix.designwizards.R;
import com.quabetix.designwizards.enums.ButtonType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PreferenceManagerDesignWizards {

	@SuppressLint("SimpleDateFormat")
	public static void setRemindDate(int period) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		Calendar c = Calendar.getInstance();
		// Adds period days to the current time, so a period of 7 called at noon stores noon seven
		// days later; a negative period moves the date back.
		c.add(Calendar.DATE, period);
		// Prints the computed date to standard output only; the value kept is the millisecond
		// count stored below.
		System.out.println("REMIND DATE "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c
						.getTime()));
		editor.putLong("remind_date", c.getTimeInMillis());
		editor.commit();
	}

	public static Date getCurrentRemindDate() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// With no stored value the default is the current time, so an unset reminder reads as due
		// right now.
		long date = settings.getLong("remind_date",
				System.currentTimeMillis());
		return new Date(date);
	}

	public static void setButtonType(ButtonType type) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		// Stores the enum position rather than its name, so reordering the ButtonType constants
		// changes what saved values mean.
		editor.putInt("button_type", type.ordinal());
		editor.commit();
	}

	public static ButtonType getButtonType() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// Both the default index 3 and any stored index go straight into values(), so ButtonType
		// needs at least four constants, and an out-of-range index throws.
		int buttonTypeIndex = myPrefs.getInt("button_type", 3);
		return ButtonType.values()[buttonTypeIndex];
	}

	public static void setVisitID(int visitID) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		editor.putInt("visit_id", visitID);
		editor.commit();
	}

	public static int getVisitID() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// -1 means no visit id was ever stored.
		return myPrefs.getInt("visit_id", -1);
	}

	public static void setVistorId(int visitorId) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		editor.putInt("visitor_id", visitorId);
		editor.commit();
	}

	public static int getVisitorId() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// -1 means no visitor id was ever stored.
		return myPrefs.getInt("visitor_id", -1);
	}

	public static void setLastSelectedLocation(String location) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		// Written under location_name, the key that getLastSelectedLocationName reads.
		editor.putString("location_name", location);
		editor.commit();
	}

	public static String getLastSelectedSite() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// Falls back to the default_primary_url string resource when no site is stored.
		String site = settings.getString(
				"site",
				ApplicationDesignWizards.getInstance().getString(
						R.string.default_primary_url));
		// Turns a null result into an empty string, so callers never receive null.
		if (site == null)
			site = "";
		return site;
	}

	public static void setLastSelectedSite(String site) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		editor.putString("site", site);
		editor.commit();
	}

	public static String getLastSelectedLocationName() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// Uses null as the default so that a missing value and a null value both become an empty
		// string below.
		String location = myPrefs.getString("location_name", null);
		if (location == null)
			location = "";
		return location;
	}

	public static void setRregisteredVisitorStatus(boolean isRegisteredVisitor) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		editor.putBoolean("registered_visitor", isRegisteredVisitor);
		editor.commit();
	}

	public static boolean isRegisteredVisitor() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// False until setRregisteredVisitorStatus has stored a value.
		return myPrefs.getBoolean("registered_visitor", false);
	}

	public static void setHeadingIconDownloaded(boolean downloaded) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		// This key text is also used by isHeadingIconDownloaded; changing it in only one method
		// would make the stored flag unreadable.
		editor.putBoolean("heaging_icon_downloaded", downloaded);
		editor.commit();
	}

	public static boolean isHeadingIconDownloaded() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		return myPrefs.getBoolean("heaging_icon_downloaded", false);
	}

	public static void setIsIntialLocationSelected(boolean value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		Editor editor = settings.edit();
		editor.putBoolean("is_initial_location_selected", value);
		editor.commit();
	}

	public static boolean isIntialLocationSelected() {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(ApplicationDesignWizards
						.getInstance().getApplicationContext());
		// False until setIsIntialLocationSelected has stored a value.
		return myPrefs.getBoolean("is_initial_location_selected", false);
	}

}
