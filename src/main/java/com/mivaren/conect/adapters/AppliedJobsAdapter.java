/*
 * Renders a list of applied-job records as rows of one layout in a RecyclerView.
 * onCreateViewHolder inflates the row, and MenuViewHolder caches its text views and applies the
 * two typefaces once. onBindViewHolder then copies one record's fields into those views and
 * reformats the update timestamp for display. The adapter keeps the caller's list reference rather
 * than a copy, so the caller must notify the adapter after changing that list.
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
import com.mivaren.conect.objects.AppliedJobItem;
import com.mivaren.conect.widget.TimelineType;

import java.util.List;

public class AppliedJobsAdapter extends RecyclerView.Adapter {
    private final List<AppliedJobItem> mDataList;
    private static final String TAG = AppliedJobsAdapter.class.getName();

    public AppliedJobsAdapter(List<AppliedJobItem> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_applied_jobs, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenuViewHolder vh = (MenuViewHolder) holder;
        AppliedJobItem item = mDataList.get(position);

        // Parses updatedDate with the pattern yyyy-MM-dd'T'HH:mm:ss and renders it as day, short
        // month name and year, with no leading zero on the day. A result that fails the null check
        // leaves the date text empty.
        String submittedDate = DateTimeUtils.changeDateTimeFormat(item.updatedDate, "yyyy-MM-dd'T'HH:mm:ss", "d MMM yyyy");
        if (Validate.isNotNull(submittedDate)) {
            vh.tv_date.setText(String.format("%s", submittedDate));
        } else {
            if (Validate.isNotNull(submittedDate))
                vh.tv_date.setText(String.format("%s", submittedDate));
            else
                vh.tv_date.setText("");
        }
        // A missing short description shows as a dash, while the title and the two status fields
        // below are set as they are.
        if (Validate.isNotNull(item.SortDesc)) {
            vh.tv_detail.setText(item.SortDesc);
        } else {
            vh.tv_detail.setText("-");
        }

        vh.tv_title.setText(item.Job_Title);
        vh.tv_canStatus.setText(item.can_status);
        vh.tv_reqStatus.setText(item.Req_Status);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position and the item count. onCreateViewHolder ignores it
        // and inflates the same layout for every type, so the type mainly keeps a separate
        // recycled-view pool for each value.
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_date, tv_canStatus, tv_reqStatus, tv_detail;


        MenuViewHolder(View view) {
            super(view);

            // Typefaces are looked up once per holder, not on every bind. The first goes on the
            // title, the status values and their labels, and the second on the date and detail.
            Typeface tfMedium = TypefaceUtils.RobotoBlack(view.getContext());
            Typeface tfReg = TypefaceUtils.RobotoLight(view.getContext());

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_canStatus = (TextView) view.findViewById(R.id.tv_can_status);
            tv_reqStatus = (TextView) view.findViewById(R.id.tv_req_status);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);

            // The two label views are not kept as fields because only their typeface is set, never
            // their text.
            TextView tv_label_can_status = (TextView) view.findViewById(R.id.tv_label_can_status);
            TextView tv_label_req_status = (TextView) view.findViewById(R.id.tv_label_req_status);

            tv_title.setTypeface(tfMedium);
            tv_date.setTypeface(tfReg);
            tv_canStatus.setTypeface(tfMedium);
            tv_reqStatus.setTypeface(tfMedium);
            tv_detail.setTypeface(tfReg);

            tv_label_can_status.setTypeface(tfMedium);
            tv_label_req_status.setTypeface(tfMedium);
        }
    }

}
