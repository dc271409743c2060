package com.mivaren.conect.widget.calendar_lib;

/**
 * Restyles a day cell of the calendar after it has been bound to its date.
 */
public interface DayDecorator {
    void decorate(DayView dayView);
}
