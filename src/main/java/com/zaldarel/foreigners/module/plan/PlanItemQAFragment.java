/*
 * Displays one PlanItem: a profession header image, the question text, and one answer view per
 * option. Answers are laid out as a column, or as a row when the item uses video answers. The item
 * and the previously saved answer arrive through the arguments bundle, and the listener is set
 * directly by newInstance. initArguments must run before initView, because initView and
 * populateAnswers read planItem. Tapping an answer shows its encouragement text in place of the
 * question and passes the answer's content to the listener. It also marks that view as the only
 * selected one.
 */
package com.zaldarel.foreigners.module.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.PlanAnswerBaseView;
import com.zaldarel.foreigners.widget.PlanAnswerItemView;
import com.zaldarel.foreigners.widget.PlanAnswerVideoView;

public class PlanItemQAFragment extends PlanItemFragment {
    /**
     * Bundle keys for the serialized PlanItem and the saved answer string.
     */
    public static final String PLAN_KEY = "PLAN_KEY";
    public static final String ANSWER_KEY = "ANSWER_KEY";

    private ImageView professionHeader;
    private TextView professionContent;
    private TextView professionDesc;
    private LinearLayout answerContainer;

    /**
     * Restored from arguments, so it survives recreation, unlike the listener.
     */
    private PlanItem planItem;
    private String savedAnswer;

    private void populateAnswers() {
        // Profession 0 is used when no user is logged in.
        int profession = 0;
        UserTable user = ForeignersApp.currentUser;
        if (user != null) {
            profession = user.profession;
        }
        professionHeader.setImageResource(ProfessionConfig.getHalfHeaderIcon(profession));
        professionContent.setText(planItem.q);
        // An empty or null question description hides the second line entirely instead of showing
        // a blank.
        if (TextUtils.isEmpty(planItem.q_desc)) {
            professionDesc.setVisibility(View.GONE);
        } else {
            professionDesc.setText(planItem.q_desc);
            professionDesc.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < planItem.answerList.size(); i++) {
            PlanAnswerBaseView answerView;
            // The view class is chosen per item, so every answer on one page is either video or
            // plain.
            if (planItem.isVideoAnswer) {
                answerView = new PlanAnswerVideoView(activity);
            } else {
                answerView = new PlanAnswerItemView(activity);
            }
            PlanItemAnswer info = planItem.answerList.get(i);
            answerView.setAnswerInfo(info);
            // Preselects the option whose content matches the saved answer; a null or empty saved
            // answer matches none, so nothing starts selected.
            answerView.setSelectedState(info.content.equals(savedAnswer));
            // All answer views share one listener, which reads the tapped view's own
            // PlanItemAnswer.
            answerView.setOnClickListener(answerClickListener);
            answerContainer.addView(answerView);
        }
    }

    public static PlanItemQAFragment newInstance(PlanItem planItem, String answer, OnPlanActionListener answerListener) {
        PlanItemQAFragment fragment = new PlanItemQAFragment();
        fragment.setListener(answerListener);
        Bundle args = new Bundle();
        // Works because PlanItem and its PlanItemAnswer list are Serializable.
        args.putSerializable(PLAN_KEY, planItem);
        args.putString(ANSWER_KEY, answer);
        fragment.setArguments(args);
        return fragment;
    }

    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            // The cast holds because this listener is only attached to PlanAnswerBaseView
            // instances in populateAnswers.
            PlanAnswerBaseView view = (PlanAnswerBaseView) v;
            PlanItemAnswer answer = view.getAnswerInfo();
            professionContent.setText(answer.encourage);
            // For the daily-words question every encourageDes is empty, so a tap hides the
            // description line.
            if (!TextUtils.isEmpty(answer.encourageDes)) {
                professionDesc.setText(answer.encourageDes);
                professionDesc.setVisibility(View.VISIBLE);
            } else {
                professionDesc.setVisibility(View.GONE);
            }
            if (listener != null) {
                // Reports content, not the encouragement text, so the host stores the same string
                // that populateAnswers compares with savedAnswer.
                listener.onAnswerSelected(answer.content);
            }
            // Selection is updated after notifying the host; the activity enables continue inside
            // onAnswerSelected.
            selectAnswerView(view);
        }
    };

    private void selectAnswerView(PlanAnswerBaseView answerView) {
        // Keeps exactly one answer selected: the tapped view gets true and every other answer view
        // false. Children of other types are skipped.
        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            if (answerContainer.getChildAt(i) instanceof PlanAnswerBaseView) {
                PlanAnswerBaseView v = (PlanAnswerBaseView) answerContainer.getChildAt(i);
                if (v != answerView) {
                    v.setSelectedState(false);
                } else {
                    v.setSelectedState(true);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_item_qa;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // A missing key gives null for planItem, and initView would then fail, so newInstance is
        // the expected way to create this fragment.
        planItem = (PlanItem) bundle.getSerializable(PLAN_KEY);
        savedAnswer = bundle.getString(ANSWER_KEY);
    }


    /**
     * Left empty because answer taps go through answerClickListener instead of the base click
     * routing.
     */
    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView(View rootView) {
        professionHeader = (ImageView) rootView.findViewById(R.id.profession_header);
        professionContent = (TextView) rootView.findViewById(R.id.profession_content);
        professionDesc = (TextView) rootView.findViewById(R.id.profession_desc);
        answerContainer = (LinearLayout) rootView.findViewById(R.id.answer_container);
        // Video answers sit side by side; plain answers keep the layout's own orientation.
        if (planItem.isVideoAnswer) {
            answerContainer.setOrientation(LinearLayout.HORIZONTAL);
        }

        populateAnswers();
    }
}
