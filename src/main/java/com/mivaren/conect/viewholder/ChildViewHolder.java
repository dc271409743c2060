package com.mivaren.conect.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.ExpandableRecyclerAdapter;

/**
 * ChildViewHolder is the ViewHolder object for child items of an {@link ExpandableRecyclerAdapter}.
 */
public class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    /** A reference to the outer adapter to communicate about changes in data set */
    public ExpandableRecyclerAdapter mExpandableAdapter;
    /** A reference to a child that is currently assigned to the view element */
    public C mChild;

    /**
     * mExpandableAdapter and mChild are assigned from outside. Until the adapter is set, both
     * position getters return NO_POSITION.
     */
    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public C getChild(){
        return mChild;
    }

    /**
     * Gets the index of the parent that this Child
     * is currently assigned to.
     * @return The index of the parent associated with this Child, or -1 if the parent cannot be found
     */
    public int getParentAdapterPosition(){
        final int adapterPosition = this.getAdapterPosition();
        // Returns -1 when no adapter is attached, or when the holder has no adapter position (for
        // example while it is being removed). This keeps -1 out of the adapter's lookups.
        if (null == mExpandableAdapter || adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // The adapter position counts parent rows as well as children, so the adapter maps it back
        // to the parent's index.
        return mExpandableAdapter.getNearestParentPosition(adapterPosition);
    }

    /**
     * Gets the index of the child that this {@link ChildViewHolder} is currently
     * assigned to. This is different from {@link #getAdapterPosition()}
     * because it accounts for the parents in the list
     *  @return The index of the child associated with this {@link ChildViewHolder}, or -1 if it cannot be found
     */
    public int getChildAdapterPosition() {
        final int adapterPosition = this.getAdapterPosition();
        if (null == mExpandableAdapter || adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        return mExpandableAdapter.getChildPosition(adapterPosition);
    }
}
