package com.mivaren.conect.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {
    /**
     * Limits hours input to a set number of digits before and after the decimal point.
     */
    private class DecimalDigitsInputFilter implements InputFilter {
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
            // Each count is reduced by one, so (3, 2) yields
            // "[0-9]{0,2}+((\.[0-9]{0,1})?)||(\.)?": up to two digits, optionally followed by a
            // point and one digit. The empty middle alternative also lets empty text match.
            mPattern = Pattern.compile(
                    "[0-9]{0," + (digitsBeforePoint - 1) + "}+((\\.[0-9]{0," + (digitsAfterPoint - 1) + "})?)||(\\.)?");
        }

        // Rejects the new input when the current text does not match the allowed decimal format
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            // Returning null keeps the typed text as is, while the empty string above discards it.
            return null;
        }

        private boolean isInRange(float a, float b, float c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    private final String TAG = MultiProTimesheetAdapterNew.class.getSimpleName();
    private static final int TIMESHEET_ENTRY = 111;
    private static final int TIMESHEET_VIEW = 112;
    private static final int TIMESHEET_ENTRY_HOLIDAY = 113;
    private static final int DAY_1 = 1;
    private static final int DAY_2 = 2;
    private static final int DAY_3 = 3;
    private static final int DAY_4 = 4;
    private static final int DAY_5 = 5;
    private static final int DAY_6 = 6;
    private static final int DAY_7 = 7;
    private final float HOLIDAY_HOURS;
    ArrayList<Integer> HashMapTasktype;
    ArrayList<Integer> ClientHolidaykeySets;
    HashMap<Integer, String> PositionProjectSet;
    ArrayList<View> listView;
    String prev_task_id, current_task_id;
    private final View.OnFocusChangeListener focusChangeListener;
    private final View.OnTouchListener touchListener;
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;


    ArrayList<Integer> STkeySets;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> DTkeySets;
    ArrayList<Integer> TimeOffkeySets;
    ArrayList<Integer> SickOffkeySets;
    ArrayList<Integer> HolidaykeySets;

    public interface OnTimesheetDataChangeListener {
        void onWeeklyChange(int dayNumber, float value);

        void onChangeAnything();
    }


    public int isDay;
    private Boolean isLastTimeYes;
    private OnTimesheetDataChangeListener listener;
    private final Context context;
    private final CommonClass CC;
    private final LoginPreference mLogin;
    private List<MW_TimesheetWeekly> tsDataList;
    private final CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    private boolean isChangeRequire, isCalifornia, isEditable, isAnyDataChanged, isPremiumProject;
    private final RecyclerView recyclerView;
    /**
     * Static, so every adapter instance reads and overwrites the same positions object.
     */
    private static TimesheetPosition positions;
    /**
     * These flags are static as well, so a second adapter instance changes them for the first one
     * too.
     */
    private static boolean isST = false, isOT = false, isDT = false, isTimeOff = false, isSickOff = false, isHoliday = false, isExempt = false;
    private final ProgressDialog mLoader;
    private final DecimalDigitsInputFilter hoursFilter;
    private final DecimalFormat dfValue;
    private final HashMap<Integer, String> Holiday_Desc_Hasmap, Client_Holiday_Desc_Hasmap;
    ArrayList<Date> weekdays;
    ArrayList<String> weekdays_formate;

}
