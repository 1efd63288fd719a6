/*
 * Turns model objects into ContentValues and provider calls, and turns provider cursors back into
 * model objects. A location is saved as a new row, while the condition is only ever updated, so
 * saveCondition changes existing condition rows and adds none. Lookups return records whose
 * isFound tells whether any row came back.
 */
package com.lannera.stormfly.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * Class for interacting with saved items and current condition.  Hides the lower-level
 * operations on content providers.
 */
public class WeatherRepository {
  private Context context;
  private ContentResolver resolver;
  
  public WeatherRepository(Context context) {
    this.context = context;
    resolver = this.context.getContentResolver();
  }

  public Location findLocation(String searchTerm) {
    // sqlEscapeString wraps the term in single quotes and doubles any inner quote, e.g. O'Hare
    // becomes 'O''Hare', so it can go straight into the selection.
    searchTerm = DatabaseUtils.sqlEscapeString(searchTerm);
    Cursor cursor = resolver.query(LocationProvider.CONTENT_URI, null,
        "description=" + searchTerm, null, null);
    // A Location is returned even when nothing matched, so callers must check isFound.
    return new Location(cursor);
  }

  public CurrentCondition getCurrentCondition() {
    Cursor cursor = resolver.query(CurrentConditionProvider.CONTENT_URI, null, null, null, null);
    // With no stored row, the result reports isFound false and keeps default field values.
    return new CurrentCondition(cursor);
  }

  public int saveLocation(Location location) {
    ContentValues values = new ContentValues();
    values.put("description", location.getDescription());
    values.put("lat", location.getLat());
    values.put("lng", location.getLng());
    return insertRow(LocationProvider.CONTENT_URI, values);
  }

  public int saveCondition(CurrentCondition condition) {
    ContentValues values = new ContentValues();
    values.put("current_condition", condition.getCurrentCondition());
    values.put("current_temp", condition.getCurrentTemp());
    values.put("max_temp", condition.getMaxTemp());
    values.put("min_temp", condition.getMinTemp());
    // these will never be null
    values.put("sunset_time", condition.getSunsetTime());
    values.put("sunrise_time", condition.getSunriseTime());
    values.put("last_updated", condition.getLastUpdated());
    // may be null
    if (condition.getIconUri() != null) {
      values.put("src_icon", condition.getIconUri().toString());
    }
    values.put("src_wallpaper", condition.getWallpaperUri().toString());
    // A null where updates every row in the condition table. When the table is empty the result is
    // 0 and nothing is written.
    return updateRows(CurrentConditionProvider.CONTENT_URI, values, null, null);
  }

  private int insertRow(Uri contentUri, ContentValues values) {
    Uri uri = resolver.insert(contentUri, values);
    // The returned URI has the form .../location/<id>, so segment 1 is the new row id, e.g. 42
    // from .../location/42.
    return Integer.parseInt(uri.getPathSegments().get(1));
  }

  private int updateRows(Uri contentUri, ContentValues values, String where, String[] whereArgs) {
    return resolver.update(contentUri, values, where, whereArgs);
  }
}
