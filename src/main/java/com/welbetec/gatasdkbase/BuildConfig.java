package com.welbetec.gatasdkbase;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
