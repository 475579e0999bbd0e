/*
 * Relays block-list broadcasts to BuddyBlockListActivity. The filter from createIntentFilter names
 * three actions. onReceive passes each reply's result to the activity's static handlers, which
 * dismiss the progress dialog and reload the list. On a failed result it then picks a toast from
 * the current network state.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public class BlockListReceiver extends BroadcastReceiver {
		
		/**
		 * Activity whose list and toasts each received broadcast updates; set once at
		 * construction.
		 */
		final BuddyBlockListActivity activity;
		protected BlockListReceiver(final BuddyBlockListActivity activity) {
			super();
			this.activity = activity;
		}
		
		public static IntentFilter createIntentFilter() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.drabenia.android.nateon.talk.action.NATEON_BLOCK_BUDDY_LIST");
			filter.addAction("com.drabenia.android.nateon.talk.action.BUDDY_UNBLOCK_CHANGED");
			filter.addAction("com.drabenia.android.nateon.talk.action.CHANGED_BUDDY_LIST");
			return filter;
		}

		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A broadcast without an action would match none of the branches, so it is dropped
			// before logging.
			if (action == null) return;
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("BuddyBlockListActivity....received action="+action);
			}
			if (action.compareTo("com.drabenia.android.nateon.talk.action.NATEON_BLOCK_BUDDY_LIST") == 0) {
				// A missing Result extra defaults to 100, the value treated as success, so such a
				// reply loads the list and shows no toast. Example: Result 5 with no valid network
				// type shows error_network; with a valid one it shows request_fail.
				int result = intent.getIntExtra("Result", 100);
				BuddyBlockListActivity.handleBlockListResult(activity, result);
				if ( result != 100 ) {
					if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(activity.context))) {
						activity.showToast(R.string.error_network);
					} else {
						activity.showToast(R.string.request_fail);
					}
				}
			} else if (action.compareTo("com.drabenia.android.nateon.talk.action.BUDDY_UNBLOCK_CHANGED") == 0 || action.compareTo("com.drabenia.android.nateon.talk.action.CHANGED_BUDDY_LIST") == 0) {
				int result = intent.getIntExtra("Result", 100);
				// The handler always refreshes as a success; result is read here only to choose
				// whether to toast.
				BuddyBlockListActivity.handleBuddyListChanged(activity);
				if (result != 100) {
					if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(activity.context))) {
						activity.showToast(R.string.error_network);
					} else {
						activity.showToast(R.string.request_fail);
					}
				}
			}
		}

	}
