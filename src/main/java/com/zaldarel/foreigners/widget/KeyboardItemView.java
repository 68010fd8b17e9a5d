/*
 * Shows one key of an on-screen keyboard: a label plus a spacer view whose height can grow. expand
 * plays a press effect. expandAnimation grows the spacer to 10 dp and scales the label to 1.5 over
 * 80 ms. Once the spacer update reaches full height, it starts collapseAnimation, which returns
 * both to rest in another 80 ms. setName stores the key value for getName and shows it, and
 * setLetterEnable sets the enabled flag on both this view and the inflated child.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class KeyboardItemView extends LinearLayout {
    private Context context;
    private View itemView;
    /**
     * Key value kept apart from the TextView so getName returns exactly what setName was given.
     */
    private String name;
    private TextView nameText;
    /**
     * Spacer whose height is animated during the press effect.
     */
    private View increaseHeightView;

    public KeyboardItemView(Context context) {
        super(context);
        initViews(context);
    }

    public KeyboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KeyboardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        // Inflated with no parent, so the params passed to addView set its size.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_key_board, null);
        nameText = itemView.findViewById(R.id.name);
        increaseHeightView = itemView.findViewById(R.id.increase_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
        nameText.setText(name);
    }

    public void setLetterEnable(boolean enable){
        // Both this container and the inflated child get the flag, so state-dependent drawables on
        // either one follow it.
        setEnabled(enable);
        itemView.setEnabled(enable);
    }

    private void expandAnimation(){
        // The start height is fixed at 0, so the spacer always grows from nothing rather than from
        // its current size.
        final int height = 0;
        // 10 dp converted to pixels; collapseAnimation starts from the same value, so the two must
        // stay equal.
        final int addHeight = DensityUtil.dp2px(context, 10);
        ValueAnimator animator1 = ValueAnimator.ofInt(height, height+addHeight);
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(80);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                // The cast needs the spacer's parent in the item layout to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) increaseHeightView.getLayoutParams();
                layoutParams.height = i;
                increaseHeightView.setLayoutParams(layoutParams);
                // ValueAnimator delivers its exact end value on the last update, so collapse
                // starts when the grow finishes; the scale animator runs the same 80 ms and ends
                // at about the same time.
                if (layoutParams.height == (height + addHeight)){
                    collapseAnimation();
                }
            }
        });
        // The label grows to 1.5 times its size on both axes, easing out.
        final float scale = 1.5f;
        ValueAnimator animator2 = ValueAnimator.ofFloat(1.0f, scale);
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.setDuration(80);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                nameText.setScaleX(f);
                nameText.setScaleY(f);
            }
        });
        // Both animators start together and run in parallel, not one after the other.
        animator1.start();
        animator2.start();
    }

    private void collapseAnimation(){
        final int height = DensityUtil.dp2px(context, 10);
        // Shrinks from the full 10 dp back to 0 with acceleration, mirroring the decelerated grow.
        ValueAnimator animator1 = ValueAnimator.ofInt(height, 0);
        animator1.setInterpolator(new AccelerateInterpolator());
        animator1.setDuration(80);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) increaseHeightView.getLayoutParams();
                layoutParams.height = i;
                increaseHeightView.setLayoutParams(layoutParams);
            }
        });
        final float scale = 1.5f;
        // Scales the label from 1.5 back to 1.0 so it ends at normal size.
        ValueAnimator animator2 = ValueAnimator.ofFloat(scale, 1.0f);
        animator2.setInterpolator(new AccelerateInterpolator());
        animator2.setDuration(80);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                nameText.setScaleX(f);
                nameText.setScaleY(f);
            }
        });
        animator1.start();
        animator2.start();
    }

    /**
     * Each call starts new animators without cancelling any that are still running.
     */
    public void expand(){
        expandAnimation();
    }
}
