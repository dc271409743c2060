package com.mivaren.conect.adapters;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {
    
    public interface OnTimesheetDataChangeListener {
        void onWeeklyChange(final int index, float total);
        void onChangeAnything();
    }

    private final DecimalFormat dfValue;
    /**
     * These flags and positions are static, so every adapter instance shares them, and setting
     * them for one adapter changes how all the others pick view types and bind rows.
     */
    private static boolean isST;
    private static boolean isOT;
    private static boolean isDT;
    private static boolean isTimeOff;
    private static boolean isSickOff;
    private static boolean isHoliday;
    
    private static TimesheetPosition positions;
    
    private List<MW_TimesheetWeekly> tsDataList;
    private OnTimesheetDataChangeListener listener;
    private boolean isEditable;

    /* Keyset positions (ArrayLists holding positions when retrieving from TimesheetPosition) */
    ArrayList<Integer> STkeySets;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> DTkeySets;
    ArrayList<Integer> TimeOffkeySets;
    ArrayList<Integer> SickOffkeySets;
    ArrayList<Integer> HolidaykeySets;
    
    /* HashMap of <Position, Project string> */
    HashMap<Integer, String> PositionProjectSet;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        
        switch(viewType)
        {
            case 113: // Holiday
                View v113 = inflater.inflate(R.layout.item_timesheet_entry_holiday, parent, false);
                return new TimesheetEntryHolidayHolder(v113);
    
            case 111: // Entry mode
                View v111 = inflater.inflate(R.layout.item_timesheet_entry, parent, false);
                return new TimesheetEntryViewHolder(v111);
    
            case 112:  // View-Only mode
            // Type 112 and any unrecognised type fall through to the view-only layout.
            default: {
                View v112 = inflater.inflate(R.layout.item_timesheet_view, parent, false);
                return new TimesheetViewViewHolder(v112);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimesheetEntryViewHolder) {
            setupTimesheetEntryHolder(position, (TimesheetEntryViewHolder) holder);
        } 
        else {
            if (holder instanceof TimesheetViewViewHolder) {
                setupTimesheetViewHolder(position, (TimesheetViewViewHolder) holder);
            }
            else if (holder instanceof TimesheetEntryHolidayHolder) {
                setupTimesheetEntryHolidayHolder(position, (TimesheetEntryHolidayHolder) holder);
            }
        }
        

        // Every layout inflated above must contain R.id.main_layout, otherwise findViewById
        // returns null here. Row 0 gets the most opaque blue (alpha 0xCC = 204/255). Later rows
        // alternate between odd rows (0xBF = 191) and even rows (0xB3 = 179).
        if(position == 0) {
            holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#CC0055b8"));
        }
        else {
            switch (position % 2) {
                case 1:
                    holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#BF0055b8"));
                    break;
                case 0:
                    holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#B30055b8"));
                    break;
            }
        }        
    }

    @Override
    public int getItemCount() {
        // tsDataList must be set before the adapter is attached, since a null list throws here.
        return tsDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 111   isEditable=true
        // 112   isEditable=false
        // 113   isHoliday=true && position in Map<TimesheetPosition Class>.containsKey(position)
        return (isHoliday && positions.HOLIDAY.containsKey(position)) ? 113 : ((isEditable) ? 111 : 112);
    }

    public List<MW_TimesheetWeekly> getTimesheetWeekly() { return tsDataList; }

    public Float getWeeklyTotal() { return calculateWeekly_ST_TO_SO_HO(); }

    private void setupTimesheetViewHolder(int position, TimesheetViewViewHolder holder)
    {
        MW_TimesheetWeekly weekly = null;

        // A category applies only when its flag is on and the position is a key in that category's
        // map.
        boolean isST_Task = (isST && positions.ST.containsKey(position));
        boolean isOT_Task = (isOT && positions.OT.containsKey(position));
        boolean isDT_Task = (isDT && positions.DT.containsKey(position));
        boolean isTimeOff_Task = (isTimeOff && positions.TIME_OFF.containsKey(position));
        boolean isSickOff_Task = (isSickOff && positions.SICK_OFF.containsKey(position));
        boolean isHoliday_Task = (isHoliday && positions.HOLIDAY.containsKey(position));

        // The title must be hidden explicitly when there is no project, because a recycled holder
        // may still be showing another row's project.
        if(PositionProjectSet.containsKey(position))
        {
            holder.tvProjectTitle.setVisibility(View.VISIBLE);
            holder.tvProjectTitle.setText(PositionProjectSet.get(position));
        }
        else
            holder.tvProjectTitle.setVisibility(View.GONE);


        // Categories are checked in the fixed order ST, OT, DT, time off, sick off, holiday, and
        // only the first match is bound. The listener gets this row's position together with the
        // total over that category's whole keyset list.
        if (isST_Task)      
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_straight_time);
            
            Float this_total = calculateTaskTotal(STkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isOT_Task) 
        {
            weekly = tsDataList.get(position); 
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_over_time);
            
            Float this_total = calculateTaskTotal(OTkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isDT_Task) 
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_double_time);

            Float this_total = calculateTaskTotal(DTkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isTimeOff_Task) 
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_time_off);
            
            Float this_total = calculateTaskTotal(TimeOffkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isSickOff_Task) 
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_sick_off);
            
            Float this_total = calculateTaskTotal(SickOffkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isHoliday_Task)
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);

            Float this_total = calculateTaskTotal(HolidaykeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        
        // When no category matches, weekly stays null and the day fields keep whatever text the
        // recycled holder last showed.
        if (weekly != null)
        {
            // Zero and negative hours are shown as the literal "0" instead of being formatted.
            holder.tvDay1.setText((weekly.Day1.hours > 0) ? "" + dfValue.format(weekly.Day1.hours) : "0");
            holder.tvDay2.setText((weekly.Day2.hours > 0) ? "" + dfValue.format(weekly.Day2.hours) : "0");
            holder.tvDay3.setText((weekly.Day3.hours > 0) ? "" + dfValue.format(weekly.Day3.hours) : "0");
            holder.tvDay4.setText((weekly.Day4.hours > 0) ? "" + dfValue.format(weekly.Day4.hours) : "0");
            holder.tvDay5.setText((weekly.Day5.hours > 0) ? "" + dfValue.format(weekly.Day5.hours) : "0");
            holder.tvDay6.setText((weekly.Day6.hours > 0) ? "" + dfValue.format(weekly.Day6.hours) : "0");
            holder.tvDay7.setText((weekly.Day7.hours > 0) ? "" + dfValue.format(weekly.Day7.hours) : "0");
        }
    }

}
