/*
 * Shows one task row with name, reward, progress bar, and a button whose look and action follow
 * progress compared with goal. Progress below goal means "go", equal means "claim", and above
 * means finished, except task 307, which keeps a go button. Claiming marks the task complete
 * through StudyPlanManager, redraws the button, and reports to the listener with the gem icon
 * view. Locked tasks show a lock instead of the button.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

public class TaskItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private PlanTask planTask;
    private TextView nameView;
    private ProgressBar progressBar;
    private StrokeGradientTextView progressNumView;
    private ImageView gemIconView;
    private StrokeGradientTextView gemNumView;
    private StrokeGradientTextView buttonView;
    private ImageView lockView;
    private TaskItemActionListener actionListener;

    public TaskItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_task_item, null);
        nameView = rootView.findViewById(R.id.task_name);
        progressBar = rootView.findViewById(R.id.task_progress);
        progressNumView = rootView.findViewById(R.id.task_progress_num);
        gemIconView = rootView.findViewById(R.id.gem_icon);
        gemNumView = rootView.findViewById(R.id.gem_num);
        buttonView = rootView.findViewById(R.id.btn);
        lockView = rootView.findViewById(R.id.lock);
        buttonView.setOnClickListener(this);
        // Returning false lets the click still reach onClick after the press animation.
        buttonView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    AnimUtils.pressDown(v);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface TaskItemActionListener {
        void onGetReward(View view, PlanTask planTask);

        void onGoToTask(PlanTask planTask);
    }

    /**
     * With goal 5: progress 3 gives the go style, 5 gives claim, and 6 gives the finished style.
     */
    private void updateButton() {
        if (null != planTask) {
            if (planTask.progress > planTask.goal) {
                // Task 307 keeps a go-style button even past its goal, and onClick sends it to
                // onGoToTask.
                if (planTask.id == 307) {
                    buttonView.setContentColor(Color.parseColor("#4F7F0F"));
                    buttonView.setStroke(Color.parseColor("#F8FFEB"), DensityUtil.dip2px(context, 1f));
                    buttonView.setContent("前往");
                    buttonView.setBackgroundResource(R.drawable.task_complete_bg);
                } else {
                    // A single space leaves the label blank; the background image shows
                    // completion.
                    buttonView.setContent(" ");
                    buttonView.setBackgroundResource(R.mipmap.task_complete);
                }
            } else if (planTask.progress == planTask.goal) {
                buttonView.setContentColor(Color.parseColor("#FFFFFF"));
                buttonView.setStroke(Color.parseColor("#73B121"), DensityUtil.dip2px(context, 1f));
                buttonView.setContent("领取");
                buttonView.setBackgroundResource(R.mipmap.task_get);
            } else {
                buttonView.setContentColor(Color.parseColor("#FFFFFF"));
                buttonView.setStroke(Color.parseColor("#955B00"), DensityUtil.dip2px(context, 1f));
                buttonView.setContent("前往");
                buttonView.setBackgroundResource(R.mipmap.task_go);
            }
        }
    }

    private void updateProgress() {
        if (null != planTask) {
            progressBar.setMax(planTask.goal);
            // Progress is clamped to the goal. For example, progress 7 with goal 5 gives a full
            // bar and the label " 5/5 ".
            int progress = planTask.progress > planTask.goal ? planTask.goal : planTask.progress;
            progressBar.setProgress(progress);
            progressNumView.setContent(" " + progress + "/" + planTask.goal + " ");
        }
    }

    @Override
    public void onClick(View v) {
        // The sound plays on every tap. For finished tasks other than 307, nothing else happens.
        if (v.getId() == R.id.btn) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            if (null != planTask) {
                if (planTask.progress > planTask.goal) {
                    if (planTask.id == 307) {
                        if (null != actionListener) actionListener.onGoToTask(planTask);
                    }
                } else if (planTask.progress == planTask.goal) {
                    StudyPlanManager.getInstance().forceCompleteTodayTask(planTask.id);
                    // The button is redrawn from planTask's fields right after the manager call.
                    updateButton();
                    if (null != actionListener) actionListener.onGetReward(gemIconView, planTask);
                } else {
                    if (null != actionListener) actionListener.onGoToTask(planTask);
                }
            }
        }
    }

    /**
     * A null task is stored but leaves the views unchanged. For a locked task the button is
     * hidden, so onClick cannot run.
     */
    public void setPlanTask(PlanTask planTask) {
        this.planTask = planTask;

        if (null != planTask) {
            nameView.setText(planTask.name);
            gemNumView.setContent(planTask.reward+" ");
            updateProgress();

            if(planTask.isLock){
                lockView.setVisibility(View.VISIBLE);
                buttonView.setVisibility(View.GONE);
            }else{
                lockView.setVisibility(View.GONE);
                buttonView.setVisibility(View.VISIBLE);
                updateButton();
            }
        }
    }

    public void setTaskItemActionListener(TaskItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
