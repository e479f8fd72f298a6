// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.util;

import android.util.Log;

/**
 * Logs, under its tag, how long each captured step took since the previous capture or start.
 */
public class SimpleProfiler {

  private String tag;
  private long lastTime;

  private SimpleProfiler(Builder builder) {
    this.tag = builder.tag;
  }

  public void start() {
    lastTime = System.currentTimeMillis();
  }

  public void capture(String step) {
    long now = System.currentTimeMillis();
    Log.d(tag, step + ": " + (now - lastTime) + " ms");
    lastTime = now;
  }

  public static final class Builder {
    private String tag = SimpleProfiler.class.getSimpleName();

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public SimpleProfiler build() {
      return new SimpleProfiler(this);
    }
  }
}
