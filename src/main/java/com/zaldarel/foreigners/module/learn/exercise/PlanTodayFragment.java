/*
 * Shows today's spaced-review plan as one pager page and one indicator per review group, and runs
 * the review of the current group. The plan record is read from local storage; when none is
 * stored, it is first rebuilt from the server. The record's comma-separated group fields decide
 * whether each group is current, complete or pending. The start button, tapped or clicked through
 * an ExerciseBtnEvent, collects the current group's words and opens the exercise screen, and a
 * ListCompleteEvent reports back. On completion the group is appended to the complete list, the
 * next group is chosen and saved, results go to the server, and indicators, pages and the host
 * PlanActivity are updated.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.busevent.ExerciseBtnEvent;
import com.zaldarel.foreigners.busevent.ListCompleteEvent;
import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.data.bean.ListProgressInfo;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.StudyInfoTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.StudyInfoDao;
import com.zaldarel.foreigners.module.main.FragmentStateAdapter;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.EbbinghausUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.PlanListIndicatorView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanTodayFragment extends NewBaseFragment {

    /**
     * Argument key under which newInstance stores the report type; initArguments reads it back and
     * startExerciseActivity passes it into the exercise parameters.
     */
    public static final String REPORT_COMPLETE_TYPE_ARG="REPORT_COMPLETE_TYPE_KEY";
    /**
     * Request code for a startActivityForResult call made on the host activity, so the result is
     * delivered to that activity and not to this fragment.
     */
    public static final int REQUEST_EXERCISE=1;

    private LinearLayout indicatorContainer;
    private ViewPager viewPager;

    private FragmentStateAdapter pagerAdapter;
    private TextView startExerciseButton;
    private EbbinghausRecordTable ebbinghausRecord;
    private String reportCompleteType;

    /**
     * One page per review group, in the same order as the indicator views, so index i in both
     * refers to the same group; getCurrentListFragment and updateListIndicators depend on this.
     */
    private List<Fragment> listFragments =new ArrayList<>();
    /**
     * Words for the next exercise run; the list is reused and cleared on each load.
     */
    private List<ExerciseWord> exerciseWords;
    /**
     * Progress entries only for groups whose page tracks progress; handed to the report view and
     * updated by updateListStatuses.
     */
    private List<ListProgressInfo> progressInfos =new ArrayList<>();
    /**
     * True when the record in use is dated today or is the current record; getPlanStatusType reads
     * it.
     */
    private boolean isRecordFromToday;
    /**
     * Set by onExerciseComplete so that the next onResume refreshes the button text once.
     */
    private boolean exerciseCompleted;
    /**
     * Holds the subscription from fetchEbbinghausRecords so onDestroy can cancel it.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * The tag is the index given to the indicator when it was built, which is also its pager
     * position.
     */
    private View.OnClickListener indicatorClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position=(int)v.getTag();
            selectPage(position);
        }
    };

    public static PlanTodayFragment newInstance(String reportCompleteType) {
        Bundle bundle = new Bundle();
        PlanTodayFragment fragment = new PlanTodayFragment();
        bundle.putString(REPORT_COMPLETE_TYPE_ARG, reportCompleteType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_today;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        // Kept for startExerciseActivity, which forwards it unchanged.
        reportCompleteType=args.getString(REPORT_COMPLETE_TYPE_ARG);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if(id == R.id.start_exercise){
            if(ebbinghausRecord != null) {
                // -1 means no group is left, 0 means no review group has been chosen yet, and a
                // positive value is the group to review; the status string reported is "2" alone
                // or "2" followed by the group, e.g. group 3 gives "23".
                if (ebbinghausRecord.current_review_group_num == -1) {
                    // 计划完成，退出页面
                    activity.finish();
                } else if (ebbinghausRecord.current_review_group_num == 0) {
                    // 还未完成当天的新词学习
                    reportFxStatus("2");
                    // Cancel only closes the dialog; the confirm button opens MainActivity and
                    // closes this screen.
                    new CommonDialog(activity, R.style.common_dialog_style).setTitleText("提示").setContent("请先完成今天的新单词学习").setLeftButton("取消", null).setRightButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 返回首页
                            Intent intent = new Intent(activity, MainActivity.class);
                            startActivity(intent);
                            activity.finish();
                        }
                    }).show();
                } else {
                    // 开始复习
                    reportFxStatus("2"+ebbinghausRecord.current_review_group_num);
                    loadExerciseWordIds(false);
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Created before any fetch, because fetchEbbinghausRecords adds its subscription here from
        // onSubscribe.
        compositeDisposable = new CompositeDisposable();
        // Registered with priority 0; EventBus delivers to the onEventMainThread methods on the
        // main thread. Unregistered only in onDestroy, so events still arrive while the view is
        // torn down.
        EventBus.getDefault().register(this, 0);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.indicator_container);
        // Stays hidden until initFragments has built the indicators.
        indicatorContainer.setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps up to four pages on each side of the current one alive, so list pages keep their
        // state while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator highlight in step with swipes; taps go through selectPage
                // instead.
                setIndicatorSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        startExerciseButton=view.findViewById(R.id.start_exercise);
        // Clicks reach widgetClick through this fragment acting as the listener.
        startExerciseButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            // Cancels the server fetch so its callbacks no longer touch the activity.
            compositeDisposable.clear();
        }
    }

    public void onEventMainThread(ListCompleteEvent event) {
        AppLogger.verbose("plan", "onEventMainThread ");
        if (ListCompleteEvent.ListCompleteAction.COMPLETE == event.getAction()) {
            onExerciseComplete();
        }else if (ListCompleteEvent.ListCompleteAction.UPDATE_LOCAL == event.getAction()) {
            showLocalExerciseDialog();
        }else if (ListCompleteEvent.ListCompleteAction.FILTER_ALL == event.getAction()) {
            loadExerciseWordIds(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.verbose("plan", "onResume ");
        // Only the finished state changes the label here; for other states the label was already
        // updated inside onExerciseComplete.
        if(exerciseCompleted){
            exerciseCompleted=false;
            if(ebbinghausRecord != null && ebbinghausRecord.current_review_group_num == -1){
                updateStartButtonText();
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Drops any bitmap left from an earlier exercise before the plan is built.
        ExerciseCache.placeholderBitmap=null;
        // needsNewRecord is true when records exist locally; otherwise the plan is fetched first,
        // and the fetch later calls reloadPlanData through handler message 4.
        if(!needsNewRecord()){
            MobclickAgent.onEvent(ForeignersApp.appContext,"E15_A11");
            fetchEbbinghausRecords();
        }else{
            reloadPlanData();
        }
    }

    private void initFragments(){
        AppLogger.verbose("plan","initFragmentData");
        // Builds pages and indicators once; refreshFragments is the variant that clears earlier
        // ones first.
        if(ebbinghausRecord != null && !TextUtils.isEmpty(ebbinghausRecord.review_group_num)){
            // Groups are comma-separated, e.g. "2,3,5," gives three entries because Java's split
            // drops the trailing empty string.
            String[] groupNums=ebbinghausRecord.review_group_num.split(",");
            if(groupNums != null && groupNums.length > 0){
                String numStr;
                boolean trackProgress;
                PlanListIndicatorView item;
                int status=0;
                int selectPosition=0;

                for (int i=0; i<groupNums.length; i++){
                    numStr=groupNums[i];
                    item=new PlanListIndicatorView(activity);
                    item.setTag(i);
                    item.setOnClickListener(indicatorClickListener);
                    item.setGroupNum(numStr);

                    // Status 1 is the current group, 2 a completed one, 0 pending. With
                    // complete_group_num "1,3," the test string is ",1,3,", which contains ",3,"
                    // but not ",13,"; the leading comma stops partial matches.
                    if(numStr.equals(ebbinghausRecord.current_review_group_num+"")){
                        selectPosition=i;
                        status=1;
                    } else if((","+ebbinghausRecord.complete_group_num).contains(","+numStr+",")){
                        status=2;
                    } else {
                        status=0;
                    }
                    // Tracking is off only for the group being learned today while
                    // learn_group_status is 1; e.g. learn_group_num 4 with status 1 gives group
                    // "4" no progress entry.
                    trackProgress=(!numStr.equals(ebbinghausRecord.learn_group_num+"")) || ebbinghausRecord.learn_group_status != 1;
                    item.setStatus(status);
                    indicatorContainer.addView(item);

                    listFragments.add(PlanListFragment.newInstance(numStr,status,trackProgress));
                    if(trackProgress){
                        progressInfos.add(new ListProgressInfo(numStr,status));
                    }
                }

                indicatorContainer.setVisibility(View.VISIBLE);
                // Uses the child fragment manager because the pages live inside this fragment.
                pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), listFragments);
                viewPager.setAdapter(pagerAdapter);
                // Opens on the current group, or on the first page when no group matches.
                selectPage(selectPosition);
            }
        }
    }

    /**
     * Same building rules as initFragments, but earlier pages, progress entries and indicators are
     * cleared first so a rebuild does not duplicate them; container visibility is left as it is.
     */
    private void refreshFragments(){
        AppLogger.verbose("plan","refreshFragmentData");
        if(ebbinghausRecord != null && !TextUtils.isEmpty(ebbinghausRecord.review_group_num)){
            String[] groupNums=ebbinghausRecord.review_group_num.split(",");
            if(groupNums != null && groupNums.length > 0){
                listFragments.clear();
                progressInfos.clear();
                indicatorContainer.removeAllViews();
                String numStr;
                boolean trackProgress;
                PlanListIndicatorView item;
                int status=0;
                int selectPosition=0;

                for (int i=0; i<groupNums.length; i++){
                    numStr=groupNums[i];
                    item=new PlanListIndicatorView(activity);
                    item.setTag(i);
                    item.setOnClickListener(indicatorClickListener);
                    item.setGroupNum(numStr);

                    if(numStr.equals(ebbinghausRecord.current_review_group_num+"")){
                        selectPosition=i;
                        status=1;
                    } else if((","+ebbinghausRecord.complete_group_num).contains(","+numStr+",")){
                        status=2;
                    } else {
                        status=0;
                    }
                    trackProgress=(!numStr.equals(ebbinghausRecord.learn_group_num+"")) || ebbinghausRecord.learn_group_status != 1;
                    item.setStatus(status);
                    indicatorContainer.addView(item);

                    listFragments.add(PlanListFragment.newInstance(numStr,status,trackProgress));
                    if(trackProgress){
                        progressInfos.add(new ListProgressInfo(numStr,status));
                    }
                }

                pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), listFragments);
                viewPager.setAdapter(pagerAdapter);
                selectPage(selectPosition);
            }
        }
    }

    /**
     * Asks the current group's page to reload its words after a filter-all confirm; does nothing
     * when no current group exists.
     */
    private void refreshLocalExerciseWords(){
        AppLogger.verbose("plan","refreshLocalExerciseWords()");
        PlanListFragment fragment=getCurrentListFragment();
        if(fragment == null){
            return;
        }
        fragment.refreshExerciseWords();
    }

    /**
     * Sends the record to the server without waiting: a new thread pauses 200 ms and only then
     * reads the fields, so the values sent are those present at that moment. Replies and errors
     * are ignored; currentUser.last_course must be set.
     */
    private void reportEbbinghausRecord(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(200);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
                String learnGroupNum=ebbinghausRecord.learn_group_num+"";
                String reviewGroupNum=ebbinghausRecord.review_group_num;
                ForeignersApiService.INSTANCE.reportEbbinghaus(ForeignersApp.currentUser.last_course.course_id, ebbinghausRecord.learn_group_status + "",
                        learnGroupNum, reviewGroupNum, ebbinghausRecord.complete_group_num, ebbinghausRecord.study_time)
                        .subscribe(new Observer<RespData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(RespData respData) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }).start();

    }

    /**
     * Acts only once the whole plan is finished, i.e. after updateRecords has set the group to -1.
     */
    private void reportPracticeStatus(){
        if(ebbinghausRecord.current_review_group_num != -1){
            return;
        }
        //最后一组已完成,上报练习完成
        String ts = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Today's learning record is keyed by its date string and created when missing.
        LearnRecordTable recordTable = LearnRecordDao.getRecordByDate(ts);
        if (recordTable == null) {
            recordTable = LearnRecordDao.createRecord(ts);
        }
        recordTable.exercise_type = true;
        recordTable.is_complete_goal = true;
        // Marks the record as waiting for upload; only a successful server reply in onNext clears
        // it.
        recordTable.report_exercise_data = true;
        int exercise_star;
        // When every course word is studied, 1 is sent and stored; otherwise 2 is sent and 0
        // stored, e.g. 800 of 1000 words studied sends 2 and stores 0.
        if(ForeignersApp.currentUser.last_course.studied_total >= ForeignersApp.currentUser.last_course.total_words){
            exercise_star=1;
            recordTable.exercise_star=exercise_star;
        }else {
            exercise_star=2;
            recordTable.exercise_star=0;
        }

        LearnRecordDao.updateRecordDetails(recordTable);
        final LearnRecordTable recordCopy=recordTable;
        // The network call runs on the io scheduler and the reply is handled on the main thread,
        // where the local flag is cleared.
        ForeignersApiService.INSTANCE.reportPracticeStar(recordCopy.test_date,exercise_star, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RespData respData) {
                        //已上报记录
                        recordCopy.report_exercise_data = false;
                        LearnRecordDao.updateReportData(recordCopy);
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Reports a status string without waiting; only errors are printed.
     */
    private void reportFxStatus(String status){
        ForeignersApiService.INSTANCE.reportFx(status).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {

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

    /**
     * Highlights only the child at position; a position outside the children, such as -1, leaves
     * all of them unselected.
     */
    private void setIndicatorSelected(int position){
        if(indicatorContainer == null){
            return;
        }
        for(int i=0; i<indicatorContainer.getChildCount(); i++){
            PlanListIndicatorView item=(PlanListIndicatorView) indicatorContainer.getChildAt(i);
            if(position == i){
                item.setItemSelected(true);
            }else{
                item.setItemSelected(false);
            }
        }
    }

    /**
     * Sets setNeedsRefresh(true) on the current group's page before an exercise starts; does
     * nothing without a current group.
     */
    private void showAllWordsInList(){
        PlanListFragment fragment=getCurrentListFragment();
        if(fragment == null){
            return;
        }
        fragment.setNeedsRefresh(true);
    }

    /**
     * Sets the indicator explicitly as well, since the page listener is not relied on when the
     * pager already shows that page.
     */
    private void selectPage(int position){
        viewPager.setCurrentItem(position);
        setIndicatorSelected(position);
    }

    private void onExerciseComplete(){
        // No record means there is nothing to advance; the cached bitmap is still released.
        if(ebbinghausRecord == null){
            ExerciseCache.placeholderBitmap=null;
            return;
        }

        AppLogger.verbose("plan","planToday onExerciseComplete ");
        exerciseCompleted=true;
        //完成前检测对比下数据库中最新的计划
        EbbinghausRecordTable latestRecord=EbbinghausRecordDao.queryLatestRecord();
        String ts=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // If the record is dated an earlier day and is also the newest stored one, it is moved to
        // today, e.g. a record from yesterday finished this morning counts under today's date.
        if(!ts.equals(ebbinghausRecord.study_time) && latestRecord != null && ebbinghausRecord.study_time.equals(latestRecord.study_time)){
            ebbinghausRecord.study_time=ts;
        }

        // Both keys are captured before completeCurrentGroup, because that call advances
        // current_review_group_num to the next group.
        String completeDateKey=ebbinghausRecord.study_time;
        String completeGroupNumKey=""+ebbinghausRecord.current_review_group_num;

        completeCurrentGroup();
        updateStartButtonText();
        updateListIndicators();
        updateListStatuses(completeGroupNumKey,""+ebbinghausRecord.current_review_group_num);

        // The thresholds are cumulative: learn_group_num 3 adds one unit to each of the first
        // three ids. The ids and amounts are passed as they stand.
        if(ebbinghausRecord.current_review_group_num == -1){
            if(ebbinghausRecord.learn_group_num >= 1){
                StudyPlanManager.getInstance().addMasterProgress(8,1);
            }
            if(ebbinghausRecord.learn_group_num >= 2){
                StudyPlanManager.getInstance().addMasterProgress(39,1);
            }
            if(ebbinghausRecord.learn_group_num >= 3){
                StudyPlanManager.getInstance().addMasterProgress(41,1);
            }
            if(ebbinghausRecord.learn_group_num >= 4){
                StudyPlanManager.getInstance().addMasterProgress(43,1);
            }
            if(ebbinghausRecord.learn_group_num >= 5){
                StudyPlanManager.getInstance().addMasterProgress(45,1);
            }
        }

        ((PlanActivity)activity).refresh(completeDateKey, completeGroupNumKey, ebbinghausRecord.current_review_group_num <= 0);
        // When another group remains, the report is shown and its end callback clicks start again,
        // which begins the next group's review.
        if(ebbinghausRecord.current_review_group_num > 0){
            final Bitmap placeholderBitmap=ExerciseCache.placeholderBitmap;
            ((PlanActivity)activity).showReport(placeholderBitmap, progressInfos, true, new PlanActivity.AnimationEndCallback() {
                @Override
                public void onFinish() {
                    startExerciseButton.performClick();
                }
            });
        }
        // Cleared after use so a later report cannot show a stale image.
        ExerciseCache.placeholderBitmap=null;
    }

    /**
     * Shows the same report as onExerciseComplete, but with false as the third argument and
     * without changing the record.
     */
    private void showLocalExerciseDialog(){
        final Bitmap placeholderBitmap=ExerciseCache.placeholderBitmap;
        ((PlanActivity)activity).showReport(placeholderBitmap, progressInfos, false, new PlanActivity.AnimationEndCallback() {
            @Override
            public void onFinish() {
                startExerciseButton.performClick();
            }
        });
        ExerciseCache.placeholderBitmap=null;
    }

    /**
     * Expects ebbinghausRecord to be set; the label depends only on current_review_group_num.
     */
    private void updateStartButtonText(){
        String text;
        int num=ebbinghausRecord.current_review_group_num;
        if(num == -1){
            text="完成";
        }else{
            // For example, group 3 gives the start label followed by "List3", and 0 gives the
            // start label alone.
            text="开始复习"+ (num>0 ? "List"+num : "");
        }

        startExerciseButton.setText(text);

        final String content=text;
        // After 100 ms the same text is posted as an UPDATE_CONTENT event so other subscribers can
        // mirror the button label.
        startExerciseButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExerciseBtnEvent event=new ExerciseBtnEvent(ExerciseBtnEvent.ExerciseBtnAction.UPDATE_CONTENT);
                event.setContent(content);
                EventBus.getDefault().post(event);
            }
        },100);

    }

    /**
     * Passes the completed date and group to EbbinghausActivity as string extras.
     */
    private void startEbbinghausActivity(String completeDateKey, String completeGroupNumKey){
        AppLogger.verbose("plan","startEbbinghausActivity completeDate="+completeDateKey+",completeGroupNum="+completeGroupNumKey);
        Intent intent=new Intent(activity,EbbinghausActivity.class);
        intent.putExtra("COMPLETE_DATE_KEY",completeDateKey);
        intent.putExtra("COMPLETE_GROUP_NUM_KEY",completeGroupNumKey);
        startActivity(intent);
    }

    private void startExerciseActivity(){
        // The batch number is one more than the completed groups: "1,3," splits into two entries
        // and gives 3, while a value with no comma gives 1. Only the first batch adds the extra
        // pattern.
        int exceciseBatchNum= ebbinghausRecord != null && ebbinghausRecord.complete_group_num.contains(",") ? ebbinghausRecord.complete_group_num.split(",").length + 1 : 1;
        final Intent intent = new Intent(activity, ExerciseActivity.class);
        ExerciseParam param= new ExerciseParam()
                .buildExerciseWordList(exerciseWords)
                .buildExercisePatternType(ExerciseParam.ExercisePatternType.ALL)
                .buildCompletePageType(ExerciseParam.CompletePageType.EBBINGHAUS_LIST)
                .buildShowRightCount(true)
                .buildAddSupperzzlePattern(exceciseBatchNum == 1)
                .buildReportListExercise(true)
                .buildReportCompleteType(reportCompleteType)
                .buildExerciseTimes(exceciseBatchNum)
                .buildTitleContent("智能复习");
        intent.putExtra("EXERCISE_PARAM_KEY", param);
        activity.startActivityForResult(intent,REQUEST_EXERCISE);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);

        // Message 5 hides the progress views on PlanActivity 500 ms later, once the exercise
        // screen has opened.
        uiHandler.sendEmptyMessageDelayed(5,500);
    }
    /**
     * Extras are added only for a positive count, and only then does this screen close after
     * starting SpecialExercisesActivity.
     */
    private void startSpecialExercises(int lastCompleteNum, boolean isPlanEnd){
        Intent intent=new Intent(activity,SpecialExercisesActivity.class);
        if(lastCompleteNum > 0){
            intent.putExtra("EBBINGHAUS_COMPLETE_KEY",lastCompleteNum);
            intent.putExtra("EBBINGHAUS_STUDY_END_KEY", isPlanEnd);
        }
        startActivity(intent);
        if(lastCompleteNum > 0){
            activity.finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: refreshLocalExerciseWords();
                    ((NewBaseFragmentActivity)activity).showLoading(false);
                    break;
                case 4: reloadPlanData();
                    ((NewBaseFragmentActivity)activity).showLoading(false);
                    break;
                case 5: ((PlanActivity)activity).hideProgressViews();
                    break;
            }
        }
    };

    private void updateRecords(){
        // Chooses the next group from the record, -1 when none is left, and saves the record.
        ebbinghausRecord.current_review_group_num=EbbinghausUtils.getNextReviewGroup(ebbinghausRecord);
        AppLogger.verbose("plan","updateRecords 6");
        EbbinghausRecordDao.saveRecord(ebbinghausRecord);
    }

    /**
     * Shows loading on subscribe. A non-empty server list replaces all local records; an empty one
     * keeps them and logs an analytics event. In both cases message 4 reloads the plan one second
     * later and hides loading, while an error only hides loading.
     */
    private void fetchEbbinghausRecords(){
        ForeignersApiService.INSTANCE.getEbbinghaus(ForeignersApp.currentUser.last_course.course_id)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EbbinghausRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        ((NewBaseFragmentActivity)activity).showLoading(true);
                    }

                    @Override
                    public void onNext(EbbinghausRespData ebbinghausRespData) {
                        if (ebbinghausRespData != null && ebbinghausRespData.list != null && ebbinghausRespData.list.size() > 0) {
                            EbbinghausRecordDao.clearRecords();
                            EbbinghausRecordDao.rebuildRecords(ebbinghausRespData.list);
                        }else {
                            MobclickAgent.onEvent(ForeignersApp.appContext,"E15_A12");
                        }
                        uiHandler.sendEmptyMessageDelayed(4,1000);
                    }
                    @Override
                    public void onError(Throwable e) {
                        ((NewBaseFragmentActivity)activity).showLoading(false);
                    }
                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Returns 0 unless the plan is finished. A finished plan gives 1, or, when the record is from
     * today, 2 if it has no review groups, else 3 if more than 15 skipped records are stored.
     */
    private int getPlanStatusType() {
        int type=0;
        if(ebbinghausRecord != null && ebbinghausRecord.current_review_group_num == -1){
            type=1;
            if(isRecordFromToday){
                long skipRecords=EbbinghausRecordDao.countSkippedRecords();
                if(TextUtils.isEmpty(ebbinghausRecord.review_group_num)){
                    type=2;
                }else if(skipRecords > 15){
                    type=3;
                }
            }
        }
        return type;
    }

    /**
     * Both checks run on every entry, so one pass marks the finished group 2 and the next group 1;
     * a next value of "-1" matches no entry.
     */
    private void updateListStatuses(String completeGroupNum, String nextGroupNum){
        for(int i=0; i<progressInfos.size(); i++){
            if(completeGroupNum.equals(progressInfos.get(i).list)){
                progressInfos.get(i).status=2;
            }
            if(nextGroupNum.equals(progressInfos.get(i).list)){
                progressInfos.get(i).status=1;
            }
        }
    }
    /**
     * Applies the same status rule as initFragments to the existing indicators and pages without
     * rebuilding them; the pager moves only when a current group exists, so it stays put once the
     * plan ends.
     */
    private void updateListIndicators(){
        if(indicatorContainer == null){
            return;
        }
        AppLogger.verbose("plan","updateListStatus");
        int selectPosition=-1;
        int status;
        for(int i=0; i<indicatorContainer.getChildCount(); i++){
            PlanListIndicatorView item=(PlanListIndicatorView) indicatorContainer.getChildAt(i);
            // Relies on listFragments having the same order and size as the indicator views.
            PlanListFragment listFragment =(PlanListFragment) listFragments.get(i);
            if(item.getGroupNum().equals(ebbinghausRecord.current_review_group_num+"")){
                status=1;
                selectPosition=i;
            } else if((","+ebbinghausRecord.complete_group_num).contains(","+item.getGroupNum()+",")){
                status=2;
            }else{
                status=0;
            }
            item.setStatus(status);
            listFragment.updateStatus(status);
        }

        if(selectPosition >= 0){
            selectPage(selectPosition);
        }
    }

    /**
     * Order matters: the group is appended and saved, the delayed report is started, updateRecords
     * picks the next group, and reportPracticeStatus then sees -1 only if no group is left.
     */
    private void completeCurrentGroup(){
        AppLogger.verbose("plan","completeCurrentGroup ");
        StudyPlanManager.getInstance().addSeasonProgress(11,1);
        // For example "1," plus group 3 gives "1,3,"; the trailing comma keeps the ",n," lookup
        // used elsewhere working.
        ebbinghausRecord.complete_group_num+=ebbinghausRecord.current_review_group_num+",";
        AppLogger.verbose("plan","updateRecords 7");
        EbbinghausRecordDao.saveRecord(ebbinghausRecord);
        reportEbbinghausRecord();
        updateRecords();
        reportPracticeStatus();
        if(ebbinghausRecord.current_review_group_num == -1){
            MobclickAgent.onEvent(ForeignersApp.appContext,"E13_A13");
        }
    }

    /**
     * When every course word is studied and today's learn group has status 1 and a positive
     * number, that group is dropped from the review list, its number decremented and status set to
     * 2, then saved. Example: learn 5, review "3,5," becomes "3," with learn 4.
     */
    private void resetLearnGroupIfNeeded(){
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null
                && ForeignersApp.currentUser.last_course.studied_total >= ForeignersApp.currentUser.last_course.total_words
                && ebbinghausRecord.learn_group_status == 1 && ebbinghausRecord.learn_group_num > 0) {
            if(!TextUtils.isEmpty(ebbinghausRecord.review_group_num)){
                ebbinghausRecord.review_group_num=ebbinghausRecord.review_group_num.replace(ebbinghausRecord.learn_group_num+",","");
            }
            ebbinghausRecord.learn_group_num--;
            ebbinghausRecord.learn_group_status=2;
            AppLogger.verbose("plan","updateRecords 5");
            EbbinghausRecordDao.saveRecord(ebbinghausRecord);
        }
    }

    private void saveStudyInfos(String wordIds) {
        // The trailing comma in wordIds yields no empty id because split drops it.
        String[] wids = wordIds.split(",");
        List<StudyInfoTable> studyInfos = new ArrayList<>();
        List<ExerciseWordTable> wordIdList = new ArrayList<>();
        // All rows share one timestamp, taken once before the loop.
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int i = 0; i < wids.length; i++) {
            StudyInfoTable assessment = new StudyInfoTable(ForeignersApp.currentUser);
            assessment.word_id = wids[i];
            assessment.study_flag = ExerciseType.WORD_SELECT_EXPLAIN.getFlag();
            assessment.study_time = ts;
            assessment.study_duration = 2;
            assessment.study_result = 1;
            studyInfos.add(assessment);

            ExerciseWordTable table = new ExerciseWordTable();
            table.wid = wids[i];
            wordIdList.add(table);
        }
        ExerciseWordDao.saveExerciseWords(wordIdList);
        StudyInfoDao.saveStudyInfos(studyInfos);
    }

    /**
     * Returns null when there is no current page or it has no words; in that case the pages are
     * first rebuilt from the record.
     */
    private List<ExerciseWordTable> getFilteredWords(){
        List<ExerciseWordTable> filterdWords = null;
        PlanListFragment fragment=getCurrentListFragment();
        if(fragment != null){
            filterdWords=fragment.getExerciseWords();
        }
        if(filterdWords == null){
            refreshFragments();
        }
        return filterdWords;
    }

    /**
     * Returns null when getCurrentGroupIndex finds no current group.
     */
    private PlanListFragment getCurrentListFragment(){
        int position=getCurrentGroupIndex();
        if(position >= 0){
            return (PlanListFragment) listFragments.get(position);
        }
        return null;
    }

    /**
     * Returns -1 when there is no record, the group is 0 or -1, or no indicator carries that group
     * number.
     */
    private int getCurrentGroupIndex(){
        if(ebbinghausRecord != null && ebbinghausRecord.current_review_group_num > 0){
            if(indicatorContainer != null){
                for(int i=0; i<indicatorContainer.getChildCount(); i++){
                    PlanListIndicatorView item=(PlanListIndicatorView) indicatorContainer.getChildAt(i);
                    if(item.getGroupNum().equals(""+ebbinghausRecord.current_review_group_num)){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * In filter-all mode every word id joins a comma list and exerciseWords stays empty; otherwise
     * each row becomes an ExerciseWord with its id and right value.
     */
    private void loadExerciseWordIds(boolean isFilterAll){
        AppLogger.verbose("plan","getWordIdsByExercise filterAll="+isFilterAll);
        StringBuilder builder = new StringBuilder();
        int countRepeat = 0;
        if(exerciseWords == null){
            exerciseWords = new ArrayList<>();
        }
        exerciseWords.clear();
        List<ExerciseWordTable> filterdWords = getFilteredWords();
        if (filterdWords != null) {
            for (int i = 0; i < filterdWords.size(); i++) {
                ExerciseWordTable filterWord=filterdWords.get(i);
                if (isFilterAll) {
                    builder.append(filterWord.wid + ",");
                    countRepeat++;
                } else{
                    ExerciseWord exerciseWord=new ExerciseWord();
                    exerciseWord.word_id=filterWord.wid;
                    exerciseWord.right=filterWord.right;
                    exerciseWords.add(exerciseWord);
                }
            }
        }

        final String wordIds = builder.toString();
        // A non-empty id list asks for confirmation first; the confirm button saves the ids as
        // study records before deciding what to run.
        if (!TextUtils.isEmpty(wordIds)) {
            String msg = "帮您过滤了" + countRepeat + "个熟悉的单词";
            String rightBtn = "开始学习";
            if (isFilterAll) {
                msg = "是否直接完成复习";
                rightBtn = "完成";
            }
            final int finalCount = countRepeat;
            new CommonDialog(activity, R.style.common_dialog_style).setTitleText("提示").setContent(msg).setLeftButton("取消", null).setRightButton(rightBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveStudyInfos(wordIds);
                    if (exerciseWords.size() == 0) {
                        ((NewBaseFragmentActivity)activity).showLoading(true);
                        // The delay grows with the filtered count, e.g. 20 words gives 100 + 20 ×
                        // 5 = 200 ms before message 2 reloads the page.
                        uiHandler.sendEmptyMessageDelayed(2,100+finalCount*5);
                    } else {
                        showAllWordsInList();
                        startExerciseActivity();
                    }
                }
            }).show();
        } else {
            // No ids and no words means the current page had nothing to review, so only a short
            // toast is shown.
            if (exerciseWords.size() == 0) {
                ToastUtils.showShort("无复习数据");
            } else {
                // The words are saved locally before the exercise screen is opened.
                ExerciseWordDao.saveExerciseWords(filterdWords);
                showAllWordsInList();
                startExerciseActivity();
            }
        }
    }

    /**
     * True when plan records are already stored, so the plan is built from them without asking
     * the server.
     */
    private boolean needsNewRecord(){
        return EbbinghausRecordDao.countRecords() > 0;
    }

    /**
     * The record is loaded first because the button text and the pages both read it; the finished
     * flag that loadPlanRecord returns is not used here.
     */
    private void reloadPlanData(){
        loadPlanRecord();
        updateStartButtonText();
        initFragments();
    }

    private boolean loadPlanRecord(){
        // The earliest pending record is preferred; the current record is used only when none is
        // pending.
        ebbinghausRecord=EbbinghausRecordDao.queryEarliestPendingRecord();
        if (ebbinghausRecord == null) {
            isRecordFromToday=true;
            ebbinghausRecord = EbbinghausRecordDao.getCurrentRecord();
            resetLearnGroupIfNeeded();
        }else{
            String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if(todayDate.equals(ebbinghausRecord.study_time)){
                isRecordFromToday=true;
                resetLearnGroupIfNeeded();
            } else {
                isRecordFromToday=false;
            }
        }
        // A group below 1 (0 or -1) is recomputed and saved, so the button and pages read a chosen
        // group or -1.
        if(ebbinghausRecord != null && ebbinghausRecord.current_review_group_num<1){
            updateRecords();
        }

        // A record whose learn group is status 2 with no review groups is still reported to the
        // server.
        if(ebbinghausRecord != null && ebbinghausRecord.learn_group_status == 2 && TextUtils.isEmpty(ebbinghausRecord.review_group_num)){
            reportEbbinghausRecord();
        }

        boolean isPlanFinish=false;
        if(ebbinghausRecord != null){
            isPlanFinish = ebbinghausRecord.current_review_group_num == -1;
        }

        return isPlanFinish;
    }

    /**
     * A CLICK action runs the same path as tapping the start button.
     */
    public void onEventMainThread(ExerciseBtnEvent event){
        if(event.getAction() == ExerciseBtnEvent.ExerciseBtnAction.CLICK){
            //开始按钮
            startExerciseButton.performClick();
        }
    }




}
