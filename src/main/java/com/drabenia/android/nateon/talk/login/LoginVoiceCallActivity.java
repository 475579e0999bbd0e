/*
 * Lets the user request a voice call, choosing a language from a list, using a phone number and
 * country code taken from the launching intent or, when absent, from TalkPrefManager. onCreate
 * reads those values and the languages and voicecall_infos string arrays, registers a receiver for
 * the voice-call result action and routes the language field, language row and request button to
 * onClick. On the first resume, onResume picks the list entry that matches the device locale's
 * country, and every resume shows that language and its info text. A request checks isRequesting
 * and the network, shows a progress dialog, then broadcasts the phone number, country code and a
 * one-letter language code to this package. handleVoiceCallResult closes the progress dialog and
 * maps the result Code to a message in one reused alert dialog.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class LoginVoiceCallActivity extends BaseLoginActivity implements View.OnClickListener
{
    Context context = null;
    /**
     * languages and voiceCallInfos are parallel arrays indexed by the same selectedIndex. The
     * locale table can set that index as high as 6, so each array needs at least seven entries.
     */
    String[] languages = null;
    String[] voiceCallInfos = null;
    
    private String phoneNumber = null;
    private String countryCode = null;
    /**
     * Index into both string arrays and into the language-letter switch; it stays 0 when the
     * locale's country is not in the table.
     */
    int selectedIndex = 0;
    private boolean isLocaleLangApplied = false;
    
    private VoiceCallReceiver receiver = null;
    EditText langEdit = null;
    TextView smsNumberText = null;
    /**
     * Stops a second language chooser from opening while one is shown; cleared in
     * onLangDialogClosed.
     */
    boolean isLangDialogShowing = false;
    /**
     * Blocks new requests while true. It is set only when a new progress dialog is actually
     * created and cleared in onLangDialogDismissed.
     */
    boolean isRequesting = false;
    ProgressDialog progressDialog = null;
    private Toast toast = null;
    
    /**
     * Created on the first result and reused afterwards; later results only replace its body text.
     */
    PopupAlertDialog alertDialog = null;
    
    /**
     * Each value falls back on its own. For example, an intent with only PhoneNumber keeps that
     * number and takes the country code from TalkPrefManager. Registering the receiver here must
     * be matched by unregisterVoiceCallReceiver.
     */
    private void initData() {
    	Intent intent = getIntent();
    	if ( intent != null ) {
    		phoneNumber = intent.getStringExtra("PhoneNumber");
        	countryCode = intent.getStringExtra("CountryCode");
        	
        	if ( phoneNumber == null )
        		phoneNumber = TalkPrefManager.getPhoneNumber(context);
        	
        	if ( countryCode == null )
        		countryCode = TalkPrefManager.getCountryCode(context);
    	}else {
    		phoneNumber = TalkPrefManager.getPhoneNumber(context);
    		countryCode = TalkPrefManager.getCountryCode(context);
    	}
        
        languages = getResources().getStringArray(R.array.languages);
        voiceCallInfos = getResources().getStringArray(R.array.voicecall_infos);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_VOICE_CALL_FOR_HOME");
        receiver = new VoiceCallReceiver(this, (byte) 0);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Codes 100, 104, 105 and 617 each pick their own message; any other code, including the 0
     * read when Code is missing, gets the generic failure text. Only code 100 attaches
     * VoiceCallResultCallback, and every other code clears the listener, so one left from an
     * earlier success is removed.
     */
    private void showResultDialog(int resultCode) {
		String title = getString(R.string.info);
		String message;
		switch (resultCode) {
		case 100:
			message = getString(R.string.voicecall_send_success);
			break;
		case 104:
			message = getString(R.string.login_voicecall_exceed_request);
			break;
		case 105:
			message = getString(R.string.voicecall_already_request);
			break;
		case 617:
			message = getString(R.string.login_voicecall_fail);
			break;
		default:
			message = getString(R.string.request_fail);
			break;
		}
		if (this.alertDialog == null) {
			this.alertDialog = AlertDialogs.createAlertDialog(this.context, title, message);
		} else {
			this.alertDialog.showBody(message);
		}
		if (this.alertDialog != null) {
			if (resultCode == 100) {
				this.alertDialog.setListener(new VoiceCallResultCallback(this));
			} else {
				this.alertDialog.setListener(null);
			}
			this.alertDialog.setCancelable(false);
			this.alertDialog.show();
		}
	}
    
    void handleVoiceCallResult(Intent intent) {
		String action = intent.getAction();
		// Acts only on the voice-call result action and ignores every other intent.
		if (action != null && action.equals("com.drabenia.android.nateon.talk.action.ACTION_VOICE_CALL_FOR_HOME")) {
			// Dismissing the dialog fires the VoiceCallDismissListener set when it was created.
			// The reference is cleared even when the activity is finishing, so a later request can
			// build a new dialog.
			if (!isFinishing() && (this.progressDialog != null && this.progressDialog.isShowing() ? 1 : 0) != 0) {
				this.progressDialog.dismiss();
			}
			this.progressDialog = null;
			// A missing Code reads as 0 and falls through to the default failure message.
			int resultCode = intent.getIntExtra("Code", 0);
			String title = getString(R.string.info);
			String message;
			switch (resultCode) {
			case 100:
				message = getString(R.string.voicecall_send_success);
				break;
			case 104:
				message = getString(R.string.login_voicecall_exceed_request);
				break;
			case 105:
				message = getString(R.string.voicecall_already_request);
				break;
			case 617:
				message = getString(R.string.login_voicecall_fail);
				break;
			default:
				message = getString(R.string.request_fail);
				break;
			}
			if (this.alertDialog == null) {
				this.alertDialog = AlertDialogs.createAlertDialog(this.context, title, message);
			} else {
				this.alertDialog.showBody(message);
			}
			if (this.alertDialog != null) {
				if (resultCode == 100) {
					this.alertDialog.setListener(new VoiceCallResultCallback(this));
				} else {
					this.alertDialog.setListener(null);
				}
				// Not cancelable, so back or an outside touch does not close the result dialog.
				this.alertDialog.setCancelable(false);
				this.alertDialog.show();
			}
		}
	}
    
    private void initLayout() {
        setContentView(R.layout.login_voice_call);
        
        TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
        titleLayout.setTitleResource(context, R.string.login_voicecall_title);
        
        langEdit = (EditText)findViewById(R.id.edit_lang);
        // Made non-focusable so a tap goes to onClick and opens the chooser instead of starting
        // text entry.
        langEdit.setFocusable(false);
        langEdit.setOnClickListener(this);
        smsNumberText = (TextView)findViewById(R.id.voicecall_smsnum);
        
        LinearLayout l = (LinearLayout) findViewById(R.id.layout_lang);
        l.setOnClickListener(this);
        
        LinearLayout layout_req = (LinearLayout)findViewById(R.id.btn_request);
        layout_req.setOnClickListener(this);
        
        
    }

    /**
     * Picks the first table entry whose country equals the device locale's country; for example,
     * "JP" gives index 2. With no match, selectedIndex keeps its current value. "CN" appears at 3
     * and 4, so a "CN" locale always lands on 3 and never on 4.
     */
    private void updateLanguage()
    {
        String defLang[] = { "KR", "US", "JP", "CN", "CN", "ES", "DE" };
        String nation = getResources().getConfiguration().locale.getCountry();
        for(int i=0; i<defLang.length; i++)
        {
            if(defLang[i].equals(nation))
            {
                selectedIndex = i;
                break;
            }
        }
        
        langEdit.setText(languages[selectedIndex]);
        
        smsNumberText.setText(voiceCallInfos[selectedIndex]);
    }
    
    private void unregisterVoiceCallReceiver() {
    	// The null check covers the case where initData never registered a receiver.
    	if(receiver != null)
           unregisterReceiver(receiver);
    }
    
    /**
     * Opens a single-choice list that starts at selectedIndex. The flag is raised right after
     * show, so further taps are ignored until onLangDialogClosed clears it.
     */
    private void showLanguageDialog() {
    	if(isLangDialogShowing == false)
        {
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.login_voicecall_lang_title);
            builder.setSingleChoiceItems(languages, selectedIndex, new VoiceCallSelectListener(this));
            builder.setOnCancelListener(new VoiceCallCancelListener(this));
            builder.show();
            isLangDialogShowing = true;
        }
    }
    
    private void requestVoiceCall() {
    	// Returns at once while a request is pending; an invalid network type shows the reused
    	// toast and also returns before anything is sent.
    	if(isRequesting)
            return;
    	
       if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context)) == false) 
       {
    	   if(toast == null)
           {
               toast = Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT);
           } else {
               toast.setText(R.string.error_network);
           }
           toast.show();
           return; 
       }

       if( (progressDialog == null)  && (isFinishing() == false))
       {
           progressDialog = new ProgressDialog(context);
           progressDialog.setMessage(getString(R.string.waiting));
           
           progressDialog.setOnDismissListener(new VoiceCallDismissListener(this));
           
           progressDialog.show();
           isRequesting = true;
           
       }
       
       // language code character for the selected language
       char lang = 'K';
       // Indexes 1 to 6 map to their own letters, and 0 or any other index keeps 'K'; for example,
       // index 2 sends 'J'.
       switch(selectedIndex)
       {
           case 1: lang = 'E'; break;
           case 2: lang = 'J'; break;
           case 3: lang = 'C'; break;
           case 4: lang = 'H'; break;
           case 5: lang = 'S'; break;
           case 6: lang = 'D'; break;
           default: break;
       }
       
       Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME");
       intent.putExtra("PhoneNumber", phoneNumber);
       intent.putExtra("CountryCode", countryCode);
       // Stored as a char extra, so the receiving side has to read it with getCharExtra.
       intent.putExtra("LangType", lang);
       intent.setPackage(getPackageName());
       sendBroadcast(intent);
    }
    
    /**
     * Same index-to-letter mapping as the request path; for example, index 5 returns 'S' and index
     * 0 returns 'K'.
     */
    private char getLangType() {
    	char c2 = 'K';
		switch (selectedIndex) {
		case 1:
			c2 = 'E';
			break;
		case 2:
			c2 = 'J';
			break;
		case 3:
			c2 = 'C';
			break;
		case 4:
			c2 = 'H';
			break;
		case 5:
			c2 = 'S';
			break;
		case 6:
			c2 = 'D';
			break;
		}
		return c2;
	}
    
    /**
     * Does nothing if a dialog is already held or the activity is finishing. isRequesting is
     * raised only together with a newly shown dialog.
     */
    private void showProgress() {
    	if (progressDialog == null && !isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.setOnDismissListener(new VoiceCallDismissListener(this));
			progressDialog.show();
			isRequesting = true;
		}
    }
    
    /**
     * Dismisses the dialog only while the activity is alive, but always drops the reference so the
     * next request can create a new one.
     */
    private void dismissProgress() {
		if (!isFinishing() && (progressDialog != null && progressDialog.isShowing() ? 1 : 0) != 0)
			progressDialog.dismiss();
		progressDialog = null;
	}
    
    private boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}
    
    /**
     * Reuses the single toast, so repeated network errors replace its text instead of queuing new
     * toasts.
     */
    private void showNetworkError() {
		if (toast == null) {
			toast = Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT);
		} else {
			toast.setText(R.string.error_network);
		}
		toast.show();
	}
    
    /**
     * 대기 다이얼로그가 닫히면 다시 요청할 수 있다.
     */
    final void onLangDialogDismissed() {
        isRequesting = false;
    }

    /**
     * 언어 선택 다이얼로그가 닫히면 다시 열 수 있다.
     */
    final void onLangDialogClosed() {
        isLangDialogShowing = false;
    }
    
    @Override
    public void onBackPressed()
    {
        // Reports RESULT_CANCELED to the calling activity before finishing, in place of the
        // default back handling.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    @Override
    public void onClick(View view)
    {
        // The language field and the language row share one case that opens the chooser; the
        // request button runs the request path.
        switch(view.getId())
        {
            case R.id.edit_lang:
            case R.id.layout_lang:
                if(isLangDialogShowing == false)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.login_voicecall_lang_title);
                    builder.setSingleChoiceItems(languages, selectedIndex, new VoiceCallSelectListener(this));
                    builder.setOnCancelListener(new VoiceCallCancelListener(this));
                    builder.show();
                    isLangDialogShowing = true;
                }
                break;
            case R.id.btn_request:
                // A tap while a request is pending is dropped.
                if(isRequesting)
                    return;
                
                if(DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context)) == false)
                {
                    if(toast == null)
                    {
                        toast = Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(R.string.error_network);
                    }
                    
                    toast.show();
                } else {
                    
                    // When a dialog is already held or the activity is finishing, no new dialog is
                    // shown, but the broadcast below still goes out.
                    if((progressDialog == null)  && (isFinishing() == false))
                    {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(getString(R.string.waiting));
                        
                        progressDialog.setOnDismissListener(new VoiceCallDismissListener(this));
                        
                        progressDialog.show();
                        isRequesting = true;
                        
                    }
                    
                    // language code character for the selected language
                    char lang = 'K';
                    // Same index-to-letter mapping as getLangType: indexes 1 to 6 get their own
                    // letters, and anything else stays 'K'.
                    switch(selectedIndex)
                    {
                        case 1: lang = 'E'; break;
                        case 2: lang = 'J'; break;
                        case 3: lang = 'C'; break;
                        case 4: lang = 'H'; break;
                        case 5: lang = 'S'; break;
                        case 6: lang = 'D'; break;
                        default: break;
                    }
                    
                    Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_VOICE_CALL_FOR_HOME");
                    intent.putExtra("PhoneNumber", phoneNumber);
                    intent.putExtra("CountryCode", countryCode);
                    intent.putExtra("LangType", lang);
                    // setPackage keeps the request inside this app's package.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    
                }
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Set first, because the preference reads, the title setup and the dialog builders all use
        // context.
        context = this;
        
        Intent intent = getIntent();
		// Falls back per value. For example, an intent carrying CountryCode but no PhoneNumber
		// keeps the code and reads the number from TalkPrefManager.
		if (intent != null) {
			this.phoneNumber = intent.getStringExtra("PhoneNumber");
			this.countryCode = intent.getStringExtra("CountryCode");
			if (this.phoneNumber == null) {
				this.phoneNumber = TalkPrefManager.getPhoneNumber(this.context);
			}
			if (this.countryCode == null) {
				this.countryCode = TalkPrefManager.getCountryCode(this.context);
			}
		} else {
			this.phoneNumber = TalkPrefManager.getPhoneNumber(this.context);
			this.countryCode = TalkPrefManager.getCountryCode(this.context);
		}
		this.languages = getResources().getStringArray(R.array.languages);
		this.voiceCallInfos = getResources().getStringArray(R.array.voicecall_infos);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_VOICE_CALL_FOR_HOME");
		this.receiver = new VoiceCallReceiver(this, (byte) 0);
		// Registered once here and released in onDestroy.
		registerReceiver(this.receiver, intentFilter);
		setContentView(R.layout.login_voice_call);
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this.context, R.string.login_voicecall_title);
		this.langEdit = (EditText) findViewById(R.id.edit_lang);
		this.langEdit.setFocusable(false);
		this.langEdit.setOnClickListener(this);
		this.smsNumberText = (TextView) findViewById(R.id.voicecall_smsnum);
		((LinearLayout) findViewById(R.id.layout_lang)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.btn_request)).setOnClickListener(this);
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes any progress or result dialog still showing, so neither stays attached to the
        // destroyed activity, then releases the receiver.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
			this.alertDialog.dismiss();
		}
        if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // The locale's entry is applied on the first resume only, so a language picked in the
        // chooser is kept on later resumes.
        String defLang[] = { "KR", "US", "JP", "CN", "CN", "ES", "DE" };
        String nation = getResources().getConfiguration().locale.getCountry();
        // Once the flag is set, the loop body never runs, so selectedIndex keeps its current
        // value. On the first resume, a "DE" locale gives index 6 and an unlisted country leaves
        // 0.
        for(int i=0; !isLocaleLangApplied && i<defLang.length; i++)
        {
            if(defLang[i].equals(nation))
            {
                selectedIndex = i;
                break;
            }
        }
        isLocaleLangApplied = true;
        
        // Both labels are refreshed from the same index on every resume.
        langEdit.setText(languages[selectedIndex]);
        
        smsNumberText.setText(voiceCallInfos[selectedIndex]);
    }
    
}
