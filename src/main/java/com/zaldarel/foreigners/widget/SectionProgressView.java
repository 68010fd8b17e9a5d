/*
 * Shows a percentage as the height of a progress child inside an inflated layout. initView adds
 * that layout to fill this view. setProgress and setProgressAnimated either write the target
 * height at once or pass it to animateProgress, which tweens the child's layout-param height over
 * 200 ms.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

/**
 * <pre>
 *     desc   : 分段进度条
 * </pre>
 */
public class SectionProgressView extends RelativeLayout {

    private Context context;
    private View rootView;
    private LinearLayout bgLayout;
    private LinearLayout progressLayout;

    public SectionProgressView(Context context) {
        super(context);
        initView(context);
    }

    public SectionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SectionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 进度变化动画
     * @param height
     */
    private void animateProgress(int height, int percent) {
        // Integer division truncates: height 300 and percent 45 give 13500 / 100 = 135 pixels.
        // Percent is not clamped, so values over 100 give more than the total height.
        int targetHeight = height * percent / 100;
        // The animation starts from the height last written to the layout params, so repeated
        // calls animate from the previous value. The cast needs the progress child's parent in the
        // inflated layout to be a RelativeLayout.
        int currentHeight = ((LayoutParams)progressLayout.getLayoutParams()).height;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempHeight = (Integer) animation.getAnimatedValue();
                LayoutParams params = (LayoutParams) progressLayout.getLayoutParams();
                params.height = tempHeight;
                progressLayout.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the XML root's layout params are dropped and the
        // MATCH_PARENT params below size it instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_section_progress, null);
        bgLayout = rootView.findViewById(R.id.bg);
        progressLayout = rootView.findViewById(R.id.progress);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    /**
     * 设置进度
     *
     * @param height 总高度
     * @param percent 0-100
     */
    public void setProgress(int height, int percent) {
        setProgressAnimated(height, percent, false);
    }

    public void setProgressAnimated(int height, int percent, boolean isAnimate) {
        if (isAnimate) {
            animateProgress(height, percent);
        } else {
           int targetHeight = height * percent / 100;
            LayoutParams params = (LayoutParams) progressLayout.getLayoutParams();
            params.height = targetHeight;
            progressLayout.setLayoutParams(params);
        }

    }

}
