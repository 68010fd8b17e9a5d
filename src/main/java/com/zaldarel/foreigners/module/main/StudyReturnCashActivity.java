/*
 * Shows a member activity page: it fetches the activity by the id passed in the starting Intent,
 * styles the page from server colours and image URLs, then lets refreshPage pick one of two
 * layouts. With active_status 0 it shows price, participant count and a looping scrolling-message
 * feed. Any other status builds a six-column grid of daily records from local learn records.
 * Shared state lives in activityData plus flags that bindStudyRecord rebuilds on each refresh.
 * Once the final grid cell is finished, a close request may set the reward and show a one-time
 * award dialog.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.StudyRecordItemData;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.MemberActivityRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.statusbar.StatusBarUtils;
import com.zaldarel.foreigners.widget.ReturnCashAwardDialog;
import com.zaldarel.foreigners.widget.StudyRecordView;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.j_2;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class StudyReturnCashActivity extends NewBaseActivity {

    /**
     * Callers must put the activity id under this key; onPreCreate reads it, and it is sent to
     * both activity requests and built into the preference key used by showAwardDialog.
     */
    public static final String ACTIVITY_ID_EXTRA_KEY = "MEMBER_ACTIVITY_ID_KEY";

    private ScrollView scrollView;
    private LinearLayout loadFailedLayout;
    private TitleView titleView;

    private String activityId;
    private MemberActivityRespData activityData;

    private RelativeLayout bgView;
    private RelativeLayout topView;
    private ImageView topBgImage;

    private ImageView giftBoxImage;
    private TextView participateNumView;

    private RelativeLayout studyDayCountLayout;
    private ImageView dayCountBgImage;
    private TextView studyDayCountTitle;
    private TextView studyDayCountView;
    private TextView studyDayCountTip;

    private LinearLayout todayTaskLayout;
    private TextView taskLearnView, taskExerciseView;

    private LinearLayout studyRecordLayout;
    private TextView studyRecordCountView;

    private StudyRecordView recordView;

    private ImageView introduceImage, awardImage, harvestImage, detailImage;

    private RelativeLayout bottomLayout;
    private TextView productPriceView, applyView, giveVipDayView;

    /**
     * Recomputed from scratch by bindStudyRecord on each refresh. learnDone and exerciseDone
     * describe only today's cell, and hasTodayRecord is true only when today falls inside the
     * grid.
     */
    private boolean learnDone, exerciseDone, hasTodayRecord;
    private int finishedDays;

    /**
     * Holds the data and close-request subscriptions so that clearing it in onDestroy stops their
     * callbacks from touching views after the activity is gone.
     */
    private CompositeDisposable compositeDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.study_return_cash;
    }

    @Override
    protected int getStatusBarColor() {
        // Fully transparent; applyUiStyle later sets the status bar to the first server gradient
        // colour.
        return Color.parseColor("#00000000");
    }


    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Read here so activityId is already set when afterInit sends it; it is null if the extra
        // is missing.
        activityId = getIntent().getStringExtra(ACTIVITY_ID_EXTRA_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the pay screen opened by the apply button. The page data is
        // reloaded because the enrollment status may have changed. reportWidgetBuy runs on the
        // activityData still held, since afterInit is asynchronous and replaces it only when the
        // response arrives.
        if (requestCode == 1) {
            // 活动报名页面结果回调
            afterInit();
            if (resultCode == 1) {
                reportWidgetBuy();
            }
        } else if (requestCode == 2) {
            // Request code 2 comes from the learn and exercise screens. Only local records change
            // there, so the page is redrawn without a network call.
            refreshPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        releaseDanmaku();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing message 0 stops the self-rescheduling feed loop; onResume restarts it.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
            danmuHandler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Resume the view after 200 ms through message 1 and restart the feed after 1500 ms,
            // the same interval the loop itself uses.
            if (danmakuView.c()) {
                resumeDanmaku();
                danmuHandler.sendEmptyMessageDelayed(1, 200);
                danmuHandler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    }

    @Override
    protected void initView() {
        // Must exist before afterInit subscribes, because onSubscribe adds the disposable to it.
        compositeDisposable = new CompositeDisposable();

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView.setDivideShow(false);
        loadFailedLayout = (LinearLayout) findViewById(R.id.load_failed_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        bgView = findViewById(R.id.bg_view);

        topView = findViewById(R.id.top_view);
        topBgImage = findViewById(R.id.top_bg);

        giftBoxImage = findViewById(R.id.return_cash_gift_box);
        participateNumView = findViewById(R.id.participate_num);

        studyDayCountLayout = findViewById(R.id.study_day_count_layout);
        dayCountBgImage = findViewById(R.id.day_count_bg);
        studyDayCountTitle = findViewById(R.id.study_day_count_title);
        studyDayCountView = findViewById(R.id.study_day_count);
        studyDayCountTip = findViewById(R.id.study_day_count_tip);

        todayTaskLayout = findViewById(R.id.today_task_layout);
        taskLearnView = findViewById(R.id.task_learn);
        taskExerciseView = findViewById(R.id.task_exercise);

        studyRecordLayout = findViewById(R.id.study_record_layout);
        studyRecordCountView = findViewById(R.id.study_record_count);
        recordView = findViewById(R.id.study_record_view);

        introduceImage = findViewById(R.id.activity_introduce);
        awardImage = findViewById(R.id.activity_award);
        harvestImage = findViewById(R.id.activity_harvest);
        detailImage = findViewById(R.id.activity_detail);

        bottomLayout = findViewById(R.id.bottom_layout);
        productPriceView = findViewById(R.id.product_price);
        applyView = findViewById(R.id.apply);
        giveVipDayView = findViewById(R.id.give_vip_day);

        // Both the content and the error layout start hidden. refreshPage later shows the content,
        // and a failed or null response shows the error layout.
        loadFailedLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.GONE);

        // These four views are exactly the ids handled in widgetClick; tapping the error layout
        // retries the request.
        loadFailedLayout.setOnClickListener(this);
        taskLearnView.setOnClickListener(this);
        taskExerciseView.setOnClickListener(this);
        applyView.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        // 请求活动数据
        ForeignersApiService.INSTANCE.memberActivityData(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberActivityRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MemberActivityRespData value) {
                        // Order matters: styling first, then refreshPage builds the visible
                        // layout, then showAwardDialog, which may also clear the stored dialog
                        // flag when the status is 0.
                        if (value != null) {
                            activityData = value;
                            applyUiStyle(activityData.image_list);
                            refreshPage();
                            showAwardDialog();
                        } else {
                            scrollView.setVisibility(View.GONE);
                            loadFailedLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        scrollView.setVisibility(View.GONE);
                        loadFailedLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求接口上报-打卡返现小部件购买
     */
    public void reportWidgetBuy() {
        if (activityData == null) {
            return;
        }

        ForeignersApiService.INSTANCE.reportWidgetsBuy("4", activityData.product_data.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求接口，判定是否是结束状态
     */
    private void requestMemberActivityClose() {
        ForeignersApiService.INSTANCE.memberActivityClose(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberActivityRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MemberActivityRespData value) {
                        // Only a successful response with status 3 is merged, and it updates just
                        // the status and reward. Because the status is then 3, the refresh it
                        // triggers does not send this close request again.
                        if (value != null && value.code == 1 && value.active_status == 3) {
                            // 活动处于完成状态
                            activityData.active_status = value.active_status;
                            activityData.reward = value.reward;

                            refreshPage();
                            showAwardDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 界面刷新
     */
    private void refreshPage() {
        // Null until the first response arrives, for example when returning from a request-code-2
        // screen before loading finished.
        if (activityData == null) {
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
        // Status 0 means not enrolled, per the comment; every other value (the code also checks 2
        // and 3) takes the enrolled branch.
        if (activityData.active_status == 0) {
            // 未报名
            giftBoxImage.setVisibility(View.VISIBLE);
            participateNumView.setVisibility(View.VISIBLE);
            introduceImage.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.VISIBLE);

            studyDayCountLayout.setVisibility(View.GONE);
            todayTaskLayout.setVisibility(View.GONE);
            studyRecordLayout.setVisibility(View.GONE);

            participateNumView.setText("参与人数：" + activityData.enroll_people);
            productPriceView.setText("" + activityData.product_data.price);
            String vipDuration;
            int vipDays = activityData.product_data.vip_days;
            // Integer division truncates: 400 days gives 1 year, 90 gives 3 months, 45 gives 1
            // month, and 7 stays 7 days.
            if (vipDays >= 365) {
                vipDuration = activityData.product_data.vip_days / 365 + "年";
            } else if (vipDays >= 30) {
                vipDuration = activityData.product_data.vip_days / 30 + "个月";
            } else {
                vipDuration = activityData.product_data.vip_days + "天";
            }
            giveVipDayView.setText("立即报名即可获得" + vipDuration + "会员");

            // Runs on every refresh in this branch; initDanmaku prepares the view only when it is
            // not yet prepared.
            initDanmaku();
        } else {
            // 已报名
            giftBoxImage.setVisibility(View.GONE);
            participateNumView.setVisibility(View.GONE);
            introduceImage.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.GONE);

            studyDayCountLayout.setVisibility(View.VISIBLE);
            studyRecordLayout.setVisibility(View.VISIBLE);

            bindStudyRecord();

            // The today-task row is shown only when bindStudyRecord found today's date inside the
            // grid.
            if (hasTodayRecord) {
                todayTaskLayout.setVisibility(View.VISIBLE);
            } else {
                todayTaskLayout.setVisibility(View.GONE);
            }

            // The enrolled layout has no feed, so pending messages are dropped and the view is
            // released.
            releaseDanmaku();
        }
    }

    /**
     * 打卡记录绑定
     */
    private void bindStudyRecord() {
        // Reset first so repeated refreshes do not add to the previous counts.
        finishedDays = 0;
        hasTodayRecord = false;
        learnDone = false;
        exerciseDone = false;

        String enrollDate = activityData.enroll_date;
        // Today is formatted in the device default time zone as a yyyy-MM-dd string and passed to
        // DateUtils together with dates derived from enroll_date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final String todayDate = df.format(new Date());

        List<List<StudyRecordItemData>> studyRecordList = new ArrayList<>();
        List<StudyRecordItemData> recordList;
        StudyRecordItemData record, lastRecord = null;
        // Six cells per row, and integer division drops any remainder. For example, 30 active days
        // gives 5 rows, 32 also gives 5 rows with the last two days not shown, and 5 gives no rows
        // and an empty grid.
        int row = activityData.active_days / 6;
        for (int i = 0; i < row; i++) {
            recordList = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                record = new StudyRecordItemData();
                // Cell (i, j) is day offset i*6+j from the enroll date. For example, i=1, j=2 is
                // offset 8, and its displayed number is 9.
                String recordDate = DateUtils.addDays(enrollDate, i * 6 + j);
                int diff = DateUtils.daysBetween(recordDate, todayDate);
                // A positive diff is numbered and checked against local records, a zero diff is
                // today (number 0, which also sets the today-task flags), and a negative diff gets
                // status 0 and is not checked.
                if (diff > 0) {
                    record.num = i * 6 + j + 1;
                    boolean completed = isDayFinished(recordDate, false);
                    record.status = completed ? 1 : 2;
                    if (completed) {
                        finishedDays++;
                    }
                } else if (diff == 0) {
                    hasTodayRecord = true;
                    record.num = 0;
                    boolean completed = isDayFinished(recordDate, true);
                    record.status = completed ? 1 : 2;
                    if (completed) {
                        finishedDays++;
                    }
                } else {
                    record.num = i * 6 + j + 1;
                    record.status = 0;
                }
                // The bottom-right cell is kept so that finishing it can trigger the close request
                // at the end of this method.
                if (i == row - 1 && j == 5) {
                    lastRecord = record;
                }
                recordList.add(record);
            }
            studyRecordList.add(recordList);
        }

        // Links neighbouring finished cells within a row only. A side is marked finished when both
        // that cell and its neighbour have status 1. For a row of statuses [1,1,2,1], cell 0 gets
        // right true, cell 1 gets left true and right false, and cell 3 gets left false.
        for (int i = 0; i < studyRecordList.size(); i++) {
            List<StudyRecordItemData> studyRecordItemDataList = studyRecordList.get(i);
            for (int j = 0; j < studyRecordItemDataList.size(); j++) {
                StudyRecordItemData previous = (j - 1) >= 0 ? studyRecordItemDataList.get(j - 1) : null;
                StudyRecordItemData next = (j + 1) < studyRecordItemDataList.size() ? studyRecordItemDataList.get(j + 1) : null;
                StudyRecordItemData studyRecordItemData = studyRecordItemDataList.get(j);

                if (previous != null && previous.status == 1 && studyRecordItemData.status == 1) {
                    studyRecordItemData.leftFinish = true;
                } else {
                    studyRecordItemData.leftFinish = false;
                }

                if (next != null && next.status == 1 && studyRecordItemData.status == 1) {
                    studyRecordItemData.rightFinish = true;
                } else {
                    studyRecordItemData.rightFinish = false;
                }
            }
        }
        recordView.setStudyRecordItemDataList(studyRecordList);

        // These flags are set only when today is in the grid. Otherwise they stay false and the
        // buttons are enabled, though their row is hidden.
        if (learnDone) {
            taskLearnView.setText("已完成");
            taskLearnView.setClickable(false);
            taskLearnView.setEnabled(false);
        } else {
            taskLearnView.setText("去学习");
            taskLearnView.setClickable(true);
            taskLearnView.setEnabled(true);
        }
        if (exerciseDone) {
            taskExerciseView.setText("已完成");
            taskExerciseView.setClickable(false);
            taskExerciseView.setEnabled(false);
        } else {
            taskExerciseView.setText("去复习");
            taskExerciseView.setClickable(true);
            taskExerciseView.setEnabled(true);
        }

        if (activityData.active_status == 2) {
            // 结算中
            studyDayCountTitle.setVisibility(View.GONE);
            studyDayCountView.setTextSize(25);
            studyDayCountView.setText("结算中");
            studyDayCountTip.setText("预计48小时内到账");
            studyDayCountTip.setVisibility(View.VISIBLE);
        } else if (activityData.active_status == 3) {
            // 显示获奖结果
            studyDayCountTitle.setVisibility(View.GONE);
            studyDayCountView.setTextSize(25);
            studyDayCountView.setText(getRewardName(activityData.reward));
            studyDayCountTip.setVisibility(View.GONE);
        } else {
            studyDayCountTitle.setVisibility(View.VISIBLE);
            studyDayCountView.setTextSize(35);
            studyDayCountView.setText("" + finishedDays);
            // The tip appears only when the grid's final cell has status 1. Then 30 finished days
            // gives the first tip, 15 to 29 gives the second, and fewer hides it, as does an empty
            // grid.
            if (studyRecordList.size() > 0) {
                List<StudyRecordItemData> last = studyRecordList.get(studyRecordList.size() - 1);
                if (last == null || last.size() <= 0 || last.get(last.size() - 1).status != 1) {
                    studyDayCountTip.setVisibility(View.GONE);
                } else {
                    if (finishedDays == 30) {
                        studyDayCountView.setTextSize(25);
                        studyDayCountTip.setText("预计72小时内到账");
                        studyDayCountTip.setVisibility(View.VISIBLE);
                    } else if (finishedDays >= 15) {
                        studyDayCountView.setTextSize(25);
                        studyDayCountTip.setText("预计72小时内结算");
                        studyDayCountTip.setVisibility(View.VISIBLE);
                    } else {
                        studyDayCountTip.setVisibility(View.GONE);
                    }
                }
            } else {
                studyDayCountTip.setVisibility(View.GONE);
            }
        }

        // Falls back to an empty prefix when there is no current user or the name is empty.
        String userName = "";
        if (ForeignersApp.currentUser != null) {
            if (!TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                userName = ForeignersApp.currentUser.name;
            }
        }
        studyRecordCountView.setText(userName + " 累计打卡" + finishedDays + "天");

        // Sent only after the final cell is finished and before the status reaches 3, which stops
        // the close request from repeating once the result is known.
        if (lastRecord != null && lastRecord.status == 1 && activityData.active_status != 3) {
            // 活动结束
            requestMemberActivityClose();
        }
    }

    /**
     * A day counts only when a local record exists with is_complete_goal set and buka not set. The
     * learn part needs a right-answer ratio of at least 0.85 when there are answers, for example
     * 17/20 passes and 16/20 fails. With no answers it needs exercise_star above 0. The double
     * cast avoids integer division, which would make 17/20 zero. The exercise part is
     * exercise_type as stored.
     */
    private boolean isDayFinished(String date, boolean today) {
        LearnRecordTable recordTable = LearnRecordDao.getRecordByDate(date);
        boolean isLearnDone = false, isExerciseDone = false;
        if (recordTable != null && recordTable.is_complete_goal && !recordTable.buka) {
            isLearnDone = (recordTable.getTotalNum() > 0) ?
                    ((double) recordTable.getTotalRightNum() / recordTable.getTotalNum() >= 0.85)
                    : (recordTable.exercise_star > 0);
            isExerciseDone = recordTable.exercise_type;
        }
        // Only the call for today's cell writes the task flags read by bindStudyRecord.
        if (today) {
            learnDone = isLearnDone;
            exerciseDone = isExerciseDone;
        }
        return isLearnDone && isExerciseDone;
    }

    /**
     * Rewards 1 to 3 map to prize names; 0 and any other value fall to the default.
     */
    private String getRewardName(int reward) {
        switch (reward) {
            case 1:
                return "一等奖";
            case 2:
                return "二等奖";
            case 3:
                return "三等奖";
            default:
                return "未获奖";
        }
    }

    /**
     * 活动UI样式应用
     */
    private void applyUiStyle(MemberActivityRespData.UiInfo uiInfo) {
        // 上方背景渐变色适配
        String[] colors = uiInfo.c.split("-");
        // uiInfo.c is split on '-' into two colour strings. The first goes to the status bar and
        // the top of the gradient, and the second to the page background and the bottom of the
        // gradient. Color.parseColor throws on a malformed value.
        bgView.setBackgroundColor(Color.parseColor(colors[1]));
        StatusBarUtils.setStatusBarColor(this, Color.parseColor(colors[0]));

        // A top-to-bottom gradient from the first colour to the second, so the top view blends
        // from the status bar into the background below.
        int[] colorInt = new int[2];
        colorInt[0] = Color.parseColor(colors[0]);
        colorInt[1] = Color.parseColor(colors[1]);

        // 打卡次数文字颜色适配
        studyDayCountTitle.setTextColor(Color.parseColor(uiInfo.cc));
        // The same uiInfo.cc colour is applied to both the title and the count number.
        studyDayCountView.setTextColor(Color.parseColor(uiInfo.cc));

        GradientDrawable mGradientDrawable = new GradientDrawable();
        // 矩形
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 渐变颜色数组
        mGradientDrawable.setColors(colorInt);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        topView.setBackground(mGradientDrawable);
        // 活动背景图的适配
        ImageLoader.loadImageWithCache(activity, uiInfo.b, topBgImage);

        // 礼物图ui适配
        ImageLoader.loadImageWithCache(activity, uiInfo.g, giftBoxImage);

        // 打卡背景图适配
        ImageLoader.loadImageWithCache(activity, uiInfo.d, dayCountBgImage);

        // 活动介绍等截图等的加载，且根据图片宽高设置所放置的ImageView的宽高
        loadScaledImage(introduceImage, DensityUtil.dp2px(activity, 340), uiInfo.i);
        // All four images are forced to 340 dp wide, and loadScaledImage derives each height from
        // the size encoded in its URL.
        loadScaledImage(awardImage, DensityUtil.dp2px(activity, 340), uiInfo.r);
        loadScaledImage(harvestImage, DensityUtil.dp2px(activity, 340), uiInfo.w);
        loadScaledImage(detailImage, DensityUtil.dp2px(activity, 340), uiInfo.t);
    }

    /**
     * The size is read from the URL text between '_' and '.jpg'. For example, a name ending in
     * _750x1200.jpg gives ratio 0.625, so a width of 1020 px (340 dp at 3x) gets a height of 1632.
     * Without a match the layout is left unchanged. The cast requires the image's parent to be a
     * LinearLayout.
     */
    private void loadScaledImage(ImageView imageView, int imgWidth, String imgUrl) {
        String size = extractByRegex(imgUrl, "_(.*?).jpg");
        if (!TextUtils.isEmpty(size)) {
            String[] widthAndHeight = size.split("x");
            double widthHeightRatio = Double.parseDouble(widthAndHeight[0]) / Double.parseDouble(widthAndHeight[1]);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = imgWidth;
            params.height = (int) (imgWidth / widthHeightRatio);

            imageView.setLayoutParams(params);
        }
        ImageLoader.loadImageWithCache(activity, imgUrl, imageView);
    }

    /**
     * 正则表达式返回结果
     */
    public static String extractByRegex(String text, String regular) {
        // Returns group 1 of the first match, or an empty string when nothing matches. The loop
        // runs at most once, and the pattern must contain a capturing group.
        String c = "";
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(text);
        while (m.find()) {
            c = (m.group(1));
            break;
        }
        return c;
    }

    @Override
    protected void widgetClick(View v) {
        // The learn and exercise screens use request code 2, and payment uses request code 1,
        // matching the branches in onActivityResult.
        switch (v.getId()) {
            case R.id.load_failed_layout:
                afterInit();
                break;
            case R.id.task_learn:
                startActivityForResult(new Intent(activity, MainActivity.class), 2);
                break;
            case R.id.task_exercise:
                startActivityForResult(new Intent(activity, PlanActivity.class), 2);
                break;
            case R.id.apply:
                if (activityData != null && activityData.product_data != null) {
                    Intent payIntent = new Intent(activity, VipPayActivity.class);
                    payIntent.putExtra("PAY_PRODUCT_KEY", activityData.product_data);
                    payIntent.putExtra("PAY_SOURCE_KEY", "打卡返现报名");
                    startActivityForResult(payIntent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog shows at most once per activity id, and only for reward 1. The flag is stored
     * before showing, and a status of 0 clears it so a new enrollment can show it again.
     */
    private void showAwardDialog() {
        if (activityData != null) {
            if (activityData.active_status == 3 && activityData.reward == 1 && !(boolean) PreferenceUtil.get(ForeignersApp.appContext, "RETURN_CASH_AWARD_SHOWED_" + activityId, false)) {
                PreferenceUtil.put(ForeignersApp.appContext, "RETURN_CASH_AWARD_SHOWED_" + activityId, true);
                ReturnCashAwardDialog.show(activity, "" + activityData.product_data.price, activityData.product_data.reward_pname);
            }
            if (activityData.active_status == 0) {
                PreferenceUtil.put(ForeignersApp.appContext, "RETURN_CASH_AWARD_SHOWED_" + activityId, false);
            }
        }
    }

    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;

    /**
     * Index of the next feed entry. It wraps to 0 at the end of the list and is kept across
     * re-initialisation.
     */
    private int danmuIndex = 0;

    private Handler danmuHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 draws the current entry, advances the index and reschedules itself every
            // 1500 ms while the list is non-empty. With 3 entries the order is 0, 1, 2, 0 and so
            // on. Message 1 only resumes the view.
            switch (msg.what) {
                case 0:
                    if (activityData.danmu != null && activityData.danmu.size() > 0) {
                        if (danmuIndex >= 0 && danmuIndex < activityData.danmu.size()) {
                            String content = activityData.danmu.get(danmuIndex);
                            drawDanmaku(content);
                        }
                        danmuIndex++;
                        if (danmuIndex >= activityData.danmu.size()) {
                            danmuIndex = 0;
                        }
                        // This loop is stopped only by removeMessages(0) in onPause or
                        // removeCallbacksAndMessages in releaseDanmaku.
                        danmuHandler.sendEmptyMessageDelayed(0, 1500);
                    }
                    break;
                case 1:
                    resumeDanmaku();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Configures scrolling items with at most 3 lines, duplicate merging off, speed factor 2 and
     * the rounded background style. The parser returns an empty Danmakus, so nothing is preloaded
     * and every item is added at runtime by drawDanmaku.
     */
    private void initDanmaku() {
        danmakuView = (DanmakuView) findViewById(R.id.danmuku_view);
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext
                .setDanmakuStyle(0, 3)
                .B(new RoundBgDanmakuStyle(), null)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2)
                .setScaleTextSize(1f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        danmakuParser = new BaseDanmakuParser() {

            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        danmakuView.setCallback(new DrawHandler.Callback() {

            @Override
            public void prepared() {
                // Starting the view before posting message 0 ensures the first item is added to a
                // running view.
                danmakuView.start();
                danmuHandler.sendEmptyMessage(0);
            }

            @Override
            public void danmakuShown(BaseDanmaku danmu) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }
        });
        // Prevents preparing an already prepared view, since initDanmaku runs on each not-enrolled
        // refresh.
        if (!danmakuView.isPrepared()) {
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
    }

    private void drawDanmaku(String text) {
        //构造一条滚动弹幕
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Returns without drawing when the view has been released, so a message still queued at
        // release time does nothing.
        if (danmaku == null || danmakuView == null) {
            return;
        }

        // The added spaces widen the text inside its background. The 9 dp padding also sets the
        // background's vertical inset in RoundBgDanmakuStyle. Setting the time to the view's
        // current time makes the item appear immediately.
        danmaku.text = "  " + text + "  ";
        danmaku.padding = DensityUtil.dp2px(activity, 9);
        danmaku.priority = 0;
        danmaku.setTime(danmakuView.getCurrentTime());// 时间轴
        danmaku.textSize = DensityUtil.sp2px(activity, 12);
        danmaku.textColor = Color.parseColor("#ffffff");

        danmakuView.addDanmaku(danmaku);
    }

    private void releaseDanmaku() {
        // A null token removes every pending message and callback, stopping both the feed loop and
        // any delayed resume. The view is then nulled so later checks skip it.
        danmuHandler.removeCallbacksAndMessages(null);
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    // 恢复弹幕显示
    private void resumeDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.c()) {
                danmakuView.resume();
            }
        }
    }

    /**
     * Draws each scrolling item over a rounded translucent background; the other two overrides
     * only delegate to the parent.
     */
    private static class RoundBgDanmakuStyle extends j_2 {
        /**
         * One Paint is reused for every draw, and its colour is set on each call.
         */
        final Paint backgroundPaint = new Paint();

        @Override
        public void e(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.e(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void i(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Integer division: padding 28 also yields an inset of 9, since 28 / 3 truncates.
            int top1 = danmaku.padding;
            backgroundPaint.setColor(Color.parseColor("#66000000"));
            // The background is inset vertically by a third of padding; with padding = 27 px (9 dp at
            // 3x) that is 9 px top and bottom. Colour #66000000 is black at alpha 0x66, about 40%.
            RectF rect = new RectF(left, top + top1 / 3, left + danmaku.p, top + danmaku.q - (top1 / 3));
            // Both corner radii are danmaku.q / 2f, a float division, so an odd q such as 45 gives
            // 22.5 rather than a truncated value.
            canvas.drawRoundRect(rect, danmaku.q / 2f, danmaku.q / 2f, backgroundPaint);
        }

        @Override
        public void j(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            super.j(danmaku, lineText, canvas, left, top, paint);
        }
    }
}
