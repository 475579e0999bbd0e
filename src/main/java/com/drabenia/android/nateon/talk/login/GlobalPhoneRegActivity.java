/*
 * A sign-up screen where the user picks a country dialing code, enters a phone number, ticks two
 * consent boxes and asks for an SMS auth code. initViews builds the layout, preselects the country
 * through a string-array resource named after the device locale's country, and pre-fills the
 * number the device reports. Taps go through onClick, and the confirm button runs requestAuthCode.
 * That method validates the input, shows a non-cancelable waiting dialog, queues a 10-second
 * timeout message on the handler and calls AuthManager login with this activity as callback.
 * onStatus cancels the timeout, stores the sign-up state on status 100 and passes the status to
 * the handler. authInProgress blocks repeat requests until dismissLoginWaitDialog clears it.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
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
import com.drabenia.util.StringUtils;

import java.util.Locale;

/**
 * Of the AuthCallback methods, only onStatus and encryptPassword have bodies here; onResult,
 * onDetailedResult and onFailure do nothing.
 */
public class GlobalPhoneRegActivity extends BaseLoginActivity implements View.OnClickListener, AuthCallback {

    /**
     * Set to this in onCreate before any other setup, so every helper that passes context must run
     * after onCreate has started.
     */
    Context context = null;
    
    private TextView countryCodeText = null;
    private TextView countryNameText = null;
    private EditText phoneEdit = null;
    
    private ImageView provisionCheck = null;
    private ImageView personalInfoCheck = null;
    
    /**
     * Holds the text read at the last request attempt; onStatus saves this value on status 100, so
     * it matches the number that was sent to login.
     */
    private String phoneNumber = "";
    
    /**
     * Stays null until initViews finds a country array or the picker returns a code; login
     * receives it, and the Korean prefix check compares it with "+82".
     */
    private String countryCode = null;
    private String countryName = "";
    
    /**
     * Sent to the country picker and compared with Locale.getCountry() values to find a display
     * name.
     */
    private String countryKey = "";
    
    /**
     * Request code for the country picker; onActivityResult reads extras only for this code.
     */
    private final int defaultCode = 0;
    
    /**
     * Becomes true only when requestAuthCode or showWaitingDialog creates a new waiting dialog;
     * while true, requestAuthCode does nothing.
     */
    boolean authInProgress = false;
    
    /**
     * Used as the message "what" of the delayed timeout, so onStatus can cancel that timeout with
     * removeMessages.
     */
    private final int noMessage = -1;
    
    /**
     * A single Toast is reused, so quick repeated errors replace the text on screen instead of
     * queuing more toasts.
     */
    private Toast toast = null;
    
    ProgressDialog progressDialog = null;
    
    /**
     * Receives both the timeout message and every status forwarded by onStatus.
     */
    private Handler handler = new GlobalPhoneRegHandler(this);
    
    /**
     * The error dialog that is showing or was shown last; showErrorDialog reuses it while it is
     * still on screen.
     */
    PopupAlertDialog alertDialog = null;
    
    private void clearKickoutInfo() {
        TalkPrefManager.getInstance().clearKickoutInfo(context);
    }
    
    private void showToast(int resId) {
        if(toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }
    
    /**
     * All three fields are overwritten from the extras, but a view is only updated when its extra
     * is present. A missing extra sets the field to null and leaves the view showing the old text.
     */
    private void readCountryExtras(Intent data) {
        if(data != null) {
            countryCode = data.getStringExtra("CountryCode");
            countryName = data.getStringExtra("CountryName");
            countryKey = data.getStringExtra("CountryKey");
            
            if(countryName != null) {
                countryNameText.setText(countryName);
            }
            
            if(countryCode != null) {
                countryCodeText.setText(countryCode);
            }
        }
    }
    
    /**
     * Checks run in order and stop at the first failure: a request already running, consent, input
     * length, the Korean prefix rule, then network. Each failure only shows a toast, and only the
     * last branch starts the request.
     */
    void requestAuthCode(View view) {
        if(authInProgress == false) {
            if(provisionCheck.isSelected() == false || personalInfoCheck.isSelected() == false) {
                //약관에 동의하지 않음 
                showToast(R.string.login_provision_disagree);
            } else {
                phoneNumber = phoneEdit.getText().toString();
                // Three characters or fewer count as empty: "123" is rejected and "1234" passes
                // this check.
                if(phoneNumber == null || phoneNumber.length() <= 3) {
                    //입력을 해주세요.
                    showToast(R.string.phonereg_not_filled_phone);
                } else {
                    boolean isValidPhoneNumber = true;
                    
                    // The prefix rule applies only to +82. For other codes, any input longer than
                    // three characters is accepted.
                    if("+82".equals(countryCode)) {
                        isValidPhoneNumber = false;
                        String[] filterText = {"010", "011", "016", "017", "018", "019",};
                        int index = 0;
                        
                        while(filterText.length > index) {
                            // Example: "01012345678" (11 characters, prefix 010) and "0101234567"
                            // (10 characters) pass, while "0201234567" fails because no prefix
                            // matches.
                            if(phoneNumber.startsWith(filterText[index]) && phoneNumber.length() >= 10 && phoneNumber.length() <= 11) {
                                isValidPhoneNumber = true;
                                break;
                            }
                            ++index;
                        }
                        
                        if(isValidPhoneNumber == false) {
                            //잘못된 전화번호입니다.
                            showToast(R.string.phoneauth_invalid_phonenumber);
                        }
                    }
                    
                    if(isValidPhoneNumber == true) {
                        // The network is checked before any waiting UI appears, so an offline
                        // device never shows the dialog.
                        int retNetwork = DeviceInfo.getNetworkType(context);
                        
                        if(DeviceInfo.isValidNetworkType(retNetwork) == false) {
                            //네트워크에 접속할 수 없습니다.
                            showToast(R.string.error_network);
                        } else {
                            // authInProgress is set only inside this block. If the activity is
                            // finishing, no dialog is made, but the request below is still sent.
                            if(progressDialog == null) {
                                if(isFinishing() == false) {
                                    progressDialog = new ProgressDialog(context);
                                    progressDialog.setMessage(getString(R.string.waiting));
                                    progressDialog.setCancelable(false);
                                    progressDialog.setOnDismissListener(new GlobalPhoneRegDismissListener(this));
                                    progressDialog.show();
                                    authInProgress = true;
                                }
                            }
                            DeviceInfo.hideKeyboard(context, view);
                            // The 10000 ms timeout is queued before login, so onStatus can still
                            // cancel it even if login calls back at once.
                            handler.sendEmptyMessageDelayed(noMessage, 10000);
                            AuthManager.getInstance().login(context, phoneNumber, countryCode, this);
                        }
                    }
                }
            }
        }
    }
    
    private void initViews() {
        setContentView(R.layout.global_login_phonereg);
        
        TitleLayout tl = (TitleLayout)findViewById(R.id.layout_comm_title);
        tl.setTitleResource(context, R.string.login_global_title);
        
        // 국가 선택 
        TextView tv_desc_01 = (TextView)findViewById(R.id.desc_01);
        DeviceInfo.setStrikeThrough(tv_desc_01);
        
        RelativeLayout country_layout = (RelativeLayout)findViewById(R.id.country_layout);
        country_layout.setOnClickListener(this);
        
        countryCodeText = (TextView)findViewById(R.id.countrycode_txt);
        countryNameText = (TextView)findViewById(R.id.countryname_txt);
        
        // 전화번호 입력 
        phoneEdit = (EditText)findViewById(R.id.phonenum_edit);
        phoneEdit.setOnKeyListener(new GlobalPhoneRegKeyListener(this));
        
        // Clear 버튼 
        LinearLayout clearBtnLay = (LinearLayout)findViewById(R.id.clear_btn_layout);
        clearBtnLay.setOnClickListener(this);
        
        // 이용약관 동의 체크 
        provisionCheck = (ImageView)findViewById(R.id.check_provision);
        provisionCheck.setOnClickListener(this);
        
        TextView provision_desc = (TextView)findViewById(R.id.provision_desc);
        // Both resource strings are formatted into login_provision_desc and rendered as HTML.
        // LinkMovementMethod makes the links in it tappable.
        String textAll = String.format(getString(R.string.login_provision_desc), getString(R.string.g_nate_cyworld), getString(R.string.g_login_url_01_1));
        provision_desc.setText(Html.fromHtml(textAll));
        provision_desc.setMovementMethod(LinkMovementMethod.getInstance());
        
        // 개인정보 수집 및 이용동의
        personalInfoCheck = (ImageView)findViewById(R.id.check_personal_info);
        personalInfoCheck.setOnClickListener(this);
        
        TextView personal_info_desc = (TextView)findViewById(R.id.personal_info_desc);
        String textAll2 = getString(R.string.login_personal_info_desc);
        personal_info_desc.setText(Html.fromHtml(textAll2));
        personal_info_desc.setOnClickListener(this);
        
        // 인증 요청 버튼 
        TextView confirmBtn = (TextView)findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        
        // 네이트온 아이디로 로그인 
        TextView nateonIDConfirm = (TextView)findViewById(R.id.confirm_nateon_id);
        nateonIDConfirm.setOnClickListener(this);
        
        // 국가 코드  
        Configuration config = getResources().getConfiguration();
        // The locale's country decides the default array; a ko_KR locale gives "KR", which names
        // R.array.KR.
        String Lang = config.locale.getCountry();
        
        DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode Lang = " + Lang);
        
        String[] country = null;
        
        if(Lang == null || Lang.trim().length() <= 0) {
            DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode defalut Setting");
            country = getResources().getStringArray(R.array.KR);
        } else {
            boolean resourceFound = false;
            
            try {
                // getIdentifier returns 0 when no array has that name. getStringArray(0) then
                // throws, and the catch below falls back to the KR array.
                int id = getResources().getIdentifier(Lang, "array", getPackageName());
                country = getResources().getStringArray(id);
                
                resourceFound = true;
            } catch(Exception e) {
                resourceFound = false;
            }
            
            if(resourceFound == false) {
                DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode defalut Setting");
                country = getResources().getStringArray(R.array.KR);
            }
        }
        
        // Array layout as read here: index 0 is a fallback display name, 2 is the country key and
        // 3 is the dialing code. Arrays with fewer than four items leave the fields and views
        // unchanged.
        if(country != null && country.length >= 4) {
            countryKey = country[2];
            countryCode = country[3];
            
            DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode countryKey = " + countryKey);
            
            Locale[] locs = Locale.getAvailableLocales();
            
            // The first available Locale whose country equals the key supplies the name, shown in
            // the device's language. If none matches, countryName stays "" and index 0 is used.
            for(int i = 0; i < locs.length; i++) {
                if(countryKey.equals(locs[i].getCountry())) {
                    countryName = locs[i].getDisplayCountry();
                    break;
                }
            }
            
            if(countryName == null || countryName.length() <= 0) {
                countryName = country[0];
            }
            
            countryCodeText.setText(countryCode);
            countryNameText.setText(countryName);
        }
        
        // The device may report no number; null becomes "", and anything else is normalized before
        // it fills the input field.
        String number = DeviceInfo.getLine1Number(context);
        
        if(number != null) {
            number = StringUtils.normalizePhoneNumber(number);
        } else {
            number = "";
        }
        
        if(number != null) {
            phoneEdit.setText(number);
        }
    }
    
    @Override
    public final void onResult(int result, String message) {
    }
    
    /**
     * Delegates to TalkPrefManager.getOrCreateLocationKey with this activity's context and the
     * given password.
     */
    @Override
    public final String encryptPassword(String password) {
        TalkPrefManager.getInstance();
        return TalkPrefManager.getOrCreateLocationKey(context, password);
    }
    
    /**
     * Maps a status code to a message. 105 alone switches the title to the info string, and any
     * code not listed gets the generic request_fail text.
     */
    void showErrorDialog(int errCode) {
        String errMsg = "";
        String errTitle = getString(R.string.phonereg_auth_fail_title);
        
        switch(errCode) {
            case 613: //오류
            case 618:
                errMsg = getString(R.string.login_global_invalid_phone);
                break;
            case 102: //이미 가입한 아이디 입니다.
                errMsg = getString(R.string.login_global_already_join);
                break;
            case 103: //허용 량을 초과하였습니다.
                errMsg = getString(R.string.login_global_exceed_request);
                break;
            case 105:
                errTitle = getString(R.string.info);
                errMsg = getString(R.string.login_global_already_request);
                break;
            case 615: //SMS 인증번호 발송 실패
                errMsg = getString(R.string.login_global_sms_send_fail);
                break;
            default:
                errMsg = getString(R.string.request_fail);
                break;
        }
        
        // A new dialog is created unless one is still showing. A showing dialog keeps its title;
        // only its body text is replaced.
        if(alertDialog == null || alertDialog.isShowing() == false) {
            alertDialog = AlertDialogs.createAlertDialog(context, errTitle, errMsg);
        } else {
            alertDialog.showBody(errMsg);
        }
        
        if(alertDialog != null) {
            alertDialog.show();
        }
    }
    
    @Override
    public final void onStatus(int status, boolean secure, String ticket) {
        // The timeout is cancelled first, so a late timeout message cannot follow a real status.
        handler.removeMessages(noMessage);
        
        // On 100, the number, country code, retry flag and ticket are stored and the join step is
        // set to 2 before the status is posted. Whatever the handler does for 100 can therefore
        // read them.
        if(status == 100) {
            SettingHelper.saveSetting(context, phoneNumber, countryCode);
            TalkPrefManager.getInstance();
            TalkPrefManager.setRetry(context, secure);
            TalkPrefManager.setTicket(context, ticket);
            TalkPrefManager.setJoinStep(context, 2);
        }
        
        handler.sendEmptyMessage(status);
    }
    
    @Override
    public final void onDetailedResult(int code, String desc, String ice, String retry, String domain) {
    }
    
    @Override
    public final void onFailure(int code, String desc) {
    }
    
    /* 전화번호를 입력창에 set함 */
    private void setPhoneNumber(String value) {
        // A null value is ignored and leaves the current text in place.
        if(value != null) {
            phoneEdit.setText(value);
        }
    }
    
    /* 디바이스의 Locale을 기반으로하여 국가코드 정보를 입력*/
    private void setCountryFromLocale() {
        // Repeats the locale lookup from initViews. It writes to the country text views, so it can
        // only run after initViews has found them.
        Configuration config = getResources().getConfiguration();
        String Lang = config.locale.getCountry();
        DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode Lang = " + Lang);
        
        String[] country = null;
        if(Lang == null || Lang.trim().length() <= 0) {
            DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode defalut Setting");
            country = getResources().getStringArray(R.array.KR);
        } else {
            boolean resourceFound = false;
            try {
                int id = getResources().getIdentifier(Lang, "array", getPackageName());
                country = getResources().getStringArray(id);
                resourceFound = true;
            } catch(Exception e) {
                resourceFound = false;
            }
            
            if(resourceFound == false) {
                DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode defalut Setting");
                country = getResources().getStringArray(R.array.KR);
            }
        }
        
        if(country != null && country.length >= 4) {
            countryKey = country[2];
            countryCode = country[3];
            
            DebugLog.logDebugInfo("GlobalPhoneReg.setViewCountryCode countryKey = " + countryKey);
            
            Locale[] locs = Locale.getAvailableLocales();

            for(int i = 0; i < locs.length; i++) {
                if(countryKey.equals(locs[i].getCountry())) {
                    countryName = locs[i].getDisplayCountry();
                    break;
                }
            }
            
            if(countryName == null || countryName.length() <= 0) {
                countryName = country[0];
            }
            
            countryCodeText.setText(countryCode);
            countryNameText.setText(countryName);
        }
    }

    /* 기기에 저장되어 있는 전화번호를 읽어와서 포맷에 맞게 normalize함*/
    private String loadSavedPhoneNumber() {
        // Never returns null; when the device reports no number, the result is "".
        String number = DeviceInfo.getLine1Number(context);
        if(number != null) {
            number = StringUtils.normalizePhoneNumber(number);
        } else {
            number = "";    // 초기값 빈 스트링
        }
        return  number;
    }
    
    /**
     * Clears the reference only after an actual dismiss.
     */
    private void dismissErrorDialog() {
        // While the activity is finishing, nothing is dismissed here and the reference is kept.
        if(isFinishing() == false && alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /* 국가 코드 선택하는 액티비티를 보여줌 */
    private void openCountryCodePicker() {
        DebugLog.logDebugInfo("GlobalPhoneReg.callCountryCode countryKey = " + countryKey);
        // The current key goes out as the CountryKey extra. The picker's answer comes back through
        // onActivityResult under defaultCode.
        Intent intent = new Intent(context, CountryCodeActivity.class);
        intent.putExtra("CountryKey", countryKey);
        startActivityForResult(intent, defaultCode);
    }
    
    /* 개인정보 수집 및 이용에 대한 상세 정보를 다이얼로그를 보여줌 */
    private void showPersonalInfoPopup() {
        AlertDialogs.showAlertRes(context, R.string.info, R.string.login_personal_info_popup);
    }
    
    /* 전화번호를 클리어 */
    private void clearPhoneNumber() {
        phoneEdit.setText("");
    }
    
    /* 전화번호가 맞는 포맷인지 체크해서 맞으면 true, 틀리면 false를 리턴함. */
    private boolean isValidPhoneNumber() {
        // Reads the phoneNumber field rather than the input box, so that field must be set first.
        // It applies the same 010/011/016-019 and 10-11 character rule as requestAuthCode.
        boolean isValidPhoneNumber = false;
        String[] filterText = {"010", "011", "016", "017", "018", "019",};
        int index = 0;
        
        while(filterText.length > index) {
            if(phoneNumber.startsWith(filterText[index]) && phoneNumber.length() >= 10 && phoneNumber.length() <= 11) {
                isValidPhoneNumber = true;
                break;
            }
            ++index;
        }
        
        return  isValidPhoneNumber;
    }
    
    /* 인증번호 요청시 대기창 보여줌 */
    private void showWaitingDialog() {
        // Does nothing if a dialog reference already exists or the activity is finishing;
        // otherwise it also sets authInProgress.
        if(progressDialog == null) {
            if(isFinishing() == false) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.waiting));
                progressDialog.setCancelable(false);
                progressDialog.setOnDismissListener(new GlobalPhoneRegDismissListener(this));
                progressDialog.show();
                authInProgress = true;
            }
        }
    }
    
    /* 대기창을 그만 보여줌 */
    void dismissWaitingDialog() {
        // The reference is always cleared, even when no dismiss happened, so the next request
        // builds a new dialog.
        if(isFinishing() == false && (progressDialog != null && progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
    
    /* 대기창이 닫히면 다시 요청할 수 있다 */
    final void dismissLoginWaitDialog() {
        // Only clears the in-progress flag; the dialog itself is left alone.
        authInProgress = false;
    }
    
    private boolean isWaitingDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
    
    /* 네이트온 아이디 로그인 화면으로 이동한다 */ 
    private void openNateOnIdScreen() {
        TalkIntentLauncher.openLogin(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves the country fields unchanged.
        if(requestCode == defaultCode && resultCode == Activity.RESULT_OK) {
            readCountryExtras(data);
        } 
        super.onActivityResult(requestCode, resultCode, data);       
    }

    @Override
    public void onClick(View v) {
        // The two consent boxes are ImageViews whose selected state is toggled here.
        // requestAuthCode reads that state as the user's agreement.
        switch(v.getId()) {

            case R.id.country_layout: //국가 
                openCountryCodePicker();
                break;
    
            case R.id.clear_btn_layout: //clear 
                clearPhoneNumber();
                break;
    
            case R.id.confirm_btn: //인증번호 받기 
                requestAuthCode(v);
                break;
    
            case R.id.check_provision: //약관 동의 체크박스 
                provisionCheck.setSelected(!provisionCheck.isSelected());
                break;
    
            case R.id.check_personal_info: //개인정보 수집 체크 박스 
                personalInfoCheck.setSelected(!personalInfoCheck.isSelected());
                break;
    
            case R.id.personal_info_desc: //개인정보 수집/이용 관련 알림창 
                showPersonalInfoPopup();
                break;
                
            case R.id.confirm_nateon_id:
                openNateOnIdScreen();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before clearKickoutInfo and initViews, since both pass context on.
        context = this;
        
        clearKickoutInfo();
        
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Open alert and waiting dialogs are dismissed here.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The waiting-dialog reference is always cleared, but the alert reference is cleared only
        // when it was showing.
        progressDialog = null;
        if(alertDialog != null) {
            if(alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }

    @Override
    protected final void handleReceived(Context context, Intent intent) {
        super.handleReceived(context, intent);
        
        String action = intent.getAction();
        
        // A locale change logs the user out through SettingHelper and restarts the intro screen.
        // Every other action gets only the base class handling.
        if(action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            SettingHelper.logout(context);
            
            TalkIntentLauncher.startIntroActivity(this);
        }
    }
    
}
