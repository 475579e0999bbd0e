/*
 * Title bar view inflated from comm_layout_title, whose text view gets DeviceInfo.setStrikeThrough
 * at creation. The two setters catch any exception from setting the text. The error message is
 * logged only when DebugLog logging is enabled, and the title then keeps its previous text.
 */
package com.drabenia.android.nateon.talk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public class TitleLayout extends LinearLayout {
	private TextView titleText = null;

	private TitleLayout(Context context) {
		super(context);
		init(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comm_layout_title, this, true);

		titleText = (TextView) findViewById(R.id.comm_title_txt);
		DeviceInfo.setStrikeThrough(titleText);
	}

	/**
	 * Resolves the string resource through the given context. An unknown id throws, which is
	 * caught here, so the title stays unchanged.
	 */
	public final void setTitleResource(Context context, int id) {
		try {
			this.titleText.setText(context.getResources().getString(id));
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logErrorMessage(e.getMessage());
		}
	}

	public final void setTitle(String str) {
		try {
			this.titleText.setText(str);
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logErrorMessage(e.getMessage());
		}
	}
}
