/*
 * Shows lists of documents fetched from a web service and downloads and opens PenZip files.
 * onCreate sets up the toolbar, bottom menu and chat buttons, then, when online, requests the
 * lists with the stored access token; the Retrofit callback fills one RecyclerView per non-empty
 * list and reveals its section. Tapping a PenZip row builds a download URL and hands it to
 * DownloadManager, which saves into the public Downloads folder. A completion receiver, registered
 * on the first download, looks up the finished download and opens it in a viewer app. One
 * ProgressDialog is shared by the fetch and the downloads, and the receiver is unregistered in
 * onDestroy.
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
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.DocumentsAdapter;
import com.mivaren.conect.adapters.OfferLetterAdapter;
import com.mivaren.conect.adapters.PenZipAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackDocuments;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the bottom menu button and the chat text; the toolbar arrow
 * and the system back key follow the same screenFlag rule.
 */
public class DocumentsAcitivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = TimesheetLandingActivity.class.getSimpleName();
    /**
     * Read once from the "extraLogin" extra and left at 0 when the extra is absent; only the value
     * 1 changes how back navigation works.
     */
    private int screenFlag = 0;
    private LoginPreference mLogin;
    private RecyclerView rv_card_document_list, rv_card_offer_letter_list, rv_card_h1b_list, rv_card_penzip_list;
    /**
     * Shared by the list fetch and by downloads. After a download finishes or fails it is
     * dismissed and replaced by a new non-cancelable dialog with the msg_downloading message, so
     * only its first use shows msg_loading.
     */
    private ProgressDialog mLoader;
    private ImageView btn_bottomMenu;
    private TextView tv_chat;
    DocumentsAdapter mDocumentListadapter;
    OfferLetterAdapter mOfferLettersadapter;
    PenZipAdapter mPenZipadapter;
    private LinearLayout ll_document_list, ll_offer_letter_list, ll_h1b_list, ll_penzip_list;
    private TextView tv_documentTitle, tv_offerLetterTitle, tv_h1bTitle, tv_penzipTitle;
    private CommonClass CC;
    /**
     * Non-null exactly while the completion receiver is registered. It holds the activity the
     * receiver was registered on, so onDestroy unregisters from that same context and later
     * downloads do not register it again.
     */
    private Activity downloadReceiverHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_documents);
        if (getIntent().hasExtra("extraLogin")) {
            screenFlag = getIntent().getIntExtra("extraLogin", 0);
        }
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        // Not cancelable, so back does not hide it while the fetch runs; only the callback's
        // finally block or onFailure hides it.
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // Set a toolbar which will replace the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Add back button if SupportActionBar is available.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        final TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.title_activity_documents);

        // Mirrors onBackPressed so the toolbar arrow and the system back key behave the same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (screenFlag == 1) {
                    Intent profileIntent = new Intent(DocumentsAcitivity.this, LandingActivity.class);
                    profileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(profileIntent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        tv_chat = findViewById(R.id.tv_chat);
        btn_bottomMenu = findViewById(R.id.btnBottomMenu);
        btn_bottomMenu.setOnClickListener(this);
        tv_chat.setOnClickListener(this);

        rv_card_document_list = findViewById(R.id.card_document_list);
        rv_card_document_list.setNestedScrollingEnabled(false);

        rv_card_offer_letter_list = findViewById(R.id.card_offer_letter_list);
        rv_card_offer_letter_list.setNestedScrollingEnabled(false);

        rv_card_h1b_list = findViewById(R.id.card_h1b_list);
        rv_card_h1b_list.setNestedScrollingEnabled(false);

        rv_card_penzip_list = findViewById(R.id.card_penzip_list);
        rv_card_penzip_list.setNestedScrollingEnabled(false);

        ll_document_list = findViewById(R.id.line_document_list);
        ll_offer_letter_list = findViewById(R.id.line_offer_letter_list);
        ll_h1b_list = findViewById(R.id.line_h1b_list);
        ll_penzip_list = findViewById(R.id.line_penzip_list);

        tv_documentTitle = findViewById(R.id.tvDocumentTitle);
        tv_h1bTitle = findViewById(R.id.tvh1bTitle);
        tv_offerLetterTitle = findViewById(R.id.tvOfferLetterTitle);
        tv_penzipTitle = findViewById(R.id.tvPenZipTitle);

        // The Paint only carries the yellow color. Each title gets that color and has the
        // underline flag OR-ed into its existing paint flags, so flags already set are kept.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.yellow));

        tv_documentTitle.setTextColor(paint.getColor());
        tv_documentTitle.setPaintFlags(tv_documentTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_h1bTitle.setTextColor(paint.getColor());
        tv_h1bTitle.setPaintFlags(tv_h1bTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_offerLetterTitle.setTextColor(paint.getColor());
        tv_offerLetterTitle.setPaintFlags(tv_offerLetterTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_penzipTitle.setTextColor(paint.getColor());
        tv_penzipTitle.setPaintFlags(tv_penzipTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Without a connection no request is made and every section stays hidden, leaving an empty
        // screen with only the toast.
        if (CC.isOnline()) {
            wsGetDocuments(mLogin.getAccessToken());
        } else {
            CC.showToast(R.string.msg_no_internet);
        }

        // These run before any response arrives. The Retrofit callback is delivered later on the
        // main thread, which stays busy until onCreate returns, so sections hidden here are shown
        // again only by onResponse, and only for lists that have items.
        ll_document_list.setVisibility(View.GONE);
        ll_h1b_list.setVisibility(View.GONE);
        ll_offer_letter_list.setVisibility(View.GONE);
        ll_penzip_list.setVisibility(View.GONE);
    }

    /**
     * Fetches the document lists for the token and fills the sections. The loader is shown only if
     * it is not already up and the activity is not finishing, since showing a dialog on a
     * finishing activity can fail with a window error.
     */
    private void wsGetDocuments(String accessToken) {
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        // RestApi.createAPI builds the client, and enqueue runs the request off the main thread,
        // then calls onResponse or onFailure back on it.
        RestApi.createAPI(DocumentsAcitivity.this).GetDocumentsList(accessToken).enqueue(new Callback<CallbackDocuments>() {
            @Override
            public void onResponse(Call<CallbackDocuments> call, Response<CallbackDocuments> response) {

                try {
                    if (response.isSuccessful()) {
                        // This branch needs HTTP 2xx and isSuccess true. Each of the three lists
                        // with at least one item gets a new LinearLayoutManager and adapter, and
                        // its section is made visible; an empty list leaves its section hidden. A
                        // null list throws here, is caught below, and stops any later list from
                        // being shown, while finally still dismisses the loader.
                        if (response.body().isSuccess()) {
                            //document list
                            if (response.body().data.Document_List.size() > 0) {
                                ll_document_list.setVisibility(View.VISIBLE);
                                mDocumentListadapter = new DocumentsAdapter(response.body().data.Document_List, DocumentsAcitivity.this);
                                rv_card_document_list.setLayoutManager(new LinearLayoutManager(DocumentsAcitivity.this));
                                rv_card_document_list.setAdapter(mDocumentListadapter);

                                Log.e("doc -- ", "" + rv_card_document_list.getAdapter().getItemCount());
                            }


                            //offerLetter list
                            if (response.body().data.Offer_Letter.size() > 0) {
                                ll_offer_letter_list.setVisibility(View.VISIBLE);

                                mOfferLettersadapter = new OfferLetterAdapter(response.body().data.Offer_Letter, DocumentsAcitivity.this);
                                rv_card_offer_letter_list.setLayoutManager(new LinearLayoutManager(DocumentsAcitivity.this));
                                rv_card_offer_letter_list.setAdapter(mOfferLettersadapter);

                                Log.e("offer -- ", "" + rv_card_offer_letter_list.getAdapter().getItemCount());
                            }

                            //penzip list
                            if (response.body().data.PenZip_Docs.size() > 0) {
                                ll_penzip_list.setVisibility(View.VISIBLE);

                                mPenZipadapter = new PenZipAdapter(response.body().data.PenZip_Docs, DocumentsAcitivity.this);
                                // The listener reads FileName from the captured response at tap
                                // time, so position must index the same PenZip_Docs list the
                                // adapter was built from.
                                mPenZipadapter.setOnClickListener(new PenZipAdapter.OnPenZipClickListener() {
                                    @Override
                                    public void onPenzipClick(int position) {
                                        // FileName is appended unencoded and the last segment is
                                        // percent-encoded for linkNew below. For FileName "Pay Stub.pdf", fileName is "Pay
                                        // Stub.pdf" and linkNew ends in "Pay%20Stub.pdf". The
                                        // local name is whatever follows the last "/".
                                        String link = "https://docs-host.example/eep/api/Resources/DownloadPenDocument/" + response.body().data.PenZip_Docs.get(position).FileName;
                                        if (Utility.isNotNull(link)) {
                                            String fileName = link.substring(link.lastIndexOf("/") + 1);
                                            String linkNew = link.substring(0, link.lastIndexOf("/") + 1) + Uri.encode(fileName);
                                            Log.e("link -- ", "" + linkNew);
                                            Log.e("fileName -- ", "" + fileName);

                                            // Below Android 10, writing to the public Downloads
                                            // folder needs this permission. When it is missing,
                                            // this tap only raises the request with code 1116 and
                                            // nothing is downloaded; the user must tap again after
                                            // granting.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(DocumentsAcitivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                DocumentsAcitivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1116);
                                            } else {
                                                // Any existing file that FilesUtils reports under
                                                // this name is removed before the new download is
                                                // queued under that name.
                                                if (FilesUtils.isFileExists(fileName))
                                                    FilesUtils.deleteFile(fileName);
                                                downloadFile(DocumentsAcitivity.this, linkNew, fileName);
                                            }
                                        } else {
                                            CC.showToast(R.string.no_file_to_download);
                                        }
                                    }
                                });
                                rv_card_penzip_list.setLayoutManager(new LinearLayoutManager(DocumentsAcitivity.this));
                                rv_card_penzip_list.setAdapter(mPenZipadapter);

                                Log.e("offer -- ", "" + rv_card_penzip_list.getAdapter().getItemCount());
                            }

                            response.body().data.H1B_Letter.size();
                        } else {
                            // The server answered but flagged failure. A message that passes
                            // Validate.isNotNull is shown as an alert whose OK button goes back
                            // through onBackPressed, so screenFlag still applies; otherwise a
                            // generic toast appears.
                            if (Validate.isNotNull(response.body().message)) {
                                CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        onBackPressed();
                                    }
                                });

                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        // try to read message or show general error
                        String message = null;
                        int errorCode = 0;
                        try {
                            JSONObject errObj = new JSONObject(response.errorBody().string());
                            errorCode = errObj.optInt("errorCode");
                            message = errObj.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // -1 marks an expired session
                        if (errorCode == -1) {
                            Utility.onSessionExpired(DocumentsAcitivity.this);
                        } else if (Validate.isNotNull(message)) {
                            CC.showToast(message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every onResponse path, including exceptions thrown by the handling
                    // above, so the loader is never left up after a response.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackDocuments> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items' visibility and the badge are set in onPrepareOptionsMenu, which runs after
        // this inflation and again each time the menu is invalidated.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Hides feedback and sets up the notification item's custom action view. A click on a
        // custom action view does not reach onOptionsItemSelected, so that view needs its own
        // listener.
        MenuItem item = menu.findItem(R.id.action_notification);
        MenuItem feedback = menu.findItem(R.id.action_feedback);
        feedback.setVisible(false);
        FrameLayout rootView = (FrameLayout) item.getActionView();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DocumentsAcitivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        TextView cnt_notification = rootView.findViewById(R.id.tv_cnt_notification);
        // The badge is hidden when the stored count fails Utility.isNotNull or is the string "0";
        // a stored count of "5" is shown as 5.
        if (!Utility.isNotNull(mLogin.getNotification_Count()) || mLogin.getNotification_Count().equals("0")) {
            cnt_notification.setVisibility(View.GONE);
        } else {
            cnt_notification.setText(mLogin.getNotification_Count());
            cnt_notification.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // android.R.id.home is the up button. The keyboard is hidden before going back so it does
        // not stay open over the next screen.
        if (id == android.R.id.home) {
            Utility.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Only the two views registered in onCreate send clicks here; any other id is ignored.
        switch (view.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), this, 3);
                break;
            case R.id.tv_chat:
                // Opens chat with the GCI id, personal email and name read from LoginPreference.
                Utility.Intercom(DocumentsAcitivity.this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;
        }
    }

    /**
     * Queues a DownloadManager request that saves url as fileName in the public Downloads folder,
     * then shows the loader. The method returns nothing; the result arrives through
     * attachmentDownloadCompleteReceive. A null or empty url does nothing, and any exception
     * appears as a short toast with its text.
     */
    public void downloadFile(Activity activity, String url, String fileName) {
        try {
            Log.d("URL_Final", url);
            if (url != null) {
                if (!url.isEmpty()) {
                    Uri uri = Uri.parse(url);

                    // A receiver for download completion is registered on the first call, so the
                    // opening step runs once the system reports the download done.
                    if (downloadReceiverHost == null) {
                        activity.registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        downloadReceiverHost = activity;
                    }

                    // The request allows Wi-Fi or mobile data and takes its MIME type from
                    // FilesUtils, based on the URL. It shows a notification while running and
                    // after completion, and the system service does the transfer outside this
                    // activity.
                    DownloadManager.Request mRequest = new DownloadManager.Request(uri);

                    mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    mRequest.setMimeType(FilesUtils.getMimeType(uri.toString()));
                    mRequest.setTitle(fileName);
                    mRequest.setDescription("Downloading Document..");
                    mRequest.allowScanningByMediaScanner();
                    mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                    DownloadManager manager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
                    manager.enqueue(mRequest);
                    // Shown after enqueueing and dismissed only on the completion path, so it
                    // stays up until the completion broadcast arrives.
                    mLoader.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered in downloadFile for ACTION_DOWNLOAD_COMPLETE. It passes the finished download's
     * id to openDownloadedAttachment, or 0 when the id extra is missing.
     */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                openDownloadedAttachment(context, downloadId);
            } else {
                mLoader.dismiss();
                mLoader = new ProgressDialog(DocumentsAcitivity.this);
                mLoader.setMessage(getString(R.string.msg_downloading));
                mLoader.setCancelable(false);
                CC.showAlert(R.string.dwnld_failed + " - " + action);
            }
        }
    };

    /**
     * Looks up one download by id and acts on its status. Success with a local URI opens the file.
     * Failure or any other status dismisses and rebuilds the loader and shows the download-failed
     * alert.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // If DownloadManager has no row for this id (an id of 0 when the extra is absent), the
        // loader shown by downloadFile is dismissed without an alert.
        if (cursor.moveToFirst()) {
            // Status, local URI and media type are read from the single matching row; the media
            // type becomes the type of the viewer intent.
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            } else if ((downloadStatus == DownloadManager.STATUS_FAILED)) {
                mLoader.dismiss();
                mLoader = new ProgressDialog(DocumentsAcitivity.this);
                mLoader.setMessage(getString(R.string.msg_downloading));
                mLoader.setCancelable(false);
                CC.showAlert(R.string.dwnld_failed);
            } else {
                mLoader.dismiss();
                mLoader = new ProgressDialog(DocumentsAcitivity.this);
                mLoader.setMessage(getString(R.string.msg_downloading));
                mLoader.setCancelable(false);
                CC.showAlert(R.string.dwnld_failed);
            }
        } else {
            mLoader.dismiss();
            mLoader = new ProgressDialog(DocumentsAcitivity.this);
            mLoader.setMessage(getString(R.string.msg_downloading));
            mLoader.setCancelable(false);
        }
        // The cursor is closed after whichever branch above ran.
        cursor.close();
    }

    /**
     * Opens a finished download in another app. The loader is dismissed and rebuilt first, so it
     * is hidden even if opening fails. A file: URI is turned into a content: URI through
     * FileProvider, because from Android 7 passing a file: URI to another app throws
     * FileUriExposedException. FileProvider throws if the authority or path is not configured, and
     * that lands in the outer catch as an alert.
     */
    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        mLoader.dismiss();
        mLoader = new ProgressDialog(DocumentsAcitivity.this);
        mLoader.setMessage(getString(R.string.msg_downloading));
        mLoader.setCancelable(false);

        if (attachmentUri != null) {
            try {
                if ("file".equals(attachmentUri.getScheme())) {
                    attachmentUri = FileProvider.getUriForFile(DocumentsAcitivity.this,
                            "com.mivaren.conect.qa.provider",
                            new File(attachmentUri.getPath()));
                }
                Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
                openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
                // Lets the receiving app read the content URI without holding a storage permission
                // itself.
                openAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(openAttachmentIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.unable_to_open_file),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                CC.showAlert(e.getMessage());
                Log.e(TAG, "openDownloadedAttachment: " + e.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if downloadFile registered the receiver. Unregistering a receiver that
        // is not registered throws IllegalArgumentException, and leaving it registered would leak
        // the activity.
        if (downloadReceiverHost != null) {
            downloadReceiverHost.unregisterReceiver(attachmentDownloadCompleteReceive);
            downloadReceiverHost = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With screenFlag 1, back starts LandingActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // this activity. If LandingActivity is already in the task, the screens above it are
        // removed. Any other value uses the default back behaviour.
        if (screenFlag == 1) {
            Intent profileIntent = new Intent(this, LandingActivity.class);
            profileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(profileIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
