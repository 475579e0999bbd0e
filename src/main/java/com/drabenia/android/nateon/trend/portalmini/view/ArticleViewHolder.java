/*
 * Caches the child views of one inflated news row, found once by id, so binding code can reach
 * them without searching the view tree again; it also keeps the adapter that built it.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

public final class ArticleViewHolder {
    final NewsListAdapter adapter;
    ImageView shareButton;
    RelativeLayout listItemLayout;
    ImageView numberImage;
    TextView headText;
    TextView articleText;
    ImageView newsImage;

    public ArticleViewHolder(NewsListAdapter articlesAdapter, View root) {
        this.adapter = articlesAdapter;
        this.shareButton = null;
        this.listItemLayout = null;
        // findViewById yields null for an id absent from root, and each cast throws
        // ClassCastException if the layout uses another view type for that id.
        this.numberImage = (ImageView) root.findViewById(R.id.img_number);
        this.headText = (TextView) root.findViewById(R.id.text_head);
        this.articleText = (TextView) root.findViewById(R.id.text_article);
        this.newsImage = (ImageView) root.findViewById(R.id.img_news);
        this.shareButton = (ImageView) root.findViewById(R.id.sharing_btn);
        this.listItemLayout = (RelativeLayout) root.findViewById(R.id.listitem_layout);
    }
}
