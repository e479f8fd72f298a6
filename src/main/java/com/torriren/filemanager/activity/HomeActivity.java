/*
 * Shows one folder of external storage at a time, keeps a set of selected files, and carries out
 * what the two option sheets ask for. Every listing goes through setFiles. It builds and sorts the
 * render items on the caller's thread, then records currentFolder and swaps the items into the
 * adapter on the main thread. selectedFiles is the shared state. While it is non-empty, the
 * options button opens the selection sheet and back clears the selection instead of navigating.
 * Clipboard, rename, delete, compress and select-all all act on currentFolder and then relist it.
 */
package com.torriren.filemanager.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torriren.filemanager.R;
import com.torriren.filemanager.recyclerview.Adapter;
import com.torriren.filemanager.render.EmptyRenderItem;
import com.torriren.filemanager.render.FileRenderItem;
import com.torriren.filemanager.utils.Clipboard;
import com.torriren.filemanager.utils.FileType;
import com.torriren.filemanager.utils.FileUtils;
import com.torriren.filemanager.utils.SDCardUtils;
import com.torriren.filemanager.views.HomeOptionsFragment;
import com.torriren.filemanager.views.MoreSelectedOptionsFragment;
import com.torriren.filemanager.views.ProgressBarFragment;
import com.github.bijoysingh.starter.recyclerview.RecyclerViewBuilder;
import com.github.bijoysingh.starter.util.PermissionManager;
import com.github.bijoysingh.starter.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start screen: lists one folder of external storage, keeps the selection and answers both
 * option sheets.
 */
public class HomeActivity extends AppCompatActivity
    implements HomeOptionsFragment.HomeOptionsDetails,
    MoreSelectedOptionsFragment.MoreSelectedDialogDetails {

  /**
   * Requested at start if missing; the answer only triggers a relist of the current folder.
   */
  private static final String[] STORAGE_PERMISSIONS = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Standard folders of external storage that Favourites lists when they exist.
   */
  private static final String[] FAVOURITE_FOLDERS = {
      Environment.DIRECTORY_DCIM,
      Environment.DIRECTORY_PICTURES,
      Environment.DIRECTORY_MOVIES,
      Environment.DIRECTORY_MUSIC,
      Environment.DIRECTORY_DOCUMENTS,
      Environment.DIRECTORY_DOWNLOADS};

  Adapter adapter;
  TextView folderName;
  /**
   * Folder shown now, set inside setFiles' runnable. Called on the main thread, runOnUiThread runs
   * that at once, so it is set before onCreate returns.
   */
  File currentFolder;
  /**
   * Empty means not in select mode. Each change is followed by notifyDataSetChanged so the rows
   * redraw their selected state.
   */
  Set<File> selectedFiles = new HashSet<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    adapter = new Adapter(this);
    adapter.setExtra(new Bundle());
    new RecyclerViewBuilder(this)
        .setView(this, R.id.file_list)
        .setLinear()
        .setAdapter(adapter)
        .build();
    folderName = (TextView) findViewById(R.id.folder_name);

    findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(HomeActivity.this, SearchActivity.class));
      }
    });

    findViewById(R.id.options_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // While files are selected the button offers the actions on them instead.
        if (isSelectMode()) {
          MoreSelectedOptionsFragment fragment = new MoreSelectedOptionsFragment();
          fragment.setDetails(HomeActivity.this);
          fragment.show(getSupportFragmentManager(), fragment.getTag());
        } else {
          HomeOptionsFragment fragment = new HomeOptionsFragment();
          fragment.setDetails(HomeActivity.this);
          fragment.show(getSupportFragmentManager(), fragment.getTag());
        }
      }
    });

    if (!new PermissionManager(this, STORAGE_PERMISSIONS).hasAllPermissions()) {
      ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 0);
    }
    // Listed even before access is allowed. An unlistable folder gives listFiles null, so the
    // empty row shows until onRequestPermissionsResult relists.
    setFiles(Environment.getExternalStorageDirectory());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    // The results are not checked; the folder is relisted whether access was allowed or refused.
    super.onRequestPermissionsResult(requestCode, permissions, results);
    // A folder listed before the user allowed access showed nothing.
    setFiles(currentFolder);
  }

  /**
   * Lists the folder's entries. Safe to call from a worker thread: the views change on the main
   * thread.
   */
  public void setFiles(File folder) {
    // Null for a folder that cannot be read, which is turned into an empty array and so into the
    // single empty row.
    File[] files = folder.listFiles();
    setFiles(folder, files == null ? new File[0] : files);
  }

  private void setFiles(final File folder, File[] files) {
    final List<FileRenderItem> items = new ArrayList<>();
    for (File file : files) {
      items.add(new FileRenderItem(file));
    }
    // Order comes from FileRenderItem's own comparison; the start test expects Docs, notes.txt,
    // .clip.mp4, so folders come first and hidden files last.
    Collections.sort(items);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Set together with the adapter contents, so main-thread code never sees a folder that
        // differs from the rows shown.
        currentFolder = folder;
        folderName.setText(folder.getName());
        adapter.clearItems();
        // An empty folder still gets one row, an EmptyRenderItem with no heading, rather than a
        // blank list.
        if (items.isEmpty()) {
          adapter.addItem(new EmptyRenderItem());
        } else {
          adapter.addItems(items);
        }
      }
    });
  }

  public boolean isSelectMode() {
    return !selectedFiles.isEmpty();
  }

  public boolean isSelectedFile(File file) {
    return selectedFiles.contains(file);
  }

  public void selectOrUnSelect(File file) {
    // Toggle: remove returns false only when the file was absent, and then it is added. Calling
    // twice on the same file leaves the set unchanged.
    if (!selectedFiles.remove(file)) {
      selectedFiles.add(file);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * The listener supplies the title and the work; the fragment runs the work off the main thread
   * and closes itself afterwards.
   */
  public void createProgressBarFragment(ProgressBarFragment.DialogListener listener) {
    ProgressBarFragment fragment = new ProgressBarFragment();
    fragment.setListener(listener);
    fragment.show(getSupportFragmentManager(), fragment.getTag());
  }

  @Override
  public void onBackPressed() {
    // Back first drops the selection, then climbs folders, and only then leaves the screen.
    if (isSelectMode()) {
      onClearClick();
      return;
    }

    File parent = currentFolder.getParentFile();
    // Leaves at the storage root, at the file-system root where parent is null, or when the parent
    // cannot be listed and would only show the empty row.
    if (currentFolder.equals(Environment.getExternalStorageDirectory())
        || parent == null
        || parent.listFiles() == null) {
      super.onBackPressed();
    } else {
      setFiles(parent);
    }
  }

  @Override
  public void onHomeClick() {
    setFiles(Environment.getExternalStorageDirectory());
  }

  @Override
  public void onFavouriteClick() {
    File storage = Environment.getExternalStorageDirectory();
    List<File> favourites = new ArrayList<>();
    for (String name : FAVOURITE_FOLDERS) {
      File folder = new File(storage, name);
      if (folder.isDirectory()) {
        favourites.add(folder);
      }
    }
    // Shown as the storage folder itself, so currentFolder becomes the storage root. Back, paste,
    // select all and compress then act on the whole root, not on the filtered list.
    setFiles(storage, favourites.toArray(new File[0]));
  }

  @Override
  public void onPhotosClick() {
    startSearch(FileType.IMAGE);
  }

  @Override
  public void onVideosClick() {
    startSearch(FileType.VIDEO);
  }

  @Override
  public void onMusicClick() {
    startSearch(FileType.MUSIC);
  }

  @Override
  public void onDocumentsClick() {
    // The condensed type leaves documents DEFAULT.
    startSearch(FileType.DEFAULT);
  }

  @Override
  public void onCompressedClick() {
    startSearch(FileType.ZIP);
  }

  private void startSearch(FileType type) {
    Intent intent = new Intent(this, SearchActivity.class);
    // Passed as the enum's name, for example "IMAGE", under the key SearchActivity reads.
    intent.putExtra(SearchActivity.DEFAULT_FILE_TYPE, type.name());
    startActivity(intent);
  }

  @Override
  public void onDownloadClick() {
    setFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
  }

  @Override
  public boolean isSDCardAvailable() {
    // A non-null directory means an SD card is present; onSDCardClick lists that same directory.
    return SDCardUtils.getDirectory(this) != null;
  }

  @Override
  public void onSDCardClick() {
    setFiles(SDCardUtils.getDirectory(this));
  }

  @Override
  public void onPasteClipboard() {
    // The mode is read once, before any file is handled, and decides both the per-file delete and
    // the reset afterwards.
    boolean move = Clipboard.getMode() == Clipboard.Mode.MOVE;
    for (File file : Clipboard.getClipboardFiles()) {
      // Copying a file onto itself would empty it, and a folder moved into itself would be
      // deleted together with its copy.
      if (currentFolder.equals(file.getParentFile())
          || (currentFolder.getPath() + File.separator)
          .startsWith(file.getPath() + File.separator)) {
        // Example: with currentFolder /s/A/B and file /s/A, "/s/A/B/" starts with "/s/A/", so it
        // is skipped. The added separator keeps /s/AB from matching /s/A.
        continue;
      }
      // A move is this copy followed by deleting the source.
      FileUtils.copyFileOrDirectory(file, currentFolder);
      if (move) {
        FileUtils.deleteRecursively(file);
      }
    }
    if (move) {
      // After a copy the files stay on the clipboard so they can be pasted into more folders;
      // after a move the sources are gone, so it is emptied.
      Clipboard.resetClipboard();
    }
    setFiles(currentFolder);
  }

  @Override
  public void onClearClipboard() {
    Clipboard.resetClipboard();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCopyClick() {
    Clipboard.addFilesToClipboard(selectedFiles);
    // Clearing the selection ends select mode once the files are on the clipboard.
    onClearClick();
  }

  @Override
  public void onMoveClick() {
    Clipboard.addFilesToClipboard(selectedFiles);
    Clipboard.setMode(Clipboard.Mode.MOVE);
    onClearClick();
  }

  @Override
  public boolean isRenameVisible() {
    // Rename needs exactly one target; the dialog below takes the set's only element.
    return selectedFiles.size() == 1;
  }

  @Override
  public void onRenameClick() {
    // Captured before onClearClick empties the set. That call runs as soon as the dialog is shown,
    // not when the user answers.
    final File file = selectedFiles.iterator().next();
    final EditText name = new EditText(this);
    name.setText(file.getName());
    new AlertDialog.Builder(this)
        .setTitle(R.string.rename)
        .setView(name)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            String newName = name.getText().toString();
            // An empty name leaves the file as it is; the folder is relisted either way.
            if (!TextUtils.isNullOrEmpty(newName)) {
              file.renameTo(new File(file.getParentFile(), newName));
            }
            setFiles(currentFolder);
          }
        })
        .setNegativeButton(R.string.cancel, null)
        .show();
    onClearClick();
  }

  @Override
  public void onDeleteClick() {
    for (File file : selectedFiles) {
      FileUtils.deleteRecursively(file);
    }
    // The selection is cleared before relisting, so no row of the new list shows a deleted file as
    // selected.
    onClearClick();
    setFiles(currentFolder);
  }

  @Override
  public void onSelectAllClick() {
    // Read from disk again rather than from the rows, and added to any existing selection; nothing
    // is added when the folder cannot be listed.
    File[] files = currentFolder.listFiles();
    if (files != null) {
      Collections.addAll(selectedFiles, files);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClearClick() {
    selectedFiles.clear();
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean isCompressVisible() {
    return !selectedFiles.isEmpty();
  }

  @Override
  public void onCompressClick() {
    // The archive goes into the folder being viewed. It is named after that folder plus a time
    // suffix, with the extension passed separately to getIndexedFile.
    File zip = FileUtils.getIndexedFile(
        currentFolder,
        currentFolder.getName() + FileUtils.getFilenameTimeSuffix(),
        ".zip");
    FileUtils.zipFiles(selectedFiles, zip);
    onClearClick();
    setFiles(currentFolder);
  }

  @Override
  public boolean isShareVisible() {
    // Any folder in the selection hides sharing; with an empty set this is true, but the selection
    // sheet is only opened in select mode.
    for (File file : selectedFiles) {
      if (file.isDirectory()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onShareClick() {
    ArrayList<Uri> uris = new ArrayList<>();
    for (File file : selectedFiles) {
      // Each file is shared by the URI its row uses; the view test shows that as a content URI,
      // and the flag below lets the receiving app read it.
      uris.add(new FileRenderItem(file).getUri(this));
    }
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    // One wildcard type, since the selection can mix files of any kind.
    intent.setType("*/*");
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(intent, getString(R.string.share)));
    onClearClick();
  }
}
