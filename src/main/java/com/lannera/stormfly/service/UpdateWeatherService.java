/*
 * Handles each refresh request on the IntentService worker thread. It reads the unit and location
 * name from the shared preferences, looks the location up, fetches its forecast and writes the
 * current and today's values into the condition row through the content provider. Work that
 * touches the UI is posted to a main-thread Handler: the error toast when no saved location
 * matches, or the refresh task once the row is stored. A missing forecast, or one without current
 * conditions, returns early and leaves the stored row unchanged.
 */
package com.lannera.stormfly.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.forecast.io.v2.network.ForecastResponse;
import com.lannera.stormfly.data.CurrentConditionProvider;
import com.lannera.stormfly.data.Location;
import com.lannera.stormfly.data.WeatherRepository;
import com.lannera.stormfly.forecast.ForecastFetcher;
import com.lannera.stormfly.forecast.TemperatureUnit;
import com.lannera.stormfly.util.DebugLog;

import org.json.JSONObject;

/**
 * Fetches the forecast for the saved location and stores it as the current condition.
 */
public class UpdateWeatherService extends IntentService {
    long lastUpdated;
    /**
     * Bound to the main looper so the posted tasks run on the UI thread rather than on the worker
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateWeatherService() {
        super("UpdateWeatherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences preferences = getSharedPreferences("com.lannera.stormfly", MODE_PRIVATE);
        // The preference holds the enum ordinal as text, "0" when unset, so "1" selects the second
        // TemperatureUnit constant.
        TemperatureUnit unit = TemperatureUnit.values()[Integer.parseInt(preferences.getString("unit", "0"))];
        WeatherRepository repository = new WeatherRepository(this);
        Location location = repository.findLocation(preferences.getString("location", ""));
        if (!location.isFound()) {
            handler.post(new ErrorToastTask(this));
            return;
        }

        ForecastResponse forecast = ForecastFetcher.fetchForecast(location.getLat(), location.getLng(), unit);
        JSONObject currently = forecast == null ? null : forecast.getCurrently();
        if (currently == null) {
            DebugLog.logForClass(getClass(), "No current conditions in the forecast.");
            return;
        }
        JSONObject today = forecast.getDay(0);
        lastUpdated = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        // Math.round gives a whole number, so 71.6 degrees is stored as 72.
        values.put("current_temp", Math.round(currently.optDouble("temperature")));
        values.put("current_condition", currently.optString("summary"));
        values.put("max_temp", Math.round(today.optDouble("temperatureMax")));
        values.put("min_temp", Math.round(today.optDouble("temperatureMin")));
        values.put("sunrise_time", today.optLong("sunriseTime") * 1000L);
        values.put("sunset_time", today.optLong("sunsetTime") * 1000L);
        values.put("last_updated", lastUpdated);
        // saveCondition only updates, so the first forecast inserts the row.
        if (getContentResolver().update(CurrentConditionProvider.CONTENT_URI, values, null, null) == 0) {
            getContentResolver().insert(CurrentConditionProvider.CONTENT_URI, values);
        }

        handler.post(new RefreshWeatherTask(this));
    }
}
