/*
 * Helpers the Robolectric tests share to drive the app as a user would. They start the home screen
 * with storage allowed, run pending main-thread work, poll for results from worker threads, read
 * row headings and tap rows of the options sheet. Rows are read from the RecyclerView's laid-out
 * children, so only rows on screen are seen.
 */
package com.torriren.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torriren.filemanager.activity.HomeActivity;
import com.torriren.filemanager.utils.Clipboard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: start the app as a user would and act on its screens.
 */
public class Screens {

  public static File storage() {
    return Environment.getExternalStorageDirectory();
  }

  /** Starts the launcher with storage access allowed and an empty clipboard (a static). */
  public static HomeActivity startHome() {
    Application application = RuntimeEnvironment.getApplication();
    shadowOf(application).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Without this reset, files or a move mode put on the clipboard by an earlier test in the same
    // process would carry over.
    Clipboard.resetClipboard();
    Intent intent = application.getPackageManager()
        .getLaunchIntentForPackage(application.getPackageName());
    // setup takes the activity through create, start and resume, so the first listing has run.
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    // Runs runnables posted to the main looper, such as the adapter swap in setFiles.
    idle();
    return activity;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Idles the main looper until work on other threads makes the condition hold. */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    // At most 250 rounds of 20 ms, about five seconds, each followed by an idle so posted results
    // reach the views.
    for (int tries = 0; tries < 250 && !condition.call(); tries++) {
      Thread.sleep(20);
      idle();
    }
    // Checked once more so a timeout fails here with the condition's last value.
    assertTrue(condition.call());
  }

  /** The headings of the rows shown, null for a row without one. */
  public static List<String> names(Activity activity, int listId) {
    List<String> names = new ArrayList<>();
    RecyclerView list = activity.findViewById(listId);
    for (int index = 0; index < list.getChildCount(); index++) {
      TextView heading = list.getChildAt(index).findViewById(R.id.heading);
      // Rows without a heading view, such as the empty-folder row, give null.
      names.add(heading == null ? null : heading.getText().toString());
    }
    return names;
  }

  public static View row(Activity activity, int listId, String name) {
    RecyclerView list = activity.findViewById(listId);
    // A name not shown gives index -1, and getChildAt then returns null.
    return list.getChildAt(names(activity, listId).indexOf(name));
  }

  /** Opens the "Options" sheet and taps one of its rows, which must be shown. */
  public static void tapSheetRow(HomeActivity activity, int id) {
    activity.findViewById(R.id.options_button).performClick();
    idle();
    // The sheet the click just opened is the latest dialog.
    View row = ShadowDialog.getLatestDialog().findViewById(id);
    assertEquals(View.VISIBLE, row.getVisibility());
    row.performClick();
    idle();
  }

  public static File write(File file, String text) throws IOException {
    // Creates missing parent folders, so nested paths such as Docs/a.txt can be written directly.
    file.getParentFile().mkdirs();
    try (FileWriter writer = new FileWriter(file)) {
      writer.write(text);
    }
    return file;
  }
}
