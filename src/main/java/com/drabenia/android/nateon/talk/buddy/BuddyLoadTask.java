package com.drabenia.android.nateon.talk.buddy;

import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.settings.SettingPreference;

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
		// Recommendations reload on every run and are cleared to null when the setting disallows
		// them.
		if (SettingPreference.getInstance(this.owner.context).isAllowRecommend(this.owner.context)) {
			this.owner.recommendBuddies = this.owner.buddyModel.queryBuddies(4, this.owner.keyword);
		} else {
			this.owner.recommendBuddies = null;
		}
		
		// Phone and invite lists load only while null, so existing lists are kept; null them to
		// force a reload.
		if (this.owner.phoneBuddies == null)
			this.owner.phoneBuddies = this.owner.buddyModel.queryBuddies(6, this.owner.keyword);
		if (this.owner.inviteBuddies == null) {
			this.owner.inviteBuddies = this.owner.buddyModel.queryBuddies(5, this.owner.keyword);
		}
		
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

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread after the lists above are assigned. Only the base notification is
		// sent: the adapter's own notifyDataSetChanged would start another load.
		this.owner.superNotifyDataSetChanged();
		super.onPostExecute(result);
	}
}
