/*
 * Holds a single VideoGroupView that fills its width. setData picks a video URL from the sentences
 * and passes it, with the word, to that view, and playVideo starts playback.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.data.bean.Sentence;

import java.util.List;

/**
 * The example-sentence video under a word being learnt: a {@link VideoGroupView} loaded with the
 * first of the word's sentences that has a video. It stays empty when none has one.
 */
public class VideoContainerView extends LinearLayout {

    private VideoGroupView videoGroupView;

    public VideoContainerView(Context context) {
        super(context);
        initView(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        videoGroupView = new VideoGroupView(context);
        // Every constructor calls initView, so the child exists before setData or playVideo can
        // run.
        addView(videoGroupView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String wordName, List<Sentence> sentences) {
        String videoUrl = null;
        if (sentences != null) {
            // The first sentence with a non-empty video wins, and later ones are ignored.
            for (Sentence sentence : sentences) {
                if (sentence != null && !TextUtils.isEmpty(sentence.getSentenceVideo())) {
                    videoUrl = sentence.getSentenceVideo();
                    break;
                }
            }
        }
        // A null list, or one with no sentence video, passes a null URL.
        videoGroupView.setVideoData(wordName, videoUrl);
    }

    public void playVideo() {
        videoGroupView.startPlay();
    }
}
