/*
 * A callback that receives the Date chosen in the calendar.
 */
package com.mivaren.conect.widget.calendar_lib;

import java.util.Date;

public interface CalendarListener {
    void onDateSelected(Date date);
}
