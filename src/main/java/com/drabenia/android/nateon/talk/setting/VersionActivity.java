/*
 * Shows the installed app version, an update button whose state comes from UpgradeStore, and two
 * portal links. onCreate builds the views and wires the links; onResume recomputes the version
 * texts, the update button's look and click handling, and the links' visibility, so each return to
 * the screen reflects the current update state. Every tap goes to onClick, which opens a URL
 * through openUrl.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

public class VersionActivity extends BaseNateOnActivity implements View.OnClickListener{
	/**
	 * Set to this activity in onCreate and used for string lookups.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initViews();
	}
	
	private void initViews(){
		setContentView(R.layout.setting_version);
		
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.set_version);
		
		TextView talkcloud = (TextView) findViewById(R.id.version_nateweb);
		TextView nateon = (TextView) findViewById(R.id.version_nateapp);
		// Only the two links are wired here; the update button's listener is set or removed in
		// refreshVersionInfo.
		talkcloud.setOnClickListener(this);
		nateon.setOnClickListener(this);
		
	}
	
	private void openUrl(String anUrl){
		Uri uri = Uri.parse(anUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The new-task flag starts the viewer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshVersionInfo();
	}

	private void refreshVersionInfo(){
		// 현재 버전
		TextView current = ((TextView)findViewById(R.id.version_current));
		if(current != null && !"".equals(current)){
			current.setText(context.getString(R.string.set_ver_current) + " : v." + DeviceInfo.getAppVersionName(this));
		}
		// 새버전
		TextView update = ((TextView)findViewById(R.id.version_update));
		if(update != null){
			boolean updateAvailable = UpgradeStore.getInstance(this).isUpdateAvailable(this);
			// With no update, the button shows the installed version, takes the unselected
			// background and the lighter text color, and loses its listener so taps do nothing.
			if(!updateAvailable){
				update.setText(String.format(context.getString(R.string.set_ver_update), " v." + DeviceInfo.getAppVersionName(context)));
				update.setBackgroundResource(R.drawable.set_bt_06_un);
				update.setTextColor(Color.parseColor("#b8cbda"));
				update.setOnClickListener(null);
			}
			else{
				// With an update, the label shows the latest version from UpgradeStore and the
				// button gets a listener that leads to onClick.
				String latestVersion = UpgradeStore.getInstance(this).getLatestVersion(this);
				update.setText(String.format(context.getString(R.string.set_ver_update),  " v." + latestVersion));
				update.setBackgroundResource(R.drawable.selector_setting_btn_01);
				update.setTextColor(Color.parseColor("#2e5673"));
				update.setOnClickListener(this);
			}		
		}
		
		TextView nateweb = (TextView) findViewById(R.id.version_nateweb);
		TextView nateapp = (TextView) findViewById(R.id.version_nateapp);
		
		// Global users see neither link; visibility is set both ways, so links hidden on an
		// earlier resume are shown again when the check returns false.
		if(SettingHelper.isGlobalUser(this)){
			nateweb.setVisibility(View.GONE);
			nateapp.setVisibility(View.GONE);
		}else{
			nateweb.setVisibility(View.VISIBLE);
			nateapp.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached only while an update is available, since the listener is removed otherwise;
		// opens the server host address from TalkShortcutUtils.
		case R.id.version_update:
			openUrl(TalkShortcutUtils.getServerHost(context));
			return;
		case R.id.version_nateweb:
			openUrl("http://m.portal.example");
			return;
		case R.id.version_nateapp:
			openUrl("http://m.portal.example/download.html");
			return;
		}
	}
}
