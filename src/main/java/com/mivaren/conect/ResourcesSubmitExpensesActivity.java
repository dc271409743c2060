/*
 * Lists expense items fetched from the server and lets the user download a form for any item and
 * open it in a viewer app. onCreate builds the toolbar and list, then calls wsSubmitExpenses when
 * online, or shows an alert that leaves the screen. A successful response fills a
 * SubmitExpensesAdapter and makes this activity its download listener. A download tap arrives at
 * onDownloadFormclicked, which works out a file name, checks storage permission below Android 10
 * and calls downloadFile. downloadFile registers a completion receiver once, queues the request
 * with DownloadManager and shows mLoader. When the download completes, the receiver looks it up by
 * id and opens it through the two openDownloadedAttachment overloads. onDestroy unregisters the
 * receiver through the activity kept in downloadReceiverHost.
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
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.SubmitExpensesAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSubmitExpenses;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourcesSubmitExpensesActivity extends AppCompatActivity implements SubmitExpensesAdapter.DownloadExpenseFormClick, View.OnClickListener {
    private final String TAG = "ResourcesSubmitExpenses";
    private Context mContext;
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    /**
     * Holds the activity that registered the download receiver. Null means no receiver is
     * registered, which stops downloadFile from registering twice and onDestroy from unregistering
     * a receiver that was never registered.
     */
    private Activity downloadReceiverHost;

    private TextView tv_chat;
    private ImageView btn_bottomMenu;
    private RecyclerView rv_submitExpenses;

    /**
     * Holds the local Uri of the last download that finished successfully. It is set just before
     * the file is opened and read in onActivityResult.
     */
    private Uri temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_submit_expenses);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        // This field dialog covers running downloads: downloadFile shows it and the completion
        // path dismisses it. wsSubmitExpenses uses its own local dialog instead.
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
        toolbarTitle.setText(R.string.title_activity_submit_expenses);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        tv_chat = findViewById(R.id.tv_chat);

        btn_bottomMenu = findViewById(R.id.btnBottomMenu);
        btn_bottomMenu.setOnClickListener(this);

        tv_chat.setOnClickListener(this);

        rv_submitExpenses = findViewById(R.id.rvSubmitExpenses);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ResourcesSubmitExpensesActivity.this);
        rv_submitExpenses.setLayoutManager(linearLayoutManager);
        rv_submitExpenses.setHasFixedSize(true);
        rv_submitExpenses.setNestedScrollingEnabled(false);

        // The list is fetched only when online. Offline, the alert's OK button leaves the screen,
        // so the empty list is never left showing.
        if (CC.isOnline()) {
            wsSubmitExpenses(mLogin.getAccessToken());
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem notification = menu.findItem(R.id.action_notification);
        MenuItem feedback = menu.findItem(R.id.action_feedback);
        feedback.setVisible(false);
        FrameLayout actionView = (FrameLayout) notification.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResourcesSubmitExpensesActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        TextView tv_cnt_notification = actionView.findViewById(R.id.tv_cnt_notification);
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
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // When the id extra is missing, the id defaults to 0 and is passed on unchanged to
                // the lookup.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                openDownloadedAttachment(context, downloadId);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // This runs for every result, whatever requestCode and resultCode are. Only the read flag
        // is kept from the returned intent's flags before taking a persistable permission on temp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(temp, takeFlags);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered through the same activity that registered it. Setting the
        // field to null keeps a later call from unregistering it again.
        if (downloadReceiverHost != null) {
            downloadReceiverHost.unregisterReceiver(attachmentDownloadCompleteReceive);
            downloadReceiverHost = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBottomMenu:
                // The bottom sheet opens with index 4 here, while tv_chat passes the stored GCI
                // id, personal email and name to Utility.Intercom.
                Utility.openBottomSheetMenu(getLayoutInflater(), this,4);
                break;
                case R.id.tv_chat:
                Utility.Intercom(this,mLogin.getGCIId(),mLogin.getPersonalEmail(),mLogin.getName());
                break;
        }
    }

    private void wsSubmitExpenses(String accessToken) {
        // This local dialog hides the mLoader field, so this request shows and dismisses its own
        // dialog and never touches the download dialog.
        ProgressDialog mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(this).SubmitExpenses(accessToken).enqueue(new Callback<CallbackSubmitExpenses>() {
            @Override
            public void onResponse(Call<CallbackSubmitExpenses> call, Response<CallbackSubmitExpenses> response) {

                // There are three outcomes: an HTTP success whose body reports success fills the
                // list, an HTTP success with a failed body shows the server's message, and any
                // other status shows msg_no_response. The local dialog is dismissed after each
                // one.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        SubmitExpensesAdapter submitExpensesAdapter = new SubmitExpensesAdapter(response.body().data.SubmitExpenses, ResourcesSubmitExpensesActivity.this);
                        rv_submitExpenses.setAdapter(submitExpensesAdapter);
                        ((SubmitExpensesAdapter) rv_submitExpenses.getAdapter()).setOnDownloadClickListener(ResourcesSubmitExpensesActivity.this);
                    } else {
                        CC.showToast(response.body().message);
                    }
                } else {
                    CC.showToast(R.string.msg_no_response);
                }
                mLoader.dismiss();
            }

            @Override
            public void onFailure(Call<CallbackSubmitExpenses> call, Throwable t) {
                // Retrofit calls onFailure on network errors or when the response cannot be
                // converted. The dialog is dismissed only if it is still showing.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });

    }

    @Override
    public void onDownloadFormclicked(CallbackSubmitExpenses.SubPoints subPoints) {
        // A link that fails Utility.isNotNull gets the no_file_to_download toast instead of a
        // download.
        if (Utility.isNotNull(subPoints.DownloadLink)) {

            Log.e("link -- ", "" + subPoints.DownloadLink);
// The file name is the text after the last '/'. For example, "a/b/claim.pdf" gives "claim.pdf". A
// link with no '/' gives lastIndexOf -1, plus 1 is 0, so the whole link is used. A trailing '/'
// gives an empty name.
String fileName = subPoints.DownloadLink.
                        substring(subPoints.DownloadLink.lastIndexOf("/") + 1);
                Log.e("fileName -- ", "" + fileName);

                // Below Android 10, without the storage permission, request code 1116 is issued
                // and no download starts on this tap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(ResourcesSubmitExpensesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1116);
                } else {
                    // This bare name is the same one downloadFile uses as the destination in the
                    // public Downloads directory.
                    if (FilesUtils.isFileExists(fileName)) {
                        FilesUtils.deleteFile(fileName);
                    }
                    downloadFile(ResourcesSubmitExpensesActivity.this, subPoints.DownloadLink, fileName);
                }
            }else {
            CC.showToast(R.string.no_file_to_download);
            }
        }

    /**
     * A null or empty url does nothing. setDestinationInExternalPublicDir throws
     * IllegalStateException when external storage is not available, and that case ends in the SD
     * card toast with nothing queued.
     */
    public void downloadFile(Activity activity, String url, final String docName) {
        try {
            if (url != null && !url.isEmpty()) {
                Uri uri = Uri.parse(url);
                // The receiver is registered before the first enqueue, so a download that
                // finishes quickly is still seen.
                if (downloadReceiverHost == null) {
                    activity.registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    downloadReceiverHost = activity;
                }
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The download may use Wi-Fi or mobile data. Its notification stays visible while
                // it runs and after it completes, and the MIME type is guessed by FilesUtils from
                // the URL.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setMimeType(FilesUtils.getMimeType(uri.toString()));
                request.setTitle(docName);
                request.setDescription("Downloading Document..");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, docName);
                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
                // The loader is shown only after enqueue succeeds. The first
                // openDownloadedAttachment overload dismisses it when the completion broadcast
                // arrives.
                mLoader.show();
            }
        } catch (IllegalStateException e) {
            Toast.makeText(activity, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up a finished download and opens it when it succeeded.
     *
     * @param context    Context.
     * @param downloadId Download id.
     */
    private void openDownloadedAttachment(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // The loader shown by downloadFile goes away whatever the outcome. Only a successful
        // download with a local Uri is opened; failed or unknown ids open nothing.
        mLoader.dismiss();
        if (cursor.moveToFirst()) {
            // Columns are read by name through getColumnIndex, so their order in the cursor does
            // not matter.
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                // temp is set before the viewer starts, so onActivityResult can take permission on
                // this Uri when a result comes back.
                temp = Uri.parse(downloadLocalUri);
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Used to open the downloaded attachment.
     *
     * @param context    Context.
     * @param attachment Attachment Uri.
     * @param mimeType   Attachment mime type.
     */
    private void openDownloadedAttachment(Context context, Uri attachment, String mimeType) {

        // The current loader is dismissed and mLoader is replaced with a new "downloading" dialog
        // that is not shown here. The finally blocks below dismiss it only if it is showing.
        mLoader.dismiss();

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_downloading));
        mLoader.setCancelable(false);
        try {
            if (attachment != null) {

                if ("file".equals(attachment.getScheme())) {
                    File file = new File(attachment.getPath());
                    attachment = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                }
                final Intent attachmentIntent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    attachmentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    attachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                }
                // Read, write and persistable permissions on the attachment are granted to every
                // package with an activity that resolves this ACTION_VIEW intent.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(attachmentIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, attachment,
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                attachmentIntent.setDataAndType(attachment, mimeType);
                try {
                    context.startActivity(attachmentIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("ERRRRRRRRRRRRRRRRRR", e.getMessage());
                    e.printStackTrace();
                } finally {
                        if (!isFinishing() && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                }
            }
        } catch (Exception e) {
            CC.showAlert(e.getMessage());
        } finally {
            if (!isFinishing() && mLoader.isShowing()) {
                mLoader.dismiss();
            }
        }
    }
}
