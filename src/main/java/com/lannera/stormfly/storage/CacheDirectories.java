/*
 * Resolves the app's cache root, external when available and otherwise internal, and returns named
 * subdirectories under it for wallpapers and icons, creating them on first use. Version checks use
 * the platform call where it exists and fall back to a built path or a fixed answer on older
 * releases.
 */
package com.lannera.stormfly.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lannera.stormfly.util.VersionUtils;

import java.io.File;

/**
 * Helpers for getting/creating application cache directories.
 */
public class CacheDirectories {
  public static File getWallpaperDirectory(Context context) {
    String cacheRoot = getCacheRoot(context);
    // Created on the first call if it does not yet exist; later calls return the same path.
    final File result = new File(cacheRoot, "walls");
    if (!result.exists()) {
      result.mkdirs();
    }
    return result;
  }

  public static File getIconDirectory(Context context) {
    String cacheRoot = getCacheRoot(context);
    final File result = new File(cacheRoot, "icons");
    if (!result.exists()) {
      result.mkdirs();
    }
    return result;
  }

  /**
   * The external cache is chosen when media is mounted or the storage cannot be removed. Below
   * API 9 the storage counts as removable, so there it is chosen only when mounted.
   */
  private static String getCacheRoot(Context context) {
    String cacheRoot;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
      !isStorageRemovable()) {
      cacheRoot = getExternalCacheRoot(context).getPath();
    } else {
      cacheRoot = context.getCacheDir().getPath();
    }
    return cacheRoot;
  }

  @TargetApi(Build.VERSION_CODES.FROYO)
  private static File getExternalCacheRoot(Context context) {
    File result;
    if (VersionUtils.hasFroyo()) {
      result = context.getExternalCacheDir();
    } else {
      // Before API 8 there is no getExternalCacheDir, so the same layout is built by hand:
      // <external root>/Android/data/<package>/cache/.
      String cacheRoot = "/Android/data/" + context.getPackageName() + "/cache/";
      result = new File(Environment.getExternalStorageDirectory().getPath() + cacheRoot);
    }
    if (!result.exists()) {
      result.mkdirs();
    }
    return result;
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  private static boolean isStorageRemovable() {
    // Before API 9 the platform cannot be asked, so the storage is taken as removable.
    boolean result = true;
    if (VersionUtils.hasGingerbread()) {
      result = Environment.isExternalStorageRemovable();
    }
    return result;
  }
}
