/*
 * Robolectric tests for the sheet of actions on selected rows in HomeActivity. Each test
 * long-presses rows to select them, taps one sheet row and checks the listing, the files on disk,
 * the selection state or the share intent. The private helpers at the end follow each click with
 * idle(), so a check sees the screen after the event was handled. Copy and move are checked in two
 * steps: the sheet action, then a paste from the home sheet in another folder.
 */
package com.torriren.filemanager.views;

import static com.torriren.filemanager.Screens.idle;
import static com.torriren.filemanager.Screens.names;
import static com.torriren.filemanager.Screens.row;
import static com.torriren.filemanager.Screens.startHome;
import static com.torriren.filemanager.Screens.storage;
import static com.torriren.filemanager.Screens.tapSheetRow;
import static com.torriren.filemanager.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.torriren.filemanager.R;
import com.torriren.filemanager.activity.HomeActivity;
import com.torriren.filemanager.render.FileRenderItem;
import com.torriren.filemanager.utils.Clipboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class MoreSelectedOptionsTest {

  @Test
  public void copyThenPasteElsewhereCopiesTheFolder() throws Exception {
    File source = write(new File(storage(), "Docs/a.txt"), "a").getParentFile();
    new File(storage(), "Target").mkdir();
    HomeActivity activity = startHome();
    select(activity, "Docs");

    tapSheetRow(activity, R.id.selected_dialog_copy);
    // Copy ends select mode at once, before anything is pasted.
    assertFalse(activity.isSelectMode());
    open(activity, "Target");
    tapSheetRow(activity, R.id.home_dialog_clipboard);

    // Target now lists Docs, the copy holds a.txt with its content, and the source keeps its own
    // file.
    assertEquals(Collections.singletonList("Docs"), names(activity, R.id.file_list));
    assertEquals("a", read(new File(storage(), "Target/Docs/a.txt")));
    assertTrue(new File(source, "a.txt").exists());
  }

  @Test
  public void moveDimsTheRowsThenPasteMovesThem() throws Exception {
    File notes = write(new File(storage(), "notes.txt"), "n");
    new File(storage(), "Target").mkdir();
    HomeActivity activity = startHome();
    select(activity, "notes.txt");

    tapSheetRow(activity, R.id.selected_dialog_move);
    // A moved row stays in the list but is drawn at half alpha until it is pasted.
    assertEquals(0.5f, row(activity, R.id.file_list, "notes.txt").getAlpha(), 0);
    open(activity, "Target");
    tapSheetRow(activity, R.id.home_dialog_clipboard);

    assertEquals("n", read(new File(storage(), "Target/notes.txt")));
    assertFalse(notes.exists());
    // Unlike the copy test, this one also checks that a pasted move empties the clipboard.
    assertFalse(Clipboard.hasClipboardContent());
  }

  @Test
  public void renameChangesTheNameUnlessTheNewOneIsEmpty() throws Exception {
    write(new File(storage(), "old.txt"), "o");
    HomeActivity activity = startHome();

    select(activity, "old.txt");
    // An empty name leaves old.txt as the only row.
    rename(activity, "");
    assertEquals(Collections.singletonList("old.txt"), names(activity, R.id.file_list));

    select(activity, "old.txt");
    rename(activity, "new.txt");
    assertEquals(Collections.singletonList("new.txt"), names(activity, R.id.file_list));
    // The renamed file keeps the content "o", so it is the same file and not a new empty one.
    assertEquals("o", read(new File(storage(), "new.txt")));
  }

  @Test
  public void deleteRemovesAFolderWithItsContent() throws Exception {
    // The file sits two levels down, so the delete has to remove nested folders with their
    // content, while notes.txt shows that the rest of the folder stays.
    write(new File(storage(), "Docs/deep/a.txt"), "a");
    write(new File(storage(), "notes.txt"), "n");
    HomeActivity activity = startHome();
    select(activity, "Docs");

    tapSheetRow(activity, R.id.selected_dialog_delete);

    assertFalse(new File(storage(), "Docs").exists());
    assertEquals(Collections.singletonList("notes.txt"), names(activity, R.id.file_list));
  }

  @Test
  public void selectAllKeepsSelectModeAndClearEndsIt() throws Exception {
    File notes = write(new File(storage(), "notes.txt"), "n");
    File docs = write(new File(storage(), "Docs/a.txt"), "a").getParentFile();
    HomeActivity activity = startHome();
    select(activity, "notes.txt");

    // Select all, started from one selected file, also selects the folder and keeps select mode
    // on.
    tapSheetRow(activity, R.id.selected_dialog_select_all);
    assertTrue(activity.isSelectedFile(notes));
    assertTrue(activity.isSelectedFile(docs));

    tapSheetRow(activity, R.id.selected_dialog_clear);
    assertFalse(activity.isSelectMode());
  }

  @Test
  public void compressZipsTheSelectionIntoANewZipInTheFolder() throws Exception {
    write(new File(storage(), "Docs/a.txt"), "a");
    write(new File(storage(), "notes.txt"), "n");
    HomeActivity activity = startHome();
    select(activity, "Docs");
    select(activity, "notes.txt");

    tapSheetRow(activity, R.id.selected_dialog_compress);

    List<String> names = names(activity, R.id.file_list);
    // Removing the two selected names leaves only the new archive's name.
    names.removeAll(Arrays.asList("Docs", "notes.txt"));
    String zipName = names.get(0);
    // The name is the open folder's name, an underscore, eight digits, an underscore, four digits
    // and .zip, with the name itself as the failure message.
    assertTrue(zipName, zipName.matches(storage().getName() + "_\\d{8}_\\d{4}\\.zip"));
    Set<String> entries = new HashSet<>();
    try (ZipFile zip = new ZipFile(new File(storage(), zipName))) {
      for (ZipEntry entry : Collections.list(zip.entries())) {
        entries.add(entry.getName());
      }
    }
    // Entry names start with a slash and are relative to the open folder, so the nested file is
    // /Docs/a.txt. The set compare ignores order and shows that no entry is made for Docs itself.
    assertEquals(new HashSet<>(Arrays.asList("/Docs/a.txt", "/notes.txt")), entries);
  }

  @Test
  public void shareSendsTheFilesUrisAndIsHiddenForAFolder() throws Exception {
    File notes = write(new File(storage(), "notes.txt"), "n");
    File song = write(new File(storage(), "song.mp3"), "s");
    new File(storage(), "Docs").mkdir();
    HomeActivity activity = startHome();
    select(activity, "notes.txt");
    select(activity, "song.mp3");

    tapSheetRow(activity, R.id.selected_dialog_share);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the ACTION_SEND_MULTIPLE intent as its EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    // The streamed URIs must be the ones FileRenderItem gives for each file, compared as sets so
    // their order does not matter.
    assertEquals(new HashSet<>(Arrays.asList(new FileRenderItem(notes).getUri(activity),
        new FileRenderItem(song).getUri(activity))), new HashSet<>(uris));
    // The read-grant flag lets the receiving app open those URIs.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

    // Once a folder is selected, the sheet opened by the options button hides the share row.
    select(activity, "Docs");
    activity.findViewById(R.id.options_button).performClick();
    idle();
    assertEquals(View.GONE,
        ShadowDialog.getLatestDialog().findViewById(R.id.selected_dialog_share).getVisibility());
  }

  /**
   * A long-press selects a row, or adds it to the selection while select mode is on, as the
   * compress test relies on.
   */
  private static void select(HomeActivity activity, String name) {
    row(activity, R.id.file_list, name).performLongClick();
    idle();
  }

  private static void open(HomeActivity activity, String name) {
    row(activity, R.id.file_list, name).performClick();
    idle();
  }

  /**
   * Taps rename, types into the dialog's focused view, which the cast expects to be its EditText,
   * and confirms with the positive button.
   */
  private static void rename(HomeActivity activity, String name) {
    tapSheetRow(activity, R.id.selected_dialog_rename);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText text = (EditText) dialog.getCurrentFocus();
    text.setText(name);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  /**
   * Reads the whole file as a string in the platform's default charset.
   */
  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()));
  }
}
