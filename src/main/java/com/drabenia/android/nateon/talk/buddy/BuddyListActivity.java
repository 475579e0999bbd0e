/*
 * Shows the user's buddies in an expandable list with a search header, a letter indexer and an
 * empty-list message, and routes clicks, long clicks and menu choices to dialogs, other screens or
 * BuddyAgent requests. The BuddyManager singleton holds the shared state: viewMode picks
 * name-index view (0, every group open, indexer active) or group view (1, per-group open or closed
 * state), and sortMode 1 marks edit mode. Each refresh path first reshapes the adapter (search,
 * sort or clearing the search), then posts a redraw with refreshOnUiThread, then reapplies group
 * expansion with applyGroupStates. onCreate must run first: it sets the modes, takes the expansion
 * map, attaches the BuddyAgent listener, builds the views and loads the first list.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyIndexerView;
import com.drabenia.android.nateon.talk.buddy.layout.BuddyItemView;
import com.drabenia.android.nateon.talk.buddy.layout.IndexerListener;
import com.drabenia.android.nateon.talk.common.FilterLayout;
import com.drabenia.android.nateon.talk.common.SearchLayout;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <pre>
 * 버디 리스트를 담당하는 클래스
 * </pre>
 *
 */
public class BuddyListActivity extends BaseNateOnActivity
		implements
			OnCancelListener,
			OnClickListener,
			OnTouchListener,
			OnScrollListener,
			OnItemLongClickListener,
			OnChildClickListener, // expandable listview
			OnGroupClickListener,
			IndexerListener {
	/**
	 * Set to this activity in onCreate; later BuddyManager lookups and adapters use it, so it is
	 * null until then.
	 */
	Context				context				= null;
	/**
	 * Maps group id to a Boolean open flag and is taken from BuddyManager.getCache in onCreate;
	 * expandGroup and collapseGroup write to it only in group view (viewMode 1).
	 */
	HashMap				expandedStates		= null;

	private InputMethodManager	inputMethodManager	= null;

	/**
	 * Sends buddy and list requests; onCreate attaches a BuddyListServiceListener to it and
	 * onDestroy detaches it.
	 */
	BuddyAgent			buddyAgent			= null;

	SearchLayout		searchLayout		= null;
	private FilterLayout	filterLayout		= null;
	RelativeLayout		searchButtonLayout	= null;
	TextView			searchButtonText	= null;

	BuddyIndexerView	indexerView			= null;
	private LinearLayout	indexerContainer	= null;
	TextView			indexerHint			= null;

	private ExpandableListView		buddyListView	= null;
	BuddyExpandableAdapter			buddyAdapter	= null;
	private TextView				emptyView		= null;

	/**
	 * Raised once per letter change in onLetterChanged, each time alongside a delayed message to
	 * the handler.
	 */
	int					indexerHintCounter	= 0;
	private Handler		handler				= new BuddyListHandler( this);
	private BuddySearchWatcher		searchListener		= null;

	/**
	 * A snapshot of expandedStates; while it is non-null, applyGroupStates opens every group, and
	 * restoreGroupStates copies it back and clears it.
	 */
	HashMap				savedExpandedStates	= null;
	ProgressDialog		progressDialog		= null;
	Toast				toast				= null;

	/**
	 * Set when the user asks for a refresh, so refreshAfterProfileLoad clears the profile image
	 * cache only for that refresh and then resets it.
	 */
	boolean				refreshRequested	= false;


	/**
	 * 버디 물 클릭 시 팝업 메뉴
	 */
	void showBuddyOptions(final Buddy buddy) {
		// The option list depends on buddy type: type 1 gets block and hide, type 0 gets block
		// only, and any other type returns with no dialog.
		String[] menuItems;
		if (buddy.getBuddyType() == 1) {
			menuItems = new String[2];
			menuItems[0] = getString(R.string.block);
			menuItems[1] = getString(R.string.hidden);
		} else if (buddy.getBuddyType() == 0) {
			menuItems = new String[1];
			menuItems[0] = getString(R.string.block);
		} else {
			return;
		}

		final ArrayAdapter<String> buddyOptionAdapter = new ArrayAdapter<String>(this, R.layout.comm_dialog_listitem,
				menuItems);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(buddy.getBuddyName());
		builder.setAdapter( buddyOptionAdapter, new BuddyItemDialogListener(this, buddy));

		// The builder is fully set up before this check, so a closing activity just drops the
		// dialog instead of showing it.
		if (isFinishing()){
			return;
		}
		builder.show();
	}


	/**
	 * 친구 검색 변경시 화면에 상호작용 한다.
	 * 
	 * @param searchText
	 *            검색 텍스트
	 */
	void refreshBySearchText(CharSequence searchText) {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("BuddyListActivity refreshBuddyListBySearchText(" + searchText + ")");
		}

		// The adapter filters first; the redraw and the expansion pass that follow rely on the
		// filtered groups.
		buddyAdapter.applySearch(searchText);

		refreshOnUiThread();

		applyGroupStates();
	}


	/**
	 * 편집 모드를 설정한다.
	 * 
	 * @param editMode
	 *            편집 모드 여부
	 */
	private void setEditMode(boolean editMode) {

		if (editMode) {
			// sortMode 1 is edit mode; onBackPressed and onPrepareOptionsMenu read it, and
			// notifyDataSetChanged redraws the rows in the new mode.
			BuddyManager.getInstance(context).sortMode = 1;
		} else {
			BuddyManager.getInstance(context).sortMode = 0;
		}

		buddyAdapter.notifyDataSetChanged();

	}


	/**
	 * 친구를 차단한다.
	 * 
	 * @param buddy
	 *            대상
	 */
	void performBuddyAction(Buddy buddy) {

		// Type 1 buddies get a status change with code 'B'; every other type goes through
		// blockBuddies with a one-item list holding just this buddy's ID.
		if (buddy.getBuddyType() == 1) {
			buddyAgent.changeBuddyStatus(buddy, 'B', null);
		} else {
			ArrayList<String> blackList = new ArrayList<String>();
			blackList.add(buddy.getBuddyID());
			buddyAgent.blockBuddies(blackList, null);
		}

	}


	/**
	 * 화면 프로그레스를 표시한다.
	 * 
	 * @param action
	 *            인텐트 액션
	 */
	void showProgress(String action) {

		if (isFinishing()){
			return;
		}
		progressDialog = new ProgressDialog(this);
		// Only the buddy-list refresh action gets a cancelable dialog; cancelling it calls
		// onCancel, which clears pending requests in BuddyAgent, while any other action shows a
		// plain processing dialog.
		if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH")) {
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(this);
			progressDialog.setMessage(getString(R.string.friend_refresh_data));
		} else {
			progressDialog.setMessage(getString(R.string.processing));
		}
		progressDialog.show();

	}


	private void showSortDialog() {
		// Group view offers switching to name sort plus opening or closing all groups; name view
		// offers only the switch to group sort, and BuddyListDialogListener receives the chosen
		// row.
		if( BuddyManager.getInstance(context).viewMode != 0) {
			String[] sortStrings = { getString(R.string.friend_sort_name),
					getString(R.string.open_all_group),
					getString(R.string.close_all_group) };
			final ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this,
					R.layout.comm_dialog_listitem, sortStrings);
			final AlertDialog.Builder sortBuilder = new AlertDialog.Builder(this);
			sortBuilder.setTitle(getString(R.string.friend_sort_title));
			sortBuilder.setAdapter(sortAdapter, new BuddyListDialogListener(this));

			if (isFinishing()){
				return;
			}
			sortBuilder.show();
		} else {
			String[] sortStrings = { getString(R.string.friend_sort_group) };
			final ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this,
					R.layout.comm_dialog_listitem, sortStrings);
			final AlertDialog.Builder sortBuilder = new AlertDialog.Builder(this);
			sortBuilder.setTitle(getString(R.string.friend_sort_title));
			sortBuilder.setAdapter(sortAdapter, new BuddyListDialogListener(this));
			
			if (isFinishing()){
				return;
			}
			sortBuilder.show();
		}
	}


	/**
	 * 친구를 친구 목록에서 삭제한다. 화면은 갱신 하지 않는다.
	 */
	void deleteBuddy(Buddy buddy) {
		// Only the request is sent; the list refreshes later through whatever the attached service
		// listener does.
		buddyAgent.changeBuddyStatus(buddy, 'D', null);
	}


	/**
	 * 화면을 구성한다.
	 */
	private void initViews() {

		// 버디 리스트 상단 레이아웃
		// 검색
		setContentView(R.layout.buddy_list);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_buddy_list);
		// Touches on the root layout go to onTouch, which hides the keyboard and lets the touch
		// continue.
		linearLayout.setOnTouchListener(this);

		searchLayout = new SearchLayout( this);
		searchLayout.setHint(getString(R.string.friend_search_hint));

		// 필터
		filterLayout = (FilterLayout) findViewById(R.id.layout_filter);
		filterLayout.setOnClickListener(this);

		// 버튼 영역
		searchButtonLayout = (RelativeLayout) findViewById(R.id.search_btn_layout);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchButtonText = (TextView) findViewById(R.id.search_btn_txt);

		// 버디 리스트
		buddyAdapter = new BuddyExpandableAdapter( context);
		// Row-level actions from the adapter are sent back to this activity through a
		// BuddyListActionListener.
		buddyAdapter.setActionListener( new BuddyListActionListener(this));

		buddyListView = (ExpandableListView) findViewById(R.id.list_view_buddy);

		// 저밀도 화면에서는 구분선을 직접 지정한다.
		if (DeviceInfo.getScreenDensity(this) != -1 && DeviceInfo.getScreenDensity(this) <= 1) {
			buddyListView.setDivider( new ColorDrawable(getResources().getColor(R.color.list_divider)));
			buddyListView.setDividerHeight(1);
		}

		// A null indicator removes the default expand arrow from group rows.
		buddyListView.setGroupIndicator(null);

		buddyListView.setOnGroupClickListener(this);
		buddyListView.setOnChildClickListener(this);
		buddyListView.setOnItemLongClickListener(this);

		buddyListView.setOnScrollListener(this);
		// The search box is the list's header row, added before setAdapter, so it scrolls with the
		// buddies and takes flat position 0.
		buddyListView.addHeaderView(searchLayout);
		buddyListView.setAdapter(buddyAdapter);

		// 인디케이터
		indexerView = new BuddyIndexerView( this, buddyAdapter,
				14,
				6);
		indexerView.setListener(this);

		indexerContainer = (LinearLayout) findViewById(R.id.indexer);

		indexerContainer.addView(indexerView);

		indexerHint = (TextView) findViewById(R.id.indexer_hint);

		// 리스트 empty 영역
		emptyView = (TextView) findViewById(R.id.empty);
		// Runs once views exist so the empty message matches the first adapter contents.
		updateEmptyView();
	}


	/**
	 * 친구 검색 표시
	 */
	private void showSearch() {
		searchLayout.focusSearch();
		// Jumping to position 0 scrolls the header row with the search box back into view.
		if (buddyListView != null && buddyListView.getChildCount() > 0) {
			buddyListView.setSelection( 0);
		}
		// At 90 degrees rotation the soft keyboard is toggled and shown with SHOW_FORCED; other
		// rotations just request it with SHOW_IMPLICIT.
		if( getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90) {
			inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			inputMethodManager.showSoftInput( searchLayout.getSearchEdit(), InputMethodManager.SHOW_FORCED);
		} else {
			inputMethodManager.showSoftInput( searchLayout.getSearchEdit(), InputMethodManager.SHOW_IMPLICIT );
		}
	}


	/**
	 * Index 별 정렬
	 */
	void sortByIndex() {
			
			// Only acts on an actual switch from group view: it changes viewMode to 0, hides the
			// indexer, sorts by name and refreshes the indexer's letters.
			if( BuddyManager.getInstance(context).viewMode == 1) {
				BuddyManager.getInstance(context).viewMode = 0;
				hideIndexer();
				refreshIndexSort();				
			}
	}


	/**
	 * 그룹 별 정렬
	 */
	void sortByGroup() {
	
			// Only acts on an actual switch from name view: it changes viewMode to 1, hides the
			// indexer and sorts by status.
			if (BuddyManager.getInstance(context).viewMode == 0) {
				BuddyManager.getInstance(context).viewMode = 1;
				hideIndexer();
				refreshGroupSort();			
			}
	}


	protected final void expandAllGroups() {
		final int groupCount = buddyAdapter.getGroupCount();
		for (int index = 0; index < groupCount; index++) {
			expandGroup( index, false);
		}
	}


	/**
	 * imitation true only records the new state and leaves the list widget alone, for when the
	 * widget toggles the group itself, as onGroupClick does in group view.
	 */
	public final void expandGroup(final int groupPosition, boolean imitation) {

		// 그룹 정렬일 때만 펼침 상태를 기록한다.
		if (BuddyManager.getInstance(context).viewMode == 1) {
			expandedStates.put(buddyAdapter.getGroupInfo(groupPosition).getGroupId(), true);
		}
		if (!imitation){
			buddyListView.expandGroup(groupPosition);
		}
	}


	/**
	 * 친구 필터링 후 갱신
	 */
	final void applyGroupStates() {
		
		// Name view always opens every group, and group view also opens all while a saved snapshot
		// exists; otherwise the stored flags decide, and groups seen for the first time stay
		// collapsed only when their key is "G".
		if ( BuddyManager.getInstance(context).viewMode == 0 ) {
			expandAllGroups();
		} else {
			if( savedExpandedStates != null ) {
				expandAllGroups();
			} else {
				// 저장된 그룹 펼침 상태를 적용한다.
				final int groupCount = buddyAdapter.getGroupCount();
				for( int loop = 0; loop < groupCount; loop++) {
										
					final BuddyGroup buddyGroup = buddyAdapter.getGroupInfo( loop);
					final String groupId = buddyGroup.getGroupId();
					
					// An explicit false collapses the group; an explicit true falls through to
					// expandGroup below.
					if( expandedStates.containsKey( groupId)) {
						if( !( (Boolean) expandedStates.get( groupId)).booleanValue()) {
							collapseGroup( loop, false);
							continue;
						}
					} else {
						if( buddyGroup.getGroupKey().equals( "G")) {
							collapseGroup( loop, false);
							continue;
						}
					}
					
					// Expanding or collapsing in group view rewrites the flag, so every group ends
					// up in the map. For example, a new group with key "G" is collapsed here and
					// stored as false, so a later pass keeps it closed.
					expandGroup( loop, false);
				}
			}
		}
	
	}


	/**
	 * 친구 목록 갱신
	 */
	final void refreshBuddyList() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("BuddyListActivity refreshBuddyList( )");
		}

		refreshOnUiThread();

		applyGroupStates();
	}


	/**
	 * Name sort, then redraw, then indexer letters, then expansion: the indexer and
	 * applyGroupStates both read the re-sorted adapter.
	 */
	private void refreshIndexSort() {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("BuddyListActivity refreshBuddyListForIndexSort( )");
		}

		buddyAdapter.sortByName();

		refreshOnUiThread();
		indexerView.refreshEntries();

		applyGroupStates();
	}


	private void refreshGroupSort() {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("BuddyListActivity refreshBuddyListForGroupSort( )");
		}

		buddyAdapter.sortByStatus();

		refreshOnUiThread();

		applyGroupStates();

	}

	/**
	 * 친구 목록 갱신
	 */
	private void refreshByNote() {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("BuddyListActivity refreshBuddyListByNoteOnly(false)");
		}

		// Clearing the search makes the adapter show the full list before the redraw and expansion
		// pass.
		buddyAdapter.clearSearch();

		refreshOnUiThread();

		applyGroupStates();
	}


	final void refreshOnUiThread() {

		// runOnUiThread runs the task at once when already on the UI thread, otherwise it queues
		// it, so callers from other threads may reach applyGroupStates before the redraw.
		runOnUiThread(new BuddyListRefreshTask(this));

	}


	final void hideIndexer() {
		indexerView.setVisibility(View.GONE);
	}


	@Override
	public final void onLetterChanged( String text) {
		// The adapter maps the letter to a list position, with -1 meaning no match; in that case
		// the list neither moves nor shows the hint.
		final int childPosition = buddyAdapter.getGroupPosition( text);
		
		if( DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage( "childPosition..." + childPosition + ", indexer=" + text);
		}

		if( childPosition == -1) {
			return;
		}
		buddyListView.setSelection( childPosition);
		indexerHint.setText( text);
		indexerHint.setVisibility( View.VISIBLE);
		indexerHintCounter++;
		// Message 0 reaches BuddyListHandler one second later; the counter raised above travels
		// with the activity that handler holds.
		handler.sendEmptyMessageDelayed( 0, 1000);
	}


	private void attachSearchListener() {

		if (searchLayout != null) {
			// One watcher is created and reused, so detaching and reattaching removes the same
			// object that was added.
			if( searchListener == null) {
				searchListener = new BuddySearchWatcher( this);
			}
			searchLayout.addTextWatcher( searchListener);
		}
	}


	private void detachSearchListener() {

		if (searchLayout != null) {
			searchLayout.removeTextWatcher( searchListener);
		}
	}


	protected final void collapseAllGroups() {

		for (int i = 0, count = buddyAdapter.getGroupCount(); i < count; ++i) {
			collapseGroup( i,false);
		}
	}


	/**
	 * Mirrors expandGroup: group view records false for the group id, and imitation true skips the
	 * widget call.
	 */
	public final void collapseGroup(final int groupPosition, boolean imitation) {

		if (BuddyManager.getInstance( context).viewMode == 1) {
			expandedStates.put(buddyAdapter.getGroupInfo(groupPosition).getGroupId(), false);
		}
		if (!imitation ){
			buddyListView.collapseGroup(groupPosition);
		}
	}


	private void saveGroupStates() {
		
		// A snapshot is taken only if none exists, so repeated calls keep the first saved state;
		// after saving, every group is opened.
		if (savedExpandedStates == null) {
			savedExpandedStates = (HashMap) expandedStates.clone();
			expandAllGroups();
		}
	}


	final void restoreGroupStates() {

		// Restoring replaces the map's contents instead of the reference, so any holder of the
		// same map object also sees the restored flags.
		if (savedExpandedStates != null) {
			expandedStates.clear();
			expandedStates.putAll(savedExpandedStates);
			savedExpandedStates = null;
		}
	}


	void dismissProgress() {

		if( isFinishing()){
			return;
		}
		// The field is reset only when the dialog was showing and was dismissed here.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}


	private void requestFriendRefresh() {

		refreshRequested = true;

		// The toast shows only without auto-login and when the search setting is off; one Toast
		// object is reused so repeat taps update its text instead of stacking new toasts.
		if (!SettingHelper.isAutoLogin(context) && !SettingPreference.getInstance(this).isAllowSearch(this)) {
			if (toast == null) {
				toast = Toast.makeText(context, R.string.friend_refreshing_data_except_contact,
						Toast.LENGTH_SHORT);
			} else {
				toast.setText(R.string.friend_refreshing_data_except_contact);
			}
			toast.show();
		}
		buddyAgent.refreshBuddyList();
	}


	void refreshAfterProfileLoad() {

		if (refreshRequested) {
			// The profile image cache is cleared only after a refresh the user asked for; every
			// call redraws the list and resets the flag.
			ImageCache.getInstance(context, CacheType.PROFILE)
					.clear();
		}
		refreshBuddyList();

		refreshRequested = false;
	}


	/**
	 * 친구 검색 시 친구 없을때 표시
	 */
	final void updateEmptyView() {
		// An empty adapter shows "no search result" when the search box has text and the
		// empty-buddy text otherwise, hides the indexer and leaves edit mode.
		if (buddyAdapter.isEmpty()) {
			// 검색 결과 없음
			if (searchLayout.getText().length() > 0) {
				emptyView.setText(R.string.friend_no_search_result);

			} else {
				emptyView.setText(R.string.empty_buddy);

			}
			emptyView.setVisibility(View.VISIBLE);
			hideIndexer(); // EMPTY 메세지가 나오는 시점에 인덱서도 숨김
			
			setEditMode(false);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public boolean onSearchRequested() {
		showSearch();
		return super.onSearchRequested();
	}

	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		hideIndexer();
        // Hiding and rebuilding the indexer lets it recompute its letters for the new screen size.
        indexerView.refreshEntries();
	}

	
	@Override
	public boolean onPrepareOptionsMenu( Menu menu) {
		boolean result = false;
		
		// In edit mode the method returns false, and Android then does not show the menu;
		// otherwise the fourth menu item is enabled only when the list has buddies.
		if( BuddyManager.getInstance(context).sortMode != 1) {
            
			menu.getItem(3).setEnabled( !buddyAdapter.isEmpty());
            
            searchLayout.focusSearch();
            
            result = super.onPrepareOptionsMenu( menu);
        }
		
		return result;
	}


	@Override
	public boolean onCreateOptionsMenu( final android.view.Menu menu) {
		final boolean result;
		
		if( menu != null) {
			getMenuInflater().inflate( R.menu.menu_buddy_list, menu);
		}
		
		result = super.onCreateOptionsMenu( menu);
		
		return( result);
	}


	@Override
	public boolean onMenuItemSelected( final int itemId, final android.view.MenuItem item) {
		if( item != null) {
			switch( item.getItemId()) {
				case R.id.menu_edit_friend: {
					setEditMode( true);
					break;
				}
				case R.id.menu_write_memo: {
					TalkIntentLauncher.openBuddyListEdit( context);
					break;
				}
				case R.id.menu_search: {
					showSearch();
					break;
				}
				case R.id.menu_refresh_friend: {
					// Same steps as requestFriendRefresh: flag the request, maybe warn with the
					// reused toast, then ask BuddyAgent to reload.
					refreshRequested = true;
					
					if( !SettingHelper.isAutoLogin( context) && !SettingPreference.getInstance( this).isAllowSearch( this)) {
						
						if( toast == null) {
							toast = Toast.makeText( context, R.string.friend_refreshing_data_except_contact, Toast.LENGTH_SHORT);
						} else {
							toast.setText( R.string.friend_refreshing_data_except_contact);
						}
						
						toast.show();
					}
					
					buddyAgent.refreshBuddyList();
					break;
				}
				default: {
					break;
				}
			}
		}
		return( super.onMenuItemSelected( itemId, item));
	}


	@Override
	public void onBackPressed() {
		// Back first leaves edit mode; only outside edit mode does it close the activity.
		if (BuddyManager.getInstance(context).sortMode == 1) {
			setEditMode(false);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_friend: {
				TalkIntentLauncher.openBuddyListAdd( this);
				break;
			}
			case R.id.sort : {
				String[] sortStrings = null;
				// Builds the same sort dialog as showSortDialog, with the options picked by
				// viewMode.
				if( BuddyManager.getInstance(context).viewMode != 0) {
					sortStrings = new String[] { getString(R.string.friend_sort_name),
							getString(R.string.open_all_group), getString(R.string.close_all_group) };
				} else {
					sortStrings = new String[] { getString(R.string.friend_sort_group) };
				}
				
				final ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>( this,
						R.layout.comm_dialog_listitem, sortStrings);
				
				final AlertDialog.Builder sortBuilder = new AlertDialog.Builder( this);
				sortBuilder.setTitle( getString( R.string.friend_sort_title));
				sortBuilder.setAdapter( sortAdapter, new BuddyListDialogListener( this));

				if( !isFinishing()) {
					sortBuilder.show();
				}
				break;
			}
			case R.id.search_btn: {
				TalkIntentLauncher.openSearchKeyword( this, searchLayout.getText());
				break;
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		
		
		// The intent extra at sortTypeKey overrides the stored view mode; -1 means the extra is
		// absent, and the stored mode stays.
		int buddySortModeType = BuddyManager.getInstance(context).viewMode;
		if (getIntent() != null) {
			int sortType = getIntent().getIntExtra(TalkIntentLauncher.sortTypeKey,-1);
			if(sortType != -1) {
				buddySortModeType = sortType;
			}
		}
		// Each new screen starts out of edit mode.
		BuddyManager.getInstance(context).sortMode = 0;
		BuddyManager.getInstance(context).viewMode = buddySortModeType;				
		// The map must be set before refreshByNote below, since applyGroupStates and the expand
		// and collapse calls write to it.
		expandedStates = BuddyManager.getInstance( context).getCache();
		
		buddyAgent = new BuddyAgent( context);
		buddyAgent.attach( new BuddyListServiceListener( this));

		initViews();

		attachSearchListener();
		// First fill: clears any search, redraws and applies group states.
		refreshByNote();

		// Fetched after the views are built; showSearch uses it, so it must not run before this
		// line.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Teardown reloads the adapter, puts back any saved expansion snapshot, removes the search
		// watcher and detaches the agent listener.
		buddyAdapter.reload();
		
		restoreGroupStates();

		if( searchLayout != null) {
			searchLayout.removeTextWatcher( searchListener);
		}
		
		if( buddyAgent != null) {
			buddyAgent.detach();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Without a primary phone stored in LoginPreference, a broadcast requesting the user
		// environment check goes out on each resume.
		if(!LoginPreference.getInstance( context).hasPrimaryPhone( context)) {
			sendBroadcast( new Intent( "com.drabenia.android.nateon.talk.action.REQUEST_AUTH_USER_ENV"));
		}
		hideIndexer();
        indexerView.refreshEntries();
		
	}


	/**
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		DeviceInfo.hideKeyboard(this,v);

		return false; // 다른 이벤트가 발생하도록 false 반환
	}


	/**
	 * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View,
	 *   int, long)
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		boolean uiExpanded = true;
		
		DeviceInfo.hideKeyboard(this,v);
		
		// Name view returns true, so the widget never toggles a group itself: a closed group is
		// opened here and an open one stays open. Group view only records the toggle and returns
		// false so the widget toggles it.
		if( BuddyManager.getInstance( context).viewMode == 0) {
			if (!buddyListView.isGroupExpanded(groupPosition)){
				expandGroup(groupPosition, false);
			}
		} else {
			if (buddyListView.isGroupExpanded(groupPosition)){
				collapseGroup(groupPosition, true);
			} else {
				expandGroup(groupPosition, true);
			}
			uiExpanded = false;
		}
		
		return uiExpanded;
	}


	/**
	 * Expandable 클릭 시 친구 정보를 표시
	 * @see
	 * android.widget.ExpandableListView.OnChildClickListener#onChildClick(
	 * android.widget.ExpandableListView, android.view.View, int, int, long)
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		DeviceInfo.hideKeyboard(this,v);

		// The adapter resolves the tapped row to its Buddy, which is passed to the buddy info
		// screen.
		Buddy buddy = buddyAdapter.getBuddy(groupPosition,
				childPosition);

		TalkIntentLauncher.openBuddyInfo(this, buddy);
		
		return false;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		

		// Profile image loading is turned off during a finger-driven scroll and back on when idle;
		// a fling leaves the setting as it was.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			DeviceInfo.hideKeyboard(this,view);
			
			ImageCache.getInstance(this,
					CacheType.PROFILE).setEnabled(false);
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			ImageCache.getInstance(this,
					CacheType.PROFILE).setEnabled(true);
		}
		// Only name view passes scroll states on to the indexer.
		if ( BuddyManager.getInstance(context).viewMode == 0 ) {
            indexerView.onStateChange(scrollState);
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// do nothing
	}


	/**
	 * 롱클릭 했을때 팝업 메뉴를 표시한다.
	 * 
	 * @param parent 호출한 AdapterView
	 * @param view 선택된 뷰
	 * @param position 선택된 포지션
	 * @param id 선택된 ID
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isDone = false;
		
		// Only buddy rows of logged-in buddies get the options dialog; other rows return false so
		// the list handles the long click normally.
		if( view instanceof BuddyItemView) {
			final Buddy buddy = ((BuddyItemView) view).getBuddy();
			if( buddy.isLoggedInFlag()) {
				String[] menuItems;
				if (buddy.getBuddyType() == 1) {
					menuItems = new String[2];
					menuItems[0] = getString(R.string.block);
					menuItems[1] = getString(R.string.hidden);
				} else if (buddy.getBuddyType() == 0) {
					menuItems = new String[1];
					menuItems[0] = getString(R.string.block);
				} else {
					// An unknown buddy type returns true, which consumes the long click without
					// showing any dialog.
					return true;
				}
				
				final ArrayAdapter<String> buddyOptionAdapter = new ArrayAdapter<String>(this, R.layout.comm_dialog_listitem,
						menuItems);

				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(buddy.getBuddyName());
				builder.setAdapter( buddyOptionAdapter, new BuddyItemDialogListener(this, buddy));
				
				if (!isFinishing()){
					builder.show();
				}
				
				isDone = true;
			}			
		}	

		return isDone;
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		// Called when the cancelable refresh progress dialog is cancelled; it clears BuddyAgent's
		// pending work.
		BuddyAgent.clearPending();
	}
}
