/*
 * Runs one word-learning question: a picture-and-audio card with a multiple-choice answer list,
 * then an answered view with grade translations, etymology and two video panels. The host
 * LearnController calls showWord, and startQuestion binds the word, applies a pronounce type and
 * slides the card in; when that animation ends, input is turned on and the word audio plays.
 * Picking an answer stores its correctness on resultText, the check button grades it, and showing
 * the answer or continuing reports back through the listener. The word video and the sentence
 * video share one slot, and switchVideoPanel leaves one of them visible and plays it. The
 * inputEnabled flag gates every click and gesture; it is cleared on each check click and set again
 * once the result has been shown.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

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
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.PhonicsTips;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Sentence;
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
import com.zaldarel.foreigners.widget.SelectAnswerView;
import com.zaldarel.foreigners.widget.TouchGestureHandler;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * Most view fields are filled by bindAudioViews and bindVideoViews from initView, and nearly every
 * other method dereferences them without null checks, so they must not be called before initView
 * has run.
 */
public class TypeLearnFragment extends BaseTypeFragment {
    /**
     * Grade translation list, filled at most once per word by showGradeInfo and faded out when the
     * question is answered.
     */
    private WordExplainView explainView;

    private LearnEtymaView wordEtyma;
    private WordMoreInfoViewNew moreInfoView;

    /**
     * Percent bars from 0 to 100 for the two video panels. During playback they only rise, and
     * they go back to 0 when their panel is switched to or restored.
     */
    private ProgressBar wordVideoProgress;
    private ProgressBar sentenceVideoProgress;

    /**
     * The word goes into the arguments Bundle under "EXERCISE_WORD_KEY", while the listener is set
     * directly on the new instance.
     */
    public static TypeLearnFragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeLearnFragment fragment = new TypeLearnFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void initEmptyView(View rootView) {
    }

    /**
     * Pauses the word video through showQuestion before opening the pronounce-type screen with the
     * current word under "WORD_KEY". onResume later reapplies a changed pronounce type when this
     * fragment comes back.
     */
    private void openPronounceSettings() {
        showQuestion();
        Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
        intent.putExtra("WORD_KEY", word);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    /**
     * Pauses and keeps the sentence player, while stopSentenceVideo releases it.
     */
    public void pauseSentenceVideo() {
        if (sentenceVideoPlayer != null) {
            sentenceVideoPlayer.pausePlay();
        }
    }

    /**
     * The animate flag is passed on as replaceImmediately: true clears any swap still running and
     * swaps at once, and false skips the call while an earlier swap is still animating.
     */
    @Override
    public void showAnswer(String answerText, boolean animate) {
        swapExplainText(answerText, learnTypeText, animate);
    }

    @Override
    public void showHint(String hint) {
    }

    /**
     * Sets a 180 dp minimum width, cancels any running text swap, and shows the hint followed by a
     * fixed instruction suffix.
     */
    public void showLearnTypeHint(String hint) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        detachTranslatedView(true);
        learnTypeText.setText(hint + " 根据语境，选出正确意思");
        // After 500 ms the minimum width is raised to the width actually laid out, so later swaps
        // to shorter texts do not shrink the container below it.
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    public void playSentenceVideo() {
        if (sentenceVideoPlayer != null) {
            sentenceVideoPlayer.startPlay();
        }
    }

    /**
     * Releases the sentence player, which is more than the pause done by pauseSentenceVideo.
     */
    public void stopSentenceVideo() {
        if (sentenceVideoPlayer != null) {
            sentenceVideoPlayer.releasePlay();
        }
    }

    private void togglePlayback() {
        if (wordVideoPlayer != null) {
            // A player that is not in a playing state is started from the URL, which also counts a
            // play and shows a new tip. Otherwise it is paused or resumed.
            if (!wordVideoPlayer.isInPlayingState()) {
                playWordVideo(true);
            } else {
                wordVideoPlayer.toggleStart();
            }
        }
    }

    /**
     * With focus true this shows the word panel with the slide transition. The resume flag of
     * switchPanels only matters on the sentence branch.
     */
    private void setWordVideoPanel(boolean focus) {
        switchPanels(focus, false);
    }

    /**
     * animate false selects the sliding transition in switchVideoPanel rather than the cross-fade.
     */
    private void switchPanels(boolean focus, boolean resume) {
        switchVideoPanel(focus, resume, false);
    }

    /**
     * Sets the phonetic text, audio source, split-view data and word video for one pronounce type.
     * The audio path stored on audioPlayButton's tag is what toggleAudioPlayback plays later.
     */
    private void applyPronounceType(int pronounceType) {
        // The word comes from the split view's tag, which bindSentenceVideo sets just before it
        // calls this method; before any word is bound the method does nothing.
        WordTable tag = (WordTable) wordSplitView.getTag();
        if(tag == null) {
            return;
        }

        // Reset tag
        wordVideoPlayer.setTag(null);
        // Type 0 uses the am fields. Every other value uses the en phonetic, audio and
        // transcription.
        if (pronounceType == 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
            audioDesc.setText(" / " + tag.phonetic_am + " / ");
            audioPlayButton.setTag(tag.getAMAudio());
            wordSplitView.setFormationAndPhonetic(tag.getFirstTranslationsFormationEn(),
                    " / " + tag.phonetic_am + " / ");
            wordSplitView.setTransData(tag.am_trans);
            if(wordVideoPlayer != null) {
                // setUpUrl only prepares the URL. Playback starts later in playWordVideo through
                // startPlayFromUrl.
                wordVideoPlayer.setUpUrl(tag.getAMVideo(), true);
                ImageLoader.loadImageWithCache(activity, tag.getAMVideoThumb(), wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            audioDesc.setText(" / " + tag.phonetic_en + " / ");
            audioPlayButton.setTag(tag.getENAudio());
            wordSplitView.setFormationAndPhonetic(tag.getFirstTranslationsFormationEn(),
                    " / " + tag.phonetic_en + " / ");
            wordSplitView.setTransData(tag.en_trans);
            if(wordVideoPlayer != null) {
                // Only type 1 with an ad-free membership gets the en video and thumbnail. Every
                // other non-zero type, or type 1 without that membership, gets the disc video. For
                // example, type 2 shows en phonetics with the disc video.
                if (pronounceType == 1 && MembershipManager.getInstance().isAdFree()) {
                    wordVideoPlayer.setUpUrl(tag.getENVideo(), true);
                    ImageLoader.loadImageWithCache(activity, tag.getENVideoThumb(), wordVideoCover);
                } else {
                    wordVideoPlayer.setUpUrl(tag.getENDiscVideo(), true);
                    ImageLoader.loadImageWithCache(activity, tag.getENDiscThumb(), wordVideoCover);
                }
            }
        }
    }

    /**
     * Resumes the word player where it was paused, unlike playWordVideo, which restarts from the
     * URL.
     */
    public void resumeWordVideo() {
        if (wordVideoPlayer != null) {
            wordVideoPlayer.resumePlay();
        }
    }

    /**
     * Slides a new text view in from 30 dp below while the old one slides 30 dp up over 200 ms,
     * then removes the old one. The incoming view is added to the same parent as oldView, so both
     * are children for the duration of the animation.
     */
    private void swapExplainText(final String text, final TextView oldView, final boolean replaceImmediately) {
        // A second child in the parent means a swap is still running; detachTranslatedView either
        // clears it or makes this call give up.
        if(!detachTranslatedView(replaceImmediately)) {
            return;
        }

        // At a density of 3 this is 90 px: the new view runs from translationY 90 to 0 and the old
        // one from 0 to -90.
        int deltaHeight = DensityUtil.dp2px(activity, 30);
        // swap animation
        // new View add to layout
        final TextView newView = createExplainTextView(text);
        newView.setTranslationY(deltaHeight);
        ((ViewGroup)oldView.getParent()).addView(newView);

        ObjectAnimator s1 = ObjectAnimator.ofFloat(newView, "translationY", deltaHeight, 0);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(oldView, "translationY", 0, -deltaHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(s1, s2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The old view may already have been removed by detachTranslatedView's
                // removeAllViews during the 200 ms, so removal is guarded.
                if(oldView.getParent() != null) {
                    ((ViewGroup)oldView.getParent()).removeView(oldView);
                }
                // learnTypeText is moved to the new view so the next swap, hint or detach works on
                // the text that is on screen.
                learnTypeText = newView;
            }
        });
        animatorSet.start();
    }

    /**
     * Releasing the player means the next playWordVideo starts again from the URL.
     */
    public void stopWordVideo() {
        if(wordVideoPlayer != null) {
            wordVideoPlayer.releasePlayer();
        }
    }

    /**
     * Plays or resumes the audio stored on audioPlayButton's tag. Nothing happens if
     * applyPronounceType has not put a path there yet.
     */
    private void toggleAudioPlayback() {
        // Check state
        String localAudio = AudioPlayer.obtain(audioListener).getPath();
        String targetAudio = (String)audioPlayButton.getTag();
        if(targetAudio == null) {
            return;
        }
        // If the shared player already holds this path, resume is tried, and its boolean result
        // picks whether the trumpet animation runs or stops.
        if (targetAudio.equals(localAudio)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            // A different path is loaded as a new source. The trumpet animation starts later from
            // audioListener.onDuration.
            AudioPlayer.obtain(audioListener).prepareSource(targetAudio, 1);
        }
    }

    /**
     * Loads the word's getZhTrans value as an audio source with a null callback, so the trumpet
     * icon is not animated for it.
     */
    private void speakChineseTranslation(WordTable word) {
        AudioPlayer.obtain(null).prepareSource(word.getZhTrans(),
                1);
    }


    /**
     * Resets the fragment to the unanswered state for the given word and plays the card's
     * entrance. The entrance animation is what re-enables input.
     */
    private void startQuestion(final WordTable word) {
        // Returns before touching any view or the listener once the host activity is gone.
        if (isActivityGone()) {
            return;
        }
        if (listener != null) {
            listener.setCurrentIndex(1);
            showLearnTypeHint(listener.getProgress());
        }
        resetCheckResult();
        // A null word is acceptable here because the unanswered branch of setQuestionState never
        // reads it.
        setQuestionState(null, false);
        if (word != null) {
            gradeShown = false;
            bindWordData(word);
            bindSentenceVideo(word);
            // The check button starts disabled until an answer is picked. Its tag true means no
            // wrong check has been made yet for this word.
            checkButton.setText("检查");
            checkButton.setEnabled(false);
            checkButton.setTag(true);

            // Play animation
            audioView.setTranslationX(screenWidth);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
                    ObjectAnimator s1 = ObjectAnimator.ofFloat(audioView, "translationX", screenWidth, 0);
                    s1.setInterpolator(new OvershootInterpolator(0.6f));
                    s1.setDuration(250);
                    // videoAnimEndListener then enables input and the answer list and starts the
                    // word audio.
                    s1.addListener(videoAnimEndListener);
                    s1.start();
                }
            }, 150);
        }
    }

    /**
     * Grades the picked answer. The listener is stopped and the audio silenced first, and the
     * answer list is locked while the result animates.
     */
    private void handleCheckResult(boolean result) {
        if (listener != null) {
            listener.stop();
        }
        stopAudio();

        selectAnswerView.setDisable(true);
        // One sound id is played for a correct answer and the other for a wrong one.
        SoundPlayer.getInstance().play(result ? 174 : 175);
        animateResultView(resultText, result);

        if (result) {
            // A correct answer turns the check button into the next-question button and slides the
            // result panel up. That slide re-enables input when it ends.
            checkButton.setText("下一题");
            slideInView(checkResultView);
        } else {
            // The tip is skipped both when yjhfk is empty and when it holds the literal text
            // "null".
            if ((!"null".equals(word.yjhfk)) && (!TextUtils.isEmpty(word.yjhfk))) {
                TransitionManager.beginDelayedTransition(audioView, new AutoTransition());
                audioDesc.setText("Tips:" + word.yjhfk);
            }

            // The tag stays false for the rest of this word, so a later correct check still makes
            // reportAnswer report false.
            checkButton.setTag(false);
            checkButton.setEnabled(false);
            // Input is enabled again at once so another answer can be picked after the 600 ms
            // reset in animateResultView.
            inputEnabled = true;
            if(listener != null) {
                listener.showResult();
            }
        }
    }

    /**
     * A correct result marks the view selected and bounces it 15 px up; a wrong one disables it
     * and shakes it.
     */
    private void animateResultView(TextView view, boolean result) {
        if (result) {
            view.setSelected(true);
            AnimUtils.bounceY(view, -15.0f).start();
        } else {
            view.setEnabled(false);
            AnimUtils.shake(view).start();
        }
        // After a wrong answer the list is unlocked and the result text cleared 600 ms later, once
        // the shake has had time to play.
        if (!result) {
            // Let the user pick again after the wrong answer animation
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectAnswerView.setDisable(false);
                    clearResultView();
                }
            }, 600);
        }
    }

    /**
     * Places the view 154 dp below its resting spot (462 px at density 3), shows it, and slides it
     * up over 200 ms. Input is enabled only when the slide ends.
     */
    private void slideInView(View view) {
        float offset = DensityUtil.dp2px(activity, 154);
        view.setTranslationY(offset);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", offset, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                inputEnabled = true;
            }
        });
        animator.start();
    }

    /**
     * Stops the trumpet animation as well as the shared audio player.
     */
    private void stopAudio() {
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    private void explodeWord() {
        ExplosionField explosionField = new ExplosionField(activity);
        explosionField.explode(wordSplitView, null);
    }

    /**
     * Passes the check button's tag to the listener. It is true only if no wrong check happened
     * since startQuestion. For example, wrong check, then right check, then next question reports
     * false.
     */
    public void reportAnswer() {
        boolean result = (boolean) checkButton.getTag();
        if(listener != null) {
            listener.setAnswerVisible(result);
        }
    }

    /**
     * Shows the picked answer's text in a neutral state and stores its correctness as a Boolean
     * tag, which the check click reads.
     */
    private void showResultText(String text, boolean result) {
        resultText.setSelected(false);
        resultText.setEnabled(true);
        resultText.setText(text);
        resultText.setTag(Boolean.valueOf(result));
        resultText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and empties the result text but leaves its tag unchanged.
     */
    private void clearResultView() {
        resultText.setVisibility(View.GONE);
        resultText.setSelected(false);
        resultText.setEnabled(true);
        resultText.setText("");
    }

    /**
     * Runs only when etymology data was set. The split view collapses first, and after 250 ms the
     * name row is swapped for the etymology row and its parts are revealed.
     */
    private void showEtymaPanel() {
        if(wordEtyma.isDataSet()) {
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

    /**
     * Reverses showEtymaPanel: connections are hidden first, and after 300 ms the rows are swapped
     * back and the split view expands.
     */
    private void toggleEtyma() {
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

    /**
     * Shows the answered layout for the current word and switches to the sentence video with the
     * cross-fade.
     */
    public void resetQuestion() {
        setQuestionState(word, true);
        // Reset to sentence video
        switchVideoPanel(false, false, true);
    }

    /**
     * Shows one video panel and plays it, switching with a slide or, when animate is true, a 50 ms
     * cross-fade.
     */
    private void switchVideoPanel(boolean word, boolean resume, boolean animate) {
        boolean wordVideo = word;
        // With no sentence video URL, a request for the sentence panel turns into a request for
        // the word panel, unless the word panel is already showing, in which case nothing changes.
        if (TextUtils.isEmpty(sentenceVideoPlayer.getUrl()) && !wordVideo) {
            if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                // Avoid show failed sentence video panel
                return;
            }
            wordVideo = true;
        }
        if (wordVideo) {
            sentenceVideoProgress.setProgress(0);
            // Only INVISIBLE panels are animated. A GONE panel, as both are after bindVideoViews,
            // is switched by plain visibility, so the very first showing is instant.
            if (wordVideoLayout.getVisibility() == View.INVISIBLE) {
                if (animate) {
                    fadeVideoSwitch(true);
                } else {
                    animateWordVideoSwitch(true);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.INVISIBLE);
                wordVideoLayout.setVisibility(View.VISIBLE);
            }
            // The sentence video is paused rather than released, so it can resume later. The word
            // video then restarts from its URL and counts a play.
            pauseSentenceVideo();
            playWordVideo(true);
        } else {
            wordVideoProgress.setProgress(0);
            if (sentenceVideoLayout.getVisibility() == View.INVISIBLE) {
                if (animate) {
                    fadeVideoSwitch(false);
                } else {
                    animateWordVideoSwitch(false);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.VISIBLE);
                wordVideoLayout.setVisibility(View.INVISIBLE);
            }
            // resume true keeps the word player instead of releasing it; swiping left uses this.
            if(!resume) {
                stopWordVideo();
            }
            playSentenceVideo();
        }
    }

    // Slide word video in from the left and sentence video out to the right, or back
    private void animateWordVideoSwitch(final boolean showWordVideo) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator wordAnimator;
        ObjectAnimator sentenceAnimator;
        if (showWordVideo) {
            // Alpha is reset to 1 because a cross-fade may have left this panel at 0.
            wordVideoLayout.setAlpha(1.0f);
            wordVideoLayout.setTranslationX(-screenWidth);
            wordVideoLayout.setVisibility(View.VISIBLE);
            wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", -screenWidth, 0f);
            sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", 0f, screenWidth);
        } else {
            sentenceVideoLayout.setAlpha(1.0f);
            sentenceVideoLayout.setTranslationX(screenWidth);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", 0f, -screenWidth);
            sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", screenWidth, 0f);
        }
        animatorSet.setDuration(200);
        animatorSet.playTogether(wordAnimator, sentenceAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The hidden panel becomes INVISIBLE rather than GONE, so the next switch back
                // takes the animated path in switchVideoPanel.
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

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animatorSet.start();
    }

    // Cross-fade between word video and sentence video
    private void fadeVideoSwitch(final boolean showWordVideo) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator wordAnimator;
        ObjectAnimator sentenceAnimator;
        if (showWordVideo) {
            // translationX is reset to 0 because a slide may have left this panel one screen width
            // away.
            wordVideoLayout.setAlpha(0.0f);
            wordVideoLayout.setTranslationX(0.0f);
            wordVideoLayout.setVisibility(View.VISIBLE);
            wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 0.0f, 1.0f);
            sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 1.0f, 0.0f);
        } else {
            sentenceVideoLayout.setAlpha(0.0f);
            sentenceVideoLayout.setTranslationX(0.0f);
            sentenceVideoLayout.setVisibility(View.VISIBLE);
            wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 1.0f, 0.0f);
            sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 0.0f, 1.0f);
        }
        // At 50 ms the cross-fade is much shorter than the 200 ms slide.
        animatorSet.setDuration(50);
        animatorSet.playTogether(wordAnimator, sentenceAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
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

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Builds a bold, centered 13 sp label in the same color bindWordData gives the word, laid out
     * with RelativeLayout parameters centered in the parent.
     */
    private TextView createExplainTextView(String text) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(lp1);
        return textView;
    }

    /**
     * Sizes the top spacer and the video area from the screen height minus the status bar, 40 dp,
     * and a fixed block. At 2340 px, an 80 px status bar and density 3: top = 2340 - 80 - 120 -
     * 1407 = 733 px, video = 2340 - 80 - 120 - 1425 = 715 px.
     */
    private void adjustLayoutHeights() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topPlaceView.getLayoutParams();
        lp.height = ScreenUtil.getScreenHeight(activity)- ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 469);
        topPlaceView.setLayoutParams(lp);

        lp = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        lp.height = ScreenUtil.getScreenHeight(activity)- ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 475);
        videoLayout.setLayoutParams(lp);

        // The scroll offset depends on the new video height, so it is applied 100 ms later, after
        // the layout pass.
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustScrollPosition();
            }
        }, 100);

        if(DeviceUtil.isTablet()) {
            adjustVideoHeights();
        }
    }

    /**
     * On tablets, caps both heights to fit above the answer list. It re-posts itself every 100 ms
     * until the list has been laid out with a top above 0.
     */
    private void adjustVideoHeights() {
        // Compute the max height of layout params
        topPlaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(selectAnswerView.getTop() > 0) {
                    // Limit container size
                    int containerHeight = selectAnswerView.getTop()
                            - DensityUtil.dp2px(activity, 220);

                    if(topPlaceView.getBottom() > containerHeight) {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topPlaceView.getLayoutParams();
                        lp.height = containerHeight;
                        topPlaceView.setLayoutParams(lp);
                    }

                    int videoHeight = selectAnswerView.getTop()
                            - DensityUtil.dp2px(activity, 226);

                    if(videoLayout.getBottom() > videoHeight) {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                        lp.height = videoHeight;
                        videoLayout.setLayoutParams(lp);
                        // Setting layout again
                        adjustScrollPosition();
                    }
                } else {
                    adjustVideoHeights();
                }
            }
        }, 100);
    }

    /**
     * Word information section of the answered state. Name and etymology rows take turns inside
     * it.
     */
    private View wordInfoBackground;
    private LinearLayout wordInfoLayout;
    private LinearLayout wordNameLayout;
    private LinearLayout wordEtymaLayout;
    private WordSplitView wordSplitView;
    private LinearLayout wordDetailLayout;

    /**
     * Overlay holding the continue button. It consumes every touch so views beneath it get none.
     */
    private RelativeLayout learnContinueLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_learn;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
    }

    /**
     * Every registered click lands here, and all of them are ignored while inputEnabled is false.
     */
    @Override
    protected void widgetClick(View v) {
        if(!inputEnabled) {
            return;
        }
        switch (v.getId()) {
            case R.id.word_etyma_layout:
                toggleEtyma();
                break;

            case R.id.show_answer:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Showing the answer releases the word video and hides the result panel.
                stopWordVideo();
                checkResultView.setVisibility(View.GONE);
                // Refresh word split view
                wordSplitView.setShowSplits(false);
                wordSplitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordSplitView.setShowSplits(true);
                        wordSplitView.resetSplits();
                    }
                }, 300);

                if(listener != null) {
                    listener.playAudio("d");
                    // If the listener reports the question as submitted, the answered layout is
                    // shown with the sentence video.
                    if(listener.isSubmitted()) {
                        resetQuestion();
                    }
                }
                break;

            case R.id.learn_continue:
                if(listener != null) {
                    // Continuing sets index 4 on the listener, plays its "n" audio, and reports
                    // the answer.
                    listener.setCurrentIndex(4);
                    listener.playAudio("n");
                }
                reportAnswer();
                break;

            case R.id.check:
                // The label text tells the two phases apart: the next-question label (set in
                // handleCheckResult) reports the answer, and anything else grades the picked one.
                if("下一题".equals(checkButton.getText().toString())) {
                    inputEnabled = false;
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    reportAnswer();
                } else {
                    inputEnabled = false;
                    // The check button is enabled only by onAnswerSelected, after showResultText
                    // has stored a Boolean tag, so the cast has a value to read.
                    handleCheckResult((Boolean) resultText.getTag());
                }
                break;

            case R.id.audio_content:
            case R.id.audio_play:
                toggleAudioPlayback();
                break;

            default:
                break;
        }
    }

    /**
     * screenWidth is read before any view is bound because startQuestion and the slide transitions
     * use it as their travel distance.
     */
    @Override
    protected void initView(View rootView) {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        bindAudioViews(rootView);
        initEmptyView(rootView);
        bindVideoViews(rootView);
    }


    /**
     * Finds both video panels, wires progress and playback callbacks and the gesture overlay, and
     * hides both panels until switchVideoPanel shows one.
     */
    private void bindVideoViews(View rootView) {
        wordVideoProgress = (ProgressBar)rootView.findViewById(R.id.word_video_progress);
        sentenceVideoProgress = (ProgressBar)rootView.findViewById(R.id.sentence_video_progress);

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
        wordVideoPlayer.setVideoAllCallBack(new NoOpLogger() {

            @Override
            public void I(String url, Object... objects) {
                wordSplitView.resetSplits();
            }

            @Override
            public void Z(String url, Object... objects) {
                super.Z(url, objects);
                if (listener != null) {
                    listener.setCurrentIndex(3);
                }
            }
        });
        // Sends the playback position to the split view and raises the bar. For example, 4500 of
        // 12000 gives 4500 * 100 / 12000 = 37, which is set only if it exceeds the bar's current
        // value.
        wordVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // A zero duration would divide by zero below, so such updates are dropped,
                // including the split-view update.
                if (duration == 0) {
                    return;
                }
                wordSplitView.updateProgress(currentPosition);
                if(wordVideoLayout.getVisibility() == View.VISIBLE) {
                    int percent = currentPosition * 100 / duration;
                    if (percent > wordVideoProgress.getProgress()) {
                        wordVideoProgress.setProgress(percent);
                    }
                }
            }
        });
        sentenceVideoLayout = (ConstraintLayout) rootView.findViewById(R.id.sentence_video_layout);
        sentenceVideoRound = (RoundRectLayout) rootView.findViewById(R.id.sentence_video_round);
        sentenceVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9));
        sentenceVideoContainer = (RelativeLayout) rootView.findViewById(R.id.sentence_video_container);
        sentenceVideoPlayer = (MultiSampleVideo) rootView.findViewById(R.id.sentence_image);
        // Same rising-only percent rule as the word video, without a split-view update.
        sentenceVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int
                    currentPosition, int duration) {
                if (duration == 0) {
                    return;
                }
                if(sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    int percent = currentPosition * 100 / duration;
                    if (percent > sentenceVideoProgress.getProgress()) {
                        sentenceVideoProgress.setProgress(percent);
                    }
                }
            }
        });

        videoPlayView = rootView.findViewById(R.id.video_play_view);
        // Taps and swipes on the overlay work only while input is enabled and the video area is
        // visible, which happens in the answered state.
        new TouchGestureHandler(activity, videoPlayView) {
            @Override
            public void onSingleTap() {
                if(!inputEnabled) {
                    return;
                }
                if(videoLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Toggle the word video, or bring it to front
                if(wordVideoLayout.getVisibility() == View.VISIBLE) {
                    // A tap on the visible word video plays or pauses it; a tap on the sentence
                    // panel brings the word video in.
                    togglePlayback();
                } else {
                    setWordVideoPanel(true);
                }
            }

            @Override
            public void onSwipeLeft() {
                if(!inputEnabled) {
                    return;
                }
                if(videoLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Switch from word video to sentence video
                if(wordVideoLayout.getVisibility() == View.VISIBLE) {
                    switchPanels(false, true);
                }
            }

            @Override
            public void onSwipeRight() {
                if(!inputEnabled) {
                    return;
                }
                if(videoLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Switch from sentence video to word video
                if(sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    setWordVideoPanel(true);
                }
            }
        };

        // Both panels start GONE, and setQuestionState keeps the whole video area INVISIBLE until
        // the question is answered.
        wordVideoLayout.setVisibility(View.GONE);
        sentenceVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the question card, the scroll view, the word information section, the answer list and
     * the buttons, and puts them in their initial states.
     */
    private void bindAudioViews(View rootView) {
        audioImage = (ImageView) rootView.findViewById(R.id.image);
        audioWordView = (RelativeLayout) rootView.findViewById(R.id.audio_word_view);
        audioView = (ConstraintLayout) rootView.findViewById(R.id.audio_view);
        audioContent = (TextView) rootView.findViewById(R.id.audio_content);
        audioDesc = (TextView) rootView.findViewById(R.id.audio_desc);
        audioPlayButton = (TrumpetImageView) rootView.findViewById(R.id.audio_play);

        // Clicks on these views go to this fragment's listener, which forwards them to
        // widgetClick.
        audioContent.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);

        topPlaceView = rootView.findViewById(R.id.top_place);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollTop() {
            }

            @Override
            public void onScrollBottom() {
            }

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Every scroll change asks the more-info view to pause any of its videos that have
                // scrolled out of sight.
                moreInfoView.pauseOffscreenVideos();
            }
        });

        wordInfoBackground = rootView.findViewById(R.id.word_info_bg);
        wordInfoLayout = (LinearLayout) rootView.findViewById(R.id.word_info_layout);

        wordEtymaLayout = (LinearLayout) rootView.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);
        wordEtyma = (LearnEtymaView) rootView.findViewById(R.id.word_etyma);

        wordNameLayout = (LinearLayout) rootView.findViewById(R.id.word_name_layout);
        wordSplitView = (WordSplitView) rootView.findViewById(R.id.word_split_view);
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
                // Tapping the word opens etymology; tapping the phonetic brings the word video in.
                showEtymaPanel();
            }

            @Override
            public void onPhoneticClick() {
                setWordVideoPanel(true);
            }
        });

        wordDetailLayout = (LinearLayout) rootView.findViewById(R.id.word_detail_layout);
        explainView = (WordExplainView) rootView.findViewById(R.id.explain_view);
        moreInfoView = (WordMoreInfoViewNew) rootView.findViewById(R.id.more_info_layout);
        moreInfoView.setPlayAssistInterface(new com.zaldarel.foreigners.widget.WordMoreInfoViewNew
                .PlayAssistInterface() {
            @Override
            public void onAssistPlayed() {
                // When an assist clip has been played in the more-info view, the listener is
                // restarted.
                if(listener != null) {
                    listener.restart();
                }
            }
        });

        learnContinueLayout = (RelativeLayout) rootView.findViewById(R.id.learn_continue_layout);
        learnContinueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        learnContinueButton = (RelativeLayout) rootView.findViewById(R.id.learn_continue);
        learnContinueButton.setOnClickListener(this);
        learnContinueButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press animations run on down and up, and returning false leaves the event
                // unconsumed so the click still reaches widgetClick.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });

        learnTypeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        learnTypeText = (TextView) rootView.findViewById(R.id.learn_type);
        resultText = (TextView) rootView.findViewById(R.id.result_view);
        resultText.setVisibility(View.GONE);
        selectAnswerView = (SelectAnswerView) rootView.findViewById(R.id.select_answer_view);
        selectAnswerView.setSelectAnswerListener(new SelectAnswerView.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean result, String resultText) {

                // Stop answer audio
                stopAudio();
                // Play select sound
                if(listener != null) {
                    listener.playAudio("i");
                }
                // Show selected answer and enable check button
                showResultText(resultText, result);
                checkButton.setEnabled(true);
            }
        });

        checkButton = (TextView) rootView.findViewById(R.id.check);
        checkButton.setOnClickListener(this);
        checkButton.setEnabled(false);

        checkResultView = (RelativeLayout) rootView.findViewById(R.id.check_result_view);
        checkResultView.setVisibility(View.GONE);
        showAnswerButton = (TextView) rootView.findViewById(R.id.show_answer);
        showAnswerButton.setOnClickListener(this);

        View underline = rootView.findViewById(R.id.show_answer_underline);
        // The underline view is drawn with a software layer instead of hardware rendering.
        underline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // Update view state
        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        learnContinueLayout.setVisibility(View.GONE);

        selectAnswerView.setVisibility(View.GONE);
    }

    /**
     * gradeShown makes this run once per word; startQuestion clears it for each new word.
     */
    private void showGradeInfo(WordTable word) {
        if(gradeShown) {
            return;
        }
        gradeShown = true;
        explainView.renderItems(false,
                word.getGradeTranslation(),
                word.getGradeTranslationStrLength());
        // Passes a fixed source label and the word to the more-info view.
        moreInfoView.setmSource("新学");
        moreInfoView.setWordData(word);
    }

    /**
     * Hides the result panel and clears the result text before a new question.
     */
    private void resetCheckResult() {
        checkResultView.setVisibility(View.GONE);
        clearResultView();
    }

    /**
     * Returns true when it is fine to start a swap. If a swap is already running (two children),
     * replaceImmediately true strips the parent down to learnTypeText and returns true, and false
     * returns false and leaves it alone.
     */
    private boolean detachTranslatedView(boolean replaceImmediately) {
        if(learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnTypeText.getParent();
            if(parent.getChildCount() > 1) {
                if(replaceImmediately) {
                    parent.removeAllViews();
                    parent.addView(learnTypeText);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds picture, name, split view, etymology and answer options. The answer lists are built
     * through the repository when the word has none yet.
     */
    private void bindWordData(WordTable word) {

        ImageLoader.loadImageWithPlaceholderCached(activity, word.getAIImage(),
                audioImage, R.mipmap.practice_default_bg);
        audioContent.setText(word.name);
        int wordColor = Color.parseColor("#360354");
        wordSplitView.setWordColor(wordColor);
        wordSplitView.setShowSplits(true);
        // The split count is the larger of the two transcription list sizes, with null counted as
        // 0. For example, 3 en and 5 am entries give 5.
        wordSplitView.setWord(word.name, Math.max(word.en_trans == null ? 0 : word.en_trans.size(),
                word.am_trans == null ? 0 : word.am_trans.size()));

        wordEtyma.setEtymaData(word.etyma);
        wordEtyma.setEnglishColor(wordColor);
        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);

        if(word.reviewInfo == null || word.reviewInfo.mEnglishAnswers == null ||
                word.reviewInfo.mEnglishAnswers.size() <= 0) {
            WordRepository.getInstance().buildReviewInfo(word);
        }

        // If no English answers exist even after building, setAnswers is not called for this word.
        if(word.reviewInfo != null && word.reviewInfo.mEnglishAnswers != null &&
                word.reviewInfo.mEnglishAnswers.size() > 0) {
            selectAnswerView.setAnswers(word.reviewInfo.mEnglishAnswers, word.reviewInfo.mChineseAnswers);
        }
    }

    /**
     * Applies the pronounce type and sets up the first sentence's video. With no sentences, or
     * none marked as having video, the sentence URL stays empty and both progress bars are hidden.
     */
    private void bindSentenceVideo(WordTable word) {
        // The tag must be set before applyPronounceType, which reads the word from it.
        wordSplitView.setTag(word);
        if (listener != null) {
            // The listener's current index is used as the pronounce type here.
            applyPronounceType(listener.getCurrentIndex());
        }
        ArrayList<Sentence> sentences = word.sentences;
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = word.sentences.get(0);
            if (!sentence.had_video) {
                sentenceVideoPlayer.setUpVideo("", "");
                wordVideoProgress.setVisibility(View.GONE);
                sentenceVideoProgress.setVisibility(View.GONE);
            } else {
                // The video starts at position 40 and loops; the bars are shown only when a
                // sentence video exists.
                sentenceVideoPlayer.setPlayPosition(40);
                sentenceVideoPlayer.setLooping(true);
                sentenceVideoPlayer.setUpVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
                wordVideoProgress.setVisibility(View.VISIBLE);
                sentenceVideoProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sentenceVideoPlayer.setUpVideo("", "");
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the word video only if it is playing; onPause and openPronounceSettings both go
     * through here.
     */
    @Override
    public void showQuestion() {
        if(wordVideoPlayer != null) {
            wordVideoPlayer.pauseIfPlaying();
        }
    }

    /**
     * true shows the answered layout for the word: grade info, video area, word details and
     * continue button, with the question card, answer list and check button hidden and sound
     * effects off. false does the reverse.
     */
    public void setQuestionState(WordTable word, boolean answered) {
        if (answered) {
            // Show grade info
            showGradeInfo(word);

            videoLayout.setVisibility(View.VISIBLE);
            // The scroll offset is applied 100 ms later so the video area has been laid out.
            videoLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustScrollPosition();
                }
            }, 100);
            wordInfoBackground.setVisibility(View.VISIBLE);
            wordInfoLayout.setVisibility(View.VISIBLE);
            wordDetailLayout.setVisibility(View.VISIBLE);
            learnContinueLayout.setVisibility(View.VISIBLE);
            audioWordView.setVisibility(View.GONE);
            learnTypeView.setVisibility(View.GONE);
            selectAnswerView.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);

            // Mute all sound effect
            if(listener != null) {
                listener.setSoundEnabled(false);
            }

            // Fade out explain text
            explainView.fadeOutAfterDelay();
            wordSplitView.setFormationVisible(false);
            // Hearing the Chinese translation is part of moving to the answered state.
            speakChineseTranslation(word);

        } else {
            videoLayout.setVisibility(View.INVISIBLE);
            wordInfoBackground.setVisibility(View.GONE);
            wordInfoLayout.setVisibility(View.GONE);
            wordDetailLayout.setVisibility(View.GONE);
            learnContinueLayout.setVisibility(View.GONE);
            audioWordView.setVisibility(View.VISIBLE);
            learnTypeView.setVisibility(View.VISIBLE);
            selectAnswerView.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.VISIBLE);
            if(listener != null) {
                listener.setSoundEnabled(true);
            }
            wordSplitView.setFormationVisible(true);
        }
    }

    // Limit view scrollY
    private void adjustScrollPosition() {
        if(wordVideoScroll.getScrollY() == 0) {
            ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
            int displayHeight = lp1.height * 4 / 3;
            int endYPadding = DensityUtil.dp2px(activity, 74);
            int finalHeight = (displayHeight - endYPadding);
            int delta = (finalHeight * 16 /9) / 7;
            wordVideoScroll.scrollTo(0, delta);
        }
    }

    /**
     * Width used as the off-screen distance for the card entrance and the panel slides; set in
     * initView.
     */
    private int screenWidth;
    private ConstraintLayout videoLayout;
    private RelativeLayout wordVideoLayout;
    private RoundRectLayout wordVideoRound;
    private DisabledScrollView wordVideoScroll;
    private ConstraintLayout wordVideoContainer;
    private MyJZVideoPlayer wordVideoPlayer;
    private ImageView wordVideoCover;
    private TextView wordVideoDesc;
    /**
     * Number of counted word video plays for the current word. showWord sets it back to 0, and
     * each counted play picks a new tip from it.
     */
    private int videoPlayCount;

    private ConstraintLayout sentenceVideoLayout;
    private RoundRectLayout sentenceVideoRound;
    private RelativeLayout sentenceVideoContainer;
    private MultiSampleVideo sentenceVideoPlayer;

    private View videoPlayView;

    private ImageView audioImage;

    private RelativeLayout audioWordView;
    private ConstraintLayout audioView;
    private TextView audioContent;
    private TextView audioDesc;

    private TrumpetImageView audioPlayButton;
    private View topPlaceView;

    private ObservableScrollView scrollView;

    private RelativeLayout learnContinueButton;

    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeText;
    private TextView resultText;

    private SelectAnswerView selectAnswerView;

    private TextView checkButton;
    private RelativeLayout checkResultView;
    private TextView showAnswerButton;

    /**
     * Starts false, so nothing reacts to input until the first entrance animation ends.
     */
    private boolean inputEnabled;
    private boolean gradeShown;

    /**
     * Shared by the word audio calls in toggleAudioPlayback. The trumpet animates from the moment
     * a duration is known until playback completes or stops.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int playedTimes) {

        }

        @Override
        public void onProgress(long progress) {

        }

        @Override
        public void onDuration(long duration) {
            audioPlayButton.startAnimation();
        }

        @Override
        public void onComplete() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Ends the card entrance: input and the answer list are enabled, then the word audio is
     * started or resumed.
     */
    private Animator.AnimatorListener videoAnimEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            inputEnabled = true;
            selectAnswerView.setDisable(false);

            toggleAudioPlayback();
        }
    };

    /**
     * Does nothing unless the fragment is visible and loaded. It always restarts the word video
     * from its URL without looping; sendCount also counts the play and shows a tip for the new
     * count.
     */
    public void playWordVideo(boolean sendCount) {
        if(!isVisibleLoaded()) {
            return;
        }
        if(wordVideoPlayer != null) {
            wordVideoPlayer.setLooping(false);
            wordVideoPlayer.startPlayFromUrl();
            if(sendCount) {
                videoPlayCount++;
                wordVideoDesc.setText(PhonicsTips.randomTip(videoPlayCount));
                wordVideoDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * videoPlayCount must be reset before startQuestion so this word's tips start from the first
     * count.
     */
    @Override
    public void showWord(WordTable word) {
        // Reset count
        videoPlayCount = 0;
        this.word = word;
        startQuestion(word);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        // Emits a single frame and then completes. The visible word video is captured as is, while
        // the sentence video is paused first, and with neither visible a 1x1 bitmap keeps the
        // stream from ending empty. Subscription runs on the main thread because it reads views
        // and players.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) {
                if(wordVideoLayout.getVisibility() == View.VISIBLE) {
                    wordVideoPlayer.taskShotPic(new GSYVideoShotListener() {
                        @Override
                        public void onShot(Bitmap bitmap) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    });
                } else if(sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    sentenceVideoPlayer.pausePlay();
                    sentenceVideoPlayer.taskShotPic(new GSYVideoShotListener() {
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

    @Override
    protected void onLazyLoad() {
        // Starts the question for the current word field once the fragment has been loaded.
        super.onLazyLoad();
        startQuestion(word);
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses the word video if it is playing.
        super.onPause();
        showQuestion();
    }

    @Override
    public void onResume() {
        // Each resume while visible resizes the layout and refreshes the more-info view. When the
        // listener has no next step pending, it also reapplies a changed pronounce type and
        // restarts the visible video.
        super.onResume();
        if(!isVisibleLoaded()) {
            return;
        }
        adjustLayoutHeights();
        moreInfoView.refreshFreeStates();

        if(listener != null) {
            if(listener.hasNext()) {
                return;
            }
            // Recover pronounce type after changed
            int pronounce = (int)PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
            if(listener.getCurrentIndex() != pronounce) {
                listener.setCount(pronounce);
                applyPronounceType(pronounce);
            }
            if(listener.isFinished()) {
                return;
            }
        }

        restoreVideoState();
    }

    /**
     * Does nothing while the video area is hidden; otherwise it restarts whichever panel is
     * visible from a zero progress bar, and the word video counts a play.
     */
    private void restoreVideoState() {
        if(videoLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (wordVideoLayout.getVisibility() == View.VISIBLE) {
            wordVideoProgress.setProgress(0);
            playWordVideo(true);
        }

        if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
            sentenceVideoProgress.setProgress(0);
            playSentenceVideo();
        }
    }

    /**
     * Only tablets react: heights are recomputed for the new orientation and, under the same
     * listener checks as onResume, the visible video is restarted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(!isVisibleLoaded()) {
            return;
        }

        if(DeviceUtil.isTablet()) {
            adjustLayoutHeights();
            if(listener != null) {
                if(listener.hasNext()) {
                    return;
                }
                if(listener.isFinished()) {
                    return;
                }
            }
            //Handle landscape or portrait
            restoreVideoState();
        }
    }
}
