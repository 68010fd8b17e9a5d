/*
 * Bottom dialog with two linked pickers: a daily number stepped by 5, and the number of days
 * needed to reach total at that rate, plus an estimated finish date. The constructor parses the
 * min and max strings and derives the day range, and builds and binds the dialog only if both
 * parse and min is not above max. show(number) then computes the enabled flags, fills and applies
 * both item lists, attaches the listeners that link the pickers, and selects the requested number
 * rounded up. The confirm button passes the selected number to the listener.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 目标picker对话框，可以数字和天数联动
 */
public class GoalPickerDialog {
    private ArrayList<String> numberItems;
    private ArrayList<String> dayItems;

    private Dialog dialog;
    private TextView cancelView;
    private TextView selectView;
    private TextView completeDateView;
    private PickerView numberPicker;
    private PickerView daysPicker;

    /**
     * Set by the constructor and recomputed by every show from the requested number; while it is
     * false, show and setLoop do nothing.
     */
    private boolean valid = false; //是否符合创建dialog的条件

    private Context context;
    private OnGoalSelectedListener listener;

    //用户传入的参数
    private int minValue;
    private int maxValue;
    private int total;

    //根据用户参数计算的中间变量
    private int minDays; //天数最小值， 根据maxValue算出
    private int maxDays; //天数最大值， 根据minValue算出
    private boolean numberEnabled;//显示的数字是否可以联动
    private boolean daysEnabled;//显示的天数是否可以联动
    private String selectedNumber;
    private String selectedDays;

    public GoalPickerDialog(Context context, String minValue, String maxValue,
                            int total, OnGoalSelectedListener listener) {
        this.context = context;
        this.listener = listener;

        if(isNumeric(minValue) && isNumeric(maxValue)){
            this.minValue = Integer.parseInt(minValue);
            this.maxValue = Integer.parseInt(maxValue);
            this.total = total;
            this.minDays = countDaysForMax(this.maxValue);
            this.maxDays = countDaysForMax(this.minValue);
            // Parsing alone is not enough: a reversed range leaves valid false, and the views stay
            // unbuilt.
            if(this.minValue<=this.maxValue){
                valid = true;
            }
        }

        if(valid) {
            initDialog();
            bindViews();
        }
    }

    /**
     * Each picker's listener recomputes the other picker's value with the same ceiling division,
     * and the equality check skips updates when nothing changes. With total 100, choosing 30 gives
     * 4 days, and choosing 4 days gives 25.
     */
    private void setListeners() {
        numberPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelected(String selected) {
                selectedNumber = selected;
                String days = countDaysForMax(Integer.parseInt(selectedNumber))+"";
                if(!days.equals(selectedDays)){
                    selectedDays = days;
                    daysPicker.setSelected(selectedDays);
                    updateFinishTimeText();
                }
            }
        });

        daysPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelected(String selected) {
                selectedDays = selected;
                String number = countDaysForMin(Integer.parseInt(selectedDays)) + "";
                if(!number.equals(selectedNumber)){
                    selectedNumber = number;
                    numberPicker.setSelected(selectedNumber);
                    updateFinishTimeText();
                }
            }
        });
    }

    /**
     * 根据数字计算天数（向上取整）
     */
    private int countDaysForMax(int max) {
        if(max == 0){
            return 0;
        }
        // Ceiling division in integers, e.g. total 100 and max 30 gives 3 + 1 = 4. An input of
        // zero returns 0, which avoids dividing by zero.
        return total/max + (total%max!=0 ? 1:0);
    }

    /**
     * Uses the same ceiling formula to map a number of days back to a daily number, e.g. 100 over
     * 7 days gives 15.
     */
    private int countDaysForMin(int min) {
        if(min == 0){
            return 0;
        }
        return total/min + (total%min!=0 ? 1:0);
    }

    /**
     * 根据条目数设置是否可滚动
     */
    private void updateScrollable() {
        // A picker with a single item, such as the lone "0" day, is locked against scrolling.
        numberPicker.setCanScroll(numberItems.size() > 1);
        daysPicker.setCanScroll(dayItems.size() > 1);
    }

    /**
     * 使用系统自带的方法进行天数加减
     * @param date
     * @param num 加上的天数
     * @return
     */
    private Date addDays(Date date, int num) {
        // The day-of-month field is set past its range and the lenient calendar rolls it over into
        // later months, e.g. the 30th plus 5 in a 31-day month lands on the 4th of the next month.
        Calendar startDT = Calendar.getInstance();
        startDT.setTime(date);
        startDT.set(Calendar.DAY_OF_MONTH, startDT.get(Calendar.DAY_OF_MONTH) + num);
        return startDT.getTime();
    }

    /**
     * The lists are created on first use and emptied on every fill, so repeated shows do not
     * accumulate items.
     */
    private void clearItems() {
        if(numberItems == null){
            numberItems = new ArrayList<>();
        }
        numberItems.clear();
        if(dayItems == null){
            dayItems = new ArrayList<>();
        }
        dayItems.clear();
    }

    private void initDialog() {
        if (dialog == null) {
            // Built once per instance. The title feature is requested before setContentView,
            // because Android requires window features to be set before content. The width is set
            // to the full screen width in pixels, with a bottom slide animation.
            dialog = new Dialog(context, R.style.date_picker_dialog);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_goal_picker);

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
     * 根据用户输入的参数，计算显示内容、联动值等状态
     */
    private void computeState(){
        if(minValue != maxValue){ //如果范围都是同一个值，数字就不可以联动了
            numberEnabled = true;
        }else {
            numberEnabled = false;
        }
        selectedNumber = minValue + "";
        // When this holds, the day list stays empty, and applyData then shows a single "0".
        if(minDays > maxDays){ //说明天数的范围数字和数字的范围不是完全对应的
            daysEnabled = false;
        }else {
            daysEnabled = true;
        }
        selectedDays = minDays + "";
    }

    private void fillItems() {
        clearItems();
        //将数据填入对应的items
        if(numberEnabled) {
            //根据最大值和最小值进行填充
            for (int i = minValue; i <= maxValue; i+=5) {
                numberItems.add(String.valueOf(i));
            }
        }

        if(daysEnabled) {
            for (int i = minDays; i <= maxDays; i++) {
                dayItems.add(String.valueOf(i));
            }
        }

        applyData();
    }

    private void bindViews() {
        // Cancel only dismisses the dialog. Select reports selectedNumber, which the linking
        // listeners and selectNumber keep up to date, and then dismisses.
        cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        selectView = (TextView) dialog.findViewById(R.id.tv_select);
        completeDateView = (TextView) dialog.findViewById(R.id.tv_complete_date);
        numberPicker = (PickerView) dialog.findViewById(R.id.number_pv);
        daysPicker = (PickerView) dialog.findViewById(R.id.days_pv);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(selectedNumber);
                dialog.dismiss();
            }
        });
    }

    private boolean isNumeric(String str) {
        // Accepts 0, or an integer with no leading zeros and an optional minus sign, so "+5",
        // "007", " 5" and "" fail. A match does not ensure the value fits in an int.
        Pattern pattern = Pattern.compile("^(0|[1-9][0-9]*|-[1-9][0-9]*)$");
        return pattern.matcher(str).matches();
    }

    /**
     * Both pickers start at index 0, and selectNumber later moves them to the requested values.
     */
    private void applyData() {
        numberPicker.setData(numberItems);
        numberPicker.setSelected(0);

        //天数为空时填入0
        if(dayItems.size() == 0){
            dayItems.add("0");
        }
        daysPicker.setData(dayItems);
        daysPicker.setSelected(0);

        updateScrollable();
    }

    private void updateFinishTimeText(){
        Date now = new Date();
        // The finish date is today plus the selected days, formatted with Chinese year, month and
        // day markers. It is refreshed only when the pickers are linked or when selectNumber runs.
        Date finishDate = addDays(now, Integer.parseInt(selectedDays));
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        completeDateView.setText("预计完成时间："+df.format(finishDate));
    }

    /**
     * 因为有联动最小值单位是5，所以当前显示的值有可能并不是要求的最小值单位对应的数值，
     *  再加以方便特意选择，让进入对话框时当前显示的值，是最小值单位对应的数值
     * 比如原来的是2，联动单位是5，那么默认就是5
     * @param num
     */
    private void selectNumber(String num){
        // A value in range that is not a multiple of 5 is moved to the single multiple of 5 among
        // the next four integers; e.g. 12 becomes 15, which gives ceil(100/15)=7 days for total
        // 100.
        int nowNum = Integer.parseInt(num);
        //向上取整到5的倍数后，可能超过原来设定的最大值
        if(nowNum >= minValue && nowNum <= maxValue && nowNum % 5 != 0) {
            for (int i = nowNum+1; i < nowNum+5; i++) {
                if(i%5 == 0){
                    nowNum = i;
                }
            }
        }
        selectedNumber = nowNum + "";
        selectedDays = countDaysForMax(Integer.parseInt(selectedNumber)) + "";
        numberPicker.setSelected(selectedNumber);
        daysPicker.setSelected(selectedDays);
        updateFinishTimeText();
    }


    /**
     * The order matters: the flags must exist before fillItems, and the items must be set before
     * selectNumber selects by value. The listeners are registered again on every show.
     */
    public void show(String number) {
        valid = isNumeric(number) &&
                Integer.parseInt(number) >= minValue && Integer.parseInt(number) <= maxValue;
        if(valid) {
            computeState();
            fillItems();
            setListeners();
            //选中用户传进来的数字
            selectNumber(number);
            dialog.show();
        }
    }

    /**
     * Does nothing while the last validation failed.
     */
    public void setLoop(boolean loop) {
        if(valid) {
            numberPicker.setIsLoop(loop);
            daysPicker.setIsLoop(loop);
        }
    }

    /**
     * The argument is the selected daily number, not a date.
     */
    public interface OnGoalSelectedListener {
        void onSelected(String date);
    }
}
