/*
 * Shows a list of e-sign document entries as cards and opens the signing screen for the tapped
 * one. The adapter binds project name, client name and project state into each card, with fallback
 * text for missing values. On tap it checks connectivity before starting eSignAcitivity with the
 * document's ID and envelope type. The view holder styles its text once at creation using the
 * adapter's context, so a holder can only exist inside an adapter instance.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.eSignAcitivity;
import com.mivaren.conect.widget.TimelineType;
import com.mivaren.conect.ws.callback.CallbackDocuments;

import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter {

    private static final String TAG = DocumentsAdapter.class.getName();
    /**
     * The list belongs to the caller and getItemCount reads its size on every call, so the caller
     * must notify the adapter after changing it.
     */
    private final List<CallbackDocuments.Document_List> eSigndocuments;
    Context cntext;

    public DocumentsAdapter(List<CallbackDocuments.Document_List> metaDataList, Context cntext) {
        this.eSigndocuments = metaDataList;
        this.cntext = cntext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType from getItemViewType is not consulted here, so every position inflates the
        // same card layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_doc_seciton, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MenuViewHolder eSignDocuments = (MenuViewHolder) holder;
        final CallbackDocuments.Document_List documentList = eSigndocuments.get(position);

        // Missing values fall back to fixed text: a null HR_ClientInfo_Name shows "Client Name : -
        // ", while a null Project_Name shows just "Project".
        eSignDocuments.tv_title.setText(Utility.isNotNull(documentList.Project_Name) ? documentList.Project_Name : "Project");
        eSignDocuments.tv_clientName.setText(Utility.isNotNull(documentList.HR_ClientInfo_Name) ? "Client Name : " + documentList.HR_ClientInfo_Name : "Client Name : - ");
        eSignDocuments.tv_location.setText(Utility.isNotNull(documentList.HR_Project_Location_State) ? "Project State : " + documentList.HR_Project_Location_State : "Project State : - ");

        // A new listener is set on every bind and captures this row's documentList, so a recycled
        // card never opens the entry it showed before.
        eSignDocuments.card_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast appears and no screen starts.
                if (Utility.isOnline(cntext)) {
                    Intent intent = new Intent(cntext, eSignAcitivity.class);
                    intent.putExtra("extraDocumentTaskID", documentList.ID);
                    intent.putExtra("extraocumentEnvelope_Type", documentList.Envelope_Type);
                    cntext.startActivity(intent);
                } else {
                    MessageUtils.showToast(cntext, R.string.msg_no_internet);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return eSigndocuments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }


    private class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_clientName, tv_location, tvViewAll;
        CardView card_main;

        MenuViewHolder(final View itemView) {
            super(itemView);
            final Typeface RobotoBlack = TypefaceUtils.RobotoBlack(itemView.getContext());
            tv_title = (TextView) itemView.findViewById(R.id.tvTitle);
            tv_clientName = (TextView) itemView.findViewById(R.id.tvClientName);
            tv_location = (TextView) itemView.findViewById(R.id.tvLocation);
            tvViewAll = (TextView) itemView.findViewById(R.id.tvViewAll);
            card_main = (CardView) itemView.findViewById(R.id.card_main);
            tv_title.setTypeface(RobotoBlack);
            tv_clientName.setTypeface(RobotoBlack);
            tv_location.setTypeface(RobotoBlack);
            tvViewAll.setTypeface(RobotoBlack);
            Paint pt = new Paint();
            // The Paint only carries the blue resource color into setTextColor. cntext is the
            // outer adapter's field, reachable because the holder is an inner class.
            pt.setColor(cntext.getResources().getColor(R.color.blue));
            tvViewAll.setTextColor(pt.getColor());
            // OR-ing the underline flag keeps the paint flags already set on the view.
            tvViewAll.setPaintFlags(tvViewAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

}
