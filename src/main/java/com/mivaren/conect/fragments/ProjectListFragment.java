/*
 * Shows the user's projects, fetched from the web service, and an inline form for adding a new
 * project, switching between the two on one screen. The list is fetched by wsGetProjectList in two
 * cases: when the fragment back stack changes, and after a successful save. The fetched dataList
 * feeds both the list adapter and the duplicate check on the form. Back and Done branch on whether
 * the form is visible. With the form open, Back closes it (asking first if any field holds text)
 * and Done validates, checks for duplicates and posts the project. With it hidden, both pop the
 * back stack. Tapping a row adds a detail fragment on top.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.ProjectListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileProject;
import com.mivaren.conect.widget.ConectHeader;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateProject;
import com.mivaren.conect.ws.callback.CallbackGetProjectList;
import com.mivaren.conect.ws.requests.RequestAddUpdateProject;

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
 * Implements OnGlobalLayoutListener so onGlobalLayout runs after every layout pass of rootView. It
 * compares the window's visible height with the full root height to notice when the visible area
 * grows back, for example when the soft keyboard closes. Most state lives in view fields bound in
 * onCreateView, so every helper below assumes onCreateView has already run.
 */
public class ProjectListFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Log tag; it is used only by the back stack listener's log line.
     */
    private final String TAG = ProjectListFragment.class.getSimpleName();
    private View rootView;

    /**
     * CC supplies the toasts, alerts and the isOnline check used before each web call. mLogin
     * supplies the access token and the profile percentage shown in the progress bar.
     */
    private CommonClass CC;
    private LoginPreference mLogin;
    /**
     * Non-cancelable loader shared by both web calls; each call shows it only if it is not already
     * showing and the activity is not finishing.
     */
    private ProgressDialog mLoader;
    /**
     * One formatter shared by the date pickers, which write text with it, and by checkValidation,
     * which parses that text back. Changing the pattern changes the Start_Date and End_Date
     * strings sent to the server and the dates compared against dataList in isNotDuplicateRecord.
     */
    private SimpleDateFormat dateFormatter;

    private ConectHeader header;
    private Button btnBack, btnDone;
    /**
     * llAddNewLayout is the add form and llAddView is the control that opens it. Both start GONE.
     * llAddView only becomes visible once a list response arrives with a successful HTTP status.
     */
    private LinearLayout llAddNewLayout, llAddView;
    /**
     * A timeline decoration set INVISIBLE when the list has rows, which keeps its space, and GONE
     * when the list is empty or the call reports failure.
     */
    private View viewTimelineStart;
    private RecyclerView rvProjectList;
    /**
     * The project list from the last successful fetch; it stays null until then. It is read by
     * isNotDuplicateRecord and passed to the detail fragment by showEditConfirmation.
     */
    List<ProfileProject> dataList;
    /**
     * Label views whose text is used as the field name inside validation toasts, so the messages
     * follow the labels shown on screen.
     */
    private TextView tvLabelProjectClientName, tvLabelProjectName, tvLabelProjectClientManager,
            tvLabelProjectPhoneNo, tvLabelProjectManagerEmail, tvLabelProjectTeamSize,
            tvLabelProjectRole, tvLabelProjectStartDate, tvLabelProjectEndDate,
            tvLabelProjectSkills, tvLabelProjectEnvironment, tvLabelProjectDescription,
            tvLabelProjectAchievements, tvLabelProjectEndClientName, tvLabelProjectEndClientLocation;
    private EditText etProjectClientName, etProjectName, etProjectClientManager,
            etProjectPhoneNo, etProjectManagerEmail, etProjectTeamSize,
            etProjectRole, etProjectStartDate, etProjectEndDate,
            etProjectSkills, etProjectEnvironment, etProjectDescription,
            etProjectAchievements, etProjectEndClientName, etProjectEndClientLocation;
    /**
     * Built by setupStartDateDialog and setupEndDateDialog at the end of onCreateView. They are
     * shown only from the date fields' touch listeners.
     */
    private DatePickerDialog startDatePickerDialog, endDatePickerDialog;

    /**
     * Set once the user has confirmed leaving the form or a save has succeeded. While it is true,
     * Back closes the form without asking. switchAddNewLayout clears it each time the form opens.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * The heightDiff from the previous onGlobalLayout call, starting at 0. It lets the next call
     * see whether the gap shrank.
     */
    private int prevKeyboardHeight = 0;

    /**
     * Kept in a field so onDestroyView can remove the same instance that onCreateView registered.
     */
    private FragmentManager.OnBackStackChangedListener backStackChangedListener;

    /**
     * Takes no arguments and sets no Bundle; all state is built in onCreateView.
     */
    public static ProjectListFragment newInstance() {
        ProjectListFragment fragment = new ProjectListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_project_list, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        // getContext() is used here while getActivity() is used elsewhere; both are only valid
        // while the fragment is attached, which holds during onCreateView.
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        header = (ConectHeader) rootView.findViewById(R.id.header);
        NumberProgressBar pbProgressStatus = (NumberProgressBar) rootView.findViewById(R.id.profileProgressBar);
        // The percentage comes from stored login data and is set once; it is not refreshed after a
        // project is added.
        pbProgressStatus.setProgress(mLogin.getProflePercentage());
        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnDone = (Button) rootView.findViewById(R.id.btnDone);
        llAddNewLayout = (LinearLayout) rootView.findViewById(R.id.llAddNewLayout);
        // The form starts hidden, so the screen opens in list mode with the list-mode title and
        // button text set by earlier layout values.
        llAddNewLayout.setVisibility(View.GONE);

        llAddView = (LinearLayout) rootView.findViewById(R.id.llAddView);
        // Stays hidden until wsGetProjectList receives a successful HTTP response, so the user
        // cannot open the form before the list, and with it dataList for the duplicate check, has
        // had a chance to load.
        llAddView.setVisibility(View.GONE);

        llAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the form through switchAddNewLayout also empties every field and clears
                // doubleBackToExitPressedOnce.
                switchAddNewLayout();
            }
        });

        viewTimelineStart = rootView.findViewById(R.id.viewTimelineStart);

        rvProjectList = (RecyclerView) rootView.findViewById(R.id.rv_project_list);
        rvProjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Variable size because rows are replaced wholesale with a new adapter on every fetch.
        rvProjectList.setHasFixedSize(false);
        // Nested scrolling is off so the list scrolls together with its enclosing layout rather
        // than on its own.
        rvProjectList.setNestedScrollingEnabled(false);

        tvLabelProjectClientName = (TextView) rootView.findViewById(R.id.tvLabelProjectClientName);
        tvLabelProjectName = (TextView) rootView.findViewById(R.id.tvLabelProjectName);
        tvLabelProjectClientManager = (TextView) rootView.findViewById(R.id.tvLabelProjectClientManager);
        tvLabelProjectPhoneNo = (TextView) rootView.findViewById(R.id.tvLabelProjectPhoneNo);
        tvLabelProjectManagerEmail = (TextView) rootView.findViewById(R.id.tvLabelProjectManagerEmail);
        tvLabelProjectTeamSize = (TextView) rootView.findViewById(R.id.tvLabelProjectTeamSize);
        tvLabelProjectRole = (TextView) rootView.findViewById(R.id.tvLabelProjectRole);
        tvLabelProjectStartDate = (TextView) rootView.findViewById(R.id.tvLabelProjectStartDate);
        tvLabelProjectEndDate = (TextView) rootView.findViewById(R.id.tvLabelProjectEndDate);
        tvLabelProjectSkills = (TextView) rootView.findViewById(R.id.tvLabelProjectSkills);
        tvLabelProjectEnvironment = (TextView) rootView.findViewById(R.id.tvLabelProjectEnvironment);
        tvLabelProjectDescription = (TextView) rootView.findViewById(R.id.tvLabelProjectDescription);
        tvLabelProjectAchievements = (TextView) rootView.findViewById(R.id.tvLabelProjectAchievements);
        tvLabelProjectEndClientName = (TextView) rootView.findViewById(R.id.tvLabelProjectEndClientName);
        tvLabelProjectEndClientLocation = (TextView) rootView.findViewById(R.id.tvLabelProjectEndClientLocation);

        etProjectClientName = (EditText) rootView.findViewById(R.id.etProjectClientName);
        etProjectName = (EditText) rootView.findViewById(R.id.etProjectName);
        etProjectClientManager = (EditText) rootView.findViewById(R.id.etProjectClientManager);
        etProjectPhoneNo = (EditText) rootView.findViewById(R.id.etProjectPhoneNo);
        // The watcher from Utility is attached before the field is made single-line; it formats
        // the phone text as typed, and checkValidation later runs Validate.checkPhone on that
        // formatted text.
        etProjectPhoneNo.addTextChangedListener(Utility.getContactTextWatcher(etProjectPhoneNo));
        etProjectManagerEmail = (EditText) rootView.findViewById(R.id.etProjectManagerEmail);
        etProjectTeamSize = (EditText) rootView.findViewById(R.id.etProjectTeamSize);
        etProjectRole = (EditText) rootView.findViewById(R.id.etProjectRole);
        etProjectStartDate = (EditText) rootView.findViewById(R.id.etProjectStartDate);
        etProjectEndDate = (EditText) rootView.findViewById(R.id.etProjectEndDate);
        etProjectSkills = (EditText) rootView.findViewById(R.id.etProjectSkills);
        etProjectEnvironment = (EditText) rootView.findViewById(R.id.etProjectEnvironment);
        etProjectDescription = (EditText) rootView.findViewById(R.id.etProjectDescription);
        etProjectAchievements = (EditText) rootView.findViewById(R.id.etProjectAchievements);
        etProjectEndClientName = (EditText) rootView.findViewById(R.id.etProjectEndClientName);
        etProjectEndClientLocation = (EditText) rootView.findViewById(R.id.etProjectEndClientLocation);

        Utility.setEditTextSingleLine(etProjectClientName);
        Utility.setEditTextSingleLine(etProjectName);
        Utility.setEditTextSingleLine(etProjectClientManager);
        Utility.setEditTextSingleLine(etProjectPhoneNo);
        Utility.setEditTextSingleLine(etProjectManagerEmail);
        Utility.setEditTextSingleLine(etProjectTeamSize);
        Utility.setEditTextSingleLine(etProjectRole);
        Utility.setEditTextSingleLine(etProjectStartDate);
        Utility.setEditTextSingleLine(etProjectEndDate);
        Utility.setEditTextSingleLine(etProjectSkills);
        Utility.setEditTextSingleLine(etProjectEnvironment);
        Utility.setEditTextSingleLine(etProjectDescription);
        Utility.setEditTextSingleLine(etProjectAchievements);
        Utility.setEditTextSingleLine(etProjectEndClientName);
        Utility.setEditTextSingleLine(etProjectEndClientLocation);

        // TYPE_NULL stops the soft keyboard from opening for this field; the date can only be
        // entered through the picker.
        etProjectStartDate.setInputType(InputType.TYPE_NULL);
        // Returning true for every touch consumes all events, so the field never takes focus or
        // shows a cursor from a tap. The picker opens only on ACTION_UP, once per tap rather than
        // on both down and up.
        etProjectStartDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View View, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Utility.hideKeyboard(getActivity());
                    // startDatePickerDialog is assigned by setupStartDateDialog later in
                    // onCreateView; this is safe because no touch can arrive before onCreateView
                    // returns.
                    startDatePickerDialog.show();
                }
                return true;
            }
        });

        // Same arrangement as the start date: no keyboard, and the picker is the only way to set
        // the value.
        etProjectEndDate.setInputType(InputType.TYPE_NULL);
        etProjectEndDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View View, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Utility.hideKeyboard(getActivity());
                    // The end picker has no max date, so an end date after today is allowed.
                    // checkValidation still requires it to be after the start date.
                    endDatePickerDialog.show();
                }
                return true;
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so an open keyboard does not stay over the dialog
                // or the screen that follows.
                Utility.hideKeyboard(getActivity());
                // isShown is true only if the form and all of its ancestors are visible. While the
                // form is open, Back acts on the form instead of leaving the screen.
                if (llAddNewLayout.isShown()) {
                    // Confirming, or adding a project, sets the flag; opening the form again
                    // clears it, so new input is asked about once more.
                    if (!doubleBackToExitPressedOnce && isDataChanged()) {
                        // show confirmation pop-up before going back
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // The message asks whether to leave without saving. OK sets the flag and
                        // closes the form; Cancel leaves the form and its text as they are.
                        builder.setMessage(R.string.msg_confirm_exit_without_saving);
                        // set ok button
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doubleBackToExitPressedOnce = true;
                                switchAddNewLayout();
                            }
                        });
                        // set cancel button
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        // Reached when the flag is set or every field is empty after trimming; the
                        // form closes without a prompt.
                        switchAddNewLayout();
                    }
                } else {
                    // In list mode Back pops the top back stack entry, and only when one exists,
                    // so at a count of 0 the button does nothing.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utility.hideKeyboard(getActivity());

                // Uses getVisibility rather than isShown, so only the form's own flag decides the
                // branch here.
                if (llAddNewLayout.getVisibility() == View.VISIBLE) {

                    // Evaluated left to right with short-circuit, so the duplicate check and its
                    // toast run only after every field has passed validation.
                    if (checkValidation() && isNotDuplicateRecord()) {

                        // The offline toast appears only after validation and the duplicate check
                        // pass; the filled form stays as it is.
                        if (CC.isOnline()) {
                            // Values are read and trimmed again here, the same way checkValidation
                            // read them, so the request carries exactly the text that was
                            // validated.
                            String sClientName = etProjectClientName.getText().toString().trim();
                            String sProjectName = etProjectName.getText().toString().trim();
                            String sManager = etProjectClientManager.getText().toString().trim();
                            String sPhone = etProjectPhoneNo.getText().toString().trim();
                            String sEmail = etProjectManagerEmail.getText().toString().trim();
                            String sTeamsize = etProjectTeamSize.getText().toString().trim();
                            String sRole = etProjectRole.getText().toString().trim();
                            String sStartDate = etProjectStartDate.getText().toString().trim();
                            String sEndDate = etProjectEndDate.getText().toString().trim();
                            String sSkills = etProjectSkills.getText().toString().trim();
                            String sDescription = etProjectDescription.getText().toString().trim();
                            String sAchievements = etProjectAchievements.getText().toString().trim();
                            String sEndClientName = etProjectEndClientName.getText().toString().trim();
                            String sEnv = etProjectEnvironment.getText().toString().trim();
                            String sEndClientLocation = etProjectEndClientLocation.getText().toString().trim();

                            RequestAddUpdateProject request = new RequestAddUpdateProject();
                            // Project_ID "0" with isNew true marks the request as an add rather
                            // than an update of an existing project.
                            request.Project_ID = "0";
                            request.Client_Name = sClientName;
                            request.Project_Name = sProjectName;
                            request.Manager_Name = sManager;
                            request.Manager_Phone = sPhone;
                            request.Manager_Email = sEmail;
                            request.Team_Size = sTeamsize;
                            request.Role = sRole;
                            request.Start_Date = sStartDate;
                            request.End_Date = sEndDate;
                            request.Project_Description = sDescription;
                            request.Project_Skills = sSkills;
                            request.Project_Env = sEnv;
                            request.Project_Achieve = sAchievements;
                            request.End_Client_Name = sEndClientName;
                            request.End_Client_Location = sEndClientLocation;
                            request.isNew = true;

                            // The token is read from LoginPreference at the moment of the call; a
                            // session-expired reply is handled only by wsGetProjectList, not by
                            // this call.
                            addUpdateProjectWSCall(mLogin.getAccessToken(), request);

                        } else {
                            CC.showToast(R.string.msg_no_internet);
                        }
                    }
                } else {
                    // With the form hidden, Done leaves the screen the same way Back does.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });
        // Both pickers must exist before the first tap on a date field, because the touch
        // listeners call show() on them without a null check.
        setupStartDateDialog();
        setupEndDateDialog();

        // This listener is the first of the two places that load the list; the other is after a
        // successful save. It runs on any back stack change, including when a detail fragment
        // added by this screen is popped. Each run also reinstalls the hardware Back handler.
        backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                Log.e(TAG, "getFragmentManager().addOnBackStackChangedListener");
                // getView() is null once the view is destroyed; this check stops a fetch or key
                // setup for a screen that no longer exists.
                if (getView() != null) {

                    if (CC.isOnline()) {
                        wsGetProjectList(mLogin.getAccessToken());
                    } else {
                        // When offline, the alert's OK pops the top back stack entry. The list
                        // stays as it was.
                        CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStackImmediate();
                                }
                            }
                        });
                    }

                    // HANDLER FOR BACK BUTTON
                    getView().setFocusableInTouchMode(true);
                    // The root view must be focusable in touch mode and focused to receive key
                    // events. Focus moving to a child such as an EditText can take key events away
                    // from this listener.
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    // Only ACTION_DOWN runs the Back logic, so one press triggers
                                    // btnBack once and not again on ACTION_UP. Returning true also
                                    // stops the activity's default back handling.
                                    btnBack.callOnClick();
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        };
        // Registered on getFragmentManager(), the manager this fragment belongs to, and removed
        // from it in onDestroyView.
        getFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
        // Added to rootView's tree observer; onGlobalLayout then runs after each layout of that
        // tree.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }

    /**
     * Checks the fields in screen order and stops at the first failure: it focuses that field,
     * shows one toast and returns false. A toast either asks for a missing field or flags an
     * invalid one, using the field's label text. Returns true only when every check passes.
     */
    private boolean checkValidation() {

        String sClientName = etProjectClientName.getText().toString().trim();
        String sProjectName = etProjectName.getText().toString().trim();
        String sManager = etProjectClientManager.getText().toString().trim();
        String sPhone = etProjectPhoneNo.getText().toString().trim();
        String sEmail = etProjectManagerEmail.getText().toString().trim();
        String sTeamsize = etProjectTeamSize.getText().toString().trim();
        String sRole = etProjectRole.getText().toString().trim();
        String sStartDate = etProjectStartDate.getText().toString().trim();
        String sEndDate = etProjectEndDate.getText().toString().trim();
        String sSkills = etProjectSkills.getText().toString().trim();
        String sEnv = etProjectEnvironment.getText().toString().trim();
        String sDescription = etProjectDescription.getText().toString().trim();
        String sAchievements = etProjectAchievements.getText().toString().trim();
        String sEndClientName = etProjectEndClientName.getText().toString().trim();
        String sEndClientLocation = etProjectEndClientLocation.getText().toString().trim();

        // A non-numeric or empty team size leaves mTeamsize at 0. For example, "abc" fails to
        // parse, stays 0, and later gets the same message as "0" or "-3".
        int mTeamsize = 0;
        try {
            mTeamsize = Integer.parseInt(sTeamsize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both dates default to the current time. The start date is parsed first; if that throws,
        // the end date is never parsed and both keep the default. An empty end date throws on
        // parsing, but the end date check below only runs when the end text is non-empty.
        Date mStartDate = new Date(), mEndDate = new Date();
        try {
            mStartDate = dateFormatter.parse(sStartDate);
            mEndDate = dateFormatter.parse(sEndDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check client name
        if (Validate.isNull(sClientName)) {
            etProjectClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectClientName.getText()));
            return false;
        } else if (!Validate.isValidName(sClientName)) {
            etProjectClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectClientName.getText()));
            return false;
        }
        // check project name
        else if (Validate.isNull(sProjectName)) {
            etProjectName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectName.getText()));
            return false;
        } else if (!Validate.isValidName(sProjectName)) {
            etProjectName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectName.getText()));
            return false;
        }
        // check Manager
        else if (Validate.isNull(sManager)) {
            etProjectClientManager.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectClientManager.getText()));
            return false;
        }
        // check phone no
        else if (Validate.isNull(sPhone)) {
            etProjectPhoneNo.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectPhoneNo.getText()));
            return false;
        } else if (!Validate.checkPhone(sPhone)) {
            etProjectPhoneNo.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectPhoneNo.getText()));
            return false;
        }
        // check email
        else if (Validate.isNull(sEmail)) {
            etProjectManagerEmail.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectManagerEmail.getText()));
            return false;
        } else if (!Validate.checkEmail(sEmail)) {
            etProjectManagerEmail.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectManagerEmail.getText()));
            return false;
        }
        // check Team size
        else if (Validate.isNull(sTeamsize)) {
            etProjectTeamSize.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectTeamSize.getText()));
            return false;
        } else if (mTeamsize <= 0) {
            etProjectTeamSize.requestFocus();
            CC.showToast(R.string.msg_team_size_large);
            return false;
        }
        // check Role
        else if (Validate.isNull(sRole)) {
            etProjectRole.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectRole.getText()));
            return false;
        } else if (!Validate.isValidName(sRole)) {
            etProjectRole.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectRole.getText()));
            return false;
        }
        // check Start date
        else if (Validate.isNull(sStartDate)) {
            etProjectStartDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectStartDate.getText()));
            return false;
        } else if (Validate.isNotNull(sEndDate) && !mEndDate.after(mStartDate)) {
            etProjectEndDate.requestFocus();
            CC.showToast(R.string.msg_start_is_large_end_date);
            return false;
        }
        // check Skills
        else if (Validate.isNull(sSkills)) {
            etProjectSkills.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectSkills.getText()));
            return false;
        } else if (!Validate.isValidName(sSkills)) {
            etProjectSkills.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectSkills.getText()));
            return false;
        }
        // check Environment
        else if (Validate.isNull(sEnv)) {
            etProjectEnvironment.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectEnvironment.getText()));
            return false;
        } else if (!Validate.isValidName(sEnv)) {
            etProjectEnvironment.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectEnvironment.getText()));
            return false;
        }
        // check Description
        else if (Validate.isNull(sDescription)) {
            etProjectDescription.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectDescription.getText()));
            return false;
        } else if (!Validate.isValidName(sDescription)) {
            etProjectDescription.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectDescription.getText()));
            return false;
        }
        // check achievements
        else if (Validate.isNull(sAchievements)) {
            etProjectAchievements.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectAchievements.getText()));
            return false;
        } else if (!Validate.isValidName(sAchievements)) {
            etProjectAchievements.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectAchievements.getText()));
            return false;
        }
        // check end client name
        else if (Validate.isNull(sEndClientName)) {
            etProjectEndClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectEndClientName.getText()));
            return false;
        } else if (!Validate.isValidName(sEndClientName)) {
            etProjectEndClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tvLabelProjectEndClientName.getText()));
            return false;

        }
        // check end client location
        else if (Validate.isNull(sEndClientLocation)) {
            etProjectEndClientLocation.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tvLabelProjectEndClientLocation.getText()));
            return false;
        }
        // All field checks have passed; the caller goes on to isNotDuplicateRecord.
        return true;
    }

    /**
     * Returns true when any trimmed field is non-empty, which is what Back uses to decide whether
     * to ask before closing. It compares against the empty string and does not compare against any
     * saved values. For example, a form holding only spaces in every field counts as unchanged.
     */
    private boolean isDataChanged() {

        String sClientName = "" + etProjectClientName.getText().toString().trim();
        String sProjectName = "" + etProjectName.getText().toString().trim();
        String sManager = "" + etProjectClientManager.getText().toString().trim();
        String sPhone = "" + etProjectPhoneNo.getText().toString().trim();
        String sEmail = "" + etProjectManagerEmail.getText().toString().trim();
        String sTeamsize = "" + etProjectTeamSize.getText().toString().trim();
        String sRole = "" + etProjectRole.getText().toString().trim();
        String sStartDate = "" + etProjectStartDate.getText().toString().trim();
        String sEndDate = "" + etProjectEndDate.getText().toString().trim();
        String sSkills = "" + etProjectSkills.getText().toString().trim();
        String sEnv = "" + etProjectEnvironment.getText().toString().trim();
        String sDescription = "" + etProjectDescription.getText().toString().trim();
        String sAchievements = "" + etProjectAchievements.getText().toString().trim();
        String sEndClientName = "" + etProjectEndClientName.getText().toString().trim();
        String sEndClientLocation = "" + etProjectEndClientLocation.getText().toString().trim();

        // equalsIgnoreCase against "" is true only for an empty string, so each term means the
        // field has some non-blank text.
        if (!"".equalsIgnoreCase(sClientName) ||
                !"".equalsIgnoreCase(sProjectName) ||
                !"".equalsIgnoreCase(sManager) ||
                !"".equalsIgnoreCase(sPhone) ||
                !"".equalsIgnoreCase(sEmail) ||
                !"".equalsIgnoreCase(sTeamsize) ||
                !"".equalsIgnoreCase(sRole) ||
                !"".equalsIgnoreCase(sStartDate) ||
                !"".equalsIgnoreCase(sEndDate) ||
                !"".equalsIgnoreCase(sSkills) ||
                !"".equalsIgnoreCase(sEnv) ||
                !"".equalsIgnoreCase(sDescription) ||
                !"".equalsIgnoreCase(sAchievements) ||
                !"".equalsIgnoreCase(sEndClientName) ||
                !"".equalsIgnoreCase(sEndClientLocation)) {
            return true;
        }
        return false;
    }

    /**
     * Toggles between list mode and form mode based on whether the form is on screen, and updates
     * the header title prefix, the Done button text and the visibility of the two layouts. Closing
     * the form keeps its text. Opening it clears all fifteen fields, so each new entry starts
     * empty.
     */
    private void switchAddNewLayout() {
        if (llAddNewLayout.isShown()) {
            // Closing: back to the list title, Done reads "done" again, and the open-form control
            // returns.
            header.setTitlePrefix(R.string.project_list_title_prefix_list);

            btnDone.setText(R.string.btn_done);
            llAddView.setVisibility(View.VISIBLE);
            llAddNewLayout.setVisibility(View.GONE);

        } else {
            // Opening: the header and the Done button switch to the add-form wording, so Done now
            // submits the form.
            header.setTitlePrefix(R.string.project_list_title_prefix_detail);

            btnDone.setText(R.string.btn_add);
            llAddView.setVisibility(View.GONE);
            llAddNewLayout.setVisibility(View.VISIBLE);

            etProjectClientName.setText("");
            etProjectName.setText("");
            etProjectClientManager.setText("");
            etProjectPhoneNo.setText("");
            etProjectManagerEmail.setText("");
            etProjectTeamSize.setText("");
            etProjectRole.setText("");
            etProjectStartDate.setText("");
            etProjectEndDate.setText("");
            etProjectSkills.setText("");
            etProjectEnvironment.setText("");
            etProjectDescription.setText("");
            etProjectAchievements.setText("");
            etProjectEndClientName.setText("");
            etProjectEndClientLocation.setText("");
            // Clearing the flag here makes Back ask again about any text typed into this freshly
            // opened form.
            doubleBackToExitPressedOnce = false;
        }
    }

    /**
     * The start picker opens on today's date and cannot go past it; its max date is fixed to the
     * moment the dialog was built.
     */
    private void setupStartDateDialog() {

        final Calendar newCalendar = Calendar.getInstance();
        startDatePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar.getInstance() carries the current time of day, but the
                        // formatter writes only month, day and year, so the time is dropped from
                        // the text. monthOfYear is zero-based; for example, index 0 is written as
                        // "01".
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etProjectStartDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        // The limit is taken when onCreateView runs, so on a screen left open past midnight the
        // previous day stays the latest date that can be picked.
        Calendar maxdate = Calendar.getInstance();
        long maxDate = maxdate.getTimeInMillis();
        startDatePickerDialog.getDatePicker().setMaxDate(maxDate);
        // An empty title keeps the dialog from showing a date-based title above the picker.
        startDatePickerDialog.setTitle("");
    }

    /**
     * Built like the start picker but with no max date; the ordering against the start date is
     * enforced only in checkValidation.
     */
    private void setupEndDateDialog() {
        final Calendar newCalendar = Calendar.getInstance();
        endDatePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etProjectEndDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        endDatePickerDialog.setTitle("");
    }

    /**
     * Asks before leaving a form that holds text to open a project's details. Yes closes the form,
     * whose text is kept but cleared the next time it opens, and adds the detail fragment. Cancel
     * keeps the user on the form.
     */
    private void showEditConfirmation(final ProfileProject projectData) {

        // show confirmation pop-up before leaving the unsaved form
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_confirm_edit_without_saving);
        // set ok button
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switchAddNewLayout();

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The detail fragment is added on top rather than replacing this one, so this
                // fragment's view survives. Popping that entry later fires
                // backStackChangedListener, which reloads the list. It receives the dataList field
                // rather than the adapter's list.
                ft.add(R.id.containerView, ProjectDetailFragment.newInstance(projectData, dataList));
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The back stack entry is named by this class, so Back, Done and the listener can
                // pop it with popBackStackImmediate.
                ft.addToBackStack(getClass().getName());
                ft.commit();
            }
        });
        // set cancel button
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the project list with the given token and rebuilds the screen from the reply. A
     * successful reply replaces dataList and the adapter, or hides the list when it is empty. An
     * HTTP error reads errorCode and message from the JSON error body. A network failure shows a
     * generic toast. The loader is shown before the call and dismissed in every callback.
     */
    private void wsGetProjectList(String strToken) {

        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).GetProjectList(strToken).enqueue(new Callback<CallbackGetProjectList>() {
            @Override
            public void onResponse(Call<CallbackGetProjectList> call, Response<CallbackGetProjectList> response) {
                // Dismissed before the response is processed, so the loader closes even when the
                // code below throws.
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // Replaces dataList even when the new list is empty or null. The duplicate
                        // check then sees no earlier records and returns true.
                        dataList = response.body().data.GetProjectList;
                        if (dataList != null && dataList.size() > 0) {
                            // A new adapter is created on every fetch, and the click listener is
                            // attached right after setAdapter.
                            final ProjectListAdapter adapter = new ProjectListAdapter(dataList, true, false);
                            rvProjectList.setAdapter(adapter);
                            adapter.setOnProjectClickListener(new ProjectListAdapter.OnProjectClickListener() {
                                @Override
                                public void onProjectClick(ProfileProject project, List<ProfileProject> dataList, int position) {
                                    Utility.hideKeyboard(getActivity());
                                    // Uses isEmptyform rather than isDataChanged. A form is empty
                                    // only when Utility.isNotNull reports false for every
                                    // untrimmed field; only a non-empty open form triggers the
                                    // confirmation.
                                    if (llAddNewLayout.isShown() && !isEmptyform()) {
                                        showEditConfirmation(project);
                                    } else {
                                        // With an empty form open, it is closed without asking
                                        // before the detail fragment opens.
                                        if (llAddNewLayout.isShown()) {
                                            switchAddNewLayout();
                                        }

                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        // Here the detail fragment gets the list passed in by the
                                        // adapter's callback.
                                        ft.add(R.id.containerView, ProjectDetailFragment.newInstance(project, dataList));
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack(getClass().getName());
                                        ft.commit();
                                    }
                                }
                            });
                            rvProjectList.setVisibility(View.VISIBLE);
                            viewTimelineStart.setVisibility(View.INVISIBLE);
                        } else {
                            rvProjectList.setVisibility(View.GONE);
                            viewTimelineStart.setVisibility(View.GONE);
                        }
                    } else {
                        rvProjectList.setVisibility(View.GONE);
                        viewTimelineStart.setVisibility(View.GONE);
                        CC.showToast(response.body().message);
                    }
                    // Shown after any reply with a successful HTTP status, even an empty list or a
                    // server-reported failure, so the user can add a project in those cases too.
                    llAddView.setVisibility(View.VISIBLE);
                } else {
                    // get the error code
                    String strMessage = null;
                    // optInt returns 0 when errorCode is missing, and a body that is not JSON
                    // leaves both values at their defaults. Either way the code falls through to
                    // the message toast or the generic toast.
                    int errorCode = 0;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        strMessage = jObjError.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The error code -1 is the only value handled specially; it goes to
                    // Utility.onSessionExpired instead of a toast.
                    if (errorCode == -1)
                        Utility.onSessionExpired(getActivity());
                    else if (Validate.isNotNull(strMessage)) {
                        CC.showToast(strMessage);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetProjectList> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });


    }

    /**
     * Posts the add request with the given token. A successful reply shows the server's message in
     * an alert, and its OK closes the form and refreshes the list. A server-reported failure shows
     * its message. A non-successful HTTP status shows a no-response toast. Any exception while
     * handling the reply becomes the generic error toast.
     */
    private void addUpdateProjectWSCall(String strToken, RequestAddUpdateProject request) {

        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).addUpdateProject(strToken, request).enqueue(new Callback<CallbackAddUpdateProject>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateProject> call, Response<CallbackAddUpdateProject> response) {
                try {
                    if (response.isSuccessful()) {
                        // response.body() is used without a null check; any exception here,
                        // including from a missing body, is caught below and turned into the
                        // generic error toast.
                        if (response.body().isSuccess()) {
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    // Opening the form again asks about unsaved changes
                                    // once more.
                                    doubleBackToExitPressedOnce = true;
                                    // The form is visible at this point, so this call closes it
                                    // without clearing its text.
                                    switchAddNewLayout();
                                    if (CC.isOnline()) {
                                        // Refreshes dataList, so a second add of the same project
                                        // is then caught by isNotDuplicateRecord.
                                        wsGetProjectList(mLogin.getAccessToken());
                                    } else {
                                        CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                                            @Override
                                            public void onOkClick() {
                                                // The offline alert's OK pops the top entry of the
                                                // back stack, as in backStackChangedListener.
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
                        CC.showToast(R.string.msg_no_response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // The finally block dismisses the loader on every outcome of onResponse. The
                    // alert's OK callback runs later, after the user taps it.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackAddUpdateProject> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Removes the listener saved in onCreateView, so a later back stack change cannot run a
        // fetch or touch views for this destroyed view.
        getFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
        // Called on the decor view's tree observer, while onCreateView registered the listener on
        // rootView's observer.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * Measures how much of the root view's height lies outside the visible window frame and the
     * system bars. When that gap drops to zero or below from a larger previous value, focus is
     * moved to rootView. A focused text field losing focus that way keeps the root's back-key
     * listener reachable after the keyboard closes.
     */
    @Override
    public void onGlobalLayout() {
        try {
            int resourceId = 0;
            // getIdentifier looks up the framework's dimension by name; a result of 0 means it was
            // not found, and the height then stays 0.
            resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // status bar height

            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            Rect r = new Rect();
            View view = getActivity().getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(r);
            // Example: a root height of 2000 px, a status bar of 60, a navigation bar of 120 and a
            // visible frame of 1820 give 0. With the keyboard open and the frame at 1100, the
            // result is 720.
            int heightDiff = rootView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());

            Log.e("keyboardHeight == ", "" + heightDiff);
            Log.e("mPrevKeyboardHeight == ", "" + prevKeyboardHeight);
            // Continuing the example, moving from 720 back to 0 meets both conditions, so focus
            // moves to rootView. A steady 0 followed by 0 does not, because the drop must be
            // strict.
            if (heightDiff <= 0 && heightDiff < prevKeyboardHeight) {

                prevKeyboardHeight = heightDiff;
                rootView.requestFocus();
            } else {
                // The latest value is stored on every pass, so only a fall relative to the pass
                // just before can trigger the focus change.
                prevKeyboardHeight = heightDiff;
            }
        } catch (Exception e) {
            // Any exception, such as getActivity() returning null once detached, is logged and the
            // pass is skipped.
            Log.e("", "" + e.toString());
        }
    }

    /**
     * Returns true only when Utility.isNotNull is false for all fifteen fields. The text is read
     * without trimming, so how whitespace-only input counts depends on Utility.isNotNull. The
     * project row click uses this to decide whether to confirm before leaving the form.
     */
    private boolean isEmptyform() {
        String sAchievements = etProjectAchievements.getText().toString();
        String sClientManager = etProjectClientManager.getText().toString();
        String sClientName = etProjectClientName.getText().toString();
        String sDescription = etProjectDescription.getText().toString();
        String sEndClientLocation = etProjectEndClientLocation.getText().toString();
        String sEndClientName = etProjectEndClientName.getText().toString();
        String sEndDate = etProjectEndDate.getText().toString();
        String sEnvironment = etProjectEnvironment.getText().toString();
        String sManagerEmail = etProjectManagerEmail.getText().toString();
        String sProjectName = etProjectName.getText().toString();
        String sPhoneNo = etProjectPhoneNo.getText().toString();
        String sRole = etProjectRole.getText().toString();
        String sSkills = etProjectSkills.getText().toString();
        String sStartdate = etProjectStartDate.getText().toString();
        String sTeamSize = etProjectTeamSize.getText().toString();

        if (!Utility.isNotNull(sAchievements) &&
                !Utility.isNotNull(sClientManager) &&
                !Utility.isNotNull(sClientName) &&
                !Utility.isNotNull(sDescription) &&
                !Utility.isNotNull(sEndClientLocation) &&
                !Utility.isNotNull(sEndClientName) &&
                !Utility.isNotNull(sEndDate) &&
                !Utility.isNotNull(sEnvironment) &&
                !Utility.isNotNull(sManagerEmail) &&
                !Utility.isNotNull(sProjectName) &&
                !Utility.isNotNull(sPhoneNo) &&
                !Utility.isNotNull(sRole) &&
                !Utility.isNotNull(sSkills) &&
                !Utility.isNotNull(sStartdate) &&
                !Utility.isNotNull(sTeamSize)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false, after a toast, when some loaded project matches the form on client name,
     * project name, role, start date, end date and end client location. The other nine fields are
     * read but not compared. With dataList null or empty, every entry passes. For example, "Acme"
     * against a stored "acme" matches, because names, role and location ignore case.
     */
    private boolean isNotDuplicateRecord() {
        if (dataList != null && dataList.size() > 0) {
            String sAchievements = etProjectAchievements.getText().toString().trim();
            String sClientManager = etProjectClientManager.getText().toString().trim();
            String sClientName = etProjectClientName.getText().toString().trim();
            String sDescription = etProjectDescription.getText().toString().trim();
            String sEndClientLocation = etProjectEndClientLocation.getText().toString().trim();
            String sEndClientName = etProjectEndClientName.getText().toString().trim();
            String sEndDate = etProjectEndDate.getText().toString().trim();
            String sEnvironment = etProjectEnvironment.getText().toString().trim();
            String sManagerEmail = etProjectManagerEmail.getText().toString().trim();
            String sProjectName = etProjectName.getText().toString().trim();
            String sPhoneNo = etProjectPhoneNo.getText().toString().trim();
            String sRole = etProjectRole.getText().toString().trim();
            String sSkills = etProjectSkills.getText().toString().trim();
            String sStartdate = etProjectStartDate.getText().toString().trim();
            String sTeamSize = etProjectTeamSize.getText().toString().trim();


            for (int i = 0; i < dataList.size(); i++) {
                // Dates use exact equals, so they must match the stored start_date and end_date
                // text character for character, in the formatter's "MM/dd/yyyy" form. Two empty
                // end dates are equal, so an open-ended project matches another open-ended one. A
                // null stored field compared with equalsIgnoreCase or equals gives false, so that
                // project never matches.
                if (sClientName.equalsIgnoreCase(dataList.get(i).Client_Name) &&
                        sProjectName.equalsIgnoreCase(dataList.get(i).Project_Name) &&
                        sRole.equalsIgnoreCase(dataList.get(i).Role) &&
                        sStartdate.equals(dataList.get(i).start_date) &&
                        sEndDate.equals(dataList.get(i).end_date) &&
                        sEndClientLocation.equalsIgnoreCase(dataList.get(i).End_Client_Location)) {
                    CC.showToast(R.string.msg_duplicate_record);
                    return false;
                }
            }
        }
        // Reached when no loaded project matched on all six compared fields, or when there was no
        // list to compare against.
        return true;
    }
}
