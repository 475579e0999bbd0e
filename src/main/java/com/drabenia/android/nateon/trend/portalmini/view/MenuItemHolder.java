/*
 * Builds and drives one tab entry of the navigation menu. The constructor inflates the item
 * layout, puts the tab's label into both the normal and pressed text views, and narrows itemView
 * to the clickable navi_item child. A click asks the menu to mark this tab selected, moves the
 * slider to the page matching the tab's ordinal, and logs the label as a click statistic.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

/**
 * The View Holder Pattern for the Main Menu Item
 * 
 *
 */
final class MenuItemHolder implements View.OnClickListener {
	
	RelativeLayout itemView;   //item view
	TextView noText;          //text view for normal state
	TextView pressedText;     //text view for pressed state
	LinearLayout selectedLayout; //layout for selected state
	ImageView newIcon;    //icon for new mark
	
	MenuTab item;  //item 
	
	final NavigationMenu menu;
	MenuItemHolder(NavigationMenu Menu, MenuTab item)
	{
		menu = Menu;
		
		//init item view & text views
		
		LayoutInflater inflator = (LayoutInflater)this.menu.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		itemView = (RelativeLayout)inflator.inflate(R.layout.trend_main_menu_item,null,false);
		
		noText = (TextView)itemView.findViewById(R.id.navi_menu_txt_no);
		noText.setText(item.getLabel());
		pressedText = (TextView)itemView.findViewById(R.id.navi_menu_txt_p);
		pressedText.setText(item.getLabel());
		selectedLayout = (LinearLayout)itemView.findViewById(R.id.navi_menu_selected);
		
		// After this reassignment itemView is the inner navi_item view, so newIcon is looked up
		// beneath it, not from the inflated root.
		itemView = (RelativeLayout)itemView.findViewById(R.id.navi_item);
		itemView.setOnClickListener(this);
		newIcon = (ImageView)itemView.findViewById(R.id.icon_new);
		
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		menu.applyTabSelection(this.item);
		
		int nPage = this.item.ordinal();
        int curPage = menu.slider.getCurrentPage();
        // curPage + offset always equals nPage. For example, ordinal 3 viewed from page 1 gives
        // offset 2 and lands on page 3.
        int offset = nPage - curPage;
        menu.slider.setCurrentPage(curPage + offset);
        
        //통계
        v.getContext();
        ClickStatThread.logRegionClick(this.item.getLabel());
	}
}
