/*
 * A custom header view that inflates a fixed layout into itself and fills a background frame, an
 * icon, a title and a title prefix from XML attributes. The constructor reads the attributes into
 * fields, then init() copies those fields onto the child views. Each setter updates both the field
 * and its view, so each getter returns the last value applied. The title is set in a black Roboto
 * face and the prefix in a light Roboto face.
 */
package com.mivaren.conect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;

public class ConectHeader extends RelativeLayout {

    private final FrameLayout rel_header_bg;
    private final ImageView img_header;
    private final TextView tvTitle;
    private final TextView tvTitlePrefix;

    private int iconResId;
    private String title;
    private String title_prefix;
    private int backgroundColor;

    public ConectHeader(Context context) {
        this(context, null);
    }

    public ConectHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConectHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defStyleAttr is passed as the default style attribute, so theme-level styling applies
        // when the XML leaves an attribute out.
        TypedArray obtainStyledAttributes =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.ConectHeader, defStyleAttr, 0);

        Typeface typeface = TypefaceUtils.RobotoBlack(context);
        Typeface light = TypefaceUtils.RobotoLight(context);

        title = obtainStyledAttributes.getString(R.styleable.ConectHeader_header_title);
        title_prefix = obtainStyledAttributes.getString(R.styleable.ConectHeader_header_title_prefix);

        // A default of 0 means no icon was given, and init() keys the icon's visibility on it. A
        // background default of 0 is fully transparent ARGB.
        iconResId = obtainStyledAttributes.getResourceId(R.styleable.ConectHeader_header_icon, 0);
        backgroundColor = obtainStyledAttributes.getColor(R.styleable.ConectHeader_header_background_color, 0);

        // This attaches the layout to this view, so the findViewById calls below only work after
        // it.
        inflate(getContext(), R.layout.layout_conect_header, this);
        rel_header_bg = findViewById(R.id.rel_main_background);
        img_header = findViewById(R.id.img_background);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(typeface);
        tvTitlePrefix = findViewById(R.id.tvTitlePrefix);
        tvTitlePrefix.setTypeface(light);

        // Every attribute read happens before recycle, because the TypedArray must not be used
        // afterwards.
        obtainStyledAttributes.recycle();
        init();
    }

    private void init() {
        rel_header_bg.setBackgroundColor(backgroundColor);

        // Without an icon, a placeholder drawable is still set, but the view becomes INVISIBLE
        // rather than GONE, so it keeps its layout space.
        img_header.setImageResource(iconResId<=0?R.drawable.ic_header_language_skill:iconResId);
        img_header.setVisibility(iconResId > 0 ? View.VISIBLE : View.INVISIBLE);

        tvTitle.setText(title);
        tvTitlePrefix.setText(title_prefix);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * This overrides View's method but colors only the inner frame and not this RelativeLayout.
     * The null check skips the view update if the call comes before the frame is looked up.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (rel_header_bg != null) rel_header_bg.setBackgroundColor(backgroundColor);
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        if (img_header != null) {
            img_header.setImageResource(iconResId);
            img_header.setVisibility(iconResId > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) tvTitle.setText(title);
    }

    public String getTitlePrefix() {
        return title_prefix;
    }

    /**
     * This resolves a string resource through the view's context and hands it to the String
     * overload.
     */
    public void setTitlePrefix(int resId) {
        setTitlePrefix(getContext().getString(resId));
    }

    public void setTitlePrefix(String title_prefix) {
        this.title_prefix = title_prefix;
        if (tvTitlePrefix != null) tvTitlePrefix.setText(title_prefix);
    }
}
