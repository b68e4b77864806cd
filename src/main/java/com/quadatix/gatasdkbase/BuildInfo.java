/*
 * Holds fixed constants describing this library's build: a release, non-debug build of the oversea
 * flavor, with its package name and version.
 */
package com.quadatix.gatasdkbase;

/**
 * Build constants of the SDK base library.
 */
public final class BuildInfo {
  public static final String BUILD_TYPE = "release";
  /**
   * A compile-time constant, so checks on it are fixed when dependent code compiles.
   */
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "oversea";
  public static final String LIBRARY_PACKAGE_NAME = "com.quadatix.gatasdkbase";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.9.1";
}
