/*
 * Builds the settings screen from the preferences XML, under the same preferences name that
 * UpdateWeatherService reads. It offers the saved locations as suggestions and schedules the
 * hourly weather update on every create. While resumed it listens on the shared bus: a locate
 * event asks for one location fix delivered by broadcast, and a refresh event stops the locate
 * spinner and shows the stored location name. Unregistering in onPause keeps events posted while
 * it is off screen from reaching it.
 */
package com.lannera.stormfly.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lannera.stormfly.R;
import com.lannera.stormfly.alarm.WeatherAlarms;
import com.lannera.stormfly.data.LocationProvider;
import com.lannera.stormfly.logging.BusHolder;
import com.lannera.stormfly.logging.tuple.TimedFlag;
import com.lannera.stormfly.preference.LocationPreference;
import com.lannera.stormfly.preference.PreferenceMarker;
import com.lannera.stormfly.receiver.LocationUpdateReceiver;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: location, unit and About, stored in the preferences the extension and the service
 * read.
 */
public class SettingsActivity extends PreferenceActivity {
    private LocationPreference locationPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before addPreferencesFromResource so the inflated preferences read and write this
        // file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("com.lannera.stormfly");
        addPreferencesFromResource(R.xml.preferences);
        locationPreference = (LocationPreference) findPreference("location");
        locationPreference.setSuggestions(getSavedLocations());
        WeatherAlarms.scheduleRecurringUpdate(this, AlarmManager.INTERVAL_HOUR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusHolder.getBus().register(this);
    }

    @Override
    protected void onPause() {
        BusHolder.getBus().unregister(this);
        super.onPause();
    }

    private List<String> getSavedLocations() {
        List<String> descriptions = new ArrayList<String>();
        // Ordered by description, so the suggestions appear sorted by name.
        Cursor cursor = getContentResolver().query(LocationProvider.CONTENT_URI,
                new String[] { "description" }, null, null, "description");
        while (cursor.moveToNext()) {
            descriptions.add(cursor.getString(0));
        }
        cursor.close();
        return descriptions;
    }

    /**
     * The locate button was pressed: one fix is asked for, and LocationUpdateReceiver gets it.
     */
    @Subscribe
    public void onLocate(PreferenceMarker marker) {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers; empty Criteria leaves any of them
        // acceptable.
        String provider = manager.getBestProvider(new Criteria(), true);
        // The provider name travels in the broadcast so LocationUpdateReceiver knows which
        // provider the fix came from.
        Intent intent = new Intent(LocationUpdateReceiver.LOCATION_CHANGED_ACTION).putExtra("provider", provider);
        manager.requestSingleUpdate(provider,
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * The weather was refreshed: the locate spinner stops and the field shows the saved location.
     */
    @Subscribe
    public void onRefresh(TimedFlag flag) {
        locationPreference.setLocating(false);
        // The field's text is only replaced when getEditText returns a view.
        if (locationPreference.getEditText() != null) {
            locationPreference.getEditText().setText(
                    getPreferenceManager().getSharedPreferences().getString("location", ""));
        }
    }
}
