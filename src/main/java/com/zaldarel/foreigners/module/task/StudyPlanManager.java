/*
 * Keeps one shared study-plan state for the app: the seven-day onboarding tasks (ids 1 to 47),
 * today's generated plan (ids 301 to 307) and the current season's tasks. loadForUser must run
 * first, because it sets userId, the day counters, allTasks, taskMap and todayTasks that the other
 * methods read, and ForeignersApp.currentUser must already be set when it runs. Progress changes
 * go through the add, set and complete methods, which change the in-memory PlanTask objects, save
 * them through PlanTaskDao and, for onboarding tasks, send them to the server. Daily plans are
 * sized from section word totals and a word target from preferences, and the extra task rotates
 * with the cycle day.
 */
package com.zaldarel.foreigners.module.task;

import android.text.TextUtils;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.TaskRecord;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.PlanGroup;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.data.bean.table.SeasonTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.PlanTaskDao;
import com.zaldarel.foreigners.data.source.local.SeasonDao;
import com.zaldarel.foreigners.data.source.local.SeasonTaskDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.memebership.MembershipLevel;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.TaskData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.annotations.NonNull;

/**
 * getInstance creates the instance lazily with no locking, so every caller shares one object and
 * its mutable lists. Network callbacks are observed on the Android main thread, so they change
 * this shared state on the main thread.
 */
public class StudyPlanManager {

    // singleton
    private static StudyPlanManager instance = null;

    // cycle tracking
    private int cycleDay;
    /**
     * Cycle length in days: 30 by default, or the digits found in the PLAN_PARAM_6 preference.
     * initCycle resets cycleDay to 1 once it would go past this length.
     */
    private int cycleLength;

    /**
     * Value DateUtils.daysBetween gives from the account creation date to today. Below 7 means the
     * onboarding period, which decides whether default tasks are created and whether unfinished
     * ones are pruned.
     */
    private int daysSinceStart;

    /**
     * The user's onboarding tasks. They come from createDefaultTasks during onboarding, otherwise
     * from PlanTaskDao.fetchAndRenameTasks, with unfinished ones dropped after day 7.
     */
    private List<PlanTask> allTasks = null;
    /**
     * Today's plan, built by buildNewPlan or buildPlanWithProgress or read back from PlanTaskDao
     * for today's yyyy-MM-dd date. Every today* method searches this list by task id.
     */
    private List<PlanTask> todayTasks = null;

    private String tip;
    /**
     * Tasks in the seven day groups whose progress equals a goal above zero. completedTodayCount
     * applies the same rule to todayTasks. Over-goal tasks are not counted.
     */
    private int completedCount;
    private int completedTodayCount;

    //私有成员
    private String userId;

    /**
     * Rebuilt on every buildPlanGroups call, which countCompletedGroupTasks also triggers.
     */
    private List<PlanGroup> groups;
    /**
     * Task id to task lookup over allTasks, used by buildPlanGroups. It stays null until
     * buildTaskMap runs, and buildPlanGroups then yields no groups.
     */
    private Map<Integer, PlanTask> taskMap;

    /**
     * Set by loadSeasonTasks: the season id from SeasonDao, the 1-based day of the season, that
     * day's tasks, and an extra task (task 2) once the season reaches day 15.
     */
    private int seasonId;
    private int seasonDay;
    private List<SeasonTaskTable> seasonTasks;
    private SeasonTaskTable extraSeasonTask;


    // task ids shown for each of the seven days
    public static Map<Integer, List<Integer>> groupTaskIds = new HashMap<Integer, List<Integer>>() {{
        // Each of the ids 1 to 47 made by createDefaultTasks appears under exactly one day, 47
        // entries in all. The list order is the display order before sortTasks runs, and sortTasks
        // keeps this order among tasks of equal rank.
        put(1, Arrays.asList(1, 7, 2, 3, 8, 37));
        put(2, Arrays.asList(4, 5, 9, 10, 20, 38, 39));
        put(3, Arrays.asList(12, 13, 6, 11, 21, 22, 41, 40));
        put(4, Arrays.asList(28, 24, 25, 26, 27, 23, 43, 42));
        put(5, Arrays.asList(36, 33, 34, 14, 15, 45, 44));
        put(6, Arrays.asList(29, 30, 31, 32, 17, 46));
        put(7, Arrays.asList(18, 19, 35, 16, 47));
    }};

    // tip messages per task
    public static Map<String, List<String>> tipMessages = new HashMap<String, List<String>>() {{
        // Keys are a daily task id, optionally followed by an underscore and an index. Each value
        // holds one or two message lines.
        put("301_1", Arrays.asList("早上脑子清醒，10 分钟拿下今天新词。", "我会记录每道错题，完成学习任务就开始"));
        put("301_2", Arrays.asList("学习新单词吧，仅需 10 分钟就有大进步。", "今日全部学习任务，将随后开启。"));
        put("302_1", Arrays.asList("单词拼错较多哦，多关注单词发音。自然拼读的音节拆分是记住拼写的最佳方式", "错题练习最佳时机就是now！"));
        put("302_2", Arrays.asList("注意单词的配图，场景是理解词义的最佳方式。", "错题练习最佳时机就是now！"));
        put("302_3", Arrays.asList("|单词用一次，记忆力提升 40%。", "错题练习最佳时机就是now！"));
        put("302_4", Arrays.asList("及时重练，记忆提升 50%", "错题练习最佳时机就是now！"));
        put("302_5", Arrays.asList("错题是学会的最佳导师，现在搞定提升 50%", "错题练习最佳时机就是now！"));
        put("303", Arrays.asList("说出口是学英语最佳途径。", "建议下午 4-6 点完成，在遗忘初期巩固"));
        put("304", Arrays.asList("能听懂是学习英语的第一步。", "建议下午 4-6 点完成，在遗忘初期巩固"));
        put("305", Arrays.asList("单词记住音节，就能练会拼写，练练吧。", "建议今天晚饭后立即开始！"));
        put("306", Arrays.asList("连学三天，磨磨耳朵消化更好 ！"));
        put("307", Arrays.asList("看一眼明天要考的点，明早直接开刷更省力", "建议临睡前半小时开始"));
        put("401_1", Arrays.asList("太棒啦！首胜完美达成！", "按照我的计划学习，坚持时间提升 300%！"));
        put("401_2", Arrays.asList("加油！我每天都会优化你的学习计划，让你最短时间学会！让 AI 助教更懂你！明天准时见！"));
        put("402_1", Arrays.asList("Nice ！第二天学习成果拿下！"));
        put("402_2", Arrays.asList("连续两天学习，已经超过 70% 的人。"));
        put("403_1", Arrays.asList("泰裤辣！7 天就能养成一个高效习惯！", "你已经完成了百分之 50%"));
        put("403_2", Arrays.asList("我每天都会为你生成最佳学习计划！"));
        put("404_1", Arrays.asList("今日任务达成！", "成功正在成为你的习惯！"));
        put("404_2", Arrays.asList("我们明早再见～"));
    }};

    //构造函数
    private StudyPlanManager() {
    }

    public static StudyPlanManager getInstance() {
        if (instance == null) {
            instance = new StudyPlanManager();
        }
        return instance;
    }

    /**
     * Order matters. updateDaysSinceStart must run before the branch below and before
     * pruneIncompleteTasks, which both read daysSinceStart. initCycle must run before any plan is
     * built, because the plan's rotating task depends on cycleDay. deleteByUser runs before the
     * fetch, so the fetch sees the rows left after the deletion.
     */
    public void loadForUser(String uid) {
        userId = uid;
        updateDaysSinceStart();
        initCycle();
        PlanTaskDao.deleteByUser(uid);
        //获取该用户的任务列表
        allTasks = PlanTaskDao.fetchAndRenameTasks(uid);

        if (allTasks == null || allTasks.size() == 0) {
            // During the first seven days (day 0 to 6) the 47 onboarding tasks are created. Their
            // progress arrives asynchronously from the server. Today's tasks are built when it
            // arrives or fails, and everything is saved only when it arrives.
            if (daysSinceStart < 7) {
                //小于7天，创建新任务
                createDefaultTasks();
                // The map is built before the request is sent, so the callback's
                // refreshCompletionCounts can group the same PlanTask objects that the server
                // progress is written into.
                buildTaskMap();
                // The request returns at once. Until its callback runs on the main thread,
                // todayTasks, tip and the counts keep whatever values they had before this call.
                fetchTasksFromServer();
            } else {
                // Past the seventh day with no stored tasks, no defaults are created and taskMap
                // is not rebuilt here. Only today's plan, the tip and the counts are refreshed.
                refreshTodayTasks();
                updateTip();
                refreshCompletionCounts();
            }
        } else {
            //清理掉新手七天内未完成任务
            pruneIncompleteTasks();
            buildTaskMap();
            refreshTodayTasks();
            updateTip();
            refreshCompletionCounts();
        }
    }


    /**
     * The creation timestamp is read as milliseconds by new Date(long) and formatted in the
     * device's default time zone. Both dates therefore fall on local calendar days before
     * DateUtils.daysBetween compares them.
     */
    private void updateDaysSinceStart() {
        long createTime = ForeignersApp.currentUser.ctime_ts;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String firstDate = sdf.format(new Date(createTime));
        String today = sdf.format(new Date());
        if (TextUtils.isEmpty(firstDate)) {
            daysSinceStart = 0;
        } else {
            daysSinceStart = DateUtils.daysBetween(firstDate, today);
        }
    }


    /**
     * Builds the 47 onboarding tasks with progress 0, reward 5 and an empty date, each with its
     * own goal and jump code. Later code depends on these goals: buildRewardMap and setVipProgress
     * write progress values equal to several of them, which marks those tasks as complete.
     */
    private void createDefaultTasks() {
        allTasks = new ArrayList<PlanTask>();
        this.addDefaultTask(allTasks, 1, "学习 3 个新单词", 3, 0, 5, 1);
        this.addDefaultTask(allTasks, 2, "使用查看讲解 1 次", 1, 0, 5, 1);
        this.addDefaultTask(allTasks, 3, "播放 1 个例句", 1, 0, 5, 1);
        this.addDefaultTask(allTasks, 4, "观看 5 个速记口诀", 5, 0, 5, 3);
        this.addDefaultTask(allTasks, 5, "观看 5 个讲解视频", 5, 0, 5, 4);
        this.addDefaultTask(allTasks, 6, "观看 5 个近义词辨析", 5, 0, 5, 5);
        this.addDefaultTask(allTasks, 7, "学完 1 个小节", 1, 0, 5, 1);
        this.addDefaultTask(allTasks, 8, "复习 list1", 1, 0, 5, 2);
        this.addDefaultTask(allTasks, 9, "使用查看讲解 5 次", 5, 0, 5, 0);
        this.addDefaultTask(allTasks, 10, "学完 3 个小节", 3, 0, 5, 0);
        this.addDefaultTask(allTasks, 11, "使用查看讲解 10 次", 10, 0, 5, 0);
        this.addDefaultTask(allTasks, 12, "学完 1 个单元", 1, 0, 5, 0);
        this.addDefaultTask(allTasks, 13, "播放 10 个例句", 10, 0, 5, 0);
        this.addDefaultTask(allTasks, 14, "点击例句查词 10 次", 10, 0, 5, 0);
        this.addDefaultTask(allTasks, 15, "使用查看讲解 20 次", 20, 0, 5, 0);
        this.addDefaultTask(allTasks, 16, "使用查看讲解 50 次", 50, 0, 5, 0);
        this.addDefaultTask(allTasks, 17, "使用随身听一次", 1, 0, 5, 0);
        this.addDefaultTask(allTasks, 18, "开启学习定时提醒", 1, 0, 5, 6);
        this.addDefaultTask(allTasks, 19, "添加桌面小组件", 1, 0, 5, 6);
        this.addDefaultTask(allTasks, 20, "跟读 5 个单词", 5, 0, 5, 7);
        this.addDefaultTask(allTasks, 21, "跟读 5 个句子", 5, 0, 5, 7);
        this.addDefaultTask(allTasks, 22, "连续学习 2 天", 2, 0, 5, 8);
        this.addDefaultTask(allTasks, 23, "连续学习 3 天", 3, 0, 5, 8);
        this.addDefaultTask(allTasks, 24, "在听挂件完成 1 个小节", 1, 0, 5, 9);
        this.addDefaultTask(allTasks, 25, "在说挂件完成 1 个小节", 1, 0, 5, 10);
        this.addDefaultTask(allTasks, 26, "在读挂件完成 1 个小节", 1, 0, 5, 11);
        this.addDefaultTask(allTasks, 27, "在写挂件完成 1 个小节", 1, 0, 5, 12);
        this.addDefaultTask(allTasks, 28, "学完 2 个单元", 2, 0, 5, 0);
        this.addDefaultTask(allTasks, 29, "在听挂件完成 1 个单元", 1, 0, 5, 9);
        this.addDefaultTask(allTasks, 30, "在说挂件完成 1 个单元", 1, 0, 5, 10);
        this.addDefaultTask(allTasks, 31, "在读挂件完成 1 个单元", 1, 0, 5, 11);
        this.addDefaultTask(allTasks, 32, "在写挂件完成 1 个单元", 1, 0, 5, 12);
        this.addDefaultTask(allTasks, 33, "学完 1 节初级语法课", 1, 0, 5, 13);
        this.addDefaultTask(allTasks, 34, "学完 1 节高级语法课", 1, 0, 5, 14);
        this.addDefaultTask(allTasks, 35, "学完 7 节漫画 3000 词", 7, 0, 5, 15);
        this.addDefaultTask(allTasks, 36, "学完 1 节音标课", 1, 0, 5, 7);
        this.addDefaultTask(allTasks, 37, "领取 VIP 成长点 1 次", 1, 0, 5, 16);
        this.addDefaultTask(allTasks, 38, "领取 VIP 成长点 2 次", 2, 0, 5, 16);
        this.addDefaultTask(allTasks, 39, "复习 list2", 1, 0, 5, 0);
        this.addDefaultTask(allTasks, 40, "领取 VIP 成长点 3 次", 3, 0, 5, 16);
        this.addDefaultTask(allTasks, 41, "复习 list3", 1, 0, 5, 0);
        this.addDefaultTask(allTasks, 42, "领取 VIP 成长点 4 次", 4, 0, 5, 16);
        this.addDefaultTask(allTasks, 43, "复习 list4", 1, 0, 5, 0);
        this.addDefaultTask(allTasks, 44, "领取 VIP 成长点 5 次", 5, 0, 5, 16);
        this.addDefaultTask(allTasks, 45, "复习 list5", 1, 0, 5, 0);
        this.addDefaultTask(allTasks, 46, "领取 VIP 成长点 6 次", 6, 0, 5, 16);
        this.addDefaultTask(allTasks, 47, "领取 VIP 成长点 7 次", 7, 0, 5, 16);
    }

    /**
     * If allTasks holds two tasks with the same id, the later one wins in the map.
     */
    private void buildTaskMap() {
        taskMap = new HashMap<Integer, PlanTask>();

        for (PlanTask task : allTasks) {
            taskMap.put(task.id, task);
        }
    }

    /**
     * Fetches server-side onboarding progress and merges it into allTasks. The subscription runs
     * on the io scheduler and is observed on the main thread. The Disposable is not kept, so the
     * request is not cancelled if the user changes.
     */
    private void fetchTasksFromServer() {
        ForeignersApiService.INSTANCE.getTask().subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<TaskData>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        refreshTodayTasks();
                        updateTip();
                        refreshCompletionCounts();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull TaskData taskData) {
                        // Maps task id (t) to progress (p). If the server sends an id twice, the
                        // later entry wins.
                        Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
                        // Server progress overrides the defaults for matching ids. An empty or
                        // missing list falls back to progress derived from local study data.
                        // On error the onboarding tasks are not saved, so they are fetched again.
                        if (taskData != null && taskData.list != null && taskData.list.size() > 0) {
                            for (TaskRecord report : taskData.list) {
                                progressMap.put(report.t, report.p);
                            }
                        } else {
                            // Besides returning local progress, buildRewardMap sends what it
                            // computed to the server through reportTasks.
                            progressMap = buildRewardMap();
                        }

                        // Only ids present in the map are changed. Every other default task keeps
                        // progress 0.
                        for (PlanTask task : allTasks) {
                            if (progressMap.containsKey(task.id)) {
                                task.progress = progressMap.get(task.id);
                            }
                        }
                        refreshTodayTasks();
                        updateTip();
                        refreshCompletionCounts();
                        // Saved after the progress merge, so the stored rows carry the server or
                        // derived progress rather than zeros.
                        PlanTaskDao.savePlanTasks(allTasks);
                    }
                }
        );
    }

    /**
     * Derives onboarding progress from local data when the server has none, sends it to the server
     * and returns it keyed by task id. It returns an empty map when there is no current user or
     * last course. If the last course reports more than one pass (getTimes() > 1), the first study
     * tasks 1, 7, 10, 12 and 28 get progress equal to their full goals. Otherwise progress comes
     * from the first in-progress study record, if any study record exists at all.
     */
    private Map<Integer, Integer> buildRewardMap() {
        Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            List<TaskRecord> reports = new ArrayList<TaskRecord>();
            if (ForeignersApp.currentUser.last_course.getTimes() > 1) {
                reports.add(new TaskRecord(1, 3));
                reports.add(new TaskRecord(7, 1));
                reports.add(new TaskRecord(10, 3));
                reports.add(new TaskRecord(12, 1));
                reports.add(new TaskRecord(28, 2));
            } else {
                if (StudyRecordLocalSource.countAllRecords() > 0) {
                    //根据当前正在学习的单词数进度重新计算上报
                    BookStudyRecord anyRecord = StudyRecordLocalSource.findFirstInProgressRecord();
                    if (anyRecord != null) {
                        int reportL1 = 0;
                        int reportL7 = 0;
                        int reportL28 = 0;
                        int reportL12 = 0;
                        if (anyRecord.number > 0) {
                            // reportL1 is the record number capped at 3, the goal of task 1. For
                            // example, number 5 gives 3 and number 2 gives 2.
                            reportL1 = (anyRecord.number > 3 ? 3 : anyRecord.number);
                            reports.add(new TaskRecord(1, reportL1));
                        }
                        SectionTable _lastSection = SectionDao.getSectionContaining(
                                ForeignersApp.currentUser.last_course.course_id, anyRecord.number);
                        if (_lastSection != null) {
                            if (_lastSection.number > 0) {
                                // For a section numbered above zero, task 7 gets the record number
                                // capped at 1 and task 10 gets it capped at 3. For example, number
                                // 2 gives 7:1 and 10:2. The variable named reportL28 is reused and
                                // sent under id 10 here.
                                reportL7 = (anyRecord.number > 1 ? 1 : anyRecord.number);
                                reportL28 = (anyRecord.number > 3 ? 3 : anyRecord.number);
                                reports.add(new TaskRecord(7, reportL7));
                                reports.add(new TaskRecord(10, reportL28));
                            }
                            // Counts units among the sections before the current one, then caps
                            // the count at the goals of tasks 12 and 28. For example, 3 units give
                            // 12:1 and 28:2, and 0 units give 0 for both.
                            int unitCount = countUnitsInSection(_lastSection.number - 1);
                            reportL12 = (unitCount > 1 ? 1 : unitCount);
                            reportL28 = (unitCount > 2 ? 2 : unitCount);
                            reports.add(new TaskRecord(12, reportL12));
                            reports.add(new TaskRecord(28, reportL28));
                        }
                    } else {
                        // An in-progress search that finds nothing, while study records exist,
                        // counts the first study tasks as fully done.
                        reports.add(new TaskRecord(1, 3));
                        reports.add(new TaskRecord(7, 1));
                        reports.add(new TaskRecord(10, 3));
                        reports.add(new TaskRecord(12, 1));
                        reports.add(new TaskRecord(28, 2));
                    }
                }
            }
            //记忆引擎的已进入任务组的，自动算完成
            EbbinghausRecordTable table = EbbinghausRecordDao.queryEarliestPendingRecord();
            if (table != null) {
                // Review tasks 8, 39, 41, 43 and 45 match group levels 1 to 5. Level n counts as
                // done when learn_group_num is above n, or equals n with current_review_group_num
                // at -1. For example, learn_group_num 3 with review -1 adds 8, 39 and 41; with any
                // other review value it adds only 8 and 39.
                if (table.learn_group_num > 1 || (table.learn_group_num == 1 && table.current_review_group_num == -1)) {
                    reports.add(new TaskRecord(8, 1));
                }
                if (table.learn_group_num > 2 || (table.learn_group_num == 2 && table.current_review_group_num == -1)) {
                    reports.add(new TaskRecord(39, 1));
                }
                if (table.learn_group_num > 3 || (table.learn_group_num == 3 && table.current_review_group_num == -1)) {
                    reports.add(new TaskRecord(41, 1));
                }
                if (table.learn_group_num > 4 || (table.learn_group_num == 4 && table.current_review_group_num == -1)) {
                    reports.add(new TaskRecord(43, 1));
                }
                if (table.learn_group_num > 5 || (table.learn_group_num == 5 && table.current_review_group_num == -1)) {
                    reports.add(new TaskRecord(45, 1));
                }
            }
            // Practice sections 13 to 16 feed section tasks 24 to 27 and unit tasks 29 to 32
            // (section + 11 and section + 16).
            addPracticeRewards(reports, 13);
            addPracticeRewards(reports, 14);
            addPracticeRewards(reports, 15);
            addPracticeRewards(reports, 16);
            int points = PropertyManager.getInstance().getMemberPoints();
            MembershipLevel userLevel = MembershipManager.getInstance().findLevelByPoints(points);
            // Only membership level 4 marks the seven VIP tasks done. Each progress value from 1
            // to 7 equals that task's goal in createDefaultTasks.
            if (userLevel != null && userLevel.getLevel() == 4) {
                reports.add(new TaskRecord(37, 1));
                reports.add(new TaskRecord(38, 2));
                reports.add(new TaskRecord(40, 3));
                reports.add(new TaskRecord(42, 4));
                reports.add(new TaskRecord(44, 5));
                reports.add(new TaskRecord(46, 6));
                reports.add(new TaskRecord(47, 7));
            }
            if (reports.size() > 0) {
                // The report is sent without waiting; the returned map does not depend on whether
                // it succeeds.
                reportTasks(JsonUtils.toJson(reports));
            }
            // Later records override earlier ones with the same id when building the map.
            for (TaskRecord task : reports) {
                progressMap.put(task.t, task.p);
            }
        }
        return progressMap;
    }

    /**
     * Adds task section+11 with progress 1 once the practice count is above 1. It adds task
     * section+16 with progress 1 when more than one unit is counted from section count-1. For
     * example, section 14 with count 2 adds id 25; it also adds id 30 if countUnitsInSection(1)
     * returns 2 or more.
     */
    private void addPracticeRewards(List<TaskRecord> tasks, int section) {
        int count = practiceCount(section);
        if (count > 0) {
            if (count > 1) {
                tasks.add(new TaskRecord(section + 11, 1));
            }
            int unitSize = countUnitsInSection(count - 1);
            if (unitSize > 1) {
                tasks.add(new TaskRecord(section + 16, 1));
            }
        }
    }

    /**
     * Reads a preference stored as "count,containerCode" and returns the count, plus one when
     * containerCode is 3, or 4 for section 13. For example, "2,3" gives 3, and "2,4" gives 2 for
     * section 14 but 3 for section 13. An empty value or one without a comma gives 0. A
     * non-numeric field throws NumberFormatException.
     */
    private int practiceCount(int section) {
        int count = 0;
        String practiceRecord = (String) PreferenceUtil.get(
                ForeignersApp.appContext, "PRACTICE_SECTION_KEY_" + section, "");
        if (!TextUtils.isEmpty(practiceRecord) && practiceRecord.contains(",")) {
            count = Integer.valueOf(practiceRecord.split(",")[0]);
            int containerCode = Integer.valueOf(practiceRecord.split(",")[1]);
            if ((section == 13 && containerCode == 4) || containerCode == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the distinct unit names among the sections SectionDao.getSectionsFrom returns for
     * number. It subtracts one when the unit of section number+1 is among them, and never returns
     * below 0. For example, sections in units A, A, B with section number+1 in unit A give 2 - 1 =
     * 1. It reads currentUser.last_course, so callers must have checked it is non-null.
     */
    private int countUnitsInSection(int number) {
        Map<String, Integer> units = new HashMap<>();
        List<SectionTable> _sections = SectionDao.getSectionsFrom(
                ForeignersApp.currentUser.last_course.course_id, number);
        SectionTable sectionTable = SectionDao.getSectionByNumber(
                ForeignersApp.currentUser.last_course.course_id, number + 1);
        if (_sections != null && _sections.size() > 0) {
            for (int i = 0; i < _sections.size(); i++) {
                units.put(_sections.get(i).unit_name, 0);
            }
        }
        int result = units.size();
        if (sectionTable != null && units.containsKey(sectionTable.unit_name)) {
            result--;
        }
        return result >= 0 ? result : 0;
    }

    /**
     * Sums the reward of each of the date's tasks whose progress equals a goal above zero, and
     * adds 20 if every task qualified. For example, two such tasks worth 20 each give 60. A goal-0
     * task or an over-goal task is not counted, so it also removes the bonus. The total replaces
     * any value already stored under TASK_AWARD_UN_GET_KEY, and is stored only when positive.
     */
    private void settleAwards(String today) {
        int reward = 0;
        List<PlanTask> oldTasks = loadTasks(today);
        if (oldTasks != null && oldTasks.size() > 0) {
            int count = 0;
            for (PlanTask task : oldTasks) {
                if (task.goal > 0
                        && task.progress == task.goal) {
                    reward += task.reward;
                    count++;
                }
            }
            if (count == oldTasks.size()) {
                //全完成额外加20
                reward += 20;
            }
            // Runs whenever tasks were found for the date, even if nothing was earned.
            markAwardsSettled(today);
        }
        if (reward > 0) {
            PreferenceUtil.put(ForeignersApp.appContext, "TASK_AWARD_UN_GET_KEY", reward);
        }
    }

    private void pruneIncompleteTasks() {
        if (daysSinceStart < 7) {
            return;
        }
        // The loop runs backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = allTasks.size() - 1; i >= 0; i--) {
            if (allTasks.get(i).progress < allTasks.get(i).goal) {
                allTasks.remove(i);
            }
        }
    }

    /**
     * Builds today's plan with zero progress. The start section is the one containing the first
     * in-progress record's number, or number 1 when the course is fully studied, and sections are
     * appended until their word totals reach the target. If no start section is found, startL
     * stays 0 and the plan is empty.
     */
    private List<PlanTask> buildNewPlan(String today) {
        int minWords = 10;
        List<PlanTask> plan = new ArrayList<PlanTask>();
        String userGoal = (String) PreferenceUtil.get(ForeignersApp.appContext,
                "PLAN_PARAM_1", "");
        if (userGoal.matches(".*\\d.*")) {
            // All digits in the preference are joined and parsed. For example, "每天20词" gives 20,
            // and text with two numbers such as "1-2" gives 12.
            minWords = Integer.parseInt(userGoal.replaceAll("\\D", ""));
        }

        int startL = 0;
        int endL = 0;
        int wordsQueued = 0;
        String lessonNumbers = "";
        int lastSection = 0;
        BookStudyRecord lastStudied = StudyRecordLocalSource.findFirstInProgressRecord();
        if (lastStudied != null) {
            lastSection = lastStudied.number;
        } else {
            if (ForeignersApp.currentUser.last_course != null
                    && ForeignersApp.currentUser.last_course.studied_total == ForeignersApp.currentUser.last_course.total_words) {
                lastSection = 1;
            }
        }
        if (lastSection > 0) {
            SectionTable _startSection = SectionDao.getSectionContaining(
                    ForeignersApp.currentUser.last_course.course_id, lastSection);
            if (_startSection != null) {
                startL = _startSection.number;
                endL = _startSection.number;
                lessonNumbers = _startSection.number + ",";
                wordsQueued += _startSection.total;
            }
        }
        // With no last course the maximum is 0, so the loop below adds no sections and no preview
        // task is created.
        int maxSectionNum = ForeignersApp.currentUser.last_course == null ? 0 : (int) SectionDao.countSections(ForeignersApp.currentUser.last_course.course_id);

        if (startL > 0) {
            // endL advances even when a section lookup returns null, so the loop always ends at
            // maxSectionNum. For example, with a target of 20, a start section of 12 words and a
            // next section of 15, the range is 4-5 with 27 words queued.
            while (wordsQueued < minWords && endL < maxSectionNum) {
                endL++;
                SectionTable _nextSection = SectionDao.getSectionByNumber(
                        ForeignersApp.currentUser.last_course.course_id, endL);
                if (_nextSection != null) {
                    lessonNumbers += _nextSection.number + ",";
                    wordsQueued += _nextSection.total;
                }
            }

            int continuous = endL - startL + 1;
            // The goal is the larger of the target and the queued words, so with 27 queued and a
            // target of 20 task 301 asks for 27. lessonNumbers holds the range as "4,5," with a
            // trailing comma.
            int adjustedGoal = minWords >= wordsQueued ? minWords : wordsQueued;
            addTaskWithGoalList(plan, 301, "学习 " + adjustedGoal + " 词(Lesson" + startL + "-" + endL + ")", adjustedGoal, 0, 20, 1, today, lessonNumbers);
            // The mistake-practice task starts with goal 0. updateLockStates deletes it once task
            // 301 is done if its goal is still 0.
            addTask(plan, 302, "今日错题加练", 0, 0, 20, 2, today);
            // The extra task rotates on cycleDay mod 3. For example, day 4 gives 1 (shadow reading
            // when PLAN_PARAM_4 equals "口语", otherwise listening), day 5 gives 2 (spelling), and
            // day 6 gives 0 (task 306 with the full word goal).
            if (this.cycleDay % 3 == 1) {
                String studyMode = (String) PreferenceUtil.get(
                        ForeignersApp.appContext, "PLAN_PARAM_4", "");
                if ("口语".equals(studyMode)) {
                    addTaskWithGoalList(plan, 303, "影子跟读 " + continuous + " 个Lesson", continuous, 0, 20, 3, today, lessonNumbers);
                } else {
                    addTaskWithGoalList(plan, 304, "听力挑战  " + continuous + " 个Lesson", continuous, 0, 20, 4, today, lessonNumbers);
                }
            } else if (this.cycleDay % 3 == 2) {
                addTaskWithGoalList(plan, 305, "拼写挑战  " + continuous + " 个Lesson", continuous, 0, 20, 5, today, lessonNumbers);
            } else {
                addTaskWithGoalList(plan, 306, "随身听强化", adjustedGoal, 0, 20, 6, today, lessonNumbers);
            }
            // The preview task targets only the next section, endL+1, and is skipped when the
            // range already reaches the last section.
            if (endL < maxSectionNum) {
                addTaskWithGoalList(plan, 307, "预习明日 " + minWords + " 词", minWords, 0, 20, 7, today, (endL + 1) + "");
            }
        }

        return plan;
    }

    private void addDefaultTask(List<PlanTask> target, int id, String name, int goal, int progress, int reward, int jump) {
        addTask(target, id, name, goal, progress, reward, jump, "");
    }

    private void addTask(List<PlanTask> target, int id, String name, int goal, int progress, int reward, int jump, String today) {
        PlanTask newTask = new PlanTask();
        PlanTask newRef = newTask;
        newRef.user_id = userId;
        newRef.id = id;
        newRef.name = name;
        newRef.goal = goal;
        newRef.progress = progress;
        newRef.reward = reward;
        newRef.jump = jump;
        newRef.date = today;
        target.add(newTask);
    }

    /**
     * Like addTask, but it also stores the comma-separated section list as goalList.
     * buildPlanWithProgress later parses the first entry of that list for task 301. progressList
     * starts empty.
     */
    private void addTaskWithGoalList(List<PlanTask> target, int id, String name, int goal, int progress, int reward, int jump, String today, String targets) {
        PlanTask newTask = new PlanTask();
        PlanTask newRef = newTask;
        newRef.user_id = userId;
        newRef.id = id;
        newRef.name = name;
        newRef.goal = goal;
        newRef.progress = progress;
        newRef.reward = reward;
        newRef.jump = jump;
        newRef.date = today;
        newRef.goalList = targets;
        newRef.progressList = "";
        target.add(newTask);
    }

    /**
     * The query uses userId, so it returns nothing useful before loadForUser has set it.
     */
    public List<PlanTask> loadTasks(String date) {
        return PlanTaskDao.listTasksLikeDate(userId, date);
    }

    /**
     * Discards today's progress. Awards are settled from the existing rows first, persistTasks
     * runs its DAO deletion next, and the new plan is saved last, so the deletion cannot touch the
     * rows saved after it.
     */
    public void refreshTodayPlan() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        settleAwards(today);
        todayTasks = buildNewPlan(today);
        persistTasks(today);
        PlanTaskDao.savePlanTasks(todayTasks);
    }

    /**
     * Keeps today's stored plan if the DAO returns any rows for the date. A new plan is built and
     * saved only when there are none.
     */
    public void refreshTodayTasks() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        settleAwards(today);
        todayTasks = PlanTaskDao.listTasksOnDate(userId, today);
        if (todayTasks == null || todayTasks.size() == 0) {
            todayTasks = buildNewPlan(today);
            PlanTaskDao.savePlanTasks(todayTasks);
        }
    }

    /**
     * Ranks tasks as exactly complete (0), unfinished (1), then over-goal (2). Collections.sort is
     * stable, so tasks of equal rank keep their incoming order, for example the groupTaskIds
     * order.
     */
    public void sortTasks(List<PlanTask> tasks) {
        Collections.sort(tasks, new Comparator<PlanTask>() {
            @Override
            public int compare(PlanTask lhs, PlanTask rhs) {
                int lhsRank = progressRank(lhs);
                int rhsRank = progressRank(rhs);
                if (lhsRank != rhsRank) {
                    return lhsRank - rhsRank;
                }
                return 0;
            }

            private int progressRank(PlanTask t) {
                if (t.progress == t.goal) {
                    return 0;
                } else if (t.progress < t.goal) {
                    return 1;
                } else {
                    return 2; //超额完成的放最后
                }
            }
        });
    }

    /**
     * Searches only the onboarding list. Any progress at or above the goal counts, including the
     * goal+1 marker set by completeMasterTask.
     */
    public boolean isTaskCompleted(int taskId) {
        if (allTasks != null) {
            for (PlanTask t : allTasks) {
                if (t.id == taskId && t.progress >= t.goal) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the groups from the current tasks. Only tasks with progress exactly at a goal above 0 are
     * counted.
     */
    public void countCompletedGroupTasks() {
        completedCount = 0;
        // Groups come from taskMap, so before buildTaskMap has run there are no groups and the
        // count is 0.
        buildPlanGroups();
        for (PlanGroup group : groups) {
            for (PlanTask t : group.planTasks) {
                if (t.goal > 0
                        && t.progress == t.goal) {
                    completedCount++;
                }
            }
        }
    }

    public int getCompletedCount() {
        return completedCount;
    }


    public void refreshCompletionCounts() {
        countCompletedGroupTasks();
        countCompletedToday();
    }

    /**
     * A mistake-practice task with goal 0 never counts, whatever its progress.
     */
    public void countCompletedToday() {
        completedTodayCount = 0;
        if (todayTasks != null) {
            for (PlanTask t : todayTasks) {
                if (t.goal > 0
                        && t.progress == t.goal) {
                    completedTodayCount++;
                }
            }
        }

    }

    public int getCompletedTodayCount() {
        return completedTodayCount;
    }

    /**
     * Adds to the first task with the id that is still below its goal, caps it at the goal and
     * saves it. For example, 8/10 plus 5 becomes 10/10. The return value is true only if such a
     * task was changed.
     */
    public boolean advanceTodayTask(int id, int amount) {
        boolean updated = false;
        if (todayTasks != null) {
            for (PlanTask task : todayTasks) {
                if (task.id == id) {
                    if (task.progress < task.goal) {
                        task.progress += amount;
                        if (task.progress > task.goal) {
                            task.progress = task.goal;
                        }
                        PlanTaskDao.savePlanTask(task);
                        updated = true;
                        break;
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Sets progress to goal+1, an over-goal marker. sortTasks places such a task last,
     * settleAwards and the count methods skip it, while areTodayTasksCompleted and
     * updateLockStates treat it as done.
     */
    public void forceCompleteTodayTask(int id) {
        if (todayTasks != null) {
            for (PlanTask task : todayTasks) {
                if (task.id == id) {
                    task.progress = task.goal + 1;
                    PlanTaskDao.savePlanTask(task);
                    break;
                }
            }
        }
    }

    public String getTip() {
        return tip;
    }

    /**
     * Shows the first unfinished task as "name (progress/goal)" and returns. When none is
     * unfinished, a non-member gets a line chosen by profession 1 to 6. Any other profession, or a
     * member, leaves the tip empty.
     */
    public void updateTip() {
        tip = "";
        if (todayTasks != null) {
            for (PlanTask t : todayTasks) {
                if (TextUtils.isEmpty(tip) && t.progress < t.goal) {
                    tip = t.name + " (" + t.progress + "/" + t.goal + ")";
                    return;
                }
            }
        }
        // no unfinished task: non-VIP users see a promotion for their profession
        if (ForeignersApp.currentUser != null && TextUtils.isEmpty(tip) && !MembershipManager.getInstance().isMember()) {
            UserTable user = ForeignersApp.currentUser;
            int profession = user.profession;
            if (profession == 1) {
                tip = "一年搞定小学英语，轻松考高分！";
            } else if (profession == 2) {
                tip = "一年内掌握初中英语核心词汇！";
            } else if (profession == 3) {
                tip = "冲刺高考，英语稳拿130+！";
            } else if (profession == 4) {
                // For profession 4, a last course whose name contains either graduate-exam term
                // selects the first line; any other course gets the second.
                CourseTable lastCourse = user.last_course;
                if (lastCourse != null && (lastCourse.name.contains("考研")
                        || ForeignersApp.currentUser.last_course.name.contains("研究生"))) {
                    tip = "考研英语核心词汇+语法，1年搞定！";
                } else {
                    tip = "四六级英语轻松过，全年仅798元！";
                }
            } else if (profession == 5) {
                tip = "每天15分钟，轻松搞定职场英语！";
            } else if (profession == 6) {
                tip = "不止单词，全面提升英语实力";
            }
        }
    }

    public int getDaysSinceStart() {
        return daysSinceStart;
    }

    /**
     * Builds one group per onboarding day, labelled by dayName, from the tasks still present in
     * taskMap. A day is kept only with more than one task. For example, if pruning leaves day 7
     * with only task 47, that day is left out. The result is also kept in the groups field.
     */
    public List<PlanGroup> buildPlanGroups() {
        groups = new ArrayList<PlanGroup>();

        if (taskMap != null) {
            for (int i = 1; i <= 7; i++) {
                PlanGroup group = new PlanGroup();
                group.date = dayName(i);
                group.planTasks = new ArrayList<PlanTask>();
                List<Integer> taskIds = groupTaskIds.get(i);
                for (int idx = 0; idx < taskIds.size(); idx++) {
                    PlanTask t = taskMap.get(taskIds.get(idx));
                    if (t != null) {
                        group.planTasks.add(t);
                    }
                }
                if (group.planTasks.size() > 1) {
                    sortTasks(group.planTasks);
                    groups.add(group);
                }
            }
        }

        return groups;
    }

    /**
     * Only a task below its goal is raised to it. An over-goal task keeps its goal+1 marker.
     */
    public void completeTodayTask(int taskId) {
        if (todayTasks != null) {
            for (PlanTask task : todayTasks) {
                if (task.id == taskId) {
                    if (task.progress < task.goal) {
                        task.progress = task.goal;
                        PlanTaskDao.savePlanTask(task);
                        break;
                    }
                }
            }
        }
    }

    public PlanTask findTodayTask(int taskId) {
        PlanTask result = null;
        if (todayTasks != null) {
            for (PlanTask task : todayTasks) {
                if (task.id == taskId) {
                    result = task;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Changes the goal without touching progress. A goal lower than the current progress makes the
     * task over-goal, which changes how it sorts and whether it counts.
     */
    public void setTodayGoal(int taskId, int newGoal) {
        if (todayTasks != null) {
            for (PlanTask task : todayTasks) {
                if (task.id == taskId) {
                    task.goal = newGoal;
                    PlanTaskDao.savePlanTask(task);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing once every task of today is at or above its goal. With erase, progress starts
     * again from zero through refreshTodayPlan. Otherwise the plan is rebuilt around the current
     * progress, and awards are not settled first on that path.
     */
    public void rebuildPlan(boolean erase) {
        if (!areTodayTasksCompleted()) {
            if (erase) {
                refreshTodayPlan();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String today = sdf.format(new Date());
                todayTasks = buildPlanWithProgress(today);
                persistTasks(today);
                PlanTaskDao.savePlanTasks(todayTasks);
            }
        }
    }

    /**
     * Returns false for a null or empty plan. Otherwise it requires every task's progress to be at
     * or above its goal, so a goal-0 task counts as done.
     */
    private boolean areTodayTasksCompleted() {
        if (todayTasks != null && todayTasks.size() > 0) {
            for (PlanTask t : todayTasks) {
                if (t.progress < t.goal) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds today's plan after its settings change while carrying progress over. The range
     * starts at the first section in task 301's goalList, or is found as in buildNewPlan. The new
     * 301 progress is the word total of range sections numbered at or below limitHigh, the last
     * section before the current study position. For example, range 4-6 with 10, 12 and 8 words
     * and the current record in section 6 gives limitHigh 5 and progress 22.
     */
    private List<PlanTask> buildPlanWithProgress(String today) {
        BookStudyRecord lastStudied;
        SectionTable _lTable;
        SectionTable _indexSection;
        int limitHigh = 0;
        int minWords = 10;
        List<PlanTask> plan = new ArrayList<PlanTask>();
        String userGoal = (String) PreferenceUtil.get(ForeignersApp.appContext,
                "PLAN_PARAM_1", "");
        if (userGoal.matches(".*\\d.*")) {
            minWords = Integer.parseInt(userGoal.replaceAll("\\D", ""));
        }

        int startL = 0;
        int endL = 0;
        int wordsQueued = 0;
        String lessonNumbers = "";
        SectionTable _startSection = null;
        PlanTask t301 = findTodayTask(301);
        if (t301 != null) {
            // A goalList written by addTaskWithGoalList starts with the start section number, so
            // "4,5," gives 4.
            String[] split = t301.goalList.split(",");
            startL = Integer.parseInt(split[0]);
            _indexSection = SectionDao.getSectionByNumber(
                    ForeignersApp.currentUser.last_course.course_id, startL);
            _startSection = _indexSection;
        } else {
            //选择定位到当前学习章节
            int lastSection = 0;
            lastStudied = StudyRecordLocalSource.findFirstInProgressRecord();
            if (lastStudied != null) {
                lastSection = lastStudied.number;
            } else {
                if (ForeignersApp.currentUser.last_course != null
                        && ForeignersApp.currentUser.last_course.studied_total == ForeignersApp.currentUser.last_course.total_words) {
                    lastSection = 1;
                }
            }
            if (lastSection > 0) {
                _lTable = SectionDao.getSectionContaining(
                        ForeignersApp.currentUser.last_course.course_id, lastSection);
                _startSection = _lTable;
            }
        }
        int maxSectionNum = (int) SectionDao.countSections(ForeignersApp.currentUser.last_course.course_id);
        BookStudyRecord currentRecord = StudyRecordLocalSource.findFirstInProgressRecord();
        int limitLow = 0;
        if (currentRecord != null) {
            int currentNumber = currentRecord.number;
            SectionTable currentSection = SectionDao.getSectionContaining(
                    ForeignersApp.currentUser.last_course.course_id, currentNumber);
            if (currentSection != null) {
                // limitHigh is the last fully passed section. When there is no in-progress record
                // and the course is fully studied, every section counts as passed.
                limitHigh = currentSection.number - 1;
            }
        } else {
            if (ForeignersApp.currentUser.last_course != null
                    && ForeignersApp.currentUser.last_course.studied_total == ForeignersApp.currentUser.last_course.total_words) {
                limitHigh = maxSectionNum;
            }
        }
        if (_startSection != null) {
            startL = _startSection.number;
            endL = _startSection.number;
            lessonNumbers = _startSection.number + ",";
            wordsQueued += _startSection.total;
            if (_startSection.number <= limitHigh) {
                limitLow += _startSection.total;
            }
        }
        if (startL > 0) {
            while (wordsQueued < minWords && endL < maxSectionNum) {
                endL++;
                _indexSection = SectionDao.getSectionByNumber(
                        ForeignersApp.currentUser.last_course.course_id, endL);
                _lTable = _indexSection;
                if (_lTable != null) {
                    lessonNumbers += _lTable.number + ",";
                    wordsQueued += _lTable.total;
                    if (_lTable.number <= limitHigh) {
                        limitLow += _lTable.total;
                    }
                }
            }
            int continuous = endL - startL + 1;
            int adjustedGoal = minWords >= wordsQueued ? minWords : wordsQueued;
            int updatedProgress = limitLow;
            if (t301 != null) {
                // If the old task was over-goal and the new progress exactly meets the new goal,
                // one is added to keep the over-goal marker.
                if (t301.progress > t301.goal && updatedProgress == adjustedGoal) {
                    updatedProgress += 1;
                }
            }
            addTaskWithGoalList(plan, 301, "学习 " + adjustedGoal + " 词(Lesson" + startL + "-" + endL + ")", adjustedGoal, updatedProgress, 20, 1, today, lessonNumbers);
            PlanTask t302 = findTodayTask(302);
            if (t302 != null) {
                // The mistake-practice task keeps its previous goal and progress unchanged.
                addTask(plan, 302, "今日错题加练", t302.goal, t302.progress, 20, 2, today);
            } else {
                addTask(plan, 302, "今日错题加练", 0, 0, 20, 2, today);
            }

            if (this.cycleDay % 3 == 1) {
                String studyMode = (String) PreferenceUtil.get(
                        ForeignersApp.appContext, "PLAN_PARAM_4", "");
                if ("口语".equals(studyMode)) {
                    addTask(plan, 303, "影子跟读 " + continuous + " 个Lesson", continuous, resolveProgressValue(303, continuous), 20, 3, today);
                } else {
                    addTask(plan, 304, "听力挑战  " + continuous + " 个Lesson", continuous, resolveProgressValue(304, continuous), 20, 4, today);
                }
            } else if (this.cycleDay % 3 == 2) {
                addTask(plan, 305, "拼写挑战  " + continuous + " 个Lesson", continuous, resolveProgressValue(305, continuous), 20, 5, today);
            } else {
                addTaskWithGoalList(plan, 306, "随身听强化", adjustedGoal, resolveProgressValue(306, adjustedGoal), 20, 6, today, lessonNumbers);
            }
            if (endL < maxSectionNum) {
                addTaskWithGoalList(plan, 307, "预习明日 " + minWords + " 词", minWords, resolveProgressValue(307, minWords), 20, 7, today, (endL + 1) + "");
            }
        }

        return plan;
    }

    /**
     * Works out the progress a task should carry when its goal changes to goal, using the old task
     * of the same id. A missing task gives 0, and an old over-goal task gives goal+1. If the goal
     * rises or old progress is below the new goal, old progress is kept; otherwise progress is
     * capped at the new goal. For example, 2/3 with new goal 4 gives 2, 3/3 with new goal 2 gives
     * 2, and 4/3 with new goal 2 gives 3.
     */
    private int resolveProgressValue(int taskId, int goal) {
        PlanTask t = findTodayTask(taskId);
        if (t != null) {
            if (t.progress > t.goal) {
                goal += 1;
            } else if (goal > t.goal || t.progress < goal) {
                goal = t.progress;
            }
        } else {
            goal = 0;
        }
        return goal;
    }

    /**
     * Lock states are refreshed first, which may delete task 302. The single group then wraps the
     * same todayTasks list (a cast, not a copy) and has no date label.
     */
    public List<PlanGroup> getTodayGroups() {
        List<PlanGroup> result = new ArrayList<PlanGroup>();
        //若301已达成，其他解锁
        updateLockStates();
        PlanGroup g = new PlanGroup();
        g.planTasks = (ArrayList) this.todayTasks;
        result.add(g);
        return result;
    }

    /**
     * Every task other than 301 is locked until 301's progress reaches its goal; if 301 is absent,
     * all others stay locked. The loop runs backwards because it may remove an entry: once
     * unlocked, a 302 task with goal 0 is deleted from the DAO and from the list.
     */
    private void updateLockStates() {
        if (todayTasks != null) {
            boolean firstCompleted = false;
            for (PlanTask t : todayTasks) {
                if (t.id == 301
                        && t.progress >= t.goal) {
                    firstCompleted = true;
                }
            }
            for (int i = todayTasks.size() - 1; i >= 0; i--) {
                PlanTask t = todayTasks.get(i);
                if (t.id != 301) {
                    t.isLock = !firstCompleted;
                }
                if (t.id == 302 && !t.isLock && t.goal == 0) {//无错题，移除错题加练任务
                    PlanTaskDao.deleteTask(t);
                    todayTasks.remove(t);
                }
            }
        }
    }

    /**
     * Sends one task's id and current progress as a single-entry JSON list.
     */
    public void syncTaskToServer(PlanTask task) {
        List<TaskRecord> reports = new ArrayList<TaskRecord>();
        reports.add(new TaskRecord(task.id, task.progress));
        reportTasks(JsonUtils.toJson(reports));
    }

    /**
     * Sends the report without waiting: errors and responses are ignored and nothing is retried,
     * so local progress does not depend on the outcome.
     */
    public void reportTasks(String reports) {
        ForeignersApiService.INSTANCE.reportTask(reports).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<RespData>() {
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData baseData) {
                    }
                }
        );
    }

    /**
     * Only runs the DAO's id-range deletion for the user.
     */
    public void persistTasks(String date) {
        PlanTaskDao.deleteTasksByIdRange(userId);
    }

    /**
     * Adds one to each of the seven VIP tasks. Tasks already at or above their goal are skipped,
     * and each change is saved and reported as its own request.
     */
    public void incrementVipProgress() {
        addMasterProgress(37, 1);
        addMasterProgress(38, 1);
        addMasterProgress(40, 1);
        addMasterProgress(42, 1);
        addMasterProgress(44, 1);
        addMasterProgress(46, 1);
        addMasterProgress(47, 1);
    }

    /**
     * Writes to each VIP task a value equal to its goal from createDefaultTasks (1 to 7), which
     * completes every one still below its goal.
     */
    public void setVipProgress() {
        setMasterTaskProgress(37, 1);
        setMasterTaskProgress(38, 2);
        setMasterTaskProgress(40, 3);
        setMasterTaskProgress(42, 4);
        setMasterTaskProgress(44, 5);
        setMasterTaskProgress(46, 6);
        setMasterTaskProgress(47, 7);
    }

    /**
     * Advances tasks 3 and 13 by one. Their goals are 1 and 10, so one event completes task 3 and
     * counts a tenth of task 13.
     */
    public void recordDictionaryUse() {
        addMasterProgress(3, 1);
        addMasterProgress(13, 1);
    }

    /**
     * One event advances all five threshold tasks, whose goals are 1, 5, 10, 20 and 50.
     */
    public void recordExplanationViewed() {
        addMasterProgress(2, 1);
        addMasterProgress(9, 1);
        addMasterProgress(11, 1);
        addMasterProgress(15, 1);
        addMasterProgress(16, 1);
    }

    /**
     * Adds progress to the first season task of the given type and to the extra task if it has the
     * same type. A task that reaches its number is capped and sent to the server; it is saved
     * locally only after the server confirms. Below the number it is saved at once. The list is
     * reloaded whenever it is empty, which is every call outside season days 1 to 30.
     */
    public void addSeasonProgress(int taskType, int value) {
        if (seasonTasks == null || seasonTasks.size() == 0) {
            loadSeasonTasks();
        }
        if (seasonTasks != null && seasonTasks.size() > 0) {
            for (SeasonTaskTable task : seasonTasks) {
                if (task.task_type == taskType) {
                    if (task.progress < task.number) {
                        task.progress += value;
                        if (task.progress >= task.number) {
                            task.progress = task.number;
                            reportSeasonTask(seasonId, task);
                        } else {
                            SeasonTaskDao.updateSeasonTask(task);
                        }
                    }
                    // The search stops at the first task of the type, even if that task was
                    // already complete.
                    break;
                }
            }
        }
        if (extraSeasonTask != null && extraSeasonTask.task_type == taskType) {
            if (extraSeasonTask.progress < extraSeasonTask.number) {
                extraSeasonTask.progress += value;
                if (extraSeasonTask.progress >= extraSeasonTask.number) {
                    extraSeasonTask.progress = extraSeasonTask.number;
                    reportSeasonTask(seasonId, extraSeasonTask);
                } else {
                    SeasonTaskDao.updateSeasonTask(extraSeasonTask);
                }
            }
        }
    }

    /**
     * Overwrites rather than adds: a task below its goal takes the given value, capped at the
     * goal, so a smaller value lowers progress. For example, 3/5 set to 2 becomes 2/5. Zero or
     * negative values and a null list are ignored.
     */
    public void setMasterTaskProgress(int taskId, int progress) {
        if (allTasks == null || progress <= 0) {
            return;
        }
        for (PlanTask task : allTasks) {
            if (task.id == taskId) {
                if (task.progress < task.goal) {
                    if (progress > task.goal) {
                        task.progress = task.goal;
                    } else {
                        task.progress = progress;
                    }
                    PlanTaskDao.savePlanTask(task);
                    syncTaskToServer(task);
                    return;
                }
            }
        }
    }

    /**
     * Sets goal+1 whatever the current state, which is the only way in this class an onboarding
     * task passes the strict check in isAllTasksFinished.
     */
    public void completeMasterTask(int taskId) {
        if (allTasks == null) {
            return;
        }
        for (PlanTask task : allTasks) {
            if (task.id == taskId) {
                task.progress = task.goal + 1;
                PlanTaskDao.savePlanTask(task);
                syncTaskToServer(task);
                break;
            }
        }
    }

    /**
     * Adds count and caps at the goal. For example, 48/50 plus 5 becomes 50/50. A task already at
     * or above its goal is not changed or reported.
     */
    public void addMasterProgress(int taskId, int count) {
        if (allTasks == null) {
            return;
        }
        for (PlanTask task : allTasks) {
            if (task.id == taskId) {
                if (task.progress < task.goal) {
                    if (task.progress + count > task.goal) {
                        task.progress = task.goal;
                    } else {
                        task.progress += count;
                    }
                    PlanTaskDao.savePlanTask(task);
                    syncTaskToServer(task);
                    break;
                }
            }
        }
    }

    /**
     * Requires progress strictly above the goal for every task, so tasks that only reached their
     * goal keep this false. A null or empty list gives true.
     */
    public boolean isAllTasksFinished() {
        if (allTasks != null) {
            for (PlanTask task : allTasks) {
                if (task.progress <= task.goal) {
                    return false;
                }
            }
        }
        return true;
    }

    public void markAwardsSettled(String date) {
        PlanTaskDao.deleteTasksInRangeOnDate(userId, date);
    }

    /**
     * Any day outside 1 to 7 gives an empty label.
     */
    private String dayName(int day) {
        String keyword = "";

        switch (day) {
            case 1:
                keyword = "第一天";
                break;
            case 2:
                keyword = "第二天";
                break;
            case 3:
                keyword = "第三天";
                break;
            case 4:
                keyword = "第四天";
                break;
            case 5:
                keyword = "第五天";
                break;
            case 6:
                keyword = "第六天";
                break;
            case 7:
                keyword = "第七天";
                break;
        }

        return keyword;
    }

    /**
     * bdate is used as the start of the current cycle. If it is empty, today is stored locally,
     * reported and used. cycleDay is the day gap plus one; for example, a DateUtils.daysBetween
     * result of 30 gives 31, which exceeds the default length of 30, so the cycle starts again
     * today at day 1. A stored length of 0 makes every call restart the cycle.
     */
    public void initCycle() {
        cycleLength = 30;
        String userParam = (String) PreferenceUtil.get(ForeignersApp.appContext,
                "PLAN_PARAM_6", "");
        if (userParam.matches(".*\\d.*")) {
            cycleLength = Integer.parseInt(userParam.replaceAll("\\D", ""));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        String startDate = ForeignersApp.currentUser.bdate;
        if (TextUtils.isEmpty(startDate)) {
            ForeignersApp.currentUser.bdate = today;
            UserDao.updateBirthDate(ForeignersApp.currentUser);
            reportBirthDate(today);
            startDate = today;
        }
        cycleDay = DateUtils.daysBetween(startDate, today) + 1;
        if (cycleDay > cycleLength) {
            // a new cycle starts today
            ForeignersApp.currentUser.bdate = today;
            UserDao.updateBirthDate(ForeignersApp.currentUser);
            reportBirthDate(today);
            cycleDay = 1;
        }
    }

    /**
     * Sends the cycle start date without waiting; the local value is kept whatever the server
     * answers.
     */
    private void reportBirthDate(String bDate) {
        ForeignersApiService.INSTANCE.reportBdate(bDate).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<RespData>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {
                    }
                }
        );
    }

    public int getCycleDay() {
        return cycleDay;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    /**
     * Resets all season state before loading, so a missing season leaves seasonDay 0 and an empty
     * list. Tasks load only for season days 1 to 30, and the extra task 2 is added from day 15.
     */
    public void loadSeasonTasks() {
        seasonId = 0;
        seasonDay = 0;
        seasonTasks = new ArrayList<SeasonTaskTable>();
        extraSeasonTask = null;
        SeasonTable table = SeasonDao.getSeason();
        if (table != null) {
            seasonId = table.id;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sdf.format(new Date());
            int daysSince = DateUtils.daysBetween(table.begin_date, today);
            seasonDay = daysSince + 1;
        }
        if (seasonDay >= 1 && seasonDay <= 30) {
            seasonTasks = SeasonTaskDao.getSeasonTasksByDay(seasonDay);
            if (seasonDay >= 15) {
                extraSeasonTask = SeasonTaskDao.getSeasonTask(2);
            }
        }
    }

    private void reportSeasonTask(int seasonId, final SeasonTaskTable rewardTask) {
        ForeignersApiService.INSTANCE.reportSeasonTask(seasonId, rewardTask.task_id, rewardTask.day, rewardTask.progress).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<RespData>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {
                        // Only a response with code 1 saves the completed task and updates the
                        // season's experience with the returned value. Otherwise the completion
                        // stays in memory only.
                        if (respData != null && respData.code == 1) {
                            SeasonTaskDao.updateSeasonTask(rewardTask);
                            SeasonDao.updateExperience(seasonId, respData.experience);
                        }
                    }
                }
        );
    }
}
