/*
 * Holds fixed build constants for this library: debug flag, package name, build type, flavor and
 * version identifiers.
 */
package com.quadatix.gatasdkbase;

public final class GataSdkBaseBuildConfig {
  /**
   * As a compile-time constant, DEBUG is inlined into code that reads it.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quadatix.gatasdkbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.8.8";
}
