/*
 * Lists surveys by title with an optional creation date, reusing the item_downloadable_forms_child
 * row layout. The date view is hidden unless Validate.isNotNull accepts created_date, and a tap on
 * a row passes the holder and position to the OnItemClickListener supplied at construction.
 */
package com.mivaren.conect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.callback.CallbackSurveyList;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ItemHolder> {

    private final List<CallbackSurveyList.Survey_Consultant> mDataList;
    /**
     * Called without a null check, so it must be non-null.
     */
    private final OnItemClickListener onItemClickListener;

    public SurveyListAdapter(List<CallbackSurveyList.Survey_Consultant> dataList, OnItemClickListener onItemClickListener) {
        this.mDataList = dataList;
        this.onItemClickListener = onItemClickListener;

    }

    @NonNull
    @NotNull
    @Override
    public SurveyListAdapter.ItemHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloadable_forms_child, parent, false);
        return new SurveyListAdapter.ItemHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull SurveyListAdapter.ItemHolder holder, int position) {

        CallbackSurveyList.Survey_Consultant data = mDataList.get(position);
        holder.tv_itemName.setText(data.Title);
        holder.tv_date.setText(data.created_date);
        // Visibility is set on every bind, so a recycled row that hid its date shows it again when
        // the new item has one.
        holder.tv_date.setVisibility(Validate.isNotNull(data.created_date) ? View.VISIBLE : View.GONE);

        // The position passed on is the value at bind time.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder, position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tv_itemName;
        private final TextView tv_date;

        public ItemHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            // The layout id tv_title supplies the field tv_itemName.
            tv_itemName = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
