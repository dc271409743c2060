/*
 * Lists profile preview rows, each with main text, sub text and an edit icon. The first row is
 * styled as a header: larger text, all caps, bold, and no icon. Taps on the edit icon report the
 * position through a listener held in a static field. That field is shared by every instance, so
 * the listener set most recently wins.
 */
package com.mivaren.conect.adapters;

import android.graphics.Typeface;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfilePreviewModel;

import java.util.List;

public class ProfilePreviewAdapter extends RecyclerView.Adapter<ProfilePreviewAdapter.ItemHolder> {

    private final List<ProfilePreviewModel> list;
    /**
     * Being static, this is shared across all adapter instances and set by setOnItemClickListener.
     */
    public static OnItemClickListener onItemClick;

    public ProfilePreviewAdapter(List<ProfilePreviewModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_preview, parent, false), ProfilePreviewAdapter.this);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvMain, tvSub;
        ImageView imageView;
        private final ProfilePreviewAdapter adapter;
        private final Typeface tfThin;
        /**
         * These are captured from the layout at creation, so a holder once bound as the header can
         * be put back to normal styling when rebound to another row.
         */
        private final float mainTextSize, subTextSize;
        private final TransformationMethod mainTransform;

        public ItemHolder(@NonNull View itemView, ProfilePreviewAdapter profilePreviewAdapter) {
            super(itemView);
            this.adapter = profilePreviewAdapter;
            tvMain = itemView.findViewById(R.id.tv_preview_main);
            tfThin = TypefaceUtils.RobotoThin(itemView.getContext());
            tvMain.setTypeface(tfThin);
            tvSub = itemView.findViewById(R.id.tv_preview_sub);
            tvSub.setTypeface(tfThin);
            imageView = itemView.findViewById(R.id.iv_preview_edit);
            mainTextSize = tvMain.getTextSize();
            subTextSize = tvSub.getTextSize();
            mainTransform = tvMain.getTransformationMethod();
        }

        public void bind(final int position, ProfilePreviewModel data) {
            // A missing title or detail shows "-".
            tvMain.setText(Validate.isNotNull(data.getTitleId()) ? data.getTitleId() : "-");
            tvSub.setText(Validate.isNotNull(data.getDetail()) ? data.getDetail() : "-");

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener must be set before a tap, because it is called without a null
                    // check.
                    onItemClick.onItemClick(position);
                }
            });

            if (position == 0) {
                // The header sizes use the default sp unit. The restore branch uses px because
                // getTextSize returns pixels.
                tvMain.setTextSize(22);
                // setAllCaps swaps the transformation method. The else branch puts back the saved
                // one.
                tvMain.setAllCaps(true);
                // Bold is applied on the default typeface, so tfThin has to be set again for other
                // rows.
                tvMain.setTypeface(null, Typeface.BOLD);
                tvSub.setTextSize(20);
                imageView.setVisibility(View.GONE);
            } else {
                tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
                tvMain.setTransformationMethod(mainTransform);
                tvMain.setTypeface(tfThin);
                tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClick = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
