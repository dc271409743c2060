/*
 * Shows a list of expense-submission sections, each a header line with an optional inline link
 * above a nested list of sub-points. onBindViewHolder builds the header text, turning the first
 * matching link text into an underlined clickable span. It then hands the row's SubPoints and the
 * current download listener to a new SubmitExpensesSubPointsAdapter in the row's inner
 * RecyclerView. The listener must be set through setOnDownloadClickListener before rows bind,
 * because each bind copies its current value into the child adapter.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.DownloadableFormsActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.callback.CallbackSubmitExpenses;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SubmitExpensesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = SubmitExpensesAdapter.class.getName();
    /**
     * Context from the constructor, used to start DownloadableFormsActivity and to show the
     * offline toast; browser and download links start from the row view's context instead.
     */
    Context mContext;
    /**
     * Null until setOnDownloadClickListener is called, and passed on to each child adapter when
     * its row binds.
     */
    SubmitExpensesAdapter.DownloadExpenseFormClick mdownloadClickListener;
    private final List<CallbackSubmitExpenses.SubmitExpenses> dataList;

    public SubmitExpensesAdapter(List<CallbackSubmitExpenses.SubmitExpenses> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submit_expenses_header, parent, false);
        return new ExpenseHeader(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ExpenseHeader, so every holder bound here has that
        // type.
        ExpenseHeader header = (ExpenseHeader) holder;
        CallbackSubmitExpenses.SubmitExpenses expenses = dataList.get(position);
        // Rows without HeaderLink get plain text with no span and no movement method.
        if (expenses.HeaderLink) {
            // Range of the header text that becomes the clickable, underlined link
            int textSelectionStart = 0;
            int textSelectionStop = 0;
            // Link text is looked up in a fixed order, application then browser then download, and
            // only the first non-null one sets the range; for example, HeaderText "Download forms
            // here" with link text "forms" gives start 9 and stop 14.
            if (Utility.isNotNull(expenses.HeaderApplicationLinkText)) {
                textSelectionStart = expenses.HeaderText.indexOf(expenses.HeaderApplicationLinkText);
                textSelectionStop = textSelectionStart + (expenses.HeaderApplicationLinkText.length());
            } else if (Utility.isNotNull(expenses.HeaderBrowserLinkText)) {
                textSelectionStart = expenses.HeaderText.indexOf(expenses.HeaderBrowserLinkText);
                textSelectionStop = textSelectionStart + (expenses.HeaderBrowserLinkText.length());
            } else if (Utility.isNotNull(expenses.HeaderDownloadLinkText)) {
                textSelectionStart = expenses.HeaderText.indexOf(expenses.HeaderDownloadLinkText);
                textSelectionStop = textSelectionStart + (expenses.HeaderDownloadLinkText.length());
            }
            // indexOf returns -1 when the link text is not in HeaderText; resetting to 0..0 makes
            // both spans empty, so setSpan still gets a valid range and nothing is underlined.
            if (textSelectionStart < 0) {
                textSelectionStart = 0;
                textSelectionStop = 0;
            }
            SpannableString ss = new SpannableString(expenses.HeaderText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The click picks its target by checking the link values in the same priority
                    // order, whichever link text set the span range.
                    if (Utility.isNotNull(expenses.HeaderApplicationLink)) {
                        Log.e(TAG, "HeaderApplicationLink==" + expenses.HeaderApplicationLink);
                        // An application link acts only when it equals DownloadForms, ignoring
                        // case; any other value is logged and the tap does nothing more.
                        if (expenses.HeaderApplicationLink.equalsIgnoreCase("DownloadForms")) {
                            if (Utility.isOnline(mContext)) {
                                Intent intent = new Intent(mContext, DownloadableFormsActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                MessageUtils.showToast(mContext, R.string.msg_no_internet);
                            }
                        }
                    } else if (Utility.isNotNull(expenses.HeaderBrowserLink)) {
                        Log.e(TAG, "HeaderBrowserLink==" + expenses.HeaderBrowserLink);
                        // ACTION_VIEW with the parsed URI lets the system choose which app opens
                        // it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(expenses.HeaderBrowserLink));
                        header.itemView.getContext().startActivity(intent);
                    } else if (Utility.isNotNull(expenses.HeaderDownloadLink)) {
                        Log.e(TAG, "HeaderDownloadLink==" + expenses.HeaderDownloadLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(expenses.HeaderDownloadLink));
                        header.itemView.getContext().startActivity(intent);
                    }
                }
            };
            ss.setSpan(clickableSpan, textSelectionStart, textSelectionStop, 0);
            UnderlineSpan spanUnderline = new UnderlineSpan();
            ss.setSpan(spanUnderline, textSelectionStart, textSelectionStop, 0);
            // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the
            // underline would draw but taps would not reach onClick.
            header.tvItemHeader.setMovementMethod(LinkMovementMethod.getInstance());
            header.tvItemHeader.setText(ss);
        } else {
            // String concatenation shows a null HeaderText as the text null instead of throwing.
            header.tvItemHeader.setText("" + expenses.HeaderText);
        }

        // A new child adapter is built on every bind, so it reflects this row's SubPoints and
        // whatever listener is set at that moment.
        SubmitExpensesSubPointsAdapter downloadableFormsChildAdapter = new SubmitExpensesSubPointsAdapter(expenses.SubPoints, mdownloadClickListener);
        header.rvSubPoints.setAdapter(downloadableFormsChildAdapter);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<CallbackSubmitExpenses.SubmitExpenses> getDataList() {
        return dataList;
    }

    /**
     * Holds the header text and the nested sub-point list; setup that is the same for every row
     * happens once here instead of on each bind.
     */
    private class ExpenseHeader extends RecyclerView.ViewHolder {
        TextView tvItemHeader;
        RecyclerView rvSubPoints;

        ExpenseHeader(@NonNull @NotNull View itemView) {
            super(itemView);

            Typeface typeface = TypefaceUtils.RobotoBlack(itemView.getContext());

            tvItemHeader = itemView.findViewById(R.id.tvItemHeader);
            tvItemHeader.setTypeface(typeface);
            rvSubPoints = itemView.findViewById(R.id.rvSubPoints);
            rvSubPoints.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvSubPoints.setHasFixedSize(true);
            // Nested scrolling is off so the inner list does not scroll on its own and scroll
            // gestures go to the outer list.
            rvSubPoints.setNestedScrollingEnabled(false);
        }
    }

    public void setOnDownloadClickListener(SubmitExpensesAdapter.DownloadExpenseFormClick downloadClickListener) {
        mdownloadClickListener = downloadClickListener;
    }

    /**
     * Called by SubmitExpensesSubPointsAdapter, with the tapped SubPoints object, when a sub-point
     * that has a download link and no application or browser link is tapped.
     */
    public interface DownloadExpenseFormClick {
        void onDownloadFormclicked(CallbackSubmitExpenses.SubPoints subPointsObj);
    }
}
