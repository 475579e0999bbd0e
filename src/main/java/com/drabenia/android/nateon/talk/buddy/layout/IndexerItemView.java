/*
 * One entry of the indexer strip, inflated from buddy_indexer_item, showing either a text letter
 * or an image. Each show method clears the other view, so only one is visible at a time.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public final class IndexerItemView extends LinearLayout {

	private TextView textView = null;
	private ImageView imageView = null;

	private void reloadViews() {
		textView = (TextView) findViewById(R.id.indexer_text);
		imageView = (ImageView) findViewById(R.id.indexer_image);
		DeviceInfo.setStrikeThrough(textView);
	}

	private void showDrawable(Drawable d) {
		textView.setText("");
		imageView.setImageDrawable(d);
	}

	/**
	 * Clearing the image first keeps an old drawable from appearing next to the letter.
	 */
	public final void showText(String s) {
		imageView.setImageDrawable(null);
		textView.setText(s);
	}

	public IndexerItemView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.buddy_indexer_item, IndexerItemView.this, true);

		textView = (TextView) findViewById(R.id.indexer_text);
		imageView = (ImageView) findViewById(R.id.indexer_image);
		// The two views are looked up once here, so the show methods can be called straight after
		// construction.
		DeviceInfo.setStrikeThrough(textView);
	}
}
