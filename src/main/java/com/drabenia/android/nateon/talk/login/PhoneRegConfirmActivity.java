/*
 * Drives the screen where a user types the numeric code sent by SMS to confirm a phone number. On
 * creation it reads the phone number, country code, auth sequence and user country from
 * TalkPrefManager, registers a receiver for three in-app actions, builds the views and attaches an
 * SMS listener. Requests go out as package-scoped broadcasts: one asks for a new code and one
 * submits the typed code. Each request arms a 30-second message on timeoutHandler. Replies come
 * back through handleAuthBroadcast, which cancels that message and then continues the login, shows
 * a toast, or shows a failure dialog; onDestroy undoes the registrations and clears the stored
 * auth sequence.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.service.ErrorMessages;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.StringUtils;

/**
 * 번호인증/등록 확인화면 <br>
 * 
 * 
 */
public class PhoneRegConfirmActivity extends BaseLoginActivity implements View.OnClickListener, TextWatcher {

	/**
	 * Created and registered at the end of onCreate, unregistered in onDestroy.
	 */
	SmsBroadcastReceiver smsReceiver = null;
	/**
	 * Registered for AUTH_SMS, AUTH_NUMBER_SMS and LOGIN_COMPLETE; onDestroy unregisters whichever
	 * instance this field holds last.
	 */
	private PhoneRegConfirmReceiver authReceiver = null;

	/**
	 * Compared against the "Code" extra of reply broadcasts; 100 means success and the others
	 * choose the failure message.
	 */
	private static final int AUTH_ERROR = 400;
	private static final int AUTH_SUCCESS = 100;
	private static final int AUTH_NO_MATCH = 614;
	private static final int AUTH_NO_ID = 202;

	private static final int AUTH_NO_RESPONSE = 615;

	private String countryCode = null;
	String phoneNumber = null;
	/**
	 * Starts as the stored value, is replaced by the "AuthSeq" extra after a successful resend,
	 * and is sent with every code submission.
	 */
	String authSeq = null;
	/**
	 * Holds the stored user country and is forwarded as the "PhoneOpenMode" extra.
	 */
	private String phoneOpenMode = null;

	private TextView authNumDesc = null;
	EditText authNumEdit = null;

	TextView authRequestBtn = null;
	private TextView confirmBtn = null;
	private TextView voiceCallBtn = null;
	/**
	 * Shared by both request paths; whether it is still showing when a reply arrives decides if a
	 * failure dialog appears.
	 */
	ProgressDialog progressDialog = null;

	private PopupAlertDialog noticeDialog = null;

	/**
	 * What-code of the 30-second timeout message; sends and replies use the same code, so a
	 * reply's removeMessages cancels the pending timeout.
	 */
	private final int defaultWhat = 0;
	private final int secondWhat = 1;
	Handler timeoutHandler = new PhoneRegConfirmHandler(this);

	/**
	 * Blocks overlapping code requests: set in requestAuthNumber and cleared only when an
	 * AUTH_NUMBER_SMS reply arrives.
	 */
	boolean authRequested = false;
	
	/**
	 * Set to this activity in onCreate; several methods cast it to Activity, so it must be
	 * assigned before any view or pref work.
	 */
	Context context = null;
	
	/**
	 * Always tries the progress dialog, but dismisses the notice dialog only while the activity is
	 * not finishing.
	 */
	private void releaseDialogs() {
		
		dismissProgressDialog();
		
		if(!isFinishing())
			if(noticeDialog != null && noticeDialog.isShowing()) {
				noticeDialog.dismiss();
				noticeDialog = null;
			}
	}
	
	/**
	 * Maps a response code to a message, e.g. 614 gives phonereg_not_match, while an unlisted code
	 * such as 500 falls to phonereg_error.
	 */
	private void showAuthFailDialog(int responseCode) {
		
		String title = getString(R.string.phonereg_auth_fail_title);
		String msg = null;
		
		switch(responseCode) {
		case AUTH_NO_MATCH:		// 614:		// 인증번호가 일치하지 않습니다.
			msg = getString(R.string.phonereg_not_match);
			break;
		case AUTH_NO_ID:		// 202:			// 존재하지 않는 번호입니다.
			msg = getString(R.string.phonereg_not_exist_id);
			break;
		case AUTH_NO_RESPONSE:	// 615:			// 네트워크 오류입니다
			msg = getString(R.string.phonereg_timeout);
			break;
		case AUTH_ERROR:		// 400:			// 네트워크 문제로 인증에 실패하였습니다
			msg = getString(R.string.phonereg_auth_message);
			break;
		default:
			msg = getString(R.string.phonereg_error);
		}
		
		showNoticeDialog(context, title, msg);
	}
	
	/**
	 * Alert dialog를 화면에 보인다.
	 * 
	 * @param title
	 *            dialog title
	 * @param msg
	 *            dialog message
	 */
	final void showNoticeDialog(Context context, String title, String msg) {
		
		// A finishing activity cannot host a new window, so nothing is shown.
		if(isFinishing()) return;
		
		// Keeps at most one notice dialog: a visible older one is dismissed before the reference
		// is replaced.
		if (noticeDialog != null && noticeDialog.isShowing()) noticeDialog.dismiss();
		noticeDialog = null;
		
		noticeDialog = AlertDialogs.createAlertDialog(context, title, msg);
		// If createAlertDialog returns null, nothing is shown and noticeDialog stays null.
		if (noticeDialog != null) noticeDialog.show();
		
		return;
	}

	/**
	 * 인증화면 맨 윗쪽에 전화번호를 보여준다.
	 * 
	 * @param phoneNum
	 */
	private void showAuthDesc(String phoneNum) {
		
		// A null number leaves the current description text unchanged.
		if (phoneNum != null)
			authNumDesc.setText(String.format(context.getResources().getString(R.string.phonereg_desc_02), phoneNum));
	}

	/**
	 * 로그인 처리 결과를 전달 받는다.
	 * 
	 * @param isSuccess
	 */
	@SuppressWarnings("deprecation")
	private void onLoginResult(boolean isSuccess) {
		
		dismissProgressDialog();
		// On success this also calls setEnabled(false) on the pref manager; on failure it only
		// closes the progress dialog.
		if (isSuccess) TalkPrefManager.getInstance().setEnabled(false);
	}

	/**
	 * 저장된 인증 정보를 읽고 receiver를 등록
	 */
	private void loadAuthInfoAndRegisterReceiver() {
		
		// Repeats onCreate's loading and registration and replaces authReceiver, so onDestroy
		// unregisters only the receiver created last.
		TalkPrefManager.getInstance();
		phoneNumber = TalkPrefManager.getPhoneNumber(context);
		countryCode = TalkPrefManager.getCountryCode(context);
		authSeq = TalkPrefManager.getAuthSeq(context);
		phoneOpenMode = TalkPrefManager.getUserCountry(context);
		authReceiver = new PhoneRegConfirmReceiver(this, (byte) 0);
		TalkPrefManager.getInstance();	
		// Flags that SMS reception is active; onDestroy sets it back to false.
		TalkPrefManager.setReceivedSms(context, true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_SMS");
		filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS");
		filter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
		
		// From API 33, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app;
		// older versions use the two-argument form.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(authReceiver, filter);
		}
	}

	/**
	 * Handles the three registered actions; a broadcast without an action is ignored.
	 */
	void handleAuthBroadcast(Context context, Intent intent) {
		
		String action = intent.getAction();
		if (action == null) return;
		
		// Captured before any branch dismisses the dialog. If the user already cancelled the
		// cancelable dialog, failures are then reported silently.
		boolean dialogIsShowing = ((progressDialog != null) && (progressDialog.isShowing()));
		
		if (action.equals("com.drabenia.android.nateon.talk.action.AUTH_SMS")) {		// 리스너 ONE: 인증번호 SMS Callback
			
			// Cancels the pending timeout so it cannot fire after this reply.
			timeoutHandler.removeMessages(defaultWhat);

			// A missing "Code" reads as 0, which takes the failure path with the generic message.
			int responseCode = intent.getIntExtra("Code", 0);
			
			// On success it saves the number and country code, marks the user authenticated and
			// asks for the buddy list. The progress dialog stays up until the LOGIN_COMPLETE reply
			// closes it in onLoginResult.
			if (responseCode == AUTH_SUCCESS) {		// 100
				SettingHelper.hasValue(context, phoneNumber);
				
				TalkPrefManager.getInstance();
				TalkPrefManager.getInstance();
				SettingHelper.saveSetting(context, TalkPrefManager.getPhoneNumber(context), TalkPrefManager.getCountryCode(context));
				TalkPrefManager.getInstance();
				TalkPrefManager.markAuthenticated(context);
				sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN"));
			} else {
				dismissProgressDialog();
				
				if (dialogIsShowing) {
					String title = getString(R.string.phonereg_auth_fail_title);
					String msg = null;
					
					switch(responseCode) {
					case AUTH_NO_MATCH:		// 614:		// 인증번호가 일치하지 않습니다.
						msg = getString(R.string.phonereg_not_match);
						break;
					case AUTH_NO_ID:		// 202:			// 존재하지 않는 번호입니다.
						msg = getString(R.string.phonereg_not_exist_id);
						break;
					case AUTH_NO_RESPONSE:	// 615:			// 네트워크 오류입니다
						msg = getString(R.string.phonereg_timeout);
						break;
					case AUTH_ERROR:		// 400:			// 네트워크 문제로 인증에 실패하였습니다
						msg = getString(R.string.phonereg_auth_message);
						break;
					default:
						msg = getString(R.string.phonereg_error);
					}
					
					showNoticeDialog(PhoneRegConfirmActivity.this.context, title, msg);
				}
			}
		}
		else if (action.equals("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS")) {	// 리스너 TWO: 인증번호 요청 SMS 전송
			
			// The request button is re-enabled whatever the outcome, so the user can ask again
			// after a failure.
			authRequested = false;
			authRequestBtn.setClickable(true);
			
			dismissProgressDialog();
			timeoutHandler.removeMessages(defaultWhat);
			int code = intent.getIntExtra("Code", 0);
			if (code == AUTH_SUCCESS) {		// 전송에성공하면..
				
				clearAuthNumber();
				Toast.makeText(PhoneRegConfirmActivity.this, PhoneRegConfirmActivity.this.context.getResources().getString(R.string.phonereg_auth_retry_sms), Toast.LENGTH_SHORT).show();
				// The new sequence is the one the next requestAuth sends with the typed code.
				authSeq = intent.getStringExtra("AuthSeq");
			}
			else {							// 전송에실패하면..
				Toast.makeText(PhoneRegConfirmActivity.this.context, getString(R.string.phonereg_auth_fail_sms), Toast.LENGTH_SHORT).show();
			}
		}
		 else if (action.equals("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE")) {	// 리스너 THREE: Login 처리 결과 받기

			// 로그인 완료 통지
 			int result = intent.getIntExtra("Result", 100);
			// "Result" defaults to 100 when absent, so a bare LOGIN_COMPLETE counts as success.
			if (result == 100) {
				onLoginResult(true);
				TalkPrefManager.getInstance().clearKickoutInfo(PhoneRegConfirmActivity.this);

				// The result is set before the main screen opens, so the caller sees RESULT_OK.
				setResult(RESULT_OK);
				TalkIntentLauncher.openMainDefault(PhoneRegConfirmActivity.this);
				
			} else {
				onLoginResult(false);
				if (dialogIsShowing) {
					// A missing "ErrorCode" is passed on as -1 to ErrorMessages.
					int errorCode = intent.getIntExtra("ErrorCode", -1);
					
					showNoticeDialog(context, getString(R.string.btn_notice), ErrorMessages.getErrorMessage(context, errorCode));
				}
			}
		}	
		
		return;
	}

	private void initViews() {
		
		// Only the Korean layout has the question icons and report text, so their listeners are
		// wired only in this branch.
		if(LocaleUtil.isKorean()) {
			
			setContentView(R.layout.login_phoneconfirm);
			
			((ImageView) findViewById(R.id.img_question_upper)).setOnClickListener(this);
			((ImageView) findViewById(R.id.img_question)).setOnClickListener(this);
			((LinearLayout) findViewById(R.id.layout_question)).setOnClickListener(this);
			
			((TextView) findViewById(R.id.report_desc)).setText(Html.fromHtml(getString(R.string.login_question_desc)));
		} else {
			setContentView(R.layout.global_login_phonereg_confirm);
		}
		
		TitleLayout 
			title = (TitleLayout) findViewById(R.id.layout_comm_title);
		title.setTitleResource(this, R.string.title_txt_login_authnum);
		
		voiceCallBtn = (TextView) findViewById(R.id.voicecall_btn);
		voiceCallBtn.setOnClickListener(this);
		
		authNumDesc = (TextView) findViewById(R.id.authnum_desc);
		authNumEdit = (EditText) findViewById(R.id.authnum_edit);
		authNumEdit.addTextChangedListener(this);

		authNumEdit.setOnKeyListener(new PhoneRegConfirmKeyListener(this));

		((LinearLayout) findViewById(R.id.clear_btn_layout)).setOnClickListener(this);
		
		authRequestBtn = (TextView) findViewById(R.id.authrequest_btn);
		authRequestBtn.setOnClickListener(this);

		confirmBtn = (TextView) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		
		 DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.desc_01));
		
		// Shows the number formatted for its country code; a null result keeps the layout's
		// default text.
		String formattedNumber = StringUtils.formatPhoneNumber(phoneNumber, countryCode);
		if (formattedNumber != null)
			authNumDesc.setText(String.format(context.getResources().getString(R.string.phonereg_desc_02), formattedNumber));
	}
	
	final void clearAuthNumber() {
		
		authNumEdit.setText("");
	}

	/**
	 * 국가코드가 +82가 아니면 서비스 안내 팝업을 보여준다.
	 */
	private void showOverseasNotice() {
		
		try {
			// Any code other than "+82", null included, triggers the overseas popup.
			if (!"+82".equals(countryCode)) {
				if (context != null && ! ((Activity)context).isFinishing()) {
					PopupAlertDialog dlg = new PopupAlertDialog(context);
					dlg.show();
				}
			}
		} catch (Exception ne) {
			// Exceptions are logged only when logging is enabled and are otherwise swallowed.
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("NateOnAlertDialog.." + ne.getMessage());
		}
	}

	/**
	 * 신고나 질문하기 화면으로 나가준다.
	 */
	private void openLoginReport() {
		
		try {
			// Request code 0 matters: a RESULT_OK from this screen makes onActivityResult reset
			// data, log out and reopen login.
			Intent intent = new Intent(context, LoginReport.class);
			intent.putExtra("AUTH_SEQ", authSeq);
			intent.putExtra("COUNTRY_CODE", countryCode);
			intent.putExtra("PHONE_NUM", phoneNumber);
			intent.putExtra("LOGIN_ID", SettingHelper.getUserId(context));
			((Activity) context).startActivityForResult(intent, 0);
		} catch (Exception ne) {
			if (DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("NateOnAlertDialog.." + ne.getMessage());
		}
	}

	/**
	 * 보이스콜 안내 화면으로 이동시킨다.
	 */
	private void openVoiceCall() {
		
		Intent intent = new Intent(context, LoginVoiceCallActivity.class);
		// Started with request code 1, which onActivityResult passes straight to super.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("PhoneNumber", phoneNumber);
		intent.putExtra("CountryCode", countryCode);
		startActivityForResult(intent, 1);
	}

	/**
	 * Phone Register Activity로 전환한다.
	 */
	private void moveToPhoneReg() {
		
		TalkIntentLauncher.openPhoneReg(context);
	}

	/**
	 * 재전송 완료를 알려준다.
	 */
	private void showRetrySentToast() {
		
		Toast.makeText(PhoneRegConfirmActivity.this, PhoneRegConfirmActivity.this.context.getResources().getString(R.string.phonereg_auth_retry_sms), Toast.LENGTH_SHORT).show();
	}

	/**
	 * ProgressDialog의 현재 상태를 획득한다.
	 * 
	 * @return 현재 progressDialog가 화면에 보여지고 있으면 true, 그렇지 않으면 false
	 */
	private boolean isProgressShowing() {
		
		return (progressDialog != null) && progressDialog.isShowing();
	}

	/**
	 * ProgressDialog를 화면에 보이고 progressDialog를 초기화한다.
	 */
	private void showProgressDialog() {
		
		// Creates a new dialog on each call; while finishing, progressDialog keeps its previous
		// value.
		if(context != null && ! ((Activity)context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * ProgressDialog를 화면에 보이고 progressDialog를 초기화한다.
	 */

	private void showWaitingDialog() {
		
		if(context != null && ! ((Activity)context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * ProgressDialog를 화면에서 제거한다.
	 */
	final void dismissProgressDialog() {
		
		// While finishing, the reference is kept and onDestroy dismisses it instead.
		if (isFinishing()) return;
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * (화면이 visible 상태에서) 현재 화면에 보이고 있는 알럿 다이얼로그를 화면에서 없앤다.
	 */
	private void dismissNoticeDialog() {
		
		if (isFinishing()) return;
		
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
			noticeDialog = null;
		}
	}

	/**
	 * 화면에 제공되고 있는 알럿창을 그 자리에서 다시 보여준다.
	 */
	private void reshowNoticeDialog() {
		
		if (isFinishing()) return;
		
		// Dismissing and then showing again re-attaches a dialog that is already visible, as
		// onResume also does.
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
			noticeDialog.show();
		}
	}

	/**
	 * 화면에 timeout 팝업창을 띄운다.
	 */
	void showTimeoutDialog() {
		
		try {
			if (isFinishing()) return;
			
			// Unlike the other helpers, failures here are logged without checking whether logging
			// is enabled.
			new PopupAlertDialog(PhoneRegConfirmActivity.this, R.string.notice, R.string.error_network_timeout).show();
		} catch (Exception ne) {
			DebugLog.logErrorMessage("AlertDialog Create Error!");
		}
		
		return;
	}
	
	/**
	 * 작업 1.
	 * 
	 * 인증번호 요청
	 */
	private void requestAuthNumber() {
		
		// A second tap while a request is pending does nothing.
		if (authRequested) return;
		
		authRequested = true;
		authRequestBtn.setClickable(false);

		showProgressDialog();// 30초 동안 응답이 오지 않으면 서버 접속 오류로 인식

		// Only the code-request path attaches this dismiss listener; requestAuth leaves the dialog
		// without one.
		progressDialog.setOnDismissListener(new PhoneRegConfirmDismissListener(this));
		// 30 * 1000 = 30000 ms before the timeout message is delivered unless a reply removes it.
		timeoutHandler.sendEmptyMessageDelayed(defaultWhat, 30 * 1000);

		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS");
		// setPackage restricts delivery to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra("PhoneNumber", phoneNumber);
		intent.putExtra("CountryCode", countryCode);
		sendBroadcast(intent);

		return;
	}
	
	final void requestAuth() {
		
		if (isFinishing()) return;
			
		String authNumber = authNumEdit.getText().toString();
		// Input shorter than four characters, e.g. "123", returns without showing progress or
		// sending anything.
		if (authNumber == null || authNumber.length() < 4) return;
			
		showProgressDialog();
		timeoutHandler.sendEmptyMessageDelayed(defaultWhat, 30 * 1000);

		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_SMS");
		intent.setPackage(getPackageName());
		intent.putExtra("PhoneNumber", phoneNumber);
		intent.putExtra("AuthNumber", authNumber);
		intent.putExtra("AuthSeq", authSeq);
		intent.putExtra("PhoneOpenMode", phoneOpenMode);
		intent.putExtra("CountryCode", countryCode);
		sendBroadcast(intent);
		
		return;
	}

	final void resetAndLogout() {
	
		// Clears talk data, cancels message and mVoIP notifications and marks provisioning
		// confirmed, then broadcasts a logout request.
		TalkLibConfig.clearTalkData(this);
		NotiManager notiManager = NotiManager.getInstance(this.context);
		notiManager.cancelMsgAndMvoipNoti();
		
		TalkPrefManager.getInstance();
		TalkPrefManager.markProvisionConfirmed(this.context);
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT"));
		
		return;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 0, from the report screen, is handled here.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				resetAndLogout();
				TalkIntentLauncher.openLogin(context);
			}
			break;
		default:
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		
		// Back goes to the phone registration screen instead of running the default back handling.
		moveToPhoneReg();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.img_question:
		case R.id.img_question_upper:
		case R.id.layout_question:
			openLoginReport();
			break;
			
		case R.id.voicecall_btn:
			openVoiceCall();
			break;
			
		/**
		 * 서버로부터 인증번호를 요청
		 */
		case R.id.authrequest_btn:
			// A code is requested only when the network type is valid; otherwise a network error
			// toast is shown.
			if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
				
				requestAuthNumber();

			} else {
				Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
				// 네트워크 오류가 발생하였습니다.
			}
			break;

		case R.id.clear_btn_layout:
			clearAuthNumber();
			break;

		case R.id.confirm_btn: {
			// Length is checked here for user feedback, e.g. three digits shows
			// phonereg_not_filled_sms; requestAuth repeats the check.
			int len = authNumEdit.getText().length();
			
			if (len < 4) {
				Toast.makeText(context, getString(R.string.phonereg_not_filled_sms), Toast.LENGTH_SHORT).show();
				break;
			}

			if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
				// The keyboard is hidden before the progress dialog appears.
				DeviceInfo.hideKeyboard(context, findViewById(R.id.confirm_btn));
				requestAuth();
			} else {
				Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
		
		default:
		}

		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Must come first because the pref reads and dialog helpers go through this field.
		context = this;
		
		TalkPrefManager.getInstance();
		phoneNumber = TalkPrefManager.getPhoneNumber(this.context);
		countryCode = TalkPrefManager.getCountryCode(this.context);
		authSeq = TalkPrefManager.getAuthSeq(this.context);
		phoneOpenMode = TalkPrefManager.getUserCountry(this.context);

		authReceiver = new PhoneRegConfirmReceiver(this, (byte) 0);
		TalkPrefManager.getInstance();
		TalkPrefManager.setReceivedSms(this.context, true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_SMS");
		filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS");
		filter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(authReceiver, filter);
		}
		// Views are built after phoneNumber and countryCode are loaded, because initViews formats
		// them into the description.
		initViews();
		showOverseasNotice();
		
		// 리시버 호출 및 소환 부분
		smsReceiver = new SmsBroadcastReceiver();
		// Incoming SMS text is passed to PhoneRegConfirmTextSetter, which receives this activity.
		smsReceiver.setListener(new PhoneRegConfirmTextSetter(this));
		smsReceiver.register(this.context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The phone-auth menu is inflated only for a non-null menu.
		if (menu != null) getMenuInflater().inflate(R.menu.menu_phoneauth, menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		if (smsReceiver != null) smsReceiver.unregister(this.context);
		
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		progressDialog = null;
		
		if(noticeDialog != null) {
			if(noticeDialog.isShowing()) {
				noticeDialog.dismiss();
			}
			noticeDialog = null;
		}
		
		// Unregistered after the dialogs are closed; the receiver comes from onCreate, so it is
		// never null at this point.
		if (authReceiver != null) unregisterReceiver(authReceiver);
		
		TalkPrefManager.getInstance();
		// Resets the SMS flag and clears the stored auth sequence, so a later screen does not
		// reuse it.
		TalkPrefManager.setReceivedSms(this.context, false);

		TalkPrefManager.setAuthSeq(this.context, null);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {

		if (menuItem != null) {
			switch (menuItem.getItemId()) {
			case R.id.menu_cancel_phoneauth:
				// Cancelling asks for confirmation first; the answer goes to
				// PhoneRegConfirmSubmitCallback, which receives this activity.
				ConfirmDialog dialog = new ConfirmDialog(this.context, R.string.btn_notice, R.string.phonereg_auth_cancel);
				dialog.setListener(new PhoneRegConfirmSubmitCallback(this));
				dialog.show();
				break;

			default:
			}
		}
		
		return super.onMenuItemSelected(featureId, menuItem);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		if(isFinishing()) return;
		
		// A notice that was visible when the screen returns is dismissed and shown again.
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
			noticeDialog.show();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
