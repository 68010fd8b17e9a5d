/*
 * Shows the current course's sections grouped into units as a scrolling list, and runs a spelling
 * exercise for the tapped section. bindSections builds the units from the locally stored sections,
 * marks each one as learned, current or closed, and gives it a list position. A tap goes through
 * the handler to startExercise. When the exercise returns result 1, the handler scrolls toward the
 * neighbouring section, then markSectionLearned saves and reports progress and chains row
 * refreshes that unlock the next section or unit. These steps all share the currentSection and
 * units fields.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Unit;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.source.local.BookStudyRecordStore;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.SectionLocalStore;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.course.NewSectionGroupAdapter;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程页
 */
public class NewSectionActivity extends NewBaseActivity {

    /**
     * Key of the required intent extra; its value is sent unchanged with every section report.
     */
    public static final String SECTION_TYPE_KEY = "section_type";
    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";

    private String sectionType;
    private ImageView closeBtn;
    private RecyclerView sectionListView;
    private NewSectionGroupAdapter adapter;
    private SectionTable currentSection;
    private List<Unit> units;
    /**
     * Time of the last accepted tap, used for the 1000 ms debounce.
     */
    private long lastClickTime = 0;

    /**
     * Runs the page's timed steps on the main thread: 1 starts the tapped section's exercise, 2
     * refreshes a section row, 3 refreshes a unit's trailing row, 4 scrolls and 5 marks the
     * current section learned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        SectionTable section = (SectionTable) msg.obj;
                        currentSection = section;
                        startExercise(section.start, section.total);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        SectionTable section = (SectionTable) msg.obj;
                        adapter.notifyItemChanged(section.position);
                        // Only a section that markSectionLearned has just completed for the first
                        // time (animated set) chains an unlock; the unlocked neighbour gets status
                        // 1, so the chain stops after one step.
                        if (section.status == 2 && section.animated) {
                            showPreviousUnlock();
                        }
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        Unit unit = (Unit) msg.obj;
                        // Refreshes the row just after the unit's last section; for a unit whose
                        // sections sit at rows 1 and 2 this is row 3.
                        adapter.notifyItemChanged(unit.sections.get(unit.sections.size() - 1).position + 1);
                    }
                    break;
                case 4:
                    scrollToPreviousSection();
                    break;
                case 5:
                    markSectionLearned();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section_new;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        sectionType = getIntent().getStringExtra(SECTION_TYPE_KEY);
        // A missing or empty type closes the page, because reportSection needs this value.
        if (TextUtils.isEmpty(sectionType)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        closeBtn = (ImageView) findViewById(R.id.close);
        closeBtn.setOnClickListener(this);

        sectionListView = (RecyclerView) findViewById(R.id.section_list_view);
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change animation.
        sectionListView.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(sectionListView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is about 0.31 ms, so scrolling
                        // 1000 pixels takes about 310 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        sectionListView.setLayoutManager(manager);

        adapter = new NewSectionGroupAdapter(activity);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are dropped, so a double tap opens
                // only one exercise.
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                SectionTable section = (SectionTable) v.getTag();
                if (section != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = section;
                    // Message 1 also records the section as currentSection, which later result
                    // handling relies on.
                    handler.sendMessageDelayed(msg, 200);
                }
            }
        });
        sectionListView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // With no user or no last course nothing is bound and the list stays empty; a course
        // without sections closes the page.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null) {
            List<SectionTable> sections = SectionDao.getSections(ForeignersApp.currentUser.last_course.course_id);
            if (sections != null && sections.size() > 0) {
                bindSections(sections);
            } else {
                finish();
            }
        }
    }

    protected void initListeners() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startExercise. Result code 1 scrolls at 500 ms and marks the
        // section learned at 1000 ms, so the rows update after the list has moved.
        if (requestCode == 1 && resultCode == 1) {
            handler.sendEmptyMessageDelayed(4, 500);
            handler.sendEmptyMessageDelayed(5, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages so that none runs against the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only the first completion (status not yet 2) adds the section's words to its unit's count
     * and flags the row for the unlock animation; repeats only raise spell_count. In both cases
     * the section is saved locally, reported, and its row refreshed through message 2.
     */
    private void markSectionLearned() {
        if (currentSection != null) {
            if (currentSection.status != 2) {
                currentSection.animated = true;
                Unit unit = units.get(currentSection.unit_index);
                unit.learn += currentSection.total;
            }

            currentSection.learn = currentSection.total;
            currentSection.status = 2;
            currentSection.spell_count++;

            SectionLocalStore.saveSpelledSection(currentSection.number, ForeignersApp.currentUser.last_course.course_id);
            reportSection("" + currentSection.number);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = currentSection;
            handler.sendMessage(msg);
        }
    }

    /**
     * The previous section is the row above in the displayed list; because bindSections reverses
     * units and sections, it is the next section in stored order. Inside a unit, the section at
     * index - 1 gets status 1. At the top of a unit, the unit above is unlocked and refreshed
     * after 200 ms, and its bottom section gets status 1 and is refreshed after 1500 ms. At the
     * top of the first unit nothing changes.
     */
    private void showPreviousUnlock() {
        if (currentSection != null) {
            if (currentSection.index > 0) {
                SectionTable preSection = units.get(currentSection.unit_index).sections.get(currentSection.index - 1);
                preSection.animated = true;
                preSection.status = 1;
                Message msg = new Message();
                msg.what = 2;
                msg.obj = preSection;
                handler.sendMessageDelayed(msg, 200);
            } else if (currentSection.unit_index > 0) {
                Unit preUnit = units.get(currentSection.unit_index - 1);
                SectionTable lastTable = preUnit.sections.get(preUnit.sections.size() - 1);
                preUnit.locked = false;
                preUnit.animated = true;
                Message message = new Message();
                message.what = 3;
                message.obj = preUnit;
                handler.sendMessageDelayed(message, 200);

                lastTable.animated = true;
                lastTable.status = 1;
                Message msg = new Message();
                msg.what = 2;
                msg.obj = lastTable;
                handler.sendMessageDelayed(msg, 1500);
            }
        }
    }

    private void bindSections(List<SectionTable> sections) {
        // Number of the latest studied record, else of the latest record of any kind, else 0.
        int lastLearnNumber = 0;
        List<BookStudyRecord> lastRecords = BookStudyRecordStore.getLatestStudied(1);
        if (lastRecords != null && lastRecords.size() > 0) {
            lastLearnNumber = lastRecords.get(0).number;
        } else {
            lastRecords = BookStudyRecordStore.getLatestRecords(1);
            if (lastRecords != null && lastRecords.size() > 0) {
                lastLearnNumber = lastRecords.get(0).number;
            }
        }

        Map<String, Unit> unitMap = new LinkedHashMap<>();
        boolean setCurrent = false;
        for (int i = 0; i < sections.size(); i++) {
            SectionTable table = sections.get(i);
            // A section with spell_count above 0 counts as fully learned (status 2). The first
            // section without one becomes current (status 1), and every later one is closed
            // (status 0).
            if (table.spell_count > 0) {
                table.learn = table.total;
                table.status = 2;
            } else {
                if (!setCurrent) {
                    table.learn = 0;
                    table.status = 1;
                    currentSection = table;
                    setCurrent = true;
                } else {
                    table.learn = 0;
                    table.status = 0;
                }
            }

            // Flags the section whose range holds lastLearnNumber; start 20 with total 10 covers
            // numbers 21 to 30.
            if (table.start < lastLearnNumber && (table.start + table.total) >= lastLearnNumber) {
                table.not_learn = true;
            } else {
                table.not_learn = false;
            }

            // Units are gathered in the order their first section appears, and the LinkedHashMap
            // keeps that order.
            Unit unit = unitMap.get(table.unit_id);
            if (unit == null) {
                unit = new Unit();
                unit.id = table.unit_id;
                unit.name = table.unit_name;
                unit.sections = new ArrayList<>();
                unitMap.put(unit.id, unit);
            }
            unit.learn += table.learn;
            unit.total += table.total;
            unit.sections.add(table);
        }
        this.units = new ArrayList<>();
        // Inserting at index 0 reverses the units, and the next loop reverses each unit's
        // sections, so the last unit and its last section are shown at the top.
        for (String key : unitMap.keySet()) {
            this.units.add(0, unitMap.get(key));
        }

        for (int i = 0; i < this.units.size(); i++) {
            Collections.reverse(this.units.get(i).sections);
        }

        // Each unit takes one row before and one row after its sections. A unit starting at row 0
        // with two sections puts them at rows 1 and 2, and the next unit starts at row 4 with its
        // sections from row 5.
        int position = 0;
        for (int i = 0; i < this.units.size(); i++) {
            position++;
            boolean locked = true;
            for (int j = 0; j < this.units.get(i).sections.size(); j++) {
                this.units.get(i).sections.get(j).index = j;
                this.units.get(i).sections.get(j).unit_index = i;
                this.units.get(i).sections.get(j).position = position;
                position++;

                // A unit stays locked only while every one of its sections has status 0.
                if (locked) {
                    if (this.units.get(i).sections.get(j).status != 0) {
                        locked = false;
                    }
                }
            }
            position++;
            this.units.get(i).locked = locked;
        }
        adapter.setUnits(this.units);

        if (currentSection != null) {
            // Jumps straight to the current section without animation.
            sectionListView.scrollToPosition(currentSection.position);
        }
    }

    /**
     * The request runs on the io scheduler and every callback is empty, so a failed report is
     * neither retried nor shown.
     */
    private void reportSection(String number) {
        ForeignersApiService.INSTANCE.reportSectionRecords(ForeignersApp.currentUser.last_course.course_id, number, sectionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull RespData data) {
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
     * Picks the same neighbour as showPreviousUnlock; at the top of the first unit it scrolls to
     * the row just above the current section.
     */
    private void scrollToPreviousSection() {
        if (currentSection != null) {
            if (currentSection.index > 0) {
                SectionTable preSection = units.get(currentSection.unit_index).sections.get(currentSection.index - 1);
                sectionListView.smoothScrollToPosition(preSection.position);
            } else if (currentSection.unit_index > 0) {
                SectionTable lastTable = units.get(currentSection.unit_index - 1).sections.get(units.get(currentSection.unit_index - 1).sections.size() - 1);
                sectionListView.smoothScrollToPosition(lastTable.position);
            } else {
                sectionListView.smoothScrollToPosition(currentSection.position - 1);
            }
        }
    }

    /**
     * Loads the records for the section's number range and opens an audition-spelling exercise;
     * request code 1 is matched in onActivityResult.
     */
    private void startExercise(int start, int total) {
        List<BookStudyRecord> words = StudyRecordLocalSource.getRecordsInRange(start, total);
        Intent intent = new Intent(activity, ExerciseActivity.class);
        intent.putExtra("EXERCISE_PARAM_KEY",
                new ExerciseParam()
                        .buildExerciseWordList(ExerciseWordBuilder.fromBookStudyRecords(words))
                        .buildReportSpellSection(true)
                        .buildDeleteBtn(true)
                        .buildCompletePageType(ExerciseParam.CompletePageType.NONE)
                        .buildReportInfoType(ExerciseParam.ReportInfoType.NONE)
                        .buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD)
        );
        startActivityForResult(intent, 1);
    }

}
