package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.widget.FrameSlider;
import com.drabenia.android.nateon.trend.widget.PageSelectListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab strip kept in step with a FrameSlider: slider page n highlights the MenuTab with ordinal n,
 * so page order must match the MenuTab declaration order.
 */
public class NavigationMenu
	extends LinearLayout
	implements PageSelectListener
{
	/**
	 * Static, so every NavigationMenu instance shares one selected index.
	 */
	static int selectedIndex = 0;
	Map tabs = new HashMap();
	FrameSlider slider = null;

	private NavigationMenu(Context context)
	{
		super(context);
		setupTabs();
	}

	public NavigationMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setupTabs();
	}

	/**
	 * Every MenuTab constant needs a holder in tabs before the loop below, or tabs.get returns
	 * null and the loop throws.
	 */
	private void setupTabs()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View trend_navigation_menu = inflater.inflate(R.layout.trend_navigation_menu, this, true);

		Map localMap = tabs;
		MenuTab localMenuTab = MenuTab.RANKING;
		getContext();
		Object localObject = new MenuItemHolder(this, MenuTab.RANKING);
		localMap.put(localMenuTab, localObject);
		localMap = tabs;
		localMenuTab = MenuTab.WHYISSUE;
		getContext();
		localObject = new MenuItemHolder(this, MenuTab.WHYISSUE);
		localMap.put(localMenuTab, localObject);
		localMap = tabs;
		localMenuTab = MenuTab.PANN;
		getContext();
		localObject = new MenuItemHolder(this, MenuTab.PANN);
		localMap.put(localMenuTab, localObject);
		localMap = tabs;
		localMenuTab = MenuTab.NEWS;
		getContext();
		localObject = new MenuItemHolder(this, MenuTab.NEWS);
		localMap.put(localMenuTab, localObject);
		localObject = (LinearLayout)trend_navigation_menu.findViewById(R.id.btnList);
		for (MenuTab localObject1 : MenuTab.values())
		{
			// MATCH_PARENT both ways with weight 1, so each tab gets an equal share of btnList.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			LinearLayout localLinearLayout = (LinearLayout)localObject;
			View localView = ((MenuItemHolder)tabs.get(localObject1)).itemView;
			LinearLayout.LayoutParams localLayoutParams1 = localLayoutParams;
			localLinearLayout.addView(localView, localLayoutParams1);
		}
		// Index 0 is the first declared MenuTab, not necessarily the first tab created above.
		selectTab(0);
	}

	private void showTab(MenuTab localMenuTab)
	{
		((MenuItemHolder)tabs.get(localMenuTab)).newIcon.setVisibility(View.VISIBLE);
	}

	private void hideTab(MenuTab localMenuTab)
	{
		((MenuItemHolder)tabs.get(localMenuTab)).newIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Index must be 0..MenuTab.values().length-1. Out of range throws before selectedIndex
	 * changes.
	 */
	public final void selectTab(int localMenuTab)
	{
		applyTabSelection(MenuTab.values()[localMenuTab]);
		selectedIndex = localMenuTab;
	}

	public final void applyTabSelection(MenuTab localMenuTab)
	{
		for (MenuTab localObject1 : MenuTab.values())
		{
			// INVISIBLE rather than GONE, so hiding the plain label keeps the tab's size steady.
			int i = localObject1 == localMenuTab ? View.INVISIBLE : View.VISIBLE;
			((MenuItemHolder)tabs.get(localObject1)).noText.setVisibility(i);
			((MenuItemHolder)tabs.get(localObject1)).selectedLayout.setVisibility(localObject1 == localMenuTab ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public final void bindSlider(FrameSlider localFrameSlider)
	{
		slider = localFrameSlider;
		// From here on, slider page changes drive the tab highlight through onPageSelected.
		slider.addPageChangeListener(this);
	}

	@Override
	public final void onPageSelected(int paramInt)
	{
		selectTab(paramInt);
	}
}
