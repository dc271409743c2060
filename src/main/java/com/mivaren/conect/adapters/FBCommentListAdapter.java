/*
 * Lists comment entries as rows of commenter name and message, with the row's image hidden. The
 * ArrayAdapter base takes its count from the name list. The second list supplies each row's
 * message text at the same index.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;

import java.util.ArrayList;

public class FBCommentListAdapter extends ArrayAdapter<String> {
    ArrayList<String> name;
    /**
     * This list holds the message shown under each name, so it must be at least as long as name.
     */
    ArrayList<String> pics;
    Context context;

    public FBCommentListAdapter(Context context, int resourceId,
                                ArrayList<String> name, ArrayList<String> pics) {
        super(context, resourceId, name);
        this.context = context;
        this.name = name;
        this.pics = pics;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView txtTitle, tvCommentMessage;
        TextView txtDesc;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The inflater is fetched on every call, though it is only used when no recycled view is
        // supplied.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_like_text, null);
            holder = new ViewHolder();

            holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_likes_name);
            holder.tvCommentMessage = (TextView) convertView.findViewById(R.id.tv_comment_message);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_like_image);
            // Hidden once at creation. Recycled rows keep it hidden, since only the two texts are
            // reset on each bind.
            holder.imageView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtTitle.setText(name.get(position));
        holder.tvCommentMessage.setText(pics.get(position));
        return convertView;
    }
}
