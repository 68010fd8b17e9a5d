/*
 * Runs a sentence listening drill: a looping video with a matching image plays while one
 * sentence's audio is heard, and the learner picks that sentence's interpretation from a list.
 * buildWordList picks the answer sentence at random. It puts that sentence's audio URL in the
 * audio view's tag and its highlighted body in audioContent, and it returns the interpretations as
 * options. Once the option container has a width, showWords renders the options and only then
 * starts the audio and the video. Tapping, feedback and retrying follow the same flow as the word
 * drill: a shared choiceEnabled lock, showAnswer, then showResult. The video is paused and resumed
 * with the fragment's lifecycle.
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
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WaveProgressBar;
import com.zaldarel.foreigners.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 看图选择听到句子
 */

public class PracticeListen2Fragment extends BasePracticeFragment {
    /**
     * Starts true and is only ever set to false, so one wrong pick makes onFinished report false
     * even after a later right pick.
     */
    private boolean allCorrect = true;
    private LinearLayout skipButton;
    private PracticeContainerView resultContainer, actionContainer;
    /**
     * Holds the interpretation of the sentence whose audio is played. It is matched exactly
     * against the tapped option.
     */
    private String answerSentence;

    private TextView practiceTypeView, showSentenceButton, audioContent;
    private ImageView questionImage;
    private MyJZVideoPlayer videoPlayer;

    private LinearLayout audioView;
    private TrumpetImageView audioPlayer;
    private WaveProgressBar audioProgressBar;

    private boolean choiceEnabled = true;

    /**
     * The lock is dropped first, so extra taps during the 800 ms wait are ignored. The tag holds
     * the option's position in the shuffled list.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (choiceEnabled) {
                playRandomEffect();
                choiceEnabled = false;
                setChoicesClickable(false);
                v.setEnabled(false);
                final String text = (String) ((TextView) v).getText();
                final int index = (int) v.getTag();
                showAnswer(text, index);
                showResult();
            }
        }
    };

    /**
     * Disabling only clears clickable. Enabling also calls setEnabled(true) on every option, which
     * undoes the tapped option's setEnabled(false).
     */
    private void setChoicesClickable(boolean isClickable) {
        for (int i = 0; i < actionContainer.getChildCount(); i++) {
            TextView optionItem = (TextView) actionContainer.getItemAt(i);
            optionItem.setClickable(isClickable);
            if (isClickable) {
                optionItem.setEnabled(true);
            }
        }
    }

    /**
     * Polls every 100 ms with no retry limit until the container has a nonzero width, then calls
     * showWords.
     */
    private void layoutOptionsWhenReady(final ArrayList<String> options) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    showWords(options);
                } else {
                    // 布局未完成，继续等待
                    layoutOptionsWhenReady(options);
                }
            }
        }, 100);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.audio_view:
                String audioPath = AudioPlayer.obtain(audioListener).getPath();
                final String tag = (String) v.getTag();
                // The tag stays null when the word has no sentences, and in that case tapping
                // plays nothing.
                if (tag == null) {
                    break;
                }
                // If the player already has this URL, the boolean from resume() decides whether
                // the trumpet animates. A new URL is prepared instead, and its animation starts in
                // onDuration.
                if (tag.equals(audioPath)) {
                    if (AudioPlayer.obtain(audioListener).resume()) {
                        audioPlayer.startAnimation();
                    } else {
                        audioPlayer.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioListener).prepareSource(tag, 1);
                }
                break;
            case R.id.show_sentence:
                toggleSentence();
                break;
            case R.id.skip:
                listener.onSkip();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_listen;
    }

    @Override
    protected void initView(View v) {
        // The layout is the one the word drill uses. This fragment turns on the looping video
        // without a play button, and shows the sentence toggle itself.
        questionImage = (ImageView) v.findViewById(R.id.image);
        videoPlayer = (MyJZVideoPlayer) v.findViewById(R.id.video_view);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setLooping(true);
        videoPlayer.setHidePlayBtn(true);

        practiceTypeView = (TextView) v.findViewById(R.id.practice_type);
        showSentenceButton = (TextView) v.findViewById(R.id.show_sentence);
        showSentenceButton.setVisibility(View.VISIBLE);

        audioView = (LinearLayout) v.findViewById(R.id.audio_view);
        audioPlayer = (TrumpetImageView) v.findViewById(R.id.audio_play);
        audioContent = (TextView) v.findViewById(R.id.audio_content);
        audioProgressBar = (WaveProgressBar) v.findViewById(R.id.audio_progress_bar);
        skipButton = (LinearLayout) v.findViewById(R.id.skip);
        resultContainer = (PracticeContainerView) v.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) v.findViewById(R.id.action_container);

        audioView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        showSentenceButton.setOnClickListener(this);
    }

    @Override
    protected void showWords(ArrayList<String> options) {
        if (actionContainer.getWidth() > 0) {
            for (int i = 0; i < options.size(); i++) {
                TextView optionItem = WidgetFactory.getInstance(activity).createBoldSizedTextView(options.get(i), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionItem.setTag(i);
                optionItem.setOnClickListener(optionClickListener);
                actionContainer.addItemWithOrientation(optionItem, LinearLayout.VERTICAL);
            }
            // Audio and video start only after the options exist, so playback waits for the layout
            // to be ready.
            audioView.performClick();
            startVideo();
        } else {
            layoutOptionsWhenReady(options);
        }
    }

    @Override
    protected void showAnswer(String opt, int index) {
        TextView resultItem = WidgetFactory.getInstance(activity).createResultTextViewFont(opt);
        resultItem.setTag(index);
        resultContainer.addItem(resultItem);
    }

    @Override
    protected void showResult() {
        // Item 0 is the latest choice because a wrong pick clears the container. Feedback shows at
        // 300 ms and the outcome is handled at 800 ms.
        TextView destv = (TextView) resultContainer.getItemAt(0);
        final boolean correct = answerSentence.equals(destv.getText().toString());
        SoundPlayer.getInstance().play(correct ? 174 : 175);
        if (!correct) {
            allCorrect = false;
        }
        animateFeedback(destv, correct, 300);
        destv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    listener.onFinished(allCorrect);
                } else {
                    resetPractice();
                    ((PracticeActivity) activity).consumeHp();
                }
            }
        }, 800);
    }

    private void resetPractice() {
        resultContainer.clearItems();
        choiceEnabled = true;
        setChoicesClickable(true);
    }

    /**
     * Each word-form entry keeps only the text after its first colon; an entry without a colon
     * gives indexOf -1 and is kept whole. The forms and then the keyword become whole-word
     * alternatives, and Pattern.quote keeps regex characters literal. For example, forms
     * ["p:went","d:gone"] with keyword "go" give \bwent\b|\bgone\bor\bgo\b as quoted alternatives.
     * In "He went home", "went" is matched. Only the first match in the sentence is coloured and
     * bolded, and matching ignores case.
     */
    private void highlightKeyword(String keyword, NewSentence sentence, ArrayList<String> wordForms) {
        String sentenceText = sentence.getBody();
        StringBuilder builder = new StringBuilder();
        for (String exchange : wordForms) {
            if (!TextUtils.isEmpty(exchange)) {
                int pos = exchange.indexOf(":");
                exchange = exchange.substring(pos + 1);
                // 先将exchage中的关键字加入builder
                builder.append("\\b" + Pattern.quote(exchange) + "\\b" + "|");
            }
        }
        // 再将原本的关键字加入builder
        builder.append("\\b" + Pattern.quote(keyword) + "\\b");
        String regex = builder.toString();
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(sentenceText);
        SpannableStringBuilder highlightBuilder = new SpannableStringBuilder(sentenceText);
        if (m.find()) {
            int s = m.start();
            int e = m.end();
            ForegroundColorSpan fg = new ForegroundColorSpan(activity.getResources().getColor(R.color.sentence_key_word_color));
            highlightBuilder.setSpan(fg, s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            highlightBuilder.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        audioContent.setText(highlightBuilder);
    }

    /**
     * A right pick is shown as selected and a wrong one as disabled. Both bounce 15 px up and back
     * over 200 ms.
     */
    private void animateFeedback(final TextView view, final boolean correct, long delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (correct) {
                    view.setSelected(true);
                } else {
                    view.setEnabled(false);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -15f, 0f);
                animator.setDuration(200);
                animator.start();
            }
        }, delay);
    }

    @Override
    protected ArrayList<String> buildWordList(WordTable word) {
        // The options are interpretations, while the audio is the answer sentence itself.
        ArrayList<String> options = new ArrayList<>();
        Random random = new Random();
        // The answer position is 0–1, or 0–2 in practice mode, matching how many sentences the
        // loop takes.
        int answerIndex = random.nextInt(practiceMode ? 3 : 2);
        if (word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
            // 将音频播放URL与选项关联起来
            for (int i = 0; i < word.newMoreSentences.size() && i < (practiceMode ? 3 : 2); i++) {
                final NewSentence sentence = word.newMoreSentences.get(i);
                String theSentence = sentence.getInterpret();
                options.add(theSentence);
                if (i == answerIndex) {
                    answerSentence = theSentence;
                    // audioView must already exist here, so initView has to run before this
                    // method.
                    audioView.setTag(TutorMediaUrls.sentenceAudioUrlSet1(sentence.sid));
                    highlightKeyword(word.name, sentence, word.exchanges);
                }
            }
        }
        // Covers an answerIndex past the available sentences. For example, with one sentence and
        // answerIndex 1, nothing was chosen in the loop, so sentence 0 becomes the answer.
        if ((TextUtils.isEmpty(answerSentence) || audioView.getTag() == null)
                && word.newMoreSentences != null && !word.newMoreSentences.isEmpty()) {
            answerSentence = word.newMoreSentences.get(0).getInterpret();
            audioView.setTag(TutorMediaUrls.sentenceAudioUrlSet1(word.newMoreSentences.get(0).sid));
            highlightKeyword(word.name, word.newMoreSentences.get(0), word.exchanges);
        }
        // With a single sentence, the word's confuseSentences interpretation is added as the only
        // distractor when it exists.
        if (options.size() == 1) {
            NewSentence sentence = word.confuseSentences;
            if (sentence != null) {
                options.add(sentence.getInterpret());
            }
        }
        Collections.shuffle(options);
        return options;
    }

    @Override
    protected void initPractice(WordTable word) {
        if (currentIndex <= totalCount) {
            practiceTypeView.setText(currentIndex + "/" + totalCount + " " + "选择听到的句子");
        } else {
            practiceTypeView.setText("回顾错词");
        }
        // One random index picks both the video and its matching image, so the still and the clip
        // belong together.
        int index = TutorMediaUrls.randomAndyVideoIndex();
        videoPlayer.setUpUrl(TutorMediaUrls.andyVideoUrl(index), true);
        ImageLoader.loadImageWithCache(activity, TutorMediaUrls.andyImageUrl(index), questionImage);
        // Each word starts with the sentence text hidden and the progress bar shown, which is the
        // collapsed state toggleSentence expects.
        audioContent.setVisibility(View.GONE);
        audioProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the highlighted sentence text and the progress bar, which never show together. The
     * button reads "收起" while the text is open and "展开" while it is closed.
     */
    private void toggleSentence() {
        if (audioContent.getVisibility() == View.VISIBLE) {
            showSentenceButton.setText("展开");
            audioContent.setVisibility(View.GONE);
            audioProgressBar.setVisibility(View.VISIBLE);
        } else {
            showSentenceButton.setText("收起");
            audioContent.setVisibility(View.VISIBLE);
            audioProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The listener goes through setCallback. The Bundle only carries the word, the mode and the
     * progress numbers.
     */
    public static PracticeListen2Fragment newInstance(WordTable word, int currentIndex, int totalCount, boolean practiceMode, PracticeCompletionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("WORD_KEY", word);
        args.putBoolean("MODE_KEY", practiceMode);
        args.putInt("CURRENT_KEY", currentIndex);
        args.putInt("TOTAL_KEY", totalCount);
        PracticeListen2Fragment f = new PracticeListen2Fragment();
        f.setArguments(args);
        f.setCallback(listener);
        return f;
    }

    private void playRandomEffect() {
        Random random = new Random();
        // Picks a key sound index from 0 to 8.
        int index = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(index);
    }

    /**
     * onDuration starts the trumpet and sets the bar total to the duration minus 100, so 3000
     * gives 2900. Completion and stop end the animation. Repeat and error callbacks do nothing.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int repeatDone) {
        }

        @Override
        public void onProgress(long progress) {
            audioProgressBar.setProgress((int) progress);
        }

        @Override
        public void onDuration(long duration) {
            audioPlayer.startAnimation();
            audioProgressBar.setTotal((int) duration - 100);
        }

        @Override
        public void onComplete() {
            audioPlayer.stopAnimation();
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
            audioPlayer.stopAnimation();
        }
    };

    /**
     * The null check lets callers use these before initView has assigned the player.
     */
    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    public void startVideo() {
        if (videoPlayer != null) {
            videoPlayer.clickStart();
        }
    }

    @Override
    public void onPause() {
        // Pausing and resuming with the fragment keeps the looping video from running while the
        // screen is not in the foreground.
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }
}
