/*
 * Supplies chips to a ChipView: for each position onLayout shows the chip's text in
 * item_chip_layout and wires taps on the text and the close icon. Both taps forward the chip
 * position to listeners set through the setters or the public fields. These listeners are read at
 * click time, so they must be set before the user taps. Each background method returns 0.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.objects.JobPreferenceItem;
import com.plumillonforge.android.chipview.ChipViewAdapter;

public class JobPreferenceAdapter extends ChipViewAdapter {

    /**
     * Hold only the views of the chip laid out most recently, because each onLayout call
     * overwrites them.
     */
    private TextView textView;
    private ImageView imageView;

    public void onLayout(View view, final int position) {
        // Every chip added must be a JobPreferenceItem, or this cast throws ClassCastException.
        JobPreferenceItem chip = (JobPreferenceItem)((ChipViewAdapter)this).getChip(position);

        textView = (TextView)view.findViewById(R.id.text1);
        textView.setText(chip.getText());
        textView.setTypeface(TypefaceUtils.RobotoBlack(getContext()));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the chip is laid out and is not recomputed when
                // the chip is clicked.
                onTextclick.onTextClick(position);
            }
        });

        imageView = (ImageView)view.findViewById(R.id.closeButton);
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

    public JobPreferenceAdapter(Context context) {
        super(context);
    }

    public void setOnTextClickListener(ChipViewInterface.onTextClickListener onTextclick) {
        this.onTextclick = onTextclick;
    }

    public void setOnCancelClickListener(ChipViewInterface.onCancelClickListener onCrossclick) {
        this.onCrossclick = onCrossclick;
    }


    /**
     * These are public, so callers can assign them directly as well as through the setters.
     */
    public ChipViewInterface.onTextClickListener onTextclick;
    public ChipViewInterface.onCancelClickListener onCrossclick;
}
