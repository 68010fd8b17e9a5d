/*
 * Progress bar whose filled ImageView width is a fraction of the background's current width, with
 * a "progress/total" label. setProgress applies the width at once. animateProgress animates growth
 * over 200 ms. Both methods store the width they applied in the bar's tag, and animateProgress
 * compares against that tag to decide whether to animate.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class GrammarProgress extends RelativeLayout {

    private Context context;
    private View rootView;

    private int minWidth;
    private int maxWidth;

    private RelativeLayout barBackground;
    private ImageView progressBar;
    private StrokeGradientTextView progressNumView;
    private ValueAnimator progressAnimator;

    public GrammarProgress(Context context) {
        super(context);
        initView(context);
    }

    public GrammarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GrammarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Any nonzero fill is widened to at least 10 dp, so a small fraction stays visible.
        minWidth = DensityUtil.dp2px(this.context, 10);

        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_grammar_progress, null);

        barBackground = rootView.findViewById(R.id.progress_bg);
        progressBar = rootView.findViewById(R.id.progress);
        progressNumView = rootView.findViewById(R.id.progress_num);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void setProgress(int progress, int total) {
        // The background width is read at call time. Before layout it is 0, so the fill becomes 0.
        maxWidth = barBackground.getWidth();
        // Integer maths multiplies before dividing, and total must not be zero. With a width of
        // 300: 1/50 gives 6, which is raised to minWidth, and 60/50 gives 360, which is clamped to
        // 300.
        int progressWidth = maxWidth * progress / total;
        if (progressWidth > maxWidth) {
            progressWidth = maxWidth;
        }else {
            if(progressWidth > 0){
                progressWidth = progressWidth < minWidth ? minWidth : progressWidth;
            }
        }
        // The cast requires the bar's parent in the layout to be a RelativeLayout.
        LayoutParams progressLayoutParams = (LayoutParams) progressBar.getLayoutParams();
        progressLayoutParams.width = progressWidth;
        progressBar.setLayoutParams(progressLayoutParams);
        // Records the applied width for later animateProgress calls.
        progressBar.setTag(progressWidth);

        progressNumView.setContent(progress + "/" + total);
    }

    public void animateProgress(int progress, int total) {
        maxWidth = barBackground.getWidth();
        int progressWidth = maxWidth * progress / total;
        if (progressWidth > maxWidth) {
            progressWidth = maxWidth;
        }else {
            if(progressWidth > 0){
                progressWidth = progressWidth < minWidth ? minWidth : progressWidth;
            }
        }
        // Stops any running animation, so two animators never write the width at the same time.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Only growth animates, and only after a width has been recorded. For example, a tag of
        // 100 and a target of 150 animates, while a target of 80, or a first call, jumps straight
        // to the width.
        if (progressBar.getTag() != null && progressWidth > (int) progressBar.getTag()) {
            // The animation starts from the width currently in the layout params, so an
            // interrupted animation continues from where it stopped.
            ValueAnimator widthAnimator = ValueAnimator.ofInt(((LayoutParams) progressBar.getLayoutParams()).width, progressWidth);
            widthAnimator.setDuration(200);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // 获取当前动画的值
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    // 设置 View 的宽度
                    LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
                    layoutParams.width = animatedValue;
                    progressBar.setLayoutParams(layoutParams);
                }
            });
            progressAnimator = widthAnimator;
            widthAnimator.start();
        }else {
            LayoutParams progressLayoutParams = (LayoutParams) progressBar.getLayoutParams();
            progressLayoutParams.width = progressWidth;
            progressBar.setLayoutParams(progressLayoutParams);
        }
        // The tag is set to the target at once, even while the animation is still running.
        progressBar.setTag(progressWidth);
        progressNumView.setContent(progress + "/" + total);
    }
}
