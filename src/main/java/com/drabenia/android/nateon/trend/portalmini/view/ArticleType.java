/*
 * Row layouts a ranking list row can take for its article.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

enum ArticleType {
	HEADLINE, IMG_ARTICLE, NO_IMG_ARTICLE;
}
