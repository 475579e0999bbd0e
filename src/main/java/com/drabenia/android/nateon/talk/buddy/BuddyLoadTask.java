package com.drabenia.android.nateon.talk.buddy;

import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.settings.SettingPreference;

import java.util.ArrayList;

/**
 * Loads the recommended, phone and invite lists off the UI thread, then redraws the list through
 * the adapter's base notification.
 */
final class BuddyLoadTask extends AsyncTask {
	final BuddyAddListAdapter owner;

	BuddyLoadTask(BuddyAddListAdapter bud) {
		this.owner = bud;
	}

	private Void loadData() {
		if (SettingPreference.getInstance(this.owner.context).isAllowRecommend(this.owner.context)) {
			this.owner.recommendBuddies = this.owner.buddyModel.queryBuddies(4, this.owner.keyword);
		} else {
			this.owner.recommendBuddies = null;
		}
		
		if (this.owner.phoneBuddies == null)
			this.owner.phoneBuddies = this.owner.buddyModel.queryBuddies(6, this.owner.keyword);
		if (this.owner.inviteBuddies == null) {
			this.owner.inviteBuddies = this.owner.buddyModel.queryBuddies(5, this.owner.keyword);
		}
		
		this.owner.groupCount = 1;
		
		if ((this.owner.phoneBuddies != null) && (this.owner.phoneBuddies.size() > 0))
			this.owner.groupCount += 1;
		if ((this.owner.inviteBuddies != null) && (this.owner.inviteBuddies.size() > 0))
			this.owner.groupCount += 1;
		if (this.owner.groupCount > 1) {
			this.owner.groupCount += 1;
		}
		
		return null;
	}

	private void onFinished(Void result) {
		this.owner.superNotifyDataSetChanged();
		super.onPostExecute(result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Only reads here: the lists are handed to onPostExecute, which sets them on the UI thread
		// right before the list is told, so the list never lays out data it was not told of.
		ArrayList[] lists = new ArrayList[3];
		// Recommendations reload on every run and are cleared to null when the setting disallows
		// them.
		if (SettingPreference.getInstance(this.owner.context).isAllowRecommend(this.owner.context)) {
			lists[0] = this.owner.buddyModel.queryBuddies(4, this.owner.keyword);
		}
		
		// Phone and invite lists load only while null, so existing lists are kept; null them to
		// force a reload.
		lists[1] = this.owner.phoneBuddies != null ? this.owner.phoneBuddies : this.owner.buddyModel.queryBuddies(6, this.owner.keyword);
		lists[2] = this.owner.inviteBuddies != null ? this.owner.inviteBuddies : this.owner.buddyModel.queryBuddies(5, this.owner.keyword);
		return lists;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList[] lists = (ArrayList[]) result;
		this.owner.recommendBuddies = lists[0];
		this.owner.phoneBuddies = lists[1];
		this.owner.inviteBuddies = lists[2];

		// Example: both lists non-empty gives 1+1+1, plus 1 because any list was added, so 4. One
		// list gives 3. Neither gives 1.
		this.owner.groupCount = 1;
		
		if ((this.owner.phoneBuddies != null) && (this.owner.phoneBuddies.size() > 0))
			this.owner.groupCount += 1;
		if ((this.owner.inviteBuddies != null) && (this.owner.inviteBuddies.size() > 0))
			this.owner.groupCount += 1;
		if (this.owner.groupCount > 1) {
			this.owner.groupCount += 1;
		}

		// Only the base notification is sent: the adapter's own notifyDataSetChanged would start
		// another load.
		this.owner.superNotifyDataSetChanged();
		super.onPostExecute(result);
	}
}
