/*
 * Runs the real launcher activity under Robolectric on a chosen folder, prints the text of each
 * listed row and saves a picture of the screen. The folder comes from the storage system property,
 * defaulting to the working directory. Access is granted first so the first listing sees the
 * files. The launcher class is taken from the package's launch intent rather than named in code,
 * so it follows the manifest. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.torriren.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, on the storage folder named by -Dstorage: the README's start
 * command. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    // Made absolute, so a relative -Dstorage value resolves against the working directory and
    // prints as a full path.
    File storage = new File(System.getProperty("storage", ".")).getAbsoluteFile();
    // Set before the activity is built, because the home screen lists external storage in
    // onCreate.
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    Application application = RuntimeEnvironment.getApplication();
    // What a user's "allow" does on a phone.
    shadowOf(application).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    Intent intent = application.getPackageManager()
        .getLaunchIntentForPackage(application.getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
    // Gives Fresco's worker threads time to decode the thumbnails.
    for (int step = 0; step < 20; step++) {
      shadowOf(Looper.getMainLooper()).idle();
      // Twenty steps of 50 ms give about one second in all, and each step first runs whatever
      // results have been posted.
      Thread.sleep(50);
    }

    System.out.println("Showing " + storage);
    RecyclerView list = activity.findViewById(R.id.file_list);
    // Only rows laid out on screen are children here, so a long folder prints just its first rows.
    for (int index = 0; index < list.getChildCount(); index++) {
      System.out.println("  " + texts(list.getChildAt(index)));
    }

    View screen = activity.getWindow().getDecorView();
    // Sized from the decor view, which setup has already measured and laid out.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    // The first draw starts the thumbnails' fade-in; the second, a second later, shows them.
    screen.draw(new Canvas(bitmap));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    screen.draw(new Canvas(bitmap));
    // Written relative to the working directory, replacing any earlier picture of the same name.
    File picture = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(picture)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + picture.getAbsolutePath());
  }

  private static String texts(View view) {
    // A TextView adds its text plus a space whether or not it is visible; only groups are skipped
    // when hidden. A row holding "Docs" and "1 item" prints "Docs 1 item ".
    if (view instanceof TextView) {
      return ((TextView) view).getText() + " ";
    }
    StringBuilder text = new StringBuilder();
    if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
      for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
        text.append(texts(((ViewGroup) view).getChildAt(index)));
      }
    }
    return text.toString();
  }
}
