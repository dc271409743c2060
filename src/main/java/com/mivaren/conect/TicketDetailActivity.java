/*
 * Shows one support ticket as a read-only form. onCreate binds the views, locks every field
 * through invalidateData(null), reads the ticket id from the launching intent and, when online,
 * requests the details with the stored access token. The Retrofit callback fills the form from the
 * first ticket in the response, or turns each failure into a toast or a session-expiry call.
 * mTicketCall and mLoader are shared by the request and onDestroy, which cancels a pending call
 * and closes the loader. The options menu shows a notification badge from the login preferences
 * and hides the feedback item.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.Ticket;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.ConectAPI;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackTicketDetails;
import com.mivaren.conect.ws.requests.RequestTicketDetails;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketDetailActivity extends AppCompatActivity {

    private final String TAG = TicketDetailActivity.class.getSimpleName();
    private CommonClass CC;
    /**
     * The loader is not cancelable, so the back key cannot close it while the request runs.
     * wsGetTicketList shows it, and onResponse's finally block, onFailure and onDestroy each
     * dismiss it.
     */
    private ProgressDialog mLoader;
    LoginPreference mLogin;
    /**
     * Holds the in-flight details request so onDestroy can cancel it. Retrofit then reports the
     * cancelled call to onFailure with isCanceled() true, and that path returns without a toast.
     */
    private Call<CallbackTicketDetails> mTicketCall;

    private TextView tv_toolbarTitle;
    private TextView tv_ticketId,tv_ticketStatus;
    private TextView tv_ticketDateLabel,tv_ticketDate;
    private EditText et_ticketArea,et_ticketSubArea;
    private EditText et_ticketAssigned,et_ticketCC;
    private EditText et_ticketPriority,et_ticketER;
    private EditText et_ticketAttachType,et_ticketResoltionType;
    private EditText et_ticketSubject,et_ticketDesc;
    private EditText et_ticketCName,et_ticketCEmail,et_ticketCPhone;
    private EditText et_ticketResoltionDesc;
    private Button btn_attach,btn_submit;
    private ImageView iv_bottomMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);

        CC = new CommonClass(TicketDetailActivity.this);
        mLogin = new LoginPreference(TicketDetailActivity.this);
        mLoader = new ProgressDialog(TicketDetailActivity.this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The guard skips the back-arrow and elevation setup if no support action bar was
        // installed.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
            ViewCompat.setElevation(toolbar, 10);
        }

        tv_toolbarTitle = findViewById(R.id.toolbarTitle);
        tv_toolbarTitle.setText(R.string.title_activity_tickets);

        tv_ticketId = findViewById(R.id.tvTicketId);
        tv_ticketStatus = findViewById(R.id.tvTicketStatus);
        tv_ticketDateLabel = findViewById(R.id.tvTicketDateLabel);
        tv_ticketDate = findViewById(R.id.tvTicketDate);

        et_ticketArea = findViewById(R.id.tvTicketArea);
        et_ticketSubArea = findViewById(R.id.tvTicketSubArea);

        et_ticketAssigned = findViewById(R.id.etTicketAssigned);
        et_ticketCC = findViewById(R.id.etTicketCC);

        et_ticketPriority = findViewById(R.id.tvTicketPriority);
        et_ticketER = findViewById(R.id.etTicketER);

        et_ticketAttachType = findViewById(R.id.tvTicketAttachType);
        et_ticketResoltionType = findViewById(R.id.etTicketResoltionType);

        et_ticketResoltionDesc = findViewById(R.id.etTicketResoltionDesc);

        et_ticketSubject = findViewById(R.id.etTicketSubject);
        Utility.setEditTextSingleLine(et_ticketSubject);
        et_ticketDesc = findViewById(R.id.etTicketDesc);
        Utility.setEditTextSingleLine(et_ticketDesc);

        et_ticketCName = findViewById(R.id.etTicketCName);
        Utility.setEditTextSingleLine(et_ticketCName);
        et_ticketCEmail = findViewById(R.id.etTicketCEmail);
        Utility.setEditTextSingleLine(et_ticketCEmail);
        et_ticketCPhone = findViewById(R.id.etTicketCPhone);
        // The phone watcher is attached before invalidateData runs, so it also sees the server
        // value set later through setText, not only what the user types.
        et_ticketCPhone.addTextChangedListener(Utility.getContactTextWatcher(et_ticketCPhone));
        Utility.setEditTextSingleLine(et_ticketCPhone);

        btn_attach = findViewById(R.id.btnAttach);
        // An existing ticket is only displayed here, so the attach action is hidden.
        btn_attach.setVisibility(View.GONE);
        btn_submit = findViewById(R.id.btnSubmit);
        btn_submit.setText(R.string.btn_create);


        // Details screen is read-only; submit does nothing
        btn_submit.setOnClickListener(v ->
        {
        });

        iv_bottomMenu = findViewById(R.id.btnBottomMenu);
        iv_bottomMenu.setOnClickListener(v -> Utility.openBottomSheetMenu(LayoutInflater.from(TicketDetailActivity.this),
                TicketDetailActivity.this,2));

        // With null, nothing is filled in and only the locking part runs: submit is hidden and
        // every field is disabled. The form stays read-only while the request is pending.
        invalidateData(null);

        // Defaults to 0 when the extra is missing, which sends TicketNo "0". For example, an extra
        // of 1234 becomes TicketNo "1234" through string concatenation.
        long t_id = 0;
        if (getIntent().hasExtra("extraTicketId"))
        {
            t_id = getIntent().getLongExtra("extraTicketId",0);
        }
        // Offline, no request is made; the alert runs onBackPressed as its callback.
        if (CC.isOnline())
        {
            RequestTicketDetails request = new RequestTicketDetails();
            // Only TicketNo carries a value: paging is fixed at page 1, and Area and SubArea are
            // sent as empty strings.
            request.pageNumber = 1;
            request.TicketNo = t_id+"";
            request.Area = "";
            request.SubArea = "";
            wsGetTicketList(mLogin.getAccessToken(),request);
        }
        else
        {
            CC.showAlert(R.string.msg_no_internet, this::onBackPressed);
        }
    }

    /**
     * Fills the form from a ticket, then locks it, and is called both before loading and after a
     * successful response. Each text field shows its value, or "-" when Validate.isNotNull rejects
     * it; the toolbar title falls back to "Ticket" instead. The locking block runs for any
     * argument, including null.
     */
    private void invalidateData(Ticket mTicket)
    {
        if(mTicket!=null)
        {
            tv_toolbarTitle.setText(Validate.isNotNull(mTicket.Subject) ? mTicket.Subject : "Ticket");
            // Formats with the device locale, so a Ticket_ID of 42 shows as "ID : 42". On a locale
            // with other digits the number follows that locale.
            tv_ticketId.setText(String.format(Locale.getDefault(),"ID : %d",mTicket.Ticket_ID));
            tv_ticketStatus.setText(Validate.isNotNull(mTicket.Status) ? mTicket.Status : "-");
            tv_ticketDate.setText(mTicket.getTicketDate());
            et_ticketArea.setText(Validate.isNotNull(mTicket.Area) ? mTicket.Area : "-");
            et_ticketSubArea.setText(Validate.isNotNull(mTicket.SubArea) ? mTicket.SubArea : "-");
            et_ticketAssigned.setText(Validate.isNotNull(mTicket.Assigned_To) ? mTicket.Assigned_To : "-");
            et_ticketCC.setText(Validate.isNotNull(mTicket.Ticket_Reader) ? mTicket.Ticket_Reader : "-");
            et_ticketPriority.setText(Validate.isNotNull(mTicket.Priority) ? mTicket.Priority : "-");
            et_ticketER.setText(Validate.isNotNull(mTicket.EmailCCs) ? mTicket.EmailCCs : "-");
            et_ticketAttachType.setText(Validate.isNotNull(mTicket.Type) ? mTicket.Type : "-");
            et_ticketSubject.setText(Validate.isNotNull(mTicket.Subject) ? mTicket.Subject : "-");
            et_ticketDesc.setText(Validate.isNotNull(mTicket.Description) ? mTicket.Description : "-");
            et_ticketCName.setText(Validate.isNotNull(mTicket.Contact_Person) ? mTicket.Contact_Person : "-");
            et_ticketCEmail.setText(Validate.isNotNull(mTicket.Contact_Email) ? mTicket.Contact_Email : "-");
            et_ticketCPhone.setText(Validate.isNotNull(mTicket.Contact_Phone) ? mTicket.Contact_Phone : "-");
            et_ticketResoltionDesc.setText(Validate.isNotNull(mTicket.Resolution_Description) ? mTicket.Resolution_Description : "-");
            et_ticketResoltionType.setText(Validate.isNotNull(mTicket.Resolution_Type) ? mTicket.Resolution_Type : "-");

            // An ID of 0 or less, such as the default from a missing extra, hides both the ID and
            // status views; any positive ID shows them.
            tv_ticketId.setVisibility(mTicket.Ticket_ID > 0 ? View.VISIBLE : View.GONE);
            tv_ticketStatus.setVisibility(mTicket.Ticket_ID > 0 ? View.VISIBLE : View.GONE);

        }
        // Hidden on every call, so the click listener set on this button in onCreate is never
        // reachable.
        btn_submit.setVisibility(View.GONE);
        et_ticketArea.setEnabled(false);
        et_ticketSubArea.setEnabled(false);
        et_ticketAssigned.setEnabled(false);
        et_ticketCC.setEnabled(false);
        et_ticketPriority.setEnabled(false);
        et_ticketER.setEnabled(false);
        et_ticketAttachType.setEnabled(false);
        et_ticketSubject.setEnabled(false);
        et_ticketDesc.setEnabled(false);
        et_ticketCName.setEnabled(false);
        et_ticketCEmail.setEnabled(false);
        et_ticketCPhone.setEnabled(false);
        et_ticketResoltionDesc.setEnabled(false);
        et_ticketResoltionType.setEnabled(false);
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops a late response from touching views of a destroyed activity.
        if (mTicketCall != null)
        {
            mTicketCall.cancel();
        }
        // The dialog is dismissed before super.onDestroy so the activity does not leak its window.
        if (mLoader != null && mLoader.isShowing())
        {
            mLoader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        // This only inflates the menu; the badge and the listeners are set each time
        // onPrepareOptionsMenu runs.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem mi_notification;
        MenuItem mi_feedback;
        mi_notification = menu.findItem(R.id.action_notification);
        mi_feedback = menu.findItem(R.id.action_feedback);
        // The feedback item is hidden on this screen. Its click handler is still wired: it fetches
        // feedback under the "Tickets" key and shows it with no-op callbacks.
        mi_feedback.setVisible(false);
        mi_feedback.getActionView().setOnClickListener(v ->
        {
            GetFeedback getFeedback = new GetFeedback(TicketDetailActivity.this, "Tickets");
            getFeedback.setOnFeedbackCallListener(message -> CC.showFeedbackAlertwithWS(TicketDetailActivity.this, false,
                    message, "Tickets", () -> {}, () -> {}));
            getFeedback.getFeedbackWsCall();
        });

        // The cast assumes the notification item's action view is a FrameLayout that contains
        // tv_cnt_notification.
        FrameLayout rootView = (FrameLayout) mi_notification.getActionView();

        rootView.setOnClickListener(v -> startActivity(new Intent(TicketDetailActivity.this, NotificationActivity.class)));

        TextView tv_cnt = (TextView) rootView.findViewById(R.id.tv_cnt_notification);
        // The badge shows only when the stored count passes Utility.isNotNull and is not the
        // string "0". For example, "5" shows the badge with 5, while "0" hides it.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0"))
        {
            tv_cnt.setText(mLogin.getNotification_Count());
            tv_cnt.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_cnt.setVisibility(View.GONE);
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow closes the keyboard before going back, so it does not stay
            // open over the previous screen.
            case android.R.id.home:
                Utility.hideKeyboard(TicketDetailActivity.this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //--------Web Service------------------
    private void wsGetTicketList(String rToken,RequestTicketDetails request)
    {
        // Starts the ticket-details request and handles its result on the callback. The loader is
        // shown only when it is not already up and the activity is not finishing, because showing
        // a dialog on a finishing activity can fail.
        if (mLoader != null && !mLoader.isShowing() && !TicketDetailActivity.this.isFinishing())
        {
            mLoader.show();
        }

        ConectAPI mRestApi = RestApi.createAPI(TicketDetailActivity.this);
        Call<CallbackTicketDetails> callback = mRestApi.GetTicketDetails(rToken,request);
        // The call is stored before enqueue so that onDestroy can always reach and cancel it.
        mTicketCall = callback;
        callback.enqueue(new Callback<CallbackTicketDetails>()
        {
            @Override
            public void onResponse(Call<CallbackTicketDetails> call, Response<CallbackTicketDetails> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {
                        // HTTP success and API success are separate checks: a 2xx reply can still
                        // carry isSuccess() false with a message.
                        if (response.body().isSuccess())
                        {
                            // Only the first list entry is shown. On an empty list get(0) throws;
                            // the outer catch absorbs it and shows an error message, and finally
                            // still dismisses the loader.
                            Ticket mTicket = response.body().data.TicketLists.get(0);

                            // A null first entry leaves the form in its locked, empty state.
                            if(mTicket!=null)
                            {
                                invalidateData(mTicket);
                            }

                        }
                        else
                        {
                            // Shows the server's message when present, otherwise a generic error.
                            if(Validate.isNotNull(response.body().message))
                            {
                                CC.showToast(response.body().message);
                            }
                            else
                            {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                    else
                    {
                        // error case
                        int errorCode = 0;
                        String errorMsg = null;
                        try
                        {
                            // Reads errorCode and message from the JSON error body. If reading or
                            // parsing fails, errorCode stays 0 and errorMsg stays null, so the
                            // generic toast is shown.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            errorMsg = jsonObject.optString("message");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // An errorCode of -1 hands control to Utility.onSessionExpired and shows
                        // no toast.
                        if (errorCode == -1)
                        {
                            Utility.onSessionExpired(TicketDetailActivity.this);
                        }
                        else if (Validate.isNotNull(errorMsg))
                        {
                            CC.showToast(errorMsg);
                        }
                        else
                        {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }

                    }
                }
                catch (Exception e)
                {
                    // Also catches a null response body and an empty ticket list from the success
                    // branch, and reports either with the generic toast.
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                }
                finally
                {
                    // Runs on every path through onResponse, including exceptions, so the loader
                    // never stays up after a response.
                    if (mLoader != null && mLoader.isShowing())
                    {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTicketDetails> call, Throwable t)
            {
                // The loader is dismissed before the cancel check, so a cancelled call still
                // closes it.
                if (mLoader != null && mLoader.isShowing())
                {
                    mLoader.dismiss();
                }
                // A call cancelled by onDestroy ends here silently, without a toast on the closing
                // screen.
                if (call.isCanceled())
                {
                    return;
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }
}
