/*
 * Shows one tab-like row per string in the list, each label drawn with a typeface that the
 * constructor loads once and every holder shares. Binding sets the text, then picks a leading
 * icon, icon padding and marker visibility from a fixed table for positions 0 to 3, and paints
 * each of those rows with the same background colour.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    Context cContext;
    private final List<String> horizontalList;
    /**
     * Set once in the constructor and read by every MyViewHolder constructor. Holders are built
     * only through this adapter instance, so it is always assigned before any holder uses it.
     */
    private final Typeface tfSSRegular;
    /**
     * Declared as a non-static inner class so that it can read the adapter's shared typeface
     * field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_lable;
        public View v_main;
        public RelativeLayout rv_main;

        public MyViewHolder(View view) {
            super(view);
            tv_lable = view.findViewById(R.id.tab_text);
            v_main = view.findViewById(R.id.myview);
            rv_main = view.findViewById(R.id.rv_main);
            // The typeface is applied once per holder, not on each bind, because every row uses
            // the same one.
            tv_lable.setTypeface(tfSSRegular);

        }
    }

    public HorizontalAdapter(List<String> horizontalList, Context cContext) {
        this.horizontalList = horizontalList;
        this.cContext = cContext;
        tfSSRegular = TypefaceUtils.RobotoMedium(cContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the layout params from horizontal_item resolve, and attachToRoot
        // is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position must lie inside horizontalList, or get throws IndexOutOfBoundsException.
        holder.tv_lable.setText(horizontalList.get(position));
        Log.e("position==>", position + "");

        // Each branch sets all four properties because holders are recycled. For example, a holder
        // last bound at position 0 with v_main visible gets v_main set to GONE again when it is
        // reused for position 1. Positions above 3 set only the text.
        if (position == 0) {
            holder.tv_lable.setCompoundDrawablePadding(3);
            holder.tv_lable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_timer, 0, 0, 0);
            // The marker view v_main is made visible only at positions 0 and 3.
            holder.v_main.setVisibility(View.VISIBLE);
            holder.rv_main.setBackgroundColor(ContextCompat.getColor(cContext, R.color.bg_main));
        } else if (position == 1) {
            holder.tv_lable.setCompoundDrawablePadding(2);
            holder.tv_lable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_time_off, 0, 0, 0);
            holder.v_main.setVisibility(View.GONE);
            holder.rv_main.setBackgroundColor(ContextCompat.getColor(cContext, R.color.bg_main));
        } else if (position == 2) {
            holder.tv_lable.setCompoundDrawablePadding(5);
            holder.tv_lable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_ts_calender, 0, 0, 0);
            holder.v_main.setVisibility(View.GONE);
            holder.rv_main.setBackgroundColor(ContextCompat.getColor(cContext, R.color.bg_main));
        } else if (position == 3) {
            holder.tv_lable.setCompoundDrawablePadding(5);
            holder.tv_lable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_floating, 0, 0, 0);
            holder.v_main.setVisibility(View.VISIBLE);
            holder.rv_main.setBackgroundColor(ContextCompat.getColor(cContext, R.color.bg_main));
        }

        holder.tv_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    @Override
    public int getItemCount() {
        // The constructor stores the caller's list reference, so the count follows that list as it
        // changes.
        return horizontalList.size();
    }
}
