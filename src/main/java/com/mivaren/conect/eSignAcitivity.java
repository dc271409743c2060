/*
 * Shows a fixed, numbered list of four e-sign steps under a toolbar and moves on to the documents
 * list when Next is tapped. onCreate wires the toolbar, builds the steps from string resources and
 * hands them to eSignStepsAdapter. The Next handler forwards the document task id and envelope
 * type from this screen's own launch intent, then closes this screen. The options menu adds a
 * notification action whose badge shows the stored count, and a bottom-menu button opens the
 * shared bottom-sheet menu.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.eSignStepsAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.eSignSteps;

import java.util.ArrayList;
import java.util.List;

public class eSignAcitivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = TimesheetLandingActivity.class.getSimpleName();
    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private Context mContext;
    private ImageView btn_bottomMenu;
    private TextView tv_card_1;
    private TextView tv_card_2;
    private TextView tv_card_3;
    Button btn_next;

    private CommonClass CC;
    List<eSignSteps> mEsignSteps;

    private RecyclerView rv_eSignSteps;

    String mJobName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esign_steps);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_downloading));
        mLoader.setCancelable(false); // disable dismiss by tapping outside of the dialog


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // 22 is the flag sum 2 + 4 + 16 (DISPLAY_SHOW_HOME, DISPLAY_HOME_AS_UP,
        // DISPLAY_SHOW_CUSTOM). The call replaces all display flags, so the default title flag (8)
        // is off and the toolbarTitle view carries the page name instead.
        if (getSupportActionBar() != null) {
            // show home, home as up and custom view
            getSupportActionBar().setDisplayOptions(22);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        TextView tv_page_title = (TextView) findViewById(R.id.toolbarTitle);
        tv_page_title.setText(R.string.title_activity_esign_steps);

        // The toolbar's navigation icon and the home item in onOptionsItemSelected both lead back
        // through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btn_bottomMenu = findViewById(R.id.btnBottomMenu);

        Log.wtf(TAG, "onCreate: ");

        tv_card_1 = (TextView) findViewById(R.id.tv_card_1);
        tv_card_2 = (TextView) findViewById(R.id.tv_card_2);
        tv_card_3 = (TextView) findViewById(R.id.tv_card_3);
        btn_next = (Button) findViewById(R.id.btnSubmit);


        btn_bottomMenu.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        final TextView tv_header = (TextView) findViewById(R.id.title_eSign_steps);
        // Wrapping the string in a <u> tag and parsing it with Html.fromHtml underlines the header
        // text.
        tv_header.setText(Html.fromHtml("<u>" + getString(R.string.esign_steps_title) + "</u>"));

        btn_next.setText("Next");


        // The capacity of 4 matches the four steps added below. The order of the add calls is the
        // order shown, and each step pairs its number, as a string, with its text.
        mEsignSteps = new ArrayList<eSignSteps>(4);


        eSignSteps esignSteps1 = new eSignSteps("1", getString(R.string.esign_step1));
        eSignSteps esignSteps2 = new eSignSteps("2", getString(R.string.esign_step2));
        eSignSteps esignSteps3 = new eSignSteps("3", getString(R.string.esign_step3));
        eSignSteps esignSteps4 = new eSignSteps("4", getString(R.string.esign_step4));


        mEsignSteps.add(esignSteps1);
        mEsignSteps.add(esignSteps2);
        mEsignSteps.add(esignSteps3);
        mEsignSteps.add(esignSteps4);


        rv_eSignSteps = (RecyclerView) findViewById(R.id.recycler_view);
        // With nested scrolling off, the list leaves scrolling to an enclosing scrolling parent if
        // the layout has one.
        rv_eSignSteps.setNestedScrollingEnabled(false);
        rv_eSignSteps.setHasFixedSize(false);
        rv_eSignSteps.setAdapter(new eSignStepsAdapter(mEsignSteps));

        mJobName = getString(R.string.app_name) + " Document";

        tv_header.setText(Html.fromHtml("<u>" + getString(R.string.esign_steps_title) + "</u>"));


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extras are copied by key from this activity's own launch intent, and a
                // missing extra is forwarded as null. finish() removes this screen, so going back
                // from the documents list does not return here.
                Intent intent = new Intent(eSignAcitivity.this, DocumentsListAcitivity.class);
                intent.putExtra("extraDocumentTaskID", getIntent().getStringExtra("extraDocumentTaskID"));
                intent.putExtra("extraocumentEnvelope_Type", getIntent().getStringExtra("extraocumentEnvelope_Type"));
                startActivity(intent);
                finish();
            }
        });



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, for example after invalidateOptionsMenu, so the
        // badge shows the stored count at that moment. The feedback item from the shared menu
        // resource is hidden on this screen.
        final MenuItem MenuItemNofication = menu.findItem(R.id.action_notification);
        MenuItem action_feedback = menu.findItem(R.id.action_feedback);

        action_feedback.setVisible(false);

        // The notification item uses a custom action view, which takes the click itself. The view
        // therefore gets its own listener, and the tap does not pass through
        // onOptionsItemSelected.
        FrameLayout rootView = (FrameLayout) MenuItemNofication.getActionView();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(eSignAcitivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        TextView tv_cnt_notification = (TextView) rootView.findViewById(R.id.tv_cnt_notification);
        // The badge is hidden when the stored count fails the null check or is exactly "0". Any
        // other string, such as "3", is shown as it is.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tv_cnt_notification.setText(mLogin.getNotification_Count());
            tv_cnt_notification.setVisibility(View.VISIBLE);
        } else
            tv_cnt_notification.setVisibility(View.GONE);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                Utility.hideKeyboard(this);
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home selection as handled, while all other items go to the
        // superclass.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Shared click handler registered on the bottom-menu button and the submit button, which
        // it tells apart by view id.
        int vid = view.getId();

        switch (vid) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), this, 3);

                break;

            case R.id.btnSubmit:
                CC.showToast("Next");
                break;

        }

    }
}
