/*
 * Renders one month as a six-row grid of 42 day cells, coloring days of the shown month apart from
 * overflow days, tinting today and putting pay-date or deadline backgrounds on days listed in two
 * static month-keyed maps. The constructor reads colors from styled attributes and inflates the
 * layouts. A caller may set month limits, then calls refreshCalendar, which stores the month and
 * locale and rebuilds the title, the weekday header and the day cells in that order. Cell tags
 * ("dayOfMonthContainer"/"dayOfMonthText" plus a 1-based cell index) link clicks, today-marking
 * and selection to cells. Clicking a cell in the shown month builds a Date from the cell text and
 * passes it to the listener.
 */
package com.mivaren.conect.widget.calendar_lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.widget.WrappingViewPager;
import com.mivaren.conect.widget.calendar_lib.utils.CalendarUtils;
import com.mivaren.conect.ws.callback.CallbackGetPayDates;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CustomCalendarView extends LinearLayout {

    private final String TAG = CustomCalendarView.class.getSimpleName();
    private static final String DAY_OF_WEEK = "dayOfWeek";
    private static final String DAY_OF_MONTH_TEXT = "dayOfMonthText";
    /**
     * Static, so every instance shares it: maps a 1-based month number (no year) to "MM/dd/yyyy"
     * strings. setDaysInCalendar and calendarSetup_displayIndics read it only when PayDates is
     * non-null.
     */
    public static HashMap<Integer, List<String>> pay_dates_month_wise;
    /**
     * Same keying and string format as pay_dates_month_wise; matching days get the red timer
     * background instead of the pay-date one.
     */
    public static HashMap<Integer, List<String>> deadline_dates_month_wise;
    private static final String DAY_OF_MONTH_CONTAINER = "dayOfMonthContainer";
    private final Context mContext;
    public List<CallbackGetPayDates.GetCalenderData> PayDates;
    private View view;
    private View view_item;
    TextView prevMonthTitle, nextMonthTitle;
    private ImageView previousMonthButton, nextMonthButton;
    WrappingViewPager viewpager;
    Calendar_VP_Adapter adapter;
    ArrayList<Date> payCal_pager_data_array;
    List<DayView> dayViews;
    /**
     * Cursor over the cell being bound in setDaysInCalendar; calendarSetup_displayIndics reads its
     * text, so it must be called while this field points at the current cell.
     */
    private DayView dayView;
    private Calendar currentCalendar;
    private int currentDayOfMonth;
    private Date lastSelectedDay;
    private Locale locale;
    private int weekLayoutBackgroundColor;
    private int calendarBackgroundColor;
    private int calendarTitleBackgroundColor;
    private int calendarTitleTextColor;
    private int dayOfWeekTextColor;
    private int dayOfMonthTextColor;
    private int disabledDayBackgroundColor;
    private int disabledDayTextColor;
    private int selectedDayBackground;
    private int selectedDayTextColor;
    private Typeface customTypeface;
    /**
     * Index helpers check only for SUNDAY; any other value is laid out as a Monday-first week.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private final List<DayDecorator> decorators = null;
    private CalendarListener calendarListener;
    boolean hasPayDate = true;
    private final int currentMonthIndex = 0;
    private final boolean isOverflowDateVisible = true;
    /**
     * Inclusive count of months between the two limits, set by set_min_max_months_limit.
     */
    int month_diff;
    private Date min_month_limit;
    public Date max_month_limit;


    private final View.OnClickListener onDayOfMonthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The container tag is "dayOfMonthContainer" plus the cell index, and that prefix is
            // 19 characters long, so substring(19) leaves the index. For example
            // "dayOfMonthContainer12" yields "12", which finds the text view tagged
            // "dayOfMonthText12".
            TextView textView = (TextView) view.findViewWithTag(DAY_OF_MONTH_TEXT + ((String) ((ViewGroup) view).getTag()).substring(19));
            Calendar newlySelectedCalendar = Calendar.getInstance();
            newlySelectedCalendar.setFirstDayOfWeek(getFirstDayOfWeek());
            newlySelectedCalendar.setTime(currentCalendar.getTime());
            // Only cells of the shown month get this listener, so the cell number combined with
            // currentCalendar's month and year gives the clicked date.
            newlySelectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(textView.getText().toString()));
            markDayAsSelectedDay(newlySelectedCalendar.getTime());
            if (calendarListener != null) {
                calendarListener.onDateSelected(newlySelectedCalendar.getTime());
            }

        }
    };

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor's preview, attribute reading and inflation are skipped, leaving an
        // empty LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && isInEditMode()) {
            return;
        }
        getAttributes(attrs);
        initializeCalendar();
    }

    private void getAttributes(final AttributeSet attrs) {
        final TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomCalendarView, 0, 0);

        // get the colors specified in attrs.xml, by styleable index
        calendarBackgroundColor = typedArray.getColor(0, getResources().getColor(R.color.white));
        calendarTitleBackgroundColor = typedArray.getColor(9, getResources().getColor(R.color.white));
        calendarTitleTextColor = typedArray.getColor(1, getResources().getColor(R.color.black));
        weekLayoutBackgroundColor = typedArray.getColor(10, getResources().getColor(R.color.white));
        dayOfWeekTextColor = typedArray.getColor(4, getResources().getColor(R.color.black));
        dayOfMonthTextColor = typedArray.getColor(3, getResources().getColor(R.color.black));
        disabledDayBackgroundColor = typedArray.getColor(5, getResources().getColor(R.color.day_disabled_background_color));
        disabledDayTextColor = typedArray.getColor(6, getResources().getColor(R.color.day_disabled_text_color));
        selectedDayBackground = typedArray.getColor(7, getResources().getColor(R.color.selected_day_background));
        selectedDayTextColor = typedArray.getColor(8, getResources().getColor(R.color.white));
        // Despite its name, this is a color: markDayAsCurrentDay uses it as today's text color.
        currentDayOfMonth = typedArray.getColor(2, getResources().getColor(R.color.current_day_of_month));
        typedArray.recycle();
    }


    public void initializeCalendar() {
        final LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true returns the root, so view and view_item both refer to
        // this layout itself, and lookups on either search both inflated layouts.
        view = layoutInflater.inflate(R.layout.custom_calendar_layout_v, this, true);

        view_item = layoutInflater.inflate(R.layout.custom_calendar_vp_item, this, true);

        prevMonthTitle = (TextView) view.findViewById(R.id.prevMonthTitle);
        nextMonthTitle = (TextView) view.findViewById(R.id.nextMonthTitle);

        previousMonthButton = (ImageView) view.findViewById(R.id.leftButton);
        nextMonthButton = (ImageView) view.findViewById(R.id.rightButton);

        viewpager = (WrappingViewPager) view.findViewById(R.id.viewpager);
        currentCalendar = Calendar.getInstance(Locale.getDefault());
    }


    public void set_min_max_months_limit(Date min_date, Date max_date){

        // Both limits go through DateTimeUtils before the month span is measured, so month_diff
        // counts the months of the adjusted dates.
        min_month_limit = DateTimeUtils.getTimesheetStartDate(min_date);
        max_month_limit = DateTimeUtils.getTimesheetEndDate(max_date);

        Calendar mCalendar_min = new GregorianCalendar();
        mCalendar_min.setTime(min_month_limit);

        Calendar mCalendar_max = new GregorianCalendar();
        mCalendar_max.setTime(max_month_limit);


        // Converts each year and month to a running month count and subtracts. For example,
        // October of year Y to February of Y+1 gives (Y+1)*12+1 - (Y*12+9) = 4.
        month_diff = mCalendar_max.get(Calendar.YEAR)*12 + mCalendar_max.get(Calendar.MONTH) -
                mCalendar_min.get(Calendar.YEAR)*12 - mCalendar_min.get(Calendar.MONTH);

        // Adds one so both end months are counted; in the example above the result is 5.
        month_diff = month_diff+1;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");

        Log.e("min_month_limit", ""+sdf.format(min_month_limit));
        Log.e("max_month_limit", ""+sdf.format(max_month_limit));
        Log.e("month_diff", ""+month_diff);

    }


    /**
     * pos 0 hides the whole title bar; any other position shows it with the month name and year.
     */
    private void initializeTitleLayout(int pos) {
        View titleLayout = view_item.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(calendarTitleBackgroundColor);
        TextView dateTitle = (TextView) view_item.findViewById(R.id.dateTitle);
        TextView title_prev = (TextView) view_item.findViewById(R.id.prevMonthTitle);
        TextView title_next = (TextView) view_item.findViewById(R.id.nextMonthTitle);

        Calendar calendar = (Calendar) currentCalendar.clone();

        // The previous and next month labels are hidden but their text is still filled in below.
        title_prev.setVisibility(View.GONE);
        title_next.setVisibility(View.GONE);


        // month
        final DateFormatSymbols dfs = new DateFormatSymbols(locale);
        final String[] months = dfs.getMonths();
        // Calendar.MONTH is 0-based, matching the index of the array from getMonths().
        final String month = months[currentCalendar.get(Calendar.MONTH)];
        String month_first_char_cap = month.substring(0, 1).toUpperCase() + month.subSequence(1, month.length());

        dateTitle.setTextColor(calendarTitleTextColor);
        dateTitle.setText(month_first_char_cap + " " + currentCalendar.get(Calendar.YEAR));

        if (pos == 0) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

        // Calendar.add wraps across years, so January gives December here and, after adding 2
        // below, February.
        calendar.add(Calendar.MONTH, -1);
        final String month_prev = months[calendar.get(Calendar.MONTH)];
        months[calendar.get(Calendar.MONTH)] = month_prev.substring(0, 1).toUpperCase() + month_prev.subSequence(1, month_prev.length());
        title_prev.setText(months[calendar.get(Calendar.MONTH)]);

        calendar.add(Calendar.MONTH, 2);
        final String month_next = months[calendar.get(Calendar.MONTH)];
        months[calendar.get(Calendar.MONTH)] = month_next.substring(0, 1).toUpperCase() + month_next.subSequence(1, month_next.length());
        title_next.setText(months[calendar.get(Calendar.MONTH)]);

        dateTitle.setTextColor(calendarTitleTextColor);
        if (getCustomTypeface() != null) {
            dateTitle.setTypeface(getCustomTypeface());
        }


    }

    private void initializeWeekLayout() {
        final View weekLayout = view_item.findViewById(R.id.weekLayout);
        weekLayout.setBackgroundColor(weekLayoutBackgroundColor);
        final DateFormatSymbols dfs = new DateFormatSymbols(locale);
        final String[] shortWeekdays = dfs.getShortWeekdays();
        // getShortWeekdays has an empty entry at index 0 and SUNDAY through SATURDAY at 1 to 7, so
        // the loop starts at 1.
        for (int i = 1; i < shortWeekdays.length; i++) {
            String day = shortWeekdays[i];
            // Names longer than three characters are cut and upper-cased; names of three
            // characters or fewer keep their case.
            if (day.length() > 3) {
                day = day.substring(0, 3).toUpperCase();
            }
            // getWeekIndex maps the weekday to its header column. For a Monday-first week SUNDAY
            // (1) lands in column 7 and MONDAY (2) in column 1.
            TextView textView = (TextView) view_item.findViewWithTag(DAY_OF_WEEK + getWeekIndex(i, currentCalendar));
            textView.setText(day);
            textView.setTextColor(dayOfWeekTextColor);
            if (getCustomTypeface() != null) {
                textView.setTypeface(TypefaceUtils.RobotoBlack(mContext));
            }

        }
    }

    private void setDaysInCalendar() {
        Log.e("now1 -- ", "" + System.currentTimeMillis());
        final Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(currentCalendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.setFirstDayOfWeek(getFirstDayOfWeek());

        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        int weekIndex = getWeekIndex(firstDayOfMonth, calendar);
        // Number of leading cells that show days of the previous month. Sunday-first with the 1st
        // on a Wednesday (4): weekIndex 4, so 3 leading cells and startCalendar moves back 3 days.
        int monthBeginningCell = weekIndex - 1;

        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // the grid starts on the first cell of the week that holds the 1st of the month
        final Calendar startCalendar = (Calendar) calendar.clone();
        startCalendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // Number of trailing overflow cells after the last day. With a 30-day month and 3 leading
        // cells, 42 - 33 = 9.
        int dates_visible = 42 - (daysInMonth + weekIndex - 1);

        Log.e("CALENDAR START", "" + startCalendar.getTime());

        dayViews = new ArrayList<>(43);
        boolean isSetTimerCal = false;

        // The month key is 1-based, matching how the static maps are keyed; the flag lets the
        // per-cell date matching run only for months that have entries.
        if (PayDates != null) {

            int currentCalendarMonth = currentCalendar.get(Calendar.MONTH) + 1;
            Log.e("month in ", "setDaysInCalendar" + currentCalendarMonth);
            if (pay_dates_month_wise.containsKey(currentCalendarMonth) || deadline_dates_month_wise.containsKey(currentCalendarMonth)) {
                isSetTimerCal = true;
            }
        }

        // Cells are numbered 1 to 42 in rows of seven, so the sixth row holds cells 36 to 42.
        for (int index = 1; index < 43; index++) {

            final ViewGroup dayOfMonthContainer = (ViewGroup) view_item.findViewWithTag(DAY_OF_MONTH_CONTAINER + index);
            dayView = (DayView) view_item.findViewWithTag(DAY_OF_MONTH_TEXT + index);
            // dayViews position index-1 holds cell index, and a missing cell adds null there.
            dayViews.add(index - 1, dayView);

            if (dayView != null) {
                // Views are reused on every refresh, so each cell's listener is cleared first and
                // only in-month cells get it back.
                dayOfMonthContainer.setOnClickListener(null);
                dayView.bind(startCalendar.getTime(), getDecorators());
                dayView.setVisibility(View.VISIBLE);
                if (getCustomTypeface() != null) {
                    Typeface face = TypefaceUtils.RobotoThin(mContext);

                    dayView.setTypeface(face);
                }
                if (CalendarUtils.isSameMonth(calendar, startCalendar)) {
                    dayOfMonthContainer.setOnClickListener(onDayOfMonthClickListener);
                    dayView.setBackgroundColor(calendarBackgroundColor);
                    dayView.setTextColor(dayOfMonthTextColor);
                    // getDayOfMonthText finds the cell from the date's offset plus day number,
                    // which matches the position the loop has reached.
                    markDayAsCurrentDay(startCalendar);


                    Log.e("text -- ", "" + dayView.getText().toString());
                    Log.e("time -- ", "" + dayView.getCurrentTextColor());
                    dayView.requestLayout();

                    if(isSetTimerCal){
                        calendarSetup_displayIndics(calendar, startCalendar);
                    }
                } else {

                    dayView.setBackgroundColor(disabledDayBackgroundColor);
                    dayView.setTextColor(disabledDayTextColor);
                    if (!isOverflowDateVisible()) {
                        dayView.setVisibility(View.GONE);
                    } else if (index >= (36)) {
                        // When at least seven trailing cells exist, all of the sixth row belongs
                        // to the next month and is hidden. In the 9-trailing example, cells 34 to
                        // 42 are overflow, so 36 to 42 are hidden, while 34 and 35 stay visible in
                        // the disabled colors.
                        if ((float) (dates_visible) / 7 >= 1) {
                            dayView.setVisibility(View.GONE);
                        }
                    }
                    dayView.requestLayout();
                }
                dayView.decorate();
                // The date advances only after a cell is bound, so it follows the cell order.
                startCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        ViewGroup dayOfMonthContainer = (ViewGroup) view_item.findViewWithTag("weekRow" + 6);
        dayView = (DayView) view_item.findViewWithTag("dayOfMonthText" + 36);

        // Cell 36 is hidden only in the case above, so its visibility decides whether the sixth
        // row is collapsed.
        if (dayView.getVisibility() != View.VISIBLE) {
            dayOfMonthContainer.setVisibility(View.GONE);
        } else {
            dayOfMonthContainer.setVisibility(View.VISIBLE);
        }

        Log.e("now2 -- ", "" + System.currentTimeMillis());

    }

    private void calendarSetup_displayIndics(Calendar currentCalendar_t, Calendar calendar) {

        int currentCalendarMonth = currentCalendar.get(Calendar.MONTH) + 1;

        Log.e("month in ", "calendarSetup_displayIndics 0");
        Log.e("month in ", "calendarSetup_displayIndics " + currentCalendarMonth);

        String year = "" + currentCalendar.get(Calendar.YEAR);
        String day = dayView.getText().toString();
        // Builds an "M/d/yyyy" string from the shown month and year plus the cell text and parses
        // it with the same pattern used for the stored strings, so equal days produce equal Dates.
        Date dateee = DateTimeUtils.stringToDate("" + currentCalendarMonth + "/" + day + "/" + year, "MM/dd/yyyy");

        Log.e("PayDates.size()", "" + PayDates.size());

        if (pay_dates_month_wise.containsKey(currentCalendarMonth) && pay_dates_month_wise.get(currentCalendarMonth).size() > 0) {
            for (int j = 0; j < pay_dates_month_wise.get(currentCalendarMonth).size(); j++) {
                if (dateee.equals(DateTimeUtils.stringToDate(pay_dates_month_wise.get(currentCalendarMonth).get(j), "MM/dd/yyyy"))) {
                    dayView.setBackgroundResource(R.drawable.pay_date_indic);
                }
            }
        }
        // Deadlines are checked after pay dates, so a day listed in both ends up with the red
        // timer background.
        if (deadline_dates_month_wise.containsKey(currentCalendarMonth) && deadline_dates_month_wise.get(currentCalendarMonth).size() > 0) {
            for (int j = 0; j < deadline_dates_month_wise.get(currentCalendarMonth).size(); j++) {
                if (dateee.equals(DateTimeUtils.stringToDate(deadline_dates_month_wise.get(currentCalendarMonth).get(j), "MM/dd/yyyy"))) {
                    dayView.setBackgroundResource(R.drawable.timer_indic_red);
                }
            }
        }
    }

    private void clearDayOfTheMonthStyle(final Date date) {
        if (date != null) {
            final Calendar calendar = getTodaysCalendar();
            calendar.setFirstDayOfWeek(getFirstDayOfWeek());
            calendar.setTime(date);
            DayView textView = getDayOfMonthText(calendar);
            // Resets the previously selected cell's text to the weekday text color and lets its
            // decorators run again; a null date means nothing was selected yet.
            textView.setTextColor(dayOfWeekTextColor);
            textView.decorate();
        }

    }

    private DayView getDayOfMonthText(final Calendar date) {
        return (DayView) getView(DAY_OF_MONTH_TEXT, date);
    }

    /**
     * Cell index is the day number plus the count of leading cells. Sunday-first with the 1st on a
     * Wednesday: offset 3, so day 5 maps to cell 8, the same cell setDaysInCalendar binds it to.
     */
    private int getDayIndexByDate(final Calendar currentCalendar) {
        int monthOffset = getMonthOffset(currentCalendar);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        return currentDay + monthOffset;
    }

    private int getMonthOffset(final Calendar date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(getFirstDayOfWeek());
        calendar.setTime(date.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int offset = calendar.getFirstDayOfWeek();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Sunday-first weeks put SUNDAY (1) at offset 0. Otherwise the week is taken as
        // Monday-first, so Sunday gets offset 6 and other days dayOfWeek - 2.
        if (offset == Calendar.SUNDAY) {
            return dayOfWeek - 1;
        } else {
            if (dayOfWeek == Calendar.SUNDAY) {
                return 6;
            } else {
                return dayOfWeek - 2;
            }
        }
    }

    /**
     * Returns the 1-based column of a weekday; the same Sunday or else Monday-first rule as
     * getMonthOffset keeps header columns and day cells aligned.
     */
    private int getWeekIndex(int dayOfWeek, Calendar calendar) {
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        if (firstDayOfWeek == Calendar.SUNDAY) {
            return dayOfWeek;
        } else {
            if (dayOfWeek == Calendar.SUNDAY) {
                return 7;
            } else {
                return dayOfWeek - 1;
            }
        }

    }

    private View getView(final String tagName, final Calendar todaysCalendar) {
        int dayIndex = getDayIndexByDate(todaysCalendar);
        return view_item.findViewWithTag(tagName + dayIndex);
    }

    /**
     * Current time in the configuration locale, with this view's first day of week so index math
     * stays consistent.
     */
    private Calendar getTodaysCalendar() {
        Calendar calendar = Calendar.getInstance(mContext.getResources().getConfiguration().locale);
        calendar.setFirstDayOfWeek(getFirstDayOfWeek());
        return calendar;
    }


    /**
     * The passed Calendar is stored itself and its first day of week is changed. The locale is set
     * before the title and week steps because both build DateFormatSymbols from it.
     */
    public void refreshCalendar(Calendar currentCalendar, int pos) {
        this.currentCalendar = currentCalendar;
        this.currentCalendar.setFirstDayOfWeek(getFirstDayOfWeek());
        locale = mContext.getResources().getConfiguration().locale;
        initializeTitleLayout(pos);
        initializeWeekLayout();
        setDaysInCalendar();
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(final int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Marks a day on a calendar as the current day.
     */
    public void markDayAsCurrentDay(final Calendar today) {
        // Only a date equal to today changes color; other dates leave the cell unchanged.
        if (today != null && CalendarUtils.isToday(today)) {
            DayView currentDayOfMonth = getDayOfMonthText(today);
            currentDayOfMonth.setTextColor(this.currentDayOfMonth);
        }
    }

    public void markDayAsSelectedDay(final Date selectedDate) {
        final Calendar calendar = getTodaysCalendar();
        calendar.setFirstDayOfWeek(getFirstDayOfWeek());
        calendar.setTime(selectedDate);
        // The old selection is restyled before lastSelectedDay is overwritten, because
        // clearDayOfTheMonthStyle finds that cell from the stored date.
        clearDayOfTheMonthStyle(lastSelectedDay);
        storeLastValues(selectedDate);
        getDayOfMonthText(calendar);
    }

    private void storeLastValues(final Date selectedDate) {
        lastSelectedDay = selectedDate;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public List<DayDecorator> getDecorators() {
        return decorators;
    }

    public Typeface getCustomTypeface() {
        return customTypeface;
    }

    public Calendar getCurrentCalendar() {
        return currentCalendar;
    }

    public boolean isOverflowDateVisible() {
        return isOverflowDateVisible;
    }

}
