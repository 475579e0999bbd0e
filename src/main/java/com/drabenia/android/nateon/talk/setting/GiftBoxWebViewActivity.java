/*
 * Opens the gift box page in a web view by posting an H353 request built by RequestBuilder.
 * onCreate requires intent extras and passes the "Ticket" extra to gotoList; without extras it
 * shows a bad-access toast and closes. gotoList builds the query from the signed-in user's id,
 * name, CMN and phone number, naming the user as both sender and receiver.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Bundle;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.common.gift.GiftWebViewActivity;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.util.CodecUtils;

import java.net.URLEncoder;

public class GiftBoxWebViewActivity extends GiftWebViewActivity {
	
	/**
	 * With auto login on, the ticket is dropped and replaced by a hash of the login id and the
	 * current Unix time in seconds, which is sent alongside as FROM_PHNEXP.
	 */
	@Override
	protected void gotoList(String asToken) {
		// 폰 ID 로그인은 ticket 없이 전송
    	if (SettingHelper.isAutoLogin(this))
    		asToken = null;
    		
    	if(DebugLog.isLoggingEnabled()){
    		DebugLog.logDebugInfo("isPhoneId="+SettingHelper.isAutoLogin(this)+", ticket="+(asToken != null ? "<set>" : "null"));
    	}
    	
		NateOnUser userInfo = SettingHelper.getUserInfo(this);
    	
    	StringBuilder builder = new StringBuilder();
    	builder.append("lang_os=").append("ko.and.st");
    	builder.append("&version=").append(DeviceInfo.getAppVersionName(this));
    	builder.append("&f=nateon_talk");
    	builder.append("&back=close");
    	
        builder.append("&FROM_ID=").append(userInfo.loginId);
        // Only the name is URL-encoded; the other values are appended as they are.
        builder.append("&FROM_NAME=").append(URLEncoder.encode(userInfo.name));
        builder.append("&FROM_CMN=").append(userInfo.cmn);
        builder.append("&FROM_MDN=").append(userInfo.talkMobile);
        builder.append("&TO_CMN=").append(userInfo.cmn);
        builder.append("&TO_MDN=").append(userInfo.talkMobile);
    	
    	if (SettingHelper.isAutoLogin(this)) {
	    	final long time = System.currentTimeMillis() / 1000L;    	 
	        // The login id and the seconds timestamp are joined by "|" and wrapped in fixed prefix
	        // and suffix strings before MD5 hashing.
	        final String target = "<gift-hash-prefix>" + userInfo.loginId + "|" + time + "<gift-hash-suffix>";
	    	final String hash = CodecUtils.md5Hex(target);
	    	builder.append("&FROM_PHNCHS=").append(hash);
	    	builder.append("&FROM_PHNEXP=").append(time);
    	}
    	
    	setTitle(getResources().getString(R.string.setting_present));
		// The URL is built with no command or parameters; the H353 query goes in the POST body as
		// bytes, along with the ticket if one remains.
		postUrl(RequestBuilder.buildUrl((String) null, (String) null, (String) null), RequestBuilder.buildQuery("H353", builder.toString(), asToken).getBytes());
   }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowMenuClose = true;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String token = bundle.getString("Ticket");
			gotoList(token);
		} else {
			Toast.makeText(this, getString(R.string.bad_access), Toast.LENGTH_SHORT).show();
			finish();
		}
	
	}

}
