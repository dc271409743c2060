/*
 * Shows the signed-in user's notifications as a paged list from the REST service, and lets the
 * user open one, delete one or delete them all. onCreateView requests page 1, and the adapter's
 * load-more callback asks for later pages while mCurrentPage is below mTotalPages. getNotification
 * appends each page to notificationList, the same list object the adapter draws from. The single
 * and bulk deletes also lower or reset the stored notification count and post a Notif event on
 * EventBus. The static flag isSubmitedTimesheetFromNotification makes onResume reload from page 1
 * and is cleared again in onPause.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.JobDetailActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.SurveyListActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.adapters.NotificationAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.Notif;
import com.mivaren.conect.widget.WrapContentLinearLayoutManager;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackNotification;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestNotificationDelete;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements NotificationAdapter.OnItemClickListener {

    private static final String TAG = "NotificationFragment";
    /**
     * Static, so it is shared by every instance and can be set from outside the fragment. It is
     * reset in onCreateView and onPause, and read only in onResume.
     */
    public static boolean isSubmitedTimesheetFromNotification = false;
    /**
     * The adapter gets this same list object, so every add, remove or clear here must be followed
     * by a notify call. The list may briefly end with a null entry.
     */
    private final List<CallbackNotification.Data.Notification> notificationList = new ArrayList<>();
    /**
     * The 1-based page most recently requested. It is sent to the server as a string.
     */
    int mCurrentPage;
    /**
     * Copied from the server's tTotalPages on each successful page. It stays 0 until the first
     * success, and load-more treats 0 as "nothing more to fetch".
     */
    int mTotalPages;
    private View rootView;
    private NotificationAdapter notificationAdapter;
    private RecyclerView rv_Notification;
    private ProgressDialog mLoader;
    private TextView tvErrorMessage, tv_clearAll;
    private CommonClass CC;
    private RelativeLayout rel_footer;
    private LoginPreference mLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        isSubmitedTimesheetFromNotification = false;
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        rv_Notification = (RecyclerView) rootView.findViewById(R.id.rv_notification);
        rel_footer = (RelativeLayout) rootView.findViewById(R.id.rel_footer);
        rv_Notification.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_Notification.setHasFixedSize(false);
        rv_Notification.setNestedScrollingEnabled(false);

        tvErrorMessage = (TextView) rootView.findViewById(R.id.tvErrorMessage);
        tv_clearAll = (TextView) rootView.findViewById(R.id.tv_clearAll);
        // The request is asynchronous and its callback runs after onCreateView returns, so the
        // adapter created below is already assigned when the callback uses it.
        if (CC.isOnline()) {
            notificationList.clear();
            mCurrentPage = 1;
            getNotification(false);
        } else
            MessageUtils.showAlert(getContext(), R.string.msg_no_internet);

        notificationAdapter = new NotificationAdapter(getContext(), rv_Notification, notificationList, this);
        notificationAdapter.setOnLoadMoreListener(new NotificationAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("mCurrentPage == ", "" + mCurrentPage);
                if (CC.isOnline()) {
                    // For example, with mTotalPages = 3 and mCurrentPage = 3, no request is sent
                    // and only the adapter's loading state is reset, so the next scroll can
                    // trigger the check again.
                    if (mTotalPages == 0 || mCurrentPage >= mTotalPages) {
                        if (notificationAdapter != null)
                            notificationAdapter.setLoaded();
                    } else {
                        // The page number is increased before the request and sent as a string. It
                        // is stepped back if the request fails before any response arrives.
                        mCurrentPage = mCurrentPage + 1;
                        // a null entry shows the loading row at the end of the list
                        if (notificationList.get(notificationList.size() - 1) != null) {
                            notificationList.add(null);
                            // Posting delays the insert notification until after the
                            // RecyclerView's current pass, instead of changing the adapter in the
                            // middle of it.
                            rv_Notification.post(new Runnable() {
                                public void run() {
                                    notificationAdapter.notifyItemInserted(notificationList.size() - 1);
                                }
                            });
                        }
                        getNotification(true);
                    }
                } else {
                    if (notificationAdapter != null)
                        notificationAdapter.setLoaded();
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });
        rv_Notification.setAdapter(notificationAdapter);
        // Adds the underline flag while keeping the existing paint flags.
        tv_clearAll.setPaintFlags(tv_clearAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rel_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing yes runs clearAllNotification; choosing no runs an empty action, so
                // nothing happens.
                CC.showAlert(R.string.msg_confirm_delete_all, R.string.app_name, R.string.btn_yes, R.string.btn_no, () -> clearAllNotification(), () -> {
                });
            }
        });
        return rootView;
    }

    /**
     * The blocking loader appears only when the list is empty, on a first load or after a reload
     * clears it. Later pages rely on the null footer row instead. The dialog is kept in the
     * mLoader field so that the callbacks can dismiss it.
     */
    public void getNotification(boolean isOnLoadMore) {
        if (notificationList == null || notificationList.size() <= 0) {
            mLoader = new ProgressDialog(getActivity());
            mLoader.setMessage(getContext().getString(R.string.msg_loading));
            mLoader.setCancelable(false);
            mLoader.show();
        }
        Log.e("mCurrentPage == ", "" + mCurrentPage);
        RestApi.createAPI(getActivity()).getNotificationList(mLogin.getAccessToken(), mCurrentPage + "").enqueue(new Callback<CallbackNotification>() {
            @Override
            public void onResponse(Call<CallbackNotification> call, Response<CallbackNotification> response) {
                try {
                    // The placeholder is removed first, whatever the outcome, so the loading row
                    // never stays behind after a reply.
                    notificationList.removeAll(Collections.singleton(null));
                    if (response.isSuccessful()) {
                        notificationAdapter.notifyDataSetChanged();
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        // An errorCode of 1 means data came back. Any other code on a first load
                        // swaps the list for the empty-state text. On a load-more, the rows
                        // already shown stay as they are.
                        if (response.body().errorCode == 1) {
                            mTotalPages = response.body().data.tTotalPages;
                            rv_Notification.setVisibility(View.VISIBLE);
                            rel_footer.setVisibility(View.VISIBLE);
                            tvErrorMessage.setVisibility(View.GONE);
                            // New rows are appended after the existing ones, so page 2 follows
                            // page 1 in the same list.
                            notificationList.addAll(response.body().data.NotificationList);
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            if (!isOnLoadMore) {
                                rv_Notification.setVisibility(View.GONE);
                                rel_footer.setVisibility(View.GONE);
                                tvErrorMessage.setVisibility(View.VISIBLE);
                            }
                        }
                        notificationAdapter.notifyDataSetChanged();
                        Log.e("", "notificationList ===" + notificationList.size());
                    } else {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        // If the error body is missing or is not JSON, parsing throws. errorCode
                        // then stays 0 and message stays null, which leads to the generic toast
                        // below.
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An errorCode of -1 from the server hands control to the shared
                        // session-expired handling.
                        if (errorCode == -1)
                            Utility.onSessionExpired(getActivity());
                        else if (Validate.isNotNull(message)) {
                            tvErrorMessage.setVisibility(View.VISIBLE);
                            rel_footer.setVisibility(View.GONE);
                        } else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    // Any exception in the handling above, such as a null body, only closes the
                    // dialog. No message is shown.
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                } finally {
                    // This runs in finally so the adapter can fire load-more again after success,
                    // an error code or an exception.
                    if (notificationAdapter != null)
                        notificationAdapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<CallbackNotification> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                // The placeholder is removed and the adapter notified, so the loading row
                // disappears when the call fails.
                notificationList.removeAll(Collections.singleton(null));
                if (notificationAdapter != null)
                    notificationAdapter.notifyDataSetChanged();
                if (isOnLoadMore)
                    mCurrentPage = mCurrentPage - 1;
                if (notificationAdapter != null)
                    notificationAdapter.setLoaded();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * position is the adapter index captured when delete was tapped. The row is removed only after
     * the server confirms. The local dialog shadows the mLoader field, so it does not interfere
     * with the list loader.
     */
    public void clearNotification(RequestNotificationDelete request, int position) {
        ProgressDialog mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mLoader.show();
        RestApi.createAPI(getActivity()).clearNotificationList(mLogin.getAccessToken(), request).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        CC.showToast(R.string.msg_notification_deleted);
                        notificationList.remove(position);
                        // Uses a targeted remove notification, so only the deleted row animates
                        // out.
                        notificationAdapter.notifyItemRemoved(position);

                        // The count is stored as a string. It is parsed and lowered by one only
                        // when it is above zero, so "5" becomes "4" while "0" is left alone. The
                        // event is posted only when the count changes, so subscribers can pick up
                        // the new value.
                        String notificationCount = mLogin.getNotification_Count();
                        if (Integer.parseInt(notificationCount) > 0) {
                            mLogin.setNotification_Count(String.valueOf(Integer.parseInt(notificationCount) - 1));
                            EventBus.getDefault().post(new Notif());
                        }
                    } else {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unlike the list load, a non-expired error that carries a message shows
                        // nothing here. The generic toast appears only when no message was found.
                        if (errorCode == -1)
                            Utility.onSessionExpired(getActivity());
                        else if (!Validate.isNotNull(message))
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * A bulk delete sends ClearAll = "true" with no type-specific fields, unlike the per-item
     * request built in onItemDeleteClick.
     */
    public void clearAllNotification() {
        ProgressDialog mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mLoader.show();
        RequestNotificationDelete request = new RequestNotificationDelete();
        request.ClearAll = "true";
        RestApi.createAPI(getActivity()).clearNotificationList(mLogin.getAccessToken(), request).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        // Only the views switch to the empty state. notificationList keeps its
                        // rows until a later reload clears it.
                        rv_Notification.setVisibility(View.GONE);
                        rel_footer.setVisibility(View.GONE);
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        String notificationCount = mLogin.getNotification_Count();
                        // Resets the stored count to "0" and posts the event only when the count
                        // was above zero.
                        if (Integer.parseInt(notificationCount) > 0) {
                            mLogin.setNotification_Count("0");
                            EventBus.getDefault().post(new Notif());
                        }
                    } else {
                        if (mLoader != null && mLoader.isShowing())
                            mLoader.dismiss();
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1)
                            Utility.onSessionExpired(getActivity());
                        else if (!Validate.isNotNull(message))
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onItemGotoClick(NotificationAdapter.ItemHolder holder, CallbackNotification.Data.Notification data, int position) {
        // The branch depends on the numeric type. Type 3, and any value not listed, leaves the
        // screen as it is.
        switch (data.NotificationTypeID) {
            case 1: // timesheet
                // The week-end value is parsed with the pattern below and reformatted as
                // MM-dd-yyyy for the extra that TimesheetLandingActivity receives.
                Date tempDate = DateTimeUtils.stringToDate(data.WeekEnd_Date, "yyyy-MM-dd'T'HH:mm:ss");
                Log.e("data.WeekEnd_Date", "" + data.WeekEnd_Date);
                Log.e("date", "" + tempDate);
                DateFormat format = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

                // Timesheet access depends on the stored login flag. Without it, an alert is shown
                // instead of opening the screen.
                if (mLogin.getIsFlag()) {
                    Intent intent = new Intent(getActivity(), TimesheetLandingActivity.class);
                    intent.putExtra("extraWeekEnding", format.format(tempDate));
                    startActivity(intent);
                } else {
                    CommonClass CC = new CommonClass(getActivity());
                    CC.showAlert(getActivity().getString(R.string.msg_timesheetAccessDenied));
                }
                break;

            case 2: // Survey
                Intent intent = new Intent(getActivity(), SurveyListActivity.class);
                intent.putExtra("extraLogin", "-1");
                // The survey's id and mapping id are passed as they are, so SurveyListActivity can
                // locate the survey.
                intent.putExtra("extraSurveyId", data.Id);
                intent.putExtra("extraSurveyMappingId", data.Mapping_ID);
                startActivity(intent);
                break;

            case 3: // Birthday
                break;

            case 4: // Job
                Intent i = new Intent(getActivity(), JobDetailActivity.class);
                // Id must hold a numeric string, because Long.parseLong throws on anything else
                // before the activity starts.
                i.putExtra("extraJobId", Long.parseLong(data.Id));
                startActivity(i);
                break;
        }
    }

    @Override
    public void onItemDeleteClick(NotificationAdapter.ItemHolder holder, CallbackNotification.Data.Notification data, int position) {

        // The request is built only after the user confirms, and the position is captured from
        // this click. Choosing no does nothing.
        CC.showAlert(R.string.msg_confirm_delete, R.string.app_name, R.string.btn_yes, R.string.btn_no, () -> {
            RequestNotificationDelete request = new RequestNotificationDelete();
            request.ClearAll = "false";
            switch (data.NotificationTypeID) {
                case 1: // Timesheet
                    // A timesheet notification is identified to the server by its week-end date.
                    // The birthday case below reuses the same WeekEnd_Date field as the birth
                    // date.
                    request.PE_Date = data.WeekEnd_Date;
                    request.NotificationType = "Timesheet";
                    break;
                case 2: // Survey
                    request.NotificationType = "Survey";
                    // Survey and job deletions send the id as a string, along with the title,
                    // under the field names the server expects for each type.
                    request.Survey_ID = String.valueOf(data.Id);
                    request.SurveyTitle = data.Title;
                    break;
                case 3: // Birthday
                    request.NotificationType = "Birthday";
                    request.Birth_Date = data.WeekEnd_Date;
                    break;
                case 4: // Job
                    request.NotificationType = "Job";
                    request.Job_Posting_Id = String.valueOf(data.Id);
                    request.Job_Title = data.Title;
                    break;
            }
            // If the type is not one of the four cases, the request goes out with only ClearAll
            // set.
            clearNotification(request, position);
        }, () -> {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume is callllllledddddddd");
        // When the flag is set, the list restarts at page 1. The Notif event is posted so other
        // subscribers refresh as well.
        if (isSubmitedTimesheetFromNotification) {
            notificationList.clear();
            mCurrentPage = 1;
            getNotification(false);
            EventBus.getDefault().post(new Notif());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag on every pause limits it to one reload on the next resume, provided it
        // is set again while the fragment is away.
        isSubmitedTimesheetFromNotification = false;
    }
}
