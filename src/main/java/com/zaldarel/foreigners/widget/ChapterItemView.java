/*
 * Displays one chapter's SectionTable as a status label, a percentage progress bar and a
 * "learned/total" count, and animates both when words are learned. setUnitChapter must run first,
 * because advanceLearn, setStatus and percentOf all read the stored section. advanceLearn animates
 * the bar from the old percentage to the new one and counts the number up, switching to status 2
 * when the count reaches the total. Status codes 0, 1 and 2 show 未学习, 学习中 and 已完成, and only status
 * 1 marks the root as selected.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.util.ProgressBarAnimation;

/**
 * Description : 单元下对应章节显示
 */
public class ChapterItemView extends RelativeLayout {

    private Context context;
    private View rootView;

    private SectionTable section;
    private RelativeLayout itemRoot;
    private TextView nameView;
    private ProgressBar progressBar;
    private StrokeGradientTextView progressNumView;
    private ProgressBarAnimation progressAnimation;

    public ChapterItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns learned over total as a whole percent, truncated: 7 of 20 gives 35 and 1 of 3 gives
     * 33. With a total of 0, the double division gives Infinity, which casts to Integer.MAX_VALUE,
     * or NaN for 0 of 0, which casts to 0.
     */
    private int percentOf(int number) {
        return (int) ((double) number / section.total * 100);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated without a parent, then added with match-parent parameters so it fills this
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chapter_item, null);
        itemRoot = (RelativeLayout) rootView.findViewById(R.id.chapter_item_root);
        nameView = (TextView) rootView.findViewById(R.id.chapter_name);
        progressBar = (ProgressBar) rootView.findViewById(R.id.chapter_progress);
        progressNumView = (StrokeGradientTextView) rootView.findViewById(R.id.chapter_progress_num);

        // One animation object is reused for every advance, each run lasting 200 ms.
        progressAnimation = new ProgressBarAnimation(progressBar);
        progressAnimation.setAnimationDuration(200);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * 动画显示单词学习进度
     */
    private void animateProgress(int n) {
        // Counts from the stored learn value up to learn + n over 200 ms. With learn 18, n 2 and
        // total 20, the text ends at "20/20", the value equals the total, and the status becomes
        // 2.
        ValueAnimator animator = ValueAnimator.ofInt(section.learn, section.learn + n);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                progressNumView.setContent(value + "/" + section.total);

                if (value == section.total) {
                    setStatus(2);
                }
            }
        });
        animator.start();
    }

    /**
     * 动画显示进度条进度
     */
    private void animateProgressRange(int oldPercent, int newPercent) {
        if (progressAnimation != null) {
            // An earlier run is cancelled before the shared animation gets a new range and
            // restarts.
            progressAnimation.cancel();
        }
        progressAnimation.setProgressRange(oldPercent, newPercent);
        progressBar.startAnimation(progressAnimation);
    }

    /**
     * 配置各个状态下的View显示
     */
    private void updateStatusView(int status) {
        // Any code other than 0, 1 or 2 leaves empty text, color 0 (fully transparent) and an
        // unselected root.
        String statusStr = "";
        int statusNameColor = 0;
        boolean selected = false;
        switch (status) {
            case 0:
                statusNameColor = Color.parseColor("#888888");
                statusStr = "未学习";
                break;
            case 1:
                selected = true;
                statusNameColor = Color.parseColor("#000000");
                statusStr = "学习中";
                break;
            case 2:
                statusNameColor = Color.parseColor("#000000");
                statusStr = "已完成";
                break;
        }
        nameView.setText(statusStr);
        nameView.setTextColor(statusNameColor);
        itemRoot.setSelected(selected);
    }

    public boolean isLearning() {
        // Returns false until a section is bound.
        return section != null && section.status == 1;
    }

    /**
     * 推进单词进度
     */
    public void advanceLearn(int n) {
        // Both ends are percentages of the total: with total 20, learn 10 and n 5, the bar goes
        // from 50 to 75.
        animateProgressRange(percentOf(section.learn), percentOf(section.learn + n));
        animateProgress(n);
    }

    /**
     * 更新状态
     */
    public void setStatus(int status) {
        // The status is written into the bound object itself, which setUnitChapter stores without
        // copying, so the change is visible to whoever else holds that SectionTable.
        section.status = status;
        updateStatusView(status);
    }

    /**
     * 绑定章节数据
     */
    public void setUnitChapter(SectionTable section) {
        this.section = section;
        updateStatusView(section.status);
        // The maximum is 100 because progress is set as a percentage, not as a word count.
        progressBar.setMax(100);
        progressBar.setProgress(percentOf(this.section.learn));
        progressNumView.setContent(section.learn + "/" + section.total);
    }
}
