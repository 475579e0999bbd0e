package com.drabenia.android.nateon.talk.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@After
	public void stop() {
		AndroidHost.stopServers();
	}

	static void pick(Activity a, int row, int hour) {
		a.findViewById(row).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void alarm() throws Exception {
		assertTrue(SettingTestSupport.signIn("alice", "alice123"));
		AlarmActivity a = SettingTestSupport.open(AlarmActivity.class);
		System.out.println("texts " + AndroidHost.texts());
		a.findViewById(R.id.alarmonoff).performClick();
		for (int i = 0; i < 20; i++) AndroidHost.run(100);
		BuddySettings s = SettingPreference.getInstance(a).getSettings(a);
		System.out.println("alarm " + s.alarm + " texts " + AndroidHost.texts());
		a.findViewById(R.id.alarmonoff).performClick();
		for (int i = 0; i < 20; i++) AndroidHost.run(100);
		System.out.println("alarm " + SettingPreference.getInstance(a).getSettings(a).alarm);
		a.findViewById(R.id.setting_alarm_timer_layout).performClick();
		Activity t = SettingTestSupport.until(AlarmTimeActivity.class);
		System.out.println("time texts " + AndroidHost.texts());
		t.findViewById(R.id.setting_alarm_timer_yn_chk).performClick();
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		pick(t, R.id.alarm_time_start, (h + 1) % 24);
		pick(t, R.id.alarm_time_end, (h + 2) % 24);
		System.out.println("time texts " + AndroidHost.texts());
		t.findViewById(R.id.setting_alarm_ok).performClick();
		for (int i = 0; i < 20; i++) AndroidHost.run(100);
		s = SettingPreference.getInstance(a).getSettings(a);
		System.out.println("top " + AndroidHost.top() + " limit " + s.alarmLimit + " " + s.alarmStart + "-" + s.alarmEnd + " texts " + AndroidHost.texts());
	}
}
