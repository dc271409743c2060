/*
 * Lets the user keep a list of preferred job locations, shown as removable chips, and pick one of
 * six salary bands from a spinner, then saves both to the server. onCreateView wires the views and
 * starts wsGetJobPrefDataCall, which fills mTagList1 and selects the spinner row for the stored
 * minimum salary. The edit text's Done action adds a chip, or replaces the chip whose index is in
 * mPosition. The Done button packs the chips and the current mMin/mMax into a
 * RequestUpdateJobPreferences for wsUpdateJobPrefDataCall. The on-screen back button and the
 * hardware Back key share one handler, which asks for confirmation when
 * mDoubleBackToExitPressedOnce is false.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.JobPreferenceAdapter;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobPreferenceItem;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackJobPreferences;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestUpdateJobPreferences;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobPreferencesFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Root view inflated in onCreateView; onGlobalLayout measures against it and onDestroyView
     * checks it.
     */
    View v;
    private ImageView iv_header;
    private RelativeLayout rl_header_bg;
    private Button btn_back;
    private TextView tvNoDataFound;
    private EditText et_jobPref;
    private Spinner sp_salary;
    private LoginPreference mLogin;
    private CommonClass CC;
    private ChipView mTextChipLayout;
    /**
     * Text of the chip last tapped, copied into the edit text so it can be edited.
     */
    private String mEdt;
    /**
     * Record id from the load response, sent back in the update request; assigned only inside the
     * loop over returned locations, so it stays null when the server returns none.
     */
    private String mPrimaryId;
    /**
     * Height difference from the previous onGlobalLayout pass, used to detect the keyboard
     * closing.
     */
    int prevKeyboardHeight = 0;
    /**
     * True means nothing needs saving: chip taps, chip removals, editor actions and isDataChanged
     * set it false, while a confirmed exit or a successful save sets it back to true.
     */
    private boolean mDoubleBackToExitPressedOnce = true;
    /**
     * mMin and mMax hold the selected salary band, read from listMin and listMax at the spinner's
     * selected index.
     */
    private String mMin;
    private String mMax;
    /**
     * Non-cancelable loading dialog shown during requests; wsGetJobPrefDataCall replaces it with a
     * new instance that wsUpdateJobPrefDataCall then reuses.
     */
    private ProgressDialog mLoader;
    /**
     * mSalaryMin and mSalaryMax keep the values the server returned, so isDataChanged can compare
     * the current band against them.
     */
    private String mSalaryMin;
    private String mSalaryMax;
    private String mJobPref;
    private List<String> jobPref;
    private JobPreferenceAdapter mAdapter;
    /**
     * Backing list of the chip view; every entry added here is a JobPreferenceItem, and its order
     * is the order sent to the server.
     */
    private final List<Chip> mTagList1 = new ArrayList<>();
    /**
     * Index of the chip being edited, or -1 when the next entry is appended as a new chip.
     */
    private int mPosition = -1;
    private final String TAG = JobPreferencesFragment.class.getSimpleName();
    /**
     * Kept so onDestroyView can unregister the same listener instance.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    /**
     * Builds the screen, fills the salary band lists, and registers the chip, editor, button,
     * back-stack and key handlers; it ends by starting the initial load, or by showing an offline
     * alert whose OK leaves the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_job_preferences, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        NumberProgressBar number = (NumberProgressBar) v.findViewById(R.id.profileProgressBar);
        number.setProgress(mLogin.getProflePercentage());
        btn_back = (Button) v.findViewById(R.id.btnBack);
        Button btn_done = (Button) v.findViewById(R.id.btnDone);
        // listMin and listMax are fields that outlive the view, so they are cleared before
        // refilling to avoid duplicate rows when the view is recreated; index i describes the band
        // from listMin[i] to listMax[i], e.g. index 2 is 20001 to 40000.
        listMin.clear();
        listMin.add(0, "0");
        listMin.add(1, "10001");
        listMin.add(2, "20001");
        listMin.add(3, "40001");
        listMin.add(4, "75001");
        listMin.add(5, "150001");
        listMax.clear();
        listMax.add(0, "10000");
        listMax.add(1, "20000");
        listMax.add(2, "40000");
        listMax.add(3, "75000");
        listMax.add(4, "150000");
        // The top band has no upper limit, so its max is an empty string, and the spinner adapter
        // labels that row with the minimum only.
        listMax.add(5, "");
        TextView tv_jobPref = (TextView) v.findViewById(R.id.tv_job_pref);
        TextView tv_jobPrefSalary = (TextView) v.findViewById(R.id.tv_job_pref_salary);
        tvNoDataFound = (TextView) v.findViewById(R.id.tvNoDataFound);
        et_jobPref = (EditText) v.findViewById(R.id.et_job_pref);
        sp_salary = (Spinner) v.findViewById(R.id.sp_job_pref);
        SpinnerAdapter adapter = new SpinnerAdapter();
        sp_salary.setAdapter(adapter);
        sp_salary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, selecting row 3 gives mMin "40001" and mMax "75000"; selecting row
                // 5 gives mMax "".
                mMin = listMin.get(i);
                mMax = listMax.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mAdapter = new JobPreferenceAdapter(getActivity());
        mTextChipLayout = (ChipView) v.findViewById(R.id.job_pref_chip_layout);
        mTextChipLayout.setAdapter(mAdapter);
        mTextChipLayout.setChipList(mTagList1);
        mTextChipLayout.setChipLayoutRes(R.layout.item_chip_layout);
        mTextChipLayout.setChipCornerRadius(0);
        mTextChipLayout.setChipBackgroundColor(Color.parseColor("#33000000"));
        mTextChipLayout.setChipBackgroundColorSelected(Color.parseColor("#33000000"));
        mTextChipLayout.setChipList(mTagList1);
        mAdapter.setOnTextClickListener(new ChipViewInterface.onTextClickListener() {
            @Override
            public void onTextClick(int position) {
                // Tapping a chip counts as an unsaved change, loads its text into the editor and
                // records its index, so the next Done replaces that chip instead of adding one.
                mDoubleBackToExitPressedOnce = false;
                mEdt = mTextChipLayout.getAdapter().getChip(position).getText();
                et_jobPref.setText(mEdt);
                mPosition = position;
            }
        });
        mAdapter.setOnCancelClickListener(new ChipViewInterface.onCancelClickListener() {
            @Override
            public void onCancelClick(int position) {
                mDoubleBackToExitPressedOnce = false;
                Log.e(TAG, "onCancelClick  mPosition==" + mPosition + "  position==" + position);
                // Keeps mPosition pointing at the same chip after the removal: removing the chip
                // being edited cancels the edit, and removing an earlier chip shifts the index
                // down; for example, editing index 3 and removing index 1 leaves mPosition at 2.
                if (mPosition == position) {
                    mPosition = -1;
                } else if (mPosition > position) {
                    mPosition--;
                }
                // The chip is looked up in mTagList1 before removal; the "no data" label returns
                // once the chip view has no children left.
                mTextChipLayout.remove(mTagList1.get(position));
                et_jobPref.setText("");
                if (mTextChipLayout.getChildCount() == 0)
                    tvNoDataFound.setVisibility(View.VISIBLE);
            }
        });
        rl_header_bg = (RelativeLayout) v.findViewById(R.id.rel_main_background);
        iv_header = (ImageView) v.findViewById(R.id.img_background);
        TextView tv_title = (TextView) v.findViewById(R.id.tvTitle);
        TextView tv_title_prefix = (TextView) v.findViewById(R.id.tvTitlePrefix);
        rl_header_bg.setBackgroundColor(Color.parseColor("#004a97"));
        iv_header.setImageResource(R.drawable.ic_header_job_preferences);
        tv_title.setText(R.string.job_preference_title);
        tv_title_prefix.setText(R.string.job_preference_title_prefix);
        Log.e("rel header", rl_header_bg.getHeight() + "");
        et_jobPref.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_jobPref);
        et_jobPref.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mDoubleBackToExitPressedOnce = false;

                // Accepts both a hardware Enter key and the IME Done action, and consumes the
                // event even when the text is blank or a duplicate, so nothing else reacts to it.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    mJobPref = et_jobPref.getText().toString().trim();
                    if (Validate.isNotNull(mJobPref)) {
                        // Duplicates are matched case-insensitively on trimmed text, so "Boston"
                        // is rejected when a chip reads "boston".
                        if (!listContains(mJobPref)) {
                            // With no chip selected for editing, the new text is appended as a new
                            // chip.
                            if (mPosition == -1) {
                                // add
                                if (!listContains(mJobPref)) {
                                    Utility.hideKeyboard(getActivity());
                                    mTagList1.add(new JobPreferenceItem(mJobPref));
                                    synchronized (mAdapter) {
                                        mTextChipLayout.refresh();
                                        if (mTagList1.size() > 0)
                                            tvNoDataFound.setVisibility(View.GONE);
                                    }
                                    et_jobPref.setText("");
                                    Log.e(TAG, "onEditorAction  mPosition==" + mPosition);
                                    if (mPosition != -1) {
                                        mTextChipLayout.remove(mTagList1.get(mPosition));
                                        if (mTagList1.size() == 0)
                                            tvNoDataFound.setVisibility(View.VISIBLE);
                                        mPosition = -1;
                                    }
                                } else {
                                    CC.showToast(getString(R.string.msg_repetative_location));
                                }
                            } else {
                                // Edit path: the new text is appended, then the chip at mPosition
                                // is removed, so the edited entry moves to the end; for example,
                                // chips [A, B, C] with B being edited to D become [A, C, D].
                                // Appending at the end does not shift mPosition, so it still
                                // points at the old chip.
                                Utility.hideKeyboard(getActivity());
                                mTagList1.add(new JobPreferenceItem(mJobPref));
                                synchronized (mAdapter) {
                                    mTextChipLayout.refresh();
                                    if (mTagList1.size() > 0)
                                        tvNoDataFound.setVisibility(View.GONE);
                                }
                                et_jobPref.setText("");
                                Log.e(TAG, "onEditorAction  mPosition==" + mPosition);
                                if (mPosition != -1) {
                                    mTextChipLayout.remove(mTagList1.get(mPosition));
                                    if (mTagList1.size() == 0)
                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                    mPosition = -1;
                                }
                            }
                        } else {
                            CC.showToast(getString(R.string.msg_repetative_location));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Shared exit path, also reached from the hardware Back key through callOnClick; the back
        // stack is popped only when it has entries.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                Log.e("frag", getFragmentManager().getBackStackEntryCount() + "");
                Log.e("child frag", getChildFragmentManager().getBackStackEntryCount() + "");
                // Runs before the flag check so that text typed but not yet submitted, or a
                // changed salary band, also triggers the confirmation.
                isDataChanged();
                if (!mDoubleBackToExitPressedOnce) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // Reset before popping, so that any later back event is not
                                    // held up by the confirmation again.
                                    mDoubleBackToExitPressedOnce = true;
                                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });
                    builder.setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });
        // Sends the update only when at least one chip exists; with no chips an alert is shown and
        // no request is made.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    Utility.hideKeyboard(getActivity());
                }
                if (mTagList1.size() > 0) {
                    Utility.hideKeyboard(getActivity());
                    RequestUpdateJobPreferences preferences = new RequestUpdateJobPreferences();
                    preferences.PRIMARY_ID = mPrimaryId;
                    preferences.SalaryMin = mMin;
                    preferences.SalaryMax = mMax;
                    // Copies the chip texts into an array in display order for PreferedLocation.
                    String[] addList = new String[mTagList1.size()];
                    for (int i = 0; i < mTagList1.size(); i++) {
                        addList[i] = mTagList1.get(i).getText();
                    }
                    preferences.PreferedLocation = addList;
                    // The update uses the token from PreferencesUtils, while the initial load uses
                    // the one from LoginPreference.
                    if (CC.isOnline()) {
                        wsUpdateJobPrefDataCall(PreferencesUtils.getAccessTokenKey(getActivity()), preferences);
                    } else
                        CC.showToast(R.string.msg_no_internet);
                } else {
                    CC.showAlert(R.string.msg_empty_location);
                }
            }
        });
        // When the back stack changes, for example when a fragment shown above this one is popped,
        // the root view can lose focus, so focus and the Back key listener are installed again;
        // the getView null check skips this once the view is gone.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Log.e(TAG, "onBackStackChanged 1");
                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                btn_back.callOnClick();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });
        // Sets the color of the body_id layer inside the triangle_shape layer drawable to white.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.triangle_shape);
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.body_id);
        gradientDrawable.setColor(Color.WHITE);
        // The root view must be focusable and focused to receive key events; only ACTION_DOWN is
        // handled, so one Back press runs the exit path once rather than on both down and up.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    btn_back.callOnClick();
                    return true;
                }
                return false;
            }
        });
        // The initial load runs only when online; otherwise the OK button of the alert clears the
        // unsaved flag and leaves the screen.
        if (CC.isOnline()) {
            wsGetJobPrefDataCall(mLogin.getAccessToken());
        } else
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    mDoubleBackToExitPressedOnce = true;
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        number.bringToFront();

        // Each layout pass calls onGlobalLayout, which adjusts the soft-input mode and tracks the
        // keyboard height.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return v;
    }

    /**
     * Unregisters the back-stack listener so it does not run for a view that no longer exists, and
     * removes the layout listener before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (mBackStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        }
        if (v != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        super.onDestroyView();
    }

    /**
     * Can only mark the screen as changed, never unchanged. Non-blank editor text counts first;
     * otherwise the band minimum, then the maximum, is compared with the server value, and a null
     * on either side skips that comparison. For example, server min "20001" against row 3 (mMin
     * "40001") counts as changed.
     */
    private void isDataChanged() {
        boolean isDataChanged = false;
        if (et_jobPref != null && Validate.isNotNull(et_jobPref.getText().toString().trim())) {
            isDataChanged = true;
        } else {
            if (mMin != null && mSalaryMin != null
                    && !mMin.equalsIgnoreCase(mSalaryMin)) {
                isDataChanged = true;
            } else {
                if (mMax != null && mSalaryMax != null
                        && !mMax.equalsIgnoreCase(mSalaryMax))
                    isDataChanged = true;
            }

        }
        if (isDataChanged) {
            mDoubleBackToExitPressedOnce = false;
        }
    }

    /**
     * Loads saved preferences. It shows a fresh loader unless the activity is finishing, enqueues
     * the GET, and in every response path dismisses the loader in the finally block; onFailure
     * dismisses it as well.
     */
    private void wsGetJobPrefDataCall(String token) {
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // Show progress dialog before making http request
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackJobPreferences> getJobPrefResponseCall = RestApi
                .createAPI(getContext())
                .GetJobpreferences(token);
        getJobPrefResponseCall.enqueue(new Callback<CallbackJobPreferences>() {
            @Override
            public void onResponse(Call<CallbackJobPreferences> call,
                                   Response<CallbackJobPreferences> response) {
                try {
                    if (response.isSuccessful()) {
                        // Success
                        if (response.body().isSuccess()) {
                            // The server list replaces whatever chips were present; each location
                            // is trimmed before it becomes a chip.
                            mTagList1.clear();
                            jobPref = response.body().data.getPreferedLocation();
                            for (int i = 0; i < jobPref.size(); i++) {
                                mTagList1.add(new JobPreferenceItem(jobPref.get(i).trim()));
                                mPrimaryId = response.body().data.PRIMARY_ID;
                            }
                            mTextChipLayout.setChipList(mTagList1);
                            if (mTagList1.size() == 0)
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            mSalaryMin = response.body().data.getSalaryMin();
                            mSalaryMax = response.body().data.getSalaryMax();
                            // Selects the spinner row whose minimum equals the server minimum; for
                            // example, "40001" selects row 3, which setSelection turns into
                            // mMin/mMax through the item-selected listener.
                            for (int i = 0; i < listMin.size(); i++) {
                                if (listMin.get(i).matches(mSalaryMin)) {
                                    sp_salary.setSelection(i);
                                }
                                if (listMin.get(5).matches(mSalaryMin)) {
                                    sp_salary.setSelection(5);

                                }
                                Log.e("String==", mSalaryMin + "");
                            }
                        } else {
                            // When the server reports failure, the message is shown only if chips
                            // already exist; with an empty list, only the "no data" label is
                            // shown.
                            String message = response.body().message;
                            if (Validate.isNotNull(message)) {
                                if (mTagList1.size() == 0)
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                else {
                                    CC.showToast(response.body().message);
                                    tvNoDataFound.setVisibility(View.GONE);
                                }

                            } else {
                                if (mTagList1.size() == 0)
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                    tvNoDataFound.setVisibility(View.GONE);
                                }
                            }

                        }

                    } else {
                        // Error
                        int errorCode = 0;
                        // If the error body is not JSON, errorCode stays 0 and message stays null,
                        // which leads to the generic error toast; optInt also yields 0 when the
                        // key is absent.
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An errorCode of -1 is handed to Utility.onSessionExpired instead of
                        // showing a message.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackJobPreferences> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Saves the preferences using the existing mLoader. On success the server message is shown in
     * an alert whose OK clears the unsaved flag and leaves the screen; error handling matches the
     * load call, including the -1 session case.
     */
    private void wsUpdateJobPrefDataCall(String token, RequestUpdateJobPreferences add) {

        // Show progress dialog before making http request
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackSimple> updateJobPrefResponseCall = RestApi
                .createAPI(getActivity())
                .updateJobPreferences(token, add);
        updateJobPrefResponseCall.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call,
                                   Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        // Success
                        if (response.body().isSuccess()) {
                            CC.showAlert(response.body().getMessage(),
                                    new MessageUtils.OnOkClickListener() {

                                        @Override
                                        public void onOkClick() {
                                            mDoubleBackToExitPressedOnce = true;
                                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                                getFragmentManager().popBackStackImmediate();
                                            }
                                        }
                                    });

                        } else {
                            String message = response.body().getMessage();
                            if (Validate.isNotNull(message)) {
                                CC.showToast(response.body().getMessage());
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }

                    } else {
                        // Error
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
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
     * Returns true at the first chip whose trimmed text equals the argument, ignoring case;
     * returns false for an empty list. Callers pass text that is already trimmed.
     */
    private boolean listContains(String mJobPref) {
        boolean listContains = false;
        for (Chip chip : mTagList1) {
            String labelWithoutFullStop = chip.getText();
            if (labelWithoutFullStop.trim().equalsIgnoreCase(mJobPref)) {
                listContains = true;
                break;
            } else {
                listContains = false;
                continue;
            }
        }
        return listContains;
    }

    /**
     * Runs on every layout pass. The first block picks the soft-input mode from how the root
     * view's height compares with the top of the content area. The second block estimates the
     * keyboard height and puts focus back on the root view when the keyboard closes, so the Back
     * key listener keeps receiving events. Exceptions in either block are caught and logged.
     */
    @Override
    public void onGlobalLayout() {
        try {
            // Height of the root view not covered by this fragment's view, compared with the top
            // of the window's content area.
            int mStartHeight = v.getRootView().getHeight() - v.getHeight();
            int mCurrentStartHeight = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (mStartHeight <= mCurrentStartHeight) {
                // Set only on a change: setting the mode lays the window out again, which calls this listener again.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else {
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // get height of buttom navigation bar to detect keyboard visibility properly
        try {
            // getIdentifier returns 0 when the platform has no such dimension, which leaves the
            // bar height at 0.
            int navBarResourceId = this.getResources().getIdentifier(
                    "navigation_bar_height", "dimen", "android");
            int navBarHeight = 0;
            if (navBarResourceId > 0) {
                navBarHeight = this.getResources().getDimensionPixelSize(navBarResourceId);
            }

            // Get the top status bar height
            int statusBarResourceId = this.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (statusBarResourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(statusBarResourceId);
            }

            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = v.getRootView().getHeight();
            // Keyboard estimate: root height minus the status bar, the navigation bar and the
            // visible frame. For example, 1920 - (63 + 126 + 1731) = 0 with no keyboard, and a
            // visible frame of 900 gives 831.
            int heightDifference = screenHeight - (statusBarHeight + navBarHeight + r.height());
            Log.e("keyboardHeight == ", "" + heightDifference);
            Log.e("mPrevKeyboardHeight == ", "" + prevKeyboardHeight);

            // Focus is requested only when the difference is non-positive and smaller than before,
            // as when 831 drops to 0 after the keyboard closes; 0 following 0 does nothing.
            if (heightDifference > 0 || heightDifference >= prevKeyboardHeight) {
                prevKeyboardHeight = heightDifference;
            } else {
                prevKeyboardHeight = heightDifference;
                v.requestFocus();
            }
        } catch (Exception e) {
            Log.e("", "" + e.toString());
        }

    }

    /**
     * Parallel lists of the six salary bands, filled in onCreateView and read by the spinner
     * listener, the adapter and the load response.
     */
    private final List<String> listMin = new ArrayList<>();
    private final List<String> listMax = new ArrayList<>();

    /**
     * Performs no checks and returns true, so the Done handler always hides the keyboard at this
     * step before its own check for an empty chip list.
     */
    private boolean checkValidation() {
        boolean isValid = true;
        return isValid;
    }

    /**
     * Spinner rows for the six salary bands, built from listMin and listMax; getItem returns the
     * row index itself. Rows are recycled through a ViewHolder stored in each view's tag.
     */
    public class SpinnerAdapter extends BaseAdapter {

        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        private final int transColor = ContextCompat.getColor(getActivity(), R.color.trans_white);


        @Override
        public int getCount() {
            return listMin.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_job_pref_spinner, viewGroup, false);

                holder = new ViewHolder();
                holder.Item = (TextView) view.findViewById(R.id.tv_spinner);
                holder.Item.setTypeface(TypefaceUtils.RobotoBlack(getContext()));
                // The background is set only when the dropdown row is first inflated; recycled
                // rows keep it.
                view.setBackgroundColor(Color.parseColor("#004A97"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Row 5 has no maximum and is labelled "> $ 150001"; the other rows show a range, for
            // example "$ 0 - $ 10000".
            if (i == 5) {
                holder.Item.setText("> $ " + listMin.get(i));
            } else {
                holder.Item.setText("$ " + listMin.get(i) + " - " + "$ " + listMax.get(i));
            }

            return view;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_job_pref_spinner, viewGroup, false);

                holder = new ViewHolder();
                holder.Item = (TextView) view.findViewById(R.id.tv_spinner);
                holder.Item.setTypeface(TypefaceUtils.RobotoBlack(getContext()));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (i == 5) {
                holder.Item.setText("> $ " + listMin.get(i));
            } else {
                holder.Item.setText("$ " + listMin.get(i) + " - " + "$ " + listMax.get(i));
            }

            return view;
        }

        /**
         * Caches the row's TextView in the view tag, so a recycled row needs no findViewById.
         */
        class ViewHolder {
            TextView Item;
        }
    }
}
