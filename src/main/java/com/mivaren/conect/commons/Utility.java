/*
 * Static helpers the screens share: a name input filter, connectivity and keyboard helpers, size
 * conversions, session expiry and the bottom-sheet menu. openBottomSheetMenu builds its entries
 * from MENU_ENTRIES, and a tap goes to openMenuEntry. That method handles ids 0, 6 and 12 itself
 * and maps every other section id to a screen through MENU_SCREENS. Id 6 goes through
 * wsAccountDetails, which fetches the account before opening the direct-deposit notes screen.
 * Session expiry is reached both from the logout entry and from an API errorCode of -1.
 */
package com.mivaren.conect.commons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivaren.conect.ContributionAreaEditActivity;
import com.mivaren.conect.DocumentsAcitivity;
import com.mivaren.conect.GeneralFAQActivity;
import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.LoginActivity;
import com.mivaren.conect.ProjectLocationUpdateActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.ReferralLandingActivity;
import com.mivaren.conect.ResourcesDDE_NotesActivity;
import com.mivaren.conect.ResourcesSubmitExpensesActivity;
import com.mivaren.conect.SM_SurveyListActivity;
import com.mivaren.conect.SettingsActivity;
import com.mivaren.conect.SurveyListActivity;
import com.mivaren.conect.TicketListActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.adapters.BottomMenuAdapter;
import com.mivaren.conect.objects.BottomMenuModel;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAccountDetails;

import org.json.JSONObject;

import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers of the screens: connectivity, keyboard, sizes, session expiry and the bottom menu.
 */
public final class Utility {

    /** Lets letters, spaces and the punctuation of names through; drops anything else typed. */
    public static final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // Looks only at the inserted range and never at dest, so each typed or pasted chunk is
        // judged on its own.
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetter(c) || Character.isSpaceChar(c) || ".'-,".indexOf(c) >= 0) {
                kept.append(c);
            }
        }
        // Returning null accepts the input unchanged; otherwise the filtered text replaces it, so
        // pasting "Ann3e" inserts "Anne".
        return kept.length() == end - start ? null : kept.toString();
    };

    private Utility() {
    }

    public static boolean isNotNull(String text) {
        return Validate.isNotNull(text);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline; the network
        // must be connected, not merely present.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The session is over: the login is cleared (the GCI id and password stay) and Login opens alone. */
    public static void onSessionExpired(Context context) {
        // Preferences are cleared before Login starts, so Login opens with no stored session.
        PreferencesUtils.clearAllPreferences(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot return to a
        // signed-in screen. NEW_TASK also lets a non-Activity Context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Only an Activity context is finished here; for any other Context, the task clear alone
        // closes the screens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With no focused view, the window's decor view supplies the token, which still hides the
        // keyboard for that window.
        if (view == null) view = activity.getWindow().getDecorView();
        hideKeyboard(activity, view);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** One line of input with "next" on the keyboard; callers may still allow more lines to show. */
    public static void setEditTextSingleLine(EditText editText) {
        // Clears only the multi-line flag and keeps the other input-type bits, such as email or
        // capitalisation.
        editText.setInputType(editText.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /** Formats a phone number as it is typed. */
    public static TextWatcher getContactTextWatcher(EditText editText) {
        // Formats by US rules; the returned watcher does nothing until the caller adds it to a
        // field.
        return new PhoneNumberFormattingTextWatcher("US");
    }

    public static void setTintColor(Context context, Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN); // callers pass a colour value, not a resource id
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any failure, including a package that cannot be found, gives 0.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER, model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "Maker" with model "Maker Z1" gives "Maker Z1",
        // while model "Z1" gives "Maker Z1".
        return model != null && manufacturer != null && model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceStatusBarHeight(Context context) {
        // Looks up the platform's own dimen resource by name, and gives 0 when the platform has
        // none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int intToDP(Context context, int dp) {
        // Multiplies by the screen density, and the int cast drops the fraction: at density 1.5,
        // 15 dp gives 22.5, which becomes 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Opens the dialler with the number; only digits and + are kept. */
    public static void callPhone(Context context, String number) {
        // Stripping turns "(555) 123-4567" into "5551234567". ACTION_DIAL only fills in the
        // dialler, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replaceAll("[^0-9+]", "")));
        context.startActivity(intent);
    }

    /** Chat with support: Intercom's messenger for the signed-in user. */
    public static void Intercom(Context context, String userId, String email, String name) {
        io.intercom.android.sdk.Intercom intercom = io.intercom.android.sdk.Intercom.client();
        // The user is registered before the name is updated and before the messenger opens, so the
        // name is attached to that identified user.
        intercom.registerIdentifiedUser(Registration.create().withUserId(userId).withEmail(email));
        intercom.updateUser(new UserAttributes.Builder().withName(name).build());
        intercom.displayMessenger();
    }

    /**
     * Entries of the bottom menu as {section id, title}: 0-5 are the sections the screens pass as
     * fromSection (0 timesheet, 1 profile, 2 tickets, 3 documents, 4 submit expenses, 5 referrals).
     */
    private static final int[][] MENU_ENTRIES = {{1, R.string.profile_title}, {0, R.string.menu_timesheet},
            {2, R.string.title_activity_tickets}, {3, R.string.title_activity_documents}, {4, R.string.title_activity_submit_expenses},
            {6, R.string.title_activity_direct_deposit}, {5, R.string.title_activity_referrals}, {7, R.string.title_activity_survey},
            {13, R.string.menu_sm_surveys},
            {8, R.string.title_activity_Contribution}, {9, R.string.title_activity_project_location_update},
            {10, R.string.title_activity_timesheet_faq}, {11, R.string.title_activity_settings}, {12, R.string.menu_logout}};
    /** The screen each section id opens, indexed by id. */
    private static final Class<?>[] MENU_SCREENS = {TimesheetLandingActivity.class, LandingActivity.class, TicketListActivity.class,
            DocumentsAcitivity.class, ResourcesSubmitExpensesActivity.class, ReferralLandingActivity.class, ResourcesDDE_NotesActivity.class,
            SurveyListActivity.class, ContributionAreaEditActivity.class, ProjectLocationUpdateActivity.class, GeneralFAQActivity.class,
            SettingsActivity.class, LoginActivity.class, SM_SurveyListActivity.class};

    /** The app's menu as a bottom sheet (a grid of 3 columns); the entry of the section it is opened from is dimmed and only closes the menu. */
    public static void openBottomSheetMenu(LayoutInflater inflater, Activity activity, int fromSection) {
        // A fresh list is built on each opening, in MENU_ENTRIES order, and the adapter gets
        // fromSection so it can dim the matching entry.
        final List<BottomMenuModel> items = new ArrayList<>();
        for (int[] entry : MENU_ENTRIES) items.add(new BottomMenuModel(entry[0], entry[1]));
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View sheet = inflater.inflate(R.layout.bottom_sheet_menu, null, false);
        RecyclerView list = sheet.findViewById(R.id.rvBottomMenu);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        BottomMenuAdapter adapter = new BottomMenuAdapter(items, fromSection);
        adapter.setOnItemClickListener((holder, position) -> {
            // Every tap closes the sheet first. Only an entry other than the current section opens
            // anything, and a negative position, meaning the holder is no longer bound, does
            // nothing.
            dialog.dismiss();
            if (position >= 0 && items.get(position).getPositionId() != fromSection) {
                openMenuEntry(activity, items.get(position).getPositionId());
            }
        });
        list.setAdapter(adapter);
        dialog.setContentView(sheet);
        // Opened in full, so every entry is in view.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.show();
    }

    private static void openMenuEntry(Activity activity, int section) {
        // Read anew on each tap, so the timesheet flag and the token reflect the current login.
        LoginPreference login = new LoginPreference(activity);
        // The timesheet entry is refused with an alert when the login's flag is false.
        if (section == 0 && !login.getIsFlag()) {
            new CommonClass(activity).showAlert(R.string.msg_timesheetAccessDenied);
        } else if (section == 6) {
            // Direct deposit needs the account fetched first, so this path never reaches
            // MENU_SCREENS[6].
            wsAccountDetails(activity, login.getAccessToken());
        } else if (section == 12) {
            // Logout takes the same path as an expired session.
            onSessionExpired(activity);
        } else {
            // MENU_SCREENS is indexed by section id, so its order must follow the ids used in
            // MENU_ENTRIES; for example, id 13 is its last element.
            Intent intent = new Intent(activity, MENU_SCREENS[section]);
            if (section == 1) {
                // Landing opens anew on the profile tab, closing what was above it.
                LandingActivity.LAST_SELECTED_TAB = 1;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (section == 7 || section == 13) intent.putExtra("extraLogin", "0");
            activity.startActivity(intent);
        }
    }

    /** Direct deposit: the notes screen needs the account on file (none: a new entry) in Bundle "bundle". */
    private static void wsAccountDetails(final Activity activity, String token) {
        final CommonClass CC = new CommonClass(activity);
        // Without a connection, only a toast shows and no loader is created.
        if (!CC.isOnline()) {
            CC.showToast(R.string.msg_no_internet);
            return;
        }
        final ProgressDialog loader = new ProgressDialog(activity);
        loader.setMessage(activity.getString(R.string.msg_loading));
        // Not cancelable, so the user waits until onResponse or onFailure closes it.
        loader.setCancelable(false);
        loader.show();
        RestApi.createAPI(activity).GetAccountDetails(token).enqueue(new Callback<CallbackAccountDetails>() {
            @Override
            public void onResponse(Call<CallbackAccountDetails> call, Response<CallbackAccountDetails> response) {
                // Checked first so that a loader already closed, for example along with its
                // screen, is not dismissed again.
                if (loader.isShowing()) loader.dismiss();
                if (response.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    // A successful HTTP reply whose own success flag is false still opens the
                    // screen, only without extraDDEAccountData.
                    if (response.body().isSuccess()) bundle.putSerializable("extraDDEAccountData", response.body());
                    activity.startActivity(new Intent(activity, ResourcesDDE_NotesActivity.class).putExtra("bundle", bundle));
                } else {
                    String message = null;
                    int errorCode = 0;
                    try {
                        // The error body is read as JSON with errorCode and message fields. A body
                        // that is not JSON leaves the code at 0 and the message null, which ends
                        // in the generic toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        errorCode = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // An errorCode of -1 ends the session the same way logout does; otherwise the
                    // server's message is shown when there is one.
                    if (errorCode == -1) onSessionExpired(activity);
                    else if (Validate.isNotNull(message)) CC.showToast(message);
                    else CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackAccountDetails> call, Throwable t) {
                if (loader.isShowing()) loader.dismiss();
                // Network failures, and failures to convert a successful body, both arrive here
                // and give the generic toast.
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }
}
