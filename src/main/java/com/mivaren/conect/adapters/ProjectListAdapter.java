/*
 * Shows a timeline of profile projects. Each row has the project name, a month-year date range,
 * and "For client as role". The item view type from TimelineType decides which timeline connector
 * segments are hidden. When the adapter is built clickable, tapping a row delivers the project,
 * the whole list and the position to the registered listener.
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
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileProject;
import com.mivaren.conect.widget.TimelineType;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter {

    private static final String TAG = ProjectListAdapter.class.getName();
    private final List<ProfileProject> dataList;
    /**
     * This is read only when holders are created, so changing clickability needs a new adapter.
     */
    private final boolean isClickable;
    private final boolean isDetail;

    public interface OnProjectClickListener {
        void onProjectClick(ProfileProject project, List<ProfileProject> parentProjectList, int position);
    }

    private OnProjectClickListener mListener;

    public ProjectListAdapter(List<ProfileProject> dataList, boolean isClickable, boolean isDetail) {
        this.dataList = dataList;
        this.isClickable = isClickable;
        this.isDetail = isDetail;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_project_list, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        ProfileProject project = dataList.get(position);
        // The holder keeps the bound project so its click handler can pass it on.
        viewHolder.project = project;
        // Project_Name, Client_Name and Role are trimmed directly, so each must be non-null.
        viewHolder.projectName.setText(project.Project_Name.trim());
        // Converts MM/dd/yyyy to a "MMM yyyy" label, for example the three-letter month followed
        // by the year.
        String date1 = DateTimeUtils.changeDateTimeFormat(project.start_date, "MM/dd/yyyy", "MMM yyyy");
        String date2 = DateTimeUtils.changeDateTimeFormat(project.end_date, "MM/dd/yyyy", "MMM yyyy");
        // With both dates the range shows as "start - end". With only a start date it shows alone.
        // With only an end date, or neither, the text is blank.
        if (Validate.isNotNull(date1) && Validate.isNotNull(date2))
            viewHolder.projectTime.setText(String.format("%s - %s", date1, date2));
        else if (Validate.isNotNull(date1))
            viewHolder.projectTime.setText(String.format("%s", date1));
        else viewHolder.projectTime.setText("");

        viewHolder.tvProjectLocation.setText("For " + project.Client_Name.trim() + " as " + project.Role.trim());

        viewHolder.itemListener = mListener;
        // timeline view types: 1 first, 2 last, 3 single item
        if (viewHolder.getItemViewType() == 1)
            viewHolder.viewTimelineStart.setVisibility(View.GONE);
        else if (viewHolder.getItemViewType() == 2)
            viewHolder.viewTimelineEnd.setVisibility(View.GONE);
        else if (isDetail && viewHolder.getItemViewType() == 3) {
            // The isDetail branch and the branch below do the same thing, so a single item hides
            // both connectors either way. RecyclerView reuses a holder only for the same view
            // type, so the segments hidden here always match the row it is rebound to. Rows of
            // other types keep both segments.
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
        // The view type is computed from the position and the list length, which is what drives
        // the timeline segment hiding in onBindViewHolder.
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }

    public void setOnProjectClickListener(OnProjectClickListener listener) {
        mListener = listener;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView projectTime, projectName, tvProjectLocation  ;
        /**
         * These are the connector segments above and below each row's timeline marker.
         */
        View viewTimelineStart, viewTimelineEnd;
        OnProjectClickListener itemListener;
        ProfileProject project;

        MenuViewHolder(View viewItem) {
            super(viewItem);
            Typeface tfRegular = TypefaceUtils.RobotoMedium(viewItem.getContext());
            Typeface tfBlack = TypefaceUtils.RobotoBlack(viewItem.getContext());

            TextView tvFrom = (TextView) viewItem.findViewById(R.id.tvProjectFrom);

            //set Typefaces
            tvFrom.setTypeface(tfRegular);
            projectTime = (TextView) viewItem.findViewById(R.id.tvProjectTime);
            projectTime.setTypeface(tfBlack);
            projectName = (TextView) viewItem.findViewById(R.id.tvProjectName);
            projectName.setTypeface(tfBlack);
            tvProjectLocation = (TextView) viewItem.findViewById(R.id.tvProjectLocation);
            tvProjectLocation.setTypeface(tfBlack);
            viewTimelineStart = viewItem.findViewById(R.id.viewTimelineStart);
            viewTimelineEnd = viewItem.findViewById(R.id.viewTimelineEnd);

            // Without isClickable, no click handler is attached at all.
            if (isClickable) {
                viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            // The adapter's own list is passed as is, together with the current
                            // layout position.
                            itemListener.onProjectClick(project, dataList, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
