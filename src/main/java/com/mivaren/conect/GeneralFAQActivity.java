/*
 * Fetches the FAQ list with the stored access token and shows it as an expandable list in which
 * only one question is open at a time. wsGetFAQs flattens each header's FAQS into mFAQItems,
 * tagging each item with its header, and records in mHeaderPositions the running item count at the
 * end of each header's section. invalidate then passes both lists to a new GeneralFAQAdapter. The
 * toolbar menu has a feedback action and a notification action with a count badge read from
 * LoginPreference. If the device is offline at start, an alert appears whose OK button leaves the
 * screen.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.mivaren.conect.adapters.GeneralFAQAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.GeneralFAQItem;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGeneralGetFAQs;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralFAQActivity extends AppCompatActivity {

    private static final String TAG = "GeneralFAQActivity";
    ExpandableListView elv_faq;
    /**
     * Holds the header list from the most recent successful reply; wsGetFAQs reads each header's
     * name from it.
     */
    List<CallbackGeneralGetFAQs.FileData> filedata;
    LoginPreference mLogin;
    private CommonClass CC;
    private GeneralFAQAdapter mgeneralFAQAdapter;
    private Context mContext;
    private ProgressDialog mLoader;
    private TextView tv_generateTicket;
    private ImageView iv_bottomMenu;

    public List<String> mDomainListToSave = new ArrayList<>();

    /**
     * The flattened question rows in server order, header by header. The adapter receives this
     * same list object.
     */
    private final List<GeneralFAQItem> mFAQItems = new ArrayList<>();
    /**
     * Holds one entry per header: the cumulative item count through the end of that header's
     * section. Headers with 3, 0 and 2 questions give [3, 3, 5].
     */
    private final ArrayList<Integer> mHeaderPositions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_faq);
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        elv_faq = findViewById(R.id.listView);
        elv_faq.setGroupIndicator(null);
        elv_faq.setChildIndicator(null);
        // The lists are still empty at this point, and this adapter is never attached; the list
        // view receives an adapter only in invalidate.
        mgeneralFAQAdapter = new GeneralFAQAdapter(this, mFAQItems, mHeaderPositions);
        tv_generateTicket = findViewById(R.id.tv_generate_ticket);
        iv_bottomMenu = findViewById(R.id.img_bottom_menu_open);

        // Keep only one group expanded at a time
        elv_faq.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded yet, so the first expansion collapses nothing.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Re-expanding the group already recorded collapses nothing; any other group
                // closes the recorded one first.
                if (previousGroup != -1 && groupPosition != previousGroup) {
                    elv_faq.collapseGroup(previousGroup);

                }
                previousGroup = groupPosition;
            }
        });

        TypefaceUtils.RobotoMedium(GeneralFAQActivity.this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
            myToolbar.setNavigationIcon(R.drawable.ic_header_back);
            ViewCompat.setElevation(myToolbar, 10);
        }
        TextView toolBar_title = (TextView) findViewById(R.id.toolbarTitle);
        toolBar_title.setText(R.string.title_activity_timesheet_faq);

        // The fetch runs only when online; otherwise the alert's OK goes through onBackPressed,
        // which finishes the activity.
        if (CC.isOnline()) {
            wsGetFAQs(PreferencesUtils.getAccessTokenKey(GeneralFAQActivity.this));
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    onBackPressed();
                }
            });
        }

        tv_generateTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, so the result reflects the network when
                // the link is tapped.
                boolean isOnline = Utility.isOnline(GeneralFAQActivity.this);
                if (isOnline) {
                    Intent intent = new Intent(GeneralFAQActivity.this, TicketListActivity.class);
                    startActivity(intent);
                } else {
                    MessageUtils.showToast(GeneralFAQActivity.this, R.string.msg_no_internet);
                }
            }
        });

        iv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(getLayoutInflater(), GeneralFAQActivity.this, 0);
            }
        });



    }

    private void wsGetFAQs(String accessToken) {

        // This dialog replaces the one in the mLoader field. Both callbacks below dismiss it.
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // The dialog is not shown on a finishing activity; both callbacks close it.
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        mDomainListToSave.clear();


        RestApi.createAPI(this).getFAQList(accessToken).enqueue(new Callback<CallbackGeneralGetFAQs>() {
            @Override
            public void onResponse(Call<CallbackGeneralGetFAQs> call, Response<CallbackGeneralGetFAQs> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        filedata = response.body().data.FileData;
                        // Each header's questions are appended in order, so a section's rows
                        // follow the previous section's rows directly.
                        for (int i = 0; i < filedata.size(); i++) {
                            List<CallbackGeneralGetFAQs.FAQS> faqList = response.body().data.FileData.get(i).FAQS;
                            // Starts from the previous header's end position, so a header with no
                            // FAQS records the same position as the one before it, or 0 for the
                            // first header.
                            int index = i == 0 ? 0 : mHeaderPositions.get(i - 1);

                            for (int j = 0; j < faqList.size(); j++) {

                                GeneralFAQItem genelFAQ = new GeneralFAQItem(faqList.get(j).Question);
                                genelFAQ.children = faqList.get(j).Answer;
                                genelFAQ.setCategory_header(filedata.get(i).Header);

                                mFAQItems.add(genelFAQ);

                                // Running item count up to the end of this header's section
                                index = i == 0 ? j + 1 : mHeaderPositions.get(i - 1) + (j + 1);
                            }
                            // Trace for two headers with 3 and 2 questions: for header 0, index
                            // goes 1, 2, 3 and 3 is stored; for header 1, index starts at 3, goes
                            // 4, 5, and 5 is stored.
                            mHeaderPositions.add(index);
                            Log.e(TAG, "index --> " + String.valueOf(mHeaderPositions.get(i)));
                        }

                        invalidate();
                    } else {
                        CC.showToast(response.body().getMessage());
                    }
                } else {
                    CC.showToast(R.string.msg_no_response);
                }
                // Reached on every onResponse path, so the dialog closes whether or not the body
                // reported success.
                mLoader.dismiss();
            }

            @Override
            public void onFailure(Call<CallbackGeneralGetFAQs> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });

    }

    /**
     * Builds and attaches a fresh adapter over the current lists. When there are no items, the
     * list keeps whatever adapter it had, which is none on the first load.
     */
    private void invalidate() {
        if (mFAQItems.size() > 0) {
            mgeneralFAQAdapter = new GeneralFAQAdapter(this, mFAQItems, mHeaderPositions);
            elv_faq.setAdapter(mgeneralFAQAdapter);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is prepared again each time it is shown, so both click listeners are re-bound
        // and the badge reflects the currently stored count.
        MenuItem item = menu.findItem(R.id.action_notification);
        MenuItem menuItem = menu.findItem(R.id.action_feedback);

        View actionView = menuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is registered before getFeedbackWsCall is invoked, and it receives
                // the fetched feedback for the "FAQ" screen.
                GetFeedback getFeedback = new GetFeedback(GeneralFAQActivity.this, "FAQ");
                getFeedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                    @Override
                    public void onGettingFeedback(CallbackGetFeedback.Data.Feedback feedback) {
                        // Both trailing callbacks are empty lambdas, so nothing extra runs here
                        // after the alert's actions.
                        CC.showFeedbackAlertwithWS(GeneralFAQActivity.this, false, feedback, "FAQ", () -> {
                        }, () -> {
                        });
                    }
                });
                getFeedback.getFeedbackWsCall();
            }
        });

        FrameLayout rootView = (FrameLayout) item.getActionView();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(GeneralFAQActivity.this, NotificationActivity.class);
                startActivity(intent1);
            }
        });

        TextView textView = (TextView) rootView.findViewById(R.id.tv_cnt_notification);
        // The badge appears only for a non-null count other than "0"; for example, "5" is shown,
        // while "0" hides the badge.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            textView.setText(mLogin.getNotification_Count());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // Returning true keeps the menu displayed.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar's up arrow and the offline alert both come through here, and this screen
        // always finishes.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing when the activity is destroyed, so its window does not
        // outlive the activity.
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
        super.onDestroy();
    }

}
