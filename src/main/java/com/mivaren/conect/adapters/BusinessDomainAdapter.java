/*
 * Feeds a two-level expandable list of business domains and their sub-domains to
 * ExpandableRecyclerAdapter, which receives the parent list. This class only inflates one layout
 * per level and hands each item, with its parent position, to the matching view holder's bind.
 * Parent and child rows are told apart by the fixed view types 1 and 2.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.AboutBusinessDomain;
import com.mivaren.conect.objects.AboutSubBusinessDomain;
import com.mivaren.conect.viewholder.BusinessViewHolder;
import com.mivaren.conect.viewholder.SubBusinessViewHolder;

import java.util.List;

public class BusinessDomainAdapter extends ExpandableRecyclerAdapter<AboutBusinessDomain, AboutSubBusinessDomain, BusinessViewHolder, SubBusinessViewHolder> {
    private static final int DOMAIN_VIEW = 1;
    private static final int SUB_DOMAIN_VIEW = 2;
    /**
     * Read when a child holder is created and passed into that holder's constructor, so set it
     * before the list is shown. Child holders created earlier keep the listener they were given.
     */
    private OnDomainClickListener mDomainClickListener;
    private final LayoutInflater mInflater;
    private final List<AboutBusinessDomain> domainList;

    public BusinessDomainAdapter(Context context, List<AboutBusinessDomain> businessDomainList) {
        super(businessDomainList);

        this.domainList = businessDomainList;
        mInflater = LayoutInflater.from(context);

        notifyDataSetChanged();
    }

    @Override
    public BusinessViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_about_business_domain_view, parentViewGroup, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public SubBusinessViewHolder onCreateChildViewHolder(ViewGroup parentViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_about_sub_business_domain_view, parentViewGroup, false);
        return new SubBusinessViewHolder(view, mDomainClickListener);
    }

    @Override
    public void onBindParentViewHolder(BusinessViewHolder parentViewHolder, int parentPosition, AboutBusinessDomain parentListItem) {
        parentViewHolder.bind(parentListItem, parentPosition);
    }

    @Override
    public void onBindChildViewHolder(SubBusinessViewHolder childViewHolder, int parentPosition, int childPosition, AboutSubBusinessDomain childListItem) {
        // The child holder receives the parent position, not childPosition, along with its item.
        childViewHolder.bind(childListItem, parentPosition);
    }

    public interface OnDomainClickListener {
        void onDomainClick(int parentPos, int childPos, AboutSubBusinessDomain item, String type);
    }

    public void setOnDomainClickListener(OnDomainClickListener onDomainClickListener) {
        this.mDomainClickListener = onDomainClickListener;
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        return SUB_DOMAIN_VIEW;
    }

    @Override
    public int getParentViewType(int parentPosition) {
        return DOMAIN_VIEW;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Every parent row reports DOMAIN_VIEW and every child row SUB_DOMAIN_VIEW, so a single
        // equality test separates the two levels.
        return viewType == DOMAIN_VIEW;
    }


}
