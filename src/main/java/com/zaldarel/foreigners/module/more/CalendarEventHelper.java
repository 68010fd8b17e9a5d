/*
 * Adds weekly repeating events with a reminder to the device calendar through the CalendarContract
 * content provider, and deletes events by title. addWeeklyReminderEvent first resolves the app's
 * own calendar through getOrCreateCalendarId, which queries by the shared static account name and
 * type and, when none exists, inserts a local calendar as a sync adapter and queries again. The
 * event row is inserted next, and its returned id links the reminder row, so the reminder insert
 * needs a successful event insert. deleteEventsByTitle works on its own, scanning every event the
 * provider returns.
 */
package com.zaldarel.foreigners.module.more;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 增加日历事件提醒
 * */
public class CalendarEventHelper {

    /**
     * Provider endpoints for calendars, events and reminders; every read, insert and delete in
     * this class goes through these three.
     */
    private static Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
    private static Uri eventsUri = CalendarContract.Events.CONTENT_URI;
    private static Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
    private static String calendarName="easy_english";
    /**
     * Account name and type together select this app's calendar in queryCalendarId and are sent
     * both as columns and as query parameters when the calendar is created; changing either means
     * the lookup no longer finds an existing calendar, so a new one is created.
     */
    private static String accountName = "reminder@calendar.example";
    private static String accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static String calendarDisplayName = "傻瓜英语";

    /**
     * 创建本地日历账户
     *
     * @param context
     * @return 日历账户id；-1,失败
     */

    private static long createLocalCalendar(Context context) {
        // The new calendar takes the device's default time zone and owner access level, and its
        // owner account reuses the account name.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff0000ff);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // The provider accepts calendar inserts only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER together with the account name and type of the row being inserted.
        Uri calendarUri = calendarsUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // ContentUris.parseId reads the trailing id segment of the new row's URI; a null result
        // from the provider becomes -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /*
     *@param title 事件标题
     * @param description 事件描述
     * @param start  事件开始时间毫秒数
     * @param endDate 重复截止日期
     * @param weekNumbers 重复的星期
     *
     * */
    public static void addWeeklyReminderEvent(Context context, String title, String description, long start, String endDate,
                                              String weekNumbers) {
        // A negative id means no calendar could be found or created, so no event is inserted.
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return; //插入失败
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        // Reading the time back through Calendar leaves it unchanged, so startTime equals start;
        // the end is 30 * 60 * 1000 = 1,800,000 ms later, e.g. a start at 08:00 ends at 08:30.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        Date startDate = calendar.getTime();
        long startTime = startDate.getTime();

        calendar.setTimeInMillis(startTime + 30 * 60 * 1000);
        Date endTimeDate = calendar.getTime();
        long endTime = endTimeDate.getTime();

        event.put(CalendarContract.Events.DTSTART, startTime);
        // The repeat rule uses iCalendar RRULE syntax: endDate must be a compact date such as
        // yyyyMMdd, because T000000Z is appended to form a UTC midnight end, and weekNumbers goes
        // verbatim after BYDAY, so it must hold day codes like MO,WE,FR; weeks start on Sunday.
        event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;UNTIL=" + endDate + "T000000Z;WKST=SU;BYDAY=" + weekNumbers);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); //这个是时区，必须有，

        Uri newEvent = null;
        // Insert failures, such as missing calendar permission, are passed on to the caller. A null
        // result skips the reminder row.
        try {
            newEvent = context.getContentResolver().insert(eventsUri, event);
        } catch (Exception e) {
            throw e;
        }
        if (newEvent == null) {
            return;
        }
        //事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder row is tied to the new event by the id parsed from the URI the event insert
        // returned; the reminder insert's own result is not checked.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, 5);// 提前5分钟有提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(remindersUri, values);
    }

    // 查找日历中是否已存在日历账户，如果没有，需要创建一个新的账户并显示
    private static int getOrCreateCalendarId(Context context) {
        // Uses the calendar of this app's local account, creating it when missing.
        // After creating a calendar it queries again to read back the id.
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        } else {
            // Only the sign of the created row id is used; the id handed back comes from querying
            // again.
            long addAccount = createLocalCalendar(context);
            if (addAccount >= 0) {
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    //查找日历账户的id标识
    private static int queryCalendarId(Context context) {
        // Queries the calendars of this app's local account and returns the first row's _ID.
        // Returns -1 on a null cursor or no rows. The cursor is always closed.
        Cursor userCursor = context.getContentResolver().query(calendarsUri,
                null, CalendarContract.Calendars.ACCOUNT_NAME + "=? AND "
                        + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{accountName, accountType}, null);
        try {
            if (userCursor == null) {
                return -1;
            }
            // With several matching calendars the first row returned wins, since the query passes
            // no sort order.
            int count = userCursor.getCount();

            // 存在现有账户，取第一个账户的id返回
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor
                        .getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    //根据title删除日历表示
    public static void deleteEventsByTitle(Context context, String title) {
        // Queries every event with all columns and no filter, then matches titles in Java, so the
        // work grows with the whole event table; a null or empty title deletes nothing.
        Cursor userCursor = context.getContentResolver().query(eventsUri,
                null, null, null, null);
        try {
            if (userCursor == null) {//查询返回空值
                return;
            }
            int count = userCursor.getCount();
            if (count > 0) { //存在现有事件
                userCursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String titleK = userCursor.getString(userCursor
                            .getColumnIndex(CalendarContract.Events.TITLE));
                    // Comparison is exact and case-sensitive, and every matching event is deleted,
                    // not only the first.
                    if (!TextUtils.isEmpty(title) && title.equals(titleK)) {//相匹配的才删除，否则继续找下一条
                        int id = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Events._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(eventsUri, id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A delete count of -1 stops the scan and leaves any later matches in
                        // place.
                        if (rows == -1) {
                            return;
                        }
                    }

                    // The cursor advances on every pass, matched or not, so the loop visits count
                    // rows; an exception during the scan ends it without reaching the caller, and
                    // the finally block still closes the cursor.
                    userCursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

}
