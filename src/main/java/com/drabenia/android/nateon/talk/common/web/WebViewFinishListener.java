package com.drabenia.android.nateon.talk.common.web;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

final class WebViewFinishListener implements AlertActionListener
{
	final WebViewActivity activity;
	
	WebViewFinishListener(WebViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onConfirm()
	{
		this.activity.finish();
		
		return false;
	}
}
