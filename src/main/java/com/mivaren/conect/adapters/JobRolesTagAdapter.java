package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.objects.JobRoleItem;
import com.plumillonforge.android.chipview.ChipViewAdapter;

import java.util.ArrayList;

/**
 * Chip adapter for job-role tags. It keeps every laid-out chip view, indexed by position, so
 * callers can fetch a chip's view or count how many chips fit in a number of rows.
 */
public class JobRolesTagAdapter extends ChipViewAdapter {

    private ArrayList<View> tag_views;

    private ImageView imageView;
    private TextView textView;
    private ChipViewInterface.onTextClickListener onTextclick;
    private ChipViewInterface.onCancelClickListener onCrossclick;

    public JobRolesTagAdapter(Context context) {
        super(context);
    }


    @Override
    public int getBackgroundRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColor(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    @Override
    public void onLayout(View itemView, final int position) {

        // The list is created anew whenever position 0 is laid out. Views are inserted at their position, so chips
        // must be laid out in order starting from 0.
        if (tag_views == null || position == 0) {
            tag_views = new ArrayList<View>();
            tag_views.add(position, itemView);
        } else {
            tag_views.add(position, itemView);
        }
        JobRoleItem entity = (JobRoleItem) getChip(position);
        textView = itemView.findViewById(R.id.text1);
        textView.setText(entity.getText());

        textView.setTypeface(TypefaceUtils.RobotoBlack(getContext()));
        // The listeners are read when a chip is clicked, not at layout, so listeners set after
        // layout still take effect. The position passed on is the one captured at layout.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextclick.onTextClick(position);
            }
        });
        imageView = (ImageView) itemView.findViewById(R.id.closeButton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCrossclick.onCancelClick(position);


            }
        });

    }

    public void setOnTextClickListener(ChipViewInterface.onTextClickListener lis) {
        this.onTextclick = lis;
    }

    public void setOnCancelClickListener(ChipViewInterface.onCancelClickListener lis) {
        this.onCrossclick = lis;
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_chip_layout;
    }

    /**
     * Only valid once onLayout has run for this position.
     */
    public View getItemViewAt(int id) {
        return tag_views.get(id);
    }

    /**
     * Uses position times the first chip's height plus (position - 1) line spacings as the limit. For example,
     * height 40, spacing 10 and position 3 give 140. Returns 0 when no chip lies below the limit or
     * when any lookup throws.
     */
    public int getItemInRows(int position) {

        try {
            // first chip whose top lies below the given number of rows
            int max = (position * tag_views.get(0).getHeight()) + ((position - 1) * getLineSpacing());
            for (int i = 0; i < tag_views.size(); i++) {
                if (tag_views.get(i).getTop() > max) {
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

}
