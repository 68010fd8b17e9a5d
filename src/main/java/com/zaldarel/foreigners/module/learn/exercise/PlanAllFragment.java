/*
 * Shows the user's spaced-review plan as a list with a header view. Past records come from the
 * local database, then today's record is added, then planned future days are filled in. onLazyLoad
 * builds the list in a fixed order and then shows either a preload progress bar, which clicks the
 * start button by itself when it finishes, or the plain start button. Pull-down refresh pages in
 * earlier records 20 at a time, using oldestStudyTime as the cursor. updateGroupProgress refreshes
 * one row after a group is finished and can fetch the rank and show a dialog if it rose. Rx
 * subscriptions go into compositeDisposable, which onDestroy clears.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.ProgressAnimationListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.ExerciseBtnEvent;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.StatDetailDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CurrentRankRespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.EbbinghausUtils;
import com.zaldarel.foreigners.util.ProgressBarAnimation;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.RankUpdateDialog;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 计划列表
 */
public class PlanAllFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Pull-down refresh stays enabled only while the database holds records older than those
     * already listed.
     */
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EbbinghausAdapter adapter;
    /**
     * Kept oldest first. Earlier pages are inserted at index 0, today's record and planned future
     * days are appended at the end.
     */
    private List<EbbinghausRecordTable> records;                //已经学习过的记录，分页
    /**
     * An empty value means nothing older is left to page in, and updateGroupProgress then keeps
     * pull-down disabled.
     */
    private String oldestStudyTime;                             //已经加载的最早时间
    private final int pageSize = 20;                            //分页-１页记录数

    private TextView startExerciseView;
    private boolean initialized;
    private ProgressBar preloadProgress;
    private TextView describeView;
    private ProgressBarAnimation progressAnimation;
    /**
     * Set by updateGroupProgress together with typeKey. While both are empty, updateStartState may
     * still choose the preload bar.
     */
    private String unitKey;
    private String typeKey;

    /**
     * Copied from the current user's last course in onLazyLoad and used by fillRecordList to count
     * the remaining days. They stay 0 when there is no user or course.
     */
    private int totalWords;
    private int studiedTotal;
    private int dailyTarget;

    private EbbinghausHeaderView headerView;                    //列表头View
    private HeaderAndFooterWrapper headerFooterAdapter;         //列表头适配器
    /**
     * Created in initView and cleared in onDestroy, so pending timers and queries stop with the
     * fragment.
     */
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Clearing the cursor matters as well as disabling the layout, because updateGroupProgress
     * re-enables pull-down whenever the cursor is non-empty.
     */
    private void disablePullDownRefresh() {
        oldestStudyTime = "";
        refreshLayout.setPullDownRefreshEnable(false);
    }

    private void showStartButtonOnly() {
        startExerciseView.setVisibility(View.VISIBLE);
        preloadProgress.setVisibility(View.GONE);
        describeView.setVisibility(View.GONE);
    }

    //从放大状态缩回原尺寸的动画，结束时播放音效
    private void playScaleInAnimation(final View view) {
        // The view is set to 2.5x before it starts, so it never shows for a frame at normal size.
        view.setVisibility(View.VISIBLE);
        view.setScaleX(2.5f);
        view.setScaleY(2.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 2.5f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 2.5f, 1f);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);

        animatorSet.setDuration(800);
        // A factor of 3 makes the shrink start slowly and snap into place at the end.
        animatorSet.setInterpolator(new AccelerateInterpolator(3));

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SoundPlayer.getInstance().play(SoundPlayer.EB_GROUP_COMPLETE);
            }
        });
        animatorSet.start();
    }

    //开始进度条动画
    private void startPreloadAnimation() {
        // The same animation object is reused. A running one is cancelled and restarted from 0,
        // and the listener and the 1500 ms duration are set only on first creation.
        if (preloadProgress != null) {
            if (progressAnimation != null) {
                progressAnimation.cancel();
            } else {
                progressAnimation = new ProgressBarAnimation(preloadProgress);
                progressAnimation.setAnimationListener(new ProgressAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // Finishing the bar clicks the start button through widgetClick, which
                        // posts the CLICK event. 500 ms later the bar and text are swapped for the
                        // button alone.
                        startExerciseView.performClick();
                        startExerciseView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showStartButtonOnly();
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        super.onAnimationRepeat(animation);
                    }
                });
                progressAnimation.setAnimationDuration(1500);
            }
            int startValue = 0;
            progressAnimation.setProgressRange(startValue, 100);
            preloadProgress.startAnimation(progressAnimation);
        }
    }

    /**
     * 延迟获取当前排名，排名上升时弹窗提示
     */
    private void fetchRankUpdate() {
        // Waits 1500 ms before asking for the rank. The later observeOn(mainThread) decides where
        // accept runs. The inner request's Disposable also goes into compositeDisposable, so
        // onDestroy stops both.
        compositeDisposable.add(Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                ForeignersApiService.INSTANCE.getCurrentRank()
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CurrentRankRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CurrentRankRespData rankRespData) {
                        if (rankRespData != null) {
                            UserTable currentUser = ForeignersApp.currentUser;
                            if (currentUser != null) {
                                // The stored rank minus the new one. For example, a stored 120 and
                                // a new 100 give 20, and the dialog reports a 20-place rise. Zero
                                // or negative shows nothing.
                                int rankUpdate = currentUser.stat_detail.user_rank - rankRespData.user_rank;
                                // Saved before the activity check, so the new rank is kept even if
                                // no dialog can be shown.
                                saveRankToStats(rankRespData);

                                if (isActivityGone()) {
                                    return;
                                }
                                if (rankUpdate > 0) {
                                    new RankUpdateDialog(activity, R.style.common_dialog_style)
                                            .updateRank(rankRespData.user_rank, rankUpdate)
                                            .show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }));
    }

    //下拉加载更早的记录，没有更多记录时关闭下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // With no cursor left, pull-down is switched off, but the query below still runs once.
        if (TextUtils.isEmpty(oldestStudyTime)) {
            this.refreshLayout.setPullDownRefreshEnable(false);
        }

        Observable.create(new ObservableOnSubscribe<List<EbbinghausRecordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<EbbinghausRecordTable>> emitter) {
                // Fetches at most pageSize (20) records before the cursor. They are reversed so
                // the page runs in the same order as records and can be prepended as a block.
                List<EbbinghausRecordTable> tempRecords = EbbinghausRecordDao.queryRecordsBeforeDate(oldestStudyTime, pageSize);
                //顺序排列
                if (tempRecords != null && tempRecords.size() > 1) {
                    Collections.reverse(tempRecords);
                }
                emitter.onNext(tempRecords);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<EbbinghausRecordTable>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(List<EbbinghausRecordTable> tempRecords) {
                refreshLayout.endRefreshing();
                if (tempRecords != null) {
                    if (tempRecords.size() > 0) {
                        records.addAll(0, tempRecords);
                        headerFooterAdapter.notifyItemRangeInserted(0, tempRecords.size());
                    }

                    // For example, 12 returned means the earliest records are reached and paging
                    // stops. A full 20 moves the cursor to the first, earliest entry of this page.
                    if (tempRecords.size() < pageSize) {//最早一批数据
                        disablePullDownRefresh();
                    } else {//还有更多记录
                        oldestStudyTime = tempRecords.get(0).study_time;
                    }
                } else {
                    disablePullDownRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.endRefreshing();
            }

            @Override
            public void onComplete() {
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_all;
    }

    @Override
    protected void widgetClick(View v) {
        // Only the start button is handled here. It broadcasts a CLICK event for other listeners
        // instead of starting anything directly.
        switch (v.getId()) {
            case R.id.start_exercise:
                ExerciseBtnEvent exerciseBtnEvent = new ExerciseBtnEvent(ExerciseBtnEvent.ExerciseBtnAction.CLICK);
                EventBus.getDefault().post(exerciseBtnEvent);
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning false means there is no loading at the bottom of the list.
        return false;
    }

    @Override
    protected void initView(View view) {
        // Registered with priority 0 and unregistered in onDestroy. Events reach
        // onEventMainThread.
        EventBus.getDefault().register(this, 0);
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        //刷新相关
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, false));
        // Stays off until loadRecords finds more stored records than it loaded.
        refreshLayout.setPullDownRefreshEnable(false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
        startExerciseView = (TextView) view.findViewById(R.id.start_exercise);
        preloadProgress = (ProgressBar) view.findViewById(R.id.start_preload_progress);
        describeView = (TextView) view.findViewById(R.id.descirbe);
        // All three controls stay hidden until updateStartState picks which ones to show.
        startExerciseView.setVisibility(View.GONE);
        preloadProgress.setVisibility(View.GONE);
        describeView.setVisibility(View.GONE);

        startExerciseView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new EbbinghausAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Replaces the adapter just set with a header wrapper. From here on, notify calls must use
        // wrapper positions, which include the header.
        setupHeaderAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Only UPDATE_CONTENT changes the button text. CLICK events posted by this fragment are
     * ignored here.
     */
    public void onEventMainThread(ExerciseBtnEvent event) {
        if (event.getAction() == ExerciseBtnEvent.ExerciseBtnAction.UPDATE_CONTENT) {
            startExerciseView.setText(event.getContent());
        }
    }

    @Override
    protected void onLazyLoad() {
        CourseTable course;
        if (ForeignersApp.currentUser != null
                && (course = ForeignersApp.currentUser.last_course) != null) {
            totalWords = course.total_words;
            studiedTotal = course.studied_total;
            dailyTarget = ForeignersApp.currentUser.target;
        }
        // Order matters: loadRecords creates the list, appendTodayRecord adds today at its end,
        // and fillRecordList appends future days after today.
        loadRecords();
        appendTodayRecord();            //将当日纪录添加到列表末尾
        fillRecordList();               //补填后续的计划日
        adapter.setRecords(records);
        updateStartState();
    }

    /**
     * Both keys must be non-empty or nothing happens. With showRank, a one-shot item listener is
     * set: the first click clears it and plays the scale animation, and a rank check is started.
     */
    public void updateGroupProgress(String dateStr, String modelName, boolean showRank) {
        unitKey = dateStr;
        typeKey = modelName;

        if (TextUtils.isEmpty(unitKey) || TextUtils.isEmpty(typeKey)) {
            return;
        }
        if (showRank) {
            adapter.setClickListener(new EbbinghausAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    adapter.setClickListener(null, "", "");
                    playScaleInAnimation(view);
                }
            }, unitKey, typeKey);
            fetchRankUpdate();
        }
        // Rereads the record for that date and copies only complete_group_num into the matching
        // row.
        EbbinghausRecordTable dataChanged = EbbinghausRecordDao.queryRecordByStudyTime(unitKey);
        if (dataChanged == null) return;
        // Pull-down is held off while the row changes and is restored only if older pages remain.
        refreshLayout.setPullDownRefreshEnable(false);
        int dataPosition = 0;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).study_time.equals(dataChanged.study_time)) {
                dataPosition = i;
                records.get(i).complete_group_num = dataChanged.complete_group_num;
                break;
            }
        }
        // Converts the list index to a wrapper position. For example, index 3 with one header is
        // notified as position 4.
        headerFooterAdapter.notifyItemChanged(dataPosition + headerFooterAdapter.getHeadersCount());
        if (!TextUtils.isEmpty(oldestStudyTime)) {
            refreshLayout.setPullDownRefreshEnable(true);
        }
    }

    /**
     * 在已有记录之后补全今后的计划日
     */
    private void fillRecordList() {
        // The number of stored records is passed to every planned record that is created.
        int itemSize = (int) EbbinghausRecordDao.countRecords();
        int groupNum = 0;

        //按每日目标学完剩余单词还需要的天数
        int lastRecordNum = 0;
        // Only on the course's first pass: the remaining words are divided by the daily target,
        // rounded up. For example, 95 left at 20 a day gives 4, plus 1 for the remainder, so 5
        // days.
        if (ForeignersApp.currentUser != null
                && ForeignersApp.currentUser.last_course != null
                && ForeignersApp.currentUser.last_course.getTimes() == 1) {
            int leftWords = this.totalWords - this.studiedTotal;
            lastRecordNum = leftWords / this.dailyTarget;
            lastRecordNum += leftWords % this.dailyTarget == 0 ? 0 : 1;
        }

        if (itemSize > 0) {
            EbbinghausRecordTable lastRecord = EbbinghausRecordDao.queryLatestRecord();
            groupNum = lastRecord.learn_group_num;

            //最后一条记录状态为1时少算一天
            if (lastRecord.learn_group_status == 1 && lastRecordNum > 0) {
                lastRecordNum -= 1;
            }
        }

        //之后补足的天数
        int emptyCount = 15;
        // When no learning days remain, the 15 trailing days shrink by the number of skipped
        // records.
        if (lastRecordNum == 0) {
            emptyCount = (int) (15 - EbbinghausRecordDao.countSkippedRecords());
        }
        // For example, lastRecordNum 3 and groupNum 10: days 1 to 3 use group 10, then days 4 to
        // 18 use 9, 8 and so on down.
        for (int i = 1; i <= lastRecordNum + emptyCount; i++) {
            String dateStr = DateUtils.getGroupTitle(i);
            if (i > lastRecordNum) {
                records.add(EbbinghausUtils.createRecord(itemSize, groupNum - i + lastRecordNum, i, dateStr));
            } else {
                records.add(EbbinghausUtils.createRecord(itemSize, groupNum, i, dateStr));
            }
        }
    }

    /**
     * 更新或者添加记录到列表中
     */
    private void appendTodayRecord() {
        //已经存在数据库中记录
        if (records.size() > 0) {
            EbbinghausRecordTable sourceRecord = records.get(records.size() - 1);
            // The latest record with a non-negative current_review_group_num has its date moved to
            // today (yyyy-MM-dd in the default time zone) and written back to the database.
            if (sourceRecord.current_review_group_num >= 0) { //时间统一成今天时间
                String currentDayStr = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date());
                if (!currentDayStr.equals(sourceRecord.study_time)) {
                    sourceRecord.study_time = currentDayStr;
                    AppLogger.verbose("plan", "updateRecords 4");
                    EbbinghausRecordDao.updateRecordStudyTime(sourceRecord);
                }
            }
        }

        // If the database has no record for today, one created by the DAO is appended.
        EbbinghausRecordTable currentRecord = EbbinghausRecordDao.queryTodayRecord();
        if (currentRecord == null) {
            records.add(EbbinghausRecordDao.createCurrentRecord());
        }
    }

    /**
     * 从数据库加载已经学习过的记录
     */

    private void loadRecords() {
        // Loads the 6 most recent records. If the earliest pending record is later than the last
        // of these six, the list is replaced by all records from that pending record's date.
        // Otherwise the six are reversed for display.
        records = EbbinghausRecordDao.queryRecentRecords(6);
        if (records != null && records.size() > 1) {
            EbbinghausRecordTable earliestRecord = EbbinghausRecordDao.queryEarliestPendingRecord();
            if (earliestRecord != null) {
                String earliestTime = earliestRecord.study_time;
                if (DateUtils.compareDates(earliestTime, records.get(records.size() - 1).study_time) > 0) {
                    records = EbbinghausRecordDao.queryRecordsFromDate(earliestRecord.study_time);
                } else {
                    //逆序处理 为了display
                    Collections.reverse(records);
                }
            } else {
                //逆序处理 为了display
                Collections.reverse(records);
            }
        }

        // For example, 30 stored and 6 loaded enables pull-down, with the cursor set to the
        // earliest listed date.
        long records_count = EbbinghausRecordDao.countRecords();
        if (records != null && records_count > records.size()) {//还有更多记录
            refreshLayout.setPullDownRefreshEnable(true);
            oldestStudyTime = records.get(0).study_time;
        } else {
            disablePullDownRefresh();
        }
    }

    /**
     * 创建头部Adapter
     */
    private void setupHeaderAdapter() {
        headerFooterAdapter = new HeaderAndFooterWrapper<>(adapter);
        headerView = new EbbinghausHeaderView(activity);
        headerFooterAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(headerFooterAdapter);
    }

    public static PlanAllFragment newInstance() {
        Bundle args = new Bundle();
        PlanAllFragment fragment = new PlanAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //保存最新排名到当前用户的统计数据
    private void saveRankToStats(CurrentRankRespData data) {
        if (ForeignersApp.currentUser != null) {
            StatDetail stat_detail = ForeignersApp.currentUser.stat_detail;
            stat_detail.segment_rank = data.segment_rank;
            stat_detail.user_rank = data.user_rank;
            StatDetailDao.updateStatDetail(stat_detail);
        }
    }

    /**
     * 只有一条记录且尚无提交时显示预加载进度，否则显示开始按钮
     */
    private void updateStartState() {
        // The preload bar shows only when exactly one record is stored, today's record has
        // current_review_group_num 1, and no group progress has been reported. Its end then clicks
        // the start button.
        EbbinghausRecordTable todayRecord = EbbinghausRecordDao.queryTodayRecord();
        if (EbbinghausRecordDao.countRecords() == 1 && todayRecord != null && todayRecord.current_review_group_num == 1
                && TextUtils.isEmpty(unitKey) && TextUtils.isEmpty(typeKey)) {
            preloadProgress.setVisibility(View.VISIBLE);
            describeView.setVisibility(View.VISIBLE);
            startExerciseView.setVisibility(View.GONE);
            startPreloadAnimation();
        } else {
            startExerciseView.setVisibility(View.VISIBLE);
            preloadProgress.setVisibility(View.GONE);
            describeView.setVisibility(View.GONE);
        }
    }
}
