/*
 * Takes the hour and minute chosen in a time picker, formats each with TimeFormatter.twoDigits,
 * and passes both strings to the alarm time activity for the alarm entry given at construction.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.util.TimeFormatter;

/**
 * timepicker listener
 *
 */
final class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final AlarmTimeActivity activity;
	
	/**
	 * Tells updateAlarmCheck which alarm entry this picker edits; it is passed on unchanged.
	 */
	private final int index;
	
	AlarmTimeSetListener(AlarmTimeActivity activity, int i){
		this.activity = activity;
		index = i;
	}
	
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute){
		DebugLog.logDebugInfo("onTimeSet....." + hourOfDay + ", " + minute);
		
		final String hourStr = TimeFormatter.twoDigits(hourOfDay);
		final String minuteStr = TimeFormatter.twoDigits(minute);
		
		activity.updateAlarmCheck(index, hourStr, minuteStr);
	}

}
