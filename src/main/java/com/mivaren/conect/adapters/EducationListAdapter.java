/*
 * Binds a profile's education entries into a vertical timeline of cards showing degree, date range
 * and university. Each row's view type comes from TimelineType, based on its position and the list
 * size. onBindViewHolder uses that type to hide the connector above, below or both. When built as
 * clickable, each holder forwards taps to the listener that was current at its last bind, passing
 * the entry, the whole list and the row's position.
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
import com.mivaren.conect.objects.ProfileEducation;
import com.mivaren.conect.widget.TimelineType;

import java.util.List;

public class EducationListAdapter extends RecyclerView.Adapter {

    private static final String TAG = EducationListAdapter.class.getName();
    private final List<ProfileEducation> mDataList;
    /**
     * Read only when a holder is created, so it decides clickability for the adapter's whole
     * lifetime.
     */
    private final boolean mIsClickable;
    private final boolean mIsDetail;
    /**
     * Copied into each holder on bind, so a listener set later reaches a row only once that row is
     * bound again.
     */
    private OnEducationClickListener mListener;

    public EducationListAdapter(List<ProfileEducation> educationList, boolean isClickable, boolean isDetail) {
        mDataList = educationList;
        mIsClickable = isClickable;
        mIsDetail = isDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share this one layout; the type only changes which timeline pieces are
        // hidden during bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_list, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder educationHolder = (MenuViewHolder) holder;
        final ProfileEducation education = mDataList.get(position);
        // The holder keeps the bound entry so that its click handler, created once in the
        // constructor, reports whichever entry the row currently shows.
        educationHolder.mEducation = education;

        // Degree here and University below are trimmed directly, so both must be non-null for
        // every entry.
        educationHolder.tv_educationName.setText(education.Degree.trim());

        // Both dates are converted from the "yyyy-MM-dd'T'HH:mm:ss" pattern to "dd MMM yyyy". If
        // both convert, the row reads like "01 Jun 2015 - 30 Apr 2019". If only the start
        // converts, that date shows alone. A lone end date, or no dates, leaves the text empty.
        final String fromDate = DateTimeUtils.changeDateTimeFormat(education.FromDateExp, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
        final String toDate = DateTimeUtils.changeDateTimeFormat(education.ToDateExp, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
        if (Validate.isNotNull(fromDate) && Validate.isNotNull(toDate)) {
            educationHolder.tv_educationTime.setText(String.format("%s - %s", fromDate, toDate));
        } else if (Validate.isNotNull(fromDate)) {
            educationHolder.tv_educationTime.setText(String.format("%s", fromDate));
        } else
            educationHolder.tv_educationTime.setText("");

        educationHolder.tv_educationLocation.setText(String.format("%s", education.University.trim()));


        educationHolder.mItemListener = mListener;
        // Timeline view types: 1 = first item, 2 = last item, 3 = single item
        if (educationHolder.getItemViewType() == 1) {
            // Type 1 hides only the upper connector, type 2 only the lower one, and type 3 both;
            // any other type leaves both connectors as they are.
            educationHolder.v_timelineStart.setVisibility(View.GONE);
        } else if (educationHolder.getItemViewType() == 2) {
            educationHolder.v_timelineEnd.setVisibility(View.GONE);
        } else if (mIsDetail && educationHolder.getItemViewType() == 3) {
            educationHolder.v_timelineStart.setVisibility(View.GONE);
            educationHolder.v_timelineEnd.setVisibility(View.GONE);
        } else if (educationHolder.getItemViewType() == 3) {
            educationHolder.v_timelineStart.setVisibility(View.GONE);
            educationHolder.v_timelineEnd.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both the position and the current count, so the same row can get a
        // different type when items are added or removed.
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }

    public void setOnEducationClickListener(OnEducationClickListener listener) {
        mListener = listener;
    }

    public interface OnEducationClickListener {
        void onEducationClick(ProfileEducation education, List<ProfileEducation> educationList, int position);
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        ProfileEducation mEducation;
        OnEducationClickListener mItemListener;
        View v_timelineStart;
        View v_timelineEnd;
        TextView tv_educationTime, tv_educationName, tv_educationLocation;

        MenuViewHolder(final View itemView) {
            super(itemView);
            final Typeface mediumTypeface = TypefaceUtils.RobotoMedium(itemView.getContext());
            final Typeface blackTypeface = TypefaceUtils.RobotoBlack(itemView.getContext());

            TextView tv_educationFrom = (TextView) itemView.findViewById(R.id.tvEducationFrom);
            tv_educationTime = (TextView) itemView.findViewById(R.id.tvEducationTime);
            tv_educationName = (TextView) itemView.findViewById(R.id.tvEducationName);
            tv_educationLocation = (TextView) itemView.findViewById(R.id.tvEducationLocation);

            tv_educationFrom.setTypeface(mediumTypeface);
            tv_educationTime.setTypeface(blackTypeface);
            tv_educationName.setTypeface(blackTypeface);
            tv_educationLocation.setTypeface(blackTypeface);

            v_timelineStart = itemView.findViewById(R.id.viewTimelineStart);
            v_timelineEnd = itemView.findViewById(R.id.viewTimelineEnd);

            // Without this flag no click listener is attached, so setOnEducationClickListener has
            // no visible effect.
            if (mIsClickable) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            // getLayoutPosition gives the row's current position, which the
                            // listener can use to index into the full mDataList passed alongside.
                            mItemListener.onEducationClick(mEducation, mDataList, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

}
