/*
 * Runs the settings screen: every row of the settings layout is wired to one click handler, which
 * opens sub-screens, shows confirmation dialogs or sends broadcast requests for logout, phone ID
 * withdrawal, the buddy-only message option and auto-restart refresh. onCreate registers a
 * receiver filtered to three reply actions, and handleBroadcast sends each reply to its own result
 * method. Requests that wait for a reply open a ProgressDialog and schedule a 30-second timer
 * task. dismissWaiting closes that dialog and cancels the timer; each result method calls it, and
 * so does onDestroy. onResume re-reads BuddySettings, the notice cache and the upgrade store, so
 * labels and badges are current whenever the screen returns. The allow-message label's text also
 * serves as the toggle state: toggleAllowMessage flips it, requestAllowBuddyOnly reads it back,
 * and the reply resets it from the stored preference.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.common.dialog.ResetContactDialog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.TalkLibConfig;
import com.drabenia.android.nateon.talklib.cache.NoticeCache;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.Timer;

/**
 * Acts as the OnClickListener for every clickable row and button it finds, so one switch in
 * onClick decides all navigation.
 */
public class SettingActivity extends BaseNateOnActivity implements
	View.OnClickListener {
    /**
     * A non-null value marks the receiver as created; onCreate registers one only while this is
     * null, and onDestroy unregisters it only when it is non-null.
     */
    private SettingReceiver actionReceiver = null; // 브로드캐스트 리스너
	/**
	 * showConfirmDialog builds and shows a ResetContactDialog only while this is null, so repeated
	 * taps on the certification button do not stack dialogs.
	 */
	ResetContactDialog confirmDialog =  null;
	private TextView versionText;  
	TextView allowMessageText;
	private TextView tcloudOnOffText;
	private TextView passwordLockText;
    private CheckBox autoRestartCheckBox;
	/**
	 * Set to this in onCreate; helpers that read it before onCreate runs would see null.
	 */
	Context context;
	/**
	 * Kept between calls so a new message replaces the text of the toast on screen instead of
	 * queuing another toast.
	 */
	private Toast toast = null;
	/**
	 * Non-null while a waiting dialog is in use; showWaitingDialog does nothing while it is set,
	 * and dismissWaiting clears it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 30 * 1000 = 30000 ms, the delay before the scheduled SettingTimerTask runs if no reply has
	 * dismissed the waiting dialog first.
	 */
	private final long timeoutMillis = 30 * 1000;
	/**
	 * The timer and its task are always replaced and cancelled as a pair by the timer helpers
	 * below.
	 */
	private Timer timer = null;
	private SettingTimerTask timerTask = null;
	
	/**
	 * Built in the constructor with this activity, so it already exists before any lifecycle
	 * callback runs.
	 */
	Handler			handler;
	
	/** 생성자 */
	public SettingActivity() {
		// 핸들러 등록
		handler = new SettingHandler(this);
	}
	
	/**
	 * Activity 생성 (activity sequence)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base activity is set up first, then the layout is inflated so that the findViewById
		// calls below have views to return.
		super.onCreate(savedInstanceState);
		
		// Must be assigned before the SettingHelper checks below, which take it as their argument.
		context = this;
		
		setContentView(R.layout.setting);
		
		//프로필 설정
		ViewGroup profileLayout = (ViewGroup) findViewById(R.id.layout_profile);
		profileLayout.setOnClickListener(this);
        
        //선물함
		ViewGroup giftboxLayout = (ViewGroup) findViewById(R.id.layout_giftbox);
		giftboxLayout.setOnClickListener(this);
		
		// Global users do not see the gift box row; all other users do.
		if (SettingHelper.isGlobalUser(context)) {
			giftboxLayout.setVisibility(View.GONE);
		}
		else {
			giftboxLayout.setVisibility(View.VISIBLE);
		}
	        
        //알림
        ViewGroup notificationLayout = (ViewGroup) findViewById(R.id.layout_notification);
        notificationLayout.setOnClickListener(this);
        
        //버전 정보
		ViewGroup version = (ViewGroup) findViewById(R.id.layout_version);
		version.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.setting_help_version);
		
        //오류 신고
        ViewGroup bugreportLayout = (ViewGroup) findViewById(R.id.layout_bugreport);
        bugreportLayout.setOnClickListener(this);
       
        //사용 설명서
        ViewGroup guidelineLayout = (ViewGroup) findViewById(R.id.layout_guideline);
        guidelineLayout.setOnClickListener(this);
        
        //메신저 친구 세팅
		ViewGroup buddyLayout = (ViewGroup) findViewById(R.id.layout_buddy);
		buddyLayout.setOnClickListener(this);
		
        //응답 허용
		ViewGroup responseAllowLayout = (ViewGroup) findViewById(R.id.setting_message_response_allow);
		responseAllowLayout.setOnClickListener(this);
		allowMessageText = (TextView) findViewById(R.id.setting_allowallmessage);
		allowMessageText.setOnClickListener(this);
		
		//알람
		ViewGroup alarmLayout = (ViewGroup) findViewById(R.id.layout_alarm);
		alarmLayout.setOnClickListener(this);
		
		//화면표시 설정
		ViewGroup displayLayout = (ViewGroup) findViewById(R.id.layout_display);
		displayLayout.setOnClickListener(this);
		
		//비밀번호설정
		ViewGroup passwordLockLayout = (ViewGroup) findViewById(R.id.passwordlock);
		passwordLockLayout.setOnClickListener(this);
		passwordLockText = (TextView) findViewById(R.id.setting_password_onoff);
		
		//자동 재시작 on/off
        autoRestartCheckBox = (CheckBox) findViewById(R.id.settingchkautorestart);
        autoRestartCheckBox.setOnClickListener(this);

        //T-Cloud 연동 필드
        TextView tCloudTitleTextView = (TextView) findViewById(R.id.set_title_tcloud);
        ViewGroup tCloudLayout = (ViewGroup) findViewById(R.id.tcloud_layout);
        tCloudLayout.setOnClickListener(this);
        
        // The title and the row of the tcloud section are shown or hidden together, depending on
        // SettingHelper.isAllowed.
        if (SettingHelper.isAllowed(this)) {
        	tCloudTitleTextView.setVisibility(View.VISIBLE);
        	tCloudLayout.setVisibility(View.VISIBLE);
        }
        else {
        	tCloudTitleTextView.setVisibility(View.GONE);
        	tCloudLayout.setVisibility(View.GONE);
        }
        
        tcloudOnOffText = (TextView) findViewById(R.id.set_tcloud_onoff);
        
		//인증 버튼
		Button autnenticationButton  = (Button) findViewById(R.id.certificationButton);
		autnenticationButton.setOnClickListener(this);
		
		//phoneId 삭제 설명
		String desc;
		// Global users get only the first description string. Everyone else gets both strings
		// joined by a newline, with the second string coloured red by DeviceInfo.highlightText.
		if (SettingHelper.isGlobalUser(this)) {
			desc = getString(R.string.set_talk_reset_desc);
			TextView deletePhoneIdDesc = (TextView) findViewById(R.id.talk_reset_desc);
			deletePhoneIdDesc.setText(desc);
		}
		else {
			desc = new StringBuilder(context.getString(R.string.set_talk_reset_desc))
					.append("\n")
					.append(context.getString(R.string.set_talk_reset_desc2))
					.toString();
			SpannableStringBuilder span = DeviceInfo
					.highlightText(desc,
							context.getString(R.string.set_talk_reset_desc2),
							context.getResources().getColor(R.color.red));
			TextView deletePhoneIdDesc = (TextView) findViewById(R.id.talk_reset_desc);
			deletePhoneIdDesc.setText(span);
		}
		
		//phoneId 삭제
		Button deletePhoneIdButton= (Button) findViewById(R.id.deletephoneid);
		deletePhoneIdButton.setOnClickListener(this);
		
		//회원탈퇴 절차 유무
		ViewGroup memberWithdrawLayout = (ViewGroup) findViewById(R.id.setting_change_rightmember);
		memberWithdrawLayout.setOnClickListener(this);

		//도움말
		TextView moreTitleTextView = (TextView) findViewById(R.id.set_title_help);
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.layout_help);

		TextView moreGoLayout = (TextView) findViewById(R.id.setting_help_webdesk_layout);
		moreGoLayout.setOnClickListener(this);

		TextView moreRegLayout = (TextView) findViewById(R.id.setting_help_dialog_layout);
		moreRegLayout.setOnClickListener(this);

		// The help section (its title and layout) is hidden for global users, the same rule that
		// applies to the gift box.
		if (SettingHelper.isGlobalUser(this)) {
			moreTitleTextView.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		}
		else {
			moreTitleTextView.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
		}
		
		// Each section title gets the same DeviceInfo.setStrikeThrough treatment; onResume applies
		// it to the two badges as well.
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_myinfo));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_notification));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_default));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_system));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_member));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_help));

		// The filter lists exactly the three reply actions that handleBroadcast dispatches on, so
		// a new reply action must be added here and there.
		if (actionReceiver == null) { // 브로드캐스트로 수신되는 메시지의 특정 action만 받을 수 있도록
			// 브로드캐스(알람) 받기 위한 리시버 등록
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.drabenia.android.nateon.talk.action.LOGOUT");
			filter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_WITHDRAW_PHONEID_RESULT");
			filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_ONLY");
			
			actionReceiver = new SettingReceiver(this);
			// On API 33 and later the receiver is registered as not exported, so broadcasts sent
			// by other apps do not reach it.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(actionReceiver, filter);
			}
		}
	}

	/**
	 * 화면 구성 요소를 초기화한다.
	 */
	private void initViews() {
		// Repeats the view setup of onCreate without registering the receiver. setContentView
		// replaces the whole view tree, so every stored view field is looked up again.
		setContentView(R.layout.setting);
		
		//프로필 설정
		ViewGroup profileLayout = (ViewGroup) findViewById(R.id.layout_profile);
		profileLayout.setOnClickListener(this);
        
        //선물함
		ViewGroup giftboxLayout = (ViewGroup) findViewById(R.id.layout_giftbox);
		giftboxLayout.setOnClickListener(this);
		
		if (SettingHelper.isGlobalUser(context)) {
			giftboxLayout.setVisibility(View.GONE);
		}
		else {
			giftboxLayout.setVisibility(View.VISIBLE);
		}
	        
        //알림
        ViewGroup notificationLayout = (ViewGroup) findViewById(R.id.layout_notification);
        notificationLayout.setOnClickListener(this);
        
        //버전 정보
		ViewGroup version = (ViewGroup) findViewById(R.id.layout_version);
		version.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.setting_help_version);
		
        //오류 신고
        ViewGroup bugreportLayout = (ViewGroup) findViewById(R.id.layout_bugreport);
        bugreportLayout.setOnClickListener(this);
       
        //사용 설명서
        ViewGroup guidelineLayout = (ViewGroup) findViewById(R.id.layout_guideline);
        guidelineLayout.setOnClickListener(this);
        
        //메신저 친구 세팅
		ViewGroup buddyLayout = (ViewGroup) findViewById(R.id.layout_buddy);
		buddyLayout.setOnClickListener(this);
		
        //응답 허용
		ViewGroup responseAllowLayout = (ViewGroup) findViewById(R.id.setting_message_response_allow);
		responseAllowLayout.setOnClickListener(this);
		allowMessageText = (TextView) findViewById(R.id.setting_allowallmessage);
		allowMessageText.setOnClickListener(this);
		
		//알람
		ViewGroup alarmLayout = (ViewGroup) findViewById(R.id.layout_alarm);
		alarmLayout.setOnClickListener(this);
		
		//화면표시 설정
		ViewGroup displayLayout = (ViewGroup) findViewById(R.id.layout_display);
		displayLayout.setOnClickListener(this);
		
		//비밀번호설정
		ViewGroup passwordLockLayout = (ViewGroup) findViewById(R.id.passwordlock);
		passwordLockLayout.setOnClickListener(this);
		passwordLockText = (TextView) findViewById(R.id.setting_password_onoff);
		
		//자동 재시작 on/off
        autoRestartCheckBox = (CheckBox) findViewById(R.id.settingchkautorestart);
        autoRestartCheckBox.setOnClickListener(this);

        //T-Cloud 연동 필드
        TextView tCloudTitleTextView = (TextView) findViewById(R.id.set_title_tcloud);
        ViewGroup tCloudLayout = (ViewGroup) findViewById(R.id.tcloud_layout);
        tCloudLayout.setOnClickListener(this);
        
        if (SettingHelper.isAllowed(this)) {
        	tCloudTitleTextView.setVisibility(View.VISIBLE);
        	tCloudLayout.setVisibility(View.VISIBLE);
        }
        else {
        	tCloudTitleTextView.setVisibility(View.GONE);
        	tCloudLayout.setVisibility(View.GONE);
        }
        
        tcloudOnOffText = (TextView) findViewById(R.id.set_tcloud_onoff);
        
		//인증 버튼
		Button autnenticationButton  = (Button) findViewById(R.id.certificationButton);
		autnenticationButton.setOnClickListener(this);
		
		//phoneId 삭제 설명
		String desc;
		if (SettingHelper.isGlobalUser(this)) {
			desc = getString(R.string.set_talk_reset_desc);
			TextView deletePhoneIdDesc = (TextView) findViewById(R.id.talk_reset_desc);
			deletePhoneIdDesc.setText(desc);
		}
		else {
			desc = new StringBuilder(context.getString(R.string.set_talk_reset_desc))
					.append("\n")
					.append(context.getString(R.string.set_talk_reset_desc2))
					.toString();
			SpannableStringBuilder span = DeviceInfo
					.highlightText(desc,
							context.getString(R.string.set_talk_reset_desc2),
							context.getResources().getColor(R.color.red));
			TextView deletePhoneIdDesc = (TextView) findViewById(R.id.talk_reset_desc);
			deletePhoneIdDesc.setText(span);
		}
		
		//phoneId 삭제
		Button deletePhoneIdButton= (Button) findViewById(R.id.deletephoneid);
		deletePhoneIdButton.setOnClickListener(this);
		
		//회원탈퇴 절차 유무
		ViewGroup memberWithdrawLayout = (ViewGroup) findViewById(R.id.setting_change_rightmember);
		memberWithdrawLayout.setOnClickListener(this);

		//도움말
		TextView moreTitleTextView = (TextView) findViewById(R.id.set_title_help);
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.layout_help);

		TextView moreGoLayout = (TextView) findViewById(R.id.setting_help_webdesk_layout);
		moreGoLayout.setOnClickListener(this);

		TextView moreRegLayout = (TextView) findViewById(R.id.setting_help_dialog_layout);
		moreRegLayout.setOnClickListener(this);

		if (SettingHelper.isGlobalUser(this)) {
			moreTitleTextView.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		}
		else {
			moreTitleTextView.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
		}
		
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_myinfo));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_notification));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_default));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_system));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_member));
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.set_title_help));
	}

	/**
	 * Activity 종료 (activity sequence)
	 */
	@Override
	protected void onDestroy() {
		// Unregistering here balances the registration in onCreate. dismissWaiting also cancels
		// any pending timeout, so no timer task runs after the activity is gone.
		super.onDestroy();
		if (actionReceiver != null) { 
			unregisterReceiver(actionReceiver); 
		}
		
		dismissWaiting();
	}

	/**
	 * 브로드캐스트 리시버를 등록한다.
	 */
	private void registerActionReceiver() {
		// Builds the same three-action filter as onCreate and registers only when no receiver
		// exists yet.
		if (actionReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.drabenia.android.nateon.talk.action.LOGOUT");
			filter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_WITHDRAW_PHONEID_RESULT");
			filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_ONLY");
			
			actionReceiver = new SettingReceiver(this);
			registerReceiver(actionReceiver, filter);
		}
	}

	/**
	 * 브로드캐스트 리시버를 해제한다.
	 */
	private void unregisterActionReceiver() {
		// Unregisters only when a receiver exists, matching the guard used in onDestroy.
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// When no settings are stored, every label that depends on them keeps its current text,
		// but the unread and new-version badges below are still refreshed.
		BuddySettings settings = SettingPreference.getInstance(context).getSettings(context);
		if (settings != null) {
			
			//자동로그인이 아닌경우에만 메세지 수신처리
			if (SettingHelper.isAutoLogin(context) || SettingHelper.isGlobalUser(context)) {
				((LinearLayout)findViewById(R.id.set_message)).setVisibility(View.GONE);	
			} else {
				((LinearLayout)findViewById(R.id.set_message)).setVisibility(View.VISIBLE);		
			}
			
			//자동 로그인인 경우에는 회원탈퇴 절차가 없음
			if (SettingHelper.isAutoLogin(context)) {
				((ViewGroup) findViewById(R.id.settingrightmember)).setVisibility(View.GONE);
				((ViewGroup)findViewById(R.id.settingphoneidmember)).setVisibility(View.VISIBLE);
				
				// Inside the auto-login branch, global users also lose the member-withdraw row and
				// its divider line.
				if (SettingHelper.isGlobalUser(context)) {
					RelativeLayout withdrawRelativeLayout = (RelativeLayout)findViewById(R.id.setting_change_rightmember);
					View withdrawLine = findViewById(R.id.setting_change_rightmember_line);
					withdrawRelativeLayout.setVisibility(View.GONE);
					withdrawLine.setVisibility(View.GONE);
				}
			}
			else {
				((ViewGroup)findViewById(R.id.settingrightmember)).setVisibility(View.VISIBLE);
				((ViewGroup)findViewById(R.id.settingphoneidmember)).setVisibility(View.GONE);
			}
			
			// 버전 정보 업데이트
			if(versionText != null) {
				// The label is the ver_prefix string, a space, then the installed version name
				// from DeviceInfo.getAppVersionName.
				StringBuilder text = new StringBuilder(getResources().getString(R.string.setting_help_ver_prefix)).append(" ").append(DeviceInfo.getAppVersionName(this));
				versionText.setText(text.toString());
			}

			// T-Cloud 연동 문구 업데이트
			if (tcloudOnOffText != null) {
				// This label switches between the lock_on and lock_off strings according to
				// SettingHelper.isAutoRestart.
				if (SettingHelper.isAutoRestart(this)) {
					tcloudOnOffText.setText(R.string.setting_managesystem_lock_on);
				}
				else {
					tcloudOnOffText.setText(R.string.setting_managesystem_lock_off);
				}
			}
			
			//다른 사용자의 메세지를 수신하는 옵션 업데이트
			updateAllowMessageText();
			
			//비밀번호설정 업데이트 
			if(settings.passwordLock)
			{
				// passwordLock true shows the lock_on string; false shows lock_off.
				passwordLockText.setText(R.string.setting_managesystem_lock_on);
			}else
			{
				passwordLockText.setText(R.string.setting_managesystem_lock_off);
			}
			
			//자동재시작
			if(autoRestartCheckBox != null) {
				// setChecked does not fire the OnClickListener, so this refresh does not call
				// saveAutoRestart or send the refresh broadcast.
				autoRestartCheckBox.setChecked(settings.allowAutoRestart);
			}
		}
		
		//안읽음 표시
		TextView notiTag = (TextView) findViewById(R.id.noti_unread);
		DeviceInfo.setStrikeThrough(notiTag);
		NoticeCache cache = NoticeCache.getInstance(context);
		// Any unread notice (count above 0) shows an "N" badge; a count of 0 removes the badge
		// from the layout with GONE.
		if (cache.countUnread() > 0) {
			notiTag.setVisibility(View.VISIBLE);
			notiTag.setText("N");
		} else {
			notiTag.setVisibility(View.GONE);
		}
		
		//새버전 표시
		TextView versionTag = (TextView) findViewById(R.id.version_new);
		DeviceInfo.setStrikeThrough(versionTag);
		final UpgradeStore store = UpgradeStore.getInstance(context);
		// When no update is available the badge is not set to GONE; its layout params are shrunk
		// to 0 by 0 so it takes no space.
		if (store.isUpdateAvailable(context)) {
			versionTag.setVisibility(View.VISIBLE);
		} else {
			versionTag.getLayoutParams().height = 0;
			versionTag.getLayoutParams().width = 0;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 각각의 클릭 이벤트를 처리한다.
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; any id not listed here is ignored.
		switch (view.getId()) {
			case R.id.layout_buddy:
				openActivity(BuddyActivity.class);
				break;
			case R.id.layout_display:
				openActivity(DisplayActivity.class);
				break;
			case R.id.layout_bugreport:
				openActivity(Bugreport.class);
				break;
			case R.id.layout_guideline:
				TalkIntentLauncher.openSettingInformation(this);
				break;
			case R.id.setting_help_webdesk_layout:
				openUrl(RequestBuilder.fetchVersionUrl());
				break;
			case R.id.setting_help_dialog_layout:
				openUrl(RequestBuilder.fetchSignupUrl());
				break;
			case R.id.certificationButton:
				showConfirmDialog();
				break;
			case R.id.setting_change_rightmember:
				openActivity(MemberRegActivity.class);
				break;
			case R.id.deletephoneid:
				showDeletePhoneIdDialog();
				break;
			// The row and the label share one path. The label is toggled first because
			// requestAllowBuddyOnly reads the new label text to decide what to send.
			case R.id.setting_message_response_allow:
			case R.id.setting_allowallmessage:
				toggleAllowMessage();
				requestAllowBuddyOnly();
				break;
			case R.id.layout_alarm:
				openActivity(AlarmActivity.class);
				break;
			case R.id.layout_profile:
				openActivity(MyProfile.class);
				break;
			case R.id.layout_giftbox:
				// Auto-login users get a failure dialog. Others open the gift box only when
				// SettingHelper.isDisplayed is true, passing the last login id as the "Ticket"
				// extra with CLEAR_TOP; otherwise a request_fail toast is shown.
				if (SettingHelper.isAutoLogin(context)) {
					showGiftPhoneIdFailDialog();
				}
				else {
					if (SettingHelper.isDisplayed(context)) {
						String lastLoginId = SettingHelper.getLastLoginId(context);
				        Intent intent = new Intent(context, GiftBoxWebViewActivity.class);
				        intent.putExtra("Ticket", lastLoginId);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else {
						Toast.makeText(context, R.string.request_fail, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.layout_notification:
				openActivity(NoticeActivity.class);
				break;
			case R.id.layout_version:
				openActivity(VersionActivity.class);
				break;
			case R.id.passwordlock:
				openActivity(PasswordLock.class);
				break;
			// A CheckBox toggles its checked state before the click listener runs, so
			// saveAutoRestart reads and stores the new value.
			case R.id.settingchkautorestart:
				//자동 재시작 설정 변경
				saveAutoRestart();
				break;
			case R.id.tcloud_layout:
				openActivity(TCloudAuthActivity.class);
				break;
		}
	}

	/**
	 * 인증 버튼 클릭시 인증 팝업 화면을 디스플레이한다.
	 */
	private void showConfirmDialog() {
		// The cast holds because context is this activity. A finishing activity gets no dialog,
		// and any exception is logged only when debug logging is on.
		Context context = this.context;
		try {
			if (context != null && !(((Activity) context).isFinishing())) {
				if (confirmDialog == null) { // 1개의 다일얼로그만 보이게 한다.
					confirmDialog = new ResetContactDialog(context);
					confirmDialog.setListener(new SettingCallback(this));
					confirmDialog.setOnKeyListener(new SettingKeyListener(this));
					confirmDialog.show();
				}
			}
		}
		catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("ConfirmDialog..." + e.getMessage());
			}
		}
	}

	/**
	 * phone ID 삭제 버튼 클릭시 팝업 화면을 디스플레이한다.
	 */
	private void showDeletePhoneIdDialog() {
		Context context = this.context;
		try {
			if (context != null && !(((Activity) context).isFinishing())) {
				// Unlike confirmDialog, a new ConfirmDialog is created on every tap;
				// SettingDialogCallback receives the user's choice.
				ConfirmDialog dialog = new ConfirmDialog(context,
						R.string.setting_phoneidmanager_delete,
						R.string.setting_phoneidmanager_delete_popup);
				dialog.setListener(new SettingDialogCallback(this));
				dialog.show();
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}
	}

	// 초기화 실패 Notice.
	private void showInitFailNotice() {
		// Cannot be cancelled with back, so the user has to dismiss the notice with its button.
		PopupAlertDialog dialog = AlertDialogs.createAlertDialog(
				context, getString(R.string.notice),
				getString(R.string.setting_init_fail_for_network));
		dialog.setCancelable(false);
		dialog.show();
	}

	// 자동 로그인 경우 phoneid 선물 실패 Notice.
	private void showGiftPhoneIdFailDialog() {
		PopupAlertDialog dialog = AlertDialogs.createAlertDialog(
				context, getString(R.string.notice),
				getString(R.string.message_gift_send_phoneid_fail));
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 네트워크 실패 오류 토스트를 디스플레이한다.
	 */
	private void showNetworkFailToast() {
		// Shown when a logout or withdraw reply carries error code 20001.
		showToast(R.string.error_network_fail);
	}

	/**
	 * 네트워크 에러 오류 토스트를 디스플레이한다.
	 */
	private void showNetworkErrorToast() {
		// Shown before any request is sent when DeviceInfo reports an invalid network type.
		showToast(R.string.error_network);
	}

	/**
	 * Shown when the buddy-only reply carries a result other than 100.
	 */
	private void showRequestFailToast() {
		showToast(R.string.error_request_fail);
	}

	/**
	 * ACTION_ALLOW_BUDDY_ONLY 응답을 처리한다.
	 * 
	 * @param result
	 */
	private void onAllowBuddyOnlyResult(int result) {
		// Dismisses the waiting dialog first. The label is then rewritten from the stored
		// preference whatever the result, so it shows the stored value and not the toggled text,
		// even when the request failed.
		dismissWaiting();

		final SettingPreference pref = SettingPreference.getInstance(this);
		if (pref.isAllowResponse(this)) {
			allowMessageText.setText(R.string.setting_allowfriendmessage);
		}
		else {
			allowMessageText.setText(R.string.setting_allowallmessage);
		}

		if (result != 100) {
			showRequestFailToast();
		}
	}

	/**
	 * Logout 응답을 처리한다.
	 * 
	 * @param intent
	 */
	private void handleLogoutResult(Intent intent) {
		// A missing "Result" extra defaults to 100 and so takes the success path. Only 100 counts
		// as success.
		int result = intent.getIntExtra("Result", 100);
		DebugLog.logDebugInfo("SettingActivity....responseLogout result : "
				+ result);
		// On success the talk data is cleared before the dialog closes and the intro screen
		// starts.
		if (result == 100) {
			resetTalkData();
			
			dismissWaiting();
			TalkIntentLauncher.startIntroActivity(context);
		}
		else {
			dismissWaiting();
			final int errorCode = intent.getIntExtra("ErrorCode", -1);
			DebugLog.logDebugInfo("errorCode 1=" + errorCode);
			// Error code 20001 gives the network-failure toast. Any other code, including the -1
			// default for a missing extra, gives the non-cancelable init-failure notice.
			if (errorCode == 20001) {
				showNetworkFailToast();
			} else {
				showInitFailNotice();
			}
		}
	}

	/**
	 * Phone ID 삭제 응답을 처리한다.
	 * 
	 * @param intent
	 */
	private void handleDeletePhoneIdResult(Intent intent) {
		// Here the outcome is read from the "ErrorCode" extra, with 100 as the default; 100
		// follows the same reset-and-intro path as a successful logout.
		int result = intent.getIntExtra("ErrorCode", 100);
		DebugLog.logDebugInfo("SettingActivity....responseDeletePhoneId result : " + result);
		if (result == 100) {
			resetTalkData();
			dismissWaiting();
			
			TalkIntentLauncher.startIntroActivity(context);
		} else {
			dismissWaiting();
			final int errorCode = intent.getIntExtra("ErrorCode", -1);
			// As with logout, 20001 shows the network toast and every other code shows the
			// init-failure notice.
			if (errorCode == 20001) {
				showNetworkFailToast();
			} else {
				showInitFailNotice();
			}
		}
	}

	/**
	 * 수신한 브로드캐스트를 action별로 처리한다.
	 * 
	 * @param intent
	 */
	void handleBroadcast(Intent intent) {
		// A null action is ignored. compareTo returning 0 means an exact string match, and actions
		// not listed fall through with no effect.
		final String action = intent.getAction();

		if (action != null) {
			if (action.compareTo("com.drabenia.android.nateon.talk.action.LOGOUT") == 0) {
				handleLogoutResult(intent);
			} else if (action
					.compareTo("com.drabenia.android.nateon.talk.action.RECEIVE_WITHDRAW_PHONEID_RESULT") == 0) {
				handleDeletePhoneIdResult(intent);
			} else if (action
					.compareTo("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_ONLY") == 0) {
				// A reply without "Result" defaults to 100 and is treated as success by
				// onAllowBuddyOnlyResult.
				final int result = intent.getIntExtra("Result", 100);
				onAllowBuddyOnlyResult(result);
			}
		}
	}

	/**
	 * Activity를 오픈한다.
	 * 
	 * @param cls
	 */
	private void openActivity(Class cls) {
		// Starts the given screen with no extras or flags, inside the current task.
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * URL을 열기 위한 intent를 생성하고 실행한다.
	 * 
	 * @param url
	 */
	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK opens the URL's viewer in its own task, not on top of this
		// activity's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 대기 중 다이얼로그를 생성한다.
	 */
	final void showWaitingDialog(String message, boolean cancelable) {
		// Nothing happens if a dialog is already in use or the activity is finishing. Otherwise
		// the dialog is shown and the timeout timer is restarted, with the same steps as
		// startTimeoutTimer. The buddy-only request passes cancelable true; logout and withdraw
		// pass false.
		final boolean isFinishing = isFinishing();
		if (progressDialog == null && !isFinishing) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(cancelable);
			progressDialog.setMessage(message);
			progressDialog.show();

			cancelTimeoutTimer();
			timer = new Timer();
			timerTask = new SettingTimerTask(this);
			timer.schedule(timerTask, timeoutMillis);
		}
	}

	/**
	 * 대기 중 다이얼로그가 표시 중인지 확인한다.
	 */
	private boolean isWaitingDialogShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	/**
	 * 대기 중 다이얼로그를 끈다.
	 */
	final void dismissWaiting() {
		// The dialog is dismissed only while the activity is not finishing and the dialog is
		// showing. The field is cleared in every case, so the next showWaitingDialog can build a
		// new dialog, and a second call finds nothing left to cancel.
		final boolean isFinishing = isFinishing();
		if (isFinishing == false) {
			if (isWaitingDialogShowing()) {
				progressDialog.dismiss();
			}
		}

		progressDialog = null;

		cancelTimeoutTimer(); // timer를 중지한다.
	}

	/**
	 * Logout을 요청한다.
	 */
	void requestLogout(boolean isClearContact) {
		// An invalid network type stops the request before any dialog or broadcast; only the
		// network-error toast appears.
		final Context context = this.context;

		final int networkType = DeviceInfo.getNetworkType(context);
		if (DeviceInfo.isValidNetworkType(networkType) == false) {
			showNetworkErrorToast();
			return;
		}

		showWaitingDialog(getString(R.string.waiting), false);

		// The reply is expected as the LOGOUT action, which handleLogoutResult processes.
		// IsClearContact is passed through unchanged.
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_LOGOUT");
		intent.putExtra("IsClearContact", isClearContact);
		sendBroadcast(intent);
	}

	/**
	 * Phone ID 삭제를 요청한다.
	 */
	void requestWithdrawPhoneId() {
		final Context context = this.context;

		// Uses the same network gate as logout. The reply arrives as
		// RECEIVE_WITHDRAW_PHONEID_RESULT.
		final int networkType = DeviceInfo.getNetworkType(context);
		if (DeviceInfo.isValidNetworkType(networkType) == false) {
			showNetworkErrorToast();
			return;
		}

		showWaitingDialog(getString(R.string.waiting), false);

		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_WITHDRAW_PHONEID"));
	}

	/**
	 * 응답 대기를 위한 timeout timer를 시작한다.
	 */
	private void startTimeoutTimer() {
		// Cancelling first means at most one timeout task is pending at a time.
		cancelTimeoutTimer();
		timer = new Timer();
		timerTask = new SettingTimerTask(this);
		timer.schedule(timerTask, timeoutMillis);
	}

	/**
	 * 응답 대기를 위한 timeout timer를 종료한다.
	 */
	void cancelTimeoutTimer() {
		// Timer.cancel drops all scheduled tasks and ends the timer thread; TimerTask.cancel also
		// stops this task from running if it has not started yet.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * Clears the message and mvoip notifications first, then the talk data, then the provisioning
	 * confirmation, so the intro screen that follows starts from a cleared state.
	 */
	final void resetTalkData() {
		final Context context = this.context;

		//메시지 알림 삭제
		NotiManager.getInstance(context).cancelMsgAndMvoipNoti();

		//톡 데이터 초기화
		TalkLibConfig.clearTalkData(context);
		
		//설정을 초기화한다.
        TalkPrefManager.getInstance();
		TalkPrefManager.clearProvisionConfirm(context);
	}
	
	private void saveAutoRestart() {
        // Stores the checkbox state through the application context, then broadcasts
        // ACTION_SETTING_SERVICE_AUTO_REFRESH so that listeners can pick up the new value.
        if(autoRestartCheckBox != null) {
    		final Context context = this.context;
        	SettingPreference pref = SettingPreference.getInstance(context);
        	pref.setAllowAutoRestart(getApplicationContext(), autoRestartCheckBox.isChecked());
			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH"));
        }
	}

	/**
	 * 다른 사용자의 메세지 응답 처리
	 */
	final void updateAllowMessageText() {
		// The label follows settings.allowResponse: true gives the friend-only string, false gives
		// the all-message string. Null settings or a null label leave the text unchanged.
		final Context context = this.context;
		final BuddySettings settings = SettingPreference.getInstance(context).getSettings(context);
		if (settings != null) {
			final boolean isResponseAllowBuddyOnly = settings.allowResponse;
			if(allowMessageText != null) {
				if (isResponseAllowBuddyOnly) {
					allowMessageText.setText(R.string.setting_allowfriendmessage);
				} else {
					allowMessageText.setText(R.string.setting_allowallmessage);
				}	
			}
		}
	}
	/*
	 * 메세지 수신하는 부분을 갱신해준다.
	 */
	private void toggleAllowMessage(){
		// Any text other than the friend-only string, including the all-message string, becomes
		// friend-only; the friend-only string becomes all-message.
		if(allowMessageText != null)
		{
			if(allowMessageText.getText().toString().compareTo(getResources().getString(R.string.setting_allowfriendmessage)) == 0)
			{
				allowMessageText.setText(R.string.setting_allowallmessage);
			}else
			{
				allowMessageText.setText(R.string.setting_allowfriendmessage);
			}
		}
	}
	/*
	 * 친구의 메세지만 수신하는 지 아닌지를 파악한다.
	 */
	private boolean isAllowFriendOnly(){
		// True only when the label text exactly matches the friend-only string, so the label's
		// text is the value the request sends.
		if(allowMessageText.getText().toString().compareTo(getResources().getString(R.string.setting_allowfriendmessage)) == 0)
		{
			return true;
		}else
		{
			return false;
		}
	}

	/**
	 * toast를 디스플레이한다.
	 */
	private void showToast(int resId) {
		// The first call creates the toast; later calls reuse it with new text.
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(resId);
		}
		toast.show();
	}
		
	/*
	 * T-Cloud 업데이트
	 */
	private void updateTcloudText() {
		// Same on/off choice as onResume, based on SettingHelper.isAutoRestart.
		if(tcloudOnOffText != null) {
			if (SettingHelper.isAutoRestart(this)) {
				tcloudOnOffText.setText(R.string.setting_managesystem_lock_on);
			} else {
				tcloudOnOffText.setText(R.string.setting_managesystem_lock_off);
			}
		}
	}

	/*
	 * 버전 업데이트
	 */
	private void updateVersionText() {
		// Builds the same prefix-space-version text as onResume.
		if(versionText != null) {
			StringBuilder builder = new StringBuilder(getResources().getString(R.string.setting_help_ver_prefix)).append(" ").append(DeviceInfo.getAppVersionName(this));
			versionText.setText(builder.toString());
		}
	}
	
	/*
	 * 안읽은 알림 업데이트
	 */
	private void updateNotiUnread() {
		// Same rule as onResume: "N" when countUnread is above 0, otherwise GONE.
		TextView notiTag = (TextView) findViewById(R.id.noti_unread);
		DeviceInfo.setStrikeThrough(notiTag);
		NoticeCache cache = NoticeCache.getInstance(context);
		if (cache.countUnread() > 0) {
			notiTag.setVisibility(View.VISIBLE);
			notiTag.setText("N");
		} else {
			notiTag.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 새로운 버전 가능 업데이트
	 */
	private void updateNewVersionBadge() {
		// Same rule as onResume: VISIBLE when an update is available, otherwise shrunk to a size
		// of 0 by 0.
		TextView versionTag = (TextView) findViewById(R.id.version_new);
		DeviceInfo.setStrikeThrough(versionTag);
		final UpgradeStore store = UpgradeStore.getInstance(context);
		if (store.isUpdateAvailable(context)) {
			versionTag.setVisibility(View.VISIBLE);
		} else {
			versionTag.getLayoutParams().height = 0;
			versionTag.getLayoutParams().width = 0;
		}
	}
	
	/*
	 * 자동재시작
	 */
	private void updateAutoRestart(BuddySettings settings) {
        // setChecked here does not trigger onClick, so nothing is saved or broadcast.
        if(autoRestartCheckBox != null) {
            autoRestartCheckBox.setChecked(settings.allowAutoRestart);
        }
	}
	
	/*
	 * 자동로그인이 아닌경우에만 메세지 수신처리
	 */
	private void updateRightMemberVisibility() {
		
		// The message section is hidden for auto-login or global users. Auto-login users see the
		// phone-ID section in place of the member section, and global auto-login users also lose
		// the withdraw row and its divider.
		if (SettingHelper.isAutoLogin(context) || SettingHelper.isGlobalUser(context)) {
			((LinearLayout)findViewById(R.id.set_message)).setVisibility(View.GONE);	
		} else {
			((LinearLayout)findViewById(R.id.set_message)).setVisibility(View.VISIBLE);		
		}
		
		//자동 로그인인 경우에는 회원탈퇴 절차가 없음
		if (SettingHelper.isAutoLogin(context)) {
			((ViewGroup) findViewById(R.id.settingrightmember)).setVisibility(View.GONE);
			((ViewGroup)findViewById(R.id.settingphoneidmember)).setVisibility(View.VISIBLE);
			
			if (SettingHelper.isGlobalUser(context)) {
				RelativeLayout withdrawRelativeLayout = (RelativeLayout)findViewById(R.id.setting_change_rightmember);
				View withdrawLine = findViewById(R.id.setting_change_rightmember_line);
				withdrawRelativeLayout.setVisibility(View.GONE);
				withdrawLine.setVisibility(View.GONE);
			}
		}
		else {
			((ViewGroup)findViewById(R.id.settingrightmember)).setVisibility(View.VISIBLE);
			((ViewGroup)findViewById(R.id.settingphoneidmember)).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does the same settings-dependent refresh as onResume, without the two badges. It does
	 * nothing when no settings are stored.
	 */
	private void updateSettings() {
		BuddySettings settings = SettingPreference.getInstance(context).getSettings(context);
		if (settings != null) {
			updateRightMemberVisibility();
			updateVersionText();
			updateTcloudText();
			updateAllowMessageText();
			updatePasswordLockText(settings);
			updateAutoRestart(settings);
		}
	}
	
	/*
	 * 비밀번호 잠금 On/Off 업데이트
	 */
	private void updatePasswordLockText(BuddySettings settings) {
		// Expects non-null settings; updateSettings checks for null before calling.
		if(settings.passwordLock)
		{
			passwordLockText.setText(R.string.setting_managesystem_lock_on);
		}else
		{
			passwordLockText.setText(R.string.setting_managesystem_lock_off);
		}
	}
	
	/**
	 * 다른 사용자의 메세지 응답 허용처리를 요청한다.
	 */
	private void requestAllowBuddyOnly() {
		// On an invalid network the label is restored from stored settings, which undoes the
		// toggle made in onClick, and an error toast is shown without sending anything.
		final Context context = this.context;
		
		final int networkType = DeviceInfo.getNetworkType(context);
		if (DeviceInfo.isValidNetworkType(networkType) == false) {
	    	updateAllowMessageText();
			showNetworkErrorToast();
			return;
		}

		// The cancelable waiting dialog is opened only if none is already in use.
		if (progressDialog == null) {
			showWaitingDialog(getString(R.string.waiting), true);
		}
		
		// Reads the label after the toggle. For example, a label that showed all-message is
		// flipped to friend-only by the click, so IsOnlyAllowBuddy is sent as true.
		final boolean isOnlyAllowBuddy = isAllowFriendOnly();
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_ONLY");
		intent.putExtra("IsOnlyAllowBuddy", isOnlyAllowBuddy);
		sendBroadcast(intent);
	}
}
