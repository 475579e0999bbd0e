/*
 * Shows the phone-id sign-up screen and launches the web flow for it. The confirm button builds a
 * request URL carrying the device uuid and opens PhoneIdWebViewActivity for a result. The result
 * code from that activity decides the next step: on done it opens the intro screen flagged as a
 * phone-id login and finishes, and on normal-changed it only finishes. Both back and cancel open
 * the login confirm screen rather than closing this one, and a locale-change broadcast logs out
 * and returns to the intro screen.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.NateOnTalkIntroActivity;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class PhoneIdActivity extends BaseLoginActivity implements View.OnClickListener {

	/**
	 * Request code passed to startActivityForResult in onClick and matched in onActivityResult to
	 * pick out the web view's result.
	 */
	private static final int REQUEST_PHONE_ID = 0;
	
	// Result codes returned by PhoneIdWebViewActivity
	public final static int RESULT_DONE = -2;
	public final static int RESULT_NORMAL_CHANGED = -3;

	/**
	 * Set in onCreate before any click or back press can occur, and used as the context for
	 * launches and the uuid lookup.
	 */
	private Context activityContext;

	
	@Override
	protected final void handleReceived(Context context, Intent intent) {
		super.handleReceived(context, intent);
		String action = intent.getAction();
		// Only a locale change is acted on here; every other action gets just the base class
		// handling above.
		if (action != null) {
			if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
				SettingHelper.logout(context);
				TalkIntentLauncher.startIntroActivity(this);
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.login_phoneid);
		TextView textView = (TextView) findViewById(R.id.login_phoneid_desc_04);
		DeviceInfo.setStrikeThrough(textView);
		((TextView) findViewById(R.id.cancel_btn)).setOnClickListener(this);
		((TextView) findViewById(R.id.confirm_btn)).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		initViews();
	}
	
	private void showDescription() {
		// The string's format placeholder is filled with the app name; since this runs from
		// onResume, the text is set again each time the screen returns to the foreground.
		String desc = String.format(getString(R.string.login_phoneid_desc_02), getString(R.string.g_nateon));
		TextView desc02 = (TextView) findViewById(R.id.login_phoneid_desc_02);
		desc02.setText(desc);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showDescription();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_PHONE_ID:
			if ( resultCode == RESULT_DONE ) {
				Intent intent = new Intent(this, NateOnTalkIntroActivity.class);
				// With CLEAR_TOP, if the intro activity is already in the task, the activities
				// above it are removed instead of a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("IsPhoneId", true);
				startActivity(intent);
				// RESULT_OK goes to whichever activity started this screen, before it finishes.
				setResult(RESULT_OK);
				finish();
			} else if ( resultCode == RESULT_NORMAL_CHANGED ) {
				finish();
			}
			break;
		}
		
		// The base class still receives every result, including after finish() above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it opens the login confirm screen, as the cancel
		// button does.
		TalkIntentLauncher.openLoginConfirm(activityContext);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.confirm_btn:
			try {
				// The uuid is sent as the imei query parameter; if any step throws, the trace is
				// printed and no web view opens.
				String uuid = TalkPrefManager.getInstance().getOrCreateUuid(activityContext);
				String url = RequestBuilder.buildUrl("A067", "imei=" + uuid, null);
				Intent intent = new Intent(activityContext, PhoneIdWebViewActivity.class);
				intent.putExtra("TITLE", getResources().getString(R.string.title_txt_login_join_phoneid));
				intent.putExtra("URL", url);
				startActivityForResult(intent, REQUEST_PHONE_ID);
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.cancel_btn:
			TalkIntentLauncher.openLoginConfirm(activityContext);
			break;
		}
	}
}
