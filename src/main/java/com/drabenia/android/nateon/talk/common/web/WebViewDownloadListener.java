package com.drabenia.android.nateon.talk.common.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drabenia.android.nateon.lib.log.DebugLog;

final class WebViewDownloadListener implements DownloadListener
{
	final WebViewActivity activity;
	
	WebViewDownloadListener(WebViewActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent,	String disposition, String mimeType, long contentLength) 
	{
        Intent i;
        
        if(url.endsWith(".apk"))
        {
        	i = new Intent(Intent.ACTION_VIEW);
        	i.setData(Uri.parse(url));
        }
	    else
        {
	        i = new Intent(Intent.ACTION_VIEW);
	        i.setDataAndType(Uri.parse(url), mimeType);
        }
        
        try
        {
        	activity.startActivity(i);
        } 
        catch (android.content.ActivityNotFoundException e)
        {
        	DebugLog.logTraceMessage("down load was rejected! mimeType :  " + mimeType);
        }
    }
}
