/*
 * Shows a four-row cloud menu and, when a row is tapped, opens that category's file list with a
 * cloud type derived from the row position and the shortcut id from the launching intent. A stored
 * password and a valid network type are checked before opening; otherwise a confirmation dialog or
 * a toast is shown. On each resume, the setting state decides whether to show that dialog or
 * broadcast a request that runs under a progress dialog with a 30-second timeout. Dismissing
 * progress always cancels the timer. Helper listeners, the receiver, the handler and the timer
 * task get this activity and call back through its package-level static and final methods.
 */
package com.drabenia.android.nateon.tcloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;
import java.util.Timer;

public class TCloudActivity extends BaseNateOnActivity implements AdapterView.OnItemClickListener {
	/**
	 * Set to this activity in onCreate; dialogs, toasts and network checks read it, so they must
	 * not run before onCreate.
	 */
	Context context;
	
	/**
	 * メニュー項目のアダプタクラスインスタンス
	 */
	private TCloudIconListAdapter adapter = null;

	/**
	 * ListViewの項目を定義
	 */
	private ArrayList items = null;

	/**
	 * Stays empty unless the launching intent has extras; Bundle.getString returns null when the
	 * key is missing, so it may become null.
	 */
	String shortcutId = "";

    /**
     * プロファイルリクエストからの処理結果返信を補足するReceiverクラスインスタンス
     */
    private TCloudBroadcastReceiver profileReceiver = null;    

	/**
	 * 処理中のProgress dialog
	 */
	private ProgressDialog progressDialog;

	/**
	 * Toast
	 */
	private Toast toast = null;

	/**
	 * TimeoutManage用Timer
	 */
	private Timer timer = null;

	/**
	 * タイムアウト用Task
	 */
	private TCloudActivityRefreshTask timeoutTask = null;

	/**
	 * タイムアウト時間ms
	 */
	private final static long timeoutMillis = (long) 1000 * 30;
	
	/**
	 * TCloudActivityRefreshTaskのHandler
	 */
	Handler handler = new TCloudActivityHandler(this);

	/**
	 * リスト位置をクラウドタイプに変換
	 * 
	 * @param cloudType int
	 */
	private static int toCloudType(int cloudType) {
		// The default also covers position 0 (picture) and any out-of-range position. For example,
		// 0 gives 3, 1 gives 1, 2 gives 2 and 3 gives 4.
		int type = 3;
	   	switch (cloudType) {
	       	case 1:  	// 音楽
	       		type =  1;
	        	break;
	       	case 2:  	// 動画
	       		type =  2;
	        	break;
	        case 3:  	// テキスト
	       		type =  4;
	        	break;    	
		}	
	   	return type;
	}
	
	/**
	 * 同時に表示される画面以外のコンポーネント設定の初期化
	 */
	private void initView() {
		setContentView(R.layout.tcloud_list_activity);

		// title
		((TitleLayout) findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.tcloud_title);

		// Row order must match toCloudType and the label lookup in onItemClick, which both index
		// by list position.
		items = new ArrayList();
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_02, R.string.tcloud_picture));
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_03, R.string.tcloud_music));
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_04, R.string.tcloud_movie));
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_05, R.string.tcloud_txt));

		adapter = new TCloudIconListAdapter(this, this, items);
		ListView listview =  (ListView) findViewById(R.id.tcloud_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
    /**
     * プロファイルリクエストした結果を処理する
     * 
     * @param intent プロファイルリクエスト結果
     */
    private void handleProfileResult(Intent intent) {
		String action = intent.getAction();

		// An intent with no action is ignored, and any progress dialog stays up.
		if (action == null) {
			return;
		}

		if (action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE") == 0) {
			// A missing extra defaults to 100 and counts as success, so only an explicit non-100
			// result produces a failure toast.
			int result = intent.getIntExtra("Result", 100);

			dismissProgress();

			if (result != 100) {
				showRequestFailure();
			} 	
		}
	}

	/**
	 * 要求失敗表示を外部から実行
	 */
	static void notifyRequestFailure(TCloudActivity activity) {
		// Package-level bridge so helper classes can trigger the private failure toast.
		activity.showRequestFailure();
	}

	/**
	 * プロファイルリクエスト結果処理を外部から実行
	 */
	static void deliverProfileResult(TCloudActivity activity, Intent intent) {
		activity.handleProfileResult(intent);
	}
    
	/**
	 * 処理中のprogress表示
	 */
	private void showProgress(String msg) {

		// Only one dialog exists at a time; a call while one exists does nothing and does not
		// restart the timer.
		if (progressDialog == null) {
			if (!isFinishing()) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(true);

				progressDialog.setMessage(msg);
				progressDialog.setOnKeyListener(new TCloudKeyListener(this));
				progressDialog.show();

				// TimeoutManag（30秒後に強制Dialog消し）
				cancelTimeout();
				timer = new Timer();
				timeoutTask = new TCloudActivityRefreshTask(this, (byte) 0);
				// Runs once after 30 000 ms unless cancelTimeout runs first.
				timer.schedule(timeoutTask, timeoutMillis);
			}
		}
	}

	/**
	 * TCloud認証確認ダイアログ表示
	 */
	private void showAuthDialog() {
		ConfirmDialog confirm = null;
		
		confirm = new ConfirmDialog(context, R.string.set_tcloud, R.string.set_tcloud_auth_10);
		confirm.setButtonTexts(context.getString(R.string.yes), context.getString(R.string.no), new TCloudConfirmListener(this));
		// Skipped while finishing so no dialog window is attached to a closing activity.
		if (!isFinishing()) confirm.show();
	}

	/**
	 * 結果による処理結果の表示
	 */
	private void handleResult(int result) {
		// Same rule as the profile result: progress always goes away, and only a non-100 result
		// shows a toast.
		dismissProgress();

		if (result != 100) {
			showRequestFailure();
		}
	}

	/**
	 *	ミニホームピィ公開リクエスト送信
	 */
	private void requestMinihompyOpen() {
		// With no valid network, neither progress nor broadcast happens.
		if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			showNetworkError();
		} else {
			String message = getString(R.string.waiting);
			// Progress and its 30-second timeout start before the broadcast, so the wait for a
			// reply is bounded.
			showProgress(message);
			
			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY"));
		}
	}

	/**
	 * Toastによる処理結果の表示
	 */
	final void showToast(int msgId) {
		// A single Toast is reused and its text replaced, so quick successive messages replace
		// each other instead of queuing.
		if (toast == null) {
			toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msgId);
		}

		toast.show();
	}
	
    /**
     * プロファイルリクエストからの処理結果返信を補足するReceiver解除
     */
    private void unregisterProfileReceiver() {
    	if (profileReceiver != null) {
			unregisterReceiver(profileReceiver);
        }
	}
    
    /**
     * プロファイルリクエストからの処理結果返信を補足するReceiver登録
     */
    private void registerProfileReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE");
		
    	// The receiver keeps this activity and, through the filter, only gets the profile action.
    	profileReceiver = new TCloudBroadcastReceiver(this);
		registerReceiver(profileReceiver, filter);
	}
	
	/**
	 * バグ報告失敗表示
	 */
	private void showBugReportFailure3() {
		showToast(R.string.setting_bugreport_fail3);
	}

	/**
	 * 結果による処理結果の表示
	 */
	private void showRequestFailure() {
		showToast(R.string.request_fail); 
	}
	
	/**
	 * バグ報告失敗表示
	 */
	private void showBugReportFailure() {
		showToast(R.string.setting_bugreport_fail);
	}

	/**
	 * error-network表示
	 */
	private void showNetworkError() {
		showToast(R.string.error_network);
	}	
	
	/**
	 * error-network-fail表示
	 */
	private void showNetworkFailure() {
		showToast(R.string.error_network_fail);
	}

	/**
	 * 処理中のprogressを消す
	 */
	final void dismissProgress() {
		// The timeout is cancelled even when no dialog is showing.
		boolean  bProgress = (progressDialog != null && progressDialog.isShowing());
		
		if (bProgress) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		cancelTimeout();
	}

	/**
	 * 処理中のprogressを表示しているか否か判断
	 * 
	 * @return true：表示中　false：非表示中
	 */
	private boolean isProgressShowing() {
		return (progressDialog != null && progressDialog.isShowing());
	}

	/**
	 * 30secでのタイマーを再スタート
	 */
	private void restartTimeout() {
		// Replaces any pending countdown with a fresh 30-second one.
		cancelTimeout();
		timer = new Timer();
		timeoutTask = new TCloudActivityRefreshTask(this, (byte) 0);
		timer.schedule(timeoutTask, timeoutMillis);
	}

	/**
	 * タイマーをクリア
	 */
	private void cancelTimeout() {
		
		// Both references are nulled after cancelling, so repeated calls do nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// The nested null check on the bundle repeats the outer one.
		if (getIntent() != null && getIntent().getExtras() != null) {
    		Bundle bundle = getIntent().getExtras();
    		if (bundle != null) {
    			shortcutId = bundle.getString("Shortcut_Id_List");
    		}
    	}
		
		setContentView(R.layout.tcloud_list_activity);
		
		// title
		((TitleLayout) findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.tcloud_title);

		items = new ArrayList();
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_02, R.string.tcloud_picture));
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_03, R.string.tcloud_music));
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_04, R.string.tcloud_movie));
		items.add(new TCloudMenuItem(this, R.drawable.file_ic_05, R.string.tcloud_txt));

		adapter = new TCloudIconListAdapter(this, this, items);
		ListView listview =  (ListView) findViewById(R.id.tcloud_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the dialog and pending timer task, which both refer to this activity, before it
		// is gone.
		dismissProgress();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Order of checks: password first, then network, then launch.
		if (!SettingHelper.hasPassword(this)) {
			showAuthDialog();
		} else {
			if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
				showNetworkError();
			} else {
				String title = null;

				if (items != null) {
					// For example, tapping position 3 passes the text label title and cloud type
					// 4.
					title = getResources().getText(((TCloudMenuItem) items.get(position)).label).toString();

					// タイトル名を渡す
					TalkIntentLauncher.openTCloudList(context, title, toCloudType(position), shortcutId);
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pausing drops any progress and timeout, so a pending request loses its dialog when the
		// screen is left.
		dismissProgress();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();

		// 設定状態に応じて認証確認ダイアログ表示、または公開リクエスト送信
		if (!SettingHelper.isAutoRestart(this) ) {
			showAuthDialog();
		} else {
			if (!SettingHelper.hasPassword(this)) {
				requestMinihompyOpen();
			}
		}
	}
}
