package com.drabenia.android.nateon.talklib.settings;

/**
 * Snapshot of the "talk_setting" preferences that SettingPreference.getSettings hands out. The
 * field defaults are the ones SettingPreference reads when a key is absent.
 */
public final class BuddySettings {
	public boolean alarm = true;
	public boolean preview = true;
	public boolean soundAlarm = true;
	public boolean buzzingAlarm = true;
	public boolean multiAlarm = false;
	public boolean alarmLimit = false;
	public String alarmStart = "";
	public String alarmEnd = "";
	public boolean allowResponse = true;
	public boolean allowSearch = true;
	public boolean allowRecommend = true;
	public boolean allowAutoFriends = true;
	public boolean passwordLock = false;
	public String passwordNumber = "";
	public boolean sendMessageEnter = false;
	public boolean allowAutoRestart = true;
	public int screenMode = SettingPreference.SCREEN_MODE_NORMAL;
	public int fontSize = SettingPreference.FONT_SIZE_DEFAULT;
}
