/*
 * Broadcast receiver whose only work, for any broadcast it receives, is to show an alert dialog
 * through UtilApp in the given context.
 */
package com.quabetix.designwizards.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabetix.designwizards.utils.UtilApp;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		UtilApp.showAlarmAlertDialog(context);

	}
}
