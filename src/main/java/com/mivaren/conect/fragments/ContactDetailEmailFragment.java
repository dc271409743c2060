/*
 * Shows the email step of the contact-details flow without making any request of its own. It fills
 * three email fields from the record that ContactDetailAddressFragment stored in its static
 * sContactDetails. It styles the header the same way as the address step and sizes its three rows
 * after layout. Its Next row pushes ContactDetailPhoneFragment on top of this one.
 */
package com.mivaren.conect.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.callback.CallbackContactMe;

public class ContactDetailEmailFragment extends Fragment{
    private final String TAG = "ContactEmailFragment";
    private Button btn_back;
    View v;
    EditText et_email_primary, et_email_office, et_email_prefered;
    TextView tv_email_primary, tv_email_office, tv_email_prefered;
    ImageView iv_triangle1, iv_triangle2, iv_triangle3, iv_header;
    LoginPreference mLogin;
    RelativeLayout rl_lay1, rl_lay2, rl_lay3, rl_main, rl_header_bg;
    CommonClass CC;
    private NumberProgressBar mProfileProgressBar;
    View footer;

    public ContactDetailEmailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_contact_detail_email, container, false);
        btn_back = v.findViewById(R.id.btnBack);
        TextView tv_next = v.findViewById(R.id.tvNext);
        LinearLayout ll_next = v.findViewById(R.id.llNext);
        footer = v.findViewById(R.id.footer);
        et_email_primary = v.findViewById(R.id.et_email_primary);
        et_email_office = v.findViewById(R.id.et_email_office);
        et_email_prefered = v.findViewById(R.id.et_email_prefered);
        tv_email_office = v.findViewById(R.id.tv_email_office);
        tv_email_prefered = v.findViewById(R.id.tv_email_prefered);
        tv_email_primary = v.findViewById(R.id.tv_email_primary);

        Utility.setEditTextSingleLine(et_email_primary);
        Utility.setEditTextSingleLine(et_email_office);
        Utility.setEditTextSingleLine(et_email_prefered);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        iv_triangle1 = v.findViewById(R.id.img1);
        iv_triangle2 = v.findViewById(R.id.img2);
        iv_triangle3 = v.findViewById(R.id.img3);

        rl_lay1 = v.findViewById(R.id.rel1);
        rl_lay2 = v.findViewById(R.id.rel2);
        rl_lay3 = v.findViewById(R.id.rel3);
        rl_main = v.findViewById(R.id.line_fragment);
        rl_header_bg = v.findViewById(R.id.rel_main_background);
        iv_header = v.findViewById(R.id.img_background);
        TextView title = v.findViewById(R.id.tvTitle);
        TextView tv_titlePrefix = v.findViewById(R.id.tvTitlePrefix);
        TextView tv_subtitle = v.findViewById(R.id.tvsubtitle);
        tv_subtitle.setVisibility(View.VISIBLE);
        mProfileProgressBar = v.findViewById(R.id.profileProgressBar);
        mProfileProgressBar.setMax(100);
        // Uses the same stored profile percentage on a 0 to 100 scale, so this bar matches the one
        // on the address step.
        mProfileProgressBar.setProgress(mLogin.getProflePercentage());
        rl_header_bg.setBackgroundColor(Color.parseColor("#0c47a1"));
        iv_header.setImageResource(R.drawable.ic_header_contact_details);
        title.setText(getResources().getString(R.string.contact_title));
        tv_titlePrefix.setText(R.string.project_list_title_prefix_list);
        Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#0065a1"));
        Utility.setTintColor(getContext(),iv_triangle2.getDrawable(),Color.parseColor("#0093c9"));

        // Size each row to a third of the space left between header and footer
        rl_header_bg.post(new Runnable() {
            public void run() {

                // Runs after the view is attached and measured, so footer and header report real
                // heights.
                int screenHeight = (Utility.getScreenHeight(getContext()));

                int actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());


                int remainingHeight = screenHeight - (Utility.getDeviceStatusBarHeight(getContext()) + footer.getHeight() + rl_header_bg.getHeight() + actionBarHeight);

                // Same split as the address step: with 1130 pixels remaining, each of the three
                // rows gets ceil(376.67) = 377. Here the three rows fill about the whole remaining
                // space.
                int rowHeight = (int) Math.ceil(remainingHeight / 3.0f);
                rl_lay1.getLayoutParams().height = rowHeight;
                rl_lay2.getLayoutParams().height = rowHeight;
                rl_lay3.getLayoutParams().height = rowHeight;
                rl_lay1.requestLayout();
                rl_lay2.requestLayout();
                rl_lay3.requestLayout();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("frag", getFragmentManager().getBackStackEntryCount() + "");
                Log.e("child frag", getChildFragmentManager().getBackStackEntryCount() + "");
                // Pops only when the back stack has an entry. When this fragment was pushed from
                // the address step, the pop returns to that step.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStackImmediate();
            }
        });

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                ContactDetailPhoneFragment fragobj = new ContactDetailPhoneFragment();
                // Added on top rather than replacing, so this fragment stays underneath and
                // returns when the phone step is popped.
                transaction.add(R.id.containerView, fragobj, "PhoneFragment");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(getClass().getName());
                transaction.commit();
            }
        });

        // Requires triangle_shape to be a layer list whose body_id layer is a GradientDrawable,
        // the same as on the address step. Otherwise the cast throws.
        Drawable drawable = getResources().getDrawable(R.drawable.triangle_shape);
        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) drawable).findDrawableByLayerId(R.id.body_id);
        gradientDrawable.setColor(Color.WHITE);
        // The record exists only after the address step has loaded a non-empty list. Without it,
        // the fields keep the values from the layout.
        if (ContactDetailAddressFragment.sContactDetails != null)
            invalidate(ContactDetailAddressFragment.sContactDetails);
        return v;
    }

    /**
     * Maps home_email to the primary field, official_email to the office field and preferred_email
     * to the preferred field. Where Validate.isNotNull rejects a value, a single space is shown.
     */
    private void invalidate(CallbackContactMe.GetContactMe sContactDetails) {
        et_email_office.setText(Validate.isNotNull(sContactDetails.official_email) ? sContactDetails.official_email : " ");
        et_email_prefered.setText(Validate.isNotNull(sContactDetails.preferred_email) ? sContactDetails.preferred_email : " ");
        et_email_primary.setText(Validate.isNotNull(sContactDetails.home_email) ? sContactDetails.home_email : " ");
    }
}
