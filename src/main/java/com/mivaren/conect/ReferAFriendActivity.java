/*
 * Collects a referred candidate's first and last name, email, phone and one attached file, then
 * posts them as a referral with the stored access token, job ID and campaign ID. The fields can be
 * typed or filled from a picked contact. The file comes from a document picker, is copied to a
 * temporary file, size-checked and kept as base64 in mBytesData and mSelectedFileName until the
 * send. onClick routes taps to validation and sending, to permission requests or to the two
 * pickers; onRequestPermissionsResult resumes that path after a grant, and onActivityResult takes
 * both picker results. After a successful referral, a dialog closes the screen, sometimes showing
 * a rating dialog first; wsSubmitFeedback sends the rating, and a per-module counter in
 * LoginPreference decides when that dialog appears.
 */
package com.mivaren.conect;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.ConectHeader;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestAddFeedback;
import com.mivaren.conect.ws.requests.RequestReferAFriend;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the refer button, the attachment link and the import-contacts
 * icon, all dispatched by view ID in onClick.
 */
public class ReferAFriendActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Request code for the contact picker; onActivityResult reads contact data only when the
     * result carries this code together with RESULT_OK.
     */
    private static final int RQS_PICK_CONTACT = 1;
    private final String TAG = ReferAFriendActivity.class.getSimpleName();
    Button btn_refer;
    TextView tv_referee_first_name, tv_refree_atachmnt_resume;
    TextView tv_referee_last_name;
    TextView tv_refree_email;
    TextView tv_refree_phone_no, tv_refree_atachmnt;
    EditText et_referee_first_name, et_referee_last_name, et_refree_email, et_refree_phone_no;
    ImageView img_import_contacts;
    ConectHeader header;
    ImageView iv_triangle1, iv_triangle2, iv_triangle3, iv_triangle4;
    RelativeLayout refer_rel;
    /**
     * Job and campaign IDs from the launch intent; each stays 0 when its extra is absent and is
     * sent as a string in the referral request.
     */
    int JobID = 0;
    int CampaignID = 0;
    RelativeLayout rl_lay1, rl_lay2, rl_lay3, rl_lay4, rl_lay5;
    RelativeLayout rl_main;
    private Context mContext;
    private LoginPreference mLogin;
    /**
     * Blocking loader for the referral call, built once in onCreate; wsreferAfriend shows it
     * before each request and dismisses it when the request ends.
     */
    private ProgressDialog mLoader;
    private String strTitle = "";
    private NestedScrollView scroll_contentView;
    /**
     * Base64 content and file name of the accepted attachment. Both are set together, only after a
     * picked file passes the type and size checks, and isValid refuses to send while the name is
     * still null.
     */
    private String mBytesData, mSelectedFileName;
    private CommonClass CC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_a_friend);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // The title extra may be missing; the toolbar then falls back to the default title
        // whenever Utility.isNotNull rejects it.
        strTitle = getIntent().getStringExtra("extraJobTitle");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        TextView mTitle = findViewById(R.id.toolbarTitle);
        if (Utility.isNotNull(strTitle)) {
            mTitle.setText(strTitle);
        } else
            mTitle.setText(R.string.title_activity_refer_a_friend);

        // The toolbar arrow goes through onBackPressed, so it gets the same unsaved-input
        // confirmation as the system back key.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_referee_first_name = (TextView) findViewById(R.id.tv_referee_first_name);
        tv_referee_last_name = (TextView) findViewById(R.id.tv_referee_last_name);
        tv_refree_email = (TextView) findViewById(R.id.tv_refree_email);
        tv_refree_phone_no = (TextView) findViewById(R.id.tv_refree_phone_no);
        tv_refree_atachmnt = (TextView) findViewById(R.id.tv_refree_atachmnt);
        tv_refree_atachmnt_resume = (TextView) findViewById(R.id.tv_refree_atachmnt_resume);
        tv_refree_atachmnt_resume.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        scroll_contentView = (NestedScrollView) findViewById(R.id.scroll_contentView);

        et_referee_first_name = (EditText) findViewById(R.id.et_referee_first_name);
        et_referee_last_name = (EditText) findViewById(R.id.et_referee__last_name);
        et_refree_email = (EditText) findViewById(R.id.et_refree_email);
        et_refree_phone_no = (EditText) findViewById(R.id.et_refree_phone_no);
        // The phone field gets Utility's contact text watcher before any text is set, so numbers
        // written in from a picked contact also pass through it.
        et_refree_phone_no.addTextChangedListener(Utility.getContactTextWatcher(et_refree_phone_no));

        iv_triangle1 = (ImageView) findViewById(R.id.img1);
        iv_triangle2 = (ImageView) findViewById(R.id.img2);
        iv_triangle3 = (ImageView) findViewById(R.id.img3);
        iv_triangle4 = (ImageView) findViewById(R.id.img4);
        btn_refer = (Button) findViewById(R.id.btn_refer);
        img_import_contacts = (ImageView) findViewById(R.id.img_import_contacts);
        // Tints the four decorative triangle images with fixed colors through Utility, using the
        // drawables currently held by the views.
        Utility.setTintColor(this, iv_triangle1.getDrawable(), Color.parseColor("#0055B8"));
        Utility.setTintColor(this, iv_triangle2.getDrawable(), Color.parseColor("#00A4E4"));
        Utility.setTintColor(this, iv_triangle3.getDrawable(), Color.parseColor("#004A97"));
        Utility.setTintColor(this, iv_triangle4.getDrawable(), Color.parseColor("#004A97"));

        header = (ConectHeader) findViewById(R.id.header);
        refer_rel = (RelativeLayout) findViewById(R.id.refer_rel);

        // Name and email fields are made single-line through Utility and then allowed two visible
        // lines with a scrollbar; the touch listeners below rely on this two-line height when
        // deciding whether the field or the page scrolls.
        Utility.setEditTextSingleLine(et_referee_first_name);
        et_referee_first_name.setMaxLines(2);
        et_referee_first_name.setVerticalScrollBarEnabled(true);

        Utility.setEditTextSingleLine(et_referee_last_name);
        et_referee_last_name.setMaxLines(2);
        et_referee_last_name.setVerticalScrollBarEnabled(true);

        Utility.setEditTextSingleLine(et_refree_email);
        et_refree_email.setMaxLines(2);
        et_refree_email.setVerticalScrollBarEnabled(true);

        Utility.setEditTextSingleLine(et_refree_phone_no);

        btn_refer.setPaintFlags(btn_refer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rl_lay1 = (RelativeLayout) findViewById(R.id.rel1);
        rl_lay2 = (RelativeLayout) findViewById(R.id.rel2);
        rl_lay3 = (RelativeLayout) findViewById(R.id.rel3);
        rl_lay4 = (RelativeLayout) findViewById(R.id.rel4);
        rl_lay5 = (RelativeLayout) findViewById(R.id.rel5);

        rl_main = (RelativeLayout) findViewById(R.id.line_fragment);
        // Row heights need the measured heights of refer_rel and header, which exist only after
        // layout, so the sizing runs in a Runnable posted to the root layout.
        rl_main.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = Utility.getScreenHeight(ReferAFriendActivity.this);

                // actionBarHeight stays 0 if the theme does not resolve actionBarSize; otherwise
                // the dimension is converted to pixels for the current display.
                int actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

                int statusBarHeight = Utility.getDeviceStatusBarHeight(ReferAFriendActivity.this);

                // The space left below the fixed parts is split into quarters and rounded up.
                // Example: screen 1920, status bar 72, refer_rel 300, header 400, action bar 168
                // gives 1920 - 940 = 980, so 245 px per row; with 981 left it would be 245.25,
                // ceiled to 246.
                int blankSpace = screenHeight - (statusBarHeight + refer_rel.getHeight() + header.getHeight() + actionBarHeight);
                float item_height = blankSpace / (float) 4;
                item_height = (float) Math.ceil(item_height);

                // Each of the five rows gets that same quarter height; the LayoutParams are
                // changed in place and take effect through the requestLayout calls that follow.
                ViewGroup.LayoutParams params = rl_lay1.getLayoutParams();
                params.height = (int) item_height;

                params = rl_lay2.getLayoutParams();
                params.height = (int) item_height;

                params = rl_lay3.getLayoutParams();
                params.height = (int) item_height;

                params = rl_lay4.getLayoutParams();
                params.height = (int) item_height;

                params = rl_lay5.getLayoutParams();
                params.height = (int) item_height;

                rl_lay1.requestLayout();
                rl_lay2.requestLayout();
                rl_lay3.requestLayout();
                rl_lay4.requestLayout();
                rl_lay5.requestLayout();

                // The import-contacts icon gets its listener only here, so a tap on it before this
                // first post runs is not handled.
                img_import_contacts.setOnClickListener(ReferAFriendActivity.this);
            }
        });

        JobID = getIntent().getIntExtra("extraJobId", 0);
        CampaignID = getIntent().getIntExtra("extraCompaignId", 0);

        tv_refree_atachmnt_resume.setOnClickListener(this);

        // On touch down, once the first-name field holds more than two lines, the scroll view is
        // told not to intercept, so the drag scrolls the field's text rather than the page; with
        // two lines or fewer the page scrolls. Returning false keeps normal EditText handling such
        // as focus and cursor placement.
        et_referee_first_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scroll_contentView.requestDisallowInterceptTouchEvent(et_referee_first_name.getLineCount() > 2);
                }
                return false;
            }
        });

        // Same scroll hand-off as the first-name field, for the last name.
        et_referee_last_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scroll_contentView.requestDisallowInterceptTouchEvent(et_referee_last_name.getLineCount() > 2);
                }
                return false;
            }
        });

        // Same scroll hand-off for the email field.
        et_refree_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scroll_contentView.requestDisallowInterceptTouchEvent(et_refree_email.getLineCount() > 2);
                }
                return false;
            }
        });

        btn_refer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends only when every field passes isValid and CommonClass reports a connection; the
            // token, the attachment data and the file name are all read at tap time.
            case R.id.btn_refer:
                if (isValid())
                    if (CC.isOnline())
                        wsreferAfriend(mLogin.getAccessToken(), mBytesData, mSelectedFileName);

                    else
                        CC.showToast(R.string.msg_no_internet);

                break;
            case R.id.img_import_contacts:
                // Without READ_CONTACTS, the permission is requested under code 1117, and this tap
                // opens nothing until the user answers.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1117);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, RQS_PICK_CONTACT);
                    // The chosen contact refills the phone field. If the picker is cancelled, the
                    // field keeps its text. The permission-grant path in onRequestPermissionsResult
                    // opens the picker the same way.
                }
                break;

            case R.id.tv_refree_atachmnt_resume:
                // Reading the picked file needs READ_EXTERNAL_STORAGE, requested under code 1111.
                // A grant re-clicks this view in onRequestPermissionsResult, which lands back here
                // with the permission held and calls uploadFile.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
                } else {
                    uploadFile();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with its own toast, so one
     * message shows per tap. Each name must be non-empty and at least three characters long ("Al"
     * fails, "Ali" passes), the email and phone must pass Validate, and an attachment must already
     * be accepted.
     */
    private boolean isValid() {

        String strCanEmail = et_refree_email.getText().toString();
        String phoneNo = et_refree_phone_no.getText().toString();
        String firstName = et_referee_first_name.getText().toString();
        String lastName = et_referee_last_name.getText().toString();
        // mSelectedFileName stays null until onActivityResult accepts a file, so no referral can
        // be sent without one.
        String strFileName = mSelectedFileName;

        if (!Utility.isNotNull(firstName)) {
            CC.showToast(getString(R.string.msg_enter_first_name));
            return false;
        } else if (firstName.length() < 3) {
            CC.showToast(getString(R.string.msg_valid_name));
            return false;

        } else if (!Utility.isNotNull(lastName)) {
            CC.showToast(getString(R.string.msg_enter_last_name));
            return false;
        } else if (lastName.length() < 3) {
            CC.showToast(getString(R.string.msg_valid_name));
            return false;

        } else if (!Utility.isNotNull(strCanEmail)) {
            CC.showToast(getString(R.string.msg_enter_email_id));
            return false;

        } else if (!Validate.checkEmail(strCanEmail)) {
            CC.showToast(getString(R.string.msg_enter_valid_email_id));
            return false;

        } else if (!Utility.isNotNull(phoneNo)) {
            CC.showToast(getString(R.string.msg_enter_phone));
            return false;

        } else if (!Validate.checkPhone(phoneNo)) {
            CC.showToast(getString(R.string.msg_enter_valid_phone));
            return false;

        } else if (!Utility.isNotNull(strFileName)) {
            CC.showToast(getString(R.string.dde_msg_enter_attachment));
            return false;

        } else {
            return true;
        }

    }

    @Override
    protected void onActivityResult(int ReqsCode, int ResCode, Intent data) {
        super.onActivityResult(ReqsCode, ResCode, data);
        // Contact-picker branch: the picked contact row gives the ID used to look up its phone and
        // email rows, and the display name that goes into the first-name field.
        if ((ResCode == RESULT_OK) && (ReqsCode == RQS_PICK_CONTACT)) {
            Uri contactData = data.getData();
            Cursor c = getContentResolver().query(contactData, null, null, null, null);
            c.moveToFirst();

            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

            String emailId = "", phoneNumber = "";

            // HAS_PHONE_NUMBER is compared as the string "1"; any other value skips the phone
            // query and leaves phoneNumber empty.
            String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            if (hasNumber.equalsIgnoreCase("1")) {
                // Only the first phone row of the contact is read, selected by CONTACT_ID.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                phones.moveToFirst();
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phones.close();

                Log.e("Number==>", "" + phoneNumber);


                // Accepts numbers made only of digits, spaces, plus signs and hyphens, such as "+1
                // 555-0100". A number like "(555) 0100" fails on the parentheses, so a toast shows
                // and the number is cleared to empty.
                if (phoneNumber.matches("[0-9 +-]*")) {
                    System.out.println("number is:" + phoneNumber);

                } else {
                    CC.showToast(R.string.invalid_no);
                    System.out.println("number invalid is:" + phoneNumber);
                    phoneNumber = "";

                }
            }
            // The email query runs whether or not a phone was found; the first row's address is
            // used, and with no rows emailId stays empty.
            Cursor emails = getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = " + id, null, null);
            emails.moveToFirst();

            if (emails.getCount() > 0) {
                emailId = emails.getString(emails.getColumnIndex(Email.DATA));
                System.out.println("email is:" + emailId);
            }
            emails.close();

            String fName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            c.close();

            // Parses with "IN" as the default region and keeps only the national number, so "+1
            // 555 0100" becomes "5550100". When parsing fails, including on an empty string, the
            // exception is caught and the unparsed text is kept.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                PhoneNumber number = phoneUtil.parse(phoneNumber, "IN");
                phoneNumber = number.getNationalNumber() + "";
            } catch (NumberParseException e) {
                e.printStackTrace();
            }

            // Replaces the first-name field's filters with Utility.filter and a 75-character cap
            // before setText, so the display name passes through them and is cut at 75 characters;
            // the whole display name goes to the first-name field and the last-name field is left
            // untouched.
            et_referee_first_name.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(75)});

            et_referee_first_name.setText(fName);
            et_refree_phone_no.setText(phoneNumber);
            et_refree_email.setText(emailId);

        }
        else if (ReqsCode == 1013) {
            // File-picker branch for code 1013, the code uploadFile starts the chooser with; a
            // cancelled pick does nothing here.
            if (ResCode == RESULT_OK) {
                // Get the Uri of the selected file
                String filePath = null;
                Uri uri = data.getData();
                Log.d(TAG, "File Uri: " + uri.toString());
                // Get the path
                try {
                    ContentResolver cR = getContentResolver();
                    // The extension comes from the content's MIME type; when that type maps to
                    // nothing, the extension in the URI string is used instead.
                    String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(cR.getType(uri));
                    if (!Utility.isNotNull(type)) {
                        type = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    }

                    Log.e("type == ", "" + type);
                    // The extension must equal an entry of resume_attach_extensions exactly, case
                    // included. len records the matching index, and -1 leads to the
                    // invalid-attachment alert. If no extension was found at all, type.equals
                    // throws and the outer catch shows the generic error toast.
                    String[] mAttachExtensions = getResources().getStringArray(R.array.resume_attach_extensions);
                    int len = -1;
                    for (int i = 0; i < mAttachExtensions.length; i++) {
                        if (type.equals(mAttachExtensions[i])) {
                            len = i;
                        }
                    }
                    if (len > -1) {
                        final String fileName;

                        // The name from the content resolver is preferred; when FilesUtils gives
                        // nothing, the last segment of the URI path is used.
                        fileName = FilesUtils.getContentResolverFileName(this, uri);

                        Log.e(TAG, "fileName=====>" + fileName);

                        //If null use the basic method
                        String displayName = null;
                        if (Utility.isNotNull(fileName)) {
                            displayName = fileName;
                        } else {
                            File f = new File(uri.getPath());
                            displayName = f.getName();
                        }
                        // The content is copied by FilesUtils into a temporary file under that
                        // name and extension. Below KitKat no copy is made, filePath stays null
                        // and the missing-file toast is shown.
                        InputStream inputStream = getContentResolver().openInputStream(uri);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            filePath = FilesUtils.createTemporaryFileRefer(this, inputStream, displayName, type).getPath();
                        }

                        Log.e("PATH ==> ", "" + filePath);
                        if (Validate.isNotNull(filePath)) {
                            File file = new File(filePath);
                            if (file.exists() && file.isFile()) {
                                String fileNameWithExtension = file.getName();
                                String bytesData = FilesUtils.fileToBase64(file);
                                // Size is counted in whole KB by integer division: 4,194,303 bytes
                                // gives 4095 and is accepted, while 4,194,304 bytes gives 4096 and
                                // gets the too-large alert. Only an accepted file with non-empty
                                // base64 replaces mBytesData and mSelectedFileName, so a rejected
                                // pick keeps any earlier attachment.
                                long allow = file.length() / 1024L;
                                // size limit in KB
                                if ((allow < 4096L)) {
                                    Log.e("file_size", "" + allow);
                                    if (Validate.isNotNull(bytesData)) {
                                        mBytesData = bytesData;
                                        Log.e("mBytesData", "" + mBytesData);
                                        mSelectedFileName = fileNameWithExtension;
                                        // The link text becomes the file name in parentheses, and
                                        // its compound drawables are removed once a file is
                                        // attached.
                                        tv_refree_atachmnt_resume.setText(String.format("(%s)", mSelectedFileName));
                                        tv_refree_atachmnt_resume.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    }
                                } else {
                                    CC.showAlert(R.string.timesheet_upload_file_size_large_msg);
                                }
                            } else {
                                CC.showAlert(R.string.timesheet_entry_msg_invalid_attachment);
                            }
                        } else {
                            CC.showToast(R.string.missing_file_from_device);
                        }
                    } else {
                        CC.showAlert(R.string.timesheet_entry_msg_invalid_attachment);
                    }

                } catch (Exception ex) {
                    // Any exception during the copy, the read or the conversion shows the generic
                    // error toast and leaves the earlier attachment as it was.
                    CC.showToast(R.string.msg_something_went_wrong);
                    ex.printStackTrace();
                }
                Log.d(TAG, "File Path: " + filePath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Permission answers are matched by the request codes onClick used. A grant for 1117 opens
        // the contact picker directly, a grant for 1111 replays the attachment click, and a denial
        // or any other code goes to the superclass.
        if(requestCode == 1117 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, RQS_PICK_CONTACT);
        }else if(requestCode == 1111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            tv_refree_atachmnt_resume.performClick();
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens a chooser for openable content of any type, narrowed by EXTRA_MIME_TYPES on KitKat and
     * above to images, PDF, text, Word and Excel types; the pick returns to onActivityResult under
     * request code 1013.
     */
    private void uploadFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = {"image/*",
                "application/pdf",
                "application/msword",
                "text/*",
                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // When no activity can handle the chooser, a toast asks for a file manager and the
            // screen stays as it is.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1013);
        } catch (ActivityNotFoundException ex) {
            CC.showToast("Please install a File Manager.");
        }
    }


    /**
     * Sends the referral and handles the reply in Retrofit's enqueue callback on the main thread.
     * The shared loader is shown only when it is not already showing and the activity is not
     * finishing, and it is dismissed in both the finally block and onFailure.
     */
    private void wsreferAfriend(String token, String strBytesData, String strFileName) {
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.setMessage(getString(R.string.msg_loading));
            mLoader.show();
        }

        RequestReferAFriend request = new RequestReferAFriend();
        request.CampaignID = String.valueOf(CampaignID);
        request.Job_Posting_ID = String.valueOf(JobID);
        request.CandidateEmail = et_refree_email.getText().toString();
        // The name is sent as one field: the trimmed first name, a space, then the trimmed last
        // name, so " Sam " and "Lee " become "Sam Lee".
        request.CandidateName = et_referee_first_name.getText().toString().trim() + " " + et_referee_last_name.getText().toString().trim();
        request.CandidatePhone = et_refree_phone_no.getText().toString();
        request.CandidateResumeFileName = strFileName;
        request.CandidateResumeFileData = strBytesData;

        RestApi.createAPI(this).ReferAFriend(token, request).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, final Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        // Success alone does not bring up the dialog; the body must also carry a
                        // message. A success without a message falls through to the generic alert,
                        // and a failure with a message shows that message.
                        if (response.body().isSuccess() && Validate.isNotNull(response.body().getMessage())) {
                            // setView is called twice. The later call, with the inflated view, is
                            // the one the dialog uses, and that view's children are the ones wired
                            // up below.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReferAFriendActivity.this, R.style.transparent_dialog_borderless);
                            alertDialogBuilder.setView(R.layout.custom_dialog_refer);

                            View view = getLayoutInflater().inflate(R.layout.custom_dialog_refer, null, false);
                            alertDialogBuilder.setView(view);

                            Typeface typefaceRobotoThin = TypefaceUtils.RobotoThin(ReferAFriendActivity.this);

                            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
                            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
                            ImageView iv_close = view.findViewById(R.id.iv_close);

                            Button btnShare = (Button) view.findViewById(R.id.btnShare);

                            tv_msg.setText(R.string.msg_referr_success);

                            tv_msg.setTypeface(typefaceRobotoThin);
                            tv_close.setTypeface(typefaceRobotoThin);
                            btnShare.setTypeface(typefaceRobotoThin);

                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            // The no-title feature is requested before show, because window
                            // features must be set before the dialog installs its content.
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                            iv_close.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Reads the counter stored under "Refer A Friend". At 0 or 10,
                                    // the feedback request starts and this dialog stays open, and
                                    // the rating dialog raises the counter later. At 7, the
                                    // counter becomes 8 and the screen closes.
                                    LoginPreference pref = new LoginPreference(ReferAFriendActivity.this);
                                    int count = pref.getFeedbackTrigger_count("Refer A Friend");
                                    Log.e(TAG, "count : " + count);
                                    // ask for feedback on the first and every tenth referral
                                    if (count == 0 || count % 10 == 0) {
                                        // GetFeedback loads any earlier feedback for
                                        // "ReferFriend". Its listener opens the rating dialog with
                                        // count true, so either submit or cancel raises the
                                        // counter past the trigger value.
                                        GetFeedback getFeedback = new GetFeedback(ReferAFriendActivity.this, "ReferFriend");
                                        getFeedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                                            @Override
                                            public void onGettingFeedback(CallbackGetFeedback.Data.Feedback feedbackData) {
                                                showFeedbackAlert(ReferAFriendActivity.this, true, feedbackData, "Refer A Friend");
                                            }
                                        });
                                        getFeedback.getFeedbackWsCall();
                                    } else {
                                        count = count + 1;
                                        pref.setFeedbackTrigger_count("Refer A Friend", count);
                                        alertDialog.dismiss();
                                        finish();
                                    }


                                }
                            });


                            // This button in the success dialog only dismisses it and closes the
                            // screen; the feedback counter is not touched.
                            btnShare.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    finish();
                                }
                            });

                            alertDialog.show();
                        } else if (Validate.isNotNull(response.body().getMessage())) {
                            CC.showAlert(response.body().getMessage());
                        } else {
                            CC.showAlert(R.string.msg_something_went_wrong);
                        }

                    } else {
                        // Error bodies are parsed as JSON for errorCode and message; if parsing
                        // throws, the two keep their starting values of 0 and null.
                        String strMsg = null;
                        int errorCode = 0;
                        try {
                            JSONObject jError = new JSONObject(response.errorBody().string());
                            errorCode = jError.optInt("errorCode");
                            strMsg = jError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // errorCode -1 is handled as an expired session through Utility; any other
                        // code shows the server message, or a generic toast when there is none.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(ReferAFriendActivity.this);
                        } else {
                            if (Validate.isNotNull(strMsg)) {
                                CC.showToast(strMsg);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // The loader is dismissed here whatever the outcome, including when building
                    // the success dialog throws.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                // On a network or conversion failure, the loader is dismissed and a generic toast
                // is shown, and the form stays as filled so the tap can be repeated.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }


    /**
     * Returns true only when Validate.isNotNull rejects all four trimmed fields, meaning the form
     * holds no input; text in any one field gives false. Whitespace-only fields are trimmed first,
     * so they count as empty.
     */
    private boolean isDataChanged() {

        boolean hasChanged = false;

        if (!Validate.isNotNull(et_referee_first_name.getText().toString().trim())
                && !Validate.isNotNull(et_referee_last_name.getText().toString().trim())
                && !Validate.isNotNull(et_refree_email.getText().toString().trim())
                && !Validate.isNotNull(et_refree_phone_no.getText().toString().trim())
        ) {
            hasChanged = true;
        }

        return hasChanged;
    }

    @Override
    public void onBackPressed() {
        Log.e("DATASETCHANGED==>", "" + isDataChanged());
        // An empty form (isDataChanged true) leaves at once. A form with any input shows a
        // confirmation: OK finishes the activity, and Cancel keeps it open with its contents.
        if (isDataChanged()) {
            super.onBackPressed();
            finish();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.msg_confirm_exit_without_saving);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();

                    finish();
                }
            });

            alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

    /**
     * Builds a non-cancelable rating dialog for moduleName, prefilled from data. The count flag
     * decides whether closing the dialog raises the stored trigger counter for moduleName by one;
     * submit and cancel both use it, and submit then sends the feedback with wsSubmitFeedback's
     * own increment turned off.
     */
    public void showFeedbackAlert(Context context, boolean count, CallbackGetFeedback.Data.Feedback data, String moduleName) {

        final LoginPreference pref = new LoginPreference(context);
        LayoutInflater li = LayoutInflater.from(context);
        final View view = li.inflate(R.layout.dialog_rating_feedback, null, false);
        final AppCompatDialog alertDialog = new AppCompatDialog(context, R.style.RatingBarDialogTheme);
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        TextView tvHeaderReview = (TextView) view.findViewById(R.id.tvHeaderReview);
        final RatingBar rbRating = (RatingBar) view.findViewById(R.id.rbRating);
        final EditText etComments = (EditText) view.findViewById(R.id.etComments);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        // Earlier comments are restored when present. An earlier rating is restored only when it
        // parses above 0, so a stored "0" leaves the bar as the layout sets it.
        if (data != null) {
            if (Utility.isNotNull(data.Feedback))
                etComments.setText(data.Feedback);

            if (Utility.isNotNull(data.Rating)) {
                if (Float.parseFloat(data.Rating) > 0.0F) {
                    rbRating.setRating(Float.parseFloat(data.Rating));
                }
            }
        }

        tvHeaderReview.setText(String.format(context.getString(R.string.str_title_feedback_dialog), moduleName));
        // Any change that drops below one star is set back to 1, so a touched bar stays at least
        // 1. An untouched bar can still read 0, and submit rejects that with the minimum-rating
        // toast.
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
            }
        });

        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(ReferAFriendActivity.this);
                if (rbRating.getRating() >= 1.0f) {
                    int count_new = pref.getFeedbackTrigger_count(moduleName);
                    count_new = count ? (count_new + 1) : count_new;
                    pref.setFeedbackTrigger_count(moduleName, count_new);

                    RequestAddFeedback dto = new RequestAddFeedback();
                    // Maps display names to server module keys: "CONECT" to "ApplicationFeedback"
                    // and "Refer A Friend" to "ReferFriend"; any other name is sent unchanged.
                    if (moduleName.equals("CONECT")) {
                        dto.ModuleName = "ApplicationFeedback";
                    } else if (moduleName.equals("Refer A Friend")) {
                        dto.ModuleName = "ReferFriend";
                    } else {
                        dto.ModuleName = moduleName;
                    }
                    dto.Rating = "" + rbRating.getRating();
                    dto.FeedbackText = "" + etComments.getText().toString();
                    // DeviceInfo joins the app name, version code, "Android", OS release and
                    // device name with underscores, giving a shape like App_42_Android_13_Model.
                    dto.DeviceInfo = context.getResources().getString(R.string.app_name) + "_" + Utility.getAppVersionCode(context) + "_Android_" + Build.VERSION.RELEASE + "_" + Utility.getDeviceName();
                    Log.e("--1", "" + dto);
                    Log.e("--2", "" + dto.DeviceInfo);

                    // count is passed as false because this submit has already raised the counter.
                    // The dialog closes right after the request is queued, without waiting for the
                    // reply.
                    wsSubmitFeedback(context, pref.getAccessToken(), dto, moduleName, pref, false);

                    alertDialog.dismiss();
                } else {
                    new CommonClass(context).showToast(R.string.min_rating_alert);
                }
            }
        });

        // Cancel also raises the counter when count is true, so a declined prompt still moves past
        // the trigger value, and then closes the screen.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(context, view);
                int count_new = pref.getFeedbackTrigger_count(moduleName);
                count_new = count ? (count_new + 1) : count_new;
                pref.setFeedbackTrigger_count(moduleName, count_new);
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Posts the feedback with its own loader. context is cast to Activity for the finishing check
     * and for hiding the keyboard, so it must be an Activity. After a reply is handled, success or
     * error, the screen is finished; on onFailure it stays open.
     */
    private void wsSubmitFeedback(final Context context, String token, RequestAddFeedback dto, String moduleName, final LoginPreference pref, final boolean count) {
        final ProgressDialog loader = new ProgressDialog(context);
        loader.setMessage(context.getString(R.string.msg_submitting_feedback));
        loader.setCancelable(false);
        final CommonClass CC = new CommonClass(context);
        if (!loader.isShowing() && !((Activity) context).isFinishing()) {
            loader.setMessage(context.getString(R.string.msg_submitting_feedback));
            loader.show();
        }

        RestApi.createAPI(ReferAFriendActivity.this).addFeedback(token, dto).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    Utility.hideKeyboard((Activity) context);
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {

                            // On success, the count is raised when count is true; the dialog's
                            // submit passes false, as it has raised the count already.
                            int count_new = pref.getFeedbackTrigger_count(moduleName);
                            count_new = count ? (count_new + 1) : count_new;
                            pref.setFeedbackTrigger_count(moduleName, count_new);

                            CC.showToast(response.body().getMessage());
                        } else if (Validate.isNotNull(response.body().getMessage())) {
                            CC.showToast(response.body().getMessage());
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }

                    } else {
                        String strMsg = null;
                        int errorCode = 0;
                        try {
                            JSONObject jError = new JSONObject(response.errorBody().string());
                            errorCode = jError.optInt("errorCode");
                            strMsg = jError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same error handling as the referral call: -1 ends the session, and
                        // otherwise the server message or a generic toast is shown.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(context);
                        } else {
                            if (Validate.isNotNull(strMsg)) {
                                CC.showToast(strMsg);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }

                        }
                    }
                    // Reached after a successful, unsuccessful or error response once its toast is
                    // queued, so the activity closes; an exception before this line skips the
                    // finish.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (loader != null && loader.isShowing()) {
                    loader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

}
