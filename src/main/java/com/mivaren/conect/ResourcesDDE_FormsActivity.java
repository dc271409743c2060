/*
 * Collects a user's direct-deposit bank details, checks them against rules chosen by the logged-in
 * country flag ("USA" or "Canada"), and posts them through RestApi.Update_Account_details.
 * onCreate wires the fields, reads an optional CallbackAccountDetails record from the launching
 * intent and then requests the state list. setValue is called only from that list's success
 * callback, because the record's state is matched against the state spinner's adapter, which
 * exists only from then on. Gallery or camera images pass through chooseFile, the permission
 * callback and onActivityResult, which store the file's name and Base64 text in
 * iFileName/iFileData for submission. onBackPressed uses isDataChanged to ask before discarding
 * edits, unless doubleBackToExitPressedOnce has been set by a successful save or a confirmed exit.
 */
package com.mivaren.conect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivaren.conect.adapters.ResourcesDDEStatesAdapter;
import com.mivaren.conect.adapters.ResourcesDDETypeAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAccountDetails;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.callback.CallbackStates;
import com.mivaren.conect.ws.requests.RequestUpdateAccountDetails;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the bottom menu button; every other widget gets its own
 * anonymous listener in onCreate.
 */
public class ResourcesDDE_FormsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to choose
     * between the camera branch and the gallery branch, so they must stay distinct.
     */
    private static final int ACTIVITY_SELECT_IMAGE_FROM_CAMERA = 1010;
    private static final int ACTIVITY_SELECT_IMAGE_FROM_GALARY = 1011;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide whether to continue
     * into openGallery or openCamera once the user has answered.
     */
    private static final int PERMISSION_REQUEST_CODE_GALARY = 1111;
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 1112;

    private final String TAG = ResourcesDDE_FormsActivity.class.getSimpleName();

    /**
     * Helper used throughout for toasts, alerts and the isOnline check that gates network calls
     * and attachment handling.
     */
    private CommonClass CC;
    /**
     * Source of the name, access token and notification count, and of the country flag that drives
     * labels, length filters, validation and how the routing number is built.
     */
    private LoginPreference mLogin;
    /**
     * Non-cancelable progress dialog, shown before each request and dismissed in both onResponse
     * and onFailure so it cannot stay on screen after a request ends.
     */
    private ProgressDialog mLoader;
    /**
     * When true, onBackPressed skips the unsaved-changes prompt; set after the user confirms
     * leaving or after the server accepts a save.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private EditText etBankName, etBankCity;
    private Spinner spBankState;
    private EditText etAccountName;
    private EditText etTransitNumber, etInstitutionNumber, etAccountNumber;
    private Spinner spAccountType;
    private EditText etEmail;
    private EditText etAttachedFile;
    private Button btnSubmit, btnAttach;
    private LinearLayout llAttachment;
    private LinearLayout llNotes;
    private LinearLayout llTransitNumberCanada;
    private TextView tvDDEFormTransitNumber;

    private ImageView btnBottomMenu;

    private ResourcesDDETypeAdapter mTypeAdapter;
    private ResourcesDDEStatesAdapter mStateAdapter;

    /**
     * For the camera, the MediaStore entry created before capture that the camera writes into; for
     * the gallery, the picked content URI. onActivityResult reads the image from here, so the
     * field must still hold the URI when the result comes back.
     */
    private Uri mImageUri;
    /**
     * Existing record supplied by the launching screen; null means a blank form. It is the source
     * for setValue and the baseline isDataChanged compares against.
     */
    CallbackAccountDetails account_details;
    /**
     * Name and Base64 content of the chosen attachment, empty until onActivityResult accepts an
     * image; checkValidation requires both, and the submit handler sends them as tFileName and
     * tFileBase64String.
     */
    private String iFileName = "", iFileData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resources_dde_forms);

        CC = new CommonClass(ResourcesDDE_FormsActivity.this);
        mLogin = new LoginPreference(ResourcesDDE_FormsActivity.this);
        // One loader instance is reused by both network calls; each call shows it only if it is
        // not already showing and the activity is not finishing.
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        /*KEY CODE FOR TOOL BAR*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar so the home/up option reaches
        // onOptionsItemSelected and the notification menu can be inflated into it.
        ResourcesDDE_FormsActivity.this.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setSingleLine(true);
        toolbarTitle.setText(R.string.title_activity_direct_deposit);

        // Back navigation from the toolbar goes through onBackPressed so the unsaved-changes check
        // applies here too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /*KEY CODE FOR TOOL BAR*/

        llTransitNumberCanada = (LinearLayout) findViewById(R.id.linDDRFormInstitutionNumnerCanada);

        TextView tvDDETitle = (TextView) findViewById(R.id.tvDDETitle);

        // Kept as a field so the Canada branch below can replace its label text.
        tvDDEFormTransitNumber = (TextView) findViewById(R.id.tvDDEFormTransitNumber);

        etBankName = (EditText) findViewById(R.id.etDDEFormBankName);
        Utility.setEditTextSingleLine(etBankName);

        etBankCity = (EditText) findViewById(R.id.etDDEFormBankCity);
        Utility.setEditTextSingleLine(etBankCity);

        spBankState = (Spinner) findViewById(R.id.spDDEFormBankState);

        etAccountName = (EditText) findViewById(R.id.etDDEFormAccountName);
        Utility.setEditTextSingleLine(etAccountName);

        etTransitNumber = (EditText) findViewById(R.id.etDDEFormTransitNumber);
        Utility.setEditTextSingleLine(etTransitNumber);

        etInstitutionNumber = (EditText) findViewById(R.id.etDDEFormInstitutionNumberCanada);
        Utility.setEditTextSingleLine(etInstitutionNumber);

        // Checks the transit number when the keyboard's Next action fires. Only under the USA flag
        // is a value failing isValidTransitNumber cleared, focus held on the field and a toast
        // shown. The return value tells the framework whether the action counts as handled.
        etTransitNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!Validate.isValidTransitNumber(etTransitNumber.getText().toString().trim()) && mLogin.getCountryFlag().equalsIgnoreCase("USA")) {
                        etTransitNumber.setText("");
                        etAccountNumber.clearFocus();
                        etTransitNumber.requestFocus();
                        CC.showToast(R.string.dde_msg_enter_valid_transit_number_invalid);
                        return false;
                    }
                }
                return true;
            }
        });

        // The transit listeners above refer to etAccountNumber; that works because they only run
        // after onCreate has assigned it here.
        etAccountNumber = (EditText) findViewById(R.id.etDDEFormAccountNumber);
        // Next on the account number hides the keyboard and opens the account type spinner's
        // dropdown with performClick, since a spinner takes no typed input and would not otherwise
        // show its choices.
        etAccountNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Utility.hideKeyboard(ResourcesDDE_FormsActivity.this);
                    textView.clearFocus();
                    spAccountType.requestFocus();
                    spAccountType.performClick();
                }
                return true;
            }
        });

        // Validates after every edit, so under the USA flag a value failing isValidTransitNumber
        // is wiped as soon as it is typed. The setText("") call runs this watcher again with empty
        // text.
        etTransitNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Validate.isNotNull(editable.toString())) {
                    if (!Validate.isValidTransitNumber(etTransitNumber.getText().toString().trim()) && mLogin.getCountryFlag().equalsIgnoreCase("USA")) {
                        etTransitNumber.setText("");
                        etAccountNumber.clearFocus();
                        etTransitNumber.requestFocus();
                        CC.showToast(R.string.dde_msg_enter_valid_transit_number_invalid);
                    }
                }
            }
        });

        // Canada layout: shows the institution number row, relabels the transit field, and caps
        // lengths at 5 (transit), 3 (institution) and 13 (account). setFilters replaces any
        // filters already on those fields. The 5-character transit cap matches the substring(0, 5)
        // split in setValue.
        if (mLogin.getCountryFlag().equalsIgnoreCase("Canada")) {
            llTransitNumberCanada.setVisibility(View.VISIBLE);
            tvDDEFormTransitNumber.setText(R.string.dde_forms_routing_number_label);

            etTransitNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            etInstitutionNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            etAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        }

        Utility.setEditTextSingleLine(etAccountNumber);

        spAccountType = (Spinner) findViewById(R.id.spDDEFormAccountType);
        // Picking an account type moves focus on to the email field. The listener can also fire
        // when the selection is set in code, as setValue does, so focus may move then as well.
        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                etEmail.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etEmail = (EditText) findViewById(R.id.etDDEFormEmail);
        Utility.setEditTextSingleLine(etEmail);

        etAttachedFile = (EditText) findViewById(R.id.etDDEFormFile);
        Utility.setEditTextSingleLine(etAttachedFile);

        llAttachment = (LinearLayout) findViewById(R.id.llAttachment);

        llNotes = (LinearLayout) findViewById(R.id.llNotes);

        // Position 0 holds the hint text, which checkValidation treats as "no type chosen"
        // (typePos == 0); positions 1 and 2 hold the values sent as Type_of_Account.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.dde_forms_account_type_hint));
        list.add("Checking");
        list.add("Savings");

        mTypeAdapter = new ResourcesDDETypeAdapter(ResourcesDDE_FormsActivity.this, list);
        spAccountType.setAdapter(mTypeAdapter);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText(R.string.btn_add);

        btnAttach = (Button) findViewById(R.id.btnAttach);
        btnAttach.setVisibility(View.VISIBLE);

        // Picking an attachment is gated on connectivity, and onActivityResult checks it again
        // before it processes the chosen file.
        btnAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CC.isOnline()) {
                    chooseFile();
                } else
                    CC.showToast(R.string.msg_no_internet);
            }
        });

        btnBottomMenu = (ImageView) findViewById(R.id.btnBottomMenu);
        btnBottomMenu.setOnClickListener(this);

        // Reads the trimmed fields, runs checkValidation, and only when it passes builds the
        // request that UpdateAccountDetails posts.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bankName = etBankName.getText().toString().trim();
                String bankCity = etBankCity.getText().toString().trim();
                String accountName = etAccountName.getText().toString().trim();
                String transitNumber = etTransitNumber.getText().toString().trim();
                String institutionNumber = etInstitutionNumber.getText().toString().trim();
                String accountNumber = etAccountNumber.getText().toString().trim();
                String email = etEmail.getText().toString().trim();

                if (checkValidation()) {
                    RequestUpdateAccountDetails details = new RequestUpdateAccountDetails();
                    details.User_name = mLogin.getName();
                    details.Bank_Name = bankName;
                    details.Bank_City = bankCity;
                    details.Account_Name = accountName;
                    // Canada stores transit and institution as one string: transit "12345" and
                    // institution "678" are sent as "12345678", which setValue later splits back
                    // at index 5.
                    if (mLogin.getCountryFlag().equalsIgnoreCase("Canada"))
                        details.Routing_Transit_No = transitNumber + institutionNumber;
                    else
                        details.Routing_Transit_No = transitNumber;
                    details.Account_No = accountNumber;
                    // Sends the text at the selected position, so "Checking" or "Savings" when
                    // validation has forced a position above 0.
                    details.Type_of_Account = mTypeAdapter.getItem(spAccountType.getSelectedItemPosition());
                    details.Email_Id = email;
                    details.tFileBase64String = iFileData;
                    details.tFileName = iFileName;
                    // Every submission from this screen is flagged as a new entry.
                    details.isNewAdd = "yes";
                    // The state lookup sits inside the try: if the state list never loaded,
                    // mStateAdapter is null and the resulting exception becomes a generic alert
                    // instead of a crash, and no request is sent.
                    try {
                        details.Bank_State = mStateAdapter.getItem(spBankState.getSelectedItemPosition());
                        UpdateAccountDetails(mLogin.getAccessToken(), details);
                    } catch (Exception e) {
                        CC.showAlert(R.string.msg_something_went_wrong);
                        e.printStackTrace();
                    }
                }
            }
        });

        // The launching intent must carry a "bundle" extra; without one args is null and the next
        // call throws. The serialized record inside it may be missing, which leaves
        // account_details null and the form blank.
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("bundle");

        account_details = (CallbackAccountDetails) args.getSerializable("extraDDEAccountData");

        // Offline, the state list is never requested, so the state spinner stays without an
        // adapter and setValue never runs for this launch.
        if (CC.isOnline())
            wsGetStateList(mLogin.getAccessToken());
        else
            CC.showToast(R.string.msg_no_internet);

    }

    /**
     * Fills the form from a server record and locks it when its Status is "Freeze". It must run
     * after mStateAdapter is set, which is why only the state list callback calls it. State
     * matching is exact but case-insensitive, the last match wins, and no match leaves position 0,
     * the hint: with items [hint, "Ontario", "Quebec"] and Bank_State "quebec", statePos ends as
     * 2.
     */
    private void setValue(CallbackAccountDetails.Data data) {
        etBankName.setText(Utility.isNotNull(data.Bank_Name) ? data.Bank_Name : "");
        etBankCity.setText(Utility.isNotNull(data.Bank_City) ? data.Bank_City : "");
        int statePos = 0;
        if (mStateAdapter != null && Validate.isNotNull(data.Bank_State)) {
            for (int i = 0; i < mStateAdapter.getCount(); i++) {
                if (mStateAdapter.getItem(i).equalsIgnoreCase(data.Bank_State)) {
                    statePos = i;
                }
            }
        }

        spBankState.setSelection(statePos);

        etAccountName.setText(Utility.isNotNull(data.Account_Name) ? data.Account_Name : "");

        if (mLogin.getCountryFlag().equalsIgnoreCase("Canada")) {
            // Splits the combined Canada number: "12345678" gives transit "12345" and institution
            // "678". substring(0, 5) needs at least five characters in Routing_Transit_No.
            etTransitNumber.setText(Utility.isNotNull(data.Routing_Transit_No) ? data.Routing_Transit_No.substring(0, 5) : "");
            etInstitutionNumber.setText(Utility.isNotNull(data.Routing_Transit_No) ? data.Routing_Transit_No.substring(5) : "");
        } else
            etTransitNumber.setText(Utility.isNotNull(data.Routing_Transit_No) ? data.Routing_Transit_No : "");

        etAccountNumber.setText(Utility.isNotNull(data.Account_No) ? data.Account_No : "");

        int typePos = 0;
        // Type matching uses a lower-case contains test rather than equality, so a stored "saving"
        // selects "Savings" at index 2. The last matching index wins, and with no match the hint
        // at 0 stays selected.
        if (mTypeAdapter != null && Validate.isNotNull(data.Type_of_Account)) {
            for (int i = 0; i < mTypeAdapter.getCount(); i++) {
                if (mTypeAdapter.getItem(i).toLowerCase().contains(data.Type_of_Account.toLowerCase())) {
                    typePos = i;
                }
            }
        }
        spAccountType.setSelection(typePos);
        etEmail.setText(Utility.isNotNull(data.Email_Id) ? data.Email_Id : "");

        // Only the attachment row's visibility reflects the stored file; iFileName and iFileData
        // are not filled from the record, and checkValidation checks those two fields.
        if (Utility.isNotNull(data.tFileName) && Utility.isNotNull(data.tFileBase64String)) {
            llAttachment.setVisibility(View.VISIBLE);
        } else
            llAttachment.setVisibility(View.GONE);

        // data.Status must be non-null here. "Freeze" disables every input, hides submit and
        // attach, and shows the notes panel; any other status turns editing and the buttons back
        // on and hides the notes.
        if (data.Status.equalsIgnoreCase("Freeze")) {
            etBankName.setEnabled(false);
            etBankCity.setEnabled(false);
            spBankState.setEnabled(false);
            etAccountName.setEnabled(false);
            etTransitNumber.setEnabled(false);
            etInstitutionNumber.setEnabled(false);
            etAccountNumber.setEnabled(false);
            spAccountType.setEnabled(false);
            etEmail.setEnabled(false);
            btnSubmit.setVisibility(View.GONE);
            btnAttach.setVisibility(View.GONE);
            llNotes.setVisibility(View.VISIBLE);
        } else {
            etBankName.setEnabled(true);
            etBankCity.setEnabled(true);
            spBankState.setEnabled(true);
            etAccountName.setEnabled(true);
            etTransitNumber.setEnabled(true);
            etAccountNumber.setEnabled(true);
            spAccountType.setEnabled(true);
            etEmail.setEnabled(true);
            btnSubmit.setVisibility(View.VISIBLE);
            btnAttach.setVisibility(View.VISIBLE);
            llNotes.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the bank states for the spinner. On success a hint entry is put at index 0, so
     * position 0 means "no state chosen", matching the statePos == 0 test in checkValidation, and
     * then an existing record is applied through setValue.
     */
    private void wsGetStateList(String AccessToken) {

        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(ResourcesDDE_FormsActivity.this).GetStatesList(AccessToken).enqueue(new Callback<CallbackStates>() {
            @Override
            public void onResponse(Call<CallbackStates> call, Response<CallbackStates> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                if (response.isSuccessful()) {
                    // When the body reports failure, nothing is shown and the spinner keeps no
                    // adapter.
                    if (response.body().isSuccess()) {
                        List<CallbackStates.State_List> list = response.body().data.State_List;
                        list.add(0, new CallbackStates.State_List(getString(R.string.dde_forms_bank_state_hint)));
                        mStateAdapter = new ResourcesDDEStatesAdapter(ResourcesDDE_FormsActivity.this, list);
                        spBankState.setAdapter(mStateAdapter);

                        if (account_details != null)
                            setValue(account_details.data);

                    }
                } else {
                    // Error bodies are read as JSON with errorCode and message. If parsing fails,
                    // errorCode stays 0 and errorMessage stays null, which leads to the generic
                    // toast below.
                    int errorCode = 0;
                    String errorMessage = null;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        errorMessage = jObjError.optString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorCode == -1) { //Session Expired
                        Utility.onSessionExpired(ResourcesDDE_FormsActivity.this);
                    } else if (Validate.isNotNull(errorMessage)) {
                        CC.showToast(errorMessage);
                    } else
                        CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackStates> call, Throwable t) {
                // Transport failures only dismiss the loader and log; the user sees no message and
                // the state spinner stays empty.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Posts the form. On success with a message, the alert's OK sets doubleBackToExitPressedOnce
     * and calls onBackPressed, so the screen closes without the unsaved-changes prompt. On success
     * without a message nothing is shown and the screen stays open. A body reporting failure shows
     * its message or a generic toast, and HTTP errors are handled as in wsGetStateList.
     */
    private void UpdateAccountDetails(String AccessToken, RequestUpdateAccountDetails details) {

        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(ResourcesDDE_FormsActivity.this).Update_Account_details(AccessToken, details).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (Validate.isNotNull(response.body().message)) {
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    doubleBackToExitPressedOnce = true;
                                    onBackPressed();

                                }
                            });
                        }
                    } else {
                        if (Validate.isNotNull(response.body().message))
                            CC.showAlert(response.body().message);
                        else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } else {
                    int errorCode = 0;
                    String errorMessage = null;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        errorMessage = jObjError.optString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorCode == -1) { //Session Expired
                        Utility.onSessionExpired(ResourcesDDE_FormsActivity.this);
                    } else if (Validate.isNotNull(errorMessage)) {
                        CC.showToast(errorMessage);
                    } else
                        CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Stops at the first failing check, focusing that field and showing one toast, so the order of
     * checks sets which error the user sees first. statePos is -1 when the state spinner has no
     * adapter, and that fails the same test as the hint. A country flag that is neither "USA" nor
     * "Canada" skips every check and returns true.
     */
    private boolean checkValidation() {
        String bankName = etBankName.getText().toString().trim();
        String bankCity = etBankCity.getText().toString().trim();
        int statePos = spBankState.getSelectedItemPosition();
        String accountName = etAccountName.getText().toString().trim();
        String transitNumber = etTransitNumber.getText().toString().trim();
        String institutionNumber = etInstitutionNumber.getText().toString().trim();
        String accountNumber = etAccountNumber.getText().toString().trim();
        int typePos = spAccountType.getSelectedItemPosition();
        String email = etEmail.getText().toString().trim();

        if (mLogin.getCountryFlag().equalsIgnoreCase("USA")) {
            if (!Validate.isNotNull(bankName)) {
                etBankName.requestFocus();
                CC.showToast(R.string.dde_msg_enter_bank_name);
                return false;

            } else if (!Validate.isNotNull(bankCity)) {
                etBankCity.requestFocus();
                CC.showToast(R.string.dde_msg_enter_bank_city);
                return false;

            } else if (statePos == 0 || statePos == -1) {
                spBankState.requestFocus();
                CC.showToast(R.string.dde_msg_enter_bank_state);
                return false;

            } else if (!Validate.isNotNull(accountName)) {
                etAccountName.requestFocus();
                CC.showToast(R.string.dde_msg_enter_account_name);
                return false;

            } else if (!Validate.isNotNull(transitNumber)) {
                etTransitNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_transit_number);
                return false;

            } else if (!Validate.isValidTransitNumber(transitNumber)) {
                etTransitNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_transit_number_invalid);
                return false;

            } else if (!Validate.isValidTransitNo(transitNumber)) {
                etTransitNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_transit_number);
                return false;

            } else if (!Validate.isNotNull(accountNumber)) {
                etAccountNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_account_number);
                return false;

            } else if (typePos == 0) {
                spAccountType.requestFocus();
                CC.showToast(R.string.dde_msg_enter_account_type);
                return false;

            } else if (!Validate.isNotNull(email)) {
                etEmail.requestFocus();
                CC.showToast(R.string.dde_msg_enter_email_id);
                return false;

            } else if (!Validate.checkEmail(email)) {
                etEmail.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_email_id);
                return false;

            } else if (Validate.isNull(iFileName) || Validate.isNull(iFileData)) {
                CC.showToast(R.string.dde_msg_enter_attachment);
                return false;

            }
        } else if (mLogin.getCountryFlag().equalsIgnoreCase("Canada")) {
            if (!Validate.isNotNull(bankName)) {
                etBankName.requestFocus();
                CC.showToast(R.string.dde_msg_enter_bank_name);
                return false;

            } else if (!Validate.isNotNull(bankCity)) {
                etBankCity.requestFocus();
                CC.showToast(R.string.dde_msg_enter_bank_city);
                return false;

            } else if (statePos == 0 || statePos == -1) {
                spBankState.requestFocus();
                CC.showToast(R.string.dde_msg_enter_bank_state);
                return false;

            } else if (!Validate.isNotNull(accountName)) {
                etAccountName.requestFocus();
                CC.showToast(R.string.dde_msg_enter_account_name);
                return false;

            } else if (!Validate.isNotNull(transitNumber)) {
                etTransitNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_transit_number_canada);
                return false;

            } else if (!Validate.isValidTransitNoCanada(transitNumber)) {
                etTransitNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_transit_number_canada);
                return false;

            } else if (!Validate.isNotNull(institutionNumber)) {
                etInstitutionNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_institution_number);
                return false;

            } else if (!Validate.isValidInstitutionNoCanada(institutionNumber)) {
                etInstitutionNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_institution_number_canada);
                return false;

            } else if (!Validate.isInstitutionNo(institutionNumber)) {
                etInstitutionNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_institution_number);
                return false;

            } else if (!Validate.isNotNull(accountNumber)) {
                etAccountNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_account_number);
                return false;

            } else if (!Validate.isValidAccountNoCanada(accountNumber)) {
                etAccountNumber.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_account_number_canada);
                return false;

            } else if (typePos == 0) {
                spAccountType.requestFocus();
                CC.showToast(R.string.dde_msg_enter_account_type);
                return false;

            } else if (!Validate.isNotNull(email)) {
                etEmail.requestFocus();
                CC.showToast(R.string.dde_msg_enter_email_id);
                return false;

            } else if (!Validate.checkEmail(email)) {
                etEmail.requestFocus();
                CC.showToast(R.string.dde_msg_enter_valid_email_id);
                return false;


            } else if (Validate.isNull(iFileName) || Validate.isNull(iFileData)) {
                CC.showToast(R.string.dde_msg_enter_attachment);
                return false;

            }
        }
        return true;
    }

    /**
     * Decides whether leaving would discard edits by comparing each current value,
     * case-insensitively, with a baseline. The baseline comes from account_details, or for a blank
     * form is empty strings plus the two hint texts. An untouched blank form therefore shows both
     * hints and compares as unchanged, so back exits without a prompt.
     */
    private boolean isDataChanged() {
        String bankNameO = "", bankCityO = "", bankStateO = "", AccountNameO = "",
                transitNumberO = "", accountNumberO = "", typeO = "", emailIdO = "";

        if (account_details != null) {
            bankNameO = Utility.isNotNull(account_details.data.Bank_Name) ? account_details.data.Bank_Name : "";
            bankCityO = Utility.isNotNull(account_details.data.Bank_City) ? account_details.data.Bank_City : "";
            AccountNameO = Utility.isNotNull(account_details.data.Account_Name) ? account_details.data.Account_Name : "";
            transitNumberO = Utility.isNotNull(account_details.data.Routing_Transit_No) ? account_details.data.Routing_Transit_No : "";
            accountNumberO = Utility.isNotNull(account_details.data.Account_No) ? account_details.data.Account_No : "";
            emailIdO = Utility.isNotNull(account_details.data.Email_Id) ? account_details.data.Email_Id : "";
            // A missing stored state or type falls back to the hint text, matching setValue, which
            // leaves position 0 selected in that case.
            bankStateO = Utility.isNotNull(account_details.data.Bank_State) ? account_details.data.Bank_State : getString(R.string.dde_forms_bank_state_hint);
            typeO = Utility.isNotNull(account_details.data.Type_of_Account) ? account_details.data.Type_of_Account : getString(R.string.dde_forms_account_type_hint);

        } else {
            bankStateO = getString(R.string.dde_forms_bank_state_hint);
            typeO = getString(R.string.dde_forms_account_type_hint);
        }

        String bankName = etBankName.getText().toString().trim();
        String bankCity = etBankCity.getText().toString().trim();
        String state = null;
        // getSelectedItem returns null when the spinner has no adapter, so toString throws and
        // state stays null. equalsIgnoreCase(null) is false, so the form then counts as changed.
        try {
            state = spBankState.getSelectedItem().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accountName = etAccountName.getText().toString().trim();
        String transitNumber = etTransitNumber.getText().toString().trim();
        // Canada fields are joined the same way the submit handler joins them, so they compare
        // against the stored combined number.
        if (mLogin.getCountryFlag().equalsIgnoreCase("Canada"))
            transitNumber = transitNumber + etInstitutionNumber.getText().toString().trim();
        String accountNumber = etAccountNumber.getText().toString().trim();
        // The type spinner gets its adapter in onCreate, so unlike the state spinner it always has
        // a selected item here.
        String type = spAccountType.getSelectedItem().toString();
        String email = etEmail.getText().toString().trim();

        Log.e(TAG, "bankName=" + bankName);
        Log.e(TAG, "bankCity=" + bankCity);
        Log.e(TAG, "statePos=" + bankStateO);
        Log.e(TAG, "AccountName=" + accountName);
        Log.e(TAG, "typePos=" + type);
        Log.e(TAG, "typePos=" + typeO);
        Log.e(TAG, "EmailId=" + email);

        return (!bankNameO.equalsIgnoreCase(bankName) ||
                !bankCityO.equalsIgnoreCase(bankCity) ||
                !AccountNameO.equalsIgnoreCase(accountName) ||
                !transitNumberO.equalsIgnoreCase(transitNumber) ||
                !accountNumberO.equalsIgnoreCase(accountNumber) ||
                !emailIdO.equalsIgnoreCase(email) ||
                !bankStateO.equalsIgnoreCase(state) ||
                !typeO.equalsIgnoreCase(type));
    }

    /**
     * Offers two sources from a string array resource: index 0 leads to the gallery (needs
     * READ_EXTERNAL_STORAGE) and index 1 to the camera (needs CAMERA and both storage
     * permissions). If any is missing, a request is made and onRequestPermissionsResult continues
     * the flow.
     */
    private void chooseFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ResourcesDDE_FormsActivity.this);
        builder.setTitle(R.string.profile_pic_upload_title);
        builder.setItems(R.array.profile_pic_upload_option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(ResourcesDDE_FormsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ResourcesDDE_FormsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_CODE_GALARY);

                        } else {
                            openGallery();
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(ResourcesDDE_FormsActivity.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(ResourcesDDE_FormsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(ResourcesDDE_FormsActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ResourcesDDE_FormsActivity.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_CODE_CAMERA);

                        } else {
                            openCamera();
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
     * Asks for any openable image through a chooser. Setting EXTRA_MIME_TYPES is gated on KitKat,
     * the level where that extra is available, and the result arrives in onActivityResult under
     * the gallery request code.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] mimetypes = {"image/*"};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_pic_open_gallary_title)), ACTIVITY_SELECT_IMAGE_FROM_GALARY);
    }

    /**
     * Creates a MediaStore image entry first and passes its URI as EXTRA_OUTPUT, so the camera
     * writes the full image there. onActivityResult then reads mImageUri, not the returned intent.
     */
    private void openCamera() {
        String fileName = "conect" + DateTimeUtils.getCurrentDateTimeMix() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by Camera on CONECT");
        mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(i, ACTIVITY_SELECT_IMAGE_FROM_CAMERA);
    }

    /**
     * The gallery needs only grantResults[0]. The camera checks grantResults[0] and [1], which
     * follow the request order CAMERA then READ_EXTERNAL_STORAGE. Any other outcome goes to super
     * and nothing opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_GALARY && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();

        } else if (requestCode == PERMISSION_REQUEST_CODE_CAMERA && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openCamera();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both branches follow the same path: the extension is taken from the resolver's MIME type, or
     * failing that from the URI; it must exactly equal an entry of the image_extensions array; the
     * stream is copied to a temporary file; the file is Base64-encoded; and it is accepted only
     * below 3072 KB. Sizes are whole-KB by integer division: 3,145,727 bytes gives 3071 and
     * passes, 3,145,728 gives 3072 and is rejected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_SELECT_IMAGE_FROM_CAMERA) {
                if (CC.isOnline()) {
                    try {
                        ContentResolver cR = this.getContentResolver();
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String type = mime.getExtensionFromMimeType(cR.getType(mImageUri));

                        if (!Utility.isNotNull(type))
                            type = MimeTypeMap.getFileExtensionFromUrl(mImageUri.toString());

                        Log.e("type == ", "" + type);

                        String[] image_types = getResources().getStringArray(R.array.image_extensions);
                        int position = -1;
                        for (int b = 0; b < image_types.length; b++) {
                            if (type.equals(image_types[b])) {
                                position = b;
                            }
                        }

                        if (position > -1) {
                            // A display name from the resolver is preferred; the last path segment
                            // of the URI is the fallback.
                            String fileName = FilesUtils.queryName(getContentResolver(), mImageUri);

                            if (!Utility.isNotNull(fileName))
                                fileName = new File(mImageUri.getPath()).getName();

                            File file;
                            InputStream fileStream = null;
                            fileStream = getContentResolver().openInputStream(mImageUri);
                            String path = null;
                            // Below KitKat no temporary file is made, path stays null and the user
                            // sees the missing-file toast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                file = FilesUtils.createTemporaryFileRefer(this, fileStream, Validate.isNotNull(fileName) ? fileName : "", type);
                                path = file.getPath();
                            }

                            Log.e("PATH ==> ", "" + path);
                            if (Validate.isNotNull(path)) {
                                File imageFile = new File(path);
                                if (imageFile.exists() && imageFile.isFile()) {
                                    String iFileName = imageFile.getName();
                                    String iFileData = FilesUtils.fileToBase64(imageFile);
                                    long fileSizeInKB = imageFile.length() / 1024;
                                    // Attachments must stay under 3 MB
                                    if (fileSizeInKB < (3 * 1024)) {
                                        Log.e("file_size", "" + fileSizeInKB);
                                        if (Validate.isNotNull(iFileData)) {
                                            // The locals declared above shadow the fields, so
                                            // this. is needed to store the accepted file for
                                            // checkValidation and the submit handler.
                                            this.iFileName = iFileName;
                                            etAttachedFile.setText("" + this.iFileName);
                                            this.iFileData = iFileData;

                                            if (Utility.isNotNull(this.iFileName) && Utility.isNotNull(this.iFileData)) {
                                                llAttachment.setVisibility(View.VISIBLE);
                                            } else
                                                llAttachment.setVisibility(View.GONE);
                                        }

                                    } else
                                        CC.showAlert(R.string.timesheet_upload_dde_file_size_large_msg);

                                } else
                                    CC.showAlert(R.string.timesheet_entry_msg_invalid_file);

                            } else
                                CC.showToast(R.string.missing_file_from_device);

                        } else
                            CC.showAlert(R.string.timesheet_entry_msg_invalid_file);

                    } catch (Exception e) {
                        CC.showToast(R.string.msg_something_went_wrong);
                        e.printStackTrace();

                    }

                } else
                    CC.showToast(R.string.msg_no_internet);

            } else if (requestCode == ACTIVITY_SELECT_IMAGE_FROM_GALARY) {
                if (CC.isOnline()) {
                    // A gallery result without data is ignored without any message.
                    if (data != null) {
                        Log.e(TAG, " data.getData():" + data.getData());
                        // The picked URI replaces any earlier camera URI, so later reads in this
                        // branch use the gallery file.
                        mImageUri = data.getData();
                        try {
                            ContentResolver cR = this.getContentResolver();
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String type = mime.getExtensionFromMimeType(cR.getType(mImageUri));

                            if (!Utility.isNotNull(type))
                                type = MimeTypeMap.getFileExtensionFromUrl(mImageUri.toString());

                            Log.e("type == ", "" + type);

                            String[] image_types = getResources().getStringArray(R.array.image_extensions);
                            int position = -1;
                            for (int b = 0; b < image_types.length; b++) {
                                if (type.equals(image_types[b])) {
                                    position = b;
                                }
                            }

                            if (position > -1) {
                                String fileName = FilesUtils.queryName(getContentResolver(), mImageUri);

                                if (!Utility.isNotNull(fileName))
                                    fileName = new File(mImageUri.getPath()).getName();

                                File file;
                                InputStream fileStream = null;
                                fileStream = getContentResolver().openInputStream(mImageUri);
                                String path = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    file = FilesUtils.createTemporaryFileRefer(this, fileStream, Validate.isNotNull(fileName) ? fileName : "", type);
                                    path = file.getPath();
                                }

                                Log.e("PATH ==> ", "" + path);
                                if (Validate.isNotNull(path)) {
                                    File imageFile = new File(path);
                                    if (imageFile.exists() && imageFile.isFile()) {
                                        String iFileName = imageFile.getName();
                                        String iFileData = FilesUtils.fileToBase64(imageFile);
                                        long fileSizeInKB = imageFile.length() / 1024;
                                        // Attachments must stay under 3 MB
                                        if (fileSizeInKB < (3 * 1024)) {
                                            Log.e("file_size", "" + fileSizeInKB);
                                            if (Validate.isNotNull(iFileData)) {
                                                this.iFileName = iFileName;
                                                etAttachedFile.setText("" + this.iFileName);
                                                this.iFileData = iFileData;

                                                if (Utility.isNotNull(this.iFileName) && Utility.isNotNull(this.iFileData)) {
                                                    llAttachment.setVisibility(View.VISIBLE);
                                                } else
                                                    llAttachment.setVisibility(View.GONE);
                                            }

                                        } else
                                            CC.showAlert(R.string.timesheet_upload_dde_file_size_large_msg);

                                    } else
                                        CC.showAlert(R.string.timesheet_entry_msg_invalid_file);

                                } else
                                    CC.showToast(R.string.missing_file_from_device);

                            } else
                                CC.showAlert(R.string.timesheet_entry_msg_invalid_file);

                        } catch (Exception e) {
                            CC.showToast(R.string.msg_something_went_wrong);
                            e.printStackTrace();

                        }
                    }
                } else
                    CC.showToast(R.string.msg_no_internet);
            }
        }
    }

    /**
     * Reads the image at mImageUri through MediaStore, tries once more with the application
     * context's resolver if the first read yields null, and scales the result to 100 by 100 pixels
     * without filtering. Returns null if loading fails.
     */
    public Bitmap decodeSampledBitmapFromCamera(String path) {
        getContentResolver().notifyChange(mImageUri, null);
        ContentResolver cr = getContentResolver();
        Bitmap bitmap = null;

        try {
            bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, mImageUri);

            if (bitmap == null) {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), mImageUri);
            }

            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Exits directly when the flag is set or nothing differs from the baseline; otherwise asks
     * first. Confirming sets the flag and calls onBackPressed again, and that second call takes
     * the direct exit. The isFinishing check keeps the dialog from being shown while the activity
     * is closing.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "sDoubleBackToExitPressedOnce == " + doubleBackToExitPressedOnce);
        Utility.hideKeyboard(this);
        if (doubleBackToExitPressedOnce || !isDataChanged()) {
            super.onBackPressed();

        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(ResourcesDDE_FormsActivity.this)
                    .setMessage(R.string.msg_confirm_exit_without_saving)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            doubleBackToExitPressedOnce = true;
                            onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

            if (!isFinishing())
                alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs each time the menu is prepared: hides the feedback item, makes the notification action
     * view open NotificationActivity, and shows the count badge unless the stored count is empty
     * or "0".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menu_notification = menu.findItem(R.id.action_notification);
        MenuItem menu_feedback = menu.findItem(R.id.action_feedback);
        menu_feedback.setVisible(false);
        FrameLayout frameLayout = (FrameLayout) menu_notification.getActionView();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ResourcesDDE_FormsActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });
        TextView tvCnt = (TextView) frameLayout.findViewById(R.id.tv_cnt_notification);
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tvCnt.setText(mLogin.getNotification_Count());
            tvCnt.setVisibility(View.VISIBLE);
        } else {
            tvCnt.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home/up item goes through onBackPressed so the unsaved-changes prompt applies; other
        // items are left to the superclass.
        if (id == android.R.id.home) {
            Utility.hideKeyboard(this);
            onBackPressed();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the bottom menu button is registered with this listener; it opens the shared bottom
        // sheet menu through Utility.
        if (view.getId() == R.id.btnBottomMenu) {
            Utility.openBottomSheetMenu(getLayoutInflater(), ResourcesDDE_FormsActivity.this, 3);
        }
    }
}
