/*
 * Builds ShareParams objects for several share scenarios (mini-program cards, images, web pages
 * and word videos) and then sends them. share and shareWithDefaultListener send them through the
 * share SDK, while launchMiniProgram opens the mini-program directly. Each builder fills one of
 * miniProgram, web or image and sets a numeric shareType. After sending, both paths call
 * reportShare, which uses shareType, platform and the word or study id to decide whether to notify
 * the backend. Only buildWeixinWebShare sets platform itself; for the other builders the caller
 * supplies it, for example from getPlatform.
 */
package com.zaldarel.foreigners.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.Base64Utils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    /**
     * Maps the string keys that callers pass to share SDK platforms; the lookup is exact, so a key
     * that differs only in case, such as "wechat", is not found.
     */
    public static Map<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>() {{
        put("QQ", SHARE_MEDIA.QQ);
        put("QZone", SHARE_MEDIA.QZONE);
        put("Wechat", SHARE_MEDIA.WEIXIN);
        put("WechatMoments", SHARE_MEDIA.WEIXIN_CIRCLE);
    }};


    /**
     * Shows a short toast and returns false when the file is null or missing on disk; every
     * image-based builder then returns null, so callers must handle a null ShareParams.
     */
    public static boolean isImageFileValid(File imageFile){
        if(null == imageFile || !imageFile.exists()){
            ToastUtils.showShort("图片加载失败");
            return false;
        }
        return true;
    }

    /**
     * Builds a mini-program card that opens the class page with the code passed as scode, e.g.
     * "A1" gives pages/main/class?scode=A1; no title or thumbnail is set.
     */
    public static ShareParams buildClassMiniProgram(String classCode) {
        ShareParams share = new ShareParams();

        share.miniProgram = new UMMin("");
        share.miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");

        String path = String.format("pages/main/class?scode=%s", classCode);

        share.miniProgram.setPath(path);
        share.shareType = 4;

        return share;
    }

    /**
     * Returns null for any key not in platformMap.
     */
    public static SHARE_MEDIA getPlatform(String type) {
        return platformMap.get(type);
    }

    /**
     * Uses the same file for the image and its thumbnail; reportShare does not report shareType 6.
     */
    public static ShareParams buildImageShare(Activity activity, File qrCodeFile) {
        if(!isImageFileValid(qrCodeFile))
            return null;

        ShareParams share = new ShareParams();

        share.image = new UMImage(activity, qrCodeFile);
        share.image.setThumb(new UMImage(activity, qrCodeFile));

        share.shareType = 6;
        return share;
    }

    //闯关完成分享
    public static ShareParams buildStudyImageShare(Activity activity, File qrCodeFile, String study_id) {
        if(!isImageFileValid(qrCodeFile))
            return null;

        ShareParams share = new ShareParams();
        share.image = new UMImage(activity, qrCodeFile);
        share.image.setThumb(new UMImage(activity, qrCodeFile));
        share.shareType = 2;
        // studyId is set only for a non-empty id, with all dashes removed, so "ab-12-cd" becomes
        // "ab12cd"; shareType 2 makes reportShare send it through reportStudyComplete.
        if (!TextUtils.isEmpty(study_id)) {
            //删除分隔符
            study_id = study_id.replaceAll("-", "");
            share.studyId = study_id;
        }
        return share;
    }

    /**
     * The name goes into the card title, and the image file is used only as the card thumbnail.
     */
    public static ShareParams buildLearnMiniProgram(Activity activity, String name, File qrCodeFile) {
        if(!isImageFileValid(qrCodeFile))
            return null;

        ShareParams share = new ShareParams();
        share.miniProgram = new UMMin("http://www.wordapp.example/");
        share.miniProgram.setTitle("「" + name + "」 刚刚背完了单词，你也来试试吧");
        UMImage umImage = new UMImage(activity, qrCodeFile);
        share.miniProgram.setThumb(umImage);
        share.miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");

        String path = String.format("pages/home/learn");

        share.miniProgram.setPath(path);
        share.shareType = 5;

        return share;
    }

    public static ShareParams buildRankMiniProgram() {
        ShareParams share = new ShareParams();

        share.miniProgram = new UMMin("");
        share.miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");

        // The rank page always gets type=world, which gives pages/class/class_rank?type=world.
        String path = String.format("pages/class/class_rank?type=%s", "world");

        share.miniProgram.setPath(path);
        share.shareType = 4;

        return share;
    }

    /**
     * Same as buildImageShare except for shareType 3, which reportShare also does not report.
     */
    public static ShareParams buildPosterShare(Activity activity, File qrCodeFile){
        if(!isImageFileValid(qrCodeFile))
            return null;

        ShareParams share = new ShareParams();

        share.image = new UMImage(activity, qrCodeFile);
        share.image.setThumb(new UMImage(activity, qrCodeFile));

        share.shareType = 3;
        return share;
    }

    public static ShareParams buildInviteMiniProgram(Activity activity, File qrCodeFile, String order_id, String invite_user_id, String invite_key, long nowTime) {
        if(!isImageFileValid(qrCodeFile))
            return null;

        ShareParams share = new ShareParams();
        share.miniProgram = new UMMin("http://www.wordapp.example/");
        share.miniProgram.setTitle("hi，我在用背词宝背单词，帮我充个会员吧");
        share.miniProgram.setDescription("帮我充个会员吧");
        UMImage umImage = new UMImage(activity, qrCodeFile);
        share.miniProgram.setThumb(umImage);
        share.miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");

        // Values are inserted without encoding, and invite_key goes into product_id; u1, k, 1000
        // and o give pages/index/index?user_id=u1&product_id=k&create_time=1000&order_id=o.
        String path = String.format("pages/index/index?user_id=%s&product_id=%s&create_time=%s&order_id=%s", invite_user_id, invite_key, nowTime+"", order_id);

        share.miniProgram.setPath(path);
        share.shareType = ShareParams.TYPE_OTHER_PAY;

        return share;
    }

    /**
     * Sets the WeChat platform itself and builds the page address only from id.
     */
    public static ShareParams buildWeixinWebShare(Activity activity, String id, String userid) {

        ShareParams shareParams = new ShareParams();

        shareParams.platform = SHARE_MEDIA.WEIXIN;
        shareParams.shareUrl = "https://stage.wordapp.example/share/" +id + ".html";

        shareParams.web = new UMWeb(shareParams.shareUrl);
        shareParams.web.setTitle("我刚和外教学会了单词");
        shareParams.web.setDescription("全网最火单词记忆法");

        return shareParams;
    }

    /**
     * Returns null for a null word; otherwise picks the video, thumbnail and type from
     * display_flag. Flag 4 uses the c_ fields, 3 the explain video, 2 the assist video and 1 the
     * cartoon assist video. For 1 to 3 the horizontal thumbnail is preferred when it is not empty,
     * and any other flag leaves all three empty.
     */
    public static ShareParams buildVideoShare(Activity activity, @androidx.annotation.Nullable WordTable wordTable) {
        if (wordTable == null)
            return null;
        int display_flag = wordTable.display_flag;
        String video = "";
        String thumbnailUri = "";
        String type = "";
        if (display_flag == 4) {
            video = wordTable.c_videourl;
            thumbnailUri = wordTable.c_vthumbnailurl;
            type = "4";
        } else if (display_flag == 3) {
            // 讲解视频
            WordVideoExplain videoExplain = wordTable.videoExplain;
            type = "3";
            // A missing explain object still gives type "3", with an empty video and thumbnail.
            if (videoExplain != null) {
                video = videoExplain.explain_videouri;
                thumbnailUri = TextUtils.isEmpty(videoExplain.explain_h_thumbnailuri) ? videoExplain.explain_thumbnailuri : videoExplain.explain_h_thumbnailuri;
            }
        } else if (display_flag == 2) {
            //辅助
            video = wordTable.assistVideo;
            type = "2";
            thumbnailUri = TextUtils.isEmpty(wordTable.a_h_thumbnail) ? wordTable.assistThumbnail : wordTable.a_h_thumbnail;
        } else if (display_flag == 1) {
            //辅助
            video = wordTable.getCartoonAssistVideo();
            type = "1";
            thumbnailUri = TextUtils.isEmpty(wordTable.getCartoonAssistHorizontalThumb()) ? wordTable.getCartoonAssistThumb() : wordTable.getCartoonAssistHorizontalThumb();
        }


        // 除 display_flag 为 4 外，改用带 d 后缀的视频地址
        String tempVideo = video;
        // For flags other than 4, every ".mp4" in the address gains a d, so ".../w.mp4" becomes
        // ".../wd.mp4"; an empty address is left as it is.
        if (!TextUtils.isEmpty(video) && wordTable.display_flag != 4) {
            tempVideo = video.replace(".mp4", "d.mp4");
        }

        ShareParams shareParams = new ShareParams();
        // The word is kept, but shareType 5 means reportShare sends nothing for this share.
        shareParams.wordTable = wordTable;
        shareParams.videoUrl = tempVideo;
        shareParams.miniProgram = new UMMin("http://www.wordapp.example/");
        shareParams.miniProgram.setTitle("快来看这视频！我一下子就记住了单词" + wordTable.name);
        UMImage umImage = new UMImage(activity, thumbnailUri);
        shareParams.miniProgram.setThumb(umImage);
        shareParams.miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");

        // Word 42 with flag 3 gives pages/home/video/playvideo?wid=42&video_type=3; with an
        // unknown flag, video_type is empty.
        String path = String.format("pages/home/video/playvideo?wid=%s&video_type=%s", wordTable.word_id, type);

        shareParams.miniProgram.setPath(path);
        shareParams.shareType = 5;

        return shareParams;
    }


    public static ShareParams buildWordWebShare(Activity activity, WordTable wordTable, int composedLearnNum, boolean represshi) {
        // The page name is the Base64 encoding of the word id followed by "share", e.g. the
        // encoding of "42share" for word 42.
        String url = "https://m.wordapp.example/land/" + Base64Utils.encodeString(wordTable.word_id + "share") + ".html";

        if(represshi){
            url = "https://m.wordapp.example/land/" + Base64Utils.encodeString(wordTable.word_id + "share") + ".html";
        }

        ShareParams shareParams = new ShareParams();
        shareParams.shareUrl = url;

        shareParams.web = new UMWeb(url);
        shareParams.web.setTitle("我刚和外教学会了单词" + wordTable.name + "，一口气学会了" + composedLearnNum + "个单词");
        shareParams.web.setDescription("全网最火单词记忆法");
        // A thumbnail is set only when there is at least one sentence, and it uses the first
        // sentence's video thumbnail.
        if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
            UMImage umImage = new UMImage(activity, wordTable.sentences.get(0).getSentenceVideoThumb());
             shareParams.web.setThumb(umImage);
        }
        // shareType 1 together with a non-null wordTable is what makes reportShare call
        // reportShareWord.
        shareParams.shareType = 1;
        shareParams.wordTable = wordTable;
        return shareParams;

    }


    /**
     * Opens the release build of the mini-program through the WeChat SDK, using the user name and
     * path stored in miniProgram, so miniProgram must be non-null; the share is then reported just
     * like SDK shares.
     */
    public static void launchMiniProgram(Activity activity, ShareParams shareParams) {
        //通过WXAPIFactory工厂获取IWXApI的示例
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = shareParams.miniProgram.getUserName(); //填小程序原始id
        req.path = shareParams.miniProgram.getPath();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
        reportShare(shareParams);
    }

    /**
     * Only shareType 1 with a word and shareType 2 create a request, and both read
     * platform.getName(), so platform must be set for them. The call runs on the io scheduler,
     * results arrive on the main thread, and the observer discards both responses and errors.
     */
    private static void reportShare(ShareParams share){
        int shareType = share.shareType;
        Observable<RespData> req = null;
        if(shareType == 1 && share.wordTable != null){
            req = ForeignersApiService.INSTANCE.reportShareWord(share.platform.getName(), share.wordTable.word_id);
        }
        else if(shareType == 2){
            req = ForeignersApiService.INSTANCE.reportStudyComplete(share.platform.getName(), share.studyId);
        }
        if(req != null){
            req.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RespData respData) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Shares with a listener that takes no action in any callback.
     */
    public static void shareWithDefaultListener(Activity activity, ShareParams shareParams){
        share(activity, shareParams, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                throwable.getMessage();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * Chooses the media in this order: miniProgram, then web, then image, so a builder that fills
     * more than one field is sent as the first one.
     */
    public static void share(Activity context, ShareParams shareParams, UMShareListener shareListener) {
        ShareAction shareAction = new ShareAction(context)
                .setPlatform(shareParams.platform)
                .setCallback(shareListener);

        if (null != shareParams.miniProgram) {
            shareAction.withMedia(shareParams.miniProgram);
        } else if(null != shareParams.web){
            shareAction.withMedia(shareParams.web);
        } else {
            UMImage umImage = shareParams.image;
            shareAction.withMedia(umImage);
        }

        shareAction.share();

        // Reporting runs right after share() is called and does not wait for the listener, so
        // cancelled or failed shares are reported too.
        reportShare(shareParams);

    }
}
