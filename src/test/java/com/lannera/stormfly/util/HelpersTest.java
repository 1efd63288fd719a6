/*
 * Checks small helpers under Robolectric: where the cache directories go with and without external
 * storage, the bitmap sample size, slug text, temperature unit symbols, and the custom toast's
 * text and duration.
 */
package com.lannera.stormfly.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.stormfly.R;
import com.lannera.stormfly.forecast.TemperatureUnit;
import com.lannera.stormfly.storage.CacheDirectories;
import com.lannera.stormfly.ui.ToastFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void cacheDirectoriesAreMadeUnderTheCacheRoot() {
    File walls = CacheDirectories.getWallpaperDirectory(context);
    File icons = CacheDirectories.getIconDirectory(context);
    assertEquals("walls", walls.getName());
    assertEquals("icons", icons.getName());
    assertEquals(walls.getParentFile(), icons.getParentFile());
    // Both getters create their directory, since nothing in this test creates it.
    assertTrue(walls.isDirectory() && icons.isDirectory());

    // With external storage unmounted and removable, the icon directory must fall back under the
    // app's internal cache dir.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
    assertEquals(context.getCacheDir(), CacheDirectories.getIconDirectory(context).getParentFile());
  }

  @Test
  public void sampleSizeSlugUnitAndToast() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.outWidth = 4000;
    options.outHeight = 3000;
    // Scaling 4000x3000 to at least 1000x1000 expects 3, the smaller of the ratios 4000/1000=4 and
    // 3000/1000=3. Dividing by 3 gives 1333x1000, so neither side drops below the request.
    assertEquals(3, BitmapSampler.calculateInSampleSize(options, 1000, 1000));
    // A request equal to the image size needs no downsampling, so the result is 1.
    assertEquals(1, BitmapSampler.calculateInSampleSize(options, 4000, 3000));

    // The text is lowercased and the space becomes an underscore.
    assertEquals("new_york", StringUtils.toSlug("New York"));
    assertNull(StringUtils.toSlug(null));
    assertEquals("F", TemperatureUnit.FAHRENHEIT.getSymbol());
    assertEquals("C", TemperatureUnit.CELSIUS.getSymbol());

    Toast toast = ToastFactory.makeToast(context, R.string.error_location_not_set, Toast.LENGTH_SHORT);
    // The toast's view holds a TextView with id text that shows the string resource.
    assertEquals("Location not set", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
    assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
  }
}
