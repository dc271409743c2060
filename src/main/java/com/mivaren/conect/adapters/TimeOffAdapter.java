/*
 * Shows TimeOff entries in a RecyclerView, with each row holding its WE_Date, a checkbox and a
 * lock image. Checkbox changes are written straight back into the shared dataList, so getDataList
 * reflects the user's choices. onBindViewHolder copies isChecked and isEnabled into the views,
 * then attaches a checkbox listener. That listener updates the item at the holder's current
 * adapter position and passes the change to the optional onCheckedChangeListener. Tapping the row
 * toggles the checkbox, which runs the same listener.
 */
package com.mivaren.conect.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.objects.TimeOff;

import java.util.List;

public class TimeOffAdapter extends RecyclerView.Adapter {

    private static final String TAG = "com.mivaren.conect.adapters.TimeOffAdapter";
    private final List<TimeOff> dataList;
    /**
     * Optional; it may stay null, and the checkbox listener checks for that before calling it.
     */
    private onCheckedChangeListener mListener;

    public TimeOffAdapter(List<TimeOff> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_off_date, parent, false);
        return new TimeOffHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TimeOffHolder h = (TimeOffHolder) holder;
        final TimeOff timeOff = dataList.get(position);
        h.timeOff = timeOff;
        String Date = DateTimeUtils.changeDateTimeFormat(timeOff.WE_Date, "MM/dd/yyyy", "MM/dd/yyyy");
        h.tvDate.setText(Date);

        // The old listener is removed before setChecked so that restoring a recycled row's state
        // does not fire the previous binding's listener and overwrite another item.
        h.checkbox.setOnCheckedChangeListener(null);
        h.checkbox.setChecked(timeOff.isChecked);

        // Disabling itemView also stops its click listener from firing, so a disabled row cannot
        // be toggled by a tap.
        h.checkbox.setEnabled(timeOff.isEnabled);
        h.itemView.setEnabled(timeOff.isEnabled);

        // The lock image follows isChecked only as of bind time; INVISIBLE keeps its space in the
        // layout so the row does not shift.
        if (timeOff.isChecked)
            h.imageView.setVisibility(View.VISIBLE);
        else
            h.imageView.setVisibility(View.INVISIBLE);

        h.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // getAdapterPosition is used instead of the captured position so the right item is
                // updated even if the list has shifted since binding.
                dataList.get(h.getAdapterPosition()).isChecked = b;
                if (mListener != null)
                    mListener.onCheckedChange(h.getAdapterPosition(), b);
            }
        });

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips based on the bound item's isChecked, which the checkbox listener keeps
                // current, so repeated taps alternate the state.
                h.checkbox.setChecked(!timeOff.isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<TimeOff> getDataList() {
        return dataList;
    }

    private class TimeOffHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        CheckBox checkbox;
        ImageView imageView;
        TimeOff timeOff;

        TimeOffHolder(View itemView) {
            super(itemView);

            Typeface tf = TypefaceUtils.RobotoMedium(itemView.getContext());

            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDate.setTypeface(tf);

            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.iv_timeoff_lock);
        }
    }

    public void setOnCheckedChangeListener(onCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Receives the adapter position and the new checked state after dataList has already been
     * updated.
     */
    public interface onCheckedChangeListener {
        void onCheckedChange(int position, boolean isChecked);
    }
}
