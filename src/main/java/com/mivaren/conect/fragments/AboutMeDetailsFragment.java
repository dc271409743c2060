/*
 * Shows and edits the user's about-me profile: a job profile picked from a role list sent by the
 * server, total and IT experience picked from resource arrays, and text for major clients and the
 * project manager's name and email. onCreateView binds the views and sizes the rows once the
 * header and footer are measured. When online it also starts two requests at once, one for the
 * role list and one for the saved profile. Either response may arrive first, so both try to select
 * the saved job profile. Next runs checkValidation, then prepareRequest, then wsUpdateAboutMe.
 * Back uses isDataChanged and isEmptyForm, compared against the last loaded profile, to decide
 * whether to ask before leaving. onGlobalLayout watches the keyboard height to move focus back to
 * the root view.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.adapters.ExperienceAdapter;
import com.mivaren.conect.adapters.RolesJobTitlesAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.RolesJobTitle;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAboutMe;
import com.mivaren.conect.ws.callback.CallbackRolesJobTitles;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestAboutMe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the global layout listener so that onGlobalLayout runs on layout changes. It is
 * registered in onCreateView and removed in onDestroyView.
 */
public class AboutMeDetailsFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private final String TAG = AboutMeDetailsFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreateView. onGlobalLayout uses the height of its root view in the
     * keyboard estimate.
     */
    View v;
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;

    private Spinner sp_job_profile, sp_total_exp, sp_it_exp;
    private EditText et_job_profile_other_name, et_proj_manager, et_major_clients, et_proj_manager_email;
    private TextView tv_proj_manager_email;
    private Button btn_back;
    private RelativeLayout rl_lay;
    private RolesJobTitlesAdapter mRoleTitleAdapter;

    private ImageView iv_triangle1;
    private RelativeLayout rl_lay1, rl_lay2, rl_lay3, rl_lay4, rl_lay5, rl_lay6, rl_lay7, rel_header_bg;

    private View footer;
    /**
     * Keyboard height from the previous onGlobalLayout call. It starts at 0, so the first estimate
     * that is not positive and below 0 also counts as the keyboard closing.
     */
    int prevKeyboardHeight = 0;

    /**
     * Set to true once leaving has been settled: after the user confirms discarding edits, after
     * the no-internet alert, or after a successful save. While it is true, the back handler pops
     * without asking.
     */
    private boolean mDoubleBackToExitPressedOnce = false;

    /**
     * Placeholder kept at position 0 of the job profile list. onCreateView replaces it with the
     * localized hint, and checkValidation treats position 0 as nothing chosen.
     */
    private RolesJobTitle mDefaultRole = new RolesJobTitle(0, "Job JobListItem");

    /**
     * Appended after the server roles. Choosing an item whose text is "Other" (any case) reveals
     * the free-text row for the profile name.
     */
    private final RolesJobTitle otherRole = new RolesJobTitle(0, "Other");

    /**
     * Backing list of the job profile spinner, so its indices match spinner positions.
     * isDataChanged relies on that match. The list is replaced by the server list when the roles
     * request succeeds.
     */
    private List<RolesJobTitle> mRolesJobTitleList = new ArrayList<>();

    /**
     * Backing arrays of the two experience spinners, so an index here equals a spinner position.
     * Index 0 counts as unselected in validation and in isEmptyForm.
     */
    private String[] mTotalExpValues, mItExpValues;

    /**
     * Last profile loaded by wsGetAboutMe, null until that call succeeds. The field shares its
     * name with the type, and in expressions such as CallbackAboutMe.Job_Profile Java reads the
     * field. It is the baseline for isDataChanged and lets the roles response preselect the saved
     * profile.
     */
    private CallbackAboutMe.Data CallbackAboutMe;

    /**
     * Kept in a field so onDestroyView can remove the very instance that was added.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    @Override
    public void onDestroyView() {
        // Both listeners are removed before the view is torn down, so neither callback reaches
        // this fragment's widgets after its view is gone.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_about_me_details, container, false);

        CC = new CommonClass(getActivity());

        mLogin = new LoginPreference(getActivity());
        // One non-cancelable loader is shared by all three requests. Each request shows it only if
        // it is not already showing, and each response dismisses it. With two requests started
        // together, the first reply hides the loader while the other may still be pending.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        NumberProgressBar mProfileProgressBar = v.findViewById(R.id.profileProgressBar);
        // Shows the profile completion percentage stored in the login preferences.
        mProfileProgressBar.setProgress(mLogin.getProflePercentage());

        btn_back = (Button) v.findViewById(R.id.btnBack);
        TextView tvNext = (TextView) v.findViewById(R.id.tvNext);
        LinearLayout llNext = (LinearLayout) v.findViewById(R.id.llNext);
        footer = v.findViewById(R.id.footer);

        sp_job_profile = (Spinner) v.findViewById(R.id.sp_job_profile);
        et_job_profile_other_name = (EditText) v.findViewById(R.id.et_job_profile_other);
        EditText et_skills = (EditText) v.findViewById(R.id.et_skills);
        sp_it_exp = (Spinner) v.findViewById(R.id.sp_it_exp);
        et_proj_manager = (EditText) v.findViewById(R.id.et_proj_manager);
        sp_total_exp = (Spinner) v.findViewById(R.id.sp_total_exp);

        et_major_clients = (EditText) v.findViewById(R.id.et_major_clients);
        et_proj_manager_email = (EditText) v.findViewById(R.id.et_proj_manager_email);

        Utility.setEditTextSingleLine(et_major_clients);
        Utility.setEditTextSingleLine(et_proj_manager_email);
        Utility.setEditTextSingleLine(et_job_profile_other_name);
        tv_proj_manager_email = (TextView) v.findViewById(R.id.tv_proj_manager_email);

        iv_triangle1 = (ImageView) v.findViewById(R.id.img1);
        ImageView ivImg = (ImageView) v.findViewById(R.id.img);
        ImageView ivImg3 = (ImageView) v.findViewById(R.id.img3);
        ImageView ivImg4 = (ImageView) v.findViewById(R.id.img4);
        ImageView ivImg5 = (ImageView) v.findViewById(R.id.img5);
        ImageView ivImg6 = (ImageView) v.findViewById(R.id.img6);
        ImageView ivImg7 = (ImageView) v.findViewById(R.id.img7);
        rl_lay1 = (RelativeLayout) v.findViewById(R.id.rel1);
        rl_lay2 = (RelativeLayout) v.findViewById(R.id.rel2);
        rl_lay3 = (RelativeLayout) v.findViewById(R.id.rel3);
        rl_lay4 = (RelativeLayout) v.findViewById(R.id.rel4);
        rl_lay5 = (RelativeLayout) v.findViewById(R.id.rel5);
        rl_lay6 = (RelativeLayout) v.findViewById(R.id.rel6);
        rl_lay7 = (RelativeLayout) v.findViewById(R.id.rel7);
        rl_lay = (RelativeLayout) v.findViewById(R.id.rel);

        // Swaps the placeholder text for the localized hint before the list is built.
        mDefaultRole = new RolesJobTitle(0, getString(R.string.hint_about_edit_job_profile));

        mTotalExpValues = getResources().getStringArray(R.array.expTotalValueArray);
        mItExpValues = getResources().getStringArray(R.array.expItValueArray);

        // Starts with only the placeholder, so the spinner has a position 0 to show until the
        // server roles arrive.
        mRolesJobTitleList = new ArrayList<>();

        mRolesJobTitleList.add(0, mDefaultRole);

        mRoleTitleAdapter = new RolesJobTitlesAdapter(getActivity(), mRolesJobTitleList);

        sp_job_profile.setAdapter(mRoleTitleAdapter);

        // Each experience spinner is backed by its own resource array. isDataChanged later indexes
        // these same arrays by spinner position.
        ExperienceAdapter mTotalExpAdapter = new ExperienceAdapter(getActivity(), mTotalExpValues, 0);
        sp_total_exp.setAdapter(mTotalExpAdapter);

        ExperienceAdapter mItExpAdapter = new ExperienceAdapter(getActivity(), mItExpValues, 1);
        sp_it_exp.setAdapter(mItExpAdapter);

        rel_header_bg = v.findViewById(R.id.rel_main_background);
        ImageView img_background = v.findViewById(R.id.img_background);
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        TextView tvTitlePrefix = v.findViewById(R.id.tvTitlePrefix);

        rel_header_bg.setBackgroundColor(Color.parseColor("#0c47a1"));
        img_background.setImageResource(R.drawable.ic_header_about_me);
        tvTitle.setText(getResources().getString(R.string.about_me_title));
        tvTitlePrefix.setText(getResources().getString(R.string.about_me_title_prefix));

        // Read before any layout pass, so the height logged here is 0. The real measurement is
        // taken in the posted runnable below.
        Log.e("rl_lay header", "" + rel_header_bg.getHeight());

        //-----------set colors of triangle-------------------------------
        Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#0065a1"));

        //------------set colors of the row images---------------------------
        Utility.setTintColor(getContext(), ivImg.getDrawable(), Color.parseColor("#0065a1"));

        Utility.setTintColor(getContext(), ivImg3.getDrawable(), Color.parseColor("#0093c9"));

        Utility.setTintColor(getContext(), ivImg4.getDrawable(), Color.parseColor("#004a97"));

        Utility.setTintColor(getContext(), ivImg5.getDrawable(), Color.parseColor("#0065a1"));

        Utility.setTintColor(getContext(), ivImg6.getDrawable(), Color.parseColor("#0093c9"));

        Utility.setTintColor(getContext(), ivImg7.getDrawable(), Color.parseColor("#004a97"));

        // Deferred with post so the header and footer heights used for row sizing are read after
        // layout instead of the zero seen above.
        rel_header_bg.post(new Runnable() {
            @Override
            public void run() {
                Log.e("Header height", "" + rel_header_bg.getHeight());
                Log.e("Footer height", "" + footer.getHeight());
                int screenHeight = Utility.getScreenHeight(getContext());
                int actionBarHeight;
                TypedValue tv = new TypedValue();
                // The action bar height comes from the theme attribute. If the theme does not
                // define it, the height counts as 0.
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }else{
                    // No action bar size in the theme
                    actionBarHeight = 0;
                }
                // Space left for the rows once the status bar, footer, header and action bar are
                // taken off. For example, a 1920 screen minus 72 + 150 + 500 + 168 leaves 1030.
                // The value is a float, so the division below is not truncated.
                float remaining_height = screenHeight - (Utility.getDeviceStatusBarHeight(getContext()) + footer.getHeight() + rel_header_bg.getHeight()+actionBarHeight);
                // Three rows share the remaining space, and ceil rounds up. In the example, 1030 /
                // 3 = 343.33 becomes 344, so three rows cover at least the whole remaining area.
                int height_per_layout = (int) Math.ceil(remaining_height / 3);

                // All eight rows, the hidden Other row included, get the same height, so the Other
                // row matches the others when it appears.
                rl_lay1.getLayoutParams().height = height_per_layout;
                rl_lay2.getLayoutParams().height = height_per_layout;
                rl_lay3.getLayoutParams().height = height_per_layout;
                rl_lay4.getLayoutParams().height = height_per_layout;
                rl_lay5.getLayoutParams().height = height_per_layout;
                rl_lay6.getLayoutParams().height = height_per_layout;
                rl_lay7.getLayoutParams().height = height_per_layout;
                rl_lay.getLayoutParams().height = height_per_layout;

                // Changing the height field of existing LayoutParams does not re-layout on its
                // own, so each row asks for a new layout pass.
                rl_lay1.requestLayout();
                rl_lay2.requestLayout();
                rl_lay3.requestLayout();
                rl_lay4.requestLayout();
                rl_lay5.requestLayout();
                rl_lay6.requestLayout();
                rl_lay7.requestLayout();
                rl_lay.requestLayout();

            }
        });

        // Registers onGlobalLayout so keyboard open and close can be tracked while this view is
        // shown.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // Asks for confirmation only when three things hold: leaving has not already been
                // confirmed, the form differs from the loaded profile, and the form is not
                // entirely blank. If no profile was loaded, isDataChanged is false and the
                // fragment pops at once.
                if (!mDoubleBackToExitPressedOnce && isDataChanged() && !isEmptyForm()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Setting the flag first makes any later back press skip the
                                    // prompt.
                                    mDoubleBackToExitPressedOnce = true;
                                    // Pops only when there is an entry. popBackStackImmediate
                                    // performs the pop synchronously, inside this click.
                                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });
                    builder.setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // The request is built and sent only after every field passes checkValidation. On
                // failure checkValidation has already focused the field and shown its message.
                if (checkValidation()) {
                    prepareRequest();
                }
            }
        });

        //---check for device back pressed-----
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs on every back stack change. The root view is made focusable in touch mode
                // and given focus, because a view's key listener only receives keys while that
                // view has focus. Key handling is installed here, so it is in place only after a
                // change has been reported to this listener.
                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                // Back key down is routed through the back button's click logic,
                                // so the device key gets the same unsaved-changes prompt. The key
                                // up event is not consumed.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    btn_back.callOnClick();
                                    // handle back button
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    });
                }
            }
        });

        //------------Set color to spinner arrow--------------------------
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.triangle_shape);
        // Finds the layer with id body_id inside the triangle_shape layer list and sets its fill
        // to white.
        GradientDrawable layer_Shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.body_id);
        layer_Shape.setColor(Color.WHITE);

        // Online, the role list and the saved profile are requested together, and the order of
        // their replies is not fixed. Offline, an alert is shown, and its OK marks leaving as
        // confirmed and pops this fragment.
        if (CC.isOnline()) {
            wsRolesJobsTitles(PreferencesUtils.getAccessTokenKey(getActivity()));
            wsGetAboutMe(PreferencesUtils.getAccessTokenKey(getActivity()));
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    mDoubleBackToExitPressedOnce = true;
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }
        // Brings the progress bar in front of its siblings so the rows do not cover it.
        mProfileProgressBar.bringToFront();

        sp_job_profile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("selected spinner", "" + parent.getItemAtPosition(position));
                // The item's text is compared with "Other" ignoring case. A match shows the
                // free-text row and hides the triangle. Both branches apply the same tint.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Other")) {
                    rl_lay.setVisibility(View.VISIBLE);
                    iv_triangle1.setVisibility(View.GONE);
                    Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#0065a1"));
                } else {
                    rl_lay.setVisibility(View.GONE);
                    iv_triangle1.setVisibility(View.VISIBLE);
                    Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#0065a1"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return v;
    }

    /**
     * Copies the current widget values into a RequestAboutMe. Spinner values are taken from the
     * selected items' text, and text fields are trimmed. The other-name field is filled only when
     * the chosen profile is "other" in any case; otherwise it keeps its default.
     */
    private void prepareRequest() {

        RequestAboutMe mRequestData = new RequestAboutMe();
        mRequestData.Job_Profile = sp_job_profile.getSelectedItem().toString().trim();
        if (mRequestData.Job_Profile.equalsIgnoreCase("other"))
            mRequestData.Job_Profile_OtherName = et_job_profile_other_name.getText().toString().trim();
        mRequestData.Manager_Email = et_proj_manager_email.getText().toString().trim();
        mRequestData.Manager_Name = et_proj_manager.getText().toString().trim();
        mRequestData.Total_Experience = sp_total_exp.getSelectedItem().toString().trim();
        mRequestData.IT_Experience = sp_it_exp.getSelectedItem().toString().trim();
        mRequestData.Clients = et_major_clients.getText().toString().trim();

        // Resets the static sIsWSCalled of LandingActivity to 0 before the update is sent.
        LandingActivity.sIsWSCalled = 0;

        wsUpdateAboutMe(PreferencesUtils.getAccessTokenKey(getContext()), mRequestData);
    }

    /**
     * True only when all three spinners sit on position 0 and the other-name, clients, manager
     * name and manager email fields are empty after trimming. The skills field is not checked. The
     * "" + prefix keeps every string non-null.
     */
    private boolean isEmptyForm() {
        int total_exp = sp_total_exp.getSelectedItemPosition();
        int it_exp = sp_it_exp.getSelectedItemPosition();
        int job_profile = sp_job_profile.getSelectedItemPosition();

        String job_profile_other = "" + et_job_profile_other_name.getText().toString().trim();
        String clients = "" + et_major_clients.getText().toString().trim();
        String manager_name = "" + et_proj_manager.getText().toString().trim();
        String manager_email = "" + et_proj_manager_email.getText().toString().trim();

        return ((total_exp == 0) && (it_exp == 0) && (job_profile == 0)
                && !Utility.isNotNull(job_profile_other)
                && !Utility.isNotNull(clients)
                && !Utility.isNotNull(manager_name)
                && !Utility.isNotNull(manager_email)
        );
    }

    /**
     * Returns false when no profile has been loaded, so the back prompt never appears before the
     * first successful load. Otherwise each saved value, with null or empty turned into "", is
     * compared with the current value, ignoring case. For example, a saved Total_Experience equal
     * to the entry at the selected index means no change for that field. A difference in letter
     * case alone also counts as no change.
     */
    private boolean isDataChanged() {
        String total_exp = "";
        String it_exp = "";
        String job_profile = "";
        String job_profile_other = "";
        String clients = "";
        String manager_name = "";
        String manager_email = "";
        if (CallbackAboutMe != null) {
            total_exp = Validate.isNotNull(CallbackAboutMe.Total_Experience) ? CallbackAboutMe.Total_Experience : "";
            it_exp = Validate.isNotNull(CallbackAboutMe.IT_Experience) ? CallbackAboutMe.IT_Experience : "";
            job_profile = Validate.isNotNull(CallbackAboutMe.Job_Profile) ? CallbackAboutMe.Job_Profile : "";
            job_profile_other = Validate.isNotNull(CallbackAboutMe.Job_Profile_OtherName) ? CallbackAboutMe.Job_Profile_OtherName : "";
            clients = Validate.isNotNull(CallbackAboutMe.Clients) ? CallbackAboutMe.Clients : "";
            manager_name = Validate.isNotNull(CallbackAboutMe.Manager_Name) ? CallbackAboutMe.Manager_Name : "";
            manager_email = Validate.isNotNull(CallbackAboutMe.Manager_Email) ? CallbackAboutMe.Manager_Email : "";

            // Spinner values are looked up by position in the backing arrays and list, which match
            // the adapters' data, rather than read from the selected item's text.
            String total_exp1 = "" + mTotalExpValues[sp_total_exp.getSelectedItemPosition()];
            String it_exp1 = "" + mItExpValues[sp_it_exp.getSelectedItemPosition()];
            String job_profile1 = "" + mRolesJobTitleList.get(sp_job_profile.getSelectedItemPosition()).Role;

            String job_profile_other1 = "" + et_job_profile_other_name.getText().toString().trim();
            String clients1 = "" + et_major_clients.getText().toString().trim();
            String manager_name1 = "" + et_proj_manager.getText().toString().trim();
            String manager_email1 = "" + et_proj_manager_email.getText().toString().trim();

            return (!total_exp.equalsIgnoreCase(total_exp1)
                    || !it_exp.equalsIgnoreCase(it_exp1)
                    || !job_profile.equalsIgnoreCase(job_profile1)
                    || !job_profile_other.equalsIgnoreCase(job_profile_other1)
                    || !clients.equalsIgnoreCase(clients1)
                    || !manager_name.equalsIgnoreCase(manager_name1)
                    || !manager_email.equalsIgnoreCase(manager_email1)
            );
        }
        return false;
    }

    /**
     * Checks the fields in a fixed order. The first failure focuses its widget, shows one message
     * and returns false, so only one problem is reported at a time. A spinner at position 0 (the
     * placeholder) counts as not selected.
     */
    private boolean checkValidation() {
        int job_profile = sp_job_profile.getSelectedItemPosition();
        int total_exp = sp_total_exp.getSelectedItemPosition();
        int it_exp = sp_it_exp.getSelectedItemPosition();

        String clients = et_major_clients.getText().toString().trim();
        String manager_name = et_proj_manager.getText().toString().trim();
        String manager_email = et_proj_manager_email.getText().toString().trim();


        if (job_profile <= 0) {
            sp_job_profile.requestFocus();
            CC.showToast(R.string.msg_select_job_profile);
            return false;
        } else if (sp_job_profile.getSelectedItem().toString().equalsIgnoreCase("other") && !Validate.isNotNull(et_job_profile_other_name.getText().toString())) {
            et_job_profile_other_name.requestFocus();
            CC.showToast(R.string.msg_enter_other_profile_name);
            return false;
        } else if (total_exp <= 0) {
            sp_total_exp.requestFocus();
            CC.showToast(R.string.msg_select_total_experience);
            return false;
        } else if (it_exp <= 0) {
            sp_it_exp.requestFocus();
            CC.showToast(R.string.msg_select_it_experience);
            return false;
        } else if (total_exp < it_exp) {
            sp_it_exp.requestFocus();
            CC.showToast(R.string.msg_select_valid_total_it_experience);
            return false;
        } else if (Validate.isNull(clients)) {
            et_major_clients.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, getString(R.string.about_me_major_clients)));
            return false;
        } else if (Validate.isNull(manager_name)) {
            et_proj_manager.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, getString(R.string.about_me_project_manager)));
            return false;
        } else if (Validate.isNull(manager_email)) {
            et_proj_manager_email.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, getString(R.string.about_me_proj_manager_email)));
            return false;
        } else if (!Validate.checkEmail(manager_email)) {
            et_proj_manager_email.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_email_id));
            return false;
        }

        return true;
    }

    /**
     * Fetches the saved profile with the given token. Retrofit on Android delivers these callbacks
     * on the main thread, so the widgets can be updated directly.
     */
    private void wsGetAboutMe(String accessToken) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getContext())
                .GetAboutMe(accessToken)
                .enqueue(new Callback<CallbackAboutMe>() {
                    @Override
                    public void onResponse(Call<CallbackAboutMe> call, Response<CallbackAboutMe> response) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // Stored before the widgets are filled, so that the roles response
                                // and isDataChanged can use it as the baseline.
                                CallbackAboutMe = response.body().data;
                                String Total_Experience = CallbackAboutMe.Total_Experience;
                                String IT_Experience = CallbackAboutMe.IT_Experience;
                                String Job_Profile = CallbackAboutMe.Job_Profile;
                                String Job_Profile_OtherName = CallbackAboutMe.Job_Profile_OtherName;
                                String Clients = CallbackAboutMe.Clients;
                                String Manager_Name = CallbackAboutMe.Manager_Name;
                                String Manager_Email = CallbackAboutMe.Manager_Email;

                                // One loop sets both experience spinners, using the same index
                                // into both arrays. Matching is exact and case-sensitive, and a
                                // value with no match leaves that spinner where it was.
                                for (int i = 0; i < mTotalExpValues.length; i++) {
                                    if (mTotalExpValues[i].equals(Total_Experience)) {
                                        sp_total_exp.setSelection(i);
                                    }
                                    if (mItExpValues[i].equals(IT_Experience)) {
                                        sp_it_exp.setSelection(i);
                                    }
                                }
                                // Succeeds only if the role list has already arrived. Otherwise
                                // the list holds just the placeholder, and the roles response
                                // makes this selection later from the stored profile.
                                for (int i = 0; i < mRolesJobTitleList.size(); i++) {
                                    if (mRolesJobTitleList.get(i).Role.equalsIgnoreCase(Job_Profile)) {
                                        sp_job_profile.setSelection(i);
                                        break;
                                    }
                                }
                                et_major_clients.setText(Clients);
                                if (Validate.isNotNull(Manager_Name)) {
                                    et_proj_manager.setText(Manager_Name);
                                }
                                if (Validate.isNotNull(Manager_Email)) {
                                    et_proj_manager_email.setText(Manager_Email);
                                }
                                // A missing or empty other-name becomes "", so the field is
                                // cleared instead of keeping earlier text.
                                et_job_profile_other_name.setText(!Validate.isNotNull(Job_Profile_OtherName) ? "" : Job_Profile_OtherName);
                            } else {
                                CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // An unsuccessful HTTP reply is read as JSON with errorCode and
                            // message. optInt defaults to 0 and optString to "". If parsing fails,
                            // code 0 and a null message lead to the generic toast.
                            String message = null;
                            int errorCode = 0;
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                errorCode = jObjError.optInt("errorCode");
                                message = jObjError.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An errorCode of -1 hands over to the session-expired handling
                            // instead of showing a message.
                            if (errorCode == -1)
                                Utility.onSessionExpired(getActivity());
                            else if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackAboutMe> call, Throwable t) {
                        // Transport or conversion failures only dismiss the loader and show the
                        // generic message. The form keeps whatever it held.
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Loads the job roles and rebuilds the spinner list. For example, server roles [A, B] become
     * [hint, A, B, Other]. If the saved profile is B, position 2 is selected.
     */
    private void wsRolesJobsTitles(String accessToken) {

        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity())
                .GetRolesJobTitles(accessToken)
                .enqueue(new Callback<CallbackRolesJobTitles>() {
                    @Override
                    public void onResponse(Call<CallbackRolesJobTitles> call, Response<CallbackRolesJobTitles> response) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();

                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // The server's list replaces the field, so later index lookups in
                                // isDataChanged use this new list.
                                mRolesJobTitleList = response.body().data.GetRolesJobTitles;
                                mRolesJobTitleList.add(0, mDefaultRole);
                                mRolesJobTitleList.add(otherRole);
                                // A new adapter resets the spinner's selection, which drops any
                                // choice made earlier by wsGetAboutMe. That is why the saved
                                // profile is matched again below.
                                mRoleTitleAdapter = new RolesJobTitlesAdapter(getActivity(), mRolesJobTitleList);
                                sp_job_profile.setAdapter(mRoleTitleAdapter);

                                if (CallbackAboutMe != null && Validate.isNotNull(CallbackAboutMe.Job_Profile)) {
                                    for (int i = 0; i < mRolesJobTitleList.size(); i++) {
                                        if (mRolesJobTitleList.get(i).Role.equalsIgnoreCase(CallbackAboutMe.Job_Profile)) {
                                            sp_job_profile.setSelection(i);
                                            // Besides selecting the item, this branch sets the
                                            // Other row visibility and the triangle tint directly
                                            // from the saved profile.
                                            if (CallbackAboutMe.Job_Profile.equalsIgnoreCase("Other")) {
                                                rl_lay.setVisibility(View.VISIBLE);
                                                iv_triangle1.setVisibility(View.GONE);
                                                Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#e91e63"));
                                            } else {
                                                rl_lay.setVisibility(View.GONE);
                                                iv_triangle1.setVisibility(View.VISIBLE);
                                                Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#c2185b"));
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else {
                                CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            String message = null;
                            int errorCode = 0;
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                errorCode = jObjError.optInt("errorCode");
                                message = jObjError.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (errorCode == -1)
                                Utility.onSessionExpired(getActivity());
                            else if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackRolesJobTitles> call, Throwable t) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Sends the edited profile. On success the server's message is shown in an alert. Its OK marks
     * leaving as confirmed, so the pop that follows skips the unsaved-changes prompt.
     */
    private void wsUpdateAboutMe(String accessToken, RequestAboutMe mRequest) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getContext())
                .UpdateAboutMe(accessToken, mRequest)
                .enqueue(new Callback<CallbackSimple>() {
                    @Override
                    public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                CC.showAlert(response.body().getMessage(), new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        mDoubleBackToExitPressedOnce = true;
                                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                                            getFragmentManager().popBackStackImmediate();
                                        }
                                    }
                                });

                            } else {
                                CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            String message = null;
                            int errorCode = 0;
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                errorCode = jObjError.optInt("errorCode");
                                message = jObjError.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same error handling as the other requests, except that the
                            // session-expired handler is given the context.
                            if (errorCode == -1)
                                Utility.onSessionExpired(getContext());
                            else if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackSimple> call, Throwable t) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Estimates the keyboard height on each layout pass: the root view height minus the status
     * bar, navigation bar and visible frame heights. For example, 1920 − (72 + 126 + 1722) = 0
     * with no keyboard, and 1920 − (72 + 126 + 900) = 822 with one open.
     */
    @Override
    public void onGlobalLayout() {
        try {
            //-----------get navigation bar height----------------
            int result = 0;
            // The navigation bar height is looked up by name among the platform's dimension
            // resources. An id of 0 means none was found, and the height stays 0.
            int resourceIdNav = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceIdNav > 0)
                result = getResources().getDimensionPixelSize(resourceIdNav);

            //----------get status bar height------------
            int statusBarHeight = 0;
            int resourceIdHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceIdHeight > 0)
                statusBarHeight = getResources().getDimensionPixelSize(resourceIdHeight);

            //---------Get visible screen height------------
            Rect r = new Rect();

            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int visibleScreenHeight = r.height();
            int keyboardHeight = v.getRootView().getHeight() - (statusBarHeight + result + visibleScreenHeight);
            Log.e("keyboardHeight == ", "" + keyboardHeight);
            Log.e("mPrevKeyboardHeight == ", "" + prevKeyboardHeight);
            // A non-positive estimate below the previous one means the keyboard has closed, for
            // example when it goes from 822 to 0. A first estimate of −126 below the starting 0
            // also matches. Focus then returns to the root view, where the back key listener is
            // attached.
            if (keyboardHeight <= 0 && keyboardHeight < prevKeyboardHeight) {
                prevKeyboardHeight = keyboardHeight;
                getView().requestFocus();
            } else {
                // In every other case only the stored height is updated, so focus is not moved
                // while the keyboard is open or unchanged.
                prevKeyboardHeight = keyboardHeight;
            }
        } catch (Exception e) {
            // Any exception during the measurement is logged and the callback returns without
            // changing focus.
            Log.e("", "" + e.toString());
        }
    }
}
