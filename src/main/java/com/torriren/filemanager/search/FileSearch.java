/*
 * Searches files under external storage by name. The first getItems call walks the whole tree
 * once, keeps files whose path ends in one of a fixed set of media, document and archive
 * extensions, and stores them as FileRenderItem rows in cache. Later calls only filter that cache.
 * Each folder's subfolders are scanned through Parallel, and their files are appended after the
 * folder's own. Matching is a case-insensitive substring test of the trimmed query against the
 * file name.
 */
package com.torriren.filemanager.search;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.torriren.filemanager.R;
import com.torriren.filemanager.render.FileRenderItem;
import com.torriren.filemanager.render.RenderItem;
import com.github.bijoysingh.starter.async.Parallel;
import com.github.bijoysingh.starter.util.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearch extends SearchSpace {
  /**
   * Built lazily on the first search and not rebuilt by this class, so files added afterwards stay
   * out of results until the field is cleared.
   */
  public List<FileRenderItem> cache;

  public FileSearch(AppCompatActivity context) {
    super(context);
  }

  /**
   * Only checks READ_EXTERNAL_STORAGE; it does not request the permission.
   */
  public static boolean hasPermissions(Activity activity) {
    PermissionManager manager = new PermissionManager(
        activity,
        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    return manager.hasAllPermissions();
  }

  @Override
  List<RenderItem> getItems(String search) throws Exception {
    if (cache == null) {
      cache = new ArrayList<>();
      File directory = Environment.getExternalStorageDirectory();
      for (File file : this.getFiles(directory)) {
        cache.add(new FileRenderItem(file));
      }
    }

    List<RenderItem> results = new ArrayList<>();
    for (FileRenderItem item : cache) {
      // Example: the query "  Photo " becomes "photo" and matches "MyPhoto.JPG". A blank query
      // matches every cached file.
      if (item.file.getName().toLowerCase().contains(search.trim().toLowerCase())) {
        results.add(item);
      }
    }
    return results;
  }

  @Override
  public String getTitle() {
    return activity.getString(R.string.search_category_files);
  }

  @Override
  public Space getSpace() {
    return Space.FILE;
  }

  @Override
  public String getMore() {
    return activity.getString(R.string.home_see_more_files);
  }

  private List<File> getFiles(File parentDirectory) {
    List<File> fileList = new ArrayList<>(), subFolders = new ArrayList<>();
    // listFiles returns null for an unreadable folder, which leaves this level with no files and
    // no subfolders.
    File[] currentFileList = parentDirectory.listFiles();
    if (currentFileList != null) {
      for (final File file : currentFileList) {
        if (file.isDirectory()) {
          subFolders.add(file);
        } else if (isValidFile(file.getPath())) {
          fileList.add(file);
        }
      }
    }

    Parallel<File, List<File>> fileListParallel = new Parallel<>();
    fileListParallel.setListener(new Parallel.ParallelExecutionListener<File, List<File>>() {
      @Override
      public List<File> onExecution(File folder) {
        return getFiles(folder);
      }
    });

    // If Parallel throws, none of the subfolder results are added, and only this folder's own
    // files are returned.
    try {
      List<List<File>> resultSubFiles = fileListParallel.For(subFolders);
      for (List<File> resultSubFileList : resultSubFiles) {
        fileList.addAll(resultSubFileList);
      }
    } catch (Exception e) {
    }

    return fileList;
  }

  private boolean isValidFile(String path) {
    String[] validExtensions = {
        "jpg", "jpeg", "png", "gif", "jpe", "bmp", "tiff",
        "pcm", "wav", "aiff", "mp3", "aac", "ogg", "wma", "m4a",
        "avi", "mp4", "mov", "wmv", "flv", "mpg", "mpeg",
        "pdf", "doc", "docx", "ppt", "pptx", "txt", "xls", "odt", "rtf",
        "zip", "tar", "tar.gz", "rar",
        "csv", "html", "xhtml",
    };
    return isValidFile(path, validExtensions);
  }

  /**
   * Accepts the suffix as given or fully upper-cased, so "jpg" matches .jpg and .JPG but not .Jpg.
   * Multi-part entries such as tar.gz work because the whole suffix is compared.
   */
  public static boolean isValidFile(String path, String[] validExtensions) {
    boolean valid = false;
    for (String extension : validExtensions) {
      if (path.endsWith("." + extension) || path.endsWith("." + extension.toUpperCase())) {
        valid = true;
        break;
      }
    }
    return valid;
  }
}
