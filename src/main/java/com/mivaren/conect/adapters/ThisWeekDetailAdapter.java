/*
 * Shows a week's timesheet entries as a single RecyclerView row that has one section per task
 * kind. The constructor keeps the entry list and a date string. The holder's constructor looks up
 * every text view and section layout and stores them in the adapter's own fields, not in the
 * holder, so `bind` writes to whichever holder was created last. `bind` walks the whole list and,
 * for each entry whose task code it recognises, writes that entry's total into the matching
 * section and makes the section visible.
 */
package com.mivaren.conect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.objects.MyTimesheetHistoryThisWeek;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryThisWeek;

import java.util.List;

public class ThisWeekDetailAdapter extends RecyclerView.Adapter<ThisWeekDetailAdapter.ItemHolder> {

    /**
     * Stored by reference and read in full on every bind, so changes the caller makes to this list
     * show up the next time the row is bound.
     */
    private final List<MyTimesheetHistoryThisWeek> list;
    private OnItemClickListener onItemClickListener;
    public String date;

    /**
     * Assigned in `ItemHolder`'s constructor and shared by all holders; only the ones in sections
     * `bind` knows about get text.
     */
    public TextView tvStraightTime, tvStraightTimeHour, tvStraightHour;
    public TextView tvOverTime, tvOverTimeHour, tvOverHour;
    public TextView tvTimeOff, tvTimeOffHour, tvTimeHour;
    public TextView tvHoliday, tvHolidayHour, tvHolidayText;


    /**
     * Section containers that `bind` only ever sets to VISIBLE, never hides, so the layout's own
     * initial visibility decides what shows for tasks absent from the list.
     */
    private LinearLayout ll_st, ll_ot, ll_to, ll_holiday;
    public int I1;
    public int I2;
    public int I3;

    public TextView tvTotal;

    private CallbackTimesheetHistoryThisWeek call;

    /**
     * `date` is shown as-is when the row binds.
     */
    public ThisWeekDetailAdapter(final List<MyTimesheetHistoryThisWeek> list, String date) {
        this.list = list;
        this.date = date;
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_this_week_detail, parent, false);

        return new ItemHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind();
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void onItemClick(int pos);


    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the list size; the list is summarised inside that row, so an
        // empty list still yields one row with no section turned on by `bind`.
        return 1;
    }

    /**
     * Holds no view fields of its own; its constructor fills the adapter's fields instead.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements OnItemClickListener {


        public ItemHolder(View itemView) {
            super(itemView);

            tvStraightTime = (TextView) itemView.findViewById(R.id.tvitem_this_straight_time);
            tvStraightTimeHour = (TextView) itemView.findViewById(R.id.tv_item_this_straight_time_hour);
            tvStraightHour = (TextView) itemView.findViewById(R.id.tv_item_this_straight_hour);
            tvOverTime = (TextView) itemView.findViewById(R.id.tv_item_this_over_time);
            tvOverTimeHour = (TextView) itemView.findViewById(R.id.tv_item_this_over_time_hour);
            tvOverHour = (TextView) itemView.findViewById(R.id.tv_item_this_over_hour);
            tvTimeOff = (TextView) itemView.findViewById(R.id.tv_item_this_time_off);
            tvTimeOffHour = (TextView) itemView.findViewById(R.id.tv_item_this_time_off_hour);
            tvTimeHour = (TextView) itemView.findViewById(R.id.tv_item_this_time_hour);
            tvHoliday = (TextView) itemView.findViewById(R.id.tv_item_this_holiday);
            tvHolidayHour = (TextView) itemView.findViewById(R.id.tv_item_this_holiday_hour);
            tvHolidayText = (TextView) itemView.findViewById(R.id.tv_this_holiday_hour_text);


            ll_st = (LinearLayout) itemView.findViewById(R.id.ll_st);
            ll_ot = (LinearLayout) itemView.findViewById(R.id.ll_ot);
            ll_to = (LinearLayout) itemView.findViewById(R.id.ll_timeoff);
            ll_holiday = (LinearLayout) itemView.findViewById(R.id.ll_holiday);


            TypefaceUtils.RobotoThin(itemView.getContext());


        }

        public void bind() {

            // Task codes are matched without regard to case against "ST", "OT" and "Time_Off"; any
            // other code is skipped. If two entries share a code, the later one wins: for [ST 8,
            // OT 2, ST 4] the straight-time hours read "4" and the overtime hours read "2".
            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).Task.equalsIgnoreCase("ST")) {
                    // `String.valueOf` prints the total exactly as `getTotal` returns it, with no
                    // rounding or unit.
                    tvStraightTimeHour.setText(String.valueOf(list.get(i).getTotal()));
                    ll_st.setVisibility(View.VISIBLE);

                } else if (list.get(i).Task.equalsIgnoreCase("OT")) {
                    tvOverTimeHour.setText(String.valueOf(list.get(i).getTotal()));
                    ll_ot.setVisibility(View.VISIBLE);

                } else if (list.get(i).Task.equalsIgnoreCase("Time_Off")) {
                    tvTimeOffHour.setText(String.valueOf(list.get(i).getTotal()));
                    ll_to.setVisibility(View.VISIBLE);
                }

            }

            tvTotal.setText(date);

        }


        @Override
        public void onItemClick(int pos) {
            // Forwards the holder's current adapter position, not the `pos` argument, to the
            // listener set on the adapter; nothing happens while no listener is set.
            final ThisWeekDetailAdapter.OnItemClickListener listener = getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
