/*
 * Shows a list of dates as cells that hold only the two-digit day of the month, formatted in the
 * default locale. Taps on a cell go to an optional listener, which receives the holder and its
 * current adapter position.
 */
package com.mivaren.conect.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LastWeekDateAdapter extends RecyclerView.Adapter<LastWeekDateAdapter.ItemHolder> {

    private final DateFormat dateFormatDay;
    private List<Date> weekDays = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    private LastWeekDateAdapter adapter;

    public LastWeekDateAdapter(List<Date> weekDays) {
        this.weekDays = weekDays;
        // A single formatter is shared by all holders; "dd" pads to two digits, so day 5 shows as
        // "05".
        dateFormatDay = new SimpleDateFormat("dd", Locale.getDefault());
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_week, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(position, weekDays);

    }

    @Override
    public int getItemCount() {
        return weekDays.size();

    }

    public LastWeekDateAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(LastWeekDateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder view, int position);
    }

    /**
     * Inner rather than static so each holder can read the adapter's formatter and listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvMain;

        public ItemHolder(final View itemView) {
            super(itemView);

            tvMain = itemView.findViewById(R.id.tv_this_week_date);
            Typeface roboto = TypefaceUtils.RobotoThin(itemView.getContext());
            tvMain.setTypeface(roboto);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the position reflects changes made since binding;
                    // NO_POSITION means the holder has no current item, so the callback is
                    // skipped.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(ItemHolder.this, position);
                    }
                }
            });

        }


        public void bind(int position, List<Date> weekDays) {
            // Example: a date on the 9th of its month is shown as "09".
            String dayOfWeek = dateFormatDay.format(weekDays.get(position));
            tvMain.setText(dayOfWeek);

        }

    }
}
