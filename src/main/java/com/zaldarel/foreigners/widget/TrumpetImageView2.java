/*
 * Speaker icon whose look depends on a TrumpetImageViewType, with each type mapped to a still
 * mipmap and to a frame-animation drawable. setType and stopAnimation apply the still image
 * through updateBackground. startAnimation installs the matching animation as the background and
 * loops it. mAnimation holds the running drawable between start and stop.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaldarel.foreigners.R;

public class TrumpetImageView2 extends AppCompatImageView {

    AnimationDrawable mAnimation;

    /**
     * Defaults to NORMAL, but no background is applied until setType or stopAnimation runs,
     * because the constructors do not call updateBackground.
     */
    private TrumpetImageViewType mType = TrumpetImageViewType.NORMAL;

    public TrumpetImageView2(Context context) {
        super(context);
    }

    public TrumpetImageView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrumpetImageView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every current enum constant has a case here; a constant without one would leave the current
     * background unchanged.
     */
    private void updateBackground() {
        switch (mType) {
            case NORMAL:
                setBackgroundResource(R.mipmap.trumpet_3);
                break;
            case DARK:
                setBackgroundResource(R.mipmap.record_trumpet_dark_3);
                break;
            case SMALL:
                setBackgroundResource(R.mipmap.record_trumpet_3);
                break;
            case HEADER:
                setBackgroundResource(R.mipmap.my_record_trumpet_3);
                break;
            case LIGHT:
                setBackgroundResource(R.mipmap.new_trumpet_3);
                break;
            case BLACK:
                setBackgroundResource(R.mipmap.black_trumpet_3);
                break;
        }
    }

    public void startAnimation() {
        if(null != mAnimation) {
            // Stops the previous animation before its background is replaced.
            mAnimation.stop();
        }

        switch (mType) {
            case NORMAL:
                setBackgroundResource(R.drawable.trumpet_play_animation);
                break;
            case DARK:
                setBackgroundResource(R.drawable.record_trumpet_dark_animation);
                break;
            case SMALL:
                setBackgroundResource(R.drawable.record_trumpet_play_animation);
                break;
            case HEADER:
                setBackgroundResource(R.drawable.my_record_trumpet_play_animation);
                break;
            case LIGHT:
                setBackgroundResource(R.drawable.trumpet_light_animation);
                break;
            case BLACK:
                setBackgroundResource(R.drawable.trumpet_black_animation);
                break;
        }
        // getBackground returns the drawable inflated from the resource chosen above; the cast
        // requires each of those resources to be an animation-list.
        mAnimation = (AnimationDrawable) getBackground();

        if (null != mAnimation) {
            mAnimation.setOneShot(false);
            mAnimation.start();
        }
    }

    public void stopAnimation() {
        if(null != mAnimation) {
            mAnimation.stop();
        }

        // Restores the still image for the current type once the animation has stopped.
        updateBackground();
    }


    public void setType(TrumpetImageViewType type) {
        this.mType = type;

        updateBackground();
    }

}
