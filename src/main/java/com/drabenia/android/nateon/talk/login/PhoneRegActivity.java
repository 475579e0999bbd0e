/*
 * Runs the phone-number registration screen: the user picks a country, enters a number, and the
 * screen broadcasts a request for an SMS auth code and then reacts to the broadcasts that come
 * back. onCreate clears the stored phone info, builds the views, registers a receiver for the
 * AUTH_NUMBER_SMS and LOGIN_COMPLETE actions, and fills in a default country and the device's line
 * number. confirmPhoneNumber validates the input and sends REQUEST_AUTH_NUMBER_SMS, setting
 * authPending, showing a progress dialog and queuing a delayed timeout message. The handlers then
 * clear or keep that state: an auth reply can open the confirm screen, show a failure, or save the
 * number and wait for LOGIN_COMPLETE, which opens the main screen or shows an error.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.login.country.CountryInfo;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.talklib.service.ErrorMessages;
import com.drabenia.util.StringUtils;

import java.util.Locale;

/**
 * The activity is its own click listener for the country row, the clear button and the confirm
 * button; onClick routes each view id to its action.
 */
public class PhoneRegActivity extends BaseLoginActivity implements View.OnClickListener {

	private final int mode = 1;
    /**
     * Set to this in onCreate before anything else runs, so every dialog, toast and preference
     * call below depends on onCreate having started.
     */
    Context context;
    private TextView countryCodeText = null;
    private TextView countryNameText = null;
    private EditText phoneNumberEdit = null;
    /**
     * Stays null until loadDefaultCountry or a country pick fills it, and buildDefaultCountry
     * builds a country only while it is still null.
     */
    String countryCode = null;
    private String countryName = "";
    private String countryKey = "";

    /**
     * Set to true when an auth request is broadcast and reset to false only in handleAuthSms;
     * while it is true, confirmPhoneNumber sends no second request.
     */
    boolean authPending = false;
	private PhoneRegReceiver authReceiver = null;
	private ProgressDialog progressDialog;
	/**
	 * Kept in a field so that showAlert can dismiss the previous alert before showing the next
	 * one.
	 */
	PopupAlertDialog alertDialog = null;
    /**
     * A single toast is reused, so quick repeated messages replace its text instead of queuing
     * several toasts.
     */
    private Toast toast = null;

	/**
	 * 0x7530 is 30000 ms, the 30-second delay before message 0 reaches timeoutHandler after a
	 * request is sent.
	 */
	private final long authTimeoutMillis = 0x7530L;
	/**
	 * Receives message 0 once the timeout passes; cancelTimeout and restartTimeout remove any
	 * pending message 0 first.
	 */
	private Handler timeoutHandler = new PhoneRegHandler(this);
	
	private void openPhoneRegConfirm() {
		Intent phoneConfirmIntent = 	new Intent(this, PhoneRegConfirmActivity.class);
		phoneConfirmIntent.putExtra("CountryCode", countryCode);
		// SINGLE_TOP reuses an instance of the confirm screen already on top, and finish() then
		// takes this screen off the back stack.
		phoneConfirmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(phoneConfirmIntent);
		finish();
	}

    private void showToast(int messageResourceId) {
    	if (toast == null) {
    		// The toast is created on first use with the activity context, which onCreate must
    		// already have set.
    		toast = Toast.makeText(context, messageResourceId, Toast.LENGTH_SHORT);
    	}
    	else {
    		toast.setText(messageResourceId);
    	}
    	toast.show();
    }

	/**
	 * Replaces any alert that is still showing with a new one.
	 */
	private void showAlert(Context context, String title, String message) {
		// Nothing is shown while the activity is finishing, because a dialog then has no window to
		// attach to.
		if (!isFinishing()) {
			if (this.alertDialog != null && this.alertDialog.isShowing()) {
				this.alertDialog.dismiss();
			}
			this.alertDialog = null;
			
			this.alertDialog = AlertDialogs.createAlertDialog(context, title, message);
			// createAlertDialog may return null, and then no alert is shown.
			if (this.alertDialog != null) {
				this.alertDialog.show();
			}
		}
	}

	/**
	 * The fields take the extras exactly as given, null included, but each label changes only when
	 * its extra is non-null.
	 */
	private void readCountryExtras(Intent data) {
		countryCode = data.getStringExtra("CountryCode");
		countryName = data.getStringExtra("CountryName");
        countryKey = data.getStringExtra("CountryKey");
        if (countryName != null) countryNameText.setText(countryName);
        if (countryCode != null) countryCodeText.setText(countryCode);
	}

	// Dispatches the broadcasts registered in registerAuthReceiver().
	void handleAuthBroadcast(Intent intent) {
		// A broadcast with no action is ignored; any action other than the two registered ones
		// falls through silently.
		String action = intent.getAction();
		if (action != null) {
			if (action.compareTo("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS") == 0) {
				handleAuthSms(intent);
			} else if (action.equals("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE")) {
				handleLoginComplete(intent);
			}
		}
	}

	/**
	 * A null CountryInfo leaves the current country untouched, which is what buildDefaultCountry
	 * returns once countryCode is set.
	 */
	private void applyCountry(CountryInfo cinfo) {
        if(cinfo != null) {
		    countryCode = cinfo.getCode();
		    countryName = cinfo.getName();
		    countryKey = cinfo.getKey();
		    countryCodeText.setText(cinfo.getCode());
		    countryNameText.setText(cinfo.getName());
		}
	}
	

	/**
	 * A null number leaves whatever the field already holds.
	 */
	private void setPhoneNumber(String phoneNumberString) {
		if (phoneNumberString != null) {
			phoneNumberEdit.setText(phoneNumberString);
		}
	}


    private void openCountryCode() {
    	    DebugLog.logDebugWithTag("PhoneReg.gotoCountryCode", countryKey);
            Intent intent = new Intent(this, CountryCodeActivity.class);
            intent.putExtra("CountryKey", countryKey);
            // Request code 1 is the one onActivityResult checks before reading the chosen
            // country's extras.
            startActivityForResult(intent, 1);
	}
    
    private void handleAuthSms(Intent intent) {
        // The pending flag and the timeout are cleared first, so message 0 cannot fire after any
        // reply has arrived.
        authPending = false;
        cancelTimeout();
        // A missing Code extra defaults to 0 and lands in the failure branch.
        int resultCode = intent.getIntExtra("Code", 0);
        intent.getStringExtra("AuthSeq");
        // Code 100 closes the progress dialog and hands off to the confirm screen with the current
        // country code, finishing this one.
        if (resultCode == 100) {
            hideProgress();
            Intent phoneConfirmIntent = new Intent(this, PhoneRegConfirmActivity.class);
            phoneConfirmIntent.putExtra("CountryCode", countryCode);
            phoneConfirmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(phoneConfirmIntent);
            finish();

        } else if ( resultCode == 101) {
            // Code 101 stores the entered number, saves the stored number and country code through
            // SettingHelper, marks the user authenticated, and asks for the buddy list.
            TalkPrefManager.setPhoneNumber(context, getPhoneNumber());
            SettingHelper.saveSetting(context, TalkPrefManager.getInstance().getPhoneNumber(context), TalkPrefManager.getInstance().getCountryCode(context));
            TalkPrefManager.getInstance().markAuthenticated(context);
            
            sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN"));
            
            // The progress dialog stays until the login completes.
        }
        else {
        	// Every other code, including the default 0, closes the progress dialog and shows the
        	// SMS failure alert.
        	hideProgress();
            AlertDialogs.showAlertRes(this.context, R.string.phonereg_auth_fail_title, R.string.phonereg_auth_sms_fail);
        }

    }
    
	/**
	 * Fills the auth-pass format string with the user id and the formatted number; the popup
	 * cannot be cancelled, so it closes only through PhoneRegResultCallback.
	 */
	private void showAuthPassed(String phoneNumber) {
		String message = String.format(
				getString(R.string.phonereg_auth_pass),
				SettingHelper.getUserId(context),
				StringUtils.formatPhoneNumber(phoneNumber, null));

		PopupAlertDialog alertDialog = new PopupAlertDialog(context, getString(R.string.info), message);
		alertDialog.setListener(new PhoneRegResultCallback(this));
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
    
    void resetLoginState() {
        // onCreate calls this before building the views, so the stored phone info is cleared each
        // time the screen is created.
        TalkPrefManager.getInstance().clearPhoneInfo(context);
    }
    

    private void handleLoginComplete(Intent intent) {
        // A missing Result extra defaults to 100, so it is handled as success.
        if (intent.getIntExtra("Result", 100) != 100) {
            // Read before hideProgress, which resets it, so an error alert appears only if this
            // screen was actually waiting.
            boolean wasWaiting = isProgressShowing();
            hideProgress();
            if (wasWaiting) {
                // A missing ErrorCode becomes -1 before ErrorMessages turns it into text.
                int errorCode = intent.getIntExtra("ErrorCode", -1);
                showAlert(this.context,
                        getString(R.string.btn_notice), ErrorMessages.getErrorMessage(this.context, errorCode));
            }
        } 
        else {
            hideProgress();
            TalkPrefManager.getInstance().setEnabled(false);
            TalkPrefManager.getInstance().clearKickoutInfo(this);
            // RESULT_OK is set before the main screen opens, so the activity that started this one
            // receives a success result.
            setResult(Activity.RESULT_OK);
            TalkIntentLauncher.openMainDefault(this);
        }
    }     

	/**
	 * Takes the same steps as the request branch of confirmPhoneNumber: it marks the request
	 * pending, shows progress, restarts the timeout and only then sends the broadcast.
	 */
	private void requestAuthSms(String phoneNumber) {
		if (!isFinishing()) {
	        authPending = true;
	        showProgress();
	        cancelTimeout();
	        timeoutHandler.sendEmptyMessageDelayed(0, authTimeoutMillis);
	        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS");
	        // setPackage limits delivery of the request to receivers in this app's own package.
	        intent.setPackage(getPackageName());
	        intent.putExtra("PhoneNumber", phoneNumber);
	        intent.putExtra("CountryCode", countryCode);
	        intent.putExtra("CountryKey", countryKey);
	        sendBroadcast(intent);
    	}
	}
	
    /**
     * Must run before loadDefaultCountry and setPhoneNumber, which write into the views looked up
     * here, and after context is set, which the color lookup uses.
     */
    private void initViews() {
        setContentView(R.layout.login_phonereg);
        TitleLayout commTitle = (TitleLayout) this.findViewById(R.id.layout_comm_title);
        commTitle.setTitleResource(this, R.string.title_txt_login_phonenum);
        ((RelativeLayout) this.findViewById(R.id.country_layout)).setOnClickListener(this);
        countryCodeText = (TextView) this.findViewById(R.id.countrycode_txt);
        countryNameText = (TextView) this.findViewById(R.id.countryname_txt);
        phoneNumberEdit = (EditText) this.findViewById(R.id.phonenum_edit);
        phoneNumberEdit.setOnKeyListener(new PhoneRegKeyListener(this));
        
        // Clear button
        ((LinearLayout) this.findViewById(R.id.clear_btn_layout)).setOnClickListener(this);
        
        // Confirm button
        ((TextView) this.findViewById(R.id.confirm_btn)).setOnClickListener(this);
        
        //strike through the text
        TextView desc1TextView = (TextView) this.findViewById(R.id.desc_01);
        DeviceInfo.setStrikeThrough(desc1TextView);
        
        //highlight the text and set the view
        SpannableStringBuilder builder = DeviceInfo.highlightText(
        		getResources().getString(R.string.phonereg_desc_05), 
        		getResources().getString(R.string.phonereg_desc_06),  
        		context.getResources().getColor(R.color.red));
    	// The styled text built by highlightText from the two strings and the red color is shown
    	// in the second description view.
    	TextView desc2TextView = (TextView) this.findViewById(R.id.desc_02);
    	desc2TextView.setText(builder);
    }
	

    /**
     * Checks run in a fixed order: length, then network, then the pending flag, then the Korean
     * mobile prefix, then the saved-number match; the first check that fails stops the request.
     */
    final void confirmPhoneNumber() {
        
        String phoneNumber = getPhoneNumber();
        // Rejects empty input and any input of up to three characters; for example "010" shows the
        // not-filled toast.
        if (phoneNumber.length() <= 3) {
            showToast(R.string.phonereg_not_filled_phone);
        }
        else if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this))) {
            showToast(R.string.error_network);
        }
        else {
            // While a request is pending, a tap passes the length and network checks and then does
            // nothing.
            if (!authPending) {
            	// Only Korean numbers are checked for a mobile prefix.
            	if("+82".equals(countryCode))
            	{
	            	//check if mobile phone number
		        	boolean isMobileNumber = hasMobilePrefix();
		            // For example, with "+82" selected, "0212345678" shows the invalid-number
		            // toast and returns before the keyboard is hidden.
		            if (!isMobileNumber) {
	                	showToast(R.string.phoneauth_invalid_phonenumber);
		                return;
		            }
            	}
            	
            	//hide soft keyboard
                DeviceInfo.hideKeyboard(context, findViewById(R.id.confirm_btn));
                
                // Same country code and number as the saved ones: report the number as already registered.
            	String logincountrycode = countryCode != null ? countryCode.replaceAll("\\+|\\-|\\p{Space}","") : null;
            	// The selected code has plus signs, dashes and whitespace removed, so "+82"
            	// becomes "82" before being compared with the stored code; both the code and the
            	// number must match.
            	if (logincountrycode != null && logincountrycode.equals(TalkPrefManager.getCountryCode(context))
            		&& phoneNumber.equals(TalkPrefManager.getPhoneNumber(context))) {          
            		// Builds the same non-cancellable auth-pass popup as showAuthPassed.
            		String message = String.format(
    				getString(R.string.phonereg_auth_pass),
    				SettingHelper.getUserId(context),
    				StringUtils.formatPhoneNumber(phoneNumber, null));
            		PopupAlertDialog alertDialog = new PopupAlertDialog(context, getString(R.string.info), message);
            		alertDialog.setListener(new PhoneRegResultCallback(this));
            		alertDialog.setCancelable(false);
            		alertDialog.show();

            	}
                else if (!isFinishing()) {
                	
                    // A new request starts only while the activity is not finishing; the timeout
                    // is restarted before the broadcast goes out.
                    authPending = true;
                    showProgress();
                    cancelTimeout();
                    timeoutHandler.sendEmptyMessageDelayed(0, authTimeoutMillis);
                    Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_AUTH_NUMBER_SMS");
                    intent.setPackage(getPackageName());
                    intent.putExtra("PhoneNumber", phoneNumber);
                    intent.putExtra("CountryCode", countryCode);
                    intent.putExtra("CountryKey", countryKey);
                    sendBroadcast(intent);
                }
		    }
        }
    }
    
    /**
     * Only the start of the text is tested, so "0161234567" passes while "+821012345678" fails,
     * because no prefix sits at index 0.
     */
    private boolean hasMobilePrefix() {
        
        //check if mobile phone number
        String phoneNumber = getPhoneNumber();
        boolean hasMobilePrefix = false;
        String [] prefixArray = new String[]{"010", "011", "016", "017", "018", "019"};
        for (String prefix : prefixArray) {
            if (phoneNumber.startsWith(prefix)) {
                hasMobilePrefix = true;
                break;
            }
        }
        return hasMobilePrefix;
    }

    /**
     * Clears the talk data and cancels notifications before marking provision confirmed and
     * broadcasting the logout request.
     */
    private void logout() {
        TalkLibConfig.clearTalkData(this);
        
        NotiManager.getInstance(context).cancelMsgAndMvoipNoti();
        
        TalkPrefManager.getInstance().markProvisionConfirmed(context);
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT"));
    }
    
    private void registerAuthReceiver() {
		// The receiver is created once and reused on later calls.
		if (authReceiver == null) {
            authReceiver = new PhoneRegReceiver(this, (byte) 0);
        }
        if (authReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_NUMBER_SMS");
            filter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
            // On API 33 and above the receiver is registered as not exported, so only broadcasts
            // from within the app reach it; older versions use the two-argument call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(authReceiver, filter);
            }
        }
	}

	private void unregisterAuthReceiver() {
        if (authReceiver != null) {
            // The field is not reset after unregistering, so this must run only once per
            // successful registration.
            unregisterReceiver(authReceiver);
        }
	}

	void showAuthFailAlert() {
		AlertDialogs.showAlertRes(context, R.string.phonereg_auth_fail_title, R.string.phonereg_auth_sms_fail);
	}

    private void showNetworkTimeoutAlert() {
        // Any exception raised while building or showing the popup is caught and logged, so a
        // failed dialog does not crash the screen.
        try {
            if (!isFinishing()) {
                new PopupAlertDialog(context, R.string.notice, R.string.error_network_timeout).show();
            }
        }
        catch (Exception e) {
            DebugLog.logErrorMessage("AlertDialog Create Error!");
        }
    }


    private void showRequestFailToast() {
    	showToast(R.string.error_request_fail);
    }
    

    private void showNetworkErrorToast() {
        showToast(R.string.error_network);
    }


    final void showProgress() {
         // At most one progress dialog exists at a time; if it is dismissed some other way, the
         // field stays set and later calls show nothing until hideProgress runs.
         if (progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage(getString(R.string.waiting));
            progressDialog.show();
        }
    }
    
    final void hideProgress() {
        if (isProgressShowing()) {
        	progressDialog.dismiss();
        }
        // The field is reset even when no dialog was showing, so the next showProgress call
        // creates a fresh dialog.
        progressDialog = null;
    }
    
    final boolean isProgressShowing() {
        return (progressDialog != null && progressDialog.isShowing());
    }
    

    private void restartTimeout() {
        cancelTimeout();
        timeoutHandler.sendEmptyMessageDelayed(0, authTimeoutMillis);
    }
    
    final void cancelTimeout() {
        // Removes only pending messages with what 0, the ones posted by the timeout code.
        timeoutHandler.removeMessages(0);
    }
    

    private void clearPhoneNumber() {
        if (phoneNumberEdit != null) {
            phoneNumberEdit.setText("");
        }
    }
    

    final String getPhoneNumber() {
        // Returns "" until initViews has found the edit field, so callers never get null.
        return phoneNumberEdit == null? "" : phoneNumberEdit.getText().toString();
    }
    
    /**
     * Builds a CountryInfo from the KR array only while no country is set; otherwise it returns
     * null.
     */
    private CountryInfo buildDefaultCountry() {
        if (countryCode == null) {
        	CountryInfo cinfo = new CountryInfo();
            String[] countryData = getResources().getStringArray(R.array.KR);
            // An array with fewer than four entries leaves the CountryInfo empty but still returns
            // it.
            if (countryData.length >= 4) {
                cinfo.setInfo(countryData[2], countryData[0], countryData[3], true);
            }
            return cinfo;
        }
        return null;
    }

    private String loadSavedPhoneNumber() {
        String phoneNumber = DeviceInfo.getLine1Number(context);
        // A null line number becomes "", so setPhoneNumber then writes an empty field.
        return phoneNumber != null ? StringUtils.normalizePhoneNumber(phoneNumber) : "";
    }
    
    private void loadDefaultCountry() {
    	String[] countryData = null;
    	// Uses the locale's country as an array resource name; for example, a "US" locale looks up
    	// an array named US.
    	String curLocale = this.getResources().getConfiguration().locale.getCountry();
		if (curLocale != null && curLocale.trim().length() > 0) {
    		int iResId = -1;
			try {
				iResId = getResources().getIdentifier(curLocale, 
				        "array", getPackageName());
    		    // If no such array exists, getIdentifier yields 0 and getStringArray throws, so
    		    // the catch falls back to the KR array.
    		    countryData = getResources().getStringArray(iResId);
			}
			catch (Exception e) {
				countryData = null;
			}
		}
		if (countryData == null) countryData = getResources().getStringArray(R.array.KR);
        
        if (countryData != null && countryData.length >= 4) {
            // Index 2 is the key compared with Locale countries and index 3 is the code shown in
            // the code label.
            countryKey = countryData[2];
            countryCode = countryData[3];
            // Scans the available locales for the same country to get a display name, and stops at
            // the first match.
            Locale[] locList = Locale.getAvailableLocales();
            int len = locList.length;
            for (int i = 0; i < len; i++) {
            	if (countryKey.equals(locList[i].getCountry())) {
            		if (AppConfig.koreanLocale)
            			countryName = locList[i].getDisplayCountry();
            		else
            			countryName = locList[i].getDisplayCountry(Locale.KOREA);
        	        break;
            	}
            }
            // If no locale matches, or the match has no display name, index 0 of the array
            // supplies the name.
            if (countryName == null || countryName.length() <= 0) {
            	countryName = countryData[0];
            }
            countryCodeText.setText(countryCode);
            countryNameText.setText(countryName);
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the country picker started with request code 1 is read; a
        // cancelled pick keeps the current country.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        	readCountryExtras(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
    	// Back does not close the screen directly; the confirm dialog's PhoneRegConfirmCallback
    	// decides what happens.
    	ConfirmDialog confirm = new ConfirmDialog(context, R.string.btn_notice, R.string.phonereg_auth_cancel);
    	confirm.setListener(new PhoneRegConfirmCallback(this));
    	confirm.show();
    }
    
    @Override
    public void onClick(View v) {
    	switch((v.getId())){
	    	case R.id.country_layout: //국가코드 액티비티이동
	    		openCountryCode();
	    		break;
	    		
	    	case R.id.clear_btn_layout: //입력한 전화번호 삭제
	    		clearPhoneNumber();
	    		break;
	    	case R.id.confirm_btn: //전화번호 등록
	    		confirmPhoneNumber();
	    		break;
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        
        // The stored phone info is cleared before any view or receiver is set up.
        resetLoginState();

        initViews();
        // The receiver is registered before the user can send a request, so a quick reply is not
        // missed.
        registerAuthReceiver();
        loadDefaultCountry();
        // The device number is filled in only after initViews has created the edit field.
        setPhoneNumber(loadSavedPhoneNumber());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing and unregisters the receiver so neither
        // outlives the activity.
        hideProgress();
        unregisterAuthReceiver();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
