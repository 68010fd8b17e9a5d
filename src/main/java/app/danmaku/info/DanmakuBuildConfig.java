/*
 * Build-time constants for a release build with no flavor and debugging switched off, exposed as
 * compile-time static fields.
 */
package app.danmaku.info;

public final class DanmakuBuildConfig {
  public static final String APPLICATION_ID = "master.flame.danmaku";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9025;
  public static final String VERSION_NAME = "0.9.25";
  public static final boolean DEBUG = false;
}
