/*
 * Lists downloadable forms grouped under headers and lets the user download and open one. A web
 * call fills an ExpandableListView whose groups are all expanded and cannot be collapsed. Tapping
 * a child that has a link queues the file with the system DownloadManager, asking for storage
 * permissions first below Android Q. A receiver, registered on the first download, catches
 * completion, looks up the download's status, and either opens the file in a viewer app or shows a
 * failure alert. The mLoader field is the "downloading" dialog: it is shown when a download is
 * queued, and it is dismissed and replaced on every completion path.
 */
package com.mivaren.conect;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivaren.conect.adapters.DownloadableFormsExpandableAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackDownloadableForms;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadableFormsActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = TimesheetLandingActivity.class.getSimpleName();

    private CommonClass CC;

    private ProgressDialog mLoader;
    private LoginPreference mLogin;

    private TextView tv_chat;
    ExpandableListView elv_downloadableForms;
    private ImageView btn_bottomMenu;
    /**
     * Stays null until the download receiver is registered. A non-null value marks the
     * registration, so downloadFile registers only once and onDestroy unregisters only once.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadable_forms);

        CC = new CommonClass(DownloadableFormsActivity.this);
        mLogin = new LoginPreference(DownloadableFormsActivity.this);
        mLoader = new ProgressDialog(DownloadableFormsActivity.this);
        // This field dialog serves file downloads only; the form-list request builds its own
        // loader.
        mLoader.setMessage(getString(R.string.msg_downloading));
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        TextView mToolbarTitle = findViewById(R.id.toolbarTitle);
        mToolbarTitle.setText(R.string.title_activity_downloadable_forms);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_chat = findViewById(R.id.tv_chat);
        btn_bottomMenu = findViewById(R.id.btnBottomMenu);
        elv_downloadableForms = findViewById(R.id.expandableListView);

        btn_bottomMenu.setOnClickListener(this);
        tv_chat.setOnClickListener(this);

        // Offline, the list is never requested, and an alert whose OK closes the screen is shown
        // instead.
        if (CC.isOnline())
            wsGetForms(mLogin.getAccessToken());
        else
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    onBackPressed();
                }
            });

        // Returning true consumes group taps, so the groups expanded after loading stay expanded.
        elv_downloadableForms.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        elv_downloadableForms.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //get the clicked child item
                CallbackDownloadableForms.SubPoints mDetails = (CallbackDownloadableForms.SubPoints) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                String url = mDetails.DownloadLink;

                if (Utility.isNotNull(url)) {
                    // The name is taken before spaces are encoded. For example, ".../Tax Form.pdf"
                    // gives the name "Tax Form.pdf" and the URL ".../Tax%20Form.pdf". If the URL
                    // has no slash, lastIndexOf returns -1 and the whole URL becomes the name.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    // replaceAll treats " " as a regex that matches only the space character, so
                    // no other characters are encoded.
                    url = url.replaceAll(" ", "%20");

                    Log.e("link -- ", "" + url);
                    Log.e("fileName -- ", "" + fileName);
                    // Permissions are requested only below Android Q, and only when both are
                    // missing. This branch does not start the download, so the user taps again
                    // once access is granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            && (ContextCompat.checkSelfPermission(DownloadableFormsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            &&
                            (ContextCompat.checkSelfPermission(DownloadableFormsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 1116);
                    else {
                        // A copy that FilesUtils finds under the same name is deleted before the
                        // new download is queued to that name.
                        if (FilesUtils.isFileExists(fileName)) {
                            FilesUtils.deleteFile(fileName);
                        }
                        downloadFile(DownloadableFormsActivity.this, url, fileName);
                    }
                } else {
                    CC.showToast(R.string.no_file_to_download);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void wsGetForms(String mAccessToken) {
        // This local loader shadows the field and carries the loading message. Both callbacks
        // dismiss it, which leaves the field's downloading dialog untouched.
        ProgressDialog mLoader = new ProgressDialog(DownloadableFormsActivity.this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        if (!mLoader.isShowing() && !isFinishing()) mLoader.show();

        Call<CallbackDownloadableForms> call_getAssignments = RestApi.createAPI(DownloadableFormsActivity.this)
                .GetDownloadableForms(mAccessToken);
        call_getAssignments.enqueue(new Callback<CallbackDownloadableForms>() {
            @Override
            public void onResponse(Call<CallbackDownloadableForms> call, Response<CallbackDownloadableForms> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        //create HashMap to use it to populate onto the adapter.
                        HashMap<CallbackDownloadableForms.DownloadForm, List<CallbackDownloadableForms.SubPoints>> mHeaderChildMapTemp = new HashMap<>();
                        //temp object
                        CallbackDownloadableForms.DownloadForm header = null;
                        List<CallbackDownloadableForms.SubPoints> details = null;
                        //loop through the downloadable forms
                        for (int i = 0; i < response.body().data.DownloadForm.size(); i++) {
                            header = response.body().data.DownloadForm.get(i);
                            details = header.SubPoints;
                            mHeaderChildMapTemp.put(header, details);
                        }
                        // The adapter takes the ordered header list for the groups and the map for
                        // each group's children.
                        DownloadableFormsExpandableAdapter adapter = new DownloadableFormsExpandableAdapter(DownloadableFormsActivity.this, response.body().data.DownloadForm, mHeaderChildMapTemp);
                        //bind adapter.
                        elv_downloadableForms.setAdapter(adapter);
                        //expand the expandable listView
                        for (int i = 0; i < elv_downloadableForms.getExpandableListAdapter().getGroupCount(); i++) {
                            elv_downloadableForms.expandGroup(i);
                        }
                    } else {
                        // When the server reports failure, its message is shown as a toast.
                        CC.showToast(response.body().message);
                    }
                } else {
                    CC.showToast(R.string.msg_no_response);
                }
                mLoader.dismiss();
            }

            @Override
            public void onFailure(Call<CallbackDownloadableForms> call, Throwable e) {
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                e.printStackTrace();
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
        MenuItem item = menu.findItem(R.id.action_notification);
        MenuItem item1 = menu.findItem(R.id.action_feedback);
        item1.setVisible(false);
        FrameLayout actionView = (FrameLayout) item.getActionView();

        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DownloadableFormsActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        TextView notificationTextView = actionView.findViewById(R.id.tv_cnt_notification);
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            notificationTextView.setText(mLogin.getNotification_Count());
            notificationTextView.setVisibility(View.VISIBLE);
        } else {
            notificationTextView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                Utility.hideKeyboard(DownloadableFormsActivity.this);
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), DownloadableFormsActivity.this, 3);
                break;
            case R.id.tv_chat:
                Utility.Intercom(DownloadableFormsActivity.this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if downloadFile registered it, and mContext is then
        // cleared.
        if (mContext != null) {
            mContext.unregisterReceiver(attachmentDownloadCompleteReceive);
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * Registered with a filter for ACTION_DOWNLOAD_COMPLETE only, so the else branch runs only if
     * some other action reaches it.
     */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // The id defaults to 0 if the extra is missing, and the query in
                // openDownloadedAttachment then finds no row.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                openDownloadedAttachment(context, downloadId);
            } else {
                mLoader.dismiss();
                // A fresh non-cancelable dialog replaces the dismissed one, so the next download
                // shows a new downloading loader.
                mLoader = new ProgressDialog(DownloadableFormsActivity.this);
                mLoader.setMessage(getString(R.string.msg_downloading));
                mLoader.setCancelable(false);
                // The alert text joins a fixed prefix with the action that was received.
                String msg = "2131886353 - " + action;
                CC.showAlert(msg);
            }
        }
    };

    /**
     * Queues url with DownloadManager under the given name, registers the completion receiver on
     * first use, then shows the downloading loader. Callers pass the last URL segment, extension
     * included, as the name.
     */
    public void downloadFile(Activity context, String url, String fileNameWithoutExtension) {
        try {
            if (url != null && !url.isEmpty()) {
                Uri uri = Uri.parse(url);
                // Registration happens only while mContext is null, so repeated downloads share
                // one receiver.
                if (mContext == null) {
                    context.registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    mContext = context;
                }

                DownloadManager.Request request = new DownloadManager.Request(
                        uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                // The MIME type is derived from the URL by FilesUtils. DownloadManager reports it
                // back as COLUMN_MEDIA_TYPE, and it then types the viewer intent.
                request.setMimeType(FilesUtils.getMimeType(uri.toString()));
                request.setTitle(fileNameWithoutExtension);
                request.setDescription("Downloading Document..");
                request.allowScanningByMediaScanner();
                // The system notification stays visible while the download runs and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // On KitKat and later, the file always goes to the public Downloads folder.
                // Otherwise it goes to the app's external files directory, and mContext is already
                // set at that point.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, fileNameWithoutExtension);
                } else {
                    request.setDestinationInExternalFilesDir(mContext,
                            Environment.DIRECTORY_DOWNLOADS, fileNameWithoutExtension);
                }
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                // Shown after enqueue and dismissed by one of the receiver's completion paths.
                mLoader.show();
            }
        } catch (Exception e) {
            // Any failure while building or queuing the request is shown as a toast carrying the
            // exception's text.
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the finished download by id and reads its status, local URI and media type from the
     * first cursor row. When no row matches, nothing on screen changes.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            // Success requires a local URI as well, since that URI is what gets opened.
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            } else if (downloadStatus == (DownloadManager.STATUS_FAILED)) {
                mLoader.dismiss();
                mLoader = new ProgressDialog(DownloadableFormsActivity.this);
                mLoader.setMessage(getString(R.string.msg_downloading));
                mLoader.setCancelable(false);
                CC.showAlert(R.string.dwnld_failed);
            } else {
                mLoader.dismiss();
                mLoader = new ProgressDialog(DownloadableFormsActivity.this);
                mLoader.setMessage(getString(R.string.msg_downloading));
                mLoader.setCancelable(false);
                CC.showAlert(R.string.dwnld_failed);
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Opens a downloaded file in another app. It first swaps the downloading dialog for a fresh
     * one, so the next download has a usable loader.
     */
    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        mLoader.dismiss();
        mLoader = new ProgressDialog(DownloadableFormsActivity.this);
        mLoader.setMessage(getString(R.string.msg_downloading));
        mLoader.setCancelable(false);

        if (attachmentUri != null) {
            try {
                // A file URI is rewritten to a content URI through FileProvider, because exposing
                // file URIs to other apps throws on Android N and later. Content URIs pass through
                // unchanged.
                if ("file".equals(attachmentUri.getScheme())) {
                    attachmentUri = FileProvider.getUriForFile(DownloadableFormsActivity.this, "com.mivaren.conect.qa.provider",
                            new File(attachmentUri.getPath()));
                }
                Intent viewAttachmentIntent = new Intent(Intent.ACTION_VIEW);
                viewAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
                // setFlags replaces any flags with the read grant, which lets the viewer app read
                // the content URI.
                viewAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(viewAttachmentIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context,
                            context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // This catches FileProvider's IllegalArgumentException when the file lies outside
                // its configured roots, among other errors, and shows the exception message in an
                // alert.
                CC.showAlert(e.getMessage());
                Log.e(TAG, "openDownloadedAttachment: " + e.toString());
            }
        }
    }
}
