/*
 * Applies images that were held back while the list scrolled. The background step gathers the
 * current tab's slots whose image is not yet applied. The post-execute step applies them and
 * refreshes the adapter once. The collected slots are kept in pending between the two steps.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

final class ArticleLoadTask extends AsyncTask {

	final NewsContentFrame owner;
	ArrayList pending;

	ArticleLoadTask(NewsContentFrame owner) {
		this.owner = owner;
		this.pending = null;
	}

	// 收集图片尚未应用的列表项
	private Integer collectPending() {
		pending = new ArrayList();
		try {
			for (Iterator iter = owner.tabItems[owner.getCurrentIndex()].iterator(); iter.hasNext();) {

				ArticleSlot slot = (ArticleSlot) iter.next();
				// Null slots and slots already marked ready are skipped. An exception while
				// iterating is swallowed, so pending keeps whatever was collected up to that
				// point.
				if (slot != null && slot.imageReady == false)
					pending.add(slot);
			}
			return null;
		} catch (Exception e) {
		}
		return null;
	}

	private void applyPending() {
		for (Iterator iter = pending.iterator(); iter.hasNext();) {
			ArticleSlot slot = (ArticleSlot) iter.next();
			slot.applyImage();
		}
		if (!pending.isEmpty())
			owner.adapter.notifyDataSetChanged();
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return collectPending();
	}

	@Override
	protected final void onPostExecute(Object result) {
		for (Iterator iter = pending.iterator(); iter.hasNext();) {
			ArticleSlot slot = (ArticleSlot) iter.next();
			slot.applyImage();
		}
		// The adapter is notified only when at least one slot was applied, so an empty pass causes
		// no redraw.
		if (!pending.isEmpty())
			owner.adapter.notifyDataSetChanged();
	}
}
