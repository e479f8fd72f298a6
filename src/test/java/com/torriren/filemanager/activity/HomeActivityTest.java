/*
 * Drives the home screen under Robolectric, checking the listing's order and row details, folder
 * navigation and back, opening files and zips, selection and image thumbnails. Each test writes
 * its files with Screens.write before startHome, so the first listing sees them. Work done off the
 * main thread, such as zip extraction and image decoding, is awaited with waitFor.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torriren.filemanager.R;
import com.torriren.filemanager.render.FileRenderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Test
  public void startListsStorageVisibleFirstThenFoldersWithSizesAndIcons() throws Exception {
    // 2048 NUL characters, one byte each when written, make 2048 bytes, shown as 2.00 KB.
    write(new File(storage(), "notes.txt"), new String(new char[2048]));
    write(new File(storage(), "Docs/a.txt"), "a");
    // setLength gives 3 * 1024 * 1024 = 3145728 bytes without writing data, shown as 3.00 MB.
    try (RandomAccessFile file = new RandomAccessFile(new File(storage(), ".clip.mp4"), "rw")) {
      file.setLength(3 * 1024 * 1024);
    }

    HomeActivity activity = startHome();

    // The folder comes first and the hidden file last, even though the dot would sort before
    // letters by name alone.
    assertEquals(Arrays.asList("Docs", "notes.txt", ".clip.mp4"), names(activity, R.id.file_list));
    assertEquals(storage().getName(), ((TextView) activity.findViewById(R.id.folder_name)).getText());
    // A folder's meta counts its entries; Docs holds only a.txt.
    assertEquals("1 item", meta(activity, "Docs"));
    assertEquals("2.00 KB", meta(activity, "notes.txt"));
    assertEquals("3.00 MB", meta(activity, ".clip.mp4"));
    TextView date = row(activity, R.id.file_list, "Docs").findViewById(R.id.text);
    // Only the shape of the date and time is checked, since the folder's time changes every run.
    assertTrue(date.getText().toString().matches("\\d\\d \\w+ \\d\\d · \\d\\d:\\d\\d \\w+"));
    assertEquals(R.drawable.ic_folder, iconResource(activity, "Docs"));
    // The icon follows the extension; the leading dot of a hidden file does not change it.
    assertEquals(R.drawable.ic_movie, iconResource(activity, ".clip.mp4"));
  }

  @Test
  public void tapOpensFolderAndBackGoesToParentThenLeaves() throws Exception {
    // Empty, so opening it shows the single empty row.
    new File(storage(), "Empty").mkdirs();
    HomeActivity activity = startHome();

    row(activity, R.id.file_list, "Empty").performClick();
    idle();
    assertEquals("Empty", ((TextView) activity.findViewById(R.id.folder_name)).getText());
    // The empty row has no heading.
    assertEquals(Collections.singletonList(null), names(activity, R.id.file_list));

    // The first back climbs to storage; the second, at the storage root, finishes the screen.
    activity.onBackPressed();
    idle();
    assertEquals(Collections.singletonList("Empty"), names(activity, R.id.file_list));
    assertFalse(activity.isFinishing());

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void tapOnFileViewsItThroughTheProvider() throws Exception {
    File file = write(new File(storage(), "notes.txt"), "hello");
    HomeActivity activity = startHome();

    // Opening a file starts a view intent whose data is the row's content URI and whose type comes
    // from the extension.
    row(activity, R.id.file_list, "notes.txt").performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(new FileRenderItem(file).getUri(activity), intent.getData());
    assertEquals("content", intent.getData().getScheme());
    assertEquals("text/plain", intent.getType());
  }

  @Test
  public void zipThatNothingViewsIsExtractedBesideIt() throws Exception {
    // The folder pack already exists, so extraction has to pick another name, pack(1).
    new File(storage(), "pack").mkdir();
    try (ZipOutputStream zip = new ZipOutputStream(
        new FileOutputStream(new File(storage(), "pack.zip")))) {
      zip.putNextEntry(new ZipEntry("inner/a.txt"));
      zip.write("zipped".getBytes());
    }
    // startActivity now throws when nothing handles the intent, as on a device with no zip viewer,
    // and the app extracts the archive instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    final HomeActivity activity = startHome();

    row(activity, R.id.file_list, "pack.zip").performClick();

    // Extraction runs off the main thread, so the test waits for the new folder to show.
    waitFor(() -> names(activity, R.id.file_list).contains("pack(1)"));
    assertEquals("zipped", new String(
        Files.readAllBytes(new File(storage(), "pack(1)/inner/a.txt").toPath())));
  }

  @Test
  public void zipWithANameThatIsNotUtf8KeepsTheEntriesBeforeItAndReloads() throws Exception {
    try (ZipOutputStream zip = new ZipOutputStream(
        new FileOutputStream(new File(storage(), "old.zip")), StandardCharsets.ISO_8859_1)) {
      zip.putNextEntry(new ZipEntry("a.txt"));
      zip.write("first".getBytes());
      zip.putNextEntry(new ZipEntry("caf\u00e9.txt"));
    }
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    final HomeActivity activity = startHome();

    row(activity, R.id.file_list, "old.zip").performClick();

    // The listing reloads even though extraction stopped partway.
    waitFor(() -> names(activity, R.id.file_list).contains("old"));
    assertEquals("first", new String(Files.readAllBytes(new File(storage(), "old/a.txt").toPath())));
  }

  @Test
  public void longPressSelectsAndTapTogglesUntilBackClears() throws Exception {
    File notes = write(new File(storage(), "notes.txt"), "n");
    File docs = new File(storage(), "Docs");
    docs.mkdir();
    HomeActivity activity = startHome();

    // A long press enters select mode. The unselected Docs row then shows ic_done in place of its
    // folder icon.
    row(activity, R.id.file_list, "notes.txt").performLongClick();
    idle();
    assertTrue(activity.isSelectedFile(notes));
    assertEquals(R.drawable.ic_done, iconResource(activity, "Docs"));

    // In select mode a tap toggles selection instead of opening the folder, so the title stays on
    // storage.
    row(activity, R.id.file_list, "Docs").performClick();
    idle();
    assertTrue(activity.isSelectedFile(docs));
    assertEquals(storage().getName(), ((TextView) activity.findViewById(R.id.folder_name)).getText());

    row(activity, R.id.file_list, "Docs").performClick();
    idle();
    assertFalse(activity.isSelectedFile(docs));

    // Back clears the whole selection and keeps the screen open; the folder icon returns.
    activity.onBackPressed();
    idle();
    assertFalse(activity.isSelectMode());
    assertFalse(activity.isFinishing());
    assertEquals(R.drawable.ic_folder, iconResource(activity, "Docs"));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void imageRowShowsItsThumbnailThroughFresco() throws Exception {
    File png = new File(storage(), "photo.png");
    // Copies a real image from the app's resources, read relative to the module folder.
    try (FileInputStream in = new FileInputStream("src/main/res/drawable/ic_image.png")) {
      Files.copy(in, png.toPath());
    }
    final HomeActivity activity = startHome();
    final SimpleDraweeView image = row(activity, R.id.file_list, "photo.png").findViewById(R.id.image);

    assertEquals(View.VISIBLE, image.getVisibility());
    Uri uri = new FileRenderItem(png).getUri(activity);
    // The request the row is expected to build: same URI and same resize options, compared by
    // isSameImageRequest.
    PipelineDraweeController expected = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(96, 96)).build())
        .build();
    assertTrue(((PipelineDraweeController) image.getController()).isSameImageRequest(expected));
    // The placeholder's teal circle, drawn once the picture is decoded.
    waitFor(() -> centre(image) == 0xFF00796B);
  }

  private static String meta(HomeActivity activity, String name) {
    return ((TextView) row(activity, R.id.file_list, name).findViewById(R.id.meta))
        .getText().toString();
  }

  private static int iconResource(HomeActivity activity, String name) {
    ImageView icon = row(activity, R.id.file_list, name).findViewById(R.id.icon);
    // The shadow records which resource the icon's drawable was created from.
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  private static int centre(View view) {
    // Drawing into a bitmap gives real pixels only under native graphics mode, which the thumbnail
    // test turns on.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
  }
}
