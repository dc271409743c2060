/*
 * Keeps three pieces of state: the parent list, the positions of expanded parents, and a flat row
 * list rebuilt from both. Every RecyclerView callback reads the flat list. Expanding or collapsing
 * edits the expanded set, rebuilds the rows, then notifies the parent row and its child range
 * before telling the listener. Changes to the parent list take effect only through
 * notifyDataSetChanged, whose observer rebuilds the rows. Expanded positions survive re-creation
 * through the bundle methods.
 */
package com.mivaren.conect.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.objects.Parent;
import com.mivaren.conect.viewholder.ChildViewHolder;
import com.mivaren.conect.viewholder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of parents, each showing its children below it while expanded.
 * Rows are kept in one flat list: parent positions index the parent list, flat positions the rows.
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String EXPANDED_STATE = "ExpandableRecyclerAdapter.ExpandedState";
    /**
     * A subclass that overrides getParentViewType must also override isParentViewType, or
     * onCreateViewHolder will build the wrong holder kind.
     */
    private static final int TYPE_PARENT = 0, TYPE_CHILD = 1;

    /**
     * The list passed in is kept by reference. Caller edits show up only after
     * notifyDataSetChanged rebuilds the rows.
     */
    protected final List<P> mParentList;
    /** Positions of the expanded parents. */
    private ArrayList<Integer> mExpanded = new ArrayList<>();
    /** One {parentPosition, childPosition} per row; childPosition is -1 for a parent row. */
    private final List<int[]> mFlatItems = new ArrayList<>();
    private ExpandCollapseListener mExpandCollapseListener;

    public interface ExpandCollapseListener {
        void onParentExpanded(int parentPosition);

        void onParentCollapsed(int parentPosition);
    }

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mParentList = parentList;
        // Parents start expanded only when they report isInitiallyExpanded; the rest start
        // collapsed.
        for (int i = 0; i < parentList.size(); i++) {
            if (parentList.get(i).isInitiallyExpanded()) {
                mExpanded.add(i);
            }
        }
        buildFlatItems();
        // notifyDataSetChanged is final, so the rows are rebuilt from here when it is called.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a full data-set change reaches onChanged. The range notifications from
                // updateParent do not, and they are sent after the rows are already rebuilt.
                buildFlatItems();
            }
        });
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    /**
     * For example, parent 0 expanded with two children and parent 1 collapsed gives the rows
     * {0,-1}, {0,0}, {0,1}, {1,-1}. A null child list adds no rows.
     */
    private void buildFlatItems() {
        mFlatItems.clear();
        for (int p = 0; p < mParentList.size(); p++) {
            mFlatItems.add(new int[]{p, -1});
            List<C> children = mParentList.get(p).getChildList();
            if (mExpanded.contains(p) && children != null) {
                for (int c = 0; c < children.size(); c++) {
                    mFlatItems.add(new int[]{p, c});
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFlatItems.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        int[] item = mFlatItems.get(flatPosition);
        return item[1] < 0 ? getParentViewType(item[0]) : getChildViewType(item[0], item[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return isParentViewType(viewType) ? onCreateParentViewHolder(viewGroup, viewType) : onCreateChildViewHolder(viewGroup, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        int[] item = mFlatItems.get(flatPosition);
        P parent = mParentList.get(item[0]);
        if (item[1] < 0) {
            PVH parentViewHolder = (PVH) holder;
            // Recycled holders may have served another adapter position, so the back-reference and
            // expanded state are set on every bind.
            parentViewHolder.mExpandableAdapter = this;
            parentViewHolder.setExpanded(mExpanded.contains(item[0]));
            onBindParentViewHolder(parentViewHolder, item[0], parent);
        } else {
            // Child rows exist only for non-null child lists, so this get has a list to read.
            C child = parent.getChildList().get(item[1]);
            CVH childViewHolder = (CVH) holder;
            childViewHolder.mExpandableAdapter = this;
            childViewHolder.mChild = child;
            onBindChildViewHolder(childViewHolder, item[0], item[1], child);
        }
    }

    /** The parent of the row at flatPosition (the row itself when it is a parent). */
    public int getNearestParentPosition(int flatPosition) {
        return mFlatItems.get(flatPosition)[0];
    }

    /** The child index within its parent of the row at flatPosition; -1 for a parent row. */
    public int getChildPosition(int flatPosition) {
        return mFlatItems.get(flatPosition)[1];
    }

    public void expandParent(int parentPosition) {
        if (!mExpanded.contains(parentPosition)) {
            mExpanded.add(parentPosition);
            updateParent(parentPosition, true);
        }
    }

    public void collapseParent(int parentPosition) {
        // Integer.valueOf makes this remove(Object), which removes the value. remove(int) would
        // remove by index instead.
        if (mExpanded.remove(Integer.valueOf(parentPosition))) {
            updateParent(parentPosition, false);
        }
    }

    private void updateParent(int parentPosition, boolean expanded) {
        List<C> children = mParentList.get(parentPosition).getChildList();
        // The child count gives the size of the inserted or removed range, starting right after
        // the parent row.
        int childCount = children == null ? 0 : children.size();
        buildFlatItems();
        int flatPosition = 0;
        // The first row carrying this parent is the parent row itself, because it precedes its
        // children. Expanding parent 1 in the rows above finds row 3 and inserts from row 4.
        while (mFlatItems.get(flatPosition)[0] != parentPosition) {
            flatPosition++;
        }
        // The parent row is refreshed so its holder can redraw the expanded state.
        notifyItemChanged(flatPosition);
        if (expanded) {
            notifyItemRangeInserted(flatPosition + 1, childCount);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, childCount);
        }
        if (mExpandCollapseListener != null) {
            if (expanded) {
                mExpandCollapseListener.onParentExpanded(parentPosition);
            } else {
                mExpandCollapseListener.onParentCollapsed(parentPosition);
            }
        }
    }

    /** Keeps which parents are expanded across a re-creation of the screen. */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putIntegerArrayList(EXPANDED_STATE, mExpanded);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<Integer> expanded = savedInstanceState.getIntegerArrayList(EXPANDED_STATE);
        if (expanded != null) {
            // The restored positions replace the current set, and the data-set change makes the
            // observer rebuild the rows.
            mExpanded = expanded;
            notifyDataSetChanged();
        }
    }
}
