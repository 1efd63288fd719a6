/*
 * Drives LocationUpdateReceiver end to end. A last-known network fix is set, the locate broadcast
 * is sent with its provider name, and the location name written to the shared preferences is read
 * back. A fix close enough to a saved location selects it, while one farther away is
 * reverse-geocoded and saved as a new location.
 */
package com.lannera.stormfly.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.lannera.stormfly.data.WeatherRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AndroidHost;
import stubs.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateReceiverTest {
  private final Application context = RuntimeEnvironment.getApplication();
  private final WeatherRepository repository = new WeatherRepository(context);

  /**
   * Sends the same broadcast that SettingsActivity.onLocate asks for and returns the stored
   * location name, or null if none was written.
   */
  private String deviceAt(double lat, double lng) throws Exception {
    Location fix = new Location(LocationManager.NETWORK_PROVIDER);
    fix.setLatitude(lat);
    fix.setLongitude(lng);
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    AndroidHost.start();
    context.sendBroadcast(new Intent(LocationUpdateReceiver.LOCATION_CHANGED_ACTION)
        .putExtra("provider", LocationManager.NETWORK_PROVIDER));
    AndroidHost.settle();
    return context.getSharedPreferences("com.lannera.stormfly", Context.MODE_PRIVATE).getString("location", null);
  }

  @Test
  public void fixNearASavedLocationSelectsItElseTheGeocodedPlaceIsSaved() throws Exception {
    // The refresh that the receiver sets off asks this machine, where no server answers.
    ForecastServer.start().close();
    repository.saveLocation(new com.lannera.stormfly.data.Location(null)
        .setDescription("Home").setLat(41.88).setLng(-87.63));
    // about 2.9 km from Home
    assertEquals("Home", deviceAt(41.906, -87.63));
    // Selecting Home must not also save a geocoded row.
    assertFalse(repository.findLocation("Chicago, IL").isFound());

    // about 3.3 km from Home: reverse-geocoded and saved at the fix
    assertEquals("Chicago, IL", deviceAt(41.91, -87.63));
    assertEquals(41.91, repository.findLocation("Chicago, IL").getLat(), 1e-9);

    // Four intents for two fixes, the last being the weather update request.
    assertEquals(4, shadowOf(context).getBroadcastIntents().size());
    assertEquals("com.lannera.stormfly.ACTION_UPDATE_WEATHER", shadowOf(context).getBroadcastIntents().get(3).getAction());
  }
}
