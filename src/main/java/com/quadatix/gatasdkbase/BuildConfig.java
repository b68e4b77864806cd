package com.quadatix.gatasdkbase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadatix.gatasdkbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.9.1";
}
