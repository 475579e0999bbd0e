/*
 * Handles taps on an article row and on its share button. The view's Integer tag is taken as the
 * row index into the current tab's slot list, so row views must carry that tag.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

// 列表项及分享按钮点击事件的监听
final class ItemClickListener implements View.OnClickListener {

	final NewsContentFrame owner;

	ItemClickListener(NewsContentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int tag;
		ArticleSlot current;

		switch (v.getId()) {
		case R.id.listitem_layout:// 文章点击处理
			tag = (Integer) v.getTag();
			current = (ArticleSlot) owner.tabItems[owner.getCurrentIndex()].get(tag);
			Uri uri = Uri.parse(current.article.getUrl().replaceAll("&sform=no", "")
					.replaceAll("sform=no&", "")
					.replaceAll("sform=no", "")
					.replaceAll("appdev.pann.drabenia.com", "mdev.pann.drabenia.com")
					.replaceAll("app.pann.drabenia.com", "m.pann.drabenia.com")
					.replaceAll("test.app.news.drabenia.com", "mdev.news.drabenia.com")
					.replaceAll("test.app.weather.drabenia.com", "mdev.weather.drabenia.com")
					.replaceAll("m.weather1.drabenia.com", "m.weather.drabenia.com")
					.replaceAll("m.newscomm1.drabenia.com", "m.newscomm.drabenia.com")
					.replaceAll("m.news1.drabenia.com", "m.news.drabenia.com"));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			owner.getContext().startActivity(intent);

			// The click is logged with a per-tab prefix and the one-based row position. For
			// example, the third row (position 2) of tab 1 logs "ANS3". Any tab index other than 0
			// and 1 uses the "ANC" prefix.
			if (owner.getCurrentIndex() == 0) {
				owner.getContext();
				ClickStatThread.logRegionClick("ANO" + (current.position + 1));
			} else if (owner.getCurrentIndex() == 1) {
				owner.getContext();
				ClickStatThread.logRegionClick("ANS" + (current.position + 1));
			} else {
				owner.getContext();
				ClickStatThread.logRegionClick("ANC" + (current.position + 1));
			}

			break;

		case R.id.sharing_btn:
			tag = (Integer) v.getTag();
			current = (ArticleSlot) owner.tabItems[owner.getCurrentIndex()].get(tag);

			// Sharing passes the article's URL as stored, without the rewriting that is applied
			// when the article is opened.
			TalkIntentLauncher
					.shareTrendLink(owner.getContext(), current.article.getTitle(), current.article.getUrl(), current.article.getImageUrl(), MenuTab.NEWS);
			break;
		default:
			break;
		}
	}
}
