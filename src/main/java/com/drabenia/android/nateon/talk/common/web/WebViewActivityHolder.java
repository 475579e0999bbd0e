package com.drabenia.android.nateon.talk.common.web;

final class WebViewActivityHolder
{
	private WebViewActivityHolder(WebViewActivity a)
	{
		this.activity = a;
	}
	
	final WebViewActivity activity;
	
	private static void noOp()
	{
	}
}
