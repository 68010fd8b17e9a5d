/*
 * Shows a count as a bar inside a track, with a "progress/total" label and an optional content
 * label, all taken from an inflated layout. updateProgress sets both numbers and resizes the bar
 * at once. setProgress only moves forward, animating the bar to its new width. setProgress reuses
 * the total stored by the last updateProgress call, so updateProgress must run first. Both paths
 * size the bar from the track's laid-out width.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.zaldarel.foreigners.R;

public class LearnProgressViewOld extends RelativeLayout{
    private View rootView;
    private View progressLine;
    private View progressBar;
    private StrokeGradientTextView contentText;
    private StrokeGradientTextView numText;
    private Context mContext;

    /**
     * Both fields are shared by the two update paths: setProgress compares against progress and
     * divides by total, with total left as set by the last updateProgress call.
     */
    private int progress;
    private int total;


    public LearnProgressViewOld(Context context) {
        this(context,null);
    }

    public LearnProgressViewOld(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LearnProgressViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with a null root drops the layout's own root params, so the params passed to
        // addView below decide the child's size.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_learn_progress_old, null);
        progressLine = rootView.findViewById(R.id.progress_line);
        progressBar = rootView.findViewById(R.id.progress_pro);
        contentText = rootView.findViewById(R.id.progress_content);
        contentText.setVisibility(GONE);
        numText = rootView.findViewById(R.id.progress_num);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void updateProgress(int progress, int total) {
        this.progress = progress;
        this.total = total;
        numText.setContent(progress + "/" + total);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Bar width is the progress fraction times the track width: 3 of 10 on a 600 px track
        // gives 0.3 × 600 = 180 px. Before the track is laid out getWidth() returns 0, so the bar
        // gets width 0. The fraction only makes sense when total is positive.
        params.width = (int) ((((float) progress / total) * progressLine.getWidth()));
        progressBar.setLayoutParams(params);
    }

    @Keep
    public void setProgress(int progress) {
        // Only forward moves count: with progress at 5, setProgress(5) or setProgress(4) changes
        // neither the label nor the bar.
        if (progress > this.progress) {
            this.progress = progress;
            numText.setContent(progress + "/" + total);
            int targetWidth = (int) ((((float) progress / total) * progressLine.getWidth()));
            ViewWrapper wrapper = new ViewWrapper(progressBar);
            // With one value given, the animator starts from the wrapper's current "width" and
            // runs to targetWidth over 200 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(wrapper, "width", targetWidth);
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    // When the animation ends, the bar's width is set to the exact target if its
                    // layout params hold any other value.
                    if (params.width != targetWidth) {
                        params.width = targetWidth;
                        progressBar.setLayoutParams(params);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    public void setProgressContent(String content) {
        // A null or empty string hides the label; a non-empty string shows it with that text.
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setVisibility(VISIBLE);
            contentText.setContent(content);
        }
    }
}
