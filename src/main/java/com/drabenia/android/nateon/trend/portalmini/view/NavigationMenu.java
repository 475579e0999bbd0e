/*
 * Tab bar that inflates its layout, builds one MenuItemHolder per MenuTab and adds each holder's
 * view to the button row in enum order. bindSlider registers the bar as the FrameSlider's page
 * listener. A page change then flows through onPageSelected and selectTab into applyTabSelection,
 * which highlights the tab whose ordinal matches the page.
 */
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

public class NavigationMenu
	extends LinearLayout
	implements PageSelectListener
{
	/**
	 * Static, so all NavigationMenu instances share one value, and every setupTabs call resets it
	 * to 0.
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

	private void setupTabs()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View trend_navigation_menu = inflater.inflate(R.layout.trend_navigation_menu, this, true);

		getContext();
		// Holders are stored by key, so this insertion order does not affect the row; the loop
		// below adds the views in enum declaration order.
		tabs.put(MenuTab.RANKING, new MenuItemHolder(this, MenuTab.RANKING));
		getContext();
		tabs.put(MenuTab.WHYISSUE, new MenuItemHolder(this, MenuTab.WHYISSUE));
		getContext();
		tabs.put(MenuTab.PANN, new MenuItemHolder(this, MenuTab.PANN));
		getContext();
		tabs.put(MenuTab.NEWS, new MenuItemHolder(this, MenuTab.NEWS));
		LinearLayout buttonList = (LinearLayout)trend_navigation_menu.findViewById(R.id.btnList);
		for (MenuTab tab : MenuTab.values())
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			buttonList.addView(((MenuItemHolder)tabs.get(tab)).itemView, layoutParams);
		}
		selectTab(0);
	}

	private void showTab(MenuTab tab)
	{
		((MenuItemHolder)tabs.get(tab)).newIcon.setVisibility(View.VISIBLE);
	}

	private void hideTab(MenuTab tab)
	{
		((MenuItemHolder)tabs.get(tab)).newIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * The index is a MenuTab ordinal, so 3 selects RANKING; a value outside 0 to 3 throws before
	 * selectedIndex changes.
	 */
	public final void selectTab(int index)
	{
		applyTabSelection(MenuTab.values()[index]);
		selectedIndex = index;
	}

	public final void applyTabSelection(MenuTab selected)
	{
		for (MenuTab tab : MenuTab.values())
		{
			// The selected tab hides its noText view and shows selectedLayout, and every other tab
			// does the reverse.
			int i = tab == selected ? View.INVISIBLE : View.VISIBLE;
			((MenuItemHolder)tabs.get(tab)).noText.setVisibility(i);
			((MenuItemHolder)tabs.get(tab)).selectedLayout.setVisibility(tab == selected ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public final void bindSlider(FrameSlider frameSlider)
	{
		slider = frameSlider;
		slider.addPageChangeListener(this);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// The page position is used directly as a tab index, so the slider's pages must follow
		// MenuTab order.
		selectTab(position);
	}
}
