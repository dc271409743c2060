package com.mivaren.conect.commons;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;

import com.mivaren.conect.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The app's pay-day events in the device calendar (CalendarContract). Each is an all-day event
 * titled R.string.cal_event_pay_day in the first visible calendar, so the set can be replaced by
 * deleteAllEvent and createPayDateEvent. Needs READ_CALENDAR and WRITE_CALENDAR.
 */
public class CalendarEventUtils {
    private static final String TAG = CalendarEventUtils.class.getSimpleName();
    private final ContentResolver mResolver;
    private final String mTitle;

    public CalendarEventUtils(Context context) {
        mResolver = context.getContentResolver();
        mTitle = context.getString(R.string.cal_event_pay_day);
    }

    /** Removes every pay-day event this app wrote. */
    public void deleteAllEvent() {
        int count = mResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + " = ?", new String[]{mTitle});
        Log.e(TAG, "deleted pay-day events: " + count);
    }

    /** Adds an all-day pay-day event on the date's day. */
    public void createPayDateEvent(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        // All-day events start at midnight UTC of their day.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId());
        values.put(CalendarContract.Events.TITLE, mTitle);
        values.put(CalendarContract.Events.DTSTART, utc.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, utc.getTimeInMillis() + 24 * 60 * 60 * 1000L);
        values.put(CalendarContract.Events.ALL_DAY, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        Log.e(TAG, "created pay-day event: " + mResolver.insert(CalendarContract.Events.CONTENT_URI, values));
    }

    /** Logs the pay-day events now in the calendar. */
    public void getAllCalendarEvent() {
        Cursor cursor = mResolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID, CalendarContract.Events.DTSTART},
                CalendarContract.Events.TITLE + " = ?", new String[]{mTitle}, CalendarContract.Events.DTSTART);
        if (cursor == null)
            return;
        while (cursor.moveToNext())
            Log.e(TAG, "pay-day event " + cursor.getLong(0) + " at " + new Date(cursor.getLong(1)));
        cursor.close();
    }

    /** The first visible calendar on the device, or 1 when none can be read. */
    private long getCalendarId() {
        long id = 1;
        Cursor cursor = mResolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = 1", null, CalendarContract.Calendars._ID);
        if (cursor != null) {
            if (cursor.moveToFirst())
                id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }
}
