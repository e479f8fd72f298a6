/*
 * Keeps one shared set of files and a copy-or-move mode in static fields, so every caller sees the
 * same clipboard. addFilesToClipboard replaces the set and resets the mode to COPY, so a move
 * needs setMode(MOVE) after adding.
 */
package com.torriren.filemanager.utils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * A clipboard for copying & moving content.
 */
public class Clipboard {

  public enum Mode {
    COPY, MOVE
  }

  private static Set<File> files;
  private static Mode mode;


  public static void resetClipboard() {
    mode = Mode.COPY;
    if (files == null) {
      files = new HashSet<>();
    } else {
      files.clear();
    }
  }

  public static void addFilesToClipboard(Set<File> source) {
    resetClipboard();
    files.addAll(source);
  }

  public static boolean hasClipboardContent() {
    return files != null && !files.isEmpty();
  }

  public static Set<File> getClipboardFiles() {
    // Returns the live set, so a caller's changes alter the clipboard; before the first reset,
    // each call gives a new empty set.
    return files == null ? new HashSet<File>() : files;
  }

  public static boolean isOnClipboard(File testFile) {
    for (File file : getClipboardFiles()) {
      // Matches on absolute path strings, so two distinct File objects for the same path count as
      // the same file.
      if (file.getAbsolutePath().contentEquals(testFile.getAbsolutePath())) {
        return true;
      }
    }
    return false;
  }

  public static Mode getMode() {
    // Null until resetClipboard or setMode has run.
    return mode;
  }

  public static void setMode(Mode mode) {
    Clipboard.mode = mode;
  }

}
