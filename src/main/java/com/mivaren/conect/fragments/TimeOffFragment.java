/*
 * Shows the user's time-off weeks in a list and lets them pick weeks to send to the server as time
 * off. On view creation the fragment asks the server for the list, and the response builds a
 * TimeOffAdapter whose checkbox callback opens a one-week confirmation dialog. A submit button
 * offers the same for every checked row. Both paths fill the shared mSelectedTimeOff and mDate
 * lists, then confirm in a Dialog and call wsTimeOffAdd. A successful add reloads the list through
 * wsTimeOffList. The static TimesheetLandingActivity.sDoubleBackToExitPressedOnce flag is cleared
 * when the view is built and when a checkbox changes, and set after successful responses.
 */
package com.mivaren.conect.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetHistoryActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.adapters.TimeOffAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.TimeOff;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackTimeOffAdd;
import com.mivaren.conect.ws.callback.CallbackTimeOffList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeOffFragment extends Fragment {

    private final String TAG = TimeOffFragment.class.getSimpleName();
    private Dialog mDialog;
    private Button btn_submit, btn_yes;
    private ImageView iv_close, iv_bottomMenu;
    private TextView tv_dialogTimeoff, tv_titleTimeOff;
    private TimeOffAdapter mAdapter;
    /**
     * Rows from the last successful list response; null until the first one arrives and replaced
     * on each reload.
     */
    private List<TimeOff> mDataList;
    /**
     * WE_Date strings of the rows being confirmed. The dialog's yes handler reads this field when
     * it is clicked, so it sends whatever the latest selection left here.
     */
    private List<String> mSelectedTimeOff;
    private RecyclerView rv_timesheetHistory;
    private ProgressDialog mLoader;
    /**
     * Display strings built from mSelectedTimeOff for the dialog text, cleared and refilled
     * together with it.
     */
    private final List<String> mDate = new ArrayList<>();
    private String mNewDate;
    private Typeface tfBlack, tfMedium;
    private CommonClass CC;
    private LoginPreference mLogin;

    public TimeOffFragment() {
        // Created in the constructor, so the clear() calls in the click handlers never run on
        // null.
        mSelectedTimeOff = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_time_off, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        // The loader cannot be cancelled by the user; only the request callbacks below dismiss it.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = false;

        // Built from mDataList as it stands when the view is created. wsTimeOffList swaps in a
        // fresh adapter once rows arrive.
        mAdapter = new TimeOffAdapter(mDataList);

        btn_submit = mView.findViewById(R.id.btnSubmit);
        btn_submit.setText(R.string.btn_submit);
        iv_bottomMenu = mView.findViewById(R.id.btnBottomMenu);
        tv_titleTimeOff = mView.findViewById(R.id.tv_title_timeOff);
        // The submit button starts hidden, although its click handler is still set up below.
        btn_submit.setVisibility(View.INVISIBLE);
        tfBlack = TypefaceUtils.RobotoBlack(getActivity());
        tfMedium = TypefaceUtils.RobotoMedium(getContext());
        btn_submit.setTypeface(tfMedium);

        rv_timesheetHistory = mView.findViewById(R.id.rv_time_off);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_timesheetHistory.setLayoutManager(mLayoutManager);
        rv_timesheetHistory.setHasFixedSize(true);

        Button btnHistory = mView.findViewById(R.id.btnHistory);
        btnHistory.setVisibility(View.VISIBLE);
        btnHistory.setTypeface(tfMedium);

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before switching to the history screen.
                Utility.hideKeyboard(getActivity());
                if (CC.isOnline()) {
                    Intent mIntent = new Intent(getActivity(), TimesheetHistoryActivity.class);
                    startActivity(mIntent);
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are reset first, so a choice from an earlier dialog never carries
                // into this one.
                mSelectedTimeOff.clear();
                mDate.clear();
                if (CC.isOnline()) {
                    final List<TimeOff> mTempData = mAdapter.getDataList();
                    for (TimeOff mData : mTempData) {
                        // Rows that arrived already checked are marked not enabled by
                        // wsTimeOffList, so weeks the server already holds are left out here.
                        if (mData.isChecked && mData.isEnabled) {
                            mSelectedTimeOff.add(mData.WE_Date);
                        }
                    }
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }

                // When offline nothing was added, so the user sees the no-internet toast and then
                // the select-any alert.
                if (mSelectedTimeOff.size() > 0) {
                    mDialog = new Dialog(getActivity());
                    mDialog.setContentView(R.layout.custom_dialog_timeoff);
                    mDialog.getWindow().setGravity(Gravity.CENTER);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.setCancelable(true);

                    btn_yes = mDialog.findViewById(R.id.btn_yes);
                    iv_close = mDialog.findViewById(R.id.iv_timeoff_close);
                    tv_dialogTimeoff = mDialog.findViewById(R.id.tv_timeoff_dialog);

                    tv_dialogTimeoff.setTypeface(tfBlack);

                    for (int i = 0; i < mSelectedTimeOff.size(); i++) {
                        // Rewrites each date from "MM/dd/yyyy" into a day, short month, year,
                        // hyphen and weekday form for display.
                        mNewDate = DateTimeUtils.changeDateTimeFormat(mSelectedTimeOff.get(i), "MM/dd/yyyy", "dd MMM yyyy- EEEE");
                        mDate.add(mNewDate);
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String s : mDate) {
                        builder.append(s + "\n");
                    }
                    // With two selected dates the text reads "Do you want to mark", then each date
                    // on its own line, then "as Time off?". Because every entry ends in "\n", the
                    // closing phrase always starts a new line.
                    tv_dialogTimeoff.setText("Do you want to mark\n" + builder.toString() + "as Time off?");
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes before the connectivity check, so it disappears
                            // whether or not the request is sent.
                            mDialog.dismiss();
                            if (CC.isOnline()) {
                                wsTimeOffAdd(mLogin.getAccessToken(), mSelectedTimeOff);
                            } else {
                                CC.showAlert(R.string.msg_no_internet);
                            }
                        }
                    });

                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                        }
                    });
                    // A dialog shown on a finishing activity has no valid window to attach to, so
                    // showing is skipped in that case.
                    if (!getActivity().isFinishing()) {
                        mDialog.show();
                    }

                } else {
                    CC.showAlert(R.string.time_off_validate_select_any);
                }
            }
        });

        iv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared bottom sheet menu, passing 0 as its index argument.
                Utility.openBottomSheetMenu(inflater, getActivity(), 0);
            }
        });

        // The list is loaded once each time the view is created. Offline, an alert with an empty
        // OK handler is shown and the list stays unloaded.
        if (CC.isOnline()) {
            wsTimeOffList(mLogin.getAccessToken());
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {

                }
            });
        }

        return mView;
    }

    /**
     * Confirms a single row, called when its checkbox becomes checked. It uses the same dialog
     * layout as submit but shows the row's week range instead of the bare date. Closing with the X
     * unchecks the row again.
     */
    private void addTimeOff(final int position) {
        mSelectedTimeOff.clear();
        mDate.clear();
        if (CC.isOnline()) {
            final List<TimeOff> mTempData = mAdapter.getDataList();
            // position indexes the adapter's current list, which comes from the callback in
            // wsTimeOffList.
            mSelectedTimeOff.add(mTempData.get(position).WE_Date);
        } else {
            CC.showToast(R.string.msg_no_internet);
        }

        if (mSelectedTimeOff.size() > 0) {
            mDialog = new Dialog(getActivity());
            mDialog.setContentView(R.layout.custom_dialog_timeoff);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(true);

            btn_yes = mDialog.findViewById(R.id.btn_yes);
            iv_close = mDialog.findViewById(R.id.iv_timeoff_close);
            tv_dialogTimeoff = mDialog.findViewById(R.id.tv_timeoff_dialog);

            tv_dialogTimeoff.setTypeface(tfBlack);
            btn_yes.setTypeface(tfMedium);

            for (int i = 0; i < mSelectedTimeOff.size(); i++) {
                // getTimeoffWeekPeriod returns two dates in "MM/dd/yyyy" joined by "--->". split
                // gives index 0 for the part before the arrow and index 1 for the part after it.
                String mCurrentWeek = DateTimeUtils.getTimeoffWeekPeriod(DateTimeUtils.stringToTimeOffDate(mSelectedTimeOff.get(i)));
                String mStartDate = mCurrentWeek.split("--->")[0].trim();
                String mEndDate = mCurrentWeek.split("--->")[1].trim();
                // The dialog line puts the part after the arrow first, then " - ", then the part
                // before it, each shortened to day and short month.
                mNewDate = DateTimeUtils.changeDateTimeFormat(mCurrentWeek.split("--->")[1].trim(), "MM/dd/yyyy", "dd MMM") + " - " + DateTimeUtils.changeDateTimeFormat(mCurrentWeek.split("--->")[0].trim(), "MM/dd/yyyy", "dd MMM");
                mDate.add(mNewDate);
            }

            StringBuilder builder = new StringBuilder();
            for (String s : mDate) {
                builder.append(s + "\n");
            }
            tv_dialogTimeoff.setText("Do you want to mark\n" + builder.toString() + "as Timeoff?");
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    if (CC.isOnline()) {
                        wsTimeOffAdd(mLogin.getAccessToken(), mSelectedTimeOff);
                    } else {
                        CC.showAlert(R.string.msg_no_internet);
                    }
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecks the row and redraws the list so the checkbox matches the cancelled
                    // dialog. Closing the dialog with back or an outside tap (it is cancelable)
                    // skips this handler, and the row stays checked.
                    mDataList.get(position).isChecked = false;
                    mAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                }
            });
            if (!getActivity().isFinishing()) {
                mDialog.show();
            }
        } else {
            CC.showAlert(R.string.time_off_validate_select_any);
        }
    }

    /**
     * Fetches the time-off rows for the token, rebuilds the adapter and attaches the checkbox
     * listener that drives addTimeOff. It is called on view creation and again after a successful
     * add.
     */
    private void wsTimeOffList(String token) {
        // The loader is shown only if it is not already visible and the activity is still alive.
        // The callbacks dismiss it only when it is showing.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(getActivity()).getTimeOff(token, "Android")
                .enqueue(new Callback<CallbackTimeOffList>() {
                    @Override
                    public void onResponse(@NonNull Call<CallbackTimeOffList> call,
                                           @NonNull Response<CallbackTimeOffList> response) {
                        if (mLoader != null && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                        if (response.isSuccessful()) {
                            // An HTTP success can still carry a failure flag in the body. In that
                            // case nothing is shown and the list is left as it was.
                            if (response.body().isSuccess()) {
                                TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
                                mDataList = response.body().data.tTimeOffList;
                                // A null or empty list keeps the previous adapter in place, so the
                                // old rows stay on screen.
                                if (mDataList != null && mDataList.size() > 0) {
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        // Weeks the server reports as already checked are locked,
                                        // so they cannot be selected again.
                                        mDataList.get(i).isEnabled = !mDataList.get(i).isChecked;
                                        boolean isCheck = mDataList.get(i).isChecked;
                                    }
                                    mAdapter = new TimeOffAdapter(mDataList);
                                    rv_timesheetHistory.setAdapter(mAdapter);
                                }
                                // The listener is attached to whichever adapter is current,
                                // including the one from onCreateView when no rows came back.
                                mAdapter.setOnCheckedChangeListener(new TimeOffAdapter.onCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChange(int position, boolean isChecked) {
                                        Log.d("Temp", "" + isChecked);
                                        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = false;
                                        // Only checking a box opens the dialog. Unchecking just
                                        // clears the flag.
                                        if (isChecked) {
                                            addTimeOff(position);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Defaults used when the error body cannot be read: code 0 and a null
                            // message lead to the generic toast.
                            int error_code = 0;
                            String error_message = null;
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                error_code = jObjError.optInt("errorCode");
                                error_message = jObjError.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // errorCode -1 in the error body is treated as an expired session and
                            // handed to Utility.onSessionExpired. Any other code shows the server
                            // message or the generic text.
                            if (error_code == -1) {
                                Utility.onSessionExpired(getActivity());
                            } else {
                                if (Validate.isNotNull(error_message)) {
                                    CC.showToast(error_message);
                                } else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CallbackTimeOffList> call, @NonNull Throwable t) {
                        if (mLoader != null && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Sends the chosen WE_Date strings with the token and the "Android" label. On success it shows
     * the server message, and pressing OK reloads the list.
     */
    private void wsTimeOffAdd(String token, List<String> dates) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(getActivity()).addTimeOff(token, dates, "Android")
                .enqueue(new Callback<CallbackTimeOffAdd>() {
                    @Override
                    public void onResponse(@NonNull Call<CallbackTimeOffAdd> call,
                                           @NonNull Response<CallbackTimeOffAdd> response) {
                        if (mLoader != null && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                        if (response.isSuccessful()) {
                            // The flag is set on any HTTP success, even when the body reports
                            // failure.
                            TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
                            if (response.body().isSuccess()) {
                                // Reloading after OK brings the submitted weeks back as checked,
                                // so wsTimeOffList locks them.
                                CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        if (CC.isOnline()) {
                                            wsTimeOffList(mLogin.getAccessToken());
                                        } else {
                                            CC.showAlert(R.string.msg_no_internet);
                                        }
                                    }
                                });
                            } else {
                                // A body-level failure shows the server's message, or the generic
                                // text when that message is null.
                                if (Validate.isNotNull(response.body().message)) {
                                    CC.showToast(response.body().message);
                                } else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                }
                            }
                        } else {
                            // Same error body handling as in wsTimeOffList: -1 expires the
                            // session, and otherwise a message is shown.
                            int error_code = 0;
                            String error_message = null;
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                error_code = jObjError.optInt("errorCode");
                                error_message = jObjError.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (error_code == -1) {
                                Utility.onSessionExpired(getActivity());
                            } else {
                                if (Validate.isNotNull(error_message)) {
                                    CC.showToast(error_message);
                                } else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CallbackTimeOffAdd> call, @NonNull Throwable t) {
                        if (mLoader != null && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }
}
