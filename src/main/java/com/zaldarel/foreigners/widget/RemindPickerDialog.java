/*
 * Bottom dialog for picking a reminder time (hour 00–23, minute 00–59) and a set of weekdays. The
 * constructor builds the dialog and wires the day toggles and buttons once. Each show refills the
 * pickers, registers their listeners again, restores the given time and days, and displays the
 * dialog. The picker callbacks keep hour and minute current, and save passes the formatted time
 * and a comma-separated day list to the listener.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提醒时间和日期选择对话框
 */
public class RemindPickerDialog {
    /**
     * Sunday comes first. Each view's index in this list becomes its day code, except that Sunday
     * at index 0 is reported as 7.
     */
    private static final List<Integer> WEEK_DAY_IDS = new ArrayList<>(Arrays.asList(
            R.id.Sun, R.id.Mon, R.id.Tue, R.id.Wed,
            R.id.Thur, R.id.Fri,R.id.Sat
    ));

    private ArrayList<String> hourItems;
    private ArrayList<String> minuteItems;

    private Dialog dialog;
    private ImageView closeView;
    private TextView saveView;
    private PickerView hourPicker;//小时
    private PickerView minutePicker;//分钟
    private ArrayList<RelativeLayout> dayViews;

    private final int MIN_HOUR = 0;
    private final int MAX_HOUR = 23;
    private final int MIN_MINUTE = 0;
    private final int MAX_MINUTE = 59;
    /**
     * Two-digit strings that match the picker items. They keep their earlier values when show
     * receives a time without a colon.
     */
    private String hour = "00";
    private String minute = "00";

    private Context context;
    private OnRemindSelectedListener listener;

    public RemindPickerDialog(Context context, OnRemindSelectedListener listener) {
        this.context = context;
        this.listener = listener;

        initDialog();
        bindViews();
    }

    /**
     * 小时和分钟的选择监听
     */
    private void bindPickerListeners() {
        hourPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelected(String selected) {
                hour = selected;
            }
        });

        minutePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelected(String selected) {
                minute = selected;
            }
        });
    }

    private void updateScrollable() {
        hourPicker.setCanScroll(hourItems.size() > 1);
        minutePicker.setCanScroll(minuteItems.size() > 1);
    }

    private String padTwoDigits(int i) {
        // Pads single digits, e.g. 7 gives "07" and 12 gives "12", so the values match the picker
        // items.
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    /**
     * 格式化时间
     */
    private String formatTime(){
        // The hour loses its leading zero through parseInt, but the minute keeps it, e.g. "07" and
        // "05" give "7:05".
        return Integer.parseInt(hour) + ":" + minute;
    }

    /**
     * 拼接选中的天数，周日记为7，其余按位置序号
     */
    private String buildDaysString(){
        // Days are listed in view order, e.g. Sunday, Monday and Wednesday selected give "7,1,3".
        // The trailing comma is removed, and no selection gives an empty string.
        StringBuilder sb = new StringBuilder();
        for(int position = 0; position < dayViews.size(); position ++){
            if(dayViews.get(position).isSelected()) {
                if(position == 0){ //0是周日
                    sb.append(7).append(",");
                }else {
                    sb.append(position).append(",");
                }
            }
        }
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * 是否有多个选中
     */
    private boolean hasMultipleSelected(){
        // Counts the selected day views. The click listener uses the count to keep at least one
        // day selected.
        int i = 0;
        for(int position = 0; position < dayViews.size(); position ++){
            if(dayViews.get(position).isSelected()){
                i++;
            }
        }
        return i>1;
    }

    private void clearItems() {
        if(hourItems == null){
            hourItems = new ArrayList<>();
        }
        hourItems.clear();
        if(minuteItems == null){
            minuteItems = new ArrayList<>();
        }
        minuteItems.clear();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.date_picker_dialog);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_remind_picker);

            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = displayMetrics.widthPixels;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }
    }

    /**
     * Always 24 hour items and 60 minute items, rebuilt on every show.
     */
    private void fillItems() {
        clearItems();
        //将数据填入对应的items
        for (int i = MIN_HOUR; i <= MAX_HOUR; i++) {
            hourItems.add(padTwoDigits(i));
        }

        for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
            minuteItems.add(padTwoDigits(i));
        }

        applyData();
    }


    /**
     * 选中之前选择过的天数
     * @param days
     */
    private void restoreDays(String days){
        // Selections from an earlier show are cleared first, then the given days are selected.
        // Both "7" and "0" mark Sunday, and "1" to "6" mark Monday to Saturday. Entries with
        // spaces match nothing.
        for(RelativeLayout dayView : dayViews){
            dayView.setSelected(false);
        }
        if(TextUtils.isEmpty(days)){
            return;
        }
        // Codes that match no position, such as "8", are ignored, and duplicates only select the
        // same view again.
        String[] daysArray = days.split(",");
        for(int position = 0; position < dayViews.size(); position ++){
            for(int i = 0; i < daysArray.length; i++) {
                String str = daysArray[i];
                if(position == 0 && "7".equals(str)){ //第一个是周日，对应7
                    dayViews.get(position).setSelected(true);
                }else if((position+"").equals(str)){
                    dayViews.get(position).setSelected(true);
                }
            }
        }
    }

    private void bindViews() {
        closeView = (ImageView) dialog.findViewById(R.id.title_close);
        saveView = (TextView) dialog.findViewById(R.id.save_remind);
        hourPicker = (PickerView) dialog.findViewById(R.id.hour_pv);
        minutePicker = (PickerView) dialog.findViewById(R.id.minute_pv);
        // The views are looked up in WEEK_DAY_IDS order, so the index in dayViews equals the
        // position code used by buildDaysString and restoreDays.
        dayViews = new ArrayList<>();
        RelativeLayout dayView;
        for (Integer id: WEEK_DAY_IDS){
            dayView = (RelativeLayout) dialog.findViewById(id);
            dayView.setOnClickListener(dayClickListener);
            dayViews.add(dayView);
        }

        // Close dismisses without notifying the listener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and the dialog is dismissed either way.
                if(listener != null){
                    listener.onSelected(formatTime(), buildDaysString());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 天数点击监听
     */
    private View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.isSelected()){
                if(hasMultipleSelected()){
                    v.setSelected(false);
                }else { //如果只有一个被选中了，这时候不能反选回去了
                    ToastUtils.showShort("至少选择一个日期");
                }
            }else {
                v.setSelected(true);
            }

        }
    };

    private void applyData() {
        hourPicker.setData(hourItems);
        // Both pickers reset to index 0, and parseTime then moves them to the requested time.
        hourPicker.setSelected(0);

        minutePicker.setData(minuteItems);
        minutePicker.setSelected(0);

        updateScrollable();
    }

    /**
     * 解析时间：小时和分钟
     * @param originTime
     */
    private void parseTime(String originTime){
        //默认值
        if(originTime.contains(":")){
        // Single digits are padded so that the values match the picker items, e.g. "7:5" gives
        // "07" and "05". Only the first two parts are used.
        String[] times = originTime.split(":");
            //默认就是：00:00
            hour = times[0];
            if(hour.length() == 1){
                hour = "0" + hour;
            }
            minute = times[1];
            if(minute.length() == 1){
                minute = "0" + minute;
            }
        }
        // Selection is by value, which is why the padding above is needed.
        hourPicker.setSelected(hour);
        minutePicker.setSelected(minute);
    }

    /**
     * 循环滚动
     * @param loop
     */
    public void setLoop(boolean loop) {
        // Unlike GoalPickerDialog there is no validity guard, because the constructor always binds
        // the pickers.
        hourPicker.setIsLoop(loop);
        minutePicker.setIsLoop(loop);
    }

    /**
     * 显示对话框
     * @param originTime 原始的时间，选中
     * @param days 之前选中的天数
     */
    public void show(String originTime, String days) {
            // fillItems must come before parseTime, because it resets the selections that
            // parseTime then sets. restoreDays clears the days from any earlier show before
            // applying the new ones.
            fillItems();
            bindPickerListeners();
            parseTime(originTime);
            restoreDays(days);
            dialog.show();
    }

    /**
     * The time argument comes from formatTime, so the hour is not zero-padded (e.g. "7:05"). The
     * days use 7 for Sunday and 1–6 for Monday to Saturday.
     */
    public interface OnRemindSelectedListener{
        /**
         *
         * @param time 00:00
         * @param days 1,3,5
         */
        void onSelected(String time, String days);
    }
}
