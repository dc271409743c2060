/*
 * Shows the user's specialities as removable chips, lets them be added and edited, and saves them
 * to the server. On creation it loads the current list and an ID with the stored access token,
 * filling mTagList1, which backs the chip view. Typing a name and pressing Done adds a chip,
 * tapping a chip loads its text for editing, and a chip's cancel icon removes it. The Done button
 * sends every chip's text with mPrimaryId from the load, and Back asks for confirmation whenever
 * mDoubleBackToExitPressedOnce is false. A layout listener on the view switches the window's soft
 * input mode and moves focus as the keyboard opens and closes.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.adapters.SpeicialitiesAdapter;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.SpecialitiesItem;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetSpecialitiesData;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestUpdateSpecialities;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself in onCreateView as a global layout listener on the inflated view's tree, so
 * onGlobalLayout runs on every layout pass while the view exists.
 */
public class SpecialitiesFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = SpecialitiesFragment.class.getSimpleName();
    View mView;
    private ProgressDialog mLoader;
    private CommonClass CC;
    private LoginPreference mLogin;
    private EditText et_specialities_type;
    private Button btn_back;
    private ChipView mTextChipLayout;
    /**
     * Chip list handed to mTextChipLayout through setChipList; the editor appends new chips here
     * and then calls refresh() to show them.
     */
    private List<Chip> mTagList1;
    private TextView tvNoDataFound;
    /**
     * mPrimaryId comes from the load response and is sent back unchanged in the update request;
     * mEdt is the text of the last tapped chip; mSpeciality is the trimmed text from the last
     * editor action.
     */
    private String mPrimaryId, mEdt, mSpeciality;
    private List<String> mSpecialitySets;
    private SpeicialitiesAdapter mAdapter;
    /**
     * Last keyboard height estimate from onGlobalLayout, compared with the next estimate to tell
     * when the keyboard has closed.
     */
    int mPrevKeyboardHeight = 0;
    /**
     * True means Back leaves without asking. Chip taps, chip removals, any editor action, and
     * pending text found by isDataChanged set it false. A successful load, a successful save, or
     * confirming an exit sets it back to true.
     */
    private boolean mDoubleBackToExitPressedOnce = true;
    /**
     * Index in mTagList1 of the chip being edited, or -1 when none is. It is kept in step with
     * removals so that it still names the same chip.
     */
    private int mPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_specialities, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        Typeface PrimaryFont = TypefaceUtils.RobotoBlack(getActivity());
        Typeface SecondaryFont = TypefaceUtils.RobotoLight(getActivity());
        Typeface ButtonFont = TypefaceUtils.RobotoMedium(getActivity());
        NumberProgressBar progressBar = mView.findViewById(R.id.profileProgressBar);
        // Fills the progress bar from the profile percentage stored in the login preferences.
        progressBar.setProgress(mLogin.getProflePercentage());
        btn_back = mView.findViewById(R.id.btnBack);
        btn_back.setTypeface(ButtonFont);
        Button btn_done = mView.findViewById(R.id.btnDone);
        btn_done.setTypeface(ButtonFont);
        TextView tv_specialities_type = mView.findViewById(R.id.tv_specialities_type);
        et_specialities_type = mView.findViewById(R.id.et_specialities_type);
        tvNoDataFound = mView.findViewById(R.id.tvNoDataFound);
        mAdapter = new SpeicialitiesAdapter(getActivity());
        mTagList1 = new ArrayList<>();
        mTextChipLayout = mView.findViewById(R.id.text_chip_specialities);
        mTextChipLayout.setAdapter(mAdapter);
        // Starts with an empty list; the load callback fills mTagList1 and sets it again.
        mTextChipLayout.setChipList(mTagList1);
        mTextChipLayout.setChipLayoutRes(R.layout.item_chip_layout);
        mTextChipLayout.setChipCornerRadius(0);
        mTextChipLayout.setChipBackgroundColor(Color.parseColor("#33000000"));
        mTextChipLayout.setChipBackgroundColorSelected(Color.parseColor("#33000000"));
        // Tapping a chip starts an edit: its text goes into the field and its index is remembered,
        // so the next accepted Done adds a new chip and then drops the tapped one.
        mAdapter.setOnTextClickListener(new ChipViewInterface.onTextClickListener() {
            @Override
            public void onTextClick(int position) {
                mDoubleBackToExitPressedOnce = false;
                mEdt = mTextChipLayout.getAdapter().getChip(position).getText();
                et_specialities_type.setText(mEdt);
                mPosition = position;
            }
        });
        mAdapter.setOnCancelClickListener(new ChipViewInterface.onCancelClickListener() {
            @Override
            public void onCancelClick(int position) {
                mDoubleBackToExitPressedOnce = false;
                // The edited chip's index is adjusted before removal. If it is chip 3 and chip 1
                // is removed, it becomes 2. If it is the chip being removed, editing ends. If it
                // sits before the removed chip, its index is unchanged.
                if (mPosition == position) {
                    mPosition = -1;
                } else if (mPosition > position) {
                    mPosition--;
                }
                // The chip is read from mTagList1 by position before removal, so position must
                // still index the list as the adapter saw it.
                mTextChipLayout.remove(mTagList1.get(position));
                et_specialities_type.setText("");
                // Checks the chip layout's child views rather than the list to decide when to show
                // the empty-list text.
                if (mTextChipLayout.getChildCount() == 0)
                    tvNoDataFound.setVisibility(View.VISIBLE);
            }
        });
        tv_specialities_type.setTypeface(SecondaryFont);
        et_specialities_type.setTypeface(PrimaryFont);
        // Loads only when online. Offline, an alert is shown, and its OK leaves the screen by
        // popping the back stack.
        if (CC.isOnline()) {
            wsGetSpecialityDataCall(PreferencesUtils.getAccessTokenKey(getActivity()));
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    mDoubleBackToExitPressedOnce = true;
                    // Pops only when there is a back stack entry; popBackStackImmediate runs the
                    // pop at once rather than queueing it.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // An empty list is never sent: the user gets the empty-specialities alert and no
                // request is made.
                if (mTagList1.size() > 0) {
                	LandingActivity.sIsWSCalled = 0;
                    RequestUpdateSpecialities mRequestString = new RequestUpdateSpecialities();

                    mRequestString.PRIMARY_ID = mPrimaryId;
                    // Copies chip texts in display order into the array sent to the server. For
                    // example, chips "Cardiology" and "Surgery" give ["Cardiology", "Surgery"].
                    String[] pro = new String[mTagList1.size()];
                    for (int i = 0; i < mTagList1.size(); i++) {
                        pro[i] = mTagList1.get(i).getText();
                    }
                    mRequestString.tListSpeciality = pro;

                    if (CC.isOnline()) {
                        wsUpdateSpecialitesDataCall(PreferencesUtils.getAccessTokenKey(getActivity()), mRequestString);
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }
                } else {
                    CC.showAlert(R.string.msg_empty_specialities);
                }
            }
        });
        // Done as the IME action, together with single-line input, makes the keyboard's action key
        // reach the listener below instead of inserting a newline.
        et_specialities_type.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_specialities_type);
        et_specialities_type.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mDoubleBackToExitPressedOnce = false;
                // Handles both a key event carrying Enter and the IME Done action. Returning true
                // consumes the event, and any other action returns false. The flag above is
                // cleared even for actions not handled here.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    mSpeciality = et_specialities_type.getText().toString().trim();
                    Utility.hideKeyboard(getActivity());
                    // Blank input does nothing more but still consumes the event.
                    if (Validate.isNotNull(mSpeciality)) {
                    	// Duplicates are rejected ignoring case. Re-submitting a tapped chip's
                    	// text unchanged matches that chip itself, so the user gets the repeat
                    	// toast and the chip stays.
                    	if(!listContains(mSpeciality))
                    	{
                            if(Validate.isValidName(mSpeciality))
                            {
                                // The new chip is appended at the end, so the indices before it,
                                // including mPosition, still point at the same chips when the
                                // edited one is removed below.
                                mTagList1.add(new SpecialitiesItem(mSpeciality));
                                synchronized (mAdapter)
                                {
                                    mTextChipLayout.refresh();
                                    tvNoDataFound.setVisibility(View.GONE);
                                }
                                et_specialities_type.setText("");
                                // an edited chip is replaced by the newly added one
                                if (mPosition != -1) {
                                    // Works only because the new chip went after the old one;
                                    // inserting before it would shift mPosition onto the wrong
                                    // chip.
                                    mTextChipLayout.remove(mTagList1.get(mPosition));
                                    if (mTagList1.size() == 0)
                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                    mPosition = -1;
                                }
                            }
                            else
                            {
                                CC.showToast(getString(R.string.msg_enter_valid_speciality));
                            }
                    	}
                    	else
                        {
                            CC.showToast(getString(R.string.msg_repetative_speciality));
                        }
                    }

                    return true;
                }
                return false;
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // Runs before the flag is tested, so text typed but never added as a chip also
                // triggers the confirmation.
                isDataChanged();
                if (!mDoubleBackToExitPressedOnce) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage(R.string.msg_confirm_exit_without_saving);
                    alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Set before popping, so this fragment's state no longer counts as
                            // unsaved.
                            mDoubleBackToExitPressedOnce = true;
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStackImmediate();
                            }
                        }
                    });
                    alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });
        // The listener is added to mView's tree; onDestroyView removes it from the decor view's
        // tree.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity() is null once the fragment is detached, so the removal is skipped then.
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Only ever clears the exit flag, never sets it. Text that is empty or only whitespace leaves
     * the flag as it was.
     */
    private void isDataChanged() {
        boolean isDataAvailable = false;
        if (et_specialities_type != null) {
            isDataAvailable = Validate.isNotNull(et_specialities_type.getText().toString().trim());
        }
        if (isDataAvailable) {
            mDoubleBackToExitPressedOnce = false;
        }
    }

    private void wsGetSpecialityDataCall(String mRequest) {
        // Shows the loader unless it is already up or the activity is finishing; each callback
        // path dismisses it again.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }

        Call<CallbackGetSpecialitiesData> mGetSpecialitiesDataCallback = RestApi.createAPI(getActivity()).GetSpecialities(mRequest);
        mGetSpecialitiesDataCallback.enqueue(new Callback<CallbackGetSpecialitiesData>() {
            @Override
            public void onResponse(Call<CallbackGetSpecialitiesData> call, Response<CallbackGetSpecialitiesData> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            mDoubleBackToExitPressedOnce = true;
                            // Cleared before refilling, so a reload replaces the chips instead of
                            // appending duplicates.
                            mTagList1.clear();
                            mSpecialitySets = response.body().data.tListSpeciality;
                            mPrimaryId = response.body().data.PRIMARY_ID;
                            for (int i = 0; i < mSpecialitySets.size(); i++) {
                                mTagList1.add(new SpecialitiesItem(mSpecialitySets.get(i)));
                            }
                            if (mTagList1.size() == 0)
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            // Hands the refilled list to the chip view so that it redraws with the
                            // loaded chips.
                            mTextChipLayout.setChipList(mTagList1);
                        } else {
                            // When the server reports failure and no chips exist, as on a first
                            // load, only the empty-list text is shown and the server message is
                            // not toasted.
                            if (Validate.isNotNull(response.body().message)) {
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
                        // parsing the response body
                        int errorCode = 0;
                        String message = null;
                        // If the error body is missing or not JSON, errorCode stays 0 and message
                        // stays null, which leads to the generic toast. When the keys are absent,
                        // optInt gives 0 and optString gives an empty string.
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            errorCode = jObjError.optInt("errorCode");
                            message = jObjError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An errorCode of -1 is handled as an expired session and takes precedence
                        // over any message.
                        if (errorCode == -1)
                            Utility.onSessionExpired(getActivity());
                        else if (Validate.isNotNull(message)) {
                            CC.showToast(message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }

                } catch (Exception e) {
                    // Any runtime failure in handling, such as a null body, ends in the generic
                    // toast; finally still dismisses the loader.
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null) {
                        if (mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetSpecialitiesData> call, Throwable t) {
                // Network or conversion failure: the loader is dismissed and a generic toast is
                // shown, and the chips are left as they were.
                if (mLoader != null) {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    private void wsUpdateSpecialitesDataCall(String mAccessToken, RequestUpdateSpecialities mRequest) {
        // Same loader rule as the load call, so one loader is shared by both requests.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        Call<CallbackSimple> mUpdateEducationalDataCallback = RestApi.createAPI(getActivity()).updateSpecialities(mAccessToken, mRequest);
        mUpdateEducationalDataCallback.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // The success alert shows the server's message, and its OK leaves the
                            // screen with the flag set so nothing counts as unsaved.
                            CC.showAlert(response.body().getMessage(), new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    mDoubleBackToExitPressedOnce = true;
                                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }
                            });
                        } else {
                            // A failure with a message toasts that message, otherwise the generic
                            // text is shown. The screen stays, so the user can retry.
                            if (Validate.isNotNull(response.body().getMessage())) {
                                CC.showToast(response.body().getMessage());
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        // parsing the response body
                        int errorCode = 0;
                        String message = null;
                        try {
                            // Same error-body parsing as the load call: a -1 errorCode means the
                            // session expired, then the message, then the generic text.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            errorCode = jObjError.optInt("errorCode");
                            message = jObjError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1)
                            Utility.onSessionExpired(getActivity());
                        else if (Validate.isNotNull(message)) {
                            CC.showToast(message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null) {
                        if (mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null) {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Compares trimmed chip text with mRequest ignoring case, but does not trim mRequest, so
     * callers pass it already trimmed. The loop checks every chip even after a match, and the
     * result is the same.
     */
    private boolean listContains(String mRequest){
        boolean match = false;
        for(Chip mStr: mTagList1){
            if(mStr.getText().trim().equalsIgnoreCase(mRequest)){
                match = true;
            }
        }
        return match;
    }
    @Override
    public void onGlobalLayout() {
        // Any exception is printed and ignored, including the null activity seen once the fragment
        // is detached.
        try {
            // Compares the root view's height with this view's height. A gap no bigger than the
            // content area's top offset is taken as the keyboard being hidden. For example, with
            // root 1920, view 1800 and content top 150, the gap of 120 counts as hidden.
            int heightDiff = mView.getRootView().getHeight() - mView.getHeight();
            int contentViewTop = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (heightDiff <= contentViewTop) {
                // Set only on a change: setting the mode lays the window out again, which calls this listener again.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else {
                // A larger gap is taken as the keyboard being open, and the window is set to pan
                // so that the focused field stays visible.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // estimate the soft keyboard height; when it shrinks, move focus back to the root view
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // Both bar heights fall back to 0 when the platform has no such dimension resource.
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            int statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = mView.getRootView().getHeight();
            int sHeight = r.height();
            // For example, with a 1920 screen, a 60 status bar, a 120 navigation bar and a visible
            // frame of 1740, the result is 0. With a visible frame of 900, the result is 840.
            int heightDifference = screenHeight - (statusBarHeight + navigationBarHeight + sHeight);
            Log.e("keyboardHeight == ", "" + heightDifference);
            Log.e("mPrevKeyboardHeight == ", "" + mPrevKeyboardHeight);
            // Focus moves only when the estimate is 0 or less and below the previous one. Going
            // from 840 to 0 moves focus, while 0 followed by 0 only stores the value.
            if (heightDifference > 0 || heightDifference >= mPrevKeyboardHeight) {
                mPrevKeyboardHeight = heightDifference;
            } else {
                mPrevKeyboardHeight = heightDifference;
                // Asks for focus on the root layout so the text field loses it after the keyboard
                // closes.
                mView.requestFocus();
            }
        } catch (Exception e) {
            // Errors here are only logged, so a failed estimate leaves mPrevKeyboardHeight
            // unchanged.
            Log.e("", "" + e.toString());
        }
    }

}
