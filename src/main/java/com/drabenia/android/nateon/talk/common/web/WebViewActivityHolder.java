package com.drabenia.android.nateon.talk.common.web;

final class WebViewActivityHolder
{
	private WebViewActivityHolder(WebViewActivity activity)
	{
		this.activity = activity;
	}
	
	final WebViewActivity activity;
	
	private static void noOp()
	{
	}
}
