/*
 * Binds a RecyclerView of past timesheets, one row per MyTimesheetHistory in dataList order.
 * onBindViewHolder copies each field into a MenuViewHolder and shows a dash for any missing value.
 * Three date strings are converted from yyyy-MM-dd'T'HH:mm:ss to MM/dd/yyyy, with a dash when the
 * conversion yields nothing. Binding also stores the item and the current OnTimesheetClickListener
 * in the holder, and the row's click handler forwards the item and the row's position to that
 * listener.
 */
package com.mivaren.conect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MyTimesheetHistory;

import java.util.List;

public class TimesheetHistoryAdapter extends RecyclerView.Adapter {

    private static final String TAG = TimesheetHistoryAdapter.class.getName();
    private final List<MyTimesheetHistory> dataList;
    /**
     * Listener handed to each holder during binding. While it is null, row taps do nothing.
     */
    private OnTimesheetClickListener mListener;


    /**
     * Receives the tapped timesheet and the row's layout position at the moment of the tap.
     */
    public interface OnTimesheetClickListener {
        void onTimesheetClick(MyTimesheetHistory timesheet, int layoutPosition);
    }

    public TimesheetHistoryAdapter(List<MyTimesheetHistory> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timehseet_history, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates MenuViewHolder instances.
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        MyTimesheetHistory history = dataList.get(position);
        // The item is stored in the holder so the click handler reports the record this row
        // currently shows, even after the row has been reused for another position.
        menuViewHolder.project = history;

        // A dash covers both a missing we_date and a failed conversion, so the cell never keeps
        // text from the item it showed before.
        if (Validate.isNotNull(history.we_date)) {
            String strDt = DateTimeUtils.changeDateTimeFormat(history.we_date, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
            menuViewHolder.tvWeekEnding.setText(Validate.isNotNull(strDt) ? strDt : "-");
        } else {
            menuViewHolder.tvWeekEnding.setText("-");
        }

        // Hour and status fields are shown as the strings received, with a dash when absent.
        menuViewHolder.tvStraightTime.setText(Validate.isNotNull(history.ST) ? history.ST : "-");
        menuViewHolder.tvOverTime.setText(Validate.isNotNull(history.OT) ? history.OT : "-");
        menuViewHolder.tvStatus.setText(Validate.isNotNull(history.Status) ? history.Status : "-");
        menuViewHolder.tvTimeOff.setText(Validate.isNotNull(history.TIME_OFF) ? history.TIME_OFF : "-");

        // GONE takes the upload icon out of the layout instead of leaving an empty space.
        menuViewHolder.ivUpload.setVisibility(history.isUploadAllowed ? View.VISIBLE : View.GONE);

        if (Validate.isNotNull(history.Created_Date)) {
            String strDt = DateTimeUtils.changeDateTimeFormat(history.Created_Date, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
            menuViewHolder.tvEntryOn.setText(Validate.isNotNull(strDt) ? strDt : "-");
        } else {
            menuViewHolder.tvEntryOn.setText("-");
        }

        if (Validate.isNotNull(history.PreApproval_Date)) {
            String strDt = DateTimeUtils.changeDateTimeFormat(history.PreApproval_Date, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
            menuViewHolder.tvReceivedOn.setText(Validate.isNotNull(strDt) ? strDt : "-");
        } else {
            menuViewHolder.tvReceivedOn.setText("-");
        }

        // The listener is copied at bind time. A listener set after a row is bound reaches that
        // row only once the row is bound again.
        menuViewHolder.itemListener = mListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnTimesheetClickListener(OnTimesheetClickListener listener) {
        this.mListener = listener;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        MyTimesheetHistory project;
        TextView tvWeekEnding = null;
        TextView tvStraightTime = null;
        TextView tvOverTime = null;
        TextView tvStatus = null;
        TextView tvTimeOff = null;
        TextView tvEntryOn = null;
        TextView tvReceivedOn = null;
        ImageView ivUpload = null;
        OnTimesheetClickListener itemListener = null;

        /**
         * View lookups run once per holder; binding later only fills in values.
         */
        MenuViewHolder(@NonNull View view) {
            super(view);
            ivUpload = view.findViewById(R.id.ivUpload);
            ivUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            tvWeekEnding = view.findViewById(R.id.tvWeekEnding);
            tvStraightTime = view.findViewById(R.id.tvStraightTime);
            tvOverTime = view.findViewById(R.id.tvOverTime);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvTimeOff = view.findViewById(R.id.tvTimeOff);
            tvEntryOn = view.findViewById(R.id.tvEntryOn);
            tvReceivedOn = view.findViewById(R.id.tvReceivedOn);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position in the current layout, which can
                    // differ from the position it was bound at if items have moved since.
                    if (itemListener != null) {
                        itemListener.onTimesheetClick(MenuViewHolder.this.project, getLayoutPosition());
                    }
                }
            });
        }
    }
}
