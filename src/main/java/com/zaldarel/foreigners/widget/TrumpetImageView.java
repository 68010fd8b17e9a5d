/*
 * Image view that plays the audio_play_animation frame animation as its background and, when idle,
 * shows that animation's last frame as a still image. startAnimation installs the whole
 * AnimationDrawable and loops it. stopAnimation halts it and puts the last frame back.
 * setAnimationDrawable changes which animation both of them use.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaldarel.foreigners.R;

public class TrumpetImageView extends AppCompatImageView {

    AnimationDrawable mDrawable;

    public TrumpetImageView(Context context) {
        super(context);
        loadAnimation();
    }

    public TrumpetImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAnimation();
    }

    public TrumpetImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAnimation();
    }

    private void loadAnimation() {
        mDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_play_animation);
        // Index getNumberOfFrames() - 1 picks the final frame; for a three-frame animation that is
        // index 2.
        setBackgroundDrawable(mDrawable.getFrame(mDrawable.getNumberOfFrames() - 1));
    }

    public void startAnimation() {
        if (mDrawable != null) {
            mDrawable.stop();
        } else {
            mDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_play_animation);
        }
        setBackgroundDrawable(mDrawable);
        // Forces looping regardless of the drawable's own oneshot setting.
        mDrawable.setOneShot(false);
        mDrawable.start();
    }

    public void stopAnimation() {
        if (mDrawable != null) {
            mDrawable.stop();
            setBackgroundDrawable(mDrawable.getFrame(mDrawable.getNumberOfFrames() - 1));
        }
    }

    public void setAnimationDrawable(int resid) {
        mDrawable = (AnimationDrawable) getResources().getDrawable(resid);
        setBackgroundDrawable(mDrawable.getFrame(mDrawable.getNumberOfFrames() - 1));
    }
}
