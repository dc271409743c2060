/*
 * Date checks built on Calendar fields; isToday reuses isSameMonth and adds only a day-of-month
 * check against a Calendar for the current moment.
 */
package com.mivaren.conect.widget.calendar_lib.utils;

import java.util.Calendar;

public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        // Era is compared as well, because YEAR alone would match the same year number in both
        // eras.
        return c1.get(Calendar.ERA) == c2.get(Calendar.ERA) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    public static boolean isToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return isSameMonth(calendar, today) && calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }
}
