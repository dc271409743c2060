/*
 * Feeds a two-level expandable list of downloadable forms. Each header row shows a DownloadForm's
 * HeaderText, and its child rows show the Text of the SubPoints mapped to that header. Group data
 * comes from the header list by position. Child data is found by taking the header at that
 * position and looking it up in the map, so both structures must agree. Views are recycled through
 * convertView, and group and child positions serve directly as ids.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.ws.callback.CallbackDownloadableForms;

import java.util.HashMap;
import java.util.List;

public class DownloadableFormsExpandableAdapter extends BaseExpandableListAdapter {

    private final List<CallbackDownloadableForms.DownloadForm> mListDataHeader;
    /**
     * Each header object in mListDataHeader must be a key here. A header with no entry makes
     * getChild and getChildrenCount throw NullPointerException on the null list.
     */
    private final HashMap<CallbackDownloadableForms.DownloadForm, List<CallbackDownloadableForms.SubPoints>> mListDataChild;
    private final Context mContext;
    Typeface mTFblack;

    public DownloadableFormsExpandableAdapter(Context context, List<CallbackDownloadableForms.DownloadForm> listDataHeader,
                                              HashMap<CallbackDownloadableForms.DownloadForm, List<CallbackDownloadableForms.SubPoints>> listDataChild) {
        mContext = context;
        mListDataHeader = listDataHeader;
        mListDataChild = listDataChild;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Logs the child's text at error level before returning it, so each child view fetch
        // writes a log line.
        Log.e("getChild-", "" + this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosititon).Text);
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids. With hasStableIds false, the list does not rely on them staying
        // tied to the same item.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = ((CallbackDownloadableForms.SubPoints) getChild(groupPosition, childPosition))
                .Text;
        Log.e("childText", "" + childText);

        // A recycled convertView already holds the child layout, so only a missing view is
        // inflated. The text is reset below either way.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_downloadable_forms_child,
                    null);
        }

        TextView item_name = (TextView) convertView.findViewById(R.id.tv_title);

        item_name.setText(childText);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Lookup is by the header object, so the map's key equality decides which children appear.
        // For example, three SubPoints under the header at group 0 make getChildrenCount(0) return
        // 3.
        Log.e("getChildrenCount-", "" + this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size());
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {


        // getGroup returns an Object, so the cast is needed to reach HeaderText.
        final String headerTitle = ((CallbackDownloadableForms.DownloadForm) getGroup(groupPosition)).HeaderText;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_downloadable_forms_group,
                    null);
        }


        TextView item_name = (TextView) convertView.findViewById(R.id.tv_title);
        item_name.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
