/*
 * Loads the user's interests from the server, shows them as editable chips, and saves the edited
 * list back. onCreateView builds the views and listeners, then calls wsGetInterestsData, which
 * fills mInterestTags and remembers mPrimaryId. Typing and pressing Done adds a chip, tapping a
 * chip loads it into the text field for editing, and the cancel icon deletes a chip. The Done
 * button runs checkValidation, then prepareRequest, then wsUpdateInterestsDataCall. Edits clear
 * mDoubleBackToExitPressedOnce, so the back button and the hardware back key ask for confirmation
 * before leaving. onGlobalLayout watches the soft keyboard, and onDestroyView unregisters the
 * listeners.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.adapters.InterestsTagAdapter;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.InterestItem;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackInterests;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestUpdateInterests;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as a global layout listener on its root view so it can react when the soft
 * keyboard opens or closes.
 */
public class InterestsFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = InterestsFragment.class.getSimpleName();
    View rootView;
    /**
     * The last keyboard height estimate from onGlobalLayout, used to notice the moment the
     * keyboard goes from open to closed.
     */
    int mPrevKeyboardHeight = 0;
    private EditText et_interest;
    private TextView tvNoDataFound, tv_interest;
    private Button btn_back;
    private RelativeLayout rl_header_bg;
    private ImageView iv_header, iv_triangle1;
    private LoginPreference mLogin;
    private CommonClass CC;
    private ProgressDialog mLoader;
    private InterestsTagAdapter mInterestsTagAdapter;
    private ChipView mTextChipLayout;
    private List<Chip> mInterestTags;
    /**
     * True means there are no unsaved edits, so back leaves at once; any add, edit or delete sets
     * it false, and leaving through a dialog sets it true again.
     */
    private boolean mDoubleBackToExitPressedOnce = true;
    /**
     * Index in mInterestTags of the chip being edited, or -1 when the text field holds a new
     * interest.
     */
    private int mPosition = -1;
    /**
     * Server id returned by the load call and sent back in the update request; it stays empty
     * until a load succeeds.
     */
    private String mPrimaryId = "";
    /**
     * Kept in a field so onDestroyView can unregister the same instance.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interests, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        // This loader is replaced by a new one in wsGetInterestsData, and
        // wsUpdateInterestsDataCall reuses whichever instance is current.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        final NumberProgressBar progressBar = rootView.findViewById(R.id.profileProgressBar);
        // The profile completion bar takes its value from LoginPreference and is not changed by
        // edits here.
        progressBar.setProgress(mLogin.getProflePercentage());
        btn_back = (Button) rootView.findViewById(R.id.btnBack);
        Button btn_done = rootView.findViewById(R.id.btnDone);
        iv_triangle1 = rootView.findViewById(R.id.img1);
        tvNoDataFound = (TextView) rootView.findViewById(R.id.tvNoDataFound);
        tv_interest = (TextView) rootView.findViewById(R.id.tv_interest);
        et_interest = (EditText) rootView.findViewById(R.id.et_interest);
        rl_header_bg = (RelativeLayout) rootView.findViewById(R.id.rel_main_background);
        iv_header = (ImageView) rootView.findViewById(R.id.img_background);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        TextView tvTitlePrefix = rootView.findViewById(R.id.tvTitlePrefix);
        rl_header_bg.setBackgroundColor(Color.parseColor("#004a97"));
        iv_header.setImageResource(R.drawable.ic_header_interest);
        tvTitle.setText(getResources().getString(R.string.interests_title));
        tvTitlePrefix.setText(getResources().getString(R.string.interests_title_prefix));
        Log.e("rel header", rl_header_bg.getHeight() + "");
        //Initializing Default List
        mInterestsTagAdapter = new InterestsTagAdapter(getActivity());
        mInterestTags = new ArrayList<>();
        mTextChipLayout = rootView.findViewById(R.id.text_chip_layout);
        mTextChipLayout.setAdapter(mInterestsTagAdapter);
        // The chip view is bound to mInterestTags, which stays empty until the load fills it.
        mTextChipLayout.setChipList(mInterestTags);
        mTextChipLayout.setChipLayoutRes(R.layout.item_chip_layout);
        mTextChipLayout.setChipCornerRadius(0);
        mTextChipLayout.setChipBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_chip));
        mTextChipLayout.setChipBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.black_transparent_chip));

        // Tints the header triangle image and colors the body layer of the triangle drawable
        // white.
        Utility.setTintColor(getContext(), iv_triangle1.getDrawable(), Color.parseColor("#00a4e4"));
        LayerDrawable shape = (LayerDrawable) getResources().getDrawable(R.drawable.triangle_shape);
        GradientDrawable someView = (GradientDrawable) shape.findDrawableByLayerId(R.id.body_id);
        someView.setColor(Color.WHITE);
        progressBar.bringToFront();
        // Setting the Done action together with single-line input makes the keyboard show Done,
        // which the listener below treats as submit.
        et_interest.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_interest);
        et_interest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                // Any editor action marks the screen as changed, even one that adds nothing.
                mDoubleBackToExitPressedOnce = false;
                // Because && binds tighter than ||, the action is handled either for a non-null
                // Enter key event or for the Done action. Returning true consumes it, and other
                // actions return false so default handling runs.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String Interests = et_interest.getText().toString();
                    Utility.hideKeyboard(getActivity());
                    // When Validate.isNotNull rejects the text, nothing is added and no message is
                    // shown, but the keyboard is still hidden.
                    if (Validate.isNotNull(Interests)) {
                        if (Validate.isValidName(Interests)) {
                            // The duplicate check trims the text and ignores case, so " cooking "
                            // matches an existing "Cooking". This also means that submitting an
                            // edited chip with its text unchanged reports it as a repeat.
                            if (!listContains(Interests)) {
                                // No chip is being edited, so the trimmed text becomes a new chip
                                // at the end of the list and the field is cleared.
                                if (mPosition == -1) {
                                    if (!listContains(Interests)) {
                                        mInterestTags.add(new InterestItem(Interests.trim()));
                                        et_interest.setText("");
                                        mTextChipLayout.refresh();
                                        tvNoDataFound.setVisibility(View.GONE);
                                        if (mPosition != -1) {
                                            mTextChipLayout.remove(mInterestTags.get(mPosition));
                                            mPosition = -1;
                                        }
                                    } else {
                                        CC.showToast(getString(R.string.msg_repetative_interest));
                                    }
                                } else {
                                    // A chip is being edited: the new text is appended first and
                                    // the old chip is removed afterwards. Because the append goes
                                    // at the end, the index of the old chip stays valid. Example:
                                    // with [A, B, C] and B tapped (mPosition 1), editing it to D
                                    // gives [A, B, C, D], and removing index 1 leaves [A, C, D].
                                    mInterestTags.add(new InterestItem(Interests.trim()));
                                    et_interest.setText("");
                                    mTextChipLayout.refresh();
                                    tvNoDataFound.setVisibility(View.GONE);
                                    if (mPosition != -1) {
                                        mTextChipLayout.remove(mInterestTags.get(mPosition));
                                        mPosition = -1;
                                    }
                                }
                            } else {
                                CC.showToast(getString(R.string.msg_repetative_interest));
                            }
                        } else {
                            CC.showToast(getString(R.string.msg_enter_valid_interest));
                        }

                    }
                    return true;
                }
                return false;
            }
        });

        // Tapping a chip's text puts that text in the field and records its index, which switches
        // the next Done from adding to editing.
        mInterestsTagAdapter.setOnTextClickListener(new ChipViewInterface.onTextClickListener() {
            @Override
            public void onTextClick(int position) {
                mDoubleBackToExitPressedOnce = false;
                String text = mTextChipLayout.getAdapter().getChip(position).getText();
                et_interest.setText(text);
                mPosition = position;
            }
        });
        // Deleting a chip clears the text field and ends any edit in progress; mPosition is always
        // -1 when this handler returns.
        mInterestsTagAdapter.setOnCancelClickListener(new ChipViewInterface.onCancelClickListener() {
            @Override
            public void onCancelClick(int position) {
                mDoubleBackToExitPressedOnce = false;
                if (mPosition == position)
                    mPosition = -1;
                else if (mPosition > position) {
                    mPosition = mPosition - 1;
                }

                mTextChipLayout.remove(mInterestTags.get(position));
                et_interest.setText("");
                mPosition = -1;
                // The no-data label reappears once the chip view has no child views left.
                if (mTextChipLayout.getChildCount() == 0)
                    tvNoDataFound.setVisibility(View.VISIBLE);
            }
        });
        // The manager is captured once here so the back-stack listener is added to it;
        // onDestroyView removes the listener through getFragmentManager().
        final FragmentManager fragmentManager = getFragmentManager();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("frag", "" + getFragmentManager().getBackStackEntryCount());
                Log.e("child frag", "" + getChildFragmentManager().getBackStackEntryCount());
                // isDataChanged can only clear the flag, when text is still waiting in the field;
                // it never sets it back to true.
                isDataChanged();
                // With unsaved changes, leaving needs confirmation: OK marks the state clean and
                // pops this fragment, and Cancel just closes the dialog. Without changes, the
                // fragment pops at once.
                if (!mDoubleBackToExitPressedOnce) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mDoubleBackToExitPressedOnce = true;
                            // The fragment pops only when the back stack has an entry; otherwise
                            // OK just closes the dialog.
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
                } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate();
                }
            }
        });


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built and sent only when at least one chip exists; otherwise
                // checkValidation shows an alert.
                if (checkValidation()) {
                    Utility.hideKeyboard(getActivity());
                    prepareRequest();
                }
            }
        });

        // On every back-stack change, the root view takes focus and gets a key listener, so the
        // hardware back key goes through btn_back's click handler and its confirmation dialog.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The callback can arrive when this fragment has no view, for example after
                // onDestroyView, so it returns early.
                if (getView() == null)
                    return;
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Only ACTION_DOWN is handled, so one back press triggers one click; the
                        // matching ACTION_UP returns false.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            btn_back.callOnClick();
                            return true;
                        }
                        return false;
                    }
                });
            }
        };
        fragmentManager.addOnBackStackChangedListener(mBackStackListener);
        // Without a connection no load is attempted; OK on the alert marks the state clean and
        // leaves the screen.
        if (CC.isOnline()) {
            wsGetInterestsData(mLogin.getAccessToken());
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
        // From here on, onGlobalLayout runs after every layout pass of the window, including the
        // ones caused by the keyboard opening or closing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }


    /**
     * Shows a blocking loader, fetches the interest list asynchronously, and replaces the chips
     * with the server's list. The finally block and onFailure both dismiss the loader, so every
     * outcome hides it.
     */
    private void wsGetInterestsData(String accessToken) {
        // A fresh, non-cancelable dialog replaces the one created in onCreateView; the update call
        // later reuses this instance.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();

        RestApi.createAPI(getActivity()).GetInterestsData(accessToken).enqueue(new Callback<CallbackInterests>() {
            @Override
            public void onResponse(Call<CallbackInterests> call, Response<CallbackInterests> response) {

                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // The list is cleared before refilling so a repeated load does not
                            // duplicate chips, and each server string is trimmed before it becomes
                            // a chip.
                            mInterestTags.clear();
                            String[] interestsString = new String[response.body().data.tListInterests.length];
                            // PRIMARY_ID is stored here and sent back unchanged in prepareRequest.
                            mPrimaryId = response.body().data.PRIMARY_ID;
                            String[] interestItems = response.body().data.tListInterests;

                            for (int i = 0; i < interestItems.length; i++) {
                                mInterestTags.add(new InterestItem(interestItems[i].trim()));

                            }
                            // An empty list from the server shows the no-data label.
                            if (mInterestTags.size() == 0)
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            // The chip view is re-bound to the refilled list so it redraws the new
                            // chips.
                            mTextChipLayout.setChipList(mInterestTags);

                        } else if (Validate.isNotNull(response.body().message)) {
                            if (mInterestTags.size() == 0)
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            else {
                                CC.showToast(response.body().message);
                                tvNoDataFound.setVisibility(View.GONE);
                            }
                        } else {
                            if (mInterestTags.size() == 0)
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            else {
                                CC.showToast(R.string.msg_something_went_wrong);
                                tvNoDataFound.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // For an HTTP error, the error body is parsed as JSON. If parsing fails,
                        // errorCode stays 0 and message stays null, so the generic message is
                        // shown.
                        JSONObject jsonObject;
                        int errorCode = 0;
                        String message = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                            // optInt returns 0 when the key is absent, so only an explicit
                            // errorCode of -1 counts as an expired session.
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else if (Validate.isNotNull(message)) {
                            CC.showToast(message);
                        } else
                            CC.showToast(R.string.msg_something_went_wrong);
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
            public void onFailure(Call<CallbackInterests> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });

    }

    /**
     * Builds the update request from the current chips in display order, then sends it only when
     * online.
     */
    private void prepareRequest() {
        // The static LandingActivity.sIsWSCalled is set to 0 before the request is built, even
        // when the device turns out to be offline.
        LandingActivity.sIsWSCalled = 0;
        RequestUpdateInterests requestUpdateInterests = new RequestUpdateInterests();
        requestUpdateInterests.PRIMARY_ID = mPrimaryId;
        // Each chip's text goes into the array at the same index as the chip, so [A, C, D] is sent
        // as ["A", "C", "D"].
        String[] interestsArray = new String[mInterestTags.size()];
        for (int i = 0; i < mInterestTags.size(); i++)
            interestsArray[i] = mInterestTags.get(i).getText();
        requestUpdateInterests.tListInterests = interestsArray;
        if (CC.isOnline()) {
            // The token here comes from PreferencesUtils, while the load call takes it from
            // LoginPreference.
            wsUpdateInterestsDataCall(PreferencesUtils.getAccessTokenKey(getActivity()), requestUpdateInterests);
        } else
            CC.showToast(R.string.msg_no_internet);
    }


    /**
     * Valid only when the chip view's list is non-empty; an empty list shows an alert and returns
     * false.
     */
    private boolean checkValidation() {
        boolean flag = true;
        if (mTextChipLayout.getChipList().size() == 0) {
            CC.showAlert(R.string.msg_empty_interests);
            flag = false;
        }

        return flag;
    }


    /**
     * Treats trimmed, non-empty text left in the input field as an unsaved change and clears
     * mDoubleBackToExitPressedOnce, so back asks before discarding it.
     */
    private void isDataChanged() {
        boolean isDataChanged = false;
        if (et_interest != null && Validate.isNotNull(et_interest.getText().toString().trim())) {
            isDataChanged = true;
        }
        if (isDataChanged) {
            mDoubleBackToExitPressedOnce = false;
        }
    }

    /**
     * Posts the interest list and handles the reply like the load call does. The difference is
     * that success shows the server message in an alert, and OK on that alert leaves the screen.
     */
    private void wsUpdateInterestsDataCall(String accessToken, RequestUpdateInterests requestUpdateInterests) {
        // Reuses the current mLoader and shows it only when it is not already showing and the
        // activity is not finishing.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).updateInterests(accessToken, requestUpdateInterests).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // OK on the success alert marks the state clean before popping, so the
                            // pop needs no confirmation.
                            CC.showAlert(response.body().getMessage(), new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    mDoubleBackToExitPressedOnce = true;
                                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });
                        } else if (Validate.isNotNull(response.body().getMessage())) {
                            CC.showToast(response.body().getMessage());
                        } else
                            CC.showToast(R.string.msg_something_went_wrong);
                    } else {
                        // Error handling matches the load call: errorCode -1 hands off to
                        // Utility.onSessionExpired, and otherwise the parsed message or a generic
                        // text is shown.
                        JSONObject jsonObject;
                        int errorCode = 0;
                        String message = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else if (Validate.isNotNull(message)) {
                            CC.showToast(message);
                        } else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // The loader is dismissed on every path through onResponse, including
                    // exceptions.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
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
     * Returns true when any chip's trimmed text equals the trimmed argument, ignoring case; the
     * labeled break stops at the first match.
     */
    private boolean listContains(String mSpeciality) {
        boolean isContains = false;
        outer:
        for (Chip chip : mInterestTags) {
            // Case-insensitive match, ignoring surrounding whitespace
            if (chip.getText().trim().equalsIgnoreCase(mSpeciality.trim())) {
                isContains = true;
                break outer;
            }
        }

        return isContains;
    }

    /**
     * Estimates the keyboard height in two ways: from view heights, to pick the window's soft
     * input mode, and from the visible display frame, to detect the keyboard closing.
     */
    @Override
    public void onGlobalLayout() {
        int softKeyboardHeight = 0;

        try {
            // The difference between the window's root height and this fragment's root height. For
            // example, 1920 minus 1100 gives 820, and if the content top is 63 this is more than
            // 63, so the window uses ADJUST_PAN.
            softKeyboardHeight = rootView.getRootView().getHeight() - rootView.getHeight();
            int notVisibleHeight = getActivity().getWindow().findViewById(android.R.id.content).getTop();
            // At or below the content view's top offset the keyboard counts as closed; the mode is
            // only changed when it differs, because setting it triggers another layout pass and
            // another call here.
            if (softKeyboardHeight <= notVisibleHeight) {
                // Set only on a change: setting the mode lays the window out again, which calls this listener again.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Looks up the platform's navigation bar and status bar heights by resource name,
            // using 0 when a name is not found.
            int resourceId = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }

            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }

            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The window height minus the bars and the visible frame. For example, 1920 minus (63
            // + 126 + 1731) gives 0.
            softKeyboardHeight = rootView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());
            // Focus moves to the root only on a drop to zero or below from a larger previous
            // value. For example, 700 followed by 0 moves focus, while 0 followed by 0 only stores
            // 0.
            if (softKeyboardHeight <= 0 && softKeyboardHeight < mPrevKeyboardHeight) {
                mPrevKeyboardHeight = softKeyboardHeight;
                // Keyboard has closed: move focus to the root view
                rootView.requestFocus();
            } else
                mPrevKeyboardHeight = softKeyboardHeight;
        } catch (Exception ex) {
            Log.e("", "" + ex.toString());
        }
    }

    /**
     * Unregisters the layout and back-stack listeners before the view is torn down, so neither
     * runs against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        // Detaches the layout listener through the decor view's observer, since the root view was
        // attached to that same window when the listener was registered.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        super.onDestroyView();
    }
}
