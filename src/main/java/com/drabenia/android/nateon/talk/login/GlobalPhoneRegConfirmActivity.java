/*
 * Runs the screen where the user enters the SMS code for phone registration. onCreate loads the
 * stored phone number, country code, retry flag and ticket, builds the views and registers an SMS
 * receiver. Taps reach requestAuthNumber or confirmAuthNumber through onClick. Each of these shows
 * a wait dialog, sets requesting, queues a delayed -1 message on the handler and calls AuthManager
 * with this activity as the AuthCallback. Replies in onStatus and onResult save results through
 * TalkPrefManager, remove the pending -1 message and pass the return code to the handler as a
 * Message.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.StringUtils;

public class GlobalPhoneRegConfirmActivity extends BaseLoginActivity implements View.OnClickListener, AuthCallback {
	
	/**
	 * Set to this in onCreate. Every preference, dialog and toast call uses it, so none of them
	 * may run before onCreate.
	 */
	Context activityContext = null;
	SmsBroadcastReceiver smsReceiver = null;
	
	private String phoneNumber = null;
	private String countryCode = "";
	private String accountId = "";
	/**
	 * Mirrors the stored retry flag. When it is true, confirmAuthNumber asks for confirmation
	 * through joinDialog instead of sending the code.
	 */
	boolean alreadyJoined = false;
	/**
	 * Ticket read from the preferences and replaced by onStatus on return code 100. It is passed
	 * to AuthManager.sendMessage together with the entered code.
	 */
	String requestToken = "";
	
	private TextView authNumDesc = null;
	
	EditText authNumEdit = null;
	
	/**
	 * True from the moment showWaitingDialog shows its dialog until dismissLoginWaitDialog clears
	 * it. Both request methods return early while it is set, so a double tap sends one request.
	 */
	boolean requesting = false;
	
	private final int invalidCode  = -1;
	private Toast toast = null;
	ProgressDialog progressDialog = null;
	
	ConfirmDialog joinDialog = null;
	
	/**
	 * Receives the delayed -1 message queued before each request, and the result messages built in
	 * onStatus and onResult.
	 */
	Handler handler = new GlobalPhoneRegConfirmHandler(this);
	/**
	 * Built on the first call to showResultDialog and reused after that; later calls only swap its
	 * title, body and listener.
	 */
	PopupAlertDialog resultDialog = null;
	
	@Override
	public final String encryptPassword(String key) {
		// Returns the location key that TalkPrefManager stores or creates for the given key,
		// looked up through this activity's context.
		TalkPrefManager.getInstance();
		return TalkPrefManager.getOrCreateLocationKey(activityContext, key);
	}
	
	/**
	 * Reloads the same preference values that onCreate reads. phoneNumber comes from
	 * getAuthMobile and countryCode from getAuthCountryCode.
	 */
	private void loadStoredInfo() {
		TalkPrefManager.getInstance();
		phoneNumber = SettingHelper.getAuthMobile(activityContext);
		countryCode = SettingHelper.getAuthCountryCode(activityContext);
		accountId = SettingHelper.getUserId(activityContext);
		// The retry flag and ticket are refreshed here as well, so a following confirmAuthNumber
		// sees the stored values.
		alreadyJoined = TalkPrefManager.isRetry(activityContext);
		requestToken = TalkPrefManager.getTicket(activityContext);
	}
	
	private void showToast(int stringID) {
		// Keeps a single Toast and only changes its text, so quick repeated taps reuse one toast
		// instead of creating a new one each time.
		if (toast == null) {
			toast = Toast.makeText(activityContext, stringID, Toast.LENGTH_SHORT);
		} else {
			toast.setText(stringID);
		}
		toast.show();
	}
	
	@Override
	public final void onResult(int returnCode, String authResult) {
		// Removes the -1 message queued by the request method, because a reply has arrived.
		handler.removeMessages(-1);
		
		// Only code 100 stores the ticket and sets the join step to 3. Any other code goes to the
		// handler without touching the preferences.
		if (returnCode == 100) {
			TalkPrefManager.getInstance();
			TalkPrefManager.setTicket(activityContext, authResult);
			TalkPrefManager.setJoinStep(activityContext, 3);
		}
		
		Message message = new Message();
		message.what = returnCode;
		// arg1 tells the handler which callback built the message: 2 comes from here and 1 from
		// onStatus.
		message.arg1 = 2;
		handler.sendMessage(message);
	}

	@Override
	public final void onDetailedResult(int resultCode, String id, String msisdn, String upKey, String ticket) {
	}

	@Override
	public final void onFailure(int returnCode, String desc) {
		
	}
	
    @Override
    public final void onStatus(int returnCode, boolean alreadyJoined, String authResult) {
		handler.removeMessages(-1);

		// On code 100 both the preferences and the fields are updated, so a confirm made right
		// after uses the new retry flag and ticket without reloading.
		if (returnCode == 100) {
			TalkPrefManager.getInstance();
			TalkPrefManager.setRetry(activityContext, alreadyJoined);
			TalkPrefManager.setTicket(activityContext, authResult);
			this.alreadyJoined = alreadyJoined;
			requestToken = authResult;
		}

		Message message = new Message();
		message.what = returnCode;
		message.arg1 = 1;
		
		handler.sendMessage(message);
    }

    @Override
    protected final void handleReceived(Context context, Intent intent) {
    	super.handleReceived(context, intent);

    	String action = intent.getAction();

    	if (action != null) {
    		// A locale change logs the user out and returns to the intro screen instead of
    		// continuing the registration.
    		if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
    			SettingHelper.logout(context);
    			TalkIntentLauncher.startIntroActivity(GlobalPhoneRegConfirmActivity.this);
    		}
    	}
    }
    
    ////////////////// UI Methods

    private void requestAuthNumber(View view) {
    	if (requesting) {
    		return;
    	}

    	// This check runs before the wait dialog, so without a usable network the user only sees
    	// the toast and requesting stays false.
    	if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(activityContext))) {
    		showToast(R.string.error_network);
    		return;
    	}

    	showWaitingDialog();

    	DeviceInfo.hideKeyboard(activityContext, view);

    	// Queued before the login call, so the -1 message fires after 10 seconds unless onStatus
    	// or onResult removes it first.
    	handler.sendEmptyMessageDelayed(-1, 10000L);
    	AuthManager.getInstance().login(activityContext, phoneNumber, countryCode, this);
    }
    
    void confirmAuthNumber(View view) {
    	if (requesting) {
    		return;
    	}

    	String authNum = authNumEdit.getText().toString();
    	// Codes shorter than four characters are refused here. For example "123" shows the
    	// not-filled toast and sends nothing.
    	if (authNum == null || authNum.length() < 4) {
    		showToast(R.string.phonereg_not_filled_sms);
    		return;
    	}
    	
    	if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(activityContext))) {
			showToast(R.string.error_network);
    		return;
    	}
    	
    	// An account already exists: ask the user before continuing. A ConfirmDialog takes one tap
    	// in its life and its listener holds the code typed, so a closed one is built again.
    	if (alreadyJoined) {
			if (joinDialog == null || !joinDialog.isShowing()) {
				joinDialog = new ConfirmDialog(activityContext, R.string.notice, R.string.login_global_already_join_desc);
				joinDialog.setListener(new GlobalPhoneRegConfirmDialogListener(this, authNum));
			}
			if (joinDialog != null) {
				joinDialog.show();
			}
		} else {
			showWaitingDialog();

			DeviceInfo.hideKeyboard(activityContext, view);

			handler.sendEmptyMessageDelayed(-1, 10000L);
			// alreadyJoined is always false in this branch, because the true case was handled by
			// the dialog above.
			AuthManager.getInstance().sendMessage(activityContext, requestToken, authNum, alreadyJoined, this);
		}
    }
    
    private void clearAuthNumber() {
    	authNumEdit.setText("");
	}
    
    private void goToVoiceCall() {
    	Intent intent = new Intent(activityContext, GlobalVoiceCallActivity.class);
		startActivity(intent);
    }
    
    private void setDescription(String phoneNumber) {
    	if (phoneNumber != null) {
    		String desc = String.format(activityContext.getResources().getString(R.string.phonereg_desc_02), phoneNumber);
    		authNumDesc.setText(desc);
    	}
    }

    /**
     * Follows the same rebuild rule as the dialog in confirmAuthNumber, but the listener holds the
     * given authResult string.
     */
    private void showAlreadyJoinDialog(String authResult) {
    	if (joinDialog == null || !joinDialog.isShowing()) {
    		joinDialog = new ConfirmDialog(activityContext, R.string.notice, R.string.login_global_already_join_desc);
    		joinDialog.setListener(new GlobalPhoneRegConfirmDialogListener(this, authResult));
    	}
    	if (joinDialog != null) {
    		joinDialog.show();
    	}
    }
    
    final void showWaitingDialog() {
    	// Returns early if a dialog object already exists. dismissWaitingDialog sets the field to
    	// null so the next request can build a new one.
    	if (progressDialog != null) {
    		return;
    	}

    	if (isFinishing()) {
    		return;
    	}
    	
    	progressDialog = new ProgressDialog(activityContext);
    	progressDialog.setMessage(getString(R.string.waiting));
    	// Not cancelable, so the back key cannot close the dialog while a request is running.
    	progressDialog.setCancelable(false);
    	progressDialog.setOnDismissListener(new GlobalPhoneRegConfirmDismissListener(this));
    	progressDialog.show();

    	// Set only after the dialog is shown. The early returns above leave requesting unchanged.
    	requesting = true;
    }
    
    void dismissWaitingDialog() {
    	if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}

    	// Cleared even when the activity is finishing and the dialog was left alone, so
    	// showWaitingDialog never finds an old object.
    	progressDialog = null;
    }
    
    /**
     * The wait dialog is gone, so a new request may be made.
     */
    final void dismissLoginWaitDialog() {
    	requesting = false;
    }

    /**
     * The code was sent again.
     */
    final void onRegisterSuccess() {
    	showToast(R.string.phonereg_auth_retry_sms);
    }
    
    private boolean isWaitingShowing() {
    	if (progressDialog == null || !progressDialog.isShowing()) {
    		return false;
    	}
    	return true;
    }
    
    void showResultDialog(int returnCode) {
    	// Starts with the failure title. Codes 105, 10003, 10004 and 10005 switch to the info
    	// title. For example, 614 shows the failure title with the mismatch text, and an unknown
    	// code such as 500 gets the generic request-failed text.
    	String title = getString(R.string.phonereg_auth_fail_title);
    	String body = null;

		switch (returnCode) {
		case 105:
			title = getString(R.string.info);
			body = getString(R.string.login_global_already_request);
			break;
		case 613:
			body = getString(R.string.login_global_invalid_phone);
			break;
		case 614:
			body = getString(R.string.phonereg_not_match);
			break;
		case 615:
			body = getString(R.string.login_global_sms_send_fail);
			break;
		case 102:
			body = getString(R.string.login_global_already_join);
			break;
		case 103:
			body = getString(R.string.login_global_exceed_request);
			break;
		case 10003:
			title = getString(R.string.info);
			body = getString(R.string.login_global_already_request);
			break;
		case 10004:
			title = getString(R.string.info);
			body = getString(R.string.voicecall_already_request_success);
			break;
		case 10005:
			title = getString(R.string.info);
			body = getString(R.string.voicecall_already_request_fail);
			break;
		default:
			body = getString(R.string.request_fail);
			break;
		}
    	
		if (resultDialog == null) {
			resultDialog = AlertDialogs.createAlertDialog(activityContext, title, body);
		} else {
			resultDialog.showTitle(title);
			resultDialog.showBody(body);
		}
		
		if (resultDialog != null) {
			// Only code 310 attaches the result callback. Every other code sets the listener to
			// null, so a listener left from an earlier 310 does not fire again.
			if (returnCode == 310) {
				resultDialog.setListener(new GlobalPhoneRegConfirmResultCallback(this));
			} else {
				resultDialog.setListener(null);
			}
			resultDialog.setCancelable(false);
			resultDialog.show();
		}
    }
    
    /**
     * Builds the same views and listeners as onCreate and fills in the description with the number
     * formatted for the country code.
     */
    private void initViews() {
		setContentView(R.layout.global_login_phonereg_confirm);
		
		TitleLayout globalTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
		globalTitle.setTitleResource(this, R.string.login_global_title);
		
		TextView voiceBtn = (TextView) findViewById(R.id.voicecall_btn);
		voiceBtn.setOnClickListener(this);
		
	    authNumDesc = (TextView) findViewById(R.id.authnum_desc);
	    
	    authNumEdit = (EditText) findViewById(R.id.authnum_edit);
	    authNumEdit.setOnKeyListener(new GlobalPhoneRegConfirmKeyListener(this));
	    
	    LinearLayout clearBtnLayout = (LinearLayout) findViewById(R.id.clear_btn_layout);
	    clearBtnLayout.setOnClickListener(this);
	    
	    TextView reqBtn = (TextView) findViewById(R.id.authrequest_btn);
	    reqBtn.setOnClickListener(this);
	    
	    TextView confirmBtn = (TextView) findViewById(R.id.confirm_btn);
	    confirmBtn.setOnClickListener(this);
	    
	    TextView descText = (TextView) findViewById(R.id.desc_01);
	    DeviceInfo.setStrikeThrough(descText);
	    
	    String phoneNumberST = StringUtils.formatPhoneNumber(phoneNumber, countryCode);
		
		// The description is set only when formatting returns non-null text; otherwise the
		// layout's own text stays.
		if (phoneNumberST != null) {
			String desc = String.format(activityContext.getResources().getString(R.string.phonereg_desc_02), phoneNumberST);
			authNumDesc.setText(desc);
		}
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_btn_layout:
			clearAuthNumber();
			break;
		case R.id.voicecall_btn:
			goToVoiceCall();
			break;
		case R.id.authrequest_btn:
			requestAuthNumber(view);
			break;
		case R.id.confirm_btn:
			confirmAuthNumber(view);
			break;
		}
	}
    
	////////////////////// Activity Lifecycle
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		
		TalkPrefManager.getInstance();
		// The preferences are read before the views are built, because the description below
		// formats phoneNumber with countryCode.
		phoneNumber = SettingHelper.getAuthMobile(activityContext);
		countryCode = SettingHelper.getAuthCountryCode(activityContext);
		accountId = SettingHelper.getUserId(activityContext);
		alreadyJoined = TalkPrefManager.isRetry(activityContext);
		requestToken = TalkPrefManager.getTicket(activityContext);
		
		setContentView(R.layout.global_login_phonereg_confirm);
		
		TitleLayout globalTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
		globalTitle.setTitleResource(this, R.string.login_global_title);
		
		TextView voiceBtn = (TextView) findViewById(R.id.voicecall_btn);
		voiceBtn.setOnClickListener(this);
	    
		authNumDesc = (TextView) findViewById(R.id.authnum_desc);
	    
	    authNumEdit = (EditText) findViewById(R.id.authnum_edit);
	    authNumEdit.setOnKeyListener(new GlobalPhoneRegConfirmKeyListener(this));
	    
	    LinearLayout clearBtnLayout = (LinearLayout) findViewById(R.id.clear_btn_layout);
	    clearBtnLayout.setOnClickListener(this);
	    
	    TextView reqBtn = (TextView) findViewById(R.id.authrequest_btn);
	    reqBtn.setOnClickListener(this);
	    
	    TextView confirmBtn = (TextView) findViewById(R.id.confirm_btn);
	    confirmBtn.setOnClickListener(this);
	    
	    TextView descText = (TextView) findViewById(R.id.desc_01);
	    DeviceInfo.setStrikeThrough(descText);
	    
	    String phoneNumberST = StringUtils.formatPhoneNumber(phoneNumber, countryCode);
		
		if (phoneNumberST != null) {
			String desc = String.format(activityContext.getResources().getString(R.string.phonereg_desc_02), phoneNumberST);
			
			authNumDesc.setText(desc);
		}
	    
		// The receiver gets a callback bound to this activity. It is registered here and
		// unregistered in onDestroy before super.onDestroy, so its life matches the activity's.
		smsReceiver =  new SmsBroadcastReceiver();
		smsReceiver.setCallback(new GlobalPhoneRegConfirmTextSetter(this));
		smsReceiver.register(activityContext);
	}
	
	@Override
	protected void onDestroy() {
		if (smsReceiver != null) {
			smsReceiver.unregister(activityContext);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		TalkPrefManager.getInstance();
		// Resets the join step to 1 and reopens the phone registration screen before the default
		// back handling finishes this one.
		TalkPrefManager.setJoinStep(activityContext, 1);
		TalkIntentLauncher.openGlobalPhoneReg(activityContext);
		
		super.onBackPressed();
	}
}
