/*
 * Lists workers' compensation documents as cards, one card per entry in the supplied list. Each
 * card has a numbered title and fixed label text. Tapping a card reports its layout position to
 * the listener set through setOnClickListener. Each holder copies that listener when it is bound,
 * so a listener set later only reaches holders bound after that.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.widget.TimelineType;
import com.mivaren.conect.ws.callback.CallbackDocuments;

import java.util.List;

public class PenZipAdapter extends RecyclerView.Adapter {

    private static final String TAG = PenZipAdapter.class.getName();
    /**
     * Only its size is used. The entries' contents are not read when binding.
     */
    private final List<CallbackDocuments.PenZip_Docs> penZipDocs;
    /**
     * Read by the holders to resolve the blue link colour.
     */
    Context cntext;

    public interface OnPenZipClickListener {
        void onPenzipClick(int position);
    }

    private OnPenZipClickListener mListener;

    public PenZipAdapter(List<CallbackDocuments.PenZip_Docs> penZipDocs, Context context) {
        this.penZipDocs = penZipDocs;
        this.cntext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_doc_seciton, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder ViewHolder = (MenuViewHolder) holder;
        CallbackDocuments.PenZip_Docs penZipData = penZipDocs.get(position);
        // Numbering is 1-based, so position 0 shows as "1.".
        ViewHolder.tv_title.setText((position + 1) + ". Workers' Compensation Document");
        ViewHolder.tv_clientName.setText("Designated Physician List");
        ViewHolder.tvViewAll.setText("View Document");
        // The listener is copied onto the holder here, at bind time.
        ViewHolder.itemListener = mListener;
    }

    @Override
    public int getItemCount() {
        return penZipDocs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from TimelineType, but onCreateViewHolder ignores it and inflates
        // the same layout for every type.
        return TimelineType.getTimeLineViewType(position, getItemCount());
    }

    public void setOnClickListener(OnPenZipClickListener listener) {
        mListener = listener;
    }

    /**
     * This is a non-static inner class so it can read the adapter's cntext.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        CardView card_main;
        TextView tv_title, tv_clientName, tv_location, tvViewAll;

        OnPenZipClickListener itemListener;

        /**
         * Typefaces, colour and click handling are set once per holder, not on every bind.
         */
        MenuViewHolder(View viewItem) {
            super(viewItem);
            Typeface tfBlack = TypefaceUtils.RobotoBlack(viewItem.getContext());
            tv_title = (TextView) viewItem.findViewById(R.id.tvTitle);
            tv_clientName = (TextView) viewItem.findViewById(R.id.tvClientName);
            tv_location = (TextView) viewItem.findViewById(R.id.tvLocation);
            tvViewAll = (TextView) viewItem.findViewById(R.id.tvViewAll);
            card_main = (CardView) viewItem.findViewById(R.id.card_main);
            tvViewAll.setAllCaps(false);

            //set Typefaces
            tv_title.setTypeface(tfBlack);
            tv_clientName.setTypeface(tfBlack);
            tv_location.setTypeface(tfBlack);
            tvViewAll.setTypeface(tfBlack);
            // The location line is hidden for every document card.
            tv_location.setVisibility(View.GONE);

            // The Paint only carries the resolved colour. OR-ing the underline flag keeps the
            // view's existing paint flags.
            Paint paint = new Paint();
            paint.setColor(cntext.getResources().getColor(R.color.blue));
            tvViewAll.setTextColor(paint.getColor());
            tvViewAll.setPaintFlags(tvViewAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // A null listener means taps do nothing. The position reported is the one
                        // currently laid out.
                        itemListener.onPenzipClick(getLayoutPosition());
                    }
                }
            });
        }

    }
}
