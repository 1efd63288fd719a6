/*
 * Tests LocationProvider both through WeatherRepository and through raw resolver calls on item and
 * directory URIs. One test walks a location through save, find, type lookup, update, query and
 * delete. The other checks that a repeated description is refused and how an unknown path is
 * handled.
 */
package com.lannera.stormfly.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
  private final WeatherRepository repository = new WeatherRepository(RuntimeEnvironment.getApplication());

  @Test
  public void savesFindsUpdatesAndDeletesLocations() {
    // A Location built from a null cursor and filled by the setters is saved; the returned row id
    // is used to build its item URI.
    int id = repository.saveLocation(new Location(null).setDescription("O'Hare").setLat(41.97).setLng(-87.9));
    Location found = repository.findLocation("O'Hare");
    assertTrue(found.isFound());
    assertEquals(41.97, found.getLat(), 1e-9);
    // A name that was never saved gives a not-found record, not null.
    assertFalse(repository.findLocation("Midway").isFound());

    // The item URI is the base with the row id appended, so id 3 gives base/3.
    Uri item = ContentUris.withAppendedId(LocationProvider.CONTENT_URI_BASE, id);
    assertEquals("com.spidferfly.stormfly.item.location", resolver.getType(item));
    assertEquals("com.spidferfly.stormfly.collection.location", resolver.getType(LocationProvider.CONTENT_URI));
    ContentValues values = new ContentValues();
    values.put("description", "Chicago O'Hare");
    assertEquals(1, resolver.update(item, values, null, null));
    try (Cursor cursor = resolver.query(item, null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("Chicago O'Hare", cursor.getString(cursor.getColumnIndex("description")));
    }
    // The selection is applied as well: this row's lat is 41.97, which fails lat < 0, so nothing
    // is deleted.
    assertEquals(0, resolver.delete(item, "lat < 0", null));
    assertEquals(1, resolver.delete(item, null, null));
    assertFalse(repository.findLocation("Chicago O'Hare").isFound());
  }

  @Test
  public void refusesDuplicatesAndUnknownUris() {
    repository.saveLocation(new Location(null).setDescription("Denver").setLat(39.7).setLng(-105));
    // Saving the same description again throws SQLException, so descriptions must be unique.
    assertThrows(SQLException.class,
        () -> repository.saveLocation(new Location(null).setDescription("Denver").setLat(1).setLng(2)));

    Uri unknown = Uri.parse("content://com.lannera.stormfly.data.location/place");
    assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
    assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
    // As coded, a query on an unknown URI reads the whole table.
    try (Cursor cursor = resolver.query(unknown, null, null, null, null)) {
      // A count of 1 is the single Denver row; the refused duplicate added nothing.
      assertEquals(1, cursor.getCount());
    }
  }
}
