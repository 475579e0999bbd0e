/*
 * Six ranking categories; ordinals follow declaration order, with REAL_TIME first.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

enum RankCategory {
	REAL_TIME,
	MOVIE,
	HOMEPY,
	TV,
	BOOK ,
	MUSIC,
	
}
