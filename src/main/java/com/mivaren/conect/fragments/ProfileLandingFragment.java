/*
 * Runs the signed-in user's profile hub: a header with name, state and round profile picture, a
 * twelve-tile grid that opens section screens, a redeployment banner, and footer shortcuts.
 * onCreateView reads stored login preferences to pick the header, progress bar and banner state,
 * then wires every click handler. Most tiles add a child fragment into containerView on the back
 * stack; the rest launch activities. A picture change runs chooseFile, the permission callback,
 * openGallery or openCamera, onActivityResult and wsUpdateProfilePic, which stores the new image
 * id and redraws through the static displayProfilePic. Static fields keep the newest view's
 * context, activity and image view for that method, and onDestroyView clears them.
 */
package com.mivaren.conect.fragments;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaren.conect.BusinessDomainActivity;
import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.RedeployMeActivity;
import com.mivaren.conect.TicketListActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.adapters.ProfileGridDataAdapter;
import com.mivaren.conect.adapters.ProfilePreviewAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.InfoItem;
import com.mivaren.conect.objects.ProfilePreviewModel;
import com.mivaren.conect.widget.DividerItemDecoration;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.widget.swipestack.util.AnimationUtils;
import com.mivaren.conect.ws.AsyncWS;
import com.mivaren.conect.ws.ConectAPI;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackBasicInfo;
import com.mivaren.conect.ws.callback.CallbackProfilePicUpload;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestAcknowledgment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onResume casts the host to LandingActivity outside any try block, so this fragment must be
 * hosted by LandingActivity; wsUpdateProfilePic makes the same cast but catches a failure.
 */
public class ProfileLandingFragment extends Fragment {

    private final String TAG = ProfileLandingFragment.class.getSimpleName();
    /**
     * Static so the static displayProfilePic can reach a context. It is overwritten by every
     * onCreateView, so it points at the most recently created view's host until that view is
     * destroyed.
     */
    static Context sContext;
    /**
     * mDialog is the preview sheet rebuilt on each Preview tap and shown by wsBasicInfo;
     * mDialogRedeploy is the acknowledgement form rebuilt on each Yes tap while the form is not
     * yet filled.
     */
    private Dialog mDialog, mDialogRedeploy;
    private TextView tv_rm_yes, tv_rm_no, tv_title, tv_titlePrefix, tv_rm1, tv_rm_enddate, tv_rm3;
    private NestedScrollView nested_scroll;
    private ImageView iv_header, iv_footerAddTime, iv_footerChat, iv_bottomMenu, iv_close;
    private CommonClass CC;
    /**
     * Set by openCamera to the MediaStore row the camera writes into and read back in
     * onActivityResult case 1010; the gallery case overwrites it with the picked content URI.
     */
    private Uri mImageUri;
    static Activity sActivity;
    private LoginPreference mLogin;
    private RecyclerView rv_preview;
    private TextView tv_profileView;
    private ProfileGridDataAdapter mAdapter;
    private ProfilePreviewAdapter mProfilePreviewAdapter;
    private NumberProgressBar mProfileProgressBar;
    private LinearLayout ll_header1, ll_header2, ll_redeploy_me, ll_rm_buttons;
    /**
     * Static so displayProfilePic can draw without an instance; onDestroyView compares it with its
     * own view's image to decide whether to clear the statics.
     */
    private static CircleImageView civ_profilePic;
    /**
     * Set to 1 when any activity result arrives and after a successful basic-info call, and reset
     * to 0 after an upload that returns an image id and when basic info fails.
     */
    public static int sIsWSCalled;
    private static boolean isGetProfilePic;
    /**
     * Set to 1 by a successful activity result so the onResume that follows skips the landing
     * refresh; onResume puts it back to 0 each time.
     */
    private int mFlagfromActivityResult = 0;
    /**
     * Instance field backing the grid adapter, so it outlives a destroyed view while the fragment
     * stays on the back stack; onCreateView clears it before refilling.
     */
    private final List<InfoItem> mInfoItemList = new ArrayList<>();
    private RelativeLayout rl_header_bg;
    /**
     * Ids 0 to 11 are passed into InfoItem by prepareGridData and matched against menuId in
     * onMenuClick, so each tile's id must equal one of these for its click to do anything.
     */
    private final int MENU_ABOUT = 0;
    private final int MENU_CONTACT = 1;
    private final int MENU_WORK_EXPERIENCE = 2;
    private final int MENU_BUSINESS_DOMAIN = 3;
    private final int MENU_PROJECTS = 4;
    private final int MENU_JOB_ROLES = 5;
    private final int MENU_INTERESTS = 6;
    private final int MENU_SPECIAL_ABOUT_ME = 7;
    private final int MENU_LANGUAGES = 8;
    private final int MENU_JOB_PREFERENCES = 9;
    private final int MENU_SKILLS = 10;
    private final int MENU_EDUCATION_DETAILS = 11;
    /**
     * Rows of the preview dialog, refilled by wsBasicInfo on every successful response; the
     * dialog's adapters read this same list.
     */
    private final List<ProfilePreviewModel> mList = new ArrayList<>();

    public ProfileLandingFragment() {
    }

    /**
     * Takes no arguments; the fragment reads everything it shows from LoginPreference and the web
     * calls.
     */
    public static Fragment newInstance() {
        return new ProfileLandingFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_landing, container, false);
        // These statics are overwritten on each view creation, so they always point at the newest
        // view's host until onDestroyView clears them.
        sContext = getContext();
        sActivity = getActivity();
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        // Without this clear, a second onCreateView on the same instance would append another
        // twelve tiles to the retained list.
        mInfoItemList.clear();
        mAdapter = new ProfileGridDataAdapter(mInfoItemList);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        nested_scroll = (NestedScrollView) view.findViewById(R.id.nested_scroll);

        ll_header1 = (LinearLayout) view.findViewById(R.id.header);
        // Both headers start hidden; the profile-percentage check near the end of this method
        // makes exactly one of them visible.
        ll_header1.setVisibility(View.GONE);
        ll_header2 = (LinearLayout) view.findViewById(R.id.header2);
        ll_header2.setVisibility(View.GONE);
        ll_redeploy_me = (LinearLayout) view.findViewById(R.id.redeploy_me_layout);
        ll_rm_buttons = (LinearLayout) view.findViewById(R.id.rm_lay_buttons);
        tv_rm_no = (TextView) view.findViewById(R.id.rm_btn_no);
        tv_rm_yes = (TextView) view.findViewById(R.id.rm_btn_yes);
        final Button btnPreview = (Button) view.findViewById(R.id.btnPreview);
        rl_header_bg = (RelativeLayout) view.findViewById(R.id.rel_main_background);
        iv_header = (ImageView) view.findViewById(R.id.img_background);
        iv_footerAddTime = (ImageView) view.findViewById(R.id.ivFooterAddTime);
        iv_footerChat = (ImageView) view.findViewById(R.id.ivFooterChat);
        tv_title = (TextView) view.findViewById(R.id.tvTitle);
        tv_titlePrefix = (TextView) view.findViewById(R.id.tvTitlePrefix);
        tv_rm1 = (TextView) view.findViewById(R.id.rm_tv1);
        tv_rm_enddate = (TextView) view.findViewById(R.id.rm_tv2_enddate);
        tv_rm3 = (TextView) view.findViewById(R.id.rm_tv3_redeploy);

        final TextView tvName = (TextView) view.findViewById(R.id.tvPhName);
        final TextView tvLocation = (TextView) view.findViewById(R.id.tvPhLocation);
        civ_profilePic = (CircleImageView) view.findViewById(R.id.ivProfilePic);

        ImageView ivSetting = (ImageView) view.findViewById(R.id.ivPhSetting);
        ivSetting.setVisibility(View.INVISIBLE);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        iv_bottomMenu = (ImageView) view.findViewById(R.id.iv_bottom_menu);
        iv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 1);
            }
        });
        ImageView ivProfilePicEdit = (ImageView) view.findViewById(R.id.ivProfilePicEdit);
        ivProfilePicEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is offered only when online, since each chosen image is uploaded at
                // once in onActivityResult.
                if (CC.isOnline()) {
                    chooseFile();
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });
        // Opens the redeploy screen with from_search set to 0; the banner only responds to taps
        // when setClickable(true) below, though wsRedeploy_Acknowledgment also fires this listener
        // through callOnClick.
        ll_redeploy_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RedeployMeActivity.class);
                intent.putExtra("from_search", 0);
                startActivity(intent);
                LandingActivity.LAST_SELECTED_TAB = 1;
            }

        });

        //Condition for showing or hiding redeployme popup
        if (Validate.isNotNull(mLogin.getIsRedeployVisible()) && mLogin.getIsRedeployVisible()
                .equalsIgnoreCase("true")) {


            ll_redeploy_me.setVisibility(View.VISIBLE);
            // A negative remaining-days value swaps the Yes/No buttons for the tv_rm3 text and
            // makes the whole banner tappable; zero or more keeps the buttons and disables the
            // banner tap. For example, "-3" shows tv_rm3 and "5" shows the buttons.
            if (Validate.isNotNull(mLogin.getRemainingDays()) && Integer.parseInt(mLogin.getRemainingDays()) < 0) {
                ll_rm_buttons.setVisibility(View.GONE);
                tv_rm3.setVisibility(View.VISIBLE);
                ll_redeploy_me.setClickable(true);

            } else {
                ll_rm_buttons.setVisibility(View.VISIBLE);
                tv_rm3.setVisibility(View.GONE);
                ll_redeploy_me.setClickable(false);
            }

            // The end-date line keeps its layout text unless a banner string is stored.
            if (Validate.isNotNull(mLogin.getReDepBanner())) {
                tv_rm_enddate.setText(mLogin.getReDepBanner());
            }
        } else {
            ll_redeploy_me.setVisibility(View.GONE);
        }

        tv_rm_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CC.isOnline()) {
                    RequestAcknowledgment RA = new RequestAcknowledgment();
                    // Declining sends Status "No" straight away with no form and no loader; on
                    // success the banner slides out and is hidden.
                    RA.Status = "No";
                    wsRedeploy_Acknowledgment(PreferencesUtils.getAccessTokenKey(getActivity()), RA);
                } else {
                    CC.showAlert(R.string.msg_no_internet);
                }
            }
        });


        tv_rm_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an earlier Yes acknowledgement has succeeded, getIsFilled is true and Yes
                // goes straight to the redeploy screen without the form.
                if (mLogin.getIsFilled()) {

                    Intent intent = new Intent(getActivity(), RedeployMeActivity.class);
                    startActivity(intent);
                    LandingActivity.LAST_SELECTED_TAB = 1;


                } else {
                    /*The following code snippets contain the pop up dialog
                     * for collecting the Acknowledgement through edittext and checkboxes
                     * and storing the details of the acknowledgement in the request*/

                    mDialogRedeploy = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    mDialogRedeploy.setContentView(R.layout.dialog_lay_redeployme);
                    final RelativeLayout rl_rm_form_client = (RelativeLayout) mDialogRedeploy.findViewById(R.id.rel_rm_form_client);
                    final RelativeLayout rl_rm_form_mivaren = (RelativeLayout) mDialogRedeploy.findViewById(R.id.rel_rm_form_mivaren);
                    final TextView tv_rm_form_client = (TextView) mDialogRedeploy.findViewById(R.id.tvrm_form_client);
                    final TextView tv_rm_form_mivaren = (TextView) mDialogRedeploy.findViewById(R.id.tvrm_form_mivaren);
                    final TextView tv_rm_form_title = (TextView) mDialogRedeploy.findViewById(R.id.tv_rm_form_title);
                    final TextView tv_max_char = (TextView) mDialogRedeploy.findViewById(R.id.tv_max_char);
                    final CheckBox chk_box_client = (CheckBox) mDialogRedeploy.findViewById(R.id.chk_box_client);
                    final CheckBox chk_box_mivaren = (CheckBox) mDialogRedeploy.findViewById(R.id.chk_box_mivaren);
                    final Button rm_btn_submit = (Button) mDialogRedeploy.findViewById(R.id.rm_btn_submit);
                    final Button rm_btn_cancel = (Button) mDialogRedeploy.findViewById(R.id.rm_btn_cancel);
                    final EditText et_notes = (EditText) mDialogRedeploy.findViewById(R.id.et_notes);
                    // One request object is shared by the checkbox handlers and Submit, so
                    // Heard_From holds whatever option was picked last when Submit runs.
                    final RequestAcknowledgment RA = new RequestAcknowledgment();
                    RA.Status = "Yes";
                    rm_btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogRedeploy.dismiss();
                        }
                    });

                    // Client is preselected, so Heard_From is "Client" even if the user never
                    // touches the options.
                    chk_box_client.setChecked(true);
                    RA.Heard_From = "Client";
                    rl_rm_form_client.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the unchecked option selects it, clears the other and
                            // updates Heard_From; tapping the option already checked leaves it
                            // checked unless both are checked. For example, tapping Mivaren after
                            // the default gives Mivaren checked, Client cleared and Heard_From
                            // "Mivaren".
                            if (!chk_box_client.isChecked()) {
                                chk_box_mivaren.setChecked(false);
                                chk_box_client.setChecked(true);
                                RA.Heard_From = "Client";
                            } else {
                                if (chk_box_mivaren.isChecked()) {
                                    chk_box_client.setChecked(false);
                                }
                            }
                        }
                    });

                    rl_rm_form_mivaren.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirror of the Client row: selecting Mivaren clears Client and sets
                            // Heard_From to "Mivaren".
                            if (!chk_box_mivaren.isChecked()) {
                                chk_box_client.setChecked(false);
                                chk_box_mivaren.setChecked(true);
                                RA.Heard_From = "Mivaren";
                            } else {
                                if (chk_box_client.isChecked()) {
                                    chk_box_mivaren.setChecked(false);
                                }
                            }
                        }
                    });


                    rm_btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CC.isOnline()) {
                                // Notes are required; the untrimmed text is checked, then the
                                // trimmed text is stored in the request.
                                if (Utility.isNotNull(et_notes.getText().toString())) {
                                    RA.Notes = et_notes.getText().toString().trim();
                                    wsRedeploy_Acknowledgment(PreferencesUtils.getAccessTokenKey(getActivity()), RA);
                                    // The form closes as soon as the call is queued, before any
                                    // reply; failures are reported through toasts or alerts in
                                    // wsRedeploy_Acknowledgment.
                                    mDialogRedeploy.dismiss();
                                } else {
                                    CC.showToast(R.string.project_redeploy_me_notes);
                                }
                            } else {
                                CC.showAlert(R.string.msg_no_internet);
                            }
                        }
                    });
                    mDialogRedeploy.show();
                }
            }
        });
        mProfileProgressBar = (NumberProgressBar) view.findViewById(R.id.profileProgressBar);
        // Percentages from LoginPreference are shown on a 0 to 100 scale.
        mProfileProgressBar.setMax(100);

        // The header image is hidden and the background is set to the primary color, with the
        // profile title text.
        iv_header.setVisibility(View.INVISIBLE);
        rl_header_bg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tv_title.setText(getResources().getString(R.string.profile_title));
        tv_titlePrefix.setText(getResources().getString(R.string.profile_title_prefix));
        nested_scroll.smoothScrollTo(0, 0);


        // Two columns, so the twelve tiles form six rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the grid grows to full height and the surrounding
        // NestedScrollView does all scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        // Called after the adapter is attached, and ends with notifyDataSetChanged so the tiles
        // appear.
        prepareGridData();
        mAdapter.setOnMenuClickListener(new ProfileGridDataAdapter.onMenuClickListener() {
            @Override
            public void onMenuClick(int position, int menuId) {
                // Each branch scrolls to the top, then adds the section fragment over
                // containerView on the child back stack, so Back returns to this grid; position is
                // ignored.
                if (menuId == MENU_ABOUT) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new AboutMeDetailsFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (menuId == MENU_CONTACT) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new ContactDetailAddressFragment(), "AddressFragment");
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (menuId == MENU_WORK_EXPERIENCE) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, WorkListFragment.newInstance());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (menuId == MENU_BUSINESS_DOMAIN) {

                    // Business domain opens as an activity rather than a child fragment.
                    Intent intent = new Intent(getActivity(), BusinessDomainActivity.class);
                    startActivity(intent);
                    LandingActivity.LAST_SELECTED_TAB = 1;

                } else if (menuId == MENU_PROJECTS) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    // Unlike the other sections, projects is added with the tag "NewFragmentTag"
                    // and without a fade transition.
                    transaction.add(R.id.containerView, ProjectListFragment.newInstance(), "NewFragmentTag");
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else if (menuId == MENU_JOB_ROLES) {

                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new JobRolesFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (menuId == MENU_INTERESTS) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new InterestsFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();


                } else if (menuId == MENU_SPECIAL_ABOUT_ME) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new SpecialitiesFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else if (menuId == MENU_LANGUAGES) {

                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, ProfileLanguageFragment.newInstance());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else if (menuId == MENU_JOB_PREFERENCES) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new JobPreferencesFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (menuId == MENU_SKILLS) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, new SkillsFragment());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (menuId == MENU_EDUCATION_DETAILS) {
                    nested_scroll.smoothScrollTo(0, 0);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.containerView, EducationListFragment.newInstance());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        iv_footerAddTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timesheet screen opens only when the stored flag allows it; otherwise an
                // access-denied alert is shown.
                if (new LoginPreference(getActivity()).getIsFlag()) {
                    Intent intent = new Intent(getActivity(), TimesheetLandingActivity.class);
                    getActivity().startActivity(intent);
                    LandingActivity.LAST_SELECTED_TAB = 1;
                } else {
                    new CommonClass(getActivity()).showAlert(getActivity().getString(R.string.msg_timesheetAccessDenied));
                }
            }
        });

        iv_footerChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TicketListActivity.class);
                startActivity(intent);
            }
        });

        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The basic-info request is sent first, but its reply is handled later on the main
                // thread, so the dialog built below already exists when wsBasicInfo shows it;
                // offline, the dialog is built but never shown.
                if (CC.isOnline()) {
                    wsBasicInfo(PreferencesUtils.getAccessTokenKey(getActivity()));
                } else {
                    CC.showAlert(R.string.msg_no_internet);
                }
                // Built fresh on each tap as a bottom-anchored, transparent-backed, cancelable
                // sheet; rv_preview gets its adapter in wsBasicInfo.
                mDialog = new Dialog(getActivity());
                mDialog.setContentView(R.layout.custom_dialog_profile_preview);
                mDialog.getWindow().setGravity(Gravity.BOTTOM);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setCancelable(true);
                mProfilePreviewAdapter = new ProfilePreviewAdapter(mList);
                rv_preview = (RecyclerView) mDialog.findViewById(R.id.recycler_view_preview);
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                rv_preview.setLayoutManager(llm);
                DividerItemDecoration divider = new DividerItemDecoration(getActivity());
                rv_preview.addItemDecoration(divider);
                tv_profileView = (TextView) mDialog.findViewById(R.id.tv_profile_view);

                iv_close = (ImageView) mDialog.findViewById(R.id.iv_preview_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        });

        // Above 20 the compact header2 shows and the bar hides; at 20 or less header1 and the bar
        // show. For example, 20 shows the bar and 21 hides it.
        mProfileProgressBar.setProgress(mLogin.getProflePercentage());
        if (mLogin.getProflePercentage() > 20) {
            ll_header1.setVisibility(View.GONE);
            ll_header2.setVisibility(View.VISIBLE);
            mProfileProgressBar.setVisibility(View.GONE);
        } else {
            ll_header1.setVisibility(View.VISIBLE);
            ll_header2.setVisibility(View.GONE);
            mProfileProgressBar.setVisibility(View.VISIBLE);
        }

        tvName.setText(mLogin.getName());
        tvLocation.setText(mLogin.getState());

        // The location line is hidden when the stored state is empty.
        if (Utility.isNotNull(tvLocation.getText().toString())) {
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }

        // Runs after civ_profilePic and the statics are set above, which its null guard needs.
        displayProfilePic();
        return view;
    }

    /**
     * Adds the twelve tiles in MENU_ constant order without clearing first, so it relies on
     * onCreateView clearing mInfoItemList.
     */
    private void prepareGridData() {
        mInfoItemList.add(new InfoItem(MENU_ABOUT, R.string.profile_landing_menu_about, R.drawable.ic_pl_about_me));
        mInfoItemList.add(new InfoItem(MENU_CONTACT, R.string.profile_landing_menu_contact, R.drawable.ic_pl_contact_details));
        mInfoItemList.add(new InfoItem(MENU_WORK_EXPERIENCE, R.string.profile_landing_menu_experience, R.drawable.ic_pl_work_experiance));
        mInfoItemList.add(new InfoItem(MENU_BUSINESS_DOMAIN, R.string.profile_landing_menu_business_domain, R.drawable.ic_pl_business_domain));
        mInfoItemList.add(new InfoItem(MENU_PROJECTS, R.string.profile_landing_menu_projects, R.drawable.ic_pl_projects));
        mInfoItemList.add(new InfoItem(MENU_JOB_ROLES, R.string.profile_landing_menu_job_roles, R.drawable.ic_pl_job_roles));
        mInfoItemList.add(new InfoItem(MENU_INTERESTS, R.string.profile_landing_menu_interests, R.drawable.ic_pl_interest));
        mInfoItemList.add(new InfoItem(MENU_SPECIAL_ABOUT_ME, R.string.profile_landing_menu_special_about_me, R.drawable.ic_pl_special_about_me));
        mInfoItemList.add(new InfoItem(MENU_LANGUAGES, R.string.profile_landing_menu_languages, R.drawable.ic_pl_languages));
        mInfoItemList.add(new InfoItem(MENU_JOB_PREFERENCES, R.string.profile_landing_menu_job_preferences, R.drawable.ic_pl_job_preferences));
        mInfoItemList.add(new InfoItem(MENU_SKILLS, R.string.profile_landing_menu_skills, R.drawable.ic_pl_skill));
        mInfoItemList.add(new InfoItem(MENU_EDUCATION_DETAILS, R.string.profile_landing_menu_education_details, R.drawable.ic_pl_education_details));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Static so upload code and other classes can redraw the picture; it works only on the statics
     * saved by the newest live view.
     */
    public static void displayProfilePic() {
        // Returns quietly once onDestroyView has cleared the statics, or before any view exists.
        if (sContext == null || sActivity == null || civ_profilePic == null) {
            return;
        }
        LoginPreference mLogin = new LoginPreference(sContext);
        // A positive stored image id means a picture was set; the id also names the local file
        // from FilesUtils.
        if (mLogin.getImageId() > 0) {
            File fileProfilePic = FilesUtils.getProfilePicFile(sContext, mLogin.getImageId());
            Log.e("", "filePath=" + fileProfilePic.getAbsolutePath());
            // A cached file is drawn locally; otherwise the picture is fetched through AsyncWS,
            // which receives the image view to fill.
            if (fileProfilePic.exists()) {
                // Glide is not started for a finishing activity.
                if (!sActivity.isFinishing()) {
                    // The launcher icon shows until Glide delivers the file.
                    civ_profilePic.setImageResource(R.mipmap.ic_launcher);
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .override(150, 150);
                    Glide.with(sContext)
                            .asDrawable()
                            .apply(requestOptions)
                            .load(fileProfilePic)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(civ_profilePic);
                }
            } else {
                if (mLogin.getImageId() > 0) {

                    // The token is checked only after removing "bearer" and trimming, so a value
                    // like "bearer " counts as empty and no fetch is made; the unmodified token is
                    // what gets sent.
                    String mToken = mLogin.getAccessToken();
                    if (Validate.isNotNull(mToken)) {
                        mToken = mToken.replace("bearer", "");
                        mToken = mToken.trim();
                    }
                    if (mToken != null && mToken.length() > 0) {
                        AsyncWS.wsGetProfilePic(mLogin.getAccessToken(), mLogin.getImageId(), sActivity, civ_profilePic);
                    }
                }
            }
        } else {
            // With no positive image id, the fetch still runs with the stored id whenever the
            // token check passes.
            String mToken = mLogin.getAccessToken();
            if (Validate.isNotNull(mToken)) {
                mToken = mToken.replace("bearer", "");
                mToken = mToken.trim();
            }
            if (mToken != null && mToken.length() > 0) {
                AsyncWS.wsGetProfilePic(mLogin.getAccessToken(), mLogin.getImageId(), sActivity, civ_profilePic);
            }
        }
    }

    /**
     * Item 0 is the gallery and needs READ_EXTERNAL_STORAGE; item 1 is the camera and needs
     * camera, read and write storage. Missing grants trigger a request with code 1111 or 1112,
     * which onRequestPermissionsResult turns into the same action.
     */
    private void chooseFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.profile_pic_upload_title);
        builder.setItems(R.array.profile_pic_upload_option, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
                        } else {
                            openGallery();
                        }
                        break;
                    case 1:

                        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            openCamera();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1112);
                        }

                        break;

                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * open gallery
     */
    private void openGallery() {
        // Any image type through a chooser; the result returns with request code 1011.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getActivity().getString(R.string.profile_pic_open_gallary_title)), 1011);
    }

    /**
     * OpenCamera
     */
    private void openCamera() {

        // A MediaStore row is inserted first so the camera has a content URI to write the full
        // photo to; its title uses the current date-time text, and the result returns with code
        // 1010.
        String imageName = "conect" + DateTimeUtils.getCurrentDateTimeMix() + ".jpg";
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by Camera on CONECT");
        mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

        startActivityForResult(cameraIntent, 1010);
    }

    /**
     * 1111 needs one granted entry and opens the gallery; 1112 needs at least two entries with the
     * first two granted and opens the camera. Anything else, including a denial, goes to the
     * default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1111 && grantResults.length > 0
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            openGallery();
        } else if (requestCode == 1112 && grantResults.length > 1
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            openCamera();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before the result code is checked, so even a cancelled pick leaves it at 1.
        sIsWSCalled = 1;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bImg;
            // Only successful results set the flag, so a cancelled pick still lets the next
            // onResume refresh.
            mFlagfromActivityResult = 1;
            switch (requestCode) {
                case 1010:
                    if (CC.isOnline()) {
                        // The camera image is read from mImageUri, not from the passed path,
                        // scaled by FilesUtils, Base64-encoded and uploaded.
                        bImg = decodeSampledBitmapFromCamera(mImageUri.getPath());
                        if (bImg != null) {
                            Log.e(TAG, "bitmap = h=" + bImg.getHeight() + "  w=" + bImg.getWidth());
                            Bitmap bitmap1 = FilesUtils.scaleBitmap(bImg);
                            Log.e(TAG, "bitmap1 = h=" + bitmap1.getHeight() + "  w=" + bitmap1.getWidth());
                            String encodeSring = FilesUtils.bitmapToBase64(bitmap1);
                            wsUpdateProfilePic(mLogin.getAccessToken(), encodeSring);
                        }
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }

                    break;

                case 1011:
                    if (CC.isOnline()) {
                        if (data != null) {
                            Log.e(TAG, " data.getData():" + data.getData());
                            mImageUri = data.getData();
                            // The picked image goes through the same scale, encode and upload
                            // steps as the camera case.
                            bImg = FilesUtils.getBitmapFromUri(getActivity(), data.getData());
                            Log.e(TAG, "bitmap = h=" + bImg.getHeight() + "  w=" + bImg.getWidth());
                            Bitmap bitmap1 = FilesUtils.scaleBitmap(bImg);
                            Log.e(TAG, "bitmap1 = h=" + bitmap1.getHeight() + "  w=" + bitmap1.getWidth());
                            String encodeSring = FilesUtils.bitmapToBase64(bitmap1);
                            wsUpdateProfilePic(mLogin.getAccessToken(), encodeSring);
                        }
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }
                    break;
            }

        }
    }

    /**
     * Returns the image at mImageUri stretched to exactly 100 by 100 pixels, ignoring aspect
     * ratio, or null if both reads fail or throw; the imgPath argument is not read.
     */
    public Bitmap decodeSampledBitmapFromCamera(String imgPath) {
        Bitmap bitmap = null;
        getActivity().getContentResolver().notifyChange(mImageUri, null);
        ContentResolver cr = getActivity().getContentResolver();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr, mImageUri);
            // A null result is retried once through the application context's resolver.
            if (bitmap == null)
                bitmap = MediaStore.Images.Media
                        .getBitmap(getActivity().getApplicationContext()
                                .getContentResolver(), mImageUri);
            if (bitmap != null)
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Uploads the Base64 image with the platform label "Android". A success with a positive
     * ResponseID stores the new id, asks LandingActivity to reload basic info, and redraws through
     * displayProfilePic, which fetches the picture if no local file exists for that id.
     */
    private void wsUpdateProfilePic(String accessToken, String base64) {
        final ProgressDialog mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // The loader is shown only while the activity is not finishing; each callback path
        // dismisses it first.
        if (!mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackProfilePicUpload> call = RestApi.createAPI(getActivity()).pictureUpload(accessToken, base64, "Android");
        call.enqueue(new Callback<CallbackProfilePicUpload>() {
            @Override
            public void onResponse(Call<CallbackProfilePicUpload> call, Response<CallbackProfilePicUpload> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // A zero or negative id leaves the stored id, the flag and the picture
                        // unchanged, with no message.
                        long imageId = response.body().data().ResponseID;
                        if (imageId > 0) {
                            sIsWSCalled = 0;
                            mLogin.setImageId(imageId);//Assigning Profile Image id to Preference
                            try {
                                // The cast and refresh are wrapped so a different host activity
                                // only logs, and the redraw below still runs.
                                LandingActivity landingActivity = (LandingActivity) getActivity();
                                LandingActivity.LAST_SELECTED_TAB = 1;
                                landingActivity.wsBasicInfo(mLogin.getAccessToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            displayProfilePic();
                        }
                    } else {
                        if (Validate.isNotNull(response.body().getMessage()))
                            CC.showToast(response.body().getMessage());
                    }
                } else {

                    String message = null;
                    int errorCode = 0;
                    try {
                        // Error bodies are parsed as JSON; if parsing fails, errorCode stays 0 and
                        // message null, which leads to the generic toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        errorCode = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // errorCode -1 is handled as an expired session; any other code shows the
                    // server message or the generic text.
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
            public void onFailure(Call<CallbackProfilePicUpload> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }


    /**
     * Fetches basic profile info, rebuilds the six preview rows and shows the preview dialog; it
     * is called only from the Preview button, which builds mDialog right after queuing this call.
     */
    public void wsBasicInfo(String Authorization) {
        final ProgressDialog mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        if (!mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackBasicInfo> call = RestApi.createAPI(getActivity()).BasicInfo(Authorization);
        call.enqueue(new Callback<CallbackBasicInfo>() {
            @Override
            public void onResponse(Call<CallbackBasicInfo> call,
                                   Response<CallbackBasicInfo> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Success replaces every row: first the name with the job profile, then
                        // five labeled contact and address rows.
                        sIsWSCalled = 1;
                        mList.clear();
                        // When job_Profile is "other" in any letter case, the free-text
                        // Job_Profile_OtherName is shown instead.
                        if (Validate.isNotNull(response.body().data.job_Profile) && response.body().data.job_Profile.equalsIgnoreCase("other")) {
                            mList.add(new ProfilePreviewModel(mLogin.getName(), response.body().data.Job_Profile_OtherName));
                        } else {
                            mList.add(new ProfilePreviewModel(mLogin.getName(), response.body().data.job_Profile));
                        }
                        // The preferred email is saved to preferences as a side effect of opening
                        // the preview.
                        mLogin.setPersonalEmail(response.body().data.preferred_email);
                        mList.add(new ProfilePreviewModel("office email id", response.body().data.official_email));
                        mList.add(new ProfilePreviewModel("personal email id", response.body().data.home_email));
                        mList.add(new ProfilePreviewModel("mobile number", response.body().data.mobile));
                        mList.add(new ProfilePreviewModel("home telephone", response.body().data.home_phone));
                        mList.add(new ProfilePreviewModel("permanent address", response.body().data.address()));
                        // The dialog is shown only while the activity is alive; a fresh adapter
                        // over mList is attached each time.
                        if (mDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                            rv_preview.setAdapter(new ProfilePreviewAdapter(mList));
                            mProfilePreviewAdapter.notifyDataSetChanged();
                            mDialog.show();


                        }

                    } else {
                        if (Validate.isNotNull(response.body().message))
                            CC.showToast(response.body().message);
                        else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } else {
                    // For HTTP errors, error_description from the JSON body is shown as an alert;
                    // a parse failure shows the generic toast.
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String error = jsonObject.optString("error");
                        message = jsonObject.optString("error_description");
                        CC.showAlert(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackBasicInfo> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // A network failure only resets the flag and logs, with no message to the user.
                sIsWSCalled = 0;
                t.printStackTrace();

            }
        });
    }


    /**
     * Sends the redeploy answer. Only a "yes" answer shows the loader; on success, yes marks the
     * form filled and opens the redeploy screen through the banner's click listener, and no slides
     * the banner away.
     */
    public void wsRedeploy_Acknowledgment(String Auth, RequestAcknowledgment RA) {
        ConectAPI apiService = RestApi.createAPI(getActivity());
        final ProgressDialog mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // The match is case-insensitive, so the "Yes" set by the form matches.
        if (RA.Status.equalsIgnoreCase("yes")) {
            if (!mLoader.isShowing() && !getActivity().isFinishing())
                mLoader.show();
        }
        Call<CallbackSimple> call = apiService.Redeploy_Acknowledgement(Auth, RA);

        call.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (RA.Status.equalsIgnoreCase("yes")) {
                            // callOnClick runs the banner's click listener even while the banner
                            // is set not clickable, so the redeploy screen opens right after a
                            // yes.
                            ll_redeploy_me.callOnClick();
                            mLogin.setIs_filled(true);
                        } else {
                            // The banner slides right by its own width while fading to transparent
                            // over 1000 ms, then is set to GONE so it takes no space.
                            ll_redeploy_me.animate()
                                    .setDuration(1000)
                                    .translationX((float) ll_redeploy_me.getWidth())
                                    .setListener(new AnimationUtils.AnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            ll_redeploy_me.setVisibility(View.GONE);
                                        }
                                    })
                                    .alpha(0f);

                        }
                    } else {
                        if (Validate.isNotNull(response.body().message))
                            CC.showToast(response.body().message);
                        else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } else {
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String error = jsonObject.optString("error");
                        message = jsonObject.optString("error_description");
                        CC.showAlert(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * While online, each resume asks LandingActivity to reload basic info with argument 1, unless
     * it directly follows a successful activity result; offline shows an alert instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        if (CC.isOnline()) {
            if (mFlagfromActivityResult != 1) {
                ((LandingActivity) getActivity()).wsBasicInfo(mLogin.getAccessToken(), 1);
            }
        } else {
            CC.showAlert(R.string.msg_no_internet);
        }
        // Cleared every time, so only the first resume after a result skips the reload.
        mFlagfromActivityResult = 0;
    }

    /**
     * The statics are cleared only if they still belong to this view; if a newer view has already
     * replaced them, they are left alone so its picture keeps working.
     */
    @Override
    public void onDestroyView() {
        if (getView() != null && civ_profilePic == getView().findViewById(R.id.ivProfilePic)) {
            civ_profilePic = null;
            sContext = null;
            sActivity = null;
        }
        super.onDestroyView();
    }


}
