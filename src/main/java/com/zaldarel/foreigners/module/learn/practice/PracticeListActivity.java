/*
 * Shows one practice type's course sections as a scrolling list, with higher-numbered sections
 * above lower ones, and tracks the user's step-by-step progress through each section. The saved
 * "number,progress" pair is read in onPreCreate, or fetched by loadTsdxData when nothing is saved.
 * afterInit then starts a refresh, which calls loadUnits("init") to build the first unit group and
 * mark progress on it. Later units are prepended at the top by loadUnits with maxUnitId, and
 * earlier units are appended at the bottom by appendUnits with minUnitId. Tapping a section opens
 * a pattern popup and launches PracticeActivity. A successful result advances progress through
 * handler messages, which save to preferences, report to the server and unlock the neighbouring
 * section.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Section;
import com.zaldarel.foreigners.data.bean.SectionGroup;
import com.zaldarel.foreigners.data.bean.UnitSection;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.course.CommonSectionGroupAdapter;
import com.zaldarel.foreigners.module.learn.DualScrollListener;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.TsdxRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonSectionPopupWindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.annotations.NonNull;

/**
 * Also acts as the refresh layout's delegate: a pull-down loads later units above, and loading
 * more loads earlier units below.
 */
public class PracticeListActivity extends NewBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Practice flag taken from the intent, one of 13 to 16 (listen, talk, read or write, judging
     * by getPracticeIcon); it defaults to 13. It suffixes every preference key and is sent with
     * every report.
     */
    private int practiceType;

    /**
     * Step reached within sectionNumber, from 0 up to getProgressTotal(practiceType); it is
     * persisted together with sectionNumber as "number,progress".
     */
    private int sectionProgress;
    /**
     * Unit groups in on-screen order: index 0 is the top group, and section.unit_index points into
     * this list.
     */
    private List<SectionGroup> sectionGroups;
    /**
     * Section the user is working on. It is set by applyProgressToGroups on first load and
     * replaced by each tap in showSectionPopup; advanceProgress and the handler act on it.
     */
    private Section currentSection;

    private ImageView titleIcon;
    private ImageView closeButton;
    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonSectionGroupAdapter sectionAdapter;

    /**
     * Intent extra key for the practice flag read in onPreCreate.
     */
    public static final String practiceTypeKey = "PRACTICE_TYPE_KEY";
    /**
     * Time of the last accepted list tap, used to drop taps within one second of it.
     */
    private long lastClickTime3 = 0;

    /**
     * Maps "<practiceType>_<pattern>" to a pattern type; for example flag 14 with pattern 2 gives
     * "14_2" and TALK_2. Listen has three patterns and the others have two, and any other key
     * yields null.
     */
    public static Map<String, PracticeParam.PracticePatternType> patternTypes = new HashMap<String, PracticeParam.PracticePatternType>() {
        {
            put("13_1", PracticeParam.PracticePatternType.LISTEN_1);
            put("13_2", PracticeParam.PracticePatternType.LISTEN_2);
            put("13_3", PracticeParam.PracticePatternType.LISTEN_3);

            put("14_1", PracticeParam.PracticePatternType.TALK_1);
            put("14_2", PracticeParam.PracticePatternType.TALK_2);

            put("15_1", PracticeParam.PracticePatternType.READ_1);
            put("15_2", PracticeParam.PracticePatternType.READ_2);

            put("16_1", PracticeParam.PracticePatternType.WRITE_1);
            put("16_2", PracticeParam.PracticePatternType.WRITE_2);
        }
    };

    /**
     * Unit id used to fetch the next earlier unit for the bottom of the list; empty means nothing
     * more to load below.
     */
    private String minUnitId = "";
    /**
     * Unit id used to fetch the next later unit for the top of the list; the value "init" set in
     * afterInit makes the first load go by section number instead, and empty disables pull-down.
     */
    private String maxUnitId = "";
    private int screenHeight = 0;
    /**
     * Highest section number counted as studied; -1 marks every section studied and 0 marks none
     * (see buildSectionGroup).
     */
    private int studiedBoundary = 0;
    // 用户课程的进度(当前课)
    private int sectionNumber = 0;

    /**
     * Asks for the unit above to be loaded, so a newly unlocked neighbour that sits in a unit not
     * yet fetched can appear.
     */
    private void resetScrollListener() {
        // 触发加载上方数据
        scrollListener.onReachTop();
    }

    /**
     * Called from the handler after a practice run returns successfully.
     */
    private void advanceProgress() {
        if (currentSection != null) {
            int oldProgress = currentSection.pro;
            // An incomplete section goes up by one step and is reported and saved. An already
            // complete section only bumps today's task and the widget count.
            if (oldProgress != currentSection.pro_total) {
                currentSection.animated = true;
                currentSection.pro = oldProgress + 1;
                // 上报section的进度
                reportSectionProgress(currentSection);
                saveProgress(currentSection);

                // 如果section完成了，就在事项中增加进度
                if (currentSection.pro == currentSection.pro_total) {
                    // 通知小组件
                    reportWidgetEvent(currentSection.total + "", "1", "");
                    // 上报事项的进度
                    StudyPlanManager.getInstance().advanceTodayTask(getTaskId(practiceType), 1);
                    // Task ids here come from the flag: for flag 13, master progress goes to 24
                    // and season progress to 6.
                    StudyPlanManager.getInstance().addMasterProgress(practiceType + 11, 1);
                    StudyPlanManager.getInstance().addSeasonProgress(practiceType - 7, 1);
                    // Index 0 is the top, highest-numbered section of its group, so finishing it
                    // earns an extra master bump keyed practiceType + 16.
                    if (currentSection.index == 0) {
                        StudyPlanManager.getInstance().addMasterProgress(practiceType + 16, 1);
                    }
                }

                // Message 2 redraws the row, and when the section is now complete and animated it
                // unlocks the neighbour above.
                Message message = new Message();
                message.what = 2;
                message.obj = currentSection;

                handler.sendMessage(message);
            } else {
                // 上报事项的进度
                StudyPlanManager.getInstance().advanceTodayTask(getTaskId(practiceType), 1);
                // 通知小组件
                reportWidgetEvent("", "", "1");
            }
        }
    }

    /**
     * 移动到下一节
     */
    private void moveToNextSection() {
        // 如果当前节已完成，就移到下一节
        if (sectionProgress == getProgressTotal(practiceType)) {
            // Only runs when the saved step equals the section's total. For example, flag 13 at
            // section 7, step 4, becomes section 8, step 1 and is saved as "8,1"; when no section
            // 8 exists the values are left unchanged.
            SectionTable nextSection = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, sectionNumber + 1);
            if (nextSection != null) {
                sectionNumber = nextSection.number;
                sectionProgress = 1;
                PreferenceUtil.put(ForeignersApp.appContext, "PRACTICE_SECTION_KEY_" + practiceType, sectionNumber + "," + sectionProgress);
            }
        }
    }

    /**
     * 保存并上报当前section及进度
     */
    private void saveInitialSection() {
        // Persists the start point and reports it to the server; the Section built here carries
        // only number and pro, which are the fields reportSectionProgress sends.
        PreferenceUtil.put(ForeignersApp.appContext, "PRACTICE_SECTION_KEY_" + practiceType, sectionNumber + "," + sectionProgress);
        Section section = new Section();
        section.number = sectionNumber;
        section.pro = sectionProgress;
        reportSectionProgress(section);
    }


    /**
     * 解锁上一个section
     */
    private void unlockPreviousSection() {
        // Opens the section shown just above currentSection. Because groups are reversed, that
        // section has the next higher number.
        if (currentSection != null) {
            if (currentSection.index > 0) {
                // Within the same group, the row above is index - 1. It gets step 1 and the
                // animated flag, is reported and saved, and is redrawn 200 ms later.
                Section section = sectionGroups.get(currentSection.unit_index).sections.get(currentSection.index - 1);
                section.animated = true;
                section.pro = 1;

                reportSectionProgress(section);
                saveProgress(section);
                resetScrollListener();

                Message message = new Message();
                message.what = 2;
                message.obj = section;

                handler.sendMessageDelayed(message, 200);
            } else {
                // At the top of a group, the row above is the last, lowest-numbered section of the
                // group above. When currentSection is in the top group at index 0, nothing is
                // unlocked.
                if (currentSection.unit_index > 0) {
                    int index = currentSection.unit_index - 1;
                    List<Section> sections = sectionGroups.get(index).sections;
                    Section section = sections.get(sections.size() - 1);
                    section.animated = true;
                    section.pro = 1;

                    reportSectionProgress(section);
                    saveProgress(section);

                    Message message = new Message();
                    message.what = 2;
                    message.obj = section;

                    handler.sendMessageDelayed(message, 200);
                }
            }
        }
    }

    /**
     * Title icon per flag: 14, 15 and 16 have their own, and every other flag, including 13, gets
     * the listen icon.
     */
    private int getPracticeIcon(int flag) {
        if (flag == 14) {
            return R.mipmap.icon_practice_talk;
        } else if (flag == 15) {
            return R.mipmap.icon_practice_read;
        } else if (flag == 16) {
            return R.mipmap.icon_practice_write;
        }
        return R.mipmap.icon_practice_listen;
    }

    /**
     * Returns null when the popup's pattern has no entry for this flag.
     */
    private PracticeParam.PracticePatternType findPatternType(int pattern) {
        return patternTypes.get(practiceType + "_" + pattern);
    }

    /**
     * Number of steps a section needs: 4 for flag 13 and 3 for the others.
     */
    private int getProgressTotal(int flag) {
        return flag == 13 ? 4 : 3;
    }

    /**
     * 把一个unit的section数据转换为分组，顺序倒置
     */
    private SectionGroup buildSectionGroup(List<SectionTable> sections, boolean shouldComplete) {
        // The unit name comes from the first row, so the list must not be empty; callers only pass
        // non-empty lists.
        SectionGroup sectionGroup = new SectionGroup();
        sectionGroup.group_content = sections.get(0).unit_name;
        List<Section> secs = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            SectionTable st = sections.get(i);
            Section section = new Section();
            section.number = st.number;
            section.name = st.name;
            section.start = st.start;
            section.total = st.total;
            section.title = "";
            section.pro_total = getProgressTotal(practiceType);
            // Units appended below are built complete, while the initial and prepended units start
            // at 0 and get their real progress later.
            if (shouldComplete) {
                section.pro = section.pro_total;
            } else {
                section.pro = 0;
            }
            // With boundary 5, sections 1 to 5 are studied and 6 onwards are not; with a negative
            // boundary all are studied.
            if (studiedBoundary >= 0) {
                if (section.number <= studiedBoundary) {
                    section.studied = true;
                } else {
                    section.studied = false;
                }
            } else {
                section.studied = true;
            }
            secs.add(section);
        }
        // Highest number first, so within a group index 0 is the latest section and sits at the
        // top.
        Collections.reverse(secs);// 倒过来
        sectionGroup.sections = secs;
        return sectionGroup;
    }


    /**
     * Used only when no local progress is saved: it asks the server for per-section progress on
     * this course and flag, then starts the list load.
     */
    private void loadTsdxData() {
        ForeignersApiService.INSTANCE.getTsdx(ForeignersApp.currentUser.last_course.course_id, practiceType + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TsdxRespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull TsdxRespData tsdxRespData) {

                        // A null body or a null section_data map leaves the list unloaded, because
                        // beginRefreshing is never reached.
                        if (tsdxRespData != null && tsdxRespData.section_data != null) {
                            Map<String, Integer> sectionData = tsdxRespData.section_data;
                            Set<String> keys = sectionData.keySet();
                            // 寻找最大的section
                            int maxSection = 0;
                            // Keys are section numbers as strings. For example, {"3":2, "5":1}
                            // gives maxSection 5 and progress 1.
                            for (String k : keys) {
                                int number = Integer.parseInt(k);
                                if (number > maxSection) {
                                    maxSection = number;
                                }
                            }
                            // An empty map, or one holding no key above 0, starts at section 1,
                            // step 1.
                            if (maxSection > 0) {
                                sectionNumber = maxSection;
                                sectionProgress = sectionData.get(maxSection + "");
                            } else {
                                sectionNumber = 1;
                                sectionProgress = 1;
                            }

                            // The order matters: moving past a completed section comes before
                            // saving and before reporting, so both use the final section.
                            moveToNextSection();

                            PreferenceUtil.put(ForeignersApp.appContext, "PRACTICE_SECTION_KEY_" + practiceType, sectionNumber + "," + sectionProgress);

                            reportUnitTask(sectionNumber, practiceType);

                            // 加载当前section对应的数据
                            refreshLayout.beginRefreshing();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Today-task id for each flag: 14 gives 303, 13 gives 304, 16 gives 305, and any other flag,
     * including 15, gives 0.
     */
    private int getTaskId(int practiceType) {
        int taskId = 0;
        if (practiceType == 14) {
            taskId = 303;
        } else if (practiceType == 13) {
            taskId = 304;
        } else if (practiceType == 16) {
            taskId = 305;
        }
        return taskId;
    }

    /**
     * Counts the distinct unit names among the sections SectionDao.getSectionsFrom returns for
     * this number.
     */
    private int countUnitsBefore(int number) {
        // 获取这节里所有的unit names
        HashMap<String, Integer> unitData = new HashMap<>();
        List<SectionTable> sectionTables = SectionDao.getSectionsFrom(ForeignersApp.currentUser.last_course.course_id, number);
        SectionTable target = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, number + 1);
        if (sectionTables != null && sectionTables.size() > 0) {
            for (int i = 0; i < sectionTables.size(); i++) {
                unitData.put(sectionTables.get(i).unit_name, 0);
            }
        }
        // For example, rows in units A, A and B give 2. If section number + 1 also belongs to A or
        // B, the count drops to 1, and it is never below 0.
        int count = unitData.size();
        // Section number + 1 is looked up on its own, so its unit is removed from the count only
        // when it matches a name already collected.
        if (target != null) {
            if (unitData.containsKey(target.unit_name)) {
                count--;
            }
        }
        if (count < 0) {
            count = 0;
        }
        return count;
    }

    /**
     * 根据当前节数更新任务进度
     */
    private void reportUnitTask(int number, int practiceType) {
        // Brings plan tasks in line with a starting section. Any section past 1 gives one master
        // bump keyed practiceType + 11.
        if (number > 0) {
            if (number > 1) {
                StudyPlanManager.getInstance().addMasterProgress(practiceType + 11, 1);
            }
            // The isTaskCompleted check keeps the practiceType + 16 task from being bumped again
            // once done; the unit count here is taken at number - 1.
            if (!StudyPlanManager.getInstance().isTaskCompleted(practiceType + 16) && countUnitsBefore(number - 1) > 1) {
                StudyPlanManager.getInstance().addMasterProgress(practiceType + 16, 1);
            }
        }
    }

    /**
     * Gives each section its index within its group, the index of its group, and its adapter
     * position.
     */
    private void assignPositions(List<SectionGroup> groups) {
        // Each group takes one adapter slot before its sections and one after. Sizes 3 and 2 give
        // sections at 1–3 and 6–7, which is why prepending a group inserts size + 2 items.
        if (groups != null & groups.size() > 0) {
            int position = 0;
            for (int i = 0; i < groups.size(); i++) {
                position++;
                for (int j = 0; j < groups.get(i).sections.size(); j++) {
                    groups.get(i).sections.get(j).index = j;
                    groups.get(i).sections.get(j).unit_index = i;
                    groups.get(i).sections.get(j).position = position;
                    position += 1;
                }
                position++;
            }
        }
    }

    /**
     * Only acts when the list holds exactly one group, the initial load. Sections below
     * sectionNumber become complete, those above become 0, and the match takes sectionProgress and
     * becomes currentSection.
     */
    private void applyProgressToGroups(List<SectionGroup> sectionGroups, int sectionNumber, int sectionProgress) {
        // 作标记
        if (sectionGroups != null & sectionGroups.size() == 1) {
            for (int i = sectionGroups.get(0).sections.size() - 1; i >= 0; i--) {
                Section section = sectionGroups.get(0).sections.get(i);
                if (section.number < sectionNumber) {
                    section.pro = section.pro_total;
                } else if (section.number > sectionNumber) {
                    section.pro = 0;
                } else {
                    section.pro = sectionProgress;
                    currentSection = section;
                }
            }
        }
        // Needs sectionGroups to be already populated, because saveProgress reads the group size
        // for the unit_index.
        if (currentSection != null) {
            // 保存当前section的进度
            saveProgress(currentSection);
        } else {
            // When no loaded section matches sectionNumber, the per-flag progress key is set to
            // "100,100".
            PreferenceUtil.put(ForeignersApp.appContext, "PRACTICE_PROGRESS_KEY_" + practiceType, "100,100");
        }
    }

    /**
     * Reports one section's number and step for this course and flag; every result and error is
     * ignored.
     */
    private void reportSectionProgress(Section section) {
        ForeignersApiService.INSTANCE.reportTsdx(ForeignersApp.currentUser.last_course.course_id, section.number + "", practiceType + "", section.pro + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 计算非掌握的单词边界
     */
    private void computeStudiedBoundary() {
        // 全部学完或者学过不止一遍时，不需要计算边界
        if (ForeignersApp.currentUser.last_course.studied_total == ForeignersApp.currentUser.last_course.total_words) {
            // A course whose every word is studied, or one studied more than once, needs no
            // boundary.
            studiedBoundary = -1;
        } else if (ForeignersApp.currentUser.last_course.getTimes() > 1) {
            studiedBoundary = -1;
        } else {
            // The number of the first new record, or if there is none the first in-progress
            // record, locates the user's current word.
            List<BookStudyRecord> newRecords = StudyRecordLocalSource.getNewRecordsWithLimit(1);
            int wordNumber = 0;
            if (newRecords != null && newRecords.size() > 0) {
                wordNumber = newRecords.get(0).number;
            } else {
                List<BookStudyRecord> inProgressRecords = StudyRecordLocalSource.getInProgressRecords(1);
                if (inProgressRecords != null && inProgressRecords.size() > 0) {
                    wordNumber = inProgressRecords.get(0).number;
                }
            }
            // The boundary is the section before the one containing that word. If no section
            // contains it, the boundary keeps its value, 0 at first, which marks nothing studied.
            if (wordNumber > 0) {
                SectionTable current = SectionDao.getSectionContaining(ForeignersApp.currentUser.last_course.course_id, wordNumber);
                if (current != null) {
                    // For example, a word in section 12 gives boundary 11.
                    studiedBoundary = current.number - 1;
                }
            } else {
                studiedBoundary = -1;
            }
        }
    }

    /**
     * Loads one unit above the list, or the first unit when role is "init"; the role value is also
     * the unit id passed to the repository.
     */
    private void loadUnits(String role) {
        Observable<UnitSection> observable;
        // The first load is by section number, so the unit holding the current section comes
        // first.
        if ("init".equals(role)) {
            observable = StudyRecordRepository.INSTANCE.getUnitSectionBySectionNum(ForeignersApp.currentUser.last_course.course_id, sectionNumber);
        } else {
            observable = StudyRecordRepository.INSTANCE.getUnitSectionByUnitId(ForeignersApp.currentUser.last_course.course_id, role);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnitSection>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UnitSection unitSection) {
                        // Ended on every outcome (next, error, complete), so the pull-down spinner
                        // always stops.
                        refreshLayout.endRefreshing();
                        if (unitSection != null && unitSection.sections != null && unitSection.sections.size() > 0) {
                            // For the initial load, the five steps below must run in order:
                            // positions are needed by the progress step, which sets currentSection
                            // before the scroll.
                            if ("init".equals(role)) {// 初始化首次数据
                                // 1. 设置新的最小unit id
                                minUnitId = unitSection.minUnitId;
                                if (TextUtils.isEmpty(minUnitId)) {
                                    scrollListener.onBottomLoaded(false);
                                    refreshLayout.setIsShowLoadingMoreView(false);
                                } else {
                                    scrollListener.onBottomLoaded(true);
                                    refreshLayout.setIsShowLoadingMoreView(true);
                                }

                                // 2. 构造section group数据并添加
                                sectionGroups = new ArrayList<>();
                                // sectionGroups is rebuilt here, so a repeated "init" load starts
                                // the list over.
                                sectionGroups.add(buildSectionGroup(unitSection.sections, false));
                                assignPositions(sectionGroups);

                                // 3. 根据当前进度设置各section的进度
                                applyProgressToGroups(sectionGroups, sectionNumber, sectionProgress);

                                // 4. 通知数据完成
                                sectionAdapter.setSectionGroups(sectionGroups);

                                // 5. 滚动到指定的section
                                if (currentSection != null) {
                                    // Jumps without animation so the current section is visible as
                                    // soon as the list appears.
                                    recyclerView.scrollToPosition(currentSection.position);
                                }

                            } else {
                                // 构造section group数据并添加到顶部
                                sectionGroups.add(0, buildSectionGroup(unitSection.sections, false));
                                // Prepending shifts every later group's positions, so all of them
                                // are reassigned.
                                assignPositions(sectionGroups);
                                // 通知插入的条目
                                if (unitSection.sections.size() > 0) {
                                    // Matches assignPositions: the unit's sections plus the slot
                                    // before and the slot after.
                                    sectionAdapter.notifyItemRangeInserted(0, unitSection.sections.size() + 2);
                                }
                            }

                            // 设置新的最大unit id
                            maxUnitId = unitSection.maxUnitId;
                            // An empty maxUnitId turns off pull-down and top loading, since no
                            // later unit exists.
                            if (TextUtils.isEmpty(maxUnitId)) {
                                refreshLayout.setPullDownRefreshEnable(false);
                                scrollListener.onTopLoaded(false);
                            } else {
                                refreshLayout.setPullDownRefreshEnable(true);
                                scrollListener.onTopLoaded(true);
                            }

                            // With fewer than 10 items the list may not fill the screen, so
                            // loading continues above first and then below, until a cursor runs
                            // out or the count reaches 10.
                            if (sectionAdapter.getItemCount() < 10) {
                                if (!TextUtils.isEmpty(maxUnitId)) {
                                    scrollListener.onReachTop();
                                } else if (!TextUtils.isEmpty(minUnitId)) {
                                    scrollListener.onReachBottom();
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        refreshLayout.endRefreshing();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endRefreshing();
                    }
                });
    }

    /**
     * Loads the unit named by role and adds it under the existing groups; it is called with
     * minUnitId.
     */
    private void appendUnits(String role) {
        StudyRecordRepository.INSTANCE.getUnitSectionByUnitId(ForeignersApp.currentUser.last_course.course_id, role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnitSection>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UnitSection unitSection) {
                        refreshLayout.endLoadingMore();
                        // An empty or null reply changes nothing apart from stopping the
                        // loading-more indicator.
                        if (unitSection != null && unitSection.sections != null && unitSection.sections.size() > 0) {
                            minUnitId = unitSection.minUnitId;
                            if (TextUtils.isEmpty(minUnitId)) {
                                scrollListener.onBottomLoaded(false);
                                refreshLayout.setIsShowLoadingMoreView(false);
                            } else {
                                scrollListener.onBottomLoaded(true);
                                refreshLayout.setIsShowLoadingMoreView(true);
                            }
                            // 2. 构造section group数据并添加
                            sectionGroups.add(buildSectionGroup(unitSection.sections, true));
                            // Groups above keep their positions, but the adapter is refreshed in
                            // full rather than by range.
                            assignPositions(sectionGroups);
                            // 3. 刷新列表
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setIsShowLoadingMoreView(false);
                        scrollListener.onBottomLoaded(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.endLoadingMore();
                    }
                });

    }

    /**
     * Sends a widget event for this flag. Callers put a section's word total with "1" in the
     * second field on completion, or "1" alone in the third field otherwise; the result is
     * ignored.
     */
    private void reportWidgetEvent(String number, String time, String count) {
        ForeignersApiService.INSTANCE.reportWidget(practiceType + "", "4", number, time, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData respData) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Runs before the views exist, so only the flag and saved progress are prepared here.
        practiceType = getIntent().getIntExtra(practiceTypeKey, 13);

        // Stored as "number,progress"; for example "8,2" means section 8 at step 2.
        String sectionInfo = (String) PreferenceUtil.get(activity, "PRACTICE_SECTION_KEY_" + practiceType, "");
        if (!TextUtils.isEmpty(sectionInfo) && sectionInfo.contains(",")) {
            sectionNumber = Integer.valueOf(sectionInfo.split(",")[0]);
            sectionProgress = Integer.valueOf(sectionInfo.split(",")[1]);
            // Clamps a saved section past the course's section count to the last section and
            // re-saves it; the step is kept as it was.
            int maxSection = (int) SectionDao.countSections(ForeignersApp.currentUser.last_course.course_id);
            // 如果上次保存的section比当前的数据大，那么强制纠正，更新当前section及进度
            if (sectionNumber > maxSection) {
                sectionNumber = maxSection;
                saveInitialSection();
            }
        } else {

            // With nothing saved, only flag 16 derives a start from the spell section, at the next
            // section step 1, or at the same section step 3 if it is the last. Other flags keep
            // sectionNumber 0, which afterInit takes as a cue to ask the server.
            if (practiceType == 16) {
                SectionTable spellSection = SectionDao.getSpellSection(ForeignersApp.currentUser.last_course.course_id);
                if (spellSection != null) {
                    SectionTable nextSection = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, spellSection.number + 1);
                    if (nextSection != null) {
                        sectionNumber = nextSection.number;
                        sectionProgress = 1;
                    } else {
                        sectionNumber = spellSection.number;
                        sectionProgress = 3;
                    }
                    // 更新拼写数量
                    SectionDao.resetSpellCount(ForeignersApp.currentUser.last_course.course_id);
                    // 保存当前进度
                    saveInitialSection();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 matches startPractice, and result code 1 counts as a successful run.
        if (resultCode == 1 && requestCode == 1) {
            if (currentSection != null) {
                int delay = 300;
                // When this run finishes the section, the list first scrolls to the neighbour
                // above at 300 ms and advances at 800 ms; otherwise it advances at 300 ms.
                if (currentSection.pro == currentSection.pro_total - 1) {
                    handler.sendEmptyMessageDelayed(4, 300);
                    delay = 800;
                }
                handler.sendEmptyMessageDelayed(5, delay);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void initView() {
        screenHeight = ScreenUtil.getScreenHeight(activity);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        titleIcon.setImageResource(getPracticeIcon(practiceType));

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recycler_view_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));

        recyclerView = (RecyclerView) findViewById(R.id.section_list_view);
        // With no item animator, notifyItemChanged redraws rows directly instead of cross-fading.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(scrollListener);
        // Only smooth scrolling is customised, so scrollToPosition on first load stays instant.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(PracticeListActivity.this.recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is about 0.31 ms, so 1000 px
                        // takes about 312 ms, six times slower than the LinearSmoothScroller
                        // default of 25 / dpi.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        sectionAdapter = new CommonSectionGroupAdapter(activity);
        sectionAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // 防止快速点击
                if (System.currentTimeMillis() - lastClickTime3 <= 1000) {
                    return;
                }
                // 播放音效
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // The time is stamped only for accepted taps, so a stream of rapid taps opens one
                // popup per second at most.
                lastClickTime3 = System.currentTimeMillis();
                // The popup opens 150 ms after the click sound starts.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSectionPopup(view);
                    }
                }, 150);
            }
        });
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        if (ForeignersApp.currentUser != null) {
            sectionGroups = new ArrayList<>();
            // The value "init" makes the first refresh call loadUnits("init") through
            // onBGARefreshLayoutBeginRefreshing.
            maxUnitId = "init";
            computeStudiedBoundary();
            // 没有本地进度时，从服务端获取
            if (sectionNumber == 0) {
                // loadTsdxData starts the refresh itself after resolving the section, so the else
                // branch must not start it too.
                loadTsdxData();
            } else {
                // 如果当前节已完成，就移到下一节
                moveToNextSection();
                reportUnitTask(sectionNumber, practiceType);
                // 加载当前section对应的数据
                refreshLayout.beginRefreshing();
            }
        }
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
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 加载上方的数据
        if (!TextUtils.isEmpty(maxUnitId)) {
            // Reached both by a user pull-down and by the beginRefreshing calls in afterInit and
            // loadTsdxData.
            loadUnits(maxUnitId);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout no load started, so it shows no loading state.
        if (!TextUtils.isEmpty(minUnitId)) {
            appendUnits(minUnitId);
            return true;
        }
        return false;
    }

    /**
     * Lets plain scrolling near either end fetch units too, with the same cursors as the refresh
     * layout.
     */
    private DualScrollListener scrollListener = new DualScrollListener() {

        @Override
        public void onReachBottom() {
            // 加载更多数据
            if (!TextUtils.isEmpty(minUnitId)) {
                appendUnits(minUnitId);
            }
        }

        @Override
        public void onReachTop() {
            if (!TextUtils.isEmpty(maxUnitId)) {
                loadUnits(maxUnitId);
            }
        }

    };

    private void showSectionPopup(View view) {
        // Each row's tag holds its Section, and the tap makes it currentSection, which later steps
        // advance.
        currentSection = (Section) view.getTag();

        float translationX = view.getTranslationX();

        if (currentSection != null) {
            CommonSectionPopupWindow popupWindow = new CommonSectionPopupWindow(activity);
            // The two values returned are used as the popup's width and height and compared with
            // screen pixel coordinates.
            int[] phDp = popupWindow.bindSection(currentSection, new CommonSectionPopupWindow.SectionSelectListener() {
                @Override
                public void onSectionSelected(int pattern) {
                    startPractice(currentSection, findPatternType(pattern));
                }
            });

            // About 2 dp pushed outward when the popup is aligned to an edge of the row.
            int padding = DensityUtil.dip2px(activity, 2);

            int[] location = new int[2];
            int[] position = new int[2];
            // 获取点击view左上角的位置
            view.getLocationOnScreen(position);
            // 计算得到popup弹框的左上角坐标
            location[1] = position[1] + view.getHeight();

            // 确定背景方向
            int xDir = -1;
            int yDir = 1;

            // The popup goes below the row unless it would pass the screen bottom, in which case
            // it sits above and yDir becomes -1 for the background.
            if (location[1] + phDp[1] > screenHeight) {
                location[1] = position[1] - phDp[1];
                yDir = -1;// 弹框显示在上方
            }

            // The row's horizontal shift picks alignment: a shift left aligns the popup's left
            // edge, a shift right aligns its right edge, and none centres it.
            if (translationX < 0) {
                location[0] = position[0] - padding;
            } else if (translationX > 0) {
                location[0] = position[0] + view.getWidth() - phDp[0] + padding;
                xDir = 1;
            } else {
                // Centring: a 100 px row and a 300 px popup give w = 100, so the popup starts 100
                // px left of the row.
                int w = (phDp[0] - view.getWidth()) / 2;
                location[0] = position[0] - w;
                xDir = 0;
            }

            // 确定背景方向
            popupWindow.setBackgroundByDirection(xDir, yDir);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
        }
    }

    /**
     * Passes the section's starting word, word count, flag and pattern; a null pattern goes
     * through unchanged.
     */
    private void startPractice(Section section, PracticeParam.PracticePatternType pattern) {
        Intent intent = new Intent(this, PracticeActivity.class);

        intent.putExtra("PRACTICE_PARAM_KEY", new PracticeParam().buildWordStartNum(section.start)
                .buildWordTotalNum(section.total)
                .buildStudyFlag(practiceType)
                .buildPracticePatternType(pattern));

        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    /**
     * Scrolls to the same neighbour that unlockPreviousSection opens.
     */
    private void scrollToPreviousSection() {
        if (currentSection != null) {
            if (currentSection.index > 0) {
                Section section = sectionGroups.get(currentSection.unit_index).sections.get(currentSection.index - 1);
                recyclerView.smoothScrollToPosition(section.position);
            } else {
                if (currentSection.unit_index > 0) {
                    int index = currentSection.unit_index - 1;
                    List<Section> sections = sectionGroups.get(index).sections;
                    Section section = sections.get(sections.size() - 1);
                    recyclerView.smoothScrollToPosition(section.position);
                } else {
                    // In the top group's first row, the target is the slot just above it.
                    recyclerView.smoothScrollToPosition(currentSection.position - 1);
                }
            }
        }
    }

    /**
     * 保存当前进度
     */
    private void saveProgress(Section section) {
        // Saves two pairs under this flag: how far into the current group the section is, and the
        // section's "number,pro".
        if (section != null) {
            int sc = 100;
            int sp = 0;
            // When unit_index is outside sectionGroups, the progress pair stays "0,100".
            if (sectionGroups.size() > section.unit_index) {
                sc = sectionGroups.get(section.unit_index).sections.size();
                // Groups are reversed, so sc - index counts from the bottom. In a group of 5,
                // index 2 gives "3,5".
                sp = sc - section.index;
                // The top row that is not yet finished counts one less, so "5,5" appears only when
                // the whole group is done.
                if (sp == sc && section.pro != section.pro_total) {
                    sp = sc - 1;
                }
            }
            PreferenceUtil.put(ForeignersApp.appContext, "PRACTICE_PROGRESS_KEY_" + practiceType, sp + "," + sc);
            PreferenceUtil.put(ForeignersApp.appContext, "PRACTICE_SECTION_KEY_" + practiceType, section.number + "," + section.pro);
        }
    }


    /**
     * Created on the thread that builds the activity, so the list updates in handleMessage run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 4 is sent from onActivityResult when the run finishes a section.
                case 4:
                    // 滚动到上一节
                    scrollToPreviousSection();
                    break;
                case 2:
                    Section section = (Section) msg.obj;
                    if (section != null) {
                        sectionAdapter.notifyItemChanged(section.position);
                        // Only sections completed by advanceProgress carry animated with full
                        // progress; an unlocked neighbour has step 1, so the unlocking does not
                        // chain.
                        if (section.pro == section.pro_total && section.animated) {
                            unlockPreviousSection();
                        }
                    }
                    break;
                case 3:
                    SectionGroup group = (SectionGroup) msg.obj;
                    if (group != null) {
                        // The slot right after the group's last section, as laid out by
                        // assignPositions.
                        sectionAdapter.notifyItemChanged(group.sections.get(group.sections.size() - 1).position + 1);
                    }
                    break;
                case 5:
                    // Message 5 is sent from onActivityResult after every successful run.
                    advanceProgress();
                    break;
                default:
                    break;
            }
        }
    };


}
