/*
 * String constants naming the four share targets that callers pass around as channel keys.
 */
package com.zaldarel.foreigners.share;

public class ShareChannel {
    public static final String WECHAT_MOMENTS = "WechatMoments";
    public static final String WECHAT = "Wechat";
    public static final String QQ = "QQ";
    public static final String QZONE = "QZone";
}
