package com.mivaren.conect.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting, and the week arithmetic of the timesheets (weeks end on Saturday;
 * the multi-project week ends on Sunday). Nothing here throws: a text that does not parse gives null.
 */
public final class DateTimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String FB_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String TIME_OFF_PATTERN = "MM/dd/yyyy";
    private static final String WEEK_KEY_PATTERN = "MM-dd-yyyy";

    private DateTimeUtils() {
    }

    public static Date stringToDate(String value, String pattern) {
        if (value == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date stringToDate(String value) {
        return stringToDate(value, DEFAULT_PATTERN);
    }

    public static Date stringToFBDate(String value) {
        return stringToDate(value, FB_PATTERN);
    }

    public static Date stringToTimeOffDate(String value) {
        return stringToDate(value, TIME_OFF_PATTERN);
    }

    public static String changeDateTimeFormat(String value, String fromPattern, String toPattern) {
        Date date = stringToDate(value, fromPattern);
        return date == null ? null : new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
    }

    public static String getCurrentDateTime() {
        return getCurrentDateWithFormat(DEFAULT_PATTERN);
    }

    /** A timestamp that is safe inside a file name. */
    public static String getCurrentDateTimeMix() {
        return getCurrentDateWithFormat("yyyyMMdd_HHmmss");
    }

    public static String getCurrentDateWithFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** The same day at midnight. */
    public static Date getRoundFigureDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The Saturday that ends the week holding the date. */
    public static Date getEndDayOfCurrentWeek(Date date) {
        return endOfWeek(date, Calendar.SATURDAY);
    }

    /** The Sunday that ends the Monday-to-Sunday week holding the date. */
    public static Date getEndDayOfCurrentWeek_MW(Date date) {
        return endOfWeek(date, Calendar.SUNDAY);
    }

    private static Date endOfWeek(Date date, int lastDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(getRoundFigureDate(date));
        while (c.get(Calendar.DAY_OF_WEEK) != lastDay) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTime();
    }

    /** The first day a timesheet may be entered for: the project's start day (today without one). */
    public static Date getTimesheetStartDate(Date projectStart) {
        return getRoundFigureDate(projectStart);
    }

    /** The last day a timesheet may be entered for: the end of the current week. */
    public static Date getTimesheetEndDate(Date today) {
        return getEndDayOfCurrentWeek(today);
    }

    /** The week ending one week after the given week-ending key (MM-dd-yyyy). */
    public static Date dateAdd(String weekEnding) {
        Date date = stringToDate(weekEnding, WEEK_KEY_PATTERN);
        if (date == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 7);
        return c.getTime();
    }

    /** "weekEnding ---> weekStart" (MM/dd/yyyy) for the week that ends on the date. */
    public static String getTimeoffWeekPeriod(Date weekEnding) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_OFF_PATTERN, Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        c.setTime(weekEnding);
        String end = format.format(c.getTime());
        c.add(Calendar.DATE, -6);
        return end + " ---> " + format.format(c.getTime());
    }
}
