/*
 * Holds fixed string settings as public static final constants that other code reads directly; the
 * class has no behavior of its own.
 */
package com.zaldarel.foreigners.audio;

public class ServiceConfig {
    public static final String appId = "YOUR_APP_ID";
    public static final String secretId = "YOUR_SECRET_ID";
    public static final String secretKey = "YOUR_SECRET_KEY";
    public static final String bucket = "";
    public static final String region = "";
    public static final String token = "";
    public static final String deviceId = "YOUR_DEVICE_ID";
    public static final String encryptionKey = "YOUR_ENCRYPTION_KEY";
}
