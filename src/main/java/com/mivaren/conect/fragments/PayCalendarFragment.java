/*
 * Shows pay dates as a pager of calendar pages and copies those dates into the device calendar.
 * The pages run from the project start date in the login preferences to one month past today. Pay
 * dates are fetched from the server once and kept in a static list shared by every instance.
 * onCreateView builds the pager with whatever that list holds, and only when it is null calls
 * wsGetPayDates, whose success rebuilds the pager. The Sync button needs both calendar
 * permissions, asking for them under request code 1113 when missing, and then runs mySyncEvent to
 * write one event per pay date.
 */
package com.mivaren.conect.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetHistoryActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.adapters.PayCalendarPagerAdapter;
import com.mivaren.conect.commons.CalendarEventUtils;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.WrappingViewPager;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetPayDates;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayCalendarFragment extends Fragment {

    private final String TAG = PayCalendarFragment.class.getSimpleName();

    private CommonClass CC;
    private ProgressDialog mLoader;

    private Button btn_sync;

    private PayCalendarPagerAdapter mPagerAdapter;
    private WrappingViewPager mCalendarPager;

    /**
     * Static, so it outlives this fragment. A later onCreateView in the same process reuses it and
     * makes no request; null means not fetched yet, while an empty list means fetched with no pay
     * dates.
     */
    public static List<CallbackGetPayDates.GetCalenderData> sPayDates;

    /**
     * start_date and end_date bound the pager's range, and end_date_paycalendar sits one month
     * past end_date; all three are set in onCreateView before any adapter is built.
     */
    private Date start_date, end_date, end_date_paycalendar;

    public PayCalendarFragment() {
        //  no-op
    }

    /**
     * Sets no arguments; all state comes from preferences and the static list.
     */
    public static Fragment newInstance() {
        PayCalendarFragment mFragment = new PayCalendarFragment();
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        View mFragmentView = layoutInflater.inflate(R.layout.fragment_pay_calendar, viewGroup, false);

        CC = new CommonClass(getActivity());
        LoginPreference mLoginPreference = new LoginPreference(getActivity());

        // One non-cancelable dialog is shared by the fetch and the sync task, so each path checks
        // isShowing before show or dismiss.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        //  Setting up basic components
        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
        mFragmentView.bringToFront();

        //  get current date & set as calendar end date
        start_date = DateTimeUtils.stringToDate(mLoginPreference.getProj_start_date(), "yyyy-MM-dd'T'HH:mm:ss");
        // The current time is formatted and parsed back with the same pattern, so end_date uses
        // the same form as start_date.
        end_date = DateTimeUtils.stringToDate(DateTimeUtils.getCurrentDateWithFormat("yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(end_date);
        // Calendar.add clamps the day when the next month is shorter, so a 31st becomes that
        // month's last day.
        cal.add(Calendar.MONTH, 1);
        end_date_paycalendar = cal.getTime();

        Typeface mTypefaceMedium = TypefaceUtils.RobotoMedium(getContext());

        btn_sync = (Button) mFragmentView.findViewById(R.id.btnSubmit);
        btn_sync.setText("Sync");

        //  Header
        ImageView btnBottomMenu = (ImageView) mFragmentView.findViewById(R.id.btnBottomMenu);
        btnBottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(getLayoutInflater(savedInstanceState), getActivity(), 0);
            }
        });

        Button btnHistory = (Button) mFragmentView.findViewById(R.id.btnHistory);
        btnHistory.setVisibility(View.VISIBLE);
        btnHistory.setTypeface(mTypefaceMedium);
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(getActivity());
                // History opens only when CC reports a connection; otherwise a toast is shown and
                // nothing starts.
                if (CC.isOnline()) {
                    Intent intent = new Intent(getActivity(), TimesheetHistoryActivity.class);
                    startActivity(intent);
                } else
                    CC.showToast(R.string.msg_no_internet);
            }
        });

        mCalendarPager = (WrappingViewPager) mFragmentView.findViewById(R.id.calendarPager);

        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  check calendar permissions are granted
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

                    // Syncing needs at least one pay date; an unfetched (null) or empty list only
                    // shows a toast.
                    if (sPayDates != null && sPayDates.size() > 0) {
                        //  Sync all the pay dates
                        mySyncEvent mySyncEvent = new mySyncEvent(getContext(), sPayDates);
                        mySyncEvent.execute();
                    } else {
                        CC.showToast("Sorry! No paydays found to sync with your calendar.");
                    }

                } else {
                    // The fragment's own requestPermissions sends the answer to
                    // onRequestPermissionsResult below, and 1113 must match the case there.
                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1113);
                }
            }
        });

        //  Pay calendar pager
        mPagerAdapter = new PayCalendarPagerAdapter(getActivity(), getChildFragmentManager(),
                start_date, end_date, end_date_paycalendar, PayCalendarFragment.sPayDates);

        mCalendarPager.setAdapter(mPagerAdapter);

        // Opens on the second-to-last page, so with five pages index 3 is shown.
        mCalendarPager.setCurrentItem(mPagerAdapter.getCount() - 2);

        // Only an unfetched list triggers a request. Offline with nothing cached shows an alert
        // whose OK backs out of the screen.
        if (sPayDates == null)
            if (CC.isOnline())
                wsGetPayDates(mLoginPreference.getAccessToken());
            else
                CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        getActivity().onBackPressed();
                    }
                });
        return mFragmentView;
    }

    /**
     * Fetches pay dates with the stored access token, stores them in sPayDates and replaces the
     * pager adapter. Errors are shown as toasts, or as session expiry.
     */
    private void wsGetPayDates(String accessToken) {
        // Skips show when the dialog is already up or the activity is finishing, since a dialog
        // can't be attached to a closing window.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();

        RestApi.createAPI(getActivity())
                .getPayDates(accessToken)
                .enqueue(new Callback<CallbackGetPayDates>() {
                    @Override
                    public void onResponse(Call<CallbackGetPayDates> call, Response<CallbackGetPayDates> response) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        // The response can arrive after the fragment has left its activity. The
                        // loader is dismissed first, then nothing else touches views or resources.
                        if (getActivity() == null)
                            return;
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // The adapter takes the list when built, so after the list is
                                // replaced a new adapter is set and the page reset to
                                // second-to-last.
                                sPayDates = response.body().data.GetCalenderData;
                                mPagerAdapter = new PayCalendarPagerAdapter(getActivity(), getChildFragmentManager(),
                                        start_date, end_date, end_date_paycalendar, sPayDates);

                                mCalendarPager.setAdapter(mPagerAdapter);
                                mCalendarPager.setCurrentItem(mPagerAdapter.getCount() - 2);
                            } else {
                                String message = response.body().message;
                                CC.showToast(Validate.isNotNull(message) ? message : getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // If the error body isn't JSON, or lacks the fields, errorCode stays 0
                            // and errorMessage stays null or empty, which ends in the generic
                            // toast.
                            String errorMessage = null;
                            int errorCode = 0;
                            try {
                                JSONObject jsonError = new JSONObject(response.errorBody().string());
                                errorCode = jsonError.optInt("errorCode");
                                errorMessage = jsonError.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An errorCode of -1 from the server is treated as an expired session
                            // and handed to Utility.onSessionExpired instead of a toast.
                            if (errorCode == -1) {
                                Utility.onSessionExpired(PayCalendarFragment.this.getActivity());
                            } else {
                                if (Validate.isNotNull(errorMessage)) {
                                    CC.showToast(errorMessage);
                                } else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackGetPayDates> call, Throwable t) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        // Reached on network or conversion failure; only the generic message is
                        // shown.
                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * When both permissions from the Sync button's request are granted, the button is clicked
     * again so the sync runs without a second tap; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1113:
                // Indices 0 and 1 follow the order WRITE_CALENDAR, READ_CALENDAR used in the
                // request array.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    btn_sync.performClick();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Writes the pay dates it was given into the device calendar off the main thread, with the
     * shared loader shown from onPreExecute to onPostExecute.
     */
    private class mySyncEvent extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final List<CallbackGetPayDates.GetCalenderData> PayDates;
        private final CalendarEventUtils calUtil;

        public mySyncEvent(Context context, List<CallbackGetPayDates.GetCalenderData> payDates) {
            this.context = context;
            this.PayDates = payDates;
            calUtil = new CalendarEventUtils(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the loader is up for the whole
            // write.
            if (mLoader != null && !getActivity().isFinishing())
                mLoader.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The work runs on a second thread that doInBackground joins. onPostExecute
                // therefore waits until every event has been written, and an interrupt during join
                // lands in the catch below.
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Permissions are checked again here because they may change between the
                        // click and this thread running; without them no event is deleted or
                        // created.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                                &&
                                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

                            // Called before the loop, so a later sync calls it again before
                            // writing that run's events.
                            calUtil.deleteAllEvent();

                            //  Sync Pay Events
                            if (PayDates != null && PayDates.size() > 0) {
                                for (CallbackGetPayDates.GetCalenderData data : PayDates) {

                                    // Pay dates come in the server's yyyy-MM-dd'T'HH:mm:ss form, as the
                                    // pager reads them.
                                    Date mDate = DateTimeUtils.stringToDate(data.pay_date, "yyyy-MM-dd'T'HH:mm:ss");
                                    // One event per pay date, in list order; an entry that fails
                                    // to parse still reaches createPayDateEvent.
                                    calUtil.createPayDateEvent(mDate);
                                }
                            }
                            calUtil.getAllCalendarEvent();
                        }
                    }
                });
                thread.start();
                thread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mLoader != null && mLoader.isShowing())
                mLoader.dismiss();
            // The toast depends only on whether the list had entries, not on whether the
            // background writes ran.
            if (PayDates != null && PayDates.size() > 0)
                CC.showToast(R.string.msg_cal_sync_success);
            else
                CC.showToast(R.string.msg_no_data_to_sync);
            super.onPostExecute(aVoid);
        }
    }
}
