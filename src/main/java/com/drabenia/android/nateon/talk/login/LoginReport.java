/*
 * Shows a screen where the user writes a note, ticks an agreement box and sends a report that
 * carries the phone number and country code read through TalkPrefManager, then waits for a result
 * broadcast. onCreate registers a receiver for the result action, fills in the country name and
 * formatted phone number, and routes the checkbox, send button and note field to this class.
 * Pressing send checks the note and the network, sets isSending, shows a cancelable progress
 * dialog with a 30-second timer task, and broadcasts the request to this package.
 * handleReportResult accepts only the result action, clears isSending and the progress state, then
 * shows a failure toast or a non-cancelable finish dialog. onDestroy unregisters the receiver and
 * stops the timer.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.StringUtils;

import java.util.Locale;
import java.util.Timer;

public class LoginReport extends BaseNateOnActivity implements TextWatcher, View.OnClickListener {

	/**
	 * Set to this activity in onCreate; the preference and network helpers read through it, and
	 * the finish-dialog code casts it back to Activity.
	 */
	Context context;

	private CheckBox agreeCheckBox;
	private Button sendButton;
	private EditText noteEdit;

	private String phoneNumber = null;

	/**
	 * True from the moment a request is broadcast until handleReportResult sees the result action;
	 * while it is true, further send presses do nothing.
	 */
	boolean isSending = false;
	private LoginReportReceiver receiver = null;
	private Toast toast = null;
	private ProgressDialog progressDialog;
	private Timer timer = null;
	/**
	 * Scheduled 30000 ms after a progress dialog appears; cancelTimeoutTimer cancels both this
	 * task and its Timer, so no earlier task stays pending after a result or destroy.
	 */
	private LoginReportTimerTask timeoutTask = null;

	private static final long PROGRESS_TIMEOUT = 30000;

	/**
	 * Builds the screen and resolves the country name by scanning every installed Locale for one
	 * whose country code equals the stored country key. If no locale matches, the label stays
	 * empty.
	 */
	private void initLayout() {
		setContentView(R.layout.login_report);
		setTitle(R.string.phonereg_report_title);

		TextView textView = (TextView) findViewById(R.id.countryName);
		String countryIso = TalkPrefManager.getCountryKey(context);
		String countryName = "";
		Locale[] availableLocales = Locale.getAvailableLocales();
		int length = availableLocales.length;
		// For example, a key of "JP" stops at the first locale whose getCountry() is "JP" and
		// takes that locale's display country. Locales with an empty country are skipped, so an
		// empty key never matches.
		for (int index = 0; index < length; index++) {
			String country = availableLocales[index].getCountry();
			if (country != null && !"".equals(country) && country.equals(countryIso)) {
				countryName = availableLocales[index].getDisplayCountry();
				break;
			}
		}
		textView.setText(countryName);
		this.phoneNumber = TalkPrefManager.getPhoneNumber(context);
		((TextView) findViewById(R.id.phoneNumber)).setText(StringUtils.formatPhoneNumber(this.phoneNumber, null));
		this.agreeCheckBox = (CheckBox) findViewById(R.id.chkbox_report_agree);
		this.agreeCheckBox.setOnClickListener(this);
		this.sendButton = (Button) findViewById(R.id.btn_report_send);
		this.sendButton.setOnClickListener(this);
		this.sendButton.setClickable(false);
		this.noteEdit = (EditText) findViewById(R.id.phonereg_bugreport_notetext);
		this.noteEdit.addTextChangedListener(this);
		updateSendButton();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the toast already shown instead of
	 * stacking another toast.
	 */
	private void showToast(int messageId) {
		if (toast == null) {
			toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(messageId);
		}
		toast.show();
	}

	void handleReportResult(Intent intent) {
		String action = intent.getAction();
		if (action == null || action.compareTo("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT") != 0) {
			return;
		}
		// Cleared before any outcome check, so every result, success or failure, lets the user
		// press send again.
		isSending = false;
		dismissProgress();
		// A missing Result extra defaults to 100 and passes this check; any other value shows the
		// request-failure toast.
		if (intent.getIntExtra("Result", 100) != 100) {
			showToast(R.string.request_fail);
			return;
		}
		// A missing Code extra defaults to 0 and therefore counts as a failed report; only a Code
		// of 100 reaches the finish dialog.
		if (intent.getIntExtra("Code", 0) != 100) {
			showToast(R.string.setting_bugreport_fail);
			return;
		}
		try {
			if (context != null) {
				// The cast relies on context being this activity. The dialog is skipped once the
				// activity is finishing, and any exception from building or showing it is
				// swallowed.
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					PopupAlertDialog dialog = new PopupAlertDialog(this, R.string.phonereg_report_finish,
							R.string.phonereg_report_finish_desc);
					dialog.setListener(new LoginReportResultCallback(this));
					// Not cancelable, so back or an outside touch cannot close it; it is handled
					// through the listener, which holds this activity.
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Does nothing if a dialog is already held or the activity is finishing. Each new dialog
	 * cancels any previous timer before scheduling a fresh 30000 ms task.
	 */
	private void showProgress(String message) {
		if (progressDialog == null && !isFinishing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(message);
			progressDialog.show();
			cancelTimeoutTimer();
			timer = new Timer();
			timeoutTask = new LoginReportTimerTask(this, (byte) 0);
			timer.schedule(timeoutTask, 30000);
		}
	}

	/**
	 * Needs both a non-empty note and a checked box. For example, a note of " " with the box
	 * checked counts as non-empty here, so the send path checks again with trim() and shows the
	 * empty-message toast.
	 */
	private void updateSendButton() {
		if (this.noteEdit.getText().length() <= 0 || !this.agreeCheckBox.isChecked()) {
			this.sendButton.setTextColor(Color.parseColor("#cccccc"));
			this.sendButton.setBackgroundResource(R.drawable.nateonuc_setting_btn_01);
			this.sendButton.setClickable(false);
			return;
		}
		this.sendButton.setTextColor(Color.parseColor("#ffffff"));
		this.sendButton.setBackgroundResource(R.drawable.selector_setting_btn_02);
		this.sendButton.setClickable(true);
	}

	/**
	 * A blank note or an invalid network type stops with a toast before anything is sent;
	 * otherwise it marks the request in flight, shows progress and broadcasts the request.
	 */
	private void sendReport() {
		if (!isSending) {
			String message = this.noteEdit.getText().toString();
			if (message.trim().length() == 0) {
				showToast(R.string.setting_bugreport_fail3);
			} else if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
				showToast(R.string.error_network);
			} else {
				isSending = true;
				String waitingMessage = getString(R.string.waiting);
				if (progressDialog == null && !isFinishing()) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(waitingMessage);
					progressDialog.show();
					cancelTimeoutTimer();
					timer = new Timer();
					timeoutTask = new LoginReportTimerTask(this, (byte) 0);
					timer.schedule(timeoutTask, 30000);
				}
				Intent intent = new Intent(
						"com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT");
				intent.putExtra("ID", SettingHelper.getUserId(context));
				intent.putExtra("Message", message);
				intent.putExtra("Category", 1);
				intent.putExtra("Info1", TalkPrefManager.getCountryCode(context));
				intent.putExtra("Info2", this.phoneNumber);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
		}
	}

	private void registerReportReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT");
		this.receiver = new LoginReportReceiver(this);
		registerReceiver(this.receiver, intentFilter);
	}

	/**
	 * The null check covers the case where registration never created a receiver.
	 */
	private void unregisterReportReceiver() {
		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
	}

	private void showFinishDialog() {
		try {
			if (context != null) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					PopupAlertDialog dialog = new PopupAlertDialog(this, R.string.phonereg_report_finish,
							R.string.phonereg_report_finish_desc);
					dialog.setListener(new LoginReportResultCallback(this));
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		} catch (Exception e2) {
		}
	}

	private void showEmptyMessageError() {
		showToast(R.string.setting_bugreport_fail3);
	}

	private void showRequestFail() {
		showToast(R.string.request_fail);
	}

	private void showReportFail() {
		showToast(R.string.setting_bugreport_fail);
	}

	private void showNetworkError() {
		showToast(R.string.error_network);
	}

	/**
	 * Called from handleReportResult. It always drops the dialog reference and cancels the timer,
	 * even when the dialog was already closed or the activity is finishing, so a later send can
	 * create a fresh dialog.
	 */
	final void dismissProgress() {
		if (!isFinishing() && (progressDialog != null && progressDialog.isShowing() ? 1 : 0) != 0) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		cancelTimeoutTimer();
	}

	private boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	private void startTimeoutTimer() {
		cancelTimeoutTimer();
		timer = new Timer();
		timeoutTask = new LoginReportTimerTask(this, (byte) 0);
		timer.schedule(timeoutTask, 30000);
	}

	/**
	 * Does nothing when nothing is pending. Both references are nulled because a cancelled
	 * java.util.Timer cannot accept new tasks, so the next schedule needs a new Timer.
	 */
	private void cancelTimeoutTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * Required by TextWatcher and left empty, like beforeTextChanged; the button refresh happens
	 * in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onClick(View view) {
		// The checkbox only refreshes the send button, and other views are ignored. The send
		// button breaks out of the switch into the send steps below.
		switch (view.getId()) {
		case R.id.chkbox_report_agree:
			updateSendButton();
			return;
		case R.id.btn_report_send:
			break;
		default:
			return;
		}
		// A press while a request is in flight is ignored. A blank or whitespace-only note, or an
		// invalid network type, each stops with its own toast.
		if (!isSending) {
			String message = this.noteEdit.getText().toString();
			if (message.trim().length() == 0) {
				showToast(R.string.setting_bugreport_fail3);
			} else if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
				showToast(R.string.error_network);
			} else {
				// Set before the broadcast, so a second tap during the same send is dropped even
				// when the progress dialog could not be shown.
				isSending = true;
				String waitingMessage = getString(R.string.waiting);
				// The dialog and its 30-second timer are created only when no dialog is held and
				// the activity is alive; the request below is broadcast either way.
				if (progressDialog == null && !isFinishing()) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(waitingMessage);
					progressDialog.show();
					cancelTimeoutTimer();
					timer = new Timer();
					timeoutTask = new LoginReportTimerTask(this, (byte) 0);
					timer.schedule(timeoutTask, 30000);
				}
				// Category is fixed at 1, Info1 carries the stored country code and Info2 the
				// phone number read in onCreate. setPackage limits delivery to receivers in this
				// app's package.
				Intent intent = new Intent(
						"com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT");
				intent.putExtra("ID", SettingHelper.getUserId(context));
				intent.putExtra("Message", message);
				intent.putExtra("Category", 1);
				intent.putExtra("Info1", TalkPrefManager.getCountryCode(context));
				intent.putExtra("Info2", this.phoneNumber);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come first, because the helpers and preference calls below read context.
		context = this;
		// Registered here and unregistered in onDestroy, which ties the result receiver to this
		// activity's lifetime.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT");
		this.receiver = new LoginReportReceiver(this);
		registerReceiver(this.receiver, intentFilter);

		setContentView(R.layout.login_report);
		setTitle(R.string.phonereg_report_title);

		TextView textView = (TextView) findViewById(R.id.countryName);
		// The country label comes from TalkShortcutUtils for the stored country key.
		String countryName = TalkShortcutUtils.getCountryName(TalkPrefManager.getCountryKey(context));
		textView.setText(countryName);
		this.phoneNumber = TalkPrefManager.getPhoneNumber(context);
		((TextView) findViewById(R.id.phoneNumber)).setText(StringUtils.formatPhoneNumber(this.phoneNumber, null));
		this.agreeCheckBox = (CheckBox) findViewById(R.id.chkbox_report_agree);
		this.agreeCheckBox.setOnClickListener(this);
		this.sendButton = (Button) findViewById(R.id.btn_report_send);
		this.sendButton.setOnClickListener(this);
		// Starts unclickable; the updateSendButton call below sets the real state, which stays
		// disabled while the note is empty.
		this.sendButton.setClickable(false);
		this.noteEdit = (EditText) findViewById(R.id.phonereg_bugreport_notetext);
		this.noteEdit.addTextChangedListener(this);
		updateSendButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases onCreate's registration, then tears down the progress dialog and timer
		// directly, without the isFinishing check that dismissProgress makes.
		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
		if (isProgressShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		cancelTimeoutTimer();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, so the send button follows the note as the user types.
		updateSendButton();
	}
}
