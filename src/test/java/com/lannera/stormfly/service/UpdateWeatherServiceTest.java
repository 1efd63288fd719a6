/*
 * Runs UpdateWeatherService through its update broadcast against the local ForecastServer,
 * collecting every TimedFlag posted on the shared bus. Each refresh writes the location name and
 * unit into the preferences the service reads, sends the broadcast and waits for the work to
 * settle. The tests cover a stored forecast in both units, an unknown name that shows a toast and
 * stores nothing, and fetches that fail and leave the stored row alone.
 */
package com.lannera.stormfly.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lannera.stormfly.R;
import com.lannera.stormfly.data.CurrentCondition;
import com.lannera.stormfly.data.Location;
import com.lannera.stormfly.data.WeatherRepository;
import com.lannera.stormfly.logging.BusHolder;
import com.lannera.stormfly.logging.tuple.TimedFlag;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AndroidHost;
import stubs.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateWeatherServiceTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final WeatherRepository repository = new WeatherRepository(context);
  private final List<TimedFlag> flags = new ArrayList<>();
  private ForecastServer server;

  @Before
  public void setUp() throws Exception {
    server = ForecastServer.start();
    AndroidHost.start();
    // Registered before any refresh so no flag is missed; tearDown unregisters so the static bus
    // holds no old test object between runs.
    BusHolder.getBus().register(this);
  }

  @After
  public void tearDown() {
    BusHolder.getBus().unregister(this);
    server.close();
  }

  @Subscribe
  public void onRefresh(TimedFlag flag) {
    flags.add(flag);
  }

  private void refresh(String location, String unit) throws Exception {
    // commit writes synchronously, so the service sees the new values when the broadcast arrives.
    context.getSharedPreferences("com.lannera.stormfly", Context.MODE_PRIVATE).edit()
        .putString("location", location).putString("unit", unit).commit();
    context.sendBroadcast(new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"));
    AndroidHost.settle();
  }

  @Test
  public void refreshStoresTheForecastForTheSavedLocation() throws Exception {
    repository.saveLocation(new Location(null).setDescription("Home").setLat(41.88).setLng(-87.63));
    // Unit "1" selects the second TemperatureUnit constant, and the values below are what
    // ForecastServer returns for it.
    refresh("Home", "1");

    CurrentCondition condition = repository.getCurrentCondition();
    assertEquals(22, condition.getCurrentTemp());
    assertEquals(27, condition.getMaxTemp());
    assertEquals(16, condition.getMinTemp());
    assertEquals("Clear", condition.getCurrentCondition());
    // 11:15 to 00:25 UTC, in milliseconds
    assertEquals((13 * 3600 + 10 * 60) * 1000L, condition.getSunsetTime() - condition.getSunriseTime());
    // One enabled flag per stored forecast, carrying the same time the service saved as
    // last_updated.
    assertEquals(1, flags.size());
    assertTrue(flags.get(0).enabled);
    assertEquals(condition.getLastUpdated(), flags.get(0).timestamp);

    refresh("Home", "0");
    assertEquals(72, repository.getCurrentCondition().getCurrentTemp());
  }

  @Test
  public void unknownLocationShowsTheToastAndStoresNothing() throws Exception {
    refresh("Nowhere", "0");
    TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
    assertEquals("Location not set", text.getText().toString());
    assertFalse(repository.getCurrentCondition().isFound());
    assertTrue(flags.isEmpty());
  }

  @Test
  public void failedForecastKeepsTheStoredCondition() throws Exception {
    repository.saveLocation(new Location(null).setDescription("Home").setLat(41.88).setLng(-87.63));
    repository.saveLocation(new Location(null).setDescription("Sea").setLat(0).setLng(-140));
    refresh("Home", "0");
    long stored = repository.getCurrentCondition().getLastUpdated();

    // The Sea forecast stores nothing, as the checks below show by finding the earlier Home row
    // unchanged.
    refresh("Sea", "0");
    // With the server closed the fetch fails, so this Celsius refresh leaves 72 and the old
    // timestamp.
    server.close();
    refresh("Home", "1");
    assertEquals(72, repository.getCurrentCondition().getCurrentTemp());
    assertEquals(stored, repository.getCurrentCondition().getLastUpdated());
    // Only the first refresh posted a flag; neither failed one did.
    assertEquals(1, flags.size());
  }
}
