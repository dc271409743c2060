/*
 * Renders one timesheet week as a RecyclerView, with a header row holding per-category totals, a
 * grand total and an upload icon, followed by one row per day. Category data lives in list, one
 * element per category, and the TimesheetHistoryPosition tells which element holds ST, OT, DT,
 * time off, sick time or holiday, with -1 meaning the category has no element; the constructor
 * turns these indexes into boolean flags once. Day rows read one day through getDayValue, while
 * the header reads each element's Total field and separately sums Day1 to Day7 for ST, OT and DT.
 * taskList decides which category blocks become visible, and a click on the header icon hands the
 * week's last date to the listener registered through setOnUploadClickListener.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MyTimesheetHistoryLastWeek;
import com.mivaren.conect.objects.TimesheetHistoryPosition;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fixed eight-row list: row 0 is a header with the weekly totals, and rows 1 to 7 show one day
 * each. The positions and flags belong to each instance, so adapters do not share them.
 */
public class TimesheetHistoryWeekAdapter extends RecyclerView.Adapter {
    private final String TAG = TimesheetHistoryWeekAdapter.class.getSimpleName();
    /**
     * One element per category, addressed only through the indexes in positions; an element is
     * read only when its index is not -1.
     */
    private final List<MyTimesheetHistoryLastWeek> list;
    /**
     * Each field is an index into list, or -1 when that category is absent.
     */
    private TimesheetHistoryPosition positions;
    /**
     * status fills the header label and hides it when Validate.isNotNull rejects it.
     */
    public String date, status;
    /**
     * getItemCount returns this whatever the sizes of list or weekDays, so weekDays must hold at
     * least seven dates or binding the later day rows throws IndexOutOfBoundsException.
     */
    private final int TOTAL_ITEMS = 8;
    private final int HEADER_POSITION = 0;
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Derived once in the constructor from positions, so every bind of this instance writes the
     * same set of categories.
     */
    private boolean isST, isOT, isDT, isTimeOff, isSickOff, isHoliday;
    /**
     * Stays null until setOnUploadClickListener is called, and a header click before then does
     * nothing.
     */
    private onUploadClickListener mListener;
    private boolean isLastWeek = false;
    /**
     * Day row n shows weekDays.get(n - 1), and the upload callback receives the last element.
     */
    private final ArrayList<Date> weekDays;
    /**
     * Category names compared by whole-string regex match, so only the exact strings "ST", "OT",
     * "DT", "Time_Off", "Sick_Time" and "Holiday" reveal a block; any other entry is ignored.
     */
    private final String[] taskList;

    /**
     * Prints at most two decimals and drops trailing zeros: 8f gives "8", 7.5f gives "7.5", and
     * 7.456f gives "7.46".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");
    /**
     * Locale.US keeps day and month names in English on every device, unlike the pager header,
     * which uses the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);

    public TimesheetHistoryWeekAdapter(Context context, ArrayList<Date> weekDays, List<MyTimesheetHistoryLastWeek> mTimesHeetWeek, TimesheetHistoryPosition mPositions, String status, String date, boolean isLastWeek, String[] taskList) {
        this.list = mTimesHeetWeek;
        this.date = date;
        this.status = status;
        this.weekDays = weekDays;
        this.isLastWeek = isLastWeek;
        this.positions = mPositions;
        this.taskList = taskList;

        // A category counts as present exactly when its index is not -1; absent ones are never
        // looked up in list.
        isST = positions.ST != -1;
        isOT = positions.OT != -1;
        isDT = positions.DT != -1;
        isTimeOff = positions.TIME_OFF != -1;
        isSickOff = positions.SICK_OFF != -1;
        isHoliday = positions.HOLIDAY != -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_HEADER or TYPE_ITEM, so one of the two branches always
        // assigns the holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timesheet_week_total, parent, false);
            viewHolder = new HeaderHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timesheet_week_detail, parent, false);
            viewHolder = new ItemHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Day rows cover positions 1 to 7; position 0 always takes the header branch below.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.itemView.setBackgroundColor(Color.parseColor("#008edd"));

            // Position is shifted by one because row 0 is the header: position 1 shows
            // weekDays.get(0) and position 7 shows weekDays.get(6).
            itemHolder.tvWeekTitle.setText(String.format("%s", dateFormat.format(weekDays.get(position - 1))));

            if (isST) {
                // getDayValue receives the adapter position itself, 1 to 7, so the day index here
                // is 1-based while weekDays is 0-based.
                float ST = list.get(positions.ST).getDayValue(position);
                itemHolder.tvTotalST.setText(String.format("%s", isST ? dfValue.format(ST) : "0"));
            }

            if (isOT) {
                float OT = list.get(positions.OT).getDayValue(position);
                itemHolder.tvTotalOT.setText(String.format("%s", isOT ? dfValue.format(OT) : "0"));
            }

            if (isDT) {
                float DT = list.get(positions.DT).getDayValue(position);
                itemHolder.tvTotalDT.setText(String.format("%s", isDT ? dfValue.format(DT) : "0"));
            }

            if (isTimeOff) {
                float timeOff = list.get(positions.TIME_OFF).getDayValue(position);
                itemHolder.tvTotalTimeOff.setText(String.format("%s", isTimeOff ? dfValue.format(timeOff) : "0"));
            }

            if (isSickOff) {
                float sickOff = list.get(positions.SICK_OFF).getDayValue(position);
                itemHolder.tvTotalSickOff.setText(String.format("%s", isSickOff ? dfValue.format(sickOff) : "0"));
            }

            if (isHoliday) {
                float holiday = list.get(positions.HOLIDAY).getDayValue(position);
                itemHolder.tvTotalHoliday.setText(String.format("%s", isHoliday ? dfValue.format(holiday) : "0"));
            }

            // Blocks are only ever switched to VISIBLE, never hidden here, so a block for a task
            // not in taskList keeps the visibility set in the layout or by an earlier bind of a
            // recycled holder.
            for (String task : taskList) {
                if (task.matches("ST")) {
                    itemHolder.ll_st.setVisibility(View.VISIBLE);
                } else if (task.matches("OT")) {
                    itemHolder.ll_ot.setVisibility(View.VISIBLE);
                } else if (task.matches("DT")) {
                    itemHolder.ll_dt.setVisibility(View.VISIBLE);
                } else if (task.matches("Time_Off")) {
                    itemHolder.ll_timeoff.setVisibility(View.VISIBLE);
                } else if (task.matches("Sick_Time")) {
                    itemHolder.ll_sick_off.setVisibility(View.VISIBLE);
                } else if (task.matches("Holiday")) {
                    itemHolder.ll_holiday.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;

            headerHolder.itemView.setBackgroundColor(isLastWeek ? Color.parseColor("#004A97") : Color.parseColor("#004A97"));

            // Text and visibility share the same test, so a status that fails it is both cleared
            // and removed from the layout.
            headerHolder.tvStatus.setText(Validate.isNotNull(status) ? status : "");
            headerHolder.tvStatus.setVisibility(Validate.isNotNull(status) ? View.VISIBLE : View.GONE);

            // The grand total counts ST, OT and DT only; for ST days summing to 40, OT to 5 and no
            // DT it reads "Total : 45 HOURS", with time off, sick time and holiday left out.
            headerHolder.tvWeekTitle.setText(String.format("Total : %s HOURS", dfValue.format(calculateWeekly_ST_OT())));

            // mListener is read when the click happens, so a listener set after binding still
            // receives the click.
            headerHolder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onUploadClick(weekDays.get(weekDays.size() - 1));
                }
            });

            if (isST) {
                // Header figures per category come from each element's Total field, while the
                // grand total above adds up the Day1 to Day7 fields instead.
                float ST = list.get(positions.ST).Total;
                headerHolder.tvTotalST.setText(String.format("%s", isST ? dfValue.format(ST) : "0"));
            }

            if (isOT) {
                float OT = list.get(positions.OT).Total;
                headerHolder.tvTotalOT.setText(String.format("%s", isOT ? dfValue.format(OT) : "0"));
            }

            if (isDT) {
                float DT = list.get(positions.DT).Total;
                headerHolder.tvTotalDT.setText(String.format("%s", isDT ? dfValue.format(DT) : "0"));
            }

            if (isTimeOff) {
                float timeOff = list.get(positions.TIME_OFF).Total;
                headerHolder.tvTotalTimeOff.setText(String.format("%s", isTimeOff ? dfValue.format(timeOff) : "0"));
            }

            if (isSickOff) {
                float sickOff = list.get(positions.SICK_OFF).Total;
                headerHolder.tvTotalSickOff.setText(String.format("%s", isSickOff ? dfValue.format(sickOff) : "0"));
            }

            if (isHoliday) {
                float holiday = list.get(positions.HOLIDAY).Total;
                headerHolder.tvTotalHoliday.setText(String.format("%s", isHoliday ? dfValue.format(holiday) : "0"));
            }

            for (String task : taskList) {
                if (task.matches("ST")) {
                    headerHolder.tvTotalSTLayout.setVisibility(View.VISIBLE);
                } else if (task.matches("OT")) {
                    headerHolder.tvTotalOTLayout.setVisibility(View.VISIBLE);
                } else if (task.matches("DT")) {
                    headerHolder.tvTotalDTLayout.setVisibility(View.VISIBLE);
                } else if (task.matches("Time_Off")) {
                    headerHolder.tvTotalTimeOffLayout.setVisibility(View.VISIBLE);
                } else if (task.matches("Sick_Time")) {
                    headerHolder.tvTotalSickOffLayout.setVisibility(View.VISIBLE);
                } else if (task.matches("Holiday")) {
                    headerHolder.tvTotalHolidayLayout.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Absent categories add 0 and the Float results are unboxed into a float sum; for ST 40, OT 5
     * and DT 2 the result is 47.
     */
    private Float calculateWeekly_ST_OT() {
        return (isST ? calculateColumnData(positions.ST) : 0) + (isOT ? calculateColumnData(positions.OT) : 0) + (isDT ? calculateColumnData(positions.DT) : 0);
    }

    /**
     * Adds the seven day fields of one category element, returning 0 for index -1; days of 8, 8,
     * 8, 8, 8, 0 and 0 give 40.
     */
    private Float calculateColumnData(int position) {
        return position != -1 ? list.get(position).Day1 + list.get(position).Day2 + list.get(position).Day3 + list.get(position).Day4 + list.get(position).Day5 + list.get(position).Day6 + list.get(position).Day7 : 0;
    }

    public void setOnUploadClickListener(onUploadClickListener onUploadClickListener) {
        this.mListener = onUploadClickListener;
    }

    /**
     * Receives the last date of weekDays when the header's status icon is clicked.
     */
    public interface onUploadClickListener {
        void onUploadClick(Date date);
    }

    @Override
    public int getItemCount() {
        return TOTAL_ITEMS;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; positions 1 to 7 are day rows.
        return position == HEADER_POSITION ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Looks up the header's views once, when the holder is created, so binding does no
     * findViewById calls.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView iv_status;
        TextView tvWeekTitle, tvStatus, tvTotalST, tvTotalOT, tvTotalDT, tvTotalTimeOff, tvTotalSickOff, tvTotalHoliday;
        LinearLayout tvTotalSTLayout,tvTotalOTLayout,tvTotalDTLayout,tvTotalTimeOffLayout,tvTotalSickOffLayout,tvTotalHolidayLayout;


        HeaderHolder(View itemView) {
            super(itemView);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            tvWeekTitle = (TextView) itemView.findViewById(R.id.tvWeekTitle);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvTotalST = (TextView) itemView.findViewById(R.id.tvTotalST);
            tvTotalOT = (TextView) itemView.findViewById(R.id.tvTotalOT);
            tvTotalDT = (TextView) itemView.findViewById(R.id.tvTotalDT);
            tvTotalTimeOff = (TextView) itemView.findViewById(R.id.tvTotalTimeOff);
            tvTotalSickOff = (TextView) itemView.findViewById(R.id.tvTotalSickOff);
            tvTotalHoliday = (TextView) itemView.findViewById(R.id.tvTotalHoliday);

            tvTotalSTLayout = (LinearLayout) itemView.findViewById(R.id.tvTotalSTLayout);
            tvTotalOTLayout = (LinearLayout) itemView.findViewById(R.id.tvTotalOTLayout);
            tvTotalDTLayout = (LinearLayout) itemView.findViewById(R.id.tvTotalDTLayout);
            tvTotalTimeOffLayout = (LinearLayout) itemView.findViewById(R.id.tvTotalTimeOffLayout);
            tvTotalSickOffLayout = (LinearLayout) itemView.findViewById(R.id.tvTotalSickOffLayout);
            tvTotalHolidayLayout = (LinearLayout) itemView.findViewById(R.id.tvTotalHolidayLayout);
        }
    }

    /**
     * Caches a day row's value labels and the category blocks that taskList switches on.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvWeekTitle, tvTotalST, tvTotalOT, tvTotalDT, tvTotalTimeOff, tvTotalSickOff, tvTotalHoliday;

        LinearLayout ll_st, ll_ot, ll_dt, ll_timeoff, ll_sick_off, ll_holiday;

        ItemHolder(View itemView) {
            super(itemView);
            tvWeekTitle = (TextView) itemView.findViewById(R.id.tvWeekTitle);
            tvTotalST = (TextView) itemView.findViewById(R.id.tvTotalST);
            tvTotalOT = (TextView) itemView.findViewById(R.id.tvTotalOT);
            tvTotalDT = (TextView) itemView.findViewById(R.id.tvTotalDT);
            tvTotalTimeOff = (TextView) itemView.findViewById(R.id.tvTotalTimeOff);
            tvTotalSickOff = (TextView) itemView.findViewById(R.id.tvTotalSickOff);
            tvTotalHoliday = (TextView) itemView.findViewById(R.id.tvTotalHoliday);

            ll_st = (LinearLayout) itemView.findViewById(R.id.ll_st);
            ll_ot = (LinearLayout) itemView.findViewById(R.id.ll_ot);
            ll_dt = (LinearLayout) itemView.findViewById(R.id.ll_dt);
            ll_timeoff = (LinearLayout) itemView.findViewById(R.id.ll_timeoff);
            ll_sick_off = (LinearLayout) itemView.findViewById(R.id.ll_sick_off);
            ll_holiday = (LinearLayout) itemView.findViewById(R.id.ll_holiday);
        }
    }

}
