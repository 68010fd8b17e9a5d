/*
 * Shows one word's teaching video in a rounded card and gates its playback on membership and a
 * daily free quota. newInstance stores the word and video type as arguments, and initArguments
 * reads them back. On lazy load, loadVideo picks the video and thumbnail URLs for the type, sizes
 * the container and shows the cover. Each time the fragment becomes visible, tryPlayVideo either
 * plays the video, opens a gold-introduce dialog whose confirm spends quota, or opens a buy-VIP
 * dialog. tryPlayVideo and that dialog read videoUrl and pageTitle, which only loadVideo assigns;
 * becoming hidden or paused pauses the player.
 */
package com.zaldarel.foreigners.module.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoCallbackAdapter;
import com.zaldarel.foreigners.widget.BuyVipDialog;
import com.zaldarel.foreigners.widget.DialogUtils;
import com.zaldarel.foreigners.widget.GoldIntroduceDialog;
import com.zaldarel.foreigners.widget.RoundRectLayout;

public class VideoAssistFragment extends NewBaseFragment {

    /**
     * Both argument keys are shared by newInstance and initArguments, so changing one side alone
     * loses the value.
     */
    public static final String VIDEO_TYPE_KEY = "word_video_type_key";
    private static final String wordKey = "WORD_KEY";
    private MyJZVideoPlayer videoPlayer;
    private ImageView coverImage;

    //当前在播放的单词
    private WordTable word;
    /**
     * Stays null if the user was null during loadVideo, or if the type is explain and the word has
     * no videoExplain.
     */
    private String videoUrl;
    private String thumbnailUrl;
    private String pageTitle;
    private BuyVipDialog buyVipDialog;
    private RelativeLayout wordVideoContainer;
    private WordVideoType videoType;
    private RoundRectLayout wordVideoLayout;
    private GoldIntroduceDialog goldIntroduceDialog;

    /**
     * Chained ternary in which assist, short_assist and any other type fall through to the last
     * label.
     */
    private String getTypeTitle() {
        return WordVideoType.synonym == videoType ? "近义词辨析" : WordVideoType.explain == videoType ? "讲堂" : WordVideoType.mouth == videoType ? "口型" : "助记";
    }

    /**
     * Returns before anything is assigned when no user is logged in, leaving the URLs and
     * pageTitle unset for later playback.
     */
    private void loadVideo() {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        pageTitle = "新学提示页面_" + getTypeTitle();

        // Only short_assist can set this, from the word's own flag; every other type uses
        // setLayoutRatioForType.
        boolean isHorizontal = false;

        switch (videoType) {
            case assist:
                videoUrl = word.assistVideo;
                thumbnailUrl = word.assistThumbnail;
                break;
            case short_assist:
                videoUrl = word.getCartoonAssistVideo();
                thumbnailUrl = word.getCartoonAssistThumb();
                isHorizontal = word.isHorizontalCartoonAssistVideo();
                break;
            case mouth:
                videoUrl = word.head_videourl;
                thumbnailUrl = word.head_thumbnailurl;
                break;
            case explain:
                WordVideoExplain explain = word.videoExplain;
                // A null explain leaves videoUrl and thumbnailUrl at their earlier values.
                if (explain != null) {
                    videoUrl = explain.explain_videouri;
                    thumbnailUrl = explain.explain_thumbnailuri;
                }
                break;
            case synonym:
                videoUrl = word.c_videourl;
                thumbnailUrl = word.c_vthumbnailurl;
                break;
            default:
                break;
        }

        if (isHorizontal) {
            setLayoutRatio16By9(wordVideoContainer);
        } else
            setLayoutRatioForType(wordVideoContainer);

        // The cover is loaded only for a non-empty thumbnail; otherwise the view keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            ImageLoader.loadImage(activity, thumbnailUrl, coverImage);
        }

        // The real videoUrl is handed to the player only in tryPlayVideo and the dialog confirm,
        // right before startVideo.
        videoPlayer.setUrls("");
    }

    /**
     * Width is the screen width minus 46dp. For example, 1080px at density 3 gives 1080 - 138 =
     * 942, and height is 942 * 9 / 16 = 529 after integer division.
     */
    private void setLayoutRatio16By9(RelativeLayout layout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // height : width = 9 : 16
        int width = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 46.0F);
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Synonym videos get a landscape 4:3 box; all others get a portrait one. With width 942,
     * synonym gives 942 * 3 / 4 = 706 and the rest give 942 * 16 / 9 = 1674.
     */
    private void setLayoutRatioForType(RelativeLayout layout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // height : width = 3 : 4
        if (WordVideoType.synonym == videoType) {
            int width = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 46.0F);
            layoutParams.width = width;
            layoutParams.height = width * 3 / 4;
        } else {
            // height : width = 16 : 9
            int width = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 46.0F);
            layoutParams.width = width;
            layoutParams.height = width * 16 / 9;
        }
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Passes both values through the Bundle as Serializable rather than as constructor fields.
     */
    public static VideoAssistFragment newInstance(WordTable word, WordVideoType videoType) {
        Bundle args = new Bundle();
        VideoAssistFragment fragment = new VideoAssistFragment();
        args.putSerializable(wordKey, word);
        args.putSerializable(VIDEO_TYPE_KEY, videoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // A missing type would come back null and make the switch in loadVideo throw a
        // NullPointerException.
        word = (WordTable) bundle.getSerializable(wordKey);
        videoType = (WordVideoType) bundle.getSerializable(VIDEO_TYPE_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_assist;
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void initView(View view) {
        wordVideoLayout = view.findViewById(R.id.word_video_layout);
        // 12dp corner radius, converted to pixels for the current density.
        wordVideoLayout.setCornerRadius(DensityUtil.dp2px(activity, 12.0F));
        wordVideoLayout.setBackgroundColor(activity.getResources().getColor(R.color.window_bg_new));
        wordVideoContainer = view.findViewById(R.id.word_video_container);

        videoPlayer = view.findViewById(R.id.word_video);
        // Attaches PlayerCallback, which hides the cover thumbnail on player events.
        videoPlayer.setVideoAllCallBack(new PlayerCallback());
        coverImage = view.findViewById(R.id.word_video_cover);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the host pauses, in addition to the visibility-based pause.
        pauseVideo();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        //判断是否隐藏，来控制播放和暂停
        if (isVisible) {
            // Runs the full permission path again every time the fragment becomes visible.
            tryPlayVideo(word);
        } else {
            pauseVideo();
        }
    }

    /**
     * True means a dialog now owns the decision, whether it was just shown or was already showing.
     * False means the caller must decide, including for VIP users, users who are not logged in,
     * non-VIP users whose quota probe succeeds, and activities where DialogUtils says no dialog
     * can be shown.
     */
    private boolean checkPlayPermission(WordTable word, WordVideoType videoType) {
        // The probe passes save as false so checking does not spend quota.
        boolean permission = useFreeQuota(word, videoType, false);
        if (
                !permission
                        && ForeignersApp.currentUser != null && !ForeignersApp.currentUser.vip) {
            if (goldIntroduceDialog != null && goldIntroduceDialog.isShowing()) {
                return true;
            }

            if (DialogUtils.cannotShow(activity)) {
                return false;
            }

            // The dialog mode is 2 for members and 0 otherwise.
            goldIntroduceDialog = GoldIntroduceDialog.show(activity, MembershipManager.getInstance().isMember() ? 2 : 0, new GoldIntroduceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming spends quota (save true); only on success does the player get the
                    // real URL.
                    boolean permission1 = useFreeQuota(word, videoType, true);
                    if (permission1) {
                        videoPlayer.setUrls(videoUrl);
                        startVideo();
                    } else {
                        showBuyVipDialog(pageTitle + "初始");
                    }
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Free plays a day by type, read as AssistVideoFragment reads them; -1 is unlimited.
     */
    private static boolean useFreeQuota(WordTable word, WordVideoType type, boolean save) {
        // The limit source depends on the type. A limit of -1 short-circuits, so no tryUse call
        // runs and nothing is recorded.
        MembershipManager m = MembershipManager.getInstance();
        PropertyManager p = PropertyManager.getInstance();
        int limit = type == WordVideoType.explain ? m.getDailyAdLimit() : type == WordVideoType.synonym ? m.getAdFreeDays() : m.getLevelId();
        return limit == -1 || (type == WordVideoType.explain ? p.tryUseExplainVideo(word.word_id, limit, save) : type == WordVideoType.synonym ? p.tryUseSynonymVideo(word.word_id, limit, save) : p.tryUseAssistVideo(word.word_id, limit, save));
    }

    private void showBuyVipDialog(String pagePrefix) {
        // Prevents stacking a second purchase dialog while one is visible.
        if (buyVipDialog != null && buyVipDialog.isShowing()) {
            return;
        }
        buyVipDialog = BuyVipDialog.show(activity, pagePrefix);
    }

    private void tryPlayVideo(WordTable word) {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        // VIP users skip all quota checks and dialogs.
        if (ForeignersApp.currentUser.vip) {
            videoPlayer.setUrls(videoUrl);
            startVideo();
        } else if (!checkPlayPermission(this.word, videoType)) {
            // Reached when checkPlayPermission returned false for a non-VIP user. Quota is then
            // spent under the assist type whatever videoType is.
            if (useFreeQuota(this.word, WordVideoType.assist, true)) {
                videoPlayer.setUrls(videoUrl);
                startVideo();
            } else {
                showBuyVipDialog(pageTitle + "初始");
            }
        }
    }


    public void pauseVideo() {
        // The player is null until initView runs, so early pause calls do nothing.
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    public void startVideo() {
        if (videoPlayer != null) {
            // Looping is turned off on every start.
            videoPlayer.setLooping(false);
            videoPlayer.startPlayFromUrl();
        }
    }

    public void releaseVideo() {
        // Fully releases the player; unlike pauseVideo, this is not just a pause.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Assigns the URLs, title and layout, which tryPlayVideo later depends on.
        loadVideo();
    }

    class PlayerCallback extends VideoCallbackAdapter {
        @Override
        public void onPlayerEvent(String url, Object... objects) {
            if (videoPlayer != null) {
                videoPlayer.showThumb(false);
            }
        }
    }


}
