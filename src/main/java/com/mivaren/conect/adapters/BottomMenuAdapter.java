/*
 * Shows bottom-sheet menu entries and reports taps to a listener that the caller registers. When
 * the adapter is built with a section value, the entry whose position id equals that value is
 * drawn at half opacity, and -1 turns this off. Each ItemHolder is its own click listener and
 * fetches the adapter's listener at tap time, so setOnItemClickListener works whether it is called
 * before or after rows exist.
 */
package com.mivaren.conect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.BottomMenuModel;

import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ItemHolder> {
    private final List<BottomMenuModel> mDataList;
    private OnItemClickListener onItemClickListener;
    /**
     * The one-argument constructor leaves this at 0, so with that constructor the entry with
     * position id 0 is dimmed. Pass -1 to dim nothing.
     */
    private int mFromSection;

    public BottomMenuAdapter(List<BottomMenuModel> mDataList) {
        this.mDataList = mDataList;
    }

    public BottomMenuAdapter(List<BottomMenuModel> mDataList, int iFromSection) {
        this.mDataList = mDataList;
        this.mFromSection = iFromSection;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_menu_main, parent, false);
        return new ItemHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final BottomMenuModel item = mDataList.get(position);
        holder.bind(position, item);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(ItemHolder itemHolder, int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final BottomMenuAdapter adapter;
        TextView tv_itemName;
        ImageView iv_itemImage;

        public ItemHolder(View itemView, BottomMenuAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;

            tv_itemName = (TextView) itemView.findViewById(R.id.textView);
        }


        public void bind(int position, BottomMenuModel item) {
            tv_itemName.setText(item.getTitleId());


            // dim the entry of the section the menu was opened from
            if (mFromSection != -1) {
                // Alpha is set on every branch because holders are recycled. Without that, a row
                // dimmed earlier would stay dimmed when reused for another entry.
                if (item.getPositionId() == mFromSection) {
                    tv_itemName.setAlpha(0.5f);
                } else {
                    tv_itemName.setAlpha(1f);
                }
            } else {
                tv_itemName.setAlpha(1f);
            }

        }

        @Override
        public void onClick(View v) {
            final OnItemClickListener listener = adapter.getOnItemClickListener();
            if (listener != null) {
                // getAdapterPosition gives the row's current place in the adapter. It returns
                // RecyclerView.NO_POSITION (-1) if the row was removed and layout has not caught
                // up, so the listener must handle that value.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
