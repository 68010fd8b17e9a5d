/*
 * Runs a speaking exercise for one word. initPractice shows the progress label, starts a looping
 * tutor video with its matching image, and picks a random example sentence. It highlights the word
 * in that sentence and hands the sentence to the scoring view as reference text. Tapping the audio
 * row plays or resumes the sentence audio, and the trumpet icon animates through the shared player
 * callbacks. A score of 40 or more finishes the exercise and anything lower costs HP. There is no
 * word list, so the word-list hooks are empty apart from stopping the video, which also follows
 * the fragment's pause and resume.
 */
package com.zaldarel.foreigners.module.learn.practice;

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
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.TalkScoreView;
import com.zaldarel.foreigners.widget.TrumpetImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PracticeTalk2Fragment extends BasePracticeFragment {

    private MyJZVideoPlayer videoPlayer;
    private ImageView imageView;

    private LinearLayout audioView;
    private TrumpetImageView trumpetView;
    private TextView audioContentView;
    private TextView interpretView;
    private LinearLayout skipView;
    private TextView practiceTypeView;
    private TalkScoreView talkScoreView;

    /**
     * Starts true and is cleared by the first score under 40. It stays false afterwards, so a
     * later passing attempt still reports onFinished(false).
     */
    private boolean scorePassed = true;

    /**
     * Player callback shared by every AudioPlayer.obtain call here. The trumpet animation starts
     * when a duration is reported and stops on stop or completion, while repeat, progress and
     * error are ignored.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onRepeat(int count) {}

        @Override
        public void onProgress(long time) {
        }

        @Override
        public void onDuration(long time) {
            trumpetView.startAnimation();
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStop() {
            trumpetView.stopAnimation();
        }

        @Override
        public void onComplete() {
            trumpetView.stopAnimation();
        }
    };

    private TalkScoreView.ReadingCallback scoreListener = new TalkScoreView.ReadingCallback() {
        @Override
        public void onNoAuthority() {

        }

        @Override
        public void onScoring() {

        }

        @Override
        public void onResult(final String detail, int stars) {
            // 40 is the pass mark. For example, 40 finishes with the current scorePassed, while 39
            // consumes HP and clears scorePassed without finishing, so the scoring view stays open
            // for another recording.
            if (stars >= 40) {
                listener.onFinished(scorePassed);
            } else {
                ((PracticeActivity) activity).consumeHp();
                scorePassed = false;
            }
        }

        @Override
        public void onRecordStart() {
            // 开始录音停止音频播放
            AudioPlayer.obtain(audioListener).stop();
        }
    };

    /**
     * Puts the word, mode and position into the argument bundle. The completion listener is set on
     * the instance directly and is not part of the bundle.
     */
    public static PracticeTalk2Fragment newInstance(WordTable table, int current, int count, boolean practiceMode, PracticeCompletionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("WORD_KEY", table);
        args.putBoolean("MODE_KEY", practiceMode);
        args.putInt("CURRENT_KEY", current);
        args.putInt("TOTAL_KEY", count);

        PracticeTalk2Fragment fragment = new PracticeTalk2Fragment();
        fragment.setArguments(args);
        fragment.setCallback(listener);
        return fragment;
    }

    // basic word with colorful text
    private void highlightSentence(String word, NewSentence sentence, ArrayList<String> synWords) {
        // Styles the first case-insensitive, whole-word match of either the word or any of its
        // exchange forms in bold key-word colour, then shows the sentence and its interpretation.
        String sentStr = sentence.getBody();

        StringBuilder sb = new StringBuilder();
        for (String aWord: synWords) {
            if (!TextUtils.isEmpty(aWord)) {
                // Each exchange entry is read from after its first colon. Without a colon, indexOf
                // gives -1 and the whole entry is used, so "p:went" and "went" both add \bwent\b|
                // to the alternation.
                int index = aWord.indexOf(":");
                // Pattern.quote keeps regex metacharacters in the word literal, and the \b
                // boundaries stop partial matches such as the "run" inside "running".
                sb.append("\\b" + Pattern.quote(aWord.substring(index + 1)) + "\\b" + "|");
            }
        }
        // The base word goes last with no trailing |, so the alternation never ends in an empty
        // branch that would match at position 0.
        sb.append("\\b" + Pattern.quote(word) + "\\b");

        Pattern wordPattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
        Matcher m = wordPattern.matcher(sentStr);

        SpannableStringBuilder allSentBuilder = new SpannableStringBuilder(sentStr);
        // Only the first match is styled. When nothing matches, the sentence is shown unstyled.
        if (m.find()) {
            int start = m.start(); // start index
            int end = m.end();
            // color config
            ForegroundColorSpan keyWordSpan = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.sentence_key_word_color));
            allSentBuilder.setSpan(keyWordSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // bold config
            StyleSpan keyWordStyle = new StyleSpan(Typeface.BOLD);
            allSentBuilder.setSpan(keyWordStyle, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        audioContentView.setText(allSentBuilder);
        interpretView.setText(sentence.getInterpret());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_talk;
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.audio_view:
                // The same path means this sentence is already loaded, so the return value of
                // resume decides the animation. A new path is prepared instead, and its animation
                // starts later through onDuration.
                String current = AudioPlayer.obtain(audioListener).getPath();
                String toPlay = (String) v.getTag();
                // The tag is set only when the word has at least one sentence, so with none the
                // click does nothing.
                if (toPlay == null) {
                    break;
                }
                if (toPlay.equals(current)) {
                    boolean playing = AudioPlayer.obtain(audioListener).resume();
                    if (playing) {
                        trumpetView.startAnimation();
                    } else {
                        trumpetView.stopAnimation();
                    }
                } else {
                    AudioPlayer.obtain(audioListener).prepareSource(toPlay, 1);
                }
                break;
            case R.id.skip:
                listener.onSkip();
                break;
        }
    }

    @Override
    protected void initView(View root) {
        practiceTypeView = (TextView) root.findViewById(R.id.practice_type);
        imageView = (ImageView) root.findViewById(R.id.image);
        videoPlayer = (MyJZVideoPlayer) root.findViewById(R.id.video_view);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setLooping(true);
        videoPlayer.setHidePlayBtn(true);
        audioView = (LinearLayout) root.findViewById(R.id.audio_view);
        trumpetView = (TrumpetImageView) root.findViewById(R.id.audio_play);
        audioContentView = (TextView) root.findViewById(R.id.audio_content);
        interpretView = (TextView) root.findViewById(R.id.audio_content_2);
        skipView = (LinearLayout) root.findViewById(R.id.skip);
        talkScoreView = (TalkScoreView) root.findViewById(R.id.talk_score_view);
        audioView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    protected void showWords(ArrayList<String> wordList) {
        // This exercise has no tiles to show, so the hook is used only to stop the video through
        // the player's clickStart.
        stopVideo();
    }
    @Override
    protected ArrayList<String> buildWordList(WordTable table) {
        // Returns null because this exercise builds no word list.
        return null;
    }
    @Override
    protected void showAnswer(String word, int tag) {}
    @Override
    protected void showResult() {}
    @Override
    protected void initPractice(WordTable wordTable) {
        // Positions past totalCount belong to the wrong-word review round and show the review
        // label. For example, 3 of 10 shows "3/10".
        if (currentIndex <= totalCount) {
            String typeStr = currentIndex + "/" + totalCount;
            practiceTypeView.setText(typeStr);
        } else {
            practiceTypeView.setText("回顾错词");
        }

        // One random index selects both the video and its image, so the two always belong
        // together.
        int index = TutorMediaUrls.randomAndyVideoIndex();
        videoPlayer.setUpUrl(TutorMediaUrls.andyVideoUrl(index), true);
        ImageLoader.loadImageWithCache(activity, TutorMediaUrls.andyImageUrl(index), imageView);

        ArrayList<NewSentence> sentences = wordTable.newMoreSentences;
        if (sentences != null && sentences.size() > 0) {
            Random random = new Random();
            // nextInt(size) returns 0..size-1, which is always a valid position because the list
            // was checked to be non-empty.
            int pos = random.nextInt(wordTable.newMoreSentences.size());
            final NewSentence sentence = wordTable.newMoreSentences.get(pos);
            // audio
            audioView.setTag(TutorMediaUrls.sentenceAudioUrlSet3(sentence.sid));
            highlightSentence(wordTable.name, sentence, wordTable.exchanges);
            // sentence
            talkScoreView.setFragment(this);
            talkScoreView.setHardMode(practiceMode);
            talkScoreView.setReferenceText(sentence.getBody(), scoreListener);
        }
        // auto set first audio path
        audioView.performClick();
    }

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

    public void pauseVideo() {
        // Guards against calls made before initView has bound the player.
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    public void stopVideo() {
        if (videoPlayer != null) {
            videoPlayer.clickStart();
        }
    }

}
