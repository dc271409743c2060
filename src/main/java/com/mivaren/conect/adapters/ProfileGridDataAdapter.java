/*
 * Shows profile menu tiles from a list of InfoItem, each with a title and an image. Taps are
 * forwarded to the registered onMenuClickListener as the position and the item's id.
 */
package com.mivaren.conect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.InfoItem;

import java.util.List;

public class ProfileGridDataAdapter extends RecyclerView.Adapter<ProfileGridDataAdapter.myViewHolder> {

    private final List<InfoItem> infoItems;
    private onMenuClickListener clickListener;

    public ProfileGridDataAdapter(List<InfoItem> infoItems) {
        this.infoItems = infoItems;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_landing_grid, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        final InfoItem info = infoItems.get(position);

        // A positive string resource id takes priority over the plain title. Otherwise the text is
        // cleared, so a recycled tile does not keep an old title.
        if (info.getTitleRes() > 0) holder.tvTitle.setText(info.getTitleRes());
        else if (Validate.isNotNull(info.getTitle()))
            holder.tvTitle.setText(info.getTitle());
        else holder.tvTitle.setText("");
        // The image is cleared when there is no positive drawable id, for the same recycling
        // reason.
        if (info.getPhoto() > 0) holder.tvImage.setImageResource(info.getPhoto());
        else holder.tvImage.setImageDrawable(null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be registered before the first tap, because it is called without
                // a null check. The position is the one captured at bind time.
                clickListener.onMenuClick(position, info.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return infoItems.size();
    }

    public void setOnMenuClickListener(onMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A static holder that only caches the title and image views.
     */
    static class myViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView tvImage;

        myViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            tvImage = itemView.findViewById(R.id.img);
        }

    }

    public interface onMenuClickListener {
        void onMenuClick(int position, int id);
    }
}
