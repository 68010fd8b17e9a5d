/*
 * Binds one plan day per row: the display date, highlighted when it is today, and up to five
 * review group slots, each with a completion mark. After the first setRecords, the adapter keeps
 * the caller's list by reference. When a click listener, study date and group are set, binding the
 * matching day row passes that group's completion mark view to the listener, so the caller can
 * animate it.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.util.DateUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EbbinghausAdapter extends RecyclerView.Adapter<EbbinghausViewHolder> {


    /**
     * Set together through setClickListener; selectedGroup and studyTime start empty, and no
     * callback fires while itemClickListener is null.
     */
    private OnItemClickListener itemClickListener;
    private String selectedGroup = "";
    private String studyTime = "";

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * After the first setRecords this is the caller's own list, so rows the caller inserts and
     * announces through the header wrapper appear here.
     */
    private List<EbbinghausRecordTable> records;

    public EbbinghausAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public EbbinghausViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_ebbinghaus_list, parent, false);
        return new EbbinghausViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(EbbinghausViewHolder holder, int position) {
        EbbinghausRecordTable record = records.get(position);

        // Rows alternate two backgrounds by position parity; even positions use window_bg_new.
        if (position % 2 == 0) {
            holder.ebbinghausLayout.setBackgroundColor(context.getResources().getColor(R.color.window_bg_new));
        } else {
            holder.ebbinghausLayout.setBackgroundColor(context.getResources().getColor(R.color.window_fg_new));
        }
        if (record != null) {
            String date = DateUtils.getDisplayDate(record.study_time);
            holder.studyTimeView.setText(date);
            // Compares against the display string DateUtils.getDisplayDate gives for today; other
            // dates are shown in grey with the today marker hidden.
            if ("今天".equals(date)) {
                holder.currentDayView.setVisibility(View.VISIBLE);
                holder.studyTimeView.setTextColor(Color.parseColor("#3fba39"));
            } else {
                holder.currentDayView.setVisibility(View.GONE);
                holder.studyTimeView.setTextColor(Color.parseColor("#aaaaaa"));
            }
            Integer[] groupNums;
            // review_group_num is a comma list parsed into numbers and sorted largest first, e.g.
            // "3,7,5" shows List7, List5, List3. Split drops a trailing empty part, so "3,7,"
            // gives two numbers.
            if (!TextUtils.isEmpty(record.review_group_num)){
                String[] nums = record.review_group_num.split(",");
                groupNums = new Integer[nums.length];
                for (int i=0; i<nums.length; i++) {
                    groupNums[i] = Integer.parseInt(nums[i]);
                }

                Arrays.sort(groupNums, Collections.reverseOrder());
            } else {
                groupNums = new Integer[0];
            }
            int completeIndex = -1;
            // There are five fixed slots; groups beyond the fifth largest are not shown, and
            // unused slots are set INVISIBLE so they keep their space.
            for (int i=0; i<5; i++) {
                if (i < groupNums.length) {
                    holder.groupLayouts.get(i).setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString("List" + groupNums[i]);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    // Greys only the four-letter "List" prefix; the number keeps the layout's
                    // colour.
                    spannableString.setSpan(colorSpan, 0, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.groupNameViews.get(i).setText(spannableString);

                    // The leading comma lets the first entry match and blocks partial matches.
                    // With complete_group_num "5,7,", group 7 matches ",7," but group 57 would
                    // not.
                    if (!TextUtils.isEmpty(record.complete_group_num)&&("," + record.complete_group_num).contains("," + groupNums[i]+",")){
                        holder.groupCompleteViews.get(i).setVisibility(View.VISIBLE);
                        // The completed slot whose number equals selectedGroup is remembered for
                        // the callback below.
                        if (("" + groupNums[i]).equals(selectedGroup)) {
                            completeIndex = i;
                        }
                    } else {
                        holder.groupCompleteViews.get(i).setVisibility(View.GONE);

                    }
                } else {
                    //set invisible
                    holder.groupLayouts.get(i).setVisibility(View.INVISIBLE);

                }
            }
            //判断是否有完成动画&展示
            if (itemClickListener != null) {
                // Fires only for the row whose study_time equals the date given to
                // setClickListener, and only when the selected group is marked complete in that
                // row.
                if (studyTime.equals(record.study_time)) {
                    if (completeIndex>=0) {
                        itemClickListener.onItemClick(holder.groupCompleteViews.get(completeIndex));
                    }
                }
            }

        }
    }

    /**
     * Passing null with empty strings, as the activity does after the first callback, stops any
     * further callbacks.
     */
    public void setClickListener(OnItemClickListener listener, String date, String completeNum) {
        itemClickListener = listener;
        studyTime = date;
        selectedGroup = completeNum;
    }

    public void setRecords(List<EbbinghausRecordTable> list) {
        // The first call, or a call with the same list, keeps the caller's list; later calls copy into it.
        if (records == null || records == list) {
            records = list;
        } else {
            records.clear();
            records.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any records are set, the list is reported as empty.
        return records == null ? 0 : records.size();
    }

}
