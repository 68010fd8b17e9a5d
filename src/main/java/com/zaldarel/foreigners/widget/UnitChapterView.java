/*
 * Shows a course's sections grouped into units, five to a page, and animates learning progress
 * across them. loadCourse reads the sections of the current user's last course, groups them into
 * units in first-seen order, and derives each section's learned count, status and page from an
 * absolute position. It then draws the page that holds the current section. startLearning stores a
 * pending amount and posts a LEARN message, and the handler runs advanceLearning. That method
 * spends the pending amount section by section, animating each slot and reposting LEARN (with a
 * REFRESH first when the page or unit changes) until the amount is spent. units, unitIndex,
 * sectionIndex, pendingLearn and currentUnit are shared by all these steps, and startLearning
 * posts nothing until loadCourse has filled units.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.data.bean.Unit;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.source.local.SectionDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnitChapterView extends RelativeLayout {
    private Context context;
    private View rootView;
    private List<ChapterItemView> chapterItems;
    private List<AutoFitTextView> chapterNumViews;
    /**
     * The three lists are parallel and indexed by on-screen slot 0 to 4; slot 0 has no dot view,
     * so every dot access checks for null.
     */
    private List<FiveDotView> fiveDotViews;
    private TextView unitNameView;
    private TextView progressView;
    private TextView pageView;

    private List<Unit> units;
    private Unit currentUnit;

    /**
     * Together with sectionIndex, points at the section being learned; assignSectionStates sets
     * both and advanceLearning moves them forward.
     */
    private int unitIndex = 0;
    private int sectionIndex = 0;

    /**
     * Absolute count of learned items across the whole course, compared against each section's
     * start offset.
     */
    private int position = 0;
    /**
     * Amount still to animate; advanceLearning subtracts from it as each section fills.
     */
    private int pendingLearn = 0;

    public UnitChapterView(Context context) {
        super(context);
        init(context);
    }

    public UnitChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnitChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent and added below with explicit params, so the root gets full
        // width and wrapped height.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_unit_chapter, null);
        chapterItems = new ArrayList<>();
        chapterNumViews = new ArrayList<>();
        fiveDotViews = new ArrayList<>();

        unitNameView = (TextView) rootView.findViewById(R.id.unit_name);
        progressView = (TextView) rootView.findViewById(R.id.unit_progress);
        pageView = (TextView) rootView.findViewById(R.id.unit_page);

        chapterItems.add((ChapterItemView) rootView.findViewById(R.id.chapter_item_1));
        chapterItems.add((ChapterItemView) rootView.findViewById(R.id.chapter_item_2));
        chapterItems.add((ChapterItemView) rootView.findViewById(R.id.chapter_item_3));
        chapterItems.add((ChapterItemView) rootView.findViewById(R.id.chapter_item_4));
        chapterItems.add((ChapterItemView) rootView.findViewById(R.id.chapter_item_5));

        chapterNumViews.add((AutoFitTextView) rootView.findViewById(R.id.chapter_num_1));
        chapterNumViews.add((AutoFitTextView) rootView.findViewById(R.id.chapter_num_2));
        chapterNumViews.add((AutoFitTextView) rootView.findViewById(R.id.chapter_num_3));
        chapterNumViews.add((AutoFitTextView) rootView.findViewById(R.id.chapter_num_4));
        chapterNumViews.add((AutoFitTextView) rootView.findViewById(R.id.chapter_num_5));

        // The null placeholder keeps slot indexes aligned with the other two lists.
        fiveDotViews.add(null);
        fiveDotViews.add((FiveDotView) rootView.findViewById(R.id.five_dot_2));
        fiveDotViews.add((FiveDotView) rootView.findViewById(R.id.five_dot_3));
        fiveDotViews.add((FiveDotView) rootView.findViewById(R.id.five_dot_4));
        fiveDotViews.add((FiveDotView) rootView.findViewById(R.id.five_dot_5));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * 课程分为单元、章节（section）
     */
    private void buildUnits(List<SectionTable> sections) {
        units = new ArrayList<>();
        // LinkedHashMap keeps units in the order their ids first appear; sections A, A, B, A give
        // units A (three sections) and B.
        Map<String, Unit> unitMap = new LinkedHashMap<>();
        for (int i = 0; i < sections.size(); i++) {
            SectionTable section = sections.get(i);
            Unit unit = unitMap.get(section.unit_id);
            if (unit == null) {
                unit = new Unit();
                unit.id = section.unit_id;
                unit.name = section.unit_name;
                unit.sections = new ArrayList<>();
                unitMap.put(unit.id, unit);
            }
            // A unit's total is the sum of its sections' totals.
            unit.total += section.total;
            unit.sections.add(section);
        }

        for (String id : unitMap.keySet()) {
            units.add(unitMap.get(id));
        }
    }

    private void assignSectionStates() {
        // Each section covers the range start to start+total-1. With start 10 and total 5,
        // position 12 gives learn 2 and status 1, position 9 gives status 0, and position 15 gives
        // learn 5 and status 2. If the position falls in no section, unitIndex and sectionIndex
        // keep their earlier values.
        int position = this.position;
        int prePage = 0;
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            int page = 0;
            for (int j = 0; j < unit.sections.size(); j++) {
                SectionTable section = unit.sections.get(j);
                if (position >= section.start && position < section.start + section.total) {
                    section.learn = position - section.start;
                    section.status = 1;
                    unitIndex = i;
                    sectionIndex = j;
                } else if (position < section.start) {
                    section.learn = 0;
                    section.status = 0;
                } else {
                    section.learn = section.total;
                    section.status = 2;
                }

                // Slots 0 to 4 are page 1 and 5 to 9 are page 2. prePage carries the last page
                // forward, so a unit of 7 sections takes pages 1 and 2 and the next unit starts at
                // page 3.
                page = j / 5 + 1;
                section.page = prePage + page;
                unit.learn += section.learn;
            }
            prePage = prePage + page;
        }
    }

    /**
     * Schedules the slot's animations on one timeline and returns the time they use, so the caller
     * can schedule the next step. For a fresh slot with learned 3, the dots start at once, the
     * number is selected at 150, progress shows at 400, and 650 is returned. An out-of-range index
     * animates nothing but still returns 50.
     */
    private long animateChapterItem(int itemIndex, int learned) {
        long delay = 0;
        if (itemIndex >= 0 && itemIndex < chapterItems.size()) {

            FiveDotView fiveDotView = fiveDotViews.get(itemIndex);
            // Views already selected by refreshChapters are skipped, so only newly reached slots
            // play the dot and number effects.
            if (fiveDotView != null && !fiveDotView.getSelectedData()) {
                fiveDotView.playAnimation();
                delay += 150;
            }

            final ChapterItemView chapterItem = chapterItems.get(itemIndex);
            final TextView chapterNumView = chapterNumViews.get(itemIndex);
            //章节序号选中动画
            if (chapterNumView != null && !chapterNumView.isSelected()) {
                chapterNumView.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_STATUS);
                        chapterNumView.setSelected(true);
                        chapterItem.setStatus(1);

                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(chapterNumView, "scaleX",
                                new float[]{1f, 1.4f, 1f});
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(chapterNumView, "scaleY",
                                new float[]{1f, 1.4f, 1f});
                        animatorX.setDuration(200);
                        animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
                        animatorY.setDuration(200);
                        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
                        animatorX.start();
                        animatorY.start();
                    }
                }, delay);
            }
            delay += 250;

            //章节学习进度动画
            if (chapterItem != null && learned > 0) {
                final int finalLearned = learned;
                chapterItem.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_PROGRESS_INCREASE);
                        chapterItem.advanceLearn(finalLearned);
                        // Keeps the unit percentage moving in step with the item's progress.
                        animateUnitLearned(finalLearned);
                    }
                }, delay);
                delay += 200;
            }
        }
        delay += 50;
        return delay;
    }

    /**
     * If the pending amount covers what is left of the current section, the section is finished
     * and the rest carries on. With total 10, learn 7 and pending 5, it animates 3 and leaves 2
     * pending for the next section.
     */
    private void advanceLearning() {
        Unit unit = units.get(unitIndex);
        SectionTable section = unit.sections.get(sectionIndex);
        int pendLearn = this.pendingLearn;
        if (pendLearn >= section.total - section.learn) {
            int remainTotal = section.total - section.learn;
            section.status = 2;
            this.pendingLearn = pendLearn - remainTotal;
            // sectionIndex % 5 is the slot of the current section on its page.
            long delay = animateChapterItem(sectionIndex % 5,
                    remainTotal);
            //本课程还有课
            if (sectionIndex + 1 < unit.sections.size()) {
                SectionTable nextSection = unit.sections.get(sectionIndex + 1);
                nextSection.status = 1;
                //还是原来页
                if (nextSection.page == section.page) {
                    sectionIndex = sectionIndex + 1;
                    // The next section is on the same page, so learning resumes once this slot's
                    // animation time has passed.
                    handler.sendEmptyMessageDelayed(LEARN_MESSAGE, delay);
                } else {
                    sectionIndex = sectionIndex + 1;
                    // REFRESH at delay+300 redraws the new page before LEARN arrives at delay+450.
                    handler.sendEmptyMessageDelayed(REFRESH_MESSAGE, 300 + delay);
                    handler.sendEmptyMessageDelayed(LEARN_MESSAGE, delay + 450);
                }
            } else if (unitIndex + 1 < units.size()) {
                //本单元课程上完，开始下一单元
                unitIndex += 1;
                sectionIndex = 0;
                units.get(unitIndex).sections.get(0).status = 1;
                handler.sendEmptyMessageDelayed(REFRESH_MESSAGE, 300 + delay);
                // After the last section of the last unit, nothing is posted and any leftover
                // pending amount stays unused.
                handler.sendEmptyMessageDelayed(LEARN_MESSAGE, delay + 450);
            }
        } else {
            // Sets pendingLearn to zero; no message is posted here, so the chain ends after this
            // partial animation.
            this.pendingLearn = pendLearn - pendLearn;
            animateChapterItem(sectionIndex % 5,
                    pendLearn);
        }
    }

    private void animateUnitLearned(int learned) {
        if (currentUnit == null) {
            return;
        }
        // Runs over 200 ms from the unit's current learned count to count plus learned, and writes
        // each step back into currentUnit.learn so the text follows.
        ValueAnimator animator = ValueAnimator.ofInt(currentUnit.learn, currentUnit.learn + learned);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                currentUnit.learn = value;
                updateProgressText(currentUnit.learn, currentUnit.total);
            }
        });
        animator.start();
    }

    private void refreshChapters() {
        currentUnit = units.get(unitIndex);
        unitNameView.setText(currentUnit.name);
        updateProgressText(currentUnit.learn, currentUnit.total);
        // The first visible index is derived from the 1-based page start: sectionIndex 7 gives
        // getPageStart(8, 5) = 6, so slots show sections 5 to 9.
        int sectionStart = getPageStart(sectionIndex + 1, 5) - 1;
        SectionTable firstSection = currentUnit.sections.get(sectionStart);
        // The page total comes from the page of the course's very last section.
        List<SectionTable> sections = units.get(units.size() - 1).sections;
        SectionTable lastSection = sections.get(sections.size() - 1);
        pageView.setText("第" + firstSection.page + "页" + "/共" +
                lastSection.page + "页");

        for (int i = 0; i < chapterItems.size(); i++) {
            int index = sectionStart + i;
            if (index < currentUnit.sections.size()) {
                SectionTable section = currentUnit.sections.get(index);
                chapterItems.get(i).setVisibility(VISIBLE);
                chapterNumViews.get(i).setVisibility(VISIBLE);
                if(fiveDotViews.get(i) != null) {
                    fiveDotViews.get(i).setVisibility(VISIBLE);
                }
                chapterNumViews.get(i).setText("" + section.number);
                chapterItems.get(i).setUnitChapter(section);
                // Status 1 or 2 marks the number and dots as selected, which makes
                // animateChapterItem skip their entry effects.
                if (section.status > 0) {
                    chapterNumViews.get(i).setSelected(true);
                    if(fiveDotViews.get(i) != null) {
                        fiveDotViews.get(i).setSelectedData(true);
                    }
                }else {
                    chapterNumViews.get(i).setSelected(false);
                    if(fiveDotViews.get(i) != null) {
                        fiveDotViews.get(i).setSelectedData(false);
                    }
                }
            } else {
                chapterItems.get(i).setVisibility(GONE);
                chapterNumViews.get(i).setVisibility(GONE);
                if(fiveDotViews.get(i) != null) {
                    fiveDotViews.get(i).setVisibility(GONE);
                }
            }
        }
    }

    private void updateProgressText(int learn, int total) {
        // For learn 7 and total 20 this gives 35. With learn 0 and total 0 the double division
        // gives NaN, which Math.round turns into 0.
        long learnPercent = Math.round(learn * 1.0 / total * 100);
        progressView.setText("学习进度：" + learnPercent + "%");

    }

    /**
     * 当前位置，每页显示多少个元素，获得本页起始位置
     */
    public int getPageStart(int positon, int pageSize) {
        // Page index times page size plus one; the +1-1 cancels. Position 8 with size 5 gives 6,
        // and position 5 gives 1.
        return ((positon - 1) / pageSize + 1 - 1) * pageSize + 1;
    }

    public void loadCourse(int position) {
        this.position = position;
        List<SectionTable> sections = SectionDao.getSections(ForeignersApp.currentUser.last_course.course_id);
        // A null or empty result leaves the earlier units and display unchanged. The three calls
        // must run in this order, since each reads what the one before it built.
        if (sections != null && sections.size() > 0) {
            buildUnits(sections);
            assignSectionStates();
            refreshChapters();
        }
    }

    /**
     * Kept so that a new hint call can end the previous one before starting its own.
     */
    private AnimatorSet animatorSet;

    public void playHintAnimation() {
        int index = -1;
        for (int i = 0; i < chapterItems.size(); i++) {
            ChapterItemView item = chapterItems.get(i);
            // Targets the first visible slot that reports it is learning; if there is none, no
            // animation runs.
            if (item.getVisibility() == View.VISIBLE && item.isLearning()) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < chapterItems.size()) {
            List<Animator> animatorList = new ArrayList<>();
            ObjectAnimator fiveDotCA = ObjectAnimator.ofFloat(chapterItems.get(index), "scaleY", new float[]{1f, 1.2f, 1f});
            // A repeat count of 1 plays each pulse twice, about two seconds in all.
            fiveDotCA.setRepeatCount(1);
            fiveDotCA.setDuration(1000);
            animatorList.add(fiveDotCA);

            ObjectAnimator fiveDotCXA = ObjectAnimator.ofFloat(chapterItems.get(index), "scaleX", new float[]{1f, 1.1f, 1f});
            fiveDotCXA.setRepeatCount(1);
            fiveDotCXA.setDuration(1000);
            animatorList.add(fiveDotCXA);

            ObjectAnimator chapterNumCXA = ObjectAnimator.ofFloat(chapterNumViews.get(index), "scaleX", new float[]{1f, 1.2f, 1f});
            chapterNumCXA.setRepeatCount(1);
            chapterNumCXA.setDuration(1000);
            animatorList.add(chapterNumCXA);

            ObjectAnimator chapterNumCYA = ObjectAnimator.ofFloat(chapterNumViews.get(index), "scaleY", new float[]{1f, 1.2f, 1f});
            chapterNumCYA.setRepeatCount(1);
            chapterNumCYA.setDuration(1000);
            animatorList.add(chapterNumCYA);
            if (animatorSet != null) {
                // end() jumps the old set to its final values, which are all scale 1, so pulses
                // never stack.
                animatorSet.end();
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }
    }

    public void startLearning(int learned, long delay) {
        pendingLearn = learned;
        if (pendingLearn > 0 && units != null && units.size() > 0) {
            // Nothing is posted when learned is 0 or less, or when no course data has been loaded.
            handler.sendEmptyMessageDelayed(LEARN_MESSAGE, delay);
        }
    }

    private static final int LEARN_MESSAGE = 1;
    private static final int REFRESH_MESSAGE = 2;
    /**
     * A Handler made without a Looper uses the looper of the thread that builds the view, so
     * messages run on that thread alongside the view updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LEARN_MESSAGE:
                    if (pendingLearn >= 0) {
                        // advanceLearning reposts LEARN while sections keep filling, so this case
                        // drives the whole chain.
                        advanceLearning();
                    }
                    break;
                case REFRESH_MESSAGE:
                    refreshChapters();
                    break;
            }
        }
    };
}
