/*
 * Lists the people who liked an item as rows of name and picture, reusing the comment row layout
 * with its message text hidden. Row count comes from the name list through the ArrayAdapter base.
 * The picture source at the same index in pics is loaded by Glide into the row's image.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaren.conect.R;

import java.util.ArrayList;

public class FBLikeListAdapter extends ArrayAdapter<String> {
    ArrayList<String> name;
    /**
     * Must hold a loadable source for every index in name, since each bind reads pics at the row
     * position.
     */
    ArrayList<String> pics;
    Context context;

    public FBLikeListAdapter(Context context, int resourceId,
                             ArrayList<String> name, ArrayList<String> pics) {
        super(context, resourceId, name);
        this.context = context;
        this.name = name;
        this.pics = pics;
    }

    class ViewHolder {
        ImageView imageView;
        TextView txtTitle, tvCommentMessage;
        TextView txtDesc;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_like_text, null);
            holder = new ViewHolder();

            holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_likes_name);
            holder.tvCommentMessage = (TextView) convertView.findViewById(R.id.tv_comment_message);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_like_image);
            // Shown explicitly because the same item_like_text layout is used by
            // FBCommentListAdapter, which hides this image.
            holder.imageView.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtTitle.setText(name.get(position));
        // Hidden on every bind rather than once at creation, so the message line never shows in
        // this list.
        holder.tvCommentMessage.setVisibility(View.GONE);
        // Center-crops and requests an 80 by 80 pixel image, so large pictures are decoded at a
        // small size.
        RequestOptions requestOptions = new RequestOptions().centerCrop().override(80, 80);
        // Loading into the recycled image view lets Glide replace any request still pending for
        // that view, so fast scrolling does not leave a previous row's picture in place.
        Glide.with(context)
                .load(pics.get(position))
                .apply(requestOptions)
                .into(holder.imageView);
        return convertView;
    }
}
