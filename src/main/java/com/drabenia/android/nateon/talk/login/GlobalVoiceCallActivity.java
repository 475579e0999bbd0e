/*
 * Runs the screen that asks the server to deliver the verification code by voice call. onCreate
 * reads the language names, the per-language info strings and the stored ticket, then binds the
 * views. onResume picks a language from the device's country the first time it runs and shows that
 * language's entry. Tapping the language field opens a single-choice chooser. Tapping the request
 * button calls requestVoiceCall, which shows a wait dialog and calls AuthManager.sendCode with the
 * ticket and a one-letter language code. The reply arrives in onFailure, which passes the return
 * code to the handler.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class GlobalVoiceCallActivity extends BaseLoginActivity implements View.OnClickListener, AuthCallback {
	/**
	 * Set to this in onCreate and used for every preference, toast and dialog call.
	 */
	Context context = null;
	
	/**
	 * Both arrays are indexed by selectedIndex, which the country table can set as high as 6. Each
	 * array therefore needs an entry at indexes 0 to 6.
	 */
	String[] languageNames = null;
	String[] voiceCallInfos = null;
	
	/**
	 * Holds the ticket read through TalkPrefManager.getTicket, and this is the value sendCode
	 * receives.
	 */
	private String phoneNumber = "";
	
	/**
	 * Index into the language arrays. It stays 0 until onResume or the chooser changes it.
	 */
	int selectedIndex = 0;
	/**
	 * Becomes true on the first onResume, so the device-country lookup runs only once.
	 */
	private boolean isLocaleLangApplied = false;
	
	EditText langEdit = null;
	TextView smsNumText = null;
	boolean langDialogShowing = false;
	
	boolean requesting = false;
	
	private Toast toast = null;
	ProgressDialog progressDialog = null;
	
	private Handler handler = new GlobalVoiceCallHandler(this);
	PopupAlertDialog resultDialog = null;

	@Override
	public final String encryptPassword(String key) {
		TalkPrefManager.getInstance();
		return TalkPrefManager.getOrCreateLocationKey(context, key);
	}

	@Override
	public final void onResult(int returnCode, String authResult) {
	}

	@Override
	public final void onDetailedResult(int resultCode, String id, String msisdn, String upKey, String ticket) {

	}

	@Override
	public final void onFailure(int returnCode, String reason) {
		// Only code 100 stores the reason string as the new ticket. Every code, 100 or not, then
		// goes to the handler as an empty message whose what is the return code.
		if (returnCode == 100) {
			TalkPrefManager.getInstance();
			TalkPrefManager.setTicket(context, reason);
		}
		
		handler.sendEmptyMessage(returnCode);
	}

	@Override
	public final void onStatus(int returnCode, boolean alreadyJoined, String authResult) {

	}

	@Override
	protected final void handleReceived(Context context, Intent intent) {
		super.handleReceived(context, intent);
		
    	String action = intent.getAction();
    	if (action != null) {
    		if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
    			SettingHelper.logout(context);
    			TalkIntentLauncher.startIntroActivity(GlobalVoiceCallActivity.this);
    		}
    	}
	}
	
	///////////// UI methods;
	
    private void loadVoiceCallInfo() {
    	languageNames = getResources().getStringArray(R.array.languages);
		voiceCallInfos = getResources().getStringArray(R.array.voicecall_infos);
		
		TalkPrefManager.getInstance();
		phoneNumber = TalkPrefManager.getTicket(context);
	}
    
	private void requestVoiceCall() {
		// A pending request blocks another one until onDialogDismissed clears the flag.
		if (requesting) {
			return;
		}

		if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			if (toast == null) {
				toast = Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT);
			} else {
				toast.setText(R.string.error_network);
			}
			toast.show();
			return;
		}

		// A wait dialog is built only if none is on screen and the activity is not finishing.
		// requesting is set only in that case.
		if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.setOnDismissListener(new GlobalVoiceCallDismissListener(this));
			progressDialog.show();

			requesting = true;
		}

		char languageCode = getLanguageCode();

		AuthManager.getInstance().sendCode(context, phoneNumber, languageCode, this);
	}
	
	/**
	 * Maps the selected language index to the one-letter code sent with the voice call request.
	 *
	 * @return languageCode
	 */
	private char getLanguageCode() {
		// Starts at 'K', so an index outside 0 to 6 still yields a code.
		char languageCode = 'K';
		
		// For example, selectedIndex 5 returns 'S', and an index of 7 falls to the default case
		// and returns 'K'.
		switch (selectedIndex) {
		case 0:
			languageCode = 'K';
			break;
		case 1:
			languageCode = 'E';
			break;
		case 2:
			languageCode = 'J';
			break;
		case 3:
			languageCode = 'C';
			break;
		case 4:
			languageCode = 'H';
			break;
		case 5:
			languageCode = 'S';
			break;
		case 6:
			languageCode = 'D';
			break;

		default:
			break;
		}
		
		return languageCode;
	}
	
	private void showNetworkErrorToast() {
		if (toast == null) {
			toast = Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT);
		} else {
			toast.setText(R.string.error_network);
		}
		
		toast.show();
	}
	
	private void showWaitingDialog() {
		// Unlike requestVoiceCall, this checks only for a null field, not whether the dialog is on
		// screen.
		if (progressDialog == null && !isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.setOnDismissListener(new GlobalVoiceCallDismissListener(this));
			progressDialog.show();
			
			requesting = true;
		}
	}
	
	void dismissWaitingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared whether or not the dialog was showing, so the next call builds a new dialog.
		progressDialog = null;
	}
	
	private boolean isWaitingShowing() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			return false;
		}
		return true;
	}
	
	void showResultDialog(int returnCode) {
    	// The title is the info string for every code; only the body depends on the code. For
    	// example, 104 shows the exceeded-request text and 999 shows the generic failure text.
    	String title = getString(R.string.info);
    	String body = null;

		switch (returnCode) {
		case 100:
			body = getString(R.string.voicecall_send_success);
			break;
		case 104:
			body = getString(R.string.login_voicecall_exceed_request);
			break;
		case 105:
			body = getString(R.string.voicecall_already_request);
			break;
		case 617:
			body = getString(R.string.login_voicecall_fail);
			break;
		default:
			body = getString(R.string.request_fail);
			break;
		}
    	
    	// Checked after the text is chosen but before any dialog is built or shown, so nothing
    	// appears on a finishing activity.
    	if (isFinishing()) {
    		return;
    	}

    	if (resultDialog == null) {
			resultDialog = AlertDialogs.createAlertDialog(context, title, body);
		} else {
			// A reused dialog only gets a new body, since the title never changes here.
			resultDialog.showBody(body);
		}
		
		if (resultDialog != null) {
			// Only a successful 100 attaches the result callback. Other codes clear it, so an
			// earlier listener does not fire.
			if (returnCode == 100) {
				resultDialog.setListener(new GlobalVoiceCallResultCallback(this));
			} else {
				resultDialog.setListener(null);
			}
			resultDialog.setCancelable(false);
			resultDialog.show();
		}
    }
	
	private void initViews() {
		setContentView(R.layout.global_voice_call);
		
		TitleLayout globalTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
		globalTitle.setTitleResource(context, R.string.login_voicecall_title);
		
		langEdit = (EditText) findViewById(R.id.edit_lang);
		// Not focusable, so tapping the field triggers onClick instead of opening the keyboard.
		langEdit.setFocusable(false);
		langEdit.setOnClickListener(this);
		smsNumText = (TextView) findViewById(R.id.voicecall_smsnum);
		
		LinearLayout test = (LinearLayout) findViewById(R.id.layout_lang);
		test.setOnClickListener(this);
		
		LinearLayout button = (LinearLayout) findViewById(R.id.btn_request);
		button.setOnClickListener(this);
	}
	
	/**
	 * Same lookup as onResume but without the once-only flag, so every call overwrites
	 * selectedIndex when the country matches.
	 */
	private void selectDefaultLanguage() {
		
		// Entry i is the country whose match sets selectedIndex to i. "CN" appears at both 3 and
		// 4, and the loop stops at the first match, so a CN locale always selects 3.
		String[] c = {
		    "KR", "US", "JP", "CN", "CN", "ES", "DE"
		};

		String currentLanguage = getResources().getConfiguration().locale.getCountry();
		for (int i = 0; i < c.length; i++) {
			if (c[i].equals(currentLanguage)) {
				selectedIndex = i;
				break;
			}
		}
		
        langEdit.setText(languageNames[selectedIndex]);
        smsNumText.setText(voiceCallInfos[selectedIndex]);
	}

	private void showLanguageDialog() {
		// While this flag is set, a second tap opens no new chooser. It is cleared through
		// onLanguageDialogClosed.
		if (langDialogShowing) {
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.login_voicecall_lang_title);

        // The chooser opens with the current selectedIndex already checked.
        builder.setSingleChoiceItems(languageNames, selectedIndex, new GlobalVoiceCallItemClickListener(this));

        builder.setOnCancelListener(new GlobalVoiceCallCancelListener(this));

        builder.show();
        langDialogShowing = true;
	}
	
	/**
	 * The wait dialog is gone, so a new request may be made.
	 */
	final void onDialogDismissed() {
		requesting = false;
	}

	/**
	 * The language dialog is closed, so it may be opened again.
	 */
	final void onLanguageDialogClosed() {
		langDialogShowing = false;
	}
	
	///////////////////// Activity Lifecycle
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		languageNames = getResources().getStringArray(R.array.languages);
		voiceCallInfos = getResources().getStringArray(R.array.voicecall_infos);
		
		TalkPrefManager.getInstance();
		phoneNumber = TalkPrefManager.getTicket(context);
		
		setContentView(R.layout.global_voice_call);
		
		TitleLayout globalTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
		globalTitle.setTitleResource(context, R.string.login_voicecall_title);
		
		langEdit = (EditText) findViewById(R.id.edit_lang);
		langEdit.setFocusable(false);
		langEdit.setOnClickListener(this);
		smsNumText = (TextView) findViewById(R.id.voicecall_smsnum);
		
		LinearLayout test = (LinearLayout) findViewById(R.id.layout_lang);
		test.setOnClickListener(this);
		
		LinearLayout button = (LinearLayout) findViewById(R.id.btn_request);
		button.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Runs after onCreate has bound langEdit and smsNumText. The locale's entry is applied on
		// the first resume only, so a language picked in the chooser is kept on later resumes.
		super.onResume();

		String[] c = {
		    "KR", "US", "JP", "CN", "CN", "ES", "DE"
		};

		String currentLanguage = getResources().getConfiguration().locale.getCountry();
		// Because isLocaleLangApplied is in the loop condition, later resumes skip the scan. For
		// example, country "DE" gives index 6, so languageNames[6] is shown and getLanguageCode
		// later returns 'D'. "FR" matches nothing and keeps index 0.
		for (int i = 0; !isLocaleLangApplied && i < c.length; i++) {
			if (c[i].equals(currentLanguage)) {
				selectedIndex = i;
				break;
			}
		}
		isLocaleLangApplied = true;
		
        langEdit.setText(languageNames[selectedIndex]);
        smsNumText.setText(voiceCallInfos[selectedIndex]);
	}

	@Override
	public void onBackPressed() {
		// Finishes with RESULT_CANCELED without calling super.onBackPressed.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The wait dialog is dismissed before super.onDestroy so it is not left attached to the
		// destroyed window.
		dismissWaitingDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The field and the layout around it both open the language chooser.
		case R.id.edit_lang:
		case R.id.layout_lang:
			showLanguageDialog();
			break;
		case R.id.btn_request:
			requestVoiceCall();
			break;
		}
	}
}
