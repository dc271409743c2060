/*
 * Runs the phone step of the contact-details screens: home, work and mobile numbers. onCreateView
 * inflates the form, attaches a contact text watcher to each number field, styles the header,
 * shows the stored profile percentage and prefills from the static
 * ContactDetailAddressFragment.sContactDetails record shared with the other steps. The next button
 * pushes ContactDetailEmergencyContactFragment onto the parent manager's back stack, and the back
 * button pops that stack when it is not empty. A runnable posted to the header splits the
 * remaining screen height equally across the three rows once the header and footer have been
 * measured.
 */
package com.mivaren.conect.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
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
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.callback.CallbackContactMe;

public class ContactDetailPhoneFragment extends Fragment {

    private final String TAG = "ContactPhoneFragment";
    /**
     * The three field rows, each resized to one third of the space between the header and footer.
     */
    private RelativeLayout rl_layout1, rl_layout2, rl_layout3;
    private Button btn_back;
    private View v_footer;
    private RelativeLayout rl_header_bg;
    private EditText et_phone_homeNo, et_email_workNo, et_phone_mobileNo;
    private LoginPreference mLogin;
    private NumberProgressBar mProfileProgressBar;
    private ImageView iv_triangle1, iv_triangle2, iv_header;
    private TextView tv_phone_homeNo, tv_phone_workNo, tv_phone_mobileNo;

    public ContactDetailPhoneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contact_detail_phone, container, false);
        v_footer = v.findViewById(R.id.footer);
        btn_back = (Button) v.findViewById(R.id.btnBack);
        TextView tv_next = (TextView) v.findViewById(R.id.tvNext);
        LinearLayout ll_next = (LinearLayout) v.findViewById(R.id.llNext);
        et_phone_mobileNo = (EditText) v.findViewById(R.id.et_phone_mobileNo);
        // Each watcher is attached before invalidate sets the prefilled text, so stored numbers
        // also pass through it.
        et_phone_mobileNo.addTextChangedListener(Utility.getContactTextWatcher(et_phone_mobileNo));
        et_phone_homeNo = (EditText) v.findViewById(R.id.et_phone_homeNo);
        et_phone_homeNo.addTextChangedListener(Utility.getContactTextWatcher(et_phone_homeNo));
        et_email_workNo = (EditText) v.findViewById(R.id.et_email_workNo);
        et_email_workNo.addTextChangedListener(Utility.getContactTextWatcher(et_email_workNo));
        Utility.setEditTextSingleLine(et_phone_mobileNo);
        Utility.setEditTextSingleLine(et_phone_homeNo);
        Utility.setEditTextSingleLine(et_email_workNo);
        tv_phone_homeNo = (TextView) v.findViewById(R.id.tv_phone_homeNo);
        tv_phone_workNo = (TextView) v.findViewById(R.id.tv_phone_workNo);
        tv_phone_mobileNo = (TextView) v.findViewById(R.id.tv_phone_mobileNo);
        iv_triangle1 = (ImageView) v.findViewById(R.id.img1);
        iv_triangle2 = (ImageView) v.findViewById(R.id.img2);
        rl_layout1 = (RelativeLayout) v.findViewById(R.id.rel1);
        rl_layout2 = (RelativeLayout) v.findViewById(R.id.rel2);
        rl_layout3 = (RelativeLayout) v.findViewById(R.id.rel3);
        mLogin = new LoginPreference(getActivity());

        Typeface mTypefaceRobotoBlack = TypefaceUtils.RobotoBlack(getActivity());
        Typeface mTypefaceRobotoLight = TypefaceUtils.RobotoLight(getActivity());

        rl_header_bg = (RelativeLayout) v.findViewById(R.id.rel_main_background);
        iv_header = (ImageView) v.findViewById(R.id.img_background);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(mTypefaceRobotoBlack);

        TextView tvTitlePrefix = (TextView) v.findViewById(R.id.tvTitlePrefix);
        tvTitlePrefix.setTypeface(mTypefaceRobotoLight);

        TextView tvSubtitle = (TextView)v.findViewById(R.id.tvsubtitle);
        tvSubtitle.setTypeface(mTypefaceRobotoLight);
        tvSubtitle.setVisibility(View.VISIBLE);

        mProfileProgressBar = (NumberProgressBar) v.findViewById(R.id.profileProgressBar);
        mProfileProgressBar.setMax(100);
        // With a maximum of 100, the stored percentage is shown as is, so 75 fills three quarters
        // of the bar.
        mProfileProgressBar.setProgress(mLogin.getProflePercentage());

        rl_header_bg.setBackgroundColor(Color.parseColor("#0c47a1"));
        iv_header.setImageResource(R.drawable.ic_header_contact_details);
        tvTitle.setText(getResources().getString(R.string.contact_title));
        tvTitlePrefix.setText(R.string.project_list_title_prefix_list);

        Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#0065a1"));
        Utility.setTintColor(getContext(), iv_triangle2.getDrawable(), Color.parseColor("#0093c9"));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("frag", getFragmentManager().getBackStackEntryCount() + "");
                Log.e("child frag", getChildFragmentManager().getBackStackEntryCount() + "");
                // popBackStackImmediate runs only when the parent stack has an entry, so back on
                // an empty stack does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStackImmediate();
            }
        });

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(getActivity());
                // Unlike the emergency step's next button, this uses the parent manager, so the
                // pushed screen shares the stack that the back buttons pop.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // The tag "EmergencyFragment" lets the added screen be found with
                // findFragmentByTag.
                fragmentTransaction.add(R.id.containerView, new ContactDetailEmergencyContactFragment(), "EmergencyFragment");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // The back stack entry is what lets the emergency step's back button pop itself
                // and return here.
                fragmentTransaction.addToBackStack(getClass().getName());
                fragmentTransaction.commit();
            }
        });

        // The drawable is discarded; setColor without mutate() changes the constant state shared
        // by drawables inflated from triangle_shape, so its body layer turns white elsewhere as
        // well.
        GradientDrawable mGradientDrawable = (GradientDrawable) ((LayerDrawable) getResources().getDrawable(R.drawable.triangle_shape)).findDrawableByLayerId(R.id.body_id);
        mGradientDrawable.setColor(Color.WHITE);

        // prefill phone numbers
        if (ContactDetailAddressFragment.sContactDetails != null) {
            // Only runs after an earlier step has stored the fetched record; otherwise the fields
            // stay empty.
            invalidate(ContactDetailAddressFragment.sContactDetails);
        }
        // Posting waits for the first layout pass, because before it the footer and header report
        // a height of 0.
        rl_header_bg.post(new Runnable() {
            @Override
            public void run() {
                int mRelHeight = Utility.getScreenHeight(getContext());
                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }

                // The remaining height is split three ways and rounded up. For example, a 1920 px
                // screen minus a 72 px status bar, a 150 px footer, a 500 px header and a 168 px
                // action bar leaves 1030, and 1030 / 3 = 343.33 becomes 344.
                int deviceHeight = (int) Math.ceil((double) (mRelHeight - (Utility.getDeviceStatusBarHeight(getContext()) + (v_footer.getHeight()) + rl_header_bg.getHeight() + actionBarHeight)) / 3);
                rl_layout1.getLayoutParams().height = deviceHeight;
                rl_layout2.getLayoutParams().height = deviceHeight;
                rl_layout3.getLayoutParams().height = deviceHeight;
                rl_layout1.requestLayout();
                rl_layout2.requestLayout();
                rl_layout3.requestLayout();
            }
        });

        return v;
    }

    /**
     * Copies the record's three numbers into the form. Any value that Validate.isNotNull rejects
     * is shown as a single space.
     */
    private void invalidate(CallbackContactMe.GetContactMe contactMe) {
        et_phone_homeNo.setText(Validate.isNotNull(contactMe.home_phone) ? contactMe.home_phone : " ");
        // The official number goes into et_email_workNo, which is the work-number field of this
        // form.
        et_email_workNo.setText(Validate.isNotNull(contactMe.official_phone) ? contactMe.official_phone : " ");
        et_phone_mobileNo.setText(Validate.isNotNull(contactMe.mobile) ? contactMe.mobile : " ");
    }
}
