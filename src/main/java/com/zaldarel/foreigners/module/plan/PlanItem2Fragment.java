/*
 * Shows a fixed question whose wording depends on the current user's profession, with one
 * PlanAnswerView2 row per answer, and reports each row's seek progress. It reads no arguments.
 * onLazyLoad builds the PlanItem from hard-coded text and fills the views that initView looked up.
 * getSeekProgresses then reads the rows back in child order.
 */
package com.zaldarel.foreigners.module.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.widget.PlanAnswerView2;

import java.util.ArrayList;

public class PlanItem2Fragment extends NewBaseFragment {

    private TextView questionView;
    private LinearLayout answerContainer;

    private PlanItem planItem;

    private void populateAnswers() {
        questionView.setText(planItem.q);
        for (int i=0; i<planItem.aList.size(); i++) {
            PlanAnswerView2 answerView = new PlanAnswerView2(activity);
            String answer = planItem.aList.get(i);
            // aDesList must be at least as long as aList. onLazyLoad always fills both with three
            // entries.
            String answerDesc = planItem.aDesList.get(i);
            answerView.setContent(answer, answerDesc);
            answerContainer.addView(answerView);
        }
    }

    public static PlanItem2Fragment newInstance() {
        return new PlanItem2Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_item2;
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }

    /**
     * Joins every row's progress with commas in child order and drops the trailing comma. For
     * example, rows at 30, 0 and 100 give "30,0,100", and an empty container gives "".
     */
    public String getSeekProgresses() {
        String progresses = "";
        for (int i=0; i<answerContainer.getChildCount(); i++) {
            if (!(answerContainer.getChildAt(i) instanceof PlanAnswerView2)) {
                continue;
            }
            progresses += ((PlanAnswerView2)answerContainer.getChildAt(i)).getSeekProgress() + ",";
        }
        return progresses.length() > 0 ? progresses.substring(0, progresses.length()-1) : progresses;
    }

    @Override
    protected void initView(View view) {
        questionView = view.findViewById(R.id.question);
        answerContainer = view.findViewById(R.id.answer_container);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // A profession of 0 is treated as 1, so the name lookup at profession-1 uses index 0
        // instead of -1. For example, 3 maps to index 2.
        int profession = ForeignersApp.currentUser.profession;
        if (profession == 0) {
            profession = 1;
        }
        String professionName = ProfessionConfig.studentTypeNames.get(profession-1);
        // This tests the raw profession, not the adjusted copy. Values of 5 and above get the
        // first wording, and everything below, including 0, gets the second. The two branches
        // differ only in the question and the first two answer lines; the three descriptions are
        // the same.
        if (ForeignersApp.currentUser.profession >= 5) {
            planItem = new PlanItem();
            planItem.q = "93%的" + professionName + "存在以下问题，你呢？";
            planItem.aList = new ArrayList<String>();
            planItem.aList.add("1.记不住，学了就忘");
            planItem.aList.add("2.坚持不住，三天热度");
            planItem.aList.add("3.没有好老师指导");
            planItem.aDesList = new ArrayList<String>();
            planItem.aDesList.add("学了很多单词、句子，结果一到关键时刻脑子一片空白？");
            planItem.aDesList.add("每次信心满满开始，没几天就懒得学，最后不了了之？");
            planItem.aDesList.add("没人帮你纠正发音、制定计划，遇到难题只能靠自己瞎猜？");
        } else {
            planItem = new PlanItem();
            planItem.q = "93%" + professionName + "存在以下问题，你呢？";
            planItem.aList = new ArrayList<String>();
            planItem.aList.add("1.缺乏技巧，全靠死记硬背");
            planItem.aList.add("2.太枯燥，三天热度");
            planItem.aList.add("3.没有好老师指导");
            planItem.aDesList = new ArrayList<String>();
            planItem.aDesList.add("学了很多单词、句子，结果一到关键时刻脑子一片空白？");
            planItem.aDesList.add("每次信心满满开始，没几天就懒得学，最后不了了之？");
            planItem.aDesList.add("没人帮你纠正发音、制定计划，遇到难题只能靠自己瞎猜？");
        }
        // Requires initView to have run first, since it writes into questionView and
        // answerContainer.
        populateAnswers();
    }
}
