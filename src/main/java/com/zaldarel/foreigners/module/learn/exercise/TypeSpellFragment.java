/*
 * Runs one spelling exercise: it shows a word's translation, takes letters from an on-screen
 * keyboard into a letter input view, and after a finished or abandoned attempt swaps to a details
 * panel with a word video and an example-sentence video. The LearnController held as listener
 * supplies progress text, the pronunciation index, hint text and audio cues, and is told about
 * results. bindWord, run on lazy load and from showWord, resets the per-word flags and binds the
 * input, video and title views. showWordInfo switches between the input panel and the details
 * panel and sets showingInfo, which the play and switch methods check before doing anything. The
 * interactive flag, raised when the word's slide-in animation ends and cleared on completion,
 * gates clicks and video gestures, while a persisted letterGuideCount decides whether the next
 * expected key is highlighted.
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.zaldarel.foreigners.data.bean.table.UserTable;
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
import com.zaldarel.foreigners.widget.DisabledScrollView;
import com.zaldarel.foreigners.widget.InputLetterView;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import com.zaldarel.foreigners.widget.LearnEtymaView;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TouchGestureHandler;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;
import com.umeng.analytics.MobclickAgent;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TypeSpellFragment extends BaseTypeFragment {
    private LinearLayout unfamiliarLayout;
    private LinearLayout unfamiliarButton;
    /**
     * Shows the controller's hint text; showHint hides it when that text is null or empty.
     */
    private TextView hpFreeCountText;

    private RelativeLayout wordVideoLayout;
    private TextView wordVideoDesc;
    private ConstraintLayout videoLayout;
    private RoundRectLayout wordVideoRound;
    private DisabledScrollView wordVideoScroll;
    private ConstraintLayout wordVideoContainer;
    private ImageView wordVideoCover;
    private MyJZVideoPlayer wordVideoPlayer;
    private ConstraintLayout sentenceVideoLayout;
    private RoundRectLayout sentenceVideoRound;
    private RelativeLayout sentenceVideoContainer;//视频容器
    private MultiSampleVideo sentenceVideo;
    private ProgressBar wordVideoProgress;
    private ProgressBar sentenceVideoProgress;
    /**
     * Touch surface over the videos: a tap plays or restarts the word video, and horizontal swipes
     * move between the word and sentence videos.
     */
    private View videoPlayView;

    private ObservableScrollView scrollView;
    private View topPlace;

    private View wordInfoBg;
    private LinearLayout wordInfoLayout;

    private LinearLayout wordEtymaLayout;
    private LearnEtymaView etymaView;
    private LinearLayout wordNameLayout;
    private WordSplitView wordSplitView;

    private LinearLayout wordDetailLayout;
    private WordExplainView explainView;
    private WordMoreInfoViewNew moreInfoView;

    private RelativeLayout continueLayout;
    private RelativeLayout continueButton;

    private LinearLayout inputWordExplainLayout;
    private WordExplainView inputWordExplainView;
    private LinearLayout inputWordNameLayout;
    private WordSplitView inputWordSplitView;

    private TextView showWordButton;
    private RelativeLayout selectAnswerLayout;

    private RelativeLayout typeView;
    private RelativeLayout typeContainer;
    private TextView typeText;//默写展示

    private KeyboardViewNew keyboardView;
    private InputLetterView inputLetterView;
    private RelativeLayout inputWordLayout;

    //播放次数
    private int playCount;
    /**
     * Read once in initView; used as the slide distance for the video switch and for the input
     * explanation's slide-in.
     */
    private int screenWidth;
    /**
     * Set true only by animatorListener when the word's slide-in ends, and set false in
     * onComplete; widgetClick and the video gestures do nothing while it is false.
     */
    private boolean interactive;
    /**
     * Set true for each bound word; only showPendingVideo clears it, and only when interactive is
     * also true.
     */
    private boolean pendingShow;

    //是否是特色课程
    private boolean isSpecialCourse = false;
    //类型展示视图是否在等待第一个输入字母
    private boolean firstLetterPending = true;
    /**
     * Per-word flag shared by onWrongLetters and onComplete so that only the first of the two
     * plays its controller cue for the word.
     */
    private boolean hintUsed = false;
    //是否正在显示详情
    private boolean showingInfo;
    /**
     * Guide stage from 1 to 4, loaded in initArguments and raised by one per completed word until
     * 4; needLetterGuide and showLetterGuide read it to choose between key highlighting and tips.
     */
    private int letterGuideCount;
    /**
     * Lets bindWordInfo fill the details views once per word; bindWord clears it for each new
     * word.
     */
    private boolean infoLoaded;
    private boolean hasPendingState;

    // ****************************** 功能API ******************************
    public void playWordVideo() {
        // Plays only while the details panel is up and the fragment is visible and loaded.
        if (!showingInfo) return;
        if (!isVisibleLoaded()) {
            return;
        }
        // Word audio is stopped first so it does not overlap the video's own sound.
        stopAudio();
        if (wordVideoPlayer != null) {
            wordVideoPlayer.setLooping(false);
            wordVideoPlayer.startPlayFromUrl();
            // playCount is zeroed in showWord and rises with each start here; the new count is
            // passed to PhonicsTips.randomTip for the caption under the video.
            playCount += 1;
            wordVideoDesc.setText(PhonicsTips.randomTip(playCount));
            wordVideoDesc.setVisibility(View.VISIBLE);
        }
    }

    public void pauseSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.pauseVideo();
        }
    }

    public void stopSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.stopVideo();
        }
    }

    public void stopWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.releasePlayer();
        }
    }

    public void playSentenceVideo() {
        if (!showingInfo) {
            return;
        }
        if (sentenceVideo != null) {
            sentenceVideo.startVideo();
        }
    }

    public void resetWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.resetVideo();
        }
    }

    /**
     * With explainShow true it opens the details panel: both video layouts shown, details bound
     * once per word, keyboard, letter input and the unfamiliar button hidden, controller sound
     * turned off. With false it does the reverse and never reads word, so callers pass null there.
     */
    public void showWordInfo(WordTable word, boolean explainShow) {
        if (explainShow) {
            showingInfo = true;

            showVideoLayout(true);
            bindWordInfo(word);

            wordInfoBg.setVisibility(View.VISIBLE);
            wordInfoLayout.setVisibility(View.VISIBLE);
            wordDetailLayout.setVisibility(View.VISIBLE);
            continueLayout.setVisibility(View.VISIBLE);

            keyboardView.setVisibility(View.GONE);
            inputLetterView.setVisibility(View.GONE);
            inputWordLayout.setVisibility(View.GONE);
            unfamiliarLayout.setVisibility(View.GONE);

            // The controller's sound is off while the details panel shows and turned back on when
            // the input panel returns.
            if (listener != null) {
                listener.setSoundEnabled(false);
            }
            explainView.fadeOutAfterDelay();
            // The formation line shows only while the input panel shows.
            wordSplitView.setFormationVisible(false);
        } else {
            showingInfo = false;

            showVideoLayout(false);

            wordInfoBg.setVisibility(View.GONE);
            wordInfoLayout.setVisibility(View.GONE);

            wordDetailLayout.setVisibility(View.GONE);
            continueLayout.setVisibility(View.GONE);

            keyboardView.setVisibility(View.VISIBLE);
            inputLetterView.setVisibility(View.VISIBLE);
            inputWordLayout.setVisibility(View.VISIBLE);
            unfamiliarLayout.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.setSoundEnabled(true);
            }
            wordSplitView.setFormationVisible(true);
        }
    }

    /**
     * Sets a 180 dp floor for the title box, collapses any leftover answer view back to typeText,
     * and writes the progress key with a fixed suffix.
     */
    public void setTypeTitle(String key) {
        typeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        resetTypeText(true);
        typeText.setText(key + " 拼写出完整单词");
        // After 500 ms the current measured width becomes the new minimum, so a shorter answer
        // text swapped in later by animateTypeText cannot make the box narrower.
        typeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                typeContainer.setMinimumWidth(typeContainer.getWidth());
            }
        }, 500);
    }

    /**
     * Emits one 1x1 ARGB_8888 bitmap and completes, subscribing on the scheduler from
     * Schedulers.io().
     */
    @Override
    public Observable<Bitmap> loadBitmap() {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_spell;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);

        UserTable user = ForeignersApp.currentUser;
        if (user != null && user.last_course != null) {
            // A trans_cate of 1 or 2 marks a special course, for which needLetterGuide keeps
            // guiding at every count below 4 instead of only at 1.
            int number = user.last_course.trans_cate;
            isSpecialCourse = (number == 1 || number == 2);
        }

        // When the stored guide flag is false the count is forced to 4, where needLetterGuide
        // returns false for both course kinds; otherwise the persisted count is used, defaulting
        // to 1.
        boolean show = (boolean) PreferenceUtil.get(activity, "SHOW_LETTER_GUIDE_KEY", true);
        if (show) {
            letterGuideCount = (int) PreferenceUtil.get(activity, "SHOW_LETTER_GUIDE_NUM_KEY", 1);
        } else {
            letterGuideCount = 4;
        }
    }

    @Override
    protected void widgetClick(View v) {
        // All taps are ignored until the word's slide-in animation has finished.
        if (!interactive) return;
        switch (v.getId()) {
            // Giving up on the word: pauses the word video, plays the controller cue and calls
            // isSubmitted, then opens the details panel. Right after showVideoLayout(true) both
            // video layouts are VISIBLE, so switchVideo(true) just sets the sentence layout
            // INVISIBLE and starts the word video without animating.
            case R.id.learn_unfamiliar:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A05", "不熟悉");

                showQuestion();

                if (listener != null) {
                    listener.playAudio("f");
                    listener.isSubmitted();
                }
                showWordInfo(word, true);
                switchVideo(true);
                break;
            case R.id.learn_continue:
                // Order matters here: switchVideo returns at once when showingInfo is false, so it
                // must run before showWordInfo(false), which then hides both video layouts and
                // resets the word player.
                switchVideo(true);
                showWordInfo(null, false);
                break;
            case R.id.word_etyma_layout:
                hideEtyma();
                break;
            case R.id.show_word_layout:
                // An alpha of exactly 0 means the word name is hidden; the reveal plays the word
                // video straight from its URL, without the showingInfo check that playWordVideo
                // makes.
                if (inputWordNameLayout.getAlpha() == 0.0f) {
                    if (listener != null) {
                        listener.playAudio("b");
                    }
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A05", "显示英文");
                    stopAudio();
                    showWordName();
                    inputWordSplitView.resetSplits();

                    if (wordVideoPlayer != null) {
                        wordVideoPlayer.setLooping(false);
                        wordVideoPlayer.startPlayFromUrl();
                    }
                } else {
                    // hideWordName acts only once the explanation layout's alpha is exactly 0, so
                    // a tap made while the reveal fade is still running only logs the event.
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A05", "隐藏英文");
                    hideWordName();
                }
                break;
        }
    }

    // ****************************** setup ******************************
    @Override
    protected void initView(View rootView) {
        screenWidth = ScreenUtil.getScreenWidth(activity);

        initWordView(rootView);
        initUnfamiliarView(rootView);
        initVideoView(rootView);
    }

    @Override
    protected void onLazyLoad() {
        // The word is bound only after the base class's lazy-load step, once the views from
        // initView exist.
        super.onLazyLoad();
        bindWord(word);
    }

    private void initUnfamiliarView(View rootView) {
        unfamiliarLayout = rootView.findViewById(R.id.learn_unfamiliar_layout);
        unfamiliarButton = rootView.findViewById(R.id.learn_unfamiliar);
        hpFreeCountText = rootView.findViewById(R.id.hp_free_count);

        unfamiliarButton.setOnClickListener(this);
    }

    /**
     * Sizes the top spacer and the video area from screen height minus status bar and fixed dp
     * amounts, leaving the video area 6 dp shorter than the spacer. At 3 px per dp, a 2000 px
     * screen with an 80 px status bar gives a spacer of 2000 - 80 - 120 - 1407 = 393 px and a
     * video area of 2000 - 80 - 120 - 1425 = 375 px.
     */
    private void resizeLayout() {
        ConstraintLayout.LayoutParams topPlaceParam = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
        topPlaceParam.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity)- DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 469);
        topPlace.setLayoutParams(topPlaceParam);

        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        videoParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity)- DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 475);
        videoLayout.setLayoutParams(videoParams);

        // The scroll is posted so that it runs after the new height has gone through layout; 375
        // px becomes scrollWordVideo(500).
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollWordVideo(videoParams.height * 4 / 3);
            }
        }, 100);
        // Long screens get a second pass in adjustForTallScreen that measures where the answer
        // area really sits.
        if (DeviceUtil.isLongScreen()) {
            adjustForTallScreen();
        }
    }

    private void initVideoView(View rootView) {

        wordVideoProgress = rootView.findViewById(R.id.word_video_progress);
        sentenceVideoProgress = rootView.findViewById(R.id.sentence_video_progress);
        videoLayout = rootView.findViewById(R.id.video_layout);
        wordVideoLayout = rootView.findViewById(R.id.word_video_layout);
        wordVideoDesc = rootView.findViewById(R.id.word_video_desc);
        wordVideoDesc.setVisibility(View.GONE);
        wordVideoRound = rootView.findViewById(R.id.word_video_round);
        wordVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9));

        wordVideoScroll = rootView.findViewById(R.id.word_video_scroll);
        wordVideoContainer = rootView.findViewById(R.id.word_video_container);
        wordVideoCover = rootView.findViewById(R.id.word_video_cover);

        wordVideoPlayer = rootView.findViewById(R.id.word_video);
        wordVideoPlayer.setHidePlayBtn(true);


        // When the word video finishes, the word's split highlighting is reset.
        wordVideoPlayer.setVideoAllCallBack(new NoOpLogger() {

            @Override
            public void onAutoComplete(String s, Object... objects) {
                wordSplitView.resetSplits();
            }

            @Override
            public void onPlayerEvent(String url, Object... objects) {
                super.onPlayerEvent(url, objects);
            }
        });
        wordVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currPosition, int duration) {
                // A zero duration is skipped both to avoid dividing by zero and because there is
                // nothing to measure yet.
                if (duration == 0) return;

                // The split view receives the raw position in the video on every tick, even while
                // the word video layout is hidden.
                wordSplitView.updateProgress(currPosition);

                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    // The bar only moves forward: 1500 ms of a 3000 ms clip gives 50, and a lower
                    // value after a loop or restart is ignored. It returns to 0 only through the
                    // explicit resets in doSwitchVideo, bindWord and replayVisibleVideo.
                    int p = currPosition * 100 / duration;
                    if (p > wordVideoProgress.getProgress()) {
                        wordVideoProgress.setProgress(p);
                    }
                }

            }
        });

        sentenceVideoLayout = rootView.findViewById(R.id.sentence_video_layout);
        sentenceVideoRound = rootView.findViewById(R.id.sentence_video_round);
        sentenceVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9));

        sentenceVideoContainer = rootView.findViewById(R.id.sentence_video_container);
        sentenceVideo = rootView.findViewById(R.id.sentence_image);
        sentenceVideo.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currPosition, int duration) {
                // Same forward-only progress rule as the word video, applied to the sentence bar.
                if (duration == 0) return;

                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    int p = currPosition * 100 / duration;
                    if (p > sentenceVideoProgress.getProgress()) {
                        sentenceVideoProgress.setProgress(p);
                    }
                }

            }
        });

        videoPlayView = rootView.findViewById(R.id.video_play_view);
        // A tap on the word video toggles playback, and a tap while the sentence shows brings the
        // word video back. A right swipe works only from the sentence video and a left swipe only
        // from the word video, so each swipe has a single target.
        new TouchGestureHandler(activity, videoPlayView) {
            @Override
            public void onSingleTap() {
                if (!interactive) return;
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    toggleWordVideo();
                } else {
                    switchVideo(true);
                }
            }

            @Override
            public void onSwipeRight() {
                if (!interactive) return;
                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    switchVideo(true);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!interactive) return;
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    switchVideoWith(false, true);
                }
            }
        };

        // Both video layouts stay GONE until showVideoLayout(true) opens the details panel.
        wordVideoLayout.setVisibility(View.GONE);
        sentenceVideoLayout.setVisibility(View.GONE);
    }

    private void initWordView(View rootView) {
        topPlace = rootView.findViewById(R.id.top_place);
        scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollBottom() {
            }

            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Any scroll of the details page lets the more-info view pause its videos that are
                // off screen.
                moreInfoView.pauseOffscreenVideos();
            }
        });
        wordInfoBg = rootView.findViewById(R.id.word_info_bg);
        wordInfoLayout = rootView.findViewById(R.id.word_info_layout);

        wordEtymaLayout = rootView.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        etymaView = rootView.findViewById(R.id.word_etyma);
        wordNameLayout = rootView.findViewById(R.id.word_name_layout);
        wordSplitView = rootView.findViewById(R.id.word_split_view);
        // Tapping the word opens the etyma view; tapping the phonetic brings the word video to the
        // front and plays it.
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
                showEtyma();
            }

            @Override
            public void onPhoneticClick() {
                switchVideo(true);
            }
        });

        wordDetailLayout = rootView.findViewById(R.id.word_detail_layout);
        explainView = rootView.findViewById(R.id.explain_view);

        moreInfoView = rootView.findViewById(R.id.more_info_layout);
        moreInfoView.setPlayAssistInterface(new WordMoreInfoViewNew.PlayAssistInterface() {
            @Override
            public void onAssistPlayed() {
                // When the more-info view reports an assist playback, the controller's restart is
                // called.
                if (listener != null) {
                    listener.restart();
                }
            }
        });

        continueLayout = rootView.findViewById(R.id.learn_continue_layout);
        // Returning true consumes every touch that reaches this layout, so taps on its empty area
        // do not fall through to the views beneath; the continue button still gets its clicks
        // because children receive touches first.
        continueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        continueButton = rootView.findViewById(R.id.learn_continue);
        continueButton.setOnClickListener(this);
        continueButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and release animations only; returning false lets the normal click
                // handling still reach widgetClick.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });

        typeView = rootView.findViewById(R.id.learn_type_view);
        typeContainer = rootView.findViewById(R.id.learn_type_container);
        typeText = rootView.findViewById(R.id.learn_type);
        showWordButton = rootView.findViewById(R.id.show_word_layout);
        showWordButton.setOnClickListener(this);

        selectAnswerLayout = rootView.findViewById(R.id.select_answer_layout);

        keyboardView = rootView.findViewById(R.id.input_key_board_view);
        keyboardView.setmInputListener(keyboardInputListener);
        inputLetterView = rootView.findViewById(R.id.input_letter_view);
        inputLetterView.setmInputResultListener(inputResultListener);
        inputWordLayout = rootView.findViewById(R.id.input_word_layout);

        inputWordExplainLayout = rootView.findViewById(R.id.input_word_explain_layout);
        inputWordExplainView = rootView.findViewById(R.id.input_word_explain);
        inputWordNameLayout = rootView.findViewById(R.id.input_word_name_layout);
        inputWordSplitView = rootView.findViewById(R.id.input_word_split_view);
        // The input panel's split view shows the word at up to size 35 with splits and no phonetic
        // line; its phonetic tap plays the word video directly, without the showingInfo check.
        inputWordSplitView.setMaxTextSize(35);
        inputWordSplitView.setShowSplits(true);
        inputWordSplitView.setPhoneticVisible(false);
        inputWordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
            }

            @Override
            public void onPhoneticClick() {
                if (wordVideoPlayer != null) {
                    wordVideoPlayer.setLooping(false);
                    wordVideoPlayer.startPlayFromUrl();
                }
            }
        });

        // Both panels start hidden; bindWord's call to showWordInfo(null, false) brings the input
        // panel up for the first word.
        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        continueLayout.setVisibility(View.GONE);

        inputLetterView.setVisibility(View.GONE);
        inputWordLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is resized or replayed until the fragment is visible and loaded.
        if (!isVisibleLoaded()) {
            return;
        }

        resizeLayout();
        moreInfoView.refreshFreeStates();

        if (listener != null) {
            // When the controller reports a next item, no pronunciation sync or replay happens
            // here.
            if (listener.hasNext()) {
                return;
            }

            // The stored preference defaults to 0, which picks the am fields in
            // applyPronounceType; any other value picks the en fields. When it differs from the
            // controller's index, both are synced so a change made while paused takes effect.
            int useEnglish = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
            if (listener.getCurrentIndex() != useEnglish) {
                listener.setCount(useEnglish);
                applyPronounceType(useEnglish);
            }

            if (listener.isFinished()) {
                return;
            }
        }

        // Restarts whichever video layouts are visible from zero, and only when the controller is
        // not finished.
        replayVisibleVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops word audio and, through showQuestion, pauses the word video if
        // it is playing.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        showQuestion();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isVisibleLoaded()) {
            return;
        }
        // Only long screens re-measure and replay after a configuration change, with the same next
        // and finished checks as onResume.
        if (DeviceUtil.isLongScreen()) {
            resizeLayout();
            if (listener != null) {
                if (listener.hasNext()) {
                    return;
                }
                if (listener.isFinished()) {
                    return;
                }
            }
            replayVisibleVideo();
        }
    }

    private void switchVideo(boolean bool) {
        // Plain switch with isCurrent false and the slide animation.
        switchVideoWith(bool, false);
    }

    private void switchVideoWith(final boolean next, final boolean isCurrent) {
        doSwitchVideo(next, isCurrent, false);
    }

    // ****************************** elements ******************************
    private void doSwitchVideo(boolean next, final boolean isCurrent, boolean quick) {
        if (!showingInfo) return;
        // With no sentence URL a request for the sentence becomes a request for the word video, or
        // is dropped when the word video already shows, so an empty sentence video is never
        // brought forward.
        if (TextUtils.isEmpty(sentenceVideo.getUrl()) && !next) {
            if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            next = true;
        }

        if (next) {
            // The outgoing bar is zeroed so that it counts from 0 the next time its video shows.
            sentenceVideoProgress.setProgress(0);
            if (wordVideoLayout.getVisibility() == View.INVISIBLE) {
                if (quick) {
                    fadeVideo(true);
                } else {
                    slideVideo(true);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.INVISIBLE);
                wordVideoLayout.setVisibility(View.VISIBLE);
            }

            pauseSentenceVideo();

            playWordVideo();
        } else {
            wordVideoProgress.setProgress(0);
            if (sentenceVideoLayout.getVisibility() == View.INVISIBLE) {
                if (quick) {
                    fadeVideo(false);
                } else {
                    slideVideo(false);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.VISIBLE);
                wordVideoLayout.setVisibility(View.INVISIBLE);
            }

            resetWordVideo();

            playSentenceVideo();
        }
    }

    private void applyPronounceType(int useEnglish) {
        // Without a word nothing is applied.
        if (word == null) return;
        if (useEnglish == 0) {
            //单词发音偏好：美音
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            // Both split views get the phonetic wrapped in slashes and the matching transcription
            // list; the word video's URL and cover change with the same index.
            wordSplitView.setFormationAndPhonetic(word.getFirstTranslationsFormationEn(), " / " + word.phonetic_am + " / ");
            wordSplitView.setTransData(word.am_trans);
            inputWordSplitView.setPhonetic(" / " + word.phonetic_am + " / ");
            inputWordSplitView.setTransData(word.am_trans);

            if (wordVideoPlayer != null) {
                wordVideoPlayer.setUpUrl(word.getAMVideo(), true);
                ImageLoader.loadImage(activity, word.getAMVideoThumb(), wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            wordSplitView.setFormationAndPhonetic(word.getFirstTranslationsFormationEn(), " / " + word.phonetic_en + " / ");
            wordSplitView.setTransData(word.en_trans);
            inputWordSplitView.setPhonetic(" / " + word.phonetic_en + " / ");
            inputWordSplitView.setTransData(word.en_trans);

            if (wordVideoPlayer != null) {
                // The en branch uses the full en video only for index 1 with an active membership;
                // every other case, including any index above 1, uses the disc video and thumb.
                if (useEnglish == 1 && MembershipManager.getInstance().isMember()) {
                    wordVideoPlayer.setUpUrl(word.getENVideo(), true);
                    ImageLoader.loadImage(activity, word.getENVideoThumb(), wordVideoCover);
                } else {
                    wordVideoPlayer.setUpUrl(word.getENDiscVideo(), true);
                    ImageLoader.loadImage(activity, word.getENDiscThumb(), wordVideoCover);
                }
            }
        }
    }

    //视频切换动画 - 平移
    private void slideVideo(boolean next) {
        // Over 200 ms the incoming layout slides in from one screen width off its side while the
        // other slides out the opposite way: the word video enters from the left, the sentence
        // video from the right. Alpha is set back to 1 on the incoming layout because a fade may
        // have left it at 0.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator wordHideAnimator;
        ObjectAnimator sentenceHideAnimator;
        if (next) {
            wordVideoLayout.setAlpha(1.0f);
            wordVideoLayout.setTranslationX(-screenWidth);
            wordVideoLayout.setVisibility(View.VISIBLE);

            wordHideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", -screenWidth, 0);
            sentenceHideAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", 0, screenWidth);
        } else {
            sentenceVideoLayout.setAlpha(1.0f);
            sentenceVideoLayout.setTranslationX(screenWidth);
            sentenceVideoLayout.setVisibility(View.VISIBLE);

            wordHideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", 0, -screenWidth);
            sentenceHideAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", screenWidth, 0);
        }
        animatorSet.setDuration(200);
        animatorSet.playTogether(wordHideAnimator, sentenceHideAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The outgoing layout turns INVISIBLE only at the end, so it stays drawn while
                // moving out; INVISIBLE is also the state doSwitchVideo checks to decide whether
                // to animate.
                if (next) {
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

    //视频切换动画 - 淡入淡出 - 距离为0
    private void fadeVideo(boolean next) {
        // A 50 ms crossfade with no movement. translationX is zeroed on the incoming layout
        // because a slide leaves the outgoing one a full screen width off to one side.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator wordHideAnimator;
        ObjectAnimator sentenceHideAnimator;
        if (next) {
            wordVideoLayout.setAlpha(0.0f);
            wordVideoLayout.setTranslationX(0);
            wordVideoLayout.setVisibility(View.VISIBLE);

            wordHideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 0, 1);
            sentenceHideAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 1, 0);
        } else {
            sentenceVideoLayout.setAlpha(0.0f);
            sentenceVideoLayout.setTranslationX(0);
            sentenceVideoLayout.setVisibility(View.VISIBLE);

            wordHideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 1, 0);
            sentenceHideAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 0, 1);
        }
        animatorSet.setDuration(50);
        animatorSet.playTogether(wordHideAnimator, sentenceHideAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (next) {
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
     * With next true both layouts and bars are shown, and after 100 ms the word video is scrolled
     * using the height the video area has by then. With false the word player is reset first and
     * everything is hidden.
     */
    private void showVideoLayout(boolean next) {
        if (next) {
            wordVideoLayout.setVisibility(View.VISIBLE);
            sentenceVideoLayout.setVisibility(View.VISIBLE);

            wordVideoProgress.setVisibility(View.VISIBLE);
            sentenceVideoProgress.setVisibility(View.VISIBLE);

            videoLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollWordVideo(videoLayout.getHeight() * 4 / 3);
                }
            }, 100);
        } else {
            resetWordVideo();

            wordVideoLayout.setVisibility(View.GONE);
            sentenceVideoLayout.setVisibility(View.GONE);

            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }
    }

    private void showEtyma() {
        // Runs only when etyma data was set; the layout swap waits 250 ms after the split view's
        // collapse starts, then the etyma view reveals its pending parts.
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

    private void hideEtyma() {
        // Works only while the etyma layout is visible; connections are hidden first and the swap
        // back to the word name waits 300 ms.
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

    /**
     * Waits 100 ms and, if the answer area has not been laid out yet (top of 0), posts itself
     * again, without limit. Once laid out, the spacer is capped at the answer top minus 220 dp and
     * the video area at the answer top minus 226 dp, each only if its bottom reaches past the cap.
     * At 3 px per dp with a top of 1800 px the caps are 1140 px and 1122 px, and 1122 px becomes
     * scrollWordVideo(1496).
     */
    private void adjustForTallScreen() {
        topPlace.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (selectAnswerLayout.getTop() > 0) {
                            ConstraintLayout.LayoutParams topPlaceParam;
                            int topHeight = selectAnswerLayout.getTop() - DensityUtil.dp2px(activity, 220);
                            if (topPlace.getBottom() > topHeight) {
                                topPlaceParam = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
                                topPlaceParam.height = topHeight;
                                topPlace.setLayoutParams(topPlaceParam);
                            }
                            int videoHeight = selectAnswerLayout.getTop() - DensityUtil.dp2px(activity, 226);
                            if (videoLayout.getBottom() > videoHeight) {
                                topPlaceParam = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                                topPlaceParam.height = videoHeight;
                                videoLayout.setLayoutParams(topPlaceParam);

                                scrollWordVideo(topPlaceParam.height * 4 / 3);
                            }
                        } else {
                            // 布局尚未完成，稍后重试
                            adjustForTallScreen();
                        }
                    }
                }, 100);
    }

    /**
     * Builds the view that replaces the title during animateTypeText, with bold 13 sp centered
     * text that fills the parent's height.
     */
    private TextView createTypeTextView(String text) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        return textView;
    }

    private void explodeInput() {
        ExplosionField explosionField = new ExplosionField(activity);
        explosionField.explode(inputLetterView, null);
    }

    private void bindWord(WordTable word) {
        // Nothing is bound once the activity is gone.
        if (isActivityGone()) return;

        // The controller cue, title and hint are refreshed even when word is null.
        if (listener != null) {
            listener.playAudio("i");
            setTypeTitle(listener.getProgress());
            showHint(listener.getCurrentAnswer());
        }

        showWordInfo(null, false);

        if (word != null) {
            // Per-word state is reset before binding, so hint cues, the first-letter cue and the
            // details binding all start over for the new word.
            hintUsed = false;
            firstLetterPending = true;
            infoLoaded = false;
            pendingShow = true;

            bindInputWord(word);
            bindWordVideo(word);

            // The explanation starts one screen width off to the right; the overshoot slide-in
            // after 150 ms ends in animatorListener, which makes the screen interactive.
            inputWordExplainLayout.setTranslationX(screenWidth);
            inputWordExplainLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    // Reads the field when the runnable runs, so if another word was set within
                    // the 150 ms, that word's audio is played.
                    playWordAudio(TypeSpellFragment.this.word);
                    // showLetterGuide reads the word from wordSplitView's tag, which bindWordVideo
                    // has set just above.
                    showLetterGuide();
                    final ObjectAnimator wordInAnimator = ObjectAnimator.ofFloat(inputWordExplainLayout, "translationX", screenWidth, 0);
                    wordInAnimator.setInterpolator(new OvershootInterpolator(0.6f));
                    wordInAnimator.setDuration(250);
                    wordInAnimator.addListener(animatorListener);
                    wordInAnimator.start();
                }
            }, 150);
        }

        wordVideoProgress.setProgress(0);
        sentenceVideoProgress.setProgress(0);
        doSwitchVideo(false, false, true);
    }

    /**
     * The word goes into the arguments bundle under its key, while the controller is set directly
     * on the new instance.
     */
    public static TypeSpellFragment newInstance(WordTable table, LearnController controller) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", table);
        TypeSpellFragment fragment = new TypeSpellFragment();
        fragment.setArguments(args);
        fragment.setListener(controller);
        return fragment;
    }

    private void openPronounceTypeSwitch() {
        // Pauses the word video before opening the pronunciation switch screen with the current
        // word and a fade-in transition.
        showQuestion();
        Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
        intent.putExtra("WORD_KEY", word);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    private void playWordAudio(WordTable word) {
        if (listener == null) return;
        // Index 0 plays the am audio and any other index plays the en audio; with no controller
        // nothing plays.
        if (listener.getCurrentIndex() == 0) {
            AudioPlayer.getInstance(null).play(word.getAMAudio(), 1);
        } else {
            AudioPlayer.getInstance(null).play(word.getENAudio(), 1);
        }
    }

    /**
     * Offset = (height - 74 dp) * 16 / 9 / 7 in integer steps from left to right. At 3 px per dp
     * with height 500: (500 - 222) * 16 = 4448, / 9 = 494, / 7 = 70, so the video is scrolled down
     * 70 px. A height under 74 dp gives a negative offset.
     */
    private void scrollWordVideo(int height) {
        int margin = DensityUtil.dp2px(activity, 74);
        int offset = (height - margin) * 16 / 9 / 7;
        wordVideoScroll.scrollTo(0, offset);
    }

    private void toggleWordVideo() {
        // Works only with the details panel up; a playing video is released rather than paused, so
        // the next tap starts it again from its URL.
        if (!showingInfo) return;
        stopAudio();
        if (wordVideoPlayer != null) {
            if (!wordVideoPlayer.isInPlayingState()) {
                playWordVideo();
            } else {
                wordVideoPlayer.releasePlayer();
            }
        }
    }

    private void stopAudio() {
        AudioPlayer.getInstance(null).stop();
    }

    // ****************************** Answers ******************************
    @Override
    public void showQuestion() {
        // Pauses the word video only if it is playing; the sentence video is left alone.
        MyJZVideoPlayer controller = wordVideoPlayer;
        if (controller != null) {
            controller.pauseIfPlaying();
        }
    }

    @Override
    public void showWord(WordTable word) {
        // The video play count starts again for each new word before it is bound.
        playCount = 0;
        this.word = word;

        bindWord(word);
    }

    @Override
    public void showAnswer(String input, boolean better) {
        // better is passed on as the update flag: true collapses a title swap still in progress,
        // false skips the new answer while one is running.
        animateTypeText(input, typeText, better);
    }

    @Override
    public void showHint(String hint) {
        // Null or empty hint text hides the label.
        if (TextUtils.isEmpty(hint)) {
            hpFreeCountText.setVisibility(View.GONE);
        } else {
            hpFreeCountText.setVisibility(View.VISIBLE);
            hpFreeCountText.setText(hint);
        }
    }

    // ****************************** Service ******************************
    private void bindInputWord(WordTable word) {
        // Each word starts with its name hidden (alpha 0) and the translation shown, matching the
        // state that show_word_layout's toggle tests.
        inputWordNameLayout.setAlpha(0.0f);
        inputWordExplainLayout.setAlpha(1.0f);
        showWordButton.setText("瞄一眼");

        int enColor = Color.parseColor("#360354");
        int amColor = Color.parseColor("#360354");
        wordSplitView.setWordColor(enColor);
        wordSplitView.setShowSplits(true);
        // Both split views get the larger of the two transcription list sizes, with a null list
        // counted as 0: 3 en and 5 am entries give 5.
        wordSplitView.setWord(word.name, Math.max(word.en_trans != null ? word.en_trans.size() : 0, word.am_trans != null ? word.am_trans.size() : 0));

        inputWordSplitView.setWordColor(amColor);
        inputWordSplitView.setWord(word.name, Math.max(word.en_trans != null ? word.en_trans.size() : 0, word.am_trans != null ? word.am_trans.size() : 0));

        etymaView.setEtymaData(word.etyma);
        etymaView.setEnglishColor(enColor);

        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);

        inputWordExplainView.renderItems(true, word.getGradeTranslation(), word.getGradeTranslationStrLength());

        // The word's name is what the letter view compares input against; the keyboard's key
        // states are cleared for the new word.
        inputLetterView.setInputContent(word.name);
        keyboardView.resetKeys();
    }

    private void bindWordInfo(WordTable word) {
        // infoLoaded keeps repeated opens of the details panel for one word from rebuilding these
        // views.
        if (infoLoaded) return;
        infoLoaded = true;
        explainView.renderItems(false, word.getGradeTranslation(), word.getGradeTranslationStrLength());
        moreInfoView.setmSource("拼写");
        moreInfoView.setWordData(word);
    }

    private void bindWordVideo(WordTable word) {
        // The tag is the word source for showLetterGuide.
        wordSplitView.setTag(word);
        if (listener != null) {
            applyPronounceType(listener.getCurrentIndex());
        }

        // Only the first sentence is used, and only if it has a video; otherwise the empty URL
        // makes doSwitchVideo keep the word video in front.
        if (word.sentences != null && word.sentences.size() > 0) {
            Sentence sentenceItem = word.sentences.get(0);
            if (!sentenceItem.had_video) {
                sentenceVideo.setVideo("", "");
            } else {
                sentenceVideo.setPlayPosition(40);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideo(sentenceItem.getSentenceVideo(), sentenceItem.getSentenceVideoThumb());
            }
        } else {
            sentenceVideo.setVideo("", "");
        }
    }

    private void animateTypeText(String input, final TextView answerView, boolean effect) {
        // Skips when update is false and an earlier swap has not finished.
        if (!resetTypeText(effect)) return;

        // The new text starts 30 dp below and both views rise together over 200 ms, the old one
        // ending 30 dp up; at 3 px per dp that is 90 px.
        int gap = DensityUtil.dp2px(activity, 30);
        final TextView inputView = createTypeTextView(input);
        inputView.setTranslationY(gap);
        ((ViewGroup) answerView.getParent()).addView(inputView);
        ObjectAnimator answerHideAnimator = ObjectAnimator.ofFloat(inputView, "translationY", new float[]{(float) gap, 0.0F});
        ObjectAnimator inputHideAnimator = ObjectAnimator.ofFloat(answerView, "translationY", new float[]{0.0F, (float) (-gap)});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(new Animator[]{answerHideAnimator, inputHideAnimator});
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (answerView.getParent() != null) {
                    ((ViewGroup) answerView.getParent()).removeView(answerView);
                }

                // typeText then points at the new view, so the next swap or resetTypeText works on
                // it.
                typeText = inputView;
            }
        });
        animatorSet.start();
    }

    /**
     * More than one child in typeText's parent means an earlier swap is still in progress. With
     * update true all children are removed and typeText is put back alone; with false it returns
     * false so the caller skips. A missing or detached typeText returns true.
     */
    private boolean resetTypeText(boolean update) {
        if (typeText != null && typeText.getParent() != null) {
            ViewGroup inputLayout = (ViewGroup) typeText.getParent();
            if (inputLayout.getChildCount() > 1) {
                if (update) {
                    inputLayout.removeAllViews();
                    inputLayout.addView(typeText);
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    private void replayVisibleVideo() {
        // Each visible layout's bar restarts from 0 before its video plays again, since the
        // progress listeners only move bars forward.
        if (wordVideoLayout.getVisibility() == View.VISIBLE) {
            wordVideoProgress.setProgress(0);
            playWordVideo();
        }
        if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
            sentenceVideoProgress.setProgress(0);
            playSentenceVideo();
        }
    }

    private void showWordName() {
        // Crossfades over 200 ms from translation to word name, and only from the exact hidden
        // state.
        if (inputWordNameLayout.getAlpha() == 0.0f) {
            showWordButton.setText("收起");
            ObjectAnimator.ofFloat(inputWordNameLayout, "alpha", new float[] { 0.0f, 1.0f }).setDuration(200).start();
            ObjectAnimator.ofFloat(inputWordExplainLayout, "alpha", new float[] { 1.0f, 0.0f }).setDuration(200).start();
        }
    }

    private void hideWordName() {
        // Resets the word video and split highlighting, then crossfades back to the translation;
        // nothing happens unless the translation's alpha is exactly 0.
        if (inputWordExplainLayout.getAlpha() == 0.0f) {
            resetWordVideo();
            inputWordSplitView.resetSplits();
            showWordButton.setText("瞄一眼");
            ObjectAnimator.ofFloat(inputWordNameLayout, "alpha", new float[] { 1.0f, 0.0f }).setDuration(200).start();
            ObjectAnimator.ofFloat(inputWordExplainLayout, "alpha", new float[] { 0.0f, 1.0f }).setDuration(200).start();
        }
    }

    /**
     * Fires at the end of bindWord's slide-in; this is the one place that enables taps and the
     * keyboard.
     */
    private ObjectAnimator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            interactive = true;
            keyboardView.setClickAble(true);
        }
    };

    private void showPendingVideo(boolean s) {
        // One-shot per word: pendingShow is cleared the first time this runs with s true while
        // interactive.
        if (pendingShow && s && interactive) {
            pendingShow = false;
            switchVideo(true);
        }
    }

    private KeyboardViewNew.KeyboardInputListener keyboardInputListener = new KeyboardViewNew.KeyboardInputListener() {
        @Override
        public void onKeyInput(String key) {
            // Every key stops the controller first; only the first key of each word plays the cue,
            // because bindWord sets firstLetterPending again for every word.
            if (listener != null) {
                listener.stop();
            }

            if (firstLetterPending) {
                firstLetterPending = false;
                if (listener != null) {
                    listener.playAudio("e");
                }
            }

            inputLetterView.inputLetter(key, false);
            // After each key or delete the guide is refreshed for the letter now expected.
            showLetterGuide();
        }

        @Override
        public void onDelete() {
            if (listener != null) {
                listener.stop();
            }
            inputLetterView.deleteLetter();
            showLetterGuide();
        }
    };

    /**
     * Guides only while needLetterGuide holds and letters remain. At count 3 tips replace
     * highlighting once any letter is typed; at count 2 once 2 or fewer remain. For a 5-letter
     * word, count 3 highlights only the first key, count 2 highlights while 5, 4 or 3 remain, and
     * count 1 highlights every key.
     */
    private void showLetterGuide() {
        if (!needLetterGuide()) return;
        int surplusNum = inputLetterView.getSurplusLetterNum();
        if (surplusNum == 0) return;

        WordTable word = (WordTable) wordSplitView.getTag();
        if (word == null) {
            return;
        }
        if (letterGuideCount == 3) {
            if (surplusNum < word.name.length()) {
                if (listener != null) {
                    listener.showTips();
                }
                return;
            }
        } else if (letterGuideCount == 2) {
            if (surplusNum <= 2) {
                if (listener != null) {
                    listener.showTips();
                }
                return;
            }
        }
        final String letter = inputLetterView.getExpectedLetter();
        if (TextUtils.isEmpty(letter)) return;
        if (listener == null) return;

        // The highlight is the key's rectangle in window coordinates, handed to the controller
        // with a click action.
        View keyView = keyboardView.getKeyView(letter);
        int[] location = new int[2];
        keyView.getLocationInWindow(location);
        RectF rectF = new RectF(location[0], location[1],
                location[0] + keyView.getWidth(),
                location[1] + keyView.getHeight());
        listener.setOptionBounds(rectF, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the highlight sends an ACTION_DOWN to the key view at its own 0,0 point;
                // on versions before P an ACTION_UP follows 100 ms later.
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        0.0f,
                        0.0f,
                        0);
                keyView.dispatchTouchEvent(motionEvent);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    keyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_UP,
                                    0.0f,
                                    0.0f,
                                    0);
                            keyView.dispatchTouchEvent(motionEvent);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Special courses are guided at counts 1 to 3; other courses only at count 1; a count of 4
     * turns guiding off for both.
     */
    private boolean needLetterGuide() {
        if (isSpecialCourse) {
            return (letterGuideCount < 4);
        } else {
            return (letterGuideCount == 1);
        }
    }

    private InputLetterView.ResultListener inputResultListener = new InputLetterView.ResultListener() {
        @Override
        public void onWrongLetters(ArrayList<Integer> wrongPositions) {
            // The first of onWrongLetters and onComplete for a word plays its cue; the controller
            // is stopped and shows the result, and the word name is revealed.
            if (listener != null) {
                if (!hintUsed) {
                    hintUsed = true;
                    listener.playAudio("h");
                }

                listener.stop();
                listener.showResult();
            }
            toggleWordVideo();

            showWordName();
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onHintLetter(String letter) {
            // A non-empty letter starts the keyboard's hint loop on that key.
            if (!TextUtils.isEmpty(letter)) {
                keyboardView.startHintLoop(letter);
            }
        }

        @Override
        public void onComplete(boolean success) {
            // Input is locked as soon as the word is done.
            interactive = false;
            keyboardView.setClickAble(false);

            if (listener != null) {
                if (!hintUsed) {
                    hintUsed = true;
                    listener.playAudio("g");
                }

                // Tips are shown only if guiding still applies at this word's count.
                listener.setAnswerVisible(success);
                if (needLetterGuide()) {
                    listener.showTips();
                }
            }

            // The count rises after the needLetterGuide check, so the tips decision uses the stage
            // this word was guided at.
            increaseLetterGuide();
        }
    };

    private void increaseLetterGuide() {
        // Capped at 4 and saved on every increase, so the stage carries over to later words and
        // sessions.
        if (letterGuideCount < 4) {
            letterGuideCount++;
            PreferenceUtil.put(activity, "SHOW_LETTER_GUIDE_NUM_KEY", letterGuideCount);
        }
    }
}
