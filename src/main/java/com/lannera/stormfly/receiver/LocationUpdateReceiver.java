package com.lannera.stormfly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.lannera.stormfly.util.DebugLog;

/**
 * Takes the last known location of the provider named in the intent. If it
 * is within 3218 meters of a location saved in the database, that location is
 * selected. If not, the location is reverse geocoded and added to the
 * database.
 */
public class LocationUpdateReceiver extends BroadcastReceiver {

	/**
	 * Action name under which this receiver is expected to be registered.
	 */
	public static String LOCATION_CHANGED_ACTION = "com.lannera.stormfly.receiver.LocationUpdateReceiver.LOCATION_CHANGED";

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.logForClass(getClass(), "LocationUpdateReceiver.onReceive()");
		// The intent must carry a "provider" extra. A null provider makes getLastKnownLocation
		// throw.
		String provider = intent.getStringExtra("provider");
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(provider);
		// With no fix yet nothing happens, and no weather update is broadcast.
		if (location != null) {
			// Database and geocoder work runs off the main thread in the task.
			new LocationUpdateTask(this, context).execute(location);
		}
	}

}
