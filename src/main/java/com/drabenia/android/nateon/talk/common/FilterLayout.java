/*
 * Composite header bar for a friend list, inflated from comm_layout_filter. It holds a
 * send-to-myself row, an add-friend button, a sort button and an embedded SearchLayout. Clicks on
 * the three controls arrive at this view's onClick and are relayed to whatever listener was last
 * given to setOnClickListener. expandSearch and collapseSearch switch the same three background
 * views between an open-search look and a closed look.
 */
package com.drabenia.android.nateon.talk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

public class FilterLayout extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private View.OnClickListener clickListener;
	private LinearLayout sendMyselfLayout = null;
	private LinearLayout sendMyself = null;
	/**
	 * Public so callers can reach the search field directly; it is looked up by id in initViews
	 * and is null until then.
	 */
	public SearchLayout searchLayout = null;
	private Button addFriendButton = null;
	private ImageButton sortButton = null;

	public FilterLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates the layout into this view and registers this as the click listener of the
	 * send-myself row, the add-friend button and the sort button. The send-myself label also gets
	 * DeviceInfo.setStrikeThrough.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comm_layout_filter, this, true);

		sendMyselfLayout = (LinearLayout) findViewById(R.id.send_myself_layout);
		sendMyself = (LinearLayout) findViewById(R.id.send_myself);
		sendMyself.setOnClickListener(this);
		DeviceInfo.setStrikeThrough((TextView) findViewById(R.id.send_myself_txt));

		addFriendButton = (Button) findViewById(R.id.add_friend);
		addFriendButton.setOnClickListener(this);

		sortButton = (ImageButton) findViewById(R.id.sort);
		sortButton.setOnClickListener(this);

		searchLayout = (SearchLayout) findViewById(R.id.layout_search);
	}

	/**
	 * Shows the search layout and the filter-button background, and clears the button and search
	 * backgrounds. It gives the outer filter background a search drawable with top padding. The
	 * views are looked up again on each call rather than cached.
	 */
	public final void expandSearch() {
		this.searchLayout.setVisibility(View.VISIBLE);
		RelativeLayout searchFilterBtnBg = (RelativeLayout) this
				.findViewById(R.id.layout_filter_btn_background);
		LinearLayout searchFilterBg = (LinearLayout) this
				.findViewById(R.id.layout_filter_background);
		RelativeLayout searchBg = (RelativeLayout) this
				.findViewById(R.id.layout_search_background);

		searchFilterBtnBg.setVisibility(View.VISIBLE);
		searchFilterBtnBg.setBackgroundResource(0);
		searchBg.setBackgroundResource(0);
		// Paddings go through ImageUtils.toPx with the context. Expanded uses 6, 3, 6, 7 (left,
		// top, right, bottom), against 6, 7, 6, 7 in collapseSearch.
		searchBg.setPadding(ImageUtils.toPx(context, 6), ImageUtils.toPx(context, 3),
				ImageUtils.toPx(context, 6), ImageUtils.toPx(context, 7));
		
		searchFilterBg.setBackgroundResource(R.drawable.add_friend_bg_search);
		searchFilterBg.setPadding(0,
				ImageUtils.toPx(context, 7), 0, ImageUtils.toPx(context, 0));
	}

	public final void setSendMyselfLayoutVisible(boolean visible) {
		sendMyselfLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reverses the backgrounds and paddings set by expandSearch and hides the filter-button
	 * background. It does not change the visibility of searchLayout itself.
	 */
	public final void collapseSearch() {
		RelativeLayout searchFilterBtnBg = (RelativeLayout) this
				.findViewById(R.id.layout_filter_btn_background);
		LinearLayout searchFilterBg = (LinearLayout) this
				.findViewById(R.id.layout_filter_background);
		RelativeLayout searchBg = (RelativeLayout) this
				.findViewById(R.id.layout_search_background);

		searchFilterBtnBg.setVisibility(View.GONE);
		searchFilterBg.setBackgroundResource(R.drawable.nateonuc_bg_02);
		searchFilterBg.setPadding(0, 0, 0, 0);

		searchBg.setBackgroundResource(0);
		searchBg.setPadding(ImageUtils.toPx(context, 6),
				ImageUtils.toPx(context, 7), ImageUtils.toPx(context, 6),
				ImageUtils.toPx(context, 7));
	}

	/**
	 * Relays clicks from the three child controls to the stored listener, so the receiver tells
	 * them apart by view id.
	 */
	@Override
	public void onClick(View view) {
		clickListener.onClick(view);
	}

	/**
	 * Keeps the listener for relaying child clicks and also registers it for clicks on this layout
	 * itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
		super.setOnClickListener(listener);
	}
}
