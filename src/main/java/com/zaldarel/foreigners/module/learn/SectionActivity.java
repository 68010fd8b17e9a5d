/*
 * Lists the sections of the user's last course, grouped under unit headers, in a RecyclerView.
 * Tapping a section opens a listen-and-spell exercise over its word range. When that exercise
 * returns result code 1, the list scrolls toward the next section, the tapped section is marked
 * complete, saved locally and reported, and the next section is unlocked with row animations.
 * units and currentSection are built in bindSections and then shared by the click path, the
 * handler and the unlock, scroll and completion steps. These steps are sequenced as delayed
 * handler messages: 1 opens, 2 and 3 redraw rows, 4 scrolls and 5 completes.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Unit;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.BookStudyRecordStore;
import com.zaldarel.foreigners.data.source.local.SectionLocalStore;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.module.course.SectionGroupAdapter;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：课程目录窗口
 */

public class SectionActivity extends NewBaseActivity {
    /**
     * Values expected under SECTION_TYPE_KEY in the starting intent; the received value is
     * forwarded unchanged with each completion report.
     */
    public final static String TYPE_UNIT = "1";
    public final static String TYPE_SECTION = "2";
    public final static String SECTION_TYPE_KEY = "section_type";
    private ImageView closeButton;
    private RecyclerView sectionList;

    private SectionGroupAdapter sectionAdapter;
    private List<Unit> units;//按unit分组的乙级列表
    private SectionTable currentSection;//当前正在学习的、或者是要继续学习的乙级
    private String sectionType;
    /**
     * Time of the last accepted list tap, used to drop taps that come within one second of it.
     */
    private long lastClickTime = 0L;

    //延迟处理点击、刷新和动画
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 opens the exercise for a tapped section, 2 redraws one section row,
            // 3 redraws a unit header, 4 scrolls toward the next section and 5 records completion;
            // 4 and 5 are only posted after a successful exercise.
            switch (msg.what){
                case 1://点开乙级
                    SectionTable section = (SectionTable) msg.obj;
                    if(section!=null){
                        currentSection = section;
                        // The tapped section becomes currentSection, which the later completion
                        // and unlock steps act on, even if it was already completed.
                        startExercise(currentSection.start,currentSection.total);
                    }
                    break;
                case 2://刷新乙级
                    SectionTable record = (SectionTable) msg.obj;
                    if(record!=null){
                        sectionAdapter.notifyItemChanged(record.position);
                        // Only a row that was just completed and marked animated goes on to unlock
                        // the next section; rows redrawn by the unlock itself have status 1, so
                        // the chain stops there.
                        if(record.status==2&&record.animated){
                            unlockNextSection();//解锁下一个乙级
                        }
                    }
                    break;
                case 3://延迟刷新甲级
                    Unit unitSection = (Unit) msg.obj;
                    if(unitSection!=null){
                        // A unit's header row sits one position before its first listed section,
                        // as laid out in bindSections.
                        sectionAdapter.notifyItemChanged(unitSection.sections.get(0).position - 1);
                    }
                    break;
                case 4://滚动到下一个乙级
                    scrollToCurrent();
                    break;
                case 5://完成乙级学习
                    completeSection();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        sectionType = getIntent().getStringExtra(SectionActivity.SECTION_TYPE_KEY);
        // A missing or empty type closes the screen; elsewhere sectionType is only passed to
        // completion reports.
        if(TextUtils.isEmpty(sectionType)){
            this.finish();
        }
    }

    @Override
    protected void initView() {
        //close
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        sectionList = (RecyclerView) findViewById(R.id.section_list_view);
        // With no item animator, notifyItemChanged redraws a row without the default change
        // animation.
        sectionList.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(sectionList.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Time per pixel falls as screen density rises: at 480 dpi it is about
                        // 0.31 ms, so a 1000 pixel scroll takes roughly 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sectionList.setLayoutManager(layoutManager);

        sectionAdapter = new SectionGroupAdapter(activity);
        sectionAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted tap are dropped, so a double tap cannot
                // open two exercises.
                if ((System.currentTimeMillis() - lastClickTime) <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Each row carries its SectionTable as the view tag; a row without a tag does
                // nothing, and a tagged one is opened 200 ms later through message 1.
                SectionTable table = (SectionTable) v.getTag();
                if(table!=null){
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = table;
                    handler.sendMessageDelayed(msg,200);
                }
            }
        });
        sectionList.setAdapter(sectionAdapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        UserTable table = ForeignersApp.currentUser;
        // With no user or last course nothing is loaded and the screen stays open; an empty
        // section list closes it.
        if (table != null&&table.last_course!=null) {
            List<SectionTable> sections = SectionDao.getSections(table.last_course.course_id);
            if(sections!=null&&sections.size()>0){
                bindSections(sections);
            }else{
                finish();
            }
        }
    }

    protected void onRetry() {
        afterInit();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * 绑定数据
     *
     * @param sectionsData
     */
    private void bindSections(List<SectionTable> sectionsData) {
        // The word number of the most recent studied record, or else of the most recent record,
        // becomes start for the not_learn check below; with neither it stays 0.
        List<BookStudyRecord> sectionRecords = BookStudyRecordStore.getLatestStudied(1);
        int start = 0;
        if (sectionRecords != null && sectionRecords.size() > 0) {
            start = sectionRecords.get(0).number;
        }else{
            sectionRecords = BookStudyRecordStore.getLatestRecords(1);
            if (sectionRecords != null && sectionRecords.size() > 0) {
                start = sectionRecords.get(0).number;
            }
        }
        Map<String,Unit> unitMap = new LinkedHashMap<>();
        boolean isCurrentExisted = false;
        for(int i=0;i<sectionsData.size();i++){
            SectionTable table = sectionsData.get(i);
            // Spelled sections count as done, with status 2 and fully learned; the first unspelled
            // one in course order becomes current with status 1, and all later ones stay locked
            // with status 0.
            if(table.spell_count>0){
                table.learn = table.total;
                table.status = 2;
            }else{
                if(!isCurrentExisted){
                    table.learn = 0;
                    table.status = 1;
                    currentSection = table;
                    isCurrentExisted = true;
                }else{
                    table.learn = 0;
                    table.status = 0;
                }
            }

            // Flags the section whose range covers start without beginning at it: start 10 with
            // total 20 covers 11 to 30, so a start of 25 sets not_learn.
            if(table.start<start&&table.start+table.total>=start){
                table.not_learn = true;
            }else{
                table.not_learn = false;
            }

            // LinkedHashMap keeps units in first-seen order, while each unit's learned and total
            // counts add up over its sections.
            Unit unit = unitMap.get(table.unit_id);
            if(unit==null){
                unit = new Unit();
                unit.id = table.unit_id;
                unit.name = table.unit_name;
                unit.sections = new ArrayList<>();
                unitMap.put(unit.id,unit);
            }
            unit.learn += table.learn;
            unit.total += table.total;
            unit.sections.add(table);
        }

        units = new ArrayList<>();
        for(String id:unitMap.keySet()){
            // Inserting each unit at index 0 reverses unit order, and the loop below reverses the
            // sections inside each unit, so the list shows the course from its end back to its
            // beginning.
            units.add(0,unitMap.get(id));
        }
        //颠倒每个unit中section的顺序
        for(int i=0;i<units.size();i++){
            Collections.reverse(units.get(i).sections);
        }

        int position = 0;//每个unit的第一行空出来放组名
        for(int i=0;i<units.size();i++){
            // Positions count header rows too: with two units of 3 and 2 sections, headers sit at
            // 0 and 4 and sections at 1 to 3 and 5 to 6.
            position++;
            for(int j=0;j<units.get(i).sections.size();j++){
                // index is the place within the reversed unit, so index minus 1 is the next
                // section in course order; unit_index counts the reversed units the same way.
                units.get(i).sections.get(j).index = j;
                units.get(i).sections.get(j).unit_index = i;
                units.get(i).sections.get(j).position = position;
                position++;
            }
        }
        sectionAdapter.setUnits(units);
        if(currentSection!=null){
            // Jumps without animation so the current section is in view on open.
            sectionList.scrollToPosition(currentSection.position);
        }
    }

    /**
     * Sends the completion on the io scheduler without waiting; every callback is empty, so the
     * response and any error are ignored.
     */
    private void reportSpellRecord(String section_id){
        //需要上报云端
        ForeignersApiService.INSTANCE
                .reportSectionRecords(ForeignersApp.currentUser.last_course.course_id,section_id,sectionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RespData s) {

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
     * Because the lists are reversed, the next section in course order is at index minus 1 in the
     * same unit. For index 0 it is the last row of the unit at unit_index minus 1.
     */
    private void unlockNextSection(){
        if(currentSection!=null){
            if(currentSection.index>0){
                // The next section in the same unit is unlocked, and it and its unit header are
                // redrawn after 200 ms.
                SectionTable table = units.get(currentSection.unit_index).sections.get(currentSection.index-1);
                table.animated = true;
                table.status = 1;
                Message msg = new Message();
                msg.what = 2;
                msg.obj = table;
                handler.sendMessageDelayed(msg,200);

                Unit unit = units.get(currentSection.unit_index);
                Message msgUnit = new Message();
                msgUnit.what = 3;
                msgUnit.obj = unit;
                handler.sendMessageDelayed(msgUnit,200);
            }else{
                //甲级完成
                if(currentSection.unit_index>0){
                    // The finished unit is marked fully learned and its header redrawn at 200 ms;
                    // the next unit's first section is unlocked and redrawn at 400 ms, so the two
                    // animations play one after the other.
                    Unit unit = units.get(currentSection.unit_index);
                    List<SectionTable> unitSections = units.get(currentSection.unit_index-1).sections;
                    SectionTable table = unitSections.get(unitSections.size()-1);

                    unit.animated = true;
                    unit.learn = unit.total;
                    Message msgUnit = new Message();
                    msgUnit.what = 3;
                    msgUnit.obj = unit;
                    handler.sendMessageDelayed(msgUnit,200);

                    table.animated = true;
                    table.status = 1;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = table;
                    handler.sendMessageDelayed(msg,400);
                }else{
                    //甲级完成
                    Unit unit = units.get(currentSection.unit_index);
                    // unit_index 0 holds the course's final unit, so there is no further section
                    // to unlock, only the header to finish.
                    unit.animated = true;
                    unit.learn = unit.total;
                    Message msgUnit = new Message();
                    msgUnit.what = 3;
                    msgUnit.obj = unit;
                    handler.sendMessageDelayed(msgUnit,200);
                }
            }
        }
    }

    /**
     * Targets the same row that unlockNextSection opens; after the course's final section it
     * scrolls to that unit's header at position minus 1.
     */
    private void scrollToCurrent(){
        if(currentSection!=null){
            if(currentSection.index>0){
                SectionTable table = units.get(currentSection.unit_index).sections.get(currentSection.index-1);
                sectionList.smoothScrollToPosition(table.position);
            }else{
                if(currentSection.unit_index>0){
                    List<SectionTable> unitSections = units.get(currentSection.unit_index-1).sections;
                    SectionTable table = unitSections.get(unitSections.size()-1);
                    sectionList.smoothScrollToPosition(table.position);
                }else{
                    sectionList.smoothScrollToPosition(currentSection.position - 1);
                }
            }
        }
    }

    /**
     * 完成乙级学习
     */
    private void completeSection(){
        if(currentSection!=null){
            // Unit progress grows only on the first completion, so replaying a finished section
            // does not count its words twice; animated set here lets message 2 unlock the next
            // section.
            if(currentSection.status!=2){
                currentSection.animated = true;
                units.get(currentSection.unit_index).learn += currentSection.total;
            }
            currentSection.learn = currentSection.total;
            currentSection.status = 2;
            // The spell count rises on every completion, repeats included, and the section is
            // saved locally and reported before its row is redrawn.
            currentSection.spell_count++;
            SectionLocalStore.saveSpelledSection(currentSection.number,ForeignersApp.currentUser.last_course.course_id);
            reportSpellRecord(currentSection.number+"");
            Message msg = new Message();
            msg.what = 2;
            msg.obj = currentSection;
            // Sent without delay; the unlock it may trigger adds its own 200 to 400 ms delays.
            handler.sendMessage(msg);
            //发送消息刷新乙级和甲级进度

        }
    }

    private void startExercise(int start,int total){
        // Reads the records in the section's range from start over total words; request code 1
        // links the result back to onActivityResult.
        List<BookStudyRecord> records = StudyRecordLocalSource.getRecordsInRange(start, total);
        Intent intent = new Intent(activity, ExerciseActivity.class);

        // Builds the exercise in the listen-and-spell pattern, with no completion page and no info
        // report, and with the spell-section report and delete button flags set.
        intent.putExtra("EXERCISE_PARAM_KEY", new ExerciseParam()
                .buildExerciseWordList(ExerciseWordBuilder.fromBookStudyRecords(records))
                .buildReportSpellSection(true)
                .buildDeleteBtn(true)
                .buildCompletePageType(ExerciseParam.CompletePageType.NONE)
                .buildReportInfoType(ExerciseParam.ReportInfoType.NONE)
                .buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 counts as a finished section. The scroll at 500 ms runs
        // before completion at 1000 ms, so the next row is in view when it unlocks.
        if (requestCode == 1&&resultCode==1) {
            handler.sendEmptyMessageDelayed(4,500);
            handler.sendEmptyMessageDelayed(5,1000);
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
}
