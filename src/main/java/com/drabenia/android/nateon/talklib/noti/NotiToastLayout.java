/*
 * Translucent toast view built from comm_noti_toast. Construction inflates the layout into this
 * view and finds the child views; setData fills the title and text, with fallback strings when
 * they are null.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;

public class NotiToastLayout extends LinearLayout
{
	private Context context = null;
	private RelativeLayout topLayout = null;
	private LinearLayout contentsLayout = null;
	
	private TextView titleView = null;
	private TextView contentView = null;

    public NotiToastLayout(Context context) 
	{
        super(context);
        
        this.context = context;

        // Passing true attaches the inflated children to this LinearLayout, so findViewById below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.comm_noti_toast, this, true);

        initViews();
    }

    public NotiToastLayout(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        
        this.context = context;
        
        LayoutInflater.from(context).inflate(R.layout.comm_noti_toast, this, true);

        initViews();
    }

    private void initViews() 
    {
    	topLayout = (RelativeLayout)findViewById(R.id.noti_toast_top);
    	Drawable drawable = topLayout.getBackground();
    	// Alpha 200 of 255 makes the background partly see-through; views without a background are
    	// skipped.
    	if(drawable != null) drawable.setAlpha(200);
    	
    	contentsLayout = (LinearLayout)findViewById(R.id.noti_toast_contents);
    	drawable = contentsLayout.getBackground();
    	if(drawable != null) drawable.setAlpha(200);
    	    	
    	titleView = (TextView) findViewById(R.id.toast_title);
    	contentView = (TextView) findViewById(R.id.toast_content);

    }

    /**
     * The view lookups are repeated here in case initViews found nothing. A null title becomes the
     * app name and null contents become the no-preview string, so neither view is left blank.
     * Contents go through EmoticonManager so emoticon codes display as images.
     */
    public final void setData(String title, String contents) 
    {
    	if (titleView == null)
    		titleView = (TextView) findViewById(R.id.toast_title);
    	
    	if (contentView == null)
    		contentView = (TextView) findViewById(R.id.toast_content);

    	if(title != null)
    		titleView.setText(title);
    	else
    		titleView.setText(context.getResources().getString(R.string.app_name));
    	
    	if(contents != null)
    		contentView.setText(EmoticonManager.getInstance(context).createEmoticonText(contents));
    	else
    		contentView.setText(context.getString(R.string.noti_no_preview));
    }
}
