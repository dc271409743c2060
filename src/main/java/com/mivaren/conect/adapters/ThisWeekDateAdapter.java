/*
 * Shows a row of dates, each as its two-digit day of the month in the default locale, in the
 * RobotoThin typeface. The list of Date values comes in at construction, and ItemHolder.bind
 * formats the date at the bound position with the adapter's shared dateFormatDay. A click listener
 * can be stored and read back through setOnItemClickListener and getOnItemClickListener.
 */
package com.mivaren.conect.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;

import org.jetbrains.annotations.NotNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ThisWeekDateAdapter extends RecyclerView.Adapter<ThisWeekDateAdapter.ItemHolder> {

    private ThisWeekDateAdapter adapter;
    private OnItemClickListener onItemClickListener;

    private List<Date> weekDays = new ArrayList<>();
    /**
     * The dd pattern gives zero-padded day numbers, so the 5th shows as 05; it is created once and
     * shared by every holder.
     */
    private final DateFormat dateFormatDay;

    TextView tvMain;

    public ThisWeekDateAdapter(List<Date> weekDays) {
        // The list is kept as given, not copied, and getItemCount reads it directly.
        this.weekDays = weekDays;
        dateFormatDay = new SimpleDateFormat("dd", Locale.getDefault());
    }

    @NonNull
    @NotNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_this_week, parent, false);
        return new ThisWeekDateAdapter.ItemHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull ItemHolder holder, int position) {

        holder.bind(position, weekDays);
    }


    @Override
    public int getItemCount() {
        return weekDays.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }

    /**
     * A non-static inner class, so bind can use the adapter's dateFormatDay.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        // Each holder keeps its own date view
        private final TextView tvMain;

        public ItemHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tvMain = itemView.findViewById(R.id.tv_this_week_date);

            Typeface type = TypefaceUtils.RobotoThin(itemView.getContext());
            tvMain.setTypeface(type);

        }

        /**
         * position must lie within weekDays; only the day of the month is shown, so the same day
         * number in different months looks alike.
         */
        public void bind(int position, List<Date> weekDays) {
            String txt = dateFormatDay.format(weekDays.get(position));
            tvMain.setText(txt);
        }
    }
}
