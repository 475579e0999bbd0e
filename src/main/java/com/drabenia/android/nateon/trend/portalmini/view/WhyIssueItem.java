package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drabenia.android.nateon.trend.model.issue.IssueItem;

/**
 * Per-position state for one row: its data, the holder it is currently bound to, and the bitmap to
 * show. The holder changes as rows are recycled.
 */
public final class WhyIssueItem {
	// the IssueItem where the data is from
	IssueItem data;
	// the list position of this item
	int position;
	// the Bitmap object that is displayed
	Bitmap bitmap;
	// the Context
	Context context;

	// the whyIssue item view holder
	WhyIssueViewHolder holder;

	// flag used to track if the image is pending
	boolean isPending;
	// flag used to track if the image is loaded or not
	boolean imageLoaded;


	public WhyIssueItem(Context context, WhyIssueViewHolder holder, int position) {
		super();

		data = null;
		// Overwritten by the constructor argument below.
		this.position = -1;
		bitmap = null;
		this.isPending = false;
		this.imageLoaded = false;
		this.context = context;
		this.holder = holder;
		this.position = position;
	}

	private void bindData(IssueItem item, Bitmap numBitmap) {
		data = item;
		holder.numberImage.setImageBitmap(numBitmap);
		holder.titleView.setText(item.getTitle());
		holder.dateView.setText(item.getIssueDate());

		// A null or empty image URL hides the image view entirely.
		if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
			holder.whyImage.setVisibility(View.VISIBLE);
		} else {
			holder.whyImage.setVisibility(View.GONE);
		}

		holder.whyImage.setImageBitmap(null);

		if (imageLoaded) {
			showBitmap();
		}
	}

	private void setHolder(WhyIssueViewHolder holder) {
		this.holder = holder;
	}

	private void clearImage() {
		holder.whyImage.setImageBitmap(null);
	}

	private void resetBitmap() {
		bitmap = null;
		showBitmap();
	}

	private Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sets imageLoaded even when bitmap is null. A row without an image then counts as loaded, so
	 * the load task skips it and later binds show it empty.
	 */
	final void showBitmap() {
		holder.whyImage.setImageBitmap(bitmap);
		imageLoaded = true;
	}
}
