package com.mivaren.conect.widget.calendar_lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.widget.calendar_lib.utils.CalendarUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One month of the timesheet calendars (pay calendar, history): a title, a Sunday-first row of
 * weekday names and a 6 x 7 grid of DayView cells. Pay days and deadlines of the month are marked
 * as in CustomCalendarView, and a tap on a day of the month is reported to the CalendarListener.
 */
public class CustomCalendarViewTH extends LinearLayout {

    private final TextView tvMonthTitle;
    private final List<TextView> dayOfWeekViews = new ArrayList<>(7);
    private final List<DayView> dayViews = new ArrayList<>(42);
    private final List<LinearLayout> weekRows = new ArrayList<>(6);
    /**
     * MM/dd/yyyy keys of the month's pay and deadline days.
     */
    private final Set<String> payDates = new HashSet<>(), deadlineDates = new HashSet<>();
    private Calendar currentCalendar = Calendar.getInstance();
    private CalendarListener calendarListener;

    private final View.OnClickListener onDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (calendarListener != null)
                calendarListener.onDateSelected(((DayView) view).getDate());
        }
    };

    public CustomCalendarViewTH(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvMonthTitle = new TextView(context);
        tvMonthTitle.setGravity(Gravity.CENTER);
        addView(tvMonthTitle);

        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout weekLayout = addRow();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView tvDayOfWeek = new TextView(context);
            tvDayOfWeek.setText(shortWeekdays[day].toUpperCase());
            addCell(weekLayout, tvDayOfWeek);
            dayOfWeekViews.add(tvDayOfWeek);
        }
        for (int row = 0; row < 6; row++) {
            weekRows.add(addRow());
            for (int col = 0; col < 7; col++) {
                DayView dayView = new DayView(context);
                addCell(weekRows.get(row), dayView);
                dayViews.add(dayView);
            }
        }
        refresh();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row);
        return row;
    }

    private void addCell(LinearLayout row, TextView cell) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, padding, 0, padding);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Shows the month of calendar.
     */
    public void setCurrentCalendar(Calendar calendar) {
        currentCalendar = calendar;
        refresh();
    }

    /**
     * The month's pay days (yyyy-MM-dd'T'HH:mm:ss, as the server sends them) and deadlines
     * (MM/dd/yyyy); either list may be null.
     */
    public void setPayAndDeadlineDatesOfMonth(ArrayList<String> payDates, ArrayList<String> deadlineDates) {
        toKeys(payDates, this.payDates);
        toKeys(deadlineDates, this.deadlineDates);
        refresh();
    }

    private static void toKeys(List<String> dates, Set<String> keys) {
        keys.clear();
        if (dates != null)
            for (String date : dates)
                keys.add(DateTimeUtils.changeDateTimeFormat(date, date.contains("T") ? "yyyy-MM-dd'T'HH:mm:ss" : "MM/dd/yyyy", "MM/dd/yyyy"));
    }

    public void setDayViewTypeface(Typeface typeface) {
        for (DayView dayView : dayViews)
            dayView.setTypeface(typeface);
        tvMonthTitle.setTypeface(typeface);
    }

    public void setDayOfWeekTypeface(Typeface typeface) {
        for (TextView tvDayOfWeek : dayOfWeekViews)
            tvDayOfWeek.setTypeface(typeface);
    }

    public void setMonthTitleVisibility(int visibility) {
        tvMonthTitle.setVisibility(visibility);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Binds the grid to the shown month, from the Sunday on or before its 1st. Days of other
     * months are greyed and not clickable; a deadline marker wins over a pay-day marker. The sixth
     * row shows only when the month reaches it.
     */
    private void refresh() {
        Calendar month = Calendar.getInstance();
        month.setTime(DateTimeUtils.getRoundFigureDate(currentCalendar.getTime()));
        month.set(Calendar.DAY_OF_MONTH, 1);
        tvMonthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));

        SimpleDateFormat keyFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DATE, Calendar.SUNDAY - month.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < dayViews.size(); i++) {
            DayView dayView = dayViews.get(i);
            boolean inMonth = CalendarUtils.isSameMonth(month, day);
            String key = keyFormat.format(day.getTime());
            dayView.bind(day.getTime(), null);
            dayView.setTextColor(getResources().getColor(!inMonth ? R.color.day_disabled_text_color
                    : CalendarUtils.isToday(day) ? R.color.current_day_of_month : R.color.black));
            dayView.setBackgroundColor(getResources().getColor(inMonth ? R.color.white : R.color.day_disabled_background_color));
            if (inMonth && deadlineDates.contains(key))
                dayView.setBackgroundResource(R.drawable.timer_indic_red);
            else if (inMonth && payDates.contains(key))
                dayView.setBackgroundResource(R.drawable.pay_date_indic);
            dayView.setOnClickListener(inMonth ? onDayClickListener : null);
            dayView.setClickable(inMonth);
            dayView.decorate();
            if (i == 35)
                weekRows.get(5).setVisibility(inMonth ? VISIBLE : GONE);
            day.add(Calendar.DATE, 1);
        }
    }
}
