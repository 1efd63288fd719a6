/*
 * DashClock extension showing current weather from CurrentConditionProvider. Watching the
 * provider's URI makes data changes lead to onUpdateData. That method reads the first row for
 * temperatures and condition and formats status, title and body text. It adds an icon and a click
 * intent opening a web search for weather at the saved location, then publishes. The text fields
 * start as "---" and keep their last values when the provider yields no row.
 */
package com.lannera.stormfly.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.lannera.stormfly.R;
import com.lannera.stormfly.data.CurrentConditionProvider;
import com.lannera.stormfly.forecast.TemperatureUnit;
import com.lannera.stormfly.util.DebugLog;

import java.io.File;

public class StormflyDashClockExtension extends DashClockExtension {

    private String currentTemp = "---";
    private String conditionText = "---";
    private String detailText = "---";

    @Override
    protected void onInitialize(boolean shouldPause) {
        super.onInitialize(shouldPause);
        addWatchContentUris(new String[] { CurrentConditionProvider.CONTENT_URI.toString() });
    }

    @Override
    protected void onUpdateData(int reason) {

        DebugLog.logForClass(this.getClass(), "Updating data for StormflyDashClockExtension, reason:[" + reason + "]");

        SharedPreferences sharedPreferences = getSharedPreferences("com.lannera.stormfly", MODE_PRIVATE);
        // The unit preference is a string holding an index into TemperatureUnit.values(); the
        // default "0" picks the first constant, and a non-numeric or out-of-range value throws
        // here.
        TemperatureUnit temperatureUnit = TemperatureUnit.values()[Integer.parseInt(sharedPreferences.getString("unit", "0"))];
        String location = sharedPreferences.getString("location", "");

        Cursor cursor = getContentResolver().query(CurrentConditionProvider.CONTENT_URI, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int currentTemp = cursor.getInt(cursor.getColumnIndex("current_temp"));
            int maxTemp = cursor.getInt(cursor.getColumnIndex("max_temp"));
            int minTemp = cursor.getInt(cursor.getColumnIndex("min_temp"));
            String currentCondition = cursor.getString(cursor.getColumnIndex("current_condition"));

            // degree_sign gets the number and an empty second argument; the unit symbol is added
            // only to the expanded title, so the status shows just the degree value.
            String coloredCurrentTemp = getString(R.string.degree_sign, currentTemp, "");
            this.currentTemp = coloredCurrentTemp;
            conditionText = getString(R.string.dashclock_text, coloredCurrentTemp + temperatureUnit.getSymbol(), currentCondition);

            // The body reuses the dashclock_text format for max and min, then puts the location on
            // its own line.
            detailText = getString(R.string.dashclock_text, getString(R.string.degree_sign, maxTemp, ""), getString(R.string.degree_sign, minTemp, "")) + "\n" + location;
        }
        // Checked separately so a cursor with no rows is still closed.
        if (cursor != null) {
            cursor.close();
        }

        String searchQuery = "weather " + location;

        String buildURL = "https://www.google.com/#q=" + searchQuery;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildURL));

        ExtensionData extensionData = new ExtensionData()
                .visible(true)
                .status(currentTemp)
                .expandedTitle(conditionText)
                .expandedBody(detailText)
                .clickIntent(intent);

        // The provider's icon file is preferred; the bundled na drawable is the fallback when no
        // usable file is found.
        Uri iconUri = getIconUri();
        if (iconUri != null) {
            extensionData.iconUri(iconUri);
            DebugLog.logForClass(StormflyDashClockExtension.class, "Got icon Uri -- " + iconUri);
        } else {
            DebugLog.logForClass(StormflyDashClockExtension.class, "Unable to get icon Uri");
            extensionData.icon(R.drawable.na);
        }

        publishUpdate(extensionData);
    }

    /**
     * Reads only the src_icon column of the first row. Returns a file Uri when that value names an
     * existing file, and null when there is no cursor, no row, a null name or no such file.
     */
    private Uri getIconUri() {
        Uri iconUri = null;
        Cursor conditionCursor = getContentResolver().query(CurrentConditionProvider.CONTENT_URI, new String[]{"src_icon"}, null, null, null);
        if (conditionCursor != null && conditionCursor.moveToFirst()) {

            String iconFilename = conditionCursor.getString(conditionCursor.getColumnIndex("src_icon"));
            DebugLog.logForClass(StormflyDashClockExtension.class, "Icon filename -- " + iconFilename);

            if (iconFilename != null) {

                File iconFile = new File(iconFilename);
                if(iconFile.exists()) {
                    iconUri = Uri.fromFile(iconFile);
                }
            }
        }
        if (conditionCursor != null) {
            conditionCursor.close();
        }
        return iconUri;
    }
}
