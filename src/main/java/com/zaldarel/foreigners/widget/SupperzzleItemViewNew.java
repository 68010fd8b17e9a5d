/*
 * A single answer cell: it inflates its own layout, shows one line of text in contentLayout and
 * plays feedback animations on it. setContent first calls resetView, so the alpha, background and
 * mark-image changes left by playWrongAnimation and playCorrectAnimation are undone before new
 * text appears. playCorrectAnimation chains into playRightMarkAnimation from its end listener.
 * toggleBlink and stopBlink share the blinkSet field to run or stop a looping border pulse. Every
 * view field is looked up in initView, which each constructor calls.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class SupperzzleItemViewNew extends RelativeLayout {

    private Context context;

    private View rootView;

    private View borderView;

    private RelativeLayout contentLayout;

    private TextView contentText;

    private ImageView rightAnimView;

    /**
     * Holds the running border pulse; null means no pulse, and toggleBlink uses that null to
     * decide whether to start a pulse or cancel it.
     */
    private AnimatorSet blinkSet;

    /**
     * Undoes what the result animations leave behind. playCorrectAnimation fades contentLayout to
     * alpha 0, and both result animations swap its background. A reused cell would stay invisible
     * or tinted without this.
     */
    private void resetView(){
        rightAnimView.setVisibility(INVISIBLE);
        contentText.setText("");
        contentLayout.setSelected(false);
        contentLayout.setBackgroundResource(R.drawable.supperzzle_item_bg_new);
        contentLayout.setAlpha(1.0f);
    }

    /**
     * Shows the mark image, runs its frame animation once, then fades it out. The fade waits 500
     * ms and lasts 150 ms, so the image is hidden about 650 ms after the call, when onAnimationEnd
     * sets it INVISIBLE. Alpha is set back to 1 first because a previous run left it at 0.
     */
    private void playRightMarkAnimation(){
        rightAnimView.setVisibility(VISIBLE);
        rightAnimView.setAlpha(1.0f);
        // 播放帧动画
        AnimationDrawable background = (AnimationDrawable) rightAnimView.getBackground();
        if (background != null) {
            // One-shot makes the frames stop on the last one instead of looping.
            background.setOneShot(true);
            background.start();
        }
        // 淡出
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rightAnimView, "alpha", 1.0f, 0.0f);
        alphaAnim.setDuration(150);
        alphaAnim.setStartDelay(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightAnimView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Reads the selected state of this outer view, not of contentLayout, which resetView clears
     * separately.
     */
    public boolean isItemSelected(){
        return isSelected();
    }

    public void setItemSelected(boolean selected){
        setSelected(selected);
    }

    public void setContent(String content,String sub) {
        resetView();
        contentText.setText(content);


    }

    /**
     * Dips contentLayout to 95% size and back within 100 ms as tap feedback; background and alpha
     * are left as they are.
     */
    public void playPressAnimation() {
        // 缩放
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1.0f, 0.95f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1.0f, 0.95f, 1.0f);
        scaleXAnim.setDuration(100);
        scaleYAnim.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Swaps in the error background and shakes contentLayout sideways with shrinking offsets (31,
     * -23, 17 and so on down to 0), so it ends where it started. The set's 750 ms duration
     * overrides its children's. The end listener puts the normal background back, and Android also
     * calls onAnimationEnd after a cancel, so the background is restored in that case too.
     */
    public void playWrongAnimation(){
        contentLayout.setBackgroundResource(R.mipmap.practice_result_error);
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(contentLayout, "translationX", 0.0f, 31.0f, -23.0f, 17.0f, -12.0f, 9.0f, -7.0f, 5.0f, -3.0f, 1.0f, 0.0f);
        ObjectAnimator shakeAnim2 = ObjectAnimator.ofFloat(contentLayout, "translationX", 0.0f, 31.0f, -23.0f, 17.0f, -12.0f, 9.0f, -7.0f, 5.0f, -3.0f, 1.0f, 0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentLayout.setBackgroundResource(R.drawable.supperzzle_item_bg_new);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(shakeAnim, shakeAnim2);
        animatorSet.setDuration(750);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();

    }

    /**
     * Shrinks contentLayout to 80% and back over 250 ms, then fades it to alpha 0 between 250 ms
     * and 400 ms. When the whole set ends, the mark animation starts over the now invisible
     * content. The layout stays at alpha 0 on the success background until resetView runs through
     * setContent.
     */
    public void playCorrectAnimation() {
        contentLayout.setBackgroundResource(R.mipmap.practice_result_right);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1.0f, 0.8f, 1.0f);
        scaleXAnim.setDuration(250);
        scaleYAnim.setDuration(250);

        // 透明度缩短
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 1.0f, 0.0f);
        alphaAnim.setStartDelay(250);
        alphaAnim.setDuration(150);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playRightMarkAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }


    /**
     * The first call shows the border and starts an endless 1.5 s cycle in which its alpha goes 0,
     * 1, 0. A second call cancels the cycle and clears blinkSet, so the call after that starts a
     * new one.
     */
    public void toggleBlink() {
        if (blinkSet == null) {
            borderView.setVisibility(VISIBLE);

            blinkSet = new AnimatorSet();
            blinkSet.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(borderView, "alpha", 0.0f, 1.0f, 0.0f);
            alphaAnim.setDuration(1500);
            alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);

            blinkSet.playTogether(alphaAnim);
            blinkSet.start();

        } else {
            blinkSet.cancel();
            blinkSet = null;
        }
    }


    /**
     * Does nothing when no pulse is running; otherwise hides the border and cancels the pulse, so
     * toggleBlink starts fresh afterwards.
     */
    public void stopBlink(){
        if(blinkSet != null){
            borderView.setVisibility(GONE);

            blinkSet.cancel();
            blinkSet = null;
        }
    }

    public void setContentSize(float size) {
        contentText.setTextSize(size);
    }

    public void setContentTypeface(Typeface typeface){
        contentText.setTypeface(typeface);
    }

    public void setMaxLines(int maxLines){
        contentText.setMaxLines(maxLines);
    }

    public SupperzzleItemViewNew(Context context) {
        super(context);
        initView(context);
    }

    public SupperzzleItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupperzzleItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies MATCH_PARENT params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_supperzzle_item_new, null);

        borderView = rootView.findViewById(R.id.content_border);
        // Stays hidden until toggleBlink shows it.
        borderView.setVisibility(GONE);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        contentText = (TextView) rootView.findViewById(R.id.content);
        rightAnimView = (ImageView) rootView.findViewById(R.id.item_right_animation);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }
}
