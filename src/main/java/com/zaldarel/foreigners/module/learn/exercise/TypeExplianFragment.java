/*
 * Drives one word-meaning exercise screen. A word card slides in, the learner picks an answer in a
 * TestSelectAnswerView, and a details card with explanation and extra info can follow. Above the
 * card, two video panels share one slot: a pronunciation video for the word and a looping sentence
 * video. switchVideoPanel decides which panel is visible, animates between them by fade or slide,
 * and starts or stops playback to match. Progress decisions go through the LearnController
 * listener, which supplies the progress text, the current pronunciation index and audio cues, and
 * receives stop, showResult and restart calls. The interactive flag gates taps and gestures: it
 * turns on when the card's slide-in animation ends and off once a right answer is chosen.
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

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.PhonicsTips;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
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
import com.zaldarel.foreigners.widget.LearnEtymaView;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TestSelectAnswerView;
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

import java.util.List;

/**
 * The word arrives through the arguments and later through showWord; the word and listener fields
 * it reads are inherited from BaseTypeFragment.
 */
public class TypeExplianFragment extends BaseTypeFragment {

    private ObservableScrollView scrollView;
    private View topPlace;
    private View wordInfoBg;
    private LinearLayout wordInfoLayout;
    private LinearLayout wordEtymaLayout;
    private LearnEtymaView etymaView;
    private LinearLayout wordNameLayout;
    private WordSplitView wordSplitView;
    private LinearLayout wordDetailLayout;
    private WordExplainView wordExplainView;
    private WordMoreInfoViewNew moreInfoView;
    private RelativeLayout continueLayout, continueView;
    private RelativeLayout typeView, typeContainer;
    private TextView typeLabel, resultView;
    private TestSelectAnswerView selectAnswerView;
    private LinearLayout unfamiliarLayout, unfamiliarButton;
    private TextView hpFreeCount;

    private ConstraintLayout videoLayout;
    private RelativeLayout wordVideoLayout;
    private TextView wordVideoDesc;
    private RoundRectLayout wordVideoRound;
    private DisabledScrollView wordVideoScroll;
    private ConstraintLayout wordVideoContainer;

    private MyJZVideoPlayer wordVideoPlayer;
    private ImageView wordVideoCover;

    private ConstraintLayout sentenceVideoLayout;
    private RoundRectLayout sentenceVideoRound;
    private RelativeLayout sentenceVideoContainer;
    private MultiSampleVideo sentenceVideo;
    private View videoPlayView;
    private ProgressBar wordVideoProgress, sentenceVideoProgress;

    /**
     * moreInfoLoaded makes showWordInfo fill the details card once per word, and loadWord clears
     * it. interactive starts false, becomes true when reenableListener fires, and becomes false
     * again after a right answer. While it is false, widgetClick and the video gestures ignore
     * input.
     */
    private boolean moreInfoLoaded, interactive;
    /**
     * Counts word-video starts for the current word. showWord resets it and playWordVideo
     * pre-increments it, so the first tip is requested with 1.
     */
    private int playCount;
    /**
     * Read once in initView; used as the off-screen offset for the card slide-in and for the panel
     * slides.
     */
    private int screenWidth;

    /**
     * Puts the word in the arguments under EXERCISE_WORD_KEY and hands the controller straight to
     * setListener, before the fragment is attached.
     */
    public static TypeExplianFragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeExplianFragment fragment = new TypeExplianFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_explain;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }

    /**
     * Screen width is read before the bind steps because later animations offset by it. Each bind
     * step finds its views and sets their starting visibility.
     */
    @Override
    protected void initView(View rootView) {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        bindTopViews(rootView);
        bindUnfamiliarViews(rootView);
        bindVideoViews(rootView);
    }

    /**
     * Attached to the card's slide-in animator in loadWord. Only when that animation ends do taps,
     * gestures and answer choices become live again.
     */
    private Animator.AnimatorListener reenableListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            interactive = true;
            selectAnswerView.setDisable(false);
        }
    };

    private void bindTopViews(View rootView) {
        topPlace = rootView.findViewById(R.id.top_place);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);
        // Any scroll, in either direction, asks the more-info view to pause videos that have left
        // the screen; the top and bottom callbacks do nothing.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
                moreInfoView.pauseOffscreenVideos();
            }

            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {

            }
        });
        wordInfoBg = rootView.findViewById(R.id.word_info_bg);
        wordInfoLayout = (LinearLayout) rootView.findViewById(R.id.word_info_layout);
        wordEtymaLayout = (LinearLayout) rootView.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        etymaView = (LearnEtymaView) rootView.findViewById(R.id.word_etyma);
        wordNameLayout = (LinearLayout) rootView.findViewById(R.id.word_name_layout);
        wordSplitView = (WordSplitView) rootView.findViewById(R.id.word_split_view);
        // Tapping the word swaps to the etymology view when etymology data exists. Tapping the
        // phonetic passes true to switchVideoPanel, which brings up the word pronunciation panel.
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
                finishEtymaRevealAction();
            }

            @Override
            public void onPhoneticClick() {
                setSentenceVideoShown(true);
            }
        });
        wordDetailLayout = (LinearLayout) rootView.findViewById(R.id.word_detail_layout);
        wordExplainView = (WordExplainView) rootView.findViewById(R.id.explain_view);
        moreInfoView = (WordMoreInfoViewNew) rootView.findViewById(R.id.more_info_layout);
        // When the more-info view reports that an assist was played, the controller is asked to
        // restart.
        moreInfoView.setPlayAssistInterface(new WordMoreInfoViewNew.PlayAssistInterface() {
            @Override
            public void onAssistPlayed() {
                if (listener != null) {
                    listener.restart();
                }
            }
        });
        continueLayout = (RelativeLayout) rootView.findViewById(R.id.learn_continue_layout);
        // Returning true consumes every touch on the continue overlay, so nothing beneath it
        // reacts while the details card is up.
        continueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        continueView = (RelativeLayout) rootView.findViewById(R.id.learn_continue);
        continueView.setOnClickListener(this);
        // Returns false so the press-down and press-up scaling runs and the click listener still
        // receives the tap.
        continueView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        typeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        typeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        typeLabel = (TextView) rootView.findViewById(R.id.learn_type);
        resultView = (TextView) rootView.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);
        selectAnswerView = (TestSelectAnswerView) rootView.findViewById(R.id.select_answer_view);
        selectAnswerView.setContinuousClick(true);
        // Called for each choice. allRight, right, moreRight and moreIndex come from the answer
        // view, and moreIndex is the text shown in resultView.
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean allRight, boolean right, boolean moreRight, String moreIndex) {
                // Unless moreRight is set, the sentence panel fades in while the word video is
                // left running, since play is true.
                if (!moreRight) {
                    switchVideoPanel(false, true, true);
                }
                if (listener != null) {
                    // The listener is stopped before any cue plays. A second cue is added only
                    // when allRight is set, and which one depends on moreRight.
                    listener.stop();
                    listener.playAudio("j");
                    if (allRight) {
                        if (moreRight) {
                            listener.playAudio("g");
                        } else {
                            listener.playAudio("h");
                        }
                    }
                }
                showHintLabel(resultView, moreIndex, right);
                // A right answer locks input, hides and resets the word splits, pauses the word
                // video and tells the listener whether to show the answer. A wrong answer asks for
                // the result screen after 750 ms, shortly before the hint label hides at 800 ms.
                if (right) {
                    interactive = false;
                    selectAnswerView.setDisable(true);
                    wordSplitView.setShowSplits(false);
                    wordSplitView.resetSplits();
                    showQuestion();
                    if (listener != null) {
                        listener.setAnswerVisible(moreRight);
                    }
                } else if (listener != null) {
                    resultView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.showResult();
                        }
                    }, 750L);
                }
            }
        });
        // Both cards, the continue overlay and the answer choices start hidden; loadWord and
        // setCardMode decide what appears.
        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        continueLayout.setVisibility(View.GONE);
        selectAnswerView.setVisibility(View.GONE);
    }

    private void bindUnfamiliarViews(View rootView) {
        unfamiliarLayout = (LinearLayout) rootView.findViewById(R.id.learn_unfamiliar_layout);
        unfamiliarButton = (LinearLayout) rootView.findViewById(R.id.learn_unfamiliar);
        hpFreeCount = (TextView) rootView.findViewById(R.id.hp_free_count);
        // Clicks go to widgetClick, where learn_unfamiliar is handled.
        unfamiliarButton.setOnClickListener(this);
    }

    /**
     * Sizes the spacer and the video slot from the screen height minus the status bar, 40 dp and a
     * fixed block: 469 dp for the spacer, 475 dp for the video slot. Example at 3 px/dp on a 2340
     * px screen with an 80 px status bar: spacer 2340-80-120-1407=733 px, video
     * 2340-80-120-1425=715 px.
     */
    private void updateLayoutHeights() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
        params.height = ScreenUtil.getScreenHeight(activity)
                - ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dp2px(activity, 40)
                - DensityUtil.dp2px(activity, 469);
        topPlace.setLayoutParams(params);
        final ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        videoParams.height = ScreenUtil.getScreenHeight(activity)
                - ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dp2px(activity, 40)
                - DensityUtil.dp2px(activity, 475);
        videoLayout.setLayoutParams(videoParams);
        // The scroll waits 100 ms so the new height has been applied. It is given 4/3 of the video
        // height, for example 715*4/3=953.
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollWordVideoTo(videoParams.height * 4 / 3);
            }
        }, 100);
        // On fold screens the heights are then capped against where the answer view actually sits.
        if (DeviceUtil.isFoldScreen()) {
            adjustVideoHeights();
        }
    }

    /**
     * Retries every 100 ms until selectAnswerView has a top above 0, meaning it has been laid out.
     * It then shrinks the spacer so its bottom stays 220 dp above the answers, and the video slot
     * so it stays 226 dp above. The word video is re-scrolled whenever the slot changes.
     */
    private void adjustVideoHeights() {
        topPlace.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectAnswerView.getTop() > 0) {
                    final int bottom = selectAnswerView.getTop() - DensityUtil.dp2px(activity, 220);
                    if (topPlace.getBottom() > bottom) {
                        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
                        params.height = bottom;
                        topPlace.setLayoutParams(params);
                    }
                    final int videoBottom = selectAnswerView.getTop() - DensityUtil.dp2px(activity, 226);
                    if (videoLayout.getBottom() > videoBottom) {
                        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                        params.height = videoBottom;
                        videoLayout.setLayoutParams(params);
                        scrollWordVideoTo(params.height * 4 / 3);
                    }
                } else {
                    // Answer view not laid out yet; try again later.
                    adjustVideoHeights();
                }
            }
        }, 100);
    }

    private void bindVideoViews(View rootView) {
        wordVideoProgress = (ProgressBar) rootView.findViewById(R.id.word_video_progress);
        sentenceVideoProgress = (ProgressBar) rootView.findViewById(R.id.sentence_video_progress);
        videoLayout = (ConstraintLayout) rootView.findViewById(R.id.video_layout);
        wordVideoLayout = (RelativeLayout) rootView.findViewById(R.id.word_video_layout);
        wordVideoDesc = (TextView) rootView.findViewById(R.id.word_video_desc);
        wordVideoDesc.setVisibility(View.GONE);
        wordVideoRound = (RoundRectLayout) rootView.findViewById(R.id.word_video_round);
        wordVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9));
        wordVideoScroll = (DisabledScrollView) rootView.findViewById(R.id.word_video_scroll);
        wordVideoContainer = (ConstraintLayout) rootView.findViewById(R.id.word_video_container);
        wordVideoCover = (ImageView) rootView.findViewById(R.id.word_video_cover);
        wordVideoPlayer = (MyJZVideoPlayer) rootView.findViewById(R.id.word_video);
        wordVideoPlayer.setHidePlayBtn(true);
        // Event logging is left to NoOpLogger. When the word video finishes on its own, the splits
        // return to their start state.
        wordVideoPlayer.setVideoAllCallBack(new NoOpLogger() {

            @Override
            public void onPlayerEvent(String url, Object... objects) {
                super.onPlayerEvent(url, objects);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                wordSplitView.resetSplits();
            }
        });
        // Zero duration is skipped to avoid dividing by zero. The split view follows the position
        // even while the panel is hidden, but the bar moves only while the word panel is visible
        // and only forward. Example: 3000 ms of 8000 gives 3000*100/8000=37, applied only if above
        // the current value; the bar goes back only when other code sets it to 0.
        wordVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (duration == 0) {
                    return;
                }
                wordSplitView.updateProgress(currentPosition);
                if (wordVideoLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                progress = currentPosition * 100 / duration;
                if (progress > wordVideoProgress.getProgress()) {
                    wordVideoProgress.setProgress(progress);
                }
            }
        });
        sentenceVideoLayout = (ConstraintLayout) rootView.findViewById(R.id.sentence_video_layout);
        sentenceVideoRound = (RoundRectLayout) rootView.findViewById(R.id.sentence_video_round);
        sentenceVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9));
        sentenceVideoContainer = (RelativeLayout) rootView.findViewById(R.id.sentence_video_container);
        sentenceVideo = (MultiSampleVideo) rootView.findViewById(R.id.sentence_image);
        // Same forward-only percentage rule as the word video, without the split-view update.
        sentenceVideo.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (duration == 0) {
                    return;
                }
                if (sentenceVideoLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                progress = currentPosition * 100 / duration;
                if (progress > sentenceVideoProgress.getProgress()) {
                    sentenceVideoProgress.setProgress(progress);
                }
            }
        });
        videoPlayView = rootView.findViewById(R.id.video_play_view);
        // Gestures on the play area do nothing until interactive is true.
        new TouchGestureHandler(activity, videoPlayView) {
            @Override
            public void onSwipeLeft() {
                if (!interactive) {
                    return;
                }
                // Swiping left from the word panel slides to the sentence panel without stopping
                // the word video.
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    setSentenceVideoShownQuiet(false, true);
                }
            }

            @Override
            public void onSingleTap() {
                if (!interactive) {
                    return;
                }
                // A tap toggles the word video while its panel shows. Otherwise the tap slides the
                // word panel back in and restarts it.
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    togglePlayback();
                } else {
                    setSentenceVideoShown(true);
                }
            }

            @Override
            public void onSwipeRight() {
                if (!interactive) {
                    return;
                }
                // Swiping right from the sentence panel slides the word panel back in and restarts
                // it.
                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    setSentenceVideoShown(true);
                }
            }
        };
        // Both panels start GONE, so the first switchVideoPanel call sets visibilities directly
        // instead of animating.
        wordVideoLayout.setVisibility(View.GONE);
        sentenceVideoLayout.setVisibility(View.GONE);
    }

    /**
     * If the player is not in a playing state, playWordVideo starts it fresh from its URL and
     * shows a new tip; otherwise toggleStart flips between playing and paused.
     */
    private void togglePlayback() {
        if (wordVideoPlayer != null) {
            if (!wordVideoPlayer.isInPlayingState()) {
                playWordVideo();
            } else {
                wordVideoPlayer.toggleStart();
            }
        }
    }

    /**
     * Turns a slot height into a scroll offset for the clipped word video: subtract 74 dp, scale
     * the rest by 16/9 and take a seventh. Example at 3 px/dp with 953 px: 953-222=731,
     * 731*16/9=1299, 1299/7=185, all integer division.
     */
    private void scrollWordVideoTo(int height) {
        int videoHeight = height - DensityUtil.dp2px(activity, 74);
        int videoScrollY = videoHeight * 16 / 9 / 7;
        wordVideoScroll.scrollTo(0, videoScrollY);
    }

    /**
     * Runs only while the etymology layout is visible. Connections are hidden first; after 300 ms
     * the word name returns and the split view expands, the reverse of finishEtymaRevealAction.
     */
    private void revealEtyma() {
        if (wordEtymaLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        etymaView.hideConnections();
        wordEtymaLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                wordEtymaLayout.setVisibility(View.GONE);
                wordNameLayout.setVisibility(View.VISIBLE);
                wordSplitView.animateExpand();
            }
        }, 300L);
    }

    /**
     * Builds a 13 sp, bold, centred label in a fixed colour for showFloatingHint to animate in.
     */
    private TextView createHintView(String hint) {
        TextView label = new TextView(activity);
        label.setTextColor(	Color.parseColor("#360354"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setGravity(Gravity.CENTER);
        label.setText(hint);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        label.setLayoutParams(params);
        return label;
    }

    /**
     * Fills the details card once per loaded word. Repeat calls do nothing until loadWord clears
     * moreInfoLoaded.
     */
    private void showWordInfo(WordTable word) {
        if (moreInfoLoaded) {
            return;
        }
        moreInfoLoaded = true;
        wordExplainView.renderItems(false, word.getGradeTranslation(),
                word.getGradeTranslationStrLength());
        moreInfoView.setmSource("单词选义");
        moreInfoView.setWordData(word);
    }

    private void openPronounceSwitch() {
        showQuestion();
        Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
        intent.putExtra("WORD_KEY", word);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    /**
     * Shows the details card for the current word and fades the word pronunciation panel in,
     * restarting its video.
     */
    public void replayWord() {
        setCardMode(word, true);
        switchVideoPanel(false, false, true);
    }
    
    /**
     * Ignores every click until interactive is true.
     */
    @Override
    protected void widgetClick(View v) {
        if (!interactive) {
            return;
        }
        switch (v.getId()) {
            // Continue returns to the quiz layout and fades the word panel in, starting its video.
            case R.id.learn_continue:
                if (listener != null) {
                    listener.playAudio("p");
                }
                setCardMode(null, false);
                switchVideoPanel(true, false, true);
                break;
            case R.id.learn_unfamiliar:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                stopWordVideo();
                wordSplitView.setShowSplits(false);
                // The splits are hidden now and shown again, reset, after 300 ms. If the listener
                // reports the answer as already submitted, the details card is shown as well.
                wordSplitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordSplitView.setShowSplits(true);
                        wordSplitView.resetSplits();
                    }
                }, 300);
                if (listener != null) {
                    listener.playAudio("f");
                    if (listener.isSubmitted()) {
                        replayWord();
                    }
                }
                break;
            case R.id.word_etyma_layout:
                revealEtyma();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless etymology data was set. The split view collapses first; 250 ms later the
     * etymology layout takes its place and its pending parts are revealed.
     */
    private void finishEtymaRevealAction() {
        if (!etymaView.isDataSet()) {
            return;
        }
        SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
        wordSplitView.animateCollapse();
        wordNameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                wordNameLayout.setVisibility(View.GONE);
                wordEtymaLayout.setVisibility(View.VISIBLE);
                etymaView.revealPendingParts();
            }
        }, 250L);
    }

    /**
     * Shows the text at once. After 300 ms the label is marked selected for a right answer or
     * disabled for a wrong one, then bounced 15 px up and back over 200 ms. At 800 ms it is hidden
     * and its states are reset, so the next call starts clean.
     */
    private void showHintLabel(final TextView view, String text, final boolean right) {
        SoundPlayer.getInstance().play(right ? 174 : 175);
        view.setSelected(false);
        view.setEnabled(true);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (right) {
                    view.setSelected(true);
                } else {
                    view.setEnabled(false);
                }
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
                        0, -15, 0);
                anim.setDuration(200);
                anim.start();
            }
        }, 300);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setSelected(false);
                view.setEnabled(true);
            }
        }, 800);
    }

    /**
     * Animates the hint into the type label's container. The right flag decides whether a leftover
     * earlier hint may be cleared first.
     */
    @Override
    public void showAnswer(String hint, boolean right) {
        showFloatingHint(hint, typeLabel, right);
    }

    /**
     * Sets a 180 dp minimum width and clears any leftover hint before the text changes. After 500
     * ms the minimum is raised to the width actually reached, so later, shorter titles do not
     * shrink the container.
     */
    public void showReviewTitle(String text) {
        typeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        prepareTypeLabel(true);
        typeLabel.setText(text + " 回想单词的词义");
        typeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                typeContainer.setMinimumWidth(typeContainer.getWidth());
            }
        }, 500L);
    }

    /**
     * Returns early if prepareTypeLabel refuses. Otherwise the new hint starts 30 dp below and
     * rises into place while the current label rises 30 dp out. When both finish, the old label is
     * removed and typeLabel points to the new view, so the next hint animates from it.
     */
    private void showFloatingHint(String hint, final TextView label, final boolean lastAnswer) {
        if (!prepareTypeLabel(lastAnswer)) {
            return;
        }
        int moveOffset = DensityUtil.dp2px(activity, 30);
        final TextView anim = createHintView(hint);
        anim.setTranslationY(moveOffset);
        ((ViewGroup) label.getParent()).addView(anim);
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(anim, "translationY",
                moveOffset, 0);
        ObjectAnimator remainAnim = ObjectAnimator.ofFloat(label, "translationY", 0, -moveOffset);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(enterAnim, remainAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (label.getParent() != null) {
                    ((ViewGroup) label.getParent()).removeView(label);
                }
                typeLabel = anim;
            }
        });
        set.start();
    }

    /**
     * Returns true when animating is allowed: no label, no parent, or the label alone in its
     * container. A second child means an earlier hint is still present. With continuous set, the
     * container is cleared back to just typeLabel; without it, false is returned and the caller
     * skips its animation.
     */
    private boolean prepareTypeLabel(boolean continuous) {
        if (typeLabel == null || typeLabel.getParent() == null) {
            return true;
        }
        ViewGroup parent = (ViewGroup) typeLabel.getParent();
        if (parent.getChildCount() <= 1) {
            return true;
        }
        if (continuous) {
            parent.removeAllViews();
            parent.addView(typeLabel);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the word received through the arguments once the fragment is first lazily loaded.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadWord(word);
    }

    /**
     * Used for later words: resets the tip counter, replaces the stored word and reloads.
     */
    @Override
    public void showWord(WordTable word) {
        playCount = 0;
        TypeExplianFragment.this.word = word;
        loadWord(word);
    }

    /**
     * Stops if the activity is gone. The quiz layout is restored before the word is bound, and
     * bindSentenceVideo sets the sentence URL before switchVideoPanel runs last and checks it.
     */
    private void loadWord(WordTable word) {
        if (isActivityGone()) {
            return;
        }
        if (listener != null) {
            listener.playAudio("i");
            showReviewTitle(listener.getProgress());
            showHint(listener.getCurrentAnswer());
        }
        setCardMode(null, false);
        if (word != null) {
            moreInfoLoaded = false;
            bindWordData(word);
            bindSentenceVideo(word);
            // The card is parked a full screen width to the right. After 150 ms it slides in with
            // a mild overshoot over 250 ms, and reenableListener turns input back on when it
            // lands.
            wordInfoLayout.setTranslationX(screenWidth);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    ObjectAnimator enterAnim = ObjectAnimator.ofFloat(wordInfoLayout,
                            "translationX", screenWidth, 0);
                    enterAnim.setInterpolator(new OvershootInterpolator(0.6F));
                    enterAnim.setDuration(250L);
                    enterAnim.addListener(reenableListener);
                    enterAnim.start();
                }
            }, 150L);
        }
        // With a null word only the progress and panel resets run, and the card is not
        // re-animated, so interactive keeps its current value.
        wordVideoProgress.setProgress(0);
        switchVideoPanel(true, false, true);
    }

    /**
     * The split count is the larger of the two translation list sizes, with a null list counted as
     * 0; sizes 3 and 5 give 5.
     */
    private void bindWordData(WordTable word) {
        int color = Color.parseColor("#360354");
        wordSplitView.setWordColor(color);
        wordSplitView.setShowSplits(true);
        wordSplitView.setWord(word.name, Math.max(
                word.en_trans != null ? word.en_trans.size() : 0,
                word.am_trans != null ? word.am_trans.size() : 0));
        etymaView.setEtymaData(word.etyma);
        etymaView.setEnglishColor(color);
        wordInfoLayout.setVisibility(View.VISIBLE);
        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);
        // Missing or empty review answers are built on demand through WordRepository. If building
        // still yields no English answers, the answer view is not updated.
        if (word.reviewInfo != null
                && word.reviewInfo.mEnglishAnswers != null
                && word.reviewInfo.mEnglishAnswers.size() > 0) {
            selectAnswerView.setAnswersWithTags(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
        } else {
            WordRepository.getInstance().buildReviewInfo(word);
            if (word.reviewInfo != null
                    && word.reviewInfo.mEnglishAnswers != null
                    && word.reviewInfo.mEnglishAnswers.size() > 0) {
                selectAnswerView.setAnswersWithTags(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
            }
        }
    }

    private void bindExplainView(WordTable word, WordExplainView explainView) {
        List<Translation> translations = word.getGradeTranslation();
        int transStrLength = word.getGradeTranslationStrLength();
        explainView.renderItems(false, translations, transStrLength);
        if (word.exchanges != null && word.exchanges.size() > 0) {
            for (int i = 0; i < word.exchanges.size(); i++) {
                String data = word.exchanges.get(i);
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                data = data.trim().replaceAll(":", " ");
                word.exchanges.size();
            }
        }
    }

    /**
     * Stores the word as the split view's tag for loadPronounceVideo. Only the first sentence is
     * used. Without sentences or a video, the sentence URL is set empty, which makes
     * switchVideoPanel keep the word panel, and both progress bars are hidden.
     */
    private void bindSentenceVideo(WordTable word) {
        wordSplitView.setTag(word);
        if (listener != null) {
            loadPronounceVideo(listener.getCurrentIndex());
        }
        if (word.sentences == null || word.sentences.size() <= 0) {
            sentenceVideo.setVideoUrl("", "");
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        } else {
            Sentence sentence = word.sentences.get(0);
            if (!sentence.had_video) {
                sentenceVideo.setVideoUrl("", "");
                wordVideoProgress.setVisibility(View.GONE);
                sentenceVideoProgress.setVisibility(View.GONE);
            } else {
                sentenceVideo.setPlayPosition(40);
                sentenceVideo.setLooping(true);
                sentenceVideo.setVideoUrl(sentence.getSentenceVideo(),
                        sentence.getSentenceVideoThumb());
                wordVideoProgress.setVisibility(View.VISIBLE);
                sentenceVideoProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns if no word tag is set yet. Index 0 selects the am_ phonetic, translations and video.
     * Any other index selects the en_ phonetic and translations, using getENVideo only for index 1
     * with an active membership and the disc video otherwise. The MobclickAgent event label
     * follows the same 0 versus non-0 split.
     */
    private void loadPronounceVideo(int index) {
        WordTable word = (WordTable) wordSplitView.getTag();
        if (word == null) {
            return;
        }
        // Clears any tag left on the player from an earlier word.
        wordVideoPlayer.setTag(null);
        if (index == 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            wordSplitView.setFormationAndPhonetic(
                    word.getFirstTranslationsFormationEn(),
                    " / " + word.phonetic_am + " / ");
            wordSplitView.setTransData(word.am_trans);
            if (wordVideoPlayer != null) {
                wordVideoPlayer.setUpUrl(word.getAMVideo(), true);
                ImageLoader.loadImage(activity, word.getAMVideoThumb(),
                        wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            wordSplitView.setFormationAndPhonetic(
                    word.getFirstTranslationsFormationEn(),
                    " / " + word.phonetic_en + " / ");
            wordSplitView.setTransData(word.en_trans);
            if (wordVideoPlayer != null) {
                if (index == 1 && MembershipManager.getInstance().isMember()) {
                    wordVideoPlayer.setUpUrl(word.getENVideo(), true);
                    ImageLoader.loadImage(activity, word.getENVideoThumb(),
                            wordVideoCover);
                } else {
                    wordVideoPlayer.setUpUrl(word.getENDiscVideo(), true);
                    ImageLoader.loadImage(activity, word.getENDiscThumb(),
                            wordVideoCover);
                }
            }
        }
    }

    /**
     * Passes the flag straight to switchVideoPanel, where true brings up the word pronunciation
     * panel and false the sentence panel, both by sliding.
     */
    private void setSentenceVideoShown(boolean shown) {
        setSentenceVideoShownQuiet(shown, false);
    }

    private void setSentenceVideoShownQuiet(boolean shown, boolean play) {
        switchVideoPanel(shown, play, false);
    }

    /**
     * shown true puts the word panel up and plays it; false puts the sentence panel up. With an
     * empty sentence URL, a sentence request is dropped if the word panel is visible and otherwise
     * becomes a word request. The target panel animates only when it is INVISIBLE, fading if
     * fadeType is set and sliding if not; when both are GONE, visibilities are set directly.
     */
    private void switchVideoPanel(boolean shown, boolean play, boolean fadeType) {
        if (TextUtils.isEmpty(sentenceVideo.getUrl()) && !shown) {
            if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            shown = true;
        }
        if (shown) {
            sentenceVideoProgress.setProgress(0);
            if (wordVideoLayout.getVisibility() == View.INVISIBLE) {
                if (fadeType) {
                    fadeVideoPanels(true);
                } else {
                    slideVideoPanels(true);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.INVISIBLE);
                wordVideoLayout.setVisibility(View.VISIBLE);
            }
            // releaseSentenceVideo, which calls pauseVideo, runs before the word video starts.
            releaseSentenceVideo();
            playWordVideo();
        } else {
            wordVideoProgress.setProgress(0);
            if (sentenceVideoLayout.getVisibility() == View.INVISIBLE) {
                if (fadeType) {
                    fadeVideoPanels(false);
                } else {
                    slideVideoPanels(false);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.VISIBLE);
                wordVideoLayout.setVisibility(View.INVISIBLE);
            }
            // With play true the word player is left alone; otherwise it is released.
            // pauseSentenceVideo, which calls startVideo on the sentence player, then runs for the
            // newly shown panel.
            if (!play) {
                stopWordVideo();
            }
            pauseSentenceVideo();
        }
    }

    /**
     * Cross-fades the panels over 50 ms. The incoming panel is made visible at alpha 0 with its
     * slide offset cleared. The outgoing panel becomes INVISIBLE, not GONE, when the fade ends,
     * which is the state switchVideoPanel checks before animating next time.
     */
    private void fadeVideoPanels(boolean word) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator wordAnim, sentenceAnim;
        if (word) {
            wordVideoLayout.setAlpha(0);
            wordVideoLayout.setTranslationX(0);
            wordVideoLayout.setVisibility(View.VISIBLE);
            wordAnim = ObjectAnimator.ofFloat(wordVideoLayout, "alpha",
                    0, 1);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceVideoLayout,
                    "alpha", 1, 0);
        } else {
            sentenceVideoLayout.setAlpha(0);
            sentenceVideoLayout.setTranslationX(0);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            wordAnim = ObjectAnimator.ofFloat(wordVideoLayout, "alpha",
                    1, 0);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceVideoLayout,
                    "alpha", 0, 1);
        }
        set.setDuration(50L);
        set.playTogether(wordAnim, sentenceAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (word) {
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
        set.start();
    }

    /**
     * Like fadeVideoPanels, but moves the panels over 200 ms: the word panel enters from the left
     * while the sentence panel leaves to the right, or the reverse. Alpha is forced to 1 because
     * an earlier fade may have left it at 0.
     */
    private void slideVideoPanels(boolean word) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator wordAnim, sentenceAnim;
        if (word) {
            wordVideoLayout.setAlpha(1);
            wordVideoLayout.setTranslationX(-screenWidth);
            wordVideoLayout.setVisibility(View.VISIBLE);
            wordAnim = ObjectAnimator.ofFloat(wordVideoLayout, "translationX",
                    -screenWidth, 0);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceVideoLayout,
                    "translationX", 0, screenWidth);
        } else {
            sentenceVideoLayout.setAlpha(1);
            sentenceVideoLayout.setTranslationX(screenWidth);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            wordAnim = ObjectAnimator.ofFloat(wordVideoLayout, "translationX",
                    0, -screenWidth);
            sentenceAnim = ObjectAnimator.ofFloat(sentenceVideoLayout,
                    "translationX", screenWidth, 0);
        }
        set.setDuration(200L);
        set.playTogether(wordAnim, sentenceAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (word) {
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
        set.start();
    }

    private void explodeWordSplit() {
        new ExplosionField(activity).explode(wordSplitView, null);
    }

    /**
     * Restarts whichever panel is visible from progress 0; for the sentence panel this goes
     * through pauseSentenceVideo's startVideo call.
     */
    private void resetVideoProgress() {
        if (wordVideoLayout.getVisibility() == View.VISIBLE) {
            wordVideoProgress.setProgress(0);
            playWordVideo();
        }
        if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
            sentenceVideoProgress.setProgress(0);
            pauseSentenceVideo();
        }
    }

    /**
     * An empty or null hint hides the count label.
     */
    @Override
    public void showHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hpFreeCount.setVisibility(View.GONE);
        } else {
            hpFreeCount.setVisibility(View.VISIBLE);
            hpFreeCount.setText(hint);
        }
    }

    /**
     * Pauses the word video only if it is playing; also called from onPause and after a right
     * answer.
     */
    @Override
    public void showQuestion() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.pauseIfPlaying();
        }
    }

    /**
     * Skips everything until the fragment has been visibly loaded. After the layout refresh it
     * stops if the listener has a next item. Otherwise it applies a pronunciation type stored
     * under WORD_PRONOUNCE_TYPE (default 0) when it differs from the current one, then restarts
     * the visible panel unless the listener is finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isVisibleLoaded()) {
            return;
        }
        updateLayoutHeights();
        moreInfoView.refreshFreeStates();
        if (listener != null) {
            if (listener.hasNext()) {
                return;
            }
            int index = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
            if (listener.getCurrentIndex() != index) {
                listener.setCount(index);
                loadPronounceVideo(index);
            }
            if (listener.isFinished()) {
                return;
            }
        }
        resetVideoProgress();
    }

    /**
     * Emits one snapshot: a shot of the word video, or a shot of the sentence video after pausing
     * it. With neither panel visible, it emits a 1x1 ARGB_8888 bitmap so subscribers still get one
     * item and completion. Subscription runs on the main thread because it reads view state.
     */
    @Override
    public Observable<Bitmap> loadBitmap() {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) {
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    wordVideoPlayer.taskShotPic(new GSYVideoShotListener() {
                        @Override
                        public void onShot(Bitmap bitmap) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    });
                } else if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    sentenceVideo.pauseVideo();
                    sentenceVideo.taskShotPic(new GSYVideoShotListener() {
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

    private void stopAudio() {
        AudioPlayer.obtain(null).stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the word video whenever the fragment pauses.
        showQuestion();
    }

    /**
     * Does nothing before the fragment is visibly loaded. Each start plays once without looping,
     * increments playCount and shows the tip PhonicsTips returns for that count.
     */
    public void playWordVideo() {
        if (!isVisibleLoaded()) {
            return;
        }
        if (wordVideoPlayer != null) {
            wordVideoPlayer.setLooping(false);
            wordVideoPlayer.startPlayFromUrl();
            wordVideoDesc.setText(PhonicsTips.randomTip(++playCount));
            wordVideoDesc.setVisibility(View.VISIBLE);
        }
    }

    public void pauseWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.resumePlay();
        }
    }

    public void stopWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.releasePlayer();
        }
    }

    /**
     * Calls startVideo on the sentence player; switchVideoPanel and resetVideoProgress use it when
     * the sentence panel is shown.
     */
    public void pauseSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.startVideo();
        }
    }

    /**
     * Calls pauseVideo on the sentence player; used when the word panel takes over.
     */
    public void releaseSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.pauseVideo();
        }
    }

    public void resumeSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.resumeVideo();
        }
    }

    private void playWordAudio(WordTable word) {
        // Hands the text from getZhTrans to the shared audio player's prepareSource.
        AudioPlayer.obtain(null).prepareSource(word.getZhTrans(), 1);
    }

    /**
     * Only fold screens react. Heights are recomputed and, unless the listener has a next item or
     * is finished, the visible panel restarts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isVisibleLoaded()) {
            return;
        }
        if (DeviceUtil.isFoldScreen()) {
            updateLayoutHeights();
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
     * details true switches to the details card: it fills the card once, shows the continue
     * overlay, hides the quiz controls, mutes listener sounds and plays the word audio, so word
     * must be non-null there. false restores the quiz controls and sounds and does not use word.
     */
    public void setCardMode(WordTable word, boolean details) {
        if (details) {
            showWordInfo(word);
            wordInfoBg.setVisibility(View.VISIBLE);
            wordDetailLayout.setVisibility(View.VISIBLE);
            continueLayout.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.GONE);
            selectAnswerView.setVisibility(View.GONE);
            unfamiliarLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.setSoundEnabled(false);
            }
            wordExplainView.fadeOutAfterDelay();
            wordSplitView.setFormationVisible(false);
            playWordAudio(word);
        } else {
            wordInfoBg.setVisibility(View.GONE);
            wordDetailLayout.setVisibility(View.GONE);
            continueLayout.setVisibility(View.GONE);
            typeView.setVisibility(View.VISIBLE);
            selectAnswerView.setVisibility(View.VISIBLE);
            unfamiliarLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.setSoundEnabled(true);
            }
            wordSplitView.setFormationVisible(true);
        }
    }
}
