package com.lannera.stormfly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.lannera.stormfly.R;
import com.lannera.stormfly.data.CurrentConditionProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DashClockHost;

@RunWith(RobolectricTestRunner.class)
public class StormflyDashClockExtensionTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** The condition provider, keeping each cursor that it hands out. */
  public static class KeepingProvider extends CurrentConditionProvider {
    /**
     * Every cursor returned by query, in call order. The test reads it after the update to count
     * the queries and to check that each cursor was closed.
     */
    final List<Cursor> cursors = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
      cursors.add(cursor);
      return cursor;
    }
  }

  private void save(String location, String unit, String icon) {
    context.getSharedPreferences("com.lannera.stormfly", Context.MODE_PRIVATE).edit()
        .putString("location", location).putString("unit", unit).commit();
    ContentValues values = new ContentValues();
    values.put("current_temp", 72);
    values.put("max_temp", 80);
    values.put("min_temp", 61);
    values.put("current_condition", "Clear");
    values.put("sunrise_time", 1L);
    values.put("sunset_time", 2L);
    values.put("src_icon", icon);
    values.put("last_updated", 3L);
    context.getContentResolver().insert(CurrentConditionProvider.CONTENT_URI, values);
  }

  @Test
  public void publishesTheStoredConditionAndClosesItsCursors() throws Exception {
    // Registers the recording provider under the condition authority before anything is inserted
    // or queried.
    KeepingProvider provider = Robolectric.setupContentProvider(KeepingProvider.class, "com.lannera.stormfly.data.condition");
    // Unit "0" is expected to render as °F, and the icon path points at no file.
    save("Chicago, IL", "0", "/no/such/icon.png");
    ExtensionData data = new DashClockHost(StormflyDashClockExtension.class)
        .update(DashClockExtension.UPDATE_REASON_INITIAL);

    assertEquals("72°", data.status());
    assertEquals("72°F - Clear", data.expandedTitle());
    // The body is max, a dash, min, then a newline and the stored location, so 80 and 61 give "80°
    // - 61°\nChicago, IL".
    assertEquals("80° - 61°\nChicago, IL", data.expandedBody());
    // A missing icon file falls back to the bundled na drawable and gives no icon URI.
    assertEquals(R.drawable.na, data.icon());
    assertNull(data.iconUri());
    assertEquals(Intent.ACTION_VIEW, data.clickIntent().getAction());
    // Only the part of the fragment after its first two characters is compared.
    assertEquals("weather Chicago, IL", data.clickIntent().getData().getFragment().substring(2));
    // One update is expected to make exactly two queries, and both cursors must be closed by the
    // time update returns.
    assertEquals(2, provider.cursors.size());
    for (Cursor cursor : provider.cursors) {
      assertTrue(cursor.isClosed());
    }
  }

  @Test
  public void showsDashesWithoutARowAndTheIconFileWhenItExists() throws Exception {
    DashClockHost host = new DashClockHost(StormflyDashClockExtension.class);
    // Nothing has been saved in this test yet, so every field shows three dashes.
    ExtensionData data = host.update(DashClockExtension.UPDATE_REASON_MANUAL);
    assertEquals("---", data.status());
    assertEquals("---", data.expandedTitle());
    assertEquals("---", data.expandedBody());

    File icon = new File(context.getCacheDir(), "clear-day.png");
    // An empty file is enough, because only the file's existence is expected to switch the icon to
    // a URI.
    icon.createNewFile();
    // Unit "1" is expected to render as °C.
    save("Seattle, WA", "1", icon.getPath());
    // The same host is reused, so a content-changed update must pick up the preferences and row
    // saved after the first update.
    data = host.update(DashClockExtension.UPDATE_REASON_CONTENT_CHANGED);
    assertEquals("72°C - Clear", data.expandedTitle());
    assertEquals(Uri.fromFile(icon), data.iconUri());
  }
}
