/*
 * Wraps a third-party calendar widget with a month header and previous/next buttons, and marks
 * days using the user's learn records. setRecords turns each record into a scheme day: a score
 * scheme, an optional sign and crown mark, and an optional one-time animation. It also adds one
 * extra day found by walking back from yesterday past days that have records. The same records are
 * indexed by date string in recordMap, which the date-click listener reads to open an existing
 * record or to start a new one for a past day. Several flags live in shared preferences and are
 * read and cleared here, so the order of setRecords calls affects which marks appear.
 */
package com.zaldarel.foreigners.widget.calendar;

import android.content.Context;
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

public class CustomCalendarView extends RelativeLayout implements View.OnClickListener {

    private static final String[] MONTH_ABBREVIATIONS = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};

    private ImageView previousButton, nextButton;
    private TextView yearMonthText, yearMonthBigText;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;

    private List<LearnRecordTable> records;
    /**
     * Keyed by each record's raw test_date; rebuilt on every setRecords call and looked up by the
     * click listener with a yyyy-MM-dd string.
     */
    private Map<String, LearnRecordTable> recordMap = new HashMap<>();

    private View rootView;
    private Context context;
    private OnDataChangedListener listener;

    public CustomCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Takes a 1-based month, so 3 reads index 2 and gives "Mar.", while a month above 12 falls
     * through to an empty string.
     */
    private String getMonthAbbr(int month) {
        if (month - 1 < MONTH_ABBREVIATIONS.length) {
            return MONTH_ABBREVIATIONS[month - 1];
        }
        return "";
    }

    /**
     * A negative scheme adds no score mark; isSign adds scheme 5 and isCrown adds scheme 6, so one
     * day can carry up to three schemes, and playAnim is handed to setShowSchemeAnim.
     */
    private Calendar buildCalendar(int year, int month, int day, int scheme, boolean isSign, boolean isCrown, boolean playAnim) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setShowSchemeAnim(playAnim);
        if(scheme >= 0) {
            calendar.addScheme(scheme, 0, "star");
        }
        if (isSign) {
            calendar.addScheme(5, 0, "打卡");
        }

        if (isCrown) {
            calendar.addScheme(6, 0, "皇冠");
        }
        return calendar;
    }

    /**
     * Builds the single extra day that setRecords appends, as scheme 4 coloured with
     * calendar_scheme_text_color and labelled with the given text.
     */
    private Calendar buildSupplementCalendar(int year, int month, int day, String test) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(4, getResources().getColor(R.color.calendar_scheme_text_color), test);
        return calendar;
    }

    /**
     * Every constructor ends here; the layout is inflated without a parent and then added to this
     * view with MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void initView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_custom_calendar, null);
        previousButton = rootView.findViewById(R.id.calendar_previous);
        nextButton = rootView.findViewById(R.id.calendar_next);
        yearMonthText = rootView.findViewById(R.id.calendar_year_month);
        yearMonthBigText = rootView.findViewById(R.id.calendar_year_month_big);
        calendarLayout = rootView.findViewById(R.id.calendar_layout);
        calendarView = rootView.findViewById(R.id.calendar_view);

        yearMonthText.setText(calendarView.getCurYear() + " " + getMonthAbbr(calendarView.getCurMonth()));
        setMouthData(calendarView.getCurMonth() + "月");

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The header is refreshed on every selection, but records are looked up and opened only
        // for a click while a user is signed in.
        calendarView.setOnDateSelectedListener(new CalendarView.i_2() {
            @Override
            public void a(Calendar calendar, boolean isClick) {
                yearMonthText.setText(calendar.getYear() + " " + getMonthAbbr(calendar.getMonth()));
                setMouthData(calendar.getMonth() + "月");

                if (isClick) {
                    if (ForeignersApp.currentUser == null)
                        return;

                    // The widget's month is 1-based and java.util.Calendar's is 0-based, hence the
                    // minus one; the yyyy-MM-dd string must match the test_date keys stored in
                    // recordMap.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Calendar tmp = java.util.Calendar.getInstance();
                    tmp.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                    String date = formatter.format(tmp.getTime());
                    LearnRecordTable record = recordMap.get(date);
                    boolean isToday = false;
                    boolean isPast = false;
                    try {
                        // Formatting and then parsing today drops the time of day, so only whole
                        // dates are compared; a future date leaves both flags false, and so does a
                        // parse failure.
                        Date today = formatter.parse(formatter.format(new Date()));
                        Date that = formatter.parse(date);
                        if (that.before(today)) {
                            isPast = true;
                        } else if (that.equals(today)) {
                            isToday = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // A past day without a record opens a fresh record carrying only that date;
                    // today or a future day without a record does nothing.
                    if (record == null && isPast) {
                        //如果学习记录不存在，则创建新的数据
                        if (isPast) {
                            LearnRecordTable newRecord = new LearnRecordTable();
                            newRecord.test_date = date;
                            LearnRecordHelper.showLearnRecord(CustomCalendarView.this.context, newRecord);
                        }
                    } else if (record != null) {
                        //记录存在时打开该记录
                        if (isToday) {
                            // Setting this preference before re-running setRecords with the stored
                            // list clears today's sign mark, because isSign requires this flag to
                            // be false.
                            PreferenceUtil.put(ForeignersApp.appContext,"SHOW_CALENDAR_SHARE_KEY", true);
                            setRecords(records);
                        }
                        LearnRecordHelper.showLearnRecord(CustomCalendarView.this.context, record);
                    }

                }
            }
        });

        // Passes 2018, month 1 and the widget's current year and month to y; checkDateChanged
        // repeats the same call.
        calendarView.y(2018, 1, calendarView.getCurYear(), calendarView.getCurMonth());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * Finds today's cell in a seven-column grid whose first column is Sunday; firstDate is the
     * weekday of the 1st (Sunday = 1). The cell at row i, column j holds day i*7 + j - (firstDate
     * - 1); if the 1st is a Wednesday (4), day 10 gives 7i + j = 13, so row 2, column 6. Width is
     * the screen width less 30dp, split over seven columns, and height is 45dp. The break leaves
     * only the inner loop, but later cells hold larger days and cannot match again. Returns null
     * when no cell matches.
     */
    public DayItem getCurrentDayItem(){
        int day = calendarView.getCurDay();
        java.util.Calendar tmp = java.util.Calendar.getInstance();
        tmp.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int firstDate = tmp.get(java.util.Calendar.DAY_OF_WEEK);

        DayItem dayItem = null;
        for(int i = 0; i < 7; i++) {
            for(int j = 1; j < 8; j++) {
                if(i * 7 + j - (firstDate - 1) == day) {
                    dayItem = new DayItem();
                    dayItem.row = i + 1;
                    dayItem.column = j;
                    dayItem.itemHeight = DensityUtil.dp2px(context, 45.0F);
                    dayItem.itemWidth = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30.0F)) / 7;

                    break;
                }
            }
        }

        return dayItem;
    }

    /**
     * Compares the system date with the widget's current date; when they differ it calls l,
     * rewrites the header and calls y again.
     */
    public void checkDateChanged() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        if (year != calendarView.getCurYear()
                || month != calendarView.getCurMonth()
                || day != calendarView.getCurDay()) {
            calendarView.l();

            yearMonthText.setText(calendarView.getCurYear() + " " + getMonthAbbr(calendarView.getCurMonth()));
            setMouthData(calendarView.getCurMonth() + "月");

            calendarView.y(2018, 1, calendarView.getCurYear(), calendarView.getCurMonth());
        }

    }

    public void refreshCalendar() {
        if (calendarView != null) {
            calendarView.p();
        }
    }

    /**
     * A null list clears recordMap and returns false without calling setSchemeDate, so the schemes
     * already shown stay as they were. Returns true when any record was chosen to animate.
     */
    public boolean setRecords(List<LearnRecordTable> records) {
        boolean isNeedAnim = false;

        this.records = records;
        recordMap.clear();
        if (records == null) {
            return isNeedAnim;
        }

        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar supplement = java.util.Calendar.getInstance();
        // The extra day starts at yesterday and steps back one day whenever the record being
        // checked falls on it. Because the check runs once per record in list order, it passes
        // several consecutive days only when the records come newest first.
        supplement.add(java.util.Calendar.DATE, -1);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        List<Calendar> calendars = new ArrayList<>();

        //补卡点从昨天开始，遇到已有记录的日期则向前移一天
        for (LearnRecordTable record :
                records) {
            try {
                //设置当前打卡的记录日期
                Date date = formatter.parse(record.test_date);

                //将数据表中的数据转换为日历数据
                java.util.Calendar tmp = java.util.Calendar.getInstance();
                tmp.setTime(date);
                int year = tmp.get(java.util.Calendar.YEAR);
                int month = tmp.get(java.util.Calendar.MONTH) + 1;
                int day = tmp.get(java.util.Calendar.DAY_OF_MONTH);


                //获取得分情况
                int total = record.getTotalNum();
                int scheme;
                if (total > 0) {
                    // Correct rate maps to a score scheme: 17/20 = 0.85 gives 3, 12/20 = 0.6 gives
                    // 2, 8/20 = 0.4 gives 1, and anything lower gives 0.
                    double correctRate = (double)record.getTotalRightNum() / record.getTotalNum();
                    if(correctRate >= 0.85) {
                        scheme = 3;
                    }else if(correctRate >= 0.6) {
                        scheme = 2;
                    }else if(correctRate >= 0.4) {
                        scheme = 1;
                    }else {
                        scheme = 0;
                    }

                } else {
                    //星点
                    if (record.exercise_star > 0) {
                        scheme = 3;
                    } else {
                        scheme = -1;
                    }
                }


                //是否需要显示打卡标记
                Date today2 = formatter.parse(formatter.format(today.getTime()));

                boolean isTodayShared = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "TODAY_SHARE_KEY", false);
                boolean isTodayShowShare = (boolean)PreferenceUtil.get(ForeignersApp.appContext, "SHOW_CALENDAR_SHARE_KEY",false);
                // Only today's record can get the sign mark, and only while neither preference
                // flag is set.
                boolean isSign = today2.equals(date) && !isTodayShared && !isTodayShowShare;

                //是否播放动画
                boolean playAnim = false;
                // The stored date must equal test_date exactly; it is cleared on the first match,
                // so at most one record animates per stored date.
                String calendarDate = (String)PreferenceUtil.get(ForeignersApp.appContext, "CALENDAR_VIEW_ANIM_DATE", "");
                if(!TextUtils.isEmpty(calendarDate)) {
                    if (calendarDate.equals(record.test_date)) {
                        playAnim = true;
                        PreferenceUtil.put(ForeignersApp.appContext, "CALENDAR_VIEW_ANIM_DATE", "");
                    }
                }

                boolean isCrown = record.exercise_type;
                calendars.add(buildCalendar(year, month, day, scheme, isSign, isCrown, playAnim));
                // Duplicate dates each add a calendar entry, but the later record replaces the
                // earlier one in the map.
                recordMap.put(record.test_date, record);

                String recordDate = formatter.format(supplement.getTime());
                if (formatter.parse(recordDate).equals(date)) {
                    supplement.add(java.util.Calendar.DATE, -1);
                }

                if(playAnim) {
                    isNeedAnim = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The extra day is added whenever the list is non-empty, even if every record failed to
        // parse.
        if (records.size() > 0) {
            calendars.add(buildSupplementCalendar(
                    supplement.get(java.util.Calendar.YEAR),
                    supplement.get(java.util.Calendar.MONTH) + 1,
                    supplement.get(java.util.Calendar.DATE),
                    "补卡"));
        }


        calendarView.setSchemeDate(calendars);
        return isNeedAnim;
    }

    @Override
    public void onClick(View v) {
        // Logs an analytics event, then calls u(true) for the previous button or s(true) for the
        // next button.
        switch (v.getId()) {
            case R.id.calendar_previous:
                MobclickAgent.onEvent(ForeignersApp.appContext,"E14_A13","前一月");
                calendarView.u(true);
                break;
            case R.id.calendar_next:
                MobclickAgent.onEvent(ForeignersApp.appContext,"E14_A13","后一月");
                calendarView.s(true);
                break;
            default:
                break;
        }
    }

    private void setMouthData(String month) {}

    /**
     * Row and column are 1-based grid positions, and the sizes are in pixels, as filled in by
     * getCurrentDayItem.
     */
    public class DayItem {
        public int row;
        public int column;
        public int itemHeight;
        public int itemWidth;
    }

    interface OnDataChangedListener {
        void onDataChanged();
    }
}
