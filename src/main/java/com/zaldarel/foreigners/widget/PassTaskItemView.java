/*
 * Shows one season task as an icon, a name and a progress bar. setPlanTask stores the task, loads
 * the icon, fills in the name and then draws progress from the stored task; a null task leaves
 * whatever the view showed before.
 */
package com.zaldarel.foreigners.widget;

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
import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;
import com.zaldarel.foreigners.image.ImageLoader;

public class PassTaskItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private View itemView;
    private ImageView taskIcon;
    private TextView taskName;
    private ProgressBar taskProgress;
    private StrokeGradientTextView taskProgressNum;

    /**
     * Kept so updateProgress can read it; null until setPlanTask receives a task.
     */
    private SeasonTaskTable planTask;

    public PassTaskItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.view_pass_task_item, null);
        taskIcon = (ImageView) itemView.findViewById(R.id.task_icon);
        taskName = (TextView) itemView.findViewById(R.id.task_name);
        taskProgress = (ProgressBar) itemView.findViewById(R.id.task_progress);
        taskProgressNum = (StrokeGradientTextView) itemView.findViewById(R.id.task_progress_num);
        
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * The bar's maximum is the task's target number and progress is capped at it: with number 5
     * and progress 7 the bar is full and the label reads " 5/5 ".
     */
    private void updateProgress() {
        if(planTask != null) {
            taskProgress.setMax(planTask.number);
            int progress = planTask.progress;
            int maxNumber = planTask.number;
            if (progress > maxNumber) {
                progress = maxNumber;
            }
            taskProgress.setProgress(progress);
            taskProgressNum.setContent(" " + progress + "/" + planTask.number + " ");
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setPlanTask(SeasonTaskTable planTask) {
        this.planTask = planTask;
        if(this.planTask != null) {
            ImageLoader.loadImageWithCache(context, planTask.imageurl, taskIcon);
            // String.replace swaps every X in the name for the target number, so with number 10
            // each X reads 10; an X that is part of another word is replaced too.
            taskName.setText(planTask.name.replace("X", "" + planTask.number));
            updateProgress();
        }
    }

    public PassTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
