/*
 * Presents a form for referring a candidate (first and last name, email, phone and a resume
 * attachment) and submits it to the server as one request, with the file Base64-encoded. The form
 * can be prefilled from a picked contact. The attachment comes from a system file chooser; its
 * result is type-checked, copied to a temporary file, size-limited and encoded into two fragment
 * fields that the submit path reads later. Reading contacts and picking a file each first ask for
 * a runtime permission, and the permission callback resumes the same action. After a successful
 * referral, a dialog returns to the referral landing screen or, depending on a counter kept in
 * login preferences, opens a rating dialog whose submission is sent as a separate request before
 * navigating to that same screen.
 */
package com.mivaren.conect.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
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
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.mivaren.conect.CampaignsActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.ReferAFriendActivity;
import com.mivaren.conect.ReferralLandingActivity;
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
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferAFriendFragment extends Fragment implements View.OnClickListener {
    private final String TAG = ReferAFriendActivity.class.getSimpleName();
    /**
     * Static, so the value outlives this instance; the back-press listener registered in
     * onCreateView sets it from isDataChanged, making it true while any form field or the
     * attachment name is non-empty.
     */
    public static boolean isDataChanged;
    public static int backPressed;
    /**
     * Request code for the contact picker; onActivityResult checks for it before any other code.
     */
    private static final int RQS_PICK_CONTACT = 1;
    EditText et_referee_first_name,et_referee_last_name,et_refree_email;

    TextView tv_referee_first_name, tv_refree_email, tv_refree_phone_no, tv_refree_atachmnt, tv_refree_atachmnt_resume, tv_referee_last_name;
    private View view;
    private NestedScrollView scroll_contentView;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    private CommonClass CC;
    EditText et_refree_phone_no;
    Button btn_refer;
    ImageView img_import_contacts, iv_triangle1, iv_triangle2, iv_triangle3, iv_triangle4;
    private ImageView btn_bottomMenu;
    ConectHeader header;
    RelativeLayout rl_main, rl_lay1, rl_lay2, rl_lay3, rl_lay4, rl_lay5,refer_rel;
    /**
     * Both are sent as strings in the referral request; onCreateView sets them to 0 and nothing in
     * this class changes them afterwards.
     */
    int JobID, CampaignID;
    /**
     * mSelectedFileName and mBytesData are filled from the accepted attachment in onActivityResult
     * and passed unchanged to wsreferAfriend; isValid blocks submission while mSelectedFileName
     * fails Utility.isNotNull.
     */
    private String strTitle, mSelectedFileName, mBytesData;
    private TextView tv_campaigns;
    private TextView tv_search_action,tv_search;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static ReferAFriendFragment newInstance() {
        ReferAFriendFragment fragment = new ReferAFriendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the form, binds its views and wires every listener. The import-contacts click
     * listener is attached later inside a post-layout runnable, and a back-press hook is
     * registered on ReferralLandingActivity each time the view is created.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_refer_afriend, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        // This single non-cancelable loader is reused by wsreferAfriend, which resets its message
        // before each show.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        tv_referee_first_name = (TextView) view.findViewById(R.id.tv_referee_first_name);
        tv_referee_last_name    = (TextView) view.findViewById(R.id.tv_referee_last_name);
        tv_refree_email         = (TextView) view.findViewById(R.id.tv_refree_email);
        tv_refree_phone_no      = (TextView) view.findViewById(R.id.tv_refree_phone_no);
        tv_refree_atachmnt      = (TextView) view.findViewById(R.id.tv_refree_atachmnt);
        tv_refree_atachmnt_resume = (TextView) view.findViewById(R.id.tv_refree_atachmnt_resume);
        tv_refree_atachmnt_resume.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        scroll_contentView = (NestedScrollView) view.findViewById(R.id.scroll_contentView);
        et_referee_first_name    = (EditText) view.findViewById(R.id.et_referee_first_name);
        et_referee_last_name     = (EditText) view.findViewById(R.id.et_referee__last_name);
        et_refree_email         = (EditText) view.findViewById(R.id.et_refree_email);
        et_refree_phone_no      = (EditText) view.findViewById(R.id.et_refree_phone_no);
        et_refree_phone_no.addTextChangedListener(Utility.getContactTextWatcher(et_refree_phone_no));

        iv_triangle1 = (ImageView) view.findViewById(R.id.img1);
        iv_triangle2 = (ImageView) view.findViewById(R.id.img2);
        iv_triangle3 = (ImageView) view.findViewById(R.id.img3);
        iv_triangle4 = (ImageView) view.findViewById(R.id.img4);
        btn_refer = (Button) view.findViewById(R.id.btn_refer);
        btn_bottomMenu = (ImageView) view.findViewById(R.id.btnBottomMenu);
        img_import_contacts = (ImageView) view.findViewById(R.id.img_import_contacts);
        header = (ConectHeader) view.findViewById(R.id.header);
        refer_rel =(RelativeLayout)view.findViewById(R.id.refer_rel);

        // After Utility's single-line setup, the name and email fields show at most two lines with
        // a vertical scrollbar, so longer text scrolls inside the field; the touch listeners
        // further down rely on this.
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

        rl_lay1 = (RelativeLayout) view.findViewById(R.id.rel1);
        rl_lay2 = (RelativeLayout) view.findViewById(R.id.rel2);
        rl_lay3 = (RelativeLayout) view.findViewById(R.id.rel3);
        rl_lay4 = (RelativeLayout) view.findViewById(R.id.rel4);
        rl_lay5 = (RelativeLayout) view.findViewById(R.id.rel5);
        rl_main = (RelativeLayout) view.findViewById(R.id.line_fragment);

        // The bottom menu is built from this fragment's inflater and host activity each time the
        // button is tapped.
        btn_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 5);
            }
        });

        tv_campaigns = (TextView) view.findViewById(R.id.tv_campaigns);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search_action = (TextView) view.findViewById(R.id.tv_search_action);
        tv_search.setPaintFlags(tv_search.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_search_action.setPaintFlags(tv_search_action.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_campaigns.setPaintFlags(tv_campaigns.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Campaign and search taps go through this fragment's onClick switch, which dispatches by
        // view id.
        tv_campaigns.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_search_action.setOnClickListener(this);

        // Split the remaining screen height evenly over the form rows once the layout is measured
        rl_main.post(new Runnable() {
            @Override
            public void run() {
                // Posting this to rl_main defers it until after layout, so getHeight() on
                // refer_rel and header returns measured sizes instead of 0.
                int rel_height = Utility.getScreenHeight(getActivity());
                int actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                // actionBarHeight stays 0 when the theme defines no actionBarSize attribute.
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }

                // Screen height minus status bar, the bottom bar, the header and the action bar,
                // divided by four and rounded up. For example, 1920 − (60 + 200 + 150 + 168) =
                // 1342, and 1342 / 4 = 335.5, which rounds up to 336; each of the five rows then
                // gets 336 px.
                int height = (int) Math.ceil((rel_height - (Utility.getDeviceStatusBarHeight(getActivity()) + refer_rel.getHeight() + header.getHeight() + actionBarHeight)) / 4f);
                rl_lay1.getLayoutParams().height = height;
                rl_lay2.getLayoutParams().height = height;
                rl_lay3.getLayoutParams().height = height;
                rl_lay4.getLayoutParams().height = height;
                rl_lay5.getLayoutParams().height = height;
                // Changing LayoutParams.height alone does not resize a view; requestLayout makes
                // each row take its new height on the next pass.
                rl_lay1.requestLayout();
                rl_lay2.requestLayout();
                rl_lay3.requestLayout();
                rl_lay4.requestLayout();
                rl_lay5.requestLayout();
                // The contacts icon only becomes clickable once this runnable has run, so taps
                // before the first layout do nothing.
                img_import_contacts.setOnClickListener(ReferAFriendFragment.this);
            }
        });

        // Fixed at zero, these end up in the request as the strings "0".
        JobID = 0;
        CampaignID = 0;
        tv_refree_atachmnt_resume.setOnClickListener(this);

        ///////////////////////////Nested Scroll View///////////////////////////////////////////////

        et_referee_first_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On touch-down, a field holding more than two lines asks the NestedScrollView not
                // to intercept the gesture, so the field scrolls its own text; with two or fewer
                // lines the parent scrolls as usual. Returning false leaves focus and cursor
                // placement to the EditText itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    scroll_contentView.requestDisallowInterceptTouchEvent(et_referee_first_name.getLineCount() > 2);
                }
                return false;
            }
        });

        et_referee_last_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    scroll_contentView.requestDisallowInterceptTouchEvent(et_referee_last_name.getLineCount() > 2);
                }
                return false;
            }
        });

        et_refree_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    scroll_contentView.requestDisallowInterceptTouchEvent(et_refree_email.getLineCount() > 2);
                }
                return false;
            }
        });

        btn_refer.setOnClickListener(this);

        ///////////////////////Interface to Check Data is Changed/////////////////////
        ReferralLandingActivity.setOnDomainClickListener(new ReferralLandingActivity.OnBackPressListener() {
            @Override
            public void onBack() {
                // When the landing activity handles back, this copies the current emptiness check
                // into the static isDataChanged flag.
                isDataChanged = isDataChanged();
            }
        });

        return view;
    }

    /**
     * Dispatches clicks by view id. The two permission-guarded cases request the permission and
     * return; onRequestPermissionsResult then resumes them by matching the same request code, 1117
     * for contacts and 1111 for storage.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_import_contacts:
                // Without READ_CONTACTS, only the permission request is made here; the picker
                // opens from the permission callback once access is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 1117);
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(i, RQS_PICK_CONTACT);
                }
                break;
            case R.id.btn_refer:
                // Validation runs first and shows its own toast on failure; the online check comes
                // second, so an offline user with an invalid form sees only the validation
                // message.
                if (isValid()) {
                    // The access token comes from login preferences; the attachment data and name
                    // are those stored by onActivityResult.
                    if (CC.isOnline())
                        wsreferAfriend(mLogin.getAccessToken(), mBytesData, mSelectedFileName);
                    else
                        CC.showToast(R.string.msg_no_internet);
                }
                break;

            case R.id.tv_refree_atachmnt_resume:
                // Without READ_EXTERNAL_STORAGE, the request is made first; a grant replays this
                // click, which then reaches uploadFile.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
                } else {
                    uploadFile();
                }
                break;

            case R.id.tv_campaigns:
                // Opens the campaigns screen on top of the current activity, which stays in place.
                Intent intent_campaigns = new Intent(getActivity(), CampaignsActivity.class);
                startActivity(intent_campaigns);
                break;
            case R.id.tv_search:
                // Restarts the landing activity with extra "from" set to 1 and no transition
                // animation, then finishes the host activity so this form is no longer on the back
                // stack.
                Intent intent = new Intent(getActivity(), ReferralLandingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("from", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order (first name, last name, email, phone, attachment) and stops
     * at the first failure with a toast naming it, so only one message appears per tap. Name
     * lengths use the untrimmed text: "Al" fails the three-character rule, while "Ali" passes.
     * Email and phone formats are judged by Validate.
     */
    private boolean isValid() {
        boolean validStatus = false;

        String refree_email = et_refree_email.getText().toString();
        String refree_phone_no = et_refree_phone_no.getText().toString();
        String referee_first_name = et_referee_first_name.getText().toString();
        String referee_last_name = et_referee_last_name.getText().toString();
        String attachmentfilename = mSelectedFileName;

        if (!Utility.isNotNull(referee_first_name)) {
            validStatus = false;
            CC.showToast(getString(R.string.msg_enter_first_name));
        } else if(referee_first_name.length()<3) {
            CC.showToast(getString(R.string.msg_valid_name));
            validStatus = false;
        }else if(!Utility.isNotNull(referee_last_name)) {
            validStatus = false;
            CC.showToast(getString(R.string.msg_enter_last_name));
        } else if(referee_last_name.length()<3) {
            CC.showToast(getString(R.string.msg_valid_name));
            validStatus = false;
        }
        else if (!Utility.isNotNull(refree_email)) {
            validStatus = false;
            CC.showToast(getString(R.string.msg_enter_email_id));
        } else if (!Validate.checkEmail(refree_email)) {
            CC.showToast(getString(R.string.msg_enter_valid_email_id));
            validStatus = false;
        } else if (!Utility.isNotNull(refree_phone_no)) {
            validStatus = false;
            CC.showToast(getString(R.string.msg_enter_phone));
        } else if (!Validate.checkPhone(refree_phone_no)) {
            CC.showToast(getString(R.string.msg_enter_valid_phone));
            validStatus = false;
        } else if (!Utility.isNotNull(attachmentfilename)) {
            CC.showToast(getString(R.string.dde_msg_enter_attachment));
            validStatus = false;
        } else {
            validStatus = true;
        }
        return validStatus;
    }

    /**
     * Handles two results. RQS_PICK_CONTACT fills the form from a contact, and request 1013 from
     * uploadFile validates and stores the resume. Any other code, or a result other than
     * RESULT_OK, leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (reqCode == RQS_PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();

                // Reads the picked contact's id and phone flag from the first row of the returned
                // URI; managedQuery ties the cursor's lifecycle to the activity, so it is not
                // closed here.
                Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                c.moveToFirst();
                String contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String has_number = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String Number = "";
                // HAS_PHONE_NUMBER is "1" when the contact has at least one number; only then are
                // phone rows queried, and only the first row's data1 column is used.
                if (has_number.equalsIgnoreCase("1")) {
                    Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    phones.moveToFirst();
                    Number = phones.getString(phones.getColumnIndex("data1"));
                    phones.close();
                    Log.e("Number==>", "" + Number);
                    // Only digits, spaces, '+' and '-' are allowed: "+1 650-253-0000" passes,
                    // while "(650) 253-0000" fails on the parentheses, shows invalid_no and clears
                    // the number.
                    if (Number.matches("[0-9 +-]*")) {
                        System.out.println("number is:" + Number);
                    } else {
                        CC.showToast(R.string.invalid_no);
                        System.out.println("number invalid is:" + Number);
                        Number = "";
                    }
                }
                String email = "";
                // The email lookup uses the same contact id; only the first email row is read, and
                // a contact with no email leaves the email field empty.
                Cursor emails = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
                emails.moveToFirst();
                if (emails.getCount() > 0) {
                    email = emails.getString(emails.getColumnIndex("data1"));
                    System.out.println("email is:" + email);
                }
                emails.close();
                // Cursor c is still on its first row, so the display name belongs to the same
                // contact as the phone and email lookups.
                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {
                    // libphonenumber parses using a fixed default region for numbers without a
                    // country prefix, and only the national significant number is kept: "+1
                    // 650-253-0000" becomes "6502530000". An empty or unparseable number throws
                    // NumberParseException, which is caught, so Number keeps its earlier value.
                    Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(Number, "IN");
                    Number = phoneNumber.getNationalNumber() + "";
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }
                // The whole display name goes into the first-name field and the last-name field is
                // left as it was. The filters are installed before setText, so they already apply
                // to this text and cut names longer than 75 characters.
                et_referee_first_name.setFilters(new InputFilter[]{Utility.filter, new InputFilter.LengthFilter(75)});
                et_referee_first_name.setText(name);
                et_refree_phone_no.setText(Number);
                et_refree_email.setText(email);
            }
        } else {
            // Result of the chooser started by uploadFile with the same request code 1013.
            if (reqCode == 1013 && resultCode == Activity.RESULT_OK) {
                Uri file = data.getData();
                Log.d(TAG, "File Uri: " + file.toString());
                // Get the path
                String path = null;
                try {
                    ContentResolver cR = getActivity().getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // The extension is derived from the content type the resolver reports; when
                    // that yields nothing, it falls back to the extension found in the URI string.
                    String type = mime.getExtensionFromMimeType(cR.getType(file));
                    if (!Utility.isNotNull(type))
                        type = MimeTypeMap.getFileExtensionFromUrl(file.toString());

                    Log.e("type == ", "" + type);

                    // The extension must equal an entry of resume_attach_extensions exactly,
                    // including case. If several entries matched, the last index would win, but
                    // any index above -1 is accepted.
                    String validFileExtensions[] = getResources().getStringArray(R.array.resume_attach_extensions);
                    int validFileIndex = -1;
                    for (int i = 0; i < validFileExtensions.length; i++) {
                        if (type.equals(validFileExtensions[i]))
                            validFileIndex = i;
                    }

                    if (validFileIndex > -1) {
                        // Prefers the display name the resolver reports, falling back to the last
                        // segment of the URI path.
                        String fileName = FilesUtils.getContentResolverFileName(getActivity(), file);
                        Log.e(TAG, "fileName=====>" + fileName);
                        if (!Utility.isNotNull(fileName))
                            fileName = new File(file.getPath()).getName();
                        InputStream is = getActivity().getContentResolver().openInputStream(file);

                        // The content is copied into a temporary file only on API 19 and above; on
                        // older versions path stays null.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                            path = FilesUtils.createTemporaryFileRefer(getActivity(), is, fileName, type).getPath();

                        Log.e("PATH ==> ", "" + path);
                        if (Validate.isNotNull(path)) {
                            File f = new File(path);
                            if (f.exists() && f.isFile()) {
                                String file_name = f.getName();
                                // The whole file is Base64-encoded into mBytesData, which becomes
                                // the CandidateResumeFileData of the request.
                                mBytesData = FilesUtils.fileToBase64(f);
                                // Size is compared in whole kilobytes after integer division, so
                                // the limit is just under 4 MiB: 4,194,303 bytes gives 4095 and is
                                // accepted, while 4,194,304 bytes gives 4096 and is rejected with
                                // an alert.
                                long length = f.length() / 1024;
                                if (length < 4096) {
                                    Log.e("file_size", "" + f.length() / 1024);
                                    if (Validate.isNotNull(mBytesData)) {
                                        Log.e("mBytesData", "" + mBytesData);
                                        // The stored name and the label change only when encoding
                                        // produced data. The name is that of the temporary copy,
                                        // and it is what wsreferAfriend sends.
                                        mSelectedFileName = file_name;
                                        tv_refree_atachmnt_resume.setText(String.format("(%s)", file_name));
                                        // Clearing the compound drawables removes any icon beside
                                        // the attachment label once a file is accepted.
                                        tv_refree_atachmnt_resume.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    }
                                } else
                                    CC.showAlert(R.string.timesheet_upload_file_size_large_msg);
                            } else
                                CC.showAlert(R.string.timesheet_entry_msg_invalid_attachment);
                        } else {
                            CC.showToast(R.string.missing_file_from_device);
                        }
                    } else {
                        CC.showAlert(R.string.timesheet_entry_msg_invalid_attachment);
                    }
                } catch (Exception e) {
                    // Any exception from resolving, copying or encoding ends here with the generic
                    // toast instead of propagating out of the result callback.
                    CC.showToast(R.string.msg_something_went_wrong);
                    e.printStackTrace();
                }
                Log.d(TAG, "File Path: " + path);
            }
        }
    }

    /**
     * Code 1117 opens the contact picker directly. Code 1111 replays the attachment click, which
     * checks the permission again and, now that it is granted, calls uploadFile. A denial, or any
     * other code, is passed to the superclass. Only the first grant result is read, since each
     * request asks for a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1117 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, RQS_PICK_CONTACT);
        } else if (requestCode == 1111 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tv_refree_atachmnt_resume.performClick();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void uploadFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimeTypes =
                {"image/*",    // .jpg,
                        "application/pdf",  // .pdf
                        "application/msword",    // .doc
                        "text/*",    // text
                        "application/vnd.ms-excel",                                                          // .xls
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"      // .docx
                };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {

            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1013);

        } catch (ActivityNotFoundException ex) {
            CC.showToast("Please install a File Manager.");
        }
    }

    /**
     * Builds the referral from the current field text plus the given file name and Base64 data,
     * shows the shared loader and sends the request asynchronously with the access token. Both
     * onResponse, through its finally block, and onFailure dismiss the loader.
     */
    private void wsreferAfriend(String token, String bytedata, String filename) {
        // The loader is shown only when it is not already visible and the activity is not
        // finishing, since showing a dialog on a finishing activity can fail.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.setMessage(getString(R.string.msg_loading));
            mLoader.show();
        }
        final RequestReferAFriend requestReferAFriend = new RequestReferAFriend();
        requestReferAFriend.CampaignID = String.valueOf(CampaignID);
        requestReferAFriend.Job_Posting_ID = String.valueOf(JobID);
        requestReferAFriend.CandidateEmail = et_refree_email.getText().toString();
        // First and last names are trimmed separately and joined with one space: "  Ann " and
        // "Lee" give "Ann Lee". Email and phone are sent untrimmed.
        requestReferAFriend.CandidateName = et_referee_first_name.getText().toString().trim() + " " + et_referee_last_name.getText().toString().trim();
        requestReferAFriend.CandidatePhone = et_refree_phone_no.getText().toString();
        requestReferAFriend.CandidateResumeFileName = filename;
        requestReferAFriend.CandidateResumeFileData = bytedata;

        RestApi.createAPI(getActivity()).ReferAFriend(token, requestReferAFriend).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    if (response.isSuccessful()) {
                        // The success dialog needs both the success flag and a message. A success
                        // reply without a message falls through to the generic alert; a failure
                        // with a message shows that message as an alert.
                        if (response.body().isSuccess() && Validate.isNotNull(response.body().getMessage())) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.transparent_dialog_borderless);
                            builder.setView(R.layout.custom_dialog_refer);
                            // The dialog uses this inflated view, which replaces the layout id set
                            // just before, so the views found below belong to the dialog that is
                            // actually shown.
                            View view = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_refer, null, false);
                            builder.setView(view);
                            Typeface tf = TypefaceUtils.RobotoThin(getActivity());
                            TextView tv_msg = view.findViewById(R.id.tv_msg);
                            TextView tv_close = view.findViewById(R.id.tv_close);
                            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
                            Button btnShare = (Button) view.findViewById(R.id.btnShare);
                            tv_msg.setText(R.string.msg_referr_success);
                            tv_msg.setTypeface(tf);
                            tv_close.setTypeface(tf);
                            btnShare.setTypeface(tf);
                            final AlertDialog dialog = builder.create();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            iv_close.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Always true on this path, so closing the feedback dialog
                                    // later, by submit or cancel, advances the counter by one.
                                    boolean flag_count = true;
                                    LoginPreference pref = new LoginPreference(getContext());
                                    // The per-source counter decides whether to ask for feedback.
                                    // At 0 or any multiple of 10 the feedback call runs; otherwise
                                    // the counter is incremented and the user goes straight to the
                                    // landing screen. For example, 3 becomes 4 and navigates,
                                    // while 10 triggers feedback, and showFeedbackAlert then
                                    // advances the counter.
                                    int count = pref.getFeedbackTrigger_count("Refer A Friend");
                                    if (count != 0 && count % 10 != 0) {
                                        count = count + 1;
                                        pref.setFeedbackTrigger_count("Refer A Friend", count);
                                        Intent intent = new Intent(getActivity(), ReferralLandingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(0, 0);
                                        getActivity().finish();
                                    } else {
                                        /* Feedback part */
                                        GetFeedback feedback = new GetFeedback(getActivity(),"ReferFriend");
                                        // When GetFeedback delivers a Feedback object, the
                                        // listener opens the rating dialog with it;
                                        // showFeedbackAlert also accepts null.
                                        feedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                                            @Override
                                            public void onGettingFeedback(CallbackGetFeedback.Data.Feedback feedback) {
                                                showFeedbackAlert(getContext(),flag_count, feedback, "Refer A Friend");
                                            }
                                        });
                                        feedback.getFeedbackWsCall();
                                    }

                                }
                            });
                            // Closes the dialog and returns to the landing screen without touching
                            // the feedback counter.
                            btnShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(),ReferralLandingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(0, 0);
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        } else if (Validate.isNotNull(response.body().getMessage())) {
                            CC.showAlert(response.body().getMessage());
                        } else {
                            CC.showAlert(R.string.msg_something_went_wrong);
                        }
                    } else {
                        // For a non-2xx reply, the JSON error body supplies errorCode and message.
                        // A body that is missing or is not JSON leaves errorCode at 0 and errorMsg
                        // null, which leads to the generic toast.
                        String errorMsg = null;
                        int errorCode = 0;
                        try {
                            JSONObject errorBody = new JSONObject(response.errorBody().string());
                            errorCode = errorBody.optInt("errorCode");
                            errorMsg = errorBody.optString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // An errorCode of -1 from the server marks an expired session and hands
                        // off to Utility's session-expiry handling.
                        if (errorCode == -1) {
                            // Session Expired! Redirect to Login.
                            Utility.onSessionExpired(getActivity());
                        } else if (Validate.isNotNull(errorMsg)) {
                            CC.showToast(errorMsg);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // Runs after every branch, including the ones that open the dialog, so the
                    // loader never stays over the result.
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                // Network or conversion failures show only the generic toast; the form keeps its
                // contents so the user can retry.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Returns false only when all five inputs are empty: the four text fields after trimming, and
     * the attachment name. A field holding only spaces counts as unchanged, while a chosen file
     * alone counts as changed.
     */
    private boolean isDataChanged() {
        if (!Validate.isNotNull(et_referee_first_name.getText().toString().trim())
                && !Validate.isNotNull(et_referee_last_name.getText().toString().trim())
                && !Validate.isNotNull(et_refree_email.getText().toString().trim())
                && !Validate.isNotNull(et_refree_phone_no.getText().toString().trim())
                && !Validate.isNotNull(mSelectedFileName))
            return false;
        else
            return true;
    }

    /**
     * Builds a non-cancelable rating dialog, prefilled from a non-null feedback. Its submit and
     * cancel buttons both advance the per-source counter by one when flag_count is true. Submit
     * requires a rating of at least 1 and hands the request to wsSubmitFeedback; cancel goes
     * straight to the landing screen.
     */
    public void showFeedbackAlert(final Context context,final boolean flag_count, final CallbackGetFeedback.Data.Feedback feedback, final String source) {
        final LoginPreference pref = new LoginPreference(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View alertLayout = inflater.inflate(R.layout.dialog_rating_feedback, null, false);
        AppCompatDialog alertDialog = new AppCompatDialog(context, R.style.RatingBarDialogTheme);

        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(alertLayout);
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // submit with a rating, or through cancel.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        final TextView tvHeaderReview = alertLayout.findViewById(R.id.tvHeaderReview);
        final RatingBar rbRating = alertLayout.findViewById(R.id.rbRating);
        final EditText etComments = alertLayout.findViewById(R.id.etComments);
        final Button btnSubmit = alertLayout.findViewById(R.id.btnSubmit);
        final Button btnCancel = alertLayout.findViewById(R.id.btnCancel);

        if (feedback != null) {
            if (Utility.isNotNull(feedback.Feedback)) {
                etComments.setText(feedback.Feedback);
            }
            // A stored rating is applied only when it parses to a value above 0; otherwise the bar
            // keeps its layout default.
            if (Utility.isNotNull(feedback.Rating) && Float.parseFloat(feedback.Rating) > 0) {
                rbRating.setRating(Float.parseFloat(feedback.Rating));
            }
        }
        // The header format string receives source, which is "Refer A Friend" when called from
        // this fragment.
        tvHeaderReview.setText(String.format(context.getString(R.string.str_title_feedback_dialog), source));
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any change below 1, such as a drag to zero, snaps back to 1. The resulting
                // callback carries 1 and does not repeat, so the submit check fails only while the
                // bar still holds its initial value below 1.
                if (rating < 1) {
                    ratingBar.setRating(1);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(context, etComments);
                if (rbRating.getRating() >= 1) {
                    int count = pref.getFeedbackTrigger_count(source);
                    // With flag_count true, a count of 10 is stored as 11, which moves the next
                    // close-button check out of the feedback branch.
                    pref.setFeedbackTrigger_count(source, flag_count ? count + 1 : count);
                    RequestAddFeedback requestAddFeedback = new RequestAddFeedback();
                    // Two display sources are mapped to server module names; any other source is
                    // sent as is.
                    if (source.equals("CONECT")) {
                        requestAddFeedback.ModuleName = "ApplicationFeedback";
                    } else if (source.equals("Refer A Friend")) {
                        requestAddFeedback.ModuleName = "ReferFriend";
                    } else {
                        requestAddFeedback.ModuleName = source;
                    }
                    requestAddFeedback.Rating = rbRating.getRating() + "";
                    requestAddFeedback.FeedbackText = etComments.getText().toString() + "";
                    // Joined with underscores: app name, version code, "Android", OS release and
                    // device name.
                    requestAddFeedback.DeviceInfo = context.getResources().getString(R.string.app_name) + "_" + Utility.getAppVersionCode(context) + "_Android_" + Build.VERSION.RELEASE + "_" + Utility.getDeviceName();
                    Log.e("--1",""+requestAddFeedback);
                    Log.e("--2",""+requestAddFeedback.DeviceInfo);
                    wsSubmitFeedback(context, pref.getAccessToken(), requestAddFeedback, source, pref,flag_count);
                    // The dialog is dismissed as soon as the request is queued; navigation happens
                    // later in wsSubmitFeedback's response callback.
                    alertDialog.dismiss();
                } else {
                    new CommonClass(context).showToast(R.string.min_rating_alert);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also advances the counter, so skipping feedback postpones the next prompt
                // just as submitting does.
                Utility.hideKeyboard(context, alertLayout);
                int count = pref.getFeedbackTrigger_count(source);
                pref.setFeedbackTrigger_count(source, flag_count ? count + 1 : count);
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), ReferralLandingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the feedback with its own local loader and CommonClass, both built on the passed
     * context, which is cast to Activity in several places. After a response handled without an
     * exception, the user is sent to the landing screen and the host activity finishes; on a
     * network failure only a toast appears and the screen stays.
     */
    private void wsSubmitFeedback(Context context, String access_token, RequestAddFeedback requestAddFeedback, String source, LoginPreference pref,final boolean flag_count ) {

        ProgressDialog mLoader = new ProgressDialog(context);
        mLoader.setMessage(context.getString(R.string.msg_submitting_feedback));
        mLoader.setCancelable(false);
        CommonClass CC = new CommonClass(context);
        // The local loader is shown only when the activity is not finishing.
        if (!mLoader.isShowing() && !((Activity) context).isFinishing()) {
            mLoader.setMessage(context.getString(R.string.msg_submitting_feedback));
            mLoader.show();
        }
        RestApi.createAPI(getActivity()).addFeedback(access_token, requestAddFeedback).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    Utility.hideKeyboard((Activity) context);
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Rewrites the counter with its current value; the increment itself
                            // was done in showFeedbackAlert before this call.
                            int count = pref.getFeedbackTrigger_count(source);
                            pref.setFeedbackTrigger_count(source, count);
                            CC.showToast(response.body().getMessage());

                        } else if (Validate.isNotNull(response.body().getMessage())) {
                            CC.showToast(response.body().getMessage());

                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        String errorMsg = null;
                        int errorCode = 0;
                        try {
                            JSONObject errorBody = new JSONObject(response.errorBody().string());
                            errorCode = errorBody.optInt("errorCode");
                            errorMsg = errorBody.optString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Same session-expiry rule as the referral call: errorCode -1 hands off to
                        // Utility with this context.
                        if (errorCode == -1) {
                            // Session Expired! Redirect to Login.
                            Utility.onSessionExpired(context);
                        } else if (Validate.isNotNull(errorMsg)) {
                            CC.showToast(errorMsg);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                    // Runs after whichever message was shown, whether the feedback was accepted or
                    // rejected, so the user always leaves the form here.
                    Intent intent = new Intent(getActivity(), ReferralLandingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                // Failure leaves the user on the current screen with a generic toast; the rating
                // dialog is already dismissed.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

}
