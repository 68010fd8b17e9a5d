package com.zaldarel.foreigners.share;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * What one share carries: ShareHelper's builders fill it, DialogShareView picks the platform and
 * ShareHelper sends it. shareType groups the kinds as ShareHelper describes.
 */
public class ShareParams {
    /** The mini program that asks a friend to pay the order (ShareHelper.buildInviteMiniProgram). */
    public static final int TYPE_OTHER_PAY = 4;
    public static final int TARGET_WECHAT_CLASS = 1;
    /** The rank mini program opens in WeChat. */
    public static final SHARE_MEDIA PLATFORM_RANK = SHARE_MEDIA.WEIXIN;

    public SHARE_MEDIA platform;
    public int shareType;
    public int shareTarget;
    public String shareUrl;
    public String linkUrl;
    public String videoUrl;
    public String studyId;
    public WordTable wordTable;
    public UMWeb web;
    public UMMin miniProgram;
    public UMImage image;
}
