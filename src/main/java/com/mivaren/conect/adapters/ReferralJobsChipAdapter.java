/*
 * Renders referral chips in a ChipView, inflating item_chip_referral for each chip and requiring
 * every chip to be a JobPreferenceItem. onLayout sets the chip's text in Roboto Black and wires
 * taps on the text and on the close icon to the listeners registered through
 * setOnTextClickListener and setOnCancelClickListener, passing the chip's position. Both listeners
 * must be registered before any chip is tapped, because the click handlers call them directly.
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

public class ReferralJobsChipAdapter extends ChipViewAdapter {
    public ChipViewInterface.onTextClickListener onTextclick;
    public ChipViewInterface.onCancelClickListener onCrossclick;

    public  void setOnTextClickListener(ChipViewInterface.onTextClickListener onTextClickListener){
        onTextclick = onTextClickListener;
    }
    public void setOnCancelClickListener(ChipViewInterface.onCancelClickListener onCancelClickListener){
        onCrossclick = onCancelClickListener;
    }

    public ReferralJobsChipAdapter(Context context) {
        super(context);
    }

    /**
     * Overwritten on each onLayout call, so afterwards they refer only to the most recently
     * laid-out chip's views.
     */
    private TextView textView;
    private ImageView imageView;

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_chip_referral;
    }

    @Override
    public int getBackgroundRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColor(final int position) {
        return 0;
    }

    @Override
    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    @Override
    public void onLayout(View view, final int position) {
        // The cast throws ClassCastException if a chip of any other type was added.
        final JobPreferenceItem chip = (JobPreferenceItem) getChip(position);

        textView = (TextView) view.findViewById(R.id.text1);
        textView.setText(chip.getText());
        textView.setTypeface(TypefaceUtils.RobotoBlack(getContext()));


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the chip is laid out, so the listener receives the index
                // the chip had at that layout.
                onTextclick.onTextClick(position);
            }
        });
        imageView = (ImageView) view.findViewById(R.id.closeButton);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The close icon only reports the position; removing the chip is left to the
                // registered listener.
                onCrossclick.onCancelClick(position);

            }
        });

    }
}
