/*
 * Shows up to five review groups from an EbbinghausRecordTable, each with a name, a study date,
 * and a completed or in-progress marker, split over two rows. setEbbinghausRecordTable resets the
 * current index and calls updateGroups. That method splits the comma-separated group list, looks
 * up each group's record for its date, and records the index of the group under review.
 * flashCurrentGroup then blinks that group's highlight. This works only after a record has been
 * set and that group was found. Tapping the detail text opens EbbinghausActivity.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.module.learn.exercise.EbbinghausActivity;
import com.zaldarel.foreigners.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NewExerciseEbbinghausView extends RelativeLayout {

    private View rootView;
    /**
     * Holds the last record passed to setEbbinghausRecordTable, which may be null.
     */
    private EbbinghausRecordTable recordTable;

    private LinearLayout rootLayout;

    private TextView detailText;

    /**
     * The six group lists are parallel: index i in each refers to the same group slot, filled in
     * slot order 1 to 5 by initView.
     */
    private List<RelativeLayout> groupLayouts;
    private List<TextView> groupNameViews;
    private List<TextView> groupDateViews;
    private List<ImageView> groupCompleteIcons;
    private List<View> groupStudyingViews;
    private List<View> groupStudyingBgs;

    private Context context;

    /**
     * Index into the group lists of the group matching current_review_group_num, or -1 when none
     * matched since the last record was set.
     */
    private int currentGroupIndex;

    private LinearLayout line1Layout, line2Layout;
    private TextView noRecordText;

    public NewExerciseEbbinghausView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.item_exercise_ebbinghaus_view, null);

        rootLayout = rootView.findViewById(R.id.exercise_ebbinghaus_root_layout);
        detailText = rootView.findViewById(R.id.eb_detail);
        line1Layout = rootView.findViewById(R.id.eb_line_1);
        line2Layout = rootView.findViewById(R.id.eb_line_2);
        noRecordText = rootView.findViewById(R.id.no_ebbinghaus_view);

        detailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EbbinghausActivity.class);
                context.startActivity(intent);
            }
        });

        // Each list gets exactly five entries, so the loop in updateGroups always walks five slots
        // whatever the record holds.
        groupLayouts = new ArrayList<>();
        groupLayouts.add((RelativeLayout) rootView.findViewById(R.id.eb_group_1));
        groupLayouts.add((RelativeLayout) rootView.findViewById(R.id.eb_group_2));
        groupLayouts.add((RelativeLayout) rootView.findViewById(R.id.eb_group_3));
        groupLayouts.add((RelativeLayout) rootView.findViewById(R.id.eb_group_4));
        groupLayouts.add((RelativeLayout) rootView.findViewById(R.id.eb_group_5));

        groupNameViews = new ArrayList<>();
        groupNameViews.add((TextView) rootView.findViewById(R.id.eb_group_name_1));
        groupNameViews.add((TextView) rootView.findViewById(R.id.eb_group_name_2));
        groupNameViews.add((TextView) rootView.findViewById(R.id.eb_group_name_3));
        groupNameViews.add((TextView) rootView.findViewById(R.id.eb_group_name_4));
        groupNameViews.add((TextView) rootView.findViewById(R.id.eb_group_name_5));

        groupDateViews = new ArrayList<>();
        groupDateViews.add((TextView) rootView.findViewById(R.id.eb_group_date_1));
        groupDateViews.add((TextView) rootView.findViewById(R.id.eb_group_date_2));
        groupDateViews.add((TextView) rootView.findViewById(R.id.eb_group_date_3));
        groupDateViews.add((TextView) rootView.findViewById(R.id.eb_group_date_4));
        groupDateViews.add((TextView) rootView.findViewById(R.id.eb_group_date_5));

        groupCompleteIcons = new ArrayList<>();
        groupCompleteIcons.add((ImageView) rootView.findViewById(R.id.eb_group_complete_1));
        groupCompleteIcons.add((ImageView) rootView.findViewById(R.id.eb_group_complete_2));
        groupCompleteIcons.add((ImageView) rootView.findViewById(R.id.eb_group_complete_3));
        groupCompleteIcons.add((ImageView) rootView.findViewById(R.id.eb_group_complete_4));
        groupCompleteIcons.add((ImageView) rootView.findViewById(R.id.eb_group_complete_5));

        groupStudyingViews = new ArrayList<>();
        groupStudyingViews.add( rootView.findViewById(R.id.eb_group_studying_1));
        groupStudyingViews.add( rootView.findViewById(R.id.eb_group_studying_2));
        groupStudyingViews.add( rootView.findViewById(R.id.eb_group_studying_3));
        groupStudyingViews.add( rootView.findViewById(R.id.eb_group_studying_4));
        groupStudyingViews.add( rootView.findViewById(R.id.eb_group_studying_5));

        groupStudyingBgs = new ArrayList<>();
        groupStudyingBgs.add( rootView.findViewById(R.id.group_studying_bg_1) );
        groupStudyingBgs.add( rootView.findViewById(R.id.group_studying_bg_2) );
        groupStudyingBgs.add( rootView.findViewById(R.id.group_studying_bg_3) );
        groupStudyingBgs.add( rootView.findViewById(R.id.group_studying_bg_4) );
        groupStudyingBgs.add( rootView.findViewById(R.id.group_studying_bg_5) );

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    public NewExerciseEbbinghausView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewExerciseEbbinghausView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null record leaves every view as it was. An empty review list shows the no-record text
     * instead of both rows.
     */
    private void updateGroups(EbbinghausRecordTable recordTable) {
        if (recordTable == null) {
            return;
        }

        ArrayList<String> groups = parseReviewGroups(recordTable);
        if (groups == null) {
            line1Layout.setVisibility(GONE);
            line2Layout.setVisibility(GONE);
            noRecordText.setVisibility(VISIBLE);
            return;
        }

        // More than three groups needs the second row as well, for example four groups shows both
        // rows while three shows only line1Layout.
        if(groups.size() > 3) {
            noRecordText.setVisibility(GONE);
            line1Layout.setVisibility(VISIBLE);
            line2Layout.setVisibility(VISIBLE);
        } else {
            noRecordText.setVisibility(GONE);
            line1Layout.setVisibility(VISIBLE);
            line2Layout.setVisibility(GONE);
        }

        // Slots beyond the group count are hidden. Group entries past the fifth have no slot and
        // are not shown.
        for(int i = 0; i < groupLayouts.size(); i++) {
            //更新状态
            if (i < groups.size()) {
                View completeView = groupCompleteIcons.get(i);
                RelativeLayout groupLayout = groupLayouts.get(i);
                groupLayout.setVisibility(VISIBLE);

                // The label is "List" followed by the group number, so for group "7" the span over
                // characters 0 to 4 colours just the "List" prefix.
                SpannableString spannableString  = new SpannableString( "List" + groups.get(i) );
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                spannableString.setSpan(
                        colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView groupNameText = groupNameViews.get(i);
                groupNameText.setText(spannableString);

                TextView groupDateText = groupDateViews.get(i);
                // The date text is set only when a record exists for that group number; otherwise
                // the slot keeps whatever date text it already had.
                EbbinghausRecordTable groupRecord = EbbinghausRecordDao.queryRecordByGroupNum( Integer.parseInt(groups.get(i)));
                if (groupRecord != null) {
                    String date = DateUtils.formatDate(groupRecord.study_time);
                    groupDateText.setText(date + "单词");
                }

                // The stored list gets a comma prepended and must contain the group followed by a
                // comma. For example, with "1,3," and group "3" the test is whether ",1,3,"
                // contains ",3,", which is true. Completed groups never show the studying marker.
                if (!TextUtils.isEmpty(recordTable.complete_group_num) &&
                        ("," + recordTable.complete_group_num).contains("," + groups.get(i) + ",")) {
                    completeView.setVisibility(VISIBLE);
                    groupStudyingViews.get(i).setVisibility(GONE);
                } else {
                    completeView.setVisibility(GONE);
                    // The group number is compared as text against the int field converted to a
                    // string. When several slots match, the last one wins currentGroupIndex.
                    if ( groups.get(i).equals("" + recordTable.current_review_group_num) ) {
                        currentGroupIndex = i;
                        groupStudyingViews.get(i).setVisibility(VISIBLE);
                    } else {
                        groupStudyingViews.get(i).setVisibility(GONE);
                    }
                }

                // The highlight background starts hidden in every shown slot; only
                // flashCurrentGroup makes it visible, and only briefly.
                groupStudyingBgs.get(i).setVisibility(GONE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the shown groups
                // stay in their row positions.
                groupLayouts.get(i).setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 解析复习列表
     */
    private ArrayList<String> parseReviewGroups(EbbinghausRecordTable recordTable) {
        // Returns null for an empty list; otherwise each comma-separated piece in order, so
        // "2,5,7" yields ["2","5","7"]. String.split drops trailing empty strings, so "2,5," also
        // yields two entries.
        if (TextUtils.isEmpty(recordTable.review_group_num)) {
            return null;
        }

        String[] arr = recordTable.review_group_num.split(",");

        ArrayList<String> groups = new ArrayList<>();
        List<String> completeGroups = new ArrayList<>();
        List<String> pendingGroups = new ArrayList<>();

        for(int i = 0; i < arr.length; i++) {
            groups.add(arr[i]);
        }

        return groups;
    }

    public void setRootVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(VISIBLE);
        } else {
            rootLayout.setVisibility(GONE);
        }
    }

    public void flashCurrentGroup() {
        if (currentGroupIndex >= 0) {
            // The background is forced visible and opaque before the animation so the blink starts
            // from a fully shown state even if a prior run left it hidden.
            View view = groupStudyingBgs.get(currentGroupIndex);
            view.setVisibility(VISIBLE);
            view.setAlpha(1f);

            // The alpha keyframes 1, 0, 1, 0 spread over 1000 ms give two fades out, roughly 333
            // ms per segment.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    view, "alpha", 1f, 0f, 1f, 0f);
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hiding the view at the end returns the slot to its normal, unhighlighted
                    // state, since the animation also finishes at alpha 0.
                    view.setVisibility(GONE);
                }
            });
            objectAnimator.start();
        }
    }

    public void setEbbinghausRecordTable(EbbinghausRecordTable recordTable) {
        // Reset before updating so a stale index from an earlier record cannot be flashed when the
        // new record has no matching current group.
        this.currentGroupIndex = -1;
        this.recordTable = recordTable;

        updateGroups(recordTable);
    }
}
