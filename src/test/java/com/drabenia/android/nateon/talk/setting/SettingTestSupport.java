package com.drabenia.android.nateon.talk.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.Collections;

import stubs.AndroidHost;

/** The stand-ins running and the user signed in through the service, as the login screen leaves the app. */
final class SettingTestSupport {

	private SettingTestSupport() {
	}

	/** Starts the stand-ins and logs the user in through the service; true once the login completes. */
	static boolean signIn(String id, String password) throws Exception {
		AndroidHost.startServers();
		// the terms and the phone check were passed before, as at any later start
		TalkPrefManager.markProvisionConfirmed(AndroidHost.app());
		TalkPrefManager.markAuthenticated(AndroidHost.app());
		final boolean[] done = new boolean[1];
		AndroidHost.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				done[0] = true;
			}
		}, new IntentFilter("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE"));
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN");
		intent.putExtra("LoginID", id);
		intent.putExtra("LoginPassword", password);
		intent.setClass(AndroidHost.app(), NateOnService.class);
		AndroidHost.app().startService(intent);
		for (int i = 0; i < 300 && !done[0]; i++) {
			AndroidHost.run(50);
		}
		return done[0];
	}

	/** Opens a screen as a tap in the app does, and tells the device's task list it is on top. */
	static <T extends Activity> T open(Class<T> screen) {
		Intent intent = new Intent(AndroidHost.app(), screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AndroidHost.app().startActivity(intent);
		return screen.cast(until(screen));
	}

	/** Runs the host until the screen is on top (or about five seconds pass). */
	static Activity until(Class<? extends Activity> screen) {
		Activity top = AndroidHost.runUntil(screen, 5000);
		onTop(top);
		return top;
	}

	static void onTop(Activity activity) {
		if (activity == null) {
			return;
		}
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(AndroidHost.app(), activity.getClass());
		shadowOf((ActivityManager) AndroidHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
