/*
 * Caches the child views of one ranking row, so a recycled row is rebound without repeating view
 * lookups. A row has two alternative layouts: the line2 views with the left image serve a
 * headline, and the line1 views with the small image serve every other article. RankingItemState
 * and the adapter switch between the two by visibility.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

public final class RankingItemHolder {
	final RankingListAdapter adapter;
	LinearLayout line1Layout;
	LinearLayout line2Layout;
	ImageView leftImage;
	TextView line1Text;
	TextView line2Text;
	TextView hitsText;
	TextView hits2Text;
	TextView commentText;
	TextView comment2Text;
	ImageView pannImage;
	ImageView sharingButton;
	RelativeLayout itemLayout;

	public RankingItemHolder(RankingListAdapter listAdapter, View view) {
		adapter = listAdapter;
		line1Layout = null;
		line2Layout = null;
		leftImage = null;
		line1Text = null;
		line2Text = null;
		hitsText = null;
		hits2Text = null;
		commentText = null;
		comment2Text = null;
		pannImage = null;
		sharingButton = null;
		itemLayout = null;

		// The lookups run once per inflated row and overwrite every null assigned above.
		line1Layout = (LinearLayout)view.findViewById(R.id.linear_line1_type);
		line2Layout = (LinearLayout)view.findViewById(R.id.linear_line2_type);
		leftImage = (ImageView)view.findViewById(R.id.img_left);
		line1Text = (TextView)view.findViewById(R.id.text_content_line1);
		line2Text = (TextView)view.findViewById(R.id.text_content_line2);
		hitsText = (TextView)view.findViewById(R.id.text_hits);
		hits2Text = (TextView)view.findViewById(R.id.text_hits_2);
		commentText = (TextView)view.findViewById(R.id.text_comment);
		comment2Text = (TextView)view.findViewById(R.id.text_comment_2);
		pannImage = (ImageView)view.findViewById(R.id.img_pann);
		sharingButton = (ImageView)view.findViewById(R.id.sharing_btn);
		itemLayout = (RelativeLayout)view.findViewById(R.id.listitem_layout);
	}
}
