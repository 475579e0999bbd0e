package com.drabenia.android.nateon.talk.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.buddy.BuddyListActivity;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.common.dialog.SearchDialog;
import com.drabenia.android.nateon.talk.file.FileBoxActivity;
import com.drabenia.android.nateon.talk.note.NoteRoomListActivity;
import com.drabenia.android.nateon.talk.setting.SettingActivity;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;
import com.drabenia.android.nateon.talklib.service.ErrorMessages;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.trend.portalmini.Portal;

import java.util.Iterator;

/**
 * 메인 화면: 여섯 개의 탭(메시지, 친구, 검색, 설정, 파일함, 트렌드)을 보여주고, 선택한 탭의 화면을 연다.
 * The intent's action (one of the REQUEST_* actions) is handed to the service, which logs in.
 */
public class MainActivity extends BaseNateOnActivity {

	private static final Class[] TAB_SCREENS = { NoteRoomListActivity.class, BuddyListActivity.class, null,
			SettingActivity.class, FileBoxActivity.class, Portal.class };

	Context context = null;
	String currentTab = null;
	boolean upgradeShown = false;

	private MainTabLayout[] tabs = new MainTabLayout[TAB_SCREENS.length];
	private MainActionReceiver actionReceiver = null;
	private LoginActionReceiver loginReceiver = null;
	private LoginPhoneIdHandler phoneIdHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main);

		LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new MainTabLayout(this, i);
			tabs[i].setOnClickListener(new TabClickListener(this, i));
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}

		actionReceiver = new MainActionReceiver(this, (byte) 0);
		IntentFilter actionFilter = MainActionReceiver.createActionFilter();
		// the tab screens stand over this one, so a note that comes while it is on top counts in its badge here
		actionFilter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
		registerReceiver(actionReceiver, actionFilter);
		loginReceiver = new LoginActionReceiver(this, (byte) 0);
		IntentFilter loginFilter = LoginActionReceiver.createLoginFilter();
		// the session's screens end with it: a logout ends this one, and with it the tab screens over it
		loginFilter.addAction("com.drabenia.android.nateon.talk.action.LOGOUT");
		registerReceiver(loginReceiver, loginFilter);
		phoneIdHandler = new LoginPhoneIdHandler(this);

		new ConnectTask(this).execute();
		updateMessageBadge();
		updateSettingBadge();
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!upgradeShown && UpgradeStore.getInstance(this).shouldShowUpgrade(this)) {
			upgradeShown = true;
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.upgrade), getString(R.string.upgrade_new_version),
					getString(R.string.upgrade_ok), getString(R.string.cancel));
			dialog.setListener(new StoreUpdateDialogListener(this));
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(actionReceiver);
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	/** The tab screens that this screen started stand over it as its part: whatever ends it ends them too. */
	@Override
	public void finish() {
		if (!isFinishing()) {
			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_CLOSE_ACTIVITY"));
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.notice), getString(R.string.main_exit_confirm),
				getString(R.string.yes), getString(R.string.no));
		dialog.setListener(new ExitConfirmListener(this));
		dialog.show();
	}

	/**
	 * Opens the tab that TAB_NO names (the message tab when none) and hands a REQUEST_* action to the service.
	 */
	private void handleIntent(Intent intent) {
		selectTab(intent.getIntExtra(MainTabLayout.TAB_KEY, MainTabLayout.TAB_MESSAGE));

		String action = intent.getAction();
		if ("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID".equals(action)) {
			phoneIdHandler.sendMessage(Message.obtain(phoneIdHandler, 0, action));
		} else if (action != null && action.startsWith("com.drabenia.android.nateon.talk.action.REQUEST_")) {
			requestService(action);
		}
	}

	final void selectTab(int tabIndex) {
		if (tabIndex < 0 || tabIndex >= tabs.length) {
			return;
		}
		if (tabIndex == MainTabLayout.TAB_SEARCH) {
			SearchDialog dialog = new SearchDialog(this);
			dialog.setListener(new MainServerListener(this));
			dialog.show();
			return;
		}
		currentTab = String.valueOf(tabIndex);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tabIndex);
		}

		Intent intent = new Intent(this, TAB_SCREENS[tabIndex]);
		if (getIntent().hasExtra(TalkIntentLauncher.viewModeKey)) {
			intent.putExtra(TalkIntentLauncher.viewModeKey, getIntent().getIntExtra(TalkIntentLauncher.viewModeKey, 0));
		}
		intent.putExtra(MainTabLayout.TAB_KEY, tabIndex);
		startActivity(intent);
	}

	/** Starts the service, which logs in from the saved login, and hands the action to its own handler. */
	private void requestService(String action) {
		startService(new Intent(getApplicationContext(), NateOnService.class));
		sendBroadcast(new Intent(action));
	}

	/** Logs in with the phone ID that the sign-up saved, until the service's login complete clears it. */
	final void requestLoginPhoneId(String action) {
		String phoneId = LoginPreference.getInstance(this).getTempPhoneId(this);
		if (phoneId == null || phoneId.length() <= 0) {
			return;
		}
		Intent intent = new Intent(action);
		intent.setClass(getApplicationContext(), NateOnService.class);
		startService(intent);
	}

	final void handleLoginAction(Context context, Intent intent) {
		String action = intent.getAction();
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugTagged("MainActivity", "handleLoginAction " + action);
		}
		if ("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE".equals(action)) {
			if (intent.getIntExtra("Result", 100) == 1000) {
				PopupAlertDialog dialog = new PopupAlertDialog(this, getString(R.string.alert),
						ErrorMessages.getErrorMessage(this, intent.getIntExtra("ErrorCode", 0)));
				dialog.setListener(new MainBackPressListener(this));
				dialog.show();
				return;
			}
			updateMessageBadge();
			updateSettingBadge();
			new DelayedCheckTask(this).execute();
		} else if ("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH".equals(action)) {
			TalkIntentLauncher.openPhoneReg(this);
		} else if ("com.drabenia.android.nateon.talk.action.IS_LOGGING_NOW".equals(action)) {
			if (!intent.getBooleanExtra("IsLogging", false)) {
				requestService("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO");
			}
		} else if ("com.drabenia.android.nateon.talk.action.OPEN_OTP".equals(action)) {
			TalkIntentLauncher.openLoginOtpWithSaved(this);
		} else if ("com.drabenia.android.nateon.talk.action.LOGIN_RETRY".equals(action)) {
			requestService("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO");
		} else if ("com.drabenia.android.nateon.talk.action.LOGOUT".equals(action) && intent.getIntExtra("Result", 100) == 100) {
			finish();
		}
	}

	final void updateMessageBadge() {
		int count = 0;
		Iterator it = NoteRoomDao.getInstance(this).countUnreadByRoom().values().iterator();
		while (it.hasNext()) {
			count += ((Number) it.next()).intValue();
		}
		tabs[MainTabLayout.TAB_MESSAGE].setUnreadCount(count);
	}

	final void updateSettingBadge() {
		tabs[MainTabLayout.TAB_SETTING].setUnreadVisible(NoticeCache.getInstance(this).countUnread() > 0
				|| UpgradeStore.getInstance(this).isUpdateAvailable(this));
	}

	/**
	 * A forced upgrade ('F') can only be taken or the app closed; the dialog can't be cancelled.
	 */
	final void handleUpgrade(Intent intent) {
		if (intent.getCharExtra("Type", 'Y') != 'F' || upgradeShown) {
			return;
		}
		upgradeShown = true;
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.upgrade), getString(R.string.upgrade_force),
				getString(R.string.upgrade_ok), getString(R.string.cancel));
		dialog.setListener(new ExitDialogListener(this, this));
		dialog.setOnKeyListener(new ExitKeyListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	final void clearData() {
		TalkLibConfig.clearTalkData(this);
	}

	/** Tab bar clicks. */
	static final class TabClickListener implements View.OnClickListener {
		private final MainActivity activity;
		private final int tabIndex;

		TabClickListener(MainActivity activity, int tabIndex) {
			this.activity = activity;
			this.tabIndex = tabIndex;
		}

		@Override
		public final void onClick(View v) {
			activity.selectTab(tabIndex);
		}
	}

	/** Back asks to exit; yes closes the main screen. */
	static final class ExitConfirmListener implements com.drabenia.android.nateon.talk.common.dialog.ConfirmListener {
		private final Activity activity;

		ExitConfirmListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public final boolean onConfirmButtonClick() {
			activity.finish();
			return true;
		}

		@Override
		public final boolean onCancelButtonClick() {
			return true;
		}
	}
}
