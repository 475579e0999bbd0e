/*
 * Shows a notice that must be confirmed before the user moves on to the login-route chooser.
 * onCreate stores the activity as context, clears the stored kickout info, inflates login_notice,
 * strikes through three description lines and wires up the confirm and cancel buttons. onResume
 * builds an HTML message from a template and three strings and makes its links tappable. Confirm
 * records in TalkPrefManager that the notice was accepted, then opens LoginConfirmActivity and
 * finishes. Cancel only shows an informational dialog and leaves the user on this screen. A locale
 * change logs out and restarts from the intro screen.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class LoginNoticeActivity extends BaseLoginActivity implements View.OnClickListener
{

  /** Variables ***********************************************************************************************************/
  private Context context = null;

  /** Local Broadcast Receiver ***********************************************************************************************************/
  @Override
  protected final void  handleReceived (Context context, Intent intent) {
    super.handleReceived(context, intent);
    String action = intent.getAction();
    // A null action is skipped, and only a locale change clears settings and restarts the app.
    if(action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)){
      //네이트온 및 통합 UI 설정을 초기화한다;  
      SettingHelper.logout(context);
      //앱을 재시작한다.
      TalkIntentLauncher.startIntroActivity(this);
    } 
  }
  private void clearKickoutInfo()
  {
    TalkPrefManager.getInstance().clearKickoutInfo(context);
  }
  
  private void initViews()
  {
    setContentView(R.layout.login_notice);

    DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.login_notice_desc_02));
    DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.login_notice_desc_04));
    DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.login_notice_desc_08));

    // 하단버튼 이벤트 추가
    ((TextView)findViewById(R.id.confirm_btn)).setOnClickListener(this);
    ((TextView)findViewById(R.id.cancel_btn)).setOnClickListener(this);
  }
  
  /** Set Views ***********************************************************************************************************/

  /** Bind the text to TextView */
  private void showLinkText(){
    String strLinkText = String.format(getString(R.string.login_notice_desc_01), getString(R.string.g_nate_cyworld),getString(R.string.g_login_url_01_1), getString(R.string.g_login_url_01_2));
    TextView tvLinkText = (TextView) findViewById(R.id.login_notice_linktext);
    tvLinkText.setText(Html.fromHtml(strLinkText));
    tvLinkText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /** Button Events ***********************************************************************************************************/
  
  /** confirm button event */
  private void onConfirmClicked(){
    // Confirmation is written to preferences before leaving, so the acceptance is stored even
    // though this activity finishes right after.
    TalkPrefManager.getInstance().markProvisionConfirmed(context);
    startActivity(new Intent(this, LoginConfirmActivity.class));
    // Finishing keeps the notice off the back stack, so Back from the confirm screen does not show
    // it again.
    finish();
  }

  /** 안내 다이얼로그를 보여줌 */
  private void showProvisionDialog()
  {
      // Cancel does not close the screen. It only shows the provision text in an alert, so the
      // user must eventually confirm to get past this step.
      AlertDialogs.showAlert(this, context.getResources().getString(R.string.btn_notice),context.getResources().getString(R.string.provision));
  }



  /** View Events ***********************************************************************************************************/

  /** Click event */
  @Override
  public void onClick(View view){
    // Only the two buttons wired in onCreate reach this method. Any other view id falls through
    // without doing anything.
    switch (view.getId()){
    //- 확인 클릭시
    case R.id.confirm_btn:
      onConfirmClicked();
      break;
    //- 취소 클릭시
    case R.id.cancel_btn:
      showProvisionDialog();
      break;
    }
  }

  /** Create/Destroy/Resume/Pause ***********************************************************************************************************/
  /** onCreate */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = LoginNoticeActivity.this;
    // Kickout info is cleared on every creation of this screen, before the layout is inflated.
    TalkPrefManager.getInstance().clearKickoutInfo(context);
      setContentView(R.layout.login_notice);
      	
  		// Three specific description lines are drawn with strikethrough through the DeviceInfo
  		// helper.
  		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.login_notice_desc_02));
  		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.login_notice_desc_04));
  		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.login_notice_desc_08));

  		// 하단버튼 이벤트 추가
  		((TextView)findViewById(R.id.confirm_btn)).setOnClickListener(this);
  		((TextView)findViewById(R.id.cancel_btn)).setOnClickListener(this);
  	
  }

  @Override
  protected void onResume() {
    super.onResume();
   
      // The template receives three arguments: a display name and two URL strings. The result is
      // HTML text.
      String strLinkText = String.format(getString(R.string.login_notice_desc_01), getString(R.string.g_nate_cyworld),getString(R.string.g_login_url_01_1), getString(R.string.g_login_url_01_2));
      TextView tvLinkText = (TextView) findViewById(R.id.login_notice_linktext);
      // Html.fromHtml turns anchor markup into clickable spans.
      tvLinkText.setText(Html.fromHtml(strLinkText));
      // LinkMovementMethod is what makes those spans respond to taps. Without it, the links would
      // display but do nothing.
      tvLinkText.setMovementMethod(LinkMovementMethod.getInstance());

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
