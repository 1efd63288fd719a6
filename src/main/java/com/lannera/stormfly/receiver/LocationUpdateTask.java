/*
 * Matches a fresh device location against saved locations in the background, then requests a
 * weather update. The location provider's rows are scanned, and at the first row within range its
 * description is stored as the current location name in shared preferences. If no row is close
 * enough, or the query gives no cursor, the point is reverse geocoded, inserted as a new row, and
 * its name is stored. onPostExecute then broadcasts the weather update action.
 */
package com.lannera.stormfly.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.lannera.stormfly.data.LocationProvider;
import com.lannera.stormfly.util.DebugLog;

import java.io.IOException;
import java.util.List;

class LocationUpdateTask extends AsyncTask<Location, Void, Boolean> {

	final LocationUpdateReceiver receiver;
	private Context context;

	public LocationUpdateTask(LocationUpdateReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Location... params) {
		return updateLocation(params);
	}

	protected Boolean updateLocation(Location... params) {
		Location location = params[0];
		DebugLog.logForClass(LocationUpdateReceiver.class, "Location changed!");
		findNearbyLocation(location);

		// Always true, so the update broadcast follows every run, even when geocoding failed or
		// found no address.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		broadcastUpdate(result);
	}

	protected void broadcastUpdate(Boolean result) {
		if (result) {
			context.sendBroadcast(new Intent(
					"com.lannera.stormfly.ACTION_UPDATE_WEATHER"));
		}
	}

	private void findNearbyLocation(Location location) {
		Cursor cursor = context.getContentResolver().query(
				LocationProvider.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			boolean locationFound = false;

			// One Location object is reused for every row; only its coordinates are overwritten.
			Location dbLocation = new Location("");

			while (cursor.moveToNext()) {
				DebugLog.logForClass(LocationUpdateReceiver.class,
						"In loop");
				// The column indices assume the provider's full projection puts the description at
				// 1, latitude at 2 and longitude at 3.
				dbLocation.setLatitude(cursor.getDouble(2));
				dbLocation.setLongitude(cursor.getDouble(3));

				// 3218 meters == 2 miles
				if (location.distanceTo(dbLocation) <= 3218) {
					saveLocationName(cursor.getString(1));
					locationFound = true;
					// The first row within range wins, not the nearest one.
					break;
				}
			}

			cursor.close();

			if (!locationFound) {
				cacheNewLocation(location);
			}
		} else {
			cacheNewLocation(location);
		}
	}

	private void saveLocationName(String description) {
		// commit writes synchronously, which is acceptable here because this runs from
		// doInBackground.
		context.getSharedPreferences("com.lannera.stormfly",
				Context.MODE_PRIVATE).edit()
				.putString("location", description).commit();
	}

	private void cacheNewLocation(Location location) {
		Geocoder geocoder = new Geocoder(context);
		try {
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);

			// With no address, nothing is inserted and the stored location name stays as it was.
			if (addresses.size() > 0) {
				DebugLog.logForClass(LocationUpdateReceiver.class,
						"Caching location to database...");
				Address address = addresses.get(0);

				ContentValues values = new ContentValues();
				values.put("lat",
						location.getLatitude());
				values.put("lng",
						location.getLongitude());
				// The address's second line becomes both the stored description and the preference
				// value.
				values.put("description",
						address.getAddressLine(1));

				context.getContentResolver().insert(
						LocationProvider.CONTENT_URI, values);
				saveLocationName(address.getAddressLine(1));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
