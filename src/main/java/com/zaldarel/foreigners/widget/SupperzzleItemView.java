/*
 * A single tile of the pairing game: a word with an optional part-of-speech label, plus effect
 * views layered over it. setContent resets all visual state and fills in the text, and the play
 * methods run property animations on the content container. A correct answer chains
 * playRightDismiss, playRightEffect and playStarEffect through end listeners, which leaves the
 * tile faded out until the next setContent. The breathing pulse is kept in one field so it can be
 * toggled or stopped later.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

/**
 * 对对碰单项视图
 */
public class SupperzzleItemView extends RelativeLayout {

    private Context context;

    private View rootView;
    private RelativeLayout contentLayout;
    private TextView contentText;
    private TextView partOfSpeechText;

    // 消除动画相关
    private ImageView rightAnimationView;
    private ImageView starView1;
    private ImageView starView2;

    // 呼吸动画 AnimatorSet
    private AnimatorSet breathingAnimator;

    public SupperzzleItemView(Context context) {
        super(context);
        initView(context);
    }

    public SupperzzleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupperzzleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context)
                .inflate(R.layout.view_supperzzle_item, null);

        contentLayout = rootView.findViewById(R.id.content_layout);
        contentText = rootView.findViewById(R.id.content);
        partOfSpeechText = rootView.findViewById(R.id.part_of_speech);

        // 消除动画视图
        rightAnimationView = rootView.findViewById(R.id.item_right_animation);
        starView1 = rootView.findViewById(R.id.item_star_1);
        starView2 = rootView.findViewById(R.id.item_star_2);

        // The inflated layout fills this view in both directions.
        ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    /**
     * 重置视图状态
     */
    private void resetViews() {
        rightAnimationView.setVisibility(View.INVISIBLE);
        starView1.setVisibility(View.GONE);
        starView2.setVisibility(View.GONE);
        contentText.setText("");
        partOfSpeechText.setText("");
        // 重置容器，防止从消除物状态残留
        contentLayout.setSelected(false);
        contentLayout.setBackground(getResources().getDrawable(R.drawable.supperzzle_item_bg));
        contentLayout.setAlpha(1f);
    }

    /**
     * 设置内容（单词 + 词性），并重置所有状态。
     * @param content 单词文字
     * @param partOfSpeech 词性简写（如 "n."），为空时只显示单词
     */
    public void setContent(String content, String partOfSpeech) {
        resetViews();
        contentText.setText(content);
        if (!TextUtils.isEmpty(partOfSpeech)) {
            // A leading space separates the label from the word, so "n." is shown as " n.".
            partOfSpeechText.setText(" " + partOfSpeech);
            partOfSpeechText.setVisibility(View.VISIBLE);
        } else {
            partOfSpeechText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置单词文字大小。
     */
    public void setContentSize(float sizeInSp) {
        contentText.setTextSize(sizeInSp);
    }

    /**
     * 点击微缩动画：使 item 微微缩放 0.95 后再回弹 1.0
     */
    public void playPressAnimation() {
        // A 100ms press on both axes together: scale 1 → 0.95 → 1.
        ObjectAnimator sx = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1f, 0.95f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1f, 0.95f, 1f);
        sx.setDuration(100);
        sy.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(sx, sy);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * 回答错误动画：背景切换为错误背景并左右抖动 750ms，动画结束后恢复默认背景
     */
    public void playErrorShake() {
        // The error background stays until the shake ends.
        contentLayout.setBackground(getResources().getDrawable(R.drawable.supperzzle_item_error_bg));
        // 用 translationX 抖动：0→31→-23→17→-12→9→-7→5→-3→1→0，幅度逐渐减小
        ObjectAnimator tx = ObjectAnimator.ofFloat(contentLayout, "translationX",
                0, 31, -23, 17, -12, 9, -7, 5, -3, 1, 0);

        ObjectAnimator ty = ObjectAnimator.ofFloat(contentLayout, "translationX",
                0, 31, -23, 17, -12, 9, -7, 5, -3, 1, 0);

        // setDuration on the set (750ms) replaces each child's duration. The pixel offsets shrink
        // toward 0, so the tile settles back in place.
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }
            // Restores the normal background. AnimatorSet.cancel also ends the set, so this runs
            // after a cancel too.
            @Override public void onAnimationEnd(Animator animation) {
                // 抖动完成后恢复原样
                contentLayout.setBackground(getResources().getDrawable(R.drawable.supperzzle_item_bg));
            }
        });
        set.playTogether(tx, ty);
        set.setDuration(750);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * 答对动画：背景切换为正确背景，容器缩放后淡出，结束后播放消除特效
     */
    public void playRightDismiss() {
        contentLayout.setBackground(getResources().getDrawable(R.drawable.supperzzle_item_right_bg));

        // ── 缩放（0~250ms）─────────
        ObjectAnimator sx = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1f, 0.8f, 1f);
        sx.setDuration(250);
        sy.setDuration(250);

        // ── 容器 alpha 淡出（缩放完成后，150ms 淡完）────────
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(contentLayout, "alpha", 1f, 0f);
        textAlpha.setStartDelay(250);  // 缩放完成后淡出
        textAlpha.setDuration(150);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(sx, sy, textAlpha);
        // An interpolator set on the AnimatorSet is applied to every child animator.
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }
            // The container is fully transparent at this point and stays at alpha 0 until
            // resetViews runs in the next setContent.
            @Override public void onAnimationEnd(Animator animation) {
                // 淡出结束后播放消除特效
                playRightEffect();
            }
        });
        set.start();
    }

    /**
     * 消除特效：单次播放帧动画背景，并启动星星动画
     */
    private void playRightEffect() {
        // 帧动画单次播放
        rightAnimationView.setVisibility(View.VISIBLE);
        rightAnimationView.setAlpha(1f);
        // The background must be an AnimationDrawable. A null background skips the frame
        // animation, but the stars still play.
        AnimationDrawable clockAnim = (AnimationDrawable) rightAnimationView.getBackground();
        if (clockAnim != null) {
            // One-shot stops on the last frame instead of looping.
            clockAnim.setOneShot(true);
            clockAnim.start();
        }

        // 启动逐颗星星
        playStarEffect();
    }

    /**
     * 星星动画：放大淡入（400ms），500ms 后缩小淡出（150ms），动画结束后隐藏特效视图
     */
    private void playStarEffect() {
        // ── 第一颗星星放大淡入（400ms） ───────────────────
        starView1.setVisibility(View.VISIBLE);
        // Timeline: both stars grow and fade in over 0–400ms, hold, then shrink and fade out over
        // 500–650ms, so the set ends at about 650ms.
        starView1.setAlpha(0.6f);
        starView1.setScaleX(0.6f);
        starView1.setScaleY(0.5f);
        ObjectAnimator starSx1 = ObjectAnimator.ofFloat(starView1, "scaleX", 0.6f, 1f);
        ObjectAnimator starSy1 = ObjectAnimator.ofFloat(starView1, "scaleY", 0.6f, 1f);
        ObjectAnimator starA1 = ObjectAnimator.ofFloat(starView1, "alpha", 0.5f, 1f);
        starSx1.setDuration(400);
        starSy1.setDuration(400);
        starA1.setDuration(400);

        // ── 第二颗星星放大淡入 ──────────────────
        starView2.setVisibility(View.VISIBLE);
        starView2.setAlpha(0f);
        starView2.setScaleX(0f);
        starView2.setScaleY(0.5f);
        ObjectAnimator starSx2 = ObjectAnimator.ofFloat(starView2, "scaleX", 0f, 1f);
        ObjectAnimator starSy2 = ObjectAnimator.ofFloat(starView2, "scaleY", 0f, 1f);
        ObjectAnimator starA2 = ObjectAnimator.ofFloat(starView2, "alpha", 0.5f, 1f);
        starSx2.setDuration(400);
        starSy2.setDuration(400);
        starA2.setDuration(400);

        // ── 第一颗星星逐渐缩小淡出（500ms 后开始）─────────────────
        ObjectAnimator starFadeSx1 = ObjectAnimator.ofFloat(starView1, "scaleX", 1f, 0f);
        ObjectAnimator starFadeSy1 = ObjectAnimator.ofFloat(starView1, "scaleY", 1f, 0f);
        ObjectAnimator starFadeA1 = ObjectAnimator.ofFloat(starView1, "alpha", 0.8f, 0f);
        starFadeSx1.setDuration(150);
        starFadeSy1.setDuration(150);
        starFadeA1.setDuration(150);

        // ── 第二颗星星逐渐缩小淡出 ─────────────────
        ObjectAnimator starFadeSx2 = ObjectAnimator.ofFloat(starView2, "scaleX", 1f, 0f);
        ObjectAnimator starFadeSy2 = ObjectAnimator.ofFloat(starView2, "scaleY", 1f, 0f);
        ObjectAnimator starFadeA2 = ObjectAnimator.ofFloat(starView2, "alpha", 0.8f, 0f);
        starFadeSx2.setDuration(150);
        starFadeSy2.setDuration(150);
        starFadeA2.setDuration(150);

        // ── 帧动画视图逐渐变透（500ms 后开始）─────────────────
        ObjectAnimator clockFadeA = ObjectAnimator.ofFloat(rightAnimationView, "alpha", 1f, 0f);
        clockFadeA.setDuration(150);

        // 设置缩小淡出的延迟
        starFadeSx1.setStartDelay(500);
        starFadeSy1.setStartDelay(500);
        starFadeA1.setStartDelay(500);
        starFadeSx2.setStartDelay(500);
        starFadeSy2.setStartDelay(500);
        starFadeA2.setStartDelay(500);
        clockFadeA.setStartDelay(500);

        AnimatorSet starSet = new AnimatorSet();
        starSet.playTogether(starSx1, starSy1, starA1, starSx2, starSy2, starA2,
                starFadeSx1, starFadeSy1, starFadeA1, starFadeSx2, starFadeSy2, starFadeA2, clockFadeA);
        starSet.setInterpolator(new DecelerateInterpolator());
        starSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }
            // Hides the effect views so nothing stays on top of the tile until the next reset.
            @Override public void onAnimationEnd(Animator animation) {
                // 动画完成后隐藏特效视图
                rightAnimationView.setVisibility(View.INVISIBLE);
                starView1.setVisibility(View.GONE);
                starView2.setVisibility(View.GONE);
            }
        });
        starSet.start();
    }

    /**
     * 切换呼吸动画：第一次调用开始循环脉动，第二次调用停止
     */
    public void toggleBreathingAnimation() {
        // The first call builds and starts the pulse. The next call cancels it and clears the
        // field, so the call after that starts a fresh pulse.
        if (breathingAnimator == null) {
            // 开始：循环播放缩放脉动
            breathingAnimator = new AnimatorSet();
            breathingAnimator.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator bx = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1f, 1.04f, 1f);
            ObjectAnimator by = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1f, 1.04f, 1f);
            bx.setDuration(1300);
            by.setDuration(1300);
            // Repeat is set on each child because the set itself does not loop. Each cycle goes 1
            // → 1.04 → 1 over 1300ms.
            bx.setRepeatMode(ValueAnimator.RESTART);
            bx.setRepeatCount(ValueAnimator.INFINITE);
            by.setRepeatMode(ValueAnimator.RESTART);
            by.setRepeatCount(ValueAnimator.INFINITE);

            breathingAnimator.playTogether(bx, by);
            breathingAnimator.start();
        } else {
            // 停止：取消动画
            breathingAnimator.cancel();
            breathingAnimator = null;
        }
    }

    /**
     * 停止并取消呼吸动画
     */
    public void stopBreathingAnimation() {
        // Does nothing when no pulse is running. Afterwards toggleBreathingAnimation will start a
        // new pulse.
        if (breathingAnimator != null) {
            breathingAnimator.cancel();
            breathingAnimator = null;
        }
    }
}
