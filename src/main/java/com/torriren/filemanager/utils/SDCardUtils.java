/*
 * Looks for a secondary storage folder by trying four sources in turn and returning the first hit:
 * the /storage listing, a fixed list of known paths, the SECONDARY_STORAGE or
 * EXTERNAL_SDCARD_STORAGE environment variable, and the app's external files folders from
 * ContextCompat. Each stage swallows its own errors, so a failure falls through to the next stage,
 * and null means nothing was found. A SimpleProfiler marks the start of each stage.
 */
package com.torriren.filemanager.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.github.bijoysingh.starter.util.SimpleProfiler;
import com.github.bijoysingh.starter.util.TextUtils;

import java.io.File;

public abstract class SDCardUtils {

  /**
   * Checked in this order; the first path that exists as a folder is returned, with no readability
   * or mount check.
   */
  private static final String[] SDCARD_PATHS = {"/storage/extsdcard",
      "/storage/sdcard0/external_sdcard",
      "/mnt/extsdcard",
      "/mnt/external_sd",
      "/mnt/ext_sd",
      "/mnt/external",
      "/mnt/extSdCard",
      "/mnt/emmc",
      "/mnt/media_rw/sdcard1",
      "/removable/microsd" ,
      "/storage/external_SD",
      "/storage/ext_sd",
      "/storage/removable/sdcard1",
      "/data/sdext",
      "/data/sdext2",
      "/data/sdext3",
      "/data/sdext4",
      "/mnt/sdcard/external_sd",
      "/storage/sdcard1",
      "/storage/microsd",
  };


  @Nullable
  public static File getDirectory(Context context) {
    // The primary storage path, used to exclude it in every stage except the fixed-path list.
    String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    SimpleProfiler profiler = new SimpleProfiler.Builder()
        .setTag("SD Card")
        .build();
    profiler.start();

    profiler.capture("Storage Folder");
    // If listFiles returns null, the loop throws and the catch moves on to the next stage.
    try {
      File storageFolder = new File("/storage/");
      // Takes the first readable, mounted storage volume other than primary storage; from KitKat
      // on, entries that are no volume, such as the self-link folder, are skipped. When several
      // qualify, the listing order decides.
      for (File file : storageFolder.listFiles()) {
        if (file.getAbsolutePath().equalsIgnoreCase(internalStoragePath)) {
          continue;
        }

        String state = EnvironmentCompat.getStorageState(file);
        if (file.isDirectory() && file.canRead()
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
            || Environment.MEDIA_MOUNTED.equals(state)
            || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
          return file;
        }
      }
    } catch (Exception e) {
      // Ignore
    }

    // Look for sd card path
    profiler.capture("SD Card Paths");
    for (String path : SDCARD_PATHS) {
      try {
        File file = new File(path);

        if (file.exists() && file.isDirectory()) {
          return file;
        }
      } catch (Exception e) {
        // Do nothing
      }
    }

    // Get System Variables
    profiler.capture("System Environment");
    try {

      // EXTERNAL_SDCARD_STORAGE is read only when SECONDARY_STORAGE is unset or empty.
      String strSDCardPath = System.getenv("SECONDARY_STORAGE");
      if (TextUtils.isNullOrEmpty(strSDCardPath)) {
        strSDCardPath = System.getenv("EXTERNAL_SDCARD_STORAGE");
      }

      // The primary path is excluded only when it equals the whole value, before any trimming.
      if (!TextUtils.isNullOrEmpty(strSDCardPath)
          && !strSDCardPath.equalsIgnoreCase(internalStoragePath)) {
        // The value may hold several paths joined by colons, and only the first is kept:
        // "/storage/sdcard1:/storage/usb" gives "/storage/sdcard1".
        if (strSDCardPath.contains(":")) {
          strSDCardPath = strSDCardPath.substring(0, strSDCardPath.indexOf(":"));
        }

        File path = new File(strSDCardPath);
        if (path.exists()) {
          return path;
        }
      }
    } catch (Exception e) {
      // Do nothing
    }

    // Global Compat
    profiler.capture("Context Compat");
    try {
      // Gives one app-specific folder per storage volume; a null entry would throw and end this
      // stage.
      File[] files = ContextCompat.getExternalFilesDirs(context, null);
      for (File file : files) {
        // Skips any folder whose path contains the primary path, which drops the app's own folder
        // on primary storage.
        if (file.getAbsolutePath().equalsIgnoreCase(internalStoragePath) ||
            file.getAbsolutePath().toLowerCase().contains(internalStoragePath.toLowerCase())) {
          continue;
        }

        // files.length > 1 requires at least two volumes; what is returned is the app-specific
        // folder, not the card's root.
        if (file.isDirectory() && file.canRead() && files.length > 1) {
          return file;
        }
      }
    } catch (Exception e) {
      // Do nothing
    }

    return null;
  }
}
