/*
 * Shows a person's work history as a vertical timeline in a RecyclerView, one row per ProfileWork
 * with the job title, a formatted date range and the employer. Each row's view type comes from
 * TimelineType, based on the row's position and the list size. onBindViewHolder uses that type to
 * hide the top or bottom connector line. When the adapter is built as clickable, tapping a row
 * passes its item, the whole list and its current position to the listener given through
 * setOnWorkClickListener.
 */
package com.mivaren.conect.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileWork;
import com.mivaren.conect.widget.TimelineType;

import java.util.List;

public class WorkListAdapter extends RecyclerView.Adapter {

    private static final String TAG = WorkListAdapter.class.getName();
    /**
     * Held by reference and not copied, so getItemCount and the click callback read the live list;
     * any change to it must be followed by a notify call.
     */
    private final List<ProfileWork> dataList;
    /**
     * Read only when each holder is created, so it decides once per holder whether a click
     * listener is attached at all.
     */
    private final boolean isClickable;
    private final boolean isDetail;
    /**
     * May be null or set later; every bind copies it into the holder, so holders created before it
     * was set pick it up on their next bind.
     */
    private OnWorkClickListener mListener;

    public WorkListAdapter(List<ProfileWork> dataList, boolean isClickable, boolean isDetail) {
        this.dataList = dataList;
        this.isClickable = isClickable;
        this.isDetail = isDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_list, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        ProfileWork item = dataList.get(position);
        viewHolder.work = item;
        viewHolder.workName.setText(item.JobTitle);
        // Both ends are reformatted from the yyyy-MM-dd'T'HH:mm:ss pattern to dd MMM yyyy. The
        // branches below then pick the label from which of the two results pass
        // Validate.isNotNull.
        String from = DateTimeUtils.changeDateTimeFormat(item.FromDateExp, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
        String to = DateTimeUtils.changeDateTimeFormat(item.ToDateExp, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
        // A start and an end give "from - to", and a start alone gives just the start. An end
        // without a start, or neither, clears the text so a reused holder never shows a stale
        // range.
        if (Validate.isNotNull(from) && Validate.isNotNull(to)) {
            viewHolder.workTime.setText(String.format("%s - %s", from, to));
        } else if (Validate.isNotNull(from)) {
            viewHolder.workTime.setText(String.format("%s", from));
        } else {
            viewHolder.workTime.setText("");
        }
        viewHolder.tvWorkLocation.setText(String.format("%s", item.Employer));
        viewHolder.itemListener = mListener;
        // RecyclerView reuses a holder only for rows of the same view type, so a connector hidden
        // here and never restored stays consistent for that type. Type 1 hides the start line,
        // type 2 the end line and type 3 both; any other type leaves both lines as they are.
        if (viewHolder.getItemViewType() == 1) {
            viewHolder.viewTimelineStart.setVisibility(View.GONE);
        } else if (viewHolder.getItemViewType() == 2) {
            viewHolder.viewTimelineEnd.setVisibility(View.GONE);
        } else if (isDetail && viewHolder.getItemViewType() == 3) {
            viewHolder.viewTimelineStart.setVisibility(View.GONE);
            viewHolder.viewTimelineEnd.setVisibility(View.GONE);
        } else if (viewHolder.getItemViewType() == 3) {
            viewHolder.viewTimelineStart.setVisibility(View.GONE);
            viewHolder.viewTimelineEnd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on the current size, so adding or removing items can change the type of
        // neighbouring rows, which then need rebinding.
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }

    public void setOnWorkClickListener(OnWorkClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnWorkClickListener {
        void onWorkClick(ProfileWork item, List<ProfileWork> dataList, int position);
    }

    /**
     * Holds the row's views and its bound item; the fonts are set once here rather than on every
     * bind.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refreshed on every bind, so the click below reports the item currently shown rather than
         * the one the holder was first made for.
         */
        ProfileWork work;
        TextView workTime;
        TextView workName;
        TextView tvWorkLocation;
        View viewTimelineStart;
        View viewTimelineEnd;
        OnWorkClickListener itemListener;

        MenuViewHolder(View view) {
            super(view);
            Typeface tfMedium = TypefaceUtils.RobotoMedium(view.getContext());
            Typeface tfBlack = TypefaceUtils.RobotoBlack(view.getContext());
            TextView tvWorkFrom = (TextView) view.findViewById(R.id.tvWorkFrom);
            tvWorkFrom.setTypeface(tfMedium);
            workTime = (TextView) view.findViewById(R.id.tvWorkTime);
            workTime.setTypeface(tfBlack);
            workName = (TextView) view.findViewById(R.id.tvWorkName);
            workName.setTypeface(tfBlack);
            tvWorkLocation = (TextView) view.findViewById(R.id.tvWorkLocation);
            tvWorkLocation.setTypeface(tfBlack);
            viewTimelineStart = view.findViewById(R.id.viewTimelineStart);
            viewTimelineEnd = view.findViewById(R.id.viewTimelineEnd);
            // Only clickable adapters attach a listener. The callback reads itemListener and work
            // at tap time, and getLayoutPosition gives the row's position in the current layout.
            if (isClickable) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onWorkClick(work, dataList, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
