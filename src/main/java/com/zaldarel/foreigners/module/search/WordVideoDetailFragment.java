/*
 * Loads one word's details through WordRepository on a background thread and lays out up to four
 * video sections: short, reality, explain and synonym. A section with no video URL is hidden, and
 * when the assist, explain and synonym containers are all hidden a no-data layout shows instead.
 * Each section starts collapsed as a small thumbnail; tapping it expands the player and runs a
 * quota check through MembershipManager and PropertyManager, which either plays the video and
 * records study-plan progress or shows a lock overlay with buy-VIP buttons. A buy-VIP bar's tag or
 * visibility records whether it shows after playback, and onResume re-runs the quota checks so an
 * overlay can lift. Scrolling releases players that leave the visible area, and hiding or pausing
 * the fragment releases all of them; switchWord resets the sections and reloads through the same
 * disposable set.
 */
package com.zaldarel.foreigners.module.search;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.BigImageActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.MarqueeTextView;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.RoundRectLayout;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Click listeners are registered with this, and widgetClick matches the clicked view by id.
 */
public class WordVideoDetailFragment extends NewBaseFragment {

    /**
     * Argument key under which newInstance stores the word id and initArguments reads it back.
     */
    public static final String wordIdKey = "DETAIL_WORD_ID_KEY";

    /**
     * Fixed portrait player size in pixels, computed once in initView before the bind methods
     * apply it through applyFixedVideoSize.
     */
    private int videoWidth, videoHeight;

    /**
     * Section containers toggled by bindWord and switchWord; noDataLayout is shown only when the
     * assist, explain and synonym layouts have all ended up GONE.
     */
    private LinearLayout assistLayout, explainLayout, synonymLayout, noDataLayout;
    private ObservableScrollView scrollView;

    /**
     * Short section views: the small layout is the collapsed thumbnail, the big layout holds the
     * player, the no-free-num layout is the lock overlay, and the buy-VIP bottom bar's tag holds a
     * Boolean that widgetClick reads after playback.
     */
    private LinearLayout shortBuyVipBottom, shortNoFreeNumLayout;
    private RelativeLayout shortAssistSmallLayout;
    private RoundRectLayout shortAssistThumbnailLayout;
    private RelativeLayout shortAssistBigLayout;
    private ImageView shortAssistSmallThumbnail;
    private ImageView shortAssistThumbnail;
    private MyJZVideoPlayer shortAssistVideo;
    private TextView shortBuyVipText;
    private ImageView shortAssistVip;

    /**
     * Reality section, with the same roles as the short section; its big layout gets the fixed
     * portrait size once when bound.
     */
    private LinearLayout realityBuyVipBottom, realityNoFreeNumLayout;
    private ImageView realityAssistVip;
    private RelativeLayout realityAssistSmallLayout;
    private RoundRectLayout realityAssistThumbnailLayout;
    private RelativeLayout realityAssistBigLayout;
    private ImageView realityAssistSmallThumbnail;
    private ImageView realityAssistThumbnail;
    private MyJZVideoPlayer realityAssistVideo;
    private TextView realityBuyVipText;

    /**
     * Explain section, with the same roles and fixed size as the reality section.
     */
    private LinearLayout explainBuyVipBottom, explainNoFreeNumLayout;
    private ImageView explainAssistVip;
    private RelativeLayout explainAssistSmallLayout;
    private RoundRectLayout explainAssistThumbnailLayout;
    private RelativeLayout explainAssistBigLayout;
    private ImageView explainAssistSmallThumbnail;
    private ImageView explainAssistThumbnail;
    private MyJZVideoPlayer explainAssistVideo;
    private TextView explainBuyVipText;

    /**
     * Synonym section; unlike the other three, its buy-VIP bar is shown or hidden directly rather
     * than through a tag, and synonymShowImage opens the comparison image.
     */
    private LinearLayout synonymBuyVipBottom, synonymNoFreeNumLayout;
    private ImageView synonymAssistVip;
    private RelativeLayout synonymAssistSmallLayout;
    private RoundRectLayout synonymAssistThumbnailLayout;
    private RelativeLayout synonymAssistBigLayout;
    private ImageView synonymAssistSmallThumbnail;
    private ImageView synonymAssistThumbnail;
    private MyJZVideoPlayer synonymAssistVideo;
    private TextView synonymBuyVipText;
    private MarqueeTextView synonymTipText;
    private TextView synonymShowImage;

    /**
     * Outer rounded container of the synonym video, styled once in bindSynonymViews.
     */
    private RoundRectLayout synonymVideoLayout;

    /**
     * Holds the load subscription; created in initArguments and cleared by switchWord and
     * onDestroy.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * Id of the word currently shown; switchWord replaces it before the next load.
     */
    private String wordId;
    /**
     * Set when a load starts while the fragment is not visible-loaded, so the spinner can be shown
     * later in onUserVisibleChanged; cleared when the load ends, whether it succeeds or fails.
     */
    private boolean pendingLoad;

    /**
     * Last bound word; null before the first load and right after switchWord, and refreshQuotas
     * does nothing while it is null.
     */
    private WordTable wordTable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_video_detail;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);

        // loadWord's onSubscribe adds to this set straight away, so it has to exist before any
        // load starts.
        compositeDisposable = new CompositeDisposable();

        wordId = args.getString(wordIdKey);
        // A missing key makes getString return null, which TextUtils.isEmpty also treats as empty,
        // so a missing or empty id finishes the host activity.
        if (TextUtils.isEmpty(wordId)) {
            AppLogger.verbose("wordDetail", "mActivity.finish();");
            activity.finish();
        }
    }

    @Override
    protected void initView(View view) {

        // Example: on a 1080 px wide screen videoWidth is (int) 756.0 = 756 and videoHeight is
        // 756*16/9 = 1344, a 9:16 portrait box. These must be set before the bind calls below,
        // which apply them.
        videoWidth = (int) (ScreenUtil.getScreenWidth(activity) * 0.7);
        videoHeight = videoWidth * 16 / 9;

        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);

        // Every scroll change releases any playing player whose section has moved out of view; the
        // bottom and top callbacks do nothing.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                pauseOffscreenVideos();
            }

            @Override
            public void onScrollBottom() {

            }

            @Override
            public void onScrollTop() {
            }
        });

        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);
        // The bind methods assign assistLayout, explainLayout and synonymLayout, so they must run
        // before those layouts are hidden below.
        bindShortViews(view);
        bindRealityViews(view);
        bindExplainViews(view);
        bindSynonymViews(view);

        assistLayout.setVisibility(View.GONE);
        explainLayout.setVisibility(View.GONE);
        synonymLayout.setVisibility(View.GONE);

        // Loading starts only after every view is bound, because bindWord writes into them.
        reloadWord();
    }

    /**
     * Loads whatever wordId holds at the time of the call, which switchWord may have just
     * replaced.
     */
    private void reloadWord() {
        loadWord(wordId);
    }

    /**
     * Passes the id through the argument Bundle, which the framework keeps across fragment
     * recreation; initArguments reads it under wordIdKey.
     */
    public static WordVideoDetailFragment newInstance(String wordId) {

        Bundle args = new Bundle();

        args.putString(wordIdKey, wordId);
        WordVideoDetailFragment fragment = new WordVideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Can be called before initView has run, so each layout is null-checked. Clearing
     * compositeDisposable disposes a load still in flight, so its result cannot bind over the new
     * word; this relies on the set having been created in initArguments.
     */
    public void switchWord(String wordId) {
        // Clearing the bound word makes refreshQuotas a no-op until the new word arrives.
        wordTable = null;

        this.wordId = wordId;
        if (assistLayout != null) assistLayout.setVisibility(View.GONE);
        if (explainLayout != null) explainLayout.setVisibility(View.GONE);
        if (synonymLayout != null) synonymLayout.setVisibility(View.GONE);

        compositeDisposable.clear();
        reloadWord();
    }

    /**
     * Called from onResume; re-runs each section's quota check without consuming a free play. It
     * returns early when no word is bound, because the checks read wordTable.word_id.
     */
    public void refreshQuotas() {
        if (wordTable == null) {
            return;
        }
        refreshShortQuota();
        refreshRealityQuota();
        refreshExplainQuota();
        refreshSynonymQuota();
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread, so the observer callbacks can
     * touch views directly.
     */
    private void loadWord(final String wordId) {
        WordRepository.getInstance()
                .fetchWordDetail(wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the disposable here lets switchWord or onDestroy cancel the
                        // request.
                        compositeDisposable.add(disposable);
                        // When the page is not visible-loaded yet, the spinner is deferred by
                        // setting pendingLoad instead.
                        if (isVisibleLoaded()) {
                            showLoading(true);
                        } else {
                            pendingLoad = true;
                        }
                    }

                    @Override
                    public void onNext(WordTable wordTable) {
                        pendingLoad = false;
                        showLoading(false);
                        // A result with an empty word_id counts as a failed fetch: it shows the
                        // same toast as onError and leaves the sections as they were.
                        if (!TextUtils.isEmpty(wordTable.word_id)) {
                            bindWord(wordTable);
                        } else {
                            ToastUtils.showCenteredLong("网络不给力，请检查后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pendingLoad = false;
                        showLoading(false);
                        ToastUtils.showCenteredLong("网络不给力，请检查后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Becoming visible shows the spinner for a load that started while hidden; becoming hidden
     * releases every player so no video keeps playing off screen.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (pendingLoad) {
                showLoading(true);
            }
        } else {
            VideoUtils.releaseAllPlayers();
        }
    }

    /**
     * Each refresh*Section call hides its own container when it has no video URL, and the check
     * afterwards shows noDataLayout only if all three containers ended up GONE.
     */
    private void bindWord(WordTable wordTable) {
        if (wordTable == null) {
            return;
        }
        // Stored before the refresh calls, because each of them reads this.wordTable.
        this.wordTable = wordTable;
        ((TextView) getView().findViewById(R.id.word_name)).setText(wordTable.name);
        ((TextView) getView().findViewById(R.id.word_explain)).setText(wordTable.getGradeTranslationStr(true, false)); // its own meaning (a_trans is word_a's, a wrong option's)
        refreshAssistSection();
        refreshExplainSection();
        refreshSynonymSection();
        if (assistLayout.getVisibility() == View.GONE && explainLayout.getVisibility() == View.GONE && synonymLayout.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Width is the screen width less a 28dp margin and height is 3/4 of that width; if the margin
     * comes to 84 px, a 1080 px screen gives 996 by 747. The cast to RelativeLayout.LayoutParams
     * requires the view to sit inside a RelativeLayout.
     */
    private void sizePortraitVideoView(View videoView) {
        int preferredPortraitW = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 28);
        int portraitW = preferredPortraitW;
        int portraitH = portraitW * 3 / 4;
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoLayoutParams.width = portraitW;
        videoLayoutParams.height = portraitH;
        videoView.setLayoutParams(videoLayoutParams);
    }

    /**
     * Applies the 9:16 size computed in initView, with the same RelativeLayout parent requirement.
     */
    private void applyFixedVideoSize(View videoView) {
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoLayoutParams.width = videoWidth;
        videoLayoutParams.height = videoHeight;
        videoView.setLayoutParams(videoLayoutParams);
    }

    /**
     * 16:9 box for horizontal videos: if the 46dp margin comes to 138 px, a 1080 px screen gives
     * 942 wide and 942*9/16 = 529 high after integer division.
     */
    private void sizeWideVideoView(View videoView) {
        int preferredW = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 46);
        int h = preferredW * 9 / 16;
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoLayoutParams.width = preferredW;
        videoLayoutParams.height = h;
        videoView.setLayoutParams(videoLayoutParams);
    }

    // A quota of -1 means the video may be watched without limit.
    private void playShortVideo() {
        // Three outcomes. Unlimited quota plays and tags the bottom bar false; a free play granted
        // by tryConsumeFreeQuota plays and tags the bar true; otherwise the lock overlay shows and
        // nothing plays. Both playing paths add one step to the same fixed study-plan ids. The
        // short and reality videos share quota type 2.
        int vip = getFreeQuota(2);
        if (vip == -1) {
            setShortState(true, true);
            shortAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(4, 1);
            StudyPlanManager.getInstance().addSeasonProgress(13, 1);
        } else if (tryConsumeFreeQuota(2, wordId, vip)) {
            setShortState(true, false);
            shortAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(4, 1);
            StudyPlanManager.getInstance().addSeasonProgress(13, 1);
        } else {
            setShortState(false, false);
        }
    }

    /**
     * Same three-way flow as playShortVideo on quota type 2, for the reality player and its
     * assistVideo URL.
     */
    private void playRealityVideo() {
        int vip = getFreeQuota(2);
        if (vip == -1) {
            setRealityState(true, true);
            realityAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(4, 1);
            StudyPlanManager.getInstance().addSeasonProgress(13, 1);
        } else if (tryConsumeFreeQuota(2, wordId, vip)) {
            setRealityState(true, false);
            realityAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(4, 1);
            StudyPlanManager.getInstance().addSeasonProgress(13, 1);
        } else {
            setRealityState(false, false);
        }
    }

    /**
     * Same flow on quota type 3, with its own study-plan ids.
     */
    private void playExplainVideo() {
        int vip = getFreeQuota(3);
        if (vip == -1) {
            setExplainState(true, true);
            explainAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(5, 1);
            StudyPlanManager.getInstance().addSeasonProgress(14, 1);
        } else if (tryConsumeFreeQuota(3, wordId, vip)) {
            setExplainState(true, false);
            explainAssistVideo.clickStart();
            StudyPlanManager.getInstance().addMasterProgress(5, 1);
            StudyPlanManager.getInstance().addSeasonProgress(14, 1);
        } else {
            setExplainState(false, false);
        }
    }

    /**
     * Same flow on quota type 4; here setSynonymState shows or hides the buy-VIP bar directly
     * instead of tagging it.
     */
    private void tryPlaySynonymVideo() {
        int vip = getFreeQuota(4);
        if (vip == -1) {
            setSynonymState(true, true);
            synonymAssistVideo.clickStart();//开始播放视频
            StudyPlanManager.getInstance().addMasterProgress(6, 1);
            StudyPlanManager.getInstance().addSeasonProgress(15, 1);
        } else if (tryConsumeFreeQuota(4, wordId, vip)) {
            setSynonymState(true, false);
            synonymAssistVideo.clickStart();//开始播放视频
            StudyPlanManager.getInstance().addMasterProgress(6, 1);
            StudyPlanManager.getInstance().addSeasonProgress(15, 1);
        } else {
            setSynonymState(false, false);
        }
    }


    /**
     * The thumbnail container animates its layout changes over 500 ms when the small and big
     * layouts swap. The player routes play-button taps back to playShortVideo, so the quota is
     * checked on every start, not only on the first expand. The big layout is not sized here,
     * because refreshShortSection sizes it for each word.
     */
    private void bindShortViews(View view) {
        assistLayout = (LinearLayout) view.findViewById(R.id.assist_layout);

        shortAssistThumbnailLayout = (RoundRectLayout) view.findViewById(R.id.short_assist_thumbnail_layout);
        shortAssistThumbnailLayout.setCornerRadius(DensityUtil.dp2px(activity, 4));
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(500);
        shortAssistThumbnailLayout.setLayoutTransition(layoutTransition);
        shortAssistSmallLayout = (RelativeLayout) view.findViewById(R.id.short_assist_small_layout);
        shortAssistSmallThumbnail = (ImageView) view.findViewById(R.id.short_assist_small_thumbnail);
        shortAssistBigLayout = (RelativeLayout) view.findViewById(R.id.short_assist_big_layout);
        shortAssistThumbnail = (ImageView) view.findViewById(R.id.short_assist_thumbnail);
        shortAssistVideo = (MyJZVideoPlayer) view.findViewById(R.id.short_assist_video);
        shortAssistVip = (ImageView) view.findViewById(R.id.short_assist_vip);
        shortBuyVipBottom = (LinearLayout) view.findViewById(R.id.short_assist_buy_vip_bottom_out);
        shortNoFreeNumLayout = (LinearLayout) view.findViewById(R.id.short_assist_no_free_num_layout);
        shortBuyVipText = (TextView) view.findViewById(R.id.short_assist_buy_vip);

        shortAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {
            @Override
            public void onClick() {
                playShortVideo();
            }
        });

        // Swallow touches so the player underneath cannot be used while locked.
        shortNoFreeNumLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // These clicks land in widgetClick, matched by view id.
        shortAssistSmallLayout.setOnClickListener(this);
        shortBuyVipText.setOnClickListener(this);
        shortBuyVipBottom.setOnClickListener(this);
    }


    /**
     * Same wiring as bindShortViews, except that the big layout gets the fixed 9:16 size once
     * here.
     */
    private void bindRealityViews(View view) {
        realityAssistThumbnailLayout = (RoundRectLayout) view.findViewById(R.id.reality_assist_thumbnail_layout);
        realityAssistThumbnailLayout.setCornerRadius(DensityUtil.dp2px(activity, 4));
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(500);
        realityAssistThumbnailLayout.setLayoutTransition(layoutTransition);
        realityAssistSmallLayout = (RelativeLayout) view.findViewById(R.id.reality_assist_small_layout);
        realityAssistSmallThumbnail = (ImageView) view.findViewById(R.id.reality_assist_small_thumbnail);
        realityAssistBigLayout = (RelativeLayout) view.findViewById(R.id.reality_assist_big_layout);

        // Relies on videoWidth and videoHeight having been set in initView.
        applyFixedVideoSize(realityAssistBigLayout);

        realityAssistThumbnail = (ImageView) view.findViewById(R.id.reality_assist_thumbnail);
        realityAssistVideo = (MyJZVideoPlayer) view.findViewById(R.id.reality_assist_video);
        realityAssistVip = (ImageView) view.findViewById(R.id.reality_assist_vip);
        realityBuyVipBottom = (LinearLayout) view.findViewById(R.id.reality_assist_buy_vip_bottom_out);
        realityNoFreeNumLayout = (LinearLayout) view.findViewById(R.id.reality_assist_no_free_num_layout);
        realityBuyVipText = (TextView) view.findViewById(R.id.reality_assist_buy_vip);

        realityAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {
            @Override
            public void onClick() {
                playRealityVideo();
            }
        });

        // Same touch-consuming lock overlay as in bindShortViews.
        realityNoFreeNumLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        realityAssistSmallLayout.setOnClickListener(this);
        realityBuyVipText.setOnClickListener(this);
        realityBuyVipBottom.setOnClickListener(this);
    }


    /**
     * Like bindShortViews, plus the outer container's background, a fixed marquee tip text and a
     * show-image button that widgetClick uses to open the comparison image. The big layout gets
     * the 4:3 size from sizePortraitVideoView.
     */
    private void bindSynonymViews(View view) {
        synonymLayout = (LinearLayout) view.findViewById(R.id.synonym_layout);

        synonymVideoLayout = (RoundRectLayout) view.findViewById(R.id.synonym_video_RoundRectLayout);
        synonymVideoLayout.setCornerRadius(DensityUtil.dp2px(activity, 4));
        synonymVideoLayout.setBackgroundColor(Color.parseColor("#1affffff"));

        synonymAssistThumbnailLayout = (RoundRectLayout) view.findViewById(R.id.synonym_assist_thumbnail_layout);
        synonymAssistThumbnailLayout.setCornerRadius(DensityUtil.dp2px(activity, 4));
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(500);
        synonymAssistThumbnailLayout.setLayoutTransition(layoutTransition);
        synonymAssistSmallLayout = (RelativeLayout) view.findViewById(R.id.synonym_assist_small_layout);
        synonymAssistSmallThumbnail = (ImageView) view.findViewById(R.id.synonym_assist_small_thumbnail);
        synonymAssistBigLayout = (RelativeLayout) view.findViewById(R.id.synonym_assist_big_layout);

        sizePortraitVideoView(synonymAssistBigLayout);

        synonymAssistThumbnail = (ImageView) view.findViewById(R.id.synonym_assist_thumbnail);
        synonymAssistVideo = (MyJZVideoPlayer) view.findViewById(R.id.synonym_assist_video);
        synonymAssistVip = (ImageView) view.findViewById(R.id.synonym_assist_vip);
        synonymBuyVipBottom = (LinearLayout) view.findViewById(R.id.synonym_assist_buy_vip_bottom);
        synonymTipText = (MarqueeTextView) view.findViewById(R.id.synonym_assist_buy_vip_tip);
        synonymTipText.setText("海量精品视频免费看");
        synonymNoFreeNumLayout = (LinearLayout) view.findViewById(R.id.synonym_assist_no_free_num_layout);
        synonymBuyVipText = (TextView) view.findViewById(R.id.synonym_assist_buy_vip);
        synonymShowImage = (TextView) view.findViewById(R.id.synonym_show_image);

        synonymAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {
            @Override
            public void onClick() {
                tryPlaySynonymVideo();
            }
        });

        synonymNoFreeNumLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        synonymAssistSmallLayout.setOnClickListener(this);
        synonymBuyVipText.setOnClickListener(this);
        synonymBuyVipBottom.setOnClickListener(this);
        synonymShowImage.setOnClickListener(this);
    }


    /**
     * Same as bindRealityViews for the explain section, including the fixed 9:16 size.
     */
    private void bindExplainViews(View view) {
        explainLayout = (LinearLayout) view.findViewById(R.id.explain_layout);

        explainAssistThumbnailLayout = (RoundRectLayout) view.findViewById(R.id.explain_assist_thumbnail_layout);
        explainAssistThumbnailLayout.setCornerRadius(DensityUtil.dp2px(activity, 4));
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(500);
        explainAssistThumbnailLayout.setLayoutTransition(layoutTransition);
        explainAssistSmallLayout = (RelativeLayout) view.findViewById(R.id.explain_assist_small_layout);
        explainAssistSmallThumbnail = (ImageView) view.findViewById(R.id.explain_assist_small_thumbnail);

        explainAssistBigLayout = (RelativeLayout) view.findViewById(R.id.explain_assist_big_layout);
        applyFixedVideoSize(explainAssistBigLayout);
        explainAssistThumbnail = (ImageView) view.findViewById(R.id.explain_assist_thumbnail);
        explainAssistVideo = (MyJZVideoPlayer) view.findViewById(R.id.explain_assist_video);
        explainAssistVip = (ImageView) view.findViewById(R.id.explain_assist_vip);
        explainBuyVipBottom = (LinearLayout) view.findViewById(R.id.explain_assist_buy_vip_bottom_out);
        explainNoFreeNumLayout = (LinearLayout) view.findViewById(R.id.explain_assist_no_free_num_layout);
        explainBuyVipText = (TextView) view.findViewById(R.id.explain_assist_buy_vip);

        explainAssistVideo.setPlayBtnClickListener(new MyJZVideoPlayer.OnPlayBtnClickListener() {
            @Override
            public void onClick() {
                playExplainVideo();
            }
        });

        explainNoFreeNumLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        explainAssistSmallLayout.setOnClickListener(this);
        explainBuyVipText.setOnClickListener(this);
        explainBuyVipBottom.setOnClickListener(this);
    }

    /**
     * Opens the VIP purchase screen with a source label under BUY_VIP_ACTIVITY_FROM_KEY. The
     * slide-up transition is set right after startActivity, which is when
     * overridePendingTransition takes effect.
     */
    private void openVipActivity(String fromInfo) {
        Intent vipIntent = new Intent(activity, VipLevelActivity.class);
        vipIntent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", fromInfo);
        activity.startActivity(vipIntent);
        activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    /**
     * The container shows when at least one of the short and reality URLs is set; only then are
     * the two sub-sections refreshed, and each hides its own thumbnail layout when its URL is
     * empty.
     */
    private void refreshAssistSection() {
        if (TextUtils.isEmpty(wordTable.getCartoonAssistVideo()) && TextUtils.isEmpty(wordTable.assistVideo)) {
            assistLayout.setVisibility(View.GONE);
        } else {
            assistLayout.setVisibility(View.VISIBLE);
            refreshShortSection();
            refreshRealitySection();
        }
    }

    /**
     * Resets the section to collapsed: sizes the player box (wide for horizontal videos, fixed
     * portrait otherwise), loads the thumbnails, shows the small layout and hides the big one.
     */
    private void refreshShortSection() {
        shortBuyVipBottom.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(wordTable.getCartoonAssistVideo())) {
            if (wordTable.isHorizontalCartoonAssistVideo()) {
                sizeWideVideoView(shortAssistBigLayout);
            } else {
                applyFixedVideoSize(shortAssistBigLayout);
            }


            // The fallbacks run in opposite directions: the small view prefers the horizontal
            // thumb and the big view the regular one, each falling back to the other, so if only
            // one URL exists both views load it.
            String smallBackUrl = wordTable.getCartoonAssistHorizontalThumb();
            if (TextUtils.isEmpty(smallBackUrl)) {
                smallBackUrl = wordTable.getCartoonAssistThumb();
            }

            String backUrl = wordTable.getCartoonAssistThumb();
            if (TextUtils.isEmpty(backUrl)) {
                backUrl = wordTable.getCartoonAssistHorizontalThumb();
            }

            ImageLoader.loadImageWithCache(activity, smallBackUrl, shortAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, backUrl, shortAssistThumbnail);
            shortAssistThumbnailLayout.setVisibility(View.VISIBLE);
            shortAssistSmallLayout.setVisibility(View.VISIBLE);
            shortAssistBigLayout.setVisibility(View.GONE);
            shortBuyVipBottom.setVisibility(View.GONE);
        } else {
            // With no URL, both image views are given an empty URL and the thumbnail container is
            // hidden.
            ImageLoader.loadImageWithCache(activity, "", shortAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, "", shortAssistThumbnail);
            shortAssistThumbnailLayout.setVisibility(View.GONE);
            shortBuyVipBottom.setVisibility(View.GONE);
        }
    }


    /**
     * Same collapse-and-thumbnail logic as refreshShortSection, reading assistVideo and the
     * a_h_thumbnail / assistThumbnail pair; the big layout keeps the fixed size set at bind time.
     */
    private void refreshRealitySection() {
        realityBuyVipBottom.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(wordTable.assistVideo)) {
            String smallBackUrl = wordTable.a_h_thumbnail;
            if (TextUtils.isEmpty(smallBackUrl)) {
                smallBackUrl = wordTable.assistThumbnail;
            }

            String backUrl = wordTable.assistThumbnail;
            if (TextUtils.isEmpty(backUrl)) {
                backUrl = wordTable.a_h_thumbnail;
            }

            ImageLoader.loadImageWithCache(activity, smallBackUrl, realityAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, backUrl, realityAssistThumbnail);
            realityAssistThumbnailLayout.setVisibility(View.VISIBLE);
            realityAssistSmallLayout.setVisibility(View.VISIBLE);
            realityAssistBigLayout.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageWithCache(activity, "", realityAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, "", realityAssistThumbnail);
            realityAssistThumbnailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires videoExplain to be non-null and to carry a video URI; otherwise the whole explain
     * container is hidden. The thumbnails use the same two-way fallback as the other sections.
     */
    private void refreshExplainSection() {
        explainBuyVipBottom.setVisibility(View.GONE);
        if (wordTable.videoExplain != null && !TextUtils.isEmpty(wordTable.videoExplain.explain_videouri)) {
            String hThumbnail = wordTable.videoExplain.explain_h_thumbnailuri;
            if (TextUtils.isEmpty(hThumbnail)) {
                hThumbnail = wordTable.videoExplain.explain_thumbnailuri;
            }
            String thumbnail = wordTable.videoExplain.explain_thumbnailuri;
            if (TextUtils.isEmpty(thumbnail)) {
                thumbnail = wordTable.videoExplain.explain_h_thumbnailuri;
            }

            ImageLoader.loadImageWithCache(activity, hThumbnail, explainAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, thumbnail, explainAssistThumbnail);
            explainLayout.setVisibility(View.VISIBLE);
            explainAssistSmallLayout.setVisibility(View.VISIBLE);
            explainAssistBigLayout.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageWithCache(activity, "", explainAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, "", explainAssistThumbnail);
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One thumbnail URL serves both image views; the show-image button stays hidden until
     * widgetClick expands the section.
     */
    private void refreshSynonymSection() {
        if (!TextUtils.isEmpty(wordTable.c_videourl)) {
            String hThumbnail = wordTable.c_vthumbnailurl;

            ImageLoader.loadImageWithCache(activity, hThumbnail, synonymAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, hThumbnail, synonymAssistThumbnail);
            synonymLayout.setVisibility(View.VISIBLE);
            synonymAssistSmallLayout.setVisibility(View.VISIBLE);
            synonymAssistBigLayout.setVisibility(View.GONE);
            synonymShowImage.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageWithCache(activity, "", synonymAssistSmallThumbnail);
            ImageLoader.loadImageWithCache(activity, "", synonymAssistThumbnail);
            synonymLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Acts only while the big player layout is showing. With unlimited quota the overlay is hidden
     * and the bar tagged false. Otherwise isVideoUnlocked asks PropertyManager with false as its
     * last argument, and a grant hides the overlay and tags the bar true. A refusal changes
     * nothing.
     */
    private void refreshShortQuota() {
        if (shortAssistBigLayout.getVisibility() == View.VISIBLE) {
            int vip = getFreeQuota(2);
            boolean openAssist = vip == -1;
            boolean openVip;
            if (openAssist) {
                shortNoFreeNumLayout.setVisibility(View.GONE);
                shortBuyVipBottom.setTag(false);
            } else {
                openVip = isVideoUnlocked(2, wordTable.word_id, vip);
                if (openVip) {
                    shortNoFreeNumLayout.setVisibility(View.GONE);
                    shortBuyVipBottom.setTag(true);
                }
            }
        }
    }

    /**
     * Same as refreshShortQuota on quota type 3, but it acts only while the lock overlay is
     * visible.
     */
    private void refreshExplainQuota() {
        if (explainNoFreeNumLayout.getVisibility() == View.VISIBLE) {
            int vip = getFreeQuota(3);
            boolean openAssist = vip == -1;
            boolean openVip;
            if (openAssist) {
                explainNoFreeNumLayout.setVisibility(View.GONE);
                explainBuyVipBottom.setTag(false);
            } else {
                openVip = isVideoUnlocked(3, wordTable.word_id, vip);
                if (openVip) {
                    explainNoFreeNumLayout.setVisibility(View.GONE);
                    explainBuyVipBottom.setTag(true);
                }
            }
        }
    }

    /**
     * Same check on quota type 4, acting only while the overlay is visible; it hides the buy-VIP
     * bar for unlimited quota and shows it after a grant.
     */
    private void refreshSynonymQuota() {
        if (synonymNoFreeNumLayout.getVisibility() == View.VISIBLE) {
            int vip = getFreeQuota(4);
            boolean openAssist = vip == -1;
            boolean openVip;
            if (openAssist) {
                synonymNoFreeNumLayout.setVisibility(View.GONE);
                synonymBuyVipBottom.setVisibility(View.GONE);
            } else {
                openVip = isVideoUnlocked(4, wordTable.word_id, vip);
                if (openVip) {
                    synonymNoFreeNumLayout.setVisibility(View.GONE);
                    synonymBuyVipBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same check on quota type 2 for the reality section, acting only while its overlay is
     * visible.
     */
    private void refreshRealityQuota() {
        if (realityNoFreeNumLayout.getVisibility() == View.VISIBLE) {
            int vip = getFreeQuota(2);
            boolean openAssist = vip == -1;
            boolean openVip;
            if (openAssist) {
                realityNoFreeNumLayout.setVisibility(View.GONE);
                realityBuyVipBottom.setTag(false);
            } else {
                openVip = isVideoUnlocked(2, wordTable.word_id, vip);
                if (openVip) {
                    realityNoFreeNumLayout.setVisibility(View.GONE);
                    realityBuyVipBottom.setTag(true);
                }
            }
        }
    }

    /**
     * When showVideo is true the overlay is hidden, and the bar is tagged true only for a
     * free-quota play (openVip false). A denied play tags it false, shows the overlay and re-binds
     * the buy-VIP text to this. In every case the player then receives the URL and the thumbnail
     * view.
     */
    private void setShortState(boolean showVideo, boolean openVip) {
        if (showVideo) {
            shortNoFreeNumLayout.setVisibility(View.GONE);
            if (openVip) {
                shortBuyVipBottom.setTag(false);
            } else {
                shortBuyVipBottom.setTag(true);
            }
        } else {
            shortBuyVipBottom.setTag(false);
            shortNoFreeNumLayout.setVisibility(View.VISIBLE);
            shortBuyVipText.setOnClickListener(WordVideoDetailFragment.this);
        }
        // The thumbnail is detached before it is handed to the player, because a view that still
        // has a parent cannot be added to another ViewGroup.
        removeFromParent(shortAssistThumbnail);
        shortAssistVideo.setUrls(wordTable.getCartoonAssistVideo());
        shortAssistVideo.setThumbImageView(shortAssistThumbnail);
    }

    /**
     * Same as setShortState for the reality player and the assistVideo URL.
     */
    private void setRealityState(boolean showVideo, boolean openVip) {
        if (showVideo) {
            realityNoFreeNumLayout.setVisibility(View.GONE);
            if (openVip) {
                realityBuyVipBottom.setTag(false);
            } else {
                realityBuyVipBottom.setTag(true);
            }
        } else {
            realityBuyVipBottom.setTag(false);
            realityNoFreeNumLayout.setVisibility(View.VISIBLE);
            realityBuyVipText.setOnClickListener(WordVideoDetailFragment.this);
        }
        removeFromParent(realityAssistThumbnail);
        realityAssistVideo.setUrls(wordTable.assistVideo);
        realityAssistVideo.setThumbImageView(realityAssistThumbnail);
    }

    /**
     * Same as setShortState; it reads videoExplain, which refreshExplainSection requires to be
     * non-null before this section can be shown.
     */
    private void setExplainState(boolean showVideo, boolean openVip) {
        if (showVideo) {
            explainNoFreeNumLayout.setVisibility(View.GONE);
            if (openVip) {
                explainBuyVipBottom.setTag(false);
            } else {
                explainBuyVipBottom.setTag(true);
            }
        } else {
            explainBuyVipBottom.setTag(false);
            explainNoFreeNumLayout.setVisibility(View.VISIBLE);
            explainBuyVipText.setOnClickListener(WordVideoDetailFragment.this);
        }
        removeFromParent(explainAssistThumbnail);
        explainAssistVideo.setUrls(wordTable.videoExplain.explain_videouri);
        explainAssistVideo.setThumbImageView(explainAssistThumbnail);
    }

    /**
     * Same pattern, but the buy-VIP bar's visibility is set here directly: visible after a
     * free-quota play, hidden for unlimited quota or a denied play.
     */
    private void setSynonymState(boolean showVideo, boolean openVip) {
        if (showVideo) {
            synonymNoFreeNumLayout.setVisibility(View.GONE);
            if (openVip) {
                synonymBuyVipBottom.setVisibility(View.GONE);
            } else {
                synonymBuyVipBottom.setVisibility(View.VISIBLE);
            }
        } else {
            synonymBuyVipBottom.setVisibility(View.GONE);
            synonymNoFreeNumLayout.setVisibility(View.VISIBLE);
            synonymBuyVipText.setOnClickListener(WordVideoDetailFragment.this);
        }
        removeFromParent(synonymAssistThumbnail);
        synonymAssistVideo.setUrls(wordTable.c_videourl);
        synonymAssistVideo.setThumbImageView(synonymAssistThumbnail);
    }

    // Type 3: explain video, 4: synonym video, anything else: assist video.
    private int getFreeQuota(int type) {
        // Every caller compares the result with -1 first and otherwise passes it unchanged as the
        // vip argument of the PropertyManager checks.
        if (type == 3) {
            return MembershipManager.getInstance().getDailyAdLimit();
        } else if (type == 4) {
            return MembershipManager.getInstance().getAdFreeDays();
        } else {
            return MembershipManager.getInstance().getLevelId();
        }
    }

    /**
     * Same PropertyManager calls as tryConsumeFreeQuota but with false as the last argument; only
     * the refresh*Quota methods call it.
     */
    private boolean isVideoUnlocked(int type, String id, int vip) {
        if (type == 3) {
            return PropertyManager.getInstance()
                    .tryUseExplainVideo(id, vip, false);
        } else if (type == 4) {
            return PropertyManager.getInstance()
                    .tryUseSynonymVideo(id, vip, false);
        } else {
            return PropertyManager.getInstance()
                    .tryUseAssistVideo(id, vip, false);
        }
    }

    /**
     * Same calls with true as the last argument; called only from the play methods, and only when
     * the quota is not -1.
     */
    private boolean tryConsumeFreeQuota(int type, String id, int vip) {
        if (type == 3) {
            return PropertyManager.getInstance()
                    .tryUseExplainVideo(id, vip, true);
        } else if (type == 4) {
            return PropertyManager.getInstance()
                    .tryUseSynonymVideo(id, vip, true);
        } else {
            return PropertyManager.getInstance()
                    .tryUseAssistVideo(id, vip, true);
        }
    }

    /**
     * Tapping a small layout posts a STOP SentenceAudioEvent, swaps to the big layout and runs
     * that section's play method; each buy-VIP view opens the purchase screen with its own source
     * label.
     */
    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.reality_assist_small_layout:
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                realityAssistSmallLayout.setVisibility(View.GONE);
                realityAssistBigLayout.setVisibility(View.VISIBLE);
                // The play call runs before the tag is read because setRealityState sets the tag
                // on every path; true shows the buy-VIP bar and false hides it.
                playRealityVideo();
                Object object = realityBuyVipBottom.getTag();
                if (object != null) {
                    if ((boolean) object) {
                        realityBuyVipBottom.setVisibility(View.VISIBLE);
                    } else {
                        realityBuyVipBottom.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.reality_assist_buy_vip:
                openVipActivity("搜索视频详情_真人助记_解锁会员");
                break;
            case R.id.reality_assist_buy_vip_bottom_out:
                openVipActivity("搜索视频详情_真人助记_开通会员");
                break;
            //同义词辨析
            case R.id.synonym_show_image:
                // Passes the synonym image URL and the number of entries in c_context to the
                // big-image screen.
                Intent bigImageActivity = new Intent(activity, BigImageActivity.class);
                bigImageActivity.putExtra("IMAGE_URL_KEY", wordTable.c_imageurl);
                bigImageActivity.putExtra("IMAGE_SIZE_KEY", wordTable.c_context.size());
                activity.startActivity(bigImageActivity);
                break;
            case R.id.synonym_assist_small_layout:
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                synonymAssistSmallLayout.setVisibility(View.GONE);
                synonymAssistBigLayout.setVisibility(View.VISIBLE);
                // No tag check follows for this section, because setSynonymState sets the bar's
                // visibility itself; the show-image button appears once the section is expanded.
                synonymShowImage.setVisibility(View.VISIBLE);
                tryPlaySynonymVideo();
                break;
            case R.id.synonym_assist_buy_vip:
                openVipActivity("搜索视频详情_同义词辨析_解锁会员");
                break;
            case R.id.synonym_assist_buy_vip_bottom:
                openVipActivity("搜索视频详情_同义词辨析_开通会员");
                break;
            //短视频
            case R.id.short_assist_small_layout:
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                shortAssistSmallLayout.setVisibility(View.GONE);
                shortAssistBigLayout.setVisibility(View.VISIBLE);
                playShortVideo();
                // Same tag handling as the reality case: the play call sets the tag, then the bar
                // follows it.
                Object object1 = shortBuyVipBottom.getTag();
                if (object1 != null) {
                    if ((boolean) object1) {
                        shortBuyVipBottom.setVisibility(View.VISIBLE);
                    } else {
                        shortBuyVipBottom.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.short_assist_buy_vip:
                openVipActivity("搜索视频详情_漫画助记_解锁会员");
                break;
            case R.id.short_assist_buy_vip_bottom_out:
                openVipActivity("搜索视频详情_漫画助记_开通会员");
                break;
            //讲堂
            case R.id.explain_assist_small_layout:
                EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
                explainAssistSmallLayout.setVisibility(View.GONE);
                explainAssistBigLayout.setVisibility(View.VISIBLE);
                playExplainVideo();
                // Same tag handling as the reality case, driven by setExplainState.
                Object object2 = explainBuyVipBottom.getTag();
                if (object2 != null) {
                    if ((boolean) object2) {
                        explainBuyVipBottom.setVisibility(View.VISIBLE);
                    } else {
                        explainBuyVipBottom.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.explain_assist_buy_vip:
                openVipActivity("搜索视频详情_讲堂_解锁会员");
                break;
            case R.id.explain_assist_buy_vip_bottom_out:
                openVipActivity("搜索视频详情_讲堂_开通会员");
                break;

        }
    }

    /**
     * Called on every scroll change; for each section whose player is playing, it releases the
     * player when the section's thumbnail container fails the loose visibility check.
     */
    public void pauseOffscreenVideos() {
        if (shortAssistThumbnailLayout != null
                && shortAssistVideo.isInPlayingState()
                && !isViewFullyVisible(shortAssistThumbnailLayout, false)) {
            shortAssistVideo.releasePlayer();
        }
        if (realityAssistThumbnailLayout != null
                && realityAssistVideo.isInPlayingState()
                && !isViewFullyVisible(realityAssistThumbnailLayout, false)) {
            realityAssistVideo.releasePlayer();
        }
        if (explainAssistThumbnailLayout != null
                && explainAssistVideo.isInPlayingState()
                && !isViewFullyVisible(explainAssistThumbnailLayout, false)) {
            explainAssistVideo.releasePlayer();
        }
        if (synonymAssistThumbnailLayout != null
                && synonymAssistVideo.isInPlayingState()
                && !isViewFullyVisible(synonymAssistThumbnailLayout, false)) {
            synonymAssistVideo.releasePlayer();
        }
    }

    /**
     * getLocalVisibleRect fills the rect with the visible part in the view's own coordinates.
     * Strict mode needs that part to span exactly from 0 to the view height, while loose mode only
     * needs it to lie within 0..height. With a height of 400, a rect from 120 to 400 fails strict
     * and passes loose.
     */
    private boolean isViewFullyVisible(View view, boolean strictly) {
        Rect scrollBounds = new Rect();
        view.getLocalVisibleRect(scrollBounds);
        if (strictly) {
            return scrollBounds.top == 0
                    && scrollBounds.bottom == view.getHeight();
        } else {
            return scrollBounds.top >= 0
                    && scrollBounds.bottom <= view.getHeight();
        }
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    public void removeFromParent(View pView) {
        ViewParent lViewParent = pView.getParent();
        if(lViewParent instanceof ViewGroup) {
            ((ViewGroup)lViewParent).removeView(pView);
        }
    }

    /**
     * Disposes a load still running so its callbacks cannot reach the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Stops every video whenever the fragment pauses, for example when another activity such as
     * the VIP screen opens over it.
     */
    @Override
    public void onPause() {
        super.onPause();
        VideoUtils.releaseAllPlayers();
    }

    /**
     * Re-checks the lock overlays on return, so a quota change made elsewhere can lift an overlay
     * without reloading the word.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshQuotas();
    }
}
