/*
 * Lets the user review and edit a list of job roles shown as removable chips, then sends the list
 * back to the server. On creation it fetches the saved roles and a PRIMARY_ID with the stored
 * access token and fills jobRolesTags, the list handed to the ChipView. Pressing done in the text
 * field appends a chip, tapping a chip loads its text into the field for editing, and a chip's
 * cancel control removes it. Done checks that the list is not empty, copies the chip texts and the
 * fetched PRIMARY_ID into a RequestUpdateInterest, and posts it. doubleBackToExitPressedOnce works
 * as a "nothing unsaved" flag that decides whether leaving asks for confirmation, and a global
 * layout listener estimates the soft keyboard height to switch the window's soft input mode.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.adapters.JobRolesTagAdapter;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobRoleItem;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackJobRoles;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestUpdateInterest;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as a global layout listener on rootView, so onGlobalLayout runs after each
 * layout pass of the fragment's view tree.
 */
public class JobRolesFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private ChipView mTextChipLayout;
    private CommonClass CC;
    private LoginPreference mLogin;
    /**
     * Backing list for the chips: it is set on the ChipView in onCreateView and again after the
     * fetch, appended to directly when a role is typed, and read in order to build the update
     * request.
     */
    private List<Chip> jobRolesTags;
    /**
     * Created in onCreateView and then replaced by a fresh dialog in wsGetJobRolesData; the update
     * call shows whichever instance is current, and each response path dismisses it.
     */
    private ProgressDialog mLoader;
    private JobRolesTagAdapter jobRolesTagAdapter;
    private Button btnBack;
    private TextView tvNoDataFound, tv_job_role;
    private EditText et_job_role;
    View rootView;
    private final String TAG = JobRolesFragment.class.getSimpleName();
    /**
     * Keyboard height from the previous onGlobalLayout pass, in pixels; it is compared with the
     * new height to notice the keyboard closing.
     */
    int prevKeyboardHeight = 0;
    /**
     * True means nothing is unsaved, so back leaves at once. Editing actions set it false, and it
     * returns to true only on a confirmed exit, the offline alert's OK, or the OK after a
     * successful save.
     */
    private boolean doubleBackToExitPressedOnce = true;
    /**
     * Index in jobRolesTags of the chip loaded into the field for editing, or -1 when the field
     * holds a new role.
     */
    private int editPosition = -1;
    /**
     * PRIMARY_ID returned by the fetch and sent back unchanged with the update; it stays empty if
     * no fetch succeeded.
     */
    private String Primary_id = "";
    private RelativeLayout rel_header_bg;
    private ImageView img_header;
    /**
     * Kept in a field so onDestroyView can unregister this same instance from the fragment
     * manager.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    public JobRolesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_job_roles, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        // When the device is online, this dialog is replaced by the one that wsGetJobRolesData
        // builds later in this method.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        Button btnDone = (Button) rootView.findViewById(R.id.btnDone);
        ImageView imgTint = (ImageView) rootView.findViewById(R.id.img1);
        tvNoDataFound = (TextView) rootView.findViewById(R.id.tvNoDataFound);
        tv_job_role = (TextView) rootView.findViewById(R.id.tv_job_profile);
        et_job_role = (EditText) rootView.findViewById(R.id.et_job_profile);
        et_job_role.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_job_role);
        rel_header_bg = rootView.findViewById(R.id.rel_main_background);
        img_header = rootView.findViewById(R.id.img_background);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        TextView tvTitlePrefix = (TextView) rootView.findViewById(R.id.tvTitlePrefix);
        NumberProgressBar profileProgressBar = (NumberProgressBar) rootView.findViewById(R.id.profileProgressBar);

        profileProgressBar.setProgress(mLogin.getProflePercentage());
        rel_header_bg.setBackgroundColor(Color.parseColor("#004a97"));
        img_header.setImageResource(R.drawable.ic_header_job_search);
        tvTitle.setText(R.string.job_roles_title);
        tvTitlePrefix.setText(R.string.job_roles_title_prefix);

        // Runs before the first layout pass, so the header has not been measured at this point.
        Log.e("rel header", "" + rel_header_bg.getHeight());

        jobRolesTagAdapter = new JobRolesTagAdapter(getActivity());
        jobRolesTags = new ArrayList<>();
        mTextChipLayout = (ChipView) rootView.findViewById(R.id.text_chip_layout);
        // The adapter and the list are attached before styling; later changes to jobRolesTags
        // appear through refresh() or setChipList().
        mTextChipLayout.setAdapter(jobRolesTagAdapter);
        mTextChipLayout.setChipList(jobRolesTags);
        mTextChipLayout.setChipLayoutRes(R.layout.item_chip_layout);
        mTextChipLayout.setChipBackgroundColor(Color.parseColor("#33000000"));
        mTextChipLayout.setChipBackgroundColorSelected(Color.parseColor("#33000000"));
        mTextChipLayout.setChipCornerRadius(0);

        Utility.setTintColor(getContext(), imgTint.getDrawable(), Color.parseColor("#00a4e4"));

        // Back first refreshes the unsaved flag from the text field. A non-blank field counts as
        // unsaved work, and so do earlier chip edits that already cleared the flag.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                Log.e("frag", "" + getFragmentManager().getBackStackEntryCount());
                Log.e("child frag", "" + getChildFragmentManager().getBackStackEntryCount());
                isDataChanged();
                // With unsaved work, OK marks the state clean and pops the screen. Cancel only
                // dismisses, leaving the flag false, so the next back asks again.
                if (!doubleBackToExitPressedOnce) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            doubleBackToExitPressedOnce = true;
                            if (getFragmentManager().getBackStackEntryCount() > 0)
                                getFragmentManager().popBackStackImmediate();
                        }
                    });

                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();

                } else {
                    // Nothing is unsaved, so the screen pops at once if the back stack has an
                    // entry.
                    if (getFragmentManager().getBackStackEntryCount() > 0)
                        getFragmentManager().popBackStackImmediate();
                }
            }
        });

        // Saving needs at least one chip; the keyboard is hidden only once validation passes.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()) {
                    Utility.hideKeyboard(getActivity());
                    prepareRequest();
                }
            }
        });

        // On each back stack change, the fragment's root view gets focus and a key listener, so
        // the hardware back key goes through the same path as btnBack. Only ACTION_DOWN is
        // handled, so the matching ACTION_UP does not trigger back a second time. The getView()
        // check skips changes that happen while the view is gone.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Log.e(TAG, "onBackStackChanged 1");
                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                btnBack.callOnClick();
                                return true;
                            } else
                                return false;
                        }
                    });
                }
            }
        };
        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        // Recolors the body layer of the triangle_shape drawable to white; the casts require that
        // resource to be a layer list whose body_id layer is a shape.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.triangle_shape);
        GradientDrawable bodyDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.body_id);
        bodyDrawable.setColor(Color.WHITE);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Fetching needs a connection. Offline, the alert's OK marks the state clean and leaves
        // the screen without loading.
        if (CC.isOnline()) {
            wsGetJobRolesData(PreferencesUtils.getAccessTokenKey(getActivity()));
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    doubleBackToExitPressedOnce = true;
                    if (getFragmentManager().getBackStackEntryCount() > 0)
                        getFragmentManager().popBackStackImmediate();
                }
            });
        }

        // Moves the progress bar to the top of its parent's drawing order so sibling views do not
        // cover it.
        profileProgressBar.bringToFront();

        // Any editor action, handled or not, first marks the state unsaved. Only Enter or the done
        // action is consumed; blank text is ignored, and text is checked for a duplicate before
        // its format is checked.
        et_job_role.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doubleBackToExitPressedOnce = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String mJobRole = et_job_role.getText().toString();
                    Utility.hideKeyboard(getActivity());
                    if (Validate.isNotNull(mJobRole)) {
                        // listContains compares trimmed text against every chip, ignoring case, so
                        // " Driver" is rejected when "driver" already exists.
                        if (!listContains(mJobRole)) {
                            if (Validate.isValidName(mJobRole)) {
                                // A value of -1 means the text is a new role: it is appended as a
                                // chip, the field is cleared, and the empty-state label is hidden.
                                if (editPosition == -1) {
                                    jobRolesTags.add(new JobRoleItem(mJobRole.trim()));
                                    et_job_role.setText("");
                                    mTextChipLayout.refresh();
                                    tvNoDataFound.setVisibility(View.GONE);

                                    if (editPosition != -1) { // if tag is editing
                                        mTextChipLayout.remove(jobRolesTags.get(editPosition));
                                        editPosition = -1;
                                    }
                                } else {
                                    jobRolesTags.add(new JobRoleItem(mJobRole.trim()));
                                    et_job_role.setText("");
                                    mTextChipLayout.refresh();
                                    tvNoDataFound.setVisibility(View.GONE);

                                    if (editPosition != -1) { // if tag is editing
                                        mTextChipLayout.remove(jobRolesTags.get(editPosition));
                                        editPosition = -1;
                                    }
                                }
                            } else {
                                CC.showToast(getString(R.string.msg_enter_valid_job_role));
                            }
                        } else {
                            CC.showToast(getString(R.string.msg_repetative_job_role));
                        }
                    }
                    // Returning true consumes done or Enter, so the IME does not also run its
                    // default action.
                    return true;
                }
                return false;
            }
        });

        // Tapping a chip copies its text into the field and remembers its index; the chip stays in
        // place until the edit is confirmed with done.
        jobRolesTagAdapter.setOnTextClickListener(new ChipViewInterface.onTextClickListener() {
            @Override
            public void onTextClick(int pos) {
                doubleBackToExitPressedOnce = false;
                String mSelectedSkill = mTextChipLayout.getAdapter().getChip(pos).getText();
                et_job_role.setText(mSelectedSkill);
                editPosition = pos;
            }
        });

        // Removing a chip keeps editPosition on the same chip. Removing the chip being edited
        // clears the edit, and removing one before it shifts the index down. For example, when
        // editing index 3, removing index 1 leaves editPosition at 2, while removing index 5
        // leaves it at 3.
        jobRolesTagAdapter.setOnCancelClickListener(new ChipViewInterface.onCancelClickListener() {
            @Override
            public void onCancelClick(int pos) {
                doubleBackToExitPressedOnce = false;
                if (editPosition == pos) {
                    editPosition = -1;
                } else if (editPosition > pos) {
                    editPosition--;
                }

                mTextChipLayout.remove(jobRolesTags.get(pos));
                et_job_role.setText("");

                // The empty-state label depends on the ChipView's child views after the removal,
                // not on jobRolesTags.
                if (mTextChipLayout.getChildCount() == 0)
                    tvNoDataFound.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }

    /**
     * Only ever sets the flag to false: a field that is non-blank after trimming counts as
     * unsaved, and a blank field leaves the flag as it was.
     */
    private void isDataChanged() {
        boolean dataChanged = false;

        if (et_job_role != null)
            dataChanged = (Validate.isNotNull(et_job_role.getText().toString().trim()));

        if (dataChanged)
            doubleBackToExitPressedOnce = false;
    }

    /**
     * Shows the loader, then asks the server for the saved roles with the access token. On
     * success, the list is rebuilt from the response and PRIMARY_ID is kept; otherwise a message
     * is chosen from the body or the error body. The loader is dismissed in finally or in
     * onFailure.
     */
    private void wsGetJobRolesData(String mAccessToken) {
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // Skips showing the dialog when the activity is finishing, since a dialog cannot be
        // attached to a window that is going away.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(getActivity()).GetJobRolesData(mAccessToken).enqueue(new Callback<CallbackJobRoles>() {
            @Override
            public void onResponse(@NonNull Call<CallbackJobRoles> call, @NonNull Response<CallbackJobRoles> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Clears the list before adding, so a repeated fetch replaces the
                            // chips instead of appending to them; each role is trimmed.
                            jobRolesTags.clear();
                            String[] skillSetAry = new String[response.body().data.tListJobRoles.length];
                            Primary_id = response.body().data.PRIMARY_ID;

                            for (int i = 0; i < response.body().data.tListJobRoles.length; i++) {
                                jobRolesTags.add(new JobRoleItem(response.body().data.tListJobRoles[i].trim()));
                            }

                            // An empty result shows the label; a non-empty one leaves the label's
                            // visibility as it was.
                            if (jobRolesTags.size() == 0) {
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                            // Hands the same list to the ChipView again so it redraws the new
                            // contents.
                            mTextChipLayout.setChipList(jobRolesTags);

                        } else {
                            // When success is false and the list is empty, only the empty-state
                            // label is shown, with no toast. When chips exist, the server's
                            // message, or the generic one, is shown as a toast.
                            if (Validate.isNotNull(response.body().message)) {
                                if (jobRolesTags.size() == 0) {
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                } else {
                                    CC.showToast(response.body().message);
                                    tvNoDataFound.setVisibility(View.GONE);
                                }
                            } else {
                                if (jobRolesTags.size() == 0) {
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                } else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                    tvNoDataFound.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // For a non-2xx response, the error body is parsed as JSON. optInt and
                        // optString fall back to 0 and an empty string for missing keys, and if
                        // parsing throws, errorCode stays 0 and mError stays null. An errorCode of
                        // -1 ends the session; any other code shows the server's message when it
                        // is present.
                        String mError = null;
                        int errorCode = 0;

                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            mError = jsonObject.optString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(mError)) {
                                CC.showToast(mError);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Reached by any exception in the response handling, such as a null body; the
                    // finally block still closes the loader.
                    ex.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackJobRoles> call, @NonNull Throwable t) {
                // On a network or conversion failure, the loader is closed and a generic toast is
                // shown.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds the update from the current chips in display order: chips [Driver, Cook] give
     * tListJobRoles {"Driver", "Cook"}, paired with the PRIMARY_ID from the fetch. Offline,
     * nothing is sent and the unsaved flag is left untouched.
     */
    private void prepareRequest() {
        RequestUpdateInterest request = new RequestUpdateInterest();
        request.PRIMARY_ID = Primary_id;

        String[] src = new String[jobRolesTags.size()];
        for (int i = 0; i < jobRolesTags.size(); i++) {
            src[i] = jobRolesTags.get(i).getText();
        }
        request.tListJobRoles = src;
        if (CC.isOnline()) {
            // Resets this LandingActivity static before the update is sent.
            LandingActivity.sIsWSCalled = 0;
            wsUpdateJobRolesDataCall(PreferencesUtils.getAccessTokenKey(getActivity()), request);
        } else {
            CC.showToast(R.string.msg_no_internet);
        }
    }

    /**
     * Validation reads the ChipView's own list, so text still in the field that was never
     * confirmed with done is not counted.
     */
    private boolean checkValidation() {
        boolean ret = true;

        if (mTextChipLayout.getChipList().size() == 0) {
            CC.showToast(R.string.msg_empty_job_roles);
            ret = false;
        }
        return ret;
    }

    /**
     * Reuses mLoader instead of building a new dialog. On success, the server's message appears in
     * an alert whose OK marks the state clean and pops the screen. Failures follow the same
     * error-body and session-expiry rules as the fetch.
     */
    private void wsUpdateJobRolesDataCall(String mToken, RequestUpdateInterest request) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(getActivity()).updateJobRoles(mToken, request).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(@NonNull Call<CallbackSimple> call, @NonNull Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CC.showAlert(response.body().getMessage(), new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    doubleBackToExitPressedOnce = true;
                                    if (getFragmentManager().getBackStackEntryCount() > 0)
                                        getFragmentManager().popBackStackImmediate();
                                }
                            });

                        } else {
                            if (Validate.isNotNull(response.body().getMessage())) {
                                CC.showToast(response.body().getMessage());
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        String mError = null;
                        int errorCode = 0;

                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            mError = jsonObject.optString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(mError)) {
                                CC.showToast(mError);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackSimple> call, @NonNull Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Linear scan that trims both sides, compares them ignoring case, and stops at the first
     * match; an empty list returns false.
     */
    private boolean listContains(String jobrole) {
        boolean ret = false;

        for (Chip chip : jobRolesTags) {
            if (chip.getText().trim().equalsIgnoreCase(jobrole.trim())) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Runs after each layout of rootView's tree. It first picks the soft input mode from how much
     * shorter the fragment's view is than the window, then estimates the keyboard height from the
     * visible frame.
     */
    @Override
    public void onGlobalLayout() {
        // Hide the keyboard when the view takes no more than the space above the content area
        try {
            // Root height minus rootView's height is the space outside the fragment's view. For
            // example, root 1920, rootView 1776 and content top 144 give 144 ≤ 144, so the hidden
            // mode is set; if a keyboard shrinks rootView to 900, then 1020 > 144 and pan mode is
            // set.
            if ((rootView.getRootView().getHeight() - rootView.getHeight()) <=
                    getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop()) {
                // Set only on a change: setting the mode lays the window out again, which calls this listener again.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            } else {
                // Set only on a change, for the same reason as in the hidden branch.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Defines a default (dummy) navbar height
        int navBarHeight = 0;

        try {
            //Gets the real navbar height, if he has one
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // Platform dimension lookup; an id of 0 means the resource is missing, so the height
            // stays 0.
            navBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;


            //Gets the status bar height
            int statusBarHeight = 0;
            id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;


            //Defines an empty rectangle
            Rect r = new Rect();

            //Puts the visible part of the screen in it
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            //Calculates the keyboard height
            int keyboardHeight = rootView.getRootView().getHeight() - (statusBarHeight + navBarHeight + r.height());

            Log.e("keyboardHeight == ", "" + keyboardHeight);
            Log.e("mPrevKeyboardHeight == ", "" + prevKeyboardHeight);

            // keyboardHeight is the window height not covered by the bars or the visible frame:
            // 1920 - (72 + 144 + 1704) = 0 with no keyboard, and 804 when the visible frame
            // shrinks to 900. The else branch runs only when the height is 0 or less and lower
            // than last time, as when 804 drops to 0, and then rootView takes focus. Equal or
            // rising heights, including 0 to 0, only update prevKeyboardHeight.
            if (keyboardHeight > 0 || keyboardHeight >= prevKeyboardHeight) {

                prevKeyboardHeight = keyboardHeight;

            } else {

                prevKeyboardHeight = keyboardHeight;

                rootView.requestFocus();

            }

        } catch (Exception e) {

            // Any failure in the measurement is logged, and the rest of the pass is skipped.
            Log.e("", "" + e.toString());
        }


    }

    /**
     * Unregisters the back stack listener so it does not outlive this view, and removes this
     * object as a global layout listener from the decor view's observer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (backStackListener != null)
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Shows a toast when the hardware keyboard becomes exposed or hidden; other configuration
     * changes are only logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", newConfig.toString());

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            Toast.makeText(getActivity(), "keyboard visible", Toast.LENGTH_SHORT).show();

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            //it means only hardware keyboard is hidden. not the software keyboard...
            Toast.makeText(getActivity(), "keyboard hidden", Toast.LENGTH_SHORT).show();

        }

    }

}
