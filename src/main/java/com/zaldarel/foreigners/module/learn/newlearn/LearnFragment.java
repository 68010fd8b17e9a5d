/*
 * Runs the new-word learning screen. The presenter hands each word to showNewWord, which binds the
 * word, sets up the word and sentence videos, may show a guide overlay, and slides the word info
 * in; when that slide ends, answering is enabled again. Answer taps, button clicks and video
 * gestures go back to the presenter through appendAction, onAnswerFinished, onUnfamiliar and
 * nextWord. The presenter in turn calls view methods such as switchWordInfo, openWordDetail,
 * playRightAnimation and updateProgress. The answerEnabled flag, the message-driven handler and
 * the wordListShowing and returnedFromStudy flags are shared across these paths and decide what
 * lifecycle callbacks and clicks may do.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.busevent.ShowEtymaListEvent;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.DeviceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.module.learn.StudyConstants;
import com.zaldarel.foreigners.module.learn.LearnWordListActivity;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.SwitchPronounceTypeActivity;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.main.WordDetailStyle;
import com.zaldarel.foreigners.module.main.WordDialogHelper;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoCallback;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.EtymaBottomSheetDialogFragment;
import com.zaldarel.foreigners.widget.GuideView;
import com.zaldarel.foreigners.widget.LearnEtymaView;
import com.zaldarel.foreigners.widget.LearnProgressView;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.RightReward;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;
import com.zaldarel.foreigners.widget.TestStartView;
import com.zaldarel.foreigners.widget.VideoGestureDetector;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 单词学习页面。
 * 使用概念：
 * word，单词学习内容
 * sentence，例句学习内容
 */

public class LearnFragment extends NewBaseFragment<LearnContract.LearnPresenter> implements LearnContract.View {

    /**
     * Request code for a word detail opened with a Next button. When it returns, onActivityResult
     * stops the unfamiliar blink, reports a finished answer that was not a first click, and logs
     * action "n".
     */
    public static final int REQUEST_DETAIL = 1;
    //跳转到LearnWordListActivity
    public static final int REQUEST_WORD_LIST = 2;
    /**
     * Request code for a word detail opened as a wrong-answer guide. When it returns, only action
     * "n" is logged.
     */
    public static final int REQUEST_STUDY = 3;

    /**
     * Pool of star drawables. playRightAnimation draws one at random for each particle burst along
     * the tick's flight path, so the trail mixes all seven shapes.
     */
    private static final List<Integer> starIcons = new ArrayList<>(Arrays.asList(R.mipmap.test_target_anim_star_1,
            R.mipmap.test_target_anim_star_2,
            R.mipmap.test_target_anim_star_3,
            R.mipmap.test_target_anim_star_4,
            R.mipmap.test_target_anim_star_5,
            R.mipmap.test_target_anim_star_6,
            R.mipmap.test_target_anim_star_7)
    );
    private boolean showFirstLearnTip;
    /**
     * Read from preferences in initArguments. When true, initHeaderViews hides the title test
     * label and the title progress bar.
     */
    private boolean giveTest;
    /**
     * Master gate for widgetClick and the video gestures. It is cleared when an answer finishes or
     * a word is deleted, and only rewardAnimListener sets it back to true, once the next word has
     * finished sliding in.
     */
    private boolean answerEnabled;

    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout loadingView;

    //顶部视图
    private StrokeGradientTextView titleTest;
    private RelativeLayout learnProgressRightView;
    private ImageView learnProgressRight;
    private ProgressBar titleProgress;
    private ImageView learnHeader;
    private ImageView learnClose;
    private LearnProgressView learnProgressView;

    //内容区域
    private ObservableScrollView scrollView;
    private View scrollViewTopBg;
    private ImageView wordVideoCover;
    private View topPlace;
    private LinearLayout wordInfoLayout;
    private LinearLayout wordDetailLayout;
    private LinearLayout wordNameLayout;
    private LinearLayout wordEtymaLayout;
    /**
     * Preference flag. When false, the video progress bars stay hidden and switchWordSentence only
     * moves to the word video, never to the sentence video.
     */
    private boolean showSentenceVideo;
    /**
     * Preference flag. When true, tapping the unfamiliar button also moves the player area over to
     * the sentence video.
     */
    private boolean showInnerDetail;

    //内容区域-单词/例句视频
    private ProgressBar wordVideoProgress;
    private ProgressBar sentenceVideoProgress;
    private RelativeLayout wordVideoContainer;
    private MyJZVideoPlayer wordVideo;
    private RelativeLayout sentenceImageLayout;
    private MultiSampleVideo sentenceImage;
    private View videoPlayView;

    //内容区域-单词学习
    private WordSplitView wordSplitView;
    private WordExplainView explainView;
    private WordMoreInfoViewNew moreInfoView;
    private LinearLayout learnContinueLayout;
    private LinearLayout scrollTip;
    /**
     * Preference flag passed to wordSplitView in initContentViews. It decides whether phonetic
     * splits are drawn.
     */
    private boolean showPhoneticSplits;

    //底部视图
    private View actionView;
    private LinearLayout learnUnfamiliar;
    private ImageView learnSwitch;
    private ImageView learnDelete;

    //进度增加动画(+1)
    private RelativeLayout learnWordNumTip;
    private StrokeGradientTextView learnWordNum;
    private StrokeGradientTextView learnWordIncrease;
    /**
     * Built lazily on first use and then reused. It floats the "+1" label up 20dp while fading it
     * out; its end callback increments wordCount.
     */
    private AnimatorSet wordNumAnimatorSet;
    private ObjectAnimator wordNumTipAnimator;
    /**
     * Time of the latest playWordNumAnimation call. The delayed float and fade runnables check it,
     * so only the most recent tap starts them.
     */
    private long wordNumStartTime;

    //选择答案视图
    private TestSelectAnswerView selectAnswerView;

    //右对勾动画视图
    private RightReward rightReward;

    private View rightViewPlace;


    //上一个单词
    private LinearLayout previousWordLayout;
    private TextView previousWordName;
    private TextView previousWordExplain;

    //continue button部分
    private RelativeLayout learnContinue;
    /**
     * True from openWordList until REQUEST_WORD_LIST returns. While it is set, onResume returns at
     * once, so the videos do not restart behind the list.
     */
    private boolean wordListShowing;


    //词根
    private LearnEtymaView wordEtyma;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learn;
    }

    /**
     * Reads the saved pronounce type (0 when unset) before building views, so that later
     * updatePronounceType calls can compare against it. initHeaderViews must run before
     * initActionViews, which hides and unhooks learnHeader and learnClose.
     */
    @Override
    protected void initView(View view) {
        pronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
        screenWidth = ScreenUtil.getScreenWidth(activity);
        initLoadingView(view);
        initHeaderViews(view);
        initContentViews(view);
        initActionViews(view);
        initVideoViews(view);
        initGuideViews(view);
        initAnimViews(view);
    }

    /**
     * The tick, its flash background and the star image stay hidden until playRightAnimation
     * positions and shows them.
     */
    private void initAnimViews(View view) {
        animLayout = (RelativeLayout) view.findViewById(R.id.anim_layout);
        animStar = (ImageView) view.findViewById(R.id.anim_star);
        animRight = (ImageView) view.findViewById(R.id.anim_right);
        animRightBg = (ImageView) view.findViewById(R.id.anim_right_bg);
        testStartView = (TestStartView) view.findViewById(R.id.test_start_view);
        animStar.setVisibility(View.GONE);
        animRight.setVisibility(View.GONE);
        animRightBg.setVisibility(View.GONE);
    }

    /**
     * The header, close and unfamiliar controls start invisible and have no click listeners.
     * showNewWord reveals and wires them when the first word arrives, unless the presenter asks to
     * keep the header hidden.
     */
    private void initActionViews(View view) {
        actionView = view.findViewById(R.id.action_view);
        learnUnfamiliar = (LinearLayout) view.findViewById(R.id.learn_unfamiliar);
        learnSwitch = (ImageView) view.findViewById(R.id.learn_switch);
        learnDelete = (ImageView) view.findViewById(R.id.learn_delete);
        learnSwitch.setOnClickListener(this);
        learnDelete.setOnClickListener(this);
        learnHeader.setVisibility(View.INVISIBLE);
        learnClose.setVisibility(View.INVISIBLE);
        learnUnfamiliar.setVisibility(View.INVISIBLE);
        learnHeader.setOnClickListener(null);
        learnClose.setOnClickListener(null);
        learnUnfamiliar.setOnClickListener(null);
        actionView.setVisibility(View.GONE);
    }

    /**
     * Both guide overlays consume every touch. While one is up, the user can move on only through
     * the guide circle's own click listener.
     */
    private void initGuideViews(View view) {
        //新单词引导
        newGuideView = (RelativeLayout) view.findViewById(R.id.new_guide_view);
        // Returning true claims the touch, so nothing behind the overlay receives it.
        newGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        newGuideCircle = (ImageView) view.findViewById(R.id.new_guide_circle);
        newGuideArrow = (ImageView) view.findViewById(R.id.new_guide_arrow);
        newGuideContent = (TextView) view.findViewById(R.id.new_guide_content);

        //不认识引导
        unfamiliarGuideView = (RelativeLayout) view.findViewById(R.id.unfamiliar_guide_view);
        unfamiliarGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        unfamiliarGuideMask = (GuideView) view.findViewById(R.id.unfamiliar_guide_mask);
        unfamiliarGuideCircle = (ImageView) view.findViewById(R.id.unfamiliar_guide_circle);
        unfamiliarGuideArrow = (ImageView) view.findViewById(R.id.unfamiliar_guide_arrow);
        unfamiliarGuideContent = (TextView) view.findViewById(R.id.unfamiliar_guide_content);
    }

    private void initLoadingView(View view) {
        //loading view
        loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
        // Swallows touches so the content below cannot be used while loading is shown.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

    }

    /**
     * Free height is the screen height minus the status bar, 55dp and 350dp. It is used only when
     * it is below three quarters of the screen width. Example: a 2000px screen with a 60px status
     * bar at density 3 leaves 2000-60-165-1050 = 725, which is under 1080*3/4 = 810, so the height
     * becomes 725. Otherwise the layout keeps its own height.
     */
    private void fitSentenceLayoutHeight(RelativeLayout sentenceImageLayout) {
        final ConstraintLayout.LayoutParams byParams = (ConstraintLayout.LayoutParams) sentenceImageLayout.getLayoutParams();
        int byRawHeight = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight
                (activity) - DensityUtil.dpToPx(activity, 55) - DensityUtil.dpToPx(activity, 350);
        if (byRawHeight < screenWidth * 3 / 4) {
            byParams.height = byRawHeight;
        }
        sentenceImageLayout.setLayoutParams(byParams);
    }

    private void initHeaderViews(View view) {
        learnHeader = (ImageView) view.findViewById(R.id.learn_header);
        learnClose = (ImageView) view.findViewById(R.id.learn_close);
        titleProgress = (ProgressBar) view.findViewById(R.id.title_progress);
        titleTest = (StrokeGradientTextView) view.findViewById(R.id.title_test);

        learnProgressRightView = (RelativeLayout) view.findViewById(R.id.learn_progress_right_view);
        learnProgressRight = (ImageView) view.findViewById(R.id.learn_progress_right);
        learnHeader.setOnClickListener(this);
        learnClose.setOnClickListener(this);

        learnProgressView = (LearnProgressView) view.findViewById(R.id.learn_progress_view);
        // Starts at zero. setProgressMax later supplies the real progress and maximum.
        learnProgressView.setProgressValues(0, 0, 0);

        if (giveTest) {
            titleTest.setVisibility(View.GONE);
            titleProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the top spacer to the screen height minus the status bar, 55dp and 310dp. On small
     * screens adjustTopPlace may shrink it further once the answer view has been laid out.
     */
    private void adjustContentHeight() {
        final ConstraintLayout.LayoutParams byParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
        int byRawHeight = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight
                (activity) - DensityUtil.dpToPx(activity, 55) - DensityUtil.dpToPx(activity, 310);
        byParams.height = byRawHeight;
        topPlace.setLayoutParams(byParams);
        if (DeviceUtil.isSmallScreen()) {
            adjustTopPlace();
        }
    }

    /**
     * Sizes the container and the cover identically to a 9:16 portrait frame. When fitting width,
     * height = width / 0.5625, so 1080 gives 1920. Otherwise width = usable height * 0.5625, so
     * 1920 gives 1080.
     */
    private void fitVideoLayouts(RelativeLayout wordVideoContainer, ImageView wordVideoCover) {
        final ConstraintLayout.LayoutParams byParams = (ConstraintLayout.LayoutParams) wordVideoContainer.getLayoutParams();
        final RelativeLayout.LayoutParams byParams2 = (RelativeLayout.LayoutParams) wordVideoCover.getLayoutParams();
        //视频宽高比 9:16
        if (VideoUtils.isFitWidth()) {
            byParams.width = ScreenUtil.getScreenWidth(activity);
            byParams.height = (int) (byParams.width / 0.5625F);
            byParams2.width = ScreenUtil.getScreenWidth(activity);
            byParams2.height = (int) (byParams2.width / 0.5625F);
        } else {
            byParams.height = ScreenUtil.getUsableHeight(activity);
            byParams.width = (int) (byParams.height * 0.5625F);
            byParams2.height = ScreenUtil.getUsableHeight(activity);
            byParams2.width = (int) (byParams2.height * 0.5625F);
        }
        wordVideoContainer.setLayoutParams(byParams);
        wordVideoCover.setLayoutParams(byParams2);
    }

    private void initVideoViews(View view) {
        wordVideoProgress = (ProgressBar) view.findViewById(R.id.word_video_progress);
        sentenceVideoProgress = (ProgressBar) view.findViewById(R.id.sentence_video_progress);

        // Both bars share one visibility rule here. setupWordVideo adjusts it per word depending
        // on whether the sentence has a video.
        if (showSentenceVideo) {
            wordVideoProgress.setVisibility(View.VISIBLE);
            sentenceVideoProgress.setVisibility(View.VISIBLE);
        } else {
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }

        wordVideoContainer = (RelativeLayout) view.findViewById(R.id.word_video_container);
        wordVideo = (MyJZVideoPlayer) view.findViewById(R.id.word_video);
        wordVideo.setHidePlayBtn(true);
        // When the word video completes, the splits are reset and the unfamiliar button starts
        // blinking at once if it is shown. onPrepared lets the presenter react to the word video
        // being ready.
        wordVideo.setVideoAllCallBack(new VideoCallback() {
            @Override
            public void onComplete(String s, Object... objects) {
                wordSplitView.resetSplits();
                if (learnUnfamiliar.getVisibility() == View.VISIBLE) {
                    scheduleUnfamiliarBlink(0);
                }
            }

            @Override
            public void onPrepared(String s, Object... objects) {
                super.onPrepared(s, objects);
                presenter.onWordVideoPrepared();
            }
        });
        wordVideo.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // A zero duration would divide by zero below, so such progress events are dropped.
                if (duration == 0)
                    return;
                wordSplitView.updateProgress(currentPosition);
                if (wordVideoContainer.getVisibility() == View.VISIBLE) {
                    // Whole percent played; for example, 1500 of 6000 gives 25. The bar only
                    // advances, so it moves back only when resetVideoProgress, showNewWord or
                    // switchWordSentence sets it to 0.
                    int currentProgress = currentPosition * 100 / duration;
                    int oldProgress = wordVideoProgress.getProgress();
                    if (currentProgress > oldProgress) {
                        wordVideoProgress.setProgress(currentProgress);
                    }
                }
            }
        });
        wordVideoCover = (ImageView) view.findViewById(R.id.word_video_cover);

        fitVideoLayouts(wordVideoContainer, wordVideoCover);

        sentenceImageLayout = (RelativeLayout) view.findViewById(R.id.sentence_image_layout);
        fitSentenceLayoutHeight(sentenceImageLayout);

        sentenceImage = (MultiSampleVideo) view.findViewById(R.id.sentence_image);
        sentenceImage.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Same percentage rule as the word video, applied to the sentence bar only while
                // the sentence layout is visible.
                if (duration == 0)
                    return;
                if (sentenceImageLayout.getVisibility() == View.VISIBLE) {
                    int currentProgress = currentPosition * 100 / duration;
                    int oldProgress = sentenceVideoProgress.getProgress();
                    if (currentProgress > oldProgress) {
                        sentenceVideoProgress.setProgress(currentProgress);
                    }
                }
            }
        });

        videoPlayView = view.findViewById(R.id.video_play_view);
        // Gestures on the overlay above the videos. A tap toggles the word video, or returns from
        // the sentence to the word video. A left swipe slides to the sentence without releasing
        // the word player; a right swipe slides back to the word video. All gestures are ignored
        // while answering is disabled.
        new VideoGestureDetector(activity, videoPlayView) {

            @Override
            public void onClick() {
                if (!answerEnabled) {
                    return;
                }
                if (wordVideoContainer.getVisibility() == View.VISIBLE) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "视频");
                    toggleWordVideo();
                } else {
                    switchWordSentenceSimple(true);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!answerEnabled) {
                    return;
                }
                if (wordVideoContainer.getVisibility() == View.VISIBLE) {
                    switchWordSentenceQuiet(false, true);
                }
            }

            @Override
            public void onSwipeRight() {
                if (!answerEnabled) {
                    return;
                }
                if (sentenceImageLayout.getVisibility() == View.VISIBLE) {
                    switchWordSentenceSimple(true);
                }
            }
        };

        // Both start GONE. switchWordSentence animates only a target that is INVISIBLE, so the
        // first switch just sets visibility without animating.
        wordVideoContainer.setVisibility(View.GONE);
        sentenceImageLayout.setVisibility(View.GONE);
    }

    private void initContentViews(View view) {
        topPlace = view.findViewById(R.id.top_place);
        scrollViewTopBg = view.findViewById(R.id.scroll_view_top_bg);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateScrollTopAlpha(y);
                if (y > DensityUtil.dpToPx(activity, 100)) {
                    updateScrollTopAlpha(y - DensityUtil.dpToPx(activity, 100));
                } else {
                    updateScrollTopAlpha(0);
                }
                moreInfoView.pauseOffscreenVideos();
                if (y > 60) {
                    scrollTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {

            }
        });
        topPlace = view.findViewById(R.id.top_place);

        wordInfoLayout = (LinearLayout) view.findViewById(R.id.word_info_layout);
        wordEtymaLayout = (LinearLayout) view.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        wordEtyma = (LearnEtymaView) view.findViewById(R.id.word_etyma);
        wordNameLayout = (LinearLayout) view.findViewById(R.id.word_name_layout);
        wordSplitView = (WordSplitView) view.findViewById(R.id.word_split_view);
        wordSplitView.setShowPhoneticSplits(showPhoneticSplits);
        // Tapping the word opens the etyma panel when etyma data exists. Tapping the phonetic
        // slides back to the word video.
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "单词");
                showEtymaPanel();
            }

            @Override
            public void onPhoneticClick() {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "音标");
                switchWordSentenceSimple(true);
            }
        });

        wordDetailLayout = (LinearLayout) view.findViewById(R.id.word_detail_layout);
        explainView = (WordExplainView) view.findViewById(R.id.explain_view);
        moreInfoView = (WordMoreInfoViewNew) view.findViewById(R.id.more_info_layout);
        learnContinueLayout = (LinearLayout) view.findViewById(R.id.learn_continue_layout);
        scrollTip = (LinearLayout) view.findViewById(R.id.scroll_tip);
        // Consumes touches its children leave unhandled, so taps on this area never reach the
        // views beneath it.
        learnContinueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        learnContinue = (RelativeLayout) view.findViewById(R.id.learn_continue);
        learnContinue.setOnClickListener(this);
        // Scales the button on press and release. Returning false lets the normal click listener
        // still fire.
        learnContinue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(view);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(view);
                }
                return false;
            }
        });
        rightViewPlace = view.findViewById(R.id.right_view_place);

        learnWordNumTip = (RelativeLayout) view.findViewById(R.id.learn_word_num_tip);
        learnWordNum = (StrokeGradientTextView) view.findViewById(R.id.learn_word_num);
        learnWordIncrease = (StrokeGradientTextView) view.findViewById(R.id.learn_word_increase);
        learnWordNumTip.setVisibility(View.GONE);

        selectAnswerView = (TestSelectAnswerView) view.findViewById(R.id.select_answer_view);
        selectAnswerView.setContinuousClick(true);
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(final boolean answerRight, boolean isLastOfNewWord, final boolean firstClick, String answer) {
                // Any answer dismisses whichever guide belongs to the current word. For the first
                // guide word, this also removes the answer masks.
                if (presenter.isFirstGuideWord()) {
                    hideNewGuide();
                } else if (presenter.isUnfamiliarGuideWord()) {
                    hideUnfamiliarGuide();
                }

                // After a first click that did not end the word, the player fades to the sentence
                // video while the word player stays alive (playNow true).
                if (!firstClick) {
                    switchWordSentence(false, true, true);
                }

                // A right first click logs "i", plays the +1 count animation and the split success
                // animation. A later right click logs "j" and expands the splits unless dcbhTest
                // is set.
                if (answerRight) {
                    if (firstClick) {
                        presenter.appendAction("i");
                        playWordNumAnimation();
                        wordSplitView.animateSuccess();
                    } else {
                        presenter.appendAction("j");
                        if (!dcbhTest) {
                            wordSplitView.animateExpand();
                        }
                    }
                }
                // When the word's last answer is in, answering is locked and the splits, video and
                // unfamiliar blink are reset before the presenter takes over. Otherwise the
                // error-click guide may be offered.
                if (isLastOfNewWord) {
                    answerEnabled = false;
                    selectAnswerView.setDisable(true);
                    wordSplitView.setShowSplits(false);
                    wordSplitView.resetSplits();
                    pauseWordVideo();
                    resetUnfamiliarAnimation();
                    presenter.onAnswerFinished(firstClick);
                } else {
                    showErrorClickGuide();
                }

            }
        });
        rightReward = (RightReward) view.findViewById(R.id.right_reward);
        rightReward.setHasAudio(true);

        // The word info, detail, continue, tip and answer views stay hidden until showNewWord
        // binds a word.
        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        learnContinueLayout.setVisibility(View.GONE);
        scrollTip.setVisibility(View.GONE);
        selectAnswerView.setVisibility(View.GONE);

        previousWordLayout = (LinearLayout) view.findViewById(R.id.previous_word_layout);
        previousWordName = (TextView) view.findViewById(R.id.previous_word_name);
        previousWordExplain = (TextView) view.findViewById(R.id.previous_word_explain);
        previousWordLayout.setVisibility(View.GONE);
        previousWordLayout.setOnClickListener(this);
    }


    /**
     * Creates the fragment with an empty argument bundle. Settings come from preferences in
     * initArguments instead.
     */
    public static LearnFragment newInstance() {
        Bundle args = new Bundle();
        LearnFragment fragment = new LearnFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Opens the named asset and passes its descriptor to the shared AudioPlayer's prepareFd. A
     * missing asset surfaces as an unchecked RuntimeException rather than being ignored.
     */
    private void playGuideSound(String name) {
        try {
            AssetFileDescriptor fd = activity.getAssets().openFd(name);
            AudioPlayer.getInstance(null).prepareFd(fd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void resumeWordVideo() {
        if (wordVideo != null) {
            wordVideo.resumePlay();
        }
    }

    public void resumeSentenceVideo() {
        if (sentenceImage != null) {
            sentenceImage.resumePlay();
        }
    }

    public void pauseWordVideo() {
        if (wordVideo != null) {
            wordVideo.pauseIfPlaying();
        }
    }

    public void pauseSentenceVideo() {
        if (sentenceImage != null) {
            sentenceImage.pausePlay();
        }
    }

    public void stopWordVideo() {
        if (wordVideo != null) {
            wordVideo.releasePlayer();
        }
    }

    public void playSentenceVideo() {
        if (sentenceImage != null) {
            sentenceImage.startPlay();
        }
    }

    /**
     * Looping is turned off so that onComplete fires at the end, which resets the splits and
     * starts the unfamiliar blink.
     */
    public void playWordVideo() {
        if (wordVideo != null) {
            wordVideo.setLooping(false);
            wordVideo.startPlayFromUrl();
        }
    }

    /**
     * If the player is not in a playing state it is started fresh from its URL; otherwise
     * toggleStart switches between pause and resume.
     */
    public void toggleWordVideo() {
        if (wordVideo != null) {
            if (!wordVideo.isInPlayingState()) {
                playWordVideo();
            } else {
                wordVideo.toggleStart();
            }
        }
    }

    /**
     * Guide texts revealed one character at a time by handler messages 2 to 5. Each message
     * compares the text already shown with one of these strings.
     */
    private String newGuideTip = "尝试选出正确的答案吧！";
    private String unfamiliarTip = "跟外教学习一下单词吧";
    private String praiseTip = "真棒！再做5题，解锁外教讲解";
    private String retryTip = "试错是进步的必经之路，再试一次吧";

    private boolean dataLoaded;
    private int screenWidth;
    RelativeLayout newGuideView;
    ImageView newGuideCircle;
    ImageView newGuideArrow;
    TextView newGuideContent;

    RelativeLayout unfamiliarGuideView;
    GuideView unfamiliarGuideMask;
    ImageView unfamiliarGuideCircle;
    ImageView unfamiliarGuideArrow;
    TextView unfamiliarGuideContent;

    private ImageView animStar;
    private ImageView animRight;
    private ImageView animRightBg;
    private RelativeLayout animLayout;
    private TestStartView testStartView;

    AnimatorSet guideAnimatorSet;
    private boolean newSentenceVideoSwitch;
    private int pronounceType = 0;
    /**
     * Centre of the tick at the previous animation frame. playRightAnimation uses it to fill gaps
     * in the star trail when the tick jumps far between frames.
     */
    float lastStarX = 0;
    float lastStarY = 0;

    private CommonDialog commonDialog;

    /**
     * Reads the current word from wordSplitView's tag, which setupWordVideo sets, and returns if
     * none is set. Type 0 uses the am phonetic, transcripts and video. Any other type uses the en
     * phonetic and transcripts. Only type 1 with a VIP user gets the en video; every other case
     * gets the en disc video and thumbnail.
     */
    private void updatePronounceType(int type) {
        WordTable wordTable = (WordTable) wordSplitView.getTag();
        if (wordTable == null) {
            return;
        }
        if (type == 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            learnSwitch.setBackgroundResource(R.drawable.learn_switch_am_selector);
            wordSplitView.setFormationAndPhonetic(wordTable.getFirstTranslationsFormationEn(), " / " + wordTable.phonetic_am + " / ");
            wordSplitView.setTransData(wordTable.am_trans);
            if (wordVideo != null) {
                wordVideo.setUpUrl(wordTable.getAMVideo(), true);
                ImageLoader.loadImage(activity, wordTable.getAMVideoThumb(), wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            learnSwitch.setBackgroundResource(R.drawable.learn_switch_en_selector);
            wordSplitView.setFormationAndPhonetic(wordTable.getFirstTranslationsFormationEn(), " / " + wordTable.phonetic_en + " / ");
            wordSplitView.setTransData(wordTable.en_trans);
            if (wordVideo != null) {
                if (type == 1) {
                    UserTable user = ForeignersApp.currentUser;
                    // The early return keeps the disc video below from overwriting the VIP video.
                    if (user != null && user.vip) {
                        wordVideo.setUpUrl(wordTable.getENVideo(), true);
                        ImageLoader.loadImage(activity, wordTable.getENVideoThumb(), wordVideoCover);
                        return;
                    }
                }
                wordVideo.setUpUrl(wordTable.getENDiscVideo(), true);
                ImageLoader.loadImage(activity, wordTable.getENDiscThumb(), wordVideoCover);
            }
        }
    }

    /**
     * Runs only when the page is visible and the word list is not open. It restores the EventBus
     * registration (priority 0) that onPause removed, and applies a pronounce type changed
     * meanwhile, for example in SwitchPronounceTypeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!getUserVisibleHint() || wordListShowing) {
            return;
        }
        adjustContentHeight();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 0);
        }

        int newPronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
        if (pronounceType != newPronounceType) {
            pronounceType = newPronounceType;
            updatePronounceType(newPronounceType);
        }

        // After a RESULT_HOME return, the video restart is skipped once and the flag is cleared.
        if (returnedFromStudy) {
            returnedFromStudy = false;
            return;
        }
        resetVideoProgress();
    }

    /**
     * Restarts whichever video container is on screen from zero, with its progress bar reset to
     * match.
     */
    private void resetVideoProgress() {
        if (wordVideoContainer.getVisibility() == View.VISIBLE) {
            wordVideoProgress.setProgress(0);
            playWordVideo();
        }
        if (sentenceImageLayout.getVisibility() == View.VISIBLE) {
            sentenceVideoProgress.setProgress(0);
            playSentenceVideo();
        }
    }

    private void playWordAudio(WordTable word) {
        AudioPlayer.getInstance(null).play(word.getZhTrans(), 1);
    }

    private boolean returnedFromStudy;

    /**
     * The word is drawn in the error colour when learn_type is 2, unless dcbhTest is on. The split
     * view gets the larger of the en and am transcript counts, with null counting as 0; for
     * example, en 3 and am null give 3.
     */
    private void bindWordTable(WordTable wordTable) {
        int wordColor = activity.getResources().getColor(R.color.main_color);
        if (!dcbhTest && wordTable.learn_type == 2) {
            wordColor = activity.getResources().getColor(R.color.learn_word_error_color);
        }
        wordSplitView.setWordColor(wordColor);
        wordSplitView.setShowSplits(true);
        wordSplitView.setWord(wordTable.name, Math.max(wordTable.en_trans == null ? 0 : wordTable.en_trans.size(), wordTable.am_trans == null ? 0 : wordTable.am_trans.size()));
        wordEtyma.setEtymaData(wordTable.etyma);
        wordEtyma.setEnglishColor(wordColor);
        wordInfoLayout.setVisibility(View.VISIBLE);
        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);

        // Cached answer choices are used when present. Otherwise WordRepository builds them on the
        // word and the check is repeated. If none exist even then, the answer view is not given
        // new answers.
        if (wordTable.reviewInfo != null && wordTable.reviewInfo.mEnglishAnswers != null && wordTable.reviewInfo.mEnglishAnswers.size() > 0) {
            selectAnswerView.setAnswersWithTags(wordTable.reviewInfo.mEnglishAnswers, wordTable.reviewInfo.mChineseAnswers);
        } else {
            WordRepository.getInstance().buildReviewInfo(wordTable);
            if (wordTable.reviewInfo != null && wordTable.reviewInfo.mEnglishAnswers != null && wordTable.reviewInfo.mEnglishAnswers.size() > 0) {
                selectAnswerView.setAnswersWithTags(wordTable.reviewInfo.mEnglishAnswers, wordTable.reviewInfo.mChineseAnswers);
            }
        }
    }

    /**
     * newWordShown makes sure the detail views are filled at most once per word. showNewWord
     * clears the flag for each new word.
     */
    private void showNewWordInfo(WordTable wordTable) {
        if (newWordShown) {
            return;
        }
        newWordShown = true;
        explainView.renderItems(false, wordTable.getGradeTranslation(), wordTable.getGradeTranslationStrLength());
        moreInfoView.setmSource("新学");
        moreInfoView.setWordData(wordTable);
    }

    private void bindExplain(WordTable wordTable, WordExplainView view) {
        List<Translation> gradeTranslation = wordTable.getGradeTranslation();
        int gradeTranslationStrLength = wordTable.getGradeTranslationStrLength();
        view.renderItems(false, gradeTranslation, gradeTranslationStrLength);
        StringBuilder builder = new StringBuilder();
        if (wordTable.exchanges != null && wordTable.exchanges.size() > 0) {
            for (int i = 0; i < wordTable.exchanges.size(); i++) {
                String exchange = wordTable.exchanges.get(i);
                if (!TextUtils.isEmpty(exchange)) {
                    builder.append(exchange.trim().replaceAll(":", " "));
                    if (i < wordTable.exchanges.size() - 1) {
                        builder.append("\n");
                    }
                }
            }
        }
    }

    /**
     * Alpha grows linearly up to 180px and then stays at 1. For example, 90 gives 0.5, and 0 or
     * less gives a fully transparent background.
     */
    private void updateScrollTopAlpha(int scrollY) {
        if (scrollViewTopBg == null) {
            return;
        }
        if (scrollY > 180) {
            scrollViewTopBg.setAlpha(1.0f);
            return;
        }
        scrollViewTopBg.setAlpha(scrollY / 180.0f);
    }

    /**
     * True reveals the word detail, hides the answers and the unfamiliar button, and plays the
     * word audio. False restores the answering layout. Only the true branch reads wordTable, so
     * showNewWord can pass null with false.
     */
    @Override
    public void switchWordInfo(WordTable wordTable, boolean showLearnDetail) {
        if (showLearnDetail) {
            showNewWordInfo(wordTable);
            wordDetailLayout.setVisibility(View.VISIBLE);
            learnContinueLayout.setVisibility(View.VISIBLE);
            showScrollUpTip();
            selectAnswerView.setVisibility(View.GONE);
            if (learnUnfamiliar.getVisibility() == View.VISIBLE) {
                learnUnfamiliar.setVisibility(View.GONE);
            }
            previousWordLayout.setVisibility(View.GONE);
            explainView.fadeOutAfterDelay();
            wordSplitView.setShowSplits(true);
            playWordAudio(wordTable);
        } else {
            wordDetailLayout.setVisibility(View.GONE);
            learnContinueLayout.setVisibility(View.GONE);
            scrollTip.setVisibility(View.GONE);
            selectAnswerView.setVisibility(View.VISIBLE);
            if (learnUnfamiliar.getVisibility() == View.GONE) {
                learnUnfamiliar.setVisibility(View.VISIBLE);
            }
            previousWordLayout.setVisibility(View.VISIBLE);
            wordSplitView.setShowSplits(false);
        }
    }

    /**
     * The scroll-up tip appears once: the first showing writes false to the preference, so later
     * words keep it hidden.
     */
    private void showScrollUpTip() {
        boolean showScrollUpTip = (boolean) PreferenceUtil.get(activity, "SHOW_SCROLL_UP_TIP_KEY", true);
        if (showScrollUpTip) {
            scrollTip.setVisibility(View.VISIBLE);
            PreferenceUtil.put(activity, "SHOW_SCROLL_UP_TIP_KEY", false);
        } else {
            scrollTip.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored if called before initLoadingView has run.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loadingView == null)
            return;
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the variant flags from preferences and takes wordCount from the current user's stats
     * when they exist.
     */
    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        giveTest = (boolean) PreferenceUtil.get(activity, "TEST_GIVE_TEST_KEY", false);
        showFirstLearnTip = (boolean) PreferenceUtil.get(activity, "SHOW_FIRST_LEARN_TIP", true);
        showSentenceVideo = (boolean) PreferenceUtil.get(activity, "TEST_LEARN_SHOW_SENTENCE_VIDEO_KEY", false);
        showInnerDetail = (boolean) PreferenceUtil.get(activity, "TEST_LEARN_SHOW_INNER_DETAIL_KEY", false);
        dcbhTest = (boolean) PreferenceUtil.get(activity, "TEST_DCBH_KEY", false);
        decydTest = (boolean) PreferenceUtil.get(activity, "TEST_DECYD_KEY", false);
        ccxgydTest = (boolean) PreferenceUtil.get(activity, "TEST_CCXGYD_KEY", false);
        showPhoneticSplits = (boolean) PreferenceUtil.get(activity, "TEST_XSYB_KEY", true);

        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.stat_detail != null) {
            wordCount = ForeignersApp.currentUser.stat_detail.new_learnt_words_count;
        }
        //新版单词学习开关，uid 大于 22149000 时默认开启
        boolean defaultSwitch = false;
        // A missing user or a uid that is not a number throws inside this try block and leaves the
        // default false.
        try {
            if (Integer.parseInt(ForeignersApp.currentUser.uid) > 22149000) {
                defaultSwitch = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        newSentenceVideoSwitch = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "NEW_LEARN_SENTENCE_VIDEO_SWITCH", defaultSwitch);
    }

    /**
     * The enter animation waits for a global layout pass so the view has a size. Global layout can
     * fire many times, and animationStarted is never reset, so the animation runs at most once per
     * fragment instance.
     */
    @Override
    public void showTestStart() {
        pauseWordVideo();
        testStartView.setVisibility(View.VISIBLE);
        testStartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!animationStarted) {
                    animationStarted = true;
                    testStartView.playEnterAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void openWordDetail(WordTable wordTable, boolean showNext, boolean wrongGuide, boolean isWrongAnswer,
                               String floatingWindowText) {
        // Returns early if the activity is gone; nothing is opened for a null word or a detached
        // fragment.
        if (isActivityGone()) {
            return;
        }
        if (wordTable != null && isAdded()) {
            Intent intent = new Intent(activity, WordDetailActivity.class);
            WordDetailStyle style = new WordDetailStyle()
                    .buildPlayTranslation(true)
                    .buildContentScrollToTop(true)
                    .buildFloatingWindowContent(floatingWindowText)
                    .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.BLANK)
                    .buildDataSourceType(WordDetailStyle.DataSourceType.CACHE)
                    .buildBottomViewStyle(showNext ? WordDetailStyle.BottomViewStyle.NEXT : WordDetailStyle.BottomViewStyle.CONTINUE)
                    .buildWordInfoStyle(isWrongAnswer && !dcbhTest ? WordDetailStyle.WordInfoStyle.ERROR : WordDetailStyle.WordInfoStyle.RIGHT)
                    .buildAnimType(WordDetailStyle.AnimType.TOP_BOTTOM);
            intent.putExtra("WORD_DETAIL_STYLE_KEY", style);
            intent.putExtra("DETAIL_WORD_ID_KEY", wordTable.word_id);
            intent.putExtra("source_key", "学习");
            // With showNext, the REQUEST_DETAIL result lets the learning flow continue. With
            // wrongGuide, REQUEST_STUDY is used. Otherwise the screen is opened without waiting
            // for a result, as the previous-word row does.
            if (showNext) {
                startActivityForResult(intent, REQUEST_DETAIL);
            } else if (wrongGuide) {
                startActivityForResult(intent, REQUEST_STUDY);
            } else {
                startActivity(intent);
            }

            // All players are released once the detail screen has been started.
            VideoUtils.releaseAll();
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    /**
     * Posts on a new Handler, so the delay counts from this call. The host activity must be a
     * StudyActivity, or the cast fails when the runnable runs.
     */
    @Override
    public void delayNextStudy(long delay) {
        Handler nextHandler = new Handler();
        nextHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((StudyActivity) activity).startTestPhase();
            }
        }, delay);
    }

    @Override
    public void finishPage() {
        activity.finish();
    }

    /**
     * After the delay, the word video is paused and the presenter moves on, passing showAnimation
     * through.
     */
    @Override
    public void returnToTest(final boolean showAnimation, long delay) {
        Handler nextHandler = new Handler();
        nextHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseWordVideo();
                presenter.nextWord(showAnimation);
            }
        }, delay);

    }

    /**
     * Posts a cancel search event on the default EventBus.
     */
    @Override
    public void cancelSearch() {
        SearchWordEvent searchWordEvent = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
        EventBus.getDefault().post(searchWordEvent);
    }

    /**
     * 展示查词结果。
     *
     * @param wordTable
     */
    @Override
    public void showWordDialog(WordTable wordTable) {
        // Ignores null words and calls that arrive while the page is not visible to the user.
        if (wordTable == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        // Dismissing the dialog posts the search-cancel event through cancelSearch.
        WordDialogHelper.show(activity, wordTable, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cancelSearch();
            }
        });
    }

    /**
     * Attached to the word-info slide-in in showNewWord. This is the only place answering is
     * switched back on, so it comes back only after the new word has fully arrived.
     */
    private Animator.AnimatorListener rewardAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            answerEnabled = true;
            selectAnswerView.setDisable(false);
        }
    };

    /**
     * The presenter is asked for the next word with the transition animation.
     */
    @Override
    public void onLearnFinished() {
        presenter.nextWord(true);
    }

    @Override
    public void showReward(int rewardHeightDp) {
        if (rightReward != null) {
            rightReward.showReward(rewardHeightDp);
        }
    }

    private boolean newWordShown;

    /**
     * Message codes: 0 starts one unfamiliar blink cycle, 1 starts the word video after a guide's
     * delay, and 2 to 5 type the guide texts. onDestroy removes all pending messages.
     */
    private Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Blinks only while the tag is true, the animator exists and it is not already
                    // running. resetUnfamiliarAnimation clears the tag to stop the loop.
                    if ((boolean) learnUnfamiliar.getTag() && unfamiliarAnimator != null && !unfamiliarAnimator.isRunning()) {
                        unfamiliarAnimator.start();
                    }
                    break;
                case 1:
                    // The video starts only if a guide is still up and no guide sound is playing;
                    // otherwise this message does nothing.
                    if (newGuideView.getVisibility() == View.VISIBLE || unfamiliarGuideView.getVisibility() == View.VISIBLE) {
                        if (!isSoundPlaying()) {
                            playWordVideo();
                        }
                    }
                    break;
                case 2:
                    if (newGuideView.getVisibility() == View.VISIBLE) {
                        // The number of characters already shown indexes the next one to append.
                        // For example, after 3 characters it appends charAt(3) and reposts in
                        // 130ms, stopping at the full length or when the guide is hidden.
                        String content = newGuideContent.getText().toString();
                        int length1 = content.length();
                        int length2 = newGuideTip.length();
                        if (length1 < length2) {
                            appendTypedChar(newGuideContent, "" + newGuideTip.charAt(length1));
                            handler.sendEmptyMessageDelayed(2, 130);
                        }
                    }
                    break;
                case 3:
                    if (unfamiliarGuideView.getVisibility() == View.VISIBLE) {
                        String content = unfamiliarGuideContent.getText().toString();
                        int length1 = content.length();
                        int length2 = unfamiliarTip.length();
                        if (length1 < length2) {
                            appendTypedChar(unfamiliarGuideContent, "" + unfamiliarTip.charAt(length1));
                            handler.sendEmptyMessageDelayed(3, 130);
                        }
                    }
                    break;
                case 4:
                    if (newGuideView.getVisibility() == View.VISIBLE) {
                        String content = newGuideContent.getText().toString();
                        int length1 = content.length();
                        // The praise text types more slowly, one character every 180ms.
                        int length2 = praiseTip.length();
                        if (length1 < length2) {
                            appendTypedChar(newGuideContent, "" + praiseTip.charAt(length1));
                            handler.sendEmptyMessageDelayed(4, 180);
                        }
                    }
                    break;
                case 5:
                    if (newGuideView.getVisibility() == View.VISIBLE) {
                        String content = newGuideContent.getText().toString();
                        int length1 = content.length();
                        int length2 = retryTip.length();
                        if (length1 < length2) {
                            appendTypedChar(newGuideContent, "" + retryTip.charAt(length1));
                            handler.sendEmptyMessageDelayed(5, 130);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void showNewWord(WordTable wordTable) {
        if (isActivityGone()) {
            return;
        }
        // The first word to arrive reveals the header, close and unfamiliar controls and attaches
        // their click listeners, unless the presenter keeps the header hidden.
        if (learnUnfamiliar.getVisibility() == View.INVISIBLE && !presenter.isHeaderHidden()) {
            learnHeader.setVisibility(View.VISIBLE);
            learnClose.setVisibility(View.VISIBLE);
            learnUnfamiliar.setVisibility(View.VISIBLE);
            learnHeader.setOnClickListener(this);
            learnClose.setOnClickListener(this);
            learnUnfamiliar.setOnClickListener(this);
        }
        // The bottom action bar is shown once, unless the presenter hides it.
        if (actionView.getVisibility() == View.GONE && !presenter.isActionHidden()) {
            actionView.setVisibility(View.VISIBLE);
        }
        // Resets the screen to the answering layout and clears the word video bar before the new
        // word is bound.
        switchWordInfo(null, false);
        wordVideoProgress.setProgress(0);
        if (wordTable != null) {
            newWordShown = false;
            presenter.onWordShown();
            bindWordTable(wordTable);
            setupWordVideo(wordTable);
            // The first and second guide words wait 2300ms and 3300ms before their video.
            // isGuideDisabled returns false, so the unfamiliar guide word and plain words start
            // the video straight away and the delay is never used for them.
            long delay = 0;
            boolean needShowGuide;
            if (presenter.isFirstGuideWord()) {
                needShowGuide = showFirstLearnGuide();
                delay = 2300;
            } else if (presenter.isSecondGuideWord()) {
                needShowGuide = showSecondLearnGuide();
                delay = 3300;
            } else if (presenter.isUnfamiliarGuideWord()) {
                needShowGuide = isGuideDisabled();
                delay = 2000;
            } else {
                needShowGuide = false;
            }
            // Parks the word info one screen width to the right, so the slide-in starts offscreen.
            wordInfoLayout.setTranslationX(screenWidth);
            boolean finalWrongGuide = needShowGuide;
            long finalDelay = delay;
            // After 100ms: the blink loop is armed, the video starts now or through message 1, the
            // entry sound plays, and the info slides in over 200ms. The end of the slide
            // re-enables answering.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //开始循环执行
                    learnUnfamiliar.setTag(true);
                    if (finalWrongGuide) {
                        handler.sendEmptyMessageDelayed(1, finalDelay);
                    } else {
                        playWordVideo();
                    }
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    //平移出单词数据
                    ObjectAnimator oa = ObjectAnimator.ofFloat(wordInfoLayout, "translationX", screenWidth, 0);
                    oa.setInterpolator(new OvershootInterpolator(0.6f));
                    oa.setDuration(200);
                    oa.addListener(rewardAnimListener);
                    oa.start();
                }
            }, 100);
        }
        // With the new sentence-video switch on, the player moves to the sentence video, but only
        // if showSentenceVideo is set and a sentence URL exists. Otherwise it moves to the word
        // video, quietly (fade).
        boolean videoSwitch = newSentenceVideoSwitch;
        switchWordSentence(videoSwitch ? false : true, false, true);
        // The previous-word row shows the presenter's last word with its short translations joined
        // by "；".
        WordTable lastWord = presenter.getPreviousWord();
        if (lastWord != null) {
            previousWordLayout.setVisibility(View.VISIBLE);
            previousWordName.setText(lastWord.name);
            previousWordExplain.setText(lastWord.getSimpleTranslationsStr(false, false, "；"));
        } else {
            previousWordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Three stages. First the tick pops at rightViewPlace, scaling 0 to 2.5 with a flash. Then, if
     * statistics is true, it flies to the progress icon, leaving a star trail, and on landing the
     * device vibrates and the progress view bumps with sound and particles. If statistics is
     * false, the tick just fades out after the pop.
     */
    @Override
    public void playRightAnimation(long delay, final boolean statistics) {
        //获取控件坐标
        final int[] location1 = new int[2];
        learnProgressRight.getLocationInWindow(location1);
        final int[] location2 = new int[2];
        rightViewPlace.getLocationInWindow(location2);

        final AnimatorSet animX = new AnimatorSet();

        AnimatorSet totalAnim = new AnimatorSet();

        ObjectAnimator animRX1 = ObjectAnimator.ofFloat(animRight, "scaleX", 0f, 2.5f);
        animRX1.setDuration(150);
        animRX1.setInterpolator(new OvershootInterpolator(4.5f));

        ObjectAnimator animRY1 = ObjectAnimator.ofFloat(animRight, "scaleY", 0f, 2.5f);
        animRY1.setDuration(150);
        animRY1.setInterpolator(new OvershootInterpolator(4.5f));

        ObjectAnimator animB1 = ObjectAnimator.ofFloat(animRightBg, "alpha", 0f, 1.0f);
        animB1.setStartDelay(20);
        animB1.setDuration(20);

        ObjectAnimator animB2 = ObjectAnimator.ofFloat(animRightBg, "alpha", 1.0f, 0f);
        animB2.setStartDelay(100);
        animB2.setDuration(50);

        totalAnim.playTogether(animRX1, animRY1, animB1, animB2);

        totalAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Puts the tick at rightViewPlace's window position before it scales up. The flash
                // background sits 51dp up and left of it.
                animRight.setTranslationX(location2[0]);
                animRight.setTranslationY(location2[1]);
                animRight.setScaleX(0f);
                animRight.setScaleY(0f);
                animRight.setAlpha(1.0f);
                animRight.setVisibility(View.VISIBLE);
                animRightBg.setTranslationX(location2[0] - DensityUtil.dpToPx(activity, 51));
                animRightBg.setTranslationY(location2[1] - DensityUtil.dpToPx(activity, 51));
                animRightBg.setAlpha(0f);
                animRightBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActivityGone()) {
                    return;
                }
                if (statistics) {
                    animX.start();
                } else {
                    ObjectAnimator animRX2 = ObjectAnimator.ofFloat(animRight, "alpha", 1.0f, 0f);
                    animRX2.setDuration(200);
                    animRX2.start();
                }
                animRightBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //X移动
        ObjectAnimator animX1 = ObjectAnimator.ofFloat(animRight, "translationX", location2[0], location1[0]);
        animX1.setDuration(300);
        animX1.setInterpolator(new AccelerateInterpolator());

        //Y移动
        ObjectAnimator animY1 = ObjectAnimator.ofFloat(animRight, "translationY", location2[1], location1[1]);
        animY1.setDuration(300);
        animY1.setInterpolator(new AnticipateInterpolator(1.5f));

        animY1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Emits stars each frame once the tick is visible, has a width and has left its
                // starting y. If it rose more than 80px since the last frame, amount-1 extra
                // bursts fill the gap. Example: last y 500, now 360, so the distance is 140 and
                // amount is 3, giving bursts at y 453 and 406.
                if (animRight.getVisibility() == View.VISIBLE && animRight.getWidth() > 0 && location2[1] != animRight.getY()) {
                    float sx1 = animRight.getX() + animRight.getWidth() / 2;
                    float sy1 = animRight.getY() + animRight.getHeight() / 2;

                    Random random = new Random();
                    int randomIndex = starIcons.get(random.nextInt(starIcons.size()));
                    //离开
                    new ParticleSystem(activity, 1000, randomIndex, 450)
                            .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                            .setRotationSpeed(30)
                            .setScaleRange(0.5f, 1.0f)
                            .setInitialRotationRange(0, 360)
                            .setFadeOut(200, new LinearInterpolator())
                            .setAcceleration(0, 90)
                            .emitWithGravity(animRight, 0, 250, 30);
                    // Only upward jumps are filled in. During the anticipation dip, lastStarY -
                    // sy1 is negative, so no extra bursts appear.
                    if (lastStarY > 0 && lastStarY - sy1 > 80) {
                        int amount = (int) ((lastStarY - sy1) / 40);
                        for (int i = 1; i < amount; i++) {
                            int randomIndex2 = starIcons.get(random.nextInt(starIcons.size()));
                            new ParticleSystem(activity, 1000, randomIndex2, 450)
                                    .setSpeedModuleAndAngleRange(0.01f, 0.07f, 0, 360)
                                    .setScaleRange(0.5f, 1.2f)
                                    .setInitialRotationRange(0, 360)
                                    .setRotationSpeed(30)
                                    .setFadeOut(200, new LinearInterpolator())
                                    .setAcceleration(0, 90)
                                    .emit((int) (lastStarX - (lastStarX - sx1) * i / amount), (int) (lastStarY - (lastStarY - sy1) * i / amount), 400, 50);
                        }
                    }

                    lastStarX = sx1;
                    lastStarY = sy1;
                }
            }
        });

        //缩放
        ObjectAnimator animRX2 = ObjectAnimator.ofFloat(animRight, "scaleX", 2.5f, 0.7f);
        animRX2.setInterpolator(new AccelerateInterpolator());
        animRX2.setStartDelay(100);
        animRX2.setDuration(200);

        ObjectAnimator animRY2 = ObjectAnimator.ofFloat(animRight, "scaleY", 2.5f, 0.7f);
        animRY2.setInterpolator(new AccelerateInterpolator());
        animRY2.setStartDelay(100);
        animRY2.setDuration(200);

        animX.playTogether(animX1, animY1, animRX2, animRY2);
        animX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animRight.setVisibility(View.VISIBLE);
            }

            @Override
            @Keep
            public void onAnimationEnd(Animator animation) {
                animRight.setVisibility(View.GONE);
                VibratorUtils.vibrate(activity, 50);
                //飞行完毕后进行
                AnimatorSet amountAnim = new AnimatorSet();
                ObjectAnimator increaseXAnim = ObjectAnimator.ofFloat(learnProgressRightView, "scaleX", 1.0f, 1.2f, 1.0f);
                increaseXAnim.setDuration(100);
                ObjectAnimator increaseYAnim = ObjectAnimator.ofFloat(learnProgressRightView, "scaleY", 1.0f, 0.8f, 1.0f);
                increaseYAnim.setDuration(100);
                amountAnim.playTogether(increaseXAnim, increaseYAnim);
                amountAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        SoundPlayer.getInstance().play(SoundPlayer.GET_RIGHT);
                        new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 500)
                                .setSpeedModuleAndAngleRange(0.05f, 0.06f, 0, 360)
                                .setRotationSpeed(30)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(learnProgressRightView, 40, new DecelerateInterpolator());
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                amountAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // The pop starts after the delay and is skipped if the activity is gone by then.
        animRight.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                totalAnim.start();
            }
        }, delay);

    }


    /**
     * Tags the split view with the word, which updatePronounceType reads to load the word video.
     * The sentence video comes only from the first sentence, and only when it has a video; it
     * starts at position 40 and loops. Otherwise the source is cleared and both progress bars are
     * hidden.
     */
    private void setupWordVideo(WordTable word) {
        wordSplitView.setTag(word);
        updatePronounceType(pronounceType);
        if (word.sentences != null && word.sentences.size() > 0) {
            Sentence sentence = word.sentences.get(0);
            if (sentence.had_video) {
                sentenceImage.setPlayPosition(40);
                sentenceImage.setLooping(true);
                sentenceImage.setSource(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
                if (showSentenceVideo) {
                    wordVideoProgress.setVisibility(View.VISIBLE);
                    sentenceVideoProgress.setVisibility(View.VISIBLE);
                }
            } else {
                sentenceImage.setSource("", "");
                wordVideoProgress.setVisibility(View.GONE);
                sentenceVideoProgress.setVisibility(View.GONE);
            }
        } else {
            sentenceImage.setSource("", "");
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the count tip at the current wordCount and pops it in over 200ms. It then schedules
     * the +1 float after 200ms and the tip fade after 1000ms, both measured from wordNumStartTime.
     */
    private void playWordNumAnimation() {
        wordNumStartTime = System.currentTimeMillis();

        learnWordNumTip.setVisibility(View.VISIBLE);
        learnWordNum.setContent("" + wordCount);
        learnWordNumTip.setScaleX(0);
        learnWordNumTip.setScaleY(0);
        learnWordNumTip.setAlpha(1.0f);
        learnWordIncrease.setTranslationY(0);
        learnWordIncrease.setAlpha(1.0f);
        AnimatorSet xAnimatorSet = new AnimatorSet();
        ObjectAnimator oX = ObjectAnimator.ofFloat(learnWordNumTip, "scaleX", 0, 1);
        oX.setDuration(200);
        oX.setInterpolator(new OvershootInterpolator());
        ObjectAnimator oY = ObjectAnimator.ofFloat(learnWordNumTip, "scaleY", 0, 1);
        oY.setDuration(200);
        oY.setInterpolator(new OvershootInterpolator());

        xAnimatorSet.playTogether(oX, oY);
        xAnimatorSet.start();
        playWordNumIncrease();

        fadeWordNumTip();
    }

    private boolean animationStarted;

    /**
     * Preference-driven variant flags. dcbhTest removes the error colouring and expand effects,
     * decydTest enables the second guide, and ccxgydTest enables the error-click guide.
     */
    private boolean dcbhTest = false;
    private boolean decydTest = false;
    private boolean ccxgydTest = false;

    /**
     * Shown while the preference is true. The circle clicks the correct answer item for the user
     * and closes the guide. The text starts typing after 500ms and the guide sound is prepared. A
     * true return makes showNewWord delay the video.
     */
    private boolean showFirstLearnGuide() {
        boolean needGuide = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "FIRST_LEARN_GUIDE_KEY", true);
        if (needGuide) {
            presenter.onFirstGuideShown();
            if (newGuideView.getVisibility() == View.GONE) {
                newGuideView.setVisibility(View.VISIBLE);
            }
            final RelativeLayout rightItem = selectAnswerView.getRightItem();
            selectAnswerView.showMasks();
            newGuideCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rightItem.performClick();
                    hideNewGuide();
                }
            });
            startGuideBlink(newGuideArrow, null);
            handler.sendEmptyMessageDelayed(2, 500);

            playGuideSound("first_learn_click_guide.mp3");
            return true;
        }
        return false;
    }

    private void explodeWordSplit() {
        ExplosionField explosionField = new ExplosionField(activity);
        explosionField.explode(wordSplitView, null);
    }

    /**
     * Only with decydTest. It uses the same overlay, masks and circle behaviour as the first
     * guide, but clears the text first and types the praise text.
     */
    private boolean showSecondLearnGuide() {
        if (decydTest) {
            if (newGuideView.getVisibility() == View.GONE) {
                newGuideView.setVisibility(View.VISIBLE);
            }
            newGuideContent.setText("");
            final RelativeLayout rightItem = selectAnswerView.getRightItem();
            selectAnswerView.showMasks();
            newGuideCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rightItem.performClick();
                    hideNewGuide();
                }
            });
            startGuideBlink(newGuideArrow, null);

            handler.sendEmptyMessageDelayed(4, 500);

            playGuideSound("second_learn_click_guide.mp3");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs the presenter's permission, ccxgydTest and the preference. The preference is cleared
     * only when the user taps the circle, so a guide that is not tapped can appear again later.
     */
    private boolean showErrorClickGuide() {
        if (!presenter.canShowErrorGuide()) {
            return false;
        }
        if (!ccxgydTest) {
            return false;
        }
        boolean needGuide = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_ERROR_CLICK_GUIDE_KEY", true);
        if (needGuide) {
            pauseWordVideo();
            if (newGuideView.getVisibility() == View.GONE) {
                newGuideView.setVisibility(View.VISIBLE);
            }
            newGuideContent.setText("");
            final RelativeLayout rightItem = selectAnswerView.getRightItem();
            selectAnswerView.showMasks();
            newGuideCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceUtil.put(ForeignersApp.appContext, "SHOW_ERROR_CLICK_GUIDE_KEY", false);
                    rightItem.performClick();
                    hideNewGuide();
                }
            });
            startGuideBlink(newGuideArrow, null);

            handler.sendEmptyMessageDelayed(5, 500);

            playGuideSound("error_click_guide.mp3");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Polls every 100ms until the answer view has a top. Then it caps the spacer at that top minus
     * 110dp when the spacer's bottom reaches past that point. Example: top 1500 at density 3 gives
     * 1170; a bottom of 1300 sets the height to 1170.
     */
    private void adjustTopPlace() {
        topPlace.postDelayed(new Runnable() {
            @Override
            public void run() {
                int anchorTop = selectAnswerView.getTop();
                if (anchorTop > 0) {
                    int oh = anchorTop - DensityUtil.dpToPx(activity, 110);
                    if (topPlace.getBottom() > oh) {
                        final ConstraintLayout.LayoutParams byParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
                        byParams.height = oh;
                        topPlace.setLayoutParams(byParams);
                    }
                } else {
                    adjustTopPlace();
                }
            }
        }, 100);
    }

    @Override
    public void updateLearnCount(int count) {
        // Negative counts are clamped to 0. The host must be a StudyActivity for the cast to
        // succeed.
        int learnCount = count < 0 ? 0 : count;
        ((StudyActivity) activity).setLearnCount(learnCount, "学习");
    }

    @Override
    public void updateProgress(final int currentProgress, int total, long delay) {
        // Both bars take the value after the delay, so they can change in step with other delayed
        // animations.
        learnProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnProgressView.setProgress(currentProgress);
                titleProgress.setProgress(currentProgress);
            }
        }, delay);
    }

    /**
     * Back opens the word list instead of leaving, and returning true marks the press as handled.
     */
    @Override
    public boolean onBackPress() {
        openWordList();
        return true;
    }

    @Override
    public void setProgressMax(int progress, int max) {
        // The middle value is fixed at 0, and the title bar mirrors the progress and maximum.
        learnProgressView.setProgressValues(progress, 0, max);

        titleProgress.setMax(max);
        titleProgress.setProgress(progress);
    }

    /**
     * Does nothing when the word has no etyma data. Otherwise the splits collapse, and after 250ms
     * the name row is swapped for the etyma panel.
     */
    private void showEtymaPanel() {
        if (wordEtyma.isDataSet()) {
            SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
            wordSplitView.animateCollapse();
            wordNameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordNameLayout.setVisibility(View.GONE);
                    wordEtymaLayout.setVisibility(View.VISIBLE);
                    wordEtyma.showEtyma();
                }
            }, 250);
        }
    }

    /**
     * The reverse of showEtymaPanel: after 300ms the name row returns and the splits expand again.
     */
    private void hideEtymaPanel() {
        if (wordEtymaLayout.getVisibility() == View.VISIBLE) {
            wordEtyma.hideEtyma();
            wordEtymaLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordEtymaLayout.setVisibility(View.GONE);
                    wordNameLayout.setVisibility(View.VISIBLE);
                    wordSplitView.animateExpand();
                }
            }, 300);
        }
    }

    /**
     * The arrow bobs 20dp up and back every 800ms without end, and the circle pulses too when one
     * is given. The set is stored in guideAnimatorSet so that hideNewGuide and hideUnfamiliarGuide
     * can cancel it.
     */
    private void startGuideBlink(final ImageView arrowView, ImageView scaleCircleView) {
        List<Animator> animatorList = new ArrayList<>();
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(arrowView, "translationY", (int) arrowView.getTranslationY(), (int) arrowView.getTranslationY() - DensityUtil.dpToPx(activity, 20), (int) arrowView.getTranslationY());
        oa1.setRepeatCount(Animation.INFINITE);
        oa1.setDuration(800);
        animatorList.add(oa1);
        if (scaleCircleView != null) {
            final ObjectAnimator oa2 = ObjectAnimator.ofFloat(scaleCircleView, "scaleX", 1.0f, 1.3f, 1.0f);
            oa2.setRepeatCount(Animation.INFINITE);
            oa2.setDuration(800);
            final ObjectAnimator oa3 = ObjectAnimator.ofFloat(scaleCircleView, "scaleY", 1.0f, 1.3f, 1.0f);
            oa3.setRepeatCount(Animation.INFINITE);
            oa3.setDuration(800);


            animatorList.add(oa2);
            animatorList.add(oa3);
        }
        guideAnimatorSet = new AnimatorSet();
        guideAnimatorSet.playTogether(animatorList);
        guideAnimatorSet.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code gets its own handling. Then RESULT_HOME from any of them closes the
        // host, as the comment below notes.
        if (requestCode == REQUEST_DETAIL) {
            resetUnfamiliarAnimation();
            presenter.onAnswerFinished(false);
            presenter.appendAction("n");
        } else if (requestCode == REQUEST_STUDY) {
            presenter.appendAction("n");
        } else if (requestCode == REQUEST_WORD_LIST) {
            wordListShowing = false;
        }
        // Result code 4 (the word list's home button) from any child marks the next onResume to skip resetVideoProgress, and
        // closes the StudyActivity host.
        if (resultCode == LearnWordListActivity.RESULT_HOME) {
            returnedFromStudy = true;
            ((StudyActivity) activity).finishStudy();
        }
    }

    private boolean isGuideDisabled() {
        return false;
    }

    /**
     * Passes quiet as false, so a transition that is needed slides rather than fades.
     */
    private void switchWordSentenceQuiet(boolean wordOrSentence, boolean playNow) {
        switchWordSentence(wordOrSentence, playNow, false);
    }

    /**
     * Passes playNow as false, so switching to the sentence video releases the word player.
     */
    private void switchWordSentenceSimple(boolean wordOrSentence) {
        switchWordSentenceQuiet(wordOrSentence, false);
    }

    /**
     * True targets the word video and false the sentence video. Switching to the sentence needs
     * showSentenceVideo and a sentence URL. A target that is INVISIBLE is animated; one that is
     * GONE or already visible is set directly. The word side pauses the sentence and restarts the
     * word video; the sentence side starts the sentence video.
     */
    private void switchWordSentence(boolean wordOrSentence, boolean playNow, boolean quiet) {
        if (showSentenceVideo && !TextUtils.isEmpty(sentenceImage.getUrl())
                || wordOrSentence) {
            if (wordOrSentence) {
                sentenceVideoProgress.setProgress(0);
                if (wordVideoContainer.getVisibility() == View.INVISIBLE) {
                    if (quiet) {
                        fadeVideoContainers(true);
                    } else {
                        slideVideoContainers(true);
                    }
                } else {
                    sentenceImageLayout.setVisibility(View.INVISIBLE);
                    wordVideoContainer.setVisibility(View.VISIBLE);
                }
                pauseSentenceVideo();
                playWordVideo();
            } else {
                wordVideoProgress.setProgress(0);
                if (sentenceImageLayout.getVisibility() == View.INVISIBLE) {
                    if (quiet) {
                        fadeVideoContainers(false);
                    } else {
                        slideVideoContainers(false);
                    }
                } else {
                    sentenceImageLayout.setVisibility(View.VISIBLE);
                    wordVideoContainer.setVisibility(View.INVISIBLE);
                }
                if (!playNow) {
                    stopWordVideo();
                }
                playSentenceVideo();
            }
        }
    }

    /**
     * The word container enters from the left as the sentence leaves to the right, or the reverse,
     * over 200ms. Alpha is reset to 1 because a previous fade may have left it at 0. The outgoing
     * view ends INVISIBLE, so the next switch animates too.
     */
    private void slideVideoContainers(boolean wordOrSentence) {
        AnimatorSet switchAnim = new AnimatorSet();
        ObjectAnimator wordAnim;
        ObjectAnimator sentenceAnim;
        if (wordOrSentence) {
            wordVideoContainer.setAlpha(1.0f);
            wordVideoContainer.setTranslationX(-screenWidth);
            wordVideoContainer.setVisibility(View.VISIBLE);

            wordAnim = ObjectAnimator.ofFloat(wordVideoContainer, "translationX", -screenWidth, 0);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceImageLayout, "translationX", 0, screenWidth);
        } else {
            sentenceImageLayout.setAlpha(1.0f);
            sentenceImageLayout.setTranslationX(screenWidth);
            sentenceImageLayout.setVisibility(View.VISIBLE);

            wordAnim = ObjectAnimator.ofFloat(wordVideoContainer, "translationX", 0, -screenWidth);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceImageLayout, "translationX", screenWidth, 0);
        }
        switchAnim.setDuration(200);
        switchAnim.playTogether(wordAnim, sentenceAnim);
        switchAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (wordOrSentence) {
                    sentenceImageLayout.setVisibility(View.INVISIBLE);
                } else {
                    wordVideoContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        switchAnim.start();
    }

    /**
     * A 50ms cross-fade. Translation is reset to 0 because a previous slide may have left the
     * incoming view offscreen.
     */
    private void fadeVideoContainers(boolean wordOrSentence) {
        AnimatorSet switchAnim = new AnimatorSet();
        ObjectAnimator wordAnim;
        ObjectAnimator sentenceAnim;
        if (wordOrSentence) {
            wordVideoContainer.setAlpha(0);
            wordVideoContainer.setTranslationX(0);
            wordVideoContainer.setVisibility(View.VISIBLE);

            wordAnim = ObjectAnimator.ofFloat(wordVideoContainer, "alpha", 0f, 1.0f);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceImageLayout, "alpha", 1.0f, 0f);
        } else {
            sentenceImageLayout.setAlpha(0);
            sentenceImageLayout.setTranslationX(0);
            sentenceImageLayout.setVisibility(View.VISIBLE);

            wordAnim = ObjectAnimator.ofFloat(wordVideoContainer, "alpha", 1.0f, 0f);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceImageLayout, "alpha", 0, 1.0f);
        }
        switchAnim.setDuration(50);
        switchAnim.playTogether(wordAnim, sentenceAnim);
        switchAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (wordOrSentence) {
                    sentenceImageLayout.setVisibility(View.INVISIBLE);
                } else {
                    wordVideoContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        switchAnim.start();
    }

    @Override
    protected void widgetClick(View v) {
        // Every button here is inert until answering is re-enabled by the end of the word's
        // slide-in.
        if (!answerEnabled) {
            return;
        }
        switch (v.getId()) {
            case R.id.learn_switch:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                presenter.appendAction("f");
                openPronounceSwitch();
                break;
            case R.id.learn_close:
                pauseWordVideo();
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "设置");
                presenter.appendAction("b");
                openWordList();
                break;
            case R.id.learn_header:
                pauseWordVideo();
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "头像");
                presenter.appendAction("a");
                openWordList();
                break;
            case R.id.learn_delete:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "删除");
                presenter.appendAction("h");
                pauseWordVideo();
                // The confirmation dialog appears for the first three deletions, recorded as
                // counts 1, 2 and 3. From the fourth deletion on, the word is deleted at once.
                int dialogShowCount = (int) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_MASTED_TIP_NUM_KEY", 0);
                if (dialogShowCount < 3) {
                    dialogShowCount++;
                    PreferenceUtil.put(ForeignersApp.appContext, "SHOW_MASTED_TIP_NUM_KEY", dialogShowCount);
                    showDeleteDialog();
                } else {
                    deleteCurrentWord();
                }
                break;
            case R.id.learn_unfamiliar:
                // Hides the guide and stops the blink, releases the word video and briefly hides
                // the splits. After 300ms the splits are shown again and reset. The presenter
                // handles the unfamiliar state.
                hideUnfamiliarGuide();
                resetUnfamiliarAnimation();
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "不熟悉");
                presenter.appendAction("d");
                stopWordVideo();
                wordSplitView.setShowSplits(false);
                wordSplitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordSplitView.setShowSplits(true);
                        wordSplitView.resetSplits();
                    }
                }, 300);
                presenter.onUnfamiliar();
                if (showInnerDetail) {
                    switchWordSentence(false, false, true);
                }
                break;
            case R.id.learn_continue:
                // Returns to the answering layout and the word video, and stops the word audio
                // started by switchWordInfo.
                presenter.reportStep("10");
                presenter.appendAction("n");
                switchWordInfo(null, false);
                switchWordSentence(true, false, true);
                stopPlayer();
                break;
            case R.id.previous_word_layout:
                presenter.appendAction("m");
                pauseWordVideo();
                openWordDetail(presenter.getPreviousWord(), false, false, false, "");
                break;
            case R.id.word_etyma_layout:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A01", "词根");
                hideEtymaPanel();
                break;
            default:
                break;
        }
    }

    private void stopPlayer() {
        AudioPlayer.getInstance(null).stop();
    }

    private ObjectAnimator unfamiliarAnimator;

    /**
     * The tag is cleared before cancel because cancelling an Android animator also calls
     * onAnimationEnd, and with the tag false that callback does not schedule another blink.
     */
    private void resetUnfamiliarAnimation() {
        learnUnfamiliar.setAlpha(1.0f);
        learnUnfamiliar.setTag(false);
        handler.removeMessages(0);
        if (unfamiliarAnimator != null) {
            unfamiliarAnimator.cancel();
        }
    }

    private void hideUnfamiliarGuide() {
        if (unfamiliarGuideView.getVisibility() == View.VISIBLE) {
            if (guideAnimatorSet != null && guideAnimatorSet.isRunning()) {
                guideAnimatorSet.cancel();
            }
            unfamiliarGuideView.setVisibility(View.GONE);
        }
    }

    private void hideNewGuide() {
        if (newGuideView.getVisibility() == View.VISIBLE) {
            if (guideAnimatorSet != null && guideAnimatorSet.isRunning()) {
                guideAnimatorSet.cancel();
            }
            newGuideView.setVisibility(View.GONE);
            selectAnswerView.hideMasks();
        }
    }

    /**
     * The pulse (alpha 1 to 0.4 to 1 over 1800ms, repeated 3 more times) is built once. Each full
     * run ends by scheduling the next run 2000ms later, as long as the tag stays true. Handler
     * message 0 does the starting.
     */
    private void scheduleUnfamiliarBlink(long delay) {
        if (unfamiliarAnimator == null) {
            unfamiliarAnimator = ObjectAnimator.ofFloat(learnUnfamiliar, "alpha", 1.0f, 0.4f, 1.0f);
            unfamiliarAnimator.setDuration(1800);
            unfamiliarAnimator.setRepeatCount(3);
            unfamiliarAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if ((boolean) learnUnfamiliar.getTag()) {
                        scheduleUnfamiliarBlink(2000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        handler.sendEmptyMessageDelayed(0, delay);
    }

    private void appendTypedChar(TextView textView, String successChar) {
        textView.append(successChar);
    }

    private int wordCount = 0;

    /**
     * Quick repeated taps cancel the running float. Cancelling also fires onAnimationEnd, which
     * still counts one word. The delayed start runs only if 200ms have passed since the latest
     * wordNumStartTime, so only the last tap's float plays.
     */
    private void playWordNumIncrease() {
        if (wordNumAnimatorSet == null) {
            wordNumAnimatorSet = new AnimatorSet();
            ObjectAnimator oY = ObjectAnimator.ofFloat(learnWordIncrease, "translationY", 0, -DensityUtil.dpToPx(activity, 20));
            ObjectAnimator oA = ObjectAnimator.ofFloat(learnWordIncrease, "alpha", 1.0f, 0f);
            wordNumAnimatorSet.playTogether(oY, oA);
            wordNumAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    wordCount++;
                    learnWordNum.setContent("" + wordCount);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            wordNumAnimatorSet.setDuration(200);
        }
        if (wordNumAnimatorSet.isRunning()) {
            wordNumAnimatorSet.cancel();
        }
        learnWordNumTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!wordNumAnimatorSet.isRunning()
                        && (System.currentTimeMillis() - wordNumStartTime >= 200)) {
                    wordNumAnimatorSet.start();
                }
            }
        }, 200);
    }

    private void hideWordNumTip() {
        if (learnWordNumTip.getVisibility() != View.VISIBLE) {
            return;
        }
        learnWordNumTip.setVisibility(View.GONE);
    }

    /**
     * Uses the same latest-tap rule as the float, with a 1000ms wait, so the tip stays opaque for
     * a full second after the last count animation.
     */
    private void fadeWordNumTip() {
        if (wordNumTipAnimator == null) {
            wordNumTipAnimator = ObjectAnimator.ofFloat(learnWordNumTip, "alpha", 1.0f, 0);
            wordNumTipAnimator.setDuration(200);
        }
        if (wordNumTipAnimator.isRunning()) {
            wordNumTipAnimator.cancel();
        }
        learnWordNumTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!wordNumTipAnimator.isRunning()
                        && (System.currentTimeMillis() - wordNumStartTime >= 1000)) {
                    wordNumTipAnimator.start();
                }
            }
        }, 1000);
    }

    /**
     * Locks answering, plays the explosion, sound and vibration, and stops the blink. After the
     * presenter deletes the word, the next word follows 500ms later without the transition
     * animation.
     */
    public void deleteCurrentWord() {
        SoundPlayer.getInstance().play(SoundPlayer.ANIM_TEST_START);
        VibratorUtils.vibrate(activity, 50);
        answerEnabled = false;
        selectAnswerView.setDisable(true);
        explodeWordSplit();
        resetUnfamiliarAnimation();
        presenter.deleteCurrentWord();
        Handler nextHandler = new Handler();
        nextHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.nextWord(false);

            }
        }, 500);
    }

    /**
     * Dismisses any dialog already showing so only one is open. The confirm button calls
     * deleteCurrentWord; a missing current word gives an empty name in the text.
     */
    public void showDeleteDialog() {
        WordTable word = presenter.getCurrentWord();
        String smoothedWordName = word != null ? word.name : "";
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = new CommonDialog(activity, R.style.common_dialog_style)
                .setContent(smoothedWordName + "将不再进行学习").setLeftButton("取消", null)
                .setRightButton("确认删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCurrentWord();
                    }
                });
        commonDialog.show();
    }

    /**
     * Pauses the word video, stops sentence audio through an event, unregisters from EventBus and
     * stops the shared player. onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseWordVideo();

        EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    /**
     * Opens the switch screen for the current word. The new choice is picked up in onResume by
     * comparing the preference with pronounceType.
     */
    private void openPronounceSwitch() {
        pauseWordVideo();
        Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
        intent.putExtra("WORD_KEY", presenter.getCurrentWord());
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    public void openWordList() {
        if (!isAdded()) {
            return;
        }
        // The presenter's remaining words plus the current word, added last, are copied into the
        // static StudyConstants.studyWords for the list screen. wordListShowing blocks onResume until
        // REQUEST_WORD_LIST returns.
        wordListShowing = true;
        StudyConstants.studyWords = new ArrayList<WordTable>();
        StudyConstants.studyWords.addAll(presenter.getWordList());
        StudyConstants.studyWords.add(presenter.getCurrentWord());
        Intent learnListIntent = new Intent(activity, LearnWordListActivity.class);
        startActivityForResult(learnListIntent, REQUEST_WORD_LIST);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    // Called from onUserVisibleChanged when the page is hidden.
    protected void onHide() {
        presenter.onViewHidden();
    }

    /**
     * Returns false when no AudioPlayer instance exists yet.
     */
    private boolean isSoundPlaying() {
        AudioPlayer player = AudioPlayer.getInstance();
        return player != null && player.isPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending blink, typing and guide-video messages so none run against destroyed
        // views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setTestMode(boolean testMode) {

    }

    /**
     * Delivered on a background thread by EventBus's method naming. Only start actions with a
     * non-empty word reach the presenter, and only while the page is visible.
     */
    public void onEventBackgroundThread(SearchWordEvent searchWordEvent) {
        if (!getUserVisibleHint()) {
            return;
        }

        String searchWord = searchWordEvent.getSearchWord();
        if (SearchWordEvent.SearchWordAction.SEARCH_START == searchWordEvent.getAction()
                && !TextUtils.isEmpty(searchWord)) {
            presenter.searchWord(searchWord, 1);
        }
    }

    /**
     * Shows the etyma bottom sheet on the main thread, passing the event's detail and its title as
     * the word to exclude.
     */
    public void onEventMainThread(ShowEtymaListEvent showEtymaListEvent) {
        if (!getUserVisibleHint()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ETYMA_DETAIL_KEY", showEtymaListEvent.getDetail());
        bundle.putString("ETYMA_EXCEPT_WORDID", showEtymaListEvent.getTitle());
        EtymaBottomSheetDialogFragment fragment = new EtymaBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * Becoming visible registers for events. Becoming hidden notifies the presenter, releases all
     * players, stops sentence audio and unregisters, as onPause does.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, 0);
            }
        } else {
            onHide();
            VideoUtils.releaseAll();
            EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

}
