/*
 * Holds what one ranking row needs across view recycling: the article, its layout type, the holder
 * currently drawing it, and the image bitmap with a flag saying it has been shown. The adapter
 * keeps one state per row position and re-points holder when views are reused. showBitmap then
 * puts the bitmap into the image view that matches the type.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drabenia.android.nateon.trend.model.item.TrendItem;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;

public final class RankingItemState {
	/**
	 * Defaults to the text-only type until an article is bound.
	 */
	ArticleType type;
	TrendItem article;
	RankingItemHolder holder;
	Context context;
	int position;
	Bitmap bitmap;
	/**
	 * Once true, every rebind re-applies the bitmap, so an image that arrived before the row was
	 * recycled reappears.
	 */
	boolean bitmapShown;

	public RankingItemState(Context context, RankingItemHolder viewHolder, int position) {
		type = ArticleType.NO_IMG_ARTICLE;
		article = null;
		bitmap = null;
		this.position = -1;
		bitmapShown = false;

		this.context = context;
		holder = viewHolder;
		this.position = position;
	}

	/**
	 * A headline needs both position 0 and a non-empty image URL. Any other non-empty URL gives an
	 * image article, and a null or empty URL gives text only.
	 */
	private static ArticleType resolveType(TrendItem article, int position) {
		if(position == 0 && article.getImageUrl() != null && !"".equals(article.getImageUrl()))
			return ArticleType.HEADLINE;
		if(article.getImageUrl() != null && !"".equals(article.getImageUrl()))
			return ArticleType.IMG_ARTICLE;
		else
			return ArticleType.NO_IMG_ARTICLE;
	}

	/**
	 * Applies the same count formatting and layout rules as the adapter's getView, but to this
	 * state's own holder.
	 */
	private void bindArticle(int position, TrendItem article) {
		this.article = article;
		String imageUrl = article.getImageUrl();
		String hitCount = article.getHitCount();
		String hitSuffix = "";
		// Hit counts above 99999 show as 99999 with a plus, so "123456" becomes "99999+". A null
		// or non-numeric count shows as 0.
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
		// Reply counts cap at 999 the same way, so "1500" becomes "999+".
		try {
			if(Integer.parseInt(replyCount) > 999) {
				replyCount = "999";
				replySuffix = "+";
			}
		} catch(NumberFormatException e) {
			replyCount = "0";
		}
		if(position == 0 && imageUrl != null && !imageUrl.equals(""))
			type = ArticleType.HEADLINE;
		else
		if(imageUrl != null && !imageUrl.equals(""))
			type = ArticleType.IMG_ARTICLE;
		else
			type = ArticleType.NO_IMG_ARTICLE;
		if(type == ArticleType.HEADLINE) {
			holder.line1Layout.setVisibility(View.GONE);
			holder.line2Layout.setVisibility(View.VISIBLE);
			holder.leftImage.setVisibility(View.VISIBLE);
			holder.pannImage.setVisibility(View.GONE);
			holder.line1Text.setVisibility(View.GONE);
			holder.line2Text.setVisibility(View.VISIBLE);
			holder.line2Text.setText(article.getTitle());
			holder.hits2Text.setText((new StringBuilder("\uC870\uD68C ")).append(PortalHelper.formatWithCommas(hitCount)).append(hitSuffix).toString());
			holder.comment2Text.setText((new StringBuilder("\uB313\uAE00  ")).append(PortalHelper.formatWithCommas(replyCount)).append(replySuffix).toString());
		} else
		if(type == ArticleType.IMG_ARTICLE) {
			holder.line1Layout.setVisibility(View.VISIBLE);
			holder.line2Layout.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.GONE);
			holder.pannImage.setVisibility(View.VISIBLE);
			holder.line1Text.setVisibility(View.VISIBLE);
			holder.line2Text.setVisibility(View.GONE);
			holder.line1Text.setText(article.getTitle());
			holder.hitsText.setText((new StringBuilder("\uC870\uD68C ")).append(PortalHelper.formatWithCommas(hitCount)).append(hitSuffix).toString());
			holder.commentText.setText((new StringBuilder("\uB313\uAE00  ")).append(PortalHelper.formatWithCommas(replyCount)).append(replySuffix).toString());
		} else {
			holder.line1Layout.setVisibility(View.VISIBLE);
			holder.line2Layout.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.GONE);
			holder.pannImage.setVisibility(View.GONE);
			holder.line1Text.setVisibility(View.VISIBLE);
			holder.line2Text.setVisibility(View.GONE);
			holder.line1Text.setText(article.getTitle());
			holder.hitsText.setText((new StringBuilder("\uC870\uD68C ")).append(PortalHelper.formatWithCommas(hitCount)).append(hitSuffix).toString());
			holder.commentText.setText((new StringBuilder("\uB313\uAE00  ")).append(PortalHelper.formatWithCommas(replyCount)).append(replySuffix).toString());
		}
		// Both images are cleared first so a reused holder never keeps another row's picture. The
		// stored bitmap comes back only if it was shown before.
		holder.leftImage.setImageBitmap(null);
		holder.pannImage.setImageBitmap(null);
		if (bitmapShown)
			showBitmap();
	}

	private void setHolder(RankingItemHolder holder) {
		this.holder = holder;
	}

	private void clearImages() {
		holder.leftImage.setImageBitmap(null);
		holder.pannImage.setImageBitmap(null);
	}

	/**
	 * Drops the bitmap and redraws, which empties the image view for the two image types.
	 */
	private void resetBitmap() {
		bitmap = null;
		showBitmap();
	}

	private Bitmap getBitmap() {
		return bitmap;
	}

	// Puts the bitmap into the image view that belongs to the article type
	final void showBitmap() {
		if(type == ArticleType.HEADLINE)
			holder.leftImage.setImageBitmap(bitmap);
		else
		if(type == ArticleType.IMG_ARTICLE)
			holder.pannImage.setImageBitmap(bitmap);
		// Set even for a text-only row or a null bitmap, so later rebinds call this again.
		bitmapShown = true;
	}
}
