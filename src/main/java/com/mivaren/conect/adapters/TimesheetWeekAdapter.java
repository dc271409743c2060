/*
 * Pages through timesheet weeks, one fragment per week-ending date, each showing the seven days of
 * that week plus a status label. The adapter keeps the selected page index and its status;
 * setCurrentPage only stores them, and because getItemPosition reports POSITION_NONE, a later
 * notifyDataSetChanged rebuilds every page so the new selection reaches them. Each fragment gets
 * its date, the selected index, its own position and the status through its arguments Bundle, and
 * in onCreateView it builds the seven day dates with getWeekStartEndDate and shows the status only
 * when its position equals the selected index.
 */
package com.mivaren.conect.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.Validate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimesheetWeekAdapter extends FragmentStatePagerAdapter {
    private final String TAG = TimesheetWeekAdapter.class.getSimpleName();

    /**
     * Page count and page order both come from this list; page n shows the week of
     * weekEndingDays.get(n).
     */
    private final ArrayList<Date> weekEndingDays;
    /**
     * -1 matches no page position, so no page shows a status until setCurrentPage is called.
     */
    private int currentlySelected = -1;
    private String currentlySelectedStatus;

    public TimesheetWeekAdapter(Activity activity, FragmentManager fm, ArrayList<Date> weekEndingDays) {
        super(fm);
        this.weekEndingDays = weekEndingDays;
    }

    @Override
    public int getCount() {
        return weekEndingDays.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The selection is copied into the new fragment's arguments at creation time, so fragments
        // already built keep the old values until the pager recreates them.
        return TimesheetWeekFragment.newInstance(weekEndingDays.get(position), currentlySelected, position, currentlySelectedStatus);
    }

    /**
     * Only stores the values; the caller has to call notifyDataSetChanged afterwards for existing
     * pages to show the new status.
     */
    public void setCurrentPage(int position, String status) {
        this.currentlySelected = position;
        this.currentlySelectedStatus = status;
    }

    // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged().
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class TimesheetWeekFragment extends Fragment {
        private final String TAG = TimesheetWeekFragment.class.getSimpleName();

        private static final String ARG_DATE = "argDate";
        private static final String ARG_CURRENT_POS = "argCurrentPos";
        private static final String ARG_POSITION = "argPosition";
        private static final String ARG_STATUS = "argStatus";

        private TextView tvDay1Month, tvDay1, tvDay2Month, tvDay2, tvDay3Month, tvDay3, tvDay4Month, tvDay4, tvDay5Month, tvDay5, tvDay6Month, tvDay6, tvDay7Month, tvDay7;
        private TextView tvWeekTitle, tvStatus;
        private DateFormat dateFormatMonth, dateFormatDay, dateFormatWeekEnd;

        /**
         * The date is stored as epoch milliseconds because the Bundle keeps primitives; date must
         * not be null, while a null status is stored and later hides the label.
         */
        public static TimesheetWeekFragment newInstance(Date date, int currentPos, int position, String status) {
            Bundle argument = new Bundle();
            argument.putLong(ARG_DATE, date.getTime());
            argument.putInt(ARG_CURRENT_POS, currentPos);
            argument.putInt(ARG_POSITION, position);
            argument.putString(ARG_STATUS, status);

            TimesheetWeekFragment fragment = new TimesheetWeekFragment();
            fragment.setArguments(argument);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.item_timesheet_header, container, false);

            // Formats use the device default locale, so day and month names follow the device
            // language.
            dateFormatMonth = new SimpleDateFormat("EEE", Locale.getDefault());
            dateFormatDay = new SimpleDateFormat("dd", Locale.getDefault());
            dateFormatWeekEnd = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());

            tvWeekTitle = (TextView) rootView.findViewById(R.id.tvWeekTitle);
            tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
            tvDay1Month = (TextView) rootView.findViewById(R.id.tvDay1Month);
            tvDay1 = (TextView) rootView.findViewById(R.id.tvDay1);
            tvDay2Month = (TextView) rootView.findViewById(R.id.tvDay2Month);
            tvDay2 = (TextView) rootView.findViewById(R.id.tvDay2);
            tvDay3Month = (TextView) rootView.findViewById(R.id.tvDay3Month);
            tvDay3 = (TextView) rootView.findViewById(R.id.tvDay3);
            tvDay4Month = (TextView) rootView.findViewById(R.id.tvDay4Month);
            tvDay4 = (TextView) rootView.findViewById(R.id.tvDay4);
            tvDay5Month = (TextView) rootView.findViewById(R.id.tvDay5Month);
            tvDay5 = (TextView) rootView.findViewById(R.id.tvDay5);
            tvDay6Month = (TextView) rootView.findViewById(R.id.tvDay6Month);
            tvDay6 = (TextView) rootView.findViewById(R.id.tvDay6);
            tvDay7Month = (TextView) rootView.findViewById(R.id.tvDay7Month);
            tvDay7 = (TextView) rootView.findViewById(R.id.tvDay7);

            int currentPos = getArguments().getInt(ARG_CURRENT_POS);
            int position = getArguments().getInt(ARG_POSITION);
            String status = getArguments().getString(ARG_STATUS);

            long createdAt = getArguments().getLong(ARG_DATE);

            // Always seven dates, earliest first, so indexes 0 to 6 below are in range.
            ArrayList<Date> weeksDay = getWeekStartEndDate(new Date(createdAt));

            // Index 6 is the last day of the built week, and it heads the page title.
            tvWeekTitle.setText(String.format("%s [WEEKEND]", dateFormatWeekEnd.format(weeksDay.get(6))));
            tvStatus.setVisibility(View.GONE);
            // The label shows only on the page whose position equals the stored selection and only
            // when the status passes the null check.
            if (Validate.isNotNull(status) && currentPos == position) {
                tvStatus.setText(status);
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }

            tvDay1Month.setText(dateFormatMonth.format(weeksDay.get(0)));
            tvDay1.setText(dateFormatDay.format(weeksDay.get(0)));

            tvDay2Month.setText(dateFormatMonth.format(weeksDay.get(1)));
            tvDay2.setText(dateFormatDay.format(weeksDay.get(1)));

            tvDay3Month.setText(dateFormatMonth.format(weeksDay.get(2)));
            tvDay3.setText(dateFormatDay.format(weeksDay.get(2)));

            tvDay4Month.setText(dateFormatMonth.format(weeksDay.get(3)));
            tvDay4.setText(dateFormatDay.format(weeksDay.get(3)));

            tvDay5Month.setText(dateFormatMonth.format(weeksDay.get(4)));
            tvDay5.setText(dateFormatDay.format(weeksDay.get(4)));

            tvDay6Month.setText(dateFormatMonth.format(weeksDay.get(5)));
            tvDay6.setText(dateFormatDay.format(weeksDay.get(5)));

            tvDay7Month.setText(dateFormatMonth.format(weeksDay.get(6)));
            tvDay7.setText(dateFormatDay.format(weeksDay.get(6)));

            return rootView;
        }

        /**
         * Normalises the given date with DateTimeUtils.getEndDayOfCurrentWeek, steps back six days
         * and walks forward one day at a time, so an end date of the 14th gives the 8th through
         * the 14th in order.
         */
        private ArrayList<Date> getWeekStartEndDate(Date weekEnd) {
            ArrayList<Date> days = new ArrayList<>();

            Date endDate = DateTimeUtils.getEndDayOfCurrentWeek(weekEnd);
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY);

            cal.setTime(endDate);
            // Calendar.add carries across month and year boundaries, so an end date of the 3rd
            // starts the list in the previous month.
            cal.add(Calendar.DAY_OF_MONTH, -6);
            Date date = cal.getTime();
            days.add(date);

            // Six more steps after the first date give exactly seven entries, the last one equal
            // to the normalised end date.
            for (int i = 1; i < 7; i++) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                date = cal.getTime();

                days.add(date);
            }
            return days;
        }

    }
}
