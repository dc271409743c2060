/*
 * Lists referred friends as timeline rows showing the candidate name, what they were referred for,
 * the referral date with an ordinal day, and a coloured status. Each row's view type comes from
 * TimelineType, based on the row's position and the item count. Binding hides whichever timeline
 * connectors that type calls for. The status text picks the colour and trailing icon: one style
 * for "Reffered", one for "Interviewed", and plain blue with no icon for any other value.
 */
package com.mivaren.conect.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.widget.TimelineType;
import com.mivaren.conect.ws.callback.CallbackReferralFriendsList;

import java.util.List;

public class MyReferralAdapter extends RecyclerView.Adapter {

    private static final String TAG = MyReferralAdapter.class.getName();

    private final List<CallbackReferralFriendsList.tFriendReferredLists> dataList;

    public MyReferralAdapter(List<CallbackReferralFriendsList.tFriendReferredLists> list) {
        this.dataList = list;
    }

    /**
     * Creates the view holder for a referral row.
     *
     * @param viewGroup ViewGroup container for the item
     * @param viewType  type of view to be inflated
     * @return viewHolder to be inflated
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_referral, viewGroup, false);
        return new MyReferralAdapter.MenuViewHolder(view);
    }

    /**
     * Updates the RecyclerView.ViewHolder contents with the item at the given position.
     *
     * @param holder   The type of RecyclerView.ViewHolder to populate
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyReferralAdapter.MenuViewHolder rowView = (MyReferralAdapter.MenuViewHolder) holder;
        CallbackReferralFriendsList.tFriendReferredLists referral = dataList.get(position);
        rowView.tv_myreferral_name.setText(referral.CandidateName);
        rowView.tv_myreferral_designation.setText(referral.RefferedFor);

        // The first pass extracts only the two-digit day, which retunfomate turns into the pattern
        // used by the second pass on the same input.
        String strdate = DateTimeUtils.changeDateTimeFormat(referral.ReferredDate, "yyyy-MM-dd'T'HH:mm:ss", "dd");
        strdate = DateTimeUtils.changeDateTimeFormat(referral.ReferredDate, "yyyy-MM-dd'T'HH:mm:ss", retunfomate(strdate));
        rowView.tv_myreferral_referredon.setText(strdate);

        // An exact, case-sensitive match against the received text; any other spelling falls
        // through to the last branch.
        if(referral.ReferralStatus.equals("Reffered")){

            rowView.tv_myreferral_status.setTextColor(Color.parseColor("#eb8500"));
            rowView.tv_myreferral_status.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_myreferral_pending, 0);
            rowView.tv_myreferral_status.setText(referral.ReferralStatus);

        }else if(referral.ReferralStatus.equals("Interviewed")){

            rowView.tv_myreferral_status.setTextColor(Color.parseColor("#23c31b"));
            rowView.tv_myreferral_status.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_myreferral_hire, 0);
            rowView.tv_myreferral_status.setText(referral.ReferralStatus);

        }else{

            rowView.tv_myreferral_status.setTextColor(Color.parseColor("#0000ff"));
            // All drawables are set to none so a recycled row does not keep the icon of an earlier
            // status.
            rowView.tv_myreferral_status.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            rowView.tv_myreferral_status.setText(referral.ReferralStatus);

        }

        // 1: first item, 2: last item, 3: only item
        if (rowView.getItemViewType() == 1) {
            rowView.viewTimelineStart.setVisibility(View.GONE);

        } else if (rowView.getItemViewType() == 2) {
            rowView.viewTimelineEnd.setVisibility(View.GONE);

        } else if (rowView.getItemViewType() == 3) {
            rowView.viewTimelineStart.setVisibility(View.GONE);
            rowView.viewTimelineEnd.setVisibility(View.GONE);

        }
    }

    /**
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Giving first, last and only rows their own view types keeps their holders apart in the
     * recycled pool.
     */
    @Override
    public int getItemViewType(int position) {
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }


    private class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tv_myreferral_name, tv_myreferral_designation, tv_myreferral_referredon, tv_myreferral_status;
        View viewTimelineStart, viewTimelineEnd;

        MenuViewHolder(View itemView) {
            super(itemView);

            tv_myreferral_name = itemView.findViewById(R.id.tv_myreferral_name);
            tv_myreferral_referredon = itemView.findViewById(R.id.tv_myreferral_referredon);
            tv_myreferral_designation = itemView.findViewById(R.id.tv_myreferral_designation);
            tv_myreferral_status = itemView.findViewById(R.id.tv_myreferral_status);

            Typeface robotoItalic = TypefaceUtils.RobotoMedium(itemView.getContext());
            Typeface robotoBold = TypefaceUtils.RobotoBlack(itemView.getContext());

            ((TextView) itemView.findViewById(R.id.tv_myreferral_label_name)).setTypeface(robotoItalic);
            ((TextView) itemView.findViewById(R.id.tv_myreferral_label_referredon)).setTypeface(robotoItalic);
            ((TextView) itemView.findViewById(R.id.tv_myreferral_label_designation)).setTypeface(robotoItalic);
            ((TextView) itemView.findViewById(R.id.tv_myreferral_label_status)).setTypeface(robotoItalic);

            tv_myreferral_name.setTypeface(robotoBold);
            tv_myreferral_referredon.setTypeface(robotoBold);
            tv_myreferral_designation.setTypeface(robotoBold);
            tv_myreferral_status.setTypeface(robotoBold);

            viewTimelineStart = itemView.findViewById(R.id.viewTimelineStart);
            viewTimelineEnd = itemView.findViewById(R.id.viewTimelineEnd);

        }
    }

    /**
     * Picks a date pattern whose quoted suffix matches the day taken from the "dd" string.
     * Example: "01" and "21" give "st", "22" gives "nd" and "23" gives "rd", while "11", "12",
     * "13" and all other days give "th". The "d" field then prints the day without padding, so
     * "01" becomes "1st".
     */
    public String retunfomate(String strdate){
        String dateformat = "d'th', MMM, yyyy" ;
        if (strdate.endsWith("1") && !strdate.endsWith("11"))
            dateformat = "d'st', MMM, yyyy";
        else if (strdate.endsWith("2") && !strdate.endsWith("12"))
            dateformat = "d'nd', MMM, yyyy";
        else if (strdate.endsWith("3") && !strdate.endsWith("13"))
            dateformat = "d'rd', MMM, yyyy";
        return dateformat;
    }

}
