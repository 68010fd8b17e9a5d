/*
 * Runs one sentence-completion exercise for a word. A tutor video and a sentence recording play
 * while the learner taps shuffled words from a choice container into blank slots of a result
 * container. The answer is then graded, and a word-study view with pronunciation and sentence
 * videos can take over. loadWord drives each question: it clears state, picks the tutor media and
 * a sentence, splits that sentence into context words, answer words and noise, and builds both
 * containers once the choice container has a width. The answer word list, the two context lists
 * and the answerEnabled flag are shared by the click listeners, the grading code and the hint
 * code, and result slots are addressed by position offset by the left context count. The study
 * side swaps a word video panel and a sentence video panel by slide, fade or direct visibility
 * changes, and reports scores, results and moving on to the controller held in listener.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zaldarel.foreigners.audio.SpeedAudioPlayer;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.learn.practice.TutorMediaUrls;
import com.zaldarel.foreigners.module.main.SkipDialog2;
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
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TouchGestureHandler;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WidgetFactory;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields activity, listener and word used throughout are not declared here, so they are
 * inherited from BaseTypeFragment; listener is null-checked before most of its uses.
 */
public class TypeLearnRead2Fragment extends BaseTypeFragment {
    private ConstraintLayout questionLayout;
    private ImageView questionImage;
    private MyJZVideoPlayer questionVideoPlayer;
    private RelativeLayout learnTypeContainer;
    private TextView showWordButton;
    private LinearLayout audioView;
    private TrumpetImageView audioPlayIcon;
    private LinearLayout slowAudioView;
    private TrumpetImageView slowAudioPlayIcon;
    private PracticeContainerView resultContainer;
    private PracticeContainerView actionContainer;
    private ImageView skipButton;
    private TextView checkButton;
    private RelativeLayout checkResultView;
    private TextView showAnswerButton;
    private TextView learnTypeText;
    private TextView audioContentText;

    private ObservableScrollView scrollView;
    private View topPlace;

    // word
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

    private ConstraintLayout videoLayout;
    private RelativeLayout wordVideoLayout;
    private TextView wordVideoDesc;
    private RoundRectLayout wordVideoRound;
    private DisabledScrollView wordVideoScroll;
    private ConstraintLayout wordVideoContainer;
    private ImageView wordVideoCover;
    private MyJZVideoPlayer wordVideoPlayer;
    private ConstraintLayout sentenceVideoLayout;
    private RoundRectLayout sentenceVideoRound;
    private RelativeLayout sentenceVideoContainer;
    private MultiSampleVideo sentenceVideo;
    private ProgressBar wordVideoProgress;
    private ProgressBar sentenceVideoProgress;

    private View videoPlayView;
    private NewSentence2 currentSentence;

    /**
     * Words of the sentence's e_corpus in sentence order; for a right answer, the word at position
     * i must end up in the result item at i + leftWords.size().
     */
    private ArrayList<String> answerWords = new ArrayList<>();
    /**
     * Body words before the e_corpus phrase, shown as fixed clickable context items ahead of the
     * slots; their count is the offset of the first slot.
     */
    private ArrayList<String> leftWords = new ArrayList<>();
    /**
     * Body words after the e_corpus phrase, placed after the last slot.
     */
    private ArrayList<String> rightWords = new ArrayList<>();

    /**
     * Full screen width in pixels, the distance each video panel travels in slidePanels.
     */
    private int screenWidth;

    /**
     * Guards showWordDetail so the explanation and extra info are rendered once per loaded word;
     * loadWord resets it.
     */
    private boolean wordShown;
    /**
     * Counts word-video plays started with the tip flag; reset in showWord and passed to
     * PhonicsTips.randomTip after each increment.
     */
    private int replayCount;
    /**
     * Gate for widgetClick and the video gestures: cleared when the check button is pressed, and
     * set again at the end of loadWord, at once on a wrong answer, or when the result panel
     * finishes sliding in after a right one.
     */
    private boolean answerEnabled;

    private SkipDialog2 skipDialog;

    /**
     * A choice can be placed once: selection marks it as used until clearAnswerSlot or
     * hasWrongAnswerViews deselects it. Its tag is its index in actionContainer, set in
     * buildChoices.
     */
    private View.OnClickListener choiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!view.isSelected()) {
                view.setSelected(true);
                Integer choiceIndex = (Integer) view.getTag();
                String choiceText = (String) ((TextView) view).getText();

                // Plays the clip for this word when the sentence maps the choice text to an audio
                // URL, otherwise a random key sound.
                if (currentSentence.getPart_audiourl_list() != null && currentSentence.getPart_audiourl_list().containsKey(choiceText)) {
                    String audioUrl = currentSentence.getPart_audiourl_list().get(choiceText);
                    AudioPlayer.obtain(null).prepareSource(audioUrl, 1);
                } else {
                    playRandomFeedback();
                }

                fillEmptySlot(choiceText, choiceIndex);

                // Once the last blank is filled, the remaining choices are locked and grading
                // becomes possible; the peek button gets its default label back, so its next press
                // reveals again.
                if (resultContainer.getEmptyItemView() == null) {
                    setChoicesClickable(false);
                    checkButton.setEnabled(true);
                    showWordButton.setText("瞄一眼");
                }
            }
        }
    };

    /**
     * Activated slots are the empty ones in this code, so only filled slots react. The tag holds
     * the index of the choice that filled the slot, and clearAnswerSlot uses it to empty every
     * slot with that tag and release the choice. Emptying a slot always leaves a blank, hence
     * choices are unlocked and check is disabled.
     */
    private View.OnClickListener slotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!v.isActivated()) {
                playRandomFeedback();

                int choiceIndex = (Integer) v.getTag();
                clearAnswerSlot(choiceIndex);
                setChoicesClickable(true);
                checkButton.setEnabled(false);
            }
        }
    };

    /**
     * Used by the context words. The tapped word stays selected until clearSpecialSelections runs
     * on a search cancel or on pause.
     */
    private View.OnClickListener searchWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.setSelected(true);

            String searchWord = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(searchWord)) {
                // Strips only leading and trailing punctuation: "dog." becomes "dog" and "(it's)"
                // becomes "it's", while inner punctuation stays.
                searchWord = searchWord.replaceAll("^[\\p{P}]+|[\\p{P}]+$", "");
            }

            // Posts the search start on the default bus; the matching cancel event comes back
            // through onEventBackgroundThread.
            SearchWordEvent event = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_START);
            event.setSearchWord(searchWord);
            EventBus.getDefault().post(event);
        }
    };

    /**
     * Keeps the normal-speed trumpet icon in step with the shared AudioPlayer: the animation
     * starts once a duration is reported and stops on completion or stop.
     */
    private AudioPlayer.PlayerCallback audioCallback = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int repeat) {

        }

        @Override
        public void onProgress(long currentPosition) {

        }

        @Override
        public void onDuration(long duration) {
            audioPlayIcon.startAnimation();
        }

        @Override
        public void onComplete() {
            audioPlayIcon.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayIcon.stopAnimation();
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Same icon handling for the slow-speed player and its own trumpet icon.
     */
    private SpeedAudioPlayer.SpeedPlayerCallback slowAudioCallback = new SpeedAudioPlayer.SpeedPlayerCallback() {
        @Override
        public void onRepeat(int repeat) {

        }

        @Override
        public void onProgress(long currentPosition) {

        }

        @Override
        public void onDuration(long duration) {
            slowAudioPlayIcon.startAnimation();
        }

        @Override
        public void onComplete() {
            slowAudioPlayIcon.stopAnimation();
        }

        @Override
        public void onStop() {
            slowAudioPlayIcon.stopAnimation();
        }

        @Override
        public void onError() {

        }
    };

    /**
     * A tap on the word panel replays the word video when it is idle and releases the player while
     * it is playing.
     */
    private void toggleWordVideo() {
        if (wordVideoPlayer != null) {
            if (!wordVideoPlayer.isInPlayingState()) {
                playWordVideo(true);
            } else {
                wordVideoPlayer.releasePlayer();
            }
        }
    }

    /**
     * Rendered when word mode first opens rather than in loadWord, and at most once per word
     * because of the wordShown flag.
     */
    private void showWordDetail(WordTable wordTable) {
        if (wordShown) return;
        wordShown = true;
        explainView.renderItems(false, wordTable.getGradeTranslation(), wordTable.getGradeTranslationStrLength());
        moreInfoView.setmSource("新学");
        moreInfoView.setWordData(wordTable);
    }

    private void showSentenceText(String text, NewSentence2 sentence) {
        // The text shown is the sentence's interpretation, with the given text emphasised inside
        // it.
        audioContentText.setText(highlightSentenceWord(text, sentence));
    }

    /**
     * Stores the word on wordSplitView's tag, which applyPronunciation reads back, so the tag must
     * be set before the pronunciation call below.
     */
    private void bindSentenceVideo(WordTable wordTable) {
        wordSplitView.setTag(wordTable);

        if (listener != null) {
            // Passes the controller's current index as the pronunciation value.
            applyPronunciation(listener.getCurrentIndex());
        }

        if ((wordTable.sentences != null) && (wordTable.sentences.size() > 0)) {
            Sentence sentence = wordTable.sentences.get(0);
            // Only the first sentence is considered. Its video loops from play position 40 and
            // both progress bars become visible.
            if (sentence.had_video) {
                sentenceVideo.setPlayPosition(40);
                sentenceVideo.setLooping(true);
                sentenceVideo.setUpVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
                wordVideoProgress.setVisibility(View.VISIBLE);
                sentenceVideoProgress.setVisibility(View.VISIBLE);
            } else {
                // An empty URL marks the absence of a sentence video; switchVideoPanel then keeps
                // or forces the word panel.
                sentenceVideo.setUpVideo("", "");
                wordVideoProgress.setVisibility(View.GONE);
                sentenceVideoProgress.setVisibility(View.GONE);
            }
        } else {
            sentenceVideo.setUpVideo("", "");
            wordVideoProgress.setVisibility(View.GONE);
            sentenceVideoProgress.setVisibility(View.GONE);
        }
    }

    /**
     * finishAnswer passes the grading result as animate, so a right answer gets staggered
     * animations and a wrong one simultaneous animations. Each slot, at i plus the left offset, is
     * compared with its answer word: matches become selected and bounce, mismatches are disabled
     * and shake. With three slots and animate true, the start delays are 0, 50 and 100 ms.
     */
    private void animateAnswerResult(boolean animate) {
        int leftOffset = (leftWords != null) && (leftWords.size() > 0) ? leftWords.size() : 0;

        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<>();

        // Starts true and turns false as soon as any slot matches, so it stays true only when
        // every slot is wrong.
        boolean failed = true;
        long delay = 0;
        int wordIndex;
        TextView view;
        Animator animator;
        for (int i = 0; i < answerWords.size(); i++) {
            wordIndex = i + leftOffset;
            view = (TextView) resultContainer.getItemAt(wordIndex);
            String right = answerWords.get(i);
            String realOption = view.getText().toString();

            if (right.equals(realOption)) {
                view.setSelected(true);
                failed = false;

                animator = AnimUtils.bounceY(view, -5);
            } else {
                view.setEnabled(false);

                animator = AnimUtils.shake(view);
            }

            if (animate) {
                animator.setStartDelay(delay);
                delay += 50;
            }

            animatorList.add(animator);
        }

        animatorSet.playTogether(animatorList);
        animatorSet.start();

        // Sound 175 plays only when no slot matched, 174 otherwise.
        SoundPlayer.getInstance().play(failed ? 175 : 174);

        // After a wrong answer, the disabled slots are emptied and their choices returned 600 ms
        // later, so the learner can try again.
        if (!animate) {
            resultContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshDisabledChoicesAll();
                    setChoicesClickable(true);
                }
            }, 600);
        }
    }

    /**
     * Places the view 154 dp below its resting spot and slides it up over 200 ms. answerEnabled
     * comes back only when the slide ends, so taps on the next-question button during the slide
     * are ignored.
     */
    private void slideInView(View view) {
        float videoHeight = DensityUtil.dp2px(activity, 154);
        view.setTranslationY(videoHeight);
        view.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", videoHeight, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                answerEnabled = true;
            }
        });
        animator.start();
    }

    /**
     * Returns early while a dialog is showing, so repeated taps do not stack dialogs. Skipping the
     * lesson reports setScore(2, 2) to the controller, and skipping the question reports
     * setScore(2, 1).
     */
    private void showSkipDialog() {
        if (skipDialog != null && skipDialog.isShowing()) return;

        skipDialog = SkipDialog2.createAndShow(activity, 2, new SkipDialog2.SkipDialog2Listener() {
            @Override
            public void onSkipLesson() {
                if (listener != null) {
                    listener.setScore(2, 2);
                }
            }

            @Override
            public void onSkipQuestion() {
                if (listener != null) {
                    listener.setScore(2, 1);
                }
            }
        });
    }

    /**
     * Acts only when etyma data is set. It plays the etyma sound and collapses the split word,
     * then 250 ms later swaps the name row for the etyma row and reveals its pending parts.
     */
    private void onEtymaLearned() {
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
     * Moves both panels sideways by one screen width over 200 ms. Showing the word panel brings it
     * in from the left while the sentence panel leaves to the right; the reverse happens
     * otherwise. The incoming panel's alpha is reset to 1 first, because a fade may have left it
     * at 0.
     */
    private void slidePanels(final boolean showWordPanel) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator oa1;
        ObjectAnimator oa2;
        if (showWordPanel) {
            wordVideoLayout.setAlpha(1f);
            wordVideoLayout.setTranslationX(-screenWidth);
            wordVideoLayout.setVisibility(View.VISIBLE);

            oa1 = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", -screenWidth, 0);
            oa2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", 0, screenWidth);
        } else {
            sentenceVideoLayout.setAlpha(1f);
            sentenceVideoLayout.setTranslationX(screenWidth);
            sentenceVideoLayout.setVisibility(View.VISIBLE);

            oa1 = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", 0, -screenWidth);
            oa2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", screenWidth, 0);
        }

        animatorSet.setDuration(200);
        animatorSet.playTogether(oa1, oa2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The outgoing panel becomes INVISIBLE rather than GONE, which is the state
            // switchVideoPanel checks before it chooses an animated transition.
            @Override
            public void onAnimationEnd(Animator animator) {
                if (showWordPanel) {
                    sentenceVideoLayout.setVisibility(View.INVISIBLE);
                } else {
                    wordVideoLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }

    /**
     * Cross-fades the panels in place over 50 ms. The incoming panel's translation is reset to 0
     * first, because a slide may have left it one screen width away.
     */
    private void fadePanels(final boolean showWordPanel) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator oa1;
        ObjectAnimator oa2;
        if (showWordPanel) {
            wordVideoLayout.setAlpha(0f);
            wordVideoLayout.setTranslationX(0);
            wordVideoLayout.setVisibility(View.VISIBLE);

            oa1 = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 0f, 1f);
            oa2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 1f, 0f);
        } else {
            sentenceVideoLayout.setAlpha(0f);
            sentenceVideoLayout.setTranslationX(0);
            sentenceVideoLayout.setVisibility(View.VISIBLE);

            oa1 = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 1f, 0f);
            oa2 = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 0f, 1f);
        }

        animatorSet.setDuration(50);
        animatorSet.playTogether(oa1, oa2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (showWordPanel) {
                    sentenceVideoLayout.setVisibility(View.INVISIBLE);
                } else {
                    wordVideoLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }

    /**
     * Stops both shared players and both icons; called before grading and on pause, so sentence
     * audio does not outlive the question.
     */
    private void stopAllAudio() {
        audioPlayIcon.stopAnimation();
        slowAudioPlayIcon.stopAnimation();

        AudioPlayer.obtain(null).stop();
        SpeedAudioPlayer.obtain(null).stop();
    }

    /**
     * Switches without fading (a slide or a direct swap) and pauses the word video when the
     * sentence panel is requested.
     */
    private void showVideoPanel(boolean showWord) {
        showVideoPanelAnimated(showWord, false);
    }

    /**
     * keepAudioPlaying matters only when the sentence panel is requested, where it leaves the word
     * video running.
     */
    private void showVideoPanelAnimated(boolean showWord, boolean keepAudioPlaying) {
        switchVideoPanel(showWord, keepAudioPlaying, false);
    }

    /**
     * Drops null and empty entries: splitting "a  b" on spaces gives a, an empty string and b, and
     * the result is [a, b].
     */
    private ArrayList<String> toNonEmptyList(String[] sourceArray) {
        ArrayList<String> targetList = new ArrayList<>();
        if (sourceArray != null && sourceArray.length > 0) {
            for (int i = 0; i < sourceArray.length; i++) {
                if (!TextUtils.isEmpty(sourceArray[i]))
                    targetList.add(sourceArray[i]);
            }
        }
        return targetList;
    }

    /**
     * Animates only when the target panel is INVISIBLE, the state a finished slide or fade leaves
     * behind. From the initial GONE state, or when the target is already visible, visibilities are
     * set directly. Showing the word panel stops the sentence video and restarts the word video;
     * showing the sentence panel pauses the sentence video.
     */
    private void switchVideoPanel(boolean showWord, boolean keepAudioPlaying, boolean animateTransition) {
        // without a sentence video only the word panel can be shown
        if (TextUtils.isEmpty(sentenceVideo.getUrl()) && !showWord) {
            // The word panel is already up, so there is nothing to change.
            if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            showWord = true;
        }

        if (showWord) {
            // The hidden panel's bar is zeroed here because the progress listeners only ever move
            // bars forward.
            sentenceVideoProgress.setProgress(0);

            if (wordVideoLayout.getVisibility() == View.INVISIBLE) {
                if (animateTransition) {
                    fadePanels(true);
                } else {
                    slidePanels(true);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.INVISIBLE);
                wordVideoLayout.setVisibility(View.VISIBLE);
            }
            stopSentenceVideo();
            playWordVideo(true);
        } else {
            wordVideoProgress.setProgress(0);
            if (sentenceVideoLayout.getVisibility() == View.INVISIBLE) {
                if (animateTransition) {
                    fadePanels(false);
                } else {
                    slidePanels(false);
                }
            } else {
                sentenceVideoLayout.setVisibility(View.VISIBLE);
                wordVideoLayout.setVisibility(View.INVISIBLE);
            }

            if (!keepAudioPlaying) {
                pauseWordVideo();
            }
            pauseSentenceVideo();
        }
    }

    /**
     * Changes only clickability; each choice keeps its selected state.
     */
    private void setChoicesClickable(boolean clickable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView choiceView = (TextView) actionContainer.getItemAt(i);
            choiceView.setClickable(clickable);
        }
    }

    /**
     * The word travels in the argument bundle under EXERCISE_WORD_KEY, while the listener is set
     * directly on the new instance.
     */
    public static TypeLearnRead2Fragment newInstance( WordTable wordTable, LearnController listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXERCISE_WORD_KEY", wordTable);
        TypeLearnRead2Fragment fragment = new TypeLearnRead2Fragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Picks one of nine keyboard sounds, index 0 to 8.
     */
    private void playRandomFeedback() {
        Random r = new Random();
        int keyboardIndex = r.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(keyboardIndex);
    }

    /**
     * Hands the word's zhTrans value to the shared player as an audio source.
     */
    private void playChineseTrans( WordTable wordTable) {
        AudioPlayer.obtain(null).prepareSource(wordTable.getZhTrans(), 1);
    }

    /**
     * The slots disabled by animateAnswerResult are the wrong ones. Each is emptied through its
     * choice index tag, which also deselects that choice; slots without a tag, such as those
     * rewritten by hasWrongAnswerViews, are skipped.
     */
    private void refreshDisabledChoicesAll() {
        for(int i = 0; i < resultContainer.getItemCount(); i++){
            TextView answerView = (TextView) resultContainer.getItemAt(i);
            if (!answerView.isEnabled()) {
                Integer choiceIndex = (Integer) answerView.getTag();
                if (choiceIndex == null) continue;

                clearAnswerSlot(choiceIndex);
            }
        }
    }

    /**
     * Reads the bound word from wordSplitView's tag, so it does nothing until bindSentenceVideo
     * has run. Value 0 uses the phonetic_am, am_trans and AM video fields, and any other value
     * uses the en fields. For the video, 1 together with an ad-free membership picks the EN video;
     * every other non-zero case, such as 1 without membership or 2, picks the EN disc video.
     */
    private void applyPronunciation(int pronunciation) {
        WordTable wordTable = (WordTable) wordSplitView.getTag();
        if (wordTable == null) return;

        wordVideoPlayer.setTag(null);

        if (pronunciation == 0) {
            // Each call logs an analytics event labelled by the branch taken.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");

            wordSplitView.setFormationAndPhonetic(wordTable.getFirstTranslationsFormationEn(),
                    " / " + wordTable.phonetic_am + " / ");
            wordSplitView.setTransData(wordTable.am_trans);

            if (wordVideoPlayer != null) {
                wordVideoPlayer.setUpUrl(wordTable.getAMVideo(), true);
                ImageLoader.loadImageWithCache(activity, wordTable.getAMVideoThumb(), wordVideoCover);
            }
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
            wordSplitView.setFormationAndPhonetic(wordTable.getFirstTranslationsFormationEn(),
                    " / " + wordTable.phonetic_en + " / ");
            wordSplitView.setTransData(wordTable.en_trans);

            if (wordVideoPlayer != null) {
                if (pronunciation == 1 && MembershipManager.getInstance().isAdFree()) {
                    wordVideoPlayer.setUpUrl(wordTable.getENVideo(), true);
                    ImageLoader.loadImageWithCache(activity, wordTable.getENVideoThumb(), wordVideoCover);
                } else {
                    wordVideoPlayer.setUpUrl(wordTable.getENDiscVideo(), true);
                    ImageLoader.loadImageWithCache(activity, wordTable.getENDiscThumb(), wordVideoCover);
                }
            }
        }
    }

    /**
     * Empties every slot tagged with this choice index and marks it activated (unfilled) and
     * enabled. measure(0, 0) refreshes the width of the now blank text so the container can
     * re-flow. Rows are pulled up from the first emptied slot's row, or from row 0 when no slot
     * had the tag, and the choice is deselected so it can be tapped again.
     */
    private void clearAnswerSlot(int choiceIndex) {
        ArrayList<View> slotViews = resultContainer.getItemsByTag(choiceIndex);
        TextView slotView;
        int startRow = 0;
        if (slotViews != null && slotViews.size() > 0) {
            for (int i = 0; i < slotViews.size(); i++) {
                slotView = (TextView) slotViews.get(i);
                slotView.setActivated(true);
                slotView.setSelected(false);
                slotView.setEnabled(true);

                slotView.setText("");
                slotView.measure(0, 0);

                if (i == 0) {
                    startRow = resultContainer.indexOfRow(slotView);
                }
            }
        }

        resultContainer.pullRowUp(startRow);

        deselectChoice(choiceIndex);
    }

    /**
     * Choice tags equal their index in actionContainer, so the index addresses the view directly;
     * a missing view is ignored.
     */
    private void deselectChoice(int choiceIndex) {
        TextView choiceView = (TextView) actionContainer.getItemAt(choiceIndex);
        if (choiceView != null) {
            choiceView.setSelected(false);
        }
    }

    /**
     * Slides a new hint label up 30 dp into the header while the current label moves up and out
     * over 200 ms. When the animation ends, the old label is removed and the new one becomes
     * learnTypeText, so later calls act on it. The call is dropped if an earlier hint still shares
     * the header and rightForNow is false.
     */
    private void showFloatingHint(String hint, final TextView answerView, boolean rightForNow) {
        if (!tryResetLearnType(rightForNow)) return;
        int h = DensityUtil.dp2px(activity, 30);
        final TextView rightView = createFloatingTextView(hint);
        rightView.setTranslationY(h);

        ((ViewGroup)answerView.getParent()).addView(rightView);

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(rightView, "translationY", h, 0);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(answerView, "translationY", 0, -h);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(oa1, oa2);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (answerView.getParent() != null) {
                    ((ViewGroup)answerView.getParent()).removeView(answerView);
                }
                learnTypeText = rightView;
            }
        });

        set.start();
    }

    /**
     * Deselects only context words, which carry a true tag_special_result; answer slots are left
     * alone.
     */
    private void clearSpecialSelections() {
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView resultView = (TextView) resultContainer.getItemAt(i);
            if (resultView.getTag(R.id.tag_special_result) != null) {
                if ((Boolean) resultView.getTag(R.id.tag_special_result))
                    resultView.setSelected(false);
            }
        }
    }

    /**
     * The header normally holds one label, so more than one child means a hint has been added and
     * not yet removed. With force, the header is rebuilt around the current learnTypeText; without
     * it, false tells the caller to give up. Returns true when the header is free.
     */
    private boolean tryResetLearnType(boolean force) {
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup learnTypePanel = (ViewGroup) learnTypeText.getParent();
            if (learnTypePanel.getChildCount() > 1) {
                if (force) {
                    learnTypePanel.removeAllViews();
                    learnTypePanel.addView(learnTypeText);
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Wipes the previous question's sentence, word lists and both containers, and resets the
     * buttons. The check button's tag true is the default pass flag that goToNextQuestion reports,
     * unless a wrong answer sets it to false.
     */
    private void resetQuestionState() {
        currentSentence = null;

        answerWords.clear();
        leftWords.clear();
        rightWords.clear();

        this.audioContentText.setText("");

        this.resultContainer.clearItems();
        this.actionContainer.clearItems();

        this.showWordButton.setText("瞄一眼");

        this.checkButton.setText("检查");
        this.checkButton.setEnabled(false);
        this.checkButton.setTag(true);
        checkResultView.setVisibility(View.GONE);

        audioPlayIcon.stopAnimation();
        slowAudioPlayIcon.stopAnimation();
    }

    /**
     * Applies only while the video area is shown. The word panel restarts its video from a zeroed
     * bar; the sentence panel only has its bar zeroed and its video paused.
     */
    private void resumeVideoIfVisible() {
        if (videoLayout.getVisibility() == View.VISIBLE) {
            if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                wordVideoProgress.setProgress(0);
                playWordVideo(true);
            }
            if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                sentenceVideoProgress.setProgress(0);
                pauseSentenceVideo();
            }
        }
    }

    /**
     * Writes the text into the first empty slot, marks it filled and tags it with the choice index
     * so the slot can later release that choice. When no slot is empty, the row push starts at row
     * 0.
     */
    protected void fillEmptySlot(String choiceText, int choiceIndex) {
        TextView resultView = (TextView) resultContainer.getEmptyItemView();
        int startRow = 0;
        if (resultView != null) {
            resultView.setActivated(false);
            resultView.setTag(choiceIndex);
            resultView.setText(choiceText);

            resultView.measure(0, 0);
            startRow = resultContainer.indexOfRow(resultView);
        }

        resultContainer.pushRowDown(startRow);
    }

    /**
     * Stops audio and the controller before the grading animations run. A right answer turns the
     * check button into the next-question button and slides in the result panel, which re-enables
     * input when it lands. A wrong answer stores a failed pass flag in the button's tag, disables
     * the button, re-enables input at once and asks the controller to show the result.
     */
    protected void finishAnswer(boolean right) {
        stopAllAudio();

        if (listener != null) listener.stop();

        animateAnswerResult(right);

        if (right) {
            checkButton.setText("下一题");
            slideInView(checkResultView);
        } else {
            this.checkButton.setTag(false);
            this.checkButton.setEnabled(false);
            answerEnabled = true;
            if (listener != null) listener.showResult();
        }
    }

    /**
     * Builds a bold 13 sp label in the header colour, centred in its RelativeLayout parent; the -1
     * given to addRule is RelativeLayout.TRUE.
     */
    private TextView createFloatingTextView(String hint) {
        TextView rightView = new TextView(activity);
        rightView.setTextColor(Color.parseColor("#360354"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightView.setTypeface(Typeface.DEFAULT_BOLD);
        rightView.setGravity(Gravity.CENTER);
        rightView.setText(hint);

        RelativeLayout.LayoutParams rightViewLayoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rightView.setLayoutParams(rightViewLayoutParams);

        return rightView;
    }

    /**
     * Gives the header a 180 dp minimum width and rebuilds it around the current label. It then
     * writes the progress text with a suffix and icon chosen by difficulty: 1 gets the easy icon
     * and anything else the hard one. After 500 ms the minimum is fixed at the measured width, so
     * the header does not shrink when its text changes later.
     */
    public void showProgressTitle(String progressText) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        tryResetLearnType(true);

        if (word.learn_type_difficulty == 1) {
            this.learnTypeText.setText(progressText + " 词义强化理解 ");
            this.learnTypeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.easy), null);
        } else {
            this.learnTypeText.setText(progressText + " 进阶应用挑战 ");
            this.learnTypeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.hard), null);
        }

        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    /**
     * matches() must cover the whole string, hence the leading and trailing .*; one character in
     * U+4E00 to U+9FA5 is enough.
     */
    private boolean containsChinese(String string) {
        String regEx = ".*[\\u4e00-\\u9fa5]+.*"; //正则表达式
        return string.matches(regEx);
    }

    /**
     * Searches the sentence's interpretation for the given text, ignoring case, and colours and
     * bolds only the first match. Word boundaries are added only for a single token without
     * Chinese, so for "run" in "Running, run" the second word is highlighted. A phrase with
     * spaces, or Chinese text, matches anywhere, and no match leaves the text plain.
     */
    private SpannableStringBuilder highlightSentenceWord(String word, NewSentence2 sentence) {
        String interpret = sentence.getInterpret();

        String regex = Pattern.quote(word);
        if (!containsChinese(word) && !word.contains(" "))
            regex = "\\b" + regex + "\\b";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matchers = pattern.matcher(interpret);

        SpannableStringBuilder builder = new SpannableStringBuilder(interpret);
        if (matchers.find()) {
            int start = matchers.start();
            int end = matchers.end();

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.sentence_key_word_color));
            builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return  builder;
    }

    /**
     * Sizes the spacer and the video area as screen height minus status bar, minus 40 dp, minus
     * 469 dp or 475 dp. With a 2400 px screen, an 80 px status bar and density 3, the spacer gets
     * 2400-80-120-1407 = 793 px and the video area 775 px. The word video is centred 100 ms later,
     * after the new height is laid out, and fold screens get a further check against the choice
     * container.
     */
    private void resizeVideoLayouts() {
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
        topParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 469);
        topPlace.setLayoutParams(topParams);

        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        videoParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity)
                - DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 475);
        videoLayout.setLayoutParams(videoParams);

        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollWordVideoToMiddle();
            }
        }, 100);

        if (DeviceUtil.isFoldScreen()) {
            scheduleLayoutAdjust();
        }
    }

    /**
     * Wires both video panels, their progress bars and the gesture surface; both panels start
     * GONE, so the first switch sets visibilities directly.
     */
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
        wordVideoPlayer.setVideoAllCallBack(new NoOpLogger() {
            @Override
            public void I(String url, Object... objects) {
                wordSplitView.resetSplits();
            }

            @Override
            public void Z(String url, Object... objects) {
                super.Z(url, objects);
                TypeLearnRead2Fragment.this.listener.setCurrentIndex(3);
            }
        });
        // Drives the split view from the playback position, and moves the bar only forward and
        // only while the panel is visible. A position of 1500 ms in a 6000 ms clip gives 25; a
        // zero duration is skipped so nothing is divided by zero.
        wordVideoPlayer.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (duration == 0) return;

                wordSplitView.updateProgress(currentPosition);
                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    int newProgress = currentPosition * 100 / duration;
                    if (newProgress > wordVideoProgress.getProgress()) {
                        wordVideoProgress.setProgress(newProgress);
                    }
                }
            }
        });

        sentenceVideoLayout = (ConstraintLayout) rootView.findViewById(R.id.sentence_video_layout);

        sentenceVideoRound = (RoundRectLayout) rootView.findViewById(R.id.sentence_video_round);
        sentenceVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9));

        sentenceVideoContainer = (RelativeLayout) rootView.findViewById(R.id.sentence_video_container);

        sentenceVideo = (MultiSampleVideo) rootView.findViewById(R.id.sentence_image);
        sentenceVideo.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (duration == 0) return;

                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    int newProgress = currentPosition * 100 / duration;
                    if (newProgress > sentenceVideoProgress.getProgress()) {
                        sentenceVideoProgress.setProgress(newProgress);
                    }
                }
            }
        });

        videoPlayView = rootView.findViewById(R.id.video_play_view);
        // Every gesture is ignored while input is disabled or the video area is hidden. A tap
        // toggles the word video, or returns to the word panel; a left swipe goes from the word
        // panel to the sentence panel and keeps the word video running; a right swipe goes back
        // from the sentence panel to the word panel.
        new TouchGestureHandler(activity, videoPlayView) {
            @Override
            public void onSingleTap() {
                if (!answerEnabled) return;

                if (videoLayout.getVisibility() != View.VISIBLE) return;

                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    toggleWordVideo();
                } else {
                    showVideoPanel(true);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!answerEnabled) return;

                if (videoLayout.getVisibility() != View.VISIBLE) return;

                if (wordVideoLayout.getVisibility() == View.VISIBLE) {
                    showVideoPanelAnimated(false, true);
                }
            }

            @Override
            public void onSwipeRight() {
                if (!answerEnabled) return;

                if (videoLayout.getVisibility() != View.VISIBLE) return;

                if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
                    showVideoPanel(true);
                }
            }
        };

        wordVideoLayout.setVisibility(View.GONE);
        sentenceVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the word-study views; the info, detail and continue areas start GONE until
     * switchToWordMode shows them.
     */
    private void bindWordViews(View rootView) {
        topPlace = rootView.findViewById(R.id.top_place);

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollTop() {
            }

            @Override
            public void onScrollBottom() {
            }

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Called on every scroll change, not only at the ends.
                moreInfoView.pauseOffscreenVideos();
            }
        });

        wordInfoBg = rootView.findViewById(R.id.word_info_bg);

        wordInfoLayout = (LinearLayout) rootView.findViewById(R.id.word_info_layout);

        wordEtymaLayout = (LinearLayout) rootView.findViewById(R.id.word_etyma_layout);
        wordEtymaLayout.setOnClickListener(this);

        etymaView = (LearnEtymaView) rootView.findViewById(R.id.word_etyma);

        wordNameLayout = (LinearLayout) rootView.findViewById(R.id.word_name_layout);

        wordSplitView = (WordSplitView) rootView.findViewById(R.id.word_split_view);
        // Tapping the word starts the etyma reveal; tapping the phonetic switches to the word
        // video panel.
        wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
            @Override
            public void onWordClick() {
                onEtymaLearned();
            }

            @Override
            public void onPhoneticClick() {
                showVideoPanel(true);
            }
        });

        wordDetailLayout = (LinearLayout) rootView.findViewById(R.id.word_detail_layout);

        explainView = (WordExplainView) rootView.findViewById(R.id.explain_view);
        moreInfoView = (WordMoreInfoViewNew) rootView.findViewById(R.id.more_info_layout);
        moreInfoView.setPlayAssistInterface(new WordMoreInfoViewNew.PlayAssistInterface() {
            @Override
            public void onAssistPlayed() {
                // When the info view reports an assist play, the controller is restarted.
                if (listener != null) listener.restart();
            }
        });

        continueLayout = (RelativeLayout) rootView.findViewById(R.id.learn_continue_layout);
        // Consumes every touch, so nothing under the continue area reacts.
        continueLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        continueButton = (RelativeLayout) rootView.findViewById(R.id.learn_continue);
        continueButton.setOnClickListener(this);
        continueButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the press animation does not swallow the touch and the click
                // listener still fires.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(view);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(view);
                }
                return false;
            }
        });

        wordInfoLayout.setVisibility(View.GONE);
        wordDetailLayout.setVisibility(View.GONE);
        continueLayout.setVisibility(View.GONE);
    }

    /**
     * Only binds and configures views; question content arrives later through loadWord.
     */
    @Override
    protected void initView(View rootView) {
        screenWidth = ScreenUtil.getScreenWidth(activity);

        bindWordViews(rootView);

        bindVideoViews(rootView);

        // question area
        questionLayout = (ConstraintLayout) rootView.findViewById(R.id.question_layout);

        questionImage = (ImageView) rootView.findViewById(R.id.image);
        questionVideoPlayer = (MyJZVideoPlayer) rootView.findViewById(R.id.video_view);
        // The tutor video loops with its play button hidden.
        questionVideoPlayer.setVisibility(View.VISIBLE);
        questionVideoPlayer.setLooping(true);
        questionVideoPlayer.setHidePlayBtn(true);

        // learn type header
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);

        showWordButton = (TextView) rootView.findViewById(R.id.show_word_layout);
        showWordButton.setOnClickListener(this);

        learnTypeText = (TextView) rootView.findViewById(R.id.learn_type);

        audioView = (LinearLayout) rootView.findViewById(R.id.audio_view);
        audioPlayIcon = (TrumpetImageView) rootView.findViewById(R.id.audio_play);

        slowAudioView = (LinearLayout) rootView.findViewById(R.id.audio_play_slow_view);
        slowAudioPlayIcon = (TrumpetImageView) rootView.findViewById(R.id.audio_play_slow);
        slowAudioPlayIcon.setAnimationDrawable(R.drawable.audio_play_slow_animation);

        audioContentText = (TextView) rootView.findViewById(R.id.audio_content);
        audioContentText.setVisibility(View.VISIBLE);

        resultContainer = (PracticeContainerView) rootView.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) rootView.findViewById(R.id.action_container);

        audioView.setOnClickListener(this);
        slowAudioView.setOnClickListener(this);

        skipButton = (ImageView) rootView.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);

        checkButton = (TextView) rootView.findViewById(R.id.check);
        checkButton.setOnClickListener(this);
        // Check stays disabled until every slot has been filled.
        checkButton.setEnabled(false);

        checkResultView = (RelativeLayout) rootView.findViewById(R.id.check_result_view);
        // Consumes touches, so the question underneath cannot be used while the result panel is
        // shown.
        checkResultView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        checkResultView.setVisibility(View.GONE);

        showAnswerButton = (TextView) rootView.findViewById(R.id.show_answer);
        showAnswerButton.setOnClickListener(this);

        View underline = rootView.findViewById(R.id.show_answer_underline);
        underline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Needs currentSentence from prepareQuestion. With e_corpus "look after" and body "Please look
     * after my dog.", the answer words are look and after, the left word is Please, and the right
     * words are my and "dog.". A phrase at the start of the body leaves no left words, and a
     * phrase at the end leaves no right words because split drops trailing empty strings. Context
     * words appear only when the body contains the phrase exactly, with matching case.
     */
    protected ArrayList<String> buildChoiceWords() {
        ArrayList<String> choiceList = new ArrayList<>();

        ArrayList<String> rightList = toNonEmptyList(this.currentSentence.getE_corpus().split(" "));
        choiceList.addAll(rightList);
        answerWords.addAll(rightList);

        if (this.currentSentence.getBody().contains(this.currentSentence.getE_corpus())) {
            String[] leftRightArray = this.currentSentence.getBody().split(Pattern.quote(this.currentSentence.getE_corpus()));
            if (leftRightArray != null && leftRightArray.length > 0) {
                String[] leftArray = leftRightArray[0].split(" ");
                for (int i = 0; i < leftArray.length; i++) {
                    if (!TextUtils.isEmpty(leftArray[i]))
                        leftWords.add(leftArray[i]);
                }
            }
            if (leftRightArray != null && leftRightArray.length > 1) {
                String[] rightArray = leftRightArray[1].split(" ");
                for (int i = 0; i < rightArray.length; i++) {
                    if (!TextUtils.isEmpty(rightArray[i]))
                        rightWords.add(rightArray[i]);
                }
            }
        }

        if (!TextUtils.isEmpty(this.currentSentence.getE_noise())
                && !"null".equals(this.currentSentence.getE_noise())) {
            // Noise options are separated by #&. Between 1 and 4 are drawn without repeats, fewer
            // if the list is shorter, and a literal "null" counts as no noise.
            String[] noises = this.currentSentence.getE_noise().split("#&");
            ArrayList<String> noiseList = new ArrayList<>(Arrays.asList(noises));

            Random noiseRandom = new Random();
            int lengthRandom = noiseRandom.nextInt(4) + 1;
            for (int i = 0; i < lengthRandom && noiseList.size() > 0; i ++) {
                int noiseIndex = noiseRandom.nextInt(noiseList.size());
                String noise = noiseList.remove(noiseIndex);
                choiceList.add(noise);
            }
        }

        // Only the choices are shuffled; answerWords keeps the sentence order that grading relies
        // on.
        Collections.shuffle(choiceList);

        return choiceList;
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    /**
     * Hints containing "加强记忆" are not displayed.
     */
    @Override
    public void showAnswer(String rightAnswer, boolean rightForNow) {
        if (!rightAnswer.contains("加强记忆")) {
            showFloatingHint(rightAnswer, learnTypeText, rightForNow);
        }
    }

    /**
     * Pauses the word video when the controller returns to the question.
     */
    @Override
    public void showQuestion() {
        if (wordVideoPlayer != null)
            wordVideoPlayer.pauseIfPlaying();
    }

    /**
     * Pairs with hasWrongAnswerViews: the slots it filled with the right words stay activated, so
     * a second press of the peek button blanks them again, while slots holding placed choices are
     * untouched.
     */
    protected void clearActivatedSlots() {
        ArrayList<TextView> itemViews = resultContainer.getItemViews();
        if (itemViews != null) {
            for (int i = 0; i < itemViews.size(); i++) {
                TextView resultView = itemViews.get(i);
                if (resultView.isActivated()) {
                    resultView.setText("");
                    resultView.measure(0, 0);

                    int startRow = resultContainer.indexOfRow(resultView);
                    resultContainer.pushRowDown(startRow);
                }
            }
        }
    }

    /**
     * Resets the tip counter, makes this word the current one and rebuilds the whole question.
     */
    @Override
    public void showWord(WordTable wordTable) {
        replayCount = 0;
        this.word = wordTable;
        loadWord(wordTable);
    }

    @Override
    public void showHint(String hint) {

    }

    public void stopSentenceVideo() {
        if (sentenceVideo != null)
            sentenceVideo.stopPlay();
    }

    /**
     * Does nothing until the fragment is visible and loaded; the word video then plays once,
     * without looping. Each flagged call bumps replayCount and shows the tip for the new count.
     */
    public void playWordVideo(boolean useClickIcon) {
        if (!isVisibleLoaded()) return;

        if (wordVideoPlayer != null) {
            wordVideoPlayer.setLooping(false);
            wordVideoPlayer.startPlayFromUrl();

            if (useClickIcon) {
                replayCount += 1;
                wordVideoDesc.setText(PhonicsTips.randomTip(replayCount));
                wordVideoDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fold screens only: the layout is resized for the new screen, and videos resume unless the
     * controller has already moved on or finished.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isVisibleLoaded()) return;

        if (DeviceUtil.isFoldScreen()) {
            resizeVideoLayouts();

            if (listener != null && (listener.hasNext() || listener.isFinished())) {
                return;
            }

            resumeVideoIfVisible();
        }
    }

    /**
     * The bus delivers this method on a background thread because of its name, so the deselection
     * is posted to the view's UI thread.
     */
    public void onEventBackgroundThread(SearchWordEvent event) {
        if (SearchWordEvent.SearchWordAction.SEARCH_CANCEL == event.getAction()) {
            resultContainer.post(new Runnable() {
                @Override
                public void run() {
                    clearSpecialSelections();
                }
            });
        }
    }

    /**
     * Unregisters from the bus, stops audio and drops context-word selections, so a pending search
     * highlight does not survive the pause.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        stopAllAudio();

        clearSpecialSelections();
    }

    /**
     * Registers with priority 0 even before the fragment is loaded. Once loaded, it resizes and
     * refreshes the free states. Unless the controller has a next step, it copies the stored
     * WORD_PRONOUNCE_TYPE (default 0) into the controller and the word video when they differ,
     * then resumes videos if the lesson is not finished.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 0);
        }

        if (!isVisibleLoaded()) return;

        resizeVideoLayouts();
        moreInfoView.refreshFreeStates();

        if (listener != null) {
            if (listener.hasNext()) {
                return;
            }

            int p = (Integer) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
            if (listener.getCurrentIndex() != p) {
                listener.setCount(p);
                applyPronunciation(p);
            }

            if (listener.isFinished()) {
                return;
            }
        }

        resumeVideoIfVisible();
    }

    public void pauseVideo() {
        if (questionVideoPlayer != null)
            questionVideoPlayer.pauseIfPlaying();
    }

    public void releaseSentenceVideo() {
        if (sentenceVideo != null)
            sentenceVideo.releaseVideo();
    }

    /**
     * Deferred first load of the word held by the base class.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // 懒加载数据
        loadWord(word);
    }

    public void releaseQuestionVideo() {
        if (questionVideoPlayer != null)
            questionVideoPlayer.releasePlayer();
    }

    public void releaseWordVideo() {
        if (wordVideoPlayer != null)
            wordVideoPlayer.releasePlayer();
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_learn_read;
    }

    public void pauseSentenceVideo() {
        if (sentenceVideo != null)
            sentenceVideo.pausePlay();
    }

    /**
     * Calls clickStart on the tutor player.
     */
    public void pauseQuestionVideo() {
        if (questionVideoPlayer != null)
            questionVideoPlayer.clickStart();
    }

    public void pauseWordVideo() {
        if (wordVideoPlayer != null)
            wordVideoPlayer.pauseIfPlaying();
    }

    /**
     * wordTable is used only when entering word mode, which is why loadWord can pass null to leave
     * it. Entering shows the study panels, hides the question, mutes the controller's sounds,
     * fades the explanation, hides the formation and plays the Chinese translation. Leaving
     * restores the question and turns sounds back on.
     */
    public void switchToWordMode(WordTable wordTable, boolean wordMode) {
        if (wordMode) {
            showWordDetail(wordTable);
            videoLayout.setVisibility(View.VISIBLE);
            // Centring waits 100 ms so the now visible video area has been laid out.
            videoLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollWordVideoToMiddle();
                }
            }, 100);
            wordInfoBg.setVisibility(View.VISIBLE);
            wordInfoLayout.setVisibility(View.VISIBLE);
            wordDetailLayout.setVisibility(View.VISIBLE);
            continueLayout.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.GONE);
            if (listener != null) listener.setSoundEnabled(false);
            explainView.fadeOutAfterDelay();
            wordSplitView.setFormationVisible(false);
            playChineseTrans(wordTable);
        } else {
            videoLayout.setVisibility(View.INVISIBLE);
            wordInfoBg.setVisibility(View.GONE);
            wordInfoLayout.setVisibility(View.GONE);
            wordDetailLayout.setVisibility(View.GONE);
            continueLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
            if (listener != null) listener.setSoundEnabled(true);
            wordSplitView.setFormationVisible(true);
        }
    }

    /**
     * Every click is ignored while answerEnabled is false.
     */
    @Override
    protected void widgetClick(View v) {
        if (!answerEnabled) return;

        switch (v.getId()) {
            case R.id.audio_play_slow_view:
                // Slow playback uses the same sentence URL stored on audioView's tag. The normal
                // player is stopped first, so one speed plays at a time. Tapping the URL already
                // loaded resumes it, with the icon following the result of resume; any other URL
                // is prepared afresh.
                String slowAudioUrl = (String) audioView.getTag();
                audioPlayIcon.stopAnimation();
                AudioPlayer.obtain(audioCallback).stop();
                if (slowAudioUrl.equals(SpeedAudioPlayer.obtain(slowAudioCallback).getPath())) {
                    if (SpeedAudioPlayer.obtain(slowAudioCallback).resume()) {
                        slowAudioPlayIcon.startAnimation();
                    } else {
                        slowAudioPlayIcon.stopAnimation();
                    }
                } else {
                    SpeedAudioPlayer.obtain(slowAudioCallback).prepareSource(slowAudioUrl, 1);
                }
                break;
            case R.id.audio_view:
                // Mirror of the slow case: the slow player is stopped, then the loaded URL is
                // resumed or a new one prepared.
                String audioUrl = (String) v.getTag();
                slowAudioPlayIcon.stopAnimation();
                SpeedAudioPlayer.obtain(slowAudioCallback).stop();
                if (audioUrl.equals(AudioPlayer.obtain(audioCallback).getPath())) {
                    if (AudioPlayer.obtain(audioCallback).resume()) {
                        audioPlayIcon.startAnimation();
                    } else {
                        audioPlayIcon.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioCallback).prepareSource(audioUrl, 1);
                }
                break;
            case R.id.skip:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                showSkipDialog();
                break;
            case R.id.check:
                // Only finishAnswer sets the next-question label, and only on a right answer, so
                // this branch moves on; otherwise the filled slots are graded.
                if("下一题".equals(this.checkButton.getText().toString())) {
                    answerEnabled = false;
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    goToNextQuestion();
                } else {
                    answerEnabled = false;
                    boolean right = isAnswerCorrect();
                    finishAnswer(right);
                }
                break;
            case R.id.learn_continue:
                // Passes index 4 and "n" to the controller unchanged before moving on.
                if (listener != null) {
                    listener.setCurrentIndex(4);
                    listener.playAudio("n");
                }
                goToNextQuestion();
                break;
            case R.id.show_word_layout:
                // On the default label, wrong or empty slots are filled with the right words, and
                // the label changes to the collapse text only if something differed. On the
                // collapse text, those revealed words are blanked again.
                if("瞄一眼".equals(showWordButton.getText().toString())) {
                    boolean wrong = hasWrongAnswerViews();
                    if (wrong) {
                        showWordButton.setText("收起");
                    }
                } else {
                    clearActivatedSlots();
                    showWordButton.setText("瞄一眼");
                }
                break;
            case R.id.show_answer:
                // Hides the result panel and hides the split view's splits, then shows and resets
                // them 300 ms later. Word mode opens only if the controller reports a submitted
                // answer.
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                pauseWordVideo();
                checkResultView.setVisibility(View.GONE);
                wordSplitView.setShowSplits(false);
                wordSplitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wordSplitView.setShowSplits(true);
                        wordSplitView.resetSplits();
                    }
                }, 300);
                if (listener != null) {
                    listener.playAudio("d");
                    if (listener.isSubmitted()) {
                        showWordAndVideo();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Needs a measured choice container; until its width is positive, postChoices retries every
     * 100 ms. Each choice gets its index as tag. The result container is filled in sentence order:
     * left context words, one empty activated slot (at least 55 dp wide) per answer word, then
     * right context words. 100 ms later, clicking audioView starts the sentence audio; that click
     * passes widgetClick's guard because loadWord sets answerEnabled before the delay runs out.
     */
    protected void buildChoices(ArrayList<String> choiceWords) {
        if (actionContainer.getWidth() > 0) {
            TextView choiceView;
            for (int i = 0; i < choiceWords.size(); i++) {
                choiceView = WidgetFactory.getInstance(activity).createNewTextView(choiceWords.get(i));
                choiceView.setTag(i);
                choiceView.setOnClickListener(choiceClickListener);
                actionContainer.addItem(choiceView);
            }

            if (leftWords != null && leftWords.size() > 0) {
                for (int i = 0; i < leftWords.size(); i++) {
                    TextView leftWordView = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + leftWords.get(i));
                    leftWordView.setTag(R.id.tag_special_result, true);
                    leftWordView.setOnClickListener(searchWordClickListener);
                    resultContainer.addItem(leftWordView);
                }
            }

            for (int i = 0; i < answerWords.size(); i++) {
                int minWidth = DensityUtil.dp2px(activity, 55);

                TextView answerView = WidgetFactory.getInstance(activity).createResultTextViewWithWidthFont("", minWidth);
                answerView.setActivated(true);
                answerView.setOnClickListener(slotClickListener);
                resultContainer.addItem(answerView);
            }

            if (rightWords != null && rightWords.size() > 0) {
                for (int i = 0; i < rightWords.size(); i++) {
                    TextView rightWordView = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + rightWords.get(i));
                    rightWordView.setTag(R.id.tag_special_result, true);
                    rightWordView.setOnClickListener(searchWordClickListener);
                    resultContainer.addItem(rightWordView);
                }
            }

            audioView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioView.performClick();
                    pauseQuestionVideo();
                }
            }, 100);
        } else {
            postChoices(choiceWords);
        }
    }

    /**
     * Reports the pass flag kept in the check button's tag: true unless finishAnswer recorded a
     * wrong answer.
     */
    public void goToNextQuestion() {
        boolean passed = (Boolean) checkButton.getTag();
        if (listener != null) {
            listener.setAnswerVisible(passed);
        }
    }

    /**
     * Requests the sentence panel with a fade; without a sentence video URL, switchVideoPanel
     * falls back to the word panel.
     */
    public void showWordAndVideo() {
        switchToWordMode(word, true);
        switchVideoPanel(false, false, true);
    }

    /**
     * Polls every 100 ms until actionContainer has a top. After that, a spacer or video area whose
     * bottom reaches past 220 dp or 226 dp above that top gets its height set to that value. At
     * density 3 with a top of 1800 px, the limits are 1140 px and 1122 px.
     */
    private void scheduleLayoutAdjust() {
        topPlace.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getTop() > 0) {
                    int topHeight = actionContainer.getTop() - DensityUtil.dp2px(activity, 220);
                    if (topPlace.getBottom() > topHeight) {
                        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
                        topParams.height = topHeight;
                        topPlace.setLayoutParams(topParams);
                    }
                    int videoHeight = actionContainer.getTop() - DensityUtil.dp2px(activity, 226);
                    if (videoLayout.getBottom() > videoHeight) {
                        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                        videoParams.height = videoHeight;
                        videoLayout.setLayoutParams(videoParams);

                        scrollWordVideoToMiddle();
                    }
                } else {
                    scheduleLayoutAdjust();
                }
            }
        }, 100);
    }

    /**
     * Retry loop for buildChoices; it ends only once the container has a positive width.
     */
    private void postChoices(final ArrayList<String> choiceWords) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    buildChoices(choiceWords);
                } else {
                    postChoices(choiceWords);
                }
            }
        }, 100);
    }

    /**
     * Stops at the first mismatch. With one left word and the answers look and after, the items at
     * indices 1 and 2 must read look and after.
     */
    private boolean isAnswerCorrect() {
        boolean right = true;

        int leftOffset = (leftWords != null) && (leftWords.size() > 0) ? leftWords.size() : 0;

        int wordIndex;
        TextView resultView;
        for (int i = 0; i < answerWords.size(); i++) {
            wordIndex = i + leftOffset;
            resultView = (TextView) resultContainer.getItemAt(wordIndex);
            String right1 = answerWords.get(i);
            String realOption = resultView.getText().toString();

            if (!right1.equals(realOption)) {
                right = false;
                break;
            }
        }

        return right;
    }

    /**
     * For each answer slot that does not read its answer word, it writes in the right word,
     * returns the slot to the activated (unfilled) state, clears its choice tag and deselects that
     * choice. It also unlocks the choices and disables check. Empty slots are rewritten too, so
     * every blank shows its answer, and the result is true if any slot differed.
     */
    protected boolean hasWrongAnswerViews() {
        boolean hasWrong = false;

        ArrayList<TextView> textViews = resultContainer.getItemViews();
        if (textViews != null) {
            TextView resultView;
            for (int i = 0; i < answerWords.size(); i++) {
                String right = answerWords.get(i);
                resultView = textViews.get(i + leftWords.size());
                String realOption = resultView.getText().toString();
                if (!right.equals(realOption)) {
                    resultView.setText(right);
                    resultView.measure(0, 0);
                    if (!resultView.isActivated()) {
                        resultView.setActivated(true);
                        Integer choiceIndex = (Integer) resultView.getTag();
                        resultView.setTag(null);
                        if (choiceIndex != null) {
                            deselectChoice(choiceIndex);
                        }
                    }

                    int startRow = resultContainer.indexOfRow(resultView);
                    resultContainer.pushRowDown(startRow);

                    setChoicesClickable(true);
                    checkButton.setEnabled(false);
                    hasWrong = true;
                }
            }
        }

        return hasWrong;
    }

    /**
     * Runs only while the scroll is still at the top, so a position already set is kept. It
     * derives the word video height from the video area height: 775 px gives 1033, minus 74 dp
     * (222 px at density 3) is 811, times 16/9 is 1441, and a seventh of that scrolls to 205 px.
     */
    private void scrollWordVideoToMiddle() {
        if (wordVideoScroll.getScrollY() != 0) {
            return;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        int gridHeight = params.height * 4 / 3;

        gridHeight -= DensityUtil.dp2px(activity, 74);
        int wordVideoHeight = gridHeight * 16 / 9;

        int y = wordVideoHeight / 7;
        wordVideoScroll.scrollTo(0, y);
    }

    /**
     * Sets up the split view with the larger of the two accent translation counts, loads the etyma
     * data and starts with the name row visible and the etyma row hidden.
     */
    private void bindWordInfo(WordTable wordTable) {
        int splitsColor = Color.parseColor("#360354");

        wordSplitView.setWordColor(splitsColor);
        wordSplitView.setShowSplits(true);

        int enTranslationSize = wordTable.en_trans != null ? wordTable.en_trans.size() : 0;
        int amTranslationSize = wordTable.am_trans != null ? wordTable.am_trans.size() : 0;
        int maxTranslationSize = Math.max(enTranslationSize, amTranslationSize);
        wordSplitView.setWord(wordTable.name, maxTranslationSize);

        etymaView.setEtymaData(wordTable.etyma);
        etymaView.setEnglishColor(splitsColor);

        wordNameLayout.setVisibility(View.VISIBLE);
        wordEtymaLayout.setVisibility(View.GONE);
    }

    /**
     * word_id's digits (and sign) must parse as a decimal int. Its remainder by 3 picks one of three tutor media
     * groups. A negative id gives a negative remainder, matches no case and leaves both URLs
     * empty.
     */
    protected void prepareQuestion(WordTable wordTable) {
        if (listener != null) showProgressTitle(listener.getProgress());

        String videoUrl = "";
        String imageUrl = "";
        // Characters other than digits and '-' are removed first: "ab7" becomes 7, which gives
        // remainder 1 and the second group, and "1025" gives 2 and the third group.
        int tmp = Integer.parseInt(wordTable.word_id.replaceAll("[^0-9-]", "")) % 3;
        switch (tmp) {
            case 0:
                tmp = TutorMediaUrls.randomAndyVideoIndex();
                videoUrl = TutorMediaUrls.andyVideoUrl(tmp);
                imageUrl = TutorMediaUrls.andyImageUrl(tmp);
                break;
            case 1:
                tmp = TutorMediaUrls.randomEmilyVideoIndex();
                videoUrl = TutorMediaUrls.emilyVideoUrl(tmp);
                imageUrl = TutorMediaUrls.emilyImageUrl(tmp);
                break;
            case 2:
                tmp = TutorMediaUrls.randomStevenVideoIndex();
                videoUrl = TutorMediaUrls.stevenVideoUrl(tmp);
                imageUrl = TutorMediaUrls.stevenImageUrl(tmp);
                break;
        }

        questionVideoPlayer.setUpUrl(videoUrl, true);
        ImageLoader.loadImageWithCache(activity, imageUrl, questionImage);

        // 句子语音对应的内容
        if (wordTable.newSentence2s != null && wordTable.newSentence2s.size() > 0) {
            // Sentences are filtered to the word's learn_type_difficulty and one is picked at
            // random; when none match, the first sentence is used. Its audio URL goes on
            // audioView's tag, where both audio clicks read it.
            ArrayList<NewSentence2> newSentenceList = new ArrayList<>();
            for (int i = 0; i < wordTable.newSentence2s.size(); i++) {
                if (wordTable.newSentence2s.get(i).getDifficulty() == wordTable.learn_type_difficulty) {
                    newSentenceList.add(wordTable.newSentence2s.get(i));
                }
            }
            if (newSentenceList.size() > 0) {
                this.currentSentence = newSentenceList.get(new Random().nextInt(newSentenceList.size()));
            } else {
                this.currentSentence = wordTable.newSentence2s.get(0);
            }

            this.audioView.setTag(this.currentSentence.getB_audiourl());

            showSentenceText(this.currentSentence.getC_corpus(), this.currentSentence);
        }
    }

    /**
     * Order matters: state is cleared before prepareQuestion sets currentSentence, which
     * buildChoiceWords then splits. The question view is restored before the word data and
     * sentence video are bound, and input is enabled last.
     */
    private void loadWord(WordTable wordTable) {
        resetQuestionState();
        prepareQuestion(wordTable);

        ArrayList<String> choiceWords = buildChoiceWords();
        buildChoices(choiceWords);

        switchToWordMode(null, false);

        if (wordTable != null) {
            wordShown = false;
            bindWordInfo(wordTable);
            bindSentenceVideo(wordTable);
            answerEnabled = true;
        }
    }
}
