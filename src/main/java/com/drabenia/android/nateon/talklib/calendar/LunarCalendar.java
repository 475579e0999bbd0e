package com.drabenia.android.nateon.talklib.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.DangiCalendar;

/**
 * Korean lunar (Dangi) dates to solar dates, through ICU4J. Leap months are not asked for, so a
 * lunar month always means its regular month.
 */
public final class LunarCalendar {

	/**
	 * Returns {year, month, day} of the solar date on which the given lunar month and day fall in
	 * the lunar year that starts in solarYear.
	 */
	public static int[] lunarToSolar(int solarYear, int month, int day) {
		java.util.Calendar solar = java.util.Calendar.getInstance();
		solar.set(solarYear, java.util.Calendar.JUNE, 1);
		// The lunar year that starts in solarYear is the one in force in June of that year.
		DangiCalendar lunar = new DangiCalendar(solar.getTime());
		int lunarYear = lunar.get(Calendar.EXTENDED_YEAR);
		lunar.clear();
		lunar.set(Calendar.EXTENDED_YEAR, lunarYear);
		lunar.set(Calendar.MONTH, month - 1);
		lunar.set(Calendar.IS_LEAP_MONTH, 0);
		lunar.set(Calendar.DATE, day);
		solar.setTime(lunar.getTime());
		return new int[] { solar.get(java.util.Calendar.YEAR), solar.get(java.util.Calendar.MONTH) + 1,
				solar.get(java.util.Calendar.DATE) };
	}
}
