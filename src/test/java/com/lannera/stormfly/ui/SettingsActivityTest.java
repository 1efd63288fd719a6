/*
 * Drives SettingsActivity with Robolectric and the local ForecastServer. Preferences are clicked
 * through the root adapter, dialogs are taken from ShadowDialog, and results are read back from
 * WeatherRepository and the shared preferences. The tests cover the suggestions, unit choices and
 * hourly alarm, typing a known or new name, the error dialog for names that cannot be found, the
 * locate button, and the order of the About screen's slide-ins.
 */
package com.lannera.stormfly.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.lannera.stormfly.R;
import com.lannera.stormfly.data.WeatherRepository;
import com.lannera.stormfly.preference.LocationPreference;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;
import stubs.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  private ForecastServer server;
  private SettingsActivity activity;
  private WeatherRepository repository;
  private LocationPreference location;

  @Before
  public void setUp() throws Exception {
    server = ForecastServer.start();
    AndroidHost.start();
    // This first activity only supplies a Context for the repository; Home is saved before the
    // second one is built, so its onCreate offers Home as a suggestion.
    activity = Robolectric.buildActivity(SettingsActivity.class).create().get();
    repository = new WeatherRepository(activity);
    repository.saveLocation(new com.lannera.stormfly.data.Location(null)
        .setDescription("Home").setLat(41.88).setLng(-87.63));
    activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    location = (LocationPreference) activity.findPreference("location");
  }

  @After
  public void tearDown() {
    server.close();
  }

  private void click(Preference preference) {
    // The click goes through the screen's onItemClick at the preference's adapter position, as a
    // tap on the list would.
    for (int i = 0; i < activity.getPreferenceScreen().getRootAdapter().getCount(); i++) {
      if (activity.getPreferenceScreen().getRootAdapter().getItem(i) == preference) {
        activity.getPreferenceScreen().onItemClick(null, null, i, 0);
      }
    }
    // Idling the main looper lets the dialog or activity start caused by the click finish.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String enter(String name) throws Exception {
    click(location);
    location.getEditText().setText(name);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AndroidHost.settle();
    return activity.getSharedPreferences("com.lannera.stormfly", Context.MODE_PRIVATE).getString("location", null);
  }

  @Test
  public void settingsScreenOffersSavedNamesAndUnitsAndSchedulesTheUpdate() {
    click(location);
    AutoCompleteTextView field = (AutoCompleteTextView) location.getEditText();
    // Exactly one suggestion, the Home row saved in setUp.
    assertEquals(1, field.getAdapter().getCount());
    assertEquals("Home", field.getAdapter().getItem(0));
    ListPreference unit = (ListPreference) activity.findPreference("unit");
    assertArrayEquals(new CharSequence[] {"Fahrenheit", "Celsius"}, unit.getEntries());
    // Entry values are the TemperatureUnit ordinals as text, the form UpdateWeatherService parses.
    assertArrayEquals(new CharSequence[] {"0", "1"}, unit.getEntryValues());
    AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
  }

  @Test
  public void typedNameIsKeptOrGeocodedAndSaved() throws Exception {
    assertEquals("Home", enter("Home"));
    // A name with no saved row is geocoded and saved under that name.
    assertEquals("Seattle", enter("Seattle"));
    assertEquals(47.6036, repository.findLocation("Seattle").getLat(), 1e-6);
    assertEquals("Seattle", location.getSummary());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void unknownOrEmptyNameOrNoNetworkShowsTheErrorAndReopensTheDialog() throws Exception {
    // Three failing inputs: a place that cannot be found, an empty name, and a real name with no
    // active network.
    for (String name : new String[] {"Atlantis", "", "Seattle"}) {
      if (name.equals("Seattle")) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      }
      enter(name);
      AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals("Error", shadowOf(error).getTitle().toString());
      assertEquals("Unable to find that location", shadowOf(error).getMessage().toString());
      error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // Dismissing the error reopens the location dialog itself rather than a new one, so the name
      // can be retried.
      Dialog reopened = ShadowDialog.getLatestDialog();
      assertNotSame(error, reopened);
      assertTrue(reopened.isShowing());
      assertSame(location.getDialog(), reopened);
      reopened.dismiss();
    }
    assertTrue(!repository.findLocation("Atlantis").isFound());
    assertTrue(!repository.findLocation("Seattle").isFound());
  }

  @Test
  public void locateButtonFindsTheDeviceLocation() throws Exception {
    click(location);
    View dialog = location.getDialog().getWindow().getDecorView();
    dialog.findViewById(R.id.locate).performClick();
    // Locate hides the button and shows the progress until the fix arrives.
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.locate).getVisibility());

    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(39.74);
    fix.setLongitude(-104.99);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    AndroidHost.settle();

    // The fix resolves to Denver and a refresh runs; onRefresh then restores the button and fills
    // the field.
    assertEquals(View.GONE, dialog.findViewById(R.id.progress).getVisibility());
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.locate).getVisibility());
    assertEquals("Denver, CO", location.getEditText().getText().toString());
    assertEquals(64, repository.getCurrentCondition().getCurrentTemp());
  }

  /** Lets the main thread run frame by frame, as the display would. */
  private static void frames(long millis) {
    // Steps of 16 ms, about one 60 Hz frame; the last step can pass millis by up to 15 ms, so
    // frames(350) runs 22 steps, or 352 ms.
    for (long t = 0; t < millis; t += 16) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
  }

  @Test
  public void aboutSlidesTheHeaderInThenTheSideView() {
    click(activity.findPreference("about"));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // With the choreographer paused, frame callbacks run only as frames() advances the clock.
    ShadowChoreographer.setPaused(true);
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    frames(350);
    // At about 352 ms the header still sits a full height above its place.
    assertEquals(-about.headerView.getHeight(), about.headerView.getTranslationY(), 0.01f);
    assertTrue(about.sideView.getTranslationX() > 0);
    frames(450);
    // At about 816 ms in total the header has arrived, but the side view is still off to the
    // right.
    assertEquals(0f, about.headerView.getTranslationY(), 0.01f);
    assertTrue(about.sideView.getTranslationX() > 0);
    frames(550);
    // By about 1376 ms the side view has arrived too, after the header.
    assertEquals(0f, about.sideView.getTranslationX(), 0.01f);
  }
}
