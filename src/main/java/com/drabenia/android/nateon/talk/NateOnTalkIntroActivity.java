/*
 * Decides where the login flow starts. onCreate reads stored login settings and picks one of
 * thirteen state codes, and onResume posts that code to IntroHandler after 500 ms, which opens the
 * matching screen or runs LoginTask. In global-login mode the choice rests on phone and account
 * authentication, auto-login and whether an SMS arrived. Otherwise an IsPhoneId intent extra, the
 * locale, the saved join step, provision confirmation, a kicked-out flag and the login ID's mobile
 * prefix decide it. activityContext, state and progressDialog are shared with IntroHandler and
 * LoginTask.
 */
package com.drabenia.android.nateon.talk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

/**
 * 톡 로그인 인트로 액티비티
 */
public class NateOnTalkIntroActivity extends BaseLoginActivity {

    // Context
    Context activityContext = null;

    /**
     * Each constant is also the Message.what code that IntroHandler switches on. Codes 1 to 4 are
     * the global-registration steps and match the join steps saved for non-Korean locales.
     */
    final private int   stateGlobalPhoneReg = 1;
    final private int   stateGlobalPhoneRegConfirm = 2;
    final private int   stateGlobalNameInput = 3;
    final private int   stateGlobalMain = 4;
    final private int   stateLoginNotice = 5;
    final private int   stateLoginConfirm = 6;
    final private int   stateLoginTask = 7;
    final private int   stateAutoLogin = 8;
    final private int   statePhoneIdLogin = 9;
    final private int   stateLogin = 10;
    final private int   statePhoneReg = 11;
    final private int   statePhoneRegConfirm = 12;
    final private int   stateMain = 13;
    // 다음상태를 설정
    int state = 0;

    /**
     * Built in a field initializer with Handler's no-argument constructor, so it is bound to the
     * looper of the thread that constructs the activity, which on Android is the main thread.
     */
    private Handler stateHandler = new IntroHandler(this);

    // 프로그레스바
    ProgressDialog progressDialog = null;

    public NateOnTalkIntroActivity() {
    }

    /***************************************************************************
     * Lifecycle
     **************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 액티비티 컨텍스트
        activityContext = this;
        
        // 인트로 화면 설정
        setContentView(R.layout.login_intro);
        TalkPrefManager talkPrefManager = TalkPrefManager.getInstance();
        
        // 글로벌 로그인에서의 과정 설정
        if (SettingHelper.isGlobalLogin(activityContext)) {
            // Global mode checks in a fixed order: phone authentication wins, then account
            // authentication, and only then auto-login or SMS status. For example, an
            // authenticated account with isEnabled() false starts at auto-login (8).
            if (TalkPrefManager.isPhoneAuthenticated(activityContext))
                state = stateGlobalMain;
            else if (TalkPrefManager.isAuthenticated(activityContext)) {
                if (talkPrefManager.isEnabled())
                    state = stateLoginTask;
                else
                    state = stateAutoLogin;
            }
            else {
                // Marking the account authenticated means a later start that is not
                // phone-authenticated takes the authenticated branch above and gets 7 or 8 instead
                // of 13.
                if (SettingHelper.isAutoLogin(activityContext)) {
                    // 자동로그인 모드이면 인증된 것으로 간주
                    TalkPrefManager.markAuthenticated(activityContext);
                    state = stateMain;
                } else {
                    if (TalkPrefManager.isReceivedSms(activityContext))
                        state = statePhoneRegConfirm;
                    else
                        state = statePhoneReg;
                }
            }
        }
        // 내나라에서의 과정 설정
        else {
            Intent intent = getIntent();
            // A true IsPhoneId extra goes straight to phone-ID login (9) and skips the locale and
            // provision checks; a missing extra reads as false.
            if (intent != null && intent.getBooleanExtra("IsPhoneId", false)) {
                state = statePhoneIdLogin;
            } else {
                if (!LocaleUtil.isKorean()) {
                    // 한국버전이 아닐 경우 저장된 가입 단계 사용
                    int nStep = TalkPrefManager.getJoinStep(activityContext);
                    // Only steps 1 to 4 are reused. For example, step 3 opens global name input,
                    // while a stored 0 or 7 falls back to phone registration (1).
                    if (nStep > 0 && nStep <= 4)
                        state = nStep;
                    else
                        state = stateGlobalPhoneReg;
                } else {
                    // 가입 단계를 1로 초기화
                    TalkPrefManager.setJoinStep(activityContext, stateGlobalPhoneReg);
                    // In the Korean locale the join step has just been reset to 1. Unconfirmed
                    // provisions then lead to the notice screen (5) before any account check, and
                    // a kicked-out account goes to plain login (10).
                    if (!TalkPrefManager.isProvisionConfirmed(activityContext)) {
                        state = stateLoginNotice;
                    } else {
                        if (talkPrefManager.isKickedOut(activityContext))
                            state = stateLogin;
                        else {  
                            // A phone-ID account (m! prefix) goes to phone-ID login (9), and any other account
                            // goes to login confirmation (6).
                            if (RequestBuilder.hasMobilePrefix(SettingHelper.getLoginId(activityContext))) {
                                state = statePhoneIdLogin;
                            } else {
                                state = stateLoginConfirm;
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Posts the state on every resume, not only the first, after a 500 ms delay. The message
        // carries just the code, so onCreate must already have set state and activityContext.
        stateHandler.sendEmptyMessageDelayed(state, 500);
    }

    // 인트로 화면 설정
    private void resetContentView() {
        setContentView(R.layout.login_intro);
    }

    // 프로그레스 보여주기
    private void showProgress(String message) {
        // activity가 아직 종료되지 않음.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(message);
                progressDialog.setOnKeyListener(new ProgressKeyListener(this, message));
            }
            progressDialog.show();
        }
    }

    // 다음 상태 설정
    private void chooseNextState() {
        TalkPrefManager talkPrefManager = TalkPrefManager.getInstance();        
        // 글로벌 로그인에서의 과정 설정
        if (SettingHelper.isGlobalLogin(activityContext)) {
            if (TalkPrefManager.isPhoneAuthenticated(activityContext))
                state = stateGlobalMain;
            else if (TalkPrefManager.isAuthenticated(activityContext)) {
                if (talkPrefManager.isEnabled())
                    state = stateLoginTask;
                else
                    state = stateAutoLogin;
            }
            else {
                if (SettingHelper.isAutoLogin(activityContext)) {
                    // 자동로그인 모드이면 인증된 것으로 간주
                    TalkPrefManager.markAuthenticated(activityContext);
                    state = stateMain;
                } else {
                    if (TalkPrefManager.isReceivedSms(activityContext))
                        state = statePhoneRegConfirm;
                    else
                        state = statePhoneReg;
                }
            }
        }
        // 내나라에서의 과정 설정
        else {
            Intent intent = getIntent();
            if (intent != null && intent.getBooleanExtra("IsPhoneId", false)) {
                state = statePhoneIdLogin;
            } else {
                if (!LocaleUtil.isKorean()) {
                    int nStep = TalkPrefManager.getJoinStep(activityContext);
                    if (nStep > 0 && nStep <= 4)
                        state = nStep;
                    else
                        state = stateGlobalPhoneReg;
                } else {
                    TalkPrefManager.setJoinStep(activityContext, stateGlobalPhoneReg);
                    if (!TalkPrefManager.isProvisionConfirmed(activityContext)) {
                        state = stateLoginNotice;
                    } else {
                        if (talkPrefManager.isKickedOut(activityContext)) {
                            state = stateLogin;
                        } else {
                            if (RequestBuilder.hasMobilePrefix(SettingHelper.getLoginId(activityContext))) {  
                                state = statePhoneIdLogin;
                            } else {
                                state = stateLoginConfirm;
                            }
                        }
                    }
                }
            }
        }
    }

    // 프로그레스 닫기
    private void dismissProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void setOrientation() {
        // Overrides the base activity's hook to keep the intro screen in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
