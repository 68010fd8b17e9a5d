/*
 * Shows a sectioned list of study-plan tasks for one mode passed as an int argument, and lets the
 * user claim gem rewards or jump to the screen that advances a task. loadPlanGroups fills
 * planGroups from StudyPlanManager, and refreshUi, run on every resume, reloads it, picks the
 * countdown target and title image for the mode, and notifies the adapter. TaskAdapter reads
 * planGroups directly, so each reload must be followed by notifyDataSetChanged.
 * TaskViewHolder.bind derives each row's state from desc, progress and goal, and taskClickListener
 * changes the plan, the gem count and the list. A CountDownTimer, cancelled in onStop, refreshes
 * the tasks when it ends and re-arms toward the next midnight in modes other than 1.
 */
package com.zaldarel.foreigners.module.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.TaskJumpAction;
import com.zaldarel.foreigners.data.bean.table.PlanGroup;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.plan.MakePlanActivity;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TaskListFragment extends NewBaseFragment {

    /**
     * Bundle key under which newInstance stores the mode and initArguments reads it back.
     */
    public static final String TASK_KEY = "TASK_KEY";

    /**
     * Number of tip animations still running; each call adds one and each end removes one, so with
     * two quick taps the count goes 1, 2, 1, 0 and the tip hides only after the last animation
     * ends.
     */
    private int pendingTips = 0;

    private StrokeGradientTextView tipView;
    private ImageView titleIcon;
    private TextView countDownText;
    private CountDownTimer countDownTimer;
    private LinearLayout lockView;
    private TextView unlockButton;

    private RecyclerView recyclerView;
    private TaskAdapter adapter;

    /**
     * 3 shows today's groups behind a member lock with exclusive-task marking, 2 counts down to
     * the next midnight, and any other value counts down seven days from plan start; section
     * headers are visible only in mode 1.
     */
    private int mode;
    /**
     * Backing data for the adapter: one section per group, one row per task; loadPlanGroups
     * replaces the whole list.
     */
    private ArrayList<PlanGroup> planGroups;

    /**
     * Days since plan start, set only in the default branch of refreshUi; in modes 2 and 3 it
     * stays 0, so only section 0 gets the normal claim listener in bind.
     */
    private int dayCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Bundle.getInt returns 0 when the key is absent, which falls into the default branch of
        // refreshUi.
        mode = arguments.getInt(TASK_KEY);
        // Loaded before the view exists so the adapter has data on its first layout; refreshUi
        // reloads it on resume anyway.
        loadPlanGroups();
    }

    private void loadPlanGroups() {
        if (mode != 3) {
            // The cast requires StudyPlanManager to return an ArrayList; any other List type
            // throws ClassCastException here.
            planGroups = (ArrayList<PlanGroup>) StudyPlanManager.getInstance()
                    .buildPlanGroups();
        } else {
            planGroups = (ArrayList<PlanGroup>) StudyPlanManager.getInstance()
                    .getTodayGroups();
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.unlock_btn:
                // 开通会员解锁任务
                Intent intent = new Intent(activity, MakePlanActivity.class);
                intent.putExtra("PAY_SOURCE_TYPE_KEY", 2);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void initView(View v) {
        tipView = (StrokeGradientTextView) v.findViewById(R.id.tip);
        tipView.setVisibility(View.GONE);
        titleIcon = (ImageView) v.findViewById(R.id.title_icon);
        countDownText = (TextView) v.findViewById(R.id.title_count_down_time);
        lockView = (LinearLayout) v.findViewById(R.id.lock_view);
        // Returning true consumes every touch on the lock overlay, so while it is visible taps
        // cannot reach the list beneath it.
        lockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        unlockButton = (TextView) v.findViewById(R.id.unlock_btn);
        unlockButton.setOnClickListener(this);

        // 列表
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created once and reads planGroups on every bind, so later reloads only
        // need notifyDataSetChanged.
        adapter = new TaskAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up progress made in other screens and restarts the
        // countdown that onStop cancelled.
        refreshUi();
    }

    private void refreshUi() {
        loadPlanGroups();
        if (mode == 3) {
            if (MembershipManager.getInstance().isMember()) {
                // The target is midnight at the start of tomorrow, built as a date plus time
                // string that DateUtils.getMillisUntil parses.
                startCountDown(DateUtils.getDateAfterDays(1) + " 00:00:00");
                lockView.setVisibility(View.GONE);
            } else {
                // For non-members the countdown line is reused for a promotion message and no
                // timer is started.
                countDownText.setText("VIP用户平均7天提升【" + 150 + "】词，你也要跟上吗?");
                lockView.setVisibility(View.VISIBLE);
            }
            // Must run after loadPlanGroups so the marks land on the list the adapter is about to
            // show.
            markExclusiveTasks();
            setTitleIcon(R.mipmap.vip_task_title, 119);
        } else if (mode == 2) { // 每日任务倒计时
            startCountDown(DateUtils.getDateAfterDays(1) + " 00:00:00");
            setTitleIcon(R.mipmap.day_task_title, 176);
        } else {
            dayCount = StudyPlanManager.getInstance().getDaysSinceStart();
            if (dayCount < 7) {
                // Counts down to midnight of the seventh day: with dayCount 2 the target is five
                // days ahead; from day 7 on, no timer starts and the text reads as ended.
                startCountDown(DateUtils.getDateAfterDays(7 - dayCount) + " 00:00:00");
            } else {
                countDownText.setText("已结束");
            }
            setTitleIcon(R.mipmap.new_task_title, 176);
        }
        // One full rebind covers the reloaded groups, the new marks and dayCount.
        adapter.notifyDataSetChanged();
    }

    /**
     * 标记专属任务名称
     */
    private void markExclusiveTasks() {
        // Only the first group is marked, and only in mode 3.
        if (mode != 3
                || planGroups == null || planGroups.size() <= 0) {
            return;
        }
        ArrayList<PlanTask> planTasks = planGroups.get(0).planTasks;
        if (planTasks == null) {
            return;
        }
        // charge holds the index of the last claimed task seen so far (progress above goal). Rows
        // more than one past it get a placeholder desc, and the rest get an empty desc. With tasks
        // 0 and 1 claimed, rows 0 to 2 stay open and rows 3 onward are marked. With none claimed,
        // only row 0 is open.
        int charge = -1;
        for (int j = 0; j < planTasks.size(); j++) {
            if (planTasks.get(j).progress > planTasks.get(j).goal) {
                charge = j;
            }
            // charge is updated before this check in the same pass, so a claimed task is never
            // marked itself.
            if (j > charge + 1) {
                planTasks.get(j).desc = "完成专属任务#" + j;
            } else {
                planTasks.get(j).desc = "";
            }
        }
    }


    /**
     * Factory that stores the mode under TASK_KEY for initArguments to read.
     */
    public static Fragment newInstance(int task) {
        Bundle bundle = new Bundle();
        Fragment taskListFragment = new TaskListFragment();
        bundle.putInt(TaskListFragment.TASK_KEY, task);
        taskListFragment.setArguments(bundle);
        return taskListFragment;
    }

    /**
     * Holds the views of one task row; bind shows one of four states: marked, claimed, claimable
     * or in progress.
     */
    private class TaskViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        TextView nameText;
        RelativeLayout progressLayout;
        ProgressBar progressBar;
        TextView progressNumText;
        ImageView lockIcon;
        ImageView rewardIcon;
        StrokeGradientTextView rewardNumView;
        TextView actionButton;
        ImageView rightLockIcon;
        ImageView rewardedIcon;

        public TaskViewHolder(View view) {
            super(view);
            itemView = (RelativeLayout) view.findViewById(R.id.item_view);
            nameText = (TextView) view.findViewById(R.id.name);
            progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
            progressBar = (ProgressBar) view.findViewById(R.id.task_progress);
            progressNumText = (TextView) view.findViewById(R.id.task_progress_num);
            lockIcon = (ImageView) view.findViewById(R.id.lock);
            rewardIcon = (ImageView) view.findViewById(R.id.reward_icon);
            rewardNumView = (StrokeGradientTextView) view.findViewById(R.id.reward_num);
            actionButton = (TextView) view.findViewById(R.id.btn);
            rightLockIcon = (ImageView) view.findViewById(R.id.right_lock);
            rewardedIcon = (ImageView) view.findViewById(R.id.rewarded);

            actionButton.setOnClickListener(taskClickListener);
        }

        public void bind(Context context, int section, PlanTask planTask) {
            // name
            nameText.setText(planTask.name);
            // reward
            rewardNumView.setContent(planTask.reward + "");
            // Listener and enabled state are reset on every bind because a recycled row may have
            // been disabled by a claim or switched to lockedClickListener.
            actionButton.setOnClickListener(taskClickListener);
            actionButton.setEnabled(true);
            // The untagged slot carries the task for the click listener; the keyed slot carries
            // the gem icon the reward animation starts from.
            actionButton.setTag(planTask);
            actionButton.setTag(R.id.tag_gem_icon, rewardIcon);
            // A non-empty desc means markExclusiveTasks hid this task: its name is replaced and
            // only the lock icon is shown.
            if (!TextUtils.isEmpty(planTask.desc)) {
                nameText.setText(planTask.desc);
                rightLockIcon.setVisibility(View.GONE);
                lockIcon.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                rewardedIcon.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                rewardIcon.setVisibility(View.GONE);
                rewardNumView.setVisibility(View.GONE);
                rightLockIcon.setVisibility(View.GONE);
            } else if (planTask.progress > planTask.goal) { // 已领取
                rightLockIcon.setVisibility(View.GONE);
                lockIcon.setVisibility(View.GONE);
                rewardIcon.setVisibility(View.VISIBLE);
                rewardNumView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                rewardedIcon.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            } else if (planTask.progress == planTask.goal) { // 可领取
                lockIcon.setVisibility(View.GONE);
                rewardIcon.setVisibility(View.VISIBLE);
                rewardNumView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                rewardedIcon.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // actionButton
                actionButton.setText("领取");
                actionButton.setBackgroundResource(R.drawable.new_green_small_btn_selector);
                // progress
                progressBar.setProgress(planTask.progress * 100 / planTask.goal);
                progressNumText.setText(planTask.progress + "/" + planTask.goal);

                // Rows in sections later than dayCount cannot be claimed yet. With dayCount 2, a
                // claimable row in section 3 shows the right lock and gets lockedClickListener.
                if (section <= dayCount) {
                    rightLockIcon.setVisibility(View.GONE);
                    actionButton.setOnClickListener(taskClickListener);
                } else {
                    rightLockIcon.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(lockedClickListener);
                }
            } else {
                rightLockIcon.setVisibility(View.GONE);
                lockIcon.setVisibility(View.GONE);
                rewardIcon.setVisibility(View.VISIBLE);
                rewardNumView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                rewardedIcon.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // actionButton
                actionButton.setText("前往");
                actionButton.setBackgroundResource(R.drawable.new_blue_small_btn_selector);
                // progress
                progressBar.setProgress(planTask.progress * 100 / planTask.goal);
                progressNumText.setText(planTask.progress + "/" + planTask.goal);
            }
        }
    }

    /**
     * Handles the row button: claims the reward when progress equals goal and opens the task's
     * target when progress is below goal; claimed tasks do nothing.
     */
    private View.OnClickListener taskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlanTask task = (PlanTask) v.getTag();
            if (task == null) {
                return;
            }
            if (task.progress == task.goal) {
                // 可领取
                v.setEnabled(false);
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                StudyPlanManager.getInstance().completeMasterTask(task.id);
                // refresh
                loadPlanGroups();
                markExclusiveTasks();
                // animation
                int before = PropertyManager.getInstance().getGemCount();
                int delay = 0;

                // Only a TaskActivity host gets the task count refresh and the gem animation; then
                // the list redraw is posted 500 ms later, otherwise with no delay.
                if (activity instanceof TaskActivity) {
                    View icon = (View) v.getTag(R.id.tag_gem_icon);
                    ((TaskActivity) activity).refreshNewTaskCount();
                    ((TaskActivity) activity).playGemReward(icon, before, task.reward);
                    delay += 500;
                }
                PropertyManager.getInstance().addGemCount(task.reward, 29);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, delay);
            } else if (task.progress < task.goal) {
                // 前往
                jumpToTarget(task.jump);
            }
        }
    };

    /**
     * Used for claimable rows in sections after dayCount; it only shows a tip.
     */
    private View.OnClickListener lockedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTipAnimation("奖励尚未解锁，请在任务开放当天领取");
        }
    };

    /**
     * Cancels any running timer first so only one ticks at a time; if the target is not in the
     * future, no timer starts and the text is left unchanged.
     */
    public void startCountDown(String targetTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long targetLong = DateUtils.getMillisUntil(targetTime);
        if (targetLong > 0) {
            countDownTimer = new CountDownTimer(targetLong, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time, for example 3,723,000 ms gives h 1, min 2, s 3.
                    long h = millisUntilFinished / (60 * 60 * 1000);
                    long min = (millisUntilFinished - (h * 60 * 60 * 1000))
                            / (60 * 1000);
                    long s = (millisUntilFinished - (h * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;
                    setCountDownText((int) h, (int) min, (int) s);
                }

                // 倒计时结束
                @Override
                public void onFinish() {
                    cancelCountDown();
                    // Today's tasks are refreshed before reloading so the new list reflects the
                    // new day.
                    StudyPlanManager.getInstance().refreshTodayTasks();
                    loadPlanGroups();
                    markExclusiveTasks();
                    adapter.notifyDataSetChanged();
                    // 隔日继续推
                    if (mode != 1) {
                        // Mode 1 counts to a fixed seventh-day end and does not re-arm; the other
                        // modes restart toward the following midnight.
                        startCountDown(DateUtils.getDateAfterDays(1) + " 00:00:00");
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Only stops the timer; the field keeps the old instance, and startCountDown replaces it.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Over an hour shows hours and minutes, otherwise minutes and seconds, each zero-padded to two
     * digits; (0, 5, 7) shows 05 minutes 07 seconds.
     */
    private void setCountDownText(int h, int min, int s) {
        if (h > 0) {
            countDownText.setText(String.format("剩余时间:%02d小时%02d分钟", h, min));
        } else {
            countDownText.setText(String.format("剩余时间:%02d分钟%02d秒", min, s));
        }
    }

    /**
     * Width is given in dp and converted to pixels; the cast requires the icon to sit in a
     * LinearLayout.
     */
    private void setTitleIcon(int resourceId, int width) {
        titleIcon.setBackgroundResource(resourceId);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleIcon.getLayoutParams();
        lp.width = DensityUtil.dp2px(activity, width);
        titleIcon.setLayoutParams(lp);
    }

    /**
     * Scale and offset are reset on every call so a repeated tip restarts small: it grows to full
     * size in 100 ms while rising 60 px over 700 ms.
     */
    private void showTipAnimation(String content) {
        tipView.setContent(content);
        pendingTips++;
        tipView.setVisibility(View.VISIBLE);
        tipView.setScaleX(0.3f);
        tipView.setScaleY(0.3f);
        tipView.setTranslationY(0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(tipView, "scaleX", 0.3f, 1f)
                .setDuration(100);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(tipView, "scaleY", 0.3f, 1f)
                .setDuration(100);
        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(tipView, "translationY", 0, -60)
                .setDuration(700);

        // display + disappearing
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY, animatorTY);
        animatorSet.start();
        // Attached after start(); only the end callback matters, and it arrives once the 700 ms
        // run is over.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pendingTips--;
                if (pendingTips == 0) {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void jumpToTarget(int jumpTarget) {
        // Maps a task's jump code to a TaskJumpAction posted on the default EventBus, then closes
        // the host activity; code 16 opens the VIP screen instead, and unknown codes only close
        // the host.
        switch (jumpTarget) {
            case 1:
                EventBus.getDefault().post(TaskJumpAction.STUDY);
                activity.finish();
                break;
            case 2:
                EventBus.getDefault().post(TaskJumpAction.EXERCISE);
                activity.finish();
                break;
            case 3:
                EventBus.getDefault().post(TaskJumpAction.TAB_VIDEO_ASSIST);
                activity.finish();
                break;
            case 4:
                EventBus.getDefault().post(TaskJumpAction.TAB_VIDEO_EXPLAIN);
                activity.finish();
                break;
            case 5:
                EventBus.getDefault().post(TaskJumpAction.TAB_VIDEO_SYNONYM);
                activity.finish();
                break;
            case 6:
                EventBus.getDefault().post(TaskJumpAction.TAB_MINE);
                activity.finish();
                break;
            case 7:
                EventBus.getDefault().post(TaskJumpAction.TAB_SPOKEN);
                activity.finish();
                break;
            case 8:
                EventBus.getDefault().post(TaskJumpAction.CALENDAR);
                activity.finish();
                break;
            case 9:
                EventBus.getDefault().post(TaskJumpAction.HANG_LISTEN);
                activity.finish();
                break;
            case 10:
                EventBus.getDefault().post(TaskJumpAction.HANG_TALK);
                activity.finish();
                break;
            case 11:
                EventBus.getDefault().post(TaskJumpAction.HANG_READ);
                activity.finish();
                break;
            case 12:
                EventBus.getDefault().post(TaskJumpAction.HANG_WRITE);
                activity.finish();
                break;
            case 13:
                EventBus.getDefault().post(TaskJumpAction.HANG_GRAMMAR_1);
                activity.finish();
                break;
            case 14:
                EventBus.getDefault().post(TaskJumpAction.HANG_GRAMMAR_2);
                activity.finish();
                break;
            case 15:
                EventBus.getDefault().post(TaskJumpAction.HANG_SYNONYM);
                activity.finish();
                break;
            case 16:
                Intent intent = new Intent(activity, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY",
                        "任务_领取vip成长点");
                startActivity(intent);
                // Called right after startActivity so the bottom-up animation applies to that
                // launch.
                activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is stopped while the screen is hidden; refreshUi on the next resume starts a
        // new one where the mode needs it.
        cancelCountDown();
    }

    /**
     * Sectioned adapter with one section per plan group and one row per task, with no footers.
     */
    private class TaskAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, TaskViewHolder, RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;

        public TaskAdapter(Context context) {
            initAdapter();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        protected int getSectionCount() {
            // A null list gives an empty list, not a crash.
            return planGroups != null ? planGroups.size() : 0;
        }

        @Override
        protected int getSectionItemCount(int i) {
            if (planGroups == null) {
                return 0;
            }
            ArrayList<PlanTask> planTasks = planGroups.get(i).planTasks;
            // A group with null tasks shows as a section with no rows.
            return planTasks != null ? planTasks.size() : 0;
        }

        @Override
        protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        protected boolean hasFooter(int section) {
            // No section reports a footer, so the footer hooks stay empty.
            return false;
        }

        @Override
        protected HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            HeaderViewHolder holder = new HeaderViewHolder(inflater.inflate(R.layout.item_task_header, parent, false));
            // Visibility is fixed when the holder is created: headers show only in mode 1.
            holder.setHidden(mode != 1);
            return holder;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        protected TaskViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new TaskViewHolder(inflater.inflate(R.layout.item_task, parent, false));
        }

        @Override
        protected void onBindHeaderViewHolder(HeaderViewHolder holder, int i) {
            holder.bind(planGroups.get(i));
        }

        @Override
        protected void onBindItemViewHolder(TaskViewHolder holder, int section, int relPosition) {
            // relPosition is the row index within its section, used directly as the index into
            // that group's task list.
            holder.bind(context, section, planGroups.get(section)
                    .planTasks.get(relPosition));
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * Section header showing the group date and how many tasks are ready to claim.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView dateText;
        TextView countText;
        boolean hidden;

        public HeaderViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            dateText = (TextView) view.findViewById(R.id.date_name);
            countText = (TextView) view.findViewById(R.id.num);
        }

        public void bind(PlanGroup planGroup) {
            // A hidden header only collapses its inner root view.
            if (hidden) {
                rootView.setVisibility(View.GONE);
            } else {
                dateText.setText(planGroup.date);
                int doneCount = 0;
                ArrayList<PlanTask> planTasks = planGroup.planTasks;
                if (planTasks != null) {
                    for (PlanTask task : planTasks) {
                        // Counts only progress equal to goal, so claimed tasks with progress above
                        // goal are excluded: tasks at 3/3, 5/3 and 1/3 give 1.
                        if (task.progress == task.goal) {
                            ++doneCount;
                        }
                    }
                }
                // A zero count hides the badge rather than showing 0.
                if (doneCount > 0) {
                    countText.setText(doneCount + "");
                    countText.setVisibility(View.VISIBLE);
                } else {
                    countText.setVisibility(View.GONE);
                }
                rootView.setVisibility(View.VISIBLE);
            }
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
