/*
 * Edits the user's contribution areas as a list of checkboxes and mirrors each choice into one
 * RequestUpdateContribute that the caller sends. List position decides the request field: 0
 * candidate referrals, 1 technical interviews, 2 project referrals and sales leads, 3 technical
 * training, 4 white papers, 5 proposals, 6 pre-sales tech support, 7 project tech support. The row
 * whose label matches the technical-interview string also shows from and to time fields; tapping
 * one opens a 24-hour TimePickerDialog whose result is written to both the row data and the
 * request. The constructor fills the request from the initial data, binding and listeners keep it
 * updated, and the caller checks isValid and ismIsAnythingChanged before reading the request with
 * getRequestUpdateContributionArea.
 */
package com.mivaren.conect.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.callback.CallbackGetcontribution;
import com.mivaren.conect.ws.requests.RequestUpdateContribute;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContributionListAdapter extends RecyclerView.Adapter {
    private static final String TAG = ContributionListAdapter.class.getCanonicalName();
    private final Context mContext;
    private final List<CallbackGetcontribution.getContribute> mDataList;
    /**
     * One request object lives as long as the adapter; every listener updates its fields in place.
     */
    private final RequestUpdateContribute mRequestUpdateContribute = new RequestUpdateContribute();
    private final CommonClass CC;
    /**
     * Latches to true once either time field is tapped or a checkbox differs from its initial
     * state; nothing resets it.
     */
    private boolean mIsAnythingChanged = false;

    public ContributionListAdapter(Context context, List<CallbackGetcontribution.getContribute> data) {
        this.mContext = context;
        this.mDataList = data;
        CC = new CommonClass(mContext);

        // Only positions 0 to 7 are copied into the request; further rows are ignored, and fields
        // for positions missing from a shorter list are not set here.
        for (int index = 0; index < data.size(); index++) {

            boolean isChecked = data.get(index).isChecked;

            switch (index) {
                case 0:
                    mRequestUpdateContribute.CandidateReferrals = String.valueOf(isChecked);
                    break;

                case 1:
                    mRequestUpdateContribute.TechnicalInterviews = String.valueOf(isChecked);

                    // Interview times are copied into the request only when that row starts
                    // checked; both values pass through DateTimeUtils with "HH:mm" as input and
                    // output pattern.
                    if (isChecked) {
                        String sF = DateTimeUtils.changeDateTimeFormat(data.get(index).SubElements.FromTime,
                                "HH:mm",
                                "HH:mm");

                        String sT = DateTimeUtils.changeDateTimeFormat(data.get(index).SubElements.ToTime,
                                "HH:mm",
                                "HH:mm");

                        mRequestUpdateContribute.Int_From = sF;
                        mRequestUpdateContribute.Int_To = sT;
                    }
                    break;
                case 2:
                    mRequestUpdateContribute.ProjectReferral_SalesLeads = String.valueOf(isChecked);
                    break;
                case 3:
                    mRequestUpdateContribute.TechnicalTraining = String.valueOf(isChecked);
                    break;
                case 4:
                    mRequestUpdateContribute.HelpGenerateWhitePapers = String.valueOf(isChecked);
                    break;
                case 5:
                    mRequestUpdateContribute.Proposals = String.valueOf(isChecked);
                    break;

                case 6:
                    mRequestUpdateContribute.Pre_SalesTechSupport = String.valueOf(isChecked);
                    break;
                case 7:
                    mRequestUpdateContribute.ProjectsTechSupport = String.valueOf(isChecked);
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contribution_edit, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder r_holder, int position) {
        // Safe to cast because onCreateViewHolder only ever creates MenuViewHolder.
        MenuViewHolder holder = (MenuViewHolder) r_holder;
        CallbackGetcontribution.getContribute data = mDataList.get(position);
        holder.mContribution = data;
        holder.tv_contributionName.setText(data.Value);

        // The time fields are shown by matching the label text ignoring case, while the checkbox
        // listener maps technical interviews by position 1.
        if (data.Value.equalsIgnoreCase(mContext.getString(R.string.tech_interview_label))) {
            holder.ll_time_pref_layout.setVisibility(View.VISIBLE);
            Log.e(TAG, mRequestUpdateContribute.TechnicalInterviews + "");
            // Boolean.parseBoolean gives false for null or any text other than "true" ignoring
            // case, so the time fields are disabled unless interviews are selected.
            if (Boolean.parseBoolean(mRequestUpdateContribute.TechnicalInterviews)) {
                holder.et_from_time.setEnabled(true);
                holder.et_to_time.setEnabled(true);
            } else {
                holder.et_from_time.setEnabled(false);
                holder.et_to_time.setEnabled(false);
            }

            // Any failure while reading or reformatting the stored times is only logged; the
            // fields then keep whatever text they already had.
            try {
                String sF = DateTimeUtils.changeDateTimeFormat(mDataList.get(position).SubElements.FromTime,
                        "HH:mm",
                        "HH:mm");

                String sT = DateTimeUtils.changeDateTimeFormat(mDataList.get(position).SubElements.ToTime,
                        "HH:mm",
                        "HH:mm");

                holder.et_from_time.setText(sF);
                holder.et_to_time.setText(sT);
                // Binding this row also resets the request times to the values stored in the row
                // data.
                mRequestUpdateContribute.Int_From = sF;
                mRequestUpdateContribute.Int_To = sT;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.ll_time_pref_layout.setVisibility(View.GONE);
        }

        // The old listener is removed before setChecked; otherwise checking a recycled holder
        // would run the listener bound to its previous position and write this row's state into
        // that item and request field.
        holder.cb_select.setOnCheckedChangeListener(null);
        holder.cb_select.setChecked(data.isChecked);

        holder.et_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked as changed as soon as the field is tapped, even if the dialog is then
                // cancelled.
                mIsAnythingChanged = true;
                String timePreFix = holder.et_from_time.getText().toString().trim();
                final Calendar calendar = Calendar.getInstance();

                //To set earlier set time
                Date date = DateTimeUtils.stringToDate(mDataList.get(position).SubElements.FromTime, "HH:mm");
                // The picker opens at the stored from time when it parses as "HH:mm", otherwise at
                // the current time.
                if (date != null)
                    calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(mContext,
                        R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour,
                                          int selectedMinute) {
                        // Zero-padded 24-hour text, e.g. hour 9 and minute 5 become "09:05".
                        String sTimePreFix = String.format(Locale.getDefault(),
                                "%02d:%02d", selectedHour, selectedMinute);
                        holder.et_from_time.setText(sTimePreFix);
                        mRequestUpdateContribute.Int_From = sTimePreFix;
                        mDataList.get(position).SubElements.FromTime = sTimePreFix;
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("");
                mTimePicker.show();
                // show() does not wait for a choice, so this copies the text shown before the
                // pick; onTimeSet later overwrites Int_From with the chosen time.
                mRequestUpdateContribute.Int_From = holder.et_from_time.getText().toString();
            }
        });

        holder.et_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAnythingChanged = true;
                final Calendar calendar = Calendar.getInstance();

                //To set earlier set time
                Date date = DateTimeUtils.stringToDate(mDataList.get(position).SubElements.ToTime, "HH:mm");
                // Same fallback as the from field: the stored to time if it parses, otherwise now.
                if (date != null)
                    calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(mContext,
                        R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour,
                                          int selectedMinute) {
                        String sTimePreFix = String.format(Locale.getDefault(),
                                "%02d:%02d", selectedHour, selectedMinute);
                        holder.et_to_time.setText(sTimePreFix);
                        mRequestUpdateContribute.Int_To = sTimePreFix;
                        mDataList.get(position).SubElements.ToTime = sTimePreFix;
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("");
                mTimePicker.show();
                // Like the from field, this copies the old text at once and onTimeSet replaces it
                // after a pick.
                mRequestUpdateContribute.Int_To = holder.et_to_time.getText().toString();
            }
        });

        // Tapping the label flips the checkbox, which then runs the check listener below.
        holder.tv_contributionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cb_select.setChecked(!mDataList.get(position).isChecked);
            }
        });

        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // position is the one captured at bind time; the row data keeps the new state for
                // ismIsAnythingChanged.
                mDataList.get(position).isChecked = isChecked;
                switch (position) {
                    case 0:
                        mRequestUpdateContribute.CandidateReferrals = String.valueOf(isChecked);
                        break;
                    case 1:
                        mRequestUpdateContribute.TechnicalInterviews = String.valueOf(isChecked);

                        // Only position 1 enables or disables the time fields, following the
                        // interview choice.
                        if (isChecked) {
                            holder.et_from_time.setEnabled(true);
                            holder.et_to_time.setEnabled(true);

                        } else {
                            holder.et_from_time.setEnabled(false);
                            holder.et_to_time.setEnabled(false);

                        }
                        break;
                    case 2:
                        mRequestUpdateContribute.ProjectReferral_SalesLeads = String.valueOf(isChecked);
                        break;
                    case 3:
                        mRequestUpdateContribute.TechnicalTraining = String.valueOf(isChecked);
                        break;
                    case 4:
                        mRequestUpdateContribute.HelpGenerateWhitePapers = String.valueOf(isChecked);
                        break;
                    case 5:
                        mRequestUpdateContribute.Proposals = String.valueOf(isChecked);
                        break;
                    case 6:
                        mRequestUpdateContribute.Pre_SalesTechSupport = String.valueOf(isChecked);
                        break;
                    case 7:
                        mRequestUpdateContribute.ProjectsTechSupport = String.valueOf(isChecked);
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * When interviews are selected both times must be present, else a toast is shown and false
     * returned; with both present the to time must fall after the from time. If interviews are not
     * selected the check passes. Example: "true" with "09:00" and "17:00" passes, "true" with no
     * to time fails.
     */
    public boolean isValid() {
        if (mRequestUpdateContribute.TechnicalInterviews.equalsIgnoreCase("true")) {
            if (Validate.isNotNull(mRequestUpdateContribute.Int_From) &&
                    Validate.isNotNull(mRequestUpdateContribute.Int_To)) {
                return isAfter(mRequestUpdateContribute.Int_From,
                        mRequestUpdateContribute.Int_To,
                        "HH:mm");
            } else {
                CC.showToast(R.string.time_validation_for_TechInterview);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Both times are parsed with the given pattern in Locale.US, so they land on the same day and
     * a range crossing midnight such as "22:00" to "02:00" is rejected. "09:00" to "17:30" returns
     * true; an earlier or equal to time shows an alert and returns false; a parse error shows a
     * generic alert and returns false.
     */
    private boolean isAfter(String iF, String iT, String iD) {
        DateFormat dateFormat = new SimpleDateFormat(iD, Locale.US);
        Date dateF, dateT;
        try {
            dateF = dateFormat.parse(iF);
            dateT = dateFormat.parse(iT);

            if (dateT.before(dateF)) {
                CC.showAlert(R.string.msg_select_proper_time);
                return false;
            } else if (dateT.equals(dateF)) {
                CC.showAlert(R.string.msg_select_proper_time);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CC.showAlert(R.string.msg_something_went_wrong);
            return false;
        }
    }

    /**
     * If no time field was tapped, each row's initial state is compared with its current one and
     * any difference latches the flag; once true it stays true.
     */
    public boolean ismIsAnythingChanged() {

        // here first check any change happned in checkbox then this
        if (!mIsAnythingChanged) {
            for (int pos = 0; pos < mDataList.size(); pos++) {
                if (mDataList.get(pos).isAlreadyChecked != mDataList.get(pos).isChecked) {
                    mIsAnythingChanged = true;
                }
            }
        }
        return mIsAnythingChanged;
    }

    /**
     * Returns the adapter's own request instance, so later edits in the list still change it.
     */
    public RequestUpdateContribute getRequestUpdateContributionArea() {
        return mRequestUpdateContribute;
    }

    /**
     * Row views for one contribution; mContribution is set on each bind.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tv_contributionName, tv_from, tv_to;
        CheckBox cb_select;
        CallbackGetcontribution.getContribute mContribution;
        LinearLayout ll_time_pref_layout;
        EditText et_from_time, et_to_time;


        MenuViewHolder(View itemView) {
            super(itemView);
            tv_contributionName = itemView.findViewById(R.id.tvContributionName);
            tv_from = itemView.findViewById(R.id.tv_from);
            tv_to = itemView.findViewById(R.id.tv_to);
            ll_time_pref_layout = itemView.findViewById(R.id.line_time_pref);

            et_from_time = itemView.findViewById(R.id.et_from_time);
            // TYPE_NULL keeps the soft keyboard from opening, so times are entered only through
            // the picker opened by the click listener.
            et_from_time.setInputType(InputType.TYPE_NULL);
            et_to_time = itemView.findViewById(R.id.et_to_time);
            et_to_time.setInputType(InputType.TYPE_NULL);

            cb_select = itemView.findViewById(R.id.chk_box);

            tv_contributionName.setTypeface(TypefaceUtils.RobotoBlack(mContext));
            tv_from.setTypeface(TypefaceUtils.RobotoMedium(mContext));
            tv_to.setTypeface(TypefaceUtils.RobotoMedium(mContext));
            et_from_time.setTypeface(TypefaceUtils.RobotoBlack(mContext));
            et_to_time.setTypeface(TypefaceUtils.RobotoBlack(mContext));

        }
    }
}
