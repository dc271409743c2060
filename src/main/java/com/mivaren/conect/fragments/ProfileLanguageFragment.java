/*
 * Shows and edits the user's language skills for the profile: the list is loaded from the server
 * when the view is built and sent back as a whole when Done is tapped. A title typed into the
 * field is validated and checked case-insensitively for duplicates. A dialog then asks which of
 * read, write and speak apply, and the result either replaces the tapped entry or is appended.
 * mLanguageList is the one list shared by the adapter, the dialog, the delete handler and both
 * network calls, and mCurrentSelectedPosition says which entry an edit targets. A flag tracks
 * unsaved changes so the back button and hardware back key can ask before leaving, and a global
 * layout listener switches the window's soft input mode as the keyboard opens and closes.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.LanguageSkillAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.ProfileLanguageSkills;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAddUpdateLanguageSkills;
import com.mivaren.conect.ws.callback.CallbackGetLanguageSkills;
import com.mivaren.conect.ws.requests.RequestAddUpdateLanguageSkills;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the global layout listener so that onGlobalLayout runs after every layout pass of the
 * root view, including the passes caused by the keyboard opening or closing.
 */
public class ProfileLanguageFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {


    private final String TAG = ProfileLanguageFragment.class.getSimpleName();
    /**
     * Holds the adapter position of the last tapped entry, and goes back to -1 after any delete;
     * the level dialog picks its target from mCurrentSelectedPosition, not from this field.
     */
    int mPosition = -1;
    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private LanguageSkillAdapter mAdapter;
    private CommonClass CC;

    private EditText et_language_label;
    private RecyclerView rv_languageList;
    private TextView tvNoDataFound;

    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call or invalidate() before the RecyclerView shows it. The field is final so that clear and
     * addAll keep that shared reference valid.
     */
    private final List<ProfileLanguageSkills> mLanguageList = new ArrayList<>();
    private View rootView;
    /**
     * True from tapping an entry until the next accepted title, so that the duplicate check can
     * skip that entry's own title.
     */
    private boolean isFromSelection;
    /**
     * Index in mLanguageList of the entry being edited, or -1 when a new entry is being added; it
     * is bounds-checked before each use.
     */
    private int mCurrentSelectedPosition = -1;
    /**
     * True means nothing is unsaved, so back leaves at once; false makes back ask for confirmation
     * first. It turns false on any title submit, tap or delete, and turns true again after a load,
     * a confirmed exit or a successful save.
     */
    private boolean mDoubleBackToExitPressedOnce = true;
    private Button btn_back;
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    /*Below fields are used for managing keyboard behaviour*/
    private int mPrevKeyboardHeight = 0;

    /**
     * Takes no arguments, because all the data shown comes from the server call made in
     * onCreateView.
     */
    public static ProfileLanguageFragment newInstance() {
        ProfileLanguageFragment fragment = new ProfileLanguageFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_profile_language, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so the user cannot dismiss the loader while a request is running; each
        // network callback dismisses it instead.
        mLoader.setCancelable(false);

        tvNoDataFound = rootView.findViewById(R.id.tvNoDataFound);
        rv_languageList = rootView.findViewById(R.id.rvLanguageList);
        rv_languageList.setLayoutManager(new LinearLayoutManager(getActivity()));

        et_language_label = rootView.findViewById(R.id.et_language_label);
        // The Done action set here is the actionId the editor listener below reacts to.
        et_language_label.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_language_label);

        et_language_label.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts either a hardware Enter key event or the IME Done action. It returns
                // true for both, even when the text is empty or rejected, so the editor does no
                // further handling of them.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {

                    // The change is marked as unsaved before validation, so even a rejected title
                    // makes back ask for confirmation.
                    mDoubleBackToExitPressedOnce = false;

                    String language_skill_title = et_language_label.getText().toString().trim();
                    Utility.hideKeyboard(getActivity());
                    // Empty or whitespace-only input is ignored without a toast or dialog.
                    if (Validate.isNotNull(language_skill_title)) {
                        if (Validate.isValidName(language_skill_title)) {

                            // When the text came from tapping an existing entry, the duplicate
                            // check ignores that entry's own title, because it would always match.
                            if (isFromSelection) {
                                // Bounds-checked, because a delete may have moved the list.
                                // Example: three entries with index 1 selected and titled
                                // "French": submitting "french" passes, but "German", already at
                                // index 2, is rejected.
                                boolean isOwnTitle = mCurrentSelectedPosition >= 0 && mCurrentSelectedPosition < mLanguageList.size()
                                        && mLanguageList.get(mCurrentSelectedPosition).Title.equalsIgnoreCase(language_skill_title);
                                if (!isOwnTitle && listContains(language_skill_title)) {
                                    CC.showToast(getString(R.string.msg_repetative_language_skill));
                                } else {
                                    if (mPosition == -1) {
                                        showDialogLanguageLevel(language_skill_title);
                                    } else {
                                        showDialogLanguageLevel(language_skill_title);
                                    }
                                    // After this, the next submit goes through the plain duplicate
                                    // check. mCurrentSelectedPosition stays set, so the dialog
                                    // that was just opened still edits the tapped entry.
                                    isFromSelection = false;
                                }
                            } else {

                                // Uses the case-insensitive check over every entry, so "english"
                                // is refused when "English" is already listed.
                                if (!listContains(language_skill_title)) {
                                    if (mPosition == -1) {
                                        showDialogLanguageLevel(language_skill_title);
                                    } else {
                                        showDialogLanguageLevel(language_skill_title);
                                    }
                                } else {
                                    CC.showToast(getString(R.string.msg_repetative_language_skill));
                                }
                            }
                        } else {
                            CC.showToast(getString(R.string.msg_enter_valid_language));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        //header
        TextView tvLanguageLabel = rootView.findViewById(R.id.tv_language_label);
        ImageView imageView = rootView.findViewById(R.id.img1);
        btn_back = rootView.findViewById(R.id.btnBack);
        final Button btnDone = rootView.findViewById(R.id.btnDone);
        NumberProgressBar profileProgressBar = rootView.findViewById(R.id.profileProgressBar);
        // The bar shows the profile completion percentage kept in the login preferences, not
        // progress on this screen.
        profileProgressBar.setProgress(mLogin.getProflePercentage());

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utility.hideKeyboard(getActivity());
                Log.e("frag", "" + getFragmentManager().getBackStackEntryCount());
                Log.e("child frag", "" + getChildFragmentManager().getBackStackEntryCount());
                // A title left in the field counts as an unsaved change even if it was never
                // submitted.
                isDataChanged();
                if (!mDoubleBackToExitPressedOnce) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            mDoubleBackToExitPressedOnce = true;

                            // The pop happens only when an entry exists, so when this fragment is
                            // at the bottom of the stack the button does nothing.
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
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });


        // Sends the whole in-memory list: new entries carry id 0 and isNew, and edited entries
        // keep their PRIMARY_ID. An empty list is refused on the device and no request is made.
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                if (CC.isOnline()) {
                    RequestAddUpdateLanguageSkills request = new RequestAddUpdateLanguageSkills();
                    request.tLaunguageDetails = mLanguageList;
                    if (mLanguageList.size() > 0) {
                        wsAddLaunguagesSkills(mLogin.getAccessToken(), request);
                    } else
                        CC.showToast(R.string.msg_add_atleast_one_skill);
                } else
                    CC.showToast(R.string.msg_no_internet);
            }
        });

        // Other fragments being pushed or popped can take key focus away from this view. So on
        // every back stack change the view takes focus again and reinstalls the key handler that
        // sends the hardware back key through btn_back, keeping the unsaved-changes prompt.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                btn_back.callOnClick();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        };
        // Paired with the removal in onDestroyView.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        // Colours the body layer of the triangle_shape drawable white; the casts require that
        // resource to be a layer list whose body_id layer is a shape drawable.
        final LayerDrawable layerDrawable =
                (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.triangle_shape, null);
        final GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.body_id);
        gradientDrawable.setColor(Color.WHITE);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        btn_back.callOnClick();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Runs before any data exists, so the no-data label shows until the load fills the list.
        invalidate();

        // Without a connection nothing can be loaded, so an alert is shown and its OK leaves the
        // screen.
        if (CC.isOnline()) {
            wsGetLanguageSkills(mLogin.getAccessToken());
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
        // Draws the progress bar above its sibling views.
        profileProgressBar.bringToFront();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the back stack listener so that later back stack changes no longer reach this
        // fragment once its view is gone.
        getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * Builds a new adapter over mLanguageList on every call. The adapter and its click listener
     * are attached only when the list has entries; an empty list only swaps in the no-data label.
     */
    private void invalidate() {

        mAdapter = new LanguageSkillAdapter(mLanguageList);

        if (mLanguageList != null && mLanguageList.size() > 0) {

            mAdapter.setOnLanguageClickListener(new LanguageSkillAdapter.OnLanguageClickListener() {
                @Override
                public void onLanguageClick(int position, ProfileLanguageSkills skills) {

                    mDoubleBackToExitPressedOnce = false;
                    mPosition = position;
                    mCurrentSelectedPosition = position;
                    // Tapping only fills the field; the level dialog opens after the user submits
                    // the title with Done.
                    et_language_label.setText(String.format("%s", skills.Title));
                    isFromSelection = true;
                }

                @Override
                public void onDeleteClick(int position, ProfileLanguageSkills skills) {
                    mDoubleBackToExitPressedOnce = false;
                    //keep the position of the language being edited in step with the deletion
                    if (mCurrentSelectedPosition == position) {
                        //exactly same deleted data is opened in edit
                        mCurrentSelectedPosition = -1;
                    } else if (mCurrentSelectedPosition > position) {
                        //one object before open edit object is deleted
                        mCurrentSelectedPosition--;
                    }

                    // The entry is removed at once, with no prompt.
                    showDeleteConfirmation(position, skills);
                }
            });

            rv_languageList.setAdapter(mAdapter);
            // Reveals the list in case an earlier empty state had hidden it.
            hideErrorMsg();
        } else {
            showErrorMsg();
        }
    }

    private void showErrorMsg() {
        rv_languageList.setVisibility(View.GONE);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

    private void hideErrorMsg() {
        rv_languageList.setVisibility(View.VISIBLE);
        tvNoDataFound.setVisibility(View.GONE);
    }

    /**
     * Only ever sets the flag to false, never back to true; any non-blank text in the title field
     * counts as unsaved.
     */
    private void isDataChanged() {
        boolean isDataAvailable = (et_language_label != null && Validate.isNotNull(et_language_label.getText().toString().trim()));
        if (isDataAvailable) {
            mDoubleBackToExitPressedOnce = false;
        }
    }

    /**
     * Removes the entry at once and clears every edit marker and the title field, so any
     * half-finished edit is dropped. notifyItemRemoved makes the RecyclerView shift later rows up
     * without a full rebind.
     */
    private void showDeleteConfirmation(final int position, final ProfileLanguageSkills skill) {
        mLanguageList.remove(position);
        mPosition = -1;
        mCurrentSelectedPosition = -1;
        isFromSelection = false;
        et_language_label.setText("");
        mAdapter.notifyItemRemoved(position);
        // When the last entry is removed, the no-data label replaces the list; the adapter stays
        // attached.
        if (mLanguageList.size() == 0) {
            showErrorMsg();
        }
    }

    /**
     * Opens a non-cancelable dialog with read, write and speak checkboxes for the given title. If
     * mCurrentSelectedPosition points at an entry, the boxes start with that entry's levels and
     * confirming replaces it in place. Otherwise confirming appends a new entry. The dialog is
     * dismissed by its add button once at least one box is checked.
     */
    private void showDialogLanguageLevel(final String language) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Inflated with a null parent, because setContentView supplies the container.
        View layout = layoutInflater.inflate(R.layout.layout_dialog_language_level, null, false);

        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvLanguage = layout.findViewById(R.id.tvLanguageName);
        tvLanguage.setText(language);

        final CheckBox cb_levelRead = layout.findViewById(R.id.chkLevelRead);
        final CheckBox cb_levelWrite = layout.findViewById(R.id.chkLevelWrite);
        final CheckBox cb_levelSpeak = layout.findViewById(R.id.chkLevelSpeak);

        // Captured when the dialog opens, so the click handler works on the entry that was
        // selected at that moment.
        final ProfileLanguageSkills mSelectedLang;

        if (mCurrentSelectedPosition >= 0 && mCurrentSelectedPosition < mLanguageList.size()) {
            mSelectedLang = mLanguageList.get(mCurrentSelectedPosition);
            if (mSelectedLang != null) {
                cb_levelRead.setChecked(mSelectedLang.isReadable);
                cb_levelWrite.setChecked(mSelectedLang.isWritable);
                cb_levelSpeak.setChecked(mSelectedLang.isSpeakable);
            }

        } else {
            mSelectedLang = null;
        }


        layout.findViewById(R.id.btnAddNewLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one level is required; with none checked the dialog stays open.
                if (!cb_levelRead.isChecked() && !cb_levelWrite.isChecked() && !cb_levelSpeak.isChecked()) {
                    CC.showToast(R.string.msg_select_atleast_one_level_skill);
                } else {
                    dialog.dismiss();
                    if (mLanguageList != null && mAdapter != null) {

                        ProfileLanguageSkills profileLanguageSkills = new ProfileLanguageSkills();
                        profileLanguageSkills.Title = language;
                        profileLanguageSkills.isReadable = cb_levelRead.isChecked();
                        profileLanguageSkills.isWritable = cb_levelWrite.isChecked();
                        profileLanguageSkills.isSpeakable = cb_levelSpeak.isChecked();

                        // The replacement keeps the server id and isNew flag of the entry it
                        // replaces.
                        if (mSelectedLang != null) {
                            profileLanguageSkills.PRIMARY_ID = mSelectedLang.PRIMARY_ID;
                            profileLanguageSkills.isNew = mSelectedLang.isNew;
                            mLanguageList.set(mCurrentSelectedPosition, profileLanguageSkills);
                            mAdapter.notifyItemChanged(mCurrentSelectedPosition);
                            hideErrorMsg();
                            rv_languageList.scrollToPosition(mCurrentSelectedPosition);
                        } else {
                            // An id of zero together with isNew true marks an entry created on
                            // this screen.
                            profileLanguageSkills.PRIMARY_ID = 0L;
                            profileLanguageSkills.isNew = true;
                            mLanguageList.add(profileLanguageSkills);
                            // Uses invalidate rather than an insert notification, because for the
                            // first entry the adapter and its click listener have not been
                            // attached yet.
                            invalidate();
                        }
                        et_language_label.setText("");
                        // Ends the edit, so the next submitted title is treated as a new entry.
                        mCurrentSelectedPosition = -1;
                    }
                }
            }
        });

        dialog.show();
    }


    /*GET API CALL TO LOAD DATA*/
    private void wsGetLanguageSkills(String accessToken) {
        // Shows the loader only when it is not already showing and the activity is not finishing,
        // since showing a dialog on a finishing activity can throw.
        if (mLoader != null && !mLoader.isShowing()) {
            if (!getActivity().isFinishing())
                mLoader.show();
        }

        RestApi.createAPI(getActivity()).GetLaunguagesSkills(accessToken).enqueue(new Callback<CallbackGetLanguageSkills>() {
            @Override
            public void onResponse(Call<CallbackGetLanguageSkills> call, Response<CallbackGetLanguageSkills> response) {
                /*stop progress loader if it is running*/
                if (mLoader != null)
                    if (mLoader.isShowing())
                        mLoader.dismiss();

                // Any HTTP response, successful or not, resets the unsaved-changes flag.
                mDoubleBackToExitPressedOnce = true;
                if (response.isSuccessful()) {
                    // This is the API's own success flag in the body, separate from the HTTP
                    // status checked above.
                    if (response.body().isSuccess()) {
                        // Replaces the local list with the server data, dropping any local
                        // entries.
                        mLanguageList.clear();
                        mLanguageList.addAll(response.body().data.tLaunguageDetails);
                        invalidate();
                    } else {
                        if (Validate.isNotNull(response.body().message)) {
                            // On an API-level failure, an empty list just shows the no-data label
                            // with no toast; a non-empty list stays and the message is toasted.
                            if (mLanguageList.size() == 0)
                                showErrorMsg();
                            else {
                                CC.showToast(response.body().message);
                                hideErrorMsg();
                            }
                        } else {
                            if (mLanguageList.size() == 0)
                                showErrorMsg();
                            else {
                                CC.showToast(R.string.msg_something_went_wrong);
                                hideErrorMsg();
                            }
                        }
                    }
                } else {
                    // Error bodies are read as JSON with errorCode and message fields. If parsing
                    // fails, both keep their defaults of 0 and null, which leads to the generic
                    // toast. Example: a body of {"errorCode":-1} leads to the session-expired
                    // handler.
                    int errorCode = 0;
                    String errorMessage = null;
                    try {
                        JSONObject errorObj = new JSONObject(response.errorBody().string());
                        errorCode = errorObj.optInt("errorCode");
                        errorMessage = errorObj.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        if (Validate.isNotNull(errorMessage)) {
                            CC.showToast(errorMessage);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                }
            }

            // On a transport failure the list is left as it was and the unsaved-changes flag is
            // not reset.
            @Override
            public void onFailure(Call<CallbackGetLanguageSkills> call, Throwable t) {
                /*stop progress loader if it is running*/
                if (mLoader != null)
                    if (mLoader.isShowing())
                        mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * On success, shows the server's message; its OK clears the back stack and adds the landing
     * fragment to containerView through the child fragment manager. The loader is closed in
     * finally, so it is dismissed even when handling the response throws.
     */
    private void wsAddLaunguagesSkills(String accessToken, RequestAddUpdateLanguageSkills skills) {
        if (mLoader != null && !mLoader.isShowing()) {
            if (!getActivity().isFinishing())
                mLoader.show();
        }

        RestApi.createAPI(getActivity()).AddUpdateLaunguagesSkills(accessToken, skills).enqueue(new Callback<CallbackAddUpdateLanguageSkills>() {
            @Override
            public void onResponse(Call<CallbackAddUpdateLanguageSkills> call, Response<CallbackAddUpdateLanguageSkills> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    mDoubleBackToExitPressedOnce = true;
                                    // The child stack is checked first, then the parent stack, and
                                    // each is cleared only when it holds more than one entry. A
                                    // null name with INCLUSIVE pops every entry. Example: a parent
                                    // stack of 3 is emptied, while a stack of 1 is left alone. The
                                    // landing fragment is added in either case.
                                    if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                                        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    } else if (getFragmentManager().getBackStackEntryCount() > 1) {
                                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    }
                                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                                    fragmentTransaction.add(R.id.containerView, ProfileLandingFragment.newInstance());
                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                                    fragmentTransaction.commit();

                                }
                            });

                        } else
                            CC.showToast(response.body().message);
                    } else {
                        CC.showToast(R.string.msg_no_response);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a missing body, becomes
                    // the generic toast.
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null)
                        if (mLoader.isShowing())
                            mLoader.dismiss();

                }
            }

            @Override
            public void onFailure(Call<CallbackAddUpdateLanguageSkills> call, Throwable t) {
                /*stop progress loader if it is running*/
                if (mLoader != null)
                    if (mLoader.isShowing())
                        mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * The first block decides from view heights whether the keyboard is taking space and sets the
     * soft input mode to match. The second block estimates the keyboard height from the visible
     * display frame. When that height falls to zero or below from a larger value, the keyboard has
     * closed, and focus goes back to the fragment view so that its back key handler receives
     * events.
     */
    @Override
    public void onGlobalLayout() {
        try {
            View view = rootView;
            // This is the gap between the window root height and this fragment's view height, not
            // a screen height. When it is no larger than the content area's top offset, no
            // keyboard is taking space. Example: root 1920, view 1800, top 120 gives 120 ≤ 120, so
            // the mode is set to hidden.
            final int screenHeight = view.getRootView().getHeight() - view.getHeight();
            int topMargin = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (screenHeight <= topMargin) {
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


        try {
            int navigationBarHeight = 0;
            // These are platform dimension names. An identifier of 0 means the resource was not
            // found, and the height stays 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            int statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            Rect r = new Rect();
            Window w = getActivity().getWindow();
            w.getDecorView().getWindowVisibleDisplayFrame(r);


            // Example: root 1920, status bar 60, navigation bar 120 and a visible frame of 1740
            // give 0; with a keyboard open, a visible frame of 1040 gives 700.
            int keyBoardHeight = rootView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());

            // Fires only on a drop to zero or below. Example: previous 700, now 0 moves focus;
            // previous 0, now 0 does not.
            if (keyBoardHeight <= 0 && keyBoardHeight < mPrevKeyboardHeight) {
                mPrevKeyboardHeight = keyBoardHeight;
                getView().requestFocus();
            } else {
                mPrevKeyboardHeight = keyBoardHeight;
            }

        } catch (Exception e) {
            Log.e("", "" + e.toString());
        }
    }

    /**
     * Scans every title, ignoring case; returns false for an empty list.
     */
    private boolean listContains(String title) {
        for (ProfileLanguageSkills skill : mLanguageList) {
            if (skill.Title.equalsIgnoreCase(title))
                return true;
        }
        return false;
    }
}
