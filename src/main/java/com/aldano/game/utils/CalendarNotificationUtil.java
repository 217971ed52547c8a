/*
 * Writes a reminder event into the system calendar through CalendarContract and removes events by
 * title. insertCalendarEvent first picks a calendar with getCalendarId, inserts the event, then
 * reads the new row id from the returned Uri to attach a REMIND_MINUTES alert. Deletion matches on
 * exact title only, so insert and delete must use the same title string.
 */
package com.aldano.game.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历提醒：写入开播前 5 分钟提醒的事件，按标题删除
 */
public class CalendarNotificationUtil {
    private String TAG = "CalendarNotificationUtil";
    /**
     * Minutes before DTSTART at which the attached alert fires.
     */
    private static final int REMIND_MINUTES = 5;

    public CalendarNotificationUtil(Context context) {
    }

    /**
     * 写入事件和提醒，没有可用的日历账户或写入失败时返回 false
     */
    public boolean insertCalendarEvent(Context context, String title, String description, long beginTime, long endTime) {
        // -1 from getCalendarId means no calendar row could be read, so nothing is inserted.
        long calendarId = getCalendarId(context);
        if (calendarId < 0) return false;
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, beginTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) return false;
            ContentValues reminder = new ContentValues();
            // The last path segment of the inserted event's Uri is its row id; if it cannot be
            // parsed, the catch returns false even though the event row already exists.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除标题相同的事件
     */
    public void deleteCalendarEvent(Context context, String title) {
        try {
            // Every event whose title equals the argument is removed, from any calendar; failures
            // such as a missing calendar permission are only printed.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Takes the first calendar the query returns, with no filter on account or write
            // access; a null cursor or an empty result yields -1.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
