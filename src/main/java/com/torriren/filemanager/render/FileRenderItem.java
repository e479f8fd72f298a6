/*
 * Wraps a single file as a list row and decides what a tap does. Inside a HomeActivity in
 * selection mode a tap toggles selection, and a directory becomes the active folder. Any other
 * file is offered to a viewer app through a content URI. When opening throws, the inherited
 * listener calls exception, which for a zip archive extracts it into a new folder beside it on a
 * progress-dialog task and then reloads the parent folder. compareTo puts visible entries before
 * hidden ones and, when visibility is equal, directories before files.
 */
package com.torriren.filemanager.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.torriren.filemanager.R;
import com.torriren.filemanager.activity.HomeActivity;
import com.torriren.filemanager.search.FileSearch;
import com.torriren.filemanager.utils.FileUtils;
import com.torriren.filemanager.utils.GenericFileProvider;
import com.torriren.filemanager.views.ProgressBarFragment;

import java.io.File;
import java.net.URLConnection;

public class FileRenderItem extends RenderItem
    implements Comparable<FileRenderItem> {

  /**
   * compareTo results: negative sorts this item earlier, positive sorts it later, and zero leaves
   * the pair unordered.
   */
  private static final int COMPARATOR_DONT_CARE = 0;
  private static final int COMPARATOR_PUSH_THIS_DOWN = 1;
  private static final int COMPARATOR_PULL_THIS_UP = -1;

  public File file;

  public FileRenderItem(File file) {
    this.file = file;
  }

  @Override
  public Type getType() {
    return Type.FILE;
  }

  @Override
  protected void click(final Context context) throws Exception {
    // Handles the selection mode
    if (context instanceof HomeActivity
        && ((HomeActivity) context).isSelectMode()) {
      // In selection mode a tap acts like a long press, toggling selection instead of opening
      // anything.
      longClick(context);
    }

    // Sets the directory as active
    else if (file.isDirectory() && context instanceof HomeActivity) {
      ((HomeActivity) context).setFiles(file);
    }

    // Opens the file otherwise
    else {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // A content URI from the app's FileProvider is handed to the viewer instead of a raw file
      // path.
      Uri uri = getUri(context);
      // The MIME type is guessed from the file name alone; for an unknown extension it is null,
      // and the intent then carries no type.
      String type = URLConnection.guessContentTypeFromName(file.getName());
      intent.setDataAndType(uri, type);
      // Without this grant the receiving app cannot read the FileProvider URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      context.startActivity(intent);
    }
  }

  @Override
  protected void exception(final Context context) {
    // Only names ending in .zip or .ZIP lead to extraction; for any other failure, nothing happens
    // beyond the log line already written by RenderItem.
    if (FileSearch.isValidFile(file.getName(), new String[] {"zip"}) && context instanceof HomeActivity) {
      ((HomeActivity) context).createProgressBarFragment(
          new ProgressBarFragment.DialogListener() {
            @Override
            public int getTitle() {
              return R.string.home_dialog_opening_zip;
            }

            @Override
            public void run() {
              // The extraction folder is derived through the FileUtils helpers from the archive's
              // own directory and name, and mkdirs creates it before unPackZip writes into it.
              File unZippedFile = FileUtils.getIndexedFile(
                  file.getParentFile(),
                  FileUtils.getExtractedFileName(file.getName()),
                  "/");
              unZippedFile.mkdirs();
              FileUtils.unPackZip(file, unZippedFile);
              ((HomeActivity) context).setFiles(file.getParentFile());
            }
          }
      );
    }
  }

  @Override
  protected boolean longClick(Context context) throws Exception {
    // Toggles the selection of the file
    if (context instanceof HomeActivity) {
      ((HomeActivity) context).selectOrUnSelect(file);
    }
    // The long press is reported as consumed even when the context is not a HomeActivity.
    return true;
  }

  public Uri getUri(Context context) {
    return FileProvider.getUriForFile(
        context, GenericFileProvider.PROVIDER, file);
  }

  @Override
  public int compareTo(@NonNull FileRenderItem fileRenderItem) {
    // Hidden status is checked before directory status. For example, a hidden directory against a
    // visible file returns 1, and two visible directories return 0.
    int comparison = COMPARATOR_DONT_CARE;
    File compareFile = fileRenderItem.file;

    if (file.isHidden() && !compareFile.isHidden()) {
      comparison = COMPARATOR_PUSH_THIS_DOWN;
    } else if (!file.isHidden() && compareFile.isHidden()) {
      comparison = COMPARATOR_PULL_THIS_UP;
    } else if (file.isDirectory() && !compareFile.isDirectory()) {
      comparison = COMPARATOR_PULL_THIS_UP;
    } else if (!file.isDirectory() && compareFile.isDirectory()) {
      comparison = COMPARATOR_PUSH_THIS_DOWN;
    }

    return comparison;
  }
}
