/*
 * Feeds SkillItem chips to a ChipView, binding each chip's text in the Roboto black typeface and
 * forwarding clicks on the label or on the close icon to two listeners as the chip's position. The
 * caller supplies the listeners through the two setters, which must run before the first click,
 * because onLayout calls them without a null check. The three background methods return 0 for
 * every position, so chip looks come from item_chip_layout.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.objects.SkillItem;
import com.plumillonforge.android.chipview.ChipViewAdapter;

public class SkillsTagsAdapter extends ChipViewAdapter {
    private ChipViewInterface.onTextClickListener onTextclick;
    private ChipViewInterface.onCancelClickListener onCrossclick;

    public SkillsTagsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_chip_layout;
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
    public void onLayout(View view, final int position) {
        // The chip is cast to SkillItem, so the adapter must only hold SkillItem chips.
        SkillItem chip = (SkillItem) getChip(position);

        // For Chip view
        TextView textView = (TextView) view.findViewById(R.id.text1);
        textView.setText(chip.getText());
        textView.setTypeface(TypefaceUtils.RobotoBlack(getContext()));
        // The position is captured at bind time, so a listener reports the index the chip had when
        // it was laid out.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextclick.onTextClick(position);
            }
        });

        // For close button
        ImageView imageView = (ImageView) view.findViewById(R.id.closeButton);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCrossclick.onCancelClick(position);
            }
        });
    }

    public void setOnTextClickListener(ChipViewInterface.onTextClickListener _onclick){
        onTextclick=_onclick;
    }

    public void setOnCancelClickListener(ChipViewInterface.onCancelClickListener _crossclick){
        onCrossclick=_crossclick;
    }

}
