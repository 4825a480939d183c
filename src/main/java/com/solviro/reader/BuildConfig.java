package com.solviro.reader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oblaren.reader";
  public static final String BUILD_TYPE = "OblarenReader";
  public static final String FLAVOR = "oblaren_wap";
  public static final int VERSION_CODE = 155;
  public static final String VERSION_NAME = "4.3.5";
  // Fields from the variant
  public static final boolean AUTO_UPDATES = true;
}
