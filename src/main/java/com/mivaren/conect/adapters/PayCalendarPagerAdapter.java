/*
 * Builds a month-by-month pager of calendar pages that runs from the adjusted start date through
 * the month of the pay-calendar end date, and gives each page the pay dates and deadline dates
 * that fall in its month. The constructor counts the months and builds one Date per page. It then
 * sorts the server records into two maps keyed by month number. getItem looks up the page's month
 * in both maps and passes the lists, with the date limits, into CalendarPagerFragment through its
 * arguments Bundle. The fragment's typefaces are static fields that the constructor sets, so an
 * adapter must exist before any page view is created.
 */
package com.mivaren.conect.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.widget.calendar_lib.CalendarListener;
import com.mivaren.conect.widget.calendar_lib.CustomCalendarViewTH;
import com.mivaren.conect.ws.callback.CallbackGetPayDates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Pager adapter for calendar pager fragments. Each page represents one month from the start date up to the pay calendar end date.
 */
public class PayCalendarPagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = PayCalendarPagerAdapter.class.getSimpleName();
    /**
     * One Date per page, indexed by pager position. Later entries are made by adding whole months
     * to the first, so they keep its day of month, with Calendar clamping it in shorter months.
     */
    private final List<Date> monthList = new ArrayList<>();

    /**
     * Static and shared by every page fragment. Each new adapter overwrites these, and
     * onCreateView reads them.
     */
    private static Typeface tfBook;
    private static Typeface tfBlack;
    /**
     * endDate limits which days can be picked, while end_date_paycalendar decides how many months
     * are paged.
     */
    private final Date startDate, endDate,end_date_paycalendar;
    /**
     * Number of pages, and the value getCount returns.
     */
    private int month_diff;
    /**
     * Both maps are keyed by month number 1 to 12. They stay empty when no records are given, so
     * lookups then return null.
     */
    private HashMap<Integer, ArrayList<String>> pay_dates_month_wise = new HashMap<>();
    private HashMap<Integer, ArrayList<String>> deadline_dates_month_wise = new HashMap<>();

    public PayCalendarPagerAdapter(Activity activity, FragmentManager fragmentManager, final Date startDate, final Date endDate,Date end_date_paycalendar, List<CallbackGetPayDates.GetCalenderData> all_pay_dates_deadline_dates) {
        super(fragmentManager);
        // The month walk starts from this adjusted date, not from the raw startDate argument.
        this.startDate = DateTimeUtils.getTimesheetStartDate(startDate);
        // A null end date falls back to the current moment. The same holds for the pay-calendar
        // end below.
        this.endDate = endDate != null ? endDate : new Date();
        this.end_date_paycalendar = end_date_paycalendar != null ? end_date_paycalendar : new Date();
        tfBook = TypefaceUtils.RobotoMedium(activity);
        tfBlack = TypefaceUtils.RobotoBlack(activity);

        Calendar minCalendar = new GregorianCalendar();
        minCalendar.setTime(this.startDate);

        final Calendar maxCalendar = new GregorianCalendar();
        maxCalendar.setTime(this.end_date_paycalendar);
        int max_year = maxCalendar.get(Calendar.YEAR);
        int min_year = minCalendar.get(Calendar.YEAR);
        // Month distance between the two dates, using the 0-based Calendar.MONTH. For example,
        // starting in March and ending in February of the next year gives 1*12 + 1 - 2 = 11.
        month_diff = (max_year - min_year) * 12 + maxCalendar.get(Calendar.MONTH) - minCalendar.get(Calendar.MONTH);
        // Adding one counts both the start and end months, so the example above gives 12 pages.
        month_diff = month_diff + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.US);
        Log.e(TAG, "min_month_limit==" + sdf.format(this.startDate) + "  max_month_limit==" + sdf.format(this.endDate) + "  month_diff==" + month_diff);
        monthList.add(minCalendar.getTime());

        // The first month was already added, so this adds month_diff - 1 more, one month apart.
        for (int i = 1; i < month_diff; i++) {
            minCalendar.add(Calendar.MONTH, 1);
            monthList.add(minCalendar.getTime());

        }
        Log.e(TAG, "monthList==" + monthList);
        // With no record list, both maps stay empty and every page gets null lists.
        if (all_pay_dates_deadline_dates != null) {
            intialize_months_yearwise_data(all_pay_dates_deadline_dates);
        }
    }

    /**
     * Sorts each record's pay date and deadline into the month maps. Pay dates arrive as
     * yyyy-MM-dd'T'HH:mm:ss and are reformatted to MM/dd/yyyy before parsing, while deadlines are
     * parsed as MM/dd/yyyy directly. Both maps store the unconverted strings. The key carries no
     * year, so records from the same month of different years share one list. A record missing one
     * value skips only that part.
     */
    private void intialize_months_yearwise_data(List<CallbackGetPayDates.GetCalenderData> all_pay_dates_deadline_dates) {
        // Fresh maps replace the empty defaults on each call.
        deadline_dates_month_wise = new HashMap<>(all_pay_dates_deadline_dates.size());
        pay_dates_month_wise = new HashMap<>(all_pay_dates_deadline_dates.size());
        for (CallbackGetPayDates.GetCalenderData data : all_pay_dates_deadline_dates) {

            String PayDate = data.pay_date;
            String DeadlineDate = data.deadline;
            if (Utility.isNotNull(PayDate)) {
                Date date1 = DateTimeUtils.stringToDate(DateTimeUtils.changeDateTimeFormat(PayDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"), "MM/dd/yyyy");
                Calendar cal_paydate = Calendar.getInstance();
                cal_paydate.setTime(date1);
                // Calendar.MONTH is 0-based, so a pay date in March gets key 3.
                int month = cal_paydate.get(Calendar.MONTH) + 1;
                // Repeated dates are appended again. Nothing removes duplicates.
                if (pay_dates_month_wise.containsKey(month)) {
                    pay_dates_month_wise.get(month).add(PayDate);

                    Log.e("date added ", "intialize paydates" + PayDate + " " + month);

                } else {
                    Log.e("month added ", "intialize paydates" + month);
                    // The capacity is sized to the whole record list. This only preallocates and
                    // does not limit the list.
                    ArrayList<String> dates_month = new ArrayList<>(all_pay_dates_deadline_dates.size());
                    dates_month.add(PayDate);
                    Log.e("date added ", "intialize paydates" + PayDate);
                    pay_dates_month_wise.put(month, dates_month);
                }
            }
            // Deadlines go through the same bucketing as pay dates, but without the format
            // conversion.
            if (Utility.isNotNull(DeadlineDate)) {
                Date date1 = DateTimeUtils.stringToDate(DeadlineDate, "MM/dd/yyyy");
                Calendar cal_paydate = Calendar.getInstance();
                cal_paydate.setTime(date1);
                int month = cal_paydate.get(Calendar.MONTH) + 1;
                if (deadline_dates_month_wise.containsKey(month)) {
                    deadline_dates_month_wise.get(month).add(DeadlineDate);

                    Log.e("date added ", "intialize deadlines" + DeadlineDate + " " + month);

                } else {
                    Log.e("month added ", "intialize deadlines" + month);

                    ArrayList<String> dates_month = new ArrayList<>(all_pay_dates_deadline_dates.size());
                    dates_month.add(DeadlineDate);
                    Log.e("date added ", "intialize deadlines" + DeadlineDate);
                    deadline_dates_month_wise.put(month, dates_month);
                }
            }


        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // existing fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return month_diff;
    }

    @Override
    public Fragment getItem(final int position) {
        // The page's own month picks the lists. A month with no entries yields null, which is
        // passed on as is.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(monthList.get(position).getTime());
        return CalendarPagerFragment.newInstance(position, monthList.get(position),
                startDate, endDate,end_date_paycalendar, pay_dates_month_wise.get(cal.get(Calendar.MONTH) + 1), deadline_dates_month_wise.get(cal.get(Calendar.MONTH) + 1));
    }

    /**
     * A single month page. Everything it needs travels in the arguments Bundle, so the state pager
     * can recreate it from saved state.
     */
    public static class CalendarPagerFragment extends Fragment {

        private static final String ARG_CURRENT_DATE = "argCurrentDate";
        private static final String ARG_START_DATE = "argStartDate";
        private static final String ARG_END_DATE = "argEndDate";
        private static final String ARG_END_DATE_PAYCALENDAR = "argEndDate_PayCalendar";
        private static final String ARG_POSITION = "argPosition";
        private static final String ARG_PAY_DATES = "argPayDates";
        private static final String ARG_DEADLINE_DATES = "argDeadlineDates";

        private CustomCalendarViewTH calendarView;
        private final String TAG = CalendarPagerFragment.class.getSimpleName();

        /**
         * Dates are stored as epoch millis, so every Date argument must be non-null. The two lists
         * may be null.
         */
        public static CalendarPagerFragment newInstance(int position, final Date currentDate, final Date startDate,
                                                        final Date endDate, final Date end_date_paycalendar, ArrayList<String> pay_dates, ArrayList<String> deadline_dates) {
            Bundle args = new Bundle();

            args.putLong(ARG_CURRENT_DATE, currentDate.getTime());
            args.putLong(ARG_START_DATE, startDate.getTime());
            args.putLong(ARG_END_DATE, endDate.getTime());
            args.putLong(ARG_END_DATE_PAYCALENDAR, end_date_paycalendar.getTime());
            args.putInt(ARG_POSITION, position);
            args.putSerializable(ARG_PAY_DATES, pay_dates);
            args.putSerializable(ARG_DEADLINE_DATES, deadline_dates);
            CalendarPagerFragment fragment = new CalendarPagerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.calendar_pager_fragment, container, false);
            long currentTime = getArguments().getLong(ARG_CURRENT_DATE);
            long timeStartDate = getArguments().getLong(ARG_START_DATE);
            final long timeEndDate = getArguments().getLong(ARG_END_DATE);
            long timeEndDate_PayCalendar = getArguments().getLong(ARG_END_DATE_PAYCALENDAR);
            // The cast is unchecked. It gives null when the page had no list.
            ArrayList<String> pay_dates = (ArrayList<String>) getArguments().getSerializable(ARG_PAY_DATES);
            ArrayList<String> deadline_dates = (ArrayList<String>) getArguments().getSerializable(ARG_DEADLINE_DATES);

            calendarView = (CustomCalendarViewTH) view.findViewById(R.id.calendar_view);
            // These are the static typefaces set by the adapter's constructor.
            calendarView.setDayViewTypeface(tfBook);
            calendarView.setDayOfWeekTypeface(tfBlack);
            calendarView.setMonthTitleVisibility(View.VISIBLE);
            calendarView.setCalendarListener(new CalendarListener() {
                @Override
                public void onDateSelected(Date date) {

                    // Formatting and then parsing through MM/dd/yyyy drops the time of day, so
                    // both dates compare at midnight.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    String strDate = sdf.format(date);
                    String strDate2 = sdf.format(new Date(timeEndDate));


                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = sdf.parse(strDate);
                        date2 = sdf.parse(strDate2);

                        // The last pickable day is the end of the end date's week, not the end date
                        // itself: Saturday, or Sunday for the multi-project (non-Canadian) week.
                        date2 = "Canada".equalsIgnoreCase(new LoginPreference(getContext()).getCountryFlag())
                                ? DateTimeUtils.getEndDayOfCurrentWeek(date2) : DateTimeUtils.getEndDayOfCurrentWeek_MW(date2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("date1", date1 + "");
                    Log.e("date2", date2 + "");

                    // The check is strictly after, so the last day of the end date's week can
                    // still be picked. Any valid day hands the raw tapped date to the hosting
                    // activity, which must be a TimesheetLandingActivity.
                    if (date1.after(date2)) {
                        MessageUtils.showToast(getContext(), "You can not Navigate to future weekend...!");
                    } else
                        ((TimesheetLandingActivity) getActivity()).navigatetothisWeek(date);

                }

                // Month changes inside a page are ignored, because paging between months is done
                // by the pager.
                public void onMonthChanged(Date date) {

                }
            });


            Calendar cal = Calendar.getInstance();
            // The calendar shows the month of this page's entry in monthList.
            cal.setTimeInMillis(currentTime);
            calendarView.setPayAndDeadlineDatesOfMonth(pay_dates, deadline_dates);
            calendarView.setCurrentCalendar(cal);
            return view;
        }
    }

}
