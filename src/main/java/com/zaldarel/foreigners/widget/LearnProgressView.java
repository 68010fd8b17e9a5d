/*
 * Horizontal progress bar with two fill layers on one scale, a count label with "/total", an
 * optional caption and a sliding light streak. setProgressValues sets both fills at once from the
 * measured width of the track line. setProgress and setSecondProgress only move forward: each
 * animates its fill to the new width and then pulses the count. Both animated setters read total
 * and the track width, so setProgressValues must have run with a non-zero total after the line was
 * laid out.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class LearnProgressView extends RelativeLayout {


    private Context context;
    private View contentView;
    private View lineView;
    private View progressView;
    private View secondProgressView;
    private View lightView;
    private StrokeGradientTextView numText;
    private StrokeGradientTextView totalNumText;
    private StrokeGradientTextView contentText;

    private int progress;
    private int secondProgress;
    private int total;
    /**
     * A fixed 16 dp is added to every fill width and subtracted from the track width before
     * scaling, so even an empty bar shows this minimum.
     */
    private int barPadding;

    public LearnProgressView(Context context) {
        this(context, null);
    }

    public LearnProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearnProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        barPadding = DensityUtil.dp2px(context,16);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_learn_progress, null);
        lineView = contentView.findViewById(R.id.progress_line);
        progressView = contentView.findViewById(R.id.progress_pro);
        secondProgressView = contentView.findViewById(R.id.progress_second_pro);
        lightView = contentView.findViewById(R.id.progress_light);
        contentText = contentView.findViewById(R.id.progress_content);
        contentText.setVisibility(GONE);
        numText = contentView.findViewById(R.id.progress_num);
        totalNumText = contentView.findViewById(R.id.progress_total_num);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    /**
     * Briefly enlarges the view, scaling 1 → 1.5 → 1 over 200 ms.
     */
    private void pulseView(View view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view,"scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view,"scaleY", 1f, 1.5f, 1f);

        scaleXAnim.setDuration(200);
        scaleYAnim.setDuration(200);
        scaleXAnim.start();
        scaleYAnim.start();
    }

    /**
     * Each fill width is barPadding plus its share of the remaining track. For example, with a 516
     * px line, 16 px padding, progress 3 and total 10, the fill is 16 + 3/10 × 500 = 166 px. The
     * label shows the larger of the two values.
     */
    public void setProgressValues(final int progress, final int secondProgress, final int total) {

        this.progress = progress;
        this.secondProgress = secondProgress;
        this.total = total;

        numText.setContent(Math.max(progress, secondProgress) + "");
        totalNumText.setContent("/" + total);


        // Multiplying by 1f makes the division floating-point, and the int cast then truncates the
        // result.
        final int width = (int) (progress * 1f / total * (lineView.getWidth() - barPadding));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        layoutParams.width = barPadding + width;
        progressView.setLayoutParams(layoutParams);

        final int secondWidth = (int) (secondProgress * 1f / total * (lineView.getWidth() - barPadding));
        RelativeLayout.LayoutParams secondLayoutParams = (RelativeLayout.LayoutParams) secondProgressView.getLayoutParams();
        secondLayoutParams.width = barPadding + secondWidth;
        secondProgressView.setLayoutParams(secondLayoutParams);
    }

    @Keep
    public void setProgress(final int progress) {
        // Any value not above the current progress is ignored, so this method never moves the bar
        // back; only setProgressValues can lower it.
        if(progress <= this.progress){
            return;
        }
        this.progress = progress;
        numText.setContent(Math.max(progress, secondProgress) + "");

        final int targetWidth = (int) (progress * 1f / total * (lineView.getWidth() - barPadding)) + barPadding;

        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(new ViewWrapper(progressView), "width", targetWidth);
        progressAnimator.setDuration(200);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the animation ends, the exact target width is written if the fill's layout
                // params hold any other value.
                RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                if (progressLayoutParams.width != targetWidth) {
                    progressLayoutParams.width = targetWidth;
                    progressView.setLayoutParams(progressLayoutParams);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();

        // The streak runs from 152 dp left of the bar to 168 dp left of the new fill edge. At a
        // density of 1 with a 166 px target, it moves from -152 to -2 px over 250 ms.
        final int start = -DensityUtil.dp2px(context, 152);
        final int end = targetWidth + start - DensityUtil.dp2px(context, 16);

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(lightView, "translationX", start, end);
        translateAnimator.setDuration(250);

        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The streak is placed at its start and shown only while it runs; onAnimationEnd
                // hides it again.
                lightView.setTranslationX(start);
                lightView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lightView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        translateAnimator.start();

        pulseView(numText);
    }

    /**
     * Null or empty text hides the caption.
     */
    public void setProgressContent(String text){
        if(TextUtils.isEmpty(text)){
            contentText.setVisibility(GONE);
        }else{
            contentText.setVisibility(VISIBLE);
            contentText.setContent(text);
        }
    }

    @Keep
    public void setSecondProgress(final int secondProgress) {
        // The same forward-only rule as setProgress, applied to the second layer.
        if(secondProgress <= this.secondProgress){
            return;
        }
        this.secondProgress = secondProgress;
        numText.setContent(secondProgress + "");
        // Uses the same width formula as setProgressValues.
        final int targetWidth = (int) (secondProgress * 1f / total * (lineView.getWidth() - barPadding)) + barPadding;

        ObjectAnimator secondProgressAnimator = ObjectAnimator.ofInt(new ViewWrapper(secondProgressView), "width", targetWidth);
        secondProgressAnimator.setDuration(200);
        secondProgressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The same end-of-animation width correction as in setProgress.
                RelativeLayout.LayoutParams secondProgressLayoutParams = (RelativeLayout.LayoutParams) secondProgressView.getLayoutParams();
                if (secondProgressLayoutParams.width != targetWidth) {
                    secondProgressLayoutParams.width = targetWidth;
                    secondProgressView.setLayoutParams(secondProgressLayoutParams);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        secondProgressAnimator.start();
        pulseView(numText);
    }
}
