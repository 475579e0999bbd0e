/*
 * Collects a one-time code, sends it with the stored login ID and password as a broadcast scoped
 * to this app's package, and waits for a result broadcast. onCreate inflates the layout and
 * creates the receiver. onResume registers the receiver for the success and error actions, redraws
 * any alert that is still open and cancels the OTP notification. onPause unregisters the receiver,
 * so results are handled only while the screen is in front. A result dismisses the progress
 * dialog, then either finishes with RESULT_OK or shows an error chosen by its ErrorCode. The
 * progress dialog doubles as the marker that a request is pending. Cancel and Back both send a
 * cancel broadcast and finish with RESULT_CANCELED.
 */
package com.drabenia.android.nateon.talk.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.noti.NotiManager;

public class LoginOtpActivity extends BaseLoginActivity implements View.OnClickListener {

  /** Variables ***********************************************************************************************************/
  private Context context = null;
  /**
   * The receiver is created once in onCreate and then registered in onResume and unregistered in
   * onPause as a matched pair.
   */
  private LoginOtpReceiver otpReceiver = null;
  private EditText otpInput = null;   // OTP 입력 폼
  private TextView confirmButton = null;   // 확인 버튼
  /**
   * This is null or not showing when no OTP request is in flight. handleResultIntent reads its
   * state to tell whether an error belongs to a request made from this screen.
   */
  private ProgressDialog progressDialog = null;
  /**
   * Holds the most recent error alert so it can be replaced, redrawn on resume or dismissed on
   * destroy.
   */
  private PopupAlertDialog alertDialog = null;

  /** Broadcast Receiver ***********************************************************************************************************/
  private class LoginOtpReceiver extends BroadcastReceiver {

    private LoginOtpReceiver(){
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // The receiver is registered without a handler, so this runs on the main thread and can
      // touch views and dialogs directly.
      handleResultIntent(intent);
    } 
  }   // End of class
  
  private void createOtpReceiver()
  {
    context = LoginOtpActivity.this;
    otpReceiver = new LoginOtpReceiver();
  }
  
  /** 행동 결과를 담은 인텐트를 받았을 때의 처리 */
  void handleResultIntent(Intent intent){

    String action = intent.getAction();
    if(action != null){

      // The state is captured before dismissProgress clears it. The error branch depends on this
      // earlier value, not on the state after dismissal.
      boolean isProgressShowing = isProgressShowing();
      dismissProgress();
      // OTP 로그인 성공
      if(action.equals("com.drabenia.android.nateon.talk.action.LOGIN_OTP_COMPLETE")){
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
      }
      else if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH")){
        // The data intent's action "GotoPhoneReg" lets the caller tell a phone-auth success apart
        // from a plain login success.
        setResult(RESULT_OK, new Intent("GotoPhoneReg"));
        finish();
      }
      // 에러
      else if(action.equals("com.drabenia.android.nateon.talk.action.ERROR_OTP"))
      {
        // An ERROR_OTP that arrives while no progress dialog was showing is ignored, so no error
        // is shown when no request was pending.
        if(isProgressShowing){
          // A missing extra gives -1. Any code other than 395 or 397, for example 400, falls to
          // the generic login_otp_fail message.
          int errorCode = intent.getIntExtra("ErrorCode", -1);   // 에러코드에 따른 메시지 (397 : 인증오류회수 초과, 395 : 인증번호 틀림)
          String errorMsg = null;
          if(errorCode == 395) errorMsg = getString(R.string.login_otp_wrong);
          else if(errorCode == 397) errorMsg = getString(R.string.login_otp_exceed);
          else errorMsg = getString(R.string.login_otp_fail);
          // The wrong code is cleared so the user types a fresh one after closing the dialog.
          clearOtpInput();
          showErrorDialog(errorMsg);
        }
      }
    }
  }

  /** 에러 메시지를 담은 다이얼로그를 보여줌
  * @param errorMsg - 다이얼로그에 보일 메시지
  */
  private void showErrorDialog(String errorMsg){
    if(!isFinishing()){{
      // Any earlier alert is closed first, so only one error dialog is on screen at a time.
      if(alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
      alertDialog = null;
      alertDialog = AlertDialogs.createAlertDialog(
          context,
          getString(R.string.btn_notice),
          errorMsg);
      // The dialog is shown only if the helper actually returned one.
      if (alertDialog != null) alertDialog.show();
    }}
  }
  
  private void registerOtpReceiver()
  {
    IntentFilter otpReceiverFilter = new IntentFilter();
    otpReceiverFilter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_OTP_COMPLETE");   // OTP 인증 성공
    otpReceiverFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH");   // OTP 인증 성공 ( 번호변경의 전화번호 인증단계 )
    otpReceiverFilter.addAction("com.drabenia.android.nateon.talk.action.ERROR_OTP");
    registerReceiver(otpReceiver, otpReceiverFilter);
  }
  
  /** Set Views ***********************************************************************************************************/

  /** View 초기화 */
  private void initViews()
  {
    setContentView(R.layout.login_otp);

    // 뷰 초기화
    this.otpInput = (EditText)findViewById(R.id.edit_otpnum);   // otp 입력폼
    ((LinearLayout)findViewById(R.id.clear_btn_layout)).setOnClickListener(this);   // 클리어 버튼
    this.confirmButton = (TextView)findViewById(R.id.confirm_btn);   // 확인 버튼
    confirmButton.setOnClickListener(this);
    ((TextView)findViewById(R.id.cancel_btn)).setOnClickListener(this);   // 취소 버튼
  }

  /** 입력된 OTP 번호를 반환.
  * @return - OTP 번호 (입력 폼에 아무 값도 없을 경우 빈 문자열)
  */
  private String getOtpText(){
    // A missing input view yields an empty string, which the caller treats the same as no input.
    return (this.otpInput != null) ? this.otpInput.getText().toString() : "";
  }

  /** OTP 입력 텍스트를 초기화 */
  final void clearOtpInput(){
    if(this.otpInput != null) this.otpInput.setText("");
  }

  /** OTP 로그인을 요청 */
  private void requestOtpLogin()
  {
    String otpNum = getOtpText();
    // Otp 번호를 입력받았을 경우
    if(otpNum.length() > 0)
    {
      if(!isFinishing())
      {
        // 대기 로딩 다이얼로그를 보여줌
        if(!this.isFinishing() && !isProgressShowing())
        {
          progressDialog = new ProgressDialog(context);
          progressDialog.setMessage(getString(R.string.waiting));
          progressDialog.show();
        }
        // The ID and password come from the extras of the intent that launched this activity. They
        // are null if the launcher did not supply them.
        String id = getIntent().getStringExtra("LoginID");                 // 로그인 아이디
        String password = getIntent().getStringExtra("LoginPassword");     // 로그인 비밀번호
        Intent talkIntent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP");
        // Restricting the broadcast to this app's package means only receivers inside this app get
        // the credentials and the code.
        talkIntent.setPackage(getPackageName());
        talkIntent.putExtra("LoginID", id);
        talkIntent.putExtra("LoginPassword", password);
        talkIntent.putExtra("OTP", otpNum);
        sendBroadcast(talkIntent);
      }
    }
    // Otp 번호를 입력받지 않았을 경우
    else
    {
      // An empty code shows an alert asking for input and sends no request.
      showErrorDialog(getString(R.string.login_otp_input));
    }
  }

  /** OTP Activity 를 닫음 */
  private void cancelOtp(){
    Intent talkIntent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_OTP_CANCEL");
    sendBroadcast(talkIntent);
    // Both the cancel broadcast and RESULT_CANCELED go out, so the listener and the calling
    // activity each learn the step was abandoned.
    setResult(RESULT_CANCELED);
    finish();
  }

  /** 다이얼로그를 다시 Draw */
  private void redrawDialog(){
    if(!isFinishing() && alertDialog != null)
    {
      if (alertDialog.isShowing())
      {
        // Dismissing and then re-showing the open alert redraws it. An alert that is not showing
        // is left alone.
        alertDialog.dismiss();
        alertDialog.show();
      }
    }
  }
  
  /** 프로그레스 다이얼로그가 현재 보여지고 있는지 여부를 반환
  * @return - 프로그레스 다이얼로그의 가시화 여부
  */
  final boolean isProgressShowing(){
    return (progressDialog != null && progressDialog.isShowing());
  }

  /** 대기 로딩 다이얼로그를 보여줌 */
  private void showProgress(){
    if(!isFinishing() && !isProgressShowing())
    {
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(getString(R.string.waiting));
      progressDialog.show();
    }
  }

  /** 프로그레스 다이얼로그를 닫음 */
  final void dismissProgress(){
    if(progressDialog != null)
    {
      if(progressDialog.isShowing())
      {
        // The reference is cleared only when the dialog was actually showing. isProgressShowing
        // still reads false for a dialog that is not showing.
        progressDialog.dismiss();
        progressDialog = null;
      }
    }
  }

  /** 열려있는 Dialog들을 닫음 */
  private void dismissDialog(){
    if(!isFinishing() && alertDialog != null){
      if(alertDialog.isShowing()){
        alertDialog.dismiss();
        alertDialog = null;
      }
    }
  }

  /** View Events ***********************************************************************************************************/

  @Override
  public void onBackPressed(){
    // Back is routed through cancelOtp, so it sends the cancel broadcast and RESULT_CANCELED
    // rather than simply closing the screen.
    cancelOtp();
  }

  /** Click event */
  @Override
  public void onClick(View v)
  {
    switch(v.getId())
    {
      //- 클리어 버튼
      case R.id.clear_btn_layout:
        {
          clearOtpInput();
        }
        break;

        //- 확인 버튼
      case R.id.confirm_btn:
        // The code must be exactly seven characters. For example, six characters only shows a
        // toast, and the keyboard is hidden and the request sent only at seven.
        if(otpInput.length() == 7)
        {
          DeviceInfo.hideKeyboard(context, findViewById(R.id.confirm_btn));
          requestOtpLogin();
        }
        else
        {
          Toast.makeText(context, getString(R.string.login_otp_not_exactly), Toast.LENGTH_SHORT).show();
        }
        break;

        //- 취소 버튼
      case R.id.cancel_btn:
        {
        // The keyboard is hidden before the activity finishes.
        DeviceInfo.hideKeyboard(context, findViewById(R.id.cancel_btn));
          cancelOtp();
        }
        break;
    }
  }

  /** Create/Destroy/Resume/Pause ***********************************************************************************************************/
  /** onCreate */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = LoginOtpActivity.this;
    otpReceiver = new LoginOtpReceiver();
      setContentView(R.layout.login_otp);

      // 뷰 초기화
      this.otpInput = (EditText)findViewById(R.id.edit_otpnum);   // otp 입력폼
      ((LinearLayout)findViewById(R.id.clear_btn_layout)).setOnClickListener(this);   // 클리어 버튼
      this.confirmButton = (TextView)findViewById(R.id.confirm_btn);   // 확인 버튼
      confirmButton.setOnClickListener(this);
      ((TextView)findViewById(R.id.cancel_btn)).setOnClickListener(this);   // 취소 버튼
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    // 결과 수신 리시버 등록
    IntentFilter otpReceiverFilter = new IntentFilter();
    otpReceiverFilter.addAction("com.drabenia.android.nateon.talk.action.LOGIN_OTP_COMPLETE");   // OTP 인증 성공
    otpReceiverFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_LOGIN_OTP_COMPLETE_PHONE_AUTH");   // OTP 인증 성공 ( 번호변경의 전화번호 인증단계 )
    otpReceiverFilter.addAction("com.drabenia.android.nateon.talk.action.ERROR_OTP");
    // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other
    // apps cannot reach it. Older versions use the two-argument form.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(otpReceiver, otpReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
    else registerReceiver(otpReceiver, otpReceiverFilter);
    
    // An error alert left open when the screen was paused is redrawn after resume.
    if(!isFinishing() && alertDialog != null){
      if(alertDialog != null && alertDialog.isShowing()) redrawDialog();
    }
    
    // OTP 노티 취소
    NotiManager.getInstance(this).cancelOtpNoti();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Unregistering here matches the registration in onResume. Any result broadcast sent while the
    // screen is paused is not received.
    if(otpReceiver != null) unregisterReceiver(otpReceiver);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Open dialogs are closed before the activity goes away, so neither stays attached to a
    // destroyed window.
    dismissProgress();
    if(alertDialog != null){
      if(alertDialog.isShowing())
      {
        alertDialog.dismiss();
        alertDialog = null;
      }
    }
  }

}
