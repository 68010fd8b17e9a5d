/*
 * Runs a sentence-ordering exercise. initPractice picks a random sentence of the word and a random
 * tutor video. buildWordList splits that sentence into at most ten asked words plus fixed context
 * words. showWords then lays out the shuffled, tappable words above a row made of prefix text,
 * empty answer slots and suffix text. Tapping a word copies it into the first empty slot, and
 * tapping it again clears that slot; once no slot is empty, the choices lock and showResult
 * compares the slot texts with the sentence order. A correct answer reports onFinished with
 * whether no earlier check failed, while a wrong one clears the slots, unlocks the choices and
 * calls consumeHp on the activity.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PracticeRead2Fragment extends BasePracticeFragment {

    private ImageView practiceImage;
    private MyJZVideoPlayer videoPlayer;
    private TextView practiceTypeView;
    private LinearLayout audioViewLayout;
    private TrumpetImageView audioPlayButton;
    private TextView audioContentView;
    private LinearLayout skipLayout;

    private PracticeContainerView resultContainer;
    private PracticeContainerView actionContainer;

    private NewSentence currentSentence;

    /**
     * Starts true and is cleared by any wrong check, so the value passed to onFinished tells
     * whether the sentence was solved without a mistake.
     */
    private boolean firstAttempt = true;
    /**
     * The asked words in sentence order, with trailing non-alphanumeric characters stripped;
     * answer slot i must hold element i for the check to pass.
     */
    private ArrayList<String> answerWords = new ArrayList<>();
    /**
     * Words before the asked window, shown as fixed text ahead of the slots; this list is filled
     * only when a sentence of more than ten words is asked from the tail.
     */
    private ArrayList<String> prefixWords = new ArrayList<>();
    /**
     * Words after the asked window, shown as fixed text behind the slots; this list is filled only
     * when a sentence of more than ten words is asked from the head.
     */
    private ArrayList<String> suffixWords = new ArrayList<>();

    public static PracticeRead2Fragment newInstance(WordTable word, int currentIndex, int totalCount, boolean hardMode, PracticeCompletionListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WORD_KEY", word);
        bundle.putBoolean("MODE_KEY", hardMode);
        bundle.putInt("CURRENT_KEY", currentIndex);
        bundle.putInt("TOTAL_KEY", totalCount);
        PracticeRead2Fragment fragment = new PracticeRead2Fragment();
        fragment.setArguments(bundle);
        fragment.setCallback(listener);
        return fragment;
    }

    /**
     * Each choice view carries its position in the shuffled list as its tag, and showAnswer copies
     * that tag onto the slot it fills, which is how a deselect finds the slot to clear.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playRandomSoundEffect();
            if (v.isSelected()) {
                v.setSelected(false);
                int index = (int) v.getTag();
                resetResultSlots(index);
            } else {
                v.setSelected(true);
                int index = (int) v.getTag();
                String text = (String) ((TextView) v).getText();
                showAnswer(text, index);
                // The check runs only after the last empty slot is filled; locking the choices
                // first stops further taps while the result animates.
                if (resultContainer.getEmptyItemView() == null) {
                    setActionsClickable(false);
                    showResult();
                }
            }
        }
    };

    /**
     * Clears every result slot tagged with the given choice index and puts it back in the empty,
     * activated state. It then asks the container to reflow from the row of the first cleared
     * slot, or from row 0 when nothing matched.
     */
    private void resetResultSlots(int index) {
        ArrayList<View> slots = resultContainer.getItemsByTag(index);
        int rowIndex = 0;
        if (slots != null && slots.size() > 0) {
            for (int i = 0; i < slots.size(); i++) {
                TextView itemView = ((TextView) slots.get(i));
                itemView.setActivated(true);
                itemView.setText("");
                // Remeasuring with unspecified size makes the emptied slot's new width known
                // before the rows are reflowed.
                itemView.measure(0, 0);
                if (i == 0) {
                    rowIndex = resultContainer.indexOfRow(itemView);
                }
            }
        }
        resultContainer.pullRowUp(rowIndex);
    }

    private void playRandomSoundEffect() {
        // nextInt(9) yields 0 to 8, so one of nine type values is passed to playKeyboard on every
        // tap.
        int type = new Random().nextInt(9);
        SoundPlayer.getInstance().playKeyboard(type);
    }

    public void startVideo() {
        if (videoPlayer != null) {
            videoPlayer.clickStart();
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_read;
    }

    /**
     * Tapping the audio view plays the URL stored in its tag. If the player already holds that
     * URL, the result of resume() decides whether the trumpet animates; otherwise the source is
     * prepared again and onDuration starts the animation. A null tag, which is left when the word
     * has no sentences, does nothing.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.audio_view:
                String currentPath = AudioPlayer.obtain(audioListener).getPath();
                String url = (String) v.getTag();
                if (url == null)
                    break;
                if (url.equals(currentPath)) {
                    if (AudioPlayer.obtain(audioListener).resume()) {
                        audioPlayButton.startAnimation();
                    } else {
                        audioPlayButton.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioListener).prepareSource(url, 1);
                }
                break;
            case R.id.skip:
                listener.onSkip();
                break;
        }
    }

    @Override
    protected void initView(View view) {
        practiceImage = (ImageView) view.findViewById(R.id.image);
        videoPlayer = (MyJZVideoPlayer) view.findViewById(R.id.video_view);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setLooping(true);
        videoPlayer.setHidePlayBtn(true);
        practiceTypeView = (TextView) view.findViewById(R.id.practice_type);
        audioViewLayout = (LinearLayout) view.findViewById(R.id.audio_view);
        audioPlayButton = (TrumpetImageView) view.findViewById(R.id.audio_play);
        audioContentView = (TextView) view.findViewById(R.id.audio_content);
        audioContentView.setVisibility(View.VISIBLE);
        skipLayout = (LinearLayout) view.findViewById(R.id.skip);

        resultContainer = (PracticeContainerView) view.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) view.findViewById(R.id.action_container);

        audioViewLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
    }

    /**
     * Builds the views only once the choice container has a measured width, since the container
     * arranges items in rows; before that, it retries through showWordsWhenReady. The result row
     * is prefix text, then one 55dp empty slot per asked word, then suffix text, so answer slot i
     * sits at index prefix size plus i. Afterwards a simulated click starts the sentence audio and
     * the video starts.
     */
    @Override
    protected void showWords(final ArrayList<String> words) {
        if (actionContainer.getWidth() > 0) {
            for (int i = 0; i < words.size(); i++) {
                String char_en = words.get(i);
                TextView itemView = WidgetFactory.getInstance(activity).createRegularTextView(char_en);
                itemView.setTag(i);
                itemView.setOnClickListener(wordClickListener);
                actionContainer.addItem(itemView);
            }
            if (prefixWords != null && prefixWords.size() > 0) {
                for (int i = 0; i < prefixWords.size(); i++) {
                    String word = prefixWords.get(i);
                    TextView itemView = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + word);
                    itemView.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(itemView);
                }
            }
            for (int i = 0; i < answerWords.size(); i++) {
                TextView itemView = WidgetFactory.getInstance(activity).createResultTextViewWithWidthFont("", DensityUtil.dip2px(activity, 55.0f));
                // Activated is the empty-slot state used throughout: showAnswer clears it when
                // filling a slot, and resetResultSlots sets it again when clearing one.
                itemView.setActivated(true);
                resultContainer.addItem(itemView);
            }
            if (suffixWords != null && suffixWords.size() > 0) {
                for (int i = 0; i < suffixWords.size(); i++) {
                    String word = suffixWords.get(i);
                    TextView itemView = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + word);
                    itemView.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(itemView);
                }
            }
            audioViewLayout.performClick();
            startVideo();
        } else {
            showWordsWhenReady(words);
        }
    }

    /**
     * Polls every 100 ms until the choice container reports a width, then calls showWords; it
     * keeps polling with no limit while the width stays 0.
     */
    private void showWordsWhenReady(final ArrayList<String> words) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    showWords(words);
                } else {
                    showWordsWhenReady(words);
                }
            }
        }, 100);
    }

    /**
     * Fills the first empty slot with the chosen text and the choice's tag, remeasures it, and
     * asks the container to push items down from that slot's row. If no slot is empty, nothing is
     * filled and row 0 is passed.
     */
    @Override
    protected void showAnswer(String char_zn, int tag) {
        TextView itemView = (TextView) resultContainer.getEmptyItemView();
        int rowIndex = 0;
        if (itemView != null) {
            itemView.setActivated(false);
            itemView.setTag(tag);
            itemView.setText(char_zn);
            itemView.measure(0, 0);
            rowIndex = resultContainer.indexOfRow(itemView);
        }
        resultContainer.pushRowDown(rowIndex);
    }

    /**
     * Compares each answer slot with answerWords by text, skipping the prefix items, and stops at
     * the first mismatch. Each result item is animated: on a correct answer the delays start at
     * 300 ms and grow by 50 ms per item, while on a wrong one all start at 300 ms. With 4 items
     * and a correct answer, the delays are 300, 350, 400 and 450, offsetTime ends at 500, and the
     * outcome runs at 1000 ms; a wrong answer with 4 items runs at 800 ms.
     */
    @Override
    protected void showResult() {
        boolean correct = true;
        int offset = 0;
        if (prefixWords != null && prefixWords.size() > 0) {
            offset = prefixWords.size();
        }
        for (int i = 0; i < answerWords.size(); i++) {
            TextView itemView = (TextView) resultContainer.getItemAt(i + offset);
            if (!answerWords.get(i).equals(itemView.getText().toString())) {
                correct = false;
                break;
            }
        }
        // Plays one of two sound ids, one for a correct answer and one for a wrong one.
        SoundPlayer.getInstance().play(correct ? 174 : 175);
        long offsetTime = 300;
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView itemView = (TextView) resultContainer.getItemAt(i);
            animateResultItem(itemView, correct, offsetTime);
            if (correct) offsetTime += 50;
        }
        if (!correct) {
            firstAttempt = false;
        }
        // The outcome is posted 500 ms after the last item's delay, so onFinished or the reset
        // comes only after the animations.
        final boolean isCorrect = correct;
        resultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCorrect) {
                    listener.onFinished(firstAttempt);
                } else {
                    resetPractice();
                    ((PracticeActivity) activity).consumeHp();
                }
            }
        }, offsetTime + 500);
    }

    /**
     * Restores the result items through the container and unlocks the choices, which also clears
     * their selected state so every word can be tapped again.
     */
    private void resetPractice() {
        resultContainer.resetItems();
        setActionsClickable(true);
    }

    /**
     * After the delay, a correct item turns selected and a wrong one disabled; the item then jumps
     * 5dp up and back down over 200 ms.
     */
    private void animateResultItem(final TextView itemView, final boolean correct, long delay) {
        final int offset = -DensityUtil.dip2px(activity, 5.0f);
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    itemView.setSelected(true);
                } else {
                    itemView.setEnabled(false);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", 0, offset, 0);
                animator.setDuration(200);
                animator.start();
            }
        }, delay);
    }

    /**
     * Relies on currentSentence, which initPractice sets, and returns an empty list while it is
     * null. The body is split on single spaces; the asked words go to answerWords in order, and a
     * shuffled copy is returned as the choices.
     */
    @Override
    protected ArrayList<String> buildWordList(WordTable word) {
        ArrayList<String> words = new ArrayList<>();
        if (currentSentence == null)
            return words;
        ArrayList<String> targetWords = splitSentenceWords(currentSentence.getBody().split(" "));
        words.addAll(targetWords);
        answerWords.addAll(targetWords);
        Collections.shuffle(words);
        return words;
    }

    // Sentences longer than ten words: only ten words from the head or the tail are asked,
    // the remaining words are shown as fixed text before or after them.
    private ArrayList<String> splitSentenceWords(String[] array) {
        ArrayList<String> words = new ArrayList<>();
        if (array != null && array.length > 0) {
            // Even draws from nextInt(10) pick the head and odd draws pick the tail; the choice
            // matters only above ten words.
            Random r = new Random();
            int t = r.nextInt(10);
            boolean isFromHead = t % 2 == 0;
            int l = 0;
            int h = 0;
            if (array.length > 10) {
                if (isFromHead) {
                    l = 0;
                    h = 9;
                } else {
                    l = array.length - 10;
                    h = array.length - 1;
                }
            } else {
                l = 0;
                h = array.length -1;
            }
            // Empty tokens from repeated spaces are skipped and trailing punctuation is stripped.
            // For 13 words taken from the head, l=0 and h=9, so words 10 to 12 become suffix;
            // taken from the tail, l=3 and h=12, so words 0 to 2 become prefix.
            for (int i = 0; i < array.length; i++) {
                if (!TextUtils.isEmpty(array[i])) {
                    String word = array[i].replaceAll("[^a-zA-Z0-9]+$", "");
                    if (i >= l && i <= h) {
                        words.add(word);
                    } else if (l == 0) {
                        suffixWords.add(word);
                    } else {
                        prefixWords.add(word);
                    }
                }
            }
        }
        return words;
    }

    /**
     * Turning clicks off leaves the selection as it is, so the chosen words stay marked during the
     * check; turning them on also deselects every choice.
     */
    private void setActionsClickable(boolean clickable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView item = (TextView) actionContainer.getItemAt(i);
            item.setClickable(clickable);
            if (clickable) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Shows the position label while currentIndex is within totalCount, and the fixed review label
     * beyond it. One random tutor index picks a matching video and thumbnail. A random sentence
     * from newMoreSentences sets the audio tag to its audio URL and shows its interpret text; with
     * no sentences, both currentSentence and the tag are left unset.
     */
    @Override
    protected void initPractice(WordTable word) {
        if (currentIndex <= totalCount) {
            String s = currentIndex + "/" + totalCount + " ";
            practiceTypeView.setText(s + "翻译这句话");
        } else {
            practiceTypeView.setText("回顾错词");
        }
        int index = TutorMediaUrls.randomAndyVideoIndex();
        videoPlayer.setUpUrl(TutorMediaUrls.andyVideoUrl(index), true);
        String thumbUrl = TutorMediaUrls.andyImageUrl(index);
        ImageLoader.loadImageWithCache(activity, thumbUrl, practiceImage);
        if (word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
            int idx = new Random().nextInt(word.newMoreSentences.size());
            currentSentence = word.newMoreSentences.get(idx);
            String audioUrl = currentSentence.getInterpret();
            audioViewLayout.setTag(TutorMediaUrls.sentenceAudioUrlSet4(currentSentence.sid));
            audioContentView.setText(audioUrl);
        }
    }

    /**
     * Only drives the trumpet animation: it starts once the player reports a duration and stops on
     * completion or stop.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int count) {

        }

        @Override
        public void onProgress(long time) {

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
     * Video playback follows the fragment lifecycle, pausing in onPause and resuming in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }
}
