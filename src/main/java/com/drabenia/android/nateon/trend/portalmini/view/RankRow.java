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
	int position = -1;
	boolean selected = false;
	
	private RankRow(Context paramContext)
	{
		super(paramContext);
	}
	
	public RankRow(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	/**
	 * The shown rank is the third argument plus one, so 0 displays "1".
	 */
	private void bindRow(int paramInt, RankItem paramRankItem, int paramBoolean)
	{
		item = paramRankItem;
		position = paramInt;
		String paramIntent = paramRankItem.getTitle();
		String paramView = paramRankItem.getDiffCount();
		// Spaces go first so " +3" still matches the checks below. An empty diff after this throws
		// at substring(0, 1).
		paramView = paramView.replaceAll(" ", "");
		TextView titleView = (TextView)findViewById(R.id.cf_ranking_body_row_num);
		TextView displayTextView = (TextView)findViewById(R.id.cf_ranking_body_row_tv);
		TextView diffTextView = (TextView)findViewById(R.id.cf_ranking_body_row_updowntxt);
		ImageView indicatorView = (ImageView)findViewById(R.id.cf_ranking_body_row_updown);
		int rankNumber = paramBoolean+1;
		titleView.setText("" + rankNumber);
		displayTextView.setText(paramIntent);
		RelativeLayout.LayoutParams localLayoutParams;
		// diff is "0" (unchanged), "new", "-n" (down) or "+n" (up)
		if (paramView.equals("0"))
		{
			// INVISIBLE keeps the text's space so the unchanged icon does not shift.
			diffTextView.setVisibility(View.INVISIBLE);
			indicatorView.setImageResource(R.drawable.trend_ic_07);
		}
		else if (paramView.equals("new"))
		{
			diffTextView.setText(paramView);
			diffTextView.setTextSize(14.0F);
			diffTextView.setTextColor(Color.parseColor("#ff0d0b"));
			// Copies the current params so only the two rules below are added: align parent right
			// and center vertically.
			localLayoutParams = new RelativeLayout.LayoutParams(diffTextView.getLayoutParams());
			localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			diffTextView.setLayoutParams(localLayoutParams);
			// GONE frees the arrow's space; the right-aligned "new" text sits where it was.
			indicatorView.setVisibility(View.GONE);
		}
		else if (paramView.substring(0, 1).equals("-"))
		{
			// Every dash is removed, so "-12" shows "12" beside the down icon.
			diffTextView.setText(paramView.replaceAll("-", ""));
			diffTextView.setTextColor(Color.parseColor("#499fff"));
			indicatorView.setImageResource(R.drawable.trend_ic_06);
		}
		else
		{
			// Any other value lands here; "+3" shows "3" with the up icon.
			diffTextView.setText(paramView.replaceAll("[+]", ""));
			diffTextView.setTextColor(Color.parseColor("#ff0d0b"));
			indicatorView.setImageResource(R.drawable.trend_ic_05);
		}
	}
}
