/*
 * Starts UpdateWeatherService when the weather update action arrives, such as the broadcast
 * LocationUpdateTask sends; any other action is ignored.
 */
package com.lannera.stormfly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannera.stormfly.service.UpdateWeatherService;
import com.lannera.stormfly.util.DebugLog;

public class UpdateWeatherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.lannera.stormfly.ACTION_UPDATE_WEATHER")) {
			DebugLog.logForClass(getClass(), "Stormfly update receiver was triggered.");
			Intent serviceIntent = new Intent(context, UpdateWeatherService.class);
			// Every extra of the broadcast is copied onto the service intent.
			serviceIntent.putExtras(intent);
			context.startService(serviceIntent);
		}
	}
}
