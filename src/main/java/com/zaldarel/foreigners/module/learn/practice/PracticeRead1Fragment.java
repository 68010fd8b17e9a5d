/*
 * Runs one sentence-ordering exercise: a random example sentence for the word is shown with the
 * word or one of its forms highlighted, its audio plays, and the learner taps shuffled tiles to
 * fill blank slots in order. initPractice picks the sentence into newSentence, buildWordList
 * splits it into answer pieces plus fixed prefix or suffix pieces and distractors, and showWords
 * lays out the tiles and slots. Each tap goes through wordClickListener into showAnswer or
 * clearResultSlots. Once no blank slot is left, showResult checks the order, animates, and either
 * reports completion or resets and costs a life.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answer order lives in answerWords, fixed context pieces in prefixWords and suffixWords; all
 * three are filled by pickAnswerWords and read by showWords and showResult.
 */
public class PracticeRead1Fragment extends BasePracticeFragment {

    private MyJZVideoPlayer videoPlayer;
    private ImageView imageView;

    private TextView practiceTypeView;
    private LinearLayout audioView;
    private TrumpetImageView audioPlayer;
    private TextView audioContentView;
    private LinearLayout skipButton;
    private PracticeContainerView resultContainer;
    private PracticeContainerView actionContainer;

    /**
     * Starts true and only ever flips to false after a wrong attempt, so onFinished reports
     * whether the exercise was finished without any mistake.
     */
    private boolean isAnswerCorrect = true; // 是否全答对

    private ArrayList<String> answerWords = new ArrayList<>(); // 正确答案
    private ArrayList<String> prefixWords = new ArrayList<>(); // 结果集前缀
    private ArrayList<String> suffixWords = new ArrayList<>(); // 结果集后缀

    private NewSentence newSentence;

    /**
     * The listener is set on the instance itself, while the word, mode and progress numbers go
     * into the arguments bundle.
     */
    public static PracticeRead1Fragment newInstance(WordTable wordTable, int currentIndex, int totalCount, boolean isReview, PracticeCompletionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("WORD_KEY", wordTable);
        args.putBoolean("MODE_KEY", isReview);
        args.putInt("CURRENT_KEY", currentIndex);
        args.putInt("TOTAL_KEY", totalCount);
        PracticeRead1Fragment fragment = new PracticeRead1Fragment();
        fragment.setArguments(args);
        fragment.setCallback(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_read;
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.audio_view:
                // The sentence URL is stored as the view's tag by initPractice; if it matches what
                // the player already holds, playback is resumed instead of reloaded.
                String path = AudioPlayer.obtain(audioListener).getPath();
                String url = (String) v.getTag();
                if (url == null)
                    break;
                if (url.equals(path)) {
                    // The trumpet animation follows resume's result: it animates when resume
                    // returns true and stops otherwise.
                    if (AudioPlayer.obtain(audioListener).resume()) {
                        audioPlayer.startAnimation();
                    } else {
                        audioPlayer.stopAnimation();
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
        imageView = (ImageView) view.findViewById(R.id.image);
        videoPlayer = (MyJZVideoPlayer) view.findViewById(R.id.video_view);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setLooping(true);
        videoPlayer.setHidePlayBtn(true);
        practiceTypeView = (TextView) view.findViewById(R.id.practice_type);
        audioView = (LinearLayout) view.findViewById(R.id.audio_view);
        audioPlayer = (TrumpetImageView) view.findViewById(R.id.audio_play);
        audioContentView = (TextView) view.findViewById(R.id.audio_content);
        audioContentView.setVisibility(View.VISIBLE);
        skipButton = (LinearLayout) view.findViewById(R.id.skip);
        resultContainer = (PracticeContainerView) view.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) view.findViewById(R.id.action_container);

        audioView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    protected void initPractice(WordTable wordTable) {
        // An index past the total means the fragment is being used to revisit missed words, so the
        // progress counter is replaced by the review title.
        if (currentIndex <= totalCount) {
            StringBuilder builder = new StringBuilder();
            builder.append(currentIndex).append("/").append(totalCount).append(" ");
            practiceTypeView.setText(builder + "翻译这句话");
        } else {
            practiceTypeView.setText("回顾错词");
        }

        // One random index drives both the video and the still image so they come from the same
        // set.
        int position = TutorMediaUrls.randomAndyVideoIndex();
        videoPlayer.setUpUrl(TutorMediaUrls.andyVideoUrl(position), true);
        ImageLoader.loadImageWithCache(activity, TutorMediaUrls.andyImageUrl(position), imageView);
        // With no sentences, newSentence stays null, the audio view keeps no tag, and
        // buildWordList returns an empty list.
        if (wordTable.newMoreSentences != null && wordTable.newMoreSentences.size() > 0) {
            int ran = new Random().nextInt(wordTable.newMoreSentences.size());
            newSentence = wordTable.newMoreSentences.get(ran);
            audioView.setTag(TutorMediaUrls.sentenceAudioUrlSet4(newSentence.sid));
            highlightKeyword(wordTable.name, newSentence, wordTable.exchanges);
        }
    }

    @Override
    protected ArrayList<String> buildWordList(WordTable wordTable) {
        ArrayList<String> words = new ArrayList<>();
        // newSentence is only set by initPractice, so that must run first for any tiles to appear.
        if (newSentence == null)
            return words;
        // Segments are joined by "#&"; the literal text "null" is treated as missing, like an
        // empty string.
        if (!TextUtils.isEmpty(newSentence.segment) && !"null".equals(newSentence.segment)) {
            String[] sents = newSentence.segment.split("#&");
            words.addAll(pickAnswerWords(sents));
            answerWords.addAll(words);
            if (!TextUtils.isEmpty(newSentence.noise) && !"null".equals(newSentence.noise)) {
                String[] noises = newSentence.noise.split("#&");
                ArrayList<String> noiseList = new ArrayList<>(Arrays.asList(noises));
                // Adds 1 to 4 distractors drawn without replacement, capped by how many noise
                // pieces exist; answerWords is copied before this, so distractors never count
                // toward the answer.
                int count = new Random().nextInt(4) + 1; // 1-4
                for (int i = 0; i < count && noiseList.size() > 0; i++) {
                    words.add(noiseList.remove(new Random().nextInt(noiseList.size())));
                }
            }
        } else {
            // Without segments, the interpretation is split into single characters and each one
            // becomes a piece.
            String interpret = newSentence.getInterpret();
            if (!TextUtils.isEmpty(interpret) && !"null".equals(interpret)) {
                String[] sents = new String[interpret.length()];
                for (int i = 0; i < interpret.length(); i++) {
                    sents[i] = interpret.substring(i, i + 1);
                }
                words.addAll(pickAnswerWords(sents));
                answerWords.addAll(words);
            }
        }
        // Tile order is shuffled only after answerWords has kept the correct order.
        Collections.shuffle(words);
        return words;
    }

    @Override
    protected void showWords(ArrayList<String> words) {
        // A width of 0 means the container is not laid out yet, so showWordsWhenLaidOut retries
        // until it is.
        if (actionContainer.getWidth() > 0) {
            for (int i = 0; i < words.size(); i++) {
                TextView view = WidgetFactory.getInstance(activity).createBoldTextView(words.get(i));
                // The tag is the tile's index in the shuffled list; showAnswer copies it onto the
                // filled slot so clearResultSlots can find that slot again.
                view.setTag(i);
                view.setOnClickListener(wordClickListener);
                actionContainer.addItem(view);
            }
            if (prefixWords != null && prefixWords.size() > 0) {
                for (int i = 0; i < prefixWords.size(); i++) {
                    TextView view = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + prefixWords.get(i));
                    // The special-result tag marks fixed context tiles so animateResult leaves
                    // their state alone and they are never treated as empty slots.
                    view.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(view);
                }
            }
            // One blank, activated 55dp slot per answer piece, placed between the prefix and
            // suffix tiles so slot positions line up with answerWords.
            for (int i = 0; i < answerWords.size(); i++) {
                TextView view = WidgetFactory.getInstance(activity).createResultTextViewWithWidth("",
                        DensityUtil.dp2px(activity, 55f));
                view.setActivated(true);
                resultContainer.addItem(view);
            }
            if (suffixWords != null && suffixWords.size() > 0) {
                for (int i = 0; i < suffixWords.size(); i++) {
                    TextView view = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + suffixWords.get(i));
                    view.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(view);
                }
            }
            // Clicking the audio view plays the sentence as soon as the tiles are shown.
            audioView.performClick();
            stopVideo();
        } else
            showWordsWhenLaidOut(words);
    }

    @Override
    protected void showAnswer(String word, int tag) {
        // Fills the first empty slot; if none is found, rowIndex stays 0 and the row reflow starts
        // from the top.
        TextView view = (TextView) resultContainer.getEmptyItemView();
        int rowIndex = 0;
        if (view != null) {
            view.setActivated(false);
            view.setTag(tag);
            view.setText(word);
            // Re-measuring after setting the text gives the container the new width before it
            // reflows rows.
            view.measure(0, 0);
            rowIndex = resultContainer.indexOfRow(view);
        }
        resultContainer.pushRowDown(rowIndex);
    }

    @Override
    protected void showResult() {
        // Prefix tiles sit before the answer slots, so comparison starts after them.
        int offset = 0;
        if (prefixWords != null && prefixWords.size() > 0)
            offset = prefixWords.size();
        boolean isCorrect = true;
        for (int i = 0; i < answerWords.size(); i++) {
            TextView view = (TextView) resultContainer.getItemAt(i + offset);
            // Slots are compared by text, so two identical pieces placed in either order both
            // count as correct.
            if (!answerWords.get(i).equals(view.getText().toString())) {
                isCorrect = false;
                break;
            }
        }
        playResultSound(isCorrect);

        // Correct answers stagger each tile by 50ms, while wrong answers animate all at once at
        // 300ms. For example, 6 tiles correct: animations at 300 to 550ms, delay ends at 600, and
        // the callback runs at 1100ms; when wrong, the callback runs at 800ms.
        long delay = 300;
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView view = (TextView) resultContainer.getItemAt(i);
            animateResult(view, isCorrect, delay);
            if (isCorrect)
                delay += 50;
        }
        if (!isCorrect)
            isAnswerCorrect = false;
        final boolean correct = isCorrect;
        resultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct)
                    listener.onFinished(isAnswerCorrect);
                else {
                    // A wrong attempt clears the slots, re-enables the tiles for another try and
                    // uses up one life.
                    resetAnswers();
                    ((PracticeActivity) activity).consumeHp();
                }
            }
        }, delay + 500);
    }

    private void playResultSound(boolean isCorrect) {
        if (isCorrect)
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
        else
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
    }

    /**
     * Bounces the tile 5dp up and back over 200ms after the given delay; answer slots also turn
     * selected when correct or disabled when wrong.
     */
    private void animateResult(final TextView view, final boolean isCorrect, long delay) {
        final int offset = -DensityUtil.dp2px(activity, 5f);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getTag(R.id.tag_special_result) == null || !((boolean) view.getTag(R.id.tag_special_result))) {
                    if (isCorrect)
                        view.setSelected(true);
                    else
                        view.setEnabled(false);
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, offset, 0f);
                objectAnimator.setDuration(200);
                objectAnimator.start();
            }
        }, delay);
    }

    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            playRandomSound();
            // A second tap on a chosen tile takes its piece back out of the slots.
            if (view.isSelected()) { // 取消答案
                view.setSelected(false);
                int tag = (int) view.getTag();
                clearResultSlots(tag);
            } else {
                view.setSelected(true);
                int tag = (int) view.getTag();
                String word = (String) ((TextView) view).getText();
                showAnswer(word, tag);
                // The result is checked as soon as the last blank slot is filled, and the tiles
                // are locked so they cannot change the answer during the check.
                if (resultContainer.getEmptyItemView() == null) {
                    setActionClickable(false); // 答案已填满
                    showResult();
                }
            }
        }
    };

    /**
     * Clears every slot carrying this tile's index, then reflows rows from the row of the first
     * cleared slot, or from row 0 when none matched.
     */
    private void clearResultSlots(int tag) {
        ArrayList<View> views = resultContainer.getItemsByTag(tag);
        int label = 0;
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                TextView view = (TextView) views.get(i);
                view.setActivated(true);
                view.setText("");
                view.measure(0, 0);
                if (i == 0)
                    label = resultContainer.indexOfRow(view);
            }
        }
        resultContainer.pullRowUp(label);
    }

    private void resetAnswers() {
        resultContainer.resetItems();
        setActionClickable(true);
    }

    /**
     * Re-enabling also deselects every tile, so a reset round starts with all tiles available.
     */
    private void setActionClickable(boolean clickable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView view = (TextView) actionContainer.getItemAt(i);
            view.setClickable(clickable);
            if (clickable)
                view.setSelected(false);
        }
    }

    /**
     * These video controls are public and check for null because videoPlayer only exists after
     * initView.
     */
    public void startVideo() {
        if (videoPlayer != null)
            videoPlayer.resumePlay();
    }

    public void pauseVideo() {
        if (videoPlayer != null)
            videoPlayer.pauseIfPlaying();
    }

    public void stopVideo() {
        if (videoPlayer != null)
            videoPlayer.clickStart();
    }

    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int repeat) {

        }

        @Override
        public void onProgress(long progress) {
        }

        // The trumpet starts animating once the player reports a duration and stops on completion
        // or stop.
        @Override
        public void onDuration(long duration) {
            audioPlayer.startAnimation();
        }

        @Override
        public void onComplete() {
            audioPlayer.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayer.stopAnimation();
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Highlights the first whole-word, case-insensitive match of either the keyword or any of its
     * forms. Each form is the text after its first ':' (the whole string when there is none), and
     * Pattern.quote keeps its characters literal. For example, forms ["p:went"] with keyword "go"
     * on "He went to go" style only "went".
     */
    private void highlightKeyword(String keyword, NewSentence sentence, ArrayList<String> words) {
        String body = sentence.getBody();
        StringBuilder regex = new StringBuilder(); // 匹配单词及其变形
        for (String word : words) {
            if (!TextUtils.isEmpty(word))
                regex.append("\\b").append(Pattern.quote(word.substring(word.indexOf(":") + 1))).append("\\b|");
        }
        regex.append("\\b").append(Pattern.quote(keyword)).append("\\b");
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(body);
        SpannableStringBuilder text = new SpannableStringBuilder(body);
        while (matcher.find()) {
            int start = matcher.start(), end = matcher.end();
            ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.sentence_key_word_color));
            text.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The break means only the first match is styled.
            break;
        }
        audioContentView.setText(text);
    }

    /**
     * Splits the pieces into the answer window and the fixed context around it. Under 6 pieces all
     * are answers. With 6 to 8 pieces it takes the first 4 or the last 4, and above 8 the first 5
     * or the last 5, with a 50/50 choice. For example, with 7 pieces reversed, pieces 3 to 6 are
     * answers and 0 to 2 become prefixWords; not reversed, pieces 0 to 3 are answers and 4 to 6
     * become suffixWords.
     */
    private ArrayList<String> pickAnswerWords(String[] sents) {
        ArrayList<String> list = new ArrayList<>();
        if (sents != null && sents.length > 0) {
            int start = 0;
            int end = 4;
            int r = new Random().nextInt(10) % 2;
            boolean isReversed = r != 0;
            if (sents.length >= 6 && sents.length <= 8) {
                if (isReversed) {
                    start = sents.length - 4;
                    end = sents.length - 1;
                } else {
                    start = 0;
                    end = 3;
                }
            } else if (sents.length > 8) {
                if (isReversed) {
                    start = sents.length - 5;
                    end = sents.length - 1;
                } else {
                    start = 0;
                    end = 4;
                }
            } else {
                start = 0;
                end = sents.length - 1;
            }
            for (int i = 0; i < sents.length; i++) {
                // Empty pieces are dropped entirely, so they are neither answers nor context.
                if (!TextUtils.isEmpty(sents[i])) {
                    if (i >= start && i <= end) {
                        list.add(sents[i]);
                    } else {
                        // The reversed window never starts at 0 for 6 or more pieces, so start ==
                        // 0 tells the two cases apart.
                        if (start == 0)
                            suffixWords.add(sents[i]);
                        else
                            prefixWords.add(sents[i]);
                    }
                }
            }
        }
        return list;
    }

    private void playRandomSound() {
        // Plays one of nine keyboard sounds on each tile tap.
        int ran = new Random().nextInt(9); // 0-8
        SoundPlayer.getInstance().playKeyboard(ran);
    }

    /**
     * Polls every 100ms until the container has a width, then hands over to showWords.
     */
    private void showWordsWhenLaidOut(final ArrayList<String> words) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0)
                    showWords(words);
                else
                    showWordsWhenLaidOut(words);
            }
        }, 100);
    }
}
