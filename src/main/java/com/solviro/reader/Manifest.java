/*
 * Holds three permission name constants, each starting with the application id, inside a nested
 * permission class so they read as Manifest.permission values.
 */
package com.solviro.reader;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.oblaren.reader.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.oblaren.reader.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.oblaren.reader.permission.MIPUSH_RECEIVE";
  }
}
