/*
 * Shows one word as a rounded card: its first example sentence with the earliest matching word
 * form colored, the sentence audio and interpretation, an optional looping video, and a short
 * translation that slides in on request. The word arrives serialized in the arguments from
 * newInstance and is bound only in onLazyLoad, which then calls performPlayClick on the sentence
 * audio view. Revealing the translation plays the word's Chinese translation through AudioPlayer,
 * with a frame animation that starts once a duration is reported and stops on complete, error or
 * stop. The sentence audio is stopped when the fragment pauses or becomes invisible to the user.
 */
package com.zaldarel.foreigners.module.main;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.SentenceAudioView;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordSentenceFragment extends NewBaseFragment {

    private static final String WORD_KEY_ARG = "WORD_KEY";
    private RoundRectLayout roundRectLayout;
    private MultiSampleVideo videoView;
    private WordTable word;
    private SelectableTextView englishText;
    private TextView chineseText;
    private SentenceAudioView audioView;
    private RelativeLayout simpleTranslateLayout;
    private TextView simpleTranslateView;

    private ImageView simpleTranslateAudio;

    private RelativeLayout imageLayout;

    /**
     * The word travels as a Serializable in the arguments Bundle; initArguments reads it back
     * under the same key.
     */
    public static WordSentenceFragment newInstance(WordTable word) {
        Bundle args = new Bundle();
        WordSentenceFragment fragment = new WordSentenceFragment();
        args.putSerializable(WORD_KEY_ARG, word);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindWord(WordTable word) {
        // Translations joined with a full-width semicolon; they stay hidden until
        // showSimpleTranslate reveals their layout.
        String trans = word.getSimpleTranslationsStr(false, false, "；");
        simpleTranslateView.setText(trans);
        ArrayList<Sentence> sentences = word.sentences;
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = sentences.get(0);
            String body = sentence.getBody();
            body = body.replace("\u00a0", " ");
            StringBuilder builder = new StringBuilder();
            ArrayList<String> exchanges = word.exchanges;
            // Builds an alternation of whole-word forms. Each exchange contributes the text after
            // its first ':' (the whole string when there is no ':'), and the word itself comes
            // last. Each form is quoted literally. For example, exchanges ["p:went","d:gone"] and
            // name "go" give \b\Qwent\E\b|\b\Qgone\E\b|\b\Qgo\E\b.
            if (exchanges != null && exchanges.size() > 0) {
                for (String s : word.exchanges) {
                    if (!TextUtils.isEmpty(s)) {
                        int index = s.indexOf(":");
                        StringBuilder sBuilder = new StringBuilder("\\b");
                        sBuilder.append(Pattern.quote(s.substring(index + 1))).append("\\b");
                        builder.append(sBuilder.toString()).append("|");
                    }
                }
            }
            builder.append("\\b").append(Pattern.quote(String.valueOf(word.name))).append("\\b");
            // Case-insensitive, so a form capitalised at the start of a sentence still matches.
            Pattern pattern = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(body);
            SpannableStringBuilder spannable = new SpannableStringBuilder(body);
            // Only the first match is colored, whichever form occurs earliest in the body; later
            // occurrences stay plain.
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.sentence_key_word_color));
                spannable.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (TextUtils.isEmpty(sentence.audiourl)) {
                audioView.setmAudioPath("");
            } else {
                audioView.setmAudioPath(sentence.audiourl);
            }
            englishText.setText(spannable);
            englishText.setSentenceId(sentence.sid);
            englishText.setTrans(sentence.trans);
            chineseText.setText(sentence.getInterpret());
            if (!sentence.had_video) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                videoView.setPlayPosition(12);
                videoView.setLooping(true);
                videoView.loadVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
            }
        } else {
            // Without sentences the text fields get a single space and the video area is hidden,
            // so no stale sentence content remains.
            imageLayout.setVisibility(View.GONE);
            englishText.setText(" ");
            englishText.setSentenceId("");
            englishText.setTrans(null);
            chineseText.setText(" ");
        }
    }

    private void slideInView(View view) {
        // Starts 38dp below its place and animates back to 0 over 400 ms; setting the offset first
        // keeps the view from showing at its final spot before the animator runs.
        view.setTranslationY(DensityUtil.dip2px(activity, 38.0f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                DensityUtil.dip2px(activity, 38.0f), 0);
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }

    private void adjustImageLayoutSize(RelativeLayout linearLayout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        // Screen width minus 23dp on each side, height three quarters of that; a 1080px screen
        // with 138px of total margin gives 942 by 706, truncated by integer division.
        int width = screenWidth - DensityUtil.dip2px(activity, 23.0f * 2);
        layoutParams.width = width;
        layoutParams.height = width * 3 / 4;
        linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_sentence;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // word may be null here; playAudio returns early in that case.
        word = (WordTable) bundle.getSerializable(WORD_KEY_ARG);
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void initView(View view) {
        roundRectLayout = (RoundRectLayout) view.findViewById(R.id.word_sentence_layout);
        int cornerRadius = DensityUtil.dip2px(activity, 12.0f);
        roundRectLayout.setCornerRadius(cornerRadius);
        roundRectLayout.setBackgroundColor(activity.getResources().getColor(R.color.window_fg_new));
        imageLayout = (RelativeLayout) view.findViewById(R.id.word_sentence_image_layout);
        adjustImageLayoutSize(imageLayout);
        videoView = (MultiSampleVideo) view.findViewById(R.id.word_sentence_image);
        simpleTranslateLayout = (RelativeLayout) view.findViewById(R.id.simple_translate_layout);
        simpleTranslateView = (TextView) view.findViewById(R.id.simple_translate);
        simpleTranslateAudio = (ImageView) view.findViewById(R.id.simple_translate_audio);
        // Hidden until showSimpleTranslate; isSimpleTranslateShown reports this visibility.
        simpleTranslateLayout.setVisibility(View.GONE);
        audioView = (SentenceAudioView) view.findViewById(R.id.sentence_audio_view);
        englishText = (SelectableTextView) view.findViewById(R.id.sentence_english);
        englishText.initSelection();
        englishText.setEnableSingleSelect(false);
        audioView.setmSelectableTextView(englishText);
        chineseText = (TextView) view.findViewById(R.id.sentence_chinese);
    }

    public void playAudio() {
        if (word == null) {
            return;
        }
        // Stops the sentence audio first so the two sounds do not overlap.
        pauseAudio();
        // Every way playback ends, complete, error or stop, routes to onAudioFinished so the icon
        // animation never keeps running.
        AudioPlayer audioPlayer = AudioPlayer.obtain(new AudioPlayer.PlayerCallback() {
            @Override
            public void onDuration(long duration) {
                showAudioAnimation();
            }

            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onComplete() {
                onAudioFinished(WordSentenceFragment.this);
            }

            @Override
            public void onError() {
                onAudioFinished(WordSentenceFragment.this);
            }

            @Override
            public void onStop() {
                onAudioFinished(WordSentenceFragment.this);
            }

            @Override
            public void onRepeat(int count) {

            }
        });
        audioPlayer.prepareSource(word.getZhTrans(), 1);
    }

    public void showAudioAnimation() {
        simpleTranslateAudio.setVisibility(View.VISIBLE);
        // The audio icon's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnimation = (AnimationDrawable) simpleTranslateAudio.getBackground();
        frameAnimation.start();
    }

    static void onAudioFinished(WordSentenceFragment fragment) {
        fragment.stopAudioAnimation();
    }

    private void stopAudioAnimation() {
        AnimationDrawable frameAnimation = (AnimationDrawable) simpleTranslateAudio.getBackground();
        frameAnimation.stop();
        simpleTranslateAudio.setVisibility(View.GONE);
    }

    public void showSimpleTranslate() {
        // Runs only on the first reveal; later calls do nothing while the layout stays visible, so
        // the translation audio is not replayed.
        if (simpleTranslateLayout.getVisibility() != View.VISIBLE) {
            slideInView(simpleTranslateLayout);
            simpleTranslateLayout.setVisibility(View.VISIBLE);
            playAudio();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseAudio();
    }


    public boolean isSimpleTranslateShown() {
        return simpleTranslateLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            pauseAudio();
        }
    }

    private void pauseAudio() {
        if (videoView != null) {
            audioView.stopAudio();
        }
    }

    private void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The word is bound only on the lazy load, after initView has found every view that
        // bindWord writes to.
        bindWord(word);
        releaseVideo();
        audioView.performPlayClick();
    }
}
