/*
 * Holds the base data for a timesheet reply and turns its text flags into booleans. Most Data
 * fields are raw strings. Each is... method guards one field with Validate.isNotNull, then
 * compares it case-insensitively, and returns false when that guard fails. tTaskList carries
 * per-task entries.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.commons.Validate;

import java.util.ArrayList;

public class CallbackMultiProTimesheetBasicData {

	public int errorCode;
	public String message;
	public Data data;

	/**
	 * Only errorCode 1 is success; the int default of 0 counts as failure.
	 */
	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class Data {
		public String User_Notes;
		public String WeekendingDate;
		/**
		 * IsPremiumProject and OnVisa are boxed Boolean, so they can be null rather than false.
		 * getPremiumProject returns the value unchanged, null included.
		 */
		public Boolean IsPremiumProject;
		
		// Project_StartDate
		public String Project_Start;
		public String Employee_Category;
		public String Last_Working_Date;
		public String Created_Date;
		public String Last_Timesheet;
		public String Last_Timesheet_Reason;
		public String Last_Timesheet_ReasonList;
		public String Is_OAC;
		public String Client_Name;
		public String MultiWeekendCutOffDate;
		public String Payroll_Code;
		public String Employee_Type;
		public String Project_State;
		public String Project_City;
		public String Project_Location;
		public String ConfirmSaturdayZero;
		public String HolidayDescr;
		public String LOCATION;
		public String Project_Name;
		public String FloatingHolidayList;
		public String isPMConfirmationRequired;
		public String Status;
		public String manager_email;
		public String manager_name;
		public String Popup_Title;
		public String Popup_Description;
		public String TaskName;
		public Boolean OnVisa;

		public ArrayList<tTaskList> tTaskList;

		/**
		 * These two flags are private and are read only through isFloatingHoliday and isEditable.
		 */
		private String FloatingHoliday;
		private String IsEditable;

		public boolean isEditable() {
			if (Validate.isNotNull(IsEditable) && IsEditable.equalsIgnoreCase("Yes"))
				return true;
			else
				return false;
		}

		/**
		 * Matches any value that contains "salaried" after lowercasing, e.g. "Salaried Exempt".
		 * isHourly and isContractor instead require the whole value to match, ignoring case.
		 */
		public boolean isSalaried() {
			if (Validate.isNotNull(Employee_Type) && Employee_Type.toLowerCase().contains("salaried"))
				return true;
			else
				return false;
		}

		public boolean isHourly() {
			if (Validate.isNotNull(Employee_Type) && Employee_Type.equalsIgnoreCase("hourly"))
				return true;
			else
				return false;
		}

		public boolean isContractor() {
			if (Validate.isNotNull(Employee_Type) && Employee_Type.equalsIgnoreCase("Contractor"))
				return true;
			else
				return false;
		}

		public boolean isLastTimesheet() {
			if (Validate.isNotNull(Last_Timesheet) && Last_Timesheet.equalsIgnoreCase("Yes"))
				return true;
			else
				return false;
		}

		public boolean isWorkOnWeekend() {
			if (Validate.isNotNull(ConfirmSaturdayZero) && ConfirmSaturdayZero.equalsIgnoreCase("Yes"))
				return true;
			else
				return false;
		}

		/**
		 * && binds tighter than ||, so the result is true when either the city or the state
		 * contains "california". For example, a null city with the state "California" gives true.
		 */
		public boolean isCityCalifornia() {
			if (Validate.isNotNull(Project_City) && Project_City.toLowerCase().contains("california")
					|| Validate.isNotNull(Project_State) && Project_State.toLowerCase().contains("california")) {
				return true;
			} else
				return false;
		}

		/**
		 * Four guarded checks are joined by ||, so either field containing "nevada" or "alaska" in
		 * any case is enough. For example, "Anchorage, Alaska" in Project_City returns true.
		 */
		public boolean isCityNevadaOrAlaska() {
			if (Validate.isNotNull(Project_City) && Project_City.toLowerCase().contains("nevada")
					|| Validate.isNotNull(Project_State) && Project_State.toLowerCase().contains("nevada")
					|| Validate.isNotNull(Project_City) && Project_City.toLowerCase().contains("alaska")
					|| Validate.isNotNull(Project_State) && Project_State.toLowerCase().contains("alaska")) {
				return true;
			} else
				return false;
		}

		public boolean isFloatingHoliday() {
			if (Validate.isNotNull(FloatingHoliday) && FloatingHoliday.equalsIgnoreCase("Yes"))
				return true;
			else
				return false;
		}

		/**
		 * Accepts "true" or "Yes" in any case; values such as "1" or "Y" give false.
		 */
		public boolean isPMConfirmation() {
			if (Validate.isNotNull(isPMConfirmationRequired) && (isPMConfirmationRequired.equalsIgnoreCase("true")
					|| isPMConfirmationRequired.equalsIgnoreCase("Yes")))
				return true;
			else
				return false;
		}

		public Boolean getPremiumProject() {
			return IsPremiumProject;
		}

	}

	/**
	 * TaskID and TaskLabel have package access, so only classes in this package can read them;
	 * isBillable is public.
	 */
	public class tTaskList {
		public String isBillable;
		String TaskID;
		String TaskLabel;
	}

}
