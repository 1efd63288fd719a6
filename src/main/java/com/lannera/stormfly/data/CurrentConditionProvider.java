/*
 * Exposes the condition table through one content URI that covers the whole table. Every operation
 * checks the URI with the matcher, runs the SQLite call through a WeatherDatabaseHelper created in
 * onCreate, and notifies observers of changes. An inserted row is reported as the base URI plus
 * the new row id. Updates and deletes apply whatever selection the caller passes to the whole
 * table.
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
 * Content provider for current conditions.
 */
public class CurrentConditionProvider extends ContentProvider {
  public static final Uri CONTENT_URI = Uri.parse("content://com.lannera.stormfly.data.condition/condition");
  /**
   * Used only to build inserted-row URIs, e.g. id 3 gives .../condition/3.
   */
  private static final Uri CONTENT_URI_BASE =
      Uri.parse("content://com.lannera.stormfly.data.condition/condition/");
  private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  private static final int CURRENT_CONDITION_DIR = 1;

  static {
    // Only the bare "condition" path matches. Any other path, including one with a row id, maps to
    // NO_MATCH, and each method then throws.
    URI_MATCHER.addURI("com.lannera.stormfly.data.condition", "condition", CURRENT_CONDITION_DIR);
  }

  private WeatherDatabaseHelper dbHelper;

  @Override
  public boolean onCreate() {
    dbHelper = new WeatherDatabaseHelper(getContext());
    // SQLiteOpenHelper opens the database lazily, on the first getWritableDatabase call, not here.
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables("condition");
    switch (URI_MATCHER.match(uri)) {
      case CURRENT_CONDITION_DIR:
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
    // Grouping and having are passed as null, so rows come back ungrouped.
    return builder.query(dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    String result;
    switch (URI_MATCHER.match(uri)) {
      case CURRENT_CONDITION_DIR:
        result = "com.spidferfly.stormfly.item.condition";
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
    return result;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    switch (URI_MATCHER.match(uri)) {
      case CURRENT_CONDITION_DIR:
        long id = dbHelper.getWritableDatabase().insert("condition", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so any id that is not positive becomes an
        // SQLException.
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
      case CURRENT_CONDITION_DIR:
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
    int countDeleted = dbHelper.getWritableDatabase().delete("condition", where, whereArgs);
    // Observers are notified even when nothing was deleted, unlike update, which notifies only
    // when a row changed.
    getContext().getContentResolver().notifyChange(uri, null);
    return countDeleted;
  }

  @Override
  public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
    switch (URI_MATCHER.match(uri)) {
      case CURRENT_CONDITION_DIR:
        break;
      default:
        throw new IllegalArgumentException("Unknown URI - " + uri);
    }
    int countUpdated = dbHelper.getWritableDatabase().update("condition", values, where, whereArgs);
    if (countUpdated > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return countUpdated;
  }
}
