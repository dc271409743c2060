/*
 * Feeds an expandable list of FAQ entries: each TimesheetFAQItem is a group row showing its mName,
 * and its children are strings shown as answer rows. Group rows switch between an up or down arrow
 * and a background depending on whether they are expanded. When an item has a linkText, each of
 * its answer rows marks the first occurrence of that text as an underlined, coloured, tappable
 * link. Tapping the link opens TicketListActivity if Utility.isOnline reports a connection, and
 * shows a no-internet toast otherwise.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.TicketListActivity;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.TimesheetFAQItem;

import java.util.List;

public class TimesheetFAQAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order. A group position indexes straight into this list, and a child
     * position indexes into that item's children.
     */
    private final List<TimesheetFAQItem> mGroups;
    private final LayoutInflater mInflater;
    private final Context mContext;

    public TimesheetFAQAdapter(Context context, List<TimesheetFAQItem> groups) {
        this.mContext = context;
        this.mGroups = groups;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).children.get(childPosition);
    }

    /**
     * Every group and child reports id 0. hasStableIds below returns false, so the list does not
     * rely on these ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The list may pass back an old row as convertView. Text, typeface, arrow and background
        // are all set again on every call, so a reused row shows nothing of the group it held
        // before.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_faq_group, null);
        }

        TimesheetFAQItem group = (TimesheetFAQItem) getGroup(groupPosition);

        TextView textView = (TextView) convertView.findViewById(R.id.textView1);
        textView.setText(group.mName);
        textView.setTypeface(TypefaceUtils.RobotoMedium(mContext));

        ImageView arrowImageView = (ImageView) convertView.findViewById(R.id.arrow_expand_imageview);
        // Expanded groups get the up arrow on white, and collapsed groups the down arrow on
        // bg_child. Both branches set both values so that a reused row is fully reset.
        if (isExpanded) {
            arrowImageView.setImageResource(R.drawable.ic_up);
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            arrowImageView.setImageResource(R.drawable.ic_down);
            convertView.setBackgroundResource(R.drawable.bg_child);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ViewHolder holder;

        // The first bind of a child row inflates it and caches its TextView in a ViewHolder stored
        // as the tag. Later binds read the tag instead of searching the view tree again.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_faq_child, null);

            holder = new ViewHolder();
            holder.code = (TextView) convertView
                    .findViewById(R.id.textView1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TimesheetFAQItem group = mGroups.get(groupPosition);
        String text = (String) group.getChildren().get(childPosition);
        String linkText = group.linkText;
        // The link text comes from the group, so every answer of one item shares it. Each answer
        // must contain linkText, because the span range is computed with text.indexOf(linkText).
        if(Validate.isNotNull(linkText)) {
            SpannableString ss = new SpannableString(text);

            // All three spans cover the same range: the first occurrence of linkText. Example:
            // text "Open a ticket here" with linkText "ticket" gives start 7 and end 13.
            ss.setSpan(new UnderlineSpan(), text.indexOf(linkText), text.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Connectivity is checked when the link is tapped, not when the row is bound.
                    if(Utility.isOnline(mContext)) {
                        Intent intent = new Intent(mContext, TicketListActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        MessageUtils.showToast(mContext, R.string.msg_no_internet);
                    }
                }
            }, text.indexOf(linkText), text.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.hyper_link)), text.indexOf(linkText), text.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod routes taps on the text to the ClickableSpan; without it, onClick
            // would never run.
            holder.code.setMovementMethod(LinkMovementMethod.getInstance());
            holder.code.setText(ss);
        } else {
            // Only rows without a link get the RobotoMedium typeface; link rows keep the typeface
            // from the layout.
            holder.code.setText(text);
            holder.code.setTypeface(TypefaceUtils.RobotoMedium(mContext));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView code;
    }

    /**
     * Returning true lets the list report clicks on answer rows.
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
