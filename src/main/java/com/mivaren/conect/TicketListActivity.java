/*
 * Lists the user's support tickets and creates new ones, all on one screen. Pages are requested
 * one at a time: the adapter's load-more callback adds a null footer row and calls wsGetTickets
 * for the next page, which removes the footer and appends the results. The create form shares the
 * screen with the list, and showForm toggles which one is shown. The spinner choices come from a
 * pre-data request made the first time the form is opened, and the lists behind the spinners keep
 * a placeholder at index 0, so a spinner position is also the list index. A successful submit
 * closes the form and reloads page 1.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.TicketAreaAdapter;
import com.mivaren.conect.adapters.TicketAttachmentTypeAdapter;
import com.mivaren.conect.adapters.TicketListAdapter;
import com.mivaren.conect.adapters.TicketPriorityAdapter;
import com.mivaren.conect.adapters.TicketSubAreaAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.Ticket;
import com.mivaren.conect.objects.TicketArea;
import com.mivaren.conect.objects.TicketAttachmentType;
import com.mivaren.conect.objects.TicketPriority;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.callback.CallbackTicketDetails;
import com.mivaren.conect.ws.callback.CallbackTicketPreData;
import com.mivaren.conect.ws.requests.RequestTicketDetails;
import com.mivaren.conect.ws.requests.RequestTicketSubmit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's support tickets, paged as the list scrolls; a row opens TicketDetailActivity. "New
 * ticket" shows the create form (area, sub-area, priority, attachment type from the pre-data,
 * subject, description, contact, an optional file) over the list; Back or a submitted ticket
 * returns to the list, reloaded.
 */
public class TicketListActivity extends AppCompatActivity {

    /**
     * Request code for the file chooser; onActivityResult matches on it.
     */
    private static final int REQUEST_ATTACHMENT = 1014;

    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;

    /**
     * Only one of the two is visible at a time: the list pane or the create form.
     */
    private View ll_ticketList, sv_newTicket;
    private RecyclerView rv_tickets;
    private TextView tv_errorMessage;
    private TicketListAdapter mAdapter;
    private final List<Ticket> mTickets = new ArrayList<>();
    /**
     * Both start at 1, so load-more does nothing until a response has set the real page count.
     */
    private int mCurrentPage = 1, mTotalPages = 1;

    private Spinner sp_area, sp_subArea, sp_priority, sp_attachType;
    private EditText et_subject, et_desc, et_cName, et_cEmail, et_cPhone;
    private Button btn_attach;
    /** Pre-data lists; entry 0 of each is the "Select ..." placeholder. */
    private final List<TicketArea> mAreas = new ArrayList<>();
    /**
     * The placeholder at index 0 is added once and never removed; the area listener replaces only
     * the entries after it.
     */
    private final List<TicketArea.TicketSubArea> mSubAreas = new ArrayList<>();
    private final List<TicketPriority> mPriorities = new ArrayList<>();
    private final List<TicketAttachmentType> mAttachmentTypes = new ArrayList<>();
    /**
     * Null until pre-data arrives, which is also when the area spinner first gets an adapter.
     */
    private TicketSubAreaAdapter mSubAreaAdapter;
    /**
     * mERPerson comes from the pre-data and is sent as the email CCs. The empty file name and data
     * stand for "no attachment".
     */
    private String mERPerson = "", mFileName = "", mFileData = "";
    /**
     * The button's original text, used to put the label back after a file name has replaced it,
     * and as the chooser's title.
     */
    private CharSequence mAttachLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_activity_tickets);
        findViewById(R.id.btnBottomMenu).setOnClickListener(v -> Utility.openBottomSheetMenu(LayoutInflater.from(this), this, 2));

        ll_ticketList = findViewById(R.id.llTicketList);
        sv_newTicket = findViewById(R.id.svNewTicket);
        tv_errorMessage = findViewById(R.id.tvErrorMessage);
        rv_tickets = findViewById(R.id.rvTickets);
        // The adapter wires its load-more scrolling only if the layout manager is already set.
        rv_tickets.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the same list instance, so every change to mTickets must be
        // followed by a notify call.
        mAdapter = new TicketListAdapter(mTickets, rv_tickets);
        rv_tickets.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, ticket) -> {
            Intent intent = new Intent(this, TicketDetailActivity.class);
            // The detail screen gets only the ticket id.
            intent.putExtra("extraTicketId", ticket.Ticket_ID);
            startActivity(intent);
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // A new page is requested only while online, with pages left, and with the list's last
            // row not already the null footer, so a page cannot be requested twice. For example,
            // page 2 of 5 asks for page 3.
            if (CC.isOnline() && mCurrentPage < mTotalPages && !mTickets.isEmpty() && mTickets.get(mTickets.size() - 1) != null) {
                // The page number is raised before the request; both response paths lower it again
                // if that page fails.
                mCurrentPage++;
                // A null entry is the adapter's loading footer.
                mTickets.add(null);
                mAdapter.notifyItemInserted(mTickets.size() - 1);
                wsGetTickets(mLogin.getAccessToken(), mCurrentPage);
            } else {
                // Releases the adapter's loading state, so a later scroll can try again.
                mAdapter.setLoaded();
            }
        });

        sp_area = findViewById(R.id.spTicketArea);
        sp_subArea = findViewById(R.id.spTicketSubArea);
        sp_priority = findViewById(R.id.spTicketPriority);
        sp_attachType = findViewById(R.id.spTicketAttachType);
        et_subject = findViewById(R.id.etTicketSubject);
        et_desc = findViewById(R.id.etTicketDesc);
        et_cName = findViewById(R.id.etTicketCName);
        et_cEmail = findViewById(R.id.etTicketCEmail);
        et_cPhone = findViewById(R.id.etTicketCPhone);
        et_cPhone.addTextChangedListener(Utility.getContactTextWatcher(et_cPhone));
        btn_attach = findViewById(R.id.btnAttach);
        // Read before any file is attached, so it holds the original label.
        mAttachLabel = btn_attach.getText();
        btn_attach.setOnClickListener(v -> chooseFile());
        Button btn_submit = findViewById(R.id.btnSubmit);
        btn_submit.setText(R.string.btn_create);
        btn_submit.setOnClickListener(v -> submit());
        // Pre-data is fetched only while mAreas is empty, meaning no request has succeeded yet.
        // The form opens from wsGetPreData's response, not from here.
        findViewById(R.id.btnNewTicket).setOnClickListener(v -> {
            if (!CC.isOnline()) {
                CC.showToast(R.string.msg_no_internet);
            } else if (mAreas.isEmpty()) {
                wsGetPreData(mLogin.getAccessToken());
            } else {
                showForm(true);
            }
        });
        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The sub-areas follow the chosen area.
                mSubAreas.subList(1, mSubAreas.size()).clear();
                mSubAreas.addAll(mAreas.get(position).tTicket_Sub_Area);
                mSubAreaAdapter.notifyDataSetChanged();
                // Goes back to the placeholder, so a sub-area of the previously chosen area cannot
                // stay selected.
                sp_subArea.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The first page is loaded at once. When offline, the alert's action leaves the screen
        // through onBackPressed.
        if (CC.isOnline()) {
            wsGetTickets(mLogin.getAccessToken(), 1);
        } else {
            CC.showAlert(R.string.msg_no_internet, this::onBackPressed);
        }
    }

    private void showForm(boolean show) {
        // Each opening resets the form: the choices go back to the placeholders, subject and
        // description are emptied, contact details are filled from the profile, and any attachment
        // is dropped.
        Utility.hideKeyboard(this);
        ll_ticketList.setVisibility(show ? View.GONE : View.VISIBLE);
        sv_newTicket.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            sp_area.setSelection(0);
            sp_priority.setSelection(0);
            sp_attachType.setSelection(0);
            et_subject.setText("");
            et_desc.setText("");
            et_cName.setText(mLogin.getName());
            // The preferred email is used when there is one, and the personal email otherwise.
            et_cEmail.setText(Validate.isNotNull(mLogin.getPreferredEmail()) ? mLogin.getPreferredEmail() : mLogin.getPersonalEmail());
            et_cPhone.setText(mLogin.getMobileNo());
            mFileName = "";
            mFileData = "";
            btn_attach.setText(mAttachLabel);
        }
    }

    @Override
    public void onBackPressed() {
        // While the form is showing, Back only returns to the list.
        if (sv_newTicket.getVisibility() == View.VISIBLE) {
            showForm(false);
        } else {
            super.onBackPressed();
        }
    }

    private void submit() {
        String subject = et_subject.getText().toString().trim(), desc = et_desc.getText().toString().trim();
        // Position 0 is the placeholder, and -1 means the spinner has no items, so both count as
        // not chosen.
        if (sp_area.getSelectedItemPosition() <= 0) {
            CC.showToast(R.string.msg_select_ticket_area);
        } else if (sp_priority.getSelectedItemPosition() <= 0) {
            CC.showToast(R.string.msg_select_ticket_priority);
        } else if (Validate.isNull(subject)) {
            et_subject.requestFocus();
            CC.showToast(R.string.msg_enter_ticket_subject);
        } else if (Validate.isNull(desc)) {
            et_desc.requestFocus();
            CC.showToast(R.string.msg_enter_ticket_description);
        } else if (!CC.isOnline()) {
            CC.showToast(R.string.msg_no_internet);
        } else {
            RequestTicketSubmit request = new RequestTicketSubmit();
            // Spinner positions line up with the list indexes, because each spinner's adapter
            // holds the same list, including its placeholder.
            request.Area = mAreas.get(sp_area.getSelectedItemPosition()).tTiket_Area;
            // The sub-area is optional; with none chosen, the assignment and reader fields are not
            // set on the request.
            if (sp_subArea.getSelectedItemPosition() > 0) {
                TicketArea.TicketSubArea subArea = mSubAreas.get(sp_subArea.getSelectedItemPosition());
                request.SubArea = subArea.Ticket_Sub_Area;
                request.Assigned_To = subArea.Assigned_PersonalID;
                request.Assigned_Person = subArea.Assigned_PersonalID;
                request.Ticket_Reader = subArea.CC_reader;
            }
            request.Priority = mPriorities.get(sp_priority.getSelectedItemPosition()).Key;
            // The attachment type is optional, just like the file itself.
            if (sp_attachType.getSelectedItemPosition() > 0) {
                request.Attachment_Type = mAttachmentTypes.get(sp_attachType.getSelectedItemPosition()).Key;
            }
            request.Subject = subject;
            request.Description = desc;
            request.Contact_Person = et_cName.getText().toString().trim();
            request.Contact_Email = et_cEmail.getText().toString().trim();
            request.Contact_Phone = et_cPhone.getText().toString().trim();
            request.EmailCCs = mERPerson;
            request.ConsultantName = mLogin.getName();
            // Both are empty strings when no file is attached.
            request.tFileName = mFileName;
            request.tFileData = mFileData;
            wsSubmitTicket(mLogin.getAccessToken(), request);
        }
    }

    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any file type is accepted; CATEGORY_OPENABLE limits the choice to content that can be
        // opened as a stream.
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, mAttachLabel), REQUEST_ATTACHMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, leaves the current attachment as it is.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                String name = FilesUtils.getContentResolverFileName(this, uri);
                // The content is copied to a temporary file under the resolver's display name,
                // then read into the base64 string sent with the ticket.
                File file = FilesUtils.createTemporaryFileRefer(this, getContentResolver().openInputStream(uri), name, getContentResolver().getType(uri));
                mFileData = FilesUtils.fileToBase64(file);
                mFileName = file.getName();
                // The button shows the chosen file's name until showForm puts the label back.
                btn_attach.setText(mFileName);
            } catch (Exception e) {
                // Nothing is assigned on failure, so any earlier attachment stays in place.
                e.printStackTrace();
                CC.showToast(R.string.msg_something_went_wrong);
            }
        }
    }

    //--------Web Service------------------
    private void wsGetTickets(String token, final int page) {
        // The dialog is used for page 1 only; later pages show the adapter's footer row instead.
        if (page == 1 && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RequestTicketDetails request = new RequestTicketDetails();
        request.pageNumber = page;
        RestApi.createAPI(this).GetTicketDetails(token, request).enqueue(new Callback<CallbackTicketDetails>() {
            @Override
            public void onResponse(Call<CallbackTicketDetails> call, Response<CallbackTicketDetails> response) {
                try {
                    // Removes the loading footer before the new rows are appended.
                    mTickets.removeAll(Collections.singleton(null));
                    if (page == 1) {
                        // Page 1 replaces the whole list, whether this is the first load or the
                        // reload after a submit.
                        mTickets.clear();
                    }
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess() && response.body().data.TicketLists != null) {
                            mTickets.addAll(response.body().data.TicketLists);
                            // The page count comes as a string, for example "5". A value that is
                            // not a number throws into the catch below after the rows have already
                            // been added.
                            mTotalPages = Integer.parseInt(response.body().data.tPagesFound);
                        }
                    } else {
                        // The page number is rolled back only if no later request has changed it
                        // since.
                        if (page > 1 && mCurrentPage == page) {
                            mCurrentPage = page - 1;
                        }
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs on every path through onResponse. On an error for
                    // page 1 the list has already been cleared, so the empty message shows.
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setLoaded();
                    tv_errorMessage.setVisibility(mTickets.isEmpty() ? View.VISIBLE : View.GONE);
                    rv_tickets.setVisibility(mTickets.isEmpty() ? View.GONE : View.VISIBLE);
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTicketDetails> call, Throwable t) {
                t.printStackTrace();
                // When no response arrives, the page number is rolled back and the footer removed.
                // Rows already on screen stay, and the empty message is not changed.
                if (page > 1 && mCurrentPage == page) {
                    mCurrentPage = page - 1;
                }
                mTickets.removeAll(Collections.singleton(null));
                mAdapter.notifyDataSetChanged();
                mAdapter.setLoaded();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    private void wsGetPreData(String token) {
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(this).GetTicketPreData(token).enqueue(new Callback<CallbackTicketPreData>() {
            @Override
            public void onResponse(Call<CallbackTicketPreData> call, Response<CallbackTicketPreData> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CallbackTicketPreData.PreData preData = response.body().data.PreData;
                            // Each placeholder goes in first, so that index 0 means "nothing
                            // chosen" in every list.
                            mAreas.add(new TicketArea(getString(R.string.msg_select_ticket_area)));
                            mAreas.addAll(preData.tArea);
                            mSubAreas.add(new TicketArea.TicketSubArea(getString(R.string.msg_select_ticket_sub_area)));
                            mPriorities.add(new TicketPriority(getString(R.string.msg_select_ticket_priority)));
                            mPriorities.addAll(preData.tPriority);
                            mAttachmentTypes.add(new TicketAttachmentType(getString(R.string.msg_select_ticket_attachment_type)));
                            mAttachmentTypes.addAll(preData.tAttachmentType);
                            mERPerson = preData.ER_CRE_Person;
                            // Created before the area spinner gets its adapter, because selecting
                            // an area runs the listener that uses mSubAreaAdapter.
                            mSubAreaAdapter = new TicketSubAreaAdapter(TicketListActivity.this, mSubAreas);
                            sp_subArea.setAdapter(mSubAreaAdapter);
                            sp_area.setAdapter(new TicketAreaAdapter(TicketListActivity.this, mAreas));
                            sp_priority.setAdapter(new TicketPriorityAdapter(TicketListActivity.this, mPriorities));
                            sp_attachType.setAdapter(new TicketAttachmentTypeAdapter(TicketListActivity.this, mAttachmentTypes));
                            // The form opens only after a successful pre-data response, and is
                            // reached from the New ticket button.
                            showForm(true);
                        } else {
                            // An HTTP success whose body reports failure shows the server's
                            // message, or the generic one if it has none.
                            CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getString(R.string.msg_something_went_wrong));
                        }
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTicketPreData> call, Throwable t) {
                t.printStackTrace();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    private void wsSubmitTicket(String token, RequestTicketSubmit request) {
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(this).TicketSubmit(token, request).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getString(R.string.msg_ticket_created));
                            // On success the form closes and the list is reloaded from page 1, so
                            // the new ticket appears.
                            showForm(false);
                            mCurrentPage = 1;
                            wsGetTickets(mLogin.getAccessToken(), 1);
                        } else {
                            CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getString(R.string.msg_something_went_wrong));
                        }
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                t.printStackTrace();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    /** errorCode -1 in the error body ends the session; otherwise its message is shown. */
    private void onError(Response<?> response) {
        int errorCode = 0;
        String message = null;
        try {
            // optInt returns 0 for a missing code, and a body that cannot be parsed leaves message
            // null, which falls through to the generic toast.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            errorCode = jsonObject.optInt("errorCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode == -1) {
            Utility.onSessionExpired(this);
        } else {
            CC.showToast(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
        }
    }
}
