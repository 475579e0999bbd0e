/*
 * Adapts RankItem rows for a ranking list, held in its own list rather than in ArrayAdapter's
 * storage. getView binds each row with its 1-based rank, its title and its rank change. The row
 * whose position equals owner.scrollIndex gets the red color, larger text, a taller height and its
 * own background. replaceItems swaps in a copy of a new list and empties pendingItems, which
 * callers reach through getPendingItems.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.trend.model.ranking.RankItem;

import java.util.ArrayList;

final class RankingAdapter extends ArrayAdapter {

	/**
	 * getCount, getItem and getView all read this list, not the superclass's.
	 */
	private ArrayList items = null;

	/**
	 * Returned live by getPendingItems and emptied by replaceItems; nothing in this class adds to
	 * it.
	 */
	private ArrayList pendingItems = null;

	LayoutInflater inflater = null;

	private Context context = null;

	final RankingContentFrame owner;

	// ====== CLASS CONSTRUCTER
	public RankingAdapter(final RankingContentFrame contentframe, Context context) {
		// The layout id reaches only ArrayAdapter; rows are inflated by createRow instead.
		super(context, R.layout.trend_contentframe_ranking_row);

		owner = contentframe;
		this.context = context;
		items = new ArrayList();
		pendingItems = new ArrayList();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Fills a holder for one row the same way getView does. Spaces are stripped from the diff
	 * count first, so " +3" becomes "+3". "0" hides the text and shows the steady icon, and "new"
	 * shows the word alone at the right. Any other value is read by its first character as a fall
	 * or a rise.
	 */
	private void bindRow(int index, RankItem datum, RankRowHolder holder) {

		String rk_name = datum.getTitle();
		String rk_updown = datum.getDiffCount().replaceAll(" ", "");

		// The row at owner.scrollIndex gets the red color and the larger sizes (18 and 17 versus
		// 15 and 14).
		holder.rankNumText.setTextColor(Color.parseColor(owner.scrollIndex == index ? "#ff0d0b" : "#598ab3"));
        holder.rankNumText.setTextSize(owner.scrollIndex == index ? 18 : 15);
		// Ranks are 1-based, so index 0 shows "1".
		holder.rankNumText.setText("" + (index + 1));

        holder.nameText.setTextSize(owner.scrollIndex == index ? 17 : 14);
		holder.nameText.setText(rk_name);

		// 순위 변동 처리
        if (rk_updown.equals("0")) {
            holder.changeText.setVisibility(View.INVISIBLE);
            holder.changeIcon.setVisibility(View.VISIBLE);
            holder.changeIcon.setImageResource(R.drawable.trend_ic_07);
        }
		// 순위 변동 아이콘 처리 +-,
		else {
            holder.changeText.setVisibility(View.VISIBLE);
			if (rk_updown.equals("new")) {
                holder.changeText.setText(rk_updown);
                // 변동치에 대한 텍스트 색상 처리
				holder.changeText.setTextColor(Color.parseColor("#ff0d0b"));

                // The ViewGroup.LayoutParams copy keeps only width and height. Rules and margins
                // left by an earlier binding of a recycled row are therefore dropped.
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(holder.changeText.getLayoutParams());
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.changeText.setLayoutParams(lp);
                holder.changeIcon.setVisibility(View.GONE);
                // "new" has no sign to parse, so the rest of the method is skipped.
                return;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.changeText.getLayoutParams());
            lp.addRule(RelativeLayout.LEFT_OF, R.id.cf_ranking_body_row_updown);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(DeviceInfo.dpToPx(context, 7), 0, DeviceInfo.dpToPx(context, 4), 0);
            holder.changeText.setLayoutParams(lp);

            holder.changeIcon.setVisibility(View.VISIBLE);

			// Precondition: the stripped diff count is non-empty, since substring(0, 1) throws on
			// an empty string.
			String signStr = rk_updown.substring(0, 1);
			if (signStr.equals("-")) {
				// Every '-' is removed, so "-2" shows "2" with the falling icon.
				signStr = rk_updown.replaceAll("-", "");

                holder.changeText.setText(signStr);
				// 변동치에 대한 텍스트 색상 처리
                holder.changeText.setTextColor(Color.parseColor("#499fff"));

                // 변동 아이콘 처리
                holder.changeIcon.setImageResource(R.drawable.trend_ic_06);
			} else {
				// The brackets make '+' a literal, since a bare "+" is an incomplete regex; "+3"
				// shows "3". An unsigned value such as "3" also lands here and is shown as a rise.
				signStr = rk_updown.replaceAll("[+]", "");
				holder.changeText.setText(signStr);
				// 변동치에 대한 텍스트 색상 처리
				holder.changeText.setTextColor(Color.parseColor("#ff0d0b"));

				// 변동 아이콘 처리
				holder.changeIcon.setImageResource(R.drawable.trend_ic_05);
			}

		}
	}

	private void addItem(RankItem item) {
		items.add(item);
	}

	/**
	 * The row layout's root must be a RankRow, or this cast throws ClassCastException.
	 */
	private RankRow createRow() {
		RankRow row = (RankRow) View.inflate(context, R.layout.trend_contentframe_ranking_row, null);
		return row;
	}

	/**
	 * Throws IndexOutOfBoundsException for an order outside 0 to getCount() - 1.
	 */
	public final RankItem getRankItem(int order) {
		return (RankItem) items.get(order);
	}

	public final ArrayList getPendingItems() {
		return pendingItems;
	}

	public final void replaceItems(ArrayList newitems) {
		items.clear();
		// A shallow clone, so later changes to the caller's list do not reach the adapter.
		items = (ArrayList) newitems.clone();
		pendingItems.clear();
		notifyDataSetInvalidated();
	}

	@Override
	public final void add(Object object) {
		RankItem item = (RankItem) object;
		this.items.add(item);
	}

	@Override
	public final void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.getRankItem(index);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RankRowHolder holder = null;

		// A row is inflated only when the list has none to recycle, and a recycled row brings its
		// holder in its tag. Each branch below sets the visibility of both change views, so a
		// recycled row never shows change views from its previous position.
		if (convertView == null) {
			convertView = createRow();

			holder = new RankRowHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankRowHolder) convertView.getTag();
		}

		RankItem item = (RankItem) items.get(position);

		String rk_name = item.getTitle();
		String rk_updown = item.getDiffCount().replaceAll(" ", "");

		holder.rankNumText.setTextColor(Color.parseColor(owner.scrollIndex == position ? "#ff0d0b" : "#598ab3"));
		holder.rankNumText.setTextSize(owner.scrollIndex == position ? 18 : 15);
		holder.rankNumText.setText("" + (position + 1));

        holder.nameText.setTextSize(owner.scrollIndex == position ? 17 : 14);
		holder.nameText.setText(rk_name);

		// 순위 변동 처리
		if (rk_updown.equals("0")) {
            holder.changeText.setVisibility(View.INVISIBLE);
            holder.changeIcon.setVisibility(View.VISIBLE);
            holder.changeIcon.setImageResource(R.drawable.trend_ic_07);
		}
		// 순위 변동 아이콘 처리 +-,
		else {
			holder.changeText.setVisibility(View.VISIBLE);
			if (rk_updown.equals("new")) {
                holder.changeText.setText(rk_updown);
				// 변동치에 대한 텍스트 색상 처리
                holder.changeText.setTextColor(Color.parseColor("#ff0d0b"));

                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(holder.changeText.getLayoutParams());
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.changeText.setLayoutParams(lp);

                holder.changeIcon.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.changeText.getLayoutParams());
                lp.addRule(RelativeLayout.LEFT_OF, R.id.cf_ranking_body_row_updown);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.setMargins(DeviceInfo.dpToPx(context, 7), 0, DeviceInfo.dpToPx(context, 4), 0);
                holder.changeText.setLayoutParams(lp);

                holder.changeIcon.setVisibility(View.VISIBLE);

                String signStr = rk_updown.substring(0, 1);
                if (signStr.equals("-")) {
                    signStr = rk_updown.replaceAll("-", "");
                    holder.changeText.setText(signStr);
                    // 변동치에 대한 텍스트 색상 처리
                    holder.changeText.setTextColor(Color.parseColor("#499fff"));

                    // 변동 아이콘 처리
                    holder.changeIcon.setImageResource(R.drawable.trend_ic_06);
                } else {
                    signStr = rk_updown.replaceAll("[+]", "");

                    holder.changeText.setText(signStr);
                    // 변동치에 대한 텍스트 색상 처리

                    holder.changeText.setTextColor(Color.parseColor("#ff0d0b"));

                    // 변동 아이콘 처리
                    holder.changeIcon.setImageResource(R.drawable.trend_ic_05);
                }
            }

		}
		// The highlighted row is 36 dp tall and the others 30.6 dp. owner.tabLayoutParams is
		// overwritten on every call, so it ends up holding the params of the last row bound.
		if (position == owner.scrollIndex) {
			owner.tabLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DeviceInfo.dpToPx(context, 36));
			convertView.setLayoutParams(owner.tabLayoutParams);
			convertView.setBackgroundResource(R.drawable.trend_rankingbox);
		} else {
			owner.tabLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DeviceInfo.dpToPx(context, 30.6f));
			convertView.setLayoutParams(owner.tabLayoutParams);
			convertView.setBackgroundResource(R.drawable.trend_list_item_selector);
		}
		return convertView;
	}

}
