// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

  public static String getDate(String format, Date date) {
    return new SimpleDateFormat(format, Locale.getDefault()).format(date);
  }

  public static String getToday(String format) {
    return getDate(format, new Date());
  }
}
