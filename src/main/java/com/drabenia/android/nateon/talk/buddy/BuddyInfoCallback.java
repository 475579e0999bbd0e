/*
 * Routes the buddy info screen's service-request events to its activity. onStart shows a progress
 * dialog, and onResponseReceived dismisses it. A successful onResponse either refreshes the shown
 * name or finishes the screen. Failed responses change nothing.
 */
package com.drabenia.android.nateon.talk.buddy;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;

/**
 * 친구 정보 화면의 서비스 요청 콜백
 */
final class BuddyInfoCallback implements ServiceEventListener {

	/**
	 * BuddyInfoActivity 레퍼런스
	 */
	final BuddyInfoActivity activity;

	/**
	 * 생성자
	 * 
	 * @param activity
	 *            BuddyInfoActivity 레퍼런스
	 */
	BuddyInfoCallback(BuddyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart(String action) {
		// A note-sending request gets its own progress text and also starts the activity's close
		// timer. Every other action shows the generic processing text.
		if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING")) {
			activity.showProgressDialog(R.string.friend_send_recommend);
			activity.startCloseTimer();
		} else {
			activity.showProgressDialog(R.string.processing);
		}
	}

	@Override
	public final void onResponseReceived() {
		activity.dismissProgress();
	}

	@Override
	public final void onResponse(boolean success, int resultCode, String action, Object object) {
		if (success) {

			boolean nameChanged = false;

			// Three actions lead to closing the screen: blocking, contact status change and
			// contact add. The phone-id name response only updates the label.
			if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING")
					|| action.equals("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE")
					|| action.equals("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD")) {
				nameChanged = true;

			} else if (action.equals("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID")) {
				nameChanged = true;
			}

			if (nameChanged) {

				if (action.equals("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID")) {
					activity.buddyNameText.setText(BuddyManager.getInstance(activity.context).resolveDisplayName(activity.buddy));
				} else {
					// For the closing actions, a non-null object is cast to String and removed as
					// a recommended buddy before finish. A null object skips the delete.
					if (object != null) {
						BuddyDatabase.getInstance(activity.context).deleteRecommendedBuddy((String) object);
					}

					activity.finish();
				}
			}
		}

	}
}
