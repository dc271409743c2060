package com.mivaren.conect.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.ExpandableRecyclerAdapter;

/**
 * ViewHolder of a parent row of an {@link ExpandableRecyclerAdapter}. A tap on the row expands or
 * collapses its children.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** The adapter this row belongs to; assigned by the adapter when it binds the row. */
    public ExpandableRecyclerAdapter mExpandableAdapter;
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /** Records the state only; subclasses override it to show the state (e.g. an arrow). */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (mExpandableAdapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        int parentPosition = mExpandableAdapter.getNearestParentPosition(position);
        if (mExpanded) {
            mExpandableAdapter.collapseParent(parentPosition);
        } else {
            mExpandableAdapter.expandParent(parentPosition);
        }
    }
}
