/*
 * Starts Fresco once per process, when the app starts, so image views can load pictures.
 */
package com.torriren.filemanager;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FileManagerApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Fresco.initialize(this);
  }
}
