/*
 * Lists e-sign steps as a vertical timeline, labelling each row "Step" plus its trimmed number and
 * showing its trimmed text. The connector above the first row and the one below the last row are
 * made invisible, based on the row's position, each time the row is bound.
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
import com.mivaren.conect.objects.eSignSteps;
import com.mivaren.conect.widget.TimelineType;

import java.util.List;

public class eSignStepsAdapter extends RecyclerView.Adapter {

    private static final String TAG = eSignStepsAdapter.class.getName();
    private final List<eSignSteps> mDataList;

    public eSignStepsAdapter(List<eSignSteps> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_esign_step, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        eSignSteps item = mDataList.get(position);
        viewHolder.mESignSteps = item;
        // Both getters' results are trimmed, so neither may be null; for example, a step number of
        // " 2 " shows as "Step 2".
        viewHolder.tv_projectTime.setText("Step " + item.getStepNo().trim());
        viewHolder.tv_projectName.setText(item.getStepText().trim());
        // Visibility is set both ways on every bind, so reused holders never keep a hidden line.
        // With three steps, row 0 hides the start line, row 2 hides the end line and row 1 shows
        // both; a single step hides both. INVISIBLE keeps the lines' space, so rows stay aligned.
        viewHolder.v_TimelineStart.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.v_TimelineEnd.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);


    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type from TimelineType only separates holders for recycling here; onBindViewHolder
        // decides the connector visibility from the position itself.
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        eSignSteps mESignSteps;
        TextView tv_projectTime;
        TextView tv_projectName;
        View v_TimelineStart;
        View v_TimelineEnd;

        /**
         * Fonts are applied once per holder; tvProjectFrom is styled here but is never bound, so
         * it keeps the text the layout gives it.
         */
        MenuViewHolder(View view) {
            super(view);
            Typeface tfMedium = TypefaceUtils.RobotoMedium(view.getContext());
            Typeface tfBlack = TypefaceUtils.RobotoBlack(view.getContext());
            TextView tvProjectFrom = (TextView) view.findViewById(R.id.tvProjectFrom);
            tvProjectFrom.setTypeface(tfMedium);
            tv_projectTime = (TextView) view.findViewById(R.id.tvProjectTime);
           tv_projectTime.setTypeface(tfBlack);
            tv_projectName = (TextView) view.findViewById(R.id.tvProjectName);
            tv_projectName.setTypeface(tfBlack);
            v_TimelineStart = view.findViewById(R.id.viewTimelineStart);
            v_TimelineEnd = view.findViewById(R.id.viewTimelineEnd);
        }
    }
}
