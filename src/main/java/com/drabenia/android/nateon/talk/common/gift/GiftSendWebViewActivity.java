/*
 * Web view screen for sending a gift to buddies that also drives card payment through external
 * payment apps. onCreate registers two JavaScript bridges, reads the buddy list and ticket from
 * the intent extras, and gotoList posts sender and recipient fields as a built query. The page
 * calls the bridges to launch a payment app or to store a card code and quota, and launching sets
 * m_nMISPStat to in progress. When the activity resumes, the launch URI held by the application is
 * read by checkFromMISP or checkFromHanaSk, which load a page, call page JavaScript or show an
 * error, and then clear the URI.
 */
package com.drabenia.android.nateon.talk.common.gift;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.drabenia.util.CodecUtils;
import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.NateOnTalkApplication;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 기프트 선물하기 화면
 */
public class GiftSendWebViewActivity extends GiftWebViewActivity {

	// m_nMISPStat  	
	public static final int MISP_PROGRESS_STAT_NOT_START = 1;
	/**
	 * Set while an external payment app is launched; onResume then routes the returned URI to
	 * checkFromMISP.
	 */
	public static final int MISP_PROGRESS_STAT_IN = 2;
	/**
	 * Set once checkFromMISP has read a result, so a later URI goes to checkFromHanaSk instead.
	 */
	public static final int MISP_PROGRESS_DONE = 3;
	public static final int ALERT_DIALOG_ON_PAUSE = 1;

	/**
	 * Card code and quota from getCardInfo; they are static, so they outlive this activity
	 * instance and are passed back to hanaSK on return.
	 */
	public static String CARD_CD = "";
	public static String QUOTA = "";

	/**
	 * Raw list of Buddy parcelables from the intent; gotoList casts each element to Buddy.
	 */
	private ArrayList mBuddyList = null;
	Context mContext = null;
	/**
	 * Created on the UI thread when the activity is constructed, so bridge methods, which run on a
	 * WebView background thread, post UI work through it.
	 */
	final Handler handler=new Handler(); 

	/**
	 * Starts at NOT_START, becomes IN when a payment app is launched and DONE once its result is
	 * read; checkFromHanaSk sets 9 on a cancel.
	 */
	protected int m_nMISPStat = MISP_PROGRESS_STAT_NOT_START;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		mShowMenuCancel = true;

		// Page scripts reach these bridges as the globals KCPPayApp and KCPPayCardInfo.
		mWebView.addJavascriptInterface(new KCPPayBridge(this), "KCPPayApp");
		mWebView.addJavascriptInterface(new KCPPayCardInfoBridge(this), "KCPPayCardInfo");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Requires the "Buddy" extra: gotoList calls size on this list without a null check.
			mBuddyList = bundle.<Buddy>getParcelableArrayList("Buddy");

			gotoList(bundle.getString("Ticket"));
		}
		else {
			// Without extras there is no buddy list or ticket to post, so the screen closes.
			Toast.makeText(this, getString(R.string.bad_access), Toast.LENGTH_SHORT).show();
			finish();
		}


	}


	@Override
	protected void gotoList(String ticket) {
		// With auto login the ticket is dropped and the phone checksum fields below are sent
		// instead.
		if (SettingHelper.isAutoLogin(this)) {
			ticket = null;
		}

		if(DebugLog.isLoggingEnabled())	DebugLog.logDebugInfo("isPhoneId=" + SettingHelper.isAutoLogin(this) + ", ticket=" + ticket);
		int nSize = mBuddyList.size();
		// An empty list posts nothing and leaves the page unloaded.
		if(nSize > 0) {
			String strParam = "";
			NateOnUser user = SettingHelper.getUserInfo(this);

			StringBuilder form = new StringBuilder();
			form.append("lang_os=").append("ko.and.st");
			form.append("&version=").append(DeviceInfo.getAppVersionName(this));
			form.append("&f=").append("nateon_talk");
			form.append("&back=").append("close");
			form.append("&AppUrl=").append("nateontalk://card_pay");
			form.append("&FROM_ID=").append(user.loginId);
			// Only names are URL-encoded; ID, CMN and mobile values are appended as they are.
			form.append("&FROM_NAME=").append(URLEncoder.encode(user.name));
			form.append("&FROM_CMN=").append(user.cmn);
			form.append("&FROM_MDN=").append(user.mobile);

			if (SettingHelper.isAutoLogin(this)) {
				// Expiry is 1800 seconds ahead in epoch seconds; e.g. current 1000 gives
				// FROM_PHNEXP 2800, and the same value goes into the hashed string.
				long current = System.currentTimeMillis() / 1000;
				long expire = current + 1800;
				String fromId = user.loginId;
				String fromChs = "<CHECKSUM_PREFIX>" + fromId + "|" + expire + "<CHECKSUM_SUFFIX>";

				// The MD5 hex binds the login ID to the expiry sent alongside it.
				form.append("&FROM_PHNCHS=").append(CodecUtils.md5Hex(fromChs));
				form.append("&FROM_PHNEXP=").append(expire);
			}

			StringBuilder to = new StringBuilder();
			int count = 0;
			// i runs from 1 to nSize over indices i-1, but recipients are numbered by count, which
			// skips entries with a null id or name; e.g. buddies A, one with a null name, then C
			// give TO_ID_1=A, TO_ID_2=C and TO_COUNT=2.
			for(int i=1; i<=nSize; i++) {
				String id = ((Buddy)mBuddyList.get(i-1)).getBuddyID();
				String name = ((Buddy)mBuddyList.get(i-1)).getBuddyName();
				if (id == null || name == null){
					continue;
				}
				count++;

				// A buddy whose id is the sender's login takes the sender's own profile fields
				// instead of the buddy's.
				if (id.equals(user.loginId)) {
					to.append("&TO_ID_" + count + "=").append(user.loginId);
					to.append("&TO_NAME_" + count + "=").append(URLEncoder.encode(user.name));
					to.append("&TO_CMN_" + count + "=").append(user.cmn);
					to.append("&TO_MDN_" + count + "=").append(user.mobile);					
				} else {
					to.append("&TO_ID_" + count + "=").append(id);
					to.append("&TO_NAME_" + count + "=").append(URLEncoder.encode(name));
					to.append("&TO_CMN_" + count + "=").append(((Buddy)mBuddyList.get(i-1)).getBuddyCMN());
					to.append("&TO_MDN_" + count + "=").append(((Buddy)mBuddyList.get(i-1)).getBuddyMobile());
				}			

			}

			// TO_COUNT equals the number of recipient groups actually written, not the list size.
			form.append("&TO_COUNT=").append(count);
			form.append(to);

			strParam = RequestBuilder.buildQuery("H352", form.toString(), ticket);

			if(DebugLog.isLoggingEnabled())	DebugLog.logDebugInfo("isPhoneId=" + SettingHelper.isAutoLogin(this) + ", strParam=" + strParam);
			setTitle(getResources().getString(R.string.send_gift));
			// Posts the query as the request body; getBytes uses the platform default charset.
			postUrl(RequestBuilder.buildUrl(null, null, null), strParam.getBytes());
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logTraceMessage("[MISP Pay] called__onResume + MISP_INPROGRESS=[" + m_nMISPStat +"]" );
		NateOnTalkApplication app = (NateOnTalkApplication) getApplication();

		// At most one check runs per resume: checkFromHanaSk when no payment app is in progress
		// and a URI is waiting, checkFromMISP whenever one is in progress, which does nothing if
		// no URI has arrived.
		if(m_nMISPStat != MISP_PROGRESS_STAT_IN && app.launchUri != null){
			checkFromHanaSk();
		}
		if(m_nMISPStat == MISP_PROGRESS_STAT_IN)
			checkFromMISP();

	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled; e.g. a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private void checkFromHanaSk(){
		NateOnTalkApplication app = (NateOnTalkApplication) getApplication();

		// The card result is forwarded only when all four parameters are present, along with the
		// stored CARD_CD and QUOTA.
		if(app.launchUri.getQueryParameter( "realPan" ) != null  && app.launchUri.getQueryParameter("cavv") != null &&
				app.launchUri.getQueryParameter("xid") != null && app.launchUri.getQueryParameter("eci") != null)
		{	
			DebugLog.logTraceMessage("[MISP Pay] HANA SK Result = " + "received");

			mWebView.loadUrl("javascript:hanaSK('" 
					+ escapeJs(app.launchUri.getQueryParameter( "realPan" )) + "', '" 
					+ escapeJs(app.launchUri.getQueryParameter("cavv")) + "', '" 
					+ escapeJs(app.launchUri.getQueryParameter("xid")) + "', '" 
					+ escapeJs(app.launchUri.getQueryParameter("eci")) + "', '" 
					+ escapeJs(CARD_CD) + "', '"
					+ escapeJs(QUOTA) + "');");		

		}
		// A res_cd of "999" is handled as a user cancel, whether or not the result above was
		// forwarded.
		if("999".equals(app.launchUri.getQueryParameter( "res_cd" )))
		{
			DebugLog.logTraceMessage("[MISP Pay] HANA SK Result = " + "cancel" );
			m_nMISPStat = 9;
			showError(R.string.cancel_card_pay);	
		}

		// Clearing the URI keeps the same result from being handled again on the next resume.
		app.launchUri = null;
	}

	private void checkFromMISP()
	{

		NateOnTalkApplication app = (NateOnTalkApplication) getApplication();        	

		try{

			if(app.launchUri != null){ 
				// Marked done before validation, so even an invalid result ends the in-progress
				// state.
				m_nMISPStat = MISP_PROGRESS_DONE;  
				String strRes = "";   
				String strMispRes = app.launchUri.getQueryParameter("approval_key"); 
				// The key needs at least one character before its four-character result code; e.g.
				// "abc0000" splits into "abc" and code "0000", while a length of 4 or less is an
				// error.
				if(strMispRes == null || strMispRes.length() <= 4  ) {
					showError(R.string.error_card_pay);
					return;
				}

				int nLen = strMispRes.length();

				String resCode = strMispRes.substring(nLen-4);

				DebugLog.logTraceMessage("[MISP Pay] res_cd=[" + resCode + "]");

				if(resCode.equals("0000")) {   
					String strOid = strMispRes.substring(0, nLen-4);             
					DebugLog.logTraceMessage("[MISP Pay] approval_key received");  

					// Only the part before the result code is sent back as approval_key.
					String url = "https://pggw.kcp.co.kr/app.do?ActionResult=app&approval_key="  + strOid; 
					loadUrl(AppConfig.serverUrl(url));

				} else if(resCode.equals("3001")) {
					showError(R.string.cancel_card_pay);
				} else {
					showError(R.string.error_card_pay);
				}

			}  
		} catch(Exception e) {

		} finally {
			// Runs on every path, including the early return, so each returned URI is read once.
			app.launchUri = null;
		}

	}  


	/** JAVASCRIPT INTERFACE */
	static class KCPPayBridge {
		/**
		 * Held so that bridge calls can show errors, post to the handler and start intents on the
		 * activity.
		 */
		final GiftSendWebViewActivity outer;

		KCPPayBridge(GiftSendWebViewActivity outer) {
			this.outer = outer;
		}


		@JavascriptInterface
		public void getResData(String res_make_app_data) {

			DebugLog.logTraceMessage("[MISP Pay] pay_result_data=[" + res_make_app_data + "]");

			// A null result falls back to the generic card-payment error text.
			if(res_make_app_data != null){
				outer.showError( res_make_app_data );
			}
			else{
				outer.showError( R.string.error_card_pay);
			}		
		}

		@JavascriptInterface
		public void launchMISP(final String url) {

			//ui stuff   
			outer.handler.post(new Runnable() {
				@Override
				public void run() {

					String strUrl = url;

					if(url.equals("Install") == false)
						DeviceInfo.isPackageInstalled(outer.mContext, "kvp.jjy.MispAndroid");

					// The literal "Install" swaps in the store page of the payment app instead of
					// a payment URL.
					if(url.equals("Install"))
						strUrl = "market://details?id=kvp.jjy.MispAndroid320"; 
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUrl));
					// Set before startActivity so the next onResume treats the return as a payment
					// result; reset below when no activity can handle the intent.
					outer.m_nMISPStat = MISP_PROGRESS_STAT_IN;
					try{
						outer.startActivity(intent);
					}catch(ActivityNotFoundException e){
						outer.m_nMISPStat = MISP_PROGRESS_STAT_NOT_START;
						PopupAlertDialog dialog = new PopupAlertDialog(outer, R.string.notice, R.string.error_card_pay_isp_install);
						dialog.show();
					}
				}
			});
		}

		@JavascriptInterface
		public void processFormData(String form_data_url)
		{
			DebugLog.logTraceMessage("[MISP Pay] form_data=[" + form_data_url + "]");
		}
	}

	static class KCPPayCardInfoBridge {
		final GiftSendWebViewActivity outer;

		KCPPayCardInfoBridge(GiftSendWebViewActivity outer) {
			this.outer = outer;
		}

		final void alertToNext(){  

			AlertDialog.Builder dialog = new AlertDialog.Builder(outer);   
			// Not cancelable, so the user must answer; yes opens the download link with
			// ACTION_VIEW and marks a payment as in progress.
			dialog.setMessage(outer.mContext.getString(R.string.error_card_pay_hanask_install));
			dialog.setCancelable(false);
			dialog.setPositiveButton(outer.mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(outer.isFinishing() == false)
						dialog.dismiss();
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://cert.hanaskcard.com/Ansim/HanaSKPay.apk"));
					outer.m_nMISPStat = MISP_PROGRESS_STAT_IN;
					outer.startActivity(intent);
				}
			});
			dialog.setNegativeButton(outer.mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(outer.isFinishing() == false)
						dialog.dismiss();
					return;  
				}
			});
			dialog.create().show();  

		}

		/**
		 * Stores the card code and quota for checkFromHanaSk, then offers a download when no
		 * matching non-system app is installed.
		 */
		@JavascriptInterface
		public void getCardInfo(final String cardCd, final String quota)
		{			


			//ui stuff   
			outer.handler.post(new Runnable() {
				@Override
				public void run() {
					DebugLog.logTraceMessage("[MISP Pay] KCPPayCardInfoBridge=[" + cardCd + ", " + quota +"]");

					CARD_CD = cardCd;
					QUOTA = quota;

					List<ApplicationInfo> packages;
					PackageManager pm;
					pm = outer.getPackageManager();
					//get a list of installed apps.
					packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
					boolean hanaSKInstall = false;
					for (ApplicationInfo packageInfo : packages) {
						// FLAG_SYSTEM has the value 1, so this skips system apps; the match below
						// is a substring test on the package name.
						if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;

						if(packageInfo.packageName.indexOf("com.skt.at") >= 0)
						{
							hanaSKInstall = true;
							break;
						}
					}
					if(hanaSKInstall == false) {
						alertToNext();
					}
				}
			});
		}
	}

}
