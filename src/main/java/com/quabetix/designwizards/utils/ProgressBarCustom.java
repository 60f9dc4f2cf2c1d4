/*
 * Progress dialog with two show methods that each display the dialog first and then set
 * cancelability, title and message, so the dialog already on screen takes these values.
 */
package com.quabetix.designwizards.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.quabetix.designwizards.R;

public class ProgressBarCustom extends ProgressDialog {

	public ProgressBarCustom(Context context) {
		super(context);

	}

	public void show(String message, boolean cancelable) {
		super.show();
		setCancelable(cancelable);
		// The title always comes from the loading string resource; callers supply only the
		// message.
		setTitle(getContext().getString(R.string.loading));
		setMessage(message);
	}

	public void show(String title, String message, boolean cancelable) {
		super.show();
		setCancelable(cancelable);
		setTitle(title);
		setMessage(message);
	}

}
