/*
 * Shows a streak counter that pops in and then fades out: showReward puts the number into a text
 * view, may play a streak sound, and then runs a show-then-hide animation on the whole layout. The
 * sound plays only when setHasAudio has set the flag to true and the stored
 * "answer_right_sound_switch" preference is also true. All three animator sets are built on first
 * use and reused on every later call. The listener on the sequence makes the view VISIBLE when it
 * starts and GONE when it ends, so the view is only on screen while it animates. initViews
 * inflates the layout and applies the Impact font asset to both text views.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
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

public class RightReward extends LinearLayout {
    private View rootView;
    /**
     * numberView holds the streak count; contentView is marked as content, which in
     * RightRewardTextView selects the vertical gradient.
     */
    private RightRewardTextView numberView, contentView;

    private Context context;

    private boolean soundEnabled;

    /**
     * Null until the first playAnimation call, then kept, so every later reward replays the same
     * animator objects.
     */
    private AnimatorSet sequenceAnimator, showAnimator, hideAnimator;

    /**
     * False until setHasAudio(true) is called, so by default showReward plays no sound even when
     * the preference is on.
     */
    private boolean hasAudio;

    public RightReward(Context context) {
        super(context);
        initViews(context);
    }

    public RightReward(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RightReward(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_right_reward, null);
        numberView = (RightRewardTextView) rootView.findViewById(R.id.right_reward_num);
        contentView = (RightRewardTextView) rootView.findViewById(R.id.right_reward_content);
        // This is set before the view is laid out, so the first onSizeChanged of contentView
        // already builds the content gradient.
        contentView.setContent(true);

        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/impact_3.ttf");
        numberView.setTypeface(tf);
        contentView.setTypeface(tf);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, lp);

    }

    /**
     * Show and hide run back to back: show takes 200 ms, then hide waits 400 ms and fades over 250
     * ms, which makes about 850 ms from start until the view goes GONE.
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
            // Hiding grows the view from 1x to 1.5x while alpha falls from 1 to 0, so it fades out
            // as it expands.
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.5f));
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f));
            animatorList.add(ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
            hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(animatorList);
            hideAnimator.setDuration(250);
            // The 400 ms delay keeps the number fully visible between the pop-in and the fade.
            hideAnimator.setStartDelay(400);
            hideAnimator.setInterpolator(new LinearInterpolator());

        }
        return hideAnimator;
    }

    private AnimatorSet getShowAnimator() {
        if (showAnimator == null) {
            List<Animator> animatorList = new ArrayList<>();
            // The four scale keyframes sit at equal fractions of the 200 ms (warped by the
            // accelerate interpolator): the view shrinks from 2x to 1x, bounces to 1.25x and
            // settles at 1x.
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleX", 2f, 1f, 1.25f, 1f));
            animatorList.add(ObjectAnimator.ofFloat(this, "scaleY", 2f, 1f, 1.25f, 1f));
            // Alpha reaches full opacity at the first keyframe and then stays there for the rest
            // of the bounce.
            animatorList.add(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 1f, 1f));
            showAnimator = new AnimatorSet();
            showAnimator.playTogether(animatorList);
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(new AccelerateInterpolator());
        }
        return showAnimator;
    }

    public void showReward(int serial) {

        // The preference is read again on every call, so a change to the switch affects the next
        // reward without rebuilding the view; the value defaults to false when it is absent.
        soundEnabled = (Boolean) PreferenceUtil.getValue(ForeignersApp.appContext, "answer_right_sound_switch", false);

        // If an earlier reward is still on screen, the view is hidden first so the new count
        // starts again from the pop-in state.
        if (isShown()) {
            clearAnimation();
            setVisibility(GONE);
        }
        if (hasAudio) {
            if (soundEnabled) {
                SoundPlayer.getInstance().playStreak(serial);
            }
        }

        // Concatenating with an empty string turns the int into text; for example, 3 becomes "3".
        numberView.setText(serial + "");
        playAnimation();
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
}
