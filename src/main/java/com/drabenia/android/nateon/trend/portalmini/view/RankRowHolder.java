/*
 * Caches the four child views of one ranking row. RankingAdapter.getView looks them up once per
 * inflated row and reuses them through the row's tag.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

final class RankRowHolder {
	final RankingAdapter adapter;
    TextView rankNumText;
    TextView nameText;
    TextView changeText;
	ImageView changeIcon;

	/**
	 * A field stays null if the row layout lacks its id, and binding that row then fails.
	 */
	public RankRowHolder(final RankingAdapter rankingAdapter, View row) {
		adapter = rankingAdapter;
        rankNumText = null;
        nameText = null;
        changeText = null;
        changeIcon = null;

        rankNumText = (TextView) row.findViewById(R.id.cf_ranking_body_row_num);
        nameText = (TextView) row.findViewById(R.id.cf_ranking_body_row_tv);
        changeText = (TextView) row.findViewById(R.id.cf_ranking_body_row_updowntxt);
		changeIcon = (ImageView) row.findViewById(R.id.cf_ranking_body_row_updown);
	}
}
