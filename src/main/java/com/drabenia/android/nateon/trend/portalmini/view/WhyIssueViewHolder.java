package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

/**
 * Caches a row's child views once at inflation, so getView does not repeat findViewById on every
 * bind.
 */
public final class WhyIssueViewHolder {
	// the outer WhyIssueListAdapter
	final WhyIssueListAdapter adapter;
	// the ImageView for the issue rank icon
	ImageView numberImage;
	// the TextView for the issue title
	TextView titleView;
	// the TextView for the issue date
	TextView dateView;
	// the ImageView for the linked image
	ImageView whyImage;
	// the ImageView for the sharing button
	ImageView sharingButton;
	// the RelativeLayout that contains the item views
	RelativeLayout itemLayout;


	public WhyIssueViewHolder(WhyIssueListAdapter adapter, View view) {
		this.adapter = adapter;
		numberImage = null;
		titleView = null;
		dateView = null;
		whyImage = null;
		sharingButton = null;
		itemLayout = null;

		// Each id must exist in the row layout with the matching view type. Otherwise the field
		// stays null or the cast throws.
		numberImage = (ImageView) view.findViewById(R.id.img_number);
		titleView = (TextView) view.findViewById(R.id.text_issue_title);
		dateView = (TextView) view.findViewById(R.id.text_issue_date);
		whyImage = (ImageView) view.findViewById(R.id.img_why);
		sharingButton = (ImageView) view.findViewById(R.id.sharing_btn);
		itemLayout = (RelativeLayout) view.findViewById(R.id.listitem_layout);
	}
}
