/*
 * Exercises CurrentConditionProvider through the content resolver and WeatherRepository. The
 * condition is one row that is inserted once and then updated, and only the directory URI is
 * accepted. The last test writes a version-2 database file by hand and then opens it through the
 * repository so the upgrade path runs.
 */
package com.lannera.stormfly.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentConditionProviderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ContentResolver resolver = context.getContentResolver();

  /**
   * Builds a full row with the chosen current temperature; the other values are fixed so single
   * columns can be checked.
   */
  static ContentValues condition(int temp) {
    ContentValues values = new ContentValues();
    values.put("current_temp", temp);
    values.put("max_temp", 80);
    values.put("min_temp", 61);
    values.put("current_condition", "Clear");
    values.put("sunrise_time", 1000L);
    values.put("sunset_time", 2000L);
    values.put("src_wallpaper", "/walls/clear.jpg");
    values.put("last_updated", 3000L);
    return values;
  }

  @Test
  public void readsAndUpdatesTheCondition() {
    WeatherRepository repository = new WeatherRepository(context);
    assertFalse(repository.getCurrentCondition().isFound());
    // Updating the empty table matches no row and returns 0, the case in which
    // UpdateWeatherService inserts instead.
    assertEquals(0, resolver.update(CurrentConditionProvider.CONTENT_URI, condition(70), null, null));
    resolver.insert(CurrentConditionProvider.CONTENT_URI, condition(72));

    CurrentCondition current = repository.getCurrentCondition();
    assertEquals(72, current.getCurrentTemp());
    assertEquals("/walls/clear.jpg", current.getWallpaperUri().getPath());
    // condition() writes no icon value, so no icon Uri comes back.
    assertEquals(null, current.getIconUri());
    assertEquals(1, repository.saveCondition(current.setCurrentTemp(75).setMaxTemp(85)));
    assertEquals(75, repository.getCurrentCondition().getCurrentTemp());
    assertEquals(85, repository.getCurrentCondition().getMaxTemp());
    assertEquals("com.spidferfly.stormfly.item.condition", resolver.getType(CurrentConditionProvider.CONTENT_URI));
  }

  @Test
  public void refusesUrisOtherThanTheDirectory() {
    // An item URI ending in an id is refused by every operation.
    Uri item = Uri.parse("content://com.lannera.stormfly.data.condition/condition/1");
    assertThrows(IllegalArgumentException.class, () -> resolver.query(item, null, null, null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.insert(item, condition(1)));
    assertThrows(IllegalArgumentException.class, () -> resolver.update(item, condition(1), null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.delete(item, null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.getType(item));
  }

  @Test
  public void upgradeFromVersion2RecreatesConditionAndKeepsLocations() {
    // Written with SQLiteDatabase under the provider's file name before any provider opens it.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("stormfly.db"), null);
    LocationTable.createTable(old);
    // This old condition table lacks last_updated, so finding that column later shows the table
    // was rebuilt.
    old.execSQL("CREATE TABLE condition(_id INTEGER PRIMARY KEY, current_temp INTEGER)");
    old.execSQL("INSERT INTO location(description, lat, lng) VALUES ('Seattle', 47.6, -122.3)");
    old.execSQL("INSERT INTO condition(current_temp) VALUES (50)");
    old.setVersion(2);
    old.close();

    // Opening through the repository runs the upgrade; finding Seattle shows the location rows
    // survive it.
    assertTrue(new WeatherRepository(context).findLocation("Seattle").isFound());
    try (Cursor cursor = resolver.query(CurrentConditionProvider.CONTENT_URI, null, null, null, null)) {
      // No rows, so the old condition row was dropped along with its table.
      assertEquals(0, cursor.getCount());
      assertTrue(cursor.getColumnIndex("last_updated") >= 0);
    }
  }
}
