/*
 * Applies one slot's downloaded image and refreshes the adapter; onImageLoaded posts it to the UI
 * thread when the list is idle.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

// 图片下载完毕后刷新列表项
final class ArticleImageRefreshRunnable implements Runnable {

	final NewsContentFrame owner;
	private final ArticleSlot slot;

	ArticleImageRefreshRunnable(NewsContentFrame owner, ArticleSlot slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public final void run() {
		slot.applyImage();
		owner.adapter.notifyDataSetChanged();
	}
}
