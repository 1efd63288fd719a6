/*
 * Opens the stormfly.db SQLite file used by both content providers, and creates or upgrades its
 * two tables.
 */
package com.lannera.stormfly.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB helper for Stormfly application.
 */
public class WeatherDatabaseHelper extends SQLiteOpenHelper {
  private static final String DB_NAME = "stormfly.db";
  /**
   * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs, which drops all
   * saved conditions.
   */
  private static final int DB_VERSION = 3;
  
  public WeatherDatabaseHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    LocationTable.createTable(db);
    ConditionTable.createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Locations survive upgrades because upgradeTable changes nothing. The condition table is
    // dropped and rebuilt empty.
    LocationTable.upgradeTable(db, oldVersion, newVersion);
    ConditionTable.recreateTable(db, oldVersion, newVersion);
  }
}
