/*
 * Shows a vertical stack of rows, one StudyRecordRowView for each inner list of the nested list it
 * is given. setStudyRecordItemDataList stores the data, ensureRows makes the row count match the
 * outer list size, and bindRowData then gives each row its inner list by index. Rows are rebuilt
 * only when the count changes, so an update with the same count reuses the existing rows.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.StudyRecordItemData;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录视图。
 * 负责根据传入的 dataList 动态创建 StudyRecordRowView 行，
 * 并将 dataList 中的每一行数据绑定到对应的行控件上。
 */
public class StudyRecordView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View inflatedView;
    private LinearLayout container;
    private List<List<StudyRecordItemData>> dataList;
    /**
     * Rows in display order; row i is bound to dataList.get(i), so this list's size must equal the
     * outer list size before binding.
     */
    private List<StudyRecordRowView> rowViews;

    public StudyRecordView(Context context) {
        super(context);
        initView(context);
    }

    public StudyRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rowViews = new ArrayList<>();

        // 复用 res/layout/view_study_record.xml 的内容作为容器骨架
        inflatedView = LayoutInflater.from(this.context)
                .inflate(R.layout.view_study_record, null);
        container = inflatedView.findViewById(R.id.container_view);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(inflatedView, params);
    }

    /**
     * 设置并展示学习记录数据。自动根据 dataList 的行数创建对应数量的 StudyRecordRowView。
     */
    public void setStudyRecordItemDataList(List<List<StudyRecordItemData>> dataList) {
        this.dataList = dataList;
        ensureRows();
        bindRowData();
    }

    private void bindRowData() {
        // Null or empty input leaves the existing rows on screen with their earlier data.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // Loops over rowViews, not dataList, and relies on ensureRows having made the two sizes
        // equal.
        for (int i = 0; i < rowViews.size(); i++) {
            rowViews.get(i).setStudyRecordItemDataList(dataList.get(i));
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 保证内部 rowViews 的数量与 dataList 一致。
     */
    private void ensureRows() {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // Going from 3 rows to 3 returns here and bindRowData rebinds the same rows; going from 3
        // to 4 removes all three and builds four new ones.
        if (rowViews.size() == dataList.size()) {
            return;
        }
        for (StudyRecordRowView oldRow : rowViews) {
            container.removeView(oldRow);
        }
        rowViews.clear();
        for (int i = 0; i < dataList.size(); i++) {
            StudyRecordRowView rowView = new StudyRecordRowView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts a 10dp gap below each row, converted to pixels for the screen density.
            params.bottomMargin = DensityUtil.dpToPx(context, 10.0F);
            container.addView(rowView, params);
            rowViews.add(rowView);
        }
    }
}
