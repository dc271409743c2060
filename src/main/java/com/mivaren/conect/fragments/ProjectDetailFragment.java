/*
 * Shows one project from a profile's project list, loads its full record from the server into an
 * edit form, and sends the edited form back as an add-or-update request. newInstance puts the
 * whole list in a static field and the chosen project in the arguments. onCreate moves that
 * project into mSelectedProjects, and onCreateView wires the views and starts wsProjectDetail. A
 * successful load calls setProjectDetails, which sets myProject, the baseline read by
 * isDataChanged, by the date dialogs and by the new-versus-update flag. Save runs checkValidation,
 * isNotDuplicateRecord and addUpdateProjectWSCall in that order; Back asks before discarding
 * edits.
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
import android.view.MotionEvent;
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
import com.mivaren.conect.adapters.ProjectListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileProject;
import com.mivaren.conect.objects.Project;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.ConectAPI;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateProject;
import com.mivaren.conect.ws.callback.CallbackGetProjectDetails;
import com.mivaren.conect.ws.requests.RequestAddUpdateProject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnGlobalLayoutListener so that onGlobalLayout runs on each layout pass of the view
 * tree it is registered on in onCreateView. It uses those passes to notice the soft keyboard
 * closing.
 */
public class ProjectDetailFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = ProjectDetailFragment.class.getSimpleName();

    /**
     * Written by newInstance before any instance exists and read once in onCreateView. Because it
     * is static, the list passed to the most recent newInstance call is the one every instance
     * sees. It is not placed in the arguments Bundle, so it holds only what was set in the current
     * process.
     */
    public static List<ProfileProject> sMydatalist = new ArrayList<>();
    /**
     * The list that isNotDuplicateRecord scans. It is assigned the same reference as sMydatalist,
     * so changes made to either list are seen through both.
     */
    public List<ProfileProject> mdatalist = new ArrayList<>();
    private CommonClass CC;
    private LoginPreference mLogin;
    /**
     * Shown before each web call and dismissed in that call's callbacks. It is non-cancelable, so
     * the user cannot dismiss it while a request is pending.
     */
    private ProgressDialog mLoader;

    private EditText et_projectClientName, et_projectName, et_projectClientManager, et_projectPhoneNo, et_projectManagerEmail, et_projectTeamSize, et_projectRole,
            et_projectStartDate, et_projectEndDate, et_projectSkills, et_projectEnvironment, et_projectDescription, et_projectAchievements,
            et_projectEndClientName, et_projectEndClientLocation;

    private TextView tv_labelProjectClientName, tv_labelProjectName, tv_labelProjectClientManager, tv_labelProjectPhoneNo, tv_labelProjectManagerEmail, tv_labelProjectTeamSize, tv_labelProjectRole, tv_labelProjectStartDate,
            tv_labelProjectEndDate, tv_labelProjectSkills, tv_labelProjectEnvironment, tv_labelProjectDescription, tv_labelProjectAchievements, tv_labelProjectEndClientName, tv_labelProjectEndClientLocation;
    /**
     * Container of the edit form. It is visible only when a project was selected, and btn_done
     * checks isShown() on it to choose between submitting and simply leaving.
     */
    private LinearLayout ll_addNewLayout;
    private Button btn_back;

    /**
     * The heightDiff from the previous onGlobalLayout pass. The next pass compares against it to
     * see whether the keyboard estimate dropped to zero or below.
     */
    int mPrevKeyboardHeight = 0;
    /**
     * Once true, Back pops straight away without checking for unsaved edits. It is set after the
     * user confirms discarding, and after a successful save when the server's alert is
     * acknowledged.
     */
    private boolean mDoubleBackToExitPressedOnce = false;
    /**
     * Two-digit month, two-digit day and four-digit year, with a fixed US locale. It formats dates
     * into the fields and the baseline strings, and checkValidation parses field text with it, so
     * all three must stay in the same pattern.
     */
    private SimpleDateFormat mDateFormatter;
    /**
     * Built by setupStartDateDialog and setupEndDateDialog and shown by the touch listeners on the
     * date fields. Both are created in onCreateView before the view is returned, so they exist
     * before any touch can reach those listeners.
     */
    private DatePickerDialog mStartDatePickerDialog, mEndDatePickerDialog;
    /**
     * Holds the single project taken from the arguments. Its element 0 supplies the Project_ID for
     * both the detail fetch and the save request.
     */
    private final List<ProfileProject> mSelectedProjects = new ArrayList<>();
    /**
     * Null until wsProjectDetail succeeds. While it is null, isDataChanged reports no change, the
     * date dialogs open on today, and a save is sent with isNew set to true.
     */
    private Project myProject;
    View rootView;
    /**
     * Kept in a field so that onDestroyView can unregister the same instance it registered.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    /**
     * The project goes into the arguments under "extraProjectDetail" as a Serializable, and
     * onCreate reads it back with the same key. The list bypasses the Bundle and goes into the
     * static sMydatalist.
     */
    public static Fragment newInstance(ProfileProject projectDetail, List<ProfileProject> mdatalist) {
        sMydatalist = mdatalist;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraProjectDetail", projectDetail);
        Fragment fragment = new ProjectDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mSelectedProjects stays empty, so onCreateView hides the form, shows
        // an alert and pops the fragment when OK is pressed.
        if (getArguments() != null) {
            // Cleared before adding so the list never holds more than the one project from the
            // arguments.
            mSelectedProjects.clear();
            ProfileProject projectDetail = (ProfileProject) getArguments().getSerializable("extraProjectDetail");
            mSelectedProjects.add(projectDetail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_project_detail, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        // Non-cancelable, so a back press cannot dismiss the loader while a request is in flight.
        mLoader.setCancelable(false);
        mDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Copies the reference, not the contents, of the list handed to newInstance.
        mdatalist = sMydatalist;
        Typeface ROBOTO_BLACK = TypefaceUtils.RobotoBlack(getActivity());
        Typeface ROBOTO_THIN = TypefaceUtils.RobotoThin(getContext());
        Typeface ROBOTO_MEDIUM = TypefaceUtils.RobotoMedium(getActivity());

        NumberProgressBar profileProgress = rootView.findViewById(R.id.profileProgressBar);
        // The profile completion value comes from stored login preferences, not from this
        // project's data.
        profileProgress.setProgress(mLogin.getProflePercentage());

        btn_back = rootView.findViewById(R.id.btnBack);
        btn_back.setTypeface(ROBOTO_MEDIUM);
        Button btn_done = rootView.findViewById(R.id.btnDone);
        btn_done.setTypeface(ROBOTO_MEDIUM);
        btn_done.setText(R.string.btn_save);
        ll_addNewLayout = rootView.findViewById(R.id.llAddNewLayout);
        // Hidden by default. It becomes visible further down only when mSelectedProjects has a
        // project.
        ll_addNewLayout.setVisibility(View.GONE);
        View viewTimelineStart = rootView.findViewById(R.id.viewTimelineStart);
        RecyclerView rv_projectList = rootView.findViewById(R.id.rv_project_list);
        rv_projectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_projectList.setHasFixedSize(false);
        rv_projectList.setNestedScrollingEnabled(false);
        // Runs on each back stack change. It makes the root view focusable and focused again and
        // installs a key listener that turns a hardware Back press into a btn_back click, so the
        // unsaved-changes check applies to the key as well. The key listener is installed only
        // when a back stack change is reported, not while the view is being created.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // getView() is null once the view is destroyed.
                if (getView() != null) {
                    // A View's OnKeyListener receives key events only while that view has focus,
                    // so focus is taken before the listener is set.
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only ACTION_DOWN triggers the click, so one press acts once instead
                            // of again on ACTION_UP. Returning true consumes the event, so the
                            // activity's own back handling does not also run.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                btn_back.callOnClick();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
            }
        };
        // Registered on the fragment manager, which outlives this view. onDestroyView removes it
        // again.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        tv_labelProjectClientName = rootView.findViewById(R.id.tvLabelProjectClientName);
        tv_labelProjectName = rootView.findViewById(R.id.tvLabelProjectName);
        tv_labelProjectClientManager = rootView.findViewById(R.id.tvLabelProjectClientManager);
        tv_labelProjectPhoneNo = rootView.findViewById(R.id.tvLabelProjectPhoneNo);
        tv_labelProjectManagerEmail = rootView.findViewById(R.id.tvLabelProjectManagerEmail);
        tv_labelProjectTeamSize = rootView.findViewById(R.id.tvLabelProjectTeamSize);
        tv_labelProjectRole = rootView.findViewById(R.id.tvLabelProjectRole);
        tv_labelProjectStartDate = rootView.findViewById(R.id.tvLabelProjectStartDate);
        tv_labelProjectEndDate = rootView.findViewById(R.id.tvLabelProjectEndDate);
        tv_labelProjectSkills = rootView.findViewById(R.id.tvLabelProjectSkills);
        tv_labelProjectEnvironment = rootView.findViewById(R.id.tvLabelProjectEnvironment);
        tv_labelProjectDescription = rootView.findViewById(R.id.tvLabelProjectDescription);
        tv_labelProjectAchievements = rootView.findViewById(R.id.tvLabelProjectAchievements);
        tv_labelProjectEndClientName = rootView.findViewById(R.id.tvLabelProjectEndClientName);
        tv_labelProjectEndClientLocation = rootView.findViewById(R.id.tvLabelProjectEndClientLocation);

        et_projectClientName = rootView.findViewById(R.id.etProjectClientName);
        et_projectName = rootView.findViewById(R.id.etProjectName);
        et_projectClientManager = rootView.findViewById(R.id.etProjectClientManager);
        et_projectPhoneNo = rootView.findViewById(R.id.etProjectPhoneNo);
        // The phone field gets the text watcher that Utility builds for it, so typed text passes
        // through that watcher before validation sees it.
        et_projectPhoneNo.addTextChangedListener(Utility.getContactTextWatcher(et_projectPhoneNo));
        et_projectManagerEmail = rootView.findViewById(R.id.etProjectManagerEmail);
        et_projectTeamSize = rootView.findViewById(R.id.etProjectTeamSize);
        et_projectRole = rootView.findViewById(R.id.etProjectRole);
        et_projectStartDate = rootView.findViewById(R.id.etProjectStartDate);
        et_projectEndDate = rootView.findViewById(R.id.etProjectEndDate);
        et_projectSkills = rootView.findViewById(R.id.etProjectSkills);
        et_projectEnvironment = rootView.findViewById(R.id.etProjectEnvironment);
        et_projectDescription = rootView.findViewById(R.id.etProjectDescription);
        et_projectAchievements = rootView.findViewById(R.id.etProjectAchievements);
        et_projectEndClientName = rootView.findViewById(R.id.etProjectEndClientName);
        et_projectEndClientLocation = rootView.findViewById(R.id.etProjectEndClientLocation);

        tv_labelProjectClientName.setTypeface(ROBOTO_THIN);
        tv_labelProjectName.setTypeface(ROBOTO_THIN);
        tv_labelProjectClientManager.setTypeface(ROBOTO_THIN);
        tv_labelProjectPhoneNo.setTypeface(ROBOTO_THIN);
        tv_labelProjectManagerEmail.setTypeface(ROBOTO_THIN);
        tv_labelProjectTeamSize.setTypeface(ROBOTO_THIN);
        tv_labelProjectRole.setTypeface(ROBOTO_THIN);
        tv_labelProjectStartDate.setTypeface(ROBOTO_THIN);
        tv_labelProjectEndDate.setTypeface(ROBOTO_THIN);
        tv_labelProjectSkills.setTypeface(ROBOTO_THIN);
        tv_labelProjectEnvironment.setTypeface(ROBOTO_THIN);
        tv_labelProjectDescription.setTypeface(ROBOTO_THIN);
        tv_labelProjectAchievements.setTypeface(ROBOTO_THIN);
        tv_labelProjectEndClientName.setTypeface(ROBOTO_THIN);
        tv_labelProjectEndClientLocation.setTypeface(ROBOTO_THIN);

        et_projectClientName.setTypeface(ROBOTO_BLACK);
        et_projectName.setTypeface(ROBOTO_BLACK);
        et_projectClientManager.setTypeface(ROBOTO_BLACK);
        et_projectPhoneNo.setTypeface(ROBOTO_BLACK);
        et_projectManagerEmail.setTypeface(ROBOTO_BLACK);
        et_projectTeamSize.setTypeface(ROBOTO_BLACK);
        et_projectRole.setTypeface(ROBOTO_BLACK);
        et_projectStartDate.setTypeface(ROBOTO_BLACK);
        et_projectEndDate.setTypeface(ROBOTO_BLACK);
        et_projectSkills.setTypeface(ROBOTO_BLACK);
        et_projectEnvironment.setTypeface(ROBOTO_BLACK);
        et_projectDescription.setTypeface(ROBOTO_BLACK);
        et_projectAchievements.setTypeface(ROBOTO_BLACK);
        et_projectEndClientName.setTypeface(ROBOTO_BLACK);
        et_projectEndClientLocation.setTypeface(ROBOTO_BLACK);

        Utility.setEditTextSingleLine(et_projectClientName);
        Utility.setEditTextSingleLine(et_projectName);
        Utility.setEditTextSingleLine(et_projectClientManager);
        Utility.setEditTextSingleLine(et_projectPhoneNo);
        Utility.setEditTextSingleLine(et_projectManagerEmail);
        Utility.setEditTextSingleLine(et_projectTeamSize);
        Utility.setEditTextSingleLine(et_projectRole);
        Utility.setEditTextSingleLine(et_projectStartDate);
        Utility.setEditTextSingleLine(et_projectEndDate);
        Utility.setEditTextSingleLine(et_projectSkills);
        Utility.setEditTextSingleLine(et_projectEnvironment);
        Utility.setEditTextSingleLine(et_projectDescription);
        Utility.setEditTextSingleLine(et_projectAchievements);
        Utility.setEditTextSingleLine(et_projectEndClientName);
        Utility.setEditTextSingleLine(et_projectEndClientLocation);

        // TYPE_NULL gives the field no editable input type. Its text then changes only through the
        // date dialog callback. The touch listener below consumes every touch, so the field never
        // takes normal focus from a tap.
        et_projectStartDate.setInputType(InputType.TYPE_NULL);
        et_projectStartDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dialog opens on ACTION_UP, so one tap opens it once. Every event returns
                // true, so none falls through to the EditText.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Utility.hideKeyboard(getActivity());
                    mStartDatePickerDialog.show();
                }
                return true;
            }
        });

        // Same arrangement as the start date field, wired to the end date dialog instead.
        et_projectEndDate.setInputType(InputType.TYPE_NULL);
        et_projectEndDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Utility.hideKeyboard(getActivity());
                    mEndDatePickerDialog.show();
                }
                return true;
            }
        });

        // There are three paths. If the flag is already set, the fragment pops at once. If the
        // form differs from the loaded project, the user confirms first. Otherwise it pops
        // directly. Each pop happens only when the back stack has at least one entry.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                if (mDoubleBackToExitPressedOnce) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                } else {
                    // isDataChanged also returns false when details were never loaded, so a failed
                    // or pending detail fetch never brings up the confirmation dialog.
                    if (isDataChanged()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.msg_confirm_exit_without_saving);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The flag is set before popping, so any later back press on this
                                // instance skips the prompt.
                                mDoubleBackToExitPressedOnce = true;
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStackImmediate();
                                }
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
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStackImmediate();
                        }
                    }
                }
            }
        });

        // When the form is hidden because no project was selected, Save just leaves like Back.
        // Otherwise it submits only after validation, the duplicate check and an online check all
        // pass; each failing step shows its own message and stops.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // isShown() is true only when this layout and all of its ancestors are visible,
                // not merely when its own visibility is VISIBLE.
                if (ll_addNewLayout.isShown()) {
                    if (checkValidation()) {
                        String client_name, project_name, managerName, phoneNo, managerEmail, team_size, roles, start_date, end_date,
                                skills, description, achievement, end_client_name, env, end_client_location;

                        // The request is marked new whenever the detail record never loaded, for
                        // example after a failed fetch. The Project_ID is still taken from the
                        // selected project below.
                        boolean isNew = myProject == null;


                        client_name = et_projectClientName.getText().toString().trim();
                        project_name = et_projectName.getText().toString().trim();
                        managerName = et_projectClientManager.getText().toString().trim();
                        phoneNo = et_projectPhoneNo.getText().toString().trim();
                        managerEmail = et_projectManagerEmail.getText().toString().trim();

                        team_size = et_projectTeamSize.getText().toString().trim();
                        roles = et_projectRole.getText().toString().trim();
                        start_date = et_projectStartDate.getText().toString().trim();
                        end_date = et_projectEndDate.getText().toString().trim();
                        skills = et_projectSkills.getText().toString().trim();

                        description = et_projectDescription.getText().toString().trim();
                        achievement = et_projectAchievements.getText().toString().trim();
                        end_client_name = et_projectEndClientName.getText().toString().trim();
                        env = et_projectEnvironment.getText().toString().trim();
                        end_client_location = et_projectEndClientLocation.getText().toString().trim();

                        // The field values above are read again inside isNotDuplicateRecord, which
                        // shows its own toast when it finds a match.
                        if (isNotDuplicateRecord()) {
                            if (CC.isOnline()) {
                                RequestAddUpdateProject reqProject = new RequestAddUpdateProject();
                                // The id comes from the selected list entry, not from myProject,
                                // so the same id is sent whether isNew is true or false.
                                reqProject.Project_ID = mSelectedProjects.get(0).Project_ID;
                                reqProject.Client_Name = client_name;
                                reqProject.Project_Name = project_name;
                                reqProject.Manager_Name = managerName;
                                reqProject.Manager_Phone = phoneNo;
                                reqProject.Manager_Email = managerEmail;
                                reqProject.Team_Size = team_size;
                                reqProject.Role = roles;
                                reqProject.Start_Date = start_date;
                                reqProject.End_Date = end_date;
                                reqProject.Project_Description = description;
                                reqProject.Project_Skills = skills;
                                reqProject.Project_Env = env;
                                reqProject.Project_Achieve = achievement;
                                reqProject.End_Client_Name = end_client_name;
                                reqProject.End_Client_Location = end_client_location;
                                reqProject.isNew = isNew;

                                // Sends the access token stored in login preferences. The outcome
                                // is handled asynchronously in addUpdateProjectWSCall's callback.
                                addUpdateProjectWSCall(mLogin.getAccessToken(), reqProject);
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

        // Seeded from myProject when it is already set, for example if the view is recreated after
        // a load. Otherwise the dialogs open on today. setProjectDetails rebuilds both dialogs
        // after a load.
        setupStartDateDialog();
        setupEndDateDialog();

        if (mSelectedProjects != null && mSelectedProjects.size() > 0) {
            // The adapter receives mSelectedProjects, so the list shows exactly the one selected
            // project. The click listener has an empty body, so taps on the row do nothing here.
            ProjectListAdapter mAdapter = new ProjectListAdapter(mSelectedProjects, true, true);
            rv_projectList.setAdapter(mAdapter);
            mAdapter.setOnProjectClickListener(new ProjectListAdapter.OnProjectClickListener() {
                @Override
                public void onProjectClick(ProfileProject beanProject, List<ProfileProject> selectedDurations, int position) {
                }
            });
            rv_projectList.setVisibility(View.VISIBLE);
            viewTimelineStart.setVisibility(View.VISIBLE);
            ll_addNewLayout.setVisibility(View.VISIBLE);
            // The detail fetch needs a connection. Offline, an alert is shown and pressing OK pops
            // the fragment, so the form is never left without a baseline while online.
            if (CC.isOnline()) {
                wsProjectDetail(mLogin.getAccessToken(), mSelectedProjects.get(0).Project_ID);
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
            // With no selected project, the list, the timeline marker and the form are all hidden,
            // and the same no-internet alert is shown. Pressing OK pops the fragment.
            rv_projectList.setVisibility(View.GONE);
            viewTimelineStart.setVisibility(View.GONE);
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

        // Registered on rootView's tree observer, so onGlobalLayout runs after each layout of this
        // fragment's hierarchy.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // getFragmentManager() can return null once the fragment is detached, so both the listener
        // and the manager are checked before removal.
        if (mBackStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        }
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * Builds the loaded project's values, with null replaced by "" and surrounding spaces trimmed.
     * Each value is compared with the matching trimmed field text, ignoring case, and any one
     * mismatch makes the result true. For example, a loaded Role of "Lead " against a typed "lead"
     * counts as unchanged. The fields read here are the same ones setProjectDetails copied into
     * the form.
     */
    private boolean isDataChanged() {
        // Project details were never loaded, so there is nothing to compare against
        if (myProject == null) {
            return false;
        }
        boolean isFormChanged = false;
        String client_name, project_name, managerName, phoneNo, managerEmail, team_size, roles, start_date, end_date,
                skills, description, achievement, end_client_name, env, end_client_location;

        client_name = Validate.isNotNull(myProject.Client_Name) ? myProject.Client_Name.trim() : "";
        project_name = Validate.isNotNull(myProject.Project_Name) ? myProject.Project_Name.trim() : "";
        managerName = Validate.isNotNull(myProject.client_manager) ? myProject.client_manager.trim() : "";
        phoneNo = Validate.isNotNull(myProject.Manager_Phone) ? myProject.Manager_Phone.trim() : "";
        managerEmail = Validate.isNotNull(myProject.Manager_Email) ? myProject.Manager_Email.trim() : "";

        team_size = Validate.isNotNull(myProject.Team_Size) ? myProject.Team_Size.trim() : "";
        roles = Validate.isNotNull(myProject.Role) ? myProject.Role.trim() : "";
        // Dates are formatted with the same mDateFormatter that setProjectDetails used, so an
        // untouched date field compares equal to its baseline.
        start_date = myProject.getStartDate() != null ? mDateFormatter.format(myProject.getStartDate()) : "";
        end_date = myProject.getEndDate() != null ? mDateFormatter.format(myProject.getEndDate()) : "";
        skills = Validate.isNotNull(myProject.Project_Skills) ? myProject.Project_Skills.trim() : "";

        env = Validate.isNotNull(myProject.technical_project_environment) ? myProject.technical_project_environment.trim() : "";
        description = Validate.isNotNull(myProject.Project_Description) ? myProject.Project_Description.trim() : "";
        achievement = Validate.isNotNull(myProject.achievements) ? myProject.achievements.trim() : "";
        end_client_name = Validate.isNotNull(myProject.End_Client_Name) ? myProject.End_Client_Name.trim() : "";
        end_client_location = Validate.isNotNull(myProject.End_Client_Location) ? myProject.End_Client_Location.trim() : "";

        String clientName = "" + et_projectClientName.getText().toString().trim();
        String projectName = "" + et_projectName.getText().toString().trim();
        String manager = "" + et_projectClientManager.getText().toString().trim();
        String managerPhone = "" + et_projectPhoneNo.getText().toString().trim();
        String managerMail = "" + et_projectManagerEmail.getText().toString().trim();
        String teamSize = "" + et_projectTeamSize.getText().toString().trim();
        String role = "" + et_projectRole.getText().toString().trim();
        String projectStartDate = "" + et_projectStartDate.getText().toString().trim();
        String projectEndDate = "" + et_projectEndDate.getText().toString().trim();
        String projectSkills = "" + et_projectSkills.getText().toString().trim();
        String projectEnvironment = "" + et_projectEnvironment.getText().toString().trim();
        String projectDescription = "" + et_projectDescription.getText().toString().trim();
        String projectAchievements = "" + et_projectAchievements.getText().toString().trim();
        String projectEndClientName = "" + et_projectEndClientName.getText().toString().trim();
        String projectEndClientLocation = "" + et_projectEndClientLocation.getText().toString().trim();

        // equalsIgnoreCase means edits that change only letter case are not treated as unsaved
        // changes.
        if (!client_name.equalsIgnoreCase(clientName) || !project_name.equalsIgnoreCase(projectName) || !managerName.equalsIgnoreCase(manager)
                || !phoneNo.equalsIgnoreCase(managerPhone) || !managerEmail.equalsIgnoreCase(managerMail) || !team_size.equalsIgnoreCase(teamSize)
                || !roles.equalsIgnoreCase(role) || !start_date.equalsIgnoreCase(projectStartDate) || !end_date.equalsIgnoreCase(projectEndDate)
                || !skills.equalsIgnoreCase(projectSkills) || !env.equalsIgnoreCase(projectEnvironment) || !description.equalsIgnoreCase(projectDescription)
                || !achievement.equalsIgnoreCase(projectAchievements) || !end_client_name.equalsIgnoreCase(projectEndClientName) || !end_client_location.equalsIgnoreCase(projectEndClientLocation)) {
            isFormChanged = true;
        }
        return isFormChanged;
    }

    /**
     * Stores the bean as myProject first, which makes it the baseline for isDataChanged and the
     * seed for the date dialogs. Null fields become empty text. Values are set untrimmed, but
     * isDataChanged trims both sides, so surrounding spaces never count as a change.
     */
    private void setProjectDetails(Project beanEditProject) {
        myProject = beanEditProject;
        et_projectClientName.setText(Validate.isNotNull(beanEditProject.Client_Name) ? beanEditProject.Client_Name : "");
        et_projectName.setText(Validate.isNotNull(beanEditProject.Project_Name) ? beanEditProject.Project_Name : "");
        et_projectClientManager.setText(Validate.isNotNull(beanEditProject.client_manager) ? beanEditProject.client_manager : "");
        et_projectPhoneNo.setText(Validate.isNotNull(beanEditProject.Manager_Phone) ? beanEditProject.Manager_Phone : "");
        et_projectManagerEmail.setText(Validate.isNotNull(beanEditProject.Manager_Email) ? beanEditProject.Manager_Email : "");
        et_projectTeamSize.setText(Validate.isNotNull(beanEditProject.Team_Size) ? beanEditProject.Team_Size : "");
        et_projectRole.setText(Validate.isNotNull(beanEditProject.Role) ? beanEditProject.Role : "");
        et_projectStartDate.setText(beanEditProject.getStartDate() != null ? mDateFormatter.format(beanEditProject.getStartDate()) : "");
        et_projectEndDate.setText(beanEditProject.getEndDate() != null ? mDateFormatter.format(beanEditProject.getEndDate()) : "");
        et_projectSkills.setText(Validate.isNotNull(beanEditProject.Project_Skills) ? beanEditProject.Project_Skills : "");
        et_projectEnvironment.setText(Validate.isNotNull(beanEditProject.technical_project_environment) ? beanEditProject.technical_project_environment : "");
        et_projectDescription.setText(Validate.isNotNull(beanEditProject.Project_Description) ? beanEditProject.Project_Description : "");
        et_projectAchievements.setText(Validate.isNotNull(beanEditProject.achievements) ? beanEditProject.achievements : "");
        et_projectEndClientName.setText(Validate.isNotNull(beanEditProject.End_Client_Name) ? beanEditProject.End_Client_Name : "");
        et_projectEndClientLocation.setText(Validate.isNotNull(beanEditProject.End_Client_Location) ? beanEditProject.End_Client_Location : "");

        // Rebuilt so the pickers open on the loaded start and end dates instead of the date used
        // when the view was created.
        setupStartDateDialog();
        setupEndDateDialog();
    }

    /**
     * Checks the fields in a fixed order, and the else-if chain stops at the first failure. On
     * failure it focuses that field and shows a toast whose text is built from the field's label.
     * The client manager and the end client location are checked only for emptiness; the other
     * text fields must also pass Validate's own checks.
     */
    private boolean checkValidation() {
        boolean valid = true;

        String client_name = et_projectClientName.getText().toString().trim();
        String project_name = et_projectName.getText().toString().trim();
        String managerName = et_projectClientManager.getText().toString().trim();
        String phoneNo = et_projectPhoneNo.getText().toString().trim();
        String managerEmail = et_projectManagerEmail.getText().toString().trim();
        String team_size = et_projectTeamSize.getText().toString().trim();
        String roles = et_projectRole.getText().toString().trim();
        String start_date = et_projectStartDate.getText().toString().trim();
        String end_date = et_projectEndDate.getText().toString().trim();
        String skills = et_projectSkills.getText().toString().trim();
        String env = et_projectEnvironment.getText().toString().trim();
        String description = et_projectDescription.getText().toString().trim();
        String achievement = et_projectAchievements.getText().toString().trim();
        String end_client_name = et_projectEndClientName.getText().toString().trim();
        String end_client_location = et_projectEndClientLocation.getText().toString().trim();

        // A value that does not parse leaves 0, so for example "abc" or "0" both reach the
        // team_size_int <= 0 branch and show the team-size message. Empty text is caught earlier
        // by the isNull check.
        int team_size_int = 0;
        try {
            team_size_int = Integer.parseInt(team_size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both dates default to the current time. An empty end date throws on parse after d1 is
        // already set and leaves d2 at its default, but the end-date check below runs only when
        // end_date is non-empty.
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            d1 = mDateFormatter.parse(start_date);
            d2 = mDateFormatter.parse(end_date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Validate.isNull(client_name)) {
            et_projectClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectClientName.getText()));
            valid = false;
        } else if (!Validate.isValidName(client_name)) {
            et_projectClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectClientName.getText()));
            valid = false;
        } else if (Validate.isNull(project_name)) {
            et_projectName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectName.getText()));
            valid = false;
        } else if (!Validate.isValidName(project_name)) {
            et_projectName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectName.getText()));
            valid = false;
        } else if (Validate.isNull(managerName)) {
            et_projectClientManager.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectClientManager.getText()));
            valid = false;
        } else if (Validate.isNull(phoneNo)) {
            et_projectPhoneNo.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectPhoneNo.getText()));
            valid = false;
        } else if (!Validate.checkPhone(phoneNo)) {
            et_projectPhoneNo.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectPhoneNo.getText()));
            valid = false;
        } else if (Validate.isNull(managerEmail)) {
            et_projectManagerEmail.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectManagerEmail.getText()));
            valid = false;
        } else if (!Validate.checkEmail(managerEmail)) {
            et_projectManagerEmail.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectManagerEmail.getText()));
            valid = false;
        } else if (Validate.isNull(team_size)) {
            et_projectTeamSize.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectTeamSize.getText()));
            valid = false;
        } else if (team_size_int <= 0) {
            et_projectTeamSize.requestFocus();
            CC.showToast(R.string.msg_team_size_large);
            valid = false;
        } else if (Validate.isNull(roles)) {
            et_projectRole.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectRole.getText()));
            valid = false;
        } else if (!Validate.isValidName(roles)) {
            et_projectRole.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectRole.getText()));
            valid = false;
        } else if (Validate.isNull(start_date)) {
            et_projectStartDate.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectStartDate.getText()));
            valid = false;
        } else if (Validate.isNotNull(end_date) && !d2.after(d1)) {
            et_projectEndDate.requestFocus();
            CC.showToast(R.string.msg_start_is_large_end_date);
            valid = false;
        } else if (Validate.isNull(skills)) {
            et_projectSkills.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectSkills.getText()));
            valid = false;
        } else if (!Validate.isValidName(skills)) {
            et_projectSkills.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectSkills.getText()));
            valid = false;
        } else if (Validate.isNull(env)) {
            et_projectEnvironment.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectEnvironment.getText()));
            valid = false;
        } else if (!Validate.isValidName(env)) {
            et_projectEnvironment.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectEnvironment.getText()));
            valid = false;
        } else if (Validate.isNull(description)) {
            et_projectDescription.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectDescription.getText()));
            valid = false;
        } else if (!Validate.isValidName(description)) {
            et_projectDescription.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectDescription.getText()));
            valid = false;
        } else if (Validate.isNull(achievement)) {
            et_projectAchievements.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectAchievements.getText()));
            valid = false;
        } else if (!Validate.isValidName(achievement)) {
            et_projectAchievements.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectAchievements.getText()));
            valid = false;
        } else if (Validate.isNull(end_client_name)) {
            et_projectEndClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectEndClientName.getText()));
            valid = false;
        } else if (!Validate.isValidName(end_client_name)) {
            et_projectEndClientName.requestFocus();
            CC.showToast(getString(R.string.msg_enter_valid_format, tv_labelProjectEndClientName.getText()));
            valid = false;
        } else if (Validate.isNull(end_client_location)) {
            et_projectEndClientLocation.requestFocus();
            CC.showToast(getString(R.string.msg_enter_format, tv_labelProjectEndClientLocation.getText()));
            valid = false;
        }
        return valid;
    }

    /**
     * Opens on myProject's start date when one is loaded and set, otherwise on today.
     * Calendar.MONTH is zero-based like the DatePicker's month, so it is passed straight through.
     * The chosen day is formatted into the start field with mDateFormatter.
     */
    private void setupStartDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        Date date;
        if (myProject != null) {
            date = myProject.getStartDate();
        } else {
            date = new Date();
        }
        if (date == null) {
            newCalendar.setTime(new Date());
        } else {
            newCalendar.setTime(date);
        }
        mStartDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDateCal = Calendar.getInstance();
                // Calendar.set keeps the current time of day, but the formatter prints only the
                // date, so the field text is not affected.
                newDateCal.set(year, monthOfYear, dayOfMonth);
                et_projectStartDate.setText(mDateFormatter.format(newDateCal.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar maxDate = Calendar.getInstance();
        // The maximum date is the moment the dialog is built, so a start date in the future cannot
        // be picked.
        mStartDatePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        mStartDatePickerDialog.setTitle("");
    }

    /**
     * Mirrors setupStartDateDialog for the end date but sets no maximum, so future end dates can
     * be chosen.
     */
    private void setupEndDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        Date date;
        if (myProject != null) {
            date = myProject.getEndDate();
        } else {
            date = new Date();
        }
        if (date == null) {
            newCalendar.setTime(new Date());
        } else {
            newCalendar.setTime(date);
        }
        mEndDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDateCal = Calendar.getInstance();
                newDateCal.set(year, monthOfYear, dayOfMonth);
                et_projectEndDate.setText(mDateFormatter.format(newDateCal.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        mEndDatePickerDialog.setTitle("");
    }

    /**
     * Shows the loader unless it is already showing or the activity is finishing, then enqueues
     * the request asynchronously. On success it hands the first returned project, or an empty
     * Project when the list is empty, to setProjectDetails. An empty result still makes myProject
     * non-null, so a later save is sent as an update with blank baselines.
     */
    private void wsProjectDetail(String authToken, String project_id) {
        if (mLoader != null && !mLoader.isShowing()&& !getActivity().isFinishing()) {
            mLoader.show();
        }
        ConectAPI restApi = RestApi.createAPI(getActivity());
        Call<CallbackGetProjectDetails> callProjectDetail = restApi.getProjectDetail(authToken, project_id);
        callProjectDetail.enqueue(new Callback<CallbackGetProjectDetails>() {
            @Override
            public void onResponse(Call<CallbackGetProjectDetails> call, Response<CallbackGetProjectDetails> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    // The HTTP call succeeded, but the server can still report failure in the
                    // body. In that case its message is shown when present, otherwise a generic
                    // one.
                    if (response.body().isSuccess()) {
                        Project bean = new Project();
                        if (response.body().data.GetProjectDetails.size() > 0) {
                            bean = response.body().data.GetProjectDetails.get(0);
                        }
                        setProjectDetails(bean);
                    } else {
                        if (Validate.isNotNull(response.body().message)) {
                            CC.showToast(response.body().message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } else {
                    // The error body is read as JSON. An errorCode of -1 is handled as an expired
                    // session, and any other code shows the server message or a generic one. If
                    // parsing throws, errorCode stays 0 and message stays null, which leads to the
                    // generic toast.
                    int errorCode = 0;
                    String message = null;
                    JSONObject jObjError;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        message = jObjError.optString("message");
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
            }

            @Override
            public void onFailure(Call<CallbackGetProjectDetails> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the loader and enqueues the save. The loader is dismissed in finally, so it closes
     * even when handling the response throws. On success the server's message is shown as an
     * alert, and OK sets the skip-prompt flag and pops.
     */
    private void addUpdateProjectWSCall(String authToken, RequestAddUpdateProject reqUpdateProfileProject) {
        if (mLoader != null && !mLoader.isShowing()&& !getActivity().isFinishing()) {
            mLoader.show();
        }
        ConectAPI restApi = RestApi.createAPI(getActivity());
        Call<CallbackAddUpdateProject> callAddUpdateProject = restApi.addUpdateProject(authToken, reqUpdateProfileProject);
        callAddUpdateProject.enqueue(new Callback<CallbackAddUpdateProject>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateProject> call, Response<CallbackAddUpdateProject> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    mDoubleBackToExitPressedOnce = true;
                                    // The child manager is popped when it holds more than one
                                    // entry. Otherwise the parent manager is popped, but only if
                                    // it also holds more than one entry, unlike the
                                    // greater-than-zero checks used by Back.
                                    if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                                        getChildFragmentManager().popBackStackImmediate();
                                    } else if (getFragmentManager().getBackStackEntryCount() > 1) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });
                        } else {
                            CC.showToast(response.body().message);
                        }
                    } else {
                        // A non-2xx response shows the no-response message without reading the
                        // error body, unlike wsProjectDetail.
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
            public void onFailure(Call<CallbackAddUpdateProject> call, Throwable t) {
                // If error occurs
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Estimates the keyboard height as the root height minus the status bar, the navigation bar
     * and the visible frame. For example, a 2000 px root with a 60 px status bar, a 120 px
     * navigation bar and a 1820 px frame gives 0; with a keyboard the frame might be 1000, giving
     * 820. When the value falls to zero or below from a higher previous value, as in 820 then 0,
     * the root takes focus so the edited field loses it.
     */
    @Override
    public void onGlobalLayout() {
        try {
            int result = 0, statusResult = 0;
            // The platform dimens are looked up by name. An identifier of 0 means the dimen was
            // not found, and that bar then contributes 0 to the estimate.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }

            int statusHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusHeight > 0) {
                statusResult = getResources().getDimensionPixelSize(statusHeight);
            }

            Rect r = new Rect();
            View w = getActivity().getWindow().getDecorView();
            w.getWindowVisibleDisplayFrame(r);
            int heightDiff = rootView.getRootView().getHeight() - (statusResult + result + (r.height()));
            Log.e("keyboardHeight == ", heightDiff + "");
            Log.e("mPrevKeyboardHeight == ", mPrevKeyboardHeight + "");
            // With a previous value of 0 and a new value of 0, 0 < 0 is false, so focus is pulled
            // only on the pass where the drop happens, not on every later layout.
            if (heightDiff <= 0 && heightDiff < mPrevKeyboardHeight) {
                mPrevKeyboardHeight = heightDiff;
                rootView.requestFocus();
            } else {
                mPrevKeyboardHeight = heightDiff;
            }
        } catch (Exception e) {
            Log.e("", "" + e.toString());
        }
    }

    /**
     * Returns true when the list is null or empty. Otherwise it compares the form with each entry
     * on client name, project name, role and end client location, ignoring case, and on start and
     * end dates by exact string match. The first full match shows a duplicate toast and returns
     * false.
     */
    private boolean isNotDuplicateRecord() {
        boolean valid = true;

        if (mdatalist != null && mdatalist.size() > 0) {
            String client_name, project_name, managerName, phoneNo, managerEmail, team_size, roles, start_date, end_date,
                    skills, description, achievement, end_client_name, env, end_client_location;

            client_name = et_projectClientName.getText().toString().trim();
            project_name = et_projectName.getText().toString().trim();
            managerName = et_projectClientManager.getText().toString().trim();
            phoneNo = et_projectPhoneNo.getText().toString().trim();
            managerEmail = et_projectManagerEmail.getText().toString().trim();

            team_size = et_projectTeamSize.getText().toString().trim();
            roles = et_projectRole.getText().toString().trim();
            start_date = et_projectStartDate.getText().toString().trim();
            end_date = et_projectEndDate.getText().toString().trim();
            skills = et_projectSkills.getText().toString().trim();

            env = et_projectEnvironment.getText().toString().trim();
            description = et_projectDescription.getText().toString().trim();
            achievement = et_projectAchievements.getText().toString().trim();
            end_client_name = et_projectEndClientName.getText().toString().trim();
            end_client_location = et_projectEndClientLocation.getText().toString().trim();

            for (int i = 0; i < mdatalist.size(); i++) {
                if (client_name.equalsIgnoreCase(mdatalist.get(i).Client_Name)
                        && project_name.equalsIgnoreCase(mdatalist.get(i).Project_Name)
                        && roles.equalsIgnoreCase(mdatalist.get(i).Role)
                        && start_date.equals(mdatalist.get(i).start_date)
                        && end_date.equals(mdatalist.get(i).end_date)
                        && end_client_location.equalsIgnoreCase(mdatalist.get(i).End_Client_Location)) {
                    CC.showToast(R.string.msg_duplicate_record);
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }
}
