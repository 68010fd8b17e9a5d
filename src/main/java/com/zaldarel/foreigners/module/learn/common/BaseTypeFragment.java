/*
 * Base for exercise pages. Each subclass shows a question, answer, hint or next word, and loads
 * the word's picture as an Observable of Bitmap. The WordTable to practise arrives in the
 * arguments under WORD_KEY. The host wires in a LearnController through setListener so pages can
 * call back into the learning flow. Media is stopped whenever the page leaves the user's view.
 */
package com.zaldarel.foreigners.module.learn.common;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.video.VideoUtils;

import io.reactivex.Observable;

/**
 * 习题Fragment基类
 */
public abstract class BaseTypeFragment extends NewBaseFragment {

    /**
     * arguments key:WordTable
     */
    public static final String WORD_KEY = "EXERCISE_WORD_KEY";
    public LearnController listener;
    public WordTable word;

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Only hiding triggers work here: every video player is released, and the shared audio
        // player, if one exists, is stopped.
        if (!visible) {
            VideoUtils.releaseAllPlayers();
            if (AudioPlayer.getInstance() != null) {
                AudioPlayer.getInstance().stop();
            }
        }
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // getSerializable returns null when the key is absent, which leaves word null for
        // subclasses.
        word = (WordTable) arguments.getSerializable(WORD_KEY);
    }

    public void setListener(LearnController listener) {
        this.listener = listener;
    }

    /**
     * 显示问题
     */
    public abstract void showQuestion();

    /**
     * 显示答案
     *
     * @param answer
     * @param animate
     */
    public abstract void showAnswer(String answer, boolean animate);

    /**
     * 显示提示
     *
     * @param tips
     */
    public abstract void showHint(String tips);

    /**
     * 加载当前word的图片
     *
     * @return Observable
     */
    public abstract Observable<Bitmap> loadBitmap();

    /**
     * show next word
     */
    public abstract void showWord(WordTable word);

}
