/*
 * Robolectric tests for the home options sheet of HomeActivity. Each test writes files under the
 * test storage, starts the home screen and taps one sheet row. It then checks the listed rows, the
 * intent that was started, the files on disk or the clipboard. Clipboard is filled through its
 * static methods before the tap, so the sheet acts on content the test chose. Listings are
 * compared as exact ordered name lists, so any extra or missing row fails.
 */
package com.torriren.filemanager.views;

import static com.torriren.filemanager.Screens.idle;
import static com.torriren.filemanager.Screens.names;
import static com.torriren.filemanager.Screens.row;
import static com.torriren.filemanager.Screens.startHome;
import static com.torriren.filemanager.Screens.storage;
import static com.torriren.filemanager.Screens.tapSheetRow;
import static com.torriren.filemanager.Screens.waitFor;
import static com.torriren.filemanager.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.torriren.filemanager.R;
import com.torriren.filemanager.activity.HomeActivity;
import com.torriren.filemanager.activity.SearchActivity;
import com.torriren.filemanager.utils.Clipboard;
import com.torriren.filemanager.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeOptionsTest {

  @Test
  public void downloadsThenHomeShowTheirFolders() throws Exception {
    // Downloads gets only d.txt and the storage root only notes.txt, so each one-name listing
    // proves which folder the row opened.
    write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "d.txt"), "d");
    write(new File(storage(), "notes.txt"), "n");
    HomeActivity activity = startHome();

    tapSheetRow(activity, R.id.home_dialog_downloads);
    assertEquals(Collections.singletonList("d.txt"), names(activity, R.id.file_list));
    assertEquals("Download", ((TextView) activity.findViewById(R.id.folder_name)).getText());

    tapSheetRow(activity, R.id.home_dialog_home);
    assertEquals(Collections.singletonList("notes.txt"), names(activity, R.id.file_list));
  }

  @Test
  public void sdCardRowShowsOnlyWhenACardIsFound() throws Exception {
    // The build points SECONDARY_STORAGE at a folder that only this test makes.
    File card = new File(System.getenv("SECONDARY_STORAGE"));
    // Removed first, so the sheet is built while no card folder exists, whatever an earlier run
    // left behind.
    FileUtils.deleteRecursively(card);
    HomeActivity activity = startHome();
    // The sheet is opened by hand so the row's visibility can be read without tapping the row, and
    // it is dismissed before the card folder is written.
    activity.findViewById(R.id.options_button).performClick();
    idle();
    assertEquals(View.GONE,
        ShadowDialog.getLatestDialog().findViewById(R.id.home_dialog_sdcard).getVisibility());
    ShadowDialog.getLatestDialog().dismiss();

    try {
      write(new File(card, "card.txt"), "c");
      tapSheetRow(activity, R.id.home_dialog_sdcard);
      assertEquals(Collections.singletonList("card.txt"), names(activity, R.id.file_list));
    } finally {
      FileUtils.deleteRecursively(card);
    }
  }

  @Test
  public void favouritesListsTheStandardFoldersThatExist() throws Exception {
    // DCIM holds a file, Music is empty and Other is no standard folder, so the expected list of
    // DCIM and Music shows that an empty standard folder counts and any other folder is left out.
    write(new File(storage(), "DCIM/shot.jpg"), "j");
    new File(storage(), "Music").mkdir();
    new File(storage(), "Other").mkdir();
    HomeActivity activity = startHome();

    tapSheetRow(activity, R.id.home_dialog_favourites);
    assertEquals(Arrays.asList("DCIM", "Music"), names(activity, R.id.file_list));

    // Tapping a favourite opens that folder, whose only entry is shot.jpg.
    row(activity, R.id.file_list, "DCIM").performClick();
    idle();
    assertEquals(Collections.singletonList("shot.jpg"), names(activity, R.id.file_list));
  }

  @Test
  public void photosOpensSearchForImagesOnly() throws Exception {
    write(new File(storage(), "DCIM/shot.jpg"), "j");
    write(new File(storage(), "notes.txt"), "n");
    HomeActivity activity = startHome();

    tapSheetRow(activity, R.id.home_dialog_photos);
    // Robolectric records the started intent instead of launching it, so the test builds
    // SearchActivity from that intent itself.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("IMAGE", intent.getStringExtra(SearchActivity.DEFAULT_FILE_TYPE));

    final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    // Storage also holds notes.txt, so a result of only shot.jpg shows the IMAGE filter at work.
    waitFor(() -> names(search, R.id.search_result).equals(Collections.singletonList("shot.jpg")));
  }

  @Test
  public void pasteLeavesAFileAlreadyInTheOpenFolderAndAFolderOpenedInsideItAsTheyAre()
      throws Exception {
    // First case: a cut file pasted into the folder it already sits in must keep its content.
    File notes = write(new File(storage(), "notes.txt"), "keep");
    File inner = write(new File(storage(), "Docs/sub/a.txt"), "kept");
    HomeActivity activity = startHome();
    Clipboard.addFilesToClipboard(Collections.singleton(notes));
    Clipboard.setMode(Clipboard.Mode.MOVE);

    tapSheetRow(activity, R.id.home_dialog_clipboard);

    assertEquals("keep", new String(Files.readAllBytes(notes.toPath())));

    // Second case: Docs is cut and pasted while Docs/sub, a folder inside it, is open, and
    // Docs/sub/a.txt must stay in place.
    Clipboard.addFilesToClipboard(Collections.singleton(new File(storage(), "Docs")));
    Clipboard.setMode(Clipboard.Mode.MOVE);
    activity.setFiles(inner.getParentFile());
    tapSheetRow(activity, R.id.home_dialog_clipboard);

    assertEquals("kept", new String(Files.readAllBytes(inner.toPath())));
  }

  @Test
  public void clearClipboardEmptiesItAndUndimsCutRows() throws Exception {
    File notes = write(new File(storage(), "notes.txt"), "n");
    HomeActivity activity = startHome();
    Clipboard.addFilesToClipboard(Collections.singleton(notes));
    Clipboard.setMode(Clipboard.Mode.MOVE);
    // Reloads the listing so the row is drawn with the clipboard in MOVE mode, which dims it to
    // half alpha.
    activity.onHomeClick();
    idle();
    assertEquals(0.5f, row(activity, R.id.file_list, "notes.txt").getAlpha(), 0);

    tapSheetRow(activity, R.id.home_dialog_clear_clipboard);

    assertFalse(Clipboard.hasClipboardContent());
    // After clearing, the same row is back to full alpha; a delta of 0 makes both checks exact.
    assertEquals(1.0f, row(activity, R.id.file_list, "notes.txt").getAlpha(), 0);
  }
}
