/*
 * Timesheet header data kept as strings. Yes/no style flags are read through boolean helpers that
 * treat a value failing Validate.isNotNull as false. Each helper compares case-insensitively,
 * either against an exact word or as a substring test.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.Validate;

public class TimesheetBasicData {
	public String Manager_Email;
	public String User_Notes;
	public String Popup_Title;
	public String Popup_Description;
	public String Employee_Category;
	public String Employee_Type;
	public String TaskName;
	public String Client_Name;
	public String Project_Name;
	public String Payroll_Code;
	public String Manager_Name;
	private String IsEditable;
	private String FloatingHoliday;
	public String FloatingHolidayList;
	public String Project_Location;
	public String Created_Date;
	public String LOCATION;
	public String Is_OAC;
	public String Last_Timesheet;
	public String Status;
	public String Project_City;
	public String Project_State;
	public String ConfirmSaturdayZero;
	public String HolidayDescr;
	public String isPMConfirmationRequired;
	public String Project_Start;



	/**
	 * True only for "Yes" in any case, such as "yes" or "YES"; "Y" or "true" give false.
	 */
	public boolean isEditable() {
		return Validate.isNotNull(IsEditable) && IsEditable.equalsIgnoreCase("Yes");
	}

	/**
	 * Substring test after lowercasing, so any Employee_Type containing salaried matches.
	 */
	public boolean isSalaried() {
		return Validate.isNotNull(Employee_Type) && Employee_Type.toLowerCase().contains("salaried");
	}

	public boolean isLastTimesheet() {
		return Validate.isNotNull(Last_Timesheet) && Last_Timesheet.equalsIgnoreCase("Yes");
	}

	public boolean isWorkOnWeekend() {
		return Validate.isNotNull(ConfirmSaturdayZero) && ConfirmSaturdayZero.equalsIgnoreCase("Yes");
	}

	/**
	 * True when Project_City or Project_State contains california in any case; either field alone
	 * is enough.
	 */
	public boolean isCityCalifornia() {
		return ((Validate.isNotNull(Project_City) && Project_City.toLowerCase().contains("california")) || (Validate.isNotNull(Project_State) && Project_State.toLowerCase().contains("california")));
	}

	/**
	 * Same test as isCityCalifornia, but for nevada or alaska, across both fields.
	 */
	public boolean isCityNevadaOrAlaska() {
		return ((Validate.isNotNull(Project_City) && Project_City.toLowerCase().contains("nevada")) || (Validate.isNotNull(Project_State) && Project_State.toLowerCase().contains("nevada")) || (Validate.isNotNull(Project_City) && Project_City.toLowerCase().contains("alaska")) || (Validate.isNotNull(Project_State) && Project_State.toLowerCase().contains("alaska")));
	}

	public boolean isFloatingHoliday() {
		return Validate.isNotNull(FloatingHoliday) && FloatingHoliday.equalsIgnoreCase("Yes");
	}

	/**
	 * Unlike the other flags, this accepts "true" as well as "Yes", both case-insensitively.
	 */
	public boolean isPMConfirmation() {
		return Validate.isNotNull(isPMConfirmationRequired) && (isPMConfirmationRequired.equalsIgnoreCase("true") || isPMConfirmationRequired.equalsIgnoreCase("Yes"));
	}

}
