/*
 * Creates the single SQLite table that holds current-condition rows and, on upgrade, drops and
 * rebuilds it.
 */
package com.lannera.stormfly.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * DB operations for current conditions.
 */
public class ConditionTable {
  public static void createTable(SQLiteDatabase db) {
    // src_wallpaper and src_icon are the only columns that may hold null. Every other insert must
    // supply a value.
    db.execSQL("CREATE TABLE IF NOT EXISTS condition(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "current_temp INTEGER NOT NULL," +
        "max_temp INTEGER NOT NULL," +
        "min_temp INTEGER NOT NULL," +
        "current_condition TEXT NOT NULL," +
        "sunrise_time INTEGER NOT NULL," +
        "sunset_time INTEGER NOT NULL," +
        "src_wallpaper TEXT," +
        "src_icon TEXT," +
        "last_updated INTEGER NOT NULL);");
  }

  public static void recreateTable(SQLiteDatabase db, int currentVersion, int newVersion) {
    // Every stored condition is lost here. The version arguments are not read, so any version
    // change gives the same result.
    db.execSQL("DROP TABLE IF EXISTS condition");
    createTable(db);
  }
}
