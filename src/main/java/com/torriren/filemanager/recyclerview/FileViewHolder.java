/*
 * Binds a FileRenderItem into a file row: the name as heading, the last-modified time as subtitle,
 * and a meta line with a child count for folders or a scaled size for files. A type icon with its
 * tint and circle background comes from FileUtils.getIconFileType. handleImage may then replace
 * that icon with a select-mode check mark or a Fresco thumbnail for images. The row is dimmed for
 * hidden files and for files held by the clipboard in move mode, and all of this state is set
 * again on each populate because the holder is reused.
 */
package com.torriren.filemanager.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.torriren.filemanager.R;
import com.torriren.filemanager.activity.HomeActivity;
import com.torriren.filemanager.render.FileRenderItem;
import com.torriren.filemanager.render.RenderItem;
import com.torriren.filemanager.utils.Clipboard;
import com.torriren.filemanager.utils.ColoredCircleDrawable;
import com.torriren.filemanager.utils.FileType;
import com.torriren.filemanager.utils.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.bijoysingh.starter.util.DateFormatter;
import com.github.bijoysingh.starter.util.LocaleManager;

import java.io.File;
import java.util.Date;

public class FileViewHolder extends DefaultViewHolder {

  private TextView meta;
  private SimpleDraweeView image;

  public FileViewHolder(Context context, View root) {
    super(context, root);
    meta = (TextView) findViewById(R.id.meta);
    image = (SimpleDraweeView) findViewById(R.id.image);
  }

  @Override
  public void populate(RenderItem data, Bundle extra) {
    super.populate(data, extra);
    // The cast assumes this holder is only bound to file items; any other RenderItem throws
    // ClassCastException.
    FileRenderItem item = (FileRenderItem) data;
    heading.setText(item.file.getName());
    text.setText(getSubtitleText(item.file));
    meta.setText(getMetaText(item.file));

    FileType type = FileUtils.getIconFileType(item.file);
    IconProperty iconProperty = getIconProperty(type);
    icon.setImageResource(iconProperty.drawable);
    icon.setColorFilter(ContextCompat.getColor(context, iconProperty.color));
    icon.setBackground(new ColoredCircleDrawable(ContextCompat.getColor(context, iconProperty.background)));

    handleImage(type, item);

    // Alpha is computed fresh on each bind. A hidden file or a file cut to the clipboard gets 0.5
    // and anything else 1.0, so a reused row never keeps an old dimming.
    float alpha = 1.0f;
    if (Clipboard.getMode() == Clipboard.Mode.MOVE && Clipboard.isOnClipboard(item.file)) {
      alpha = 0.5f;
    }
    alpha = item.file.isHidden() ? 0.5f : alpha;
    root.setAlpha(alpha);
  }

  private void handleImage(FileType type, FileRenderItem item) {
    // Select mode in HomeActivity overrides both the thumbnail and the type icon: a white check on
    // a blue-grey circle when the file is selected, and on a light grey circle otherwise.
    if (context instanceof HomeActivity && ((HomeActivity) context).isSelectMode()) {
      image.setVisibility(View.GONE);
      icon.setImageResource(R.drawable.ic_done);
      icon.setVisibility(View.VISIBLE);
      icon.setColorFilter(Color.WHITE);
      icon.setBackground(new ColoredCircleDrawable(
          ContextCompat.getColor(context, ((HomeActivity) context).isSelectedFile(item.file)
              ? R.color.material_blue_grey_700
              : R.color.material_grey_100)));
    } else if (type == FileType.IMAGE) {
      // Decoding is requested at 96 by 96, so only a small thumbnail is loaded, not the full
      // image.
      ImageRequest request =
          ImageRequestBuilder.newBuilderWithSource(item.getUri(context))
              .setResizeOptions(new ResizeOptions(96, 96))
              .build();
      // Passing the old controller lets Fresco reuse it when the row is recycled.
      DraweeController draweeController =
          Fresco.newDraweeControllerBuilder()
              .setOldController(image.getController())
              .setImageRequest(request).build();
      image.setController(draweeController);
      image.setVisibility(View.VISIBLE);
      icon.setVisibility(View.GONE);
    } else {
      // Clearing the image keeps a recycled row from showing the thumbnail of the file it held
      // before.
      image.setImageResource(0);
      image.setVisibility(View.GONE);
      icon.setVisibility(View.VISIBLE);
    }
  }

  private String getSubtitleText(File file) {
    // Day, short month, two-digit year, a middle dot, then the 12-hour time with an AM/PM marker.
    String format = "dd MMM yy \u00b7 hh:mm a";
    return DateFormatter.getDate(format, new Date(file.lastModified()));
  }

  private String getMetaText(File file) {
    String text;
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      // listFiles returns null when the directory cannot be listed, which counts as zero. Zero
      // children gives an empty meta line, and one child uses the singular string.
      int count = files == null ? 0 : files.length;
      int res = count == 1 ? R.string.item_inside_directory : R.string.items_inside_directory;
      text = count == 0 ? "" : context.getString(res, count);
    } else {
      int res = R.string.file_size_kb;
      // Size is divided by 1024 up to two more times. For example, 3,145,728 bytes gives 3072 KB,
      // which is over 1024, so it becomes 3.0 with the MB string.
      double size = file.length() / 1024.0;
      if (size > 1024) {
        size = size / 1024;
        res = R.string.file_size_mb;
      }
      if (size > 1024) {
        size = size / 1024;
        res = R.string.file_size_gb;
      }
      text = context.getString(res, LocaleManager.toString(size, 2));
    }
    return text;
  }

  /**
   * Maps a file type to its drawable and two colours; any type without a case falls through to the
   * generic file icon in grey.
   */
  private IconProperty getIconProperty(FileType type) {
    switch (type) {
      case FOLDER:
        return new IconProperty(R.drawable.ic_folder, R.color.material_cyan_700, R.color.material_cyan_50);
      case IMAGE:
        return new IconProperty(R.drawable.ic_image, R.color.material_teal_700, R.color.material_teal_50);
      case MUSIC:
        return new IconProperty(R.drawable.ic_music_note, R.color.material_orange_700, R.color.material_orange_50);
      case VIDEO:
        return new IconProperty(R.drawable.ic_movie, R.color.material_red_700, R.color.material_red_50);
      case PDF:
        return new IconProperty(R.drawable.format_pdf, R.color.material_red_700, R.color.material_red_50);
      case PPT:
        return new IconProperty(R.drawable.format_ppt, R.color.material_orange_700, R.color.material_orange_50);
      case DOC:
        return new IconProperty(R.drawable.format_doc, R.color.material_light_blue_700, R.color.material_light_blue_50);
      case EXCEL:
        return new IconProperty(R.drawable.ic_equalizer_white_48dp, R.color.material_green_700, R.color.material_green_50);
      case ZIP:
        return new IconProperty(R.drawable.format_zip, R.color.material_grey_700, R.color.material_grey_50);
      case WEB:
        return new IconProperty(R.drawable.ic_web, R.color.material_red_700, R.color.material_red_50);
      case ANDROID:
        return new IconProperty(R.drawable.ic_adb_white_48dp, R.color.material_blue_700, R.color.material_blue_50);
    }
    return new IconProperty(R.drawable.ic_insert_drive_file, R.color.material_grey_700, R.color.material_grey_50);
  }

  private class IconProperty {

    int drawable;
    int color;
    int background;

    public IconProperty(int drawable, int color) {
      this.drawable = drawable;
      this.color = color;
      this.background = color;
    }

    /**
     * Callers pass the 700 shade as background and the 50 shade as the icon tint, which matches
     * this argument order.
     */
    public IconProperty(int drawable, int background, int color) {
      this.drawable = drawable;
      this.color = color;
      this.background = background;
    }
  }

}
