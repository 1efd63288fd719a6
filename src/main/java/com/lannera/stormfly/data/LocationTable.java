package com.lannera.stormfly.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * DB operations for saved locations.
 */
public class LocationTable {
  public static void createTable(SQLiteDatabase db) {
    // There is no IF NOT EXISTS because this runs only from onCreate. lat and lng have INTEGER
    // affinity, but SQLite keeps fractional doubles as REAL.
    db.execSQL("CREATE TABLE location(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
      "description TEXT UNIQUE NOT NULL," +
      "lat INTEGER NOT NULL," +
      "lng INTEGER NOT NULL);");
  }

  public static void upgradeTable(SQLiteDatabase db, int currentVersion, int newVersion) {
    // yeah, we're not doing anything right now
  }
}
