/*
 * Presents a card that slides up from the bottom and uploads one timesheet file for the
 * week-ending date passed in the "extraWeekEnding" extra. The button checks storage read
 * permission and then opens a system file picker. onActivityResult checks the chosen file's
 * extension against R.array.extensions, copies it to a temporary file, limits its size and
 * Base64-encodes it. wsUploadTSFile then sends it with the stored access token through RestApi.
 * Every way of leaving the screen goes through onBackPressed, which slides the card down before
 * finishing.
 */
package com.mivaren.conect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSimple;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimesheetUploadActivity extends AppCompatActivity
{
    private final String TAG = TimesheetUploadActivity.class.getSimpleName();
    private final int ANIMATION_DURATION = 250;
    LinearLayout ll_outsideLayout;
    TextView tv_dialog;
    private LoginPreference mLogin;
    private Button btn_dialog;
    private ProgressDialog mLoader;
    private CardView card_upload;
    private CommonClass CC;
    private String mWeekEnding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upload_dialog);
        CC = new CommonClass(TimesheetUploadActivity.this);
        mLogin = new LoginPreference(TimesheetUploadActivity.this);
        mLoader = new ProgressDialog(TimesheetUploadActivity.this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // The extra is optional here, so mWeekEnding stays null when it is absent.
        if (getIntent().hasExtra("extraWeekEnding")) {
            mWeekEnding = getIntent().getStringExtra("extraWeekEnding");
        }
        // When no date is supplied, the alert's OK closes the screen. Setup below still runs so
        // the card exists for the closing animation.
        if (Validate.isNull(mWeekEnding))
        {
            CC.showAlert("Please provide weekending date.", new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick()
                {
                    onBackPressed();
                }
            });
        }
        final Typeface typeface = TypefaceUtils.RobotoMedium(this);
        ll_outsideLayout = findViewById(R.id.outsideLayout);
        // A tap on the area outside the card closes the dialog the same way the back key does.
        ll_outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        card_upload = findViewById(R.id.cvUpload);
        // post() waits until the card has been laid out so getHeight() returns its real size.
        // Starting the card that many pixels lower makes it slide up into place.
        card_upload.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = new TranslateAnimation(0, 0, card_upload.getHeight(), 0);  // new TranslateAnimation(xFrom,xTo, yFrom,yTo)
                animation.setDuration(ANIMATION_DURATION);  // animation duration
                card_upload.startAnimation(animation);  // start animation
            }
        });
        tv_dialog = (TextView) findViewById(R.id.tv_dialog_timesheet);
        btn_dialog = (Button) findViewById(R.id.btn_dialog_timesheet);
        tv_dialog.setTypeface(typeface);
        btn_dialog.setTypeface(typeface);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1111 must match the check in onRequestPermissionsResult, which
                // clicks this button again once access is granted.
                if (ContextCompat.checkSelfPermission(TimesheetUploadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TimesheetUploadActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
                } else {
                    uploadFile();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Moves the card from its current position down by its own height. Finishing waits for the
        // animation to end, so the slide is visible before the activity closes.
        Animation bottomUp = new TranslateAnimation(0, 0, 0, card_upload.getHeight());
        bottomUp.setDuration(ANIMATION_DURATION);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card_upload.setVisibility(View.GONE);
                TimesheetUploadActivity.this.finish();
                // No enter animation is used for the screen below, and this one leaves with
                // fade_out.
                TimesheetUploadActivity.this.overridePendingTransition(0, R.anim.fade_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        card_upload.startAnimation(bottomUp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // The keyboard is hidden before the closing animation starts.
                Utility.hideKeyboard(TimesheetUploadActivity.this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void uploadFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        final String[] MIME_TYPES = {
                "image/*",
                "application/pdf",
                "application/msword",
                "text/*",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        };
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try
        {
            // Request code 1013 is the case onActivityResult handles. Other codes fall through its
            // switch unhandled.
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"), 1013);
        } catch (ActivityNotFoundException ex)
        {
            CC.showToast("Please install a File Manager.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        String path = null;

        switch (requestCode)
        {
            case 1013:
            {
                // Any result other than RESULT_OK, such as backing out of the picker, closes the
                // upload card as well.
                if (resultCode == RESULT_OK)
                {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    String fileName = "";
                    Log.d(TAG, "File Uri: " + uri.toString());
                    // Get the path
                    try
                    {
                        String typeT = null;
                        ContentResolver cR = this.getContentResolver();
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // The extension is taken first from the resolver's MIME type, so
                        // "application/pdf" gives "pdf". When that yields nothing, it is read from
                        // the URI text instead.
                        typeT = mime.getExtensionFromMimeType(cR.getType(uri));
                        if (!Utility.isNotNull(typeT))
                        {
                            typeT = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        }

                        Log.e("type == ", typeT + "");

                        String[] allowedFilesArray = getResources().getStringArray(R.array.extensions);
                        int position = -1;

                        // Any entry equal to the extension sets position, and a later duplicate
                        // overwrites it. Only position > -1 matters, so a single match accepts the
                        // file.
                        for (int j = 0; j < allowedFilesArray.length; j++)
                        {
                            if (typeT.equals(allowedFilesArray[j]))
                            {
                                position = j;
                            }
                        }


                        if (position > -1)
                        {
                            // The display name comes from the content resolver. If that is empty,
                            // the last segment of the URI path is used instead.
                            fileName = FilesUtils.getContentResolverFileName(TimesheetUploadActivity.this, uri);
                            Log.e(TAG, "fileName=====>" + fileName + " KB");
                            if (!Utility.isNotNull(fileName))
                            {
                                fileName = new File(uri.getPath()).getName();
                            }
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            {
                                // The picked content is copied into a temporary file so that a
                                // real File exists for the existence, size and Base64 steps below.
                                path = FilesUtils.createTemporaryFileRefer(this, inputStream, fileName, typeT).getPath();
                            }


                            Log.e("PATH ==> ", path + "");

                            if (Validate.isNotNull(path))
                            {
                                final File mFile = new File(path);
                                if (mFile.exists() && mFile.isFile())
                                {
                                    String file_name = mFile.getName();
                                    String bytes_data = FilesUtils.fileToBase64(mFile);
                                    // Size is in whole kilobytes and must stay under 4096, which
                                    // is 4 MB. For example, 3,145,728 bytes gives 3072 and is
                                    // sent, while 5,000,000 bytes gives 4882 and triggers the
                                    // too-large alert.
                                    long file_size = mFile.length() / 1024;
                                    boolean ALLOW_FILE_SIZE = file_size < 4096; // 4 * 1024 (mb)
                                    if (ALLOW_FILE_SIZE) {
                                        Log.e("file_size", file_size + "");
                                        if (Validate.isNotNull(bytes_data)) {
                                            Log.e("bytes_data", bytes_data + "");
                                            Log.e("end date", mWeekEnding + "");
                                            // The upload only happens when Validate.isNotNull
                                            // accepts the Base64 text. Otherwise nothing further
                                            // is shown.
                                            wsUploadTSFile(mLogin.getAccessToken(), file_name, bytes_data);
                                        }
                                    } else {
                                        CC.showAlert(R.string.timesheet_upload_file_size_large_msg);
                                    }
                                } else
                                {
                                    CC.showAlert(R.string.timesheet_entry_msg_invalid_file);
                                }
                            } else
                            {
                                CC.showToast(R.string.missing_file_from_device);
                            }
                        } else
                        {
                            CC.showAlert(R.string.timesheet_entry_msg_invalid_file);
                        }
                    } catch (Exception e)
                    {
                        CC.showToast(R.string.msg_something_went_wrong);
                        e.printStackTrace();
                    }
                    Log.d(TAG, "File Path: " + path);

                } else
                {
                    onBackPressed();
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted access replays the button click, which now passes the permission check and opens
        // the picker. A denial only reaches the superclass, so nothing further happens.
        if (requestCode == 1111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            btn_dialog.performClick();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void wsUploadTSFile(String accessToken, String file_name, String bytes_data) {

        // The loader is only shown when it is not already up and the activity is not closing.
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        // The call runs asynchronously, and Retrofit delivers onResponse or onFailure on the
        // Android main thread, so the UI can be touched directly in them.
        RestApi.createAPI(TimesheetUploadActivity.this).UploadTimesheetFile(accessToken, mWeekEnding, file_name, bytes_data).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }

                // isSuccessful() means an HTTP 2xx status. The body's own success flag then
                // decides between a confirming alert, whose OK closes the card, and a toast with
                // the server message.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                onBackPressed();
                            }
                        });
                    } else {
                        if (Validate.isNotNull(response.body().getMessage())) {
                            CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }

                } else {
                    // The error code starts at 0, so if the error body is missing or not JSON the
                    // code falls through to the generic-message toast rather than the session
                    // check.
                    int code = 0;
                    String message = null;
                    JSONObject jObjError;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        code = jObjError.optInt("errorCode");
                        message = jObjError.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An errorCode of -1 in the error JSON is handled as an expired session. Any
                    // other value shows the server message, or the generic text when there is
                    // none.
                    if (code == -1) {
                        Utility.onSessionExpired(TimesheetUploadActivity.this);
                    } else {
                        CC.showToast(!Validate.isNotNull(message) ? getResources().getString(R.string.msg_something_went_wrong) : message);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                // onFailure covers requests that got no HTTP response at all. The loader is
                // dismissed here too so it never stays stuck on screen.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }
}
