/*
 * Ranking list row: bindRow stores the item and its list position, writes the 1-based rank and the
 * title into child views, and styles a change count and an indicator icon from the item's diff
 * string.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.model.ranking.RankItem;

public class RankRow extends RelativeLayout {
	
	RankItem item = null;
	/**
	 * Stays -1 until bindRow stores a position.
	 */
	int position = -1;
	boolean selected = false;
	
	private RankRow(Context context)
	{
		super(context);
	}
	
	public RankRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void bindRow(int position, RankItem rankItem, int rankIndex)
	{
		item = rankItem;
		this.position = position;
		String title = rankItem.getTitle();
		String diff = rankItem.getDiffCount();
		// Removes every space, so a value such as "+ 3" is compared as "+3".
		diff = diff.replaceAll(" ", "");
		TextView titleView = (TextView)findViewById(R.id.cf_ranking_body_row_num);
		TextView displayTextView = (TextView)findViewById(R.id.cf_ranking_body_row_tv);
		TextView diffTextView = (TextView)findViewById(R.id.cf_ranking_body_row_updowntxt);
		ImageView indicatorView = (ImageView)findViewById(R.id.cf_ranking_body_row_updown);
		// rankIndex counts from 0, so index 0 is shown as rank "1".
		int rankNumber = rankIndex+1;
		titleView.setText("" + rankNumber);
		displayTextView.setText(title);
		RelativeLayout.LayoutParams layoutParams;
		// diff is "0" (unchanged), "new", "-n" (down) or "+n" (up)
		if (diff.equals("0"))
		{
			diffTextView.setVisibility(View.INVISIBLE);
			indicatorView.setImageResource(R.drawable.trend_ic_07);
		}
		else if (diff.equals("new"))
		{
			// The "new" case shows the word itself in red at 14 sp and pins it to the parent's
			// right edge, vertically centered. The icon is set to GONE so it takes no space.
			diffTextView.setText(diff);
			diffTextView.setTextSize(14.0F);
			diffTextView.setTextColor(Color.parseColor("#ff0d0b"));
			layoutParams = new RelativeLayout.LayoutParams(diffTextView.getLayoutParams());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			diffTextView.setLayoutParams(layoutParams);
			indicatorView.setVisibility(View.GONE);
		}
		else if (diff.substring(0, 1).equals("-"))
		{
			// A leading minus means a fall: "-4" shows "4" in blue with drawable trend_ic_06.
			diffTextView.setText(diff.replaceAll("-", ""));
			diffTextView.setTextColor(Color.parseColor("#499fff"));
			indicatorView.setImageResource(R.drawable.trend_ic_06);
		}
		else
		{
			// Any other value is treated as a rise. "[+]" is a character class because a bare "+"
			// is not a valid regex, so "+12" shows "12".
			diffTextView.setText(diff.replaceAll("[+]", ""));
			diffTextView.setTextColor(Color.parseColor("#ff0d0b"));
			indicatorView.setImageResource(R.drawable.trend_ic_05);
		}
	}
}
