package com.drabenia.android.nateon.talklib.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.drabenia.android.nateon.talk.setting.PasswordActivity;

/**
 * 톡어플리케이션의 비밀번호 잠금 기능을 담당해주는 클래스
 */
public class AppLock {

	/**
	 * The locked flag lives only in memory. The "passed" state is kept by TalkPrefManager.
	 */
	protected static AppLock instance = null;

	private boolean locked = false;

	public static AppLock getInstance() {
		if (instance == null) {
			synchronized (AppLock.class) {
				if (instance == null) {
					instance = new AppLock();
				}
			}
		}
		return instance;
	}

	/**
	 * 잠금 기능을 reset하여 잠금기능을 다시 enable할 수 있게 만들어준다. 
	 * 
	 * @param context 잠금기능을 초기화하고자 하는 app의 컨텍스트 (Activity)
	 */
	public static void resetLock(Context context) {
		// Clears only the passed state. The password screen still needs locked set by enableLock
		// before showPasswordIfLocked opens it.
		TalkPrefManager.getInstance().setActionPassed(context, false);
	}

	private boolean isLocked() {
		return locked;
	}

	/**
	 * 비밀번호 잠금이 설정되어 있지 않거나 이미 통과된 상태인지를 반환함. 
	 * 
	 * @param context 확인하고자 하는 app의 컨텍스트 (Activity)
	 */
	public static boolean isUnlocked(Context context) {

		SettingPreference settingPreference = SettingPreference.getInstance(context);
		boolean passwordLock = settingPreference.isPasswordLock(context);
		boolean isActionPassed = TalkPrefManager.getInstance().isActionPassed();

		// True when no password lock is set, or when the password was already passed.
		return !passwordLock || isActionPassed;
	}

	/**
	 * Looks only at the top activity of the most recent task. get(0) throws if that list is empty.
	 * Keep the allowed list here in step with lockIfNotAllowed.
	 */
	private static boolean isTopActivityAllowed(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		RunningTaskInfo info = am.getRunningTasks(1).get(0);
		ComponentName topActivityName = info.topActivity;

		String packageName = topActivityName.getPackageName();
		boolean runningActivityAllowed = packageName.equals(context.getPackageName());
		runningActivityAllowed = runningActivityAllowed || packageName.startsWith("com.android.camera");
		runningActivityAllowed = runningActivityAllowed || packageName.startsWith("com.cooliris.media");
		runningActivityAllowed = runningActivityAllowed || topActivityName.getClassName().equals("com.lge.util.ScreencaptureActivity");

		return runningActivityAllowed;
	}

	public final void lockIfNotAllowed(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		RunningTaskInfo info = am.getRunningTasks(1).get(0);
		ComponentName topActivityName = info.topActivity;

		String packageName = topActivityName.getPackageName();
		boolean runningActivityAllowed = packageName.equals(context.getPackageName());
		runningActivityAllowed = runningActivityAllowed || packageName.startsWith("com.android.camera");
		runningActivityAllowed = runningActivityAllowed || packageName.startsWith("com.cooliris.media");
		runningActivityAllowed = runningActivityAllowed || topActivityName.getClassName().equals("com.lge.util.ScreencaptureActivity");

		// lock when the foreground task is neither this app nor an allowed helper app
		if (!runningActivityAllowed) {
			enableLock(context);
		}
	}

	public final synchronized void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * 잠금기능을 활성화시킨다. 
	 * 
	 * @param context 잠금기능을 활성화시키고자 하는 app의 컨텍스트
	 */
	public final void enableLock(Context context) {
		// Clearing the passed state first makes showPasswordIfLocked see a locked, unpassed app.
		TalkPrefManager.getInstance().setActionPassed(context, false);
		setLocked(true);
	}

	/**
	 * 잠금기능을 중지시킨다. 
	 * 
	 * @param context 잠금기능을 중지시키고자 하는 app의 컨텍스트
	 */
	public final void disableLock(Context context) {
		TalkPrefManager.getInstance().setActionPassed(context, true);
		setLocked(false);
	}
	
	/**
	 * 패스 스크린이 필요한 잠금기능이 설정되어있을경우, 패스 스크린 activity를 시작해 주는 메소드. 
	 */
	public final void showPasswordIfLocked(Context context) {
		SettingPreference settingPreference = SettingPreference.getInstance(context);
		boolean passwordLock = settingPreference.isPasswordLock(context);
		boolean isActionPassed = TalkPrefManager.getInstance().isActionPassed();

		//check if app should be locked
		if(passwordLock && !isActionPassed) {
			if(locked) {
				//set locked to false so we don't add more then one Password Activity
				setLocked(false);

				Intent passwordIntent = new Intent(context, PasswordActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
				// SINGLE_TOP and CLEAR_TOP reuse an existing password screen instead of stacking
				// another one.
				passwordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(passwordIntent);
			}

		}
	}

}
