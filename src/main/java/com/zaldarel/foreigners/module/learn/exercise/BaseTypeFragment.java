/*
 * Holds the shared base for exercise fragments. Each one reads its word from the arguments under
 * WORD_KEY and gets a LearnController through setCallback. Subclasses supply showWord, getIndexes
 * and createBitmapObservable. When the page is no longer visible to the user, video and audio
 * playback stop.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zaldarel.foreigners.audio.AudioPlayerManager;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.video.VideoManager;

import io.reactivex.Observable;

public abstract class BaseTypeFragment extends NewBaseFragment {

    public static final String WORD_KEY = "EXERCISE_WORD_KEY";

    public static final String HIDE_DELETE_KEY = "EXERCISE_HIDE_DELETE_KEY";

    public LearnController callback;

    public WordTable word;

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // The bundle must hold a Serializable WordTable under WORD_KEY; if it does not, word stays
        // null.
        word = (WordTable) arguments.getSerializable(WORD_KEY);
    }

    public void setCallback(LearnController callback) {
        this.callback = callback;
    }

    abstract void showWord(WordTable word);

    abstract int[] getIndexes();

    abstract Observable<Bitmap> createBitmapObservable();

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            VideoManager.stop();
            // The audio player singleton may not exist yet, so it is checked before being stopped.
            if (AudioPlayerManager.getInstance() != null) {
                AudioPlayerManager.getInstance().stop();
            }
        }
    }
}
