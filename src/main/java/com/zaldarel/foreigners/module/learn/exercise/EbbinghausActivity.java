/*
 * Shows the Ebbinghaus review plan as a list of day rows under a header, built in afterInit from
 * stored records. loadRecords picks past rows, updateTodayRecord keeps the in-review row on the
 * current day and adds today, and fillRecords appends future days. The single list then goes to
 * the adapter, which keeps that same object, so older pages later inserted at its front by
 * pull-down appear in the list. When a completed group number arrives in the intent, a bottom bar
 * is shown and the matching completed group is animated once. A delayed server call checks whether
 * the user's rank improved and saves it.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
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
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.RankUpdateDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 艾宾浩斯遗忘曲线复习计划表
 */

public class EbbinghausActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * 传递完成日期
     */
    public static final String EXTRA_COMPLETE_DATE = "COMPLETE_DATE_KEY";

    /**
     * 传递最新将要完成的组号 如 3
     */
    public static final String EXTRA_COMPLETE_GROUP_NUM = "COMPLETE_GROUP_NUM_KEY";
    /**
     * rxjava
     */

    protected CompositeDisposable disposables;
    private BGARefreshLayout refreshLayout;
    private TitleView titleView;
    private EbbinghausHeaderView headerView;
    /**
     * This is the adapter actually set on the RecyclerView; it carries the header, so range
     * inserts are announced on it rather than on adapter.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private RecyclerView recyclerView;
    private EbbinghausAdapter adapter;
    private RelativeLayout bottomLayout;
    private TextView sureButton;

    /**
     * 数据
     */
    private List<EbbinghausRecordTable> records;
    /**
     * Date and group number from the intent; handed to the adapter to pick which day row's
     * completed group gets animated.
     */
    private String completeDate;
    private String completeGroupNum;
    private boolean hasCompleteExtras;//是否有完成状态
    /**
     * Only gates attaching the one-shot item click listener in initView.
     */
    private boolean showBottomAnimation;
    /**
     * Copied from the current user's last course in onPreCreate; they stay zero when there is no
     * user or course.
     */
    private int totalWords;
    private int studiedTotal;
    private int target;
    /**
     * Holds the study_time of the first listed row. The next older page is queried before it, and
     * an empty value marks paging as finished.
     */
    private String lastStudyTime;//加载更多需要

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ebbinghaus;
    }

    @Override
    protected void onPreCreate() {
        completeDate = getIntent().getStringExtra(EXTRA_COMPLETE_DATE);
        completeGroupNum = getIntent().getStringExtra(EXTRA_COMPLETE_GROUP_NUM);
        // Both flags are set together: hasCompleteExtras shows the bottom bar and
        // showBottomAnimation arms the click listener in initView.
        if (!TextUtils.isEmpty(completeGroupNum) && !TextUtils.isEmpty(completeGroupNum)) {
            hasCompleteExtras = true;
            showBottomAnimation = true;
        }
        // fillRecords uses these three counts to size the plan's future days; they are read once,
        // before the views exist.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            totalWords = ForeignersApp.currentUser.last_course.total_words;
            studiedTotal = ForeignersApp.currentUser.last_course.studied_total;
            target = ForeignersApp.currentUser.target;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the rank timer, the rank request and any page load still running, since all of
        // them were added to disposables.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        // Created first, because checkRankUpdate and pull-down page loads add their subscriptions
        // to it.
        disposables = new CompositeDisposable();

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("艾宾浩斯遗忘曲线复习计划表");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(
                new BGANormalRefreshViewHolder(ForeignersApp.appContext, false));

        // Pull-down fetches older rows; it stays off until loadRecords finds more stored rows than
        // it loaded.
        refreshLayout.setPullDownRefreshEnable(false);

        recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new EbbinghausAdapter(activity);
        // Attached before any records are set, so the first bind of the row whose study_time
        // equals completeDate reports its finished group view.
        if (showBottomAnimation) {
            adapter.setClickListener(new EbbinghausAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // Clearing the listener first makes the animation play once; later binds of
                    // the same row find no listener.
                    adapter.setClickListener(null, "", "");
                    playScaleAnimation(view);
                }
            }, completeDate, completeGroupNum);
        }
        recyclerView.setAdapter(adapter);

        bottomLayout = findViewById(R.id.bottom_layout);
        sureButton = findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        if (hasCompleteExtras) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // Must run after adapter exists, because it wraps adapter and replaces it on the
        // RecyclerView.
        setupHeader();
    }

    @Override
    protected void afterInit() {
        // Order matters here. loadRecords creates the list, updateTodayRecord reads its last row
        // and may append today, and fillRecords appends future days after that. Only then is the
        // list handed to the adapter, which keeps this same object.
        loadRecords();
        updateTodayRecord();
        fillRecords();

        adapter.setRecords(records);

        // Runs last; the rank check is delayed and does not touch the list.
        checkRankUpdate();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.sure) {
            finish();
        }
    }

    /**
     * fill today if required and some records in the future
     */
    private void fillRecords() {

        long recordCount = EbbinghausRecordDao.countRecords();
        int todayNum = 0;//今天组号
        int fillNum = 0;//填充组数
        UserTable user = ForeignersApp.currentUser;
        // Fill days are counted only when the last course's getTimes() is 1. The count is a
        // ceiling division of the words left by the daily target, e.g. 100 total, 75 studied and
        // target 10 give 25/10 = 2, plus 1 for the remainder, so 3.
        if (user != null && user.last_course != null && user.last_course.getTimes() == 1) {
            //最后一级课后开始复习
            fillNum = (totalWords - studiedTotal) / target + (((totalWords - studiedTotal) % target != 0) ? 1 : 0);
        }
        int startIndex = 1;
        // With stored records, the latest one supplies todayNum; if it is still under review
        // (status 1) and fill days exist, one fill day is dropped.
        if (recordCount > 0) {
            EbbinghausRecordTable current = EbbinghausRecordDao.queryLatestRecord();
            todayNum = current.learn_group_num;
            if (current.learn_group_status == 1&&fillNum>0) {//当前复习中
                startIndex = 1;
                fillNum = fillNum - 1;
            } else {
                startIndex = 1;
            }
        }
        // Fifteen days are planned; when nothing is left to fill, each skipped record shortens
        // that, e.g. 2 skipped leaves 13.
        int total = 15;
        if (fillNum == 0) {
            //没有待复习
            total = (int) (total - EbbinghausRecordDao.countSkippedRecords());
        }
        // Days 1 to total+fillNum after today each get a record, and each passes the stored record
        // count as the first argument. The first fillNum days pass todayNum; later days pass
        // todayNum - i + fillNum. For example, fillNum 3 and todayNum 10 give 10 for days 1 to 3,
        // 9 for day 4 and 10 - 18 + 3 = -5 for day 18.
        for (int i = startIndex; i <= total + fillNum; i++) {
            String date = DateUtils.getDateAfterDays(i);
            if (i > fillNum) {
                records.add(EbbinghausUtils.createRecord((int) recordCount, (todayNum - i) + fillNum, i, date));
            } else {
                records.add(EbbinghausUtils.createRecord((int) recordCount, todayNum, i, date));
            }

        }
    }

    /**
     * update today record
     */
    private void updateTodayRecord() {
        //更新排序中复习中的记录时间
        if (records.size() > 0) {
            // Looks at the last row of the loaded list. If its current_review_group_num is 0 or
            // more, its study_time is moved to today and saved, keeping the in-review row on the
            // current day.
            EbbinghausRecordTable current = records.get(records.size() - 1);
            if (current.current_review_group_num >= 0) {
                // Formatted in the device's default time zone as yyyy-MM-dd, the same form that is
                // compared with study_time.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (!today.equals(current.study_time)) {
                    current.study_time = today;
                    AppLogger.verbose("plan", "updateRecords 3");
                    EbbinghausRecordDao.updateRecordStudyTime(current);
                }
            }
        }
        // A new row for today is appended only when storage has none, so today comes before the
        // future days that fillRecords adds.
        if (EbbinghausRecordDao.queryTodayRecord() == null) {
            records.add(EbbinghausRecordDao.createCurrentRecord());
        }
    }

    private void loadRecords() {
        // Six recent rows are loaded. With more than one, the list is widened to every row from
        // the earliest pending record's day when daysBetween is positive; otherwise the six are
        // reversed. The widened list is used as the DAO returns it, unreversed.
        records = EbbinghausRecordDao.queryRecentRecords(6);
        if (records != null && records.size() > 1) {
            EbbinghausRecordTable earliestRecord = EbbinghausRecordDao.queryEarliestPendingRecord();
            if (earliestRecord != null && DateUtils.daysBetween(earliestRecord.study_time, records.get(records.size() - 1).study_time) > 0) {
                records = EbbinghausRecordDao.queryRecordsFromDate(earliestRecord.study_time);
            } else {
                Collections.reverse(records);
            }
        }

        long count = EbbinghausRecordDao.countRecords();
        // More stored rows than loaded ones means older pages exist; the first row's study_time
        // becomes the cursor for fetching them.
        if (records != null && count > records.size()) {
            //能加载更多
            refreshLayout.setPullDownRefreshEnable(true);
            lastStudyTime = records.get(0).study_time;
        } else {
            disableRefresh();
        }
    }

    private void disableRefresh() {
        // Clearing the cursor and switching pull-down off together mark paging as finished; the
        // refresh callback checks the cursor.
        lastStudyTime = "";
        refreshLayout.setPullDownRefreshEnable(false);
    }

    private void setupHeader() {
        // The wrapper becomes the RecyclerView's adapter, putting headerView at position 0 above
        // every record row.
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        headerView = new EbbinghausHeaderView(activity);
        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
    }

    private void saveRank(CurrentRankRespData data) {
        if (ForeignersApp.currentUser != null) {
            // Copies the server's segment and user rank into the cached stat_detail and persists
            // it, so later checks compare against the new rank.
            StatDetail item = ForeignersApp.currentUser.stat_detail;
            item.segment_rank = data.segment_rank;
            item.user_rank = data.user_rank;
            StatDetailDao.updateStatDetail(item);
        }
    }

    /**
     * The view is shown at 2.5x and both axes shrink to 1x together over 800 ms with an
     * accelerating curve (factor 3); the group-complete sound plays only when the animation ends.
     */
    private void playScaleAnimation(View v) {
        v.setVisibility(View.VISIBLE);
        v.setScaleX(2.5f);
        v.setScaleY(2.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xinfoAnimator = ObjectAnimator.ofFloat(v, "scaleX", 2.5f, 1f);
        ObjectAnimator yinfoAnimator = ObjectAnimator.ofFloat(v, "scaleY", 2.5f, 1f);
        animatorSet.playTogether(xinfoAnimator, yinfoAnimator);
        animatorSet.setDuration(800);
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

    /**
     * 检测排行榜变化
     */

    private void checkRankUpdate() {
        // Waits 1.5 s on the timer and then requests the current rank; both subscriptions are held
        // in disposables, so onDestroy cancels them.
        disposables.add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ForeignersApiService.INSTANCE.getCurrentRank()
                                .observeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<CurrentRankRespData>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposables.add(d);
                                    }

                                    @Override
                                    public void onNext(CurrentRankRespData currentRankRespData) {
                                        if (currentRankRespData != null && ForeignersApp.currentUser != null) {
                                            // Ranks are compared as old minus new: stored 120 and
                                            // new 100 give an increase of 20, shown together with
                                            // rank 100; an increase of 0 or less shows no dialog.
                                            int increase = ForeignersApp.currentUser.stat_detail.user_rank - currentRankRespData.user_rank;

                                            // The new rank is saved before the finishing check, so
                                            // it is stored even when no dialog can be shown.
                                            saveRank(currentRankRespData);
                                            if (isFinishing()) {
                                                return;
                                            }
                                            if (increase > 0) {
                                                new RankUpdateDialog(activity, R.style.common_dialog_style)
                                                        .updateRank(currentRankRespData.user_rank, increase)
                                                        .show();
                                            }
                                        }
                                    }
                                });
                    }
                }));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // An empty cursor means no older pages remain, so pull-down is switched off.
        if (TextUtils.isEmpty(lastStudyTime)) {
            refreshLayout.setPullDownRefreshEnable(false);
        }
        Observable.create(new ObservableOnSubscribe<List<EbbinghausRecordTable>>() {

            @Override
            public void subscribe(ObservableEmitter<List<EbbinghausRecordTable>> e) {
                // Runs on an io thread; fetches up to PAGE_SIZE rows before the cursor and
                // reverses pages of two or more rows before emitting.
                List<EbbinghausRecordTable> list = EbbinghausRecordDao.queryRecordsBeforeDate(lastStudyTime, PAGE_SIZE);
                if (list != null && list.size() > 1) {
                    Collections.reverse(list);
                }
                e.onNext(list);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<EbbinghausRecordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<EbbinghausRecordTable> list) {
                        // The refresh spinner is ended on every outcome: a page, an error or
                        // completion.
                        refreshLayout.endRefreshing();
                        if (list != null) {

                            if (list.size() > 0) {
                                // Older records go in front, and the wrapper is told how many were
                                // inserted just below the single header view added in setupHeader.
                                records.addAll(0, list);
                                headerWrapper.notifyItemRangeInserted(1, list.size());
                            }
                            // A short page ends paging, e.g. 12 rows under a PAGE_SIZE of 20. A
                            // full page moves the cursor to its first row's study_time for the
                            // next pull.
                            if (list.size() < PAGE_SIZE) {
                                disableRefresh();
                            } else {
                                lastStudyTime = list.get(0).study_time;
                            }
                        } else {
                            // A null page also ends paging.
                            disableRefresh();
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

    /**
     * Rows per pull-down page; a page of exactly this size means more may follow.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Bottom load-more is not used; paging happens only through pull-down at the top.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        return false;
    }
}
