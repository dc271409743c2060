/*
 * Lists the user's work experience entries fetched from the server and lets them add a new entry
 * through an inline form that switchAddNewLayout shows and hides. The list is fetched whenever the
 * fragment manager's back stack changes while this view exists, for example when the detail screen
 * opened by tapping an entry is popped. Adding runs checkValidation, then isNotDuplicateRecord
 * against mDataList, posts the request, and reloads the list after the user confirms the success
 * alert. The form's visibility and mDoubleBackToExitPressedOnce decide what the back and done
 * buttons do, and the hardware back key is routed to the back button.
 */
package com.mivaren.conect.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.WorkListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileWork;
import com.mivaren.conect.widget.ConectHeader;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateWorkExperience;
import com.mivaren.conect.ws.callback.CallbackGetWorkExperience;
import com.mivaren.conect.ws.requests.RequestAddUpdateWorkExperience;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkListFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Root view inflated in onCreateView. It is the same view that getView() returns, so
     * onGlobalLayout measures it and gives focus back to it.
     */
    View v;
    private CommonClass CC;
    private final String TAG = WorkListFragment.class.getSimpleName();
    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private LinearLayout ll_addNewLayout, ll_addView;
    private ConectHeader mHeader;
    private View v_timelineStart;
    private RecyclerView rv_workList;
    /**
     * Holds the last list returned by the server. It stays null until the first successful fetch,
     * and each fetch replaces it. It is read by the duplicate check and passed to the detail
     * screen from the edit confirmation.
     */
    List<ProfileWork> mDataList;
    private TextView tv_labelWorkStartDate, tv_labelWorkEndDate, tv_labelWorkCompanyName, tv_labelJobRole;
    private EditText et_workStartDate, et_workEndDate, et_workCompanyName, et_workJobRole;
    private Button btn_back, btn_done;
    /**
     * When true, back closes the form without asking about unsaved input.
     */
    private boolean mDoubleBackToExitPressedOnce = false;
    private DatePickerDialog mStartDatePickerDialog, mEndDatePickerDialog;
    private SimpleDateFormat mDateFormatter;
    /**
     * Keyboard height in pixels from the previous onGlobalLayout pass; it starts at 0.
     */
    int mPrevKeyboardHeight = 0;
    /**
     * Kept in a field so onDestroyView can unregister this same instance.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    /**
     * Takes no arguments, so no Bundle is set on the fragment.
     */
    public static WorkListFragment newInstance() {
        WorkListFragment fragment = new WorkListFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_profile_work_list, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        // One non-cancelable loader is shared by both web calls, so the user cannot dismiss it
        // while a request is running.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // The same MM/dd/yyyy Locale.US formatter writes picker dates into the fields, parses them
        // in checkValidation and formats stored dates in isNotDuplicateRecord. For example, 3
        // January 2020 becomes "01/03/2020". The duplicate check compares these strings literally,
        // so all three uses must agree.
        mDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        mHeader = v.findViewById(R.id.header);
        NumberProgressBar profileProgressBar = v.findViewById(R.id.profileProgressBar);
        int progress = mLogin.getProflePercentage();
        profileProgressBar.setProgress(progress);
        btn_back = v.findViewById(R.id.btnBack);
        btn_done = v.findViewById(R.id.btnDone);

        TextView tvAddNewWork = v.findViewById(R.id.tvAddNewWork);

        ll_addNewLayout = v.findViewById(R.id.llAddNewLayout);
        // Both panels start hidden. The add entry is shown only after a fetch gets a successful
        // HTTP response.
        ll_addNewLayout.setVisibility(View.GONE);
        ll_addView = v.findViewById(R.id.llAddView);
        ll_addView.setVisibility(View.GONE);
        // Tapping the add entry opens the empty form, because the form is hidden whenever this
        // entry is visible.
        ll_addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAddNewLayout();
            }
        });

        v_timelineStart = v.findViewById(R.id.viewTimelineStart);
        rv_workList = v.findViewById(R.id.rv_work_list);
        rv_workList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_workList.setHasFixedSize(false);
        rv_workList.setNestedScrollingEnabled(false);

        tv_labelWorkStartDate = v.findViewById(R.id.tvLabelWorkStartDate);
        tv_labelWorkEndDate = v.findViewById(R.id.tvLabelWorkEndDate);
        tv_labelWorkCompanyName = v.findViewById(R.id.tvLabelWorkCompanyName);
        tv_labelJobRole = v.findViewById(R.id.tvLabelJobRole);
        et_workStartDate = v.findViewById(R.id.etWorkStartDate);
        et_workEndDate = v.findViewById(R.id.etWorkEndDate);
        et_workCompanyName = v.findViewById(R.id.etWorkCompanyName);
        et_workJobRole = v.findViewById(R.id.etWorkJobRole);

        Utility.setEditTextSingleLine(et_workStartDate);
        Utility.setEditTextSingleLine(et_workEndDate);
        Utility.setEditTextSingleLine(et_workCompanyName);
        Utility.setEditTextSingleLine(et_workJobRole);

        // Input type 0 means the fields accept no typed text. Dates come only from the picker
        // dialogs, which setupStartDateDialog and setupEndDateDialog create before any click can
        // arrive.
        et_workStartDate.setInputType(0);
        et_workStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartDatePickerDialog.show();
            }
        });
        et_workEndDate.setInputType(0);
        et_workEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndDatePickerDialog.show();
            }
        });

        // When the form is showing, back closes it and asks first if any field holds text.
        // Otherwise back pops the back stack.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                if (ll_addNewLayout.isShown()) {
                    // This flag is set by confirming here or by a successful add, and is cleared
                    // whenever the form is opened again.
                    if (!mDoubleBackToExitPressedOnce && isDataChanged()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.msg_confirm_exit_without_saving);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mDoubleBackToExitPressedOnce = true;
                                switchAddNewLayout();
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        switchAddNewLayout();
                    }
                } else {
                    // The stack is popped only when an entry exists; with an empty stack the
                    // button does nothing.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });

        // In form mode switchAddNewLayout labels this button Add and it submits a new entry. In
        // list mode it pops the back stack like back does.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                if (ll_addNewLayout.getVisibility() == View.VISIBLE) {
                    // The && short-circuits, so the duplicate check runs only after validation
                    // passes and at most one toast appears.
                    if (checkValidation() && isNotDuplicateRecord()) {
                        if (CC.isOnline()) {
                            String startDate = et_workStartDate.getText().toString().trim();
                            String endDate = et_workEndDate.getText().toString().trim();
                            String companyName = et_workCompanyName.getText().toString().trim();
                            String jobRole = et_workJobRole.getText().toString().trim();
                            RequestAddUpdateWorkExperience mParams = new RequestAddUpdateWorkExperience();
                            // This screen only creates entries: the request always carries
                            // PRIMARY_ID 0 and isNew true.
                            mParams.PRIMARY_ID = 0;
                            mParams.FromDateExp = startDate;
                            mParams.ToDateExp = endDate;
                            mParams.Employer = companyName;
                            mParams.JobTitle = jobRole;
                            mParams.isNew = true;
                            wsAddUpdateWorkExperience(mLogin.getAccessToken(),mParams);
                        } else {
                            CC.showToast(R.string.msg_no_internet);
                        }
                    }
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });

        // Runs on every back-stack change while registered. If the view still exists, it
        // reattaches the back-key handler and fetches the list again, which refreshes it after the
        // detail screen is popped.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (getView() != null) {
                    // The root view must be focusable and focused to receive the key events that
                    // the listener below handles.
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();

                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            // Only ACTION_DOWN is consumed, so one press triggers the back logic
                            // once. The matching ACTION_UP returns false.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // handle back button's click listener
                                btn_back.callOnClick();
                                return true;
                            }
                            return false;
                        }
                    });
                    if (CC.isOnline()) {
                        wsGetWorkExperience(mLogin.getAccessToken());
                    } else {
                        // When offline the list cannot be loaded, so pressing OK on the alert
                        // leaves the screen if there is an entry to pop.
                        CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStackImmediate();
                                }
                            }
                        });
                    }
                }
            }
        };
        // Registered on each onCreateView and removed in onDestroyView, so a destroyed view never
        // handles back-stack changes.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        // The dialogs must exist before the date fields are clicked, because their click handlers
        // call show on them directly.
        setupStartDateDialog();
        setupEndDateDialog();

        /*this checks the visibility of virtual keypad*/
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return v;
    }

    /**
     * Checks in order: start date, end date, end after start, company, then job role. It stops at
     * the first failure, focuses that field and shows one toast.
     */
    private boolean checkValidation() {
        boolean isSuccess = true;
        String startDate = et_workStartDate.getText().toString().trim();
        String endDate = et_workEndDate.getText().toString().trim();
        String companyName = et_workCompanyName.getText().toString().trim();
        String jobRole = et_workJobRole.getText().toString().trim();
        Date dateStartDate = new Date(), dateEndDate = new Date();
        // An empty or unparsable date makes parse throw. The exception is printed and both Date
        // values keep their defaults, and the empty-field checks below then report an empty date.
        try {
            dateStartDate = mDateFormatter.parse(startDate);
            dateEndDate = mDateFormatter.parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Validate.isNull(startDate)) {
            isSuccess = false;
            et_workStartDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelWorkStartDate.getText()));
        } else if (Validate.isNull(endDate)) {
            isSuccess = false;
            et_workEndDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelWorkEndDate.getText()));
        } else if (Validate.isNotNull(endDate) && !dateEndDate.after(dateStartDate)) {
            isSuccess = false;
            et_workEndDate.requestFocus();
            CC.showToast(R.string.msg_start_is_large_end_date);
        } else if (Validate.isNull(companyName)) {
            isSuccess = false;
            et_workCompanyName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelWorkCompanyName.getText()));
        } else if (Validate.isNull(jobRole)) {
            isSuccess = false;
            et_workJobRole.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelJobRole.getText()));
        }
        return isSuccess;
    }

    /**
     * Returns true when any of the four trimmed fields is non-empty. There is no comparison with
     * earlier values because the form always opens blank, and text made only of spaces counts as
     * unchanged.
     */
    private boolean isDataChanged() {
        boolean isDataChanged = false;
        String startDate = "" + et_workStartDate.getText().toString().trim();
        String endDate = "" + et_workEndDate.getText().toString().trim();
        String companyName = "" + et_workCompanyName.getText().toString().trim();
        String jobRole = "" + et_workJobRole.getText().toString().trim();
        if ("".equalsIgnoreCase(startDate) && "".equalsIgnoreCase(endDate)
                && "".equalsIgnoreCase(companyName) && "".equalsIgnoreCase(jobRole)) {
            isDataChanged = false;
        } else {
            isDataChanged = true;
        }
        return isDataChanged;
    }

    /**
     * Toggles between list mode and form mode based on whether the form is currently shown.
     * Opening clears all four fields and resets the exit flag. Closing only hides the form and
     * leaves its text in place.
     */
    private void switchAddNewLayout() {
        if (ll_addNewLayout.isShown()) {
            mHeader.setTitlePrefix(R.string.work_list_title_prefix_list);
            btn_done.setText(R.string.btn_done);
            ll_addView.setVisibility(View.VISIBLE);
            ll_addNewLayout.setVisibility(View.GONE);
        } else {
            mHeader.setTitlePrefix(R.string.work_list_title_prefix_detail);
            btn_done.setText(R.string.btn_add);
            ll_addView.setVisibility(View.GONE);
            ll_addNewLayout.setVisibility(View.VISIBLE);
            et_workStartDate.setText("");
            et_workEndDate.setText("");
            et_workCompanyName.setText("");
            et_workJobRole.setText("");
            mDoubleBackToExitPressedOnce = false;
        }
    }

    private void setupStartDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // The start picker opens on yesterday's date.
        newCalendar.add(Calendar.DAY_OF_MONTH, -1);
        mStartDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set keeps the current time of day, but only the date is formatted.
                // monthOfYear and Calendar months are both zero-based, so they need no adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                et_workStartDate.setText(mDateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        final Calendar finalCalendar = Calendar.getInstance();
        finalCalendar.add(Calendar.DAY_OF_MONTH, -1);
        finalCalendar.set(Calendar.HOUR_OF_DAY, 23);
        finalCalendar.set(Calendar.MINUTE, 59);
        // The maximum start date is yesterday at 23:59, so no start date from today or later can
        // be picked. Because the end date may be today and must come strictly after the start, an
        // entry can end today.
        mStartDatePickerDialog.getDatePicker().setMaxDate(finalCalendar.getTimeInMillis());
        // Sets an empty title on the dialog.
        mStartDatePickerDialog.setTitle("");
    }

    /**
     * The end picker opens on today's date and cannot go past today at 23:59.
     */
    private void setupEndDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        mEndDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                et_workEndDate.setText(mDateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        final Calendar finalCalendar = Calendar.getInstance();
        finalCalendar.set(Calendar.HOUR_OF_DAY, 23);
        finalCalendar.set(Calendar.MINUTE, 59);
        mEndDatePickerDialog.getDatePicker().setMaxDate(finalCalendar.getTimeInMillis());
        mEndDatePickerDialog.setTitle("");
    }

    /**
     * Shown when an entry is tapped while the form holds input. Yes discards the input and opens
     * the detail screen, and cancel leaves the form as it is.
     */
    private void showEditConfirmation(final ProfileWork pw) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_confirm_edit_without_saving);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                /*Now move to Details Screen*/
                switchAddNewLayout();
                // add keeps this fragment underneath, and addToBackStack lets back return here.
                // The pop that follows triggers the back-stack listener, which reloads the list.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.containerView, WorkDetailFragment.newInstance(pw, mDataList));
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(getClass().getName());
                ft.commit();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the loader unless it is already showing or the activity is finishing, then queues the
     * request. The Retrofit callbacks run on the main thread, so they can touch views directly.
     */
    private void wsGetWorkExperience(String accessToken) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackGetWorkExperience> mCall = RestApi.createAPI(getActivity()).GetWorkExperience(accessToken);
        mCall.enqueue(new Callback<CallbackGetWorkExperience>() {
            @Override
            public void onResponse(Call<CallbackGetWorkExperience> call, Response<CallbackGetWorkExperience> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        mDataList = response.body().data.tListWorkExperience;
                        if (mDataList != null && mDataList.size() > 0) {
                            // A new adapter and click listener are built on each fetch, replacing
                            // the ones from earlier fetches.
                            WorkListAdapter adapter = new WorkListAdapter(mDataList, true, false);
                            rv_workList.setAdapter(adapter);
                            adapter.setOnWorkClickListener(new WorkListAdapter.OnWorkClickListener() {
                                @Override
                                public void onWorkClick(final ProfileWork pw, final List<ProfileWork> pwList, int position) {
                                    Utility.hideKeyboard(getActivity());
                                    // A tap while the form holds input goes through the
                                    // confirmation dialog. Otherwise the detail screen opens at
                                    // once, and an open but empty form is hidden inline without
                                    // clearing its fields.
                                    if (ll_addNewLayout.isShown() && isDataChanged()) {
                                        showEditConfirmation(pw);
                                    } else {
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.add(R.id.containerView, WorkDetailFragment.newInstance(pw, pwList));
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                                        ft.addToBackStack(getClass().getName());
                                        ft.commit();
                                        if (ll_addNewLayout.isShown()) {
                                            mHeader.setTitlePrefix(R.string.work_list_title_prefix_list);
                                            btn_done.setText(R.string.btn_done);
                                            ll_addView.setVisibility(View.VISIBLE);
                                            ll_addNewLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                            rv_workList.setVisibility(View.VISIBLE);
                            // When the list has items, the timeline start marker keeps its layout
                            // space but is not drawn. When the list is empty it is removed from
                            // the layout.
                            v_timelineStart.setVisibility(View.INVISIBLE);
                        } else {
                            rv_workList.setVisibility(View.GONE);
                            v_timelineStart.setVisibility(View.GONE);
                        }
                    } else {
                        rv_workList.setVisibility(View.GONE);
                        v_timelineStart.setVisibility(View.GONE);
                        CC.showToast(response.body().message);
                    }
                    // The add entry appears after any successful HTTP response, even when the body
                    // reports failure.
                    ll_addView.setVisibility(View.VISIBLE);
                } else {
                    // For an error status, the error body is read as JSON. If reading fails,
                    // errorCode stays 0 and message stays null, which leads to the generic toast.
                    // An errorCode of -1 is handled as an expired session.
                    int errorCode = 0;
                    String message = null;
                    try {
                        JSONObject jb = new JSONObject(response.errorBody().string());
                        errorCode = jb.optInt("errorCode");
                        message = jb.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else if (Validate.isNotNull(message)) {
                        CC.showToast(message);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetWorkExperience> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Posts the new entry with the same loader handling as the fetch. On success an alert shows
     * the server's message, and its OK button closes the form and reloads the list.
     */
    private void wsAddUpdateWorkExperience(String accessToken, RequestAddUpdateWorkExperience mParams) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackAddUpdateWorkExperience> mCall = RestApi.createAPI(getActivity()).addUpdateWorkExperience(accessToken,mParams);
        mCall.enqueue(new Callback<CallbackAddUpdateWorkExperience>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateWorkExperience> call, Response<CallbackAddUpdateWorkExperience> response) {
                // Any exception raised while reading the response produces the generic toast. The
                // finally block dismisses the loader on every path, including before the user
                // answers the success alert.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    // The flag is set before the toggle. Because the form is
                                    // visible here, the toggle only hides it and does not clear
                                    // the flag; the next opening of the form clears it.
                                    mDoubleBackToExitPressedOnce = true;
                                    switchAddNewLayout();
                                    /*Now again call Api*/
                                    if (CC.isOnline()) {
                                        wsGetWorkExperience(mLogin.getAccessToken());
                                    } else {
                                        CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                                            @Override
                                            public void onOkClick() {
                                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                                    getFragmentManager().popBackStackImmediate();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            CC.showToast(response.body().message);
                        }
                    } else {
                        // Unlike the fetch, an error status here does not read the error body and
                        // shows a fixed message.
                        CC.showToast(R.string.msg_no_response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackAddUpdateWorkExperience> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Returns true when there is no list yet. Otherwise it compares each stored entry: both dates
     * as strings made with the same formatter, and company and job role ignoring case. For
     * example, input 01/03/2020, 12/31/2021, "shop", "clerk" matches a stored entry with those
     * dates and "SHOP", "Clerk", which gives a toast and false.
     */
    private boolean isNotDuplicateRecord() {
        if (mDataList != null && mDataList.size() > 0) {
            String startDate = et_workStartDate.getText().toString().trim();
            String endDate = et_workEndDate.getText().toString().trim();
            String companyName = et_workCompanyName.getText().toString().trim();
            String jobRole = et_workJobRole.getText().toString().trim();
            for (int i = 0; i < mDataList.size(); i++) {
                if (startDate.equals(mDateFormatter.format(mDataList.get(i).getStartDate()))) {
                    Log.e("", "" + startDate);
                    if (endDate.equals(mDateFormatter.format(mDataList.get(i).getEndDate()))) {
                        Log.e("", "" + endDate);
                        if (companyName.equalsIgnoreCase(mDataList.get(i).Employer)) {
                            Log.e("", "" + companyName);
                            if (jobRole.equalsIgnoreCase(mDataList.get(i).JobTitle)) {
                                Log.e("", "" + jobRole);
                                CC.showToast(R.string.msg_duplicate_record);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the back-stack listener so later stack changes do not reach this fragment
        // once its view is gone.
        getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        try {
            // getIdentifier returns 0 when the dimension does not exist, and that inset is then
            // counted as 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int heightDiff = 0;
            if (resourceId > 0) {
                heightDiff = getResources().getDimensionPixelSize(resourceId);
            }
            int resourceId2 = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId2 > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId2);
            }
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int newKeyboardHeight = -(heightDiff + statusBarHeight) + v.getRootView().getHeight() - r.height();
            Log.e("keyboardHeight == ", "" + newKeyboardHeight);
            Log.e("mPrevKeyboardHeight == ", "" + mPrevKeyboardHeight);
            if (newKeyboardHeight > 0 || newKeyboardHeight >= mPrevKeyboardHeight) {
                mPrevKeyboardHeight = newKeyboardHeight;
            } else {
                mPrevKeyboardHeight = newKeyboardHeight;
                v.requestFocus();
            }
        } catch (Exception e) {
            Log.e("", "" + e.toString());
        }
    }
}
