/*
 * Shows the file management settings screen: onCreate inflates its layout and sets the shared
 * title bar's text. onClick has an empty body, so any click delivered to this activity is ignored.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Bundle;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.base.BaseActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;

public class FileManagedActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		setContentView(R.layout.setting_filemanaged);
		TitleLayout mTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
		mTitle.setTitleResource(FileManagedActivity.this, R.string.setting_filemanager);
	}

	@Override
	public void onClick(View v) {
	}
}
