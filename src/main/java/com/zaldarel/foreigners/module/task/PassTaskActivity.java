/*
 * Lists the pass tasks for one day and counts down to 00:00:00 on the date
 * DateUtils.getDateByOffset(1) returns. The day comes from the intent. From day 15 on, the screen
 * also shows a season task when the DAO returns one. afterInit loads the tasks, builds their rows
 * through refreshTasks and starts the timer. When the timer finishes, the day goes up by one, to
 * at most 30, and afterInit runs again, so the screen rolls over without being reopened.
 */
package com.zaldarel.foreigners.module.task;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;
import com.zaldarel.foreigners.data.source.local.SeasonTaskDao;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.widget.PassTaskItemView;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class PassTaskActivity extends NewBaseActivity {

    public static final String EXTRA_PASS_DAY_KEY = "task_pass_day_key";
    private ImageView closeButton;
    private ImageView helpButton;
    private RelativeLayout helpView;
    private LinearLayout helpContentContainer;
    private List<TextView> helpContentViews;
    private StrokeGradientTextView countDownView;
    public CompositeDisposable disposable;
    private RelativeLayout dayRewardView;
    private LinearLayout dayContainer;
    private RelativeLayout seasonView;
    private LinearLayout seasonContainer;
    /**
     * Set to 1 unless the intent carries EXTRA_PASS_DAY_KEY, then raised by the countdown's
     * onFinish.
     */
    private int passDay = 1;
    private List<SeasonTaskTable> dayTasks;
    /**
     * Stays null below day 15. Once loaded it is kept across later afterInit calls, because
     * nothing resets it.
     */
    private SeasonTaskTable seasonTask;
    protected CountDownTimer countDownTimer;

    /**
     * Both containers are emptied first because this runs again on each day rollover. Without the
     * clear, rows would pile up.
     */
    private void refreshTasks() {
        dayContainer.removeAllViews();
        seasonContainer.removeAllViews();
        SeasonTaskTable seasonTaskTable;
        PassTaskItemView taskItemView;
        for (int i = 0; i < dayTasks.size(); i++) {
            seasonTaskTable = dayTasks.get(i);
            taskItemView = new PassTaskItemView(this);
            taskItemView.setPlanTask(seasonTaskTable);
            dayContainer.addView(taskItemView);
        }
        if (seasonTask != null) {
            taskItemView = new PassTaskItemView(this);
            taskItemView.setPlanTask(seasonTask);
            seasonContainer.addView(taskItemView);
            seasonView.setVisibility(View.VISIBLE);
        } else {
            seasonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that alpha_no and alpha_out replace the default exit
        // transition.
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass_task;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        passDay = getIntent().getIntExtra(EXTRA_PASS_DAY_KEY, 1);
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        helpButton = findViewById(R.id.help);
        helpView = findViewById(R.id.help_view);
        helpContentContainer = findViewById(R.id.help_content_container);
        helpContentViews = new ArrayList<>();
        helpContentViews.add((TextView) findViewById(R.id.help_content_1));
        helpContentViews.add((TextView) findViewById(R.id.help_content_2));
        helpContentViews.add((TextView) findViewById(R.id.help_content_3));
        helpContentViews.add((TextView) findViewById(R.id.help_content_4));
        helpContentViews.add((TextView) findViewById(R.id.help_content_5));
        helpContentViews.add((TextView) findViewById(R.id.help_content_6));
        helpView.setVisibility(View.GONE);
        countDownView = findViewById(R.id.count_down);
        dayRewardView = findViewById(R.id.pass_task_day_view);
        dayContainer = findViewById(R.id.pass_task_day_container);
        seasonView = findViewById(R.id.pass_task_season_view);
        seasonContainer = findViewById(R.id.pass_task_season_container);

        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        highlightHelpContent();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        dayTasks = SeasonTaskDao.getSeasonTasksByDay(passDay);
        // With no tasks for the day the screen closes, and on a rollover this ends the screen
        // rather than showing an empty list.
        if (dayTasks == null || dayTasks.size() <= 0) {
            finish();
            return;
        }
        if (passDay >= 15) {
            seasonTask = SeasonTaskDao.getSeasonTask(2);
        }
        refreshTasks();
        // startCountDown cancels any running timer first, so repeated afterInit calls leave only
        // one timer alive.
        startCountDown(DateUtils.getDateByOffset(1) + " 00:00:00");
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.help:
                helpView.setVisibility(View.VISIBLE);
                break;
            case R.id.help_view:
                helpView.setVisibility(View.GONE);
                break;
        }
    }

    private void highlightHelpContent() {
        for (int i = 0; i < helpContentViews.size(); i++) {
            TextView helpContentView = helpContentViews.get(i);
            String str = helpContentView.getText().toString();
            // Only the first pair of full-width parentheses is coloured. The span ends at the
            // closing mark's index and is exclusive, so for "ab（cd）" start is 2, end is 5 and
            // indexes 2 to 4 change colour, leaving the closing mark as it was. Texts missing
            // either mark are left alone.
            int start = str.indexOf("（");
            int end = str.indexOf("）");
            if (start != -1 && end != -1) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6C76B2")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helpContentView.setText(spannableStringBuilder);
            }
        }
    }

    protected void updateCountDown(int hour, int minute, int second) {
        // %02d pads each field to two digits, so 1, 2, 5 gives 01:02:05.
        countDownView.setContent(String.format("%02d:%02d:%02d", hour, minute, second));
    }


    /**
     * 开始计时
     */
    protected void startCountDown(String time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A zero or negative gap starts no timer, so the day never advances from this screen.
        long countDown = DateUtils.getMillisUntil(time);
        if (countDown > 0) {
            countDownTimer = new CountDownTimer(countDown, 1000) {
                @Override
                public void onTick(long millisUntilFinish) {
                    // Splits the remaining time into whole units. For 3,725,400 ms this gives 1 h,
                    // then 2 min from the 125,400 ms left, then 5 s from 5,400 ms, shown as
                    // 01:02:05. Hours are not wrapped at 24.
                    long hours = millisUntilFinish / (3600 * 1000);
                    long minutes = (millisUntilFinish - hours * 3600 * 1000) / (60 * 1000);
                    long seconds = (millisUntilFinish - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;
                    updateCountDown((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    cancelCountDown();
                    // Day 30 is the last: at 30 the timer just ends and the screen stays on that
                    // day.
                    if (passDay < 30) {
                        passDay = passDay + 1;
                        afterInit();
                    }
                }
            }.start();
        }
    }

    /**
     * 取消计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so that no further tick or finish callback reaches the closed screen.
        cancelCountDown();
        super.onDestroy();
    }

}
