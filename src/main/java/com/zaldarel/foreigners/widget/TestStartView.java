/*
 * Plays the full-screen transitions around a test. initView hides the black backdrop and content
 * and shows the current user's profession image. playFadeIn fades the background in.
 * playEnterAnimation reveals the content, slides side panels and center pieces in, then fades the
 * whole root out and signals the end. playExitAnimation shows the backdrop and fades the root out.
 * Each method bridges to an Animation.AnimationListener that must be non-null and receives null as
 * its Animation argument.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始
 *
 */
public class TestStartView extends RelativeLayout {

    private Context context;
    private View rootView;
    private View backgroundView;
    private View contentView;
    private View centerView;
    private View leftBgView, rightBgView, arrowsView;
    private View centerBgView;
    private ImageView professionImage;
    private View blackBgView;


    public TestStartView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once per
        // instance.
        this(context, null);
    }

    public TestStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_test_start, null);
        backgroundView = rootView.findViewById(R.id.test_start_bg);
        blackBgView = rootView.findViewById(R.id.black_bg);
        // Backdrop and content stay hidden until the enter or exit animation shows them.
        blackBgView.setVisibility(GONE);
        contentView = rootView.findViewById(R.id.content_view);
        contentView.setVisibility(GONE);
        leftBgView = rootView.findViewById(R.id.bg_left);
        rightBgView = rootView.findViewById(R.id.bg_right);
        centerBgView = rootView.findViewById(R.id.center_bg);
        arrowsView = rootView.findViewById(R.id.arrows);
        centerView = rootView.findViewById(R.id.center_view);
        professionImage = rootView.findViewById(R.id.profession_img);

        // Profession 0 is used when no user is signed in.
        professionImage.setImageResource(ProfessionConfig.getHalfHeaderIcon(
                ForeignersApp.currentUser != null ? ForeignersApp.currentUser.profession : 0));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    public void playFadeIn(final Animation.AnimationListener listener) {
        backgroundView.setAlpha(0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
        alphaAnim.setDuration(200);

        // Start, end and repeat are forwarded, but cancel is not. Animator still delivers
        // onAnimationEnd after a cancel, so the listener sees the end either way.
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(null);
            }
        });
        alphaAnim.start();
    }

    public void playEnterAnimation(final Animation.AnimationListener listener) {
        blackBgView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        // Only the background's alpha is reset here; the root alpha left at 0 by an earlier
        // fade-out is not restored.
        backgroundView.setAlpha(1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 1, 0);
        alphaAnim.setDuration(50);
        animatorList.add(alphaAnim);

        // Example: on a 1080 px screen where 12 dp is 36 px, this gives 576. The left panel starts
        // at -576 and the right panel at +576, each just past its half of the screen.
        int leftBgMoveDistance = screenWidth / 2 + DensityUtil.dp2px(context, 12.0f);
        leftBgView.setTranslationX(-leftBgMoveDistance);
        ObjectAnimator leftBgMoveAnim = ObjectAnimator.ofFloat(leftBgView, "translationX", -leftBgMoveDistance, 0);
        leftBgMoveAnim.setDuration(250);
        leftBgMoveAnim.setStartDelay(50);
        animatorList.add(leftBgMoveAnim);

        rightBgView.setTranslationX(leftBgMoveDistance);
        ObjectAnimator rightBgMoveAnim = ObjectAnimator.ofFloat(rightBgView, "translationX", leftBgMoveDistance, 0);
        rightBgMoveAnim.setDuration(250);
        rightBgMoveAnim.setStartDelay(50);
        animatorList.add(rightBgMoveAnim);

        // The center background starts a full screen width off the left side, while the arrows
        // start off the right side.
        centerBgView.setTranslationX(-screenWidth);
        ObjectAnimator centerBgMoveAnim = ObjectAnimator.ofFloat(centerBgView, "translationX", -screenWidth, 0);
        centerBgMoveAnim.setDuration(250);
        centerBgMoveAnim.setStartDelay(150);
        animatorList.add(centerBgMoveAnim);

        arrowsView.setTranslationX(screenWidth);
        ObjectAnimator arrowsMoveAnim = ObjectAnimator.ofFloat(arrowsView, "translationX", screenWidth, 0);
        arrowsMoveAnim.setDuration(250);
        arrowsMoveAnim.setStartDelay(150);
        animatorList.add(arrowsMoveAnim);

        centerView.setTranslationX(-screenWidth);
        ObjectAnimator centerMoveAnim = ObjectAnimator.ofFloat(centerView, "translationX", -screenWidth, 0);
        centerMoveAnim.setDuration(250);
        centerMoveAnim.setStartDelay(200);
        animatorList.add(centerMoveAnim);

        // Start delays stagger the set. The background fades from 0 to 50 ms, the side panels
        // slide from 50 to 300, the center background and arrows from 150 to 400, and the center
        // view from 200 to 450.
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                listener.onAnimationStart(null);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Both delays count from the end of the set. The root fades from 1300 to about
                // 1500 ms, and the listener's end runs at 1500, after the fade has had its 200 ms.
                backgroundView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator whiteAlphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", 1, 0);
                        whiteAlphaAnim.setDuration(200);
                        whiteAlphaAnim.start();
                    }
                }, 1300);
                backgroundView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAnimationEnd(null);
                    }
                }, 1500);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                listener.onAnimationRepeat(null);
            }
        });
        animatorSet.start();
    }

    public void playExitAnimation(final Animation.AnimationListener listener) {
        // Timing is fixed rather than tied to the animator. The root fades from 300 to 500 ms, and
        // the listener's end fires at 500 ms.
        blackBgView.setVisibility(VISIBLE);
        backgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator alphaAni = ObjectAnimator.ofFloat(rootView, "alpha", 1, 0);
                alphaAni.setDuration(200);
                alphaAni.start();
            }
        }, 300);
        backgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd(null);
            }
        }, 500);
    }
}
