/*
 * Holds one current-condition row, filled from a Cursor's first row by the CursorRecord
 * constructor, which calls loadFromCursor and then closes the cursor. The temperatures have
 * chainable setters, and the other fields are only read after loading. The two image paths become
 * Uri objects only when the stored text is present.
 */
package com.lannera.stormfly.data;

import android.database.Cursor;
import android.net.Uri;

/**
 * Represents the last weather condition seen.
 */
public class CurrentCondition extends CursorRecord {
  private int currentTemp;
  private int maxTemp;
  private int minTemp;
  private String currentCondition;
  private long sunriseTime;
  private long sunsetTime;
  private long lastUpdated;
  private Uri wallpaperUri;
  private Uri iconUri;
  private int rowId = -1;

  public CurrentCondition(Cursor cursor) {
    super(cursor);
  }

  @Override
  protected void loadFromCursor(Cursor cursor) {
    // Columns are looked up by name, so the cursor must carry every column read here. A query with
    // a null projection, as WeatherRepository uses, returns them all.
    rowId = cursor.getInt(cursor.getColumnIndex("_id"));
    currentTemp = cursor.getInt(cursor.getColumnIndex("current_temp"));
    maxTemp = cursor.getInt(cursor.getColumnIndex("max_temp"));
    minTemp = cursor.getInt(cursor.getColumnIndex("min_temp"));
    currentCondition = cursor.getString(cursor.getColumnIndex("current_condition"));
    sunriseTime = cursor.getLong(cursor.getColumnIndex("sunrise_time"));
    sunsetTime = cursor.getLong(cursor.getColumnIndex("sunset_time"));
    lastUpdated = cursor.getLong(cursor.getColumnIndex("last_updated"));
    String srcWallpaper = cursor.getString(cursor.getColumnIndex("src_wallpaper"));
    // A null src_wallpaper leaves wallpaperUri null instead of being parsed.
    if (srcWallpaper != null) {
      wallpaperUri = Uri.parse(srcWallpaper);
    }
    String srcIcon = cursor.getString(cursor.getColumnIndex("src_icon"));
    if (srcIcon != null) {
      iconUri = Uri.parse(cursor.getString(cursor.getColumnIndex("src_icon")));
    }
  }

  /**
   * Each setter returns this so calls can chain, e.g.
   * setCurrentTemp(21).setMaxTemp(25).setMinTemp(14).
   */
  public CurrentCondition setCurrentTemp(int temp) {
    this.currentTemp = temp;
    return this;
  }

  public CurrentCondition setMaxTemp(int maxTemp) {
    this.maxTemp = maxTemp;
    return this;
  }

  public CurrentCondition setMinTemp(int minTemp) {
    this.minTemp = minTemp;
    return this;
  }

  public int getCurrentTemp() {
    return currentTemp;
  }

  public int getMaxTemp() {
    return maxTemp;
  }

  public int getMinTemp() {
    return minTemp;
  }

  public String getCurrentCondition() {
    return currentCondition;
  }

  public long getSunriseTime() {
    return sunriseTime;
  }

  public long getSunsetTime() {
    return sunsetTime;
  }

  public long getLastUpdated() {
    return lastUpdated;
  }

  public Uri getWallpaperUri() {
    return wallpaperUri;
  }

  public Uri getIconUri() {
    return iconUri;
  }
}
