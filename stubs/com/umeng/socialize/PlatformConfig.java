// Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize), which no registry
// serves. It only keeps the platform settings it is given; no platform is reached with them.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String wxFileProvider;
    private static String qqAppId;
    private static String qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
