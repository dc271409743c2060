/*
 * Shows a survey question's answer options as CheckBoxes that act as radio buttons or as
 * checkboxes, depending on isMultiSelection, which also picks the button drawable. Selection is
 * kept in each RadioCheckboxItem.selected, so it survives view recycling. A check change updates
 * the list and redraws every row through notifyDataSetChanged. getSelectedItem reads the result
 * back as the selected items' position strings joined by commas.
 */
package com.mivaren.conect.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.RadioCheckboxItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionRadioCheckboxAdapter extends RecyclerView.Adapter<SurveyQuestionRadioCheckboxAdapter.ItemHolder> {

    private final String TAG = "SurveyAdapter";

    private List<RadioCheckboxItem> mDataList = new ArrayList<>();
    private boolean isMultiSelection = false;
    /**
     * Index chosen last in single-selection mode; -1 until the first choice.
     */
    private int currentSelection = -1;

    public SurveyQuestionRadioCheckboxAdapter(List<RadioCheckboxItem> dataList, boolean isMultiSelection)
    {
        this.mDataList = dataList;
        this.isMultiSelection = isMultiSelection;
    }

    @NonNull
    @NotNull
    @Override
    public SurveyQuestionRadioCheckboxAdapter.ItemHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey_question_radio_checkbox, parent, false);
        return new ItemHolder(v, isMultiSelection);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull final SurveyQuestionRadioCheckboxAdapter.ItemHolder holder, int position) {
        final RadioCheckboxItem item = mDataList.get(holder.getAdapterPosition());
        Log.e(TAG, "position=" + position + "  item.selected=" + item.selected);
        holder.tvRadioButton.setText(item.text);
        // The old listener is cleared before setChecked, so restoring a recycled row's state does
        // not fire a change meant for the previous item.
        holder.tvRadioButton.setOnCheckedChangeListener(null);
        holder.tvRadioButton.setChecked(item.selected);
        holder.tvRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores changes that already match the model, such as those replayed while a row is
            // rebound.
            if (item.selected != isChecked) {
                // Multi selection toggles the item; single selection clears all others first
                if (isMultiSelection) {
                    mDataList.get(holder.getAdapterPosition()).selected = !item.selected;
                } else {
                    // Single selection clears every item first, so at most one stays selected.
                    for (int row = 0; row < mDataList.size(); row++) {
                        mDataList.get(row).selected = false;
                    }
                    currentSelection = holder.getAdapterPosition();
                    // currentSelection was just set to this position, so the expression yields
                    // true and the tapped row becomes the only selected one; unchecking the
                    // selected radio therefore selects it again after the refresh.
                    mDataList.get(holder.getAdapterPosition()).selected = currentSelection != holder.getAdapterPosition() ? false : true;
                }
                // Redraws all rows so that the rows just cleared show as unchecked.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Example: items whose positions are "1" and "3" are selected, giving "1,3"; with none
     * selected the joined result has no entries.
     */
    public String getSelectedItem() {
        ArrayList<String> list = new ArrayList<>();
        for (RadioCheckboxItem item : mDataList) {
            if (item.selected) {
                list.add(item.position);
            }
        }
        return TextUtils.join(",", list);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private final CheckBox tvRadioButton;

        public ItemHolder(@NonNull @NotNull View itemView, boolean isMultiSelection) {
            super(itemView);
            tvRadioButton = itemView.findViewById(R.id.tvRadioButton);
            // The same CheckBox view looks like a checkbox or a radio button depending on the
            // drawable chosen here.
            tvRadioButton.setButtonDrawable(isMultiSelection ? R.drawable.survey_checkbox_selector : R.drawable.survey_radio_selector);
        }
    }
}
