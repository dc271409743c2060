/*
 * Shows a direct-deposit notes screen where the user must tick a confirmation box before going on
 * to the forms screen. onCreate sets up the toolbar and views, then reads the account details
 * passed under the key "extraDDEAccountData" inside the "bundle" extra. When the account status is
 * "freeze" in any letter case, the box starts ticked and locked. The submit button passes the same
 * details on to ResourcesDDE_FormsActivity and closes this screen, or shows a toast when the box
 * is unticked. The options menu shows a notification badge whose count comes from LoginPreference.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.callback.CallbackAccountDetails;

public class ResourcesDDE_NotesActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = ResourcesDDE_NotesActivity.class.getSimpleName();
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;

    private TextView tv_ddeTitle;
    private CheckBox cb_ddeDescConfirmation;
    private Button btn_submit;
    private ImageView btn_bottomMenu;
    private CallbackAccountDetails mCallbackAccountDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_dde_notes);

        CC = new CommonClass(this);
        // mLogin supplies the notification count shown on the menu badge; CC shows the toast when
        // the box is unticked.
        mLogin = new LoginPreference(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // show home, home-as-up and custom view
            getSupportActionBar().setDisplayOptions(22);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setSingleLine(true);
        toolbarTitle.setText(R.string.title_activity_direct_deposit);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        tv_ddeTitle = findViewById(R.id.tvDDETitle);

        cb_ddeDescConfirmation = findViewById(R.id.cbDDEDescConfirmation);

        btn_submit = findViewById(R.id.btnSubmit);
        btn_submit.setText(R.string.btn_next);

        Button btn_attach = findViewById(R.id.btnAttach);
        btn_attach.setVisibility(View.GONE);
        btn_attach.setOnClickListener(this);

        btn_bottomMenu = findViewById(R.id.btnBottomMenu);
        btn_bottomMenu.setOnClickListener(this);

        Intent intent = getIntent();
        // The starting Intent must carry a Bundle under "bundle". Without it, bundleExtra is null
        // and the next line throws.
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        mCallbackAccountDetails = (CallbackAccountDetails) bundleExtra.getSerializable("extraDDEAccountData");

        // The null check covers only a missing serializable. Once it is present, data and
        // data.Status must both be non-null. For example, Status "FREEZE" ticks and disables the
        // box, so the user can go straight to Next.
        if (mCallbackAccountDetails != null && mCallbackAccountDetails.data.Status.equalsIgnoreCase("freeze")) {
            cb_ddeDescConfirmation.setChecked(true);
            cb_ddeDescConfirmation.setEnabled(false);
        }

        // The details go on under the same bundle and key names read above. finish() takes this
        // screen off the back stack, so going back from the forms screen does not return here.
        btn_submit.setOnClickListener(view -> {
            if (cb_ddeDescConfirmation.isChecked()){
                Intent i = new Intent(getApplicationContext(), ResourcesDDE_FormsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extraDDEAccountData", mCallbackAccountDetails);
                i.putExtra("bundle", bundle);
                startActivity(i);
                finish();
            }else {
                CC.showToast("Please confirm terms and conditions for continue Direct Deposit Account.");
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated here, but the per-item setup waits for onPrepareOptionsMenu, which
        // runs each time the menu is shown.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem notification = menu.findItem(R.id.action_notification);
        MenuItem feedback = menu.findItem(R.id.action_feedback);
        // This menu resource holds both a notification item and a feedback item, and this screen
        // hides the feedback item.
        feedback.setVisible(false);
        FrameLayout actionView = (FrameLayout) notification.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResourcesDDE_NotesActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        TextView tv_cnt_notification = actionView.findViewById(R.id.tv_cnt_notification);
        // The badge shows only a non-null count other than "0". A count of "3" displays 3; "0"
        // hides the badge.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) { //Update Notification Count on Badge
            tv_cnt_notification.setText(mLogin.getNotification_Count());
            tv_cnt_notification.setVisibility(View.VISIBLE);
        } else {
            tv_cnt_notification.setVisibility(View.GONE);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The keyboard is hidden before going back, so it does not stay open over the previous
            // screen.
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBottomMenu:
                // The bottom sheet is opened with index 3 on this screen.
                Utility.openBottomSheetMenu(getLayoutInflater(), this, 3);
                break;
        }
    }
}
