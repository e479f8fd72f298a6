/*
 * Categories that FileUtils sorts each file into from its path.
 */
package com.torriren.filemanager.utils;

public enum FileType {
  FOLDER, IMAGE, VIDEO, MUSIC, PDF, PPT, DOC, EXCEL, ZIP, WEB, ANDROID, DEFAULT;
}
