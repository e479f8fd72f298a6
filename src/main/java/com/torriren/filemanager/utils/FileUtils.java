/*
 * Sorts files into FileType categories, and copies, deletes, zips and unzips files and folders on
 * disk. The two type methods try lists of extensions in turn through FileSearch.isValidFile and
 * return the first category that matches. Copying and deleting recurse through folders. zipFiles
 * builds one archive through zipBaseFileOrFolder, zipFolder and zipFile, naming each entry
 * relative to its item's parent; unPackZip reverses this and skips entries that would land outside
 * the destination. Failures are mostly swallowed and reported only as a false result or a printed
 * stack trace.
 */
package com.torriren.filemanager.utils;

import com.torriren.filemanager.search.FileSearch;
import com.github.bijoysingh.starter.util.DateFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

  /**
   * Folders return before any list is checked. Otherwise the first list that
   * FileSearch.isValidFile accepts decides, so a name that matches two lists gets the earlier
   * category, and a name that matches none gets DEFAULT.
   */
  public static FileType getIconFileType(File file) {

    if (file.isDirectory()) {
      return FileType.FOLDER;
    }

    // The whole path is checked, not just the final name.
    String filename = file.getPath();

    String[] IMAGES = {"jpg", "jpeg", "png", "gif", "jpe", "bmp", "tiff"};
    if (FileSearch.isValidFile(filename, IMAGES)) {
      return FileType.IMAGE;
    }

    String[] MUSIC = {"pcm", "wav", "aiff", "mp3", "aac", "ogg", "wma", "m4a"};
    if (FileSearch.isValidFile(filename, MUSIC)) {
      return FileType.MUSIC;
    }

    String[] VIDEOS = {"avi", "mp4", "mov", "wmv", "flv", "mpg", "mpeg"};
    if (FileSearch.isValidFile(filename, VIDEOS)) {
      return FileType.VIDEO;
    }

    String[] PDFS = {"pdf"};
    if (FileSearch.isValidFile(filename, PDFS)) {
      return FileType.PDF;
    }

    String[] PPTS = {"ppt", "pptx"};
    if (FileSearch.isValidFile(filename, PPTS)) {
      return FileType.PPT;
    }

    String[] DOCS = {"doc", "docx", "rtf", "odt"};
    if (FileSearch.isValidFile(filename, DOCS)) {
      return FileType.DOC;
    }

    String[] SPREADSHEETS = {"xls", "xlsx", "csv", "ods"};
    if (FileSearch.isValidFile(filename, SPREADSHEETS)) {
      return FileType.EXCEL;
    }

    String[] ARCHIVES = {"zip", "tar", "tar.gz", "rar"};
    if (FileSearch.isValidFile(filename, ARCHIVES)) {
      return FileType.ZIP;
    }

    String[] WEB = {"xhtml", "html"};
    if (FileSearch.isValidFile(filename, WEB)) {
      return FileType.WEB;
    }

    String[] ANDROID = {"apk"};
    if (FileSearch.isValidFile(filename, ANDROID)) {
      return FileType.ANDROID;
    }

    return FileType.DEFAULT;
  }

  /**
   * Uses the same order as getIconFileType but only the image, music, video and archive lists, so
   * PDFs, documents and web files all fall to DEFAULT.
   */
  public static FileType getCondensedIconFileType(File file) {

    if (file.isDirectory()) {
      return FileType.FOLDER;
    }

    String filename = file.getPath();

    String[] IMAGES = {"jpg", "jpeg", "png", "gif", "jpe", "bmp", "tiff"};
    if (FileSearch.isValidFile(filename, IMAGES)) {
      return FileType.IMAGE;
    }

    String[] MUSIC = {"pcm", "wav", "aiff", "mp3", "aac", "ogg", "wma", "m4a"};
    if (FileSearch.isValidFile(filename, MUSIC)) {
      return FileType.MUSIC;
    }

    String[] VIDEOS = {"avi", "mp4", "mov", "wmv", "flv", "mpg", "mpeg"};
    if (FileSearch.isValidFile(filename, VIDEOS)) {
      return FileType.VIDEO;
    }

    String[] ARCHIVES = {"zip", "tar", "tar.gz", "rar"};
    if (FileSearch.isValidFile(filename, ARCHIVES)) {
      return FileType.ZIP;
    }

    return FileType.DEFAULT;
  }

  /**
   * Children go first because a folder must be empty before it can be deleted. A plain file gives
   * a null listing and is deleted directly. Delete results are not checked.
   */
  public static void deleteRecursively(File file) {

    File[] allContents = file.listFiles();
    if (allContents != null) {
      for (File f : allContents) {
        deleteRecursively(f);
      }
    }
    file.delete();
  }

  /**
   * Copies sourceFile into destinationDirectory under the same name; a folder's children go into
   * destinationDirectory/name, and copyFile's mkdirs builds that tree, so an empty folder creates
   * nothing. Each recursive call catches and prints its own exception, so one failed child does
   * not stop its siblings.
   */
  public static void copyFileOrDirectory(File sourceFile, File destinationDirectory) {
    try {

      File destinationFile = new File(destinationDirectory, sourceFile.getName());
      if (sourceFile.isDirectory()) {

        File[] childFiles = sourceFile.listFiles();
        // listFiles gives null for an unreadable folder, which counts as zero children.
        int childLength = childFiles == null ? 0 : childFiles.length;

        for (int index = 0; index < childLength; index++) {
          copyFileOrDirectory(childFiles[index], destinationFile);
        }

      } else {
        copyFile(sourceFile, destinationFile);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Creates missing parent folders, then transfers the source's full size starting at position 0;
   * FileOutputStream truncates an existing destination first, so it is overwritten.
   */
  private static void copyFile(File sourceFile, File destinationFile) throws IOException {

    if (!destinationFile.getParentFile().exists()) {
      destinationFile.getParentFile().mkdirs();
    }

    if (!destinationFile.exists()) {
      destinationFile.createNewFile();
    }

    FileChannel source = null;
    FileChannel destination = null;

    try {
      source = new FileInputStream(sourceFile).getChannel();
      destination = new FileOutputStream(destinationFile).getChannel();
      destination.transferFrom(source, 0, source.size());
    } finally {
      // Closing in finally releases the channels even when the transfer throws.
      if (source != null) {
        source.close();
      }

      if (destination != null) {
        destination.close();
      }
    }
  }

  /**
   * Buffer size in bytes, shared by the zip writes and the unzip reads.
   */
  private static final int ZIP_BUFFER = 2048;

  /**
   * Returns true once every item has been handed to zipBaseFileOrFolder and the stream has closed;
   * an item that fails inside zipBaseFileOrFolder is left out without changing the result.
   */
  public static boolean zipFiles(Set<File> files, File outLocation) {
    FileOutputStream dest = null;
    try {
      dest = new FileOutputStream(outLocation);
      ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
      for (File file : files) {
        zipBaseFileOrFolder(out, file);
      }
      // Closing the zip stream finishes the archive; without it the file cannot be read as a zip.
      out.close();
      return true;
    } catch (Exception e) {
      // Do nothing
    } finally {
      // A failed close of the zip stream leaves the file open, so it is closed here as well.
      try {
        if (dest != null) {
          dest.close();
        }
      } catch (IOException e) {
        // Do nothing
      }
    }
    return false;
  }

  /**
   * Gives an underscore followed by the current time in the yyyyMMdd_HHmm pattern, for appending
   * to a file name.
   */
  public static String getFilenameTimeSuffix() {
    return "_" + DateFormatter.getToday("yyyyMMdd_HHmm");
  }

  /**
   * Tries name+extension, then name(1)+extension, name(2)+extension and so on until a path is
   * free; with a.zip and a(1).zip present it returns a(2).zip. The extension is appended as given,
   * so it must carry its own dot. No file is created.
   */
  public static File getIndexedFile(File parent, String name, String extension) {
    String zipName = name + extension;
    File outFile = new File(parent, zipName);
    for (int index = 1; outFile.exists(); index++) {
      zipName = name + "(" + index + ")" + extension;
      outFile = new File(parent, zipName);
    }
    return outFile;
  }

  /**
   * Strips leading dots, then cuts at the first remaining dot: ".hidden.tar.gz" gives "hidden",
   * "photo.tar.gz" gives "photo", and a name without dots comes back whole.
   */
  public static String getExtractedFileName(String file) {
    String filenameWithoutExtension = file;
    while (filenameWithoutExtension.startsWith(".")) {
      filenameWithoutExtension = filenameWithoutExtension.substring(1);
    }

    int position = filenameWithoutExtension.indexOf(".");
    if (position > 0) {
      filenameWithoutExtension = filenameWithoutExtension.substring(0, position);
    }
    return filenameWithoutExtension;
  }

  /**
   * Extracts each entry under destination and returns true only after every entry has been read;
   * an IO error or a bad entry name returns false and may leave a partial extraction behind.
   */
  public static boolean unPackZip(File zipFile, File destination) {
    ZipInputStream zipInputStream = null;
    FileOutputStream fout = null;
    try {
      InputStream inputStream = new FileInputStream(zipFile);
      zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
      ZipEntry zipEntry;
      byte[] buffer = new byte[ZIP_BUFFER];

      // The canonical form plus a trailing separator makes the prefix test exact; without the
      // separator, /out/dir would also match /out/dir2/x.
      String destinationPath = destination.getCanonicalPath();
      if (!destinationPath.endsWith(File.separator)) {
        destinationPath += File.separator;
      }

      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        String filename = zipEntry.getName();

        // Skip entries that would land outside the destination folder
        if (!new File(destination, filename).getCanonicalPath().startsWith(destinationPath)) {
          // For example, an entry named ../notes.txt resolves above destination and is dropped
          // without notice.
          continue;
        }

        // Need to create directories if not exists, or it will generate an Exception...
        if (zipEntry.isDirectory()) {
          File destinationFolder = new File(destination, filename);
          destinationFolder.mkdirs();
          continue;
        }

        File destinationFile = new File(destination, filename);
        File parent = destinationFile.getParentFile();
        // Parent folders are made here for archives that list files without separate folder
        // entries.
        parent.mkdirs();
        fout = new FileOutputStream(destinationFile);

        int count;
        while ((count = zipInputStream.read(buffer)) != -1) {
          fout.write(buffer, 0, count);
        }

        // The stream is closed per entry and the variable is reused, so the finally block only
        // ever holds the last one.
        fout.close();
        zipInputStream.closeEntry();
      }

      zipInputStream.close();
      return true;

    } catch (IOException | IllegalArgumentException e) {
      // IllegalArgumentException comes from an entry name that is not valid UTF-8.
      e.printStackTrace();
    } finally {
      // Both were closed already after a full run; closing again does nothing then.
      try {
        if (fout != null) {
          fout.close();
        }
        if (zipInputStream != null) {
          zipInputStream.close();
        }
      } catch (IOException e) {
        // Do nothing
      }
    }

    return false;
  }

  /**
   * Names entries relative to the item's own parent, so the item itself is the top of its tree:
   * /sdcard/a/b.txt with parent /sdcard/a (9 characters) gives the entry /b.txt. A path with no
   * parent throws, and any exception returns false, which zipFiles ignores.
   */
  private static boolean zipBaseFileOrFolder(ZipOutputStream outputStream, File file) {
    try {

      if (file.isDirectory()) {
        zipFolder(outputStream, file, file.getParent().length());
      } else {
        zipFile(outputStream, file, file.getParent().length());
      }
      return true;
    } catch (Exception e) {
      // Do nothing
    }
    return false;
  }

  private static void zipFile(ZipOutputStream out, File file, int basePathLength)
      throws IOException {
    byte data[] = new byte[ZIP_BUFFER];
    // basePathLength is the number of leading characters to drop from the path.
    String relativePath = file.getPath().substring(basePathLength);

    FileInputStream fi = new FileInputStream(file);
    BufferedInputStream origin = new BufferedInputStream(fi, ZIP_BUFFER);
    try {
      ZipEntry entry = new ZipEntry(relativePath);
      out.putNextEntry(entry);
      int count;
      while ((count = origin.read(data, 0, ZIP_BUFFER)) != -1) {
        out.write(data, 0, count);
      }
    } finally {
      // Closing the buffered stream also closes fi; the entry stays open until the next
      // putNextEntry or the final close closes it.
      origin.close();
    }
  }

  /**
   * Only files are written, so empty folders add no entries. A null listing, from an unreadable
   * folder, is treated as no children.
   */
  private static void zipFolder(ZipOutputStream out, File folder, int basePathLength)
      throws IOException {
    File[] fileList = folder.listFiles();
    if (fileList == null) {
      return;
    }
    for (File file : fileList) {
      if (file.isDirectory()) {
        // The same basePathLength is passed down so nested names keep the top folder: zipping
        // /sdcard/a/docs stores /sdcard/a/docs/sub/y.txt as /docs/sub/y.txt.
        zipFolder(out, file, basePathLength);
      } else {
        zipFile(out, file, basePathLength);
      }
    }
  }
}
