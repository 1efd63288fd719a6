package com.lannera.stormfly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.lannera.stormfly.R;
import com.lannera.stormfly.data.CurrentConditionProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DashClockHost;

@RunWith(RobolectricTestRunner.class)
public class StormflyDashClockExtensionTest {
  private final Context context = RuntimeEnvironment.getApplication();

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
  public void publishesTheStoredCondition() throws Exception {
    save("Chicago, IL", "0", "/no/such/icon.png");
    ExtensionData data = new DashClockHost(StormflyDashClockExtension.class)
        .update(DashClockExtension.UPDATE_REASON_INITIAL);

    assertEquals("72°", data.status());
    assertEquals("72°F - Clear", data.expandedTitle());
    assertEquals("80° - 61°\nChicago, IL", data.expandedBody());
    assertEquals(R.drawable.na, data.icon());
    assertNull(data.iconUri());
    assertEquals(Intent.ACTION_VIEW, data.clickIntent().getAction());
    assertEquals("weather Chicago, IL", data.clickIntent().getData().getFragment().substring(2));
  }

  @Test
  public void showsDashesWithoutARowAndTheIconFileWhenItExists() throws Exception {
    DashClockHost host = new DashClockHost(StormflyDashClockExtension.class);
    ExtensionData data = host.update(DashClockExtension.UPDATE_REASON_MANUAL);
    assertEquals("---", data.status());
    assertEquals("---", data.expandedTitle());
    assertEquals("---", data.expandedBody());

    File icon = new File(context.getCacheDir(), "clear-day.png");
    icon.createNewFile();
    save("Seattle, WA", "1", icon.getPath());
    data = host.update(DashClockExtension.UPDATE_REASON_CONTENT_CHANGED);
    assertEquals("72°C - Clear", data.expandedTitle());
    assertEquals(Uri.fromFile(icon), data.iconUri());
  }
}
