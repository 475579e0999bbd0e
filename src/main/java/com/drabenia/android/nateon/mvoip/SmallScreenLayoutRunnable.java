/*
 * Shrinks the in-call layout for short screens. It measures the content view's height, and at 480
 * px or less it sets the button area to 150 dp, the call info text to 16 dp and the profile image
 * to 75 by 75 dp. Each size is converted to pixels with DeviceInfo.dpToPx.
 */
package com.drabenia.android.nateon.mvoip;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Window;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * Changing Layout Size To Fit low density screen devices
 */
class SmallScreenLayoutRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	private final Context context;
	SmallScreenLayoutRunnable(VoipInCallActivity activity, Context applicationContext) {
		this.activity = activity;
		this.context = applicationContext;
	}


	@Override
	public void run()
	{
		Rect rect = new Rect(); 
		Window win = activity.getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(rect); 
		// The value is the content view's height in pixels. It is 0 before layout has run, and 0
		// also passes the check below.
		int statusBarHeight = win.findViewById(Window.ID_ANDROID_CONTENT).getHeight(); 
		if(statusBarHeight <= 480){
			activity.findViewById(R.id.layout_relative_button_position).getLayoutParams().height = DeviceInfo.dpToPx(context, 150);
			// The size is given in raw pixels because dpToPx has already scaled the dp value.
			activity.m_txtCallInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.dpToPx(context, 16));
			 
			
			activity.m_imgCallProfile.getLayoutParams().height = DeviceInfo.dpToPx(context, 75);
			activity.m_imgCallProfile.getLayoutParams().width = DeviceInfo.dpToPx(context, 75);
		}
	}
}
