/*
 * Shows one education entry of a user profile for editing and sends the edits to a web service.
 * The record arrives serialized in the fragment arguments. The list of all entries is handed over
 * through a static field by newInstance and is picked up in onCreateView for the duplicate check.
 * onCreateView wires the views, the two date pickers and the back and save buttons, then fills the
 * fields. Saving runs checkValidation and isNotDuplicateRecord before wsAddUpdateEducation posts
 * the request, while leaving asks for confirmation when isDataChanged finds edits. A global layout
 * listener estimates the keyboard height and pulls focus back to the root view when the keyboard
 * closes.
 */
package com.mivaren.conect.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import com.mivaren.conect.adapters.EducationListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileEducation;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateEducation;
import com.mivaren.conect.ws.requests.RequestAddUpdateEducation;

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
 * Implements OnGlobalLayoutListener so that the fragment itself can be registered on the root
 * view's tree observer at the end of onCreateView.
 */
public class EducationDetailFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private final String TAG = EducationDetailFragment.class.getSimpleName();
    private TextView tv_labelEducationStartDate;
    private TextView tv_labelEducationEndDate;
    private TextView tv_labelEducationUniversity;
    private TextView tv_labelEducationDegree;
    private EditText et_educationStartDate;
    private EditText et_educationEndDate;
    private EditText et_educationUniversity;
    private EditText et_educationDegree;
    private SimpleDateFormat mDateFormatter;
    /**
     * Built by setupStartDateDialog and setupEndDateDialog during onCreateView; the date fields'
     * click listeners call show() on them and assume they already exist.
     */
    private DatePickerDialog mStartDatePickerDialog;
    private DatePickerDialog mEndDatePickerDialog;
    private Button btn_back;
    private LinearLayout ll_addNewLayout;
    private ProgressDialog mLoader;
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProfileEducation mMyEducation;
    /**
     * Static, so it is shared by every instance; the latest newInstance call replaces it. The list
     * is not put in the argument bundle, so this field is the only way it reaches onCreateView.
     */
    public static List<ProfileEducation> sMydatalist = new ArrayList<ProfileEducation>();
    /**
     * After onCreateView this refers to the same list object as sMydatalist, because the
     * assignment copies only the reference; isNotDuplicateRecord is its only reader.
     */
    public List<ProfileEducation> mDatalist = new ArrayList<ProfileEducation>();
    View rootView;
    /**
     * Keyboard height in pixels from the previous onGlobalLayout pass; it starts at 0 and can go
     * negative when the inset arithmetic overshoots.
     */
    int mPrevKeyboardHeight = 0;
    /**
     * Set to true when the user confirms leaving without saving, or after a successful save; from
     * then on the back button pops without asking. Nothing in this class sets it back to false.
     */
    private boolean mDoubleBackToExitPressedOnce = false;
    /**
     * Kept so that onDestroyView can unregister exactly this listener from the fragment manager.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    /**
     * The record goes into the bundle with putSerializable under "extraEducationDetail", which
     * onCreate reads back. The list is stored in the static field instead, so it is not carried in
     * the arguments.
     */
    public static Fragment newInstance(ProfileEducation mMyEducation, List<ProfileEducation> mMydatalist) {
        sMydatalist = mMydatalist;
        Fragment fragment = new EducationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraEducationDetail", mMyEducation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty public constructor is required so the framework can recreate the fragment;
     * newInstance is what sets up its arguments.
     */
    public EducationDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mMyEducation stays null, and onCreateView then hides the form and
        // shows an alert instead.
        if (getArguments() != null) {
            mMyEducation = (ProfileEducation) getArguments().getSerializable("extraEducationDetail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_education_detail, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        // The loader cannot be cancelled by the user; only wsAddUpdateEducation's callbacks
        // dismiss it.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // Picks up the list passed to newInstance. The field now shares that list object and does
        // not hold a copy.
        mDatalist = sMydatalist;
        Typeface tf_roboto_black = TypefaceUtils.RobotoBlack(getActivity());
        Typeface tf_roboto_thin = TypefaceUtils.RobotoThin(getContext());
        Typeface tf_roboto_medium = TypefaceUtils.RobotoMedium(getActivity());

        NumberProgressBar profileProgressBar = (NumberProgressBar) rootView.findViewById(R.id.profileProgressBar);
        // The progress bar shows the profile completion percentage stored in LoginPreference.
        profileProgressBar.setProgress(mLogin.getProflePercentage());

        btn_back = (Button) rootView.findViewById(R.id.btnBack);
        btn_back.setTypeface(tf_roboto_medium);

        Button btn_done = (Button) rootView.findViewById(R.id.btnDone);
        btn_done.setTypeface(tf_roboto_medium);
        btn_done.setText(R.string.btn_save);

        ll_addNewLayout = (LinearLayout) rootView.findViewById(R.id.llAddNewLayout);
        // Hidden until a record is known, and the save button also checks its visibility: it saves
        // only while the form is shown.
        ll_addNewLayout.setVisibility(View.GONE);

        View view_timeline_start = rootView.findViewById(R.id.viewTimelineStart);

        final RecyclerView rv_education_list = (RecyclerView) rootView.findViewById(R.id.rv_education_list);
        rv_education_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_education_list.setHasFixedSize(false);
        rv_education_list.setNestedScrollingEnabled(false);

        // On each back stack change, while the view exists, the root view takes focus and gets a
        // key listener. That listener routes the hardware Back key-down to btn_back, so a hardware
        // back press goes through the same confirmation logic. The key listener is attached only
        // when a back stack change fires.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener =
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        if (getView() != null) {
                            getView().setFocusableInTouchMode(true);
                            getView().requestFocus();
                            getView().setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        // Only ACTION_DOWN is consumed; the key-up event returns
                                        // false, so a single press triggers exactly one
                                        // callOnClick.
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            btn_back.callOnClick();
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                });

        tv_labelEducationStartDate = (TextView) rootView.findViewById(R.id.tvLabelEducationStartDate);
        tv_labelEducationEndDate = (TextView) rootView.findViewById(R.id.tvLabelEducationEndDate);
        tv_labelEducationUniversity = (TextView) rootView.findViewById(R.id.tvLabelEducationUniversity);
        tv_labelEducationDegree = (TextView) rootView.findViewById(R.id.tvLabelEducationDegree);

        et_educationStartDate = (EditText) rootView.findViewById(R.id.etEducationStartDate);
        et_educationEndDate = (EditText) rootView.findViewById(R.id.etEducationEndDate);
        et_educationUniversity = (EditText) rootView.findViewById(R.id.etEducationUniversity);
        et_educationDegree = (EditText) rootView.findViewById(R.id.etEducationDegree);

        tv_labelEducationStartDate.setTypeface(tf_roboto_thin);
        tv_labelEducationEndDate.setTypeface(tf_roboto_thin);
        tv_labelEducationUniversity.setTypeface(tf_roboto_thin);
        tv_labelEducationDegree.setTypeface(tf_roboto_thin);

        et_educationStartDate.setTypeface(tf_roboto_black);
        et_educationEndDate.setTypeface(tf_roboto_black);
        et_educationUniversity.setTypeface(tf_roboto_black);
        et_educationDegree.setTypeface(tf_roboto_black);

        Utility.setEditTextSingleLine(et_educationStartDate);
        Utility.setEditTextSingleLine(et_educationEndDate);
        Utility.setEditTextSingleLine(et_educationUniversity);
        Utility.setEditTextSingleLine(et_educationDegree);

        // TYPE_NULL keeps the soft keyboard from opening, so dates can only be set through the
        // picker dialog, which always writes MM/dd/yyyy text.
        et_educationStartDate.setInputType(InputType.TYPE_NULL);
        et_educationStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created later, by setupStartDateDialog, but still within
                // onCreateView and before the user can tap the field.
                mStartDatePickerDialog.show();
            }
        });

        et_educationEndDate.setInputType(InputType.TYPE_NULL);
        et_educationEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEndDatePickerDialog.show();
            }
        });

        // Back flow: if a save already succeeded or discarding was confirmed, it pops straight
        // away. Otherwise, unsaved edits raise a confirm dialog, and no edits means an immediate
        // pop.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                boolean isDoubleBackToExitPressedOnce = false;
                if (mDoubleBackToExitPressedOnce)
                    isDoubleBackToExitPressedOnce = true;

                if (!isDoubleBackToExitPressedOnce) {
                    if (isDataChanged()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.msg_confirm_exit_without_saving);
                        // Confirming sets mDoubleBackToExitPressedOnce before popping, so a later
                        // back press through the key listener does not prompt again.
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mDoubleBackToExitPressedOnce = true;
                                // Pops only when the back stack has entries; popBackStackImmediate
                                // runs the pop synchronously, before the click handler returns.
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStackImmediate();
                                }
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStackImmediate();
                        }
                    }
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });

        // While the form is visible, saving requires valid fields, no identical entry in the list,
        // and a network connection. With the form hidden, the button behaves like a plain back.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                if (ll_addNewLayout.isShown()) {
                    if (checkValidation() && isNotDuplicateRecord()) {
                        if (CC.isOnline()) {
                            String startDate = et_educationStartDate.getText().toString().trim();
                            String endDate = et_educationEndDate.getText().toString().trim();
                            String university = et_educationUniversity.getText().toString().trim();
                            String degree = et_educationDegree.getText().toString().trim();

                            // PRIMARY_ID and InstituteName are copied unchanged from the loaded
                            // record, and isNew is false. Only the dates, university and degree
                            // come from the edited fields.
                            RequestAddUpdateEducation requestAddUpdateEducation = new RequestAddUpdateEducation();
                            requestAddUpdateEducation.PRIMARY_ID = mMyEducation.PRIMARY_ID;
                            requestAddUpdateEducation.FromDateExp = startDate;
                            requestAddUpdateEducation.ToDateExp = endDate;
                            requestAddUpdateEducation.InstituteName = mMyEducation.InstituteName;
                            requestAddUpdateEducation.University = university;
                            requestAddUpdateEducation.Degree = degree;
                            requestAddUpdateEducation.isNew = false;

                            wsAddUpdateEducation(mLogin.getAccessToken(), requestAddUpdateEducation);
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

        // Both dialogs are built after onCreate has read mMyEducation, so their initial dates come
        // from the record when it has them.
        setupStartDateDialog();
        setupEndDateDialog();

        if (mMyEducation != null) {
            // This local list shadows the mDatalist field. It holds only the current record, so
            // the list view shows one row, and the empty click listener makes tapping that row do
            // nothing.
            List<ProfileEducation> mDatalist = new ArrayList<>();
            mDatalist.add(mMyEducation);

            EducationListAdapter educationListAdapter = new EducationListAdapter(mDatalist, true, true);
            rv_education_list.setAdapter(educationListAdapter);
            educationListAdapter.setOnEducationClickListener(new EducationListAdapter.OnEducationClickListener() {
                @Override
                public void onEducationClick(ProfileEducation mMyEducation, List<ProfileEducation> mMyEducationList, int mEducationSize) {

                }
            });

            rv_education_list.setVisibility(View.VISIBLE);
            view_timeline_start.setVisibility(View.VISIBLE);
            ll_addNewLayout.setVisibility(View.VISIBLE);

            // When offline, the fields are left empty and the user is sent back once they
            // acknowledge the alert.
            if (CC.isOnline()) {
                setDetails(mMyEducation);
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
            // With no record, the list, the timeline marker and the form are all hidden. The
            // alert's OK pops the fragment.
            rv_education_list.setVisibility(View.GONE);
            view_timeline_start.setVisibility(View.GONE);
            ll_addNewLayout.setVisibility(View.GONE);

            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }

        // Registers this fragment's onGlobalLayout on the root view's tree observer.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (mBackStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
            mBackStackListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Fills the four fields from the record: dates through mDateFormatter, and a null date or
     * empty text as an empty string. For example, a start date on the fifth day of month index 0
     * shows as "01/05/" followed by the year.
     */
    private void setDetails(ProfileEducation mMyEducation) {
        this.mMyEducation = mMyEducation;

        et_educationStartDate.setText(this.mMyEducation.getStartDate() != null ? mDateFormatter.format(this.mMyEducation.getStartDate()) : "");
        et_educationEndDate.setText(this.mMyEducation.getEndDate() != null ? mDateFormatter.format(this.mMyEducation.getEndDate()) : "");
        et_educationUniversity.setText(Validate.isNotNull(this.mMyEducation.University) ? this.mMyEducation.University : "");
        et_educationDegree.setText(Validate.isNotNull(this.mMyEducation.Degree) ? this.mMyEducation.Degree : "");
    }

    /**
     * Checks run in a fixed order: start, end, end after start, university, degree present, degree
     * passing Validate.isValidName. The first failure focuses its field, shows a toast naming the
     * field's label, and returns false.
     */
    private boolean checkValidation() {
        String educationStartDate = et_educationStartDate.getText().toString().trim();
        String educationEndDate = et_educationEndDate.getText().toString().trim();
        String educationUniversity = et_educationUniversity.getText().toString().trim();
        String educationDegree = et_educationDegree.getText().toString().trim();

        Date startDate = new Date();
        Date endDate = new Date();
        // A ParseException is printed and swallowed; any date that failed to parse keeps the
        // current time set above.
        try {
            startDate = mDateFormatter.parse(educationStartDate);
            endDate = mDateFormatter.parse(educationEndDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Validate.isNull(educationStartDate)) {
            et_educationStartDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelEducationStartDate.getText()));
            return false;
        } else if (Validate.isNull(educationEndDate)) {
            et_educationEndDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelEducationEndDate.getText()));
            return false;
        } else if (Validate.isNotNull(educationEndDate) && !endDate.after(startDate)) {
            et_educationEndDate.requestFocus();
            CC.showToast(R.string.msg_start_is_large_end_date);
            return false;
        } else if (Validate.isNull(educationUniversity)) {
            et_educationUniversity.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelEducationUniversity.getText()));
            return false;
        } else if (Validate.isNull(educationDegree)) {
            et_educationDegree.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelEducationDegree.getText()));
            return false;
        } else if (!Validate.isValidName(educationDegree)) {
            et_educationDegree.requestFocus();
            CC.showToast(getString(R.string.msg_valid_education_degree_format, tv_labelEducationDegree.getText()));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false when there is no record, so no confirmation is asked. Otherwise it compares
     * the record's formatted dates and trimmed texts with the trimmed field text,
     * case-insensitively, where null or blank stored values count as "". For example, a stored
     * Degree "BSc " against field text "bsc" counts as unchanged.
     */
    private boolean isDataChanged() {
        String oldStartDate = "";
        String newStartDate = "";
        String oldEndDate = "";
        String newEndDate = "";
        String oldUniversity = "";
        String newUniversity = "";
        String oldDegree = "";
        String newDegree = "";
        if (mMyEducation == null)
            return false;
        if (mMyEducation.getStartDate() != null)
            oldStartDate = mDateFormatter.format(mMyEducation.getStartDate());
        if (mMyEducation.getEndDate() != null)
            oldEndDate = mDateFormatter.format(mMyEducation.getEndDate());
        if (mMyEducation.University != null && Validate.isNotNull(mMyEducation.University.trim()))
            oldUniversity = mMyEducation.University.trim();
        if (mMyEducation.Degree != null && Validate.isNotNull(mMyEducation.Degree.trim()))
            oldDegree = mMyEducation.Degree.trim();

        newStartDate = newStartDate + et_educationStartDate.getText().toString().trim();
        newEndDate = newEndDate + et_educationEndDate.getText().toString().trim();
        newUniversity = newUniversity + et_educationUniversity.getText().toString().trim();
        newDegree = newDegree + et_educationDegree.getText().toString().trim();


        Log.e("oldStartDate", oldStartDate);
        Log.e("oldEndDate", oldEndDate);
        Log.e("oldUniversity", oldUniversity);
        Log.e("oldDegree", oldDegree);

        if (oldStartDate.equalsIgnoreCase(newStartDate) &&
                oldEndDate.equalsIgnoreCase(newEndDate) &&
                oldUniversity.equalsIgnoreCase(newUniversity) &&
                oldDegree.equalsIgnoreCase(newDegree)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The picker opens on the record's start date, or on yesterday when there is none. Its max
     * date is capped at 23:59 yesterday, so if today is the 10th, the 9th is the last pickable day
     * and a start date of today cannot be chosen.
     */
    private void setupStartDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // This default is overwritten when a record exists, and a record without a start date
        // leaves null here, which the branch below handles.
        Date startDate = new Date();
        if (mMyEducation != null)
            startDate = mMyEducation.getStartDate();

        if (startDate == null) {
            newCalendar.setTime(new Date());
            newCalendar.add(Calendar.DATE, -1);
        } else {
            newCalendar.setTime(startDate);
        }
        mStartDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, so the picker's monthOfYear 0 formats as "01".
                // The current time of day stays in newDate, but the formatter drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                et_educationStartDate.setText(mDateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Latest selectable start date is the end of yesterday
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        mStartDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        mStartDatePickerDialog.setTitle("");
    }

    /**
     * Opens on the record's end date, or on today when there is none. No max date is set, so
     * future end dates can be picked.
     */
    private void setupEndDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        Date endDate = new Date();
        if (mMyEducation != null)
            endDate = mMyEducation.getEndDate();

        if (endDate == null) {
            newCalendar.setTime(new Date());
        } else {
            newCalendar.setTime(endDate);
        }

        mEndDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                et_educationEndDate.setText(mDateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        mEndDatePickerDialog.setTitle("");

    }

    /**
     * Shows the loader unless it is already up or the activity is finishing, then enqueues the
     * request asynchronously. Retrofit delivers the callback on the Android main thread, so the
     * callback can touch views directly. Each onResponse path dismisses the loader in finally.
     */
    private void wsAddUpdateEducation(String accessToken, RequestAddUpdateEducation requestAddUpdateEducation) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackAddUpdateEducation> call = RestApi.createAPI(getActivity()).addUpdateEducation(accessToken, requestAddUpdateEducation);
        call.enqueue(new Callback<CallbackAddUpdateEducation>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateEducation> call, Response<CallbackAddUpdateEducation> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Success shows the server's message; its OK marks the exit as allowed
                            // and pops the child back stack if it has more than one entry,
                            // otherwise the parent's if that has more than one.
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    mDoubleBackToExitPressedOnce = true;
                                    if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                                        getChildFragmentManager().popBackStackImmediate();
                                    } else if (getFragmentManager().getBackStackEntryCount() > 1) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });
                        } else {
                            // A body with a false success flag still counts as an HTTP success, so
                            // the server's message is shown as a toast and the user stays on the
                            // form.
                            CC.showToast(response.body().message);
                        }
                    } else {
                        CC.showToast(R.string.msg_no_response);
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
            public void onFailure(Call<CallbackAddUpdateEducation> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        try {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            int status = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (status > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(status);
            }
            Rect r = new Rect();

            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            final int stableInsetTop = statusBarHeight + navigationBarHeight;
            int keyboardHeight = rootView.getRootView().getHeight() - (stableInsetTop + r.height());

            Log.e("keyboardHeight == ", "" + keyboardHeight);
            Log.e("mPrevKeyboardHeight == ", "" + mPrevKeyboardHeight);

            // Keyboard was hidden: move focus back to the root view
            if (keyboardHeight <= 0) {
                // Focus moves only on a drop: going from 820 to 0 refocuses the root view, while
                // staying at 0 does not. Every branch records the new height for the next pass.
                if (keyboardHeight < mPrevKeyboardHeight) {
                    mPrevKeyboardHeight = keyboardHeight;
                    rootView.requestFocus();
                } else {
                    mPrevKeyboardHeight = keyboardHeight;
                }
            } else {
                mPrevKeyboardHeight = keyboardHeight;
            }
        } catch (Exception ex) {
            Log.e("", "" + ex.toString());
        }
    }

    /**
     * An empty or null list passes. Entries missing either date are skipped. A match needs
     * identical formatted start and end strings plus degree and university equal ignoring case;
     * the first match shows msg_duplicate_record and returns false.
     */
    private boolean isNotDuplicateRecord() {
        if (mDatalist != null && mDatalist.size() > 0) {
            String educationStartDate = et_educationStartDate.getText().toString().trim();
            String educationEndDate = et_educationEndDate.getText().toString().trim();
            String educationDegree = et_educationDegree.getText().toString().trim();
            String educationUniversity = et_educationUniversity.getText().toString().trim();

            for (int i = 0; i < mDatalist.size(); i++) {
                if (mDatalist.get(i).getStartDate() == null || mDatalist.get(i).getEndDate() == null)
                    continue;
                Log.e("", educationStartDate + "##" + mDateFormatter.format(mDatalist.get(i).getStartDate()));
                Log.e("", educationEndDate + "##" + mDateFormatter.format(mDatalist.get(i).getEndDate()));
                Log.e("", educationDegree + "##" + mDatalist.get(i).Degree);
                Log.e("", educationUniversity + "##" + mDatalist.get(i).University);

                if (educationStartDate.equals(mDateFormatter.format(mDatalist.get(i).getStartDate()))) {
                    Log.e("", educationStartDate);
                    if (educationEndDate.equals(mDateFormatter.format(mDatalist.get(i).getEndDate()))) {
                        Log.e("", educationEndDate);
                        // equalsIgnoreCase returns false for a null argument, so an entry with a
                        // null Degree or University never counts as a duplicate.
                        if (educationDegree.equalsIgnoreCase(mDatalist.get(i).Degree)) {
                            Log.e("", educationDegree);
                            if (educationUniversity.equalsIgnoreCase(mDatalist.get(i).University)) {
                                Log.e("", educationUniversity);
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
}
