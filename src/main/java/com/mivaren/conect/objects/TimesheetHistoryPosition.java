/*
 * Records which of six hour categories a history row has, each as an int where -1 means absent.
 * TotalTask counts the present ones, and TaskList names them using the KEY_ strings.
 */
package com.mivaren.conect.objects;

import java.util.ArrayList;
import java.util.List;

public class TimesheetHistoryPosition {
	public static final String KEY_ST = "ST", KEY_OT = "OT", KEY_DT = "DT", KEY_TO = "Time_Off", KEY_SO = "Sick_Time", KEY_HO = "Holiday";
	public int ST = -1, OT = -1, DT = -1, TIME_OFF = -1, SICK_OFF = -1, HOLIDAY = -1;

	/**
	 * Counts fields above -1, so TotalTask equals TaskList().size(). For example, ST=0 and
	 * HOLIDAY=3 with the rest at -1 gives 2.
	 */
	public int TotalTask() {
		int count = 0;
		if (ST > -1)
			count++;

		if (OT > -1)
			count++;

		if (DT > -1)
			count++;

		if (TIME_OFF > -1)
			count++;

		if (SICK_OFF > -1)
			count++;

		if (HOLIDAY > -1)
			count++;

		return count;
	}

	/**
	 * Order is fixed: ST, OT, DT, Time_Off, Sick_Time, Holiday. The example above yields [ST,
	 * Holiday].
	 */
	public List<String> TaskList() {
		List<String> list = new ArrayList<>();

		if (ST > -1)
			list.add(KEY_ST);

		if (OT > -1)
			list.add(KEY_OT);

		if (DT > -1)
			list.add(KEY_DT);

		if (TIME_OFF > -1)
			list.add(KEY_TO);

		if (SICK_OFF > -1)
			list.add(KEY_SO);

		if (HOLIDAY > -1)
			list.add(KEY_HO);

		return list;
	}

	public boolean isST() {
		return ST != -1;
	}

	public boolean isOT() {
		return OT != -1;
	}

	public boolean isDT() {
		return DT != -1;
	}

	public boolean isTimeOff() {
		return TIME_OFF != -1;
	}

	public boolean isSickOff() {
		return SICK_OFF != -1;
	}

	public boolean isHoliday() {
		return HOLIDAY != -1;
	}

}
