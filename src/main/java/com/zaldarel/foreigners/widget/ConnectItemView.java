/*
 * Displays one tappable text tile whose left or right layout is fixed at construction by viewType.
 * updateSelected mirrors the view's selected flag into the text colors and stroke. setContent
 * resets the tile to an enabled, unselected state before setting new text. shake disables the tile
 * while it wobbles and deselects it when the motion ends, while pulse is a brief shrink and
 * restore that leaves the state alone.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class ConnectItemView extends RelativeLayout {
    private Context context;
    private View rootView;
    private RelativeLayout contentLayout;
    private StrokeGradientTextView contentView;
    /**
     * 1 picks the right-hand layout, and any other value picks the left-hand one.
     */
    private int viewType = 0;

    public ConnectItemView(Context context, int viewType) {
        super(context);
        init(context, viewType);
    }

    public ConnectItemView(Context context, AttributeSet attrs, int viewType) {
        super(context, attrs);
        init(context, viewType);
    }

    public ConnectItemView(Context context, AttributeSet attrs, int defStyleAttr, int viewType) {
        super(context, attrs, defStyleAttr);
        init(context, viewType);
    }

    private void init(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        if (viewType == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_connect_item_right, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_connect_item_left, null);
        }
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        contentView = (StrokeGradientTextView) rootView.findViewById(R.id.content);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * Clears the text, re-enables the tile and deselects it so a reused tile starts fresh.
     */
    private void reset() {
        contentView.setContent("");
        contentLayout.setSelected(false);
        contentLayout.setEnabled(true);
        updateSelected(false);
    }

    /**
     * Reads the View selected flag that updateSelected sets.
     */
    public boolean isSelectedState() {
        return isSelected();
    }
    /**
     * Selected gives black text with no stroke, and unselected gives white text with a 1 dp black
     * stroke.
     */
    public void updateSelected(boolean isSelected) {
        setSelected(isSelected);
        if (isSelected) {
            contentView.setContentColor(Color.parseColor("#000000"));
            contentView.setStroke(Color.parseColor("#ffffff"), 0.0f);
        } else {
            contentView.setContentColor(Color.parseColor("#ffffff"));
            contentView.setStroke(Color.parseColor("#000000"), DensityUtil.dip2px(context, 1.0f));
        }
    }

    public void shake() {
        // Disabled for the duration of the shake. Cancelling the set also reaches onAnimationEnd,
        // so the tile is re-enabled and deselected either way.
        contentLayout.setEnabled(false);
        // The keyframes swing right and left by shrinking pixel distances, 31, -23, 17 and so on,
        // and end at 0 so the tile returns to its place.
        ObjectAnimator objectAnimatorLeft = ObjectAnimator.ofFloat(contentLayout, "translationX", 0.0f, 31.0f, -23.0f, 17.0f, -12.0f, 9.0f, -7.0f, 5.0f, -3.0f, 1.0f, 0.0f);
        ObjectAnimator objectAnimatorRight = ObjectAnimator.ofFloat(contentLayout, "translationX", 0.0f, 31.0f, -23.0f, 17.0f, -12.0f, 9.0f, -7.0f, 5.0f, -3.0f, 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentLayout.setEnabled(true);
                updateSelected(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(objectAnimatorLeft, objectAnimatorRight);
        // 750 ms spread over ten intervals between keyframes, slowed toward the end by the
        // decelerate interpolator.
        animatorSet.setDuration(750);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Scales the tile to 80% and back in 250 ms without changing its enabled or selected state.
     */
    public void pulse() {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1.0f, 0.8f, 1.0f);
        objectAnimatorX.setDuration(250);
        objectAnimatorY.setDuration(250);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public void setContent(String content) {
        // Resetting first clears any selection or disabled state left by the previous content.
        reset();
        contentView.setContent(content);
    }
}
