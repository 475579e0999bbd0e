/*
 * Tab button for the main screen. It inflates a tab layout into itself, then picks a background
 * selector, icon and label from the tab index. It also sets up an unread badge that starts hidden.
 * setUnreadCount shows a number on the badge, and setUnreadVisible shows an "N" marker; each hides
 * the badge when given zero or false.
 */
package com.drabenia.android.nateon.talk.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public class MainTabLayout extends RelativeLayout {

	public static String TAB_KEY							= "TAB_NO";
	
	/**
	 * Tab indices 0 to 5, which initTabView compares against the index it is given.
	 */
	public static int TAB_MESSAGE							= 0;			// 메시지
	public static int TAB_FRIEND							= 1;			// 친구
	public static int TAB_SEARCH							= 2;			// 검색
	public static int TAB_SETTING							= 3;			// 설정
	public static int TAB_FILEBOX							= 4;			// 파일함
	public static int TAB_TREND								= 5;			// 트렌드
	
	private TextView countView = null;
	
	
	private MainTabLayout(Context context)
	{
		super(context);
		
		// -1 matches no tab, so only the badge is set up, and background, icon and label stay as
		// the layout defines them.
		initTabView(context, -1);
		
	}
	public MainTabLayout(Context context, int tabIndex)
	{
		super(context);
		
		initTabView(context, tabIndex);
		
	}
	public MainTabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initTabView(context, -1);
	}
	
	
	// inflate and initialize tab view
	private void initTabView(Context context, final int tabIndex)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the lookups below search the inflated children of this view.
		inflater.inflate(R.layout.main_layout_tab, this, true);
		
		// tab area
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.tab_layout);
		ImageView icon = (ImageView) findViewById(R.id.tab_icon);
		// The icon and label do not consume taps, which leaves them to the containing layout.
		icon.setClickable(false);
		TextView label = (TextView) findViewById(R.id.tab_text);
		label.setClickable(false);
		
		// set resource to selector
		if(tabIndex == TAB_MESSAGE)
		{
			backLayout.setBackgroundResource(R.drawable.selector_menu_01);
			icon.setImageResource(R.drawable.selector_menu_icon_01);
			label.setText(R.string.tab_message);
		}
		else if(tabIndex == TAB_FRIEND)
		{
			backLayout.setBackgroundResource(R.drawable.selector_menu_02);
			icon.setImageResource(R.drawable.selector_menu_icon_02);
			label.setText(R.string.tab_friend);
		}
		else if(tabIndex == TAB_SEARCH)
		{
			backLayout.setBackgroundResource(R.drawable.selector_menu_03);
			icon.setImageResource(R.drawable.selector_menu_icon_03);
			label.setText(R.string.tab_search);
		}
		else if(tabIndex == TAB_SETTING)
		{
			backLayout.setBackgroundResource(R.drawable.selector_menu_04);
			icon.setImageResource(R.drawable.selector_menu_icon_04);
			label.setText(R.string.tab_setting);
		}
		else if(tabIndex == TAB_FILEBOX)
		{
			// The file box and trend tabs reuse the search tab's background selector but have
			// their own icons, 05 and 06.
			backLayout.setBackgroundResource(R.drawable.selector_menu_03);
			icon.setImageResource(R.drawable.selector_menu_icon_05);
			label.setText(R.string.tab_filebox);
		}
		else if(tabIndex == TAB_TREND)
		{
			backLayout.setBackgroundResource(R.drawable.selector_menu_03);
			icon.setImageResource(R.drawable.selector_menu_icon_06);
			label.setText(R.string.tab_trend);
		}
		
		// count
		countView = (TextView) findViewById(R.id.unread_count);
		countView.setClickable(false);
		// The badge stays hidden until setUnreadCount or setUnreadVisible shows it.
		countView.setVisibility(View.GONE);
		
		// Applies DeviceInfo's strike-through setting to the badge text.
		DeviceInfo.setStrikeThrough(countView);
	}
	
	public final void setUnreadCount(int count)
	{
		// Zero or negative counts clear and hide the badge. For example, 5 shows "5", while 0 or
		// -1 hides it.
		if(count > 0)
		{
			countView.setText(String.valueOf(count));
			countView.setVisibility(View.VISIBLE);
		}
		else
		{
			countView.setText("");
			countView.setVisibility(View.GONE);
		}
	}
	
	public final void setUnreadVisible(boolean visible)
	{
		if(visible)
		{
			// Shows a fixed "N" marker instead of a number.
			countView.setText("N");
			countView.setVisibility(View.VISIBLE);
		}
		else
		{
			countView.setText("");
			countView.setVisibility(View.GONE);
		}
	}
	
}
