/*
 * Runs one listening-recall exercise screen for a single word. A word video panel and an
 * example-sentence video panel share one area above the word card, and the learner answers
 * "remember" or "not familiar" and then continues. A word arrives through showWord or onLazyLoad
 * and goes into loadWordTable, which returns to question mode, fills the word views, picks
 * pronunciation-specific videos, slides the word card in and shows the word video. Only the end of
 * that slide sets answerEnabled, which gates widgetClick and every video gesture. Answers are
 * reported to the listener, setAnswerMode switches the layout between question and answer states,
 * and switchVideoState is the one path for moving between the two video panels.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.PhonicsTips;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.SwitchPronounceTypeActivity;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.DeviceUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.widget.AuditionPatternViewNew;
import com.zaldarel.foreigners.widget.DisabledScrollView;
import com.zaldarel.foreigners.widget.LearnEtymaView;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TouchGestureHandler;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Fragment for one word of the exercise. It depends on the base class for word, listener and
 * activity, and all view fields are valid only after initView has run.
 */
public class TypeAuditionFragment extends BaseTypeFragment{

    // 视频播放层
    private ConstraintLayout videoLayout;
    private RelativeLayout wordVideoLayout;
    private ConstraintLayout wordVideoContainer;// 视频容器
    private DisabledScrollView wordVideoScroll;
    private RoundRectLayout wordVideoRound;
    private TextView wordVideoDesc;
    private MyJZVideoPlayer wordVideoPlayer;
    private ImageView wordVideoCover;
    private ConstraintLayout sentenceVideoLayout;
    private RoundRectLayout sentenceVideoRound;
    private RelativeLayout sentenceVideoContainer; //视频容器
    private MultiSampleVideo sentenceVideo;
    private View videoPlayView;
    private ProgressBar wordVideoProgress;
    private ProgressBar sentenceVideoProgress;
    private int screenWidth;
    private View topPlace;

    // 单词信息层
    private ObservableScrollView scrollView;
    private WordSplitView wordSplitView;
    private View wordInfoBg;
    private LinearLayout wordInfoLayout;
    private LinearLayout wordEtymaLayout;
    private LinearLayout wordNameLayout;
    private LearnEtymaView etymaView;

    // 释义区域
    private LinearLayout wordDetailLayout;
    private WordExplainView explainView;
    private WordMoreInfoViewNew moreInfoView;

    // 控制区
    private RelativeLayout learnContinueLayout;
    // 继续单词学习
    private RelativeLayout learnContinueButton;
    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeText;
    private TextView resultView;
    private RelativeLayout selectAnswerLayout;
    // 不够熟悉
    private TextView notRememberView;
    // 记得
    private TextView rememberView;

    // 状态
    private boolean answerEnabled;
    /**
     * Makes the more-info panel load its data once per word; loadWordTable clears it for each new
     * word.
     */
    private boolean explainShown;
    /**
     * Counts word video starts for the current word. It feeds PhonicsTips.randomTip so the tip can
     * change on each replay, and showWord resets it to 0.
     */
    private int playCount;

    /**
     * Puts the word in the arguments under EXERCISE_WORD_KEY and attaches the controller as
     * listener before returning. Callers should create the fragment here so the listener is set.
     */
    public static TypeAuditionFragment newInstance(WordTable word, LearnController learnController) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeAuditionFragment fragment = new TypeAuditionFragment();
        fragment.setArguments(args);
        fragment.setListener(learnController);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_audition;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
    }

    /**
     * Handles the three answer buttons and the etyma area. Every click is ignored until the word
     * card's slide-in animation has set answerEnabled.
     */
    @Override
    protected void widgetClick(View v) {
        if (!answerEnabled) {
            return;
        }

        switch (v.getId()){
            case R.id.word_etyma_layout:
                onWordEtymaClicked();
                break;
            // The "not familiar" path moves the screen to answer mode. answerEnabled stays true
            // here, so the continue button on the answer layout can still be clicked.
            case R.id.not_remember:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "不太熟");
                SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
                if (listener != null) {
                    listener.stop();
                }

                // 停止视频
                pauseWordVideo();

                // 重播动画
                wordSplitView.setShowSplits(false);
                // The split view is turned off first and turned back on 300 ms later with reset
                // splits, which replays its split display from the start.
                wordSplitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordSplitView.setShowSplits(true);
                        wordSplitView.resetSplits();
                    }
                }, 300);

                // showResult runs 750 ms after the audio cue so the replayed split and the sound
                // begin before the result appears. It is only scheduled when a listener exists.
                if (listener != null) {
                    listener.playAudio("k");

                    // 延迟显示结果
                    resultView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.showResult();
                        }
                    }, 500 + 250);
                }

                // Uses the word field, so this needs a loaded word: setAnswerMode(true) reads the
                // word for more-info data and Chinese audio.
                setAnswerMode(word, true);
                // Moves to the sentence video with a fade. If the sentence video has no URL while
                // the word panel is visible, switchVideoState returns and the word panel stays.
                switchVideoState(false, false, true);
                break;
            // The "remember" path shows the tag text as floating feedback. fillWordInfo set that
            // tag to the word's graded translation string.
            case R.id.remember:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A14", "记得");
                if (listener != null) {
                    listener.stop();
                }
                if (v.getTag() != null) {
                    String result = (String) v.getTag();
                    showAnswerFeedback(resultView, result, true);
                }
                // Disables further answers. Only the next word's slide-in animation turns them
                // back on.
                answerEnabled = false;

                // 停止视频
                wordSplitView.setShowSplits(false);
                wordSplitView.resetSplits();
                pauseWordVideo();

                if (listener != null) {
                    listener.setAnswerVisible(true);
                    listener.playAudio("l");
                }
                break;
            // Continue pauses the word video, stops the shared audio player and returns to
            // question mode, then reports the answer to the listener with false and 100.
            case R.id.learn_continue:
                answerEnabled = false;

                showQuestion();
                stopAudio();
                setAnswerMode(null, false);
                wordSplitView.setShowSplits(false);
                wordSplitView.resetSplits();
                if (listener != null) {
                    listener.playAudio("p");
                    listener.recordAnswer(false, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * screenWidth is read first because the slide animations and the word card entrance all use it
     * as their off-screen distance.
     */
    @Override
    protected void initView(View view) {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        initWordViews(view);
        initVideoViews(view);
        onViewsReady(view);
    }

    private void onViewsReady(View view) {
    }

    /**
     * Finds both video panels and wires their progress bars and the tap and swipe gestures that
     * switch between them. Both panels start GONE.
     */
    private void initVideoViews(View view) {
        wordVideoProgress = (ProgressBar) view.findViewById(R.id.word_video_progress);
        sentenceVideoProgress = (ProgressBar) view.findViewById(R.id.sentence_video_progress);

        videoLayout = (ConstraintLayout) view.findViewById(R.id.video_layout);
        wordVideoLayout = (RelativeLayout) view.findViewById(R.id.word_video_layout);
        wordVideoDesc = (TextView) view.findViewById(R.id.word_video_desc);
        // The phonics tip stays hidden until startWordVideo sets its text and makes it visible.
        wordVideoDesc.setVisibility(View.GONE);
        wordVideoRound = (RoundRectLayout) view.findViewById(R.id.word_video_round);
        wordVideoRound.setCornerRadius(DensityUtil.dpToPx(activity, 9));

        wordVideoScroll = (DisabledScrollView) view.findViewById(R.id.word_video_scroll);
        wordVideoContainer = (ConstraintLayout) view.findViewById(R.id.word_video_container);
        wordVideoCover = (ImageView) view.findViewById(R.id.word_video_cover);
        wordVideoPlayer = (MyJZVideoPlayer) view.findViewById(R.id.word_video);
        wordVideoPlayer.setHidePlayBtn(true);
        wordVideoPlayer.setVideoAllCallBack(new NoOpLogger(){
            @Override
            public void onComplete(String url, Object... objects) {
                // When the word video finishes, the split view is reset so its progress-driven
                // highlighting starts again on the next play.
                wordSplitView.resetSplits();
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }
        });
        wordVideoPlayer.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // A duration of 0 means no media info yet. Returning early avoids dividing by zero
                // below.
                if (duration == 0) {
                    return;
                }
                // Keeps the split view in step with the playback position of the word video.
                wordSplitView.updateProgress(currentPosition);

                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    // Percent of playback, for example position 1500 of duration 6000 gives 25.
                    // The bar only moves forward, so a loop or seek back does not shrink it;
                    // switching panels resets it to 0.
                    int loadProgress = currentPosition * 100 / duration;
                    if (loadProgress > wordVideoProgress.getProgress()) {
                        wordVideoProgress.setProgress(loadProgress);
                    }
                }
            }
        });

        sentenceVideoLayout = (ConstraintLayout) view.findViewById(R.id.sentence_video_layout);
        sentenceVideoRound = (RoundRectLayout) view.findViewById(R.id.sentence_video_round);
        sentenceVideoRound.setCornerRadius(DensityUtil.dpToPx(activity, 9));
        sentenceVideoContainer = (RelativeLayout) view.findViewById(R.id.sentence_video_container);
        sentenceVideo = (MultiSampleVideo) view.findViewById(R.id.sentence_image);
        // Same forward-only percent progress as the word video, for the sentence video while its
        // panel is visible.
        sentenceVideo.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (duration == 0) {
                    return;
                }
                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    int loadProgress = currentPosition * 100 / duration;
                    if (loadProgress > sentenceVideoProgress.getProgress()) {
                        sentenceVideoProgress.setProgress(loadProgress);
                    }
                }
            }
        });

        // All gestures go to a transparent view over the video area, and each handler returns
        // early until answers are enabled.
        videoPlayView = view.findViewById(R.id.video_play_view);
        // 手势切换单词视频与例句视频
        new TouchGestureHandler(activity, videoPlayView) {
            @Override
            public void onSingleTap() {
                if (!answerEnabled) {
                    return;
                }
                // A tap while the word panel shows starts, pauses or resumes the word video. Otherwise it
                // brings the word panel back.
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    toggleWordVideo();
                } else {
                    switchVideoAuto(true);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!answerEnabled) {
                    return;
                }
                // Swiping left moves from the word video to the sentence video without pausing the
                // word video, because the second argument is passed as isLongPress.
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    switchVideoKeepPlaying(false, true);
                }
            }

            @Override
            public void onSwipeRight() {
                if (!answerEnabled) {
                    return;
                }
                // Swiping right only acts while the sentence panel shows, and brings back the word
                // panel with a slide.
                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    switchVideoAuto(true);
                }
            }
        };

        // GONE, unlike INVISIBLE, makes the first switchVideoState call show the word panel
        // directly without animation.
        wordVideoLayout.setVisibility(View.GONE);
        sentenceVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Finds the word card, answer controls and continue button. The card, details, continue layout
     * and answer buttons start hidden and are revealed by fillWordInfo and setAnswerMode.
     */
    private void initWordViews(View view) {
        topPlace = view.findViewById(R.id.top_place);
        scrollView =  (ObservableScrollView) view.findViewById(R.id.scroll_view);
        // Any scroll of the word page asks the more-info view to pause its off-screen videos.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                moreInfoView.pauseOffscreenVideos();
            }

            @Override
            public void onScrollBottom() {
            }

            @Override
            public void onScrollTop() {
            }
        });

        wordInfoBg = view.findViewById(R.id.word_info_bg);

        wordInfoLayout = (LinearLayout) view.findViewById(R.id.word_info_layout);
        wordEtymaLayout = (LinearLayout) view.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        etymaView = (LearnEtymaView) view.findViewById(R.id.word_etyma);

        wordNameLayout = (LinearLayout) view.findViewById(R.id.word_name_layout);
        wordSplitView = (WordSplitView) view.findViewById(R.id.word_split_view);
        // Tapping the word text shows the etyma breakdown (hideEtymaAndShowName), and tapping the
        // phonetic switches back to the word video.
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener(){
            @Override
            public void onWordClick() {
                hideEtymaAndShowName();
            }

            @Override
            public void onPhoneticClick() {
                switchVideoAuto(true);
            }
        });

        wordDetailLayout = (LinearLayout) view.findViewById(R.id.word_detail_layout);
        explainView = (WordExplainView) view.findViewById(R.id.explain_view);
        moreInfoView = (WordMoreInfoViewNew) view.findViewById(R.id.more_info_layout);
        // When the more-info view plays its assist audio, the listener's restart is called.
        moreInfoView.setPlayAssistInterface(new WordMoreInfoViewNew.PlayAssistInterface() {
            @Override
            public void onAssistPlayed() {
                if (listener != null) {
                    listener.restart();
                }
            }
        });

        learnContinueLayout = (RelativeLayout) view.findViewById(R.id.learn_continue_layout);
        // Returning true consumes every touch on the continue overlay, so taps do not reach the
        // views beneath it.
        learnContinueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 屏蔽fragment点击事件
                return true;
            }
        });
        learnContinueButton = (RelativeLayout) view.findViewById(R.id.learn_continue);
        learnContinueButton.setOnClickListener(this);
        learnContinueButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    AnimUtils.pressDown(v);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    AnimUtils.pressUp(v);
                }
                // Returning false lets the click listener still run after the press-down and
                // press-up animation.
                return false;
            }
        });
        learnTypeView = (RelativeLayout) view.findViewById(R.id.learn_type_view);

        learnTypeContainer = (RelativeLayout) view.findViewById(R.id.learn_type_container);
        learnTypeText = (TextView) view.findViewById(R.id.learn_type);
        resultView = (TextView) view.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);

        selectAnswerLayout = (RelativeLayout) view.findViewById(R.id.select_answer_layout);
        notRememberView = (TextView) view.findViewById(R.id.not_remember);
        rememberView = (TextView) view.findViewById(R.id.remember);
        notRememberView.setOnClickListener(this);
        rememberView.setOnClickListener(this);

        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        learnContinueLayout.setVisibility(View.GONE);
        selectAnswerLayout.setVisibility(View.GONE);
    }

    /**
     * Pauses the word video before opening the pronunciation picker for the current word. onResume
     * later applies any changed choice.
     */
    private void openPronounceSwitch() {
        showQuestion();

        Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
        intent.putExtra("WORD_KEY", word);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    /**
     * Reverses hideEtymaAndShowName: hides the etyma connections first and, after 300 ms, swaps
     * back to the word name and expands the split view.
     */
    private void onWordEtymaClicked() {
        if (wordEtymaLayout.getVisibility() == View.VISIBLE) {
            etymaView.hideConnections();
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

    private void toggleWordVideo() {
        if (wordVideoPlayer != null) {
            // A player not yet playing gets a fresh start through startWordVideo, which also bumps
            // playCount and the tip. A playing or paused one is only toggled.
            if (!wordVideoPlayer.isInPlayingState()) {
                startWordVideo();
            } else {
                wordVideoPlayer.toggleStart();
            }
        }
    }

    /**
     * Sizes the spacer and the video area from the screen height, less the status bar, 40 dp and a
     * fixed content height, so the fixed content below fits.
     */
    private void adjustLayoutHeights() {
        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
        videoParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dpToPx(activity, 40)
                - DensityUtil.dpToPx(activity, 469);
        topPlace.setLayoutParams(videoParams);

        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        // Uses 475 dp instead of 469 dp, so the video area is 6 dp shorter than the top spacer.
        layoutParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dpToPx(activity, 40)
                - DensityUtil.dpToPx(activity, 475);
        videoLayout.setLayoutParams(layoutParams);

        // Waits 100 ms for the new height to be laid out, then scrolls the word video. The 4/3
        // factor is applied before the offset math in scrollWordVideo.
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollWordVideo(layoutParams.height * 4 / 3);
            }
        }, 100);

        // On tablets the heights are also capped against the actual position of the answer
        // buttons.
        if (DeviceUtil.isPad()) {
            adjustVideoLayout();
        }
    }

    /**
     * Caps the spacer at 220 dp and the video area at 226 dp above the answer buttons, and only
     * shrinks them. It checks every 100 ms until the answer layout has a positive top, meaning it
     * has been laid out.
     */
    private void adjustVideoLayout() {
        topPlace.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectAnswerLayout.getTop() > 0) {
                    int targetHeight = selectAnswerLayout.getTop() - DensityUtil.dpToPx(activity, 220);// 倒推计算
                    // Only shrinks: if the spacer already ends above the target, its height is
                    // left alone.
                    if (topPlace.getBottom() > targetHeight) {
                        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
                        topParams.height = targetHeight;
                        topPlace.setLayoutParams(topParams);
                    }
                    // When the video area shrinks, the word video scroll is recomputed from the
                    // new height, just as adjustLayoutHeights does.
                    int videoHeight = selectAnswerLayout.getTop() - DensityUtil.dpToPx(activity, 226);
                    if (videoLayout.getBottom() > videoHeight) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                        params.height = videoHeight;
                        videoLayout.setLayoutParams(params);
                        scrollWordVideo(params.height * 4 / 3);
                    }
                } else {
                    // 布局尚未完成，稍后重试
                    adjustVideoLayout();
                }
            }
        }, 100);
    }

    /**
     * Builds the incoming label for showFloatText with the same color, 13 sp bold centered look as
     * the learn-type text, so the swap looks like one label changing.
     */
    private TextView createFloatText(String text) {
        TextView resultView = new TextView(activity);
        resultView.setTextColor(Color.parseColor("#360354"));
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        resultView.setTypeface(Typeface.DEFAULT_BOLD);
        resultView.setGravity(Gravity.CENTER);
        resultView.setText(text);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so the label is centered in the container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        resultView.setLayoutParams(layoutParams);
        return resultView;
    }

    /**
     * Scrolls the word video inside its clipping scroll view to a vertical offset. At least one
     * caller first multiplies the height by 4/3.
     */
    private void scrollWordVideo(int height) {
        // Integer steps, for example height 800 px with 74 dp = 222 px: 578 * 16 = 9248, / 9 =
        // 1027, / 7 = 146, so it scrolls to y = 146.
        int offset = (height - DensityUtil.dpToPx(activity, 74)) * 16 / 9 / 7;
        wordVideoScroll.scrollTo(0, offset);
    }

    /**
     * Fills the word card for question mode, showing the name and hiding etyma and details, and
     * resets both answer buttons to unselected.
     */
    private void fillWordInfo(WordTable word) {
        int wordColor = Color.parseColor("#360354");
        wordSplitView.setWordColor(wordColor);
        wordSplitView.setShowSplits(true);// 开启分层属性
        // The split count is the larger of the British and American translation lists, with a null
        // list counted as 0. For example 3 and 2 give 3.
        wordSplitView.setWord(word.name, Math.max(word.en_trans != null ? word.en_trans.size() : 0, word.am_trans != null ? word.am_trans.size() : 0));
        explainView.renderItems(false, word.getGradeTranslation(), word.getGradeTranslationStrLength());
        etymaView.setEtymaData(word.etyma);
        etymaView.setEnglishColor(wordColor);

        wordInfoLayout.setVisibility(View.VISIBLE);
        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);
        moreInfoView.setVisibility(View.VISIBLE);
        explainView.setVisibility(View.VISIBLE);
        wordDetailLayout.setVisibility(View.GONE);
        rememberView.setSelected(false);
        // The remember button carries the graded translation text, which widgetClick shows as
        // feedback.
        rememberView.setTag(word.getGradeTranslationStr());
        notRememberView.setSelected(false);
    }

    /**
     * Loads the more-info panel only the first time answer mode opens for a word, so repeat calls
     * do not reload it.
     */
    private void showMoreInfo(WordTable word) {
        if (explainShown) {
            return;
        }
        explainShown = true;
        moreInfoView.setmSource("单词选义");
        moreInfoView.setWordData(word);
    }

    /**
     * Stores the word on the split view and applies the current pronunciation, then prepares the
     * first example sentence's video if it has one.
     */
    private void setupSentenceVideo(WordTable word) {

        // switchPronounce reads the word back from this tag, so the tag must be set before it is
        // called.
        wordSplitView.setTag(word);
        if (listener != null) {
            switchPronounce(listener.getCurrentIndex());
        }

        // Only the first sentence is used. With no sentences, or one without video, the sentence
        // player gets empty URL and thumbnail and both progress bars are hidden.
        if (word.sentences != null && word.sentences.size() > 0) {
            Sentence sentence = word.sentences.get(0);
            if (!sentence.had_video) {
                sentenceVideo.setUpVideo("", "");
                wordVideoProgress.setVisibility(View.GONE);
                sentenceVideoProgress.setVisibility(View.GONE);
            } else {
                // A sentence with video loops and sets up its URL and thumbnail, and both progress
                // bars become visible.
                sentenceVideo.setPlayPosition(40);
                sentenceVideo.setLooping(true);
                sentenceVideo.setUpVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
                wordVideoProgress.setVisibility(View.VISIBLE);
                sentenceVideoProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sentenceVideo.setUpVideo("", "");
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Shared end listener for the word card entrance animation. Its onAnimationEnd is the only
     * place that turns answerEnabled on.
     */
    private Animator.AnimatorListener endAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            answerEnabled = true;
        }
    };

    /**
     * Shows the result text, marks it after 300 ms as correct (selected) or wrong (disabled) with
     * a small upward bounce, and hides it at 800 ms with its states restored.
     */
    private void showAnswerFeedback(final TextView resultView, final String result, final boolean correct) {
        // Plays one of two sound ids depending on correct.
        SoundPlayer.getInstance().play(correct ? 174 : 175);
        // Clears the state a previous call may have left so the text starts in its neutral look.
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(result);
        resultView.setVisibility(View.VISIBLE);

        // 跳动动画抖动
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    resultView.setSelected(true);
                } else {
                    resultView.setEnabled(false);
                }
                ObjectAnimator originAnimator = ObjectAnimator.ofFloat(resultView, "translationY",
                        0, -15f, 0);
                originAnimator.setDuration(200);
                originAnimator.start();
            }
        }, 300);
        // 800 ms lets the 300 ms delay and the 200 ms bounce finish before the view is hidden.
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultView.setVisibility(View.GONE);
                resultView.setSelected(false);
                resultView.setEnabled(true);
            }
        }, 800);
    }

    /**
     * Shows the detail area with the explanation only, hiding the more-info view.
     */
    private void showWordDetail() {
        wordDetailLayout.setVisibility(View.VISIBLE);
        explainView.setVisibility(View.VISIBLE);
        moreInfoView.setVisibility(View.GONE);
    }

    private void explodeView() {
        new ExplosionField(activity).explode(wordSplitView, null);
    }

    /**
     * Despite its name, this hides the word name and shows the etyma view. It does nothing unless
     * etyma data is set, and the 250 ms delay lets the split view collapse first.
     */
    private void hideEtymaAndShowName() {
        if (etymaView.isDataSet()) {
            SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
            wordSplitView.animateCollapse();
            wordNameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordNameLayout.setVisibility(View.GONE);
                    wordEtymaLayout.setVisibility(View.VISIBLE);
                    etymaView.revealPendingParts();
                }
            }, 250);
        }
    }

    /**
     * Scales the view to 90% and back in 150 ms, then runs the optional completion callback.
     */
    private void playPressAnimation(View view, final AuditionPatternViewNew.AnimationCompleteListener completeListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.9F, 1F),
                ObjectAnimator.ofFloat(view, "scaleY", 1F, 0.9F, 1F)
        );
        animatorSet.setDuration(150);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 动画切换*/
    private void animateVideoSlide(final boolean showWordVideo) {
        // Slides the two panels together over 200 ms: the word panel enters from the left while
        // the sentence panel leaves to the right, or the reverse.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1, animator2;
        if (showWordVideo) {
            // Alpha is reset to 1 because a previous fade may have left this panel fully
            // transparent.
            wordVideoLayout.setAlpha(1);
            wordVideoLayout.setTranslationX(-screenWidth);
            wordVideoLayout.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", -screenWidth, 0f);
            animator2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", 0f, screenWidth);
        } else {
            sentenceVideoLayout.setAlpha(1);
            sentenceVideoLayout.setTranslationX(screenWidth);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", 0f, -screenWidth);
            animator2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", screenWidth, 0f);
        }
        animatorSet.setDuration(200);
        animatorSet.playTogether(
                animator1,
                animator2
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The outgoing panel is left INVISIBLE, not GONE, which is the state
                // switchVideoState checks to decide whether a switch animates.
                if (showWordVideo) {
                    sentenceVideoLayout.setVisibility(View.INVISIBLE);
                } else {
                    wordVideoLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        // Emits one frame of whichever video panel is visible, pausing the sentence video before
        // its shot. With neither visible it emits a 1x1 empty bitmap so subscribers always get a
        // value. Subscription happens on the main thread because it reads views and players.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    wordVideoPlayer.taskShotPic(new com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener() {
                        @Override
                        public void onShot(Bitmap bitmap) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    });
                } else if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    sentenceVideo.pausePlay();
                    sentenceVideo.taskShotPic(new com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener() {
                        @Override
                        public void onShot(Bitmap bitmap) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 动画渐变切换*/
    private void animateVideoFade(final boolean showWordVideo) {
        // Cross-fades the two panels over 50 ms for abrupt switches such as after an answer or a
        // new word.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1, animator2;
        if (showWordVideo) {
            // Translation is reset to 0 because a previous slide may have left the panel off
            // screen.
            wordVideoLayout.setAlpha(0);
            wordVideoLayout.setTranslationX(0);
            wordVideoLayout.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 0f, 1f);
            animator2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 1f, 0f);
        } else {
            sentenceVideoLayout.setAlpha(0);
            sentenceVideoLayout.setTranslationX(0);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 1f, 0f);
            animator2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 0f, 1f);
        }
        animatorSet.setDuration(50);
        animatorSet.playTogether(
                animator1,
                animator2
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (showWordVideo) {
                    sentenceVideoLayout.setVisibility(View.INVISIBLE);
                } else {
                    wordVideoLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Switch with the slide animation. isLongPress true keeps the word video running when moving
     * to the sentence video.
     */
    private void switchVideoKeepPlaying(boolean showWord, boolean isLongPress) {
        switchVideoState(showWord, isLongPress, false);
    }

    private void switchVideoAuto(boolean showWord) {
        switchVideoKeepPlaying(showWord, false);
    }

    /**
     * Stops the shared audio player used for the Chinese translation audio.
     */
    private void stopAudio() {
        AudioPlayer player = AudioPlayer.obtain(null);
        player.stop();
    }

    /**
     * Loads the word's Chinese translation into the shared audio player for answer mode.
     */
    private void playWordAudio(WordTable word) {
        AudioPlayer player = AudioPlayer.obtain(null);
        player.prepareSource(word.getZhTrans(), 1);
    }

    /**
     * 切换单词视频与句子视频展示
     * isLongPress 为 true 时切到句子视频不暂停单词视频
     * immediately 为 true 时使用渐变切换，否则使用滑动切换*/
    private void switchVideoState(boolean showWord, boolean isLongPress, boolean immediately) {
        // 没有句子视频
        if (TextUtils.isEmpty(sentenceVideo.getUrl()) && !showWord) {
            // Without a sentence video, a request for the sentence panel does nothing while the
            // word panel is shown, and otherwise becomes a request for the word panel.
            if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            showWord = true;
        }

        if (showWord) {
            sentenceVideoProgress.setProgress(0);
            // Only INVISIBLE means an earlier switch hid this panel, so the switch animates. GONE,
            // the state set in initVideoViews, or VISIBLE make the panels change at once.
            if (wordVideoLayout.getVisibility() == View.INVISIBLE) {
                // 动画切换
                if (immediately) {
                    animateVideoFade(true);
                } else {
                    animateVideoSlide(true);
                }
            } else {
                // The first call after setup goes this way, leaving the sentence panel INVISIBLE
                // so later switches animate.
                sentenceVideoLayout.setVisibility(View.INVISIBLE);
                wordVideoLayout.setVisibility(View.VISIBLE);
            }
            pauseSentenceVideo();
            startWordVideo();
        } else {
            wordVideoProgress.setProgress(0);
            if (sentenceVideoLayout.getVisibility() == View.INVISIBLE) {
                // 动画切换
                if (immediately) {
                    animateVideoFade(false);
                } else {
                    animateVideoSlide(false);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.VISIBLE);
                wordVideoLayout.setVisibility(View.INVISIBLE);
            }
            // Without isLongPress the word player is released (pauseWordVideo) before the sentence
            // video starts.
            if (!isLongPress) {
                pauseWordVideo();
            }
            sentenceVideo.startPlay();
        }
    }

    /**
     * Starts the word video once, without looping, from its URL, but only while the fragment is
     * visible and loaded. Each start raises playCount and shows a new phonics tip.
     */
    public void startWordVideo() {
        if (!isVisibleLoaded()) {
            return;
        }
        if (wordVideoPlayer != null) {
            wordVideoPlayer.setLooping(false);
            wordVideoPlayer.startPlayFromUrl();
            ++playCount;
            wordVideoDesc.setText(PhonicsTips.randomTip(playCount));
            wordVideoDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the word player; the next start goes through startPlayFromUrl again.
     */
    public void pauseWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.releasePlayer();
        }
    }

    /**
     * Calls resumePlay on the word player.
     */
    public void stopWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.resumePlay();
        }
    }

    public void resumeSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.resumePlay();
        }
    }

    public void pauseSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.pausePlay();
        }
    }

    public void stopSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.stopPlay();
        }
    }

    /**
     * Tablets only: re-measures the layout after rotation or resizing, and restarts the visible
     * video unless the listener reports a next item or the session is finished.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isVisibleLoaded()) {
            return;
        }
        if (DeviceUtil.isPad()) {
            adjustLayoutHeights();
            if (listener != null) {
                if (listener.hasNext()) {
                    return;
                }
                if (listener.isFinished()) {
                    return;
                }
            }
            resetVideoProgress();
        }
    }

    /**
     * Pauses the word video whenever the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        showQuestion();
    }

    /**
     * Re-measures the layout and refreshes more-info free states on every visible resume, then
     * applies a pronunciation change saved while paused and restarts the visible video.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isVisibleLoaded()) {
            return;
        }
        // Runs before the early returns so the layout is correct even when the listener has more
        // items pending.
        adjustLayoutHeights();
        moreInfoView.refreshFreeStates();
        if (listener != null) {
            if (listener.hasNext()) {
                return;
            }
            // Reads the saved pronunciation type, default 0. When it differs from the listener's
            // index, both the listener count and the videos are switched to it.
            int pronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
            if (listener.getCurrentIndex() != pronounceType) {
                listener.setCount(pronounceType);
                switchPronounce(pronounceType);
            }
            if (listener.isFinished()) {
                return;
            }
        }
        resetVideoProgress();
    }

    /**
     * Restarts the word video from 0 when its panel shows, and stops the sentence video with its
     * bar at 0 when that panel shows.
     */
    private void resetVideoProgress() {
        if (wordVideoLayout.getVisibility() == View.VISIBLE) {
            wordVideoProgress.setProgress(0);
            startWordVideo();
        }
        if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
            sentenceVideoProgress.setProgress(0);
            stopSentenceVideo();
        }
    }

    /**
     * Applies a pronunciation index to the word stored on the split view. It does nothing if
     * setupSentenceVideo has not stored a word yet.
     */
    private void switchPronounce(int index) {
        WordTable word = (WordTable) wordSplitView.getTag();
        if (word == null) {
            return;
        }
        // Clears any tag on the player before a new URL is set for the chosen pronunciation.
        wordVideoPlayer.setTag(null);
        if (index == 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            wordSplitView.setFormationAndPhonetic(word.getFirstTranslationsFormationEn(), " / " + word.phonetic_am + " / ");
            wordSplitView.setTransData(word.am_trans);
            if (wordVideoPlayer != null) {
                wordVideoPlayer.setUpUrl(word.getAMVideo(), true);
                ImageLoader.loadImageWithCache(activity, word.getAMVideoThumb(), wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            wordSplitView.setFormationAndPhonetic(word.getFirstTranslationsFormationEn(), " / " + word.phonetic_en + " / ");
            wordSplitView.setTransData(word.en_trans);
            if (wordVideoPlayer != null) {
                // Index 0 uses the American video. Index 1 with ad-free membership uses the
                // British video. Any other case, for example index 1 without membership or index
                // 2, uses the British disc video and thumbnail.
                if (index == 1 && MembershipManager.getInstance().isAdFree()) {
                    wordVideoPlayer.setUpUrl(word.getENVideo(), true);
                    ImageLoader.loadImageWithCache(activity, word.getENVideoThumb(), wordVideoCover);
                } else {
                    wordVideoPlayer.setUpUrl(word.getENDiscVideo(), true);
                    ImageLoader.loadImageWithCache(activity, word.getENDiscThumb(), wordVideoCover);
                }
            }
        }
    }

    /**
     * Switches between answer mode (true) and question mode (false). With true, word must be
     * non-null because it feeds the more-info panel and the Chinese audio; with false, word is not
     * used, so loadWordTable passes null.
     */
    public void setAnswerMode(WordTable word, boolean answer) {
        if (answer) {
            // Loads more-info data only once per word because of the explainShown flag.
            showMoreInfo(word);
            wordInfoBg.setVisibility(View.VISIBLE);
            wordDetailLayout.setVisibility(View.VISIBLE);
            learnContinueLayout.setVisibility(View.VISIBLE);
            learnTypeView.setVisibility(View.GONE);
            selectAnswerLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.setSoundEnabled(false);
            }
            // In answer mode the listener's own sounds are turned off and the formation text on
            // the split view is hidden; question mode turns both back on.
            explainView.fadeOutAfterDelay();
            wordSplitView.setFormationVisible(false);
            // 播放中文释义音频
            playWordAudio(word);
        } else {
            wordInfoBg.setVisibility(View.GONE);
            wordDetailLayout.setVisibility(View.GONE);
            learnContinueLayout.setVisibility(View.GONE);
            learnTypeView.setVisibility(View.VISIBLE);
            selectAnswerLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.setSoundEnabled(true);
            }
            wordSplitView.setFormationVisible(true);
        }
    }

    /**
     * Shows the result through the float-text swap on the learn-type label. result2 decides
     * whether a swap already in progress is cut short or the new text is skipped.
     */
    @Override
    public void showAnswer(String result, boolean result2) {
        showFloatText(result, learnTypeText, result2);
    }

    /**
     * Pauses the word video only if it is playing. onPause, the continue button and the
     * pronunciation picker all call it.
     */
    @Override
    public void showQuestion() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.pauseIfPlaying();
        }
    }

    /**
     * Starts a new word: resets the tip counter, stores the word and loads it into the views.
     */
    @Override
    public void showWord(WordTable word) {
        playCount = 0;
        this.word = word;
        loadWordTable(word);
    }

    // 当前没有实现
    @Override
    public void showHint(String hintText) {
    }

    /**
     * Sets the recall prompt with at least 180 dp width, clearing any stacked float texts first.
     * After 500 ms the minimum width is fixed to the current width, so later shorter texts do not
     * shrink the container.
     */
    public void showRecallHint(String message) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        prepareLearnTypeView(true);
        learnTypeText.setText(message + " 回想起至少一个词义");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 固定当前宽度
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    // 新文字从下方滑入，旧文字向上滑出
    private void showFloatText(String result, final TextView textView, boolean result2) {
        // 30 dp is both how far below the new text starts and how far up the old text leaves.
        final int delta = DensityUtil.dpToPx(activity, 30);
        // 不需要此界面了
        if (!prepareLearnTypeView(result2)) {
            return;
        }
        // The new label is added to the same parent as the current one, so both are briefly
        // children of it. prepareLearnTypeView uses that child count to detect a swap in progress.
        final TextView floatText = createFloatText(result);
        floatText.setTranslationY(delta);
        ((ViewGroup) textView.getParent()).addView(floatText);
        ObjectAnimator originAnimator = ObjectAnimator.ofFloat(floatText, "translationY",
                delta, 0);
        ObjectAnimator endAnimator = ObjectAnimator.ofFloat(textView, "translationY",
                0, -delta);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(originAnimator, endAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (textView.getParent() != null) {
                    ((ViewGroup) textView.getParent()).removeView(textView);
                }
                // The new label becomes learnTypeText, so the next swap starts from it and the old
                // label has already been removed.
                learnTypeText = floatText;
            }
        });
        animatorSet.start();
    }

    /**
     * Returns whether a new float text may be added. More than one child means a swap is still
     * running: with floatOption true the extra labels are removed and only learnTypeText is kept;
     * with false it returns false.
     */
    private boolean prepareLearnTypeView(boolean floatOption) {
        boolean prepared = true;
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            final ViewGroup parentView = (ViewGroup) learnTypeText.getParent();
            if (parentView.getChildCount() > 1) {
                if (floatOption) {// 需要继续添加动画时，取消原有布局
                    parentView.removeAllViews();
                    parentView.addView(learnTypeText);
                } else {// 不需要动画时，不再叠加新文字
                    prepared = false;
                }
            }
        }
        return prepared;
    }

    /**
     * Loads the current word into the screen, with steps in order: cue audio and recall hint,
     * question mode, word views and videos, the delayed slide-in, then the word video panel.
     */
    private void loadWordTable(final WordTable word) {
        if (isActivityGone()) {
            return;
        }
        if (listener != null) {
            listener.playAudio("i");
            showRecallHint(listener.getProgress());
        }
        // Question mode goes first so answer controls from the previous word are hidden before the
        // new card appears.
        setAnswerMode(null, false);
        if (word != null) {
            explainShown = false;
            fillWordInfo(word);
            // Also applies the listener's current pronunciation index to the videos.
            setupSentenceVideo(word);

            // The card is moved off screen to the right, then after 150 ms it slides in over 250
            // ms with a small overshoot.
            wordInfoLayout.setTranslationX(screenWidth);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    ObjectAnimator controlLayoutAnimator = ObjectAnimator.ofFloat(wordInfoLayout,
                            "translationX", screenWidth, 0);
                    controlLayoutAnimator.setInterpolator(new OvershootInterpolator(0.6f));
                    controlLayoutAnimator.setDuration(250);
                    // The end of this animation enables answers. With a null word no animation
                    // runs, so answers stay disabled.
                    controlLayoutAnimator.addListener(endAnimationListener);
                    controlLayoutAnimator.start();
                }
            }, 150);
        }
        wordVideoProgress.setProgress(0);
        // Shows the word panel with a fade, or directly on first use when both panels are still
        // GONE, and starts the word video.
        switchVideoState(true, false, true);
    }

    /**
     * On lazy load the fragment loads whatever word the word field holds.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadWordTable(word);
    }

}
