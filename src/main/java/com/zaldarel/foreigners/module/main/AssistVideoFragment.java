/*
 * Shows a vertically paged list of word videos, taking its words from one of six shared
 * WordListCache lists chosen by the source type in the fragment arguments. When the pager settles
 * on a page, the word at currentPosition has its name and translation shown. The word then either
 * gets its video URL loaded and played, or a purchase dialog opens, depending on its charge flag
 * and membership quota. Every player lookup goes through getPlayerIndex to find the attached child
 * for the current word. Loading more appends server results to the same cached list and stores the
 * next cursor, and a speed panel persists the chosen playback speed in preferences.
 */
package com.zaldarel.foreigners.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.analytics.AnalyticsManager;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.AssistUpdateEvent;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.guide.GuideManager;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.WordExplainVideoActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.AssistVideoRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.share.DialogShareView;
import com.zaldarel.foreigners.share.ShareDialogHelper;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoSize;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.MarkVideoDialog;
import com.zaldarel.foreigners.widget.recyclerview.viewpager.PagerStateListener;
import com.zaldarel.foreigners.widget.recyclerview.viewpager.ViewPagerLayoutManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the refresh layout's delegate, but pull-down refresh is switched off in onCreateView,
 * so only the load-more callback does work.
 */
public class AssistVideoFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Argument keys written by newInstance and read back in initArguments.
     */
    public final static String SOURCE_TYPE_EXTRA = "SOURCE_TYPE_KEY";
    public final static String POSITION_KEY = "current_word_position";

    /**
     * Set by onResume so that the next onItemChanged reloads the word even when the position has
     * not changed; both pager callbacks clear it once a word is shown.
     */
    private boolean needsReload;

    /**
     * Selects the cache slot, cursor, request and page label; any value other than the five named
     * browse and seen types falls through to the sixth slot.
     */
    private String sourceType;
    /**
     * Index into getWordList(); initArguments clamps it to the list size, and onItemChanged
     * updates it.
     */
    private int currentPosition;
    private RecyclerView videoList;
    private MyAdapter adapter;
    private ViewPagerLayoutManager pagerLayoutManager;
    private ImageView titleBack;
    private View bottomPlace;
    private RelativeLayout bottomLayout;
    private RelativeLayout wordDetailLayout;
    private TextView wordNameText;
    private TextView wordExplainText;
    private TextView videoMarkText;
    private TextView videoShareText;

    private RelativeLayout speedLayout;
    private TextView videoSpeedText;
    private RelativeLayout speedOption1;
    private RelativeLayout speedOption2;
    private RelativeLayout speedOption3;
    private RelativeLayout speedOption4;
    private RelativeLayout speedOption5;
    /**
     * Kept in option order, so index 0 to 4 in selectSpeedOption matches speeds 0.75, 1, 1.25, 1.5
     * and 1.75.
     */
    private List<RelativeLayout> speedOptions;

    /**
     * Word shown on the current page; the detail, share and mark actions all act on it, and it
     * stays null until a pager callback has run.
     */
    private WordTable currentWord;
    /**
     * Prefix for the source string handed to the purchase dialogs, built from the source label in
     * initArguments.
     */
    private String pageName;

    private MarkVideoDialog markDialog;
    private GuideManager.Listener guideListener;
    private BuyVipDialog2 vipDialog;

    /**
     * Unclamped starting position, compared with currentPosition in onDestroy to decide whether to
     * post a position update.
     */
    private int initialPosition;

    /**
     * Set in initView so the first onResume after creation returns early; only later resumes force
     * a reload.
     */
    private boolean skipResume;

    private static final String TAG = "AssistVideoFragment";

    private BGARefreshLayout refreshLayout;

    // msg.what : 0:视频引导显示 1:暂停视频
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 0 is posted with a 2000 ms delay by onScrollEnd, so visibility is checked again
        // when it arrives, because the fragment may have been hidden in the meantime.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isVisibleLoaded()) {
                        showGuide();
                    }
                    break;
                case 1:
                    pauseVideo();
                    break;
            }
        }
    };



    /**
     * Attached to every item's player in ViewHolder; its only effect is the analytics event sent
     * when a seek finishes.
     */
    private MyJZVideoPlayer.OnSeekCompleteListener seekListener = new MyJZVideoPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E04_A02");
        }
    };

    /**
     * Maps the source type to its paging cursor in WordListCache; a value of 0 makes
     * onBGARefreshLayoutBeginLoadingMore skip the request, and saveCursor(0) marks the end of
     * paging.
     */
    private long getCursor() {
        if ("BROWSE".equals(sourceType)) {
            return WordListCache.firstCacheTime;
        }

        if ("SEEN".equals(sourceType)) {
            return WordListCache.secondCacheTime;
        }

        if ("EXPLAIN_BROWSE".equals(sourceType)) {
            return WordListCache.thirdCacheTime;
        }

        if ("EXPLAIN_SEEN".equals(sourceType)) {
            return WordListCache.fourthCacheTime;
        }

        if ("SYNONYM_BROWSE".equals(sourceType)) {
            return WordListCache.fifthCacheTime;
        } else {
            return WordListCache.sixthCacheTime;
        }
    }

    /**
     * Picks the membership figure that governs this video type: flag 3 uses the daily limit, flag
     * 4 the ad-free days, and any other flag the level id. checkPlayPermission treats -1 as
     * unlimited and otherwise passes the value on to hasMembershipRight as the quota type.
     */
    private int getMembershipQuota(int displayFlag) {
        if (displayFlag == 3) {
            return MembershipManager.getInstance().getDailyAdLimit();
        }

        if (displayFlag == 4) {
            return MembershipManager.getInstance().getAdFreeDays();
        }

        return MembershipManager.getInstance().getLevelId();
    }

    /**
     * Builds the next-page request for the current source without subscribing to it, using the
     * course id of the current user's last course and the stored cursor; the source-type mapping
     * falls through exactly as in getCursor.
     */
    private Observable<AssistVideoRespData> requestVideoList() {
        if ("BROWSE".equals(sourceType)) {
            return ForeignersApiService.INSTANCE.getVideoBrowseList(ForeignersApp.currentUser.last_course.course_id, getCursor());
        }

        if ("SEEN".equals(sourceType)) {
            return ForeignersApiService.INSTANCE.getVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getCursor());
        }

        if ("EXPLAIN_BROWSE".equals(sourceType)) {
            return ForeignersApiService.INSTANCE.getExplainVideoBrowseList(ForeignersApp.currentUser.last_course.course_id, getCursor());
        }

        if ("EXPLAIN_SEEN".equals(sourceType)) {
            return ForeignersApiService.INSTANCE.getExplainVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getCursor());
        }

        if ("SYNONYM_BROWSE".equals(sourceType)) {
            return ForeignersApiService.INSTANCE.getSynonymVideoBrowseList(ForeignersApp.currentUser.last_course.course_id, getCursor());
        } else {
            return ForeignersApiService.INSTANCE.getSynonymVideoSeenList(ForeignersApp.currentUser.last_course.course_id, getCursor());
        }
    }

    /**
     * Calls PropertyManager's tryUse method for the matching video type with this word and quota;
     * a false result makes checkPlayPermission open the purchase dialog instead of playing.
     */
    private boolean hasMembershipRight(int displayFlag, String wordId, int quotaType) {
        if (displayFlag == 3) {
            return PropertyManager.getInstance().tryUseExplainVideo(wordId, quotaType, true);
        }

        if (displayFlag == 4) {
            return PropertyManager.getInstance().tryUseSynonymVideo(wordId, quotaType, true);
        }

        return PropertyManager.getInstance().tryUseAssistVideo(wordId, quotaType, true);
    }

    /**
     * Browse and seen variants share one label, and BROWSE, SEEN or any unknown type gets the
     * default label; the result becomes part of pageName.
     */
    private String getSourceLabel() {
        if ("EXPLAIN_BROWSE".equals(sourceType) || "EXPLAIN_SEEN".equals(sourceType)) {
            return "讲堂";
        }
        if ("SYNONYM_BROWSE".equals(sourceType) || "SYNONYM_SEEN".equals(sourceType)) {
            return "同义词辨析";
        }

        return "助记";
    }

    public static AssistVideoFragment newInstance(int position, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION_KEY, position);
        bundle.putString(SOURCE_TYPE_EXTRA, sourceType);
        AssistVideoFragment instance = new AssistVideoFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Returns the static list shared with other screens, which may be null before initArguments
     * resets it. The adapter, the pager callbacks and load-more all read through this method, so
     * they see the very list that load-more appends to.
     */
    private List<WordTable> getWordList() {
        if ("BROWSE".equals(sourceType)) {
            return WordListCache.firstCacheWords;
        }

        if ("SEEN".equals(sourceType)) {
            return WordListCache.secondCacheWords;
        }

        if ("EXPLAIN_BROWSE".equals(sourceType)) {
            return WordListCache.thirdCacheWords;
        }

        if ("EXPLAIN_SEEN".equals(sourceType)) {
            return WordListCache.fourthCacheWords;
        }

        if ("SYNONYM_BROWSE".equals(sourceType)) {
            return WordListCache.fifthCacheWords;
        } else {
            return WordListCache.sixthCacheWords;
        }
    }

    /**
     * Reflects what updateBottomLayout decided, so it is only meaningful after updateBottomLayout
     * has run; item sizing and the holder's progress margin both depend on it.
     */
    private boolean isBottomHidden() {
        return bottomPlace.getVisibility() == View.GONE;
    }

    /**
     * Starts the current item's player at the saved speed, then records analytics and study-task
     * progress and reports the word as seen. It runs after loadVideoUrl has set the URL, and again
     * from the guide's dismiss callback to restart playback.
     */
    private void trackVideoPlay(String videoProperty) {
        if (!isVisibleLoaded()) {
            return;
        }

        View childAt = videoList.getChildAt(getPlayerIndex());

        if (childAt == null) {
            return;
        }

        MyJZVideoPlayer jzVideo = childAt.findViewById(R.id.video_view);
        if (jzVideo != null) {
            // The speed is read from preferences on every start, so a speed chosen on an earlier
            // item carries over; the default is 1.
            jzVideo.setSpeed((float)PreferenceUtil.get(ForeignersApp.appContext, "WORD_VIDEO_SPEED", 1f));
            jzVideo.clickStart();
            MobclickAgent.onEvent(ForeignersApp.appContext, "E04_A01", videoProperty);

            MobclickAgent.onEvent(ForeignersApp.appContext, "E05_A01", "助记列表页");

            // Task type 1 advances on every play, free or charged; the charged paths add more
            // progress through addTaskProgress.
            StudyPlanManager.getInstance().advanceTodayTask(1, 1);

            // Bounds check before get, so a list that is null or shorter than currentPosition
            // skips the seen report and the per-type events.
            if (getWordList() == null || currentPosition >= getWordList().size()) {
                return;
            }

            WordTable targetWord = getWordList().get(currentPosition);
            if (targetWord != null) {
                // reportSeen itself ignores seen-type sources, so only browse sources send the
                // request.
                reportSeen(targetWord);
                if ("EXPLAIN_BROWSE".equals(sourceType) || "EXPLAIN_SEEN".equals(sourceType)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A18", videoProperty);
                } else if ("SYNONYM_BROWSE".equals(sourceType) || "SYNONYM_SEEN".equals(sourceType)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A08", videoProperty);
                }

                Bundle params = new Bundle();
                params.putString("video_name", targetWord.name);
                AnalyticsManager.INSTANCE.logEvent("Click_video", params);
            }
        }
    }

    /**
     * Releases any playing video first, so leaving a page always stops the previous item even when
     * the new one ends at the purchase dialog. Words whose charge is not "yes" (null included)
     * play for free. Charged words play when the quota is -1 or hasMembershipRight agrees, and
     * those plays also add task progress. For example, with charge "yes", flag 3 and a daily limit
     * of -1, the URL loads, the play is tracked with the unlimited label, and addTaskProgress(3)
     * runs.
     */
    private void checkPlayPermission(WordTable wordTable) {
        if (wordTable == null) {
            return;
        }

        if (!isVisibleLoaded()) {
            return;
        }

        releaseVideoPlayer();

        if (!"yes".equals(wordTable.charge)) {
            loadVideoUrl(wordTable);
            trackVideoPlay("免费");
        } else {
            int memberRight = getMembershipQuota(wordTable.display_flag);
            // -1: unlimited
            if (memberRight == -1) {
                loadVideoUrl(wordTable);
                trackVideoPlay("VIP无限制");
                addTaskProgress(wordTable.display_flag);
                return;
            }

            if (hasMembershipRight(wordTable.display_flag, wordTable.word_id, memberRight)) {
                loadVideoUrl(wordTable);
                trackVideoPlay("VIP");
                addTaskProgress(wordTable.display_flag);
            } else {
                showVipDialog(wordTable.display_flag);
            }
        }
    }

    /**
     * Each charged play adds 1 to a today task and 1 to a master progress counter: flag 3 uses 5
     * and 14, flag 4 uses 6 and 15, and any other flag uses 4 and 13.
     */
    private void addTaskProgress(int displayFlag) {
        if (displayFlag == 3) {
            StudyPlanManager.getInstance().advanceTodayTask(5, 1);
            StudyPlanManager.getInstance().addMasterProgress(14, 1);
        } else if (displayFlag == 4) {
            StudyPlanManager.getInstance().advanceTodayTask(6, 1);
            StudyPlanManager.getInstance().addMasterProgress(15, 1);
        } else {
            StudyPlanManager.getInstance().advanceTodayTask(4, 1);
            StudyPlanManager.getInstance().addMasterProgress(13, 1);
        }
    }

    /**
     * Picks the URL by display flag: 4 the synonym URL, 3 the explanation URI (an empty string
     * when there is no explanation object), 2 the assist video, and anything else the cartoon
     * assist video. Making the player visible here undoes onBindViewHolder, which hides it, so
     * only the active page shows a player.
     */
    private void loadVideoUrl(WordTable wordTable) {
        if (wordTable == null) {
            return;
        }

        if (!isVisibleLoaded()) {
            return;
        }

        View childAt = videoList.getChildAt(getPlayerIndex());

        if (childAt == null) {
            return;
        }

        MyJZVideoPlayer jzVideo = childAt.findViewById(R.id.video_view);
        if (jzVideo != null) {
            String videoUrl;
            if (wordTable.display_flag == 4) {
                videoUrl = wordTable.c_videourl;
            } else if (wordTable.display_flag == 3){
                if (wordTable.videoExplain != null) {
                    videoUrl = wordTable.videoExplain.explain_videouri;
                } else {
                    videoUrl = "";
                }
            } else if (wordTable.display_flag == 2) {
                videoUrl = wordTable.assistVideo;
            } else {
                videoUrl = wordTable.getCartoonAssistVideo();
            }
            jzVideo.setUrls(videoUrl);
            jzVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while the fragment is not visibly loaded, leaving the previous name and
     * translation on screen.
     */
    private void showWordInfo(WordTable wordTable) {
        if (wordTable == null) {
            return;
        }

        if (!isVisibleLoaded()) {
            return;
        }

        wordNameText.setText(wordTable.name);
        wordExplainText.setText(wordTable.getFirstTranslations(true, false));
    }

    /**
     * Hiding the fragment releases playback; becoming visible does nothing here, because the pager
     * callbacks restart the video.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            releaseVideoPlayer();
        }
    }

    /**
     * Releases every video through VideoUtils, not only the player in this list.
     */
    private void releaseVideoPlayer() {
        VideoUtils.releaseAllVideos();
    }

    /**
     * Returns early while a purchase dialog is already showing, so repeated denials do not stack
     * dialogs. Only flag 4 uses buy type 2; the suffix joined to pageName marks the dialog as
     * coming from a video.
     */
    private void showVipDialog(int displayFlag) {
        if (vipDialog != null && vipDialog.isShowing()) {
            return;
        }


        String arg;

        int buyType = 1;

        if (displayFlag == 3) {
            arg = "讲解视频";
        } else if (displayFlag == 4) {
            arg = "近义词辨析视频";
            buyType = 2;
        } else {
            arg = "速记口诀";
        }

        vipDialog = BuyVipDialog2.show(activity, pageName + "_" + "初始", arg, buyType);
    }

    /**
     * Shares vipDialog with showVipDialog, so only one of the two purchase dialogs shows at a
     * time; it always uses buy type 1.
     */
    private void showSpeedVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            return;
        }

        vipDialog = BuyVipDialog2.show(activity, pageName + "_" + "倍速", "倍速播放", 1);
    }

    /**
     * Opens the word detail with a top-to-bottom animation and a bottom-up entry transition; it
     * does nothing before any word is selected.
     */
    private void openWordDetail() {
        if (currentWord != null) {
            Intent intent = new Intent(activity, WordDetailActivity.class);
            intent.putExtra("WORD_DETAIL_STYLE_KEY", new WordDetailStyle()
                    .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.SHOW_RIGHT_BACK)
                    .buildAnimType(WordDetailStyle.AnimType.TOP_BOTTOM));
            intent.putExtra("DETAIL_WORD_ID_KEY", currentWord.word_id);
            intent.putExtra("source_key", "助记视频");
            startActivity(intent);
            activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
        }
    }

    private void showGuide() {
        GuideManager.getInstance().showGuide(activity, "guide_type_assist_video", null, guideListener);
    }

    /**
     * The guide pauses playback by releasing the player when it appears. On dismiss,
     * trackVideoPlay restarts the video, which also sends the play analytics and seen report
     * again.
     */
    private void initGuide() {
        guideListener = new GuideManager.Listener() {
            @Override
            public void onShow() {
                releaseVideoPlayer();
            }

            @Override
            public void onDismiss() {
                trackVideoPlay("");
            }
        };
    }

    private void initPager() {
        pagerLayoutManager.setPagerStateListener(new PagerStateListener() {

            @Override
            public void onScrollEnd() {

                Log.e(TAG,"onInitComplete");

                if (getWordList() == null) {
                    return;
                }

                if (currentPosition < 0 || currentPosition >= getWordList().size()) {
                    return;
                }

                needsReload = false;
                currentWord = getWordList().get(currentPosition);
                showWordInfo(currentWord);
                checkPlayPermission(currentWord);

                // 视频引导
                if ((Boolean)PreferenceUtil.get(ForeignersApp.appContext, "show_assist_video_guide_key", true)) {
                    PreferenceUtil.put(ForeignersApp.appContext, "show_assist_video_guide_key", false);
                    handler.sendEmptyMessageDelayed(0, 2000);
                }

            }

            @Override
            public void onSelectionChanged(boolean on, int position) {
                Log.e(TAG,"onPageRelease 选中位置:" + position);
                if (currentPosition == position) {
                    releaseVideoPlayer();
                }
            }

            @Override
            public void onItemChanged(int position, boolean isSlideToBottom) {
                Log.e(TAG,"选中位置:" + position + "  是否是滑动到底部:" + isSlideToBottom);

                if (getWordList() == null) {
                    return;
                }

                if (position >= getWordList().size()) {
                    return;
                }

                if (currentPosition != position || needsReload) {
                    currentPosition = position;
                    currentWord = getWordList().get(currentPosition);

                    showWordInfo(currentWord);
                    checkPlayPermission(currentWord);
                }

                needsReload = false;
            }
        });
    }

    /**
     * Registers this fragment as the click listener for the panel, its toggle and all five
     * options; widgetClick handles each id.
     */
    private void initSpeedViews(View root) {
        videoSpeedText = root.findViewById(R.id.video_speed);
        speedLayout = root.findViewById(R.id.video_speed_layout);
        speedOption1 = root.findViewById(R.id.video_speed_1);
        speedOption2 = root.findViewById(R.id.video_speed_2);
        speedOption3 = root.findViewById(R.id.video_speed_3);
        speedOption4 = root.findViewById(R.id.video_speed_4);
        speedOption5 = root.findViewById(R.id.video_speed_5);

        speedLayout.setOnClickListener(this);
        videoSpeedText.setOnClickListener(this);
        speedOption1.setOnClickListener(this);
        speedOption2.setOnClickListener(this);
        speedOption3.setOnClickListener(this);
        speedOption4.setOnClickListener(this);
        speedOption5.setOnClickListener(this);

        speedOptions = new ArrayList<>();
        speedOptions.add(speedOption1);
        speedOptions.add(speedOption2);
        speedOptions.add(speedOption3);
        speedOptions.add(speedOption4);
        speedOptions.add(speedOption5);
    }

    /**
     * Goes through applySpeed, so the membership check applies at startup too. A saved 1.5 for a
     * member without the top level opens the speed purchase dialog and leaves the highlighted
     * option unchanged.
     */
    private void restoreSpeed() {
        float speed = (float)PreferenceUtil.get(ForeignersApp.appContext, "WORD_VIDEO_SPEED", 1f);
        applySpeed(speed);
    }

    /**
     * Changes only the current item's player; players started later take the speed from
     * preferences in trackVideoPlay.
     */
    public void setVideoSpeed(float speed) {
        if (!isVisibleLoaded()) {
            return;
        }

        int captureIndex = getPlayerIndex();

        View childAt = videoList.getChildAt(captureIndex);

        if (childAt == null) {
            return;
        }

        MyJZVideoPlayer jzVideoPlayer = childAt.findViewById(R.id.video_view);
        if (jzVideoPlayer != null) {
            jzVideoPlayer.setSpeed(speed);
        }
    }

    /**
     * Replaces the source's slot with a new empty list; initArguments calls it only when the slot
     * is null, so getWordList is non-null afterwards.
     */
    private void resetWordList() {
        if ("BROWSE".equals(sourceType)) {
            WordListCache.firstCacheWords = new ArrayList<>();
        } else if ("SEEN".equals(sourceType)) {
            WordListCache.secondCacheWords = new ArrayList<>();
        } else if ("EXPLAIN_BROWSE".equals(sourceType)) {
            WordListCache.thirdCacheWords = new ArrayList<>();
        } else if ("EXPLAIN_SEEN".equals(sourceType)) {
            WordListCache.fourthCacheWords = new ArrayList<>();
        } else if ("SYNONYM_BROWSE".equals(sourceType)){
            WordListCache.fifthCacheWords = new ArrayList<>();
        } else {
            WordListCache.sixthCacheWords = new ArrayList<>();
        }
    }

    /**
     * Uses the same source-type mapping as getCursor; storing 0 makes the next load-more return
     * without a request.
     */
    private void saveCursor(long cursor) {
        if ("BROWSE".equals(sourceType)) {
            WordListCache.firstCacheTime = cursor;
        } else if ("SEEN".equals(sourceType)) {
            WordListCache.secondCacheTime = cursor;
        } else if ("EXPLAIN_BROWSE".equals(sourceType)) {
            WordListCache.thirdCacheTime = cursor;
        } else if ("EXPLAIN_SEEN".equals(sourceType)) {
            WordListCache.fourthCacheTime = cursor;
        } else if ("SYNONYM_BROWSE".equals(sourceType)) {
            WordListCache.fifthCacheTime =  cursor;
        } else {
            WordListCache.sixthCacheTime = cursor;
        }
    }

    /**
     * Members without the top level are limited to 1 and 1.25. Any other speed opens the speed
     * purchase dialog and returns false with nothing persisted, which keeps widgetClick from
     * closing the panel. Accepted speeds set the current player, highlight their option and are
     * saved; for example 1.75 highlights index 4. A value outside the five options highlights
     * index 1.
     */
    private boolean applySpeed(float speed) {
        if (!MembershipManager.getInstance().isTopLevelUnlocked() && speed != 1f && speed != 1.25f) {
            showSpeedVipDialog();
            return false;
        }

        MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A05", speed + "");
        setVideoSpeed(speed);

        if (speed == 0.75f) {
            selectSpeedOption(0);
        } else if (speed == 1.25f) {
            selectSpeedOption(2);
        } else if (speed == 1.5f) {
            selectSpeedOption(3);
        } else if (speed == 1.75f) {
            selectSpeedOption(4);
        } else {
            selectSpeedOption(1);
        }

        PreferenceUtil.put(ForeignersApp.appContext, "WORD_VIDEO_SPEED", speed);
        return true;
    }

    /**
     * The loop visits all five options, so exactly the option at position ends up selected, and
     * none is selected when position is out of range.
     */
    private void selectSpeedOption(int position) {
        speedOption1.setSelected(true);
        for (int i = 0; i < speedOptions.size(); i++) {
            RelativeLayout relativeLayout = speedOptions.get(i);
            if (i == position) {
                relativeLayout.setSelected(true);
            } else {
                relativeLayout.setSelected(false);
            }
        }
    }

    /**
     * Converts the video height offset from VideoUtils to dp. At 32 dp or more, the placeholder
     * shows and the bar is deselected; below that, the placeholder is gone and the bar is
     * selected. For example, 96 px at density 3 gives 32 dp, so the placeholder shows.
     */
    private void updateBottomLayout() {
        float paddingTop = VideoUtils.getVideoHeightOffset(activity);
        if (DensityUtil.px2dp(activity, paddingTop) >= 32) {
            bottomPlace.setVisibility(View.VISIBLE);
            bottomLayout.setSelected(false);
        } else {
            bottomPlace.setVisibility(View.GONE);
            bottomLayout.setSelected(true);
        }
    }

    /**
     * Posts only when the user ended on a different index than the one passed in; the position
     * travels in the event's synonym-number field.
     */
    private void postPositionUpdate() {
        if (initialPosition != currentPosition) {
            AssistUpdateEvent updateEvent = new AssistUpdateEvent(AssistUpdateEvent.AssistUpdateAction.UPDATE_VIDEO_POSITION);
            updateEvent.setSynonymNum(currentPosition);
            EventBus.getDefault().post(updateEvent);
        }
    }

    /**
     * Called when the speed panel opens, so the video pauses while an option is picked.
     */
    public void pauseVideo() {
        if (!isVisibleLoaded()) {
            return;
        }

        int captureIndex = getPlayerIndex();

        View childAt = videoList.getChildAt(captureIndex);
        if (childAt == null) {
            return;
        }

        MyJZVideoPlayer jzVideoPlayer = childAt.findViewById(R.id.video_view);
        if (jzVideoPlayer != null) {
            jzVideoPlayer.pauseIfPlaying();
        }
    }

    /**
     * Called after a speed is accepted or the panel background is tapped, and calls resumePlay on
     * the current item's player.
     */
    public void stopVideo() {
        if (!isVisibleLoaded()) {
            return;
        }

        int captureIndex = getPlayerIndex();

        View childAt = videoList.getChildAt(captureIndex);

        if (childAt == null) {
            return;
        }

        MyJZVideoPlayer jzVideoPlayer = null;
         jzVideoPlayer = childAt.findViewById(R.id.video_view);
        if (jzVideoPlayer != null) {
            jzVideoPlayer.resumePlay();
        }
    }

    // The playing item is the second child once the list has scrolled past the first page
    private int getPlayerIndex() {
        int captureIndex = 0;

        if (videoList != null) {
            if (videoList.getChildCount() > 1 && currentPosition != 0) {
                captureIndex = 1;
            }
        }
        return captureIndex;
    }

    /**
     * Opens the share dialog in the restricted style with video share content built from the word.
     */
    private void shareWord(WordTable wordTable) {
        if (wordTable == null) {
            return;
        }

        ShareDialogHelper.showWithStyle(activity, ShareHelper.buildVideoShare(activity, wordTable), true, DialogShareView.wechatOnlyType);
    }

    /**
     * Creates the dialog once and reuses it. The listener reads currentWord at submit time, so the
     * score goes to the word showing then. The toast appears before the request is sent.
     */
    private void showMarkDialog() {
        if (markDialog == null) {
            markDialog = new MarkVideoDialog(activity, R.style.common_dialog_style);
            markDialog.setListener(new MarkVideoDialog.OnMarkSubmitListener() {
                @Override
                public void onSubmit(int score, String suggestion) {
                    if (currentWord != null) {
                        ToastUtils.showShort("评分成功");
                        submitMark(currentWord.word_id, currentWord.display_flag, score, suggestion);
                    }
                }
            });
        }

        if (!markDialog.isShowing()) {
            markDialog.show();
        }
    }

    /**
     * Sends the mark request without waiting for its result: every callback is empty, so success
     * and failure look the same to the user.
     */
    private void submitMark(String wordId, int displayFlag, int score, String suggestion) {
        ForeignersApiService.INSTANCE.markVideo(wordId, displayFlag, score, suggestion).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Observer<RespData>() {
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

    /**
     * Only browse sources report, with the local time formatted as yyyy-MM-dd HH:mm:ss and the
     * display flag sent as a string; the response is ignored.
     */
    private void reportSeen(WordTable wordTable) {
        if (wordTable != null && !"SEEN".equals(sourceType) && !"EXPLAIN_SEEN".equals(sourceType) && !"SYNONYM_SEEN".equals(sourceType)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = format.format(new Date());
            ForeignersApiService.INSTANCE.reportAssistSeen(ForeignersApp.currentUser.last_course.course_id, wordTable.word_id, wordTable.display_flag + "", currentTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<RespData>() {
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
     * Shows one page per cached word: a cover image sized for the video type and a player that
     * stays hidden until loadVideoUrl fills it.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private boolean playerFlag;

        public MyAdapter() {
            playerFlag = VideoUtils.isNarrowScreen();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assist_video, parent, false);
            return new ViewHolder(inflate);
        }

        /**
         * Chooses the cover by display flag, mirroring loadVideoUrl, and a missing synonym
         * thumbnail or explanation gives an empty URL. Synonym sources use ratio 1/0.75 (4:3),
         * horizontal cartoon videos use 1/0.5625 (16:9), and everything else gets the full-screen
         * layout. The player's URL is cleared and the player hidden so a recycled holder does not
         * show the previous word's video.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WordTable wordTable = getWordList().get(position);
            String coverUrl;
            boolean isHorizontalCartoonAssist = false;
            if (wordTable.display_flag == 4) {
                if (wordTable.c_vthumbnailurl != null) {
                    coverUrl = wordTable.c_vthumbnailurl;
                } else {
                    coverUrl = "";
                }
            } else if (wordTable.display_flag == 3) {
                if (wordTable.videoExplain != null) {
                    String videoUrl = wordTable.videoExplain.explain_videouri;
                    coverUrl = wordTable.videoExplain.explain_thumbnailuri;
                } else {
                    coverUrl = "";
                }
            } else if (wordTable.display_flag == 2) {
                coverUrl = wordTable.assistThumbnail;
            } else {
                // 卡通
                wordTable.getCartoonAssistVideo();
                coverUrl = wordTable.getCartoonAssistThumb();
                isHorizontalCartoonAssist = wordTable.isHorizontalCartoonAssistVideo();
            }
            if ("SYNONYM_BROWSE".equals(sourceType) || "SYNONYM_SEEN".equals(sourceType)){
                resizeSynonymItem(holder.containerLayout, holder.coverImage, 1 / 0.75f);
            } else if (isHorizontalCartoonAssist) {
                resizeSynonymItem(holder.containerLayout, holder.coverImage, 1 / 0.5625f);
            } else {
                resizeItem(holder.containerLayout, holder.coverImage);
            }
            holder.videoPlayer.setUrls("");
            holder.videoPlayer.setVisibility(View.GONE);
            ImageLoader.loadImageWithCache(activity, coverUrl, holder.coverImage);

        }

        /**
         * With the bottom bar hidden, the item fills the screen height; on screens wider than 1500
         * px, the width becomes height × 9 / 16 (2400 px high gives 1350 px). Otherwise it takes
         * the full width and the height minus 65 dp for the bar. The center rule is removed
         * because resizeSynonymItem may have added it to a recycled holder.
         */
        private void resizeItem(RelativeLayout layout, ImageView targetImage) {
            RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams)layout.getLayoutParams();
            if (isBottomHidden()) {
                if (ScreenUtil.getScreenWidth(activity) > 1500) {
                    layoutParamsText.width = ScreenUtil.getScreenHeight(activity) * 9 / 16;
                    layoutParamsText.height = ScreenUtil.getScreenHeight(activity);
                } else {
                    layoutParamsText.width = ScreenUtil.getScreenWidth(activity);
                    layoutParamsText.height = ScreenUtil.getScreenHeight(activity);
                }
            } else {
                layoutParamsText.width = ScreenUtil.getScreenWidth(activity);
                layoutParamsText.height = ScreenUtil.getScreenHeight(activity) - DensityUtil.dp2px(activity, 65);
            }

            layoutParamsText.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(layoutParamsText);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)targetImage.getLayoutParams();
            imageParams.width = layoutParamsText.width;
            imageParams.height = layoutParamsText.height;
            targetImage.setLayoutParams(imageParams);
        }

        /**
         * Takes the size from VideoUtils for the screen width and the inverse ratio, centers the
         * box (-1 is RelativeLayout.TRUE), and gives the cover the same size.
         */
        private void resizeSynonymItem(RelativeLayout layout, ImageView targetImage, float inverseScale) {
            RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams)layout.getLayoutParams();

            VideoSize videoSize = VideoUtils.createSizeByInverseRatio(inverseScale, ScreenUtil.getScreenWidth(activity));

            layoutParamsText.width = (int) videoSize.getWidth();
            layoutParamsText.height = (int) videoSize.getHeight();

            layoutParamsText.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            layout.setLayoutParams(layoutParamsText);

            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)targetImage.getLayoutParams();
            imageParams.width = layoutParamsText.width;
            imageParams.height = layoutParamsText.height;
            targetImage.setLayoutParams(imageParams);
        }

        /**
         * Reports 0 while the cached list is null, so the list stays empty before initArguments
         * has run.
         */
        @Override
        public int getItemCount() {
            return getWordList() == null ? 0 : getWordList().size();
        }

        /**
         * The progress bar is lifted 65 dp when the bottom bar is hidden, matching the 65 dp that
         * resizeItem subtracts otherwise; playback loops.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout containerLayout;
            MyJZVideoPlayer videoPlayer;
            ImageView coverImage;

            public ViewHolder(View itemView) {
                super(itemView);
                containerLayout = itemView.findViewById(R.id.word_video_container);
                coverImage = itemView.findViewById(R.id.assist_video_bg);
                videoPlayer = itemView.findViewById(R.id.video_view);

                videoPlayer.setShowProgress(true);

                if (isBottomHidden()) {
                    videoPlayer.setBottomProgressMarginBottom(DensityUtil.dp2px(activity, 65));
                } else {
                    videoPlayer.setBottomProgressMarginBottom(0);
                }

                videoPlayer.setSeekCompleteListener(seekListener);
                videoPlayer.setLooping(true);
            }
        }
    }

    /**
     * Reads the word from the clicked view's tag and opens the explanation activity only when
     * there is a non-empty explanation text.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable wordTable = (WordTable)v.getTag();

            if (wordTable == null) {
                return;
            }

            WordVideoExplain videoExplain = wordTable.videoExplain;
            if (videoExplain == null || TextUtils.isEmpty(videoExplain.getExplain_content())) {
                return;
            }

            MobclickAgent.onEvent(activity, "E12_A18");

            Intent intent = new Intent(activity, WordExplainVideoActivity.class);
            intent.putExtra("word_key", wordTable);
            activity.startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assist_video;
    }

    /**
     * Ensures the cached list exists, then clamps the position while initialPosition keeps the raw
     * value. For example, position 10 with 4 words gives currentPosition 3 and initialPosition 10,
     * so onDestroy posts 3 even if the user never swiped. An empty list gives -1.
     */
    @Override
    protected void initArguments(Bundle arguments) {
        sourceType = arguments.getString(SOURCE_TYPE_EXTRA);
        pageName = "视频列表_" + getSourceLabel();
        currentPosition = arguments.getInt(POSITION_KEY);
        initialPosition = arguments.getInt(POSITION_KEY);
        if (getWordList() == null) {
            resetWordList();
        }

        if (currentPosition >= getWordList().size()) {
            currentPosition = getWordList().size() - 1;
        }
    }

    /**
     * updateBottomLayout must run before the adapter creates holders, since holder setup and
     * sizing read isBottomHidden. The guide listener is built before the pager callbacks that can
     * post the guide. restoreSpeed follows initSpeedViews because applySpeed highlights options.
     */
    @Override
    protected void initView(View rootView) {
        skipResume = true;
        titleBack = rootView.findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        bottomPlace = rootView.findViewById(R.id.bottom_place);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        updateBottomLayout();

        wordDetailLayout = rootView.findViewById(R.id.word_detail_layout);
        wordNameText = rootView.findViewById(R.id.word_name);
        wordExplainText = rootView.findViewById(R.id.word_explain);
        videoList = rootView.findViewById(R.id.video_list);

        pagerLayoutManager = new ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL);
        videoList.setLayoutManager(pagerLayoutManager);
        adapter = new MyAdapter();
        videoList.setAdapter(adapter);
        videoList.scrollToPosition(currentPosition);
        videoMarkText = rootView.findViewById(R.id.video_mark);
        videoShareText = rootView.findViewById(R.id.video_share);

        initGuide();

        initPager();

        wordDetailLayout.setOnClickListener(this);
        videoMarkText.setOnClickListener(this);
        videoShareText.setOnClickListener(this);

        initSpeedViews(rootView);
        restoreSpeed();
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Inflates the fragment layout and sets up the refresh layout for load-more only, with
     * pull-down disabled.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assist_video, container, false);

        refreshLayout = rootView.findViewById(R.id.recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setPullDownRefreshEnable(false);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        return rootView;
    }

    /**
     * The position event is posted before the base teardown.
     */
    @Override
    public void onDestroy() {
        postPositionUpdate();
        super.onDestroy();
    }

    /**
     * Releases all videos whenever the fragment pauses; onResume restarts playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        VideoUtils.releaseAllVideos();
    }

    /**
     * Later resumes set needsReload and push an idle scroll state to the pager, so the pager
     * callbacks can reload the same word after onPause released its video.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (skipResume) {
            skipResume = false;
            return;
        }

        needsReload = true;
        pagerLayoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * A speed option closes the panel and resumes only when applySpeed accepts it; a rejected
     * speed leaves the panel open behind the purchase dialog.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.word_detail_layout:
                openWordDetail();
                break;
            case R.id.video_mark:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A13");
                showMarkDialog();
                break;
            case R.id.video_share:
                shareWord(currentWord);
                break;
            case R.id.title_back:
                activity.finish();
                break;
            case R.id.video_speed:
                pauseVideo();
                speedLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.video_speed_1:
                if (applySpeed(0.75f)) {
                    stopVideo();
                    speedLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.video_speed_2:
                if (applySpeed(1f)) {
                    stopVideo();
                    speedLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.video_speed_3:
                if (applySpeed(1.25f)) {
                    stopVideo();
                    speedLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.video_speed_4:
                if (applySpeed(1.5f)) {
                    stopVideo();
                    speedLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.video_speed_5:
                if (applySpeed(1.75f)) {
                    stopVideo();
                    speedLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.video_speed_layout:
                stopVideo();
                speedLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {

    }

    /**
     * A cursor of 0 means no further page, so the method returns false without a request.
     * Otherwise the returned np becomes the next cursor, or 0 when it is 0, and the received words
     * are appended to the shared list; an empty list also ends paging. An error hides the
     * load-more view but keeps the cursor. For example, cursor 1700 with a reply of np 1650 and 10
     * words stores 1650 and grows the list by 10.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        long currentCursor = getCursor();
        if (currentCursor == 0L) {
            return false;
        }

        Observable<AssistVideoRespData> respDataObserver = requestVideoList();

        respDataObserver.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AssistVideoRespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AssistVideoRespData videoRespData) {
                refreshLayout.endLoadingMore();
                if (videoRespData != null && videoRespData.info.np != 0L) {
                    saveCursor(videoRespData.info.np);
                    refreshLayout.setIsShowLoadingMoreView(true);
                } else {
                    saveCursor(0);
                    refreshLayout.setIsShowLoadingMoreView(false);
                }

                if (videoRespData.list != null && videoRespData.list.size() > 0) {
                    getWordList().addAll(videoRespData.list);
                    adapter.notifyDataSetChanged();
                } else {
                    saveCursor(0);
                    refreshLayout.setIsShowLoadingMoreView(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.endLoadingMore();
                refreshLayout.setIsShowLoadingMoreView(false);
            }

            @Override
            public void onComplete() {
                refreshLayout.endLoadingMore();
            }
        });

        return true;
    }
}
