/*
 * A calendar widget that limits browsing to the months from January 2018 to the current month and
 * marks days using learning records. setLearnRecords turns each record into a library Calendar
 * carrying scheme types, and indexes the records by their test_date string. It also adds one
 * make-up ("补卡") marker. The date-selected listener reads that index: a tap on a past day with no
 * record opens BukaDialog, and a tap on a day with a record shows that record. After every
 * selection or reset, the header text and the arrow buttons are brought in line with the month
 * shown.
 */
package com.zaldarel.foreigners.widget.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.main.BukaDialog;
import com.zaldarel.foreigners.module.main.CalendarActivity;
import com.zaldarel.foreigners.module.main.LearnRecordHelper;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomCalendarView2 extends RelativeLayout implements View.OnClickListener {
    private View rootView;

    private ImageView previousButton;
    private ImageView nextButton;
    private TextView yearMonthText;

    private TextView yearMonthBigText;

    private CalendarLayout calendarLayout;
    private CalendarView calendarView;

    /**
     * Labels for months 1 to 12, read at index month minus one.
     */
    private static final String[] monthNames = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.",
            "Nov.", "Dec."};

    private List<LearnRecordTable> records;
    /**
     * Keyed by the raw test_date string, while clicks look up a date formatted as yyyy-MM-dd, so a
     * record only matches if its test_date is written exactly in that zero-padded form.
     */
    private Map<String, LearnRecordTable> recordsByDate = new HashMap<>();

    /**
     * Lower bound for navigation; maxYear and maxMonth are taken from the CalendarView's current
     * year and month in initView and resetToToday.
     */
    private int minYear = 2018;
    private int minMonth = 1;
    private int maxYear;
    private int maxMonth;

    private CalendarChangeListener listener;
    private Context context;

    public CustomCalendarView2(Context context) {
        super(context);
        initView(context);
    }

    public CustomCalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomCalendarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Month is 1-based; a value past 12 fails the length check and gives an empty string, e.g. 13
     * - 1 = 12 is not below 12.
     */
    private String getMonthName(int month) {
        if (month - 1 < monthNames.length) {
            return monthNames[month - 1];
        } else {
            return "";
        }
    }


    interface CalendarChangeListener {
        void onChanged();
    }
    /**
     * Each scheme uses color 0. The rating scheme is added only for startType >= 0, which is 0 to
     * 3 when called from setLearnRecords. Type 5 marks check-in when isNew, and type 6 marks the
     * crown when isCrown.
     */
    private Calendar createCalendar(int year, int month, int day, int startType, boolean isNew, boolean isCrown, boolean showSchemeAnim) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setShowSchemeAnim(showSchemeAnim);
        if(startType >= 0)
            calendar.addScheme(startType, 0, "star");
        if(isNew)
            calendar.addScheme(5, 0, "打卡");
        if(isCrown)
            calendar.addScheme(6, 0, "皇冠");
        return calendar;
    }

    /**
     * Make-up marker: scheme type 4, drawn in the scheme text color with the given label.
     */
    private Calendar createPatchCalendar(int year, int month, int day, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(4, getResources().getColor(R.color.calendar_scheme_text_color), text);
        return calendar;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's own layout params are ignored; explicit
        // MATCH_PARENT/WRAP_CONTENT params are supplied when it is added at the end.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_custom_calendar2, null);

        previousButton = rootView.findViewById(R.id.calendar_previous);
        nextButton = rootView.findViewById(R.id.calendar_next);
        yearMonthText = rootView.findViewById(R.id.calendar_year_month);
        yearMonthBigText = rootView.findViewById(R.id.calendar_year_month_big);
        calendarLayout = rootView.findViewById(R.id.calendar_layout);
        calendarView = rootView.findViewById(R.id.calendar_view);

        // The upper bound is the month the CalendarView reports as current, so paging cannot pass
        // it.
        maxYear = calendarView.getCurYear();
        maxMonth = calendarView.getCurMonth();

        calendarView.y(minYear, minMonth, maxYear, maxMonth);
        yearMonthText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        setMouthData(calendarView.getCurMonth() + "月");
        // Must run after maxYear/maxMonth are set, because updateArrowState compares against them.
        updateArrowState(calendarView.getCurYear(), calendarView.getCurMonth());

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        calendarView.setOnDateSelectedListener(new CalendarView.i_2() {
            @Override
            public void a(Calendar calendar, boolean isClick) {
                // The header and arrows are refreshed on every selection, clicked or not; only a
                // click goes on to the record or make-up handling.
                yearMonthText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                setMouthData(calendar.getMonth() + "月");
                updateArrowState(calendar.getYear(), calendar.getMonth());
                if (isClick) {
                    // With no logged-in user, a click only updates the header.
                    if (ForeignersApp.currentUser == null) return;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Calendar clickCal = java.util.Calendar.getInstance();
                    // The library month is 1-based and java.util.Calendar is 0-based, hence the
                    // minus one.
                    clickCal.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                    String clickDate = format.format(clickCal.getTime());
                    LearnRecordTable record = recordsByDate.get(clickDate);

                    boolean  isHistory = false;
                    boolean  isToday = false;
                    try {
                        // Formatting then parsing cuts today down to midnight, so at 15:30 a click
                        // on today's date compares equal and sets isToday rather than neither
                        // flag.
                        Date today = format.parse(format.format(new Date()));
                        Date clickDay = format.parse(clickDate);
                        if (clickDay.before(today)) {
                            isHistory = true;
                        } else if (clickDay.equals(today)) {
                            isToday = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Only past days without a record open the make-up dialog; today and future
                    // days without a record do nothing.
                    if (record == null && isHistory) {

                        if (isHistory) {

                            int bukaMin = MembershipManager.getInstance().getMinPoints();
                            int bukaMax = MembershipManager.getInstance().getBukaGems();

                            int canBuka;
                            // canBuka is -1 when getMinPoints returns 0; otherwise it is bukaMin
                            // minus the count already used, floored at 0. Example: 3 and 1 give 2,
                            // and 3 and 5 give 0.
                            if (bukaMin == 0) {
                                canBuka = -1;
                            } else {
                                canBuka = bukaMin - PropertyManager.getInstance().getBukaCount();
                                if (canBuka < 0) {
                                    canBuka = 0;
                                }
                            }
                            // When the dialog is dismissed, a CalendarActivity host refreshes,
                            // which lets a newly made-up day appear.
                            BukaDialog.show(context, bukaMax, canBuka, clickDate)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (context instanceof CalendarActivity) {
                                        ((CalendarActivity) context).refreshOnResume();
                                    }
                                }
                            });
                        }
                    } else if (record != null) {
                        // Setting SHOW_CALENDAR_SHARE_KEY before rebuilding makes setLearnRecords
                        // compute isNew as false, so today's check-in marker is dropped.
                        if (isToday) {
                            PreferenceUtil.put(ForeignersApp.appContext, "SHOW_CALENDAR_SHARE_KEY", true);
                            // 重新刷新数据
                            setLearnRecords(records);
                        }
                        LearnRecordHelper.showRecord(context, record);
                    }
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
    }

    private void setMouthData(String mouth) {
    }

    /**
     * If the current month were January 2018, min and max would coincide; the first branch would
     * win and leave next enabled.
     */
    private void updateArrowState(int year, int month) {
        if (year == minYear && month == minMonth) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if (year == maxYear && month == maxMonth) {
            nextButton.setEnabled(false);
            previousButton.setEnabled(true);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Grid position of a day; row and column are 1-based, width and height are in pixels.
     */
    public class DayItem {
        public int row;// 从1开始
        public int column;// 从1开始
        public int width;
        public int height;
    }


    /**
     * The cell's day number is row*7 + column - (week - 1), which puts Sunday in column 1.
     * Example: the 1st is a Wednesday (week 4) and curDay is 10; row 1, column 6 gives 7 + 6 - 3 =
     * 10, so the result is row 2, column 6. Width is the screen width minus 30dp, divided by 7;
     * height is 45dp. The result is null if no cell matches.
     */
    public DayItem getCurrentDayItem() {
        DayItem dayItem = null;

        int curDay = calendarView.getCurDay();

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The first weekday comes from the system's current month, while curDay comes from the
        // CalendarView.
        calendar.set(java.util.Calendar.DATE, 1);//把日期设置为当月一号
        int week = calendar.get(java.util.Calendar.DAY_OF_WEEK);//获取当月第一天是星期几

        for (int row = 0; row < 7; row++) {
            for (int column = 1; column < 8; column++) {
                if (row * 7 + column - (week - 1) == curDay) {
                    dayItem = new DayItem();
                    dayItem.row = row + 1;
                    dayItem.column = column;
                    dayItem.height = DensityUtil.dp2px(context, 45);
                    dayItem.width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 2 * 15)) / 7;
                    break;
                }
            }
        }

        return dayItem;
    }

    /**
     * Acts only when the system date differs from the CalendarView's current day, for example
     * after midnight has passed; the bounds, header and arrows are then recomputed in the same
     * order as initView.
     */
    public void resetToToday() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR);
        int month = today.get(java.util.Calendar.MONTH) + 1;
        int day = today.get(java.util.Calendar.DATE);

        if (year != calendarView.getCurYear() || month != calendarView.getCurMonth() || day != calendarView.getCurDay()) {
            calendarView.l();

            maxYear = calendarView.getCurYear();
            maxMonth = calendarView.getCurMonth();

            calendarView.y(minYear, minMonth, maxYear, maxMonth);

            yearMonthText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
            setMouthData(calendarView.getCurMonth() + "月");
            updateArrowState(calendarView.getCurYear(), calendarView.getCurMonth());
        }
    }


    public void release() {
        // Guards against a null calendarView before calling it.
        if (calendarView != null) {
            calendarView.p();
        }
    }

    /**
     * Returns true when some record's test_date matched the stored animation date. A null list
     * clears the index and returns false without touching the schemes already drawn.
     */
    public boolean setLearnRecords(List<LearnRecordTable> learnRecordTables) {
        this.records = learnRecordTables;
        recordsByDate.clear();
        if (learnRecordTables == null) return false;
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Starts at yesterday and steps back one day each time a record falls on it. With records
        // for yesterday and the day before, given newest first, the patch lands three days ago.
        // The walk relies on records arriving newest first.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DATE, -1);
        boolean  isToday = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Calendar> calendars = new ArrayList<>();
        for (LearnRecordTable record : learnRecordTables) {
            try {
                Date recordDate = format.parse(record.test_date);
                java.util.Calendar recordCal = java.util.Calendar.getInstance();
                recordCal.setTime(recordDate);

                int year = recordCal.get(java.util.Calendar.YEAR);
                int month = recordCal.get(java.util.Calendar.MONTH) + 1;
                int day = recordCal.get(java.util.Calendar.DATE);

                int scheme = -1;
                int totalNum = record.getTotalNum();

                // 设置当天的日期样式
                if (totalNum > 0) {

                    // Thresholds: 0.85 or more gives 3, 0.6 or more gives 2, 0.4 or more gives 1,
                    // otherwise 0. Example: 17 of 20 is 0.85, giving 3; 11 of 20 is 0.55, giving
                    // 1.
                    double rightRate = (double) record.getTotalRightNum() / record.getTotalNum();

                    if (rightRate >= 0.85) {
                        scheme = 3;
                    } else if (rightRate >= 0.6) {
                        scheme = 2;
                    } else if (rightRate >= 0.4) {
                        scheme = 1;
                    } else {
                        scheme = 0;
                    }
                } else {
                    // With no counted questions, a positive exercise_star gives the top rating;
                    // otherwise no rating scheme is added.
                    scheme = record.exercise_star > 0 ? 3 : -1;
                }


                //如果是当天并且未被分享过
                boolean isNew = false;
                Date todayDate = format.parse(format.format(today.getTime()));
                boolean todayShare = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "TODAY_SHARE_KEY", false);
                boolean calendarShare = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_CALENDAR_SHARE_KEY", false);
                // The check-in marker appears only on today's record, and only while neither share
                // flag is set.
                isNew = todayDate.equals(recordDate) && !todayShare && !calendarShare;

                boolean isAnim =false;
                String animDate= (String) PreferenceUtil.get(ForeignersApp.appContext,"CALENDAR_VIEW_ANIM_DATE","");
                // The stored animation date is cleared on its first match, so the animation is
                // flagged only once.
                if (!TextUtils.isEmpty(animDate) && animDate.equals(record.test_date)){
                    isAnim = true;
                    PreferenceUtil.put(ForeignersApp.appContext,"CALENDAR_VIEW_ANIM_DATE","");
                }

                // exercise_type is passed as the crown flag.
                calendars.add(createCalendar(year, month, day, scheme, isNew,record.exercise_type,isAnim));
                recordsByDate.put(record.test_date, record);

                // Yesterday-or-earlier cursor normalized to midnight, so it can compare equal to
                // the parsed record date.
                Date data1 = format.parse(format.format(calendar.getTime()));

                if (data1.equals(recordDate)) {
                    calendar.add(java.util.Calendar.DATE, -1);
                }
                if (isAnim){
                    isToday = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Added whenever the list is non-empty; if every date failed to parse, the cursor is still
        // yesterday.
        if (learnRecordTables.size() > 0) {
            calendars.add(createPatchCalendar(calendar.get(java.util.Calendar.YEAR),
                    calendar.get(java.util.Calendar.MONTH) + 1,
                    calendar.get(java.util.Calendar.DATE),
                    "补卡"
            ));
        }
        // The full list built here is passed in one call, patch marker included.
        calendarView.setSchemeDate(calendars);
        return isToday;
    }

    @Override
    public void onClick(View view) {
        // Each arrow logs event E14_A13 with a next-month or previous-month label, then calls the
        // CalendarView with true.
        switch (view.getId()) {
            case R.id.calendar_next:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A13", "后一月");
                calendarView.s(true);
                break;
            case R.id.calendar_previous:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A13", "前一月");
                calendarView.u(true);
                break;
        }
    }
}
