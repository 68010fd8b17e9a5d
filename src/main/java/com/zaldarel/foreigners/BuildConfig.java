package com.zaldarel.foreigners;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaldarel.foreigners";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taobaoAds";
  public static final String CHANNEL = "taobao";
  public static final String AD_FLAVOR = "ads";
  public static final int VERSION_CODE = 175;
  public static final String VERSION_NAME = "2.7.0130";
  public static final String UMENG_CHANNEL = "taobao";
  public static final String APP_NAME = "淘宝手机助手";
}
