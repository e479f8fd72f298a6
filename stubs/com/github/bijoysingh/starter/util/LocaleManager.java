// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.util;

import java.util.Locale;

public class LocaleManager {

  public static String toString(double value, int decimals) {
    return String.format(Locale.getDefault(), "%." + decimals + "f", value);
  }
}
