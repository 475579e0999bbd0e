/*
 * Shows a new-member screen for the phone id flow, with a confirm button and a cancel button.
 * Confirm builds an A068 URL from the user's CMN and a device identifier, then opens it in
 * PhoneIdWebViewActivity and waits for a result; cancel simply closes the screen. When that web
 * activity returns result code -3 this screen also finishes; any other result leaves it open.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.login.PhoneIdWebViewActivity;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class MemberRegActivity extends BaseNateOnActivity implements View.OnClickListener{

	/**
	 * Request code that onActivityResult uses to recognise the return from PhoneIdWebViewActivity.
	 */
	private final static int REQUEST_MEMBER_REG = 0;
	
	/**
	 * Context
	 */
	private Context context = null;
	
	/**
	 * 확인 버튼
	 */
	private Button changeButton = null;
	
	/**
	 * 취소 버튼
	 */
	private Button cancelButton = null;
	
	private void initViews(){
		setContentView(R.layout.setting_member_reg);
		
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title); 
		titleLayout.setTitleResource(this, R.string.new_member);
		
		changeButton = (Button)findViewById(R.id.rightmember_changed);
		changeButton.setOnClickListener(this);
		
		cancelButton = (Button)findViewById(R.id.rightmember_cancel);
		cancelButton.setOnClickListener(this);
		
		//strike-through 처리
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.settingrightmember01));
		DeviceInfo.setStrikeThrough(changeButton);
		DeviceInfo.setStrikeThrough(cancelButton);
		
	}
		
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		switch(requestCode) {
		case REQUEST_MEMBER_REG:
			
			// -3 is the only result code that closes this screen; every other code, and every
			// other request, leaves it open.
			if(resultCode == -3) {
				finish();
			}
			
			break;
		}
		
		// Runs for every request, including REQUEST_MEMBER_REG, so the parent class also sees each
		// result.
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch(id) {
			case R.id.rightmember_changed:
				try {
					
					String mCmn = SettingHelper.getUserName(context);		// CMN 값
					
					// Devices flagged with the old phone id send the encrypted device id; all
					// others send the UUID from TalkPrefManager.getOrCreateUuid.
					String mImei = TalkPrefManager.getInstance().isOldPhoneId(context)
									? RequestBuilder.getEncryptedDeviceId(context)
									: TalkPrefManager.getInstance().getOrCreateUuid(context);
					
					StringBuilder postBodyBuilder = new StringBuilder();
					
					// Both values are appended without URL encoding.
					postBodyBuilder.append("cmn=").append(mCmn);
					postBodyBuilder.append("&imei=").append(mImei);
					
		            // url 생성
					String url = RequestBuilder.buildUrl("A068", postBodyBuilder.toString(), null);
					
					//Web 호출
					Intent intent = new Intent(this, PhoneIdWebViewActivity.class);
					intent.putExtra("TITLE", getResources().getString(R.string.new_member));
					intent.putExtra("URL", url);
					
					startActivityForResult(intent, REQUEST_MEMBER_REG);
					
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.rightmember_cancel:
				finish();
				break;
				
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Used by the URL-building code in onClick.
		this.context = this;
		
		setContentView(R.layout.setting_member_reg);
		
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title); 
		titleLayout.setTitleResource(this, R.string.new_member);
		
		changeButton = (Button)findViewById(R.id.rightmember_changed);
		changeButton.setOnClickListener(this);
		
		cancelButton = (Button)findViewById(R.id.rightmember_cancel);
		cancelButton.setOnClickListener(this);
		
		//strike-through 처리
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.settingrightmember01));
		DeviceInfo.setStrikeThrough(changeButton);
		DeviceInfo.setStrikeThrough(cancelButton);
	}
}
