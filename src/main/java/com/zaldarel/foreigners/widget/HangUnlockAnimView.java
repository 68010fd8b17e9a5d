/*
 * Plays a full-screen, multi-stage unlock sequence for a feature icon and then hands the icon off
 * to a target view. show() stores the target, type and listener, resets the children and starts
 * the lock shake. When the lock fades, a sound plays and the reveal scales in the title and
 * description. The reveal's end starts a pulsing button and arms the fly-to-target step both on
 * tap and after a 2.5 s timer. The container's visibility and the title's visibility are the
 * shared state that blocks a second show and a second fly.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;

import java.io.IOException;

public class HangUnlockAnimView extends RelativeLayout {
    private Context context;
    private View container;
    private View unlockBg;
    private ProgressBar lightProgress;
    private ImageView iconView;
    private View iconMask;
    private ImageView lockView;
    private StrokeGradientTextView titleView;
    private LinearLayout discLayout;
    private StrokeGradientTextView typeView;
    private StrokeGradientTextView unlockButton;

    private View target;
    private int hangType;
    private OnUnlockListener listener;
    /**
     * Holds the endless pulse on the unlock button so the fly step can cancel it; null whenever no
     * pulse is running.
     */
    private ObjectAnimator unlockAlphaAnimator;

    public HangUnlockAnimView(Context context) {
        super(context);
        initViews(context);
    }

    public HangUnlockAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HangUnlockAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflated without a parent and added at the end with MATCH_PARENT params, so the overlay
        // covers this whole layout.
        container = LayoutInflater.from(context).inflate(R.layout.view_hang_unlock_anim, null);
        // 防止点击事件穿透
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        unlockBg = container.findViewById(R.id.hang_unlock_bg);
        lightProgress = container.findViewById(R.id.hang_unlock_light);
        iconView = container.findViewById(R.id.hang_unlock_icon);
        iconMask = container.findViewById(R.id.hang_unlock_icon_mask);
        lockView = container.findViewById(R.id.hang_lock);
        titleView = container.findViewById(R.id.hang_unlock_title);
        discLayout = container.findViewById(R.id.hang_unlock_disc_layout);
        typeView = container.findViewById(R.id.hang_unlock_type);
        unlockButton = container.findViewById(R.id.hang_unlock_btn);

        // Starts hidden; isShowing and show both read this visibility, so it must stay non-VISIBLE
        // until show() runs.
        container.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    /**
     * Opens the asset's file descriptor and gives it to the shared AudioPlayer; an IOException,
     * such as a missing asset, is rethrown unchecked from inside the animation callback.
     */
    private void playAsset(String assetPath) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
            AudioPlayer.obtain(null).prepareFd(afd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resets the lock and icon transforms, because an earlier fly left the icon translated and
     * scaled to 0.6.
     */
    private void playShakeAnimation() {
        lockView.setVisibility(View.VISIBLE);
        lockView.setAlpha(1f);
        lockView.setScaleX(1f);
        lockView.setScaleY(1f);
        iconView.setTranslationX(0);
        iconView.setTranslationY(0);
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);

        // Sixteen keyframes widen the swing from ±5° to ±45° over 1500 ms; the accelerate
        // interpolator crowds the wide swings toward the end.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(lockView, "rotation",
                0f, 5f, -5f, 15f, -15f, 25f, -25f, 35f, -35f, 45f, -45f, 45f, -45f, 45f, -45f, 0);
        shakeAnimator.setDuration(1500);
        shakeAnimator.setInterpolator(new AccelerateInterpolator());
        shakeAnimator.start();

        ObjectAnimator shakeX = ObjectAnimator.ofFloat(lockView, "scaleX", 1f, 2.5f);
        ObjectAnimator shakeY = ObjectAnimator.ofFloat(lockView, "scaleY", 1f, 2.5f);
        ObjectAnimator hid = ObjectAnimator.ofFloat(lockView, "alpha", 1f, 0f);
        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playTogether(shakeX, shakeY, hid);
        hideSet.setInterpolator(new AccelerateInterpolator());
        hideSet.setDuration(150);
        // A 1450 ms delay plus 150 ms duration ends the grow-and-fade at 1600 ms, just after the
        // 1500 ms shake stops.
        hideSet.setStartDelay(1450);
        hideSet.start();
        // The listener is added after start(), but the set is still in its start delay, so the end
        // callback still fires.
        hideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 播放解锁音效
                playAsset("hang_unlock.mp3");
                // 开锁动画
                playRevealAnimation();
            }
        });
    }

    /**
     * All five animators run in one set: title scale from 0 to 200 ms, icon pulse from 150 to 400
     * ms, description pop from 350 to 550 ms; the set ends at 550 ms.
     */
    private void playRevealAnimation() {
        iconMask.setVisibility(View.GONE);
        lightProgress.setVisibility(View.VISIBLE);
        titleView.setVisibility(VISIBLE);
        // The title and description are made visible at zero scale, so they grow from nothing
        // instead of flashing at full size first.
        titleView.setScaleX(0f);
        discLayout.setVisibility(VISIBLE);
        discLayout.setScaleX(0f);
        discLayout.setScaleY(0f);
        ObjectAnimator titleScale = ObjectAnimator.ofFloat(titleView, "scaleX", 0f, 1f);
        titleScale.setDuration(200);
        // An overshoot tension of 3.5 makes the title stretch past full width before it settles at
        // 1.
        titleScale.setInterpolator(new OvershootInterpolator(3.5f));

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, 1.3f, 1f, 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, 1.3f, 1f, 0.9f, 1f);
        scaleX.setDuration(250);
        scaleY.setDuration(250);
        scaleX.setStartDelay(150);
        scaleY.setStartDelay(150);
        scaleX.setInterpolator(new DecelerateInterpolator());
        scaleY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(discLayout, "scaleX", 0f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(discLayout, "scaleY", 0f, 1f);
        scaleX2.setDuration(200);
        scaleY2.setDuration(200);
        scaleX2.setStartDelay(350);
        scaleY2.setStartDelay(350);
        scaleX2.setInterpolator(new OvershootInterpolator(3.5f));
        scaleY2.setInterpolator(new OvershootInterpolator(3.5f));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleScale, scaleX, scaleY, scaleX2, scaleY2);
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                unlockButton.setVisibility(VISIBLE);
                // Pulses alpha from 1 to 0.4 and back, one second each way, until flyIconToTarget
                // cancels it.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(unlockButton, "alpha", 1f, 0.4f);
                alpha.setDuration(1000);
                alpha.setRepeatCount(Animation.INFINITE);
                alpha.setRepeatMode(Animation.REVERSE);
                alpha.start();
                unlockAlphaAnimator = alpha;

                // Whichever comes first, a tap on the background or the 2.5 s runnable, starts the
                // fly; the guard in flyIconToTarget makes the later call do nothing.
                unlockBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flyIconToTarget();
                    }
                });
                // 2.5s后自动执行
                unlockBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyIconToTarget();
                    }
                }, 2500);
            }
        });
    }

    private void flyIconToTarget() {
        // Runs only while both the overlay and the title are visible; the title is hidden just
        // below, so a second trigger returns here.
        if (container.getVisibility() != VISIBLE || titleView.getVisibility() != VISIBLE) {
            return;
        }

        titleView.setVisibility(View.GONE);
        lightProgress.setVisibility(View.INVISIBLE);

        // Window coordinates of both views give the translation; e.g. an icon at (300, 800) and a
        // target at (40, 120) yield translationX -260 and translationY -680.
        int[] iconLocation = new int[2];
        iconView.getLocationInWindow(iconLocation);
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);

        ObjectAnimator flyX = ObjectAnimator.ofFloat(iconView, "translationX",
                0f, targetLocation[0] - iconLocation[0]);
        ObjectAnimator flyY = ObjectAnimator.ofFloat(iconView, "translationY",
                0f, targetLocation[1] - iconLocation[1]);
        ObjectAnimator fly2X = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, 0.6f);
        ObjectAnimator fly2Y = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, 0.6f);

        AnimatorSet showSet = new AnimatorSet();
        showSet.playTogether(flyX, flyY, fly2X, fly2Y);
        showSet.setDuration(300);
        // The anticipate interpolator pulls the icon back briefly before it shoots toward the
        // target over 300 ms.
        showSet.setInterpolator(new AnticipateInterpolator());
        showSet.start();

        showSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the container here makes isShowing false and lets show() run again.
                container.setVisibility(View.GONE);
                if (unlockAlphaAnimator != null) {
                    unlockAlphaAnimator.cancel();
                    unlockAlphaAnimator = null;
                }
                // The target is revealed and bounced 1 → 1.2 → 1 over 200 ms; the listener is
                // called right away, not after the bounce.
                target.setVisibility(VISIBLE);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.2f, 1f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleX, scaleY);
                set.setDuration(200);
                set.start();
                if (listener != null) {
                    listener.onUnlocked();
                }
            }
        });
    }

    /**
     * Maps hangType 1–4 to a feature label; any other value gives an empty string.
     */
    private CharSequence getHangTypeContent() {
        switch (hangType) {
            case 1:
                return "复习功能";
            case 2:
                return "拼写功能";
            case 3:
                return "签到功能";
            case 4:
                return "跟读功能";
        }
        return "";
    }

    /**
     * Same mapping to icon resources; any other value returns 0, which setBackgroundResource
     * treats as removing the background.
     */
    private int getHangTypeResId() {
        switch (hangType) {
            case 1:
                return R.mipmap.hang_exercise;
            case 2:
                return R.mipmap.hang_spell;
            case 3:
                return R.mipmap.sign_in_icon;
            case 4:
                return R.mipmap.hang_read;
        }
        return 0;
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored while the overlay is already visible or when target is null; otherwise the stored
     * arguments are used later by the fly step and the listener call.
     */
    public void show(View target, int hangType, OnUnlockListener listener) {
        if (container.getVisibility() == View.VISIBLE) {
            // 已经开启,直接返回
            return;
        }
        if (target == null) {
            return;
        }

        this.target = target;
        this.hangType = hangType;
        this.listener = listener;

        iconView.setBackgroundResource(getHangTypeResId());
        typeView.setContent(getHangTypeContent());

        container.setVisibility(View.VISIBLE);

        // Hides every later-stage view and restores the mask, so a repeated show replays each
        // stage from the start.
        lightProgress.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        discLayout.setVisibility(View.GONE);
        unlockButton.setVisibility(View.GONE);
        iconMask.setVisibility(View.VISIBLE);

        playShakeAnimation();
    }

    /**
     * Called once the icon has reached the target and the overlay is hidden.
     */
    public interface OnUnlockListener {
        void onUnlocked();
    }
}
