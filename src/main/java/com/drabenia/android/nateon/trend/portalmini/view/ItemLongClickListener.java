/*
 * Shows a share popup for a row on long press. The row is found through the view's Integer tag,
 * used as an index into the current tab's slot list.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.view.View;

// 分享按钮弹出列表项点击事件的监听
final class ItemLongClickListener implements View.OnLongClickListener {

	final NewsContentFrame owner;

	ItemLongClickListener(NewsContentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		// The context is cast to Activity, so the frame must live in an Activity. Nothing is shown
		// once that Activity is finishing, yet the press is still consumed.
		if (!((Activity) owner.getContext()).isFinishing()) {

			// 获取当前点击项的视图参数
			int tag = (Integer) v.getTag();
			ArticleSlot current = (ArticleSlot) owner.tabItems[owner.getCurrentIndex()].get(tag);

			// 显示分享弹出窗
			SharePopup p = new SharePopup(owner.getContext(), current.article.getTitle(), current.article.getUrl(), current.article.getImageUrl(), MenuTab.NEWS);
			p.showSharePopup();
		}
		// Returning true consumes the long press.
		return true;
	}
}
