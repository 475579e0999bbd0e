/*
 * Builds an add-friend screen: an expandable buddy list with a search box as its header, filled by
 * an adapter whose action and data listeners are bound to this activity. onCreate sets up the view
 * and expands the groups the adapter has at that moment. It then attaches a result handler to a
 * BuddyAgent, registers a text watcher on the search box and asks the agent for recommendations.
 * Typed text reaches the adapter through refreshBySearchText. onDestroy removes the watcher,
 * detaches the agent and dismisses any dialog opened by showProgress.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.SearchLayout;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

@SuppressWarnings("unused")
public class BuddyListAddActivity extends BaseNateOnActivity {
	
	/**
	 * Set to this activity in onCreate and passed wherever a Context is needed.
	 */
	Context context = null;
	BuddyAgent buddyAgent = null;
	
	SearchLayout searchLayout = null;
	
	private ExpandableListView buddyListView = null;
	
	BuddyAddListAdapter adapter = null;
	
	private BuddyAddSearchWatcher searchWatcher = null;
	
	ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.buddy_list_add);
		
		TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.add_friend);
		
		searchLayout = new SearchLayout(this);
		searchLayout.setHint(getString(R.string.friend_search_hint));
		RelativeLayout searchContainerLayout = (RelativeLayout)searchLayout.findViewById(R.id.layout_search_background);
		// The values 6 and 7 go through ImageUtils.toPx before use as padding: 6 for left and
		// right, 7 for top and bottom.
		searchContainerLayout.setPadding(ImageUtils.toPx(context, 6), ImageUtils.toPx(context, 7), 
				ImageUtils.toPx(context, 6), ImageUtils.toPx(context, 7));
		
		adapter = new BuddyAddListAdapter(context);
		adapter.setActionListener(new BuddyAddActionListener(this));
		adapter.setDataListener(new BuddyAddDataListener(this));
		
		buddyListView = (ExpandableListView) findViewById(R.id.list_view_buddy);
		
		// Plain colour divider on low-density screens (-1 means the density is unknown)
		if (DeviceInfo.getScreenDensity(this) != -1.0F
				&& DeviceInfo.getScreenDensity(this) <= 1.0) {
			buddyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			buddyListView.setDividerHeight(1);
		}
		
		// Null removes the expand/collapse arrow from group rows.
		buddyListView.setGroupIndicator(null);
		
		// The header is added before setAdapter, because older Android list views require headers
		// to be added before the adapter is set.
		buddyListView.addHeaderView(searchLayout);
		buddyListView.setAdapter(adapter);
		
		// Expands only the groups that exist at this point in onCreate.
		expandAllGroups();
		
		buddyAgent = new BuddyAgent(context);
		// The handler is attached before the recommendBuddy call below, so it is in place when
		// that request is made.
		buddyAgent.attach(new BuddyAddResultHandler(this));
		
		attachSearchWatcher();
		
		buddyAgent.recommendBuddy();
		
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		detachSearchWatcher();
		if (buddyAgent != null) buddyAgent.detach();
		// Dismisses a dialog that is still showing, so it does not outlive the activity.
		hideProgress();
	}

	@Override
	protected void onResume() {
		// Redraws the rows each time the screen returns, so changes made while it was paused
		// appear.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Repeats onCreate's view and adapter setup, replacing searchLayout and adapter with new
	 * instances. It does not create the agent or attach the search watcher.
	 */
	private void initLayout() {
		setContentView(R.layout.buddy_list_add);
		
		TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.add_friend);
		
		searchLayout = new SearchLayout(this);
		searchLayout.setHint(getString(R.string.friend_search_hint));
		RelativeLayout searchContainerLayout = (RelativeLayout)searchLayout.findViewById(R.id.layout_search_background);
		searchContainerLayout.setPadding(ImageUtils.toPx(context, 6), ImageUtils.toPx(context, 7), 
				ImageUtils.toPx(context, 6), ImageUtils.toPx(context, 7));
		
		adapter = new BuddyAddListAdapter(context);
		adapter.setActionListener(new BuddyAddActionListener(this));
		adapter.setDataListener(new BuddyAddDataListener(this));
		
		buddyListView = (ExpandableListView) findViewById(R.id.list_view_buddy);
		
		if (DeviceInfo.getScreenDensity(this) != -1.0F
				&& DeviceInfo.getScreenDensity(this) <= 1.0) {
			buddyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			buddyListView.setDividerHeight(1);
		}
		
		buddyListView.setGroupIndicator(null);
		
		buddyListView.addHeaderView(searchLayout);
		buddyListView.setAdapter(adapter);
		
		expandAllGroups();
	}

	void refreshBySearchText(String searchText) {
		if (DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("BuddyListActivity refreshBuddyListBySearchText(" 
				+ searchText + ")");
		
		// The text is passed on as typed, including empty text, and the adapter's keyword decides
		// what is listed.
		adapter.setKeyword(searchText);
	}
	
	private void attachSearchWatcher() {
		if (searchLayout != null) {
			// The watcher is created once and reused, so detachSearchWatcher removes the same
			// instance that was added.
			if (searchWatcher == null) searchWatcher = new BuddyAddSearchWatcher(this);
			searchLayout.addTextWatcher(searchWatcher);
		}
	}
	
	private void detachSearchWatcher() {
		if (searchLayout != null) searchLayout.removeTextWatcher(searchWatcher);
	}

	private void expandAllGroups() {
		int groupCount = adapter.getGroupCount();
		// With three groups, indexes 0, 1 and 2 are expanded; with zero groups the loop does
		// nothing.
		for (int i = 0; i < groupCount; i++) buddyListView.expandGroup(i);
	}
	
	void showProgress() {
		// No dialog is opened while the activity is finishing and its window is being torn down.
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
			// Cancelable, so the back key can close the dialog without hideProgress.
			progressDialog.setCancelable(true);
			progressDialog.setMessage(getString(R.string.processing));
			progressDialog.show();
		}
	}

	void hideProgress() {
		// The reference is cleared only when the dialog is showing. A dialog already closed with
		// the back key keeps its reference until the next showProgress replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
