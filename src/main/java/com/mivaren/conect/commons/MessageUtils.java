/*
 * Shows user-facing messages: centred toasts, snackbars, alert dialogs with optional OK and cancel
 * callbacks, custom image or text popups, a coming-soon popup and a star-rating feedback dialog.
 * Each method builds and shows its own dialog, so no state is shared between calls. The feedback
 * flow runs from showFeedbackAlertwithWS to its Submit button and then to wsSubmitFeedback, which
 * shows a progress dialog, enqueues the request through RestApi and reports the outcome by toast.
 * The feedback dialog and its request callback both update a per-module trigger count stored in
 * LoginPreference, keyed by the caller's msg text.
 */
package com.mivaren.conect.commons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.mivaren.conect.R;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestAddFeedback;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageUtils {

    /**
     * Shows the text centred for Toast.LENGTH_SHORT, while the resource-id overload below uses
     * LENGTH_LONG, so the two overloads differ in duration.
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, @StringRes int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Placement matches showToast but the durations are swapped: this resource overload is short
     * and the String overload below is long.
     */
    public static void showToastCenter(Context context, @StringRes int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Snackbar.make walks up from the given view to find a parent to attach to, so the view must
     * already be in a window.
     */
    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbar(View view, @StringRes int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * With setCancelable(false), back presses and outside taps are ignored and only the OK button
     * closes the dialog.
     */
    public static void showAlert(Context ctx, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showAlert(Context ctx, @StringRes int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Passing null for either listener is allowed, because every call site checks for null before
     * invoking it.
     */
    public interface OnOkClickListener {
        void onOkClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * The negative button only dismisses, while the positive button dismisses first and then calls
     * onOkClickListener, so the callback runs as the dialog is closing.
     */
    public static void showAlert(Context ctx, @StringRes int message1, @StringRes int message2, @StringRes int no,
                                 @StringRes int yes, final OnOkClickListener onOkClickListener) {
        // @StringRes int no: here "no" String is negative String used on alert
        // @StringRes int yes: here "yes" String is positive String used on alert
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message1);
        builder.setCancelable(false);
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Works like the overload above, except that the negative button also reports through
     * onCancelClickListener after it dismisses.
     */
    public static void showAlert(Context ctx, @StringRes int message1, @StringRes int message2, @StringRes int negativeText, @StringRes int positiveText,
                                 final OnOkClickListener onOkClickListener,
                                 final OnCancelClickListener onCancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message1);
        builder.setCancelable(false);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Single-button variant whose OK both closes the dialog and notifies the listener; because the
     * dialog is not cancelable, any user close goes through the callback.
     */
    public static void showAlert(Context ctx, String message, final OnOkClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showAlert(Context ctx, @StringRes int message, final OnOkClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * @param ctx        Context
     * @param imgId      image from drawable folder
     * @param strMessage message from string xml file
     * @param activity   parent activity
     */
    public static void showCustomAlert(Context ctx, @DrawableRes final int imgId, @StringRes final int strMessage,
                                       final Activity activity) {

        // The layout is inflated with ctx, but the dialog takes its theme from activity, and only
        // the iv_close icon is wired to dismiss it.
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        final View view = layoutInflater.inflate(R.layout.custom_dialog, null, false);
        final AppCompatDialog alertDialog = new AppCompatDialog(activity, R.style.transparent_dialog_borderless);
        // Title removal must be requested before setContentView, because Android rejects window
        // feature requests once content has been added.
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(view);
        TextView tvText = view.findViewById(R.id.tv_msg);
        TextView tvClose = view.findViewById(R.id.tv_close);
        ImageView imgClose = view.findViewById(R.id.iv_close);
        ImageView img = view.findViewById(R.id.img_clip);
        img.setImageResource(imgId);
        tvText.setText(ctx.getResources().getString(strMessage));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public static void showComingSoonDialog(Activity activity, String title) {
        // Delegates with a null listener, so the close icon only dismisses the dialog.
        showComingSoonDialog(activity, title, null);
    }

    public static void showComingSoonDialog(Activity activity, String title, final OnCancelClickListener onCancelClickListener) {
        // The view is inflated through the application context, while the dialog window itself
        // belongs to the activity.
        LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
        final View view = layoutInflater.inflate(R.layout.layout_coming_soon, null, false);
        final AppCompatDialog alertDialog = new AppCompatDialog(activity, R.style.transparent_dialog_borderless);
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(view);
        TextView tvText = view.findViewById(R.id.tv_msg);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvClose = view.findViewById(R.id.tv_close);
        ImageView imgClose = view.findViewById(R.id.iv_close);
        ImageView img = view.findViewById(R.id.img_clip);
        // For a title of "Payroll" the header reads "Payroll - " followed by the coming_soon_title
        // string.
        tvTitle.setText(title + " - " + activity.getString(R.string.coming_soon_title));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs before the dismiss, unlike the alert dialogs above, which
                // dismiss first.
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }

                alertDialog.dismiss();
            }
        });
        // Showing is skipped when the activity is finishing, because attaching a dialog window to
        // a finishing activity can fail with a bad-token error.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }


    /**
     * The purpose of this method is to provide scrollable text in popup
     *
     * @param ctx        Context
     * @param imgId      image from drawable folder
     * @param isTextOnly checks if only string to be set or string and image to be set
     * @param strMessage message to show
     * @param activity   parent activity
     */
    public static void showCustomAlert(Context ctx, @DrawableRes final int imgId, boolean isTextOnly,
                                       final String strMessage, final Activity activity) {

        // The builder is themed from activity, and isTextOnly picks between the image-and-text
        // layout and the text-only layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.transparent_dialog_borderless);
        if (!isTextOnly) {
            /* image, text */
            builder.setView(R.layout.custom_dialog);
        } else {
            /* text only */
            builder.setView(R.layout.custom_text_only_dialog2);
        }

        // The same layout is inflated here so its child views can be found and wired before
        // create(); setting this view replaces the layout id that was set just above.
        View textEntryView = activity.getLayoutInflater().inflate(
                (!isTextOnly ? R.layout.custom_dialog : R.layout.custom_text_only_dialog2), null, false);
        builder.setView(textEntryView);
        // The typeface from TypefaceUtils.RobotoThin is applied to both the message and the close
        // text below.
        Typeface montserratThinFont = TypefaceUtils.RobotoThin(ctx);

        TextView tvText = textEntryView.findViewById(R.id.tv_msg);
        TextView btnClose = textEntryView.findViewById(R.id.tv_close);
        ImageView imgClose = textEntryView.findViewById(R.id.iv_close);
        // img_clip is looked up only in image-and-text mode; the text-only branch never touches
        // it.
        if (!isTextOnly) {
            ImageView img = textEntryView.findViewById(R.id.img_clip);
            // Drawable resource ids are positive, so 0 or below means no image. In that case the
            // picture is hidden and the text is start-aligned and capped at 15 visible lines.
            if (imgId > 0) {
                img.setVisibility(View.VISIBLE);
                img.setImageResource(imgId);
                /* centers the text */
                tvText.setGravity(Gravity.CENTER);
            } else {
                img.setVisibility(View.GONE);
                /* aligns text to the start and makes it scrollable */
                tvText.setGravity(Gravity.START);
                tvText.setMaxLines(15);
                tvText.setVerticalScrollBarEnabled(true);
            }
        }

        tvText.setText(strMessage);
        // ScrollingMovementMethod lets the TextView scroll its own content by touch in every mode,
        // which keeps a long message readable inside the popup.
        tvText.setVerticalScrollBarEnabled(true);
        tvText.setMovementMethod(new ScrollingMovementMethod());

        tvText.setTypeface(montserratThinFont);
        btnClose.setTypeface(montserratThinFont);
        /* show alert dialog */
        final AlertDialog dialog = builder.create();
        // The title feature is requested after create() but before show(), while the dialog
        // content has not yet been installed in the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public static void showCustomAlertpopup(Context ctx, @DrawableRes final int imgId,
                                            final String strMessage, final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.transparent_dialog_borderless);

        builder.setView(R.layout.custom_dialog_timeoff);


        View textEntryView = activity.getLayoutInflater().inflate(
                R.layout.custom_dialog_timeoff, null, false);
        builder.setView(textEntryView);
        Typeface montserratThinFont = TypefaceUtils.RobotoThin(ctx);

        TextView tvText = textEntryView.findViewById(R.id.tv_timeoff_dialog);
        ImageView imgClose = textEntryView.findViewById(R.id.iv_timeoff_close);

        // Hiding btn_yes turns the time-off layout into an information-only popup that closes from
        // iv_timeoff_close.
        Button btn_yes= textEntryView.findViewById(R.id.btn_yes);
        btn_yes.setVisibility(View.GONE);



        tvText.setText(strMessage);

        tvText.setTypeface(montserratThinFont);

        /* show alert dialog */
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Restores any earlier rating and comment, enforces a minimum of one star and sends the
     * feedback on Submit through wsSubmitFeedback. When flag_count is true, it counts dismissals
     * per msg in LoginPreference.
     */
    public static void showFeedbackAlertwithWS(Context context,boolean flag_count, CallbackGetFeedback.Data.Feedback get_feedback, String msg, final OnOkClickListener okClickListener, final OnCancelClickListener cancelClickListener) {
        final LoginPreference pref = new LoginPreference(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.dialog_rating_feedback, null, false);
        final AppCompatDialog alertDialog = new AppCompatDialog(context, R.style.RatingBarDialogTheme);
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(view);
        // Back presses and outside taps are both ignored, so Submit or Cancel is the only exit and
        // the counting logic below cannot be bypassed.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        TextView tvHeaderReview = view.findViewById(R.id.tvHeaderReview);
        final RatingBar rbRating = view.findViewById(R.id.rbRating);
        final EditText etComments = view.findViewById(R.id.etComments);
        final Button btnSubmit = view.findViewById(R.id.btnSubmit);
        final Button btnCancel = view.findViewById(R.id.btnCancel);
        // Comments are restored when non-null, and the rating only when it parses above 0; Rating
        // must be a numeric string, since Float.parseFloat throws on anything else.
        if (get_feedback != null) {
            if (Utility.isNotNull(get_feedback.Feedback)) {

                etComments.setText(get_feedback.Feedback);
            }
            if (Utility.isNotNull(get_feedback.Rating) && Float.parseFloat(get_feedback.Rating) > 0) {
                rbRating.setRating(Float.parseFloat(get_feedback.Rating));
            }
        }

        tvHeaderReview.setText(String.format(context.getString(R.string.str_title_feedback_dialog), msg));
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any change below one star is clamped, so dragging to 0.5 snaps back to 1.0.
                // Because the listener fires only on a change, an untouched bar can still read 0
                // at submit.
                if (rating < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(context, etComments);
                float Rating = rbRating.getRating();

                // A rating below 1 can only reach here from a bar that was never changed; that
                // case shows min_rating_alert and leaves the dialog open.
                if (Rating >= 1.0) {
                    // The request is built and sent only when an OK listener is given; without
                    // one, Submit just closes the dialog.
                    if (okClickListener != null) {
                        RequestAddFeedback requestAddFeedback = new RequestAddFeedback();
                        // msg doubles as the module label: "CONECT" maps to ApplicationFeedback,
                        // "Refer A Friend" maps to ReferFriend, and any other text is sent
                        // unchanged.
                        if (msg.equals("CONECT")) {
                            requestAddFeedback.ModuleName = "ApplicationFeedback";
                        } else if (msg.equals("Refer A Friend")) {
                            requestAddFeedback.ModuleName = "ReferFriend";
                        } else {
                            requestAddFeedback.ModuleName = msg;
                        }

                        // The float is sent as text, so four stars becomes "4.0"; the empty-string
                        // prefix turns both values into Strings.
                        requestAddFeedback.Rating = "" + rbRating.getRating();
                        requestAddFeedback.FeedbackText = "" + etComments.getText().toString();
                        // DeviceInfo joins the app name, version code, "Android", OS release and
                        // device name with underscores; for version code 42 on release 13, the
                        // middle reads _42_Android_13_.
                        requestAddFeedback.DeviceInfo=context.getResources().getString(R.string.app_name)+"_"+ Utility.getAppVersionCode(context)+"_Android_"+ Build.VERSION.RELEASE+"_"+ Utility.getDeviceName();
                        Log.e("--1",""+ requestAddFeedback);
                        Log.e("--2",""+ requestAddFeedback.DeviceInfo);

                        // submit the feedback to the server
                        wsSubmitFeedback(context, pref.getAccessToken(), requestAddFeedback, msg, pref,flag_count);

                        // onOkClick runs right after the call is enqueued, so it fires before the
                        // server answers and whatever the outcome.
                        okClickListener.onOkClick();
                    }

                    alertDialog.dismiss();
                } else {
                    CommonClass commonClass=new CommonClass(context);
                    commonClass.showToast(R.string.min_rating_alert);

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(context, view);
                if (cancelClickListener != null)
                {
                    // With a cancel listener, the per-msg count is read, the callback runs, and
                    // the count is stored back one higher only when flag_count is true. Without a
                    // cancel listener, the count is untouched.
                    int feedbackTrigger_count = pref.getFeedbackTrigger_count(msg);
                    cancelClickListener.onCancelClick();
                        pref.setFeedbackTrigger_count(msg, (flag_count ? ++feedbackTrigger_count : feedbackTrigger_count));
                    }
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Shows a blocking progress dialog, posts the request with SessionID as the token and reports
     * the result by toast. cntx is cast to Activity, so any other Context throws
     * ClassCastException.
     */
    private static void wsSubmitFeedback(final Context cntx, final String SessionID, final RequestAddFeedback request, final String mType, final LoginPreference pref,final boolean flag_count) {
        final ProgressDialog mLoader;
        mLoader = new ProgressDialog(cntx);

        mLoader.setMessage(cntx.getString(R.string.msg_submitting_feedback));
        mLoader.setCancelable(false);
        final CommonClass commonClass = new CommonClass(cntx);

        // The loader is shown only when it is not already showing and the activity is not
        // finishing.
        if (!mLoader.isShowing() && !((Activity) cntx).isFinishing()) {
            mLoader.setMessage(cntx.getString(R.string.msg_submitting_feedback));
            mLoader.show();
        }


        RestApi.createAPI(cntx).addFeedback(SessionID, request).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(@NonNull Call<CallbackSimple> call, @NonNull Response<CallbackSimple> response) {
                try {
                    Utility.hideKeyboard((Activity) cntx);
                    // An HTTP success with a success body stores the count under mType, which is
                    // the raw msg and not ModuleName, then shows the server message. A null body
                    // throws here and ends in the outer catch with the generic toast.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            int feedbackTrigger_count = pref.getFeedbackTrigger_count(mType);
                            pref.setFeedbackTrigger_count(mType, (flag_count ? feedbackTrigger_count + 1 : feedbackTrigger_count));
                            commonClass.showToast(response.body().getMessage());

                        } else {
                            if (Validate.isNotNull(response.body().getMessage())) {
                                commonClass.showToast(response.body().getMessage());

                            } else {
                                commonClass.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        // Error bodies are parsed as JSON for errorCode and message. If parsing
                        // fails, errorCode stays 0 and strMsg stays null, which ends in the
                        // generic toast; optInt also yields 0 when errorCode is absent.
                        String strMsg = null;
                        int errorCode = 0;
                        try {

                            JSONObject jsonError = new JSONObject(response.errorBody().string());
                            errorCode = jsonError.optInt("errorCode");
                            strMsg = jsonError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // -1 marks an expired session
                        if (errorCode == -1) {
                            Utility.onSessionExpired(cntx);
                        } else {
                            if (Validate.isNotNull(strMsg)) {
                                commonClass.showToast(strMsg);

                            } else {
                                commonClass.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    commonClass.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // The dismiss sits in finally, so the loader closes on every response path,
                    // including exceptions.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<CallbackSimple> call, @NonNull Throwable t) {
                // Network or conversion failures close the loader and show the generic error
                // toast.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                commonClass.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });


    }



}
