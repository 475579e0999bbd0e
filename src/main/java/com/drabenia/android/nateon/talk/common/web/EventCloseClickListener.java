/*
 * Handles the event screen's close button. If the "don't show" box is checked, it first hides the
 * activity's event code in EventCache.
 */
package com.drabenia.android.nateon.talk.common.web;

import android.view.View;
import android.widget.CheckBox;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.cache.EventCache;

final class EventCloseClickListener implements View.OnClickListener {

	final EventWebViewActivity activity;
	
	EventCloseClickListener(EventWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		
		if (((CheckBox) activity.findViewById(R.id.checkbox_dont_show)).isChecked()) {
			EventCache.getInstance(activity).hideEvent(activity.eventCode);
		}
		
		activity.finish();
		// The slide-down exit pairs with the slide-up entry set in EventWebViewActivity.onCreate.
		activity.overridePendingTransition(R.anim.hold, R.anim.slide_down);
	}
}
