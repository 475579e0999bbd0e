/*
 * Adapts a list of trend articles to ranking rows for the host tab view. getView reuses row views
 * through RankingItemHolder and keeps one RankingItemState per position in the host's per-tab
 * tabArticles list, so image state survives recycling. When a row first gets a state, its image
 * URL is queued on the host's imageLoader, keyed by position. If the loader refuses the request,
 * the row is marked as shown with no bitmap. setArticles replaces the data and can drop the tab's
 * states so they are rebuilt.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;

import java.util.ArrayList;

public final class RankingListAdapter extends ArrayAdapter {
	private Context context = null;
	/**
	 * Backing list for add, clear, getCount and getItem; these overrides never read the
	 * ArrayAdapter's own storage.
	 */
	private ArrayList articles = null;
	LayoutInflater inflater;
	final PannTabView host;
	/**
	 * One spare holder on a detached row view. It is inflated on first need and shared by every
	 * state moved away from a recycled row.
	 */
	private RankingItemHolder detachedHolder = null;

	public RankingListAdapter(PannTabView pannTabView, Context context) {
		super(context, R.layout.trend_contentframe_pann_list);
		host = pannTabView;
		this.context = context;
		articles = new ArrayList();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Points every state of the current tab that still holds this recycled row at an off-screen
	 * row, so a late image for an earlier position is not drawn on the reused row.
	 */
	private void detachHolder(RankingItemHolder holder, ViewGroup parent) {
		// Every state of the tab is checked, not just the first match.
		for (Object o : host.tabArticles[host.getCurrentIndex()]) {
			RankingItemState state = (RankingItemState)o;
			if (state != null && state.holder == holder) {
				if (detachedHolder == null)
					detachedHolder = new RankingItemHolder(this, inflater.inflate(R.layout.trend_contentframe_pann_list, parent, false));
				state.holder = detachedHolder;
			}
		}
	}

	private com.drabenia.android.nateon.trend.model.item.TrendItem getArticle(int position) {
		return (com.drabenia.android.nateon.trend.model.item.TrendItem)articles.get(position);
	}

	private void addArticle(com.drabenia.android.nateon.trend.model.item.TrendItem article) {
		articles.add(article);
	}

	/**
	 * Tags the share button and the row layout with the row position, so the shared host listeners
	 * can tell which row was clicked.
	 */
	private void bindClickListeners(RankingItemHolder holder, int position) {
		holder.sharingButton.setTag(Integer.valueOf(position));
		holder.sharingButton.setOnClickListener(host.itemClickListener);
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(host.itemClickListener);
		holder.itemLayout.setOnLongClickListener(host.itemLongClickListener);
	}

	/**
	 * Copies the given list with clone, a shallow copy, so later changes to the caller's list do
	 * not change the rows. With clearTab, the current tab's states are dropped, so getView creates
	 * new states and queues their images again.
	 */
	public final void setArticles(ArrayList list, boolean clearTab) {
		articles.clear();
		articles = (ArrayList)list.clone();
		if (clearTab)
			host.tabArticles[host.getCurrentIndex()].clear();
		notifyDataSetInvalidated();
	}

	/**
	 * Adds without a change notice, unlike clear, so new rows appear only after some later notify
	 * or layout pass.
	 */
	@Override
	public final void add(Object o) {
		com.drabenia.android.nateon.trend.model.item.TrendItem article = (com.drabenia.android.nateon.trend.model.item.TrendItem)o;
		articles.add(article);
	}

	@Override
	public final void clear() {
		articles.clear();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return articles.size();
	}

	@Override
	public final Object getItem(int position) {
		return (com.drabenia.android.nateon.trend.model.item.TrendItem)articles.get(position);
	}

	/**
	 * Binds one row: it reuses or inflates the view, finds or creates the state for the position,
	 * then sets layout, text, image and click tags through state.holder.
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		RankingItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.trend_contentframe_pann_list, parent, false);
			holder = new RankingItemHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (RankingItemHolder)view.getTag();
			// Runs before the lookup below, which then re-links this holder to the state for its
			// new position.
			detachHolder(holder, parent);
		}
		com.drabenia.android.nateon.trend.model.item.TrendItem article = (com.drabenia.android.nateon.trend.model.item.TrendItem)articles.get(position);
		RankingItemState state;
		try {
			// An out-of-range index or an empty slot means this position has had no state since the
			// tab's list was cleared. A found state is re-pointed at the current holder, because
			// recycled views move between positions.
			state = (RankingItemState)host.tabArticles[host.getCurrentIndex()].get(position);
			if (state == null)
				throw new IndexOutOfBoundsException();
			state.holder = holder;
		} catch(IndexOutOfBoundsException e) {
			// No state for this row yet: create it and request its image
			state = new RankingItemState(host.host.getContext(), holder, position);
			// Empty slots keep each state at its row position when rows are first drawn out of order.
			while (host.tabArticles[host.getCurrentIndex()].size() <= position)
				host.tabArticles[host.getCurrentIndex()].add(null);
			host.tabArticles[host.getCurrentIndex()].set(position, state);
			// The image is requested only when the state is created. If enqueue returns false, a
			// null bitmap is stored and marked shown, which empties the image view.
			if(!host.imageLoader.enqueue(article.getImageUrl(), Integer.valueOf(position))) {
				state.bitmap = null;
				state.showBitmap();
			}
		}
		// The article is set on every bind, so a state kept through setArticles without clearTab
		// takes the new article at its position.
		state.article = article;
		String imageUrl = article.getImageUrl();
		String hitCount = article.getHitCount();
		String hitSuffix = "";
		// Same caps as RankingItemState.bindArticle: hits over 99999 become 99999+, replies over
		// 999 become 999+, and unparsable values show 0.
		try {
			if(Integer.parseInt(hitCount) > 99999) {
				hitCount = "99999";
				hitSuffix = "+";
			}
		} catch(NumberFormatException e) {
			hitCount = "0";
		}
		String replyCount = article.getReplyCount();
		String replySuffix = "";
		try {
			if(Integer.parseInt(replyCount) > 999) {
				replyCount = "999";
				replySuffix = "+";
			}
		} catch(NumberFormatException e) {
			replyCount = "0";
		}
		// Only row 0 with an image URL is a headline; row 3 with an image, for example, is an
		// image article.
		if(position == 0 && imageUrl != null && !imageUrl.equals(""))
			state.type = ArticleType.HEADLINE;
		else if(imageUrl != null && !imageUrl.equals(""))
			state.type = ArticleType.IMG_ARTICLE;
		else
			state.type = ArticleType.NO_IMG_ARTICLE;
		if(state.type == ArticleType.HEADLINE) {
			state.holder.line1Layout.setVisibility(View.GONE);
			state.holder.line2Layout.setVisibility(View.VISIBLE);
			state.holder.leftImage.setVisibility(View.VISIBLE);
			state.holder.pannImage.setVisibility(View.GONE);
			state.holder.line1Text.setVisibility(View.GONE);
			state.holder.line2Text.setVisibility(View.VISIBLE);
			state.holder.line2Text.setText(article.getTitle());
			state.holder.hits2Text.setText((new StringBuilder("\uC870\uD68C ")).append(PortalHelper.formatWithCommas(hitCount)).append(hitSuffix).toString());
			state.holder.comment2Text.setText((new StringBuilder("\uB313\uAE00  ")).append(PortalHelper.formatWithCommas(replyCount)).append(replySuffix).toString());
		} else
		if(state.type == ArticleType.IMG_ARTICLE) {
			state.holder.line1Layout.setVisibility(View.VISIBLE);
			state.holder.line2Layout.setVisibility(View.GONE);
			state.holder.leftImage.setVisibility(View.GONE);
			state.holder.pannImage.setVisibility(View.VISIBLE);
			state.holder.line1Text.setVisibility(View.VISIBLE);
			state.holder.line2Text.setVisibility(View.GONE);
			state.holder.line1Text.setText(article.getTitle());
			state.holder.hitsText.setText((new StringBuilder("\uC870\uD68C ")).append(PortalHelper.formatWithCommas(hitCount)).append(hitSuffix).toString());
			state.holder.commentText.setText((new StringBuilder("\uB313\uAE00  ")).append(PortalHelper.formatWithCommas(replyCount)).append(replySuffix).toString());
		} else {
			state.holder.line1Layout.setVisibility(View.VISIBLE);
			state.holder.line2Layout.setVisibility(View.GONE);
			state.holder.leftImage.setVisibility(View.GONE);
			state.holder.pannImage.setVisibility(View.GONE);
			state.holder.line1Text.setVisibility(View.VISIBLE);
			state.holder.line2Text.setVisibility(View.GONE);
			state.holder.line1Text.setText(article.getTitle());
			state.holder.hitsText.setText((new StringBuilder("\uC870\uD68C ")).append(PortalHelper.formatWithCommas(hitCount)).append(hitSuffix).toString());
			state.holder.commentText.setText((new StringBuilder("\uB313\uAE00  ")).append(PortalHelper.formatWithCommas(replyCount)).append(replySuffix).toString());
		}
		// Clearing both image views before restoring the state's bitmap keeps a recycled view from
		// showing the previous row's image.
		state.holder.leftImage.setImageBitmap(null);
		state.holder.pannImage.setImageBitmap(null);
		if (state.bitmapShown)
			state.showBitmap();
		// The tags carry the position, so the host listeners read which article was clicked from
		// the view tag.
		holder.sharingButton.setTag(Integer.valueOf(position));
		holder.sharingButton.setOnClickListener(host.itemClickListener);
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(host.itemClickListener);
		holder.itemLayout.setOnLongClickListener(host.itemLongClickListener);
		return view;
	}
}
