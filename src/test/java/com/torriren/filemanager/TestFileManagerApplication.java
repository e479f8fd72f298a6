/*
 * Sets Fresco up without native code for tests. SoLoader is put into test mode, and any earlier
 * Fresco setup is shut down before it is initialized again.
 */
package com.torriren.filemanager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which takes this class in place of FileManagerApplication:
 * there is no native library folder, so Fresco runs without native code.
 */
public class TestFileManagerApplication extends FileManagerApplication {

  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    // Shut down first because the application can be created again in the same process while
    // Fresco is still set up.
    Fresco.shutDown();
    Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
        .experiment().setNativeCodeDisabled(true)
        .build());
  }
}
