/*
 * Shows one month of timesheet totals as a RecyclerView: a header row at position 0, then one row
 * per week from dataList. Week rows show the week-ending date, the status, six hour figures, and
 * an upload icon that passes the week's parsed Date to onUploadClickListener. The header uses
 * totalRow to sum each figure over all weeks, and adds the ST, OT and DT sums into a single total.
 * The taskList array is shared by every row and decides which hour sections both row kinds make
 * visible. All hours are formatted through dfValue.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MyTimesheetHistoryMonth;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class TimesheetHistoryMonthAdapter extends RecyclerView.Adapter {
    private final List<MyTimesheetHistoryMonth> dataList;
    private final String[] taskList;
    /**
     * View types. Position 0 is always the header and every later position is a week row; see
     * getItemViewType.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Prints hours with up to two decimals and no trailing zeros. For example, 40.0 prints as 40,
     * 7.5 as 7.5 and 7.333 as 7.33.
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");
    private boolean isLastWeek = false;

    /**
     * Keys for totalRow, one per hour figure. TO, SO and HO select TIME_OFF, Sick_Time and HO
     * respectively.
     */
    private enum TASK {
        ST, OT, TO, SO, HO, DT
    }

    private onUploadClickListener mListener;

    /**
     * Called with the week-ending Date when a row's upload icon is tapped.
     */
    public interface onUploadClickListener {
        void onUploadClick(Date date);
    }

    public TimesheetHistoryMonthAdapter(Context mContext, List<MyTimesheetHistoryMonth> dataList, boolean isLastWeek, String[] taskList) {
        this.dataList = dataList;
        this.isLastWeek = isLastWeek;
        this.taskList = taskList;
    }

    @Override
    public int getItemCount() {
        // One extra row holds the header. Four weeks give five items, and an empty dataList still
        // shows a header of zeros.
        return dataList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only the two types handled here, so viewHolder is always
        // assigned.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timesheet_month_total, parent, false);
            viewHolder = new HeaderHolder(header);
        } else if (viewType == TYPE_ITEM) {
            View details = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timesheet_month_detail, parent, false);
            viewHolder = new ItemHolder(details);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Week rows and the header share one bind method; the holder's class decides which branch
        // fills it.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // The row background is set on every bind, so a reused row always gets the week-row
            // colour.
            itemHolder.itemView.setBackgroundColor(Color.parseColor("#008edd"));
            // Positions are shifted by one for the header. Position 1 reads dataList.get(0), and
            // position 4 reads dataList.get(3).
            final MyTimesheetHistoryMonth item = dataList.get(position - 1);

            if (Validate.isNotNull(item.we_date)) {
                String strDt = DateTimeUtils.changeDateTimeFormat(item.we_date, "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd MMM yyyy");
                // The date is parsed once per bind and captured by the click handler, so each icon
                // reports its own week.
                final Date weekEndDate = DateTimeUtils.stringToDate(item.we_date, "yyyy-MM-dd'T'HH:mm:ss");
                itemHolder.tvWeekTitle.setText(String.format("%s [Weekend]", strDt));

                itemHolder.iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mListener is read at tap time, so a listener set after binding still
                        // receives the click.
                        if (mListener != null) {
                            mListener.onUploadClick(weekEndDate);
                        }
                    }
                });

                itemHolder.tvWeekTitle.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvWeekTitle.setVisibility(View.GONE);
                // Clearing the handler stops a reused row from reporting the date of the week it
                // showed before.
                itemHolder.iv_status.setOnClickListener(null);
            }

            // Disabling blocks taps. INVISIBLE, unlike GONE, keeps the icon's space so the rest of
            // the row does not shift.
            itemHolder.iv_status.setEnabled(item.isUploadAllowed);
            itemHolder.iv_status.setVisibility(item.isUploadAllowed ? View.VISIBLE : View.INVISIBLE);

            // Status text is set only when present. The next line hides the view otherwise, so
            // stale text left from a reused row is never visible.
            if (Validate.isNotNull(item.Status)) {
                itemHolder.tvStatus.setText(item.Status);
            }

            itemHolder.tvStatus.setVisibility(Validate.isNotNull(item.Status) ? View.VISIBLE : View.GONE);
            // A null figure prints as 0; any other value goes through dfValue, so 38.25 prints as
            // 38.25 and 40.0 as 40.
            itemHolder.tvTotalST.setText(String.format("%s", item.ST == null ? "0" : dfValue.format(item.ST)));
            itemHolder.tvTotalOT.setText(String.format("%s", item.OT == null ? "0" : dfValue.format(item.OT)));
            itemHolder.tvTotalDT.setText(String.format("%s", item.DT == null ? "0" : dfValue.format(item.DT)));
            itemHolder.tvTotalTimeOff.setText(String.format("%s", item.TIME_OFF == null ? "0" : dfValue.format(item.TIME_OFF)));
            itemHolder.tvTotalSickOff.setText(String.format("%s", item.Sick_Time == null ? "0" : dfValue.format(item.Sick_Time)));
            itemHolder.tvTotalHoliday.setText(String.format("%s", item.HO == null ? "0" : dfValue.format(item.HO)));

            // String.matches needs the whole task name to match, so "ST" does not match "STX".
            // Sections are only ever made visible here. Because taskList is the same for every
            // row, each bind shows the same sections, and unnamed sections keep the visibility set
            // in the layout.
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
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            // This colour replaces the one set in the HeaderHolder constructor, on every bind.
            headerHolder.itemView.setBackgroundColor(Color.parseColor("#004A97"));
            // Example: weeks with ST 40, 38.5 and null give sT = 78.5. With oT = 4 and dT = 0, the
            // title reads "Total : 82.5 HOURS". The TO, SO and HO sums are shown below but not
            // added to this total.
            Float sT = totalRow(TASK.ST), oT = totalRow(TASK.OT), dT = totalRow(TASK.DT);
            Float total = sT + oT + dT;
            headerHolder.tvWeekTitle.setText(String.format("Total : %s HOURS", dfValue.format(total)));
            // Each cell calls totalRow again, which means one full pass over dataList per figure.
            headerHolder.tvTotalST.setText(String.format("%s", dfValue.format(totalRow(TASK.ST))));
            headerHolder.tvTotalOT.setText(String.format("%s", dfValue.format(totalRow(TASK.OT))));
            headerHolder.tvTotalDT.setText(String.format("%s", dfValue.format(totalRow(TASK.DT))));
            headerHolder.tvTotalTimeOff.setText(String.format("%s", dfValue.format(totalRow(TASK.TO))));
            headerHolder.tvTotalSickOff.setText(String.format("%s", dfValue.format(totalRow(TASK.SO))));
            headerHolder.tvTotalHoliday.setText(String.format("%s", dfValue.format(totalRow(TASK.HO))));
            // Same section rule as for week rows, applied to the header's total sections.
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
     * Sums one figure over every week, skipping null values, and returns 0 for an empty list.
     * Since task stays fixed for the whole loop, only its own branch can add to the total.
     */
    private Float totalRow(TASK task) {
        Float total = 0f;
        for (int i = 0; i < dataList.size(); i++) {
            if (task == TASK.ST && dataList.get(i).ST != null) {
                total += dataList.get(i).ST;
            } else if (task == TASK.OT && dataList.get(i).OT != null) {
                total += dataList.get(i).OT;
            } else if (task == TASK.DT && dataList.get(i).DT != null) {
                total += dataList.get(i).DT;
            } else if (task == TASK.TO && dataList.get(i).TIME_OFF != null) {
                total += dataList.get(i).TIME_OFF;
            } else if (task == TASK.SO && dataList.get(i).Sick_Time != null) {
                total += dataList.get(i).Sick_Time;
            } else if (task == TASK.HO && dataList.get(i).HO != null) {
                total += dataList.get(i).HO;
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header, so the header appears once, at the top.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public void setOnUploadClickListener(onUploadClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds a week row's views. The ll_ fields read the same tvTotal…Layout ids that HeaderHolder
     * uses, which is how one taskList loop pattern serves both row kinds.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvWeekTitle = null;
        TextView tvStatus = null;
        ImageView iv_status = null;
        TextView tvTotalST = null;
        TextView tvTotalOT = null;
        TextView tvTotalDT = null;
        TextView tvTotalTimeOff = null;
        TextView tvTotalSickOff = null;
        TextView tvTotalHoliday = null;
        LinearLayout ll_st = null, ll_ot = null, ll_dt = null, ll_timeoff = null, ll_sick_off = null, ll_holiday = null;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            iv_status = itemView.findViewById(R.id.iv_status);
            tvWeekTitle = itemView.findViewById(R.id.tvWeekTitle);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTotalST = itemView.findViewById(R.id.tvTotalST);
            tvTotalOT = itemView.findViewById(R.id.tvTotalOT);
            tvTotalDT = itemView.findViewById(R.id.tvTotalDT);
            tvTotalTimeOff = itemView.findViewById(R.id.tvTotalTimeOff);
            tvTotalSickOff = itemView.findViewById(R.id.tvTotalSickOff);
            tvTotalHoliday = itemView.findViewById(R.id.tvTotalHoliday);
            ll_st = itemView.findViewById(R.id.tvTotalSTLayout);
            ll_ot = itemView.findViewById(R.id.tvTotalOTLayout);
            ll_dt = itemView.findViewById(R.id.tvTotalDTLayout);
            ll_timeoff = itemView.findViewById(R.id.tvTotalTimeOffLayout);
            ll_sick_off = itemView.findViewById(R.id.tvTotalSickOffLayout);
            ll_holiday = itemView.findViewById(R.id.tvTotalHolidayLayout);
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tvWeekTitle = null;
        TextView tvTotalST = null;
        TextView tvTotalOT = null;
        TextView tvTotalDT = null;
        TextView tvTotalTimeOff = null;
        TextView tvTotalSickOff = null;
        TextView tvTotalHoliday = null;
        LinearLayout tvTotalSTLayout = null, tvTotalOTLayout = null, tvTotalDTLayout = null, tvTotalTimeOffLayout = null, tvTotalSickOffLayout = null, tvTotalHolidayLayout = null;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            // Initial colour only; onBindViewHolder overwrites it on every bind.
            itemView.setBackgroundColor(Color.parseColor("#311b92"));
            tvWeekTitle = itemView.findViewById(R.id.tvWeekTitle);
            tvTotalST = itemView.findViewById(R.id.tvTotalST);
            tvTotalOT = itemView.findViewById(R.id.tvTotalOT);
            tvTotalDT = itemView.findViewById(R.id.tvTotalDT);
            tvTotalTimeOff = itemView.findViewById(R.id.tvTotalTimeOff);
            tvTotalSickOff = itemView.findViewById(R.id.tvTotalSickOff);
            tvTotalHoliday = itemView.findViewById(R.id.tvTotalHoliday);
            tvTotalSTLayout = itemView.findViewById(R.id.tvTotalSTLayout);
            tvTotalOTLayout = itemView.findViewById(R.id.tvTotalOTLayout);
            tvTotalDTLayout = itemView.findViewById(R.id.tvTotalDTLayout);
            tvTotalTimeOffLayout = itemView.findViewById(R.id.tvTotalTimeOffLayout);
            tvTotalSickOffLayout = itemView.findViewById(R.id.tvTotalSickOffLayout);
            tvTotalHolidayLayout = itemView.findViewById(R.id.tvTotalHolidayLayout);
        }
    }
}
