/*
 * Lists hidden buddies and, when the user taps one, asks BuddyAgent to change that buddy's status
 * to 'F'. The adapter is built and the empty text set in onCreate. BuddyAgent is attached with a
 * HiddenListCallback, which reaches the private progress methods through the static
 * startProcessing and finishProcessing bridges. onDestroy detaches the agent and closes any open
 * dialog.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.buddy.BuddyAgent;
import com.drabenia.android.nateon.talk.common.TitleLayout;

public class BuddyHiddenListActivity extends BaseNateOnActivity implements BuddyHiddenListener {

	private Context context = null;
	private BuddyAgent buddyAgent = null;
	private ListView listView = null;
	TextView emptyView = null;
	BuddyHiddenAdapter adapter = null;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting_buddy_hidden_list);

		ColorDrawable divider = new ColorDrawable(getResources().getColor( R.color.list_divider));

		((TitleLayout)findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.set_hidden_buddy);

		adapter=new BuddyHiddenAdapter(context);
		adapter.setListener(this);
		
		listView=(ListView)findViewById(R.id.list_hidden_buddy);
		listView.setDivider(divider);
		listView.setAdapter(adapter);
		
		emptyView=(TextView)findViewById(R.id.empty);

		// Visibility is taken from the adapter's contents at creation time.
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		
		buddyAgent = new BuddyAgent(context);
		buddyAgent.attach(new HiddenListCallback(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when onCreate never created the agent.
		if( buddyAgent != null ) buddyAgent.detach();
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		progressDialog = null;
	}


	private void initViews() {
		setContentView(R.layout.setting_buddy_hidden_list);
		ColorDrawable divider = new ColorDrawable(getResources().getColor( R.color.list_divider));
		((TitleLayout)findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.set_hidden_buddy);
		adapter=new BuddyHiddenAdapter(context);
		adapter.setListener(this);
		listView=(ListView)findViewById(R.id.list_hidden_buddy);
		listView.setDivider(divider);
		listView.setAdapter(adapter);
		emptyView=(TextView)findViewById(R.id.empty);
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}


	// Used by HiddenListCallback to reach the private progress handling
	static void startProcessing(BuddyHiddenListActivity activity) {
		activity.showProgress();
	}


	static void finishProcessing(BuddyHiddenListActivity activity) {
		activity.dismissProgress();
	}

	
	private void showProgress() {
		if (isFinishing()) return;
		// A new dialog is created on every call and replaces the field without checking for one
		// already open.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(R.string.processing));
		progressDialog.show();
	}


	private void dismissProgress() {
		// While finishing nothing is dismissed here; onDestroy closes the dialog instead.
		if (isFinishing()) return;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// The field is nulled only when a dialog was actually showing.
			progressDialog = null;
		}
	}
	
	@Override
	public final void onUnhide(Buddy buddy) {
		if (buddy == null) return;
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("undelete.............."+buddy.getBuddyID()+", "+buddy.getBuddyName());
		}
		// Status 'F' and the null third argument go straight to BuddyAgent; the list is not
		// refreshed here.
		buddyAgent.changeBuddyStatus(buddy, 'F', null);	
	}
}
