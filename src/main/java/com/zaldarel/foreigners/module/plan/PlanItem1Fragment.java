/*
 * Shows one question from a PlanItem with a vertical list of tappable answer rows, and reports
 * what the user picked. newInstance packs the item and a multi-select flag into the fragment
 * arguments, initArguments reads them back, and initView builds one PlanAnswerView per answer.
 * Every row shares one click listener: in multi-select mode a tap toggles that row, otherwise the
 * tapped row becomes the only selected one. Callers read the result through getSelectedAnswers or
 * getSelectedIndices, which both walk the container's children in order.
 */
package com.zaldarel.foreigners.module.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.PlanAnswerView;

public class PlanItem1Fragment extends NewBaseFragment {

    public static final String KEY_PLAN_ITEM = "PLAN_KEY";
    public static final String KEY_MULTI_SELECT = "MULTI_SELECT_KEY";

    private TextView questionView;
    private LinearLayout answerContainer;

    private boolean multiSelect;
    private PlanItem planItem;

    /**
     * A tap always plays the click sound first. In multi-select mode each row toggles on its own
     * without touching the other rows, so any number of rows can be selected, including none.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            if (multiSelect) {
                if (!(v instanceof PlanAnswerView)) {
                    return;
                }
                PlanAnswerView answerView = (PlanAnswerView) v;
                if (answerView.isAnswerSelected()) {
                    answerView.updateSelection(false);
                } else {
                    answerView.updateSelection(true);
                }
            } else {
                selectSingle((PlanAnswerView) v);
            }
        }
    };

    /**
     * Rows are appended and never cleared, so each call adds a full set. The description list is
     * optional: if it is null or shorter than aList, the remaining rows get "". For example, three
     * answers and two descriptions give the third row an empty description.
     */
    private void populateAnswers() {
        questionView.setText(planItem.q);
        for (int i=0; i<planItem.aList.size(); i++) {
            PlanAnswerView answerView = new PlanAnswerView(activity);
            String answer = planItem.aList.get(i);
            String answerDesc = "";
            if (planItem.aDesList != null && i<planItem.aDesList.size()) {
                answerDesc = planItem.aDesList.get(i);
            }
            answerView.bind(answer, answerDesc);
            answerView.setOnClickListener(answerClickListener);
            answerContainer.addView(answerView);
        }
    }

    /**
     * The item travels through the Bundle as a Serializable, so PlanItem has to be serializable.
     * The two keys here must match the ones read in initArguments.
     */
    public static PlanItem1Fragment newInstance(PlanItem item, boolean multiSelect) {
        PlanItem1Fragment planItemFragment = new PlanItem1Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PLAN_ITEM, item);
        bundle.putBoolean(KEY_MULTI_SELECT, multiSelect);
        planItemFragment.setArguments(bundle);
        return planItemFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_item1;
    }

    /**
     * Compares by identity with the tapped view and clears every other answer row, so at most one
     * row stays selected after a tap.
     */
    private void selectSingle(PlanAnswerView selectedView) {
        for (int i=0; i<answerContainer.getChildCount(); i++) {
            if (!(answerContainer.getChildAt(i) instanceof PlanAnswerView)) {
                continue;
            }
            PlanAnswerView answerView = (PlanAnswerView) answerContainer.getChildAt(i);
            if (answerView != selectedView) {
                answerView.updateSelection(false);
            } else {
                answerView.updateSelection(true);
            }
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        planItem = (PlanItem) bundle.getSerializable(KEY_PLAN_ITEM);
        multiSelect = bundle.getBoolean(KEY_MULTI_SELECT);
    }

    /**
     * Joins the selected answer texts with no separator. For example, rows "A" and "C" selected
     * give "AC", and no selection gives "".
     */
    public String getSelectedAnswers() {
        String answers = "";
        for (int i = 0; i< answerContainer.getChildCount(); i++) {
            if (!(answerContainer.getChildAt(i) instanceof PlanAnswerView)) {
                continue;
            }
            PlanAnswerView answerView = (PlanAnswerView) answerContainer.getChildAt(i);
            if (answerView.isAnswerSelected()) {
                answers += answerView.getAnswer();
            }
        }
        return answers;
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void initView(View view) {
        questionView = view.findViewById(R.id.question);
        answerContainer = view.findViewById(R.id.answer_container);
        // This needs planItem, so initArguments must already have run.
        populateAnswers();
    }

    /**
     * Positions are the 1-based child index within the container, so any non-answer children
     * before a row also shift its number. For example, rows 1 and 3 selected build "1,3," and the
     * trailing comma is cut to give "1,3". No selection returns "".
     */
    public String getSelectedIndices() {
        String indices = "";
        for (int i=0; i<answerContainer.getChildCount(); i++) {
            if (!(answerContainer.getChildAt(i) instanceof PlanAnswerView)) {
                continue;
            }
            if (((PlanAnswerView)answerContainer.getChildAt(i)).isAnswerSelected()) {
                indices += (i+1) + ",";
            }
        }
        return indices.length() > 0 ? indices.substring(0, indices.length()-1) : indices;
    }
}
