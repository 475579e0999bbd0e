/*
 * Shows and manages a cloud authentication token, exchanging requests and replies with other
 * components through broadcasts. onCreate registers a TCloudAuthReceiver for the token and
 * token-delete replies, and onDestroy unregisters it. Each onResume with a valid network shows a
 * progress dialog and broadcasts a token request; a reply reaches handleTokenResult, which stops
 * waiting and refreshes the button and description. Each progress dialog is paired with a
 * 30-second Timer running a TCloudAuthTimerTask, and stopWaiting cancels both together. The auth
 * button opens TCloudWebViewActivity when no token is stored, and otherwise shows a confirmation
 * dialog.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.tcloud.TCloudWebViewActivity;

import java.util.Timer;

public class TCloudAuthActivity extends BaseNateOnActivity implements View.OnClickListener{

	
	
	private Context context = null;		
	
	TextView authButton = null;
	
	private ProgressDialog progressDialog; 
	private TCloudAuthReceiver tokenReceiver = null;
	private Toast toast = null;
	
	/**
	 * Set to true when a progress dialog is shown and cleared in stopWaiting.
	 */
	private boolean waiting = false;
	
	/**
	 * The timer and its task are both kept so a new wait, stopWaiting or onDestroy can cancel the
	 * pending timeout.
	 */
	private Timer timeoutTimer = null;
	private TCloudAuthTimerTask timeoutTask = null;
	
	/**
	 * 30 * 1000 = 30,000 ms, which is 30 seconds.
	 */
	private static final long TIMEOUT_MILLIS = 30 * 1000;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_tcloud_auth: {
					onAuthClick();
				break;
			}
		}
	}
	
	private void initViews() {
		setContentView(R.layout.setting_tcloud);
		
		TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.set_tcloud_auth_01);
		
		authButton = (TextView)findViewById(R.id.btn_tcloud_auth);
		authButton.setOnClickListener(this);
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.setting_tcloud);

		TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.set_tcloud_auth_01);
		
		authButton = (TextView)findViewById(R.id.btn_tcloud_auth);		
		authButton.setOnClickListener(this);

		// make broadcast receiver for token
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN");
		intentfilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN_DEL");
		tokenReceiver = new TCloudAuthReceiver(this);
		// This registration is paired with the unregister call in onDestroy, so it must happen
		// only once per onCreate.
		this.registerReceiver(tokenReceiver, intentfilter);
	}
    
    Handler handler = new TCloudAuthHandler(this);

    @Override
    protected void onDestroy() {
    	
    	// Before the superclass teardown runs, the receiver is removed and the timeout is
    	// cancelled, so no pending task fires on a destroyed activity.
    	if(tokenReceiver != null) this.unregisterReceiver(tokenReceiver);
    	
    	cancelTimeout();
    	if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    	progressDialog = null;
    	
    	super.onDestroy();

    }    
    
    @Override
	protected void onResume() {
		super.onResume();

		// 토큰을 먼저 확인한다.
		if (checkNetwork()) {
			// A token request is sent on every resume. showProgress returns early if a dialog
			// already exists.
			showProgress(this.getString(R.string.waiting));
			
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN");
			this.sendBroadcast(intent);
		}

		// TCloud 토큰 상태 갱신.
		refreshTokenState();		
	}
    
    private void showToast(int res) {
    	if (toast == null) {
    		// A single Toast is reused, so messages arriving quickly replace its text instead of
    		// queueing new toasts.
    		toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);	
    	} else {
    		toast.setText(res);
    	}
    	
    	toast.show();
    }
    
    /**
     * broadcast receiver internal
     */
    void handleTokenResult(Intent data) {
    	int result = 100;
    	String action = data.getAction();
    	// An intent with no action is ignored. The token and token-delete replies are handled the
    	// same way: stop waiting, then refresh the displayed state.
    	if (action != null) {
   	
			/**
			 * Token 요청
			 */
			if(action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN") == 0) {
    		
				result = data.getIntExtra("Result", 100);
				
				// 대기 처리 중지
				stopWaiting();

				refreshTokenState();
			}
			else if (action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN_DEL") == 0)	{
				
				result = data.getIntExtra("Result", 100);
				
				// 대기 처리 중지
				stopWaiting();
				
				refreshTokenState();
			}
    	}
		
	}

	private void showProgress(String msg) {
		// Allows only one progress dialog at a time and none while the activity is finishing. In
		// either case no new timeout is scheduled.
		if(progressDialog != null || this.isFinishing()) return;
		
		waiting = true;
    	
		progressDialog = new ProgressDialog(this);
		// The user can dismiss the dialog with Back; the timeout keeps running until stopWaiting
		// or the task fires.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg);
		progressDialog.show();

		// timeout 처리	
		cancelTimeout();
		timeoutTimer = new Timer();
		timeoutTask = new TCloudAuthTimerTask(this);
		timeoutTimer.schedule(timeoutTask, TIMEOUT_MILLIS);		
	}
	
	/**
	 * TCloud 토큰 관련 상태 갱신.
	 */
	final void refreshTokenState() {
		// Whether a token is stored decides which texts are shown. The authenticated text puts the
		// user name into the description format string.
		if (SettingHelper.hasPassword(this)) {
			// 인증 상태임.
			if (authButton != null) authButton.setText(this.getString(R.string.set_tcloud_auth_05));
			TextView desc = (TextView)findViewById(R.id.tcloud_desc_02);
			
			if (desc != null) desc.setText(String.format(this.getString(R.string.set_tcloud_auth_03_1),
    				SettingHelper.getUserName(this)));
    		
		} else {
    		// 인증 필요함.
			if (authButton != null) authButton.setText(this.getString(R.string.set_tcloud_auth_02));
			TextView desc = (TextView)findViewById(R.id.tcloud_desc_02);
			
			if (desc != null) desc.setText(this.getString(R.string.set_tcloud_auth_02_1));
    	}		
	}
	
	/**
	 * onClick 함수 내부.
	 */
	private void onAuthClick() {
		String token = SettingHelper.getPassword(this);
		// A null or empty token means the user is not authenticated, so the web sign-in screen
		// opens. Any other value leads to the confirmation dialog.
		if (token == null || "".equals(token)) {
			Intent intent = new Intent(context, TCloudWebViewActivity.class);
			startActivity(intent);
			
		} else {
			showConfirmDialog();
		}
	}
	
	private void showConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, R.string.set_tcloud, R.string.set_tcloud_auth_07);
		dialog.setButtonTexts(
				this.getString(R.string.yes),
				this.getString(R.string.no),
				new TCloudAuthDialogCallback(this));
		
		// The dialog is skipped if the activity is already finishing, so it is never shown on a
		// closing window.
		if(!this.isFinishing())
			dialog.show();
	}
	
	/**
	 * token 요청
	 */
	private void requestToken() {
    	if (checkNetwork()) {
			showProgress(this.getString(R.string.waiting));
			
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN");
			this.sendBroadcast(intent);
    	}
	}
	
	/**
	 * 토큰 요청 처리
	 */
	private void completeRequest() {
		// 대기 상태 종료
		stopWaiting();
		
		// 버튼 상태 전환
		refreshTokenState();
	}
	
	/**
	 * 토큰 삭제 요청
	 */
	void requestTokenDelete() {
		// Mirrors requestToken but sends the delete action. Its reply arrives as the token-delete
		// broadcast through the receiver.
		if (checkNetwork()) {
			showProgress(this.getString(R.string.waiting));
			
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_TCLOUD_TOKEN_DEL");
			this.sendBroadcast(intent);
		}
	}

	/**
	 * 토큰 삭제 완료 처리
	 */
	private void completeDelete() {
		// 대기 상태 종료
		stopWaiting();
		
		// 버튼 상태 전환
		refreshTokenState();
	}
	
	/**
	 * 네트워트 상태 확인
	 */
	final boolean checkNetwork() {
		// An invalid network type shows a toast and returns false, and callers then send no
		// broadcast.
		int networkType = DeviceInfo.getNetworkType(context);
		
		if (!DeviceInfo.isValidNetworkType(networkType)) {
			showToast(R.string.error_network);
			return false;
		}
		
		return true;
	}

	private void unregisterTokenReceiver() {
		if (tokenReceiver != null) this.unregisterReceiver(tokenReceiver);
	}
	
	private void registerTokenReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN");
		intentfilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_TCLOUD_TOKEN_DEL");
		tokenReceiver = new TCloudAuthReceiver(this);
		this.registerReceiver(tokenReceiver, intentfilter);
	}	
	
	private void showBugreportFail() {
		showToast(R.string.setting_bugreport_fail3);
	}
	
	private void showRequestFail() {
		showToast(R.string.request_fail);
	}
	
	private void showFailMessage() {
		showToast(R.string.setting_bugreport_fail);
	}	
	
	private void showNetworkError() {
		showToast(R.string.error_network);
	}
	
	private void showNetworkFail() {
		showToast(R.string.error_network_fail);
	}
	
	/**
	 * 진행 상태 종료
	 */
	final void stopWaiting() {
		// progressDialog is set to null even when it is not dismissed, so the next showProgress
		// can create a new dialog.
		waiting = false;
		// 대기표시 종료.
		if (!this.isFinishing() && (progressDialog != null && progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
		
		progressDialog = null;
		
		cancelTimeout();
	}
	
	
	private boolean isWaiting() {
		// Derives the waiting state from the dialog rather than from the waiting field.
		return progressDialog != null && progressDialog.isShowing();		
	}
	
	/**
	 * reset timeout
	 */
	private void restartTimeout() {
		cancelTimeout();
	
		// Uses the same scheduling as showProgress, restarting the full 30-second wait.
		timeoutTimer = new Timer();
		timeoutTask = new TCloudAuthTimerTask(this);
		timeoutTimer.schedule(timeoutTask, TIMEOUT_MILLIS);		
	}
	
	/**
	 * cancel timeout
	 */
	private void cancelTimeout() {
		// Timer.cancel discards any scheduled tasks and ends the timer thread. Both references are
		// then cleared so later calls know nothing is pending.
		if (timeoutTimer != null) {
        	timeoutTimer.cancel();
        	timeoutTimer = null;
        }

        if (timeoutTask != null){
			timeoutTask.cancel();
			timeoutTask = null;
        }		
	}
}
