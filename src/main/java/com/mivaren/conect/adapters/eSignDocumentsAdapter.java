/*
 * Lists the document packages of one e-sign envelope and opens a document when its card is tapped.
 * A tap checks for a network connection and the storage write permission, then calls
 * Get_Document_Data with the stored access token, the task id, the document id and the envelope id
 * given to the constructor. On success, the first returned document's base64 content is written to
 * a file through FilesUtils, shared via FileProvider and handed to an app that views its MIME
 * type. Failures end in an alert, a toast or the session-expired flow. One non-cancelable
 * ProgressDialog is shared by all taps.
 */
package com.mivaren.conect.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbacDocumentsData;
import com.mivaren.conect.ws.callback.CallbackeSignDocuments;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class eSignDocumentsAdapter extends RecyclerView.Adapter {

    private static final String TAG = eSignDocumentsAdapter.class.getName();
    /**
     * Held by reference; each bind reads its item by position.
     */
    private final List<CallbackeSignDocuments.tEnvelope_package> mDataList;
    Context context;
    CommonClass CC;
    LoginPreference mLogin;
    ProgressDialog mLoader;
    String mTaskId, mEnvelopID;
    Activity activity;


    /**
     * The context is cast to Activity for the permission calls, so a non-Activity context throws
     * ClassCastException here. The loader is built once and the user cannot cancel it, so every
     * request path has to dismiss it.
     */
    public eSignDocumentsAdapter(List<CallbackeSignDocuments.tEnvelope_package> mDataList, String mTaskId, String mEnvelopID, Context context) {
        this.mDataList = mDataList;
        this.context = context;
        activity = (Activity) context;
        this.mTaskId = mTaskId;
        this.mEnvelopID = mEnvelopID;
        this.CC = new CommonClass(context);
        mLogin = new LoginPreference(context);
        mLoader = new ProgressDialog(context);
        mLoader.setMessage(context.getString(R.string.msg_loading));
        mLoader.setCancelable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_sub_list, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        // Final so the click listener below can capture it for its document id.
        final CallbackeSignDocuments.tEnvelope_package item = mDataList.get(position);
        viewHolder.tv_title.setText(item.DisplayName);
        // Instructions arrive as HTML and are rendered with Html.fromHtml. A value failing
        // Validate.isNotNull shows as empty text, so a reused holder never keeps old instructions.
        viewHolder.tv_instructions_value.setText(Validate.isNotNull(item.Instructions) ? Html.fromHtml(item.Instructions) : "");
        viewHolder.tv_status_value.setText(item.Document_Status);
        viewHolder.tv_type_value.setText(item.Type);
        // A new listener is set on each bind, replacing the one from the holder's previous item,
        // so a tap always acts on the row currently shown.
        viewHolder.card_docEle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isOnline(context)) {
                    // Without the permission, this tap only requests it and does not fetch
                    // anything; the result goes to the activity under the request code below. A
                    // document is fetched only on a tap made while the permission is held.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(activity, PERMISSIONS, 1116);
                    } else {
                        wsGetDocumentData(mLogin.getAccessToken(), mTaskId, item.Document_ID, mEnvelopID);
                    }
                } else {
                    MessageUtils.showToast(context, R.string.msg_no_internet);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Only the title, the value views and the card's click listener change at bind; the label
     * views are merely looked up.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_instructions_label, tv_instructions_value,
                tv_status_label, tv_status_value, tv_type_label, tv_type_value, tv_print;

        CardView card_docEle;
        MenuViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_document_title);
            card_docEle = (CardView) view.findViewById(R.id.card_docEle);
            tv_type_label = (TextView) view.findViewById(R.id.tv_type_label);
            tv_type_value = (TextView) view.findViewById(R.id.tv_type_value);
            tv_status_label = (TextView) view.findViewById(R.id.tv_status_label);
            tv_status_value = (TextView) view.findViewById(R.id.tv_status_value);
            tv_instructions_label = (TextView) view.findViewById(R.id.tv_instructions_label);
            tv_instructions_value = (TextView) view.findViewById(R.id.tv_instructions_value);
            tv_print = (TextView) view.findViewById(R.id.tv_print);
            // Adds the underline flag to the existing paint flags once per holder, leaving the
            // other flags intact.
            tv_print.setPaintFlags(tv_print.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        }
    }


    /**
     * Runs asynchronously: enqueue returns at once, and on Android Retrofit delivers onResponse or
     * onFailure on the main thread, which is why the UI work inside them is allowed.
     */
    private void wsGetDocumentData(String accessToken, String Task_ID, String Document_id, String envelopeid) {
        // The loader is shown only if it is not already up, so quick repeated taps do not stack
        // dialogs, although each tap still enqueues its own request.
        if (mLoader != null && !mLoader.isShowing()) {
            mLoader.show();
        }
        Call<CallbacDocumentsData> getAvailableWorkCall = RestApi.createAPI(context).Get_Document_Data(accessToken, Task_ID, Document_id, envelopeid);
        getAvailableWorkCall.enqueue(new Callback<CallbacDocumentsData>() {
            @Override
            public void onResponse(Call<CallbacDocumentsData> call, Response<CallbacDocumentsData> response) {
                try {
                    // isSuccessful covers HTTP 2xx responses; an app-level failure inside a 2xx
                    // body is caught by the isSuccess check next.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Only the first DocumentData entry is used. An empty list or a null
                            // body throws here; the outer catch shows the generic toast and finally still
                            // dismisses the loader.
                            String fileType = response.body().data.DocumentData.get(0).file_Type;
                            String filename = response.body().data.DocumentData.get(0).Display_Name;
                            String base64 = response.body().data.DocumentData.get(0).Document_data;
                            // The extension comes from the MIME type, not the display name; for
                            // example application/pdf gives pdf, so the file is named
                            // DisplayName.pdf.
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileType);
                            Log.e(TAG, "filefilefile===" + extension);
                            File file = FilesUtils.base64toAnyFile(context, base64, filename + "." + extension);
                            Log.e(TAG, "filefilefile===" + file.getPath());
                            // getUriForFile throws IllegalArgumentException when this authority is
                            // not a declared provider or the file lies outside its configured
                            // paths; the outer catch then shows the generic toast.
                            Uri path = FileProvider.getUriForFile(context, "com.mivaren.conect.qa.provider", file);

                            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                            pdfOpenintent.setDataAndType(path, fileType);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even from a context
                            // that is not an activity; the read grant lets the viewer open the
                            // content Uri.
                            pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(pdfOpenintent);


                        } else {
                            // The server refused the request: its message is shown in an alert
                            // whose OK only closes it, or the generic toast appears when no
                            // message came.
                            if (Validate.isNotNull(response.body().message)) {
                                CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                    }
                                });
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        // For a non-2xx response the error body is read as JSON. If it is absent
                        // or cannot be parsed, errorCode stays 0 and message stays null, which
                        // leads to the generic toast.
                        String message = null;
                        int errorCode = 0;
                        try {
                            JSONObject object = new JSONObject(response.errorBody().string());
                            // optInt and optString do not throw for a missing key: optInt gives 0
                            // and optString gives an empty string.
                            errorCode = object.optInt("errorCode");
                            message = object.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An errorCode of -1 goes to Utility.onSessionExpired instead of a toast.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(context);
                        } else if (Validate.isNotNull(message)) {
                            CC.showToast(message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the handling above ends here, such as a null body or a
                    // file outside the provider's paths, and the user sees the generic message.
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // Runs on every onResponse path, including after an exception, so the
                    // non-cancelable loader does not stay on screen.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbacDocumentsData> call, Throwable t) {
                // Network errors and response conversion errors arrive here instead of in
                // onResponse, so the loader is dismissed on this path too.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

}
