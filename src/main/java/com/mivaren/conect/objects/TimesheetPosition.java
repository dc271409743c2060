/*
 * Tracks six hour categories, each an insertion-ordered map from Integer to String; a category
 * counts as present once its map has any entry. TotalTask, TaskList and the is* checks read only
 * map sizes. The getters hand out the live maps, so entries that callers put through them change
 * those answers.
 */
package com.mivaren.conect.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * Timesheet Position
 *
 */
public class TimesheetPosition {
	public static final String KEY_ST = "ST", KEY_OT = "OT", KEY_DT = "DT", KEY_TO = "Time_Off", KEY_SO = "Sick_Time", KEY_HO = "Holiday";
	public LinkedHashMap<Integer, String> ST = new LinkedHashMap<Integer, String>(), OT = new LinkedHashMap<Integer, String>(), DT = new LinkedHashMap<Integer, String>(), TIME_OFF = new LinkedHashMap<Integer, String>(),
	SICK_OFF = new LinkedHashMap<Integer, String>(), HOLIDAY = new LinkedHashMap<Integer, String>();

	/**
	 * Counts categories, not entries: ST with one entry and HOLIDAY with two give 2, matching
	 * TaskList().size().
	 */
	public int TotalTask() {
		int count = 0;
		if (ST.size() > 0)
			count++;

		if (OT.size() > 0)
			count++;

		if (DT.size() > 0)
			count++;

		if (TIME_OFF.size() > 0)
			count++;

		if (SICK_OFF.size() > 0)
			count++;

		if (HOLIDAY.size() > 0)
			count++;

		return count;
	}

	/**
	 * Keys follow a fixed order, ST, OT, DT, Time_Off, Sick_Time, Holiday, regardless of
	 * insertion. The example above yields [ST, Holiday].
	 */
	public List<String> TaskList() {
		List<String> list = new ArrayList<>();

		if (ST.size() > 0)
			list.add(KEY_ST);

		if (OT.size() > 0)
			list.add(KEY_OT);

		if (DT.size() > 0)
			list.add(KEY_DT);

		if (TIME_OFF.size() > 0)
			list.add(KEY_TO);

		if (SICK_OFF.size() > 0)
			list.add(KEY_SO);

		if (HOLIDAY.size() > 0)
			list.add(KEY_HO);

		return list;
	}

	public boolean isST() {
		return ST.size() > 0;
	}

	public boolean isOT() {
		return OT.size() > 0;
	}

	public boolean isDT() {
		return DT.size() > 0;
	}

	public boolean isTimeOff() {
		return TIME_OFF.size() > 0;
	}

	public boolean isSickOff() {
		return SICK_OFF.size() > 0;
	}

	public boolean isHoliday() {
		return HOLIDAY.size() > 0;
	}

	public LinkedHashMap getSTHashmap() {
		return ST;
	}

	public LinkedHashMap getOTHashmap() {
		return OT;
	}

	public LinkedHashMap getTime_OffHashmap() {
		return TIME_OFF;
	}

	public LinkedHashMap getDTHashmap() {
		return DT;
	}

	public LinkedHashMap getSick_OffHashmap() {
		return SICK_OFF;
	}

	public LinkedHashMap getHolidayHashmap() {
		return HOLIDAY;
	}

}
