package com.lannera.stormfly.data;

import android.database.Cursor;

/**
 * Represents a location that has been saved.
 */
public class Location2 extends CursorRecord {
  private String description;
  private double lat;
  private double lng;
  private int rowId = -1;

  public Location2(Cursor cursor) {
    super(cursor);
  }

  @Override
  protected void loadFromCursor(Cursor cursor) {
    rowId = cursor.getInt(cursor.getColumnIndex("_id"));
    description = cursor.getString(cursor.getColumnIndex("description"));
    lat = cursor.getDouble(cursor.getColumnIndex("lat"));
    lng = cursor.getDouble(cursor.getColumnIndex("lng"));
  }

  /**
   * Setters return this so that calls can be chained.
   */
  public Location2 setDescription(String desc) {
    description = desc;
    return this;
  }

  public Location2 setLat(double lat) {
    this.lat = lat;
    return this;
  }

  public Location2 setLng(double lng) {
    this.lng = lng;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }
}
