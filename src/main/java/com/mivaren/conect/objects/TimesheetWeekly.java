/*
 * One weekly timesheet row with seven float day values, a Total and string flags. getDayValue and
 * setDayValue address Day1 to Day7 by number, and the two is* helpers read string flags
 * case-insensitively.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.Validate;

public class TimesheetWeekly {
	public String Is_DT_Allowed;
	public String Is_OT_Allowed;
	public String R_Off;
	public String L_Off;
	public String Daily_PO_Type;
	public String ID = "";
	public String Client_Name;
	public String Project_Name;
	public String Client_Code;
	public String Ms_Emp;
	public String Sort_Order;
	public String Week_Cycle;
	public float Day1 = 0;
	public float Day2 = 0;
	public float Day3 = 0;
	public float Day4 = 0;
	public float Day5 = 0;
	public float Day6 = 0;
	public float Day7 = 0;
	/**
	 * Kept apart from Day1 to Day7; setDayValue does not update it.
	 */
	public float Total = 0;
	public String Task;
	public String Emp_Type;
	public String Billable_Sick_Time;
	public String Project_City;
	public String Project_State;
	public String WK2_Days;
	public String WK1_Days;
	public String WK1_Status;
	public String WK2_Status;
	public String p_start_date;

	public boolean isSickOffBillable() {
		return Validate.isNotNull(Billable_Sick_Time) && Billable_Sick_Time.equalsIgnoreCase("Yes");
	}

	/**
	 * Substring test, so any Emp_Type containing contractor in any case matches.
	 */
	public boolean isContractor() {
		return Validate.isNotNull(Emp_Type) && Emp_Type.toLowerCase().contains("contractor");
	}

	/**
	 * Day numbers run 1 to 7. Anything else, such as 0 or 8, returns 0, the same as an empty day.
	 */
	public float getDayValue(int day) {
		switch (day) {
			case 1:
				return Day1;
			case 2:
				return Day2;

			case 3:
				return Day3;

			case 4:
				return Day4;

			case 5:
				return Day5;

			case 6:
				return Day6;

			case 7:
				return Day7;

			default:
				return 0;

		}
	}

	/**
	 * An out-of-range day is ignored. For example, setDayValue(3, 8f) makes getDayValue(3) return
	 * 8.
	 */
	public void setDayValue(int day,float value){
		switch (day) {
			case 1:
				Day1 = value;
				break;
			case 2:
				Day2 = value;
				break;

			case 3:
				Day3 = value;
				break;

			case 4:
				Day4 = value;
				break;

			case 5:
				Day5 = value;
				break;

			case 6:
				Day6 = value;
				break;

			case 7:
				Day7 = value;
				break;

			default:
				break;

		}
	}

}
