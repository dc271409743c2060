/*
 * Lists survey titles in a RecyclerView and forwards taps on a title to a caller-supplied
 * listener. onCreateViewHolder inflates item_downloadable_forms_child and wraps it in an
 * ItemHolder, which finds R.id.tv_title and sets the RobotoThin face once. onBindViewHolder then
 * writes SurveyTitle and attaches a click handler that passes the holder and position to
 * OnItemClickListener.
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
import com.mivaren.conect.ws.callback.CallbackSMSurveyList;

import java.util.List;

public class SM_SurveyListAdapter extends RecyclerView.Adapter<SM_SurveyListAdapter.ItemHolder> {
    private final List<CallbackSMSurveyList.Survey_Monkey> mDataList;
    /**
     * Called for every title tap; the adapter does not check it for null, so a null listener
     * throws on the first tap.
     */
    private final OnItemClickListener onItemClickListener;

    public SM_SurveyListAdapter(List<CallbackSMSurveyList.Survey_Monkey> dataList,
                                OnItemClickListener onItemClickListener) {
        mDataList = dataList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_downloadable_forms_child, parent, false);
        return new ItemHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        holder.tv_itemName.setText(mDataList.get(position).SurveyTitle);

        // The position given to the listener is the one captured at bind time, and only the title
        // TextView, not the whole row, responds to taps.
        holder.tv_itemName.setOnClickListener(view -> onItemClickListener.onItemClick(holder, position));
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_itemName;
        private final SM_SurveyListAdapter adapter;

        /**
         * Typeface setup is done here, once per holder, so rebinding a recycled holder only
         * changes text and listener.
         */
        public ItemHolder(View itemView, SM_SurveyListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tv_itemName = itemView.findViewById(R.id.tv_title);
            Typeface tfRegular = TypefaceUtils.RobotoThin(itemView.getContext());
            tv_itemName.setTypeface(tfRegular);
        }
    }

    /**
     * Receives the tapped row's holder and its bound position; callers look up the survey in their
     * own list by that position.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }
}
