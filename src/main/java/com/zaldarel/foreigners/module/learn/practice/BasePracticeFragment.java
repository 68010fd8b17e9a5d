/*
 * Base for practice fragments that each present one word. initArguments reads the word, practice
 * mode, position and total from the argument bundle. onLazyLoad then passes that word to
 * initPractice and to buildWordList, and the list built goes to showWords. Whenever the fragment
 * is hidden or paused, every video player is released and the shared audio player is stopped. The
 * listener set through setCallback is kept for subclasses to report back through.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.os.Bundle;

import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.video.VideoUtils;

import java.util.ArrayList;

public abstract class BasePracticeFragment extends NewBaseFragment {

    public static final String WORD_KEY = "WORD_KEY";
    public static final String MODE_KEY = "MODE_KEY";

    public static final String CURRENT_KEY = "CURRENT_KEY";
    public static final String TOTAL_KEY = "TOTAL_KEY";
    public WordTable wordTable;
    public boolean practiceMode;
    public int currentIndex;
    public int totalCount;
    public PracticeCompletionListener listener;

    private boolean autoPlay = true;

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Media is stopped only on the hide transition; becoming visible starts nothing here.
        if (!isVisibleToUser) {
            VideoUtils.releaseAllPlayers();
            if (null != AudioPlayer.getInstance()) {
                AudioPlayer.getInstance().stop();
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Setup runs before the option list is built and shown, so the subclass has its state for
        // the same word when showWords is called.
        initPractice(wordTable);
        showWords(buildWordList(wordTable));
    }

    protected abstract void initPractice(WordTable wordTable);

    protected abstract void showWords(ArrayList<String> selectWordList);

    protected abstract void showAnswer(String key, int errorCount);

    protected abstract void showResult();

    protected abstract ArrayList<String> buildWordList(WordTable wordTable);

    @Override
    protected void initArguments(Bundle bd) {
        super.initArguments(bd);
        // Bundle getters return null, false or 0 for a missing key, so a bundle without these keys
        // leaves wordTable null and the index and total at zero.
        wordTable = (WordTable) bd.getSerializable(WORD_KEY);
        practiceMode = bd.getBoolean(MODE_KEY);
        currentIndex = bd.getInt(CURRENT_KEY);
        totalCount = bd.getInt(TOTAL_KEY);
    }

    public WordTable getWordTable(){
        return wordTable;
    }

    public void setCallback(PracticeCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoUtils.releaseAllPlayers();
        if (null != AudioPlayer.getInstance()) {
            AudioPlayer.getInstance().stop();
        }
    }
}
