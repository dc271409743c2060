package com.mivaren.conect.widget.calendar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One day cell of the month grid: shows the day of month of the date it is bound to.
 */
public class DayView extends TextView {
    private Date date;
    private List<DayDecorator> decorators;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Date date, List<DayDecorator> decorators) {
        this.date = date;
        this.decorators = decorators;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Applies each decorator to this cell; a null list leaves it as it is.
     */
    public void decorate() {
        if (decorators != null)
            for (DayDecorator decorator : decorators)
                decorator.decorate(this);
    }

    public Date getDate() {
        return date;
    }
}
