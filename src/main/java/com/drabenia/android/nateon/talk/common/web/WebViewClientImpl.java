package com.drabenia.android.nateon.talk.common.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

import java.net.URLDecoder;
import java.util.Iterator;

final class WebViewClientImpl extends WebViewClient
{
	private WebViewClientImpl(WebViewActivity activity)
	{
		super();		
		this.activity = activity;
	}
	
	WebViewClientImpl(WebViewActivity activity, byte unused)
	{
		this(activity);
	}
	
	final WebViewActivity activity;
	
    @Override
	public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) 
	{
		if(activity.mIsUpdateHistory) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}
		else {
			view.clearHistory();
		}
	}
    
	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		super.onFormResubmission(view, dontResend, resend);
	}
	
    @Override
	public final void onLoadResource(WebView view, String url) {
		if(DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[WebView] onLoadResource : " + url);
		}
		super.onLoadResource(view, url);
	}
	
    @Override
	public final void onPageFinished(WebView view, String url) {
    	
    	activity.mProgressBar.setVisibility(View.INVISIBLE);
    	
		if(DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[WebView] onPageFinished : " + url);
		}
		
		
		Uri uriData = Uri.parse(url);
		String path  = uriData.getLastPathSegment();
		
		if(path != null) {
			
			// MISP Pay 
			if(path.equals("pp_ax_hub.jsp")) {
				DebugLog.logTraceMessage("[MISP Pay] inject__javascript");
				view.loadUrl("javascript:(function() { " +
						"function parseForm(event) { " + 
						"   var form = this; "+ 
						"   if (this.tagName.toLowerCase() != 'form') "+ 
						"       form = this.form; "+ 
						"   var data = ''; "+ 
						"   if (!form.method) " +
						" form.method = 'get'; " +
						"   data += 'method=' + form.method; " +
						"   data += '&action=' + form.action; " +
						"   var inputs = document.forms[0].getElementsByTagName('input'); "+ 
						"   for (var i = 0; i < inputs.length; i++) { "+ 
						"        var field = inputs[i]; "+ 
						"        if (field.type != 'submit' && field.type != 'reset' && field.type != 'button') " +  
						"            data += '&' + field.name + '=' + field.value; "+ 
						"   } " +
						"   window.FORMOUT.processFormData(data);" +
						"}" +
						"for (var form_idx = 0; form_idx < document.forms.length; ++form_idx) "+ 
						"   document.forms[form_idx].addEventListener('submit', parseForm, false);" +
						"var inputs = document.getElementsByTagName('input');"+ 
						"for (var i = 0; i < inputs.length; i++) { "+ 
						"   if (inputs[i].getAttribute('type') == 'button') " +
						"       inputs[i].addEventListener('click', parseForm, false);" +
						"} " +
						"} )()");
				
			}
			else if(path.equals("result.jsp"))
			{
				//완료되었을때 
				DebugLog.logTraceMessage("[MISP Pay] call__javascript_function(getResData)");
				view.loadUrl("javascript:getResData();");
			}
		}

		activity.loggingHtml2(view);
		
		super.onPageFinished(view, url);
		
	}
	
    @Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.mProgressBar.setVisibility(View.VISIBLE);
		
		if(DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[WebView] onPageStarted : " + url);
		}
		
		if(activity.mOnWebViewEventListener != null)
		{
			activity.mOnWebViewEventListener.onPageStarted(url);
			
			activity.mOnWebViewEventListener.onSetBackButton(null);
			
			Uri uri = Uri.parse(url);
			try
			{
				String menu = uri.getQueryParameter("menu");
				String button = uri.getQueryParameter("back");
				
				if(menu != null && menu.length() > 0)
				{
					activity.mOnWebViewEventListener.onPrepareMenu();
					String[] menuArr = menu.split("\\|");
					if(menuArr[0].length() > 0)
					{
						for(String m : menuArr)
						{
							activity.mOnWebViewEventListener.onAddMenu(m);
						}
					}
					else
					{
						activity.mOnWebViewEventListener.onAddMenu(menu);
					}
				}
				
				if(button != null && button.length() > 0) {
					activity.mOnWebViewEventListener.onSetBackButton(button);
				}
			}
			catch(Exception e)
			{
				if(DebugLog.isLoggingEnabled()) {
					DebugLog.logException(e);
				}
			}
		}
		super.onPageStarted(view, url, favicon);
	}
		
    @Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
		// -10 (unsupported scheme) is not shown as an error
		if(errorCode != -10) {
			// network error
			activity.mProgressBar.setVisibility(View.INVISIBLE);
			activity.mWebView.loadData(activity.getResources().getString(R.string.error_web_fail), "text/html", "utf-8");
		}
	}
	
    @Override
	public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}
	
    @Override
	public final void onScaleChanged(WebView view, float oldScale, float newScale) {
		
		super.onScaleChanged(view, oldScale, newScale);
	}
	
    @Override
	public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}
	
    @Override
	public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}
	
    @Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{	
		if(!activity.mIsUpdateHistory) {
			activity.mIsUpdateHistory = true;
		}
		
		boolean isLoading = false;
		if(activity.mOnWebViewEventListener != null)
		{
			for (String filter : activity.mUrlFilter) {
				if (url.startsWith(filter)) {
					activity.mOnWebViewEventListener.onUrlLoading(url);
					return true;
				}
			}
		}
		
        if(url.startsWith("mobileapp://externalweb/")) {
        	
        	String urlFormat = url.substring(24);
        	url = URLDecoder.decode(urlFormat);
        	

			isLoading = TalkIntentLauncher.openUrl(activity.mContext, url);

        }
        else if(url.contains("http://market.android.com") || url.contains("http://m.ahnlab.com/kr/site/download") || url.endsWith(".apk")) 
        {
            isLoading = TalkIntentLauncher.openUrl(activity.mContext, url);
        }
        else if(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("tel:") || url.startsWith("mailto:"))
        {
        	if(DebugLog.isLoggingEnabled()) {
        		DebugLog.logTraceMessage("[WebView] urlLoading : " + url);
        	}
            isLoading = false;
        } else {
            isLoading = TalkIntentLauncher.openUrl(activity.mContext, url);
        }
        
        return isLoading;
	}
}
