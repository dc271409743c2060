/*
 * Lists survey questions together with their earlier answers, one row per Survey_Question. Each
 * bind fills in the question title, the previous answer in both a TextView and an EditText, and
 * the star rating. It then shows the one input that matches Que_Control: a text box, a choice list
 * for radio or checkbox, or a rating bar. A tap on a row goes to the OnItemClickListener given at
 * construction, along with the holder and its bound position.
 */
package com.mivaren.conect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.Survey_Question;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SurveyDetailAdapter extends RecyclerView.Adapter<SurveyDetailAdapter.ItemHolder> {


    private final List<Survey_Question> mDataList;
    /**
     * Row clicks call it without a null check, so it must be non-null.
     */
    private final OnItemClickListener listener;

    public SurveyDetailAdapter(List<Survey_Question> dataList, OnItemClickListener listener) {
        this.mDataList = dataList;
        this.listener = listener;

    }

    @NonNull
    @NotNull
    @Override
    public SurveyDetailAdapter.ItemHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey_detail_question_answer, parent, false);
        return new SurveyDetailAdapter.ItemHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull SurveyDetailAdapter.ItemHolder holder, int position) {

        // The bound position is captured for the click lambda; if rows move without a rebind, the
        // click reports the position from this bind.
        final int pos = position;
        Survey_Question data = mDataList.get(pos);

        holder.tvQuestion.setText(data.Que_Title);
        holder.tvAnswer.setText(data.Previous_Answer);
        // Both answer views get the same previous answer; Que_Control decides whether the EditText
        // shows, and tvAnswer's visibility is not changed here.
        holder.etAnswer.setText(data.Previous_Answer);
        holder.rbRating.setRating(data.Total_Star);
        // Que_Control must be non-null and is matched ignoring case; for any other value the three
        // inputs keep whatever visibility the recycled holder last had.
        if (data.Que_Control.equalsIgnoreCase("text")) {
            holder.etAnswer.setVisibility(View.VISIBLE);
            holder.rvChoice.setVisibility(View.GONE);
            holder.rbRating.setVisibility(View.GONE);
        } else if (data.Que_Control.equalsIgnoreCase("radio")) {
            holder.etAnswer.setVisibility(View.GONE);
            holder.rvChoice.setVisibility(View.VISIBLE);
            holder.rbRating.setVisibility(View.GONE);
        } else if (data.Que_Control.equalsIgnoreCase("checkbox")) {
            holder.etAnswer.setVisibility(View.GONE);
            holder.rvChoice.setVisibility(View.VISIBLE);
            holder.rbRating.setVisibility(View.GONE);
        } else if (data.Que_Control.equalsIgnoreCase("star")) {
            holder.etAnswer.setVisibility(View.GONE);
            holder.rvChoice.setVisibility(View.GONE);
            holder.rbRating.setVisibility(View.VISIBLE);
        }

        // Clicks are reported on the whole row, not on the individual input views.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, pos));
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }

    /**
     * Looks up its five views once, by the ids in item_survey_detail_question_answer.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvQuestion;
        private final TextView tvAnswer;
        private final EditText etAnswer;
        private final RatingBar rbRating;
        private final RecyclerView rvChoice;

        public ItemHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
            etAnswer = itemView.findViewById(R.id.et_answer);
            rbRating = itemView.findViewById(R.id.rbRating);
            rvChoice = itemView.findViewById(R.id.rv_choice);
        }
    }
}
