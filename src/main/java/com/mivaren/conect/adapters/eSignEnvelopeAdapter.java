/*
 * Shows each e-sign envelope as a titled row that contains its own nested RecyclerView of document
 * packages. Every bind builds a fresh eSignDocumentsAdapter for that envelope's tEnvelope_package
 * list, passing on the task id, the envelope type and the context given to this adapter.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.ws.callback.CallbackeSignDocuments;

import java.util.List;

public class eSignEnvelopeAdapter extends RecyclerView.Adapter {

    private static final String TAG = eSignEnvelopeAdapter.class.getName();
    private final List<CallbackeSignDocuments.eSignDocumentList> mDataList;
    String mTaskId, mEnvelope_Type;
    /**
     * Passed to each nested eSignDocumentsAdapter, which casts it to Activity, so it must be an
     * Activity.
     */
    Context context;

    public eSignEnvelopeAdapter(List<CallbackeSignDocuments.eSignDocumentList> dataList, Context context,String taskId, String envelope_type) {
        this.mDataList = dataList;
        this.context = context;
        mTaskId=taskId;
        mEnvelope_Type=envelope_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_list, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        final CallbackeSignDocuments.eSignDocumentList item = mDataList.get(position);
        viewHolder.tv_title.setText(item.Envelope_Title);
        // A new nested adapter is made on each bind, including rebinds of a reused row, so the
        // inner list always matches the envelope now shown. The stored envelope type is what
        // reaches the nested adapter's envelope id argument and then its Get_Document_Data call.
        eSignDocumentsAdapter adapter = new eSignDocumentsAdapter(item.tEnvelope_package, mTaskId, mEnvelope_Type, context);
        viewHolder.rv_documents.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_documents;

        MenuViewHolder(View view) {
            super(view);
            Typeface tfMedium = TypefaceUtils.RobotoMedium(view.getContext());
            tv_title = (TextView) view.findViewById(R.id.tv_envelope_title);
            rv_documents = (RecyclerView) view.findViewById(R.id.recycler_view);
            tv_title.setTypeface(tfMedium);
        }
    }
}
