/*
 * Shows a list of language skills as rows, each with a name and three icons for reading, writing
 * and speaking. Each icon is shown only when the matching flag on the item is set. The adapter
 * keeps the list it was given, so callers that change that list must notify the adapter
 * themselves. Each bind stores the item and the current click listener on the row's holder. The
 * holder's name view and delete button then pass both back, together with the row's layout
 * position.
 */
package com.mivaren.conect.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileLanguageSkills;

import java.util.List;

public class LanguageSkillAdapter extends RecyclerView.Adapter {

    private static final String TAG = LanguageSkillAdapter.class.getName();

    private final List<ProfileLanguageSkills> dataList;
    /**
     * Click callback handed to each holder at bind time; while it is null, taps on rows do
     * nothing.
     */
    private LanguageSkillAdapter.OnLanguageClickListener mListener;

    public LanguageSkillAdapter(List<ProfileLanguageSkills> list) {
        this.dataList = list;
    }

    /**
     * Creates the view holder for a language skill row.
     *
     * @param viewGroup ViewGroup container for the item
     * @param viewType  type of view to be inflated
     * @return viewHolder to be inflated
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_skill, viewGroup, false);
        return new LanguageSkillAdapter.LanguageViewHolder(view);
    }

    /**
     * Updates the RecyclerView.ViewHolder contents with the item at the given position.
     *
     * @param holder   The type of RecyclerView.ViewHolder to populate
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LanguageSkillAdapter.LanguageViewHolder) {

            LanguageSkillAdapter.LanguageViewHolder rowView = (LanguageSkillAdapter.LanguageViewHolder) holder;
            // Kept on the holder so the click handlers report the item bound now, not whichever
            // item the holder showed before it was recycled.
            rowView.language = dataList.get(position);
            // A Title that fails Validate.isNotNull is shown as "-", so a recycled row never keeps
            // an earlier name.
            rowView.tvLanguageName.setText(Validate.isNotNull(dataList.get(position).Title) ? dataList.get(position).Title : "-");
            // Each icon is set to either VISIBLE or GONE on every bind, so a recycled row never
            // keeps another row's icons.
            rowView.ivLevelRead.setVisibility(rowView.language.isReadable ? View.VISIBLE : View.GONE);
            rowView.ivLevelWrite.setVisibility(rowView.language.isWritable ? View.VISIBLE : View.GONE);
            rowView.ivLevelSpeak.setVisibility(rowView.language.isSpeakable ? View.VISIBLE : View.GONE);
            // Copied on each bind, so a listener set after rows are bound reaches them only when
            // they are bound again.
            rowView.mListener = mListener;

        }
    }

    /**
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /* Setting the listener for language item clicks */
    public void setOnLanguageClickListener(LanguageSkillAdapter.OnLanguageClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnLanguageClickListener {
        void onLanguageClick(int position, ProfileLanguageSkills language);
        void onDeleteClick(int position, ProfileLanguageSkills language);
    }

    /**
     * The click handlers are attached once here and read language and mListener at click time, so
     * both always reflect the latest bind.
     */
    private static class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView tvLanguageName;
        ImageView btnDelete, ivLevelRead, ivLevelWrite, ivLevelSpeak;
        LanguageSkillAdapter.OnLanguageClickListener mListener;

        ProfileLanguageSkills language;

        LanguageViewHolder(View itemView) {
            super(itemView);

            Typeface roboto = TypefaceUtils.RobotoBlack(itemView.getContext());

            ivLevelRead = itemView.findViewById(R.id.ivLevelRead);
            ivLevelWrite = itemView.findViewById(R.id.ivLevelWrite);
            ivLevelSpeak = itemView.findViewById(R.id.ivLevelSpeak);

            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        // Passes the row's position as currently laid out, together with the item
                        // bound to it.
                        mListener.onDeleteClick(getLayoutPosition(), language);
                    }

                }
            });

            tvLanguageName = itemView.findViewById(R.id.tvLanguageName);
            tvLanguageName.setTypeface(roboto);
            tvLanguageName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        mListener.onLanguageClick(getLayoutPosition(), language);
                    }

                }
            });
        }
    }
}
