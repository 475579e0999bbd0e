/*
 * Shows the user's blocked buddies from BuddyManager's blocked group and sends unblock requests as
 * broadcasts. Each request first opens a progress dialog and schedules a 30-second timer task.
 * BlockListReceiver, registered in onCreate and unregistered in onDestroy, calls the static
 * handlers when a reply comes in; they dismiss the dialog, cancel the timer and rebuild the
 * adapter. The dialog, timer and timeout task are shared state: showProgressDialog creates them
 * only when no dialog exists, and dismissProgress clears all three so the next request can open
 * them again.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Lists blocked buddies and lets the user unblock them. The list is requested by broadcast and
 * filled in when BlockListReceiver gets the reply.
 */
public class BuddyBlockListActivity extends BaseNateOnActivity implements BuddyBlockListener {

	/**
	 * Set to this activity in onCreate; BlockListReceiver reads it to check the network type.
	 */
	Context context=null;
	private ListView blockListView=null;
	private TextView emptyView=null;
	private BuddyBlockAdapter adapter=null;
	private BlockListReceiver receiver=null;
	private Toast toast=null;
	private ProgressDialog progressDialog;
	/**
	 * True from when a progress dialog opens until dismissProgress runs.
	 */
	private boolean loading=false;
	private Timer timer=null;
	private BuddyBlockTimerTask timeoutTask=null;
	/**
	 * 30 * 1000 = 30000 ms before the scheduled BuddyBlockTimerTask runs.
	 */
	private static final long TIMEOUT_MS=30 * 1000;

	Handler handler=new BuddyBlockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.setting_buddy_block_list);

		ColorDrawable divider=new ColorDrawable(getResources().getColor(R.color.list_divider));

		((TitleLayout)findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.title_txt_setting_buddy_unblock);

		adapter=new BuddyBlockAdapter(context);
		adapter.setListener(this);
		
		blockListView=(ListView)findViewById(R.id.list_block_buddy);
		blockListView.setDivider(divider);
		blockListView.setAdapter(adapter);
		
		emptyView=(TextView)findViewById(R.id.empty);

		// The receiver is registered before the request goes out, so the reply has somewhere to
		// land.
		if(receiver==null) receiver=new BlockListReceiver(this);
		registerReceiver(receiver, BlockListReceiver.createIntentFilter());

		// Without a valid network type no request is sent and no dialog opens; only the toast
		// appears.
		if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			showToast(R.string.error_network);
		} else {
			showProgressDialog();
			Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST");
			sendBroadcast(intent);
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		// Cancels the pending timer so its task cannot run after the activity is gone.
		cancelTimeout();
		if (receiver!=null) {
			// Unregistering stops broadcasts from reaching this destroyed activity; nulling the
			// field lets a later registration build a fresh receiver.
			unregisterReceiver(receiver);
			receiver=null;
		}
	}


	private void initViews() {
		setContentView(R.layout.setting_buddy_block_list);
		ColorDrawable divider=new ColorDrawable(getResources().getColor(R.color.list_divider));
		((TitleLayout)findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.title_txt_setting_buddy_unblock);
		adapter=new BuddyBlockAdapter(context);
		adapter.setListener(this);
		blockListView=(ListView)findViewById(R.id.list_block_buddy);
		blockListView.setDivider(divider);
		blockListView.setAdapter(adapter);
		emptyView=(TextView)findViewById(R.id.empty);
	}


	private void registerBuddyListReceiver() {
		if(receiver==null) receiver=new BlockListReceiver(this);
		registerReceiver(receiver, BlockListReceiver.createIntentFilter());
	}


	private void unregisterBuddyListReceiver() {
		if (receiver!=null) {
			unregisterReceiver(receiver);
			receiver=null;
		}
	}


	private void requestBlockList() {
		if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			showToast(R.string.error_network);
		} else {
			showProgressDialog();
			sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NATEON_BLOCK_BUDDY_LIST"));
		}
	}


	/**
	 * Sends an unblock request for the tapped buddy. Type 1 buddies get a contact status change
	 * with status 'F', keyed by CMN when it is non-empty and otherwise by buddy ID. Other buddies
	 * get a blocking request with IsBlocking false. The dialog opened here is closed by
	 * dismissProgress once the receiver delivers a reply.
	 */
	@Override
	public final void onBlock(Buddy buddy) {
		if (buddy == null) return;
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("unblock.............."+buddy.getBuddyID()+", "+buddy.getBuddyName());
		}
		if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			showToast(R.string.error_network);
		} else {
			showProgressDialog();
			if(buddy.getBuddyType()==1){
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE");
				// A null or empty CMN falls back to the ID list, so exactly one of CMNList or
				// IDList is sent, each as a one-element array.
				if( buddy.getBuddyCMN() != null && buddy.getBuddyCMN().length() > 0 ) {
					String[] cmn = new String[1];
					cmn[0] = buddy.getBuddyCMN();
					intent.putExtra("CMNList", cmn);
				} else {
					String[] nateId = new String[1];
					nateId[0] = buddy.getBuddyID();
					intent.putExtra("IDList", nateId);
				}
				intent.putExtra("Status", String.valueOf('F'));
				sendBroadcast(intent);			
			} else {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING");
				intent.putExtra("CMN", buddy.getBuddyCMN());
				intent.putExtra("BuddyID", buddy.getBuddyID());
				intent.putExtra("IsBlocking", false);
				sendBroadcast(intent);
			}			
		}
	}


	/**
	 * Builds the same two request kinds as onBlock but without its null check or logging, so buddy
	 * must not be null.
	 */
	private void requestUnblock(Buddy buddy) {
		if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
			showToast(R.string.error_network);
		} else {
			showProgressDialog();
			if(buddy.getBuddyType()==1){
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE");
				if( buddy.getBuddyCMN() != null && buddy.getBuddyCMN().length() > 0 ) {
					intent.putExtra("CMNList", new String[]{buddy.getBuddyCMN()});
				} else {
					intent.putExtra("IDList", new String[]{buddy.getBuddyID()});
				}
				intent.putExtra("Status", String.valueOf('F'));
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING");
				intent.putExtra("CMN", buddy.getBuddyCMN());
				intent.putExtra("BuddyID", buddy.getBuddyID());
				intent.putExtra("IsBlocking", false);
				sendBroadcast(intent);
			}
		}
	}


	private void refreshList(int result) {
		// Only result 100 loads the list; any other value clears the adapter by passing null.
		if (result == 100) {
			ArrayList<Buddy> buddyList = new ArrayList<Buddy>();
			BuddyGroup group = BuddyManager.getInstance(context).getBlockedGroup();
			// With no blocked group an empty list is set, so the empty text shows.
			if (group != null) {
				buddyList = group.getBuddyList();
			} else {
				buddyList = new ArrayList<Buddy>();
			}
			adapter.setBuddies(buddyList);
		} else {
			adapter.setBuddies((ArrayList<Buddy>)null);
		}
		// Runs after both branches, so the empty text follows whatever the adapter now holds.
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}


	private void reloadList(final int result) {
		dismissProgress();
			refreshList(result);
	}


	private void reloadBlockedList() {
		dismissProgress();
		// Refreshes as a success every time, rebuilding from the blocked group whatever Result the
		// change broadcast carried.
		refreshList(100);
	}


	// Used by BlockListReceiver to reach the private list handling
	static void handleBlockListResult(BuddyBlockListActivity activity, int result) {
		activity.reloadList(result);
	}


	/**
	 * Called by BlockListReceiver for unblock-changed and buddy-list-changed broadcasts.
	 */
	static void handleBuddyListChanged(BuddyBlockListActivity activity) {
		activity.reloadBlockedList();
	}

	
	/**
	 * Keeps one Toast and replaces its text, so repeated messages go through a single instance
	 * instead of creating a new toast each time.
	 */
	final void showToast(final int message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}


	void showRequestFailToast() {
		showToast(R.string.request_fail);
	}


	void showNetworkErrorToast() {
		showToast(R.string.error_network);
	}


	private void showProgressMessage(String message) {
		if (progressDialog != null || isFinishing()) return;
		loading = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.show();
		cancelTimeout();
		timer = new Timer();
		timeoutTask = new BuddyBlockTimerTask(this, (byte) 0);
		timer.schedule(timeoutTask, TIMEOUT_MS);
	}

	
	private void showProgressDialog() {
		String message = getString(R.string.friend_refreshing_data);
		// An existing dialog means a request is already pending, so a second call keeps the
		// current dialog and timer; a finishing activity gets neither.
		if (progressDialog != null || isFinishing()) return;
		loading = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.show();	
		// Cancelling first leaves only one timer and task pending at a time.
		cancelTimeout();
		timer = new Timer();
		timeoutTask = new BuddyBlockTimerTask(this, (byte) 0);
		timer.schedule(timeoutTask, TIMEOUT_MS);
	}


	final void dismissProgress() {
		loading = false;
		// The dialog is dismissed only while the activity is not finishing, but the field is
		// nulled either way so the next showProgressDialog passes its guard.
		if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		cancelTimeout();
	}


	private boolean isProgressShowing() {
		if (progressDialog != null && progressDialog.isShowing()) {
			return true;
		}
		return false;
	}


	private void restartTimeout() {
		cancelTimeout();
		timer = new Timer();
		timeoutTask = new BuddyBlockTimerTask(this, (byte) 0);
		timer.schedule(timeoutTask, TIMEOUT_MS);
	}

	
	private void cancelTimeout() {
		if (timer != null) {
			// Timer.cancel discards scheduled tasks and ends the timer's thread; the task is also
			// cancelled on its own so it will not run.
			timer.cancel();
			timer = null;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}
}
