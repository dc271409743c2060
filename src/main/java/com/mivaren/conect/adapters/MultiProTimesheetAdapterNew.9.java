package com.mivaren.conect.adapters;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackClientHoliday;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final DecimalFormat dfValue;
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;

    /**
     * Keys are 0-based indexes into weekdays_formate; values are the client's holiday
     * descriptions.
     */
    private final HashMap<Integer, String> Client_Holiday_Desc_Hasmap;
    ArrayList<Integer> ClientHolidaykeySets;
    private final CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    private final ProgressDialog mLoader;
    private final LoginPreference mLogin;
    private OnTimesheetDataChangeListener listener;
    private List<MW_TimesheetWeekly> tsDataList;
    /**
     * positions and the type flags are static, so every instance of this adapter shares them.
     * Setting them for one list changes the totals of any other.
     */
    private static TimesheetPosition positions;
    private static boolean isST, isOT, isDT, isTimeOff, isSickOff, isHoliday;
    private Boolean isLastTimeYes;
    public int isDay;
    /**
     * Week dates are compared as strings, so entries must be in MM/dd/yyyy form for a client
     * holiday to match.
     */
    ArrayList<String> weekdays_formate;
    /**
     * Each list holds indexes into tsDataList for the rows of one hour type.
     */
    ArrayList<Integer> STkeySets, OTkeySets, DTkeySets, TimeOffkeySets, SickOffkeySets, HolidaykeySets;

    /**
     * Sums one day's hours over every enabled row type. day must be 1 to 7; any other value
     * returns 0. Each loop runs to positions.X.size() but reads XkeySets, so every key list needs
     * at least as many entries as its positions list.
     */
    private Float calculateDayTotal(int day) {
        Float sum = 0.0f;
        if (day == 1) {

            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day1.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day1.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day1.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day1.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day1.hours;
            }
            if (isHoliday) {
                // Holiday hours count toward the day total only for non-salaried timesheets.
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day1.hours;
                }

            }

        } else if (day == 2) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day2.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day2.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day2.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day2.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day2.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day2.hours;
                }

            }
        } else if (day == 3) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day3.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day3.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day3.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day3.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day3.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day3.hours;
                }

            }
        } else if (day == 4) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day4.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day4.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day4.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day4.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day4.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day4.hours;
                }

            }
        } else if (day == 5) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day5.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day5.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day5.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day5.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day5.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day5.hours;
                }

            }
        } else if (day == 6) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day6.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day6.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day6.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day6.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day6.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day6.hours;
                }

            }
        } else if (day == 7) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day7.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day7.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day7.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day7.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day7.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day7.hours;
                }

            }
        }
        return sum;
    }

    private Float calculateSatSunTotal(ArrayList<Integer> typekeySets) {
        float total = 0;
        for (int i = 0; i < typekeySets.size(); i++) {
            // Each row's Saturday and Sunday sum is rounded through dfValue before it is added, so
            // the result is a sum of rounded row values. Float.parseFloat needs dfValue to write
            // '.' as the decimal separator. An empty list returns 0.
            total = total + Float.parseFloat(dfValue.format(tsDataList.get(typekeySets.get(i)).Day6.hours + tsDataList.get(typekeySets.get(i)).Day7.hours));
        }
        return total;
    }

    private Float calculateTaskTotal(ArrayList<Integer> typekeySets) {
        float total = 0;
        for (int i = 0; i < typekeySets.size(); i++) {
            // Same per-row rounding as calculateSatSunTotal, over all seven days of each row.
            total = total + Float.parseFloat(dfValue.format(tsDataList.get(typekeySets.get(i)).Day1.hours + tsDataList.get(typekeySets.get(i)).Day2.hours +
                    tsDataList.get(typekeySets.get(i)).Day3.hours +
                    tsDataList.get(typekeySets.get(i)).Day4.hours +
                    tsDataList.get(typekeySets.get(i)).Day5.hours +
                    tsDataList.get(typekeySets.get(i)).Day6.hours + tsDataList.get(typekeySets.get(i)).Day7.hours));
        }

        return total;
    }

    public void setOnTimesheetDataChangeListener(OnTimesheetDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host screen react to edits made inside the list.
     */
    public interface OnTimesheetDataChangeListener {
        /**
         * Invoked when any data was changed
         */
        void onChangeAnything();

        void onWeeklyChange(int position, float diff);
    }

    public float getCompanyHolidayHours() {
        if (Holiday_Desc_Hasmap != null && Holiday_Desc_Hasmap.size() > 0) {
            // Each entry in Holiday_Desc_Hasmap counts as 8 hours, so two holidays give 16. A null
            // or empty map gives 0.
            return Holiday_Desc_Hasmap.size() * 8;
        } else return 0f;
    }

    /**
     * Row with an editable field for each of the seven days. Each field is set to single line.
     */
    private static class TimesheetEntryViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final TextView tvProjectTitle;
        private final EditText etDay1;
        private final EditText etDay2;
        private final EditText etDay3;
        private final EditText etDay4;
        private final EditText etDay5;
        private final EditText etDay6;
        private final EditText etDay7;

        TimesheetEntryViewHolder(View view) {
            super(view);
            tvWeekTitle = (TextView) view.findViewById(R.id.tvWeekTitle);
            tvProjectTitle = (TextView) view.findViewById(R.id.tvProjectTitle);
            etDay1 = (EditText) view.findViewById(R.id.etDay1);
            etDay2 = (EditText) view.findViewById(R.id.etDay2);
            etDay3 = (EditText) view.findViewById(R.id.etDay3);
            etDay4 = (EditText) view.findViewById(R.id.etDay4);
            etDay5 = (EditText) view.findViewById(R.id.etDay5);
            etDay6 = (EditText) view.findViewById(R.id.etDay6);
            etDay7 = (EditText) view.findViewById(R.id.etDay7);
            Utility.setEditTextSingleLine(etDay1);
            Utility.setEditTextSingleLine(etDay2);
            Utility.setEditTextSingleLine(etDay3);
            Utility.setEditTextSingleLine(etDay4);
            Utility.setEditTextSingleLine(etDay5);
            Utility.setEditTextSingleLine(etDay6);
            Utility.setEditTextSingleLine(etDay7);
        }
    }

    /**
     * Read-only row showing the seven day values as text.
     */
    private static class TimesheetViewViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final TextView tvProjectTitle;
        private final TextView tvDay1;
        private final TextView tvDay2;
        private final TextView tvDay3;
        private final TextView tvDay4;
        private final TextView tvDay5;
        private final TextView tvDay6;
        private final TextView tvDay7;

        TimesheetViewViewHolder(View view) {
            super(view);
            tvWeekTitle = (TextView) view.findViewById(R.id.tvWeekTitle);
            tvProjectTitle = (TextView) view.findViewById(R.id.tvProjectTitle);
            tvDay1 = (TextView) view.findViewById(R.id.tvDay1);
            tvDay2 = (TextView) view.findViewById(R.id.tvDay2);
            tvDay3 = (TextView) view.findViewById(R.id.tvDay3);
            tvDay4 = (TextView) view.findViewById(R.id.tvDay4);
            tvDay5 = (TextView) view.findViewById(R.id.tvDay5);
            tvDay6 = (TextView) view.findViewById(R.id.tvDay6);
            tvDay7 = (TextView) view.findViewById(R.id.tvDay7);
        }
    }

    private void wsClientHoliday(Context activity) {
        if (mLoader != null && !mLoader.isShowing())
            mLoader.show();
        String Client_Code = "";
        // The client code comes from the first row whose Project_Name contains "Premium". The
        // match is case-sensitive. If no row matches, the request is still sent with the initial
        // value.
        for (int j = 0; j < tsDataList.size(); j++) {
            if (tsDataList.get(j).Project_Name.contains("Premium")) {
                Client_Code = tsDataList.get(j).Client_Code;
                break;
            }
        }
        RestApi.createAPI(activity).getClientHoliday(mLogin.getAccessToken(), Client_Code).enqueue(new Callback<CallbackClientHoliday>() {
            @Override
            public void onResponse(Call<CallbackClientHoliday> call, Response<CallbackClientHoliday> response) {
                // The loader is closed before the response is checked, so it closes on every
                // response, successful or not.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (response.isSuccessful()) {
                    // Only a successful, non-empty holiday list changes anything. Otherwise the
                    // maps and key lists keep their previous contents.
                    if (response.body().isSuccess() && response.body().data.Client_Holidays.size() > 0) {
                        if (ClientHolidaykeySets.size() > 0) {
                            ClientHolidaykeySets.clear();
                        }
                        // Match each client holiday against the dates of the displayed week
                        for (int pr = 0; pr < response.body().data.Client_Holidays.size(); pr++) {
                            for (int qr = 0; qr < weekdays_formate.size(); qr++) {
                                Log.d("WeeksDate", weekdays_formate.get(qr));
                                Log.d("Client_Date", response.body().data.Client_Holidays.get(pr).getHolidayDate());
                                Log.d("Client_Date", "" + DateTimeUtils.changeDateTimeFormat(response.body().data.Client_Holidays.get(pr).getHolidayDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
                                // Holiday dates arrive as yyyy-MM-dd'T'HH:mm:ss and are compared
                                // as MM/dd/yyyy, so the time part is dropped before matching.
                                String HD_Date = "" + DateTimeUtils.changeDateTimeFormat(response.body().data.Client_Holidays.get(pr).getHolidayDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
                                if (weekdays_formate.get(qr).equalsIgnoreCase(HD_Date)) {
                                    // The key is the 0-based position of the matching date in
                                    // weekdays_formate, not a day number. When two holidays share
                                    // a date, the later one's description replaces the earlier
                                    // one.
                                    Client_Holiday_Desc_Hasmap.put(qr, ((CallbackClientHoliday.Data.ClientHolidays) response.body().data.getClient_Holidays().get(pr)).HolidayDescription);
                                }
                            }
                        }
                        Log.d("DataLIst", "Done the data");

                        // The whole list is rebound, because any row can show the new
                        // descriptions.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackClientHoliday> call, Throwable t) {
                // On failure only the loader is closed; existing holiday data stays as it was.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Stores the last-timesheet flag and the day value passed in with it.
     */
    public void setLastTimesheet(boolean isDataLastTime, int Time_Day) {
        isLastTimeYes = isDataLastTime;
        isDay = Time_Day;
    }

    /**
     * Holiday row with one checkbox per day instead of an hours field.
     */
    private static class TimesheetEntryHolidayHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final CheckBox cbDay1;
        private final CheckBox cbDay2;
        private final CheckBox cbDay3;
        private final CheckBox cbDay4;
        private final CheckBox cbDay5;
        private final CheckBox cbDay6;
        private final CheckBox cbDay7;

        TimesheetEntryHolidayHolder(View view) {
            super(view);
            tvWeekTitle = (TextView) view.findViewById(R.id.tvWeekTitle);
            cbDay1 = (CheckBox) view.findViewById(R.id.cbDay1);
            cbDay2 = (CheckBox) view.findViewById(R.id.cbDay2);
            cbDay3 = (CheckBox) view.findViewById(R.id.cbDay3);
            cbDay4 = (CheckBox) view.findViewById(R.id.cbDay4);
            cbDay5 = (CheckBox) view.findViewById(R.id.cbDay5);
            cbDay6 = (CheckBox) view.findViewById(R.id.cbDay6);
            cbDay7 = (CheckBox) view.findViewById(R.id.cbDay7);
            // Each checkbox is tagged with its day number, 1 to 7, the same range
            // calculateDayTotal accepts.
            cbDay1.setTag(R.string.day_tag, 1);
            cbDay2.setTag(R.string.day_tag, 2);
            cbDay3.setTag(R.string.day_tag, 3);
            cbDay4.setTag(R.string.day_tag, 4);
            cbDay5.setTag(R.string.day_tag, 5);
            cbDay6.setTag(R.string.day_tag, 6);
            cbDay7.setTag(R.string.day_tag, 7);

        }
    }

    private class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // The exponents are one less than the arguments, so each argument counts one more
            // digit than it allows. For example (3, 3) compiles to
            // [0-9]{0,2}+((\.[0-9]{0,2})?)||(\.)? and accepts "12.5" but not "123". Both arguments
            // must be at least 1, or the repetition range turns negative.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // This matches dest, the field's text before this edit, not the text that would
            // result. The incoming source is kept or dropped depending on what is already there.
            Matcher matcher = mPattern.matcher(dest);
            // Returning "" discards the incoming characters; returning null keeps them unchanged.
            if (!matcher.matches())
                return "";
            return null;
        }

        private boolean isInRange(float a, float b, float c) {
            // True when c lies between a and b inclusive, in either order. For example (24, 0, 8)
            // is true and (0, 24, 25) is false.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
