/*
 * Holds one saved place, a description with a latitude and longitude. It is filled either from a
 * cursor row by loadFromCursor or by the chained setters before it is saved.
 */
package com.lannera.stormfly.data;

import android.database.Cursor;

/**
 * Represents a location that has been saved.
 */
public class Location extends CursorRecord {
  private String description;
  private double lat;
  private double lng;
  /**
   * Stays -1 until loadFromCursor copies the row's _id; no setter changes it.
   */
  private int rowId = -1;

  public Location(Cursor cursor) {
    super(cursor);
  }

  @Override
  protected void loadFromCursor(Cursor cursor) {
    // Columns are looked up by name, so the cursor must carry _id, description, lat and lng.
    rowId = cursor.getInt(cursor.getColumnIndex("_id"));
    description = cursor.getString(cursor.getColumnIndex("description"));
    lat = cursor.getDouble(cursor.getColumnIndex("lat"));
    lng = cursor.getDouble(cursor.getColumnIndex("lng"));
  }

  /**
   * Setters return this so that calls can be chained.
   */
  public Location setDescription(String desc) {
    description = desc;
    return this;
  }

  public Location setLat(double lat) {
    this.lat = lat;
    return this;
  }

  public Location setLng(double lng) {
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
