/*
 * Runs a speaking exercise for one word. initPractice shows the word's image, name and
 * translation, stores its audio URL on the audio view, and configures TalkScoreView with
 * phonetics, mode and the reference text. It then plays the audio at once through a simulated
 * click. The score view reports through scoreListener: a score of 40 or more finishes the
 * practice, while a lower one calls consumeHp and marks the word as not passed on the first try.
 * The word-list methods are left empty, since this exercise has no tiles.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.widget.TalkScoreView;
import com.zaldarel.foreigners.widget.TrumpetImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PracticeTalk1Fragment extends BasePracticeFragment {

    private LinearLayout audioViewLayout;
    private TrumpetImageView audioPlayButton;
    private TextView audioContentView2;
    private TextView audioContentView;
    private ImageView practiceImage;
    private TextView practiceTypeView;
    private LinearLayout skipLayout;

    private TalkScoreView talkScoreView;

    private String audioTag;


    public static PracticeTalk1Fragment newInstance(WordTable word, int currentIndex, int totalCount, boolean hardMode, PracticeCompletionListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WORD_KEY", word);
        bundle.putBoolean("MODE_KEY", hardMode);
        bundle.putInt("CURRENT_KEY", currentIndex);
        bundle.putInt("TOTAL_KEY", totalCount);
        PracticeTalk1Fragment fragment = new PracticeTalk1Fragment();
        fragment.setArguments(bundle);
        fragment.setCallback(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_talk;
    }

    /**
     * If the player already holds the tagged URL, the result of resume() decides whether the
     * trumpet animates; otherwise the source is prepared again and onDuration starts the
     * animation.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.audio_view:
                String currentPath = AudioPlayer.obtain(audioListener).getPath();
                String url = (String) v.getTag();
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
        practiceTypeView = (TextView) view.findViewById(R.id.practice_type);
        practiceImage = (ImageView) view.findViewById(R.id.image);
        audioViewLayout = (LinearLayout) view.findViewById(R.id.audio_view);
        audioPlayButton = (TrumpetImageView) view.findViewById(R.id.audio_play);
        audioContentView = (TextView) view.findViewById(R.id.audio_content);
        audioContentView2 = (TextView) view.findViewById(R.id.audio_content_2);
        skipLayout = (LinearLayout) view.findViewById(R.id.skip);

        talkScoreView = (TalkScoreView) view.findViewById(R.id.talk_score_view);

        audioViewLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
    }

    @Override
    protected void showWords(ArrayList<String> words) {

    }

    @Override
    protected void showAnswer(String char_zn, int tag) {

    }

    @Override
    protected void showResult() {

    }

    @Override
    protected ArrayList<String> buildWordList(WordTable word) {
        return null;
    }

    /**
     * Cleared by the first score below 40, so a later onFinished reports whether the word passed
     * without a failed try.
     */
    private boolean advanceAllowed = true;

    /**
     * Shows the position label while currentIndex is within totalCount and the review label beyond
     * it. The score view must get this fragment, the dictionary and the mode before
     * setReferenceText registers scoreListener.
     */
    @Override
    protected void initPractice(WordTable word) {
        if (currentIndex <= totalCount) {
            String s = currentIndex + "/" + totalCount;
            practiceTypeView.setText(s);
        } else {
            practiceTypeView.setText("回顾错词");
        }
        ImageLoader.loadImageWithPlaceholderCached(activity, word.getAIImage(), practiceImage, R.mipmap.practice_default_bg);
        audioViewLayout.setTag(word.getAMAudio());
        audioContentView.setText(word.name);
        showHighlightedTitle(word.getGradeTranslationStr(true, false));
        talkScoreView.setFragment(this);
        talkScoreView.setDictionary(word.phonetic_am, false);
        talkScoreView.setHardMode(practiceMode);
        talkScoreView.setReferenceText(word.name, scoreListener);
        audioViewLayout.performClick();
    }

    /**
     * Italicizes only the leading run of ASCII letters: for a title "adj. big" the span covers
     * "adj", while a title starting with any other character gets no span.
     */
    private void showHighlightedTitle(String title) {
        SpannableString ss = new SpannableString(title);
        Pattern p = Pattern.compile("^[A-Za-z]+");
        Matcher m1 = p.matcher(title);
        if (m1.find()) {
            int start1 = m1.start();
            int end1 = m1.end();
            ss.setSpan(new StyleSpan(Typeface.ITALIC), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        audioContentView2.setText(ss);
    }

    /**
     * Only drives the trumpet animation: it starts when a duration is reported and stops on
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

    private TalkScoreView.ReadingCallback scoreListener = new TalkScoreView.ReadingCallback() {

        @Override
        public void onScoring() {
        }

        // At 40 or more, onFinished receives advanceAllowed. Below 40, one consumeHp call is made
        // and advanceAllowed is cleared, and the fragment stays in place for another reading.
        @Override
        public void onResult(String originalText, int result) {
            if (result >= 40) {
                listener.onFinished(advanceAllowed);
            } else {
                ((PracticeActivity) activity).consumeHp();
                advanceAllowed = false;
            }
        }

        @Override
        public void onNoAuthority() {

        }

        // Stops the word audio when recording begins, so playback does not overlap the user's
        // speech.
        @Override
        public void onRecordStart() {
            AudioPlayer.obtain(audioListener).stop();
        }
    };
}
