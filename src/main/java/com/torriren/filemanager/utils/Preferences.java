/*
 * Enum with no constants, so it has no values.
 */
package com.torriren.filemanager.utils;

public enum Preferences {
  ;
}
