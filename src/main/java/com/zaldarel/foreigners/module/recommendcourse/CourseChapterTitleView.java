/*
 * A chapter header that shows progress through a course as a percentage label, a progress bar out
 * of 100 and three marks that light at 50, 80 and 100 percent. updateProgress drives all three and
 * can animate the bar from its current value through ProgressBarAnimation. It also remembers the
 * previous ratio, so each mark is switched on only when its threshold is first crossed.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ProgressBarAnimation;

import java.text.NumberFormat;

class CourseChapterTitleView extends RelativeLayout {

    private Context context;
    private View contentView;
    private ProgressBar progressBar;
    private ImageView mark1;
    private ImageView mark2;
    private ImageView mark3;
    private TextView progressContent;
    private ProgressBarAnimation progressAnimator;
    /**
     * Completion ratio from the previous updateProgress call, starting at 0.0. It is used to
     * detect when a threshold is crossed.
     */
    private double lastProgress;

    // 阶段划分
    private final double firstMarkRatio = 0.5;
    private final double secondMarkRatio = 0.8;
    private final double thirdMarkRatio = 1.0;

    public CourseChapterTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.title_course_chapter, null);
        progressBar = contentView.findViewById(R.id.course_chapter_progress);
        mark1 = contentView.findViewById(R.id.chapter_progress_mark_1);
        mark2 = contentView.findViewById(R.id.chapter_progress_mark_2);
        mark3 = contentView.findViewById(R.id.chapter_progress_mark_3);
        progressContent = contentView.findViewById(R.id.course_chapter_progress_content);
        progressAnimator = new ProgressBarAnimation(progressBar);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(contentView, lp);
    }

    /**
     * Cancels any running animation before reusing the single animator with a new range, so a
     * quick second update restarts from the bar's current value.
     */
    private void animateProgress(int startProgress, int endProgress){
        if(progressAnimator != null)
        {
            progressAnimator.cancel();
        }

        progressAnimator.setProgressRange(startProgress, endProgress);
        progressBar.startAnimation(progressAnimator);
    }

    /**
     * completedCount divided by total gives both the ratio and the bar value, so total must not be
     * zero. For example, 3 of 4 gives a ratio of 0.75, a label such as 75% and a bar value of 75.
     * It lights mark1 only if the previous ratio was below 0.5.
     */
    public void updateProgress(int completedCount, int total, boolean isAnimated)
    {
        double percentVal =(double) completedCount / total;
        NumberFormat percentFormat =NumberFormat.getPercentInstance();
        progressContent.setText("课程学习进度：" + percentFormat.format(percentVal));

        if(isAnimated)
        {
            // Integer arithmetic truncates, so 1 of 3 sets the bar to 33.
            animateProgress(progressBar.getProgress(), completedCount * 100 / total);
        }else{
            progressBar.setProgress(completedCount * 100 / total);
        }

        // Marks are only ever switched to the lit image here; a lower ratio later does not darken
        // them again.
        if(percentVal >= firstMarkRatio && lastProgress < firstMarkRatio)
        {
            mark1.setBackgroundResource(R.mipmap.course_chapter_progress_mark_light);
        }
        if(percentVal >= secondMarkRatio && lastProgress < secondMarkRatio)
        {
            mark2.setBackgroundResource(R.mipmap.course_chapter_progress_mark_light);
        }
        if(percentVal >= thirdMarkRatio && lastProgress < thirdMarkRatio)
        {
            mark3.setBackgroundResource(R.mipmap.course_chapter_progress_mark_light);
        }

        lastProgress = percentVal;
    }

    public CourseChapterTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseChapterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
