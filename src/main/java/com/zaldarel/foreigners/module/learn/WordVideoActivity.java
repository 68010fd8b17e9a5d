package com.zaldarel.foreigners.module.learn;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.main.VideoAssistFragment;

/**
 * Plays one video of a word full screen. The word comes in "word_key" and the kind of video in
 * "word_video_type_key"; VideoAssistFragment picks the URL, checks access and plays it.
 */
public class WordVideoActivity extends NewBaseFragmentActivity {

    private static final String FRAGMENT_TAG = "word_video";

    private WordTable word;
    private WordVideoType videoType;

    @Override
    protected int getContainerId() {
        return android.R.id.content;
    }

    @Override
    protected Fragment createFragment(String tag) {
        return VideoAssistFragment.newInstance(word, videoType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_video;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        word = (WordTable) getIntent().getSerializableExtra("word_key");
        videoType = (WordVideoType) getIntent().getSerializableExtra("word_video_type_key");
        // Without a word there is nothing to play.
        if (word == null) {
            finish();
        }
        if (videoType == null) {
            videoType = WordVideoType.assist;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        if (word != null) {
            switchFragment(FRAGMENT_TAG);
        }
    }

    @Override
    protected void widgetClick(View v) {
    }
}
