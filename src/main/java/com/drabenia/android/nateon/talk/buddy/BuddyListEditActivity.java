/*
 * Shows the buddy list as an expandable list in two modes. Mode 1 lets the user block the checked
 * buddies through BuddyAgent. Mode 2 starts from an ACTION_SEND share or a launch with mode 2, and
 * sends text, a stream Uri or a file list to the chosen buddies or to oneself. onCreate reads the
 * intent, builds the title, the bottom bar, the adapter, the letter indexer and the search header,
 * then loads the list. The adapter's selection changes come back through onChanged, which
 * refreshes the counts and the row of FriendAddButtons. Group expand states are kept by group name
 * in the map from BuddyManager's cache, snapshotted by saveExpandStates and copied back on every
 * exit path.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.buddy.layout.AddDelListener;
import com.drabenia.android.nateon.talk.buddy.layout.BlockListener;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyAddDelLayout;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyBlockLayout;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyIndexerView;
import com.drabenia.android.nateon.talk.buddy.layout.IndexerListener;
import com.drabenia.android.nateon.talk.common.FilterLayout;
import com.drabenia.android.nateon.talk.common.SearchLayout;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.common.friendadd.FriendAddButton;
import com.drabenia.android.nateon.talk.common.friendadd.FriendAddListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 친구 목록을 표시한다.
 */
public class BuddyListEditActivity extends BaseNateOnActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, SelectionChangeListener, 
		AddDelListener, BlockListener, IndexerListener, FriendAddListener {

	/**
	 * activity context
	 */
	Context context;

	/**
	 * One Toast is kept and reused through setText, so repeated OK taps with nothing chosen don't
	 * create a new Toast each time.
	 */
	Toast toast = null;

	/**
	 * The share payload from an ACTION_SEND intent is the MIME type, the composed text and a
	 * single stream Uri. All three are set to null on non-share launches.
	 */
	private String sendMimType = null;
	private String sendText = null;
	private Uri sendFileUri = null;
	
	/**
	 * Sends block requests. It is created and attached to a BuddyEditServiceListener in onCreate
	 * and detached in onDestroy.
	 */
	private BuddyAgent buddyAgent = null;
	
	/**
	 * Parcelable list from the FileBoxContentList extra. The share actions use it whenever
	 * sendFileUri is null.
	 */
	ArrayList shareFileList = null;

	/**
	 * Search view that sits at the top of the list
	 */
	SearchLayout searchLayout = null;

	private FilterLayout filterLayout = null;

	/**
	 * innerLayout holds one FriendAddButton per chosen buddy. hintView is shown instead when no
	 * button exists.
	 */
	private LinearLayout innerLayout = null;
	private TextView hintView = null;

	/**
	 * 친구 목록 상단에 게시된 친구 추가/삭제 버튼(초대하기)
	 */
	private BuddyAddDelLayout addDelLayout = null;

	/**
	 * 친구 목록 상단에 게시된 친구 목록 차단하기 버튼
	 */
	private BuddyBlockLayout blockLayout = null;

	/**
	 * user's buddy will be listed in this adapter
	 */
	BuddyEditListAdapter adapter;
	
	/**
	 * 친구 목록(ExpandableListView)
	 */
	private ExpandableListView listView = null;

	/**
	 * The letter indexer beside the list. Its callbacks scroll the list through onLetterChanged.
	 */
	BuddyIndexerView indexerView = null;
	/**
	 * indexer view will be in this container
	 */
	private LinearLayout indexerContainer = null;
	/**
	 * index hint to help user locate the target
	 */
	TextView indexerHint = null;
	
	/**
	 * 친구 목록이 없을 때 나타나는 화면
	 */
	private TextView emptyView = null;
	
	/**
	 * 색인 힌트 표시 횟수
	 */
	int searchHitCount = 0;
	
	/**
	 * 친구 목록 화면에 모드
	 */
	private int mode = 1;

	/**
	 * onLetterChanged posts empty message 0 here one second after each indexer jump, to be handled
	 * by BuddyEditHideHandler.
	 */
	private Handler handler = new BuddyEditHideHandler(this);

	/**
	 * The watcher is created once and reused, so removeTextWatcher in onDestroy removes the same
	 * instance that was added.
	 */
	private BuddyEditSearchWatcher searchListener = null;

	/**
	 * Snapshot of expandStates taken by saveExpandStates. While it is non-null, applyExpandStates
	 * expands every group; restoreExpandStates copies it back and clears it.
	 */
	HashMap savedExpandStates = null;

	/**
	 * Created lazily by showProgress. dismissProgress sets it back to null, so the next show
	 * builds a new dialog.
	 */
	ProgressDialog progressDialog = null;
	
	ArrayList selectedBuddies = null;

	/**
	 * 리스트뷰 그룹 토글 캐시
	 */
	HashMap expandStates = null;
	
	/**
	 * 상태에 따른 list divider 색상 변경
	 */
	private boolean dividerDark = false;
	
	/**
	 * 목록의 필터 텍스트를 변경한다.
	 * 
	 * @param pattern
	 *            필터 텍스트
	 */
	void setFilterText(CharSequence pattern) {
		// A new filter changes which groups and children exist, so the list is refreshed and the
		// stored expand states are applied again.
		adapter.setFilter(pattern);
		refreshList();
		applyExpandStates();
	}
	
	/**
	 * Builds the screen for a talk mode. talkMode 1 picks the edit title. talkMode 2 picks the
	 * add/delete bar with send-to-myself, plus an adapter seeded with buddyList under the
	 * current-talk group name. Any other value gets the block bar and an unseeded adapter.
	 */
	private void setupViews(ArrayList buddyList, int talkMode, int viewMode, boolean trendMode)
	{
		setContentView(R.layout.buddy_list_edit);

		((LinearLayout) findViewById(R.id.layout_buddy_list)).setOnTouchListener(this);

		TitleLayout titleView = ((TitleLayout) findViewById(R.id.layout_comm_title));

		if (talkMode == 1) {
			titleView.setTitleResource(this, R.string.title_txt_buddy_edit);
		} else {
			if (trendMode) {
				titleView.setTitleResource(this, R.string.title_txt_buddy_trend);
			} else {
				titleView.setTitleResource(this, R.string.title_txt_buddy_adddel);
			}
		}
		
		innerLayout = (LinearLayout) findViewById(R.id.layout_buddy_inner);
		hintView = ((TextView) findViewById(R.id.buddy_edit_hint));

		filterLayout = new FilterLayout(this);
		filterLayout.setOnClickListener(this);
		filterLayout.expandSearch();
		filterLayout.collapseSearch();

		searchLayout = filterLayout.searchLayout;
		searchLayout.setHint(getString(R.string.friend_search_hint));

		LinearLayout request = ((LinearLayout) findViewById(R.id.request_edit));

		if (talkMode == 2) {
			addDelLayout = new BuddyAddDelLayout(this);
			addDelLayout.setListener(this);
			request.addView(addDelLayout);
			request.setVisibility(View.VISIBLE);
			addDelLayout.getLayoutParams().width = LayoutParams.FILL_PARENT;
			
			filterLayout.setSendMyselfLayoutVisible(true);
			
			if (trendMode) {
				hintView.setText(R.string.friend_trend_hint);
			} else {
				hintView.setText(R.string.friend_add_hint);
			}
		} else {
			blockLayout = new BuddyBlockLayout(this);
			blockLayout.setListener(this);
			request.addView(blockLayout);
			request.setVisibility(View.VISIBLE);
			blockLayout.getLayoutParams().width = LayoutParams.FILL_PARENT;

			filterLayout.setSendMyselfLayoutVisible(false);
			hintView.setText(R.string.friend_edit_hint);
		}

		if (talkMode == 2) {
			String main = getString(R.string.group_name_current_talk_list);
			adapter = new BuddyEditListAdapter(context, viewMode, main, buddyList);
			adapter.setSelectionListener(this);
		} else {
			adapter = new BuddyEditListAdapter(context, viewMode);
			adapter.setSelectionListener(this);
		}

		listView = (ExpandableListView) findViewById(R.id.list_view_buddy);
		// 저밀도 화면일 때 디바이더 설정
		if(DeviceInfo.getScreenDensity(BuddyListEditActivity.this) != -1f){
			if(DeviceInfo.getScreenDensity(BuddyListEditActivity.this) <= 1)
			{		
				listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
				listView.setDividerHeight(1);	
			}				
		}
		
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnScrollListener(this);
		// The filter header is added before setAdapter, since older ListView versions reject
		// headers added after an adapter is set.
		listView.addHeaderView(filterLayout);
		listView.setAdapter(adapter);

		if (talkMode == 2) {
			indexerView = new BuddyIndexerView(this, adapter, 12, 4);
		} else {
			indexerView = new BuddyIndexerView(this, adapter, 10, 0);
		}
		indexerView.setListener(this);
		indexerContainer = (LinearLayout) findViewById(R.id.indexer);
		indexerContainer.addView(indexerView);
		
		indexerHint = (TextView) findViewById(R.id.indexer_hint);
		emptyView = (TextView) findViewById(R.id.empty);

		updateEmptyView();

		setDividerStyle(adapter.isAllSelected());
	}
	
	void showProgress(String message)
	{
		// Once the activity is finishing, no dialog is created or shown.
		if (isFinishing()) {
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
		}

		// A non-null message is put in front of the name-less block-request text. Null uses the
		// plain block-request string.
		if (message != null) {
			progressDialog.setMessage(message + getString(R.string.friend_requesting_block_noname));
		} else {
			progressDialog.setMessage(getString(R.string.friend_requesting_block));
		}

		progressDialog.show();
	}
	
	/**
	 * The divider changes only when the all-selected state differs from dividerDark. This way
	 * repeated calls with the same state don't rebuild the drawables. All selected switches both
	 * dividers to the dark color, and otherwise they switch to the light one.
	 */
	private void setDividerStyle(boolean allSelected)
	{
		if (allSelected && !dividerDark) {

			dividerDark = true;
			listView.setDivider(new ColorDrawable(Color.parseColor("#80000000")));
			listView.setChildDivider(new ColorDrawable(Color.parseColor("#80000000")));
			listView.setDividerHeight(1);
		} else if (!allSelected && dividerDark) {

			dividerDark = false;
			listView.setDivider(new ColorDrawable(Color.parseColor("#DCDCDC")));
			listView.setChildDivider(new ColorDrawable(Color.parseColor("#DCDCDC")));
			listView.setDividerHeight(1);
		}
	}

	/**
	 * 정렬 메뉴를 표시한다.
	 */
	private void showSortMenu() {

		// With a selection count of 0, the dialog offers only the group sort. Any other count
		// offers name sort, open all groups and close all groups. The tapped item goes to
		// BuddyEditDialogListener.
		int selectionCount = adapter.getSelectedCount();
		String items[] = null;
		if (selectionCount == 0) {
			items = new String[] { getString(R.string.friend_sort_group) };
		} else {
			items = new String[] { getString(R.string.friend_sort_name), getString(R.string.open_all_group),
					getString(R.string.close_all_group) };
		}

		// This local ArrayAdapter hides the list adapter field only inside this method.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.comm_dialog_listitem, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.friend_sort_title));
		builder.setAdapter(adapter, new BuddyEditDialogListener(this));

		if (!isFinishing())
			builder.show();
	}
	
	/**
	 * 이름별로 친구 목록을 재정렬한다.
	 */
	void sortByName() {
		int selectionCount = adapter.getSelectedCount();

		// Acts only when the count is exactly 1. Any other count leaves the list unchanged.
		if (selectionCount == 1) {
			adapter.selectAll();
			hideIndexer();
			adapter.clearSelection();
			refreshList();
			indexerView.refreshEntries();
			applyExpandStates();
		}
	}

	/**
	 * 그룹별로 친구 목록을 재정렬한다.
	 */
	void sortByGroup() {
		int selectionCount = adapter.getSelectedCount();

		// Acts only when the count is 0. Afterwards the list is refreshed and the expand states
		// are applied.
		if (selectionCount == 0) {
			adapter.selectAll();
			hideIndexer();
			adapter.selectAll();
			refreshList();
			applyExpandStates();
		}
	}
	
	/**
	 * With a count of 0, every group is expanded. Otherwise, a pending snapshot also forces every
	 * group open. Only without a snapshot is each group expanded or collapsed by its stored name.
	 * Example: stored {A=true, B=false} and groups A, B, C leave A open and B and C closed.
	 */
	final void applyExpandStates() {

		if (adapter != null) {

			int selectionCount = adapter.getSelectedCount();

			if (selectionCount == 0) {
				expandAllGroups();
			} else {

				if (savedExpandStates != null) {
					expandAllGroups();
				} else {

					int groupCount = adapter.getGroupCount();
					for (int i = 0; i < groupCount; i++) {
						BuddyGroup info = adapter.getGroupInfo(i);
						String groupName = info.getGroupName();

						// A group whose name is missing from the map counts as collapsed.
						if (expandStates.containsKey(groupName) && ((Boolean) expandStates.get(groupName)).booleanValue()) {
							expandGroup(i);
						} else { 
							collapseGroup(i);
						}
					}
				}
			}
		}
	}

	private void sortAndRefresh() {
		adapter.clearSelection();
		refreshList();
		indexerView.refreshEntries();
		applyExpandStates();
	}

	private void selectAllAndRefresh() {
		adapter.selectAll();
		refreshList();
		applyExpandStates();
	}

	private void reloadBuddies() {
		adapter.resetFilter();
		refreshList();
		applyExpandStates();
	}
	
	/**
	 * UI 스레드에서 목록을 새로고침한다.
	 */
	final void refreshList() {
		// The refresh goes through runOnUiThread, so callers on any thread can request it. On the
		// UI thread it runs at once.
		runOnUiThread(new BuddyEditRefreshRunnable(this));
	}
	
	/**
	 * 친구 목록 색인을 감춘다.
	 */
	final void hideIndexer() {
		indexerView.setVisibility(View.GONE);
	}
	
	/**
	 * 검색 필터 변경 이벤트 리스너를 설정한다.
	 */
	private void addSearchListener() {
		if (searchLayout != null) {

			if (searchListener == null) {
				searchListener = new BuddyEditSearchWatcher(this);
			}

			searchLayout.addTextWatcher(searchListener);
		}
	}
	
	/**
	 * 검색 필터 변경 이벤트 리스너를 삭제한다.
	 */
	private void removeSearchListener() {
		if (searchLayout != null) {
			searchLayout.removeTextWatcher(searchListener);
		}
	}

	/**
	 * Only the first call takes the snapshot, so nested calls keep the original states. The clone
	 * must come before expandAllGroups, because expanding writes true into expandStates when the
	 * count is 1.
	 */
	void saveExpandStates() {
		if (savedExpandStates == null) {
			savedExpandStates = (HashMap) expandStates.clone();
			expandAllGroups();
		}
	}

	/**
	 * On exit, restore original expand states
	 */
	final void restoreExpandStates() {
		// The entries are copied back into the same map object that getCache returned, instead of
		// assigning a new map. Clearing savedExpandStates makes a second call do nothing.
		if (savedExpandStates != null) {
			expandStates.clear();
			expandStates.putAll(savedExpandStates);
			savedExpandStates = null;
		}
	}

	/**
	 * 처리 대기 중 프로그레스 바를 지운다.
	 */
	void dismissProgress() {
		// Returns early only when finishing with no dialog. A dialog that is showing is dismissed
		// and dropped. A dialog that is not showing keeps its reference.
		if (isFinishing() && progressDialog == null) {
			return;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	final void updateEmptyView() {
		// The empty text depends on whether any search text is typed. The indexer is hidden
		// whenever the adapter is empty.
		if (adapter.isEmpty()) {

			if (searchLayout.getText().length() > 0) {
				emptyView.setText(R.string.friend_no_search_result);
			} else {
				emptyView.setText(R.string.empty_buddy);
			}

			emptyView.setVisibility(View.VISIBLE);

			hideIndexer();
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Rebuilds the button row from scratch. Mode 2 lists the adapter's buddy list and mode 1 lists
	 * the checked buddies. Any other mode, or an empty list, shows only the hint.
	 */
	private void updateBuddyList() {
		ArrayList selectedBuddies = null;

		innerLayout.removeAllViews();

		if (mode == 2) {
			selectedBuddies = adapter.getBuddyList();
		} else if (mode == 1) {
			selectedBuddies = adapter.getCheckedBuddies();
		}

		if (selectedBuddies != null && selectedBuddies.size() > 0) {
			int j = selectedBuddies.size();
			for (int i = 0; i < j; i++) {
				FriendAddButton button = new FriendAddButton(this, (Buddy) selectedBuddies.get(i));
				button.setListener(this);
				innerLayout.addView(button);
				// The hint is hidden as soon as at least one button is added.
				hintView.setVisibility(View.INVISIBLE);
			}
		} else {
			hintView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 모든 그룹을 확장한다.
	 */
	protected final void expandAllGroups() {
		int groupCount = adapter.getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			expandGroup(i);
		}
	}

	/**
	 * 그룹을 확장한다.
	 * 
	 * @param index
	 */
	public final void expandGroup(int index) {
		// Only with a count of 1 is the open state recorded under the group name, so later
		// applyExpandStates calls restore it. With any other count, only the view changes.
		int selectionCount = adapter.getSelectedCount();

		if (selectionCount == 1) {
			BuddyGroup info = adapter.getGroupInfo(index);
			String groupName = info.getGroupName();
			expandStates.put(groupName, true);
		}

		listView.expandGroup(index);
	}

	/**
	 * 차단하기 버튼 클릭 시
	 * 
	 * @param v
	 */
	@Override
	public final void onBlockClick(View v) {
		// Cancel closes with the snapshot restored. Block sends the adapter's online buddy ids to
		// BuddyAgent, with a null second argument.
		switch (v.getId()) {
		case R.id.button_cancel:
			closeWithResult();
			break;
		case R.id.button_request_block:
			ArrayList<String> phoneIds = adapter.getOnlineBuddyIds();
			buddyAgent.blockBuddies(phoneIds, null);
			break;
		}
	}

	@Override
	public final void onFriendAdd(Buddy buddy, String hint) {
		// A FriendAddButton reports its buddy here. The adapter gets false for that buddy and the
		// button row is rebuilt. A null buddy is ignored.
		if (buddy != null) {
			adapter.updateBuddySelection(false, buddy);
			updateBuddyList();
		}
	}

	@Override
	public final void onLetterChanged(String letter) {
		
		// Example: letter K found at flat index 37 scrolls to row 37, shows K as the hint,
		// increments searchHitCount and posts the hide message 1000 ms later. An index of -1 (not
		// found) changes nothing.
		int index = adapter.findFlatIndexByInitial(letter);
		if (index != -1) {
			listView.setSelection(index);

			// Change letter and show indexer hint
			indexerHint.setText(letter);
			indexerHint.setVisibility(View.VISIBLE);

			++searchHitCount;
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	@Override
	public final void onChanged(boolean overflowed) {
		// Only the bar created for the current mode is non-null. The add/delete bar shows the
		// buddy count and the block bar shows the checked count.
		if (addDelLayout != null) {
			addDelLayout.setCount(adapter.getBuddyCount());
		}

		if (blockLayout != null) {
			blockLayout.setCount(adapter.getCheckedBuddies().size());
		}

		updateBuddyList();
		setDividerStyle(adapter.isAllSelected());

		// When the adapter reports overflow, a notice popup with the buddy-max text is shown after
		// the row is updated.
		if (overflowed) {
			PopupAlertDialog pad = new PopupAlertDialog(this, R.string.notice, R.string.friend_buddy_max);
			pad.show();
		}
	}
	
	/**
	 * 모든 그룹을 축소한다.
	 */
	protected final void collapseAllGroups() {
		int groupCount = adapter.getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			collapseGroup(i);
		}
	}

	/**
	 * 그룹을 축소한다.
	 * 
	 * @param index
	 */
	public final void collapseGroup(int index) {
		// This mirrors expandGroup: with a count of 1, false is stored under the group name before
		// the view collapses.
		int selectionCount = adapter.getSelectedCount();

		if (selectionCount == 1) {
			BuddyGroup info = adapter.getGroupInfo(index);
			String groupName = info.getGroupName();
			expandStates.put(groupName, false);
		}

		listView.collapseGroup(index);
	}
	
	/**
	 * 쪽지/파일 보내기
	 * 
	 * @param v
	 */
	@Override
	public final void onAddDelClick(View v) {
		// OK with a non-null adapter and at least one buddy opens the note share for the buddy
		// list. A stream Uri picks the single-Uri variant; otherwise the file list is passed, even
		// when null. With no buddies, the reused toast is shown, and a null adapter just closes.
		switch (v.getId()) {
		case R.id.button_request_ok:
			if(adapter != null)
			{
				if (adapter.getBuddyCount() > 0)					
				{
					if(sendFileUri != null)
					{
						TalkIntentLauncher.openNoteListShare(this, adapter.getBuddyList(), sendMimType, sendText, sendFileUri);
					}else {
						
						TalkIntentLauncher.openNoteListShareFiles(this, adapter.getBuddyList(), sendMimType, sendText, shareFileList);
						
					}

				}else {
					if (toast == null) {
						toast = Toast.makeText(context, getString(R.string.friend_buddy_no_select), Toast.LENGTH_SHORT);
					} else {
						toast.setText(getString(R.string.friend_buddy_no_select));
					}
					toast.show();
				}
			}	
			else 
			{
				closeWithResult();
			}			
			break;
		case R.id.button_cancel:
			// Cancel clears the current room id before closing. The back path does the same after
			// the default handling.
			NoteDataManager.getInstance(context).setCurrentRoomId(null);
			closeWithResult();			
			break;
		}
	}

	/**
	 * The snapshot is restored first, so the cached expand states leave this screen as they
	 * entered. The keyboard is then hidden before finish.
	 */
	public final void closeWithResult() {
		
		// 이전 expand 상태를 재현하기 위해 맨 처음의 expand 리스트를 적용해 준다.
		restoreExpandStates();

		DeviceInfo.hideKeyboard(context, searchLayout);

		finish();
	}

	/**
	 * Restore expand states on back
	 */
	@Override
	public void onBackPressed() {
		
		// 이전 expand 상태를 재현하기 위해 맨 처음의 expand 리스트를 적용해 준다.
		restoreExpandStates();

		super.onBackPressed();
		
		NoteDataManager.getInstance(context).setCurrentRoomId(null);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Tapping a buddy hides the keyboard and opens that buddy's info screen. Returning false
		// leaves the list's own click handling in place.
		DeviceInfo.hideKeyboard(context, searchLayout.getSearchEdit());

		Buddy buddy = adapter.getChildBuddy(groupPosition, childPosition);
		TalkIntentLauncher.openBuddyInfo(context, buddy);		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_myself:
			
			// Send-to-myself follows the same rule as OK: the stream Uri if present, otherwise the
			// file list.
			if(sendFileUri != null)
			{
				TalkIntentLauncher.shareSelfWithUri(this, sendMimType, sendText, sendFileUri);
			} else {				
				TalkIntentLauncher.shareSelfWithFiles(this, sendMimType, sendText, shareFileList);
			}						
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a configuration change, the indexer is hidden and its entries are rebuilt.
		hideIndexer();
		indexerView.refreshEntries();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// The sort type defaults to BuddyManager's viewMode. Non-share launches can override it
		// from the intent.
		int sortType = BuddyManager.getInstance(context).viewMode;
		ArrayList buddyList = null;

		boolean trendMode = false;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		
		// The share path requires a global login. Without one, the intro screen is started and
		// onCreate returns before any layout is set.
		if (action != null && action.equals(Intent.ACTION_SEND)) {
			
			if (!SettingHelper.isGlobalLogin(context)) {
				TalkIntentLauncher.startIntroActivity(context);				
				return;
			}
			
			mode = 2;
			
			if (extras != null) {
				shareFileList = extras.getParcelableArrayList("FileBoxContentList");
				sendFileUri = (Uri) extras.get(Intent.EXTRA_STREAM);				
				sendMimType = intent.getType();

				if (sendMimType != null && sendMimType.startsWith("text/")) {
					if (sendMimType.equals("text/x-nateon-trend")) {
						trendMode = true;
					}

					String subject = extras.getString(Intent.EXTRA_SUBJECT);
					String stream = null;

					Object streamObject = extras.get(Intent.EXTRA_TEXT);

					if (streamObject != null) {
						stream = String.valueOf(streamObject);
					}

					// When EXTRA_TEXT is missing or empty, EXTRA_EMAIL is tried. A String is used
					// as it is, and a String[] is joined with ';', so {"a","b"} becomes "a;b". Any
					// other value is rejected unless a stream Uri is present, since attachments
					// can still be sent.
					if (stream == null || stream.length() == 0) {
						Object object = extras.get(Intent.EXTRA_EMAIL);

						if (object instanceof String) {
							stream = (String) object;
						} else if (object instanceof String[]) {
							String[] emails = (String[]) object;
							StringBuilder sb = new StringBuilder();

							for (String email : emails) {
								sb.append(email).append(";");
							}

							if (sb.length() > 0) {
								// Drops the trailing ';'. An empty array adds nothing, so stream
								// stays null.
								sb.setLength(sb.length() - 1);
								stream = sb.toString();
							}
						} // 첨부파일은 보내기 가능
						else if(sendFileUri == null)
						{
							Toast.makeText(context, getString(R.string.message_empty), Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
					}

					// Subject and body are joined with a blank line. Example: subject "Hi" and
					// body "text" give "Hi\n\ntext". A missing body leaves only the subject, and a
					// missing subject leaves only the body.
					if (subject != null) {
						sendText = (stream != null) ? subject + "\n\n" + stream : subject;
					} else {
						sendText = stream;
					}

					// Text longer than 2000 characters is refused with a toast, and the activity
					// closes.
					if (sendText != null && sendText.length() > 2000) {
						Toast.makeText(context, getString(R.string.share_exceed_length), Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
				}
			}
		}
		else {
			// A non-share launch takes the mode (default 1) and the sort type from intent extras,
			// and buddyList from the Buddy extra. All share fields are cleared.
			mode = intent.getIntExtra(TalkIntentLauncher.viewModeKey, 1);
			sortType = intent.getIntExtra(TalkIntentLauncher.sortTypeKey, BuddyManager.getInstance(context).viewMode);

			buddyList = (extras != null) ? extras.getParcelableArrayList("Buddy") : null;

			sendMimType = null;
			sendText = null;
			sendFileUri = null;
		}
		
		// Must run before any expand or collapse call, since expandGroup and collapseGroup write
		// into this map.
		expandStates = BuddyManager.getInstance(context).getCache();
		
		int talkMode = mode;

		setContentView(R.layout.buddy_list_edit);

		((LinearLayout) findViewById(R.id.layout_buddy_list)).setOnTouchListener(this);

		TitleLayout titleView = ((TitleLayout) findViewById(R.id.layout_comm_title));

		if (talkMode == 1) {
			titleView.setTitleResource(this, R.string.title_txt_buddy_edit);
		} else {
			if (trendMode) {
				titleView.setTitleResource(this, R.string.title_txt_buddy_trend);
			} else {
				titleView.setTitleResource(this, R.string.title_txt_buddy_adddel);
			}
		}
		
		innerLayout = (LinearLayout) findViewById(R.id.layout_buddy_inner);
		hintView = ((TextView) findViewById(R.id.buddy_edit_hint));

		filterLayout = new FilterLayout(this);
		filterLayout.setOnClickListener(this);
		filterLayout.expandSearch();
		filterLayout.collapseSearch();

		searchLayout = filterLayout.searchLayout;
		searchLayout.setHint(getString(R.string.friend_search_hint));

		LinearLayout request = ((LinearLayout) findViewById(R.id.request_edit));

		if (talkMode == 2) {
			addDelLayout = new BuddyAddDelLayout(this);
			addDelLayout.setListener(this);
			request.addView(addDelLayout);
			request.setVisibility(View.VISIBLE);
			addDelLayout.getLayoutParams().width = LayoutParams.FILL_PARENT;
			
			filterLayout.setSendMyselfLayoutVisible(true);
			
			if (trendMode) {
				hintView.setText(R.string.friend_trend_hint);
			} else {
				hintView.setText(R.string.friend_add_hint);
			}
		} else {
			blockLayout = new BuddyBlockLayout(this);
			blockLayout.setListener(this);
			request.addView(blockLayout);
			request.setVisibility(View.VISIBLE);
			blockLayout.getLayoutParams().width = LayoutParams.FILL_PARENT;

			filterLayout.setSendMyselfLayoutVisible(false);
			hintView.setText(R.string.friend_edit_hint);
		}

		// Only mode 2 seeds the adapter with buddyList under the current-talk group name.
		if (talkMode == 2) {
			String main = getString(R.string.group_name_current_talk_list);
			adapter = new BuddyEditListAdapter(context, sortType, main, buddyList);
			adapter.setSelectionListener(this);
		} else {
			adapter = new BuddyEditListAdapter(context, sortType);
			adapter.setSelectionListener(this);
		}

		listView = (ExpandableListView) findViewById(R.id.list_view_buddy);
		// 저밀도 화면일 때 디바이더 설정
		if(DeviceInfo.getScreenDensity(BuddyListEditActivity.this) != -1f){
			if(DeviceInfo.getScreenDensity(BuddyListEditActivity.this) <= 1)
			{		
				listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
				listView.setDividerHeight(1);	
			}				
		}
		
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnScrollListener(this);
		listView.addHeaderView(filterLayout);
		listView.setAdapter(adapter);

		if (talkMode == 2) {
			indexerView = new BuddyIndexerView(this, adapter, 12, 4);
		} else {
			indexerView = new BuddyIndexerView(this, adapter, 10, 0);
		}
		indexerView.setListener(this);
		indexerContainer = (LinearLayout) findViewById(R.id.indexer);
		indexerContainer.addView(indexerView);
		
		indexerHint = (TextView) findViewById(R.id.indexer_hint);
		emptyView = (TextView) findViewById(R.id.empty);

		updateEmptyView();

		setDividerStyle(adapter.isAllSelected());
		
		// Service wiring and the first load come after every view exists, since refreshList and
		// applyExpandStates use listView, adapter and indexerView.
		buddyAgent = new BuddyAgent(context);
		buddyAgent.attach(new BuddyEditServiceListener(this));
		adapter.resetFilter();
		refreshList();
		applyExpandStates();
		applyExpandStates();
		
		
		// The search watcher is attached only after the initial filter reset and refresh.
		if (searchLayout != null) {

			if (searchListener == null) {
				searchListener = new BuddyEditSearchWatcher(this);
			}

			searchLayout.addTextWatcher(searchListener);
		}
	}

	/**
	 * 메뉴를 생성한다.
	 * 
	 * @param menu
	 *            메뉴 아이템 정보
	 * @return 생성 성공 여부
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		if (menu != null) {
			getMenuInflater().inflate(R.menu.menu_buddy_list_edit, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {

		// 이전 expand 상태를 재현하기 위해 맨 처음의 expand 리스트를 적용해 준다.
		restoreExpandStates();

		super.onDestroy();
		
		// The text watcher is removed and the agent detached, so neither keeps calling into this
		// activity after destroy.
		if (searchLayout != null) {
			searchLayout.removeTextWatcher(searchListener);
		}
		
		if(buddyAgent != null){
			buddyAgent.detach();
		}
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Returning false keeps the list's default expand or collapse for the tapped group.
		DeviceInfo.hideKeyboard(context, searchLayout.getSearchEdit());

		return false;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item != null) {
			switch (item.getItemId()) {
			// The menu_sort item opens the sort dialog. Every item still falls through to the
			// superclass handler.
			case R.id.menu_sort:
				showSortMenu();
				break;
			}
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		searchLayout.focusSearch();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On resume, the button row and the bar count are rebuilt from the adapter's current
		// state.
		updateBuddyList();
		
		if (addDelLayout != null) {
			addDelLayout.setCount(adapter.getBuddyCount());
		} else if (blockLayout != null) {
			blockLayout.setCount(adapter.getCheckedBuddies().size());
		}

		// 인덱서 감추기
		hideIndexer();		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// A touch scroll hides the keyboard. The indexer follows scroll state only while the
		// selection count is 0.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			DeviceInfo.hideKeyboard(context, view);
		}

		if (adapter.getSelectedCount() == 0) {
			indexerView.onStateChange(scrollState);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on the root layout hides the keyboard. Returning false lets the touch continue
		// to other handlers.
		DeviceInfo.hideKeyboard(this, v);

		return false;
	}

}
