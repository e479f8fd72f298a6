// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.util;

public class TextUtils {

  public static boolean isNullOrEmpty(String text) {
    return text == null || text.isEmpty();
  }
}
