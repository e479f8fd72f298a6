/*
 * FileProvider subclass with no own behaviour; PROVIDER stores its class name.
 */
package com.torriren.filemanager.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
  public static String PROVIDER = "com.torriren.filemanager.utils.GenericFileProvider";
}
