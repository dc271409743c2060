package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.objects.InterestItem;
import com.plumillonforge.android.chipview.ChipViewAdapter;

import java.util.ArrayList;

/**
 * Chip adapter for interests. It keeps each laid-out chip view by position so rows can be measured
 * later.
 */
public class InterestsTagAdapter extends ChipViewAdapter {
    private ChipViewInterface.onTextClickListener onTextclick;
    private ChipViewInterface.onCancelClickListener onCrossclick;
    private ArrayList<View> tag_views;

    /**
     * add(position, view) inserts rather than replaces. Views must therefore arrive in position
     * order starting at 0, or add throws. Laying out position 0 again starts the list afresh.
     */
    public void onLayout(View view, final int position) {
        if(this.tag_views == null) {
            this.tag_views = new ArrayList<>();
            this.tag_views.add(position, view);
        } else {
            if (position == 0) {
                this.tag_views.clear();
            }
            this.tag_views.add(position, view);
        }

        InterestItem chip = (InterestItem)super.getChip(position);
        TextView textView = (TextView)view.findViewById(R.id.text1);
        textView.setText(chip.getText());

        textView.setTypeface(TypefaceUtils.RobotoBlack(getContext()));

        // Both callbacks are called with no null check, so the two setters must run before a chip
        // or close button is tapped. The position is the one captured at layout time.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextclick.onTextClick(position);
            }
        });
        ImageView imageView = (ImageView)view.findViewById(R.id.closeButton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCrossclick.onCancelClick(position);
            }
        });




    }

    public int getBackgroundRes(int position) {
        return 0;
    }

    public int getBackgroundColor(int position) {
        return 0;
    }

    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    public int getLayoutRes(int position) {
        return R.layout.item_chip_layout;
    }

    public InterestsTagAdapter(Context context) {
        super(context);
    }

    public View getItemViewAt(int position) {
        // Valid only for positions already laid out. Before the first layout the list is null.
        return (View)this.tag_views.get(position);
    }

    /** Returns the index of the first chip lying below the given row, or 0 if none. */
    public int getItemInRows(int row) {
        int item = 0;

        try {
            // Bottom of the given row, measured from the first chip. For example, a height of 40
            // and line spacing of 10 give 140 for row 3. If the list is empty or null, the
            // exception is swallowed and 0 is returned.
            int bottom = row * ((View)this.tag_views.get(0)).getHeight() + (row - 1) * this.getLineSpacing();

            for(int i = 0; i < this.tag_views.size(); ++i) {
                if(((View)this.tag_views.get(i)).getTop() > bottom) {
                    item = i;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return item;
    }

    public void setOnTextClickListener(ChipViewInterface.onTextClickListener onTextclick) {
        this.onTextclick = onTextclick;
    }

    public void setOnCancelClickListener(ChipViewInterface.onCancelClickListener onCrossclick) {
        this.onCrossclick = onCrossclick;
    }
}
