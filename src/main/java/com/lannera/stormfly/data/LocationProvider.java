/*
 * Exposes the location table through a directory URI and a per-row URI that ends in a numeric id.
 * Each operation matches the URI and narrows item URIs to one row by putting an _id test in front
 * of the caller's selection. It then runs the SQLite call through a WeatherDatabaseHelper created
 * in onCreate and notifies observers. Inserts go only through the directory URI and return the new
 * row's URI, which WeatherRepository parses back into an id.
 */
package com.lannera.stormfly.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider for saved locations.
 */
public class LocationProvider extends ContentProvider {
  public static final Uri CONTENT_URI = Uri.parse("content://com.lannera.stormfly.data.location/location");
  /**
   * Used to build inserted-row URIs, such as .../location/5 for row 5.
   */
  public static final Uri CONTENT_URI_BASE =
      Uri.parse("content://com.lannera.stormfly.data.location/location/");
  private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  private static final int LOCATION_DIR = 1;
  private static final int LOCATION_ITEM = 2;

  static {
    URI_MATCHER.addURI("com.lannera.stormfly.data.location", "location", LOCATION_DIR);
    // The # wildcard matches only digits, so the id later read from path segment 1 is numeric
    // before it is put into SQL.
    URI_MATCHER.addURI("com.lannera.stormfly.data.location", "location/#", LOCATION_ITEM);
  }

  private WeatherDatabaseHelper dbHelper;

  @Override
  public boolean onCreate() {
    dbHelper = new WeatherDatabaseHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables("location");
    switch (URI_MATCHER.match(uri)) {
      case LOCATION_DIR:
        break;
      case LOCATION_ITEM:
        // The path segments of .../location/7 are ["location", "7"], so index 1 is the row id.
        String rowId = uri.getPathSegments().get(1);
        // The builder combines this with the caller's selection, so both limits apply.
        builder.appendWhere("_id=" + rowId);
        break;
    }
    return builder.query(dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    String result;
    switch (URI_MATCHER.match(uri)) {
      case LOCATION_DIR:
        result = "com.spidferfly.stormfly.collection.location";
        break;
      case LOCATION_ITEM:
        result = "com.spidferfly.stormfly.item.location";
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
    return result;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    switch (URI_MATCHER.match(uri)) {
      case LOCATION_DIR:
        long id = dbHelper.getWritableDatabase().insert("location", null, values);
        // An insert returns -1 on failure, e.g. when a second row repeats an existing description
        // and breaks the UNIQUE constraint.
        if (id > 0) {
          Uri insertedRow = ContentUris.withAppendedId(CONTENT_URI_BASE, id);
          getContext().getContentResolver().notifyChange(insertedRow, null);
          return insertedRow;
        }
        throw new SQLException("Failed to insert row into " + uri);
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
  }

  @Override
  public int delete(Uri uri, String where, String[] whereArgs) {
    switch (URI_MATCHER.match(uri)) {
      case LOCATION_DIR:
        break;
      case LOCATION_ITEM:
        // The caller's where is kept after AND: item 7 with "lat>0" becomes "_id=7 AND lat>0", and
        // a null where gives just "_id=7".
        String rowId = uri.getPathSegments().get(1);
        where = "_id=" + rowId + (where != null ? " AND " + where : "");
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
    int countDeleted = dbHelper.getWritableDatabase().delete("location", where, whereArgs);
    // Observers get the URI as passed, whether or not a row was removed.
    getContext().getContentResolver().notifyChange(uri, null);
    return countDeleted;
  }

  @Override
  public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
    switch (URI_MATCHER.match(uri)) {
      case LOCATION_DIR:
        break;
      case LOCATION_ITEM:
        // The id is merged into where as in delete, so an item update touches at most that one
        // row.
        String rowId = uri.getPathSegments().get(1);
        where = "_id=" + rowId + (where != null ? " AND " + where : "");
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }

    int countUpdated = dbHelper.getWritableDatabase().update("location", values, where, whereArgs);
    if (countUpdated > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return countUpdated;
  }
}
