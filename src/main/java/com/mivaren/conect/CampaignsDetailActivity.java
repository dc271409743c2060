/*
 * Shows one campaign's flyer. onCreate reads CampaignID from the launching Intent and sets up a
 * WebView for the bundled pdf.js viewer. When online and both storage permissions are granted it
 * calls getCampaings; otherwise it requests the permissions, and onRequestPermissionsResult
 * resumes the same call. The response carries the flyer as Base64 text, which
 * getFileFromBase64AndSaveInSDCard decodes into Conect/pdf on external storage, with getReportPath
 * building the path and setting newFile as a side effect. A pdf file is then opened in the viewer
 * by its absolute path, other types raise an alert, and onBackPressed empties the folder before
 * leaving.
 */
package com.mivaren.conect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackCampaign;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = CampaignsDetailActivity.class.getSimpleName();
    private LoginPreference mLogin;
    private CommonClass CC;

    private TextView tv_labelCampaigns, tv_referFriend;
    private Typeface mTFblack, mTFbook, mTFmedium;
    private ImageView btn_bottomMenu;

    private ProgressDialog mLoader;
    private TextView tv_toolbarTitle;

    private String CampaignID;

    /**
     * Result holder: filStatus is true only when the decoded bytes were written, flushed and
     * closed without an IOException; filePath is filled in both cases.
     */
    public static class GetFilePathAndStatus {
        public boolean filStatus;
        public String filePath;
    }

    private List<CallbackCampaign.tCampaign> campaignList = new ArrayList<>();
    /**
     * uri and newFile are overwritten by every getReportPath call, so they point to the last file
     * path built; the pdf loader in getCampaings reads newFile.
     */
    WebView pdfView;
    public String uri;
    File newFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigns_detail);

        CC=new CommonClass(this);
        mLogin = new LoginPreference(this);

        //LOADER
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        //Xml elements
        pdfView=(WebView) findViewById(R.id.pdfView);

        // JavaScript runs the pdf.js viewer page from android_asset. File access from file URLs
        // lets that page read the saved PDF by its path, while universal access stays off, so file
        // pages cannot read content from other origins.
        WebSettings settings = pdfView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        pdfView.setWebChromeClient(new WebChromeClient());

        // getStringExtra gives null when the extra is absent; the value goes as-is to GetCampaign
        // and is parsed as an int for the refer screen.
        CampaignID=getIntent().getStringExtra("CampaignID");
        Log.e(TAG, "CampaignID == " + CampaignID);
        //set fonts
        mTFblack = TypefaceUtils.RobotoBlack(this);
        mTFbook = TypefaceUtils.RobotoMedium(this);
        mTFmedium = TypefaceUtils.RobotoMedium(this);

        // Set header toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        tv_toolbarTitle = findViewById(R.id.toolbarTitle);
        tv_toolbarTitle.setText(R.string.title_activity_campaigns);
        setTitle(R.string.title_activity_campaigns);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampaignsDetailActivity.this.onBackPressed();
            }
        });
        btn_bottomMenu = (ImageView)findViewById(R.id.btnBottomMenu);

        tv_referFriend=(TextView)findViewById(R.id.tv_refer_friend);
        tv_referFriend.setTypeface(mTFblack);
        tv_referFriend.setOnClickListener(this);

        btn_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(getLayoutInflater(), CampaignsDetailActivity.this, 5);
            }
        });

        if (CC.isOnline()){
            // Both READ and WRITE external storage must already be granted; otherwise request code
            // 101 asks for both, and onRequestPermissionsResult continues from there.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.
                    checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                getCampaings(CampaignID);
            }else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
            }
        } else {
            CC.showToast(R.string.msg_no_internet);
        }
    }

    /**
     * Same loader pattern as the list screen: a new non-cancelable dialog is shown, and the
     * request is enqueued with the access token and the given campaign id.
     */
    public void getCampaings(String campaignID) {
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mLoader.show();
        Call<CallbackCampaign> call = RestApi.createAPI(this).GetCampaign(mLogin.getAccessToken(), campaignID);
        call.enqueue(new Callback<CallbackCampaign>() {
            @Override
            public void onResponse(Call<CallbackCampaign> call, Response<CallbackCampaign> response) {
                if (response.isSuccessful()) {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                    if (response.body().isSuccess()) {
                        campaignList = response.body().data.tCampaign;
                        // Each campaign with a non-null flyer is saved and shown in the same
                        // WebView, so with several flyers each later loadUrl replaces the earlier
                        // one.
                        if (campaignList.size() != 0) {
                            for (int i=0; i<campaignList.size(); i++){
                                if (Utility.isNotNull(campaignList.get(i).CampaignFlyerFile)) {
                                    String filename = campaignList.get(i).CampaignFlyerName;
                                    // Example: CampaignFlyerName "spring.offer.pdf" gives ext
                                    // "pdf" and RealFileName "spring.offer", so the file is saved
                                    // as spring.offer.pdf. A name with no dot makes ext and
                                    // RealFileName both the whole name.
                                    String[] splited = filename.split("\\.");
                                    String ext = splited[splited.length-1];
                                    int lastDot = filename.lastIndexOf('.');
                                    String RealFileName = lastDot >= 0 ? filename.substring(0, lastDot) : filename;
                                    GetFilePathAndStatus saved = getFileFromBase64AndSaveInSDCard(campaignList.get(i).CampaignFlyerFile, RealFileName, ext);
                                    // A failed write shows an alert whose OK goes back, and
                                    // continue skips loading this item.
                                    if (!saved.filStatus) {
                                        CC.showAlert(R.string.msg_something_went_wrong, new MessageUtils.OnOkClickListener() {
                                            @Override
                                            public void onOkClick() {
                                                CampaignsDetailActivity.this.onBackPressed();
                                            }
                                        });
                                        continue;
                                    }
                                    // Only a lowercase "pdf" extension is loaded, because equals
                                    // is case-sensitive; "PDF" or any other type shows the
                                    // invalid-file alert. The viewer gets its path from newFile,
                                    // which the save step has just set.
                                    if (ext.equals("pdf")){
                                        pdfView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + newFile.getAbsolutePath());
                                        Log.e("FILE__URI==>", "file:///android_asset/pdfjs/web/viewer.html?file=" + newFile.getAbsolutePath());
                                    }else {
                                        CC.showAlert("Invalid Campaign file!", new MessageUtils.OnOkClickListener() {
                                            @Override
                                            public void onOkClick() {
                                                CampaignsDetailActivity.this.onBackPressed();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else {
                        // The HTTP call succeeded but isSuccess() is false: the server message is
                        // shown without a back-on-OK handler, so the user stays on this screen.
                        CC.showAlert(response.body().message);
                    }
                } else {
                    // The non-2xx body is parsed as in the list screen, but here every case except
                    // session expiry shows an alert that goes back when dismissed.
                    String errorMsg=null;
                    int errorCode=0;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode=jObjError.optInt("errorCode");
                        errorMsg=jObjError.optString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An errorCode of -1 goes to Utility.onSessionExpired instead of showing an
                    // alert.
                    if (errorCode== -1) {
                        Utility.onSessionExpired(CampaignsDetailActivity.this);
                    } else if (Validate.isNotNull(errorMsg)) {
                        CC.showAlert(errorMsg, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                CampaignsDetailActivity.this.onBackPressed();
                            }
                        });
                    } else {
                        CC.showAlert(R.string.msg_something_went_wrong, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                CampaignsDetailActivity.this.onBackPressed();
                            }
                        });
                    }
                }
                // This final dismiss covers the error branches that did not close the loader
                // earlier.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackCampaign> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // On a network or conversion failure nothing is saved or loaded; the alert's OK
                // goes back, which also clears the folder.
                CC.showAlert(R.string.msg_something_went_wrong, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        CampaignsDetailActivity.this.onBackPressed();
                    }
                });
                t.printStackTrace();
            }
        });
    }

    /**
     * Decodes with flag 0 (Base64.DEFAULT) and opens the stream with append false, so an existing
     * file of the same name is replaced. getReportPath is called again after the write; it
     * rebuilds the same path and reassigns uri and newFile. On IOException the status is false,
     * but filePath still holds the target path. The finally block closes the stream a second time,
     * which FileOutputStream allows.
     */
    public GetFilePathAndStatus getFileFromBase64AndSaveInSDCard(String fileBase64, String filename, String fileType) {
        GetFilePathAndStatus filePathAndStatus = new GetFilePathAndStatus();
        FileOutputStream os = null;
        try {
            byte[] pdfAsBytes = Base64.decode(fileBase64, 0);
            os = new FileOutputStream(getReportPath(filename, fileType), false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();
            filePathAndStatus.filStatus = true;
            filePathAndStatus.filePath = getReportPath(filename, fileType);
        } catch (IOException e) {
            e.printStackTrace();
            filePathAndStatus.filStatus = false;
            filePathAndStatus.filePath = getReportPath(filename, fileType);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        return filePathAndStatus;
    }

    public String getReportPath(String filename, String fileType) {
        // Creates Conect/pdf under the external storage root on first use; if mkdirs fails, the
        // FileOutputStream open afterwards throws IOException, which is reported as filStatus
        // false.
        File folder = new File(Environment.getExternalStorageDirectory().getPath(),"Conect/pdf");

        if(!folder.exists()){
            folder.mkdirs();
        }

        // Wrapping the name in File and taking getName keeps only the last path segment, so "a/b"
        // with type "pdf" is saved as "b.pdf" directly inside the folder.
        String name = new File(filename + "." + fileType).getName();
        uri = new File(folder, name).getAbsolutePath();
        newFile = new File(uri);
        return uri;
    }

    @Override
    public void onBackPressed() {
        // Deletes each entry in Conect/pdf before leaving, so flyers saved here do not stay on
        // storage; delete results are ignored. The toolbar arrow, the home item and every alert OK
        // handler go through this method, but the finish() calls in the permission and refer paths
        // do not.
        File folder = new File(Environment.getExternalStorageDirectory().getPath(),"Conect/pdf");
        if (folder.isDirectory()) {
            String[] children = folder.list();
            if (children.length!=0) {
                for (String child : children) {
                    File childFile = new File(folder, child);
                    childFile.delete();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Same badge and notification action as the list screen: the feedback item is hidden, and
        // the count text shows only when it is neither null nor "0".
        final MenuItem action_notification = menu.findItem(R.id.action_notification);
        final MenuItem action_feedback = menu.findItem(R.id.action_feedback);
        action_feedback.setVisible(false); //Hide Feedback icon

        FrameLayout rootView = (FrameLayout) action_notification.getActionView();

        //Move to Notification List Screen
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CampaignsDetailActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        TextView tv_cnt_notification = (TextView) rootView.findViewById(R.id.tv_cnt_notification);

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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Utility.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        if (i == 101){
            // Grant results come in the order requested, READ at index 0 and WRITE at index 1.
            // Both must be granted to load; otherwise an alert shows and the activity finishes.
            if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED && ints[1] == PackageManager.PERMISSION_GRANTED){
                getCampaings(CampaignID);
            }else {
                CC.showAlert(getString(R.string.msgPermission));
                finish();
            }
        }
        super.onRequestPermissionsResult(i, strings, ints);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), CampaignsDetailActivity.this, 5);
                break;

            case R.id.tv_refer_friend:
                if (CC.isOnline()) {
                    Intent intent=new Intent(this, ReferAFriendActivity.class);
                    intent.putExtra("extraJobId", 0);
                    // Integer.parseInt needs CampaignID to be a decimal integer string, and a null
                    // or non-numeric value throws NumberFormatException. The extraJobId of 0 and
                    // the launching Intent's "title" extra are passed along unchanged.
                    intent.putExtra("extraCompaignId", Integer.parseInt(CampaignID));
                    intent.putExtra("extraJobTitle", getIntent().getStringExtra("title"));
                    startActivity(intent);
                } else {
                    CC.showToast(R.string.msg_no_internet);
                    // When offline, the toast shows and the screen closes through finish(), which
                    // skips the folder cleanup in onBackPressed.
                    finish();
                }
                break;
        }
    }
}
