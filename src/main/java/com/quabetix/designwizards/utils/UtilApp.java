package com.quabetix.designwizards.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quabetix.designwizards.ApplicationDesignWizards;
import com.quabetix.designwizards.R;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.enums.ButtonType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: dialogs, keyboard, device and string utilities.
 */
public class UtilApp {

	/**
	 * Read through the application instance, so no context argument is needed.
	 */
	public static String getDeviceID() {
		return Settings.Secure.getString(ApplicationDesignWizards.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Checks only the GPS provider. Network location being on does not count here.
	 */
	public static boolean isGPSAvailable(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static AlertDialog showAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		// Dialogs from this overload can always be cancelled with back or an outside tap.
		return showAlertDialog(context, title, message, true, listener);
	}

	public static AlertDialog showAlertDialog(Context context, String title,
			String message, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, listener).create();
		dialog.show();
		return dialog;
	}

	/**
	 * The location-services reminder. Every choice is stored as a ButtonType; "Not now" also
	 * stores the date after which the reminder shows again.
	 */
	public static AlertDialog showAlarmAlertDialog(final Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.location_alert)
				.setMessage("Location services are off. Turn them on to find businesses near you.")
				.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The choice is stored before the settings screen opens, so it is kept
						// even if that start fails.
						PreferenceManagerDesignWizards.setButtonType(ButtonType.ENABLE);
						// The context may be a receiver's, which needs a new task.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				})
				.setNeutralButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PreferenceManagerDesignWizards.setButtonType(ButtonType.NOT_NOW);
						// Only "Not now" sets a remind date. "Enable" and "Don't show again" store
						// just the button type.
						PreferenceManagerDesignWizards.setRemindDate(Constants.LOCATION_SERVICES_REMINDER_FREQUENCY);
					}
				})
				.setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PreferenceManagerDesignWizards.setButtonType(ButtonType.DO_NOT_SHOW_AGAIN);
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/**
	 * Shown when neither GPS nor network location is enabled; Settings opens the location settings.
	 */
	public static void showSettingsAlert(final Context context) {
		new AlertDialog.Builder(context).setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the reminder, this adds no new-task flag, so the context must be
						// an activity.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Keeps the soft keyboard hidden when the activity's window gets focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static void hideSoftKeyboard(IBinder windowToken) {
		// Flag 0 hides the keyboard however it was shown.
		getInputMethodManager().hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Hides the keyboard of the focused view, if there is one.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null)
			getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboardImplicit(View view) {
		getInputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Uses the application context, so this works without an activity.
	 */
	private static InputMethodManager getInputMethodManager() {
		return (InputMethodManager) ApplicationDesignWizards.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static int convertDpToPixel(int dp) {
		// The result is truncated, not rounded. For example, 3 dp at density 1.5 is 4.5, which
		// gives 4 px, and 10 dp at density 2.0 gives 20 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				ApplicationDesignWizards.getInstance().getResources().getDisplayMetrics());
	}

	/**
	 * The logo height in pixels, Constants.POST_IMAGE_HEIGHT dp on this screen.
	 */
	public static int getPostHeight(Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Constants.POST_IMAGE_HEIGHT, context.getResources().getDisplayMetrics());
	}

	/**
	 * The distance the API sends when no position was given.
	 */
	public static double getDefaultFakeDistance() {
		return -1;
	}

	public static String getImagePathByIconName(String folder, String icon) {
		// For example, ("icons", "car") gives "icons/car.png". No separator check is made, so a
		// folder ending in "/" yields "//".
		return folder + "/" + icon + ".png";
	}

	/**
	 * Encodes a string for use as a URL path segment (spaces become %20).
	 */
	public static String encodeStrings(String s) {
		try {
			// URLEncoder turns spaces into "+". A literal "+" is encoded to %2B first, so the
			// replace touches only spaces: "a b+c" becomes "a%20b%2Bc".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String addHttpPrifix(String url) {
		return url.contains("://") ? url : "http://" + url;
	}

	/**
	 * Returns a new list without the addresses that have no street address or no coordinates.
	 */
	public static List<DataAddress> removeInvalidAddresses(List<DataAddress> addresses) {
		List<DataAddress> valid = new ArrayList<DataAddress>();
		for (DataAddress address : addresses) {
			// Only an exact (0, 0) pair counts as no coordinates. A single zero coordinate is
			// kept.
			if (address.getStreetAddress() != null && address.getStreetAddress().length() > 0
					&& !(address.getLatitude() == 0 && address.getLongitude() == 0))
				valid.add(address);
		}
		return valid;
	}

	public static String createInlineStringByCategories(List<String> categories) {
		StringBuilder builder = new StringBuilder();
		for (String category : categories) {
			// The separator goes before every item but the first: ["a", "b"] gives "a, b", and an
			// empty list gives "".
			if (builder.length() > 0)
				builder.append(", ");
			builder.append(category);
		}
		return builder.toString();
	}

	public static Intent getTwitterIntent(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * With isId the page is opened by its graph id, otherwise idOrUrl is the page URL.
	 */
	public static Intent getFacebookIntent(String idOrUrl, boolean isId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(isId ? "https://www.facebook.com/" + idOrUrl : idOrUrl));
	}

	/**
	 * Parses the date and time of an ISO 8601 string such as 2015-06-30T00:00:00; any fraction
	 * or zone after the seconds is ignored.
	 */
	public static Date parseISO8601(String date) throws ParseException {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
		// fixes the digits. With no zone in the pattern, the time is read in the device's default
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date);
	}

	/**
	 * Vibrates for 100 ms.
	 */
	public static void vibrateDevice(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
	}

}
