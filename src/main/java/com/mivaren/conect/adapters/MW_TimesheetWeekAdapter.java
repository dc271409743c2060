/*
 * Pages through weeks in a ViewPager, with one fragment for each date in the list. Each fragment
 * shows a title built from the week's last day, a row of seven weekday names with their day
 * numbers, and an optional status. setCurrentPage records which page should show which status
 * text. Because getItemPosition marks every page as changed, a later notifyDataSetChanged rebuilds
 * the fragments and the new status appears. Each fragment receives its date, its own position, the
 * selected position and the status through its arguments Bundle, and rebuilds the week's seven
 * dates from that date when its view is created.
 */
package com.mivaren.conect.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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

public class MW_TimesheetWeekAdapter extends FragmentStatePagerAdapter {

    private final String TAG = MW_TimesheetWeekAdapter.class.getSimpleName();

    private final ArrayList<Date> weekEndingDays;
    /**
     * -1 matches no page, so no status is shown until setCurrentPage is called.
     */
    private int currentlySelected = -1;
    private String currentlySelectedStatus;

    public MW_TimesheetWeekAdapter(Activity context, FragmentManager fm, ArrayList<Date> weekEndingDays) {
        super(fm);
        this.weekEndingDays = weekEndingDays;
    }

    @Override
    public int getCount() {
        return weekEndingDays.size();
    }

    @Override
    public Fragment getItem(int i) {
        Log.e(TAG, "currentlySelected=" + currentlySelected + "  position==" + i);

        // The selected position and status are copied into the fragment's arguments at this point,
        // so changing them later does not affect fragments that already exist.
        return TimesheetWeekFragment.newInstance(weekEndingDays.get(i), currentlySelected, i, currentlySelectedStatus);
    }

    /**
     * Only stores the values; pages created after this call, for example after
     * notifyDataSetChanged, pick them up.
     */
    public void setCurrentPage(int position, String status) {
        currentlySelected = position;
        currentlySelectedStatus = status;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
        // instead of keeping the existing fragments.
        return POSITION_NONE;
    }

    public static class TimesheetWeekFragment extends Fragment {

        private final String TAG = TimesheetWeekFragment.class.getSimpleName();

        private static final String ARG_DATE = "argDate";
        private static final String ARG_CURRENT_POS = "argCurrentPos";
        private static final String ARG_POSITION = "argPosition";
        private static final String ARG_STATUS = "argStatus";


        private TextView tvStatus, tvDay1Month, tvDay1, tvDay2Month, tvDay2, tvDay3Month, tvDay3, tvDay4Month, tvDay4,
                tvDay5Month, tvDay5, tvDay6Month, tvDay6, tvDay7Month, tvDay7, tvWeekTitle;
        private DateFormat dateFormatMonth, dateFormatDay, dateFormatWeekEnd;

        /**
         * The values go into a Bundle rather than fields, so the fragment manager can restore them
         * when it recreates the fragment; the date is stored as epoch milliseconds.
         */
        public static TimesheetWeekFragment newInstance(Date date, int currentPos, int position, String status) {

            Bundle args = new Bundle();
            args.putLong(ARG_DATE, date.getTime());
            args.putInt(ARG_CURRENT_POS, currentPos);
            args.putInt(ARG_POSITION, position);
            args.putString(ARG_STATUS, status);

            TimesheetWeekFragment fragment = new TimesheetWeekFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.item_timesheet_header, container, false);

            dateFormatMonth = new SimpleDateFormat("EEE", Locale.getDefault());
            dateFormatDay = new SimpleDateFormat("dd", Locale.getDefault());
            dateFormatWeekEnd = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());

            tvWeekTitle = view.findViewById(R.id.tvWeekTitle);
            tvStatus = view.findViewById(R.id.tvStatus);

            tvDay1Month = view.findViewById(R.id.tvDay1Month);
            tvDay1 = view.findViewById(R.id.tvDay1);
            tvDay2Month = view.findViewById(R.id.tvDay2Month);
            tvDay2 = view.findViewById(R.id.tvDay2);
            tvDay3Month = view.findViewById(R.id.tvDay3Month);
            tvDay3 = view.findViewById(R.id.tvDay3);
            tvDay4Month = view.findViewById(R.id.tvDay4Month);
            tvDay4 = view.findViewById(R.id.tvDay4);
            tvDay5Month = view.findViewById(R.id.tvDay5Month);
            tvDay5 = view.findViewById(R.id.tvDay5);
            tvDay6Month = view.findViewById(R.id.tvDay6Month);
            tvDay6 = view.findViewById(R.id.tvDay6);
            tvDay7Month = view.findViewById(R.id.tvDay7Month);
            tvDay7 = view.findViewById(R.id.tvDay7);

            int currentlySelectedPos = getArguments().getInt(ARG_CURRENT_POS);
            int viewPagerPosition = getArguments().getInt(ARG_POSITION);
            String status = getArguments().getString(ARG_STATUS);
            // Read from the arguments on every view creation, so a restored fragment shows the
            // same week.
            long dateTime = getArguments().getLong(ARG_DATE);
            ArrayList<Date> dateList = getWeekStartEndDate(new Date(dateTime));
            // Index 6 is the week's last day, as built by getWeekStartEndDate.
            tvWeekTitle.setText(String.format("%s [WEEKEND]", dateFormatWeekEnd.format(dateList.get(6))));

            tvStatus.setVisibility(View.GONE);
            // The status appears only on the page whose position equals the selected one, and only
            // when Validate.isNotNull accepts the text.
            if (Validate.isNotNull(status) && currentlySelectedPos == viewPagerPosition) {
                tvStatus.setText(status);
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }


            // The ...Month views receive the short weekday name from the "EEE" pattern, and the
            // plain views receive the two-digit day.
            tvDay1Month.setText(dateFormatMonth.format(dateList.get(0)));
            tvDay1.setText(dateFormatDay.format(dateList.get(0)));
            tvDay2Month.setText(dateFormatMonth.format(dateList.get(1)));
            tvDay2.setText(dateFormatDay.format(dateList.get(1)));
            tvDay3Month.setText(dateFormatMonth.format(dateList.get(2)));
            tvDay3.setText(dateFormatDay.format(dateList.get(2)));
            tvDay4Month.setText(dateFormatMonth.format(dateList.get(3)));
            tvDay4.setText(dateFormatDay.format(dateList.get(3)));
            tvDay5Month.setText(dateFormatMonth.format(dateList.get(4)));
            tvDay5.setText(dateFormatDay.format(dateList.get(4)));
            tvDay6Month.setText(dateFormatMonth.format(dateList.get(5)));
            tvDay6.setText(dateFormatDay.format(dateList.get(5)));
            tvDay7Month.setText(dateFormatMonth.format(dateList.get(6)));
            tvDay7.setText(dateFormatDay.format(dateList.get(6)));

            return view;
        }


        /**
         * Returns exactly seven dates ending on the day that
         * DateTimeUtils.getEndDayOfCurrentWeek_MW gives for the input. Example: an end day on the
         * 14th of a month yields the 8th through the 14th, in order.
         */
        private ArrayList<Date> getWeekStartEndDate(Date date) {

            ArrayList<Date> startEndDates = new ArrayList<>();

            // seven days, from six days before the week's end day up to the end day
            Date startDate = date;
            Date endDayOfCurrentWeek = DateTimeUtils.getEndDayOfCurrentWeek_MW(startDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDayOfCurrentWeek);

            // Calendar.add with DATE rolls over month and year boundaries, so the first day may
            // fall in the previous month or year.
            calendar.add(Calendar.DATE, -6);
            startEndDates.add(calendar.getTime());

            for (int j = 1; j < 7; j++) {
                calendar.add(Calendar.DATE, 1);
                startEndDates.add(calendar.getTime());
            }

            return startEndDates;
        }
    }

}
