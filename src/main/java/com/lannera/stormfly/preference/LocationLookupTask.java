/*
 * Resolves a typed place name in the background and reports failure with a dialog. A name that
 * WeatherRepository already knows succeeds without the Geocoder. Otherwise the Geocoder's first
 * match supplies the coordinates, and the location is saved under the typed text. If nothing
 * matches, or an IOException occurs, the task yields false, and onPostExecute shows an error
 * dialog whose OK button reopens the preference's dialog.
 */
package com.lannera.stormfly.preference;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.lannera.stormfly.R;
import com.lannera.stormfly.data.Location;
import com.lannera.stormfly.data.WeatherRepository;

import java.io.IOException;
import java.util.List;

class LocationLookupTask extends AsyncTask<String, Void, Boolean> {

	final LocationPreference preference;

	LocationLookupTask(LocationPreference preference) {
		this.preference = preference;
	}

	protected Boolean lookupLocation(String... params) {
		try {
			String location = params[0];
			WeatherRepository repository = new WeatherRepository(
					preference.getContext());

			Location locationModel = repository.findLocation(location);
			// findLocation must return a model even for an unknown name, because isFound is called
			// on it unchecked; that same model is then filled in and saved.
			if (!locationModel.isFound()) {
				Geocoder geocoder = new Geocoder(preference.getContext());
				List<Address> addresses = geocoder.getFromLocationName(
						location, 1);

				if (addresses.size() > 0) {
					Address address = addresses.get(0);
					locationModel.setDescription(location)
							.setLat(address.getLatitude())
							.setLng(address.getLongitude());

					repository.saveLocation(locationModel);
				} else {
					return Boolean.FALSE;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The geocoder could not be reached, so nothing was saved: the error dialog is shown.
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showLookupError(result);
	}

	protected void showLookupError(Boolean result) {
		// The dialog appears only for a false result on a task that was not cancelled; a true
		// result changes nothing on screen.
		if ((isCancelled() == false) && (result == false)) {
			new AlertDialog.Builder(preference.getContext())
					.setTitle(R.string.error_title)
					.setMessage(R.string.error_unknown_location)
					.setPositiveButton(R.string.btn_ok,
							new LookupErrorDialogListener(this)).show();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return lookupLocation(params);
	}
}
