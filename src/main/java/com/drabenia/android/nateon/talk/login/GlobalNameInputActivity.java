/*
 * Collects a display name to finish a global sign-up and then log in. requestLogin checks the name
 * and the network, shows a progress dialog that can't be cancelled, posts a ten-second timeout
 * message to timeoutHandler, and sends an auth request with the stored ticket, the name and the
 * device UUID. onDetailedResult either stores the returned account data and asks NateOnService to
 * log in by phone id, or passes the failure code to timeoutHandler. The service's LOGIN_COMPLETE
 * broadcast reaches onLoginComplete through the receiver registered in onCreate. onLoginComplete
 * closes the progress dialog, cancels the timeout and opens either the main screen or an error
 * dialog.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.net.auth.AuthCallback;
import com.drabenia.android.nateon.lib.net.auth.AuthManager;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.service.ErrorMessages;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class GlobalNameInputActivity extends BaseLoginActivity implements View.OnClickListener, AuthCallback {
	
	Context context;
	/**
	 * The ticket is read from preferences in onCreate and sent as the login id in every auth
	 * request.
	 */
	private String loginId = "";
	private GlobalNameInputReceiver loginReceiver;
	private EditText nameEdit;
	/**
	 * Set to true by showProgress and reset only when the progress dialog's dismiss listener calls
	 * onDialogDismissed. While it is true, requestLogin ignores taps.
	 */
	boolean loginInProgress;
	/**
	 * The message code of the timeout posted in requestLogin; a result removes it by this code.
	 */
	private final int defaultCode = -1;
	/**
	 * Set by the first successful detailed result. Later requests then go through
	 * sendRequestWithExtras with the stored cmn.
	 */
	private boolean serviceStarted;
	private Toast toast;
	ProgressDialog progressDialog;
	Handler timeoutHandler;
	PopupAlertDialog errorDialog;

	public GlobalNameInputActivity() {
		context = null;
		loginId = "";
		loginReceiver = null;
		nameEdit = null;

		loginInProgress = false;
		serviceStarted = false;
		toast = null;
		progressDialog = null;
		timeoutHandler = new GlobalNameInputHandler(this);
		errorDialog = null;
	}

	/**
	 * Repeats the first steps of onCreate: it loads the ticket and registers for the
	 * login-complete broadcast.
	 */
	private void registerLoginCompleteReceiver() {
		loginId = TalkPrefManager.getInstance().getTicket(context);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");

		loginReceiver = new GlobalNameInputReceiver(this, (byte) 0);
		registerLoginReceiver(intentfilter);
	}

	/**
	 * From API 33 on, the receiver is registered as not exported, so other apps cannot deliver
	 * broadcasts to it.
	 */
	private void registerLoginReceiver(IntentFilter intentfilter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(loginReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(loginReceiver, intentfilter);
	}

	/**
	 * One Toast is kept and its text replaced, so repeated taps update a single message instead of
	 * queueing several.
	 */
	private void showToast(int messageId) {
		if (toast == null)
			toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
		else
			toast.setText(messageId);
		toast.show();
	}

	/**
	 * An empty name or an invalid network type shows a toast and sends nothing. Otherwise
	 * showProgress sets loginInProgress before the request goes out. The timeout message (code -1,
	 * 10,000 ms) is posted before sending, and onLoginComplete or a failed onDetailedResult
	 * removes it.
	 */
	void requestLogin(View view) {
		if (!loginInProgress) {
			String name = nameEdit.getText().toString();
			if (name != null && name.length() > 0) {
				if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
					showToast(R.string.error_network);
				} else {
					showProgress();
					DeviceInfo.hideKeyboard(context, view);
					timeoutHandler.sendEmptyMessageDelayed(defaultCode, 10000L);
					String uuid = TalkPrefManager.getInstance().getOrCreateUuid(context);
					if (serviceStarted) {
						String cmn = TalkPrefManager.getInstance().getCmn(context);
						AuthManager.getInstance().sendRequestWithExtras(context, loginId, name, uuid, "FU", cmn, this);
					} else {
						AuthManager.getInstance().sendRequest(context, loginId, name, uuid, this);
					}
				}
			} else {
				showToast(R.string.login_name_empty);
			}
		}
	}

	/**
	 * Repeats the view setup in onCreate: it binds the key listener on the name field and the
	 * click handlers for the clear and done buttons.
	 */
	private void initViews() {
		setContentView(R.layout.global_login_nameinput);
		((TitleLayout) findViewById(R.id.layout_comm_title)).setTitleResource(context, R.string.login_global_title);
		
		
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nameEdit.setOnKeyListener(new GlobalNameInputKeyListener(this));
		((LinearLayout) findViewById(R.id.layout_clear_btn)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_done)).setOnClickListener(this);
	}

	/**
	 * Code 307 gets the already-existing-ID message, and every other code gets the generic failure
	 * text. The dialog is made non-cancelable, and GlobalNameInputCallback handles its answer.
	 */
	void showLoginError(int errorCode) {
		String failMessage = getString(R.string.global_login_fail);
		String message;
		 if (errorCode == 307){
			message = getString(R.string.global_login_already_exist_id);
		} else {
			message = failMessage;
		}
		errorDialog = AlertDialogs.createAlertDialog(context, getString(R.string.error), message);
		if (errorDialog != null) {
			errorDialog.setCancelable(false);
			errorDialog.setListener(new GlobalNameInputCallback(this));
			errorDialog.show();
		}
	}

	/**
	 * A missing ErrorCode extra defaults to 100 and counts as success. On success the join step is
	 * set to 4, the phone is marked authenticated and the main screen opens. Otherwise the message
	 * for the code plus a retry hint goes into a dialog handled by GlobalNameInputTimeoutCallback.
	 */
	void onLoginComplete(Context receiverContext, Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equals("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE")) {
			// The progress dialog is closed and the pending timeout removed first, so the timeout
			// cannot fire after a result has arrived.
			dismissProgress();
			timeoutHandler.removeMessages(defaultCode);
			int errorCode = intent.getIntExtra("ErrorCode", 100);
			if (errorCode == 100) {
				TalkPrefManager.getInstance().setJoinStep(context, 4);
				TalkPrefManager.getInstance().markPhoneAuthenticated(context);
				TalkIntentLauncher.openMainDefault(context);
			} else {
				String errorMessage = ErrorMessages.getErrorMessage(receiverContext, errorCode);
	            StringBuilder builder = new StringBuilder();
	            builder.append(errorMessage).append(" ").append(getString(R.string.global_login_retry));
				errorDialog = AlertDialogs.createAlertDialog(context, getString(R.string.error), builder.toString());
				if (errorDialog != null) {
					errorDialog.setListener(new GlobalNameInputTimeoutCallback(this));
					errorDialog.show();
				}
			}
		}
	}

	/**
	 * Builds the same retry dialog as the failure path of onLoginComplete, but from a message that
	 * is already prepared.
	 */
	private void showErrorMessage(String message) {
		StringBuilder builder = new StringBuilder();
        builder.append(message).append(" ").append(getString(R.string.global_login_retry));
		errorDialog = AlertDialogs.createAlertDialog(context, getString(R.string.error), builder.toString());
		if (errorDialog != null) {
			errorDialog.setListener(new GlobalNameInputTimeoutCallback(this));
			errorDialog.show();
		}
	}

	/**
	 * The null check is needed because the receiver exists only after onCreate has registered it.
	 */
	private void unregisterLoginReceiver() {
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
	}

	private void clearNameInput() {
		nameEdit.setText("");
	}

	/**
	 * Skipped when a dialog already exists or the activity is finishing, so at most one progress
	 * dialog is open. Only a newly shown dialog sets loginInProgress.
	 */
	final void showProgress() {
		if (progressDialog == null && !isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new GlobalNameInputDismissListener(this));
			progressDialog.show();
			loginInProgress = true;
		}
	}

	/**
	 * The reference is cleared even when nothing was dismissed, so the next showProgress can build
	 * a new dialog. loginInProgress is reset only by the dismiss listener, not here.
	 */
	final void dismissProgress() {
		if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = null;
	}

	/**
	 * The wait dialog is gone, so requestLogin takes taps again.
	 */
	final void onDialogDismissed() {
		loginInProgress = false;
	}

	private boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	/**
	 * Answers the AuthCallback request with the value that TalkPrefManager.getOrCreateLocationKey
	 * returns for the given key.
	 */
	@Override
	public final String encryptPassword(String key) {
		return TalkPrefManager.getInstance().getOrCreateLocationKey(context, key);
	}

	/**
	 * On 100, stores the cmn and account data, marks the phone (checked by its number) authenticated
	 * and serviceStarted, and starts the service's phone-id login. The timeout stays armed meanwhile.
	 */
	@Override
	public final void onDetailedResult(int resultCode, String cmn, String encodedCmn, String accountId, String accountPassword) {
		if (resultCode == 100) {
			TalkPrefManager.markAuthenticated(context);
			TalkPrefManager.getInstance().setCmn(context, cmn);
			TalkPrefManager.getInstance().setEncodedCmn(context, encodedCmn);
			SettingHelper.updateAccount(context, accountId, accountPassword);
			TalkPrefManager.getInstance().clearKickoutInfo(context);
			serviceStarted = true;
			Intent intent = new Intent(context, NateOnService.class);
			intent.setAction("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID");
			startService(intent);
		} else {
			// On failure the timeout is cancelled and the real result code is sent at once, so
			// timeoutHandler sees that code instead of -1.
			timeoutHandler.removeMessages(defaultCode);
			timeoutHandler.sendEmptyMessage(resultCode);
		}
	}

	/**
	 * Left empty; this screen acts only on onDetailedResult.
	 */
	@Override
	public final void onResult(int code, String message) {
	}

	@Override
	public final void onStatus(int code, boolean partial, String message) {
	}

	/**
	 * After the base handling, a locale change logs the user out and starts again from the intro
	 * screen.
	 */
	@Override
	protected final void handleReceived(Context receiverContext, Intent intent) {
		super.handleReceived(receiverContext, intent);
		String action = intent.getAction();
		if (action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			SettingHelper.logout(receiverContext);
			TalkIntentLauncher.startIntroActivity(this);
		}
	}

	@Override
	public final void onFailure(int code, String message) {
	}

	/**
	 * Back does not leave the screen directly. It asks for confirmation, and
	 * GlobalNameInputConfirmCallback handles the answer.
	 */
	@Override
	public void onBackPressed() {
		ConfirmDialog confirmdialog = new ConfirmDialog( context, getString(R.string.btn_notice),
											getString(R.string.login_global_auth_cancel), getString(R.string.yes), getString(R.string.no));
		confirmdialog.setListener(new GlobalNameInputConfirmCallback(this));
		confirmdialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_done:
			requestLogin(view);
			break;

		case R.id.layout_clear_btn:
			clearNameInput();
			break;
		}
	}

	/**
	 * context is set first because the ticket lookup, the receiver registration and the title all
	 * use it.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = this;
		loginId = TalkPrefManager.getInstance().getTicket(context);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
		loginReceiver = new GlobalNameInputReceiver(this, (byte) 0);
		registerLoginReceiver(intentfilter);
		setContentView(R.layout.global_login_nameinput);
		((TitleLayout) findViewById(R.id.layout_comm_title)).setTitleResource(context, R.string.login_global_title);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nameEdit.setOnKeyListener(new GlobalNameInputKeyListener(this));
		((LinearLayout) findViewById(R.id.layout_clear_btn)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_done)).setOnClickListener(this);
	}

	/**
	 * Unregisters the login receiver that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
	}

}
