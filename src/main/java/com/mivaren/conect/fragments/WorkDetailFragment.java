/*
 * Edits one saved work-experience entry: the entry arrives serialized in the fragment arguments,
 * the full list of entries arrives through a static field, and the view shows the entry in a
 * one-row list above a form with start date, end date, employer and job title. The date fields
 * open picker dialogs instead of a keyboard. Save validates the form, rejects a copy of any listed
 * entry, sends an update request asynchronously and leaves the screen when the server reports
 * success. Back, from the button or the hardware key, asks for confirmation when the form differs
 * from the saved entry. A global-layout listener tracks the keyboard height and returns focus to
 * the root view when the keyboard closes.
 */
package com.mivaren.conect.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.WorkListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileWork;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateWorkExperience;
import com.mivaren.conect.ws.requests.RequestAddUpdateWorkExperience;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the global-layout callback itself, so onCreateView can register this instance and
 * onDestroyView can unregister the same object.
 */
public class WorkDetailFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = WorkDetailFragment.class.getSimpleName();

    private CommonClass CC;
    private LoginPreference mLogin;

    private ProgressDialog mLoader;
    private TextView tv_labelWorkStartDate;
    private TextView tv_labelWorkEndDate;
    private TextView tv_labelWorkCompanyName;
    private TextView tv_labelJobRole;


    private EditText et_workStartDate;
    private EditText et_workEndDate;
    private EditText et_workCompanyName;
    private EditText et_workJobRole;

    /**
     * Formats and parses every date on this screen as MM/dd/yyyy with a US locale. The form text,
     * the duplicate check and the change detection all compare strings made by this one formatter,
     * so changing the pattern changes all three together.
     */
    private SimpleDateFormat mDateFormatter;
    /**
     * Both pickers are built during onCreateView by setupStartDateDialog and setupEndDateDialog,
     * and the date-field click listeners rely on them existing by then.
     */
    private DatePickerDialog mStartDatePickerDialog;
    private DatePickerDialog mEndDatePickerDialog;
    /**
     * Visible only when an entry was passed in; Save uses its visibility to choose between
     * submitting and simply leaving.
     */
    private LinearLayout ll_addNewLayout;
    private Button btn_back;

    private static final String ARG_EXTRA_WORK_EXPERIENCE = "extraWorkExperience";
    /**
     * Read from the arguments in onCreate and reassigned by setDetails. Save reads it only while
     * the form is shown, and the form is shown only when this is non-null.
     */
    private ProfileWork mMyWork;
    /**
     * Static, so newInstance can hand the list over without putting it in the Bundle. Every
     * instance shares it, and a later newInstance call replaces it for all of them; after process
     * recreation it holds only its empty initial list.
     */
    public static List<ProfileWork> sMydatalist = new ArrayList<>();
    /**
     * Once onCreateView runs, this is the same list object as sMydatalist; only the duplicate
     * check reads it.
     */
    public List<ProfileWork> mDatalist = new ArrayList<ProfileWork>();
    /**
     * Once set to true, by a confirmed discard or a successful save, the back handler pops without
     * asking again.
     */
    private boolean mDoubleBackToExitPressedOnce = false;

    public WorkDetailFragment() {
    }

    /**
     * The entry goes into the arguments as a Serializable, so onCreate gets it back after
     * recreation; the list goes only into the static field.
     */
    public static Fragment newInstance(ProfileWork workExperience, List<ProfileWork> dataList) {
        sMydatalist = dataList;
        Fragment fragment = new WorkDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EXTRA_WORK_EXPERIENCE, workExperience);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mMyWork stays null, and onCreateView takes the branch that shows an
        // alert and leaves.
        if (getArguments() != null) {
            mMyWork = (ProfileWork) getArguments().getSerializable(ARG_EXTRA_WORK_EXPERIENCE);
        }
    }

    View rootView;
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_work_detail, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        Log.e("SIZE==>", sMydatalist.size() + "");
        // This is a plain reference assignment, so changes made to the shared list elsewhere are
        // seen by the duplicate check.
        mDatalist = sMydatalist;
        Log.e("DataListSize==>", mDatalist.size() + "");

        Typeface robotoBlack = TypefaceUtils.RobotoBlack(getActivity());
        Typeface robotoThin = TypefaceUtils.RobotoThin(getContext());
        Typeface robotoMedium = TypefaceUtils.RobotoMedium(getActivity());
        NumberProgressBar profileProgressBar = (NumberProgressBar) rootView.findViewById(R.id.profileProgressBar);
        profileProgressBar.setProgress(mLogin.getProflePercentage());

        btn_back = (Button) rootView.findViewById(R.id.btnBack);
        btn_back.setTypeface(robotoMedium);
        final Button btn_done = (Button) rootView.findViewById(R.id.btnDone);
        btn_done.setTypeface(robotoMedium);
        btn_done.setText(R.string.btn_save);
        ll_addNewLayout = (LinearLayout) rootView.findViewById(R.id.llAddNewLayout);
        // Hidden by default; only the branch with a non-null entry shows it.
        ll_addNewLayout.setVisibility(View.GONE);

        final View view_timelimeStart = rootView.findViewById(R.id.viewTimelineStart);

        final RecyclerView rv_workList = (RecyclerView) rootView.findViewById(R.id.rv_work_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_workList.setLayoutManager(layoutManager);
        rv_workList.setHasFixedSize(false);
        rv_workList.setNestedScrollingEnabled(false);

        tv_labelWorkStartDate = (TextView) rootView.findViewById(R.id.tvLabelWorkStartDate);
        tv_labelWorkEndDate = (TextView) rootView.findViewById(R.id.tvLabelWorkEndDate);
        tv_labelWorkCompanyName = (TextView) rootView.findViewById(R.id.tvLabelWorkCompanyName);
        tv_labelJobRole = (TextView) rootView.findViewById(R.id.tvLabelJobRole);

        et_workStartDate = (EditText) rootView.findViewById(R.id.etWorkStartDate);
        et_workEndDate = (EditText) rootView.findViewById(R.id.etWorkEndDate);
        et_workCompanyName = (EditText) rootView.findViewById(R.id.etWorkCompanyName);
        et_workJobRole = (EditText) rootView.findViewById(R.id.etWorkJobRole);

        tv_labelWorkStartDate.setTypeface(robotoThin);
        tv_labelWorkEndDate.setTypeface(robotoThin);
        tv_labelWorkCompanyName.setTypeface(robotoThin);
        tv_labelJobRole.setTypeface(robotoThin);


        et_workStartDate.setTypeface(robotoBlack);
        et_workEndDate.setTypeface(robotoBlack);
        et_workCompanyName.setTypeface(robotoBlack);
        et_workJobRole.setTypeface(robotoBlack);

        Utility.setEditTextSingleLine(et_workStartDate);
        Utility.setEditTextSingleLine(et_workEndDate);
        Utility.setEditTextSingleLine(et_workCompanyName);
        Utility.setEditTextSingleLine(et_workJobRole);

        // TYPE_NULL keeps the soft keyboard from opening, so the date changes only through the
        // picker, which writes text in mDateFormatter's format.
        et_workStartDate.setInputType(InputType.TYPE_NULL);
        et_workStartDate.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // The dialog exists by the time a click can arrive,
                                                    // because setupStartDateDialog runs later in this
                                                    // same onCreateView call.
                                                    mStartDatePickerDialog.show();
                                                }
                                            }
        );
        et_workEndDate.setInputType(InputType.TYPE_NULL);
        et_workEndDate.setOnClickListener(new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  mEndDatePickerDialog.show();
                                              }
                                          }
        );

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(getActivity());
                // Prompts only when the form differs from the saved entry and no discard or save
                // has been confirmed yet; otherwise it leaves at once.
                if (!mDoubleBackToExitPressedOnce && isDataChanged()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Set before popping, so a repeated back event from the key
                                    // listener does not show the prompt again.
                                    mDoubleBackToExitPressedOnce = true;
                                    // Pops only when the stack has entries; with an empty stack,
                                    // confirming does nothing beyond closing the dialog.
                                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utility.hideKeyboard(getActivity());

                // isShown is true only when an entry was passed in and the form became visible;
                // without one, Save acts like a plain back.
                if (ll_addNewLayout.isShown()) {

                    // Validation runs first, so the duplicate check compares only complete,
                    // ordered dates. Each check shows its own toast when it fails.
                    if (checkValidation() && isNotDuplicateRecord()) {
                        if (CC.isOnline()) {

                            // Get form values
                            String startDate = et_workStartDate.getText().toString().trim();
                            String endDate = et_workEndDate.getText().toString().trim();
                            String companyName = et_workCompanyName.getText().toString().trim();
                            String jobRole = et_workJobRole.getText().toString().trim();
                            RequestAddUpdateWorkExperience requestAddUpdateWorkExperience = new RequestAddUpdateWorkExperience();
                            // Reuses the edited entry's id and sets isNew to false, so this
                            // request always updates an existing entry and never creates one.
                            requestAddUpdateWorkExperience.PRIMARY_ID = mMyWork.PRIMARY_ID;
                            requestAddUpdateWorkExperience.FromDateExp = startDate;
                            requestAddUpdateWorkExperience.ToDateExp = endDate;
                            requestAddUpdateWorkExperience.Employer = companyName;
                            requestAddUpdateWorkExperience.JobTitle = jobRole;
                            requestAddUpdateWorkExperience.isNew = false;

                            //call update service here.
                            wsAddUpdateWorkExperience(mLogin.getAccessToken(), requestAddUpdateWorkExperience);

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

        // Runs on each back stack change. Each time, it makes the root view focusable, gives it
        // focus and attaches a key listener, so the hardware back key reaches the same handler as
        // the back button. Until the first change happens, no such key listener is attached.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Log.e(TAG, "getFragmentManager().addOnBackStackChangedListener");
                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Acting only on ACTION_DOWN keeps one key press from running the back
                            // handler twice, once for down and once for up.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                btn_back.callOnClick();
                                return true;
                            }
                            return false;
                        }
                    });
                    Log.e(TAG, "getFragmentManager().addOnBackStackChangedListener + " + getView().hasFocus());
                }
            }
        };
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        // Must run after onCreate has read mMyWork, because both dialogs take their starting date
        // from it.
        setupStartDateDialog();
        setupEndDateDialog();

        if (mMyWork != null) {
            List<ProfileWork> list = new ArrayList<>();
            list.add(mMyWork);
            // The adapter gets a one-item list holding only this entry, and its click listener is
            // empty, so tapping the row does nothing.
            WorkListAdapter mAdapter = new WorkListAdapter(list, true, true);
            rv_workList.setAdapter(mAdapter);
            mAdapter.setOnWorkClickListener(new WorkListAdapter.OnWorkClickListener() {
                @Override
                public void onWorkClick(ProfileWork workExperience, List<ProfileWork> data, int position) {
                }
            });
            rv_workList.setVisibility(View.VISIBLE);
            view_timelimeStart.setVisibility(View.VISIBLE);
            ll_addNewLayout.setVisibility(View.VISIBLE);
            
            // The fields are filled only when online. Offline, the user sees an alert and is sent
            // back once they confirm it.
            if (CC.isOnline()) {
                setDetails(mMyWork);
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


        } else {
            rv_workList.setVisibility(View.GONE);
            view_timelimeStart.setVisibility(View.GONE);
            ll_addNewLayout.setVisibility(View.GONE);

            // With no entry to edit, the same no-internet alert is shown, and confirming it leaves
            // the screen.
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }

        // Registered on the root view's tree observer, so onGlobalLayout runs after each layout
        // pass, including the passes caused by the keyboard opening or closing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the back stack listener, so the fragment manager stops calling into this
        // fragment once its view is destroyed.
        if (mBackStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        }
        mBackStackListener = null;
        // Unregisters this instance from the decor view's tree observer; this relies on
        // getActivity() still being non-null at this point.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * Fills the form with the same formatting and null-to-empty rules as isDataChanged, so an
     * untouched form compares as unchanged. The exception is a stored employer or title with
     * leading or trailing spaces, which isDataChanged trims from the field but not from the entry.
     */
    private void setDetails(ProfileWork workExperience) {
        mMyWork = workExperience;

        et_workStartDate.setText(mMyWork.getStartDate() != null ? mDateFormatter.format(mMyWork.getStartDate()) : "");
        et_workEndDate.setText(mMyWork.getEndDate() != null ? mDateFormatter.format(mMyWork.getEndDate()) : "");

        et_workCompanyName.setText(Validate.isNotNull(mMyWork.Employer) ? mMyWork.Employer : "");
        et_workJobRole.setText(Validate.isNotNull(mMyWork.JobTitle) ? mMyWork.JobTitle : "");
    }

    private boolean checkValidation() {
        String startDate = et_workStartDate.getText().toString().trim();
        String endDate = et_workEndDate.getText().toString().trim();
        String companyName = et_workCompanyName.getText().toString().trim();
        String jobRole = et_workJobRole.getText().toString().trim();

        // These defaults stay when parsing fails. Both dates are parsed in one try block, so if
        // the start text fails to parse, the end text is not parsed and keeps its default. Empty
        // text throws, and the empty checks below then report that case with a specific message.
        Date dtStartDate = new Date();
        Date dtEndDate = new Date();
        try {
            dtStartDate = mDateFormatter.parse(startDate);
            dtEndDate = mDateFormatter.parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start Date
        if (Validate.isNull(startDate)) {
            et_workStartDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelWorkStartDate.getText()));
            return false;
        }

        // End Date
        if (Validate.isNull(endDate)) {
            et_workEndDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelWorkEndDate.getText()));
            return false;
        }

        // End date must be after start date
        if (Validate.isNotNull(endDate) && !dtEndDate.after(dtStartDate)) {
            et_workEndDate.requestFocus();
            CC.showToast(R.string.msg_start_is_large_end_date);
            return false;
        }

        // Company Name
        if (Validate.isNull(companyName)) {
            et_workCompanyName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelWorkCompanyName.getText()));
            return false;
        }

        // Job Role
        if (Validate.isNull(jobRole)) {
            et_workJobRole.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelJobRole.getText()));
            return false;
        }

        return true;
    }

    /**
     * Compares the saved entry, formatted exactly as setDetails shows it, against the trimmed
     * field text, ignoring case. For example, a saved title "Engineer" against a typed "engineer"
     * counts as unchanged, while any different date counts as changed.
     */
    private boolean isDataChanged() {
        String _tmWorkStartDate = mMyWork.getStartDate() != null ?
                mDateFormatter.format(mMyWork.getStartDate()) : "";
        String _tmWorkEndDate = mMyWork.getEndDate() != null ?
                mDateFormatter.format(mMyWork.getEndDate()) : "";
        String _tmCompanyName = Validate.isNotNull(mMyWork.Employer) ?
                mMyWork.Employer : "";
        String _jobTitle = Validate.isNotNull(mMyWork.JobTitle) ?
                mMyWork.JobTitle : "";

        String dtWorkStartDate = "" + et_workStartDate.getText().toString().trim();
        String dtWorkEndDate = "" + et_workEndDate.getText().toString().trim();
        String dtCompanyName = "" + et_workCompanyName.getText().toString().trim();
        String dtJobRole = "" + et_workJobRole.getText().toString().trim();

        return (!_tmWorkStartDate.equalsIgnoreCase(dtWorkStartDate) ||
                !_tmWorkEndDate.equalsIgnoreCase(dtWorkEndDate) ||
                !_tmCompanyName.equalsIgnoreCase(dtCompanyName) ||
                !_jobTitle.equalsIgnoreCase(dtJobRole));
    }

    private void setupStartDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // With no entry, the date is today. With an entry that has no start date, the picker opens
        // on yesterday, the latest day it allows.
        Date date = mMyWork != null ? mMyWork.getStartDate() : new Date();
        if (date == null) {
            newCalendar.setTime(new Date());
            newCalendar.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            newCalendar.setTime(date);
        }
        mStartDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.set keeps the current time of day, but the formatter prints only the
                // date, so the text holds just the picked day. monthOfYear is zero-based like
                // Calendar.MONTH, so it passes through unchanged.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, monthOfYear, dayOfMonth);

                et_workStartDate.setText(mDateFormatter.format(newCalendar.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Caps the start picker at yesterday 23:59, so a start date can never be today or later.
        Calendar eCal = Calendar.getInstance();
        eCal.add(Calendar.DAY_OF_MONTH, -1);
        eCal.set(Calendar.HOUR_OF_DAY, 23);
        eCal.set(Calendar.MINUTE, 59);
        mStartDatePickerDialog.getDatePicker().setMaxDate(eCal.getTimeInMillis());//yesterday's date
        mStartDatePickerDialog.setTitle("");
    }

    private void setupEndDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // With no entry, or an entry without an end date, the picker opens on today.
        Date date = mMyWork != null ? mMyWork.getEndDate() : new Date();
        if (date == null) {
            newCalendar.setTime(new Date());
        } else {
            newCalendar.setTime(date);
        }
        mEndDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, monthOfYear, dayOfMonth);

                et_workEndDate.setText(mDateFormatter.format(newCalendar.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Caps the end picker at today 23:59, one day later than the start picker's cap, so an end
        // date can be at most today.
        Calendar eCal = Calendar.getInstance();
        eCal.set(Calendar.HOUR_OF_DAY, 23);
        eCal.set(Calendar.MINUTE, 59);
        mEndDatePickerDialog.getDatePicker().setMaxDate(eCal.getTimeInMillis());//todays date
        mEndDatePickerDialog.setTitle("");
    }

    private void wsAddUpdateWorkExperience(final String accessToken, final RequestAddUpdateWorkExperience requestAddUpdateWorkExperience) {
        // Shows the loader only if it is not already visible and the activity is not finishing,
        // because a dialog cannot be shown on a finishing activity.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackAddUpdateWorkExperience> call = RestApi.createAPI(getActivity()).addUpdateWorkExperience(accessToken, requestAddUpdateWorkExperience);
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the UI calls inside them are allowed.
        call.enqueue(new Callback<CallbackAddUpdateWorkExperience>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateWorkExperience> call, Response<CallbackAddUpdateWorkExperience> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body throws here, and the catch below turns that into the generic
                        // error toast.
                        if (response.body().isSuccess()) {
                            //Update/Add Successful.
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    // Set before popping, so the back handler leaves without
                                    // asking if it is triggered again.
                                    mDoubleBackToExitPressedOnce = true;
                                    // Pops the child stack if it has more than one entry,
                                    // otherwise this fragment's manager if it has more than one.
                                    // The threshold here is 1, while other exits in this class pop
                                    // when there is any entry; for example, a parent stack with a
                                    // count of 1 is not popped here.
                                    if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                                        getChildFragmentManager().popBackStackImmediate();
                                    } else {
                                        if (getFragmentManager().getBackStackEntryCount() > 1) {
                                            getFragmentManager().popBackStackImmediate();
                                        }
                                    }

                                }
                            });
                        } else {
                            //Service error
                            CC.showToast(response.body().message);
                        }
                    } else {
                        CC.showToast(R.string.msg_no_response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // finally dismisses the loader on every response path, including when an
                    // exception is thrown.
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
     * Returns false, with a toast, when any listed entry matches the form. The dates must match
     * exactly as formatted strings, and the employer and job title must match ignoring case. A
     * null employer or title never matches, since equalsIgnoreCase(null) is false. A null or empty
     * list returns true. If the list holds the entry being edited, submitting it unchanged matches
     * that entry.
     */
    private boolean isNotDuplicateRecord() {
        if (mDatalist != null && mDatalist.size() > 0) {
            String startDate = et_workStartDate.getText().toString().trim();
            String endDate = et_workEndDate.getText().toString().trim();
            String companyName = et_workCompanyName.getText().toString().trim();
            String jobRole = et_workJobRole.getText().toString().trim();
            Log.e("DUPLICATIONSIZE==>", mDatalist.size() + "");
            for (int i = 0; i < mDatalist.size(); i++) {
                Log.e("", startDate + "##" + formatDateOrEmpty(mDatalist.get(i).getStartDate()));
                Log.e("", endDate + "##" + formatDateOrEmpty(mDatalist.get(i).getEndDate()));
                Log.e("", companyName + "##" + mDatalist.get(i).Employer);
                Log.e("", jobRole + "##" + mDatalist.get(i).JobTitle);
                if (startDate.equals(formatDateOrEmpty(mDatalist.get(i).getStartDate()))) {
                    Log.e("", "" + startDate);
                    if (endDate.equals(formatDateOrEmpty(mDatalist.get(i).getEndDate()))) {
                        Log.e("", "" + endDate);
                        if (companyName.equalsIgnoreCase(mDatalist.get(i).Employer)) {
                            Log.e("", "" + companyName);
                            if (jobRole.equalsIgnoreCase(mDatalist.get(i).JobTitle)) {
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

    /**
     * Formats a date the same way setDetails does and maps a missing date to empty text, so the
     * string comparisons never see null.
     */
    private String formatDateOrEmpty(Date date) {
        return date != null ? mDateFormatter.format(date) : "";
    }

    /**
     * Keyboard height from the previous layout pass; it starts at 0 and is replaced on every pass
     * that does not throw.
     */
    int mPrevKeyboardHeight = 0;

    /**
     * Estimates the keyboard height as the root view height minus the status bar, the navigation
     * bar and the visible frame height. For example, a root of 2000 with status 60, navigation 120
     * and visible 1820 gives 0; with the keyboard up and visible 1020, it gives 800.
     */
    @Override
    public void onGlobalLayout() {
        try {
            // getIdentifier returns 0 when the platform has no such dimen, which leaves that
            // height at 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            int statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            // Visible area of the window
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // Get root view height
            int screenHeight = rootView.getRootView().getHeight();
            // Subtracting status/navigation+ visible rec.
            int keyboardHeight = screenHeight - statusBarHeight - navigationBarHeight - (r.height());

            Log.e("keyboardHeight == ", "" + keyboardHeight);
            Log.e("mPrevKeyboardHeight == ", "" + mPrevKeyboardHeight);
            // Only a drop to zero or below from a larger previous value takes the else path. A
            // previous 800 then 0 requests focus; a previous 0 then 0 does not, since 0 >= 0.
            // Focus goes back to the root view, which holds the back-key listener installed on
            // back stack changes.
            if (keyboardHeight > 0 || keyboardHeight >= mPrevKeyboardHeight) {
                mPrevKeyboardHeight = keyboardHeight;
            } else {
                mPrevKeyboardHeight = keyboardHeight;
                rootView.requestFocus();
            }
        } catch (Exception e) {
            Log.e("", "" + e.toString());

        }
    }

}
