package com.drabenia.android.nateon.talk.common.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drabenia.android.nateon.lib.log.DebugLog;

final class WebViewDownloadListener implements DownloadListener
{
	final WebViewActivity activity;
	
	WebViewDownloadListener(WebViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent,	String disposition, String mimeType, long contentLength) 
	{
        Intent intent;
        
        if(url.endsWith(".apk"))
        {
        	intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse(url));
        }
	    else
        {
	        intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.parse(url), mimeType);
        }
        
        try
        {
        	activity.startActivity(intent);
        } 
        catch (android.content.ActivityNotFoundException e)
        {
        	DebugLog.logTraceMessage("down load was rejected! mimeType :  " + mimeType);
        }
    }
}
