/*
 * Shows offer-letter records as cards with title, name and document status. Tapping a card
 * downloads that document and opens it in another app. The tap handler checks connectivity and
 * then write-storage permission, asking for it with request code 1116 when it is missing;
 * otherwise it calls wsGetOfferLetter. That method shows a shared non-cancelable progress dialog
 * and enqueues a Retrofit call. On success it decodes the first returned Base64 document into a
 * file and opens it through a FileProvider URI with ACTION_VIEW. Failures show an alert or a
 * toast, and an error body carrying code -1 triggers session expiry.
 */
package com.mivaren.conect.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.TimelineType;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbacDocumentsData;
import com.mivaren.conect.ws.callback.CallbackDocuments;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferLetterAdapter extends RecyclerView.Adapter {

  private final Context context;
  /**
   * The same object as context, cast to Activity for the permission calls.
   */
  private final Activity activity;
  private final List<CallbackDocuments.Offer_Letter> offer_letters;
    private static final String TAG = OfferLetterAdapter.class.getName();
    LoginPreference mLogin;
    /**
     * A single dialog shared by all card taps; show and dismiss both check isShowing so
     * overlapping requests neither stack nor fail on dismiss.
     */
    ProgressDialog mLoader;
    CommonClass CC;
  public OfferLetterAdapter(List<CallbackDocuments.Offer_Letter> offer_letters,
                          Context context) {
    this.offer_letters = offer_letters;
    this.context = context;
     // Throws ClassCastException unless the adapter is built with an Activity context.
     activity = (Activity) context;

      mLogin = new LoginPreference(context);

      // Not cancelable, so it stays up until the response or failure callback dismisses it.
      mLoader = new ProgressDialog(context);
      mLoader.setMessage(context.getString(R.string.msg_loading));
      mLoader.setCancelable(false);
      CC = new CommonClass(context);

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh;
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_main_doc_seciton, parent, false);
    vh = new MenuViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    MenuViewHolder itemHolder = (MenuViewHolder) holder;

      // Declared final so the click listener below uses this row's record.
      final CallbackDocuments.Offer_Letter documentList = offer_letters.get(position);

      itemHolder.tv_title.setText(documentList.Doc_name);
      // Fname "A" and Lname "B" give "Name : A B"; a null Fname gives "Name : - " whatever Lname
      // holds.
      itemHolder.tv_clientName.setText(Utility.isNotNull(documentList.Fname) ?
              "Name : " + documentList.Fname + " " + documentList.Lname : "Name : - ");
      itemHolder.tv_location.setText(Utility.isNotNull(documentList.Doc_status) ?
              "Document Status : " + documentList.Doc_status : "Document Status : - ");
    itemHolder.card_main.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          if (Utility.isOnline(context)) {
              // Without the permission the request is made and the download is skipped for this
              // tap.
              if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                      PackageManager.PERMISSION_GRANTED) {
                  ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          1116);
              } else {
                  // The Uid argument is always passed as an empty string from here.
                  wsGetOfferLetter(mLogin.getAccessToken(),"",
                            documentList.ID,
                            documentList.Envelope_Type);
                  }
          } else {
              MessageUtils.showToast(context, R.string.msg_no_internet);
          }


      }
    });

  }
  @Override
  public int getItemCount() {
    return offer_letters.size();
  }

  @Override
  public int getItemViewType(int position) {
    // onCreateViewHolder ignores the view type, so every row gets the same layout whatever this
    // returns.
    return TimelineType.getTimeLineViewType(position, getItemCount());
  }

  /**
   * An inner class so it can read the adapter's context for the link color; tvViewAll is styled
   * blue and underlined.
   */
  private class MenuViewHolder extends RecyclerView.ViewHolder {
    TextView tvViewAll, tv_title, tv_clientName, tv_location;
    CardView card_main;
    MenuViewHolder(View itemView) {
      super(itemView);
      Typeface tfBold = TypefaceUtils.RobotoBlack(itemView.getContext());
      tv_title = (TextView) itemView.findViewById(R.id.tvTitle);
      tv_clientName = (TextView) itemView.findViewById(R.id.tvClientName);
      tvViewAll = (TextView) itemView.findViewById(R.id.tvViewAll);
      tv_location = (TextView) itemView.findViewById(R.id.tvLocation);
      card_main = (CardView) itemView.findViewById(R.id.card_main);
      tv_title.setTypeface(tfBold);
      tv_clientName.setTypeface(tfBold);
      tv_location.setTypeface(tfBold);
      tvViewAll.setTypeface(tfBold);
      // The Paint serves only to carry the resolved color to setTextColor.
      Paint paint = new Paint();
      paint.setColor(context.getResources().getColor(R.color.blue));
      tvViewAll.setTextColor(paint.getColor());
      tvViewAll.setPaintFlags(tvViewAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }
  }

    private void wsGetOfferLetter(String access_token, String Uid, String Doc_id, String envelope_type) {

        if (mLoader != null && !mLoader.isShowing()) {
            mLoader.show();
        }

        // Arguments go to the API in the order token, user id, document id, envelope type.
        Call<CallbacDocumentsData> response = RestApi.createAPI(context).Get_Document_Data(access_token, Uid, Doc_id, envelope_type);
        response.enqueue(new Callback<CallbacDocumentsData>() {
            @Override
            public void onResponse(Call<CallbacDocumentsData> call, Response<CallbacDocumentsData> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body throws here and falls to the outer catch, which shows the
                        // generic error toast.
                        if (response.body().isSuccess()) {


                            // Only the first document entry is used. An empty list throws here;
                            // the outer catch shows a toast and the loader is still dismissed in
                            // finally.
                            String file_ext = response.body().data.DocumentData.get(0).file_Type;
                            String DisplayName = response.body().data.DocumentData.get(0).Display_Name;
                            String dataBase64String = response.body().data.DocumentData.get(0).Document_data;
                            // MimeTypeMap turns a MIME type such as "application/pdf" into "pdf"
                            // and returns null for unknown types, giving a file name ending in
                            // ".null".
                            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(file_ext);
                            Log.e(TAG, "filefilefile===" + ext);
                            File filePDFDoc = FilesUtils.base64toAnyFile(context, dataBase64String, DisplayName + "." + ext);
                            Log.e(TAG, "filefilefile===" + filePDFDoc.getPath());
                            // The authority string must match a FileProvider declared for the app,
                            // or getUriForFile throws.
                            Uri path = FileProvider.getUriForFile(context, "com.mivaren.conect.qa.provider", filePDFDoc);
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setDataAndType(path, file_ext);
                            // NEW_TASK allows starting the viewer from this context, and the
                            // read-grant flag lets the viewer open the content URI.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // If no installed app handles the MIME type this throws, and the outer
                            // catch logs it and shows a toast.
                            context.startActivity(intent);
                        } else {
                            if (Validate.isNotNull(response.body().message)) {

                                // The OK handler is empty, so the alert only shows the server's
                                // message.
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
                        // status_code stays 0 when the error body is missing or not JSON, so those
                        // cases fall through to a toast.
                        String message = null;
                        int status_code = 0;
                        try {

                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            status_code = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An errorCode of -1 is the only value treated as an expired session.
                        if (status_code == -1) Utility.onSessionExpired(context);
                        else {
                            if (Validate.isNotNull(message)) CC.showToast(message);
                            else CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    // Catches any failure in parsing, file writing or launching the viewer; the
                    // finally block still dismisses the loader.
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbacDocumentsData> call, Throwable t) {
                // Transport failures (no response at all) dismiss the loader here, since the
                // finally block above runs only in onResponse.
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();

                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });

    }



}
