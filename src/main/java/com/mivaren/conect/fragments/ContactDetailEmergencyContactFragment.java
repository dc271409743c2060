/*
 * Runs the emergency-contact step of the contact-details screens. onCreateView inflates the form,
 * sets header fonts and text, tints the step icons, shows the stored profile percentage and
 * prefills the five fields from the record held in the static
 * ContactDetailAddressFragment.sContactDetails, which the phone step also reads. The back button
 * pops the parent fragment manager's back stack, which is where the phone step pushed this screen.
 * The next button lays ProfileLandingFragment over the form. A runnable posted to the header sizes
 * the rows only after the header and footer have been measured.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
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
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.callback.CallbackContactMe;

public class ContactDetailEmergencyContactFragment extends Fragment {

    private final String TAG = "ContactEmergency";
    private EditText et_em_firstname, et_em_lastname, et_em_phone_mobileNo, et_em_email, et_em_relationship;
    private Button btn_back;
    private View footer;
    private RelativeLayout rl_header_bg;
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    /**
     * Field rows whose heights the posted runnable sets to one third of the space left between the
     * header and footer.
     */
    private RelativeLayout rl_lay1, rl_lay2, rl_lay3, rl_lay4, rl_lay5, rl_main;

    public ContactDetailEmergencyContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_detail_emergency_info, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        footer = v.findViewById(R.id.footer);
        btn_back = (Button) v.findViewById(R.id.btnBack);
        TextView tv_next = (TextView) v.findViewById(R.id.tvNext);
        LinearLayout ll_next = (LinearLayout) v.findViewById(R.id.llNext);
        et_em_firstname = (EditText) v.findViewById(R.id.et_em_firstname);
        et_em_lastname = (EditText) v.findViewById(R.id.et_em_lastname);
        et_em_phone_mobileNo = (EditText) v.findViewById(R.id.et_em_phone_mobileNo);
        et_em_email = (EditText) v.findViewById(R.id.et_em_email);
        et_em_relationship = (EditText) v.findViewById(R.id.et_em_relationship);
        TextView tv_em_firstname = (TextView) v.findViewById(R.id.tv_em_firstname);
        TextView tv_em_lastname = (TextView) v.findViewById(R.id.tv_em_lastname);
        TextView tv_em_phone_mobileNo = (TextView) v.findViewById(R.id.tv_em_phone_mobileNo);
        TextView tv_em_email = (TextView) v.findViewById(R.id.tv_em_email);
        TextView tv_em_relationship = (TextView) v.findViewById(R.id.tv_em_relationship);
        Utility.setEditTextSingleLine(et_em_firstname);
        Utility.setEditTextSingleLine(et_em_lastname);
        Utility.setEditTextSingleLine(et_em_phone_mobileNo);
        Utility.setEditTextSingleLine(et_em_email);
        Utility.setEditTextSingleLine(et_em_relationship);
        ImageView img1 = (ImageView) v.findViewById(R.id.img1);
        ImageView img2 = (ImageView) v.findViewById(R.id.img2);
        ImageView img3 = (ImageView) v.findViewById(R.id.img3);
        ImageView img4 = (ImageView) v.findViewById(R.id.img4);
        rl_lay1 = (RelativeLayout) v.findViewById(R.id.rel1);
        rl_lay2 = (RelativeLayout) v.findViewById(R.id.rel2);
        rl_lay3 = (RelativeLayout) v.findViewById(R.id.rel3);
        rl_lay4 = (RelativeLayout) v.findViewById(R.id.rel4);
        rl_lay5 = (RelativeLayout) v.findViewById(R.id.rel5);
        rl_main = (RelativeLayout) v.findViewById(R.id.line_fragment);
        // Each step icon gets a fixed tint, and img1 and img4 share the same shade.
        Utility.setTintColor(getContext(), img1.getDrawable(), Color.parseColor("#0065a1"));
        Utility.setTintColor(getContext(), img2.getDrawable(), Color.parseColor("#0093c9"));
        Utility.setTintColor(getContext(), img3.getDrawable(), Color.parseColor("#004a97"));
        Utility.setTintColor(getContext(), img4.getDrawable(), Color.parseColor("#0065a1"));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("frag", getFragmentManager().getBackStackEntryCount() + "");
                Log.e("child frag", getChildFragmentManager().getBackStackEntryCount() + "");
                // The count check keeps back from acting on an empty stack; popBackStackImmediate
                // pops at once rather than queueing, so the phone step is showing again when
                // onClick returns.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStackImmediate();
            }
        });

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so it does not stay open over the screen being
                // added.
                Utility.hideKeyboard(getActivity());
                // The landing screen goes into this fragment's child manager under containerView,
                // with no back stack entry, so the parent-manager count that the back button
                // checks does not include it.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.containerView, new ProfileLandingFragment());
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            }
        });

        // The drawable is not kept; setColor without mutate() changes the constant state that
        // drawables inflated from the same resource share, so the body layer of triangle_shape
        // turns white wherever it is used.
        GradientDrawable mGradientDrawable = (GradientDrawable) ((LayerDrawable) getResources().getDrawable(R.drawable.triangle_shape)).findDrawableByLayerId(R.id.body_id);
        mGradientDrawable.setColor(Color.WHITE);

        // prefill emergency contact info
        if (ContactDetailAddressFragment.sContactDetails != null) {
            // This runs only when an earlier step has stored the fetched record; otherwise the
            // fields keep their layout defaults.
            invalidate(ContactDetailAddressFragment.sContactDetails);
        }

        Typeface mTypefaceRobotoBlack = TypefaceUtils.RobotoBlack(getActivity());
        Typeface mTypefaceRobotoLight = TypefaceUtils.RobotoLight(getActivity());

        rl_header_bg = (RelativeLayout) v.findViewById(R.id.rel_main_background);
        ImageView iv_header = (ImageView) v.findViewById(R.id.img_background);
        TextView login_header = (TextView)v.findViewById(R.id.tvTitle);
        login_header.setTypeface(mTypefaceRobotoBlack);

        TextView tvTitlePrefix = (TextView) v.findViewById(R.id.tvTitlePrefix);
        tvTitlePrefix.setTypeface(mTypefaceRobotoLight);

        TextView login_header_sub = (TextView)v.findViewById(R.id.tvsubtitle);
        login_header_sub.setTypeface(mTypefaceRobotoLight);
        login_header_sub.setVisibility(View.VISIBLE);


        //progress bar for profile
        NumberProgressBar numberProgressBar = (NumberProgressBar) v.findViewById(R.id.profileProgressBar);
        // With a maximum of 100, the stored percentage maps straight onto the bar, so 40 fills 40
        // percent.
        numberProgressBar.setMax(100);
        numberProgressBar.setProgress(mLogin.getProflePercentage());

        rl_header_bg.setBackgroundColor(Color.parseColor("#0c47a1"));
        iv_header.setImageResource(R.drawable.ic_header_contact_details);
        login_header.setText(getResources().getString(R.string.contact_title));
        tvTitlePrefix.setText(R.string.project_list_title_prefix_list);
        // Posting defers the work until after the first layout pass, when footer.getHeight() and
        // rl_header_bg.getHeight() return measured sizes instead of 0.
        rl_header_bg.post(new Runnable() {
            @Override
            public void run() {
                int mRelHeight = Utility.getScreenHeight(getContext());

                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                // resolveAttribute returns false when the theme defines no actionBarSize, and then
                // the action bar counts as 0.
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }

                // The cast makes the division floating-point before ceil rounds up. For example,
                // with a 1920 px screen, a 72 px status bar, a 150 px footer, a 500 px header and
                // a 168 px action bar, (1920 - 890) / 3 = 343.33, which becomes 344.
                int deviceHeight = (int) Math.ceil((double) (mRelHeight - (Utility.getDeviceStatusBarHeight(getContext()) + (footer.getHeight()) + rl_header_bg.getHeight() + actionBarHeight)) / 3);
                // All five rows get the same height, so three of them fill the remaining space and
                // the other two extend past it.
                rl_lay1.getLayoutParams().height = deviceHeight;
                rl_lay2.getLayoutParams().height = deviceHeight;
                rl_lay3.getLayoutParams().height = deviceHeight;
                rl_lay4.getLayoutParams().height = deviceHeight;
                rl_lay5.getLayoutParams().height = deviceHeight;
                rl_lay1.requestLayout();
                rl_lay2.requestLayout();
                rl_lay3.requestLayout();
                rl_lay5.requestLayout();
            }
        });

        return v;
    }

    /**
     * Copies the record's emergency-contact fields into the form. Any value that
     * Validate.isNotNull rejects is shown as a single space rather than keeping the field's
     * earlier text.
     */
    private void invalidate(CallbackContactMe.GetContactMe contactMe) {

        et_em_email.setText(Validate.isNotNull(contactMe.em_email) ? contactMe.em_email : " ");
        et_em_firstname.setText(Validate.isNotNull(contactMe.em_first_name) ? contactMe.em_first_name : " ");
        et_em_lastname.setText(Validate.isNotNull(contactMe.em_last_name) ? contactMe.em_last_name : " ");
        et_em_phone_mobileNo.setText(Validate.isNotNull(contactMe.em_home_phone) ? contactMe.em_home_phone : " ");
        // The phone watcher is attached after setText, so it applies only to later edits, and it
        // is attached only when a prefill record exists.
        et_em_phone_mobileNo.addTextChangedListener(Utility.getContactTextWatcher(et_em_phone_mobileNo));
        et_em_relationship.setText(Validate.isNotNull(contactMe.em_relation_type) ? contactMe.em_relation_type : " ");
    }
}
