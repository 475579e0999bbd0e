package com.drabenia.android.nateon.tcloud;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.drabenia.android.nateon.lib.log.DebugLog;

final class TCloudWebViewClient implements com.drabenia.android.nateon.talk.common.web.WebViewEventListener {
	final TCloudWebViewActivity activity;

    TCloudWebViewClient(TCloudWebViewActivity activity)
    {
      this.activity = activity;
    }

    public final void onAddMenu(String menu)
    {
    }

    public final void onPageStarted(String url)
    {
    }

    public final void onPrepareMenu()
    {
    }

    public final void onSetBackButton(String value)
    {
    }

    public final void onUrlLoading(String url)
    {
      DebugLog.logTraceMessage("!!!!!!!!!!!!!! 티클라우드 onUrlLoading !!!!!!!!!!!!!!!!");
      if ((url != null) && (url.startsWith("nateontalk://web")))
      {
    	  Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	        
	
	        if (TCloudWebViewActivity.handleCallbackIntent(intent))
	          intent.putExtra("RESULT", "SUCCESS");
	        else
	          intent.putExtra("RESULT", "FAIL");
	        // If no activity can handle the intent, the exception is swallowed and the load is
	        // otherwise ignored.
	        try
	        {
	          this.activity.startActivity(intent);
	          return;
	        }
	        catch (ActivityNotFoundException e)
	        {
	        }
      }
    }
  }
