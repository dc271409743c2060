/*
 * Shows the user's education history from the server as a timeline list and lets the user add an
 * entry through an inline form that swaps places with the "add" row. The list is loaded by
 * wsGetEducation whenever the fragment manager's back stack changes while this view exists, and
 * again after a successful add. Done on the open form runs checkValidation, then
 * isNotDuplicateRecord against the last loaded dataList, then posts through wsAddUpdateEducation.
 * Tapping a list entry stacks EducationDetailFragment on top with a back-stack entry. Whether
 * llAddNewLayout is shown decides what Back and Done do, and doubleBackToExitPressedOnce decides
 * whether Back asks before discarding typed text.
 */
package com.mivaren.conect.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.EducationListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileEducation;
import com.mivaren.conect.widget.ConectHeader;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateEducation;
import com.mivaren.conect.ws.callback.CallbackGetEducation;
import com.mivaren.conect.ws.requests.RequestAddUpdateEducation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile Education
 */
public class EducationListFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Root view inflated in onCreateView; onGlobalLayout also reads its root height and moves
     * focus back to it.
     */
    View v;
    private final String TAG = EducationListFragment.class.getSimpleName();
    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private CommonClass CC;
    private ConectHeader header;

    private Button btnBack, btnDone;
    private TextView tvAddNewEducation;
    private LinearLayout llAddNewLayout;
    private View viewTimelineStart;
    private RecyclerView rvEducationList;
    private LinearLayout llAddView;

    private TextView tvLabelEducationStartDate, tvLabelEducationEndDate, tvLabelEducationUniversity, tvLabelEducationDegree;
    private EditText etEducationStartDate, etEducationEndDate, etEducationUniversity, etEducationDegree;
    private DatePickerDialog startDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Last list received from the server; null until a load succeeds. The duplicate check reads
     * it, and it is handed to EducationDetailFragment.
     */
    List<ProfileEducation> dataList;
    /**
     * Keyboard height from the previous onGlobalLayout pass, compared with the new one to detect
     * the keyboard closing.
     */
    int prevKeyboardHeight = 0;
    /**
     * When true, Back closes the form without the discard prompt; switchAddNewLayout sets it back
     * to false each time it opens the form.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Kept in a field so onDestroyView can unregister the same instance it added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;
    public static EducationListFragment newInstance() {
        return new EducationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_profile_education_list, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // One pattern serves every date in this class: it writes picker results into the fields,
        // parses them in checkValidation and formats server dates in isNotDuplicateRecord. A
        // change here must suit all three, or the order check and the duplicate check stop
        // matching.
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        header = (ConectHeader) v.findViewById(R.id.header);
        NumberProgressBar profileProgressBar = (NumberProgressBar) v.findViewById(R.id.profileProgressBar);
        profileProgressBar.setProgress(mLogin.getProflePercentage());

        btnBack = (Button) v.findViewById(R.id.btnBack);
        btnDone = (Button) v.findViewById(R.id.btnDone);
        tvAddNewEducation = (TextView) v.findViewById(R.id.tvAddNewEducation);

        llAddNewLayout = (LinearLayout) v.findViewById(R.id.llAddNewLayout);
        // Starts in list mode: the form is hidden, and the add row stays hidden until the first
        // list response arrives.
        llAddNewLayout.setVisibility(View.GONE);

        llAddView = (LinearLayout) v.findViewById(R.id.llAddView);
        llAddView.setVisibility(View.GONE);
        llAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add row is only visible while the form is closed, so this toggle always
                // opens the form here.
                switchAddNewLayout();

            }
        });

        viewTimelineStart = v.findViewById(R.id.viewTimelineStart);
        rvEducationList = (RecyclerView) v.findViewById(R.id.rv_education_list);
        rvEducationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvEducationList.setHasFixedSize(false);
        rvEducationList.setNestedScrollingEnabled(false);

        tvLabelEducationStartDate = (TextView) v.findViewById(R.id.tvLabelEducationStartDate);
        tvLabelEducationEndDate = (TextView) v.findViewById(R.id.tvLabelEducationEndDate);
        tvLabelEducationUniversity = (TextView) v.findViewById(R.id.tvLabelEducationUniversity);
        tvLabelEducationDegree = (TextView) v.findViewById(R.id.tvLabelEducationDegree);

        etEducationStartDate = (EditText) v.findViewById(R.id.etEducationStartDate);
        etEducationEndDate = (EditText) v.findViewById(R.id.etEducationEndDate);
        etEducationUniversity = (EditText) v.findViewById(R.id.etEducationUniversity);
        etEducationDegree = (EditText) v.findViewById(R.id.etEducationDegree);

        Utility.setEditTextSingleLine(etEducationStartDate);
        Utility.setEditTextSingleLine(etEducationEndDate);
        Utility.setEditTextSingleLine(etEducationUniversity);
        Utility.setEditTextSingleLine(etEducationDegree);
        // TYPE_NULL stops the soft keyboard from opening on the date fields, so a date can only be
        // entered through the picker dialogs. Those dialogs are built further down in this method,
        // before the view is returned.
        etEducationStartDate.setInputType(InputType.TYPE_NULL);
        etEducationStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePickerDialog.show();
            }
        });

        etEducationEndDate.setInputType(InputType.TYPE_NULL);
        etEducationEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePickerDialog.show();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // In form mode Back closes the form. It asks first only when some field holds text
                // and the prompt has not already been confirmed. In list mode it pops the back
                // stack and does nothing when the stack is empty.
                if (llAddNewLayout.isShown()) {
                    // Once this flag is set, the discard prompt is skipped until the form is
                    // next opened, which resets it.
                    if (!doubleBackToExitPressedOnce && isDataChanged()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.msg_confirm_exit_without_saving);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The flag is set before the toggle, so closing after confirmation
                                // does not prompt again until the form is reopened.
                                doubleBackToExitPressedOnce=true;
                                switchAddNewLayout();
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        switchAddNewLayout();
                    }
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // In form mode each check shows its own toast and focus when it fails, and the
                // request is sent only when all three pass. In list mode Done behaves like Back.
                if (llAddNewLayout.getVisibility() == View.VISIBLE) {
                    if (checkValidation()) {
                        if(isNotDuplicateRecord()) {
                            if (CC.isOnline()) {
                                String strStartDate = etEducationStartDate.getText().toString().trim();
                                String strEndtDate = etEducationEndDate.getText().toString().trim();
                                String strUniversity = etEducationUniversity.getText().toString().trim();
                                String strDegree = etEducationDegree.getText().toString().trim();
                                RequestAddUpdateEducation request = new RequestAddUpdateEducation();
                                // Builds the request for a new entry: PRIMARY_ID 0, isNew true,
                                // InstituteName empty, and both dates as the MM/dd/yyyy text taken
                                // from the fields.
                                request.PRIMARY_ID = 0L;
                                request.FromDateExp = strStartDate;
                                request.ToDateExp = strEndtDate;
                                request.InstituteName = "";
                                request.University = strUniversity;
                                request.Degree = strDegree;
                                request.isNew = true;
                                wsAddUpdateEducation(mLogin.getAccessToken(), request);
                            } else {
                                CC.showToast(R.string.msg_no_internet);
                            }
                        }
                    }
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });

        // Both pickers must exist before the user can tap a date field, because the click
        // listeners above call show() on them directly.
        setupStartDateDialog();
        setupEndDateDialog();

        // Runs on every change to this fragment manager's back stack, including when this fragment
        // is pushed and when a detail fragment above it is popped. The getView() check skips the
        // work once the view is gone. If offline, the alert's OK leaves the screen.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (getView() != null) {
                    if (CC.isOnline()) {
                        wsGetEducation(mLogin.getAccessToken());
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
                    // A key listener only receives key events while its view has focus, so the
                    // root is made focusable and focused again after each stack change.
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Handling only ACTION_DOWN makes one hardware Back press run btnBack
                            // once instead of twice. Returning true consumes the event so the
                            // activity does not also pop.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                btnBack.callOnClick();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        };
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Registers onGlobalLayout, which runs after every layout pass of this view tree, to track
        // the soft keyboard.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        // getFragmentManager() can be null once the fragment is detached, so the listener is
        // removed only when both are present.
        if (backStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * Returns true only when every check passes. The checks run in a fixed order: start empty, end
     * empty, end not after start, degree empty, degree not a valid name, university empty. The
     * first failure focuses its field, shows a toast and returns false.
     */
    private boolean checkValidation() {
        String date1 = etEducationStartDate.getText().toString().trim();
        String date2 = etEducationEndDate.getText().toString().trim();
        String strUniversity = etEducationUniversity.getText().toString().trim();
        String strDegree = etEducationDegree.getText().toString().trim();
        // Both dates default to the current time, so a field that fails to parse is compared as
        // "now" instead of throwing.
        Date strDate1 = new Date(), strDate2 = new Date();
        try {
            strDate1 = dateFormatter.parse(date1);
            strDate2 = dateFormatter.parse(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("ERRRRRRRRR", Validate.isValidName(strDegree) + "");
        if (Validate.isNull(date1)) {
            etEducationStartDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelEducationStartDate.getText()));
            return false;
        } else if (Validate.isNull(date2)) {
            etEducationEndDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelEducationEndDate.getText()));
            return false;
        } else if (Validate.isNotNull(date2) && !strDate2.after(strDate1)) {
            etEducationEndDate.requestFocus();
            CC.showToast(R.string.msg_start_is_large_end_date);
            return false;
        } else if (Validate.isNull(strDegree)) {
            etEducationDegree.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelEducationDegree.getText()));//Degree
            return false;
        } else if (!Validate.isValidName(strDegree)) {
            etEducationDegree.requestFocus();
            CC.showToast(getString(R.string.msg_valid_education_degree_format, tvLabelEducationDegree.getText()));
            return false;
        } else if (Validate.isNull(strUniversity)) {
            etEducationUniversity.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelEducationUniversity.getText()));// University /college
            return false;

        }
        return true;
    }
    /**
     * The form is cleared every time it opens, so any non-blank trimmed field counts as a change.
     * Nothing is compared against earlier values.
     */
    private boolean isDataChanged() {
        String strStartDate =  ""+etEducationStartDate.getText().toString().trim();
        String strEndtDate = ""+etEducationEndDate.getText().toString().trim();
        String strUniversity = ""+etEducationUniversity.getText().toString().trim();
        String strDegree = ""+etEducationDegree.getText().toString().trim();
        if (!"".equalsIgnoreCase(strStartDate) || !"".equalsIgnoreCase(strEndtDate) || !"".equalsIgnoreCase(strUniversity) || !"".equalsIgnoreCase(strDegree)) {
            return true;
        }
        return false;
    }


    /**
     * Toggles between list mode and form mode based on whether the form is shown. Closing restores
     * the list title, the Done label and the add row. Opening switches the title and button to add
     * mode, clears all four fields and resets the discard flag. Fields are cleared only on
     * opening, so text typed into a closed form stays until the next open.
     */
    private void switchAddNewLayout() {
        if (llAddNewLayout.isShown()) {
            header.setTitlePrefix(R.string.education_list_title_prefix_list);
            btnDone.setText(R.string.btn_done);
            llAddView.setVisibility(View.VISIBLE);
            llAddNewLayout.setVisibility(View.GONE);
        } else {
            header.setTitlePrefix(R.string.education_list_title_prefix_detail);
            btnDone.setText(R.string.btn_add);
            llAddView.setVisibility(View.GONE);
            llAddNewLayout.setVisibility(View.VISIBLE);
            etEducationStartDate.setText("");
            etEducationEndDate.setText("");
            etEducationUniversity.setText("");
            etEducationDegree.setText("");
            doubleBackToExitPressedOnce = false;
       }
    }

    private void setupStartDateDialog() {
        final Calendar calendar = Calendar.getInstance();
        // The picker opens on yesterday's date.
        calendar.add(Calendar.DATE, -1);
        startDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // newDate keeps the current time of day, but only the date part reaches the field
                // through dateFormatter.
                newDate.set(year, month, dayOfMonth);
                etEducationStartDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Latest selectable start date is the end of yesterday
        Calendar maxsignDate = Calendar.getInstance();
        maxsignDate.add(Calendar.DATE, -1);
        // Only hour and minute are raised, so the cap falls within the last minute of yesterday.
        maxsignDate.set(Calendar.HOUR_OF_DAY, 23);
        maxsignDate.set(Calendar.MINUTE, 59);
        startDatePickerDialog.getDatePicker().setMaxDate(maxsignDate.getTimeInMillis());
        startDatePickerDialog.setTitle("");
    }

    /**
     * The end picker opens on today and has no minimum or maximum date. Its order relative to the
     * start date is enforced only by checkValidation.
     */
    private void setupEndDateDialog() {
        final Calendar endCalendar = Calendar.getInstance();
        endDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);
                etEducationEndDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
        endDatePickerDialog.setTitle("");
    }

    /**
     * Shown when an entry is tapped while the form holds text. Yes closes the form and adds the
     * detail fragment on top of this one with add, not replace, so these views stay underneath.
     * The back-stack entry named after this class lets Back return here, and that pop fires
     * backStackListener, which reloads the list.
     */
    private void showEditConfirmation(final ProfileEducation request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_confirm_edit_without_saving);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switchAddNewLayout();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.containerView, EducationDetailFragment.newInstance(request,dataList));
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(getClass().getName());
                ft.commit();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * @param accesToken User Access Token
     */
    private void wsGetEducation(String accesToken) {
        // The loader is shown only if it is not already up and the activity is not finishing,
        // because showing a dialog on a finishing activity fails.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackGetEducation> call = RestApi.createAPI(getActivity()).GetEducation(accesToken);
        call.enqueue(new Callback<CallbackGetEducation>() {
            @Override
            public void onResponse(Call<CallbackGetEducation> call, Response<CallbackGetEducation> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                       // dataList is replaced with whatever the server sent, including null. With
                       // an empty or null list the duplicate check passes every form.
                       dataList = response.body().data.tListEducation;
                        if (dataList != null && dataList.size() > 0) {
                            // A new adapter is built on each load, so its click listener has to be
                            // attached again each time.
                            final EducationListAdapter adapter = new EducationListAdapter(dataList, true,false);
                            rvEducationList.setAdapter(adapter);
                            adapter.setOnEducationClickListener(new EducationListAdapter.OnEducationClickListener() {
                                @Override
                                public void onEducationClick(ProfileEducation profile, List<ProfileEducation> list, int pos) {
                                    Utility.hideKeyboard(getActivity());
                                    // An open form with text asks before it is left. An open but
                                    // empty form is closed silently before the detail fragment is
                                    // added.
                                    if (llAddNewLayout.isShown() && !isEmptyform()) {
                                        showEditConfirmation(profile);
                                    } else {
                                        if (llAddNewLayout.isShown()) {
                                            switchAddNewLayout();
                                        }
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.add(R.id.containerView, EducationDetailFragment.newInstance(profile,dataList));
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                                        ft.addToBackStack(getClass().getName());
                                        ft.commit();
                                    }

                                }
                            });
                            rvEducationList.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the timeline start marker's space in the layout,
                            // while the empty and error branches use GONE to drop it.
                            viewTimelineStart.setVisibility(View.INVISIBLE);
                        } else {
                            rvEducationList.setVisibility(View.GONE);
                            viewTimelineStart.setVisibility(View.GONE);
                        }
                    } else {
                        rvEducationList.setVisibility(View.GONE);
                        viewTimelineStart.setVisibility(View.GONE);
                        CC.showToast(response.body().message);
                    }
                    // In both success-branch cases the add row is shown. This is the first time
                    // the add row becomes visible after the view is created.
                    llAddView.setVisibility(View.VISIBLE);

                } else {
                    String error = null;
                    int errorCode = 0;
                    try {
                        // The error body is read as JSON. If that fails, errorCode stays 0 and
                        // error stays null, which leads to the generic toast. errorCode -1 is
                        // handled as an expired session.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        errorCode = jsonObject.optInt("errorCode");
                        error = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        if (Validate.isNotNull(error)) {
                            CC.showToast(error);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetEducation> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Returns true only when all four fields are empty according to Utility.isNotNull. Unlike
     * isDataChanged, it checks the text without trimming.
     */
    private boolean isEmptyform() {
        String strDegree = ""+etEducationDegree.getText().toString();
        String strEndDate = ""+etEducationEndDate.getText().toString();
        String strStartDate = ""+etEducationStartDate.getText().toString();
        String strUniversity = ""+etEducationUniversity.getText().toString();
        if (Utility.isNotNull(strDegree) || Utility.isNotNull(strEndDate) || Utility.isNotNull(strStartDate) || Utility.isNotNull(strUniversity)) {
            return false;
        }
        return true;
    }

    /**
     * @param accessToken User Access Token
     * @param request     Object of RequestAddUpdateEducation
     */
    private void wsAddUpdateEducation(String accessToken, final RequestAddUpdateEducation request) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackAddUpdateEducation> call = RestApi.createAPI(getActivity()).addUpdateEducation(accessToken, request);
        call.enqueue(new Callback<CallbackAddUpdateEducation>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateEducation> call, Response<CallbackAddUpdateEducation> response) {

                // Any exception thrown while the response is handled, including one from reading a
                // missing body, is caught and turned into the generic toast. The finally block
                // dismisses the loader on every path through this method.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // The form closes and the list reloads only when the user presses OK
                            // on the server's message, not when the response arrives.
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                        @Override
                                        public void onOkClick() {
                                            doubleBackToExitPressedOnce=true;
                                            switchAddNewLayout();
                                            if (CC.isOnline()) {
                                                wsGetEducation(mLogin.getAccessToken());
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
                                    }
                            );
                        } else {
                            CC.showToast(response.body().message);
                        }
                    } else {
                        // A non-2xx response here only shows msg_no_response. Unlike
                        // wsGetEducation, it does not parse the error body or check for an expired
                        // session.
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
            int statusBarHeight = 0;
            // The local named statusBarHeight holds the sum of the system navigation bar and
            // status bar heights. Either one adds 0 if the system dimension resource is not found.
            int resourceId1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId1 > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId1);
            }
            int resourceId2 = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId2 > 0) {
                statusBarHeight = statusBarHeight + getResources().getDimensionPixelSize(resourceId2);
            }
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Root height minus the visible frame minus both bars estimates the keyboard. For
            // example, root 2000, bars 100 + 50 and frame 1850 give 0 with no keyboard, and the
            // same bars with frame 1050 give 800.
            int keyboardHeight = v.getRootView().getHeight() - (statusBarHeight + r.height());
            Log.e("keyboardHeight == ", keyboardHeight + "");
            Log.e("mPrevKeyboardHeight == ", prevKeyboardHeight + "");
            if (keyboardHeight > 0) {
                prevKeyboardHeight = keyboardHeight;
            } else {
                // A drop to zero or below from a larger previous value (for example 800 to 0)
                // means the keyboard has just closed. Focus then returns to the root view, which
                // carries the hardware Back key listener.
                if (keyboardHeight < prevKeyboardHeight) {
                    prevKeyboardHeight = keyboardHeight;
                    v.requestFocus();
                } else {
                    prevKeyboardHeight = keyboardHeight;
                }
            }
        } catch (Exception e) {
            // getResources() and getActivity() can throw if a layout pass arrives after the
            // fragment is detached; such exceptions are only logged.
            Log.e("", "" + e.toString());
        }
    }

    /**
     * Returns false and shows a toast when a loaded entry has both dates equal as MM/dd/yyyy
     * strings and degree and university equal ignoring case. Form 06/01/2015, 05/31/2019, "BSc",
     * "state university" matches a stored entry with those dates, "bsc" and "State University".
     * Comparing formatted strings ignores the time of day in the stored dates.
     */
    private boolean isNotDuplicateRecord() {
        if(dataList!=null && dataList.size()>0){
            String strStartDate = ""+etEducationStartDate.getText().toString().trim();
            String strEndtDate = ""+etEducationEndDate.getText().toString().trim();
            String strDegree =  ""+etEducationDegree.getText().toString().trim();
            String strUniversity = ""+etEducationUniversity.getText().toString().trim();
            for(int i=0;i<dataList.size();i++){
                Log.e("",strStartDate+"##"+dateFormatter.format(dataList.get(i).getStartDate()));
                Log.e("",strEndtDate+"##"+dateFormatter.format(dataList.get(i).getEndDate()));
                Log.e("",strDegree+"##"+dataList.get(i).Degree);
                Log.e("",strUniversity+"##"+dataList.get(i).University);
                if(strStartDate.equals(dateFormatter.format(dataList.get(i).getStartDate()))){
                    Log.e("",strStartDate+"");
                    if(strEndtDate.equals(dateFormatter.format(dataList.get(i).getEndDate()))){
                        Log.e("",strEndtDate+"");
                        if(strDegree.equalsIgnoreCase(dataList.get(i).Degree)){
                            Log.e("",strDegree+"");
                            if(strUniversity.equalsIgnoreCase(dataList.get(i).University)){
                                Log.e("",strUniversity+"");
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
