/*
 * Shows the same pop-in and fade-out streak counter as RightReward, but the number is drawn by a
 * single StrokeGradientTextView through setContent. showReward checks the hasAudio flag and the
 * "answer_right_sound_switch" preference before it plays a streak sound, writes the number, and
 * then runs the lazily built show-then-hide sequence. The sequence listener shows the view when
 * the animation starts and sets it to GONE when it ends. In this class the hide phase waits
 * longer, so the count stays on screen longer.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class RightRewardNew extends LinearLayout {
    private View rootView;
    /**
     * This is the only text view here, and it receives its text through setContent instead of
     * setText.
     */
    private StrokeGradientTextView numberView;

    private Context context;

    private boolean soundEnabled;

    /**
     * Each set is created on first use in playAnimation and reused for every later reward.
     */
    private AnimatorSet sequenceAnimator, showAnimator, hideAnimator;

    /**
     * Defaults to false; sound needs both this flag and the stored preference.
     */
    private boolean hasAudio;

    public RightRewardNew(Context context) {
        super(context);
        initViews(context);
    }

    public RightRewardNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RightRewardNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_right_reward_new, null);
        numberView = (StrokeGradientTextView) rootView.findViewById(R.id.right_reward_num);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, lp);

    }

    /**
     * Total run is 200 ms show + 600 ms delay + 250 ms fade = about 1050 ms before the listener
     * sets the view to GONE.
     */
    private void playAnimation() {
        if (sequenceAnimator == null) {
            sequenceAnimator = new AnimatorSet();
            sequenceAnimator.playSequentially(getShowAnimator(), getHidenAnimator());
            sequenceAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

            });
        }
        sequenceAnimator.start();
    }

    private AnimatorSet getHidenAnimator() {
        if (hideAnimator == null) {
            List<Animator> animatorList = new ArrayList<>();
            // The view scales from 1x to 1.5x while alpha goes from 1 to 0.
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.5f));
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f));
            animatorList.add(ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
            hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(animatorList);
            hideAnimator.setDuration(250);
            // The 600 ms delay holds the count fully visible after it pops in.
            hideAnimator.setStartDelay(600);
            hideAnimator.setInterpolator(new LinearInterpolator());

        }
        return hideAnimator;
    }

    private AnimatorSet getShowAnimator() {
        if (showAnimator == null) {
            List<Animator> animatorList = new ArrayList<>();
            // The keyframes 2, 1, 1.25, 1 make the view shrink in, overshoot slightly and settle
            // at normal size within 200 ms.
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleX", 2f, 1f, 1.25f, 1f));
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleY", 2f, 1f, 1.25f, 1f));
            // The view becomes opaque at the first keyframe and stays opaque through the bounce.
            animatorList.add(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 1f, 1f));
            showAnimator = new AnimatorSet();
            showAnimator.playTogether(animatorList);
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(new AccelerateInterpolator());
        }
        return showAnimator;
    }

    public void showReward(int serial) {

        // Read on each call, so toggling the setting takes effect on the next reward; the default
        // is false.
        soundEnabled = (Boolean) PreferenceUtil.getValue(ForeignersApp.appContext, "answer_right_sound_switch", false);

        // A reward that is still showing is hidden before the next one starts, so the sequence
        // replays from the beginning.
        if (isShown()) {
            clearAnimation();
            setVisibility(GONE);
        }
        if (hasAudio) {
            if (soundEnabled) {
                // Plays only when the caller has enabled audio and the user preference is on.
                SoundPlayer.getInstance().playStreak(serial);
            }
        }

        // For example, serial 12 is passed as the string "12".
        numberView.setContent(serial + "");
        playAnimation();
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
}
