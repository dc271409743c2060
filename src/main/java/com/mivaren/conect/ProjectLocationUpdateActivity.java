/*
 * Shows the project address stored in the login preferences and lets the user either confirm it or
 * edit it and submit a new one. On start it fetches an auth token and then the state list. Picking
 * a state loads its cities, and picking a city loads its zip codes, each into a spinner whose
 * backing list and adapter are rebuilt on every load. The token, the picked ids and the address
 * strings live in shared fields, so the lookups must run in the order token, state, city, zip, and
 * checkValidation must fill the address fields before wsSubmitProjectLocation reads them. Confirm
 * sends the address with status Ignored and Update sends it with status Updated; a success reply
 * closes the screen after an OK dialog.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.mivaren.conect.adapters.CityAdapter;
import com.mivaren.conect.adapters.StateAdapter;
import com.mivaren.conect.adapters.ZipAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.CountryState;
import com.mivaren.conect.ws.ConectAPI;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAuthentication;
import com.mivaren.conect.ws.callback.CallbackCommonCountryState;
import com.mivaren.conect.ws.callback.CallbackProjectLocationUpdate;
import com.mivaren.conect.ws.requests.RequestAuthentication;
import com.mivaren.conect.ws.requests.RequestProjectLocationUpdate;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so views with the ids handled in onClick can use the activity as
 * their listener; the three form buttons use their own anonymous listeners instead.
 */
public class ProjectLocationUpdateActivity extends AppCompatActivity implements View.OnClickListener{

    private final String TAG = ProjectLocationUpdateActivity.class.getSimpleName();
    /**
     * Source of the stored address, state, city, zip, country flag, access token and menu values
     * that seed and drive this screen.
     */
    private LoginPreference mLogin;
    private CommonClass CC;
    private ProgressDialog mLoader;
    private TextView toolbarTitle;
    private EditText etAddress1, etAddress2, etCity, etState, etZipCode;
    private Spinner spState, spCity, spZip;
    private AppCompatButton btnEdit, btnConfirm, btnUpdate;
    /**
     * Backing lists for the state, city and zip spinners. Each load clears and refills its list
     * and then installs a new adapter over it. checkValidation and the selection listeners read
     * the row at the spinner's position straight from these lists.
     */
    private final ArrayList<CountryState> states = new ArrayList<>();
    private final ArrayList<CountryState> city = new ArrayList<>();
    private final ArrayList<CountryState> zip = new ArrayList<>();

    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    private ZipAdapter zipAdapter;

    /**
     * strAuthToken comes from wsGetAuthorization and is passed to every lookup call. strStateId
     * and strCityId hold the ids of the last picked rows. The address strings are filled by
     * checkValidation and sent by wsSubmitProjectLocation, and strUpdateStatus is set by the
     * Confirm or Update button. Each starts empty.
     */
    private String strAuthToken = "", strCountryId = "", strStateId = "", strCityId = "",
            strAddressLine1 = "", strAddressLine2= "", strState = "", strCity = "", strZipCode = "",
            strUpdateStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_loacation_update);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);

        // Class Objects
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        // One non-cancelable loader is shared by every network call. Each call shows it only when
        // it is not already showing and the activity is not finishing, and each callback dismisses
        // it.
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // Find Views By Id
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.title_activity_project_location_update);
        etAddress1 = findViewById(R.id.et_address_line_1);
        etAddress2 = findViewById(R.id.et_address_line_2);
        etCity = findViewById(R.id.et_city);
        etState = findViewById(R.id.et_state);
        etZipCode = findViewById(R.id.et_zip_code);
        spState = findViewById(R.id.sp_state);
        spCity = findViewById(R.id.sp_city);
        spZip = findViewById(R.id.sp_zip);
        btnEdit = findViewById(R.id.btnEdit);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnUpdate = findViewById(R.id.btnUpdate);
        // Starts in read-only mode with Edit and Confirm showing.
        enableEditText(1);

        // Starts the chain of token, then states. invalidateData fills the text fields with the
        // stored address at once, without waiting for the token reply.
        wsGetAuthorization();
        invalidateData();

        // The offline check runs after the token request has already been queued. When offline,
        // the alert's callback leaves the screen through onBackPressed.
        if(!CC.isOnline()){
            CC.showAlert(R.string.msg_no_internet, this::onBackPressed);
        }
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocks all fields and spinners and swaps Edit and Confirm for Update.
                enableEditText(0);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends the address as it stands, with status Ignored. The status is set
                // before the checks, and the fields are locked again even when the network check
                // or validation fails.
                strUpdateStatus = "Ignored";
                enableEditText(1);
                if (Utility.isOnline(ProjectLocationUpdateActivity.this)) {
                    if (checkValidation()){
                        wsSubmitProjectLocation();
                    }
                }else CC.showToast(R.string.msg_no_internet);
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isOnline(ProjectLocationUpdateActivity.this)) {
                    if (checkValidation()){
                        // Unlike Confirm, the status is set only after validation passes, so a
                        // failed check leaves strUpdateStatus at its last value.
                        strUpdateStatus = "Updated";
                        wsSubmitProjectLocation();
                    }
                }else CC.showToast(R.string.msg_no_internet);
            }
        });

        // Before any lookup returns, the city spinner holds one row built from the stored city, so
        // checkValidation can read a city without the user picking one. A later GetCity replaces
        // this row.
        if (Validate.isNotNull(mLogin.getCity())){
            city.clear();
            city.add(new CountryState("", mLogin.getCity()));
            cityAdapter = new CityAdapter(this, city);
            spCity.setAdapter(cityAdapter);
            spCity.setSelection(0);
        }
        if (Validate.isNotNull(mLogin.getZipcode())){
            zip.clear();
            // The ZIP code goes in the row's zip field, which ZipAdapter shows and checkValidation reads.
            zip.add(new CountryState("", ""));
            zip.get(0).zip = mLogin.getZipcode();
            zipAdapter = new ZipAdapter(this, zip);
            spZip.setAdapter(zipAdapter);
            spZip.setSelection(0);
        }

        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is skipped when a stored state exists, because setting a new adapter and
                // calling setSelection(0) land on the first row. When a stored state exists, that first row is the entry
                // built from it. Reacting to it would wipe the prefilled city and zip lists and
                // fetch cities with an unchanged id.
                if (i != 0 || Validate.isNull(mLogin.getState())){
                    strStateId = states.get(i).stateid;
                    // A new state empties both dependent lists and installs empty adapters before
                    // GetCity, so a city or zip of the old state is not read while the new list
                    // loads. Example: with no stored state, the initial setSelection(0) in
                    // GetState lands here with i = 0 and loads the cities of the first listed
                    // state at once.
                    city.clear();
                    cityAdapter = new CityAdapter(ProjectLocationUpdateActivity.this, city);
                    spCity.setAdapter(cityAdapter);
                    zip.clear();
                    zipAdapter = new ZipAdapter(ProjectLocationUpdateActivity.this, zip);
                    spZip.setAdapter(zipAdapter);
                    GetCity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 never fetches zips. When a stored city exists, row 0 is either the
                // prefilled stored city or the empty placeholder added by GetCity. Picking row 3
                // instead clears the zip list, stores the id of city.get(3) and calls GetZip.
                if (i != 0) {
                    zip.clear();
                    zipAdapter = new ZipAdapter(ProjectLocationUpdateActivity.this, zip);
                    spZip.setAdapter(zipAdapter);
                    strCityId = city.get(i).cityid;
                    GetZip();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Copies the form into the str fields and reports whether it can be sent, with a toast for the
     * first failed check. The checks run in this order: at least one address line, then state,
     * city, zip, and a zip of exactly five characters, so 1234 and 123456 fail the length check
     * and 12345 passes it. A spinner whose list is empty leaves its str field at the value from an
     * earlier call, which starts empty.
     */
    private Boolean checkValidation() {
        strAddressLine1 = etAddress1.getText().toString().trim();
        strAddressLine2 = etAddress2.getText().toString().trim();
        // The size checks avoid reading a row when the list has none.
        if (states.size() > 0){
            strState = states.get(spState.getSelectedItemPosition()).state;
        }
        if (city.size() > 0){
            strCity = city.get(spCity.getSelectedItemPosition()).city;
        }
        if (zip.size() > 0){
            strZipCode = zip.get(spZip.getSelectedItemPosition()).zip;
        }
        if (Validate.isNull(strAddressLine1) && Validate.isNull(strAddressLine2)){
            CC.showToast(R.string.msg_no_address);
            return false;
        } else if (Validate.isNull(strState)){
            CC.showToast(R.string.msg_no_state);
            return false;
        } else if (Validate.isNull(strCity)){
            CC.showToast(R.string.msg_no_city);
            return false;
        } else if (Validate.isNull(strZipCode)){
            CC.showToast(R.string.msg_no_zipcode);
            return false;
        }else if (strZipCode.length() != 5){
            CC.showToast(R.string.msg_no_valid_zipcode);
            return false;
        }
        return true;
    }

    /**
     * 0 unlocks every text field and spinner and shows only Update. Any other value locks them and
     * shows Edit and Confirm. Text fields, spinners and buttons are switched together, so the two
     * modes never mix.
     */
    private void enableEditText(int srno){
        if (srno == 0){
            etAddress1.setEnabled(true);
            etAddress2.setEnabled(true);
            etCity.setEnabled(true);
            etState.setEnabled(true);
            etZipCode.setEnabled(true);
            spState.setEnabled(true);
            spCity.setEnabled(true);
            spZip.setEnabled(true);
            spState.setClickable(true);
            spCity.setClickable(true);
            spZip.setClickable(true);
            btnEdit.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
        }else {
            etAddress1.setEnabled(false);
            etAddress2.setEnabled(false);
            etCity.setEnabled(false);
            etState.setEnabled(false);
            etZipCode.setEnabled(false);
            spState.setEnabled(false);
            spCity.setEnabled(false);
            spZip.setEnabled(false);
            spState.setClickable(false);
            spCity.setClickable(false);
            spZip.setClickable(false);
            btnEdit.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * These text fields only display the stored values. checkValidation reads the state, city and
     * zip from the spinners, and only the two address lines from text fields.
     */
    private void invalidateData() {
        etAddress1.setText(mLogin.getAddressline1());
        etAddress2.setText(mLogin.getAddressline2());
        etCity.setText(mLogin.getCity());
        etState.setText(mLogin.getState());
        etZipCode.setText(mLogin.getZipcode());
    }

    /*Action Menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The feedback item is always hidden, and the notification item is hidden when the stored
        // skip-survey value is 1 or 2.
        MenuItem menuNotification = menu.findItem(R.id.action_notification);
        MenuItem menuFeedback = menu.findItem(R.id.action_feedback);
        menuFeedback.setVisible(false);
        menuNotification.setVisible(mLogin.getSkipSurvey() != 1 && mLogin.getSkipSurvey() != 2);
        // The notification item uses a custom action view, so its click is set on that view, and
        // it opens NotificationActivity.
        FrameLayout rootView = (FrameLayout) menuNotification.getActionView();
        rootView.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        TextView tv_cnt_notification = (TextView) rootView.findViewById(R.id.tv_cnt_notification);
        // The badge shows the stored count, and it is hidden when the count is missing or is the
        // text 0.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tv_cnt_notification.setText(mLogin.getNotification_Count());
            tv_cnt_notification.setVisibility(View.VISIBLE);
        } else {
            tv_cnt_notification.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Handles the bottom-menu button and the chat view; any other id does nothing. Chat passes
        // the stored getGCIId value, personal email and name to Utility.Intercom.
        switch (view.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), this, -1);
                break;
            case R.id.tv_chat:
                Utility.Intercom(this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;
        }
    }

    /**
     * Sends the values last set by checkValidation, so callers run that first. This call
     * authenticates with the stored access token through RestApi.createAPI, not with strAuthToken,
     * which only the lookup calls use.
     */
    private void wsSubmitProjectLocation() {
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) mLoader.show();
        ConectAPI mApiService = RestApi.createAPI(this);
        RequestProjectLocationUpdate request = new RequestProjectLocationUpdate(strAddressLine1,
                strAddressLine2, strCity, strState, strZipCode, strUpdateStatus);
        mApiService.ProjectLocationUpdate(mLogin.getAccessToken(), request).enqueue(new Callback<CallbackProjectLocationUpdate>() {
            @Override
            public void onResponse(Call<CallbackProjectLocationUpdate> call, Response<CallbackProjectLocationUpdate> response) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                try {
                    if (response.isSuccessful()) {
                        // An errorCode of 1 means success: the reply message is shown in a
                        // non-cancelable dialog whose OK button closes the screen. Any other code
                        // shows the server message if present, or a generic one if not.
                        if (response.body().getErrorCode() == 1) {
                            new AlertDialog.Builder(ProjectLocationUpdateActivity.this)
                                    .setMessage(response.body().data.getResponseMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            onBackPressed();
                                        }
                                    }).show();
                        } else if (Validate.isNotNull(response.body().message)) {
                            CC.showToast(response.body().message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MessageUtils.showToast(ProjectLocationUpdateActivity.this, getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackProjectLocationUpdate> call, Throwable t) {
                // On a connection failure the form stays as it is, so the user can send it again.
                t.printStackTrace();
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                MessageUtils.showToast(ProjectLocationUpdateActivity.this, getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Requests the lookup token from the service built by RestApi.createSpadesAPI, using the
     * stored getGCIId value. GetState runs only after a successful reply; without one, no state
     * list loads and the city and zip spinners keep only their prefilled rows.
     */
    private void wsGetAuthorization() {
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) mLoader.show();
        ConectAPI mApiService = RestApi.createSpadesAPI(this);
        RequestAuthentication request = new RequestAuthentication("ConnectIssuer", mLogin.getGCIId(), "4");
        mApiService.getAuthorization(request).enqueue(new Callback<CallbackAuthentication>() {
            @Override
            public void onResponse(Call<CallbackAuthentication> call, Response<CallbackAuthentication> response) {
                // The loader is dismissed before GetState, which shows it again for its own call.
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                try {
                    if (response.isSuccessful()) {
                        if (response.body().succeed) {
                            strAuthToken = response.body().response.token;
                            GetState();
                        } else {
                            // The failure messages are checked but not shown, so the user gets a
                            // generic message and the state list is never requested.
                            Validate.isNotNull(response.body().messages);
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MessageUtils.showToast(ProjectLocationUpdateActivity.this, getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackAuthentication> call, Throwable t) {
                t.printStackTrace();
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                MessageUtils.showToast(ProjectLocationUpdateActivity.this, getString(R.string.msg_something_went_wrong));
            }
        });
    }

    private void GetState(){
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) mLoader.show();
        // The country id is 1 when the stored country flag is exactly USA, and 2 for any other
        // value.
        if(mLogin.getCountryFlag().equals("USA")) strCountryId = "1";
        else strCountryId = "2";
        ConectAPI mApiService = RestApi.createSpadesAPI(this);
        mApiService.getState(strAuthToken, strCountryId, "true", "true").enqueue(new Callback<CallbackCommonCountryState>() {
            @Override
            public void onResponse(Call<CallbackCommonCountryState> call, Response<CallbackCommonCountryState> response) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSucceed()) {
                        states.clear();
                        // A row built from the stored state is prepended as row 0, so it becomes
                        // the initial selection, which the state listener skips to keep the
                        // prefilled city and zip. Example: a stored state plus 50 server rows
                        // gives 51 rows, and picking row 5 loads the cities of the fifth server
                        // state.
                        if (Validate.isNotNull(mLogin.getState())){
                            states.add(new CountryState(mLogin.getState(), ""));
                        }
                        states.addAll(response.body().response);
                        stateAdapter = new StateAdapter(ProjectLocationUpdateActivity.this, states);
                        spState.setAdapter(stateAdapter);
                        spState.setSelection(0);
                    } else if (!Validate.isNotNull(response.body().messages)) {
                        CC.showToast(R.string.msg_no_response);
                    }
                } else {
                    // For an HTTP error, the error body is read as JSON. An errorCode of -1 ends
                    // the session through Utility.onSessionExpired; otherwise the server message
                    // or a generic text is shown. If the body cannot be parsed, errorCode stays 0,
                    // so the session-expiry path is not taken.
                    int errorCode = 0;
                    String errMsg = null;
                    try {
                        JSONObject jsonobject = new JSONObject(response.errorBody().string());
                        errorCode = jsonobject.optInt("errorCode");
                        errMsg = jsonobject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorCode == -1) {
                        Utility.onSessionExpired(ProjectLocationUpdateActivity.this);
                    } else if (Validate.isNotNull(errMsg)) {
                        CC.showToast(errMsg);
                    } else CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackCommonCountryState> call, Throwable t) {
                // On a connection failure the state spinner keeps its current rows.
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Loads the cities of strStateId, the state picked last.
     */
    private void GetCity(){
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) mLoader.show();
        ConectAPI mApiService = RestApi.createSpadesAPI(this);
        mApiService.getCity(strAuthToken, strStateId, "true", "true").enqueue(new Callback<CallbackCommonCountryState>() {
            @Override
            public void onResponse(Call<CallbackCommonCountryState> call, Response<CallbackCommonCountryState> response) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSucceed()) {
                        city.clear();
                        // With a stored city, an empty placeholder row goes first and is selected.
                        // checkValidation then reports no city until the user picks a real one,
                        // and the city listener ignores that row. Without a stored city, the first
                        // real city sits at row 0 and is selected, and validation reads it, but no
                        // zip request is made for it.
                        if (Validate.isNotNull(mLogin.getCity())){
                            city.add(new CountryState("", ""));
                        }
                        city.addAll(response.body().response);
                        cityAdapter = new CityAdapter(ProjectLocationUpdateActivity.this, city);
                        spCity.setAdapter(cityAdapter);
                        spCity.setSelection(0);
                    } else if (!Validate.isNotNull(response.body().messages)) {
                        CC.showToast(R.string.msg_no_response);
                    }
                } else {
                    int errorCode = 0;
                    String errMsg = null;
                    try {
                        JSONObject jsonobject = new JSONObject(response.errorBody().string());
                        errorCode = jsonobject.optInt("errorCode");
                        errMsg = jsonobject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorCode == -1) {
                        Utility.onSessionExpired(ProjectLocationUpdateActivity.this);
                    } else if (Validate.isNotNull(errMsg)) {
                        CC.showToast(errMsg);
                    } else CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            // The state listener emptied the city list before this call, so on failure the city
            // spinner stays empty until another state is picked.
            @Override
            public void onFailure(Call<CallbackCommonCountryState> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Loads the zip codes of strCityId, the city picked last.
     */
    private void GetZip(){
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) mLoader.show();
        ConectAPI mApiService = RestApi.createSpadesAPI(this);
        mApiService.getZip(strAuthToken, strCityId, "true", "true").enqueue(new Callback<CallbackCommonCountryState>() {
            @Override
            public void onResponse(Call<CallbackCommonCountryState> call, Response<CallbackCommonCountryState> response) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSucceed()) {
                        zip.clear();
                        // The empty placeholder row is added when a stored city exists, as in
                        // GetCity. It sits at row 0 and is selected, so checkValidation asks for a
                        // zip of the newly picked city until the user picks one.
                        if (Validate.isNotNull(mLogin.getCity())){
                            zip.add(new CountryState("", ""));
                        }
                        zip.addAll(response.body().response);
                        zipAdapter = new ZipAdapter(ProjectLocationUpdateActivity.this, zip);
                        spZip.setAdapter(zipAdapter);
                        spZip.setSelection(0);
                    } else if (!Validate.isNotNull(response.body().messages)) {
                        CC.showToast(R.string.msg_no_response);
                    }
                } else {
                    // Same error handling as in GetState: -1 ends the session, otherwise the
                    // server message or a generic text is shown.
                    int errorCode = 0;
                    String errMsg = null;
                    try {
                        JSONObject jsonobject = new JSONObject(response.errorBody().string());
                        errorCode = jsonobject.optInt("errorCode");
                        errMsg = jsonobject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorCode == -1) {
                        Utility.onSessionExpired(ProjectLocationUpdateActivity.this);
                    } else if (Validate.isNotNull(errMsg)) {
                        CC.showToast(errMsg);
                    } else CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackCommonCountryState> call, Throwable t) {
                // The city listener emptied the zip list before this call, so on failure the zip
                // spinner stays empty until another city is picked.
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates. It is also the exit path for the offline alert and the success dialog.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so the loader is
        // closed first.
        if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
        super.onDestroy();
    }
}
