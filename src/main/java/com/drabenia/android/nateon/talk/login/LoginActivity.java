/*
 * Runs the sign-in screen. It builds an id and password form that suits the device locale, checks
 * and joins the typed id and domain, and transforms the password. After a network consent dialog
 * it hands the credentials to a background service through a REQUEST_LOGIN start intent. Results
 * come back as broadcasts to a LoginReceiver registered in onCreate, and handleBroadcast turns
 * them into the main screen, an OTP screen, phone registration, an upgrade prompt or an error
 * dialog. Kick-out state kept by TalkPrefManager is read again on every onResume through
 * handleLoginIntent, which locks the form and shows a notice or a bridge link dialog.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.AppRestarter;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.NetworkDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.login.domain.DomainAdapter;
import com.drabenia.android.nateon.talk.login.domain.DomainItem;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.service.ErrorMessages;
import com.drabenia.android.nateon.talklib.service.NateOnService;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.CodecUtils;
import com.drabenia.util.Hangul;

/**
 * 로그인을 처리하는 Activity
 */
public class LoginActivity extends BaseLoginActivity implements TextWatcher, View.OnClickListener
{
    /**
     * Passed as the state argument of updateLoginState. Only this value selects the short retry
     * texts; STATE_ACTIVE and -1 both select the texts that name the user id.
     */
    protected static final int STATE_IDLE = 0;

    /**
     * Chosen in handleLoginIntent for bridge code A070, so the locked form shows the retry texts
     * that include the user id.
     */
    private static final int STATE_ACTIVE = 1;

    // 상태
    private final int initialState = STATE_IDLE;

    private final int initialFlag = 1;

    // 한글변환
    private Hangul hasher = new Hangul();

    // Domain Adapter
    private DomainAdapter domainAdapter = null;

    /**
     * Set to this in onCreate. Several methods cast it back to Activity to check isFinishing
     * before they show a dialog, so it must stay this activity.
     */
    Context context = null;

    private EditText loginIdEdit = null;

    /**
     * getLoginId uses the visibility of this layout, not the presence of domainEdit, to decide
     * whether a domain is required and appended. It stays null with the global layout, which
     * counts as not visible.
     */
    private LinearLayout nateDomainLayout = null;

    /**
     * Assigned only for the Korean layout. With the global layout it stays null, and every domain
     * step is skipped by its null checks.
     */
    EditText domainEdit = null;

    private EditText passwordEdit = null;

    /**
     * Its label switches between the phone-id, release and back-to-easy-start texts. What onClick
     * does with it depends on loggedIn and the global-user setting, not on the label.
     */
    private TextView phoneIdButton = null;

    /**
     * Registered in onCreate and unregistered and cleared in onDestroy, so the activity stops
     * reacting to login broadcasts once it is destroyed.
     */
    private LoginReceiver loginReceiver = null;

    /**
     * Set by the first OPEN_OTP broadcast so later ones are ignored. onActivityResult with request
     * code 1 clears it again.
     */
    boolean otpRequested = false;

    private LinearLayout domainLayout = null;

    /**
     * Filled from an AUTH_USER_ENV broadcast whose Code is 100, and passed on as an extra by
     * goToPhoneReg. It is null until such a broadcast arrives.
     */
    String phoneOpenMode = null;

    private ProgressDialog progressDialog = null;

    /**
     * Built by showNetworkDialog only while this is null, so a second call does nothing while an
     * instance is held. Only dismissAllDialogs clears it, and only if it is still showing.
     */
    ConfirmDialog networkDialog = null;

    private PopupAlertDialog noticeDialog = null;

    PopupAlertDialog errorDialog = null;

    ConfirmDialog linkDialog = null;

    /**
     * Reused across login attempts. attemptLogin and showNetworkConfirm create it only when it is
     * null and install a fresh listener each time, so the listener carries the latest id and
     * password.
     */
    NetworkDialog confirmDialog = null;

    // 사용자가 입력한 아이디 + 도메인의 바이트 수
    private int idPwByteLength = 0;

    // id byte length
    private int idByteLength = 0;

    // domain byte length
    private int domainByteLength = 0;

    // password byte length
    private int passwordByteLength = 0;

    // Input Length 제한에 따른 글자 삭제처리를 위한 커서 위치
    private int editStart = 0;

    // kick out 상태 flag
    boolean loggedIn = false;

    /**
     * 로그인 관련 Broadcast 를 받을 Receiver 를 등록한다.
     */
    private void registerLoginReceiver()
    {
        // Subscribes a LoginReceiver built around this activity to six login-related actions.
        // onCreate performs the same subscription inline.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
        filter.addAction("com.drabenia.android.nateon.talk.action.ERROR");
        filter.addAction("com.drabenia.android.nateon.talk.action.OPEN_OTP");
        filter.addAction("com.drabenia.android.nateon.talk.action.UPGRADE");
        filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_USER_ENV");
        filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH");
        loginReceiver = new LoginReceiver(this);
        registerReceiver(loginReceiver, filter);
    }

    /**
     * Kick out 메시지와 BridgeCode를 처리한다.
     * <pre>
     * Intent 에 BridgeCode 가 있으면 Bridge Url 로 링크 다이얼로그를 띄운다.
     * Kick out 상태이면 로그인 입력창을 갱신하고 Kick out Notice 팝업을 표시한다.
     * </pre>
     *
     * @param intent : Receiver를 통해 수신된 Service의 Broadcast Intent 객체 (null 가능)
     */
    private void handleLoginIntent(Intent intent)
    {
        // The bridge path runs only for a non-null intent that carries BridgeCode. onResume passes
        // null, so a call from there only checks the stored kick-out state.
        String bridgeCode = null; // Bridge code
        String bridgeParam = null; // Bridge param
        String userId = null; // 사용자 아이디
        String bridgeUrl = null; // Bridge url
        int textResource = 0; // Text resource
        int state = LoginActivity.STATE_IDLE; // 상태값
        // Notice 팝업에 listener 를 붙일지 여부
        boolean loginEnable = true;

        TalkPrefManager db = TalkPrefManager.getInstance();
        if (intent != null)
        {
            // Bridge load case
            bridgeCode = intent.getStringExtra("BridgeCode"); // Bridge code
            bridgeParam = intent.getStringExtra("BridgeParam"); // Bridge param
            if (bridgeCode != null)
            {
                // Builds the link from the bridge code, its parameter and the last login id, shows
                // it in the link dialog, and skips all kick-out handling.
                userId = SettingHelper.getLastLoginId(this.context);
                bridgeUrl = RequestBuilder.buildUrl(bridgeCode, bridgeParam, userId);
                showLinkDialog(bridgeUrl);
                return;
            }
        }

        // kick out 일 경우
        if (db != null && db.isKickedOut(this.context))
        {
            // Marks the result OK and sets loggedIn. In the Korean locale that lets back press
            // close the screen normally, and it sends taps on the phone-id button to the
            // certification dialog.
            setResult(Activity.RESULT_OK);

            loggedIn = true;
            // The bridge code and parameter saved with the kick-out decide which notice text or
            // link dialog follows.
            bridgeCode = db.getKickoutBridgeCode(this.context);
            bridgeParam = db.getKickoutBridgeParam(this.context);
            // Kickout case
            if (db.isKickoutByPhoneId(this.context))
            { // 모바일 ID로 로그인한 경우
                // Kick-outs by phone id clear everything through logout(false), which resets
                // loggedIn to false and leaves an empty, unlocked form. If a refresh was pending,
                // the intro screen opens and no notice is shown.
                textResource = R.string.login_kickout_phoneid;
                logout(false);
                if (NateOnService.consumeRefreshPending())
                {
                    TalkIntentLauncher.startIntroActivity(this.context);
                    return;
                }
            }
            else
            {
                // Bridge code A070 keeps the notice dialog but sets STATE_ACTIVE, so the locked
                // form shows the texts that include the user id.
                if ("A070".equals(bridgeCode))
                {
                    // 비밀번호가 변경 될 경우
                    textResource = R.string.login_kickout_password;
                    state = LoginActivity.STATE_ACTIVE;
                }
                else if (bridgeCode != null && bridgeCode.length() > 0)
                {
                    // Any other non-empty bridge code: with a stored user id, the form is locked
                    // with state -1 and the link dialog replaces the notice. Without a stored user
                    // id, the code goes on with state -1 and no text resource.
                    userId = SettingHelper.getUserId(this.context);
                    bridgeUrl = RequestBuilder.buildUrl(bridgeCode, bridgeParam, SettingHelper.getLastLoginId(this.context));
                    if (userId != null && userId.length() > 0)
                    {
                        // Kick out 상태로 로그인 불능으로 전환한다.
                        updateLoginState(userId, loggedIn, -1);
                        showLinkDialog(bridgeUrl);
                        return;
                    }
                    state = -1;
                    textResource = 0;
                }
                else
                {
                    // An empty or missing bridge code shows the administrator kick-out text.
                    textResource = R.string.login_kickout_manager;
                }
                // Kick out 일 경우
                userId = SettingHelper.getUserId(this.context);
                // 사용자 ID가 null 일 경우
                if (userId == null || userId.trim().length() <= 0)
                {
                    // With no stored user id there is nothing to lock, so the kick-out record is
                    // dropped and no notice appears.
                    loggedIn = false;
                    TalkPrefManager.getInstance().clearKickoutInfo(this.context);
                    return;
                }
                else
                {
                    // 이전 아이디가 있는 경우. Kick out 상태로 로그인 불능 상태로 전환한다.
                    if (userId.startsWith("m!"))
                    {
                        // For ids starting with "m!", the user is fully logged out and the login
                        // notice screen opens instead of the locked form.
                        logout(true);
                        return;
                    }
                    // Locks the form with the stored id. Because loginEnable is then false, the
                    // notice below gets no LoginResultCallback, so nothing extra runs when it is
                    // closed.
                    updateLoginState(userId, loggedIn, state);
                    loginEnable = false;
                }
            }

            // Kick out 모달 다이얼로그가 있으면 제거한다.
            if (noticeDialog != null)
            {
                // Drops any earlier notice so only one stays on screen.
                if (noticeDialog.isShowing())
                {
                    noticeDialog.dismiss();
                }
                noticeDialog = null;
            }
            // Reached on the phone-id, A070 and administrator kick-out paths. The dialog is made
            // non-cancelable, so it can only be closed through its own buttons.
            noticeDialog = AlertDialogs.createAlertDialog(context, getString(R.string.btn_notice), getString(textResource));
            if (noticeDialog != null)
            {
                if (loginEnable)
                {
                    // Attached only on the phone-id path, where logout has already unlocked the
                    // form.
                    LoginResultCallback callback = new LoginResultCallback(this);
                    noticeDialog.setListener(callback);
                }
                noticeDialog.setCancelable(false);
                noticeDialog.show();
            }
        }
    }

    /**
     * 도메인 팝업 보여주기
     *
     * @param adapter 도메인 Adapter
     */
    private void showDomainPicker(DomainAdapter adapter)
    {
        // getDomainText reads domainEdit directly. The picker opens only from domain views, and
        // those exist only in the Korean layout.
        String domain = getDomainText();

        // Preselects the entry that matches the current domain text. LoginAccountClickListener
        // receives the same adapter and handles the choice.
        int defaultIndex = adapter.indexOfDomain(domain);
        try
        {
            // Any failure while building or showing the picker is only logged, and only when debug
            // logging is on.
            if (context != null && !((Activity) context).isFinishing())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.login_domain)); // 도메인 선택
                // 리스트 클릭 이벤트
                LoginAccountClickListener listener = new LoginAccountClickListener(this, adapter);
                builder.setSingleChoiceItems(adapter, defaultIndex, listener);
                builder.show();
            }
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logErrorMessage("AlertDialog..." + e.getMessage());
            }
        }
    }

    /**
     * 선택한 도메인 조정 (직접입력일 경우 Editable)
     *
     * @param domainItem Domain Item
     */
    void applyDomainItem(DomainItem domainItem)
    {
        // Null check
        if (domainItem == null || domainEdit == null)
        {
            return;
        }

        // 직접 입력일 경우
        if (getString(R.string.direct_input).equals(domainItem.getName()))
        {
            // The direct-input entry empties the field and makes it editable. Being focusable also
            // stops onClick from reopening the picker when the field is tapped.
            domainEdit.setText("");
            domainEdit.setFocusableInTouchMode(true);
            domainEdit.requestFocus();
            domainEdit.setSelection(domainEdit.length()); // 커서 이동
            try
            {
                // 키보드 올리기
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    // Errors from the input method are swallowed, so the field stays focused even
                    // if no keyboard appears.
                    imm.showSoftInputFromInputMethod(domainEdit.getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            // A named domain is shown as fixed text. Because the field is not focusable, the next
            // tap on it opens the picker again.
            domainEdit.setText(domainItem.getName());
            domainEdit.setFocusable(false);
        }
    }

    /**
     * 이전 아이디 SET
     *
     * @param userId 아이디
     */
    private void setLoginId(String userId)
    {
        // Global users keep the whole id in one field. Others split it on the separator from
        // resources, which String.split treats as a regex, and both fields are filled only when
        // exactly two parts result. An id holding the separator twice gives three parts and leaves
        // both fields unchanged.
        if (userId != null && userId.length() > 0)
        {
            if (SettingHelper.isGlobalUser(context))
            {
                loginIdEdit.setText(userId);
            }
            else
            {
                String[] ids = userId.split(getString(R.string.at));
                if (ids != null && ids.length == 2)
                {
                    loginIdEdit.setText(ids[0]);
                    domainEdit.setText(ids[1]);
                }
            }
        }
        else
        {
            // An empty or null id clears the id field and restores the default domain.
            loginIdEdit.setText("");
            setDefaultDomain();
        }
    }

    /**
     * "네트웍 사용 대한 동의" 다이얼로그 보이기
     *
     * @param loginId  로그인 아이디
     * @param password 로그인 비밀번호
     */
    private void showNetworkConfirm(String loginId, String password)
    {
        try
        {
            // The consent dialog is created once and reused. Each call installs a new listener
            // holding this id and password.
            if (confirmDialog == null)
            {
                confirmDialog = new NetworkDialog(context);
            }
            if (context != null && !((Activity) context).isFinishing())
            {
                LoginDialogListener listener = new LoginDialogListener(this, loginId, password);
                confirmDialog.setListener(listener);
                // Dialog 가 떠 있는 상태에서 BACK 키 누를 경우
                confirmDialog.setOnKeyListener(new LoginDialogBackKeyListener(this));
                confirmDialog.show();
            }
        }
        catch (Exception e)
        {
            // Failures print a stack trace, and are also logged when debug logging is on.
            e.printStackTrace();
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logErrorMessage("NetworkConfirmDialog..." + e);
            }
        }
    }

    /**
     * 네트웍 안내 다이얼로그 보이기 (이미 떠 있으면 다시 띄우지 않는다.)
     *
     * @param loginId        로그인 아이디
     * @param password       로그인 비밀번호
     * @param isUpgradeCheck 업그레이드 체크 설정
     */
    private void showNetworkDialog(String loginId, String password, boolean isUpgradeCheck)
    {
        try
        {
            // Acts only when no network dialog object exists yet, so repeated calls while one is
            // held do nothing.
            if (context != null && !((Activity) context).isFinishing() && networkDialog == null)
            {
                networkDialog = new ConfirmDialog(context, R.string.login_dialog_netowrk_01, R.string.login_dialog_netowrk_02);
                // The callback is given the id, the password value and the upgrade-check flag. The
                // back-key listener goes with the progress-style handling.
                networkDialog.setListener(new LoginConfirmCallback(this, loginId, password, isUpgradeCheck));
                networkDialog.setOnKeyListener(new LoginProgressBackKeyListener(this));
                networkDialog.show();
            }
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logErrorMessage("ConfirmDialog..." + e.getMessage());
            }
        }
    }

    /**
     * Kick out 및 로그인 실패 정보를 사용하여 로그인 입력창 상태를 갱신한다.
     *
     * @param userId        사용자 아이디
     * @param loginEnable   입력창 잠금 여부
     * @param state         상태값
     */
    private void updateLoginState(String userId, boolean loginEnable, int state)
    {
        // user id가 있을 경우
        if (userId != null && userId.length() > 0)
        {
            // Same id-filling rule as setLoginId: split on the resource separator, and fill both
            // fields only when there are exactly two parts.
            if (SettingHelper.isGlobalUser(context))
            {
                loginIdEdit.setText(userId);
            }
            else
            {
                String[] ids = userId.split(getString(R.string.at));
                if (ids != null && ids.length == 2)
                {
                    loginIdEdit.setText(ids[0]);
                    domainEdit.setText(ids[1]);
                }
            }
        }
        else
        {
            loginIdEdit.setText("");
            setDefaultDomain();
        }

        // Here loginEnable true means locked: the id and domain fields lose focus and are
        // disabled. False makes them editable again.
        loginIdEdit.setFocusable(!loginEnable);
        loginIdEdit.setEnabled(!loginEnable);

        if (domainEdit != null)
        {
            domainEdit.setFocusable(!loginEnable);
            domainEdit.setEnabled(!loginEnable);
        }

        // The password field is cleared in every state.
        passwordEdit.setText("");
        TextView desc01 = (TextView) findViewById(R.id.login_desc_01);
        TextView desc02 = (TextView) findViewById(R.id.login_desc_02);
        TextView desc03 = (TextView) findViewById(R.id.login_desc_03);
        TextView desc04 = (TextView) findViewById(R.id.login_desc_04);

        // Link Moved
        desc03.setMovementMethod(LinkMovementMethod.getInstance());

        // Locked case: the id and domain text turns grey. STATE_IDLE picks the short retry texts;
        // any other state formats the user id into the first line and shows the HTML retry text.
        if (loginEnable)
        {
            int grayColor = getResources().getColor(android.R.color.darker_gray);
            loginIdEdit.setTextColor(grayColor);
            if (domainEdit != null)
            {
                domainEdit.setTextColor(grayColor);
            }

            if (state == STATE_IDLE)
            {
                // user id - initiated
                desc01.setText(getString(R.string.login_retry_01_1));
                desc02.setText(getString(R.string.login_retry_02_1));
                desc03.setText("");

                phoneIdButton.setText(getString(R.string.login_auth_release));
            }
            else
            {
                // 로그인 ID = userId
                desc01.setText(String.format(getString(R.string.login_retry_01), userId));
                desc02.setText(getString(R.string.login_retry_02));
                desc03.setText(Html.fromHtml(getString(R.string.login_retry_03)));

                phoneIdButton.setText(getString(R.string.login_auth_release));
            }

            desc04.setText(getString(R.string.login_retry_04));

            // Removing the listener stops the domain row from opening the picker while the form is
            // locked.
            if (domainLayout != null)
            {
                domainLayout.setOnClickListener(null);
            }
        }
        else
        {
            // Unlocked case: normal text colours come back, the id field is refocused, the default
            // descriptions and phone-id label are shown, and the domain row opens the picker
            // again.
            int textColor = getResources().getColor(R.color.login_id_text);
            loginIdEdit.setFocusableInTouchMode(!loginEnable);
            loginIdEdit.setTextColor(textColor);
            loginIdEdit.requestFocus();
            if (domainEdit != null)
            {
                domainEdit.setTextColor(textColor);
            }

            desc01.setText(getString(R.string.login_desc_01));
            desc02.setText(getString(R.string.login_desc_02));
            desc03.setText(Html.fromHtml(getString(R.string.login_desc_03)));

            phoneIdButton.setText(getString(R.string.login_phoneid));

            desc04.setText(getString(R.string.login_desc_04));

            if (domainLayout != null)
            {
                domainLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * 대기를 감추고, 로그인 완료시 설정을 갱신한다.
     *
     * @param loginEnable 로그인 완료 여부
     */
    void resetLoginState(boolean loginEnable)
    {
        // Progress is always hidden. Only a completed login also calls setEnabled(false) on the
        // preference manager.
        dismissProgress();

        if (loginEnable)
        {
            TalkPrefManager.getInstance().setEnabled(false);
        }
    }

    /**
     * 도메인 Adapter 를 생성한다.
     */
    private void initialize()
    {
        // Creates the domain adapter. onCreate does the same inline before onResume needs the
        // default domain.
        domainAdapter = new DomainAdapter(this);
    }

    /**
     * Service 의 Broadcast 메시지에 따라 다음 화면 진행 여부를 결정한다.
     * <pre>
     * LOGIN_COMPLETE: 성공이면 메인 화면으로 이동, 실패면 에러 메시지를 표시한다.
     * OPEN_OTP: OTP 화면으로 전환한다.
     * UPGRADE: 강제 업그레이드 팝업을 표시한다.
     * AUTH_USER_ENV: 사용자 환경 정보를 처리한다.
     * ACTION_LOGIN_PHONE_AUTH: 전화번호 인증 완료 후 처리를 한다.
     * </pre>
     *
     * @param context 관련 Context
     * @param intent  Service 의 Broadcast Intent 객체
     */
    void handleBroadcast(Context context, Intent intent)
    {
        // Dispatch is by exact action string, so an action not listed below has no effect.
        String action = intent.getAction();
        if (action == null)
        {
            return;
        }

        // 로그인 완료 - LOGIN_COMPLETE
        if (action.compareTo("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE") == 0)
        {
            // A missing Result extra defaults to 100, so it is treated the same as the success
            // value.
            int result = intent.getIntExtra("Result", 100);
            if (100 == result)
            {
                // (kick out 후에도) 인증된 상태가 아니면 GlobalLogin 인 경우에만 진행한다.
                TalkPrefManager pref = TalkPrefManager.getInstance();
                boolean authenticated = pref.isAuthenticated(this.context);
                // When not authenticated, a success is acted on only for global logins. Otherwise
                // the method returns here without hiding the progress dialog.
                if (!authenticated)
                {
                    if (!SettingHelper.isGlobalLogin(this.context))
                    {
                        return;
                    }
                }

                // On a real success: progress hides, the kick-out flag and record are cleared, and
                // the main screen opens.
                resetLoginState(true);
                loggedIn = false;
                TalkPrefManager.getInstance().clearKickoutInfo(this.context);
                // 로그인 완료 화면으로 전환한다.
                TalkIntentLauncher.openMainDefault(this.context);
            }
            else
            {
                // fail 처리만 하면 된다.
                boolean isProgressShowing = this.isProgressShowing();
                // The progress state is read before resetLoginState dismisses the dialog. Reading
                // it afterwards would always give false and suppress every error message below.
                resetLoginState(false);
                // 에러코드를 획득한다.
                int errorCode = intent.getIntExtra("ErrorCode", -1);
                // Login 전 OTP 입력화면이 아닌 다른 화면이 최상의 top으로 있는 경우
                if (!isLoginOtpActivityOnTop())
                {
                    // 로딩 팝업이 떠 있던 경우에만 에러 메세지를 처리한다.
                    if (isProgressShowing)
                    {
                        // Error 998 reuses the kick-out handler with this broadcast intent, so a
                        // BridgeCode extra on it shows the link dialog instead.
                        if (errorCode == 998)
                        {
                            // Kickout Dialog
                            handleLoginIntent(intent);
                            return;
                        }
                        else
                        {
                            // Any other code is turned into text by ErrorMessages and shown in a
                            // fresh error dialog that replaces an earlier one. Nothing is shown if
                            // the progress dialog was already gone, for example after the user
                            // cancelled it.
                            String errorMessage = ErrorMessages.getErrorMessage(context, errorCode);
                            if (errorDialog != null)
                            {
                                if (errorDialog.isShowing())
                                {
                                    errorDialog.dismiss();
                                }
                                errorDialog = null;
                            }
                            errorDialog = AlertDialogs.createAlertDialog(this.context, getString(R.string.btn_notice), errorMessage);
                            if (errorDialog != null && !isFinishing())
                            {
                                errorDialog.show();
                            }
                        }
                    }
                }
                else
                {
                    // 로그인 전 OTP 입력화면인경우 OTP Activity 에 Error 정보를 보낸다.
                    Intent errorIntent = new Intent("com.drabenia.android.nateon.talk.action.ERROR_OTP");
                    // When the OTP screen is on top, the error goes to it as an ERROR_OTP
                    // broadcast with the same code, whether or not progress was showing.
                    errorIntent.putExtra("ErrorCode", errorCode);
                    sendBroadcast(errorIntent);
                }
            }
        }
        // OTP 진입 - OPEN_OTP
        else if (action.compareTo("com.drabenia.android.nateon.talk.action.OPEN_OTP") == 0)
        {
            // 한번만 처리
            if (otpRequested == false)
            {
                // Set before the form is read. If getLoginId or getHashedPassword rejects the
                // input and returns null, no OTP screen opens, and later OPEN_OTP broadcasts stay
                // ignored until onActivityResult resets the flag.
                otpRequested = true;

                // The id and password are read again from the form, so invalid input shows the
                // usual toasts.
                dismissProgress();
                String loginId = this.getLoginId();
                String loginPassword = this.getHashedPassword();

                String loginHash = null;
                if (loginId != null && loginPassword != null)
                {
                    Context otpContext = this.context;
                    String lowerLoginId = null;
                    int index = -1;
                    lowerLoginId = loginId.toLowerCase();
                    index = lowerLoginId.indexOf("@");
                    // An id with no "@", or one that starts with it, skips hashing, so
                    // openLoginOtp receives a null hash.
                    if(index > 0)
                    {
                        if(lowerLoginId.substring(index + 1).compareTo("drabenia.com") == 0)
                        {
                            loginHash = loginPassword + lowerLoginId.substring(0, index);
                        }
                        else
                        {
                            loginHash = loginPassword + loginId;
                        }
                        // CodecUtils.md5HexBytes turns the default-charset bytes of the combined
                        // string into the hash passed to the OTP screen.
                        loginHash = CodecUtils.md5HexBytes(loginHash.getBytes());
                    }
                    // Login ID 와 Login Hash 를 기반으로 OTP 로그인을 수행한다.
                    TalkIntentLauncher.openLoginOtp(otpContext, loginId, loginHash);
                }
            }
        }
        // Upgrade 필요 - UPGRADE
        else if (action.compareTo("com.drabenia.android.nateon.talk.action.UPGRADE") == 0)
        {
            // A missing Type extra defaults to 'Y'. Only 'F' forces the upgrade: all dialogs
            // close, services stop, and a non-cancelable dialog offers the upgrade.
            int type = intent.getCharExtra("Type", 'Y');
            if (type == 'F')
            {
                dismissAllDialogs();

                AppRestarter.stopServices(this);
                ConfirmDialog updateDialog = new ConfirmDialog(this, getString(R.string.upgrade), getString(R.string.upgrade_force), getString(R.string.upgrade_ok), getString(R.string.cancel));
                LoginUpdateLinkCallback callback = new LoginUpdateLinkCallback(this, this); // 업데이트 또는 초기화 이동
                updateDialog.setListener(callback);
                updateDialog.setCancelable(false);
                updateDialog.show();
            }
        }
        // 사용자 환경 정보를 받았다.
        else if (action.compareTo("com.drabenia.android.nateon.talk.action.AUTH_USER_ENV") == 0)
        {
            // A missing Code defaults to 0 and counts as a failure. Only 100 stores the phone open
            // mode for goToPhoneReg.
            int code = intent.getIntExtra("Code", 0);
            if (code == 100)
            {
                phoneOpenMode = intent.getStringExtra("PhoneOpenMode");
            }
            else
            {
                // 링크 다이얼로그가 떠 있지 않은 경우에만 로그아웃 처리
                if (linkDialog != null && linkDialog.isShowing())
                {

                }
                else
                {
                    // On failure, unless a bridge link dialog is showing, the session data is
                    // cleared, a logout is requested by broadcast and a failure toast appears.
                    dismissProgress();
                    TalkLibConfig.clearTalkData(this);
                    sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT"));
                    Toast.makeText(context, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // 전화번호 인증을 완료하고 왔다.
        else if (action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH") == 0)
        {
            // After phone authentication, the next step depends on two things: whether the user is
            // authenticated, and whether the OTP screen is on top. The OTP screen gets one of two
            // completion broadcasts; otherwise the buddy list is requested or phone registration
            // opens.
            TalkPrefManager pref = TalkPrefManager.getInstance();
            if (pref.isAuthenticated(this.context))
            {
                // 이미 인증을 했으면.
                if (isLoginOtpActivityOnTop())
                {
                    sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.LOGIN_OTP_COMPLETE"));
                }
                else
                {
                    sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN"));
                }
            }
            else
            {
                // 인증을 하지 않았으면..
                if (isLoginOtpActivityOnTop())
                {
                    sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH"));
                }
                else
                {
                    goToPhoneReg();
                }
                return;
            }
        }
    }

    /**
     * 에러 Dialog 보이기
     *
     * @param errorMsg 에러메세지
     */
    private void showErrorDialog(String errorMsg)
    {
        // Replaces any previous error dialog. The new one is shown only while this activity is not
        // finishing.
        if (errorDialog != null)
        {
            if (errorDialog.isShowing())
            {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }
        errorDialog = AlertDialogs.createAlertDialog(context, getString(R.string.btn_notice), errorMsg);
        if (errorDialog != null && !isFinishing())
        {
            errorDialog.show();
        }
    }

    /**
     * 로그인 처리 과정 시작
     *
     * @param loginId        로그인 아이디
     * @param password       로그인 비밀번호
     * @param isUpgradeCheck 업그레이드 체크 설정
     */
    void requestLogin(String loginId, String password, boolean isUpgradeCheck)
    {
        // Progress is shown first so it covers the service round trip. For a non-empty id it is
        // hidden later by broadcast handling, not here.
        showProgress();

        if (loginId != null && loginId.length() != 0)
        {
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN");
            intent.putExtra("LoginID", loginId);
            intent.putExtra("LoginPassword", password);
            intent.putExtra("CheckUpgrade", isUpgradeCheck);
            // The request is an explicit start intent for the service class, carrying the id, the
            // password value and the upgrade-check flag under fixed extra keys.
            intent.setClass(this.getApplicationContext(), NateOnService.class);
            startService(intent);
        }
        else
        {
            dismissProgress();
            // 에러 메시지를 표시한다.
            Toast.makeText(context, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 로그아웃 상태로 처리하고, 요청시 로그인 안내 화면을 연다.
     */
    private void logout(boolean login)
    {
        // Clears session data and message notifications, resets the form to an empty, unlocked
        // state with the default domain, and drops the kick-out record. Passing true also opens
        // the login notice screen.
        loggedIn = false;
        TalkLibConfig.clearTalkData(this.context);
        NotiManager.getInstance(this.context).cancelMsgAndMvoipNoti();
        updateLoginState("", false, STATE_IDLE);
        TalkPrefManager.getInstance().clearKickoutInfo(this.context);
        if (login)
        {
            TalkIntentLauncher.openLoginNotice(this.context);
        }
    }

    /**
     * 로그인 입력 View 초기화
     */
    private void initLoginViews()
    {
        // Inflates the Korean layout with its domain views, or the global layout without them,
        // into layout_idpw. onCreate repeats the same steps inline.
        LinearLayout loginLayout = (LinearLayout) findViewById(R.id.layout_idpw);
        View idpwLayout = null;

        if (LocaleUtil.isKorean())
        {
            idpwLayout = LayoutInflater.from(context).inflate(R.layout.layout_idpw_kr, null);
            domainLayout = (LinearLayout) idpwLayout.findViewById(R.id.layout_domain);
            domainLayout.setOnClickListener(this);

            nateDomainLayout = (LinearLayout) idpwLayout.findViewById(R.id.login_nate_domain_layout);

            domainEdit = (EditText) idpwLayout.findViewById(R.id.edit_domain);
            domainEdit.setOnClickListener(this);
            domainEdit.addTextChangedListener(this);
        }
        else
        {
            idpwLayout = LayoutInflater.from(context).inflate(R.layout.layout_idpw_global, null);
        }
        idpwLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        loginLayout.addView(idpwLayout);

        // The login button gets DeviceInfo.setStrikeThrough and sends its clicks to onClick.
        TextView btt = (TextView) idpwLayout.findViewById(R.id.btn_login);
        DeviceInfo.setStrikeThrough(btt);
        btt.setOnClickListener(this);

        loginIdEdit = (EditText) idpwLayout.findViewById(R.id.edit_loginid);
        // The activity itself watches the id field, the password field and, in the Korean layout,
        // the domain field, so the TextWatcher callbacks see edits from all of them.
        loginIdEdit.addTextChangedListener(this);

        passwordEdit = (EditText) idpwLayout.findViewById(R.id.edit_loginpw);
        passwordEdit.addTextChangedListener(this);

        // Login ID에 focus 를 준다.
        loginIdEdit.requestFocus();

        phoneIdButton = (TextView) findViewById(R.id.btn_phoneid);
        phoneIdButton.setOnClickListener(this);
    }


    /**
     * 링크 다이얼로그 보이기
     *
     * @param url Bridge Url
     */
    private void showLinkDialog(String url)
    {
        // Hides progress and replaces any previous link dialog with a confirm dialog that carries
        // the bridge url.
        dismissProgress();
        if (linkDialog != null)
        {
            if (linkDialog.isShowing())
            {
                linkDialog.dismiss();
            }
            linkDialog = null;
        }
        linkDialog = AlertDialogs.createConfirmDialog(context, getString(R.string.btn_notice), getString(R.string.request_fail_for_link), url);
        if (linkDialog != null && !isFinishing())
        {
            linkDialog.show();
        }
    }

    /**
     * Global users get the description lines hidden, an empty non-focusable domain and the
     * back-to-easy-start label. Others get the HTML description, the default domain, and desc04
     * formatted with a second resource string. onResume performs the same steps.
     */
    private void refreshDescriptions()
    {
        TextView desc04 = (TextView) findViewById(R.id.login_desc_04);
        boolean isGlobalUser = SettingHelper.isGlobalUser(this);
        DebugLog.logErrorMessage("isGlobalUser======" + isGlobalUser);
        // Link Moved
        TextView desc02 = (TextView) findViewById(R.id.login_desc_02);
        TextView desc03 = (TextView) findViewById(R.id.login_desc_03);
        desc03.setMovementMethod(LinkMovementMethod.getInstance());

        if (isGlobalUser)
        {
            desc02.setVisibility(View.GONE);
            desc03.setVisibility(View.GONE);

            if (domainEdit != null)
            {
                domainEdit.setText("");
                domainEdit.setFocusable(false);
            }
            phoneIdButton.setText(R.string.login_global_back_to_easy_start);

            desc04.setVisibility(View.GONE);
        }
        else
        {
            desc03.setText(Html.fromHtml(getString(R.string.login_desc_03)));
            desc02.setVisibility(View.VISIBLE);
            desc03.setVisibility(View.VISIBLE);
            setDefaultDomain();

            desc04.setVisibility(View.VISIBLE);
            desc04.setText(String.format(getString(R.string.login_desc_04), getString(R.string.g_nateon)));
        }
    }

    /**
     * 기본 도메인 SET
     */
    private void setDefaultDomain()
    {
        // Uses the adapter's default item, so domainAdapter must exist before this runs. onCreate
        // builds it before onResume calls here.
        if (domainEdit != null)
        {
            domainEdit.setText(domainAdapter.getDefaultItem().getName());
            domainEdit.setFocusable(false);
        }
    }

    /**
     * 도메인 CLEAR
     */
    private void clearDomain()
    {
        // Empties the domain and makes it non-focusable, so the next tap opens the picker.
        if (domainEdit != null)
        {
            domainEdit.setText("");
            domainEdit.setFocusable(false);
        }
    }

    /**
     * Returns an empty string rather than null, but it needs domainEdit to exist.
     */
    private String getDomainText()
    {
        String domain = domainEdit.getText().toString();
        if (domain == null)
        {
            domain = "";
        }
        return domain;
    }

    /**
     * 입력된 아이디와 도메인으로 로그인 아이디를 만든다.
     *
     * @return 로그인 아이디, 입력이 잘못된 경우 null
     */
    final String getLoginId()
    {

        // Trimming drops leading and trailing spaces; spaces inside the id are rejected below.
        String loginId = loginIdEdit.getText().toString().trim();

        String domain = "";
        if (domainEdit != null)
        {
            domain = domainEdit.getText().toString().trim();
        }
        String checkDomain = this.getString(R.string.at);

        // 아이디가 비어있는 경우
        if (loginId == null || loginId.length() == 0)
        {
            // Each rejection shows exactly one toast and returns null, and callers stop on null.
            Toast.makeText(context, getString(R.string.login_not_input_id), Toast.LENGTH_SHORT).show();
            return null;
        }
        else if (loginId.contains(" "))
        {
            // 아이디에 공백이 있는 경우
            Toast.makeText(context, getString(R.string.login_confirm_id), Toast.LENGTH_SHORT).show();
            return null;
        }
        else
        {
            // When the domain row is visible, the domain must be non-empty and contain no spaces.
            if (nateDomainLayout != null && nateDomainLayout.getVisibility() == View.VISIBLE)
            {
                if (domain == null || domain.length() == 0)
                {
                    Toast.makeText(context, getString(R.string.login_not_input_domain), Toast.LENGTH_SHORT).show();
                    return null;
                }
                else if (domain.contains(" "))
                {
                    Toast.makeText(context, getString(R.string.login_confirm_domain), Toast.LENGTH_SHORT).show();
                    return null;
                }
            }

            StringBuilder buffer = new StringBuilder();
            buffer.append(loginId);

            // The separator is added only when the domain does not already begin with it, so
            // typing the separator into the domain field does not double it.
            if (nateDomainLayout != null && nateDomainLayout.getVisibility() == View.VISIBLE)
            {
                if (!domain.startsWith(checkDomain))
                {
                    buffer.append(checkDomain);
                }
                buffer.append(domain);
            }

            loginId = buffer.toString();

            // The split treats the separator as a regex and drops trailing empty parts. A domain
            // made only of the separator gives id plus separator, which is one part, and is
            // rejected. Without the domain row, an id lacking the separator also gives one part
            // and gets the missing-domain toast. Two or more parts pass.
            String[] ids = loginId.split(checkDomain);

            if (ids == null || ids.length == 0)
            {
                Toast.makeText(this, getString(R.string.login_confirm_id), Toast.LENGTH_SHORT).show();
                return null;
            }
            else if (ids.length == 1)
            {
                if (nateDomainLayout != null && nateDomainLayout.getVisibility() == View.VISIBLE)
                {
                    Toast.makeText(this, getString(R.string.login_confirm_id_domain), Toast.LENGTH_SHORT).show();
                    return null;
                }
                else
                {
                    Toast.makeText(this, getString(R.string.login_not_input_domain), Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
        }
        return loginId;
    }

    /**
     * 입력된 비밀번호의 해시값을 만든다.
     *
     * @return 비밀번호 해시값, 입력이 잘못된 경우 null
     */
    final String getHashedPassword()
    {
        // Trims the input, rejects it if empty or if it contains a space, then returns the Hangul
        // decompose-then-romanize form of the text. No digest is taken here; that happens only on
        // the OTP path.
        String password = passwordEdit.getText().toString().trim();

        // 비밀번호가 비어있는 경우
        if (password.length() == 0)
        {
            Toast.makeText(this, getString(R.string.login_not_input_pwd), Toast.LENGTH_SHORT).show();
            return null;
        }
        else if (password.contains(" "))
        {
            // 비밀번호에 공백이 있는 경우
            Toast.makeText(this, getString(R.string.login_password_space_error), Toast.LENGTH_SHORT).show();
            return null;
        }

        return Hangul.romanize(Hangul.decompose(password));
    }

    /**
     * 전화번호 등록 화면으로 이동한다.
     */
    final void goToPhoneReg()
    {
        // Hides progress, opens PhoneRegActivity single-top with the phone open mode (null if none
        // arrived), and finishes this screen.
        dismissProgress();

        Intent intent = new Intent(context, PhoneRegActivity.class);
        intent.putExtra("PhoneOpenMode", phoneOpenMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * progress bar 표시 여부를 리턴한다.
     */
    final boolean isProgressShowing()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            return true;
        }
        return false;
    }

    /**
     * 대기를 표시한다.
     */
    final void showProgress()
    {
        // Only one progress dialog exists at a time. It is cancelable, so a back press can hide
        // it, after which isProgressShowing reports false when a failure arrives.
        if (!isFinishing() && !isProgressShowing())
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.logging));
            progressDialog.show();
        }
    }

    /**
     * 대기를 감춘다.
     */
    final void dismissProgress()
    {
        // The field is cleared only when the dialog was showing; a cancelled dialog stays
        // referenced until showProgress replaces it.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 모든 dialog 를 감춘다.
     */
    final void dismissAllDialogs()
    {
        // Each dialog is dismissed, and its field cleared, only if it is currently showing.
        dismissProgress();
        if (networkDialog != null && networkDialog.isShowing())
        {
            networkDialog.dismiss();
            networkDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing())
        {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (noticeDialog != null && noticeDialog.isShowing())
        {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (errorDialog != null && errorDialog.isShowing())
        {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (linkDialog != null && linkDialog.isShowing())
        {
            linkDialog.dismiss();
            linkDialog = null;
        }
    }

    /**
     * 로그인을 시도한다.
     */
    void attemptLogin()
    {
        // 버튼이 눌러지면서 키보드를 감춘다.
        DeviceInfo.hideKeyboard(context, findViewById(R.id.btn_login));
        // Any stored location key is cleared before each attempt.
        TalkPrefManager.getInstance();
        TalkPrefManager.clearLocationKey(context);
        // 로그인 아이디를 얻어온다
        String loginId = this.getLoginId();
        // The password is checked only after the id passes, so a single tap shows at most one
        // error toast.
        if (loginId != null)
        {
            String loginPassword = this.getHashedPassword();
            if (loginId != null && loginPassword != null)
            {
                try
                {
                    if (confirmDialog == null)
                    {
                        confirmDialog = new NetworkDialog(context);
                    }
                    if (context != null && !((Activity) context).isFinishing())
                    {
                        // The login is not requested directly. It waits on the network consent
                        // dialog, whose listener holds the checked id and the transformed
                        // password.
                        LoginDialogListener listener = new LoginDialogListener(this, loginId, loginPassword);
                        confirmDialog.setListener(listener);
                        // Dialog 가 떠 있는 상태에서 BACK 키 누를 경우
                        confirmDialog.setOnKeyListener(new LoginDialogBackKeyListener(this));
                        confirmDialog.show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (DebugLog.isLoggingEnabled())
                    {
                        DebugLog.logErrorMessage("NetworkConfirmDialog..." + e);
                    }
                }

            }
        }
    }

    /**
     * Login 전 OTP 입력화면이 최상위 top 인지 여부를 리턴한다.
     */
    final boolean isLoginOtpActivityOnTop()
    {
        // getRunningTasks(1) gives the front task. The check compares its top activity's short
        // class name, which is relative to the app package.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = list.get(0);
        if (info.topActivity.getShortClassName().equals(".talk.login.LoginOtpActivity"))
        {
            return true;
        }
        return false;
    }

    /**
     * 떠 있는 dialog 를 다시 띄운다.
     */
    private void restoreDialogs()
    {
        // Shows again whichever of the error and link dialogs is up, with the error dialog taking
        // priority. onResume repeats the same steps.
        if (errorDialog != null && errorDialog.isShowing())
        {
            errorDialog.dismiss();
            errorDialog.show();
        }
        else if (linkDialog != null && linkDialog.isShowing())
        {
            linkDialog.dismiss();
            linkDialog.show();
        }
    }

    /**
     * 필수적인 업그레이드를 위한 메시지를 표시한다.
     */
    private boolean showUpgradeDialog()
    {
        // Same non-cancelable forced-upgrade dialog as the UPGRADE branch, but without closing
        // other dialogs or stopping services. It always returns true.
        ConfirmDialog updateDialog = new ConfirmDialog(this, getString(R.string.upgrade), getString(R.string.upgrade_force), getString(R.string.upgrade_ok), getString(R.string.cancel));
        LoginUpdateLinkCallback callback = new LoginUpdateLinkCallback(this, this); // 업데이트 또는 초기화 이동
        updateDialog.setListener(callback);
        updateDialog.setCancelable(false);
        updateDialog.show();
        return true;
    }

    /**
     * 경고창을 띄운다.
     */
    private void showCertificationDialog()
    {

        try
        {
            // The certification prompt uses LoginRetryCallback. Failures are only logged, and only
            // when debug logging is on.
            if (context != null && !((Activity) context).isFinishing())
            {
                ConfirmDialog dialog = new ConfirmDialog(context, R.string.setting_managesystem_certification, R.string.setting_managesystem_certification_popup);
                LoginRetryCallback callback = new LoginRetryCallback(this);
                dialog.setListener(callback);
                dialog.show();
            }
        }
        catch (Exception e)
        {
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logErrorMessage("AlertDialog..." + e.getMessage());
            }
        }
    }

    // ================================================================================================================================
    // Base Activity OVERRIDE START
    // ================================================================================================================================

    @Override
    protected final void handleReceived(Context context, Intent intent)
    {
        // Handles broadcasts passed in by the base class. KICK_OUT hides progress and runs the
        // kick-out handler with this intent. A locale change logs out and restarts at the intro
        // screen unless global login or auto sign-in is on.
        String action = intent.getAction();
        if (null == action)
        {
            return;
        }

        // kickout
        if (action.equals("com.drabenia.android.nateon.talk.action.KICK_OUT"))
        {
            dismissProgress();
            // Kickout Dialog
            handleLoginIntent(intent);
        }
        // globallogin 상태도, 자동로그인 상태도 아니면 로그아웃 후 Intro 로 이동한다.
        else if (action.equals(Intent.ACTION_LOCALE_CHANGED)
                && !SettingHelper.isGlobalLogin(context)
                && !SettingHelper.isAutoSignIn(context))
        {
            SettingHelper.logout(context);
            TalkIntentLauncher.startIntroActivity(this);
        }
    }

    // ================================================================================================================================
    // Base Activity OVERRIDE END
    // ================================================================================================================================

    // ================================================================================================================================
    // TextWatcher OVERRIDE START
    // ================================================================================================================================

    @Override
    public void afterTextChanged(Editable s)
    {
        // 사용자가 입력한 아이디가 87byte를 넘을 경우, 넘는 글자는 자동삭제 처리
        if (idByteLength > 87)
        {
            // The byte counts come from onTextChanged, which runs before this. Text from editStart
            // to the end of the edited field is deleted. In UTF-8, 29 Hangul syllables make 87
            // bytes; a 30th gives 90 and is removed. The delete fires the watcher again, which
            // recomputes the counts.
            try
            {
                s.delete(editStart, s.length());
            }
            catch (Exception e)
            {

            }
        }
        // 사용자가 입력한 아이디 + 도메인의 총 길이가 99byte를 넘을 경우, 넘는 글자는 자동삭제 처리
        else if (idPwByteLength > 99)
        {
            // Id plus domain over 99 bytes is checked only when the id alone is within 87 bytes.
            try
            {
                s.delete(editStart, s.length());
            }
            catch (Exception e)
            {

            }
        }
        // 사용자가 입력한 비밀번호의 총 길이가 32byte를 넘을 경우, 넘는 글자는 자동삭제 처리
        if (passwordByteLength > 32)
        {
            // The 32-byte password limit is checked on its own, apart from the id checks.
            try
            {
                s.delete(editStart, s.length());
            }
            catch (Exception e)
            {

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Recomputes every byte length from all watched fields on each edit, using the platform
        // default charset. start is kept as the position from which afterTextChanged trims.
        idByteLength = loginIdEdit.getText().toString().getBytes().length;
        if (domainEdit != null)
        {
            domainByteLength = domainEdit.getText().toString().getBytes().length;
        }
        idPwByteLength = idByteLength + domainByteLength;
        passwordByteLength = passwordEdit.getText().toString().getBytes().length;
        // EditText에서 커서가 위치한 index를 넘겨 받는다.
        editStart = start;
    }

    // ================================================================================================================================
    // TextWatcher OVERRIDE END
    // ================================================================================================================================

    // ================================================================================================================================
    // Activity OVERRIDE START
    // ================================================================================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 clears otpRequested, so a later OPEN_OTP broadcast is handled again.
        if (1 == requestCode)
        {
            otpRequested = false;
            if (Activity.RESULT_OK == resultCode)
            {
                if (data != null)
                {
                    // With a result intent, only the action GotoPhoneReg does anything. With no
                    // intent, progress is shown and the buddy list is requested. A cancelled
                    // result clears session data instead.
                    String dataStr = data.getAction();
                    // 전화번호 등록으로 이동하는 경우
                    if (dataStr != null && dataStr.equals("GotoPhoneReg"))
                    {
                        goToPhoneReg();
                    }
                }
                else
                {
                    // 대기를 표시하고 친구 목록을 요청한다.
                    showProgress();
                    sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN"));
                }
            }
            else if (Activity.RESULT_CANCELED == resultCode)
            {
                // 취소를 누르면 로그아웃 상태로 만든다.
                TalkLibConfig.clearTalkData(context);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // In the Korean locale without a kick-out, back opens the login confirm screen. Any
        // non-Korean locale opens global phone registration. Only a Korean, kicked-out state
        // closes the screen normally.
        if (LocaleUtil.isKorean() && loggedIn == false)
        {
            TalkIntentLauncher.openLoginConfirm(context);
        }
        else if (!LocaleUtil.isKorean())
        {
            TalkIntentLauncher.openGlobalPhoneReg(context);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_login:
                attemptLogin();
                break;
            // A focusable domain field is in direct-input mode, so taps edit the text instead of
            // opening the picker.
            case R.id.edit_domain:
                // 직접입력이 아닐경우
                if (!domainEdit.isFocusable())
                {
                    showDomainPicker(domainAdapter);
                }
                break;
            case R.id.layout_domain:
                showDomainPicker(domainAdapter);
                break;
            case R.id.btn_phoneid:
                // After a kick-out, the phone-id button shows the certification prompt. Otherwise
                // global users go to global phone registration, and others go straight to
                // PhoneIdActivity and this screen closes.
                if (loggedIn)
                {
                    showCertificationDialog();
                }
                else
                {
                    if (SettingHelper.isGlobalUser(context))
                    {
                        TalkIntentLauncher.openGlobalPhoneReg(context);
                    }
                    else
                    {
                        // 바로 전화번호 인증으로 간다.
                        Intent intent = new Intent(this, PhoneIdActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 초기 화면
        context = this;
        // context is set just before this line, and the view setup below inflates through it.
        setContentView(R.layout.login_idpw);

        // Register update receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_COMPLETE");
        filter.addAction("com.drabenia.android.nateon.talk.action.ERROR");
        filter.addAction("com.drabenia.android.nateon.talk.action.OPEN_OTP");
        filter.addAction("com.drabenia.android.nateon.talk.action.UPGRADE");
        filter.addAction("com.drabenia.android.nateon.talk.action.AUTH_USER_ENV");
        // phoneAuth용 브로드케스트
        filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_PHONE_AUTH");
        loginReceiver = new LoginReceiver(this);
        // From API 33 on, the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(loginReceiver, filter);
        }

        // Created before onResume, whose setDefaultDomain reads the adapter's default item.
        domainAdapter = new DomainAdapter(this);

        LinearLayout loginLayout = (LinearLayout) findViewById(R.id.layout_idpw);
        View idpwLayout = null;

        // The Korean locale gets the layout with domain views. Otherwise domainLayout,
        // nateDomainLayout and domainEdit stay null.
        if (LocaleUtil.isKorean())
        {
            idpwLayout = LayoutInflater.from(context).inflate(R.layout.layout_idpw_kr, null);
            domainLayout = (LinearLayout) idpwLayout.findViewById(R.id.layout_domain);
            domainLayout.setOnClickListener(this);

            nateDomainLayout = (LinearLayout) idpwLayout.findViewById(R.id.login_nate_domain_layout);

            domainEdit = (EditText) idpwLayout.findViewById(R.id.edit_domain);
            domainEdit.setOnClickListener(this);
            domainEdit.addTextChangedListener(this);
        }
        else
        {
            idpwLayout = LayoutInflater.from(context).inflate(R.layout.layout_idpw_global, null);
        }
        idpwLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        loginLayout.addView(idpwLayout);

        TextView btt = (TextView) idpwLayout.findViewById(R.id.btn_login);
        DeviceInfo.setStrikeThrough(btt);
        btt.setOnClickListener(this);

        loginIdEdit = (EditText) idpwLayout.findViewById(R.id.edit_loginid);
        loginIdEdit.addTextChangedListener(this);

        passwordEdit = (EditText) idpwLayout.findViewById(R.id.edit_loginpw);
        passwordEdit.addTextChangedListener(this);

        // Login ID에 focus 를 준다.
        loginIdEdit.requestFocus();

        phoneIdButton = (TextView) findViewById(R.id.btn_phoneid);
        phoneIdButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver once and closes any showing dialogs so none outlive the window.
        super.onDestroy();
        if (loginReceiver != null)
        {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        dismissAllDialogs();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The description texts and the domain are reset on every resume, according to whether the
        // user is global.
        final TextView desc04 = (TextView) findViewById(R.id.login_desc_04);
        boolean isGlobalUser = SettingHelper.isGlobalUser(this);
        DebugLog.logErrorMessage("isGlobalUser======" + isGlobalUser);
        // Link Moved
        TextView desc02 = (TextView) findViewById(R.id.login_desc_02);
        TextView desc03 = (TextView) findViewById(R.id.login_desc_03);
        desc03.setMovementMethod(LinkMovementMethod.getInstance());

        if (isGlobalUser)
        {
            desc02.setVisibility(View.GONE);
            desc03.setVisibility(View.GONE);

            if (domainEdit != null)
            {
                domainEdit.setText("");
                domainEdit.setFocusable(false);
            }
            phoneIdButton.setText(R.string.login_global_back_to_easy_start);
            desc04.setVisibility(View.GONE);
        }
        else
        {
            desc03.setText(Html.fromHtml(getString(R.string.login_desc_03)));
            desc02.setVisibility(View.VISIBLE);
            desc03.setVisibility(View.VISIBLE);
            setDefaultDomain();
            desc04.setVisibility(View.VISIBLE);
            desc04.setText(String.format(getString(R.string.login_desc_04), getString(R.string.g_nateon)));
        }
        
        // A null intent skips the bridge branch, so each resume only checks the stored kick-out
        // state again.
        handleLoginIntent((Intent) null);
        // Shows again whichever of the error and link dialogs was up, with the error dialog first.
        if (errorDialog != null && errorDialog.isShowing())
        {
           errorDialog.dismiss();
           errorDialog.show();
        }
        else if (linkDialog != null && linkDialog.isShowing())
        {
           linkDialog.dismiss();
           linkDialog.show();
        }
    }

    // ================================================================================================================================
    // Activity OVERRIDE END
    // ================================================================================================================================
}
