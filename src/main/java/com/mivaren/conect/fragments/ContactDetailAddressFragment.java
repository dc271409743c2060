/*
 * Shows the address step of a contact-details flow and loads the data that the later steps reuse.
 * onCreateView finds the views, tints the triangles, defers row sizing until after layout, and
 * calls wsGetContactMe when the device is online. The Retrofit callback stores the first returned
 * record in the static sContactDetails and copies its address fields into the six EditTexts
 * through invalidate. The Next row pushes ContactDetailEmailFragment on top of this one, and that
 * fragment reads the same static record. The fragment also listens for global layout passes so it
 * can tell when the soft keyboard closes.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackContactMe;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactDetailAddressFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = "ContactAddressFragment";
    /**
     * Shared between fragments: it is written only when a load succeeds with a non-empty list, and
     * ContactDetailEmailFragment reads it. Because it is static, it keeps the last loaded record
     * after this fragment is destroyed, until the next successful load replaces it.
     */
    public static CallbackContactMe.GetContactMe sContactDetails;
    private View v;
    private Button btn_back;
    private EditText et_em_add1, et_em_add2, et_em_city, et_em_country, et_em_state,
            et_em_zip;
    private TextView tv_em_add1, tv_em_add2, tv_em_city, tv_em_country, tv_em_state,
            tv_em_zip;
    private ProgressDialog mLoader;
    /**
     * The heightDiff value from the previous onGlobalLayout pass, compared against the new value
     * to detect a drop. It starts at 0.
     */
    private int mPrevKeyboardHeight = 0;
    private CommonClass CC;
    private View v_footer;
    NestedScrollView scroll_contentView;
    private RelativeLayout rl_lay1, rl_lay2, rl_lay3, rl_lay4, rl_lay5, rl_lay6, rl_header_bg;
    private ImageView iv_trinagle1, iv_trinagle2,iv_trinagle3, iv_trinagle4, iv_trinagle5;

    private LoginPreference mLogin;

    public ContactDetailAddressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_contact_detail_address, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        btn_back = v.findViewById(R.id.btnBack);
        TextView tv_next = v.findViewById(R.id.tvNext);
        LinearLayout ll_next = v.findViewById(R.id.llNext);
        v_footer = v.findViewById(R.id.footer);

        // invalidate writes the loaded address into these six EditTexts, so each must refer to the
        // field that matches its name.
        et_em_add1 = v.findViewById(R.id.et_em_add1);
        et_em_add2 = v.findViewById(R.id.et_skills);
        et_em_city = v.findViewById(R.id.et_it_exp);
        et_em_country = v.findViewById(R.id.et_proj_manager);
        et_em_state = v.findViewById(R.id.et_total_exp);
        et_em_zip = v.findViewById(R.id.et_major_clients);


        tv_em_add1 = v.findViewById(R.id.tv_job_profile);
        tv_em_add2 = v.findViewById(R.id.tv_skills);
        tv_em_city = v.findViewById(R.id.tv_it_exp);
        tv_em_country = v.findViewById(R.id.tv_proj_manager);
        tv_em_state = v.findViewById(R.id.tv_total_exp);
        tv_em_zip = v.findViewById(R.id.tv_major_clients);

        scroll_contentView= v.findViewById(R.id.scroll_contentView);
        Utility.setEditTextSingleLine(et_em_add1);
        Utility.setEditTextSingleLine(et_em_add2);
        Utility.setEditTextSingleLine(et_em_city);
        Utility.setEditTextSingleLine(et_em_country);
        Utility.setEditTextSingleLine(et_em_state);
        Utility.setEditTextSingleLine(et_em_zip);

        iv_trinagle1 = v.findViewById(R.id.img1);
        iv_trinagle2 = v.findViewById(R.id.img2);
        iv_trinagle3 = v.findViewById(R.id.img3);
        iv_trinagle4 = v.findViewById(R.id.img4);
        iv_trinagle5= v.findViewById(R.id.img5);


        rl_lay1 = v.findViewById(R.id.rel1);
        rl_lay2 = v.findViewById(R.id.rel2);
        rl_lay3 = v.findViewById(R.id.rel3);
        rl_lay4 = v.findViewById(R.id.rel4);
        rl_lay5 = v.findViewById(R.id.rel5);
        rl_lay6 = v.findViewById(R.id.rel6);
        rl_header_bg = v.findViewById(R.id.rel_main_background);
        ImageView iv_header = v.findViewById(R.id.img_background);
        TextView title = v.findViewById(R.id.tvTitle);
        TextView tv_titlePrefix = v.findViewById(R.id.tvTitlePrefix);
        TextView tv_subtitle = v.findViewById(R.id.tvsubtitle);
        tv_subtitle.setVisibility(View.VISIBLE);
        NumberProgressBar progressBar = v.findViewById(R.id.profileProgressBar);
        progressBar.setMax(100);
        // The bar runs from 0 to 100, so the stored profile percentage is used directly as the
        // progress value.
        progressBar.setProgress(mLogin.getProflePercentage());

        rl_header_bg.setBackgroundColor(Color.parseColor("#0c4a91"));
        iv_header.setImageResource(R.drawable.ic_header_contact_details);
        title.setText(getResources().getString(R.string.contact_title));
        tv_titlePrefix.setText(R.string.project_list_title_prefix_list);
        // The view is not attached or laid out yet, so this height is normally 0. The real height
        // is read inside the posted Runnable below.
        Log.e("rel header", rl_header_bg.getHeight() + "");
        Utility.setTintColor(getContext(),iv_trinagle1.getDrawable(),Color.parseColor("#0065a1"));
        Utility.setTintColor(getContext(),iv_trinagle2.getDrawable(),Color.parseColor("#0093c9"));
        Utility.setTintColor(getContext(),iv_trinagle3.getDrawable(),Color.parseColor("#004a97"));
        Utility.setTintColor(getContext(),iv_trinagle4.getDrawable(),Color.parseColor("#0065a1"));
        Utility.setTintColor(getContext(),iv_trinagle5.getDrawable(),Color.parseColor("#0093c9"));

        // Size each row to a third of the space left between header and footer
        rl_header_bg.post(new Runnable() {
            public void run() {
                Log.e("Header height", rl_header_bg.getHeight() + "");
                Log.e("Footer height", v_footer.getHeight() + "");

                // This runs from the header's message queue after the view is attached and
                // measured, so the footer and header heights here are real values rather than 0.
                int screenHeight = (Utility.getScreenHeight(getContext()));

                int actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                // If the theme does not define actionBarSize, actionBarHeight stays 0 and nothing
                // is subtracted for it.
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());


                // Example: a screen height of 1920 minus (status bar 72 + footer 150 + header 400
                // + action bar 168) leaves 1130.
                int remainingHeight = screenHeight - (Utility.getDeviceStatusBarHeight(getContext()) + v_footer.getHeight() + rl_header_bg.getHeight() + actionBarHeight);

                // Continuing the example, 1130 / 3 = 376.67, which ceil turns into 377. All six
                // rows get this height, so together they take about twice the remaining space and
                // only three fit in it at once.
                int rowHeight = (int) Math.ceil(remainingHeight / 3.0f);
                rl_lay1.getLayoutParams().height = rowHeight;
                rl_lay2.getLayoutParams().height = rowHeight;
                rl_lay3.getLayoutParams().height = rowHeight;
                rl_lay4.getLayoutParams().height = rowHeight;
                rl_lay5.getLayoutParams().height = rowHeight;
                rl_lay6.getLayoutParams().height = rowHeight;
                rl_lay1.requestLayout();
                rl_lay2.requestLayout();
                rl_lay3.requestLayout();
                rl_lay4.requestLayout();
                rl_lay5.requestLayout();
                rl_lay6.requestLayout();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping happens only when the back stack has an entry, so the button does
                // nothing when this fragment is the root.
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
                ContactDetailEmailFragment fragobj = new ContactDetailEmailFragment();
                // add, unlike replace, keeps this fragment and its view under the new one. The
                // back-stack entry lets a pop reveal this fragment again.
                transaction.add(R.id.containerView, fragobj, "EmailFragment");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(getClass().getName());
                transaction.commit();
            }
        });

        // These casts require triangle_shape to be a layer list whose body_id layer is a
        // GradientDrawable. Any other resource shape throws ClassCastException.
        Drawable drawable = getResources().getDrawable(R.drawable.triangle_shape);
        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) drawable).findDrawableByLayerId(R.id.body_id);
        gradientDrawable.setColor(Color.WHITE);

        // When offline no request is sent, and dismissing the alert leaves the screen through the
        // same back-stack pop used by the back button.
        if (CC.isOnline())
            wsGetContactMe(mLogin.getAccessToken());
        else
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    if (getFragmentManager().getBackStackEntryCount() > 0)
                        getFragmentManager().popBackStackImmediate();
                }
            });
        progressBar.bringToFront();
        // After this call, onGlobalLayout runs on every layout pass of this view tree, including
        // the resize caused by the keyboard.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return v;
    }

    /**
     * Shows the non-cancelable loader, fetches the contact record for this access token, and
     * handles the result on the main thread through the callback below.
     */
    private void wsGetContactMe(String accessToken) {
        // The loader is shown only if it is not already visible and the activity is not finishing,
        // so it is never shown twice or shown on a closing window.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).GetContactMe(accessToken).enqueue(new Callback<CallbackContactMe>() {
            @Override
            public void onResponse(Call<CallbackContactMe> call, Response<CallbackContactMe> response) {
                // The loader is dismissed before any branch runs, so every outcome of the
                // response, whether success, server error or HTTP error, hides it.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (response.isSuccessful()) {
                    // A successful HTTP response is expected to carry a body. isSuccess then
                    // separates the server accepting the request from the server rejecting it.
                    if (response.body().isSuccess()) {
                        scroll_contentView.setVisibility(View.VISIBLE);
                        // Only the first record is used. An empty list leaves the fields as they are.
                        if (!response.body().data.GetContactMe.isEmpty()) {
                            // Stored before invalidate so the email step can use the same record
                            // even if it opens before this screen is used again.
                            sContactDetails = response.body().data.GetContactMe.get(0);
                            invalidate(sContactDetails);
                        }
                    } else {
                        // Shows the server's own message when Validate accepts it, otherwise a
                        // generic message. Pressing OK leaves the screen.
                        CC.showAlert(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong),
                                new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        // Reuses the back button's handler, so leaving follows the
                                        // same pop-only-if-non-empty rule.
                                        btn_back.callOnClick();
                                    }
                                });
                    }
                } else {
                    int errorCode = 0;
                    String message = null;
                    try {
                        // The error body is read as JSON. If reading or parsing throws, errorCode
                        // stays 0 and message stays null, so the generic toast is shown.
                        JSONObject error = new JSONObject(response.errorBody().string());
                        errorCode = error.optInt("errorCode");
                        message = error.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // errorCode -1 means the session has expired
                    if (errorCode == -1)
                        Utility.onSessionExpired(getActivity());
                    else if (Validate.isNotNull(message))
                        CC.showToast(message);
                    else
                        CC.showToast(R.string.msg_something_went_wrong);

                }
            }

            @Override
            public void onFailure(Call<CallbackContactMe> call, Throwable t) {
                // Network or conversion failures also dismiss the loader and show only a generic
                // toast. The fields keep whatever they held before.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies the six address fields into the EditTexts. Where Validate.isNotNull rejects a value,
     * a single space is shown instead of the value.
     */
    private void invalidate(CallbackContactMe.GetContactMe sContactDetails) {
        et_em_add1.setText(Validate.isNotNull(sContactDetails.address1) ? sContactDetails.address1 : " ");
        et_em_add2.setText(Validate.isNotNull(sContactDetails.address2) ? sContactDetails.address2 : " ");
        et_em_state.setText(Validate.isNotNull(sContactDetails.state) ? sContactDetails.state : " ");
        et_em_city.setText(Validate.isNotNull(sContactDetails.city) ? sContactDetails.city : " ");
        et_em_zip.setText(Validate.isNotNull(sContactDetails.zip) ? sContactDetails.zip : " ");
        et_em_country.setText(Validate.isNotNull(sContactDetails.country) ? sContactDetails.country : " ");
    }

    @Override
    public void onGlobalLayout() {
        try {

            // Looks up the framework's navigation bar dimension by name. If it is not found,
            // resourceId is 0 and the height stays 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigation_bar_height = 0;
            if (resourceId > 0) {
                navigation_bar_height = getResources().getDimensionPixelSize(resourceId);
            }

            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int status_bar_height = 0;
            if (resourceId > 0) {
                status_bar_height = getResources().getDimensionPixelSize(resourceId);
            }

            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Estimates how much of the root view is hidden below the visible frame. Example: a
            // root of 1920 with status 72, navigation 144 and visible frame 1704 gives 0; a
            // keyboard of 800 shrinks the frame to 904 and gives 800.
            int heightDiff = v.getRootView().getHeight() - (status_bar_height + navigation_bar_height + r.height());
            Log.e("keyboardHeight == ", heightDiff + "");
            Log.e("mPrevKeyboardHeight == ", mPrevKeyboardHeight + "");
            // Keyboard was hidden: move focus back to the root view
            if (heightDiff <= 0 && heightDiff < mPrevKeyboardHeight) {
                // Only a drop to 0 or below from a larger previous value, such as 800 to 0 when
                // the keyboard closes, moves focus to the root view.
                mPrevKeyboardHeight = heightDiff;
                v.requestFocus();
            }
            // Recorded on every pass, so each comparison uses the height from the pass just before
            // it.
            mPrevKeyboardHeight = heightDiff;
        } catch (Exception e) {
            Log.e("", e.toString() + "");
        }
    }

    @Override
    public void onDestroyView() {
        if (v != null)
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }
}
