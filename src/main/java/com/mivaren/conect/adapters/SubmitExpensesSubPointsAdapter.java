/*
 * Shows one section's sub-points, each a bullet plus text in which the first matching link text
 * becomes an underlined clickable span. The link range is found in application, browser, download
 * order, and the click handler checks the link values in that same order. A browser link opens
 * through ACTION_VIEW, a download link goes to the DownloadExpenseFormClick passed in by
 * SubmitExpensesAdapter, and an application link is only logged. SubmitExpensesAdapter creates a
 * new instance each time it binds a header row.
 */
package com.mivaren.conect.adapters;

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
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.callback.CallbackSubmitExpenses;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SubmitExpensesSubPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = SubmitExpensesSubPointsAdapter.class.getName();
    private final List<CallbackSubmitExpenses.SubPoints> dataList;
    /**
     * May be null; the click handler checks it before calling.
     */
    private final SubmitExpensesAdapter.DownloadExpenseFormClick mdownloadClickListener;

    public SubmitExpensesSubPointsAdapter(List<CallbackSubmitExpenses.SubPoints> datalist, SubmitExpensesAdapter.DownloadExpenseFormClick downloadClickListener) {
        dataList = datalist;
        this.mdownloadClickListener = downloadClickListener;
    }


    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submit_expenses_sub_points, parent, false);
        return new ExpenseHeader(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        ExpenseHeader h = (ExpenseHeader) holder;
        CallbackSubmitExpenses.SubPoints subPoints = dataList.get(position);

        // Range of the point text that becomes the clickable, underlined link
        int textSelectionStart = 0;
        int textSelectionStop = 0;
        // Example: Text "Get the claim form" with DownloadLinkText "claim form" gives start 8 and
        // stop 18.
        if (Utility.isNotNull(subPoints.ApplicationLinkText)) {
            textSelectionStart = subPoints.Text.indexOf(subPoints.ApplicationLinkText);
            textSelectionStop = textSelectionStart + (subPoints.ApplicationLinkText.length());
        } else if (Utility.isNotNull(subPoints.BrowserLinkText)) {
            textSelectionStart = subPoints.Text.indexOf(subPoints.BrowserLinkText);
            textSelectionStop = textSelectionStart + (subPoints.BrowserLinkText.length());
        } else if (Utility.isNotNull(subPoints.DownloadLinkText)) {
            textSelectionStart = subPoints.Text.indexOf(subPoints.DownloadLinkText);
            textSelectionStop = textSelectionStart + (subPoints.DownloadLinkText.length());
        }

        // A link text that is absent from Text makes indexOf return -1; the range then collapses
        // to 0..0, so the spans are empty rather than out of range.
        if (textSelectionStart < 0) {
            textSelectionStart = 0;
            textSelectionStop = 0;
        }
        // Unlike the header adapter, there is no plain-text path: every row is wrapped in a span
        // and receives a click handler, even when the range is empty.
        SpannableString ss = new SpannableString(subPoints.Text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // An application link is only logged; tapping it starts nothing.
                if (Utility.isNotNull(subPoints.ApplicationLink)) {
                    Log.e(TAG, "subPoints.ApplicationLink==" + subPoints.ApplicationLink);
                } else if (Utility.isNotNull(subPoints.BrowserLink)) {
                    Log.e(TAG, "subPoints.BrowserLink==" + subPoints.BrowserLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subPoints.BrowserLink));
                    h.itemView.getContext().startActivity(intent);
                } else if (Utility.isNotNull(subPoints.DownloadLink)) {
                    Log.e(TAG, "subPoints.ApplicationLink==" + subPoints.DownloadLink);
                    // With no listener set, tapping a download link only writes the log line.
                    if (mdownloadClickListener != null) {
                        mdownloadClickListener.onDownloadFormclicked(subPoints);
                    }
                }
            }
        };
        ss.setSpan(clickableSpan, textSelectionStart, textSelectionStop, 0);
        UnderlineSpan spanUnderline = new UnderlineSpan();
        ss.setSpan(spanUnderline, textSelectionStart, textSelectionStop, 0);
        // Set on every row so the ClickableSpan receives taps.
        h.tvPointText.setMovementMethod(LinkMovementMethod.getInstance());
        h.tvPointText.setText(ss);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<CallbackSubmitExpenses.SubPoints> getDataList() {
        return dataList;
    }

    /**
     * Shares the header holder's name, but holds a point's bullet and text, both set in
     * RobotoMedium once when the holder is created.
     */
    private class ExpenseHeader extends RecyclerView.ViewHolder {
        TextView tvPointBullet;
        TextView tvPointText;

        ExpenseHeader(@NonNull @NotNull View itemView) {
            super(itemView);

            Typeface typeface = TypefaceUtils.RobotoMedium(itemView.getContext());

            tvPointBullet = itemView.findViewById(R.id.tvPointBullet);
            tvPointBullet.setTypeface(typeface);
            tvPointText = itemView.findViewById(R.id.tvPointText);
            tvPointText.setTypeface(typeface);
        }
    }
}
