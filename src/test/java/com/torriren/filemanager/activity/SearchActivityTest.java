/*
 * Checks the search screen opened from home. It lists indexed files and filters them by name in
 * any case, and it opens a result with the type from its extension. Without storage access it
 * lists nothing, and back or the home icon clears the text before closing. Results come from work
 * off the main thread, so checks wait with waitFor or a short sleep plus idle. found compares rows
 * as sets because their order is not asserted.
 */
package com.torriren.filemanager.activity;

import static com.torriren.filemanager.Screens.idle;
import static com.torriren.filemanager.Screens.names;
import static com.torriren.filemanager.Screens.row;
import static com.torriren.filemanager.Screens.startHome;
import static com.torriren.filemanager.Screens.storage;
import static com.torriren.filemanager.Screens.waitFor;
import static com.torriren.filemanager.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torriren.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

  @Test
  public void searchFromHomeListsIndexedFilesByNameInAnyCase() throws Exception {
    write(new File(storage(), "Docs/report.pdf"), "r");
    write(new File(storage(), "Docs/old/Annual_REPORT.txt"), "a");
    write(new File(storage(), "notes.txt"), "n");
    // Neither report.xyz nor the reports folder appears in any result below, although both match
    // the query.
    write(new File(storage(), "report.xyz"), "x");
    new File(storage(), "reports").mkdir();
    final SearchActivity activity = openSearch();
    EditText searchBar = activity.findViewById(R.id.search_bar);

    // With no text every indexed file is listed: the two reports and notes.txt.
    waitFor(() -> found(activity).equals(
        new HashSet<>(Arrays.asList("report.pdf", "Annual_REPORT.txt", "notes.txt"))));

    // "RePort" matches report.pdf and Annual_REPORT.txt but not notes.txt.
    searchBar.setText("RePort");
    waitFor(() -> found(activity).equals(
        new HashSet<>(Arrays.asList("report.pdf", "Annual_REPORT.txt"))));

    row(activity, R.id.search_result, "report.pdf").performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The type comes from the pdf extension.
    assertEquals("application/pdf", intent.getType());

    searchBar.setText("nothing");
    // An empty result gives waitFor nothing to wait for, so the test sleeps 200 ms, idles and then
    // checks that no row appeared.
    Thread.sleep(200);
    idle();
    assertEquals(Collections.emptySet(), found(activity));
  }

  @Test
  public void withoutPermissionTheScreenListsNothing() throws Exception {
    write(new File(storage(), "notes.txt"), "n");
    // Built directly rather than through startHome, so storage access is never granted.
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    Thread.sleep(200);
    idle();
    assertEquals(Collections.emptySet(), found(activity));
  }

  @Test
  public void backAndHomeButtonClearTextBeforeClosing() throws Exception {
    SearchActivity activity = openSearch();
    EditText searchBar = activity.findViewById(R.id.search_bar);

    searchBar.setText("abc");
    // The home icon only clears the text while there is some; the screen stays open.
    activity.findViewById(R.id.home_icon).performClick();
    assertEquals("", searchBar.getText().toString());
    assertFalse(activity.isFinishing());

    searchBar.setText("abc");
    activity.onBackPressed();
    assertEquals("", searchBar.getText().toString());
    assertFalse(activity.isFinishing());

    // With the text already empty, back finishes the screen.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  /** Taps "Search" on the home screen and starts the screen it asks for. */
  private static SearchActivity openSearch() {
    HomeActivity home = startHome();
    home.findViewById(R.id.search_button).performClick();
    // Robolectric records the intent instead of starting it, so the test builds the search screen
    // from that intent itself.
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    idle();
    return activity;
  }

  static Set<String> found(SearchActivity activity) {
    return new HashSet<>(names(activity, R.id.search_result));
  }
}
