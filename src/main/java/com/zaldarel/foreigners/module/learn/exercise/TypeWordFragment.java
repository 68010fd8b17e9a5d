/*
 * Runs one exercise screen for a single word: a slide-in meaning card, a set of answer choices,
 * and a video area that switches between a word video and an example-sentence video. showWord (or
 * onLazyLoad) calls loadWord, which binds the word, restarts the sentence video, plays audio and
 * slides the card in. When that slide ends, answers and gestures unlock through the shared
 * wordVideoReady flag. The word video is shown automatically once the audio has completed and the
 * sentence video has neared its end. A correct answer locks the screen again until the next word;
 * a wrong one hands off to listener.showResult after a delay.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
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

public class TypeWordFragment extends BaseTypeFragment {
    private MyJZVideoPlayer wordVideo;
    private View topPlace;
    private View wordInfoBg;
    private LinearLayout wordInfoLayout;
    private LearnEtymaView wordEtyma;

    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeText;

    private TextView resultView;
    private TestSelectAnswerView selectAnswerView;

    private LinearLayout learnUnfamiliarLayout;
    private LinearLayout learnUnfamiliar;
    private TextView hpFreeCount;

    private RelativeLayout learnContinueLayout;
    private RelativeLayout learnContinueButton;

    private WordExplainView wordExplainView;

    private LinearLayout wordNameLayout;
    private LinearLayout wordEtymaLayout;

    private LinearLayout wordDetailLayout;
    private WordSplitView wordSplitView;
    private WordExplainView explainView;
    private WordMoreInfoViewNew wordMoreInfoView;
    private ObservableScrollView scrollView;
    private ConstraintLayout videoLayout;
    private RelativeLayout wordVideoLayout;
    private ImageView wordVideoCover;
    private TextView wordVideoDesc;
    private View videoPlayView;

    private RoundRectLayout wordVideoRound;

    private DisabledScrollView wordVideoScroll;

    private ConstraintLayout wordVideoContainer;

    private ConstraintLayout sentenceVideoLayout;

    private RelativeLayout sentenceVideoContainer;
    private RoundRectLayout sentenceVideoRound;

    private MultiSampleVideo sentenceVideo;

    private ProgressBar wordVideoProgress;

    private ProgressBar sentenceVideoProgress;

    /**
     * Gate for every click and gesture: true only after the card slide-in ends, and false again
     * after a correct answer until the next word's slide-in.
     */
    private boolean wordVideoReady;

    /**
     * Used as the off-screen distance for the card slide-in and the word/sentence slide switch.
     */
    private int screenWidth;

    /**
     * Keeps loadWordInfo rendering the detail panel once per word; loadWord clears it for each new
     * word.
     */
    private boolean onReloadWord;
    /**
     * Set per word by loadWord and consumed by checkWordReveal, so the automatic jump to the word
     * video happens at most once per word.
     */
    private boolean pendingWordReveal;
    /**
     * Both completion flags are reset in loadWord; checkWordReveal needs both set, so the audio
     * and the sentence video can finish in either order.
     */
    private boolean videoFinished;
    private boolean audioComplete;
    /**
     * Reset by showWord and incremented on each word-video start; it is passed to
     * PhonicsTips.randomTip to choose the caption text.
     */
    private int playCount;

    /**
     * Fires when the meaning card's slide-in ends: it opens the wordVideoReady gate and enables
     * the answer choices, so nothing can be answered mid-animation.
     */
    private Animator.AnimatorListener revealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            wordVideoReady = true;
            selectAnswerView.setDisable(false);
        }
    };

    /**
     * The word goes into the arguments Bundle under "EXERCISE_WORD_KEY"; the listener is set on
     * the instance directly and is not part of the Bundle.
     */
    public static TypeWordFragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeWordFragment fragment = new TypeWordFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Only onComplete is used: it marks the audio as done and tries the word-video reveal, which
     * also needs the sentence video to have finished.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onComplete() {
            audioComplete = true;
            checkWordReveal(audioComplete && videoFinished);
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onProgress(long current) {
        }

        @Override
        public void onDuration(long duration) {
        }

        @Override
        public void onRepeat(int count) {
        }

    };

    private void playWordAudio(WordTable word) {
        // Registers audioListener on the shared player before preparing, so completion of this
        // word's audio reaches checkWordReveal.
        AudioPlayer.obtain(audioListener).prepareSource(word.getZhTrans(), 1);
    }

    private void stopAudio() {
        AudioPlayer.obtain(null).stop();
    }

    /**
     * Switches to the word video only when all three hold: a reveal is still pending for this
     * word, the caller's condition (audio and sentence video both done) is true, and the slide-in
     * has finished.
     */
    private void checkWordReveal(boolean canChecked) {
        if (pendingWordReveal && canChecked && wordVideoReady) {
            // Cleared before switching so a later progress or audio callback cannot trigger the
            // reveal a second time.
            pendingWordReveal = false;
            switchVideo(true);
        }
    }

    /**
     * Fills the explanation view and the more-info view for the detail panel; the onReloadWord
     * guard skips the work when the panel is reopened for the same word.
     */
    private void loadWordInfo(WordTable mWord) {
        if (onReloadWord) {
            return;
        }
        onReloadWord = true;
        // update data
        explainView.renderItems(false, mWord.getGradeTranslation(),
                mWord.getGradeTranslationStrLength());
        wordMoreInfoView.setmSource("中文选词");
        wordMoreInfoView.setWordData(mWord);
    }

    /**
     * Resets the screen for a word: listener callbacks, back to quiz mode, state flags reset,
     * views bound, then a delayed slide-in of the card. Video playback is set up at the end even
     * when the word is null.
     */
    private void loadWord(WordTable mWord) {
        if (isActivityGone()) return;
        if (listener != null) {
            listener.playAudio("i");
            setLearnTitle(listener.getProgress());
            showHint(listener.getCurrentAnswer());
        }
        // Forces quiz mode, hiding any detail panel left open from the previous word.
        setWordMode(null, false);

        // bind data
        if (mWord != null) {
            onReloadWord = false;
            pendingWordReveal = true;
            audioComplete = false;
            videoFinished = false;
            bindWordData(mWord);
            bindSentence(mWord);
            // Parks the card one screen width to the right so the delayed animator can slide it in
            // from off-screen.
            wordExplainView.setTranslationX(screenWidth);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    stopSentenceVideo();
                    // Plays audio for the field word rather than mWord; showWord assigns the field
                    // before calling here, so both refer to the same word on that path.
                    playWordAudio(word);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(wordExplainView, "translationX", screenWidth, 0f);
                    // The overshoot tension of 0.6 makes the card pass 0 slightly and settle back
                    // within the 250 ms duration.
                    animator.setInterpolator(new OvershootInterpolator(0.6f));
                    animator.setDuration(250);
                    animator.addListener(revealListener);
                    animator.start();
                }
            }, 150);
        }
        // reset views
        sentenceVideoProgress.setProgress(0);
        // Requests the sentence video with the fast fade path; updateVideoSection falls back to
        // the word video when the sentence player has no URL and the word layout is not showing.
        updateVideoSection(false, false, true);
    }

    /**
     * Runs only when etyma data exists: the split view collapses first, and 250 ms later the name
     * row is swapped for the etyma row and its parts are revealed.
     */
    private void onEtymaDone() {
        if (wordEtyma.isDataSet()) {
            SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
            wordSplitView.animateCollapse();
            wordNameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordNameLayout.setVisibility(View.GONE);
                    wordEtymaLayout.setVisibility(View.VISIBLE);
                    wordEtyma.revealPendingParts();
                }
            }, 250);
        }
    }

    private void bindSentence(WordTable mWord) {
        // The word is stored as the split view's tag before updateWordPronounce runs, because that
        // method reads the word back from the tag and returns early if it is missing.
        wordSplitView.setTag(mWord);
        if (listener != null) {
            updateWordPronounce(listener.getCurrentIndex());
        }
        // Only the first sentence is used; a missing list, an empty list or a first sentence
        // without a video all lead to no sentence video and hidden progress bars.
        if (mWord.sentences != null && mWord.sentences.size() > 0) {
            Sentence sentence = mWord.sentences.get(0);
            if (!sentence.had_video) {
                sentenceVideo.loadVideo("", "");
                wordVideoProgress.setVisibility(View.GONE);
                sentenceVideoProgress.setVisibility(View.GONE);
            } else {
                // The sentence video loops, so its progress listener, not a completion callback,
                // detects when it nears the end.
                sentenceVideo.setPlayPosition(40);
                sentenceVideo.setLooping(true);
                sentenceVideo.loadVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
                wordVideoProgress.setVisibility(View.VISIBLE);
                sentenceVideoProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sentenceVideo.loadVideo("", "");
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }
    }

    private void bindWordData(WordTable word) {
        int wordColor = Color.parseColor("#360354");
        wordSplitView.setWordColor(wordColor);
        wordSplitView.setShowSplits(true);
        // The second argument is the larger of the two transcription list sizes, with null lists
        // counting as 0; for example en_trans of size 3 and am_trans null give 3.
        wordSplitView.setWord(word.name, Math.max(
                word.en_trans != null ? word.en_trans.size() : 0,
                word.am_trans != null ? word.am_trans.size() : 0));

        // The etyma row starts hidden, with the name row shown, so onEtymaDone can swap them
        // later.
        wordEtyma.setEtymaData(word.etyma);
        wordEtyma.setEnglishColor(wordColor);
        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);

        wordExplainView.renderItems(true, word.getGradeTranslation(),
                word.getGradeTranslationStrLength());

        // Review info is built on demand when it is missing or has no Chinese answers; the answer
        // choices are set only if the build produced at least one.
        if (word.reviewInfo == null || word.reviewInfo.mChineseAnswers == null || word.reviewInfo.mChineseAnswers.size() <= 0) {
            WordRepository.getInstance().buildReviewInfo(word);
            if (word.reviewInfo != null && word.reviewInfo.mChineseAnswers != null && word.reviewInfo.mChineseAnswers.size() > 0) {
                selectAnswerView.setAnswersWithTags(word.reviewInfo.mChineseAnswers,
                        word.reviewInfo.mEnglishAnswers);
            }
        } else {
            selectAnswerView.setAnswersWithTags(word.reviewInfo.mChineseAnswers,
                    word.reviewInfo.mEnglishAnswers);
        }
    }

    /**
     * The container gets a 180 dp minimum width at once; 500 ms later its laid-out width becomes
     * the new minimum, so later, shorter titles do not shrink it.
     */
    public void setLearnTitle(String title) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dip2px(activity, 180));
        // Clears any floating text left by animateTextChange before the new title is written.
        resetLearnTypeView(true);
        learnTypeText.setText(title + " 回想单词正确的写法");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    /**
     * More than one child under the text's parent means a floating text from animateTextChange is
     * still attached. With removeCover, the parent is cut back to learnTypeText alone; without it,
     * the method reports false so the caller can skip its animation.
     */
    private boolean resetLearnTypeView(boolean removeCover) {
        boolean success = true;
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnTypeText.getParent();
            if (parent.getChildCount() > 1) {
                if (removeCover) {
                    parent.removeAllViews();
                    parent.addView(learnTypeText);
                } else {
                    success = false;
                }
            }
        }
        return success;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_word;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }

    @Override
    protected void widgetClick(View v) {
        // Every button is ignored until the slide-in has finished, and again after a correct
        // answer.
        if (!wordVideoReady) {
            return;
        }
        int id = v.getId();
        if (id == R.id.learn_continue) {
            if (listener != null) {
                listener.playAudio("p");
            }
            // The continue button returns to quiz mode and to the sentence video with the fast
            // fade.
            setWordMode(null, false);
            updateVideoSection(false, false, true);
        } else if (id == R.id.learn_unfamiliar) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            if (listener != null) {
                listener.isSubmitted();
                listener.playAudio("f");
            }
            // The unfamiliar button opens the detail panel for the current word and switches to
            // the word video with the fast fade.
            setWordMode(word, true);
            updateVideoSection(true, false, true);
        } else if (id == R.id.word_etyma_layout) {
            hideEtymaPanel();
        }
    }

    /**
     * Reverses onEtymaDone: connections are hidden first, and after 300 ms the name row returns
     * and the split view expands.
     */
    private void hideEtymaPanel() {
        if (wordEtymaLayout.getVisibility() == View.VISIBLE) {
            wordEtyma.hideConnections();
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

    public void stopWordVideo() {
        if (wordVideo != null) {
            wordVideo.resumePlay();
        }
    }

    public void resetWordVideo() {
        if (wordVideo != null) {
            wordVideo.releasePlayer();
        }
    }

    public void playWordVideo() {
        // No playback while the fragment is not visible and loaded.
        if(!isVisibleLoaded()){
            return;
        }
        if (wordVideo != null) {
            // Looping is off so the player's auto-complete callback fires and hands over to the
            // sentence video.
            wordVideo.setLooping(false);
            wordVideo.startPlayFromUrl();
            playCount ++;
            wordVideoDesc.setText(PhonicsTips.randomTip(playCount));
            wordVideoDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showInfo true shows the detail panel, continue button and overlay background and hides the
     * quiz views, with listener sound turned off. showInfo false does the reverse. wordTable is
     * read only when showInfo is true.
     */
    public void setWordMode(WordTable wordTable, boolean showInfo) {
        if (showInfo) {
            loadWordInfo(wordTable);
            wordInfoBg.setVisibility(View.VISIBLE);
            wordInfoLayout.setVisibility(View.VISIBLE);
            wordDetailLayout.setVisibility(View.VISIBLE);
            learnContinueLayout.setVisibility(View.VISIBLE);
            wordExplainView.setVisibility(View.GONE);
            learnTypeView.setVisibility(View.GONE);
            selectAnswerView.setVisibility(View.GONE);
            learnUnfamiliarLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.setSoundEnabled(false);
            }
            wordSplitView.setFormationVisible(false);
        } else {
            wordInfoBg.setVisibility(View.GONE);
            wordInfoLayout.setVisibility(View.GONE);
            wordDetailLayout.setVisibility(View.GONE);
            learnContinueLayout.setVisibility(View.GONE);
            wordExplainView.setVisibility(View.VISIBLE);
            learnTypeView.setVisibility(View.VISIBLE);
            selectAnswerView.setVisibility(View.VISIBLE);
            learnUnfamiliarLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.setSoundEnabled(true);
            }
            wordSplitView.setFormationVisible(true);
        }
    }

    @Override
    protected void initView(View rootView) {
        screenWidth = ScreenUtil.getScreenWidth(activity);

        //-- words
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
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Any scroll of the detail panel lets the more-info view pause its videos that
                // have left the screen.
                wordMoreInfoView.pauseOffscreenVideos();
            }
        });
        wordInfoBg = rootView.findViewById(R.id.word_info_bg);
        wordInfoLayout = (LinearLayout) rootView.findViewById(R.id.word_info_layout);
        wordEtymaLayout = rootView.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        wordEtyma = rootView.findViewById(R.id.word_etyma);
        wordNameLayout = rootView.findViewById(R.id.word_name_layout);
        wordSplitView = rootView.findViewById(R.id.word_split_view);
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
                onEtymaDone();
            }

            @Override
            public void onPhoneticClick() {
                // Tapping the phonetic switches straight to the word video.
                switchVideo(true);
            }
        });
        wordDetailLayout = rootView.findViewById(R.id.word_detail_layout);
        explainView = rootView.findViewById(R.id.explain_view);
        wordMoreInfoView = rootView.findViewById(R.id.more_info_layout);
        wordMoreInfoView.setPlayAssistInterface(new WordMoreInfoViewNew.PlayAssistInterface() {
            @Override
            public void onAssistPlayed() {
                if (listener != null) {
                    listener.restart();
                }
            }
        });
        learnContinueLayout = rootView.findViewById(R.id.learn_continue_layout);
        // Returning true consumes every touch on the continue panel, so touches do not reach the
        // quiz views beneath it.
        learnContinueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        learnContinueButton = rootView.findViewById(R.id.learn_continue);
        learnContinueButton.setOnClickListener(this);
        learnContinueButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(v);
                }
                // Returning false leaves the event unconsumed, so the press animation runs and the
                // click listener still fires.
                return false;
            }
        });

        wordExplainView = (WordExplainView) rootView.findViewById(R.id.word_explain);
        learnTypeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        learnTypeText = (TextView) rootView.findViewById(R.id.learn_type);
        resultView = (TextView) rootView.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);

        selectAnswerView = (TestSelectAnswerView) rootView.findViewById(R.id.select_answer_view);
        selectAnswerView.setContentSize(17);
        selectAnswerView.setContinuousClick(true);
        selectAnswerView.setSelectAnswerListener(new TestSelectAnswerView.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean inTime, boolean trueAnswer, boolean l2e, String answer) {
                if (listener != null) {
                    listener.stop();
                    listener.playAudio("j");
                    if (inTime) {
                        if (l2e) {
                            listener.playAudio("g");
                        } else {
                            listener.playAudio("h");
                        }
                    }
                }
                showFeedback(resultView, answer, trueAnswer);
                // A correct answer closes the gate and disables the choices until the next
                // loadWord slide-in. A wrong answer leaves them enabled and, 750 ms later, asks
                // the listener to show the result.
                if (trueAnswer) {
                    wordVideoReady = false;
                    selectAnswerView.setDisable(true);
                    showQuestion();
                    if (listener != null) {
                        listener.setAnswerVisible(l2e);
                    }
                } else {
                    if (listener != null) {
                        resultView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.showResult();
                            }
                        }, 750);
                    }
                }
            }
        });

        // All quiz and panel views start hidden; loadWord calls setWordMode to show the quiz
        // views.
        wordExplainView.setVisibility(View.GONE);
        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        learnContinueLayout.setVisibility(View.GONE);
        selectAnswerView.setVisibility(View.GONE);

        //---------video----------
        wordVideoProgress = rootView.findViewById(R.id.word_video_progress);
        sentenceVideoProgress = rootView.findViewById(R.id.sentence_video_progress);

        videoLayout = rootView.findViewById(R.id.video_layout);

        wordVideoLayout = rootView.findViewById(R.id.word_video_layout);
        wordVideoDesc = rootView.findViewById(R.id.word_video_desc);
        wordVideoDesc.setVisibility(View.GONE);

        wordVideoRound = rootView.findViewById(R.id.word_video_round);
        wordVideoRound.setCornerRadius(DensityUtil.dip2px(activity, 9));

        wordVideoScroll = rootView.findViewById(R.id.word_video_scroll);
        wordVideoContainer = rootView.findViewById(R.id.word_video_container);
        wordVideoCover = rootView.findViewById(R.id.word_video_cover);
        wordVideo = (MyJZVideoPlayer) rootView.findViewById(R.id.word_video);
        wordVideo.setHidePlayBtn(true);
        // When the single word-video play ends, the split highlights are cleared and the screen
        // returns to the sentence video.
        wordVideo.setVideoAllCallBack(new NoOpLogger() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                wordSplitView.resetSplits();
                switchVideo(false);
            }
        });
        wordVideo.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // A zero duration would make the percentage below divide by zero, so such updates
                // are skipped.
                if(duration == 0){
                    return;
                }
                wordSplitView.updateProgress(currentPosition);
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    // Example: 1500 ms into a 6000 ms clip gives 25. The bar is only moved
                    // forward, so a smaller value never pulls it back.
                    int pros = currentPosition * 100 / duration;
                    if (pros > wordVideoProgress.getProgress()) {
                        wordVideoProgress.setProgress(pros);
                    }
                }
            }
        });

        sentenceVideoLayout = rootView.findViewById(R.id.sentence_video_layout);

        sentenceVideoRound = rootView.findViewById(R.id.sentence_video_round);
        sentenceVideoRound.setCornerRadius(DensityUtil.dip2px(activity, 9));

        sentenceVideoContainer = rootView.findViewById(R.id.sentence_video_container);
        sentenceVideo = (MultiSampleVideo) rootView.findViewById(R.id.sentence_image);
        sentenceVideo.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if(duration == 0){
                    return;
                }
                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    int pros = currentPosition * 100 / duration;
                    if (pros > sentenceVideoProgress.getProgress()) {
                        sentenceVideoProgress.setProgress(pros);
                    }
                }
                // The looping sentence clip counts as finished within 100 ms of its end; for
                // example, position 7900 of duration 8000 sets videoFinished.
                if (currentPosition + 100 >= duration) {
                    videoFinished = true;
                    checkWordReveal(audioComplete && videoFinished);
                }
            }
        });
        videoPlayView = rootView.findViewById(R.id.video_play_view);
        // All three gestures are ignored while wordVideoReady is false, like the buttons in
        // widgetClick.
        new TouchGestureHandler(activity, videoPlayView) {
            @Override
            public void onSingleTap() {
                if (!wordVideoReady) {
                    return;
                }
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    //切换视频播放状态(正在播放就暂停, 已经暂停就播放)
                    toggleWordVideo();
                } else {
                    // A tap on the sentence video brings up the word video.
                    switchVideo(true);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!wordVideoReady) {
                    return;
                }
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    //单词到句子切换
                    switchVideoAnimated(false, true);
                }
            }

            @Override
            public void onSwipeRight() {
                if (!wordVideoReady) {
                    return;
                }
                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    //句子到单词切换
                    switchVideo(true);
                }
            }
        };
        // Both layouts start as GONE rather than INVISIBLE, so updateVideoSection's first switch
        // sets visibility directly without animating.
        wordVideoLayout.setVisibility(View.GONE);
        sentenceVideoLayout.setVisibility(View.GONE);

        //-- hint
        learnUnfamiliarLayout = rootView.findViewById(R.id.learn_unfamiliar_layout);
        learnUnfamiliar = rootView.findViewById(R.id.learn_unfamiliar);
        hpFreeCount = rootView.findViewById(R.id.hp_free_count);
        learnUnfamiliar.setOnClickListener(this);
    }


    private void switchVideo(boolean wordVideo) {
        switchVideoAnimated(wordVideo, false);
    }

    private void switchVideoAnimated(boolean wordVideo, boolean isSwitch) {
        updateVideoSection(wordVideo, isSwitch, false);
    }

    /**
     * Shows either the word or the sentence video. A target layout that is INVISIBLE, meaning it
     * was shown before, is animated in: a 50 ms fade when forSpeed is set, otherwise a 200 ms
     * slide. A GONE or already visible target is switched instantly.
     */
    private void updateVideoSection(boolean wordVideo, boolean isSwitch, boolean forSpeed) {
        // With no sentence URL, a request for the sentence video becomes a word-video request if
        // the word layout is not showing; if it is showing, nothing changes.
        if (TextUtils.isEmpty(sentenceVideo.getUrl()) && !wordVideo) {
            if (wordVideoLayout.getVisibility() != View.VISIBLE) {
                wordVideo = true;
            } else {
                return;
            }
        }
        if (wordVideo) {
            sentenceVideoProgress.setProgress(0);
            if (wordVideoLayout.getVisibility() == View.INVISIBLE) {
                if (forSpeed) {
                    fadeVideoSwitch(true);
                } else {
                    animateWordSentenceSwitch(true);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.INVISIBLE);
                wordVideoLayout.setVisibility(View.VISIBLE);
            }
            // The sentence player is paused rather than released while the word video plays.
            pauseSentenceVideo();
            playWordVideo();
        } else {
            wordVideoProgress.setProgress(0);
            if (sentenceVideoLayout.getVisibility() == View.INVISIBLE) {
                if (forSpeed) {
                    fadeVideoSwitch(false);
                } else {
                    animateWordSentenceSwitch(false);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.VISIBLE);
                wordVideoLayout.setVisibility(View.INVISIBLE);
            }
            // The word player is released when leaving it, so playWordVideo starts it again from
            // its URL next time.
            resetWordVideo();
            stopSentenceVideo();
        }
    }

    /**
     * Emits a capture of whichever video layout is visible, or null when neither is. It subscribes
     * on the main thread because it reads views and drives the players.
     */
    @Override
    public Observable<Bitmap> loadBitmap() {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    wordVideo.taskShotPic(new com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener() {
                        @Override
                        public void onShot(Bitmap bm) {
                            emitter.onNext(bm);
                            emitter.onComplete();
                        }
                    });
                } else if (sentenceVideoLayout.getVisibility() == View.VISIBLE){
                    sentenceVideo.pauseVideo();
                    sentenceVideo.taskShotPic(new com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener() {
                        @Override
                        public void onShot(Bitmap bm) {
                            bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                            emitter.onNext(bm);
                            emitter.onComplete();
                        }
                    });
                }else {
                    emitter.onNext(null);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void showAnswer(String answer, boolean allAnswered) {
        // allAnswered decides whether a floating text still attached from an earlier change is
        // cleared or the new change is skipped.
        animateTextChange(answer, learnTypeText, allAnswered);
    }

    @Override
    public void showQuestion() {
        if (wordVideo != null) {
            wordVideo.pauseIfPlaying();
        }
    }

    public void resumeSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.resumeVideo();
        }
    }
    public void pauseSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.pauseVideo();
        }
    }

    public void stopSentenceVideo() {
        if (sentenceVideo != null) {
            sentenceVideo.replayVideo();
        }
    }

    @Override
    public void showWord(WordTable word) {
        // The tip counter restarts for each new word, and the word field is set before loadWord
        // reads it in its delayed runnable.
        playCount = 0;
        this.word = word;
        loadWord(word);
    }

    @Override
    public void showHint(String freeCount) {
        // An empty or null count hides the label.
        if (TextUtils.isEmpty(freeCount)) {
            hpFreeCount.setVisibility(View.GONE);
        } else {
            hpFreeCount.setVisibility(View.VISIBLE);
            hpFreeCount.setText(freeCount);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!isVisibleLoaded()){
            return;
        }
        // Only tablets resize here. Playback restarts only when the listener has no next item and
        // is not finished, or when there is no listener.
        if (DeviceUtil.isTablet()) {
            resizeVideoLayouts();
            if (listener != null) {
                if (listener.hasNext()) {
                    return;
                } else if (listener.isFinished()) {
                    return;
                }
            }
            resetProgressBars();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is stopped through getInstance, which may be null when no audio player exists yet.
        pauseSentenceVideo();
        if(AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isVisibleLoaded()){
            return;
        }
        resizeVideoLayouts();

        wordMoreInfoView.refreshFreeStates();

        if (listener != null) {
            if (listener.hasNext()) {
                return;
            }
            // The saved pronunciation type defaults to 0. When it differs from the listener's
            // index, it is applied so that a change made on another screen takes effect here.
            int currentPronounce = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
            if (listener.getCurrentIndex() != currentPronounce) {
                listener.setCount(currentPronounce);
                updateWordPronounce(currentPronounce);
            }
            if (listener.isFinished()) {
                return;
            }
        }
        // Reached only when no next item is pending and the session is not finished, or when there
        // is no listener.
        resetProgressBars();
    }

    private void resizeVideoLayouts() {
        ConstraintLayout.LayoutParams topPlaceLayoutParams = (ConstraintLayout.LayoutParams)
                topPlace.getLayoutParams();
        // Spacer height is the screen height minus the status bar, 40 dp and 469 dp; on a 2400 px
        // screen with a 72 px status bar at density 3, that is 2400 - 72 - 120 - 1407 = 801 px.
        topPlaceLayoutParams.height = ScreenUtil.getScreenHeight(activity)
                - ScreenUtil.getStatusBarHeight(activity) - DensityUtil.dip2px(activity, 40)
                - DensityUtil.dip2px(activity, 469);
        topPlace.setLayoutParams(topPlaceLayoutParams);

        final ConstraintLayout.LayoutParams videoLayoutLayoutParams = (ConstraintLayout.LayoutParams)
                videoLayout.getLayoutParams();
        // Same formula with 475 dp, giving 783 px in that example; the video area is therefore 6
        // dp shorter than the spacer.
        videoLayoutLayoutParams.height = ScreenUtil.getScreenHeight(activity)
                - ScreenUtil.getStatusBarHeight(activity) - DensityUtil.dip2px(activity, 40)
                - DensityUtil.dip2px(activity, 475);
        videoLayout.setLayoutParams(videoLayoutLayoutParams);

        // Delayed 100 ms so the new height is applied before the inner scroll position is set.
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollWordVideoTo(videoLayoutLayoutParams.height * 4 / 3);
            }
        }, 100);

        if (DeviceUtil.isTablet()) {
            adjustScrollLayoutHeights();
        }
    }

    /**
     * Runs every 100 ms until the answer view has a positive top, meaning it has been laid out. It
     * then shrinks the spacer to end 220 dp, and the video area to end 226 dp, above the answers,
     * but only when they reach past those points.
     */
    private void adjustScrollLayoutHeights() {
        topPlace.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectAnswerView.getTop() > 0) {
                    int res = selectAnswerView.getTop() - DensityUtil.dip2px(activity, 220);
                    if (topPlace.getBottom() > res) {
                        ConstraintLayout.LayoutParams topPlaceLayoutParams = (ConstraintLayout.LayoutParams)
                                topPlace.getLayoutParams();
                        topPlaceLayoutParams.height = res;
                        topPlace.setLayoutParams(topPlaceLayoutParams);
                    }
                    int videoHeight = selectAnswerView.getTop() - DensityUtil.dip2px(activity, 226);
                    if (videoLayout.getBottom() > videoHeight) {
                        ConstraintLayout.LayoutParams videoLayoutLayoutParams = (ConstraintLayout.LayoutParams)
                                videoLayout.getLayoutParams();
                        videoLayoutLayoutParams.height = videoHeight;
                        videoLayout.setLayoutParams(videoLayoutLayoutParams);
                        scrollWordVideoTo(videoLayoutLayoutParams.height * 4 / 3);
                    }
                } else {
                    adjustScrollLayoutHeights();
                }
            }
        }, 100);
    }

    /**
     * Turns a height into a vertical scroll offset for the word-video scroller; for example, 1044
     * minus 74 dp (222 px at density 3) gives 822, then 822 * 16 / 9 = 1461 and / 7 = 208.
     */
    private void scrollWordVideoTo(int height) {
        height = height - DensityUtil.dip2px(activity, 74);
        height = (height * 16 / 9) / 7;
        wordVideoScroll.scrollTo(0, height);
    }

    /**
     * Restarts whichever video is visible, from a zeroed progress bar.
     */
    private void resetProgressBars() {
        if (wordVideoLayout.getVisibility() == View.VISIBLE) {
            wordVideoProgress.setProgress(0);
            playWordVideo();
        }
        if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
            sentenceVideoProgress.setProgress(0);
            stopSentenceVideo();
        }
    }

    /**
     * A player not in playing state is started again from its URL. Otherwise it is paused if
     * playing and resumed if paused.
     */
    private void toggleWordVideo() {
        if (wordVideo != null) {
            if (!wordVideo.isInPlayingState()) {
                playWordVideo();
            } else {
                wordVideo.toggleStart();
            }
        }
    }

    /**
     * The incoming layout is made visible and opaque at its off-screen start, then both layouts
     * slide over 200 ms: the word video moves on and off to the left, the sentence video to the
     * right. The outgoing one ends as INVISIBLE, not GONE, so the next switch animates too.
     */
    private void animateWordSentenceSwitch(final boolean word) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideAnimator;
        ObjectAnimator showAnimator;
        if (word) {
            wordVideoLayout.setAlpha(1f);
            wordVideoLayout.setTranslationX(-screenWidth);
            wordVideoLayout.setVisibility(View.VISIBLE);
            hideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", -screenWidth, 0f);
            showAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", 0f, screenWidth);
        } else {
            sentenceVideoLayout.setAlpha(1f);
            sentenceVideoLayout.setTranslationX(screenWidth);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            hideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", 0f, -screenWidth);
            showAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", screenWidth, 0f);
        }
        animatorSet.setDuration(200);
        animatorSet.playTogether(hideAnimator, showAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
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
        animatorSet.start();
    }

    /**
     * A 50 ms crossfade. The incoming layout's translation is reset to 0 to undo any earlier
     * slide, and the outgoing one ends INVISIBLE with alpha 0.
     */
    private void fadeVideoSwitch(final boolean word) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideAnimator;
        ObjectAnimator showAnimator;
        if (word) {
            wordVideoLayout.setAlpha(0f);
            wordVideoLayout.setTranslationX(0f);
            wordVideoLayout.setVisibility(View.VISIBLE);
            hideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 0f, 1f);
            showAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 1f, 0f);
        } else {
            sentenceVideoLayout.setAlpha(0f);
            sentenceVideoLayout.setTranslationX(0f);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            hideAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 1f, 0f);
            showAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 0f, 1f);
        }
        animatorSet.setDuration(50);
        animatorSet.playTogether(hideAnimator, showAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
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
        animatorSet.start();
    }

    private void showFeedback(final TextView view, String answer, final boolean correct) {
        // The sound id differs by whether the answer was correct.
        SoundPlayer.getInstance().play(correct ? 174 : 175);
        // Selected and enabled are reset first because a previous feedback may still have them
        // changed.
        view.setSelected(false);
        view.setEnabled(true);
        view.setText(answer);
        view.setVisibility(View.VISIBLE);
        // After 300 ms the state is marked (selected when correct, disabled when wrong) and the
        // text bounces 15 px up and back over 200 ms; at 800 ms it is hidden and both states are
        // reset.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    view.setSelected(true);
                } else {
                    view.setEnabled(false);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -15f, 0f);
                animator.setDuration(200);
                animator.start();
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

    private void explodeWordExplain() {
        ExplosionField explosionField = new ExplosionField(activity);
        explosionField.explode(wordExplainView, null);
    }

    /**
     * Position 0 uses the American phonetic, transcriptions and video. Any other position uses the
     * British phonetic and transcriptions; its full video is used only for position 1 with ad-free
     * membership, and the disc video in every other case.
     */
    private void updateWordPronounce(int position) {
        WordTable currentWord = (WordTable) wordSplitView.getTag();
        if (currentWord == null) {
            return;
        }
        if (position == 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            wordSplitView.setFormationAndPhonetic(currentWord.getFirstTranslationsFormationEn(), " / " + currentWord.phonetic_am + " / ");
            wordSplitView.setTransData(currentWord.am_trans);
            if (wordVideo != null) {
                wordVideo.setUpUrl(currentWord.getAMVideo(), true);
                ImageLoader.loadImageWithCache(activity, currentWord.getAMVideoThumb(), wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            wordSplitView.setFormationAndPhonetic(currentWord.getFirstTranslationsFormationEn(), " / " + currentWord.phonetic_en + " / ");
            wordSplitView.setTransData(currentWord.en_trans);
            if (wordVideo != null) {
                if (position == 1 && MembershipManager.getInstance().isAdFree()) {
                    wordVideo.setUpUrl(currentWord.getENVideo(), true);
                    ImageLoader.loadImageWithCache(activity, currentWord.getENVideoThumb(), wordVideoCover);
                } else {
                    wordVideo.setUpUrl(currentWord.getENDiscVideo(), true);
                    ImageLoader.loadImageWithCache(activity, currentWord.getENDiscThumb(), wordVideoCover);
                }
            }
        }
    }

    /**
     * Styled like the title text with the same color, bold 13 sp, and centered in its parent, so
     * the swap in animateTextChange does not change the look.
     */
    private TextView createFloatingText(String content) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * The new text starts 30 dp below and rises into place while the old text rises 30 dp out,
     * over 200 ms. At the end the old view is removed and learnTypeText points to the new one, so
     * later title updates write to it.
     */
    private void animateTextChange(String content, TextView originalView, boolean allAnswered) {
        if (!resetLearnTypeView(allAnswered)) {
            return;
        }
        final int baseDelta = DensityUtil.dip2px(activity, 30);
        final TextView coverView = createFloatingText(content);
        coverView.setTranslationY(baseDelta);
        ((ViewGroup) originalView.getParent()).addView(coverView);

        final TextView finalOriginalView = originalView;
        ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(coverView, "translationY", baseDelta, 0);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(finalOriginalView, "translationY", 0, -baseDelta);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(coverAnimator, hideAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finalOriginalView.getParent() != null) {
                    ((ViewGroup) finalOriginalView.getParent()).removeView(finalOriginalView);
                }
                learnTypeText = coverView;
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Loads the word already held in the field once the fragment's lazy load runs.
        loadWord(word);
    }
}
