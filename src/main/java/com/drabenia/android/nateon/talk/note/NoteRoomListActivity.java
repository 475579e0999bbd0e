/*
 * Shows the memo note rooms held by NoteDataManager in a ListView whose first row is a
 * SearchLayout header, so list position p maps to roomList index p - 1. onCreate loads all rooms,
 * registers a receiver for note broadcasts and wires the views and buttons. onResume rebuilds the
 * list through refreshRoomList, which filters by the search text and sorts. Tapping a room opens
 * NoteListActivity. A long press opens one of three option dialogs, chosen by how many receivers
 * the room has and who they are. Room actions run through one SendNoteTask at a time, whose
 * callbacks show and dismiss a shared progress dialog and refresh the list; onDestroy releases the
 * receiver, the task callback and the text watcher.
 */
package com.drabenia.android.nateon.talk.note;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyNameComparator;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.SearchLayout;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.note.builder.SendCallback;
import com.drabenia.android.nateon.talk.note.builder.SendNoteTask;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListComparator;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 메모쪽지 액티비티.
 * 메모쪽지방에 대한 리스트를 보여준다.
 */
public class NoteRoomListActivity extends BaseNateOnActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SendCallback {
	/** 키보드 매니저 */
	private InputMethodManager inputMethodManager = null;

	/** 메시지 검색용 텍스트워처 */
	private SearchTextWatcher searchTextWatcher = null;

	/** 검색 레이아웃(리스트 헤더) */
	SearchLayout searchLayout = null;
	/**
	 * Container of the search button; the button inside it is looked up separately and sends its
	 * clicks to onClick.
	 */
	RelativeLayout searchBtnLayout = null;

	/** 검색 버튼 텍스트 */
	TextView searchBtnTxt = null;

	/** 전체 메모쪽지방 리스팅을 위한 리스트뷰 */
	ListView roomListView = null;

	/** 리스트가 없을 경우 보여줄 텍스트 */
	TextView emptyView = null;

	/** 새쪽지 버튼 */
	private LinearLayout newMemoButton = null;
	/** 나에게 쪽지 보내기 버튼 */
	private LinearLayout selfMemoButton = null;

	/** 리스트뷰에 설정될 어댑터 */
	private NoteRoomAdapter adapter = null;

	/** 메모쪽지방 리스트 */
	private ArrayList roomList = null;

	/** 최근메시지받기를 통해 메시지를 불러오는 중에 true로 설정 */
	boolean refreshing = false;

	/** 토스트 */
	Toast toast = null;

	/** 프로그래스 다이얼로그 */
	private ProgressDialog progressDialog = null;

	/** 쪽지방 작업용 태스크 객체 */
	SendNoteTask sendNoteTask = null;

	/** 쪽지데이터 수신받을 리시버 */
	private NoteRoomReceiver noteReceiver = null;

	/** 이스터에그 뷰 */
	ScrollView esterEggView = null;


	/**
	 * 대화상대가 한 명인 경우 그 이름을 얻는다.
	 *
	 * @param context the context
	 * @param buddyList the buddy list
	 */
	private static String getSingleBuddyName(Context context, ArrayList buddyList) {
		// Stays null unless the list holds exactly one id, in which case BuddyManager resolves
		// that id to its display name; empty, null or multi-id lists all give null.
		String buddyName = null;

		if (buddyList != null && buddyList.size() == 1) {
			String buddyId = (String) buddyList.get(0);
			buddyName = BuddyManager.getInstance(context).getDisplayNameById(buddyId);
		}
		return buddyName;
	}

	/**
	 * 메모그룹방의 제목을 리턴한다.
	 *
	 * <p>이름이 있으면 이름을 쓰고 없으면 User ID를 사용한다.</p>
	 *
	 * @param context the context
	 * @param buddyList the buddy list
	 * @param roomList the room list
	 */
	private String buildGroupRoomTitle(Context context, ArrayList buddyList, NoteRoomListData roomList) {
		String userId = null;
		String roomName = null;
		// The suffix is formatted with size - 1, the number of other receivers; for example, three
		// ids give the chosen name followed by the group suffix formatted with 2.
		int size = buddyList.size();

		// A room whose sender id equals the logged-in user id is treated as the user's own group
		// room.
		String myId = SettingHelper.getUserId(context);
		String roomid = roomList.getSenderId();

		// 내자신과의 그룹방이면 멤버들의 정보를 가져와서 표시함.
		if (myId.equals(roomid)){
			// Receiver ids are resolved to Buddy objects and sorted by name, and the loop stops at
			// the first non-empty name. If every name is null or empty, roomName keeps that last
			// empty value and the id fallback below is used.
			ArrayList list = TalkShortcutUtils.getBuddyList(context, buddyList);

			Collections.sort(list, new BuddyNameComparator());
			int count = list.size();
			for (int i = 0; i < count; i++) {
				roomName = ((Buddy) list.get(i)).getBuddyName();
				if (roomName != null && !"".equals(roomName)) {
					break;
				}

			}

			if (roomName != null && !"".equals(roomName)){
				String message = getString(R.string.text_group_talk_extra);
				return roomName + String.format(message, size - 1);
			} else {
				// Used when no member produced a name; the first member of the sorted list, or the
				// first id when that list is empty, supplies the id instead.
				userId = list.isEmpty() ? (String) buddyList.get(0) : ((Buddy) list.get(0)).getBuddyID();
				String message = getString(R.string.text_group_talk_extra);
				return userId + String.format(message, size - 1);
			}

		} else {
			// For other rooms the title comes from the sender's buddy name, falling back to the
			// raw sender id when the buddy is unknown or its name is empty.
			Buddy buddy = BuddyManager.getInstance(context).getBuddy(roomid);
			if (buddy != null){
				roomName = buddy.getBuddyName();
			}

			if (roomName == null || "".equals(roomName)) {
				String message = getString(R.string.text_group_talk_extra);

				return roomid + String.format(message, size - 1);
			} else {
				String message = getString(R.string.text_group_talk_extra);

				return roomName + String.format(message, size - 1);
			}
		}

	}

	/**
	 * 쪽지방 작업 태스크에 콜백을 등록하고 실행한다.
	 *
	 * @param position the position
	 * @param noteRoomListData the room data
	 */
	final void startSendNoteTask(int position, NoteRoomListData noteRoomListData){
		// Creates a task only when the field is null, so a task that has not yet reported back is
		// reused. onResult and cancelSendNoteTask null the field, so the next call after a
		// finished task builds a new one. The callback is set before execute so that onTaskStart
		// and onResult reach this activity.
		if (sendNoteTask == null) {
			sendNoteTask = new SendNoteTask(this, position, noteRoomListData);
		}
		sendNoteTask.setCallback(this);
		sendNoteTask.execute();
	}

	/**
	 *메모쪽지방에 대한 대화상자를 띄운다.
	 */
	private void showRoomDialog(Context context, int position, String item, ArrayList buddyList, NoteRoomListData noteRoomListData) {
		// Three-item dialog (talk, shortcut, delete) used for single-receiver rooms addressed to
		// the current user or the master id. The item argument serves both as the dialog title and
		// as the id value given to NoteRoomDialogListener, along with the list position.
		final NoteRoomListData roomList = noteRoomListData;
		final Context contextDialog = context;
		final int postion = position;

		// ItemList : 톡하기 / 바로가기 만들기 / 삭제
		String[] items = new String[] {getString(R.string.send_talk),
				getString(R.string.message_make_shortcut),
				getString(R.string.delete)};
		final String buddyID = item;

		ArrayAdapter itemsAdapter = new ArrayAdapter(context, R.layout.comm_dialog_listitem, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(item);
		builder.setAdapter(itemsAdapter, new NoteRoomDialogListener(this, buddyList, roomList, contextDialog, buddyID, postion));

		// Showing is skipped while the activity is finishing, because a dialog needs a live
		// activity window.
		if (!isFinishing()) {
			builder.show();
		}
	}


	/**
	 * Four-item variant that adds a view-info entry; unlike showRoomDialog, it passes the display
	 * name and the buddy id to NoteRoomMenuDialogListener as separate values.
	 */
	private void showRoomMenuDialog(Context context, int position, String item, ArrayList buddyList, NoteRoomListData noteRoomListData, String buddyId) {
		final NoteRoomListData roomList = noteRoomListData;
		final Context contextDialog = context;
		final int postion = position;

		// ItemList : 톡하기 / 정보보기 / 바로가기 만들기 / 삭제
		String[] items = new String[] {getString(R.string.send_talk),
				getString(R.string.friend_view_info),
				getString(R.string.message_make_shortcut),
				getString(R.string.delete)};
		final String buddyID = buddyId;
		final String buddyDisplayName = item;

		ArrayAdapter itemsAdapter = new ArrayAdapter(context, R.layout.comm_dialog_listitem, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(item);
		builder.setAdapter(itemsAdapter, new NoteRoomMenuDialogListener(this, buddyList, roomList, contextDialog, buddyID, buddyDisplayName, postion));

		if (!isFinishing()) {
			builder.show();
		}
	}

	/**
	 * 프로그래스 다이얼로그를 생성하고 보여준다.
	 */
	final void showProgressDialog(String message) {
		// The dialog, its message and its key listener are set only when no dialog exists yet. A
		// later call with a different message shows the old text until dismissProgressDialog has
		// cleared the field.
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(message);
				progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this, message));
			}
			progressDialog.show();
		}
	}

	/**
	 * 선택한 쪽지방의 쪽지 리스트 화면을 연다.
	 */
	final void openNoteList(ArrayList userList, NoteRoomListData roomList){
		// Converts receiver ids to Buddy objects and opens NoteListActivity with the room's text
		// id, numeric id and the current search word; nothing opens when either list is null.
		// CLEAR_TOP makes Android close any activities above an existing NoteListActivity in the
		// task instead of stacking another.
		ArrayList buddyIdList = userList;
		if (buddyIdList != null) {
			ArrayList buddyList = TalkShortcutUtils.getBuddyList(NoteRoomListActivity.this, buddyIdList);

			if (buddyList != null) {
				Intent intent = new Intent(NoteRoomListActivity.this, NoteListActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.putExtra("Buddy", buddyList);
				intent.putExtra("RoomID", roomList.getRoomIdText());
				intent.putExtra("RoomIDNo", roomList.getRoomIdNo());

				//검색값 전달
				intent.putExtra("SearchWord", searchLayout.getText().toString());
				startActivity(intent);

			}
		}
	}

	/**
	 * 뷰 초기화루틴.
	 */
	private void initViews() {
		// Performs the same view setup that onCreate does inline; it neither registers the note
		// receiver nor looks up esterEggView.
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		roomListView = (ListView)findViewById(R.id.message_room_list);
		// 화면 밀도가 1 이하일 때 구분선 색과 높이를 지정한다.
		if (DeviceInfo.getScreenDensity(this) != -1 && DeviceInfo.getScreenDensity(this) <= 1f){
			roomListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			roomListView.setDividerHeight(1);
		}

		// 서치레이아웃을 초기화
		searchLayout = new SearchLayout(this);
		// 검색 힌트 메시지 초기화
		searchLayout.setHint(getString(R.string.message_search_hint));
		// 서치레이아웃을 리스트뷰 헤드에 추가
		roomListView.addHeaderView(searchLayout);
		// 메시지방 리스트에 스크롤 리스너 설정
		roomListView.setOnScrollListener(this);

		// searchLayout was assigned just above, so this check always passes here; the watcher is
		// created once and the same instance is added.
		if (searchLayout != null) {
			if (searchTextWatcher == null) {
				searchTextWatcher = new SearchTextWatcher(this);
			}
			searchLayout.addTextWatcher(searchTextWatcher);
		}

		searchBtnLayout = (RelativeLayout)findViewById(R.id.search_btn_layout);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchBtnTxt = (TextView)findViewById(R.id.search_btn_txt);

		// 어댑터 초기화 및 설정
		adapter = new NoteRoomAdapter(this, roomList);
		// The adapter starts with the roomList loaded in onCreate, and refreshRoomList later hands
		// it each rebuilt list through setNotes.
		roomListView.setAdapter(adapter);
		roomListView.setOnItemClickListener(this);
		roomListView.setOnItemLongClickListener(this);

		newMemoButton = (LinearLayout)findViewById(R.id.button_new_memo);
		newMemoButton.setOnClickListener(this);

		selfMemoButton = (LinearLayout)findViewById(R.id.button_self_memo);
		selfMemoButton.setOnClickListener(this);

		// Global users get only the new-note button, with its own background; other users get both
		// buttons, with paired backgrounds.
		if( SettingHelper.isGlobalUser(this) ){
			newMemoButton.setBackgroundResource(R.drawable.selector_note_btn);
			selfMemoButton.setVisibility(View.GONE);
		}
		else{
			newMemoButton.setBackgroundResource(R.drawable.selector_note_btn_01);
			selfMemoButton.setBackgroundResource(R.drawable.selector_note_btn_02);
			selfMemoButton.setVisibility(View.VISIBLE);
		}


		emptyView = (TextView)findViewById(R.id.empty);
		// Sets the initial empty-state visibility; refreshRoomList later also picks the empty
		// text, depending on whether a search is active.
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 쪽지방에 대한 컨텍스트 메뉴를 띄운다.
	 */
	private void showRoomMenu(int position) {
		// Follows the same routing as onItemLongClick, with position - 1 skipping the header row.
		// Rooms without receivers show nothing. A single receiver that is the current user or the
		// master id gets the three-item dialog, titled with the nickname or the master name. Any
		// other single buddy gets the four-item menu, titled with its display name. Several
		// receivers get the group option dialog.
		if (roomList != null) {
			NoteRoomListData noteRoomListData = (NoteRoomListData)roomList.get(position - 1);
			if (noteRoomListData != null) {
				ArrayList buddyList = noteRoomListData.getReceiverIdList();
				if (buddyList == null || buddyList.size() <= 0) {
					return;
				}
				if (buddyList.size() == 1) {
					String item = (String)buddyList.get(0);
					// 접속한 사용자 ID일 경우

					if (SettingHelper.isCurrentUser(this, item)) {
						showRoomDialog(this, position, SettingHelper.getNickname(this), buddyList, noteRoomListData);
					} else if (SettingHelper.isMasterId(this, item)) {
						showRoomDialog(this, position, getString(R.string.nateonmaster_name), buddyList, noteRoomListData);
					} else {
						// Repeats the outer size check, so the lookup always runs here, in the
						// same way as getSingleBuddyName.
						String buddyName = null;

						if (buddyList != null && buddyList.size() == 1) {
							String buddyId = (String)buddyList.get(0);
							buddyName = BuddyManager.getInstance(this).getDisplayNameById(buddyId);
						}
						String[] items = new String[] { getString(R.string.send_talk),
								getString(R.string.friend_view_info),
								getString(R.string.message_make_shortcut),
								getString(R.string.delete) };
						ArrayAdapter itemsAdapter = new ArrayAdapter(this, R.layout.comm_dialog_listitem, items);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(buddyName);
						builder.setAdapter(itemsAdapter, new NoteRoomMenuDialogListener(this, buddyList, noteRoomListData, this, item, buddyName, position));

						if (!isFinishing()) {
							builder.show();
						}
					}
				} else {
					// 그룹 톡방일 경우 ,
					String item = buildGroupRoomTitle(this, buddyList,
							noteRoomListData);
					showRoomOptionDialog(this, position, item, buddyList,
							noteRoomListData);
				}
			}
		}
	}

	/**
	 * 그룹 채팅방에서 메모쪽지방에 대한 대화상자를 띄운다.
	 */
	private void showRoomOptionDialog(Context context, int position, String item, ArrayList buddyList, NoteRoomListData noteRoomListData) {
		// For group rooms, the title built by buildGroupRoomTitle is both the dialog title and the
		// value given to NoteRoomOptionDialogListener.
		final NoteRoomListData roomList = noteRoomListData;
		final Context contextDialog = context;
		final int postion = position;

		// ItemList : 톡하기 / 바로가기 만들기 / 삭제
		String[] items = new String[] {getString(R.string.send_talk),
				getString(R.string.message_make_shortcut),
				getString(R.string.delete)};

		ArrayAdapter itemsAdapter = new ArrayAdapter(context, R.layout.comm_dialog_listitem, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(item);
		builder.setAdapter(itemsAdapter, new NoteRoomOptionDialogListener(this, buddyList, roomList, contextDialog, item, postion));

		if (!isFinishing()) {
			builder.show();
		}
	}

	/**
	 * 메모쪽지방 리스트를 새로고침한다.
	 */
	final void refreshRoomList() {
		// A non-empty search keyword selects the filtered getRoomNotes result; otherwise every
		// room is listed.
		String searchKeyword = searchLayout.getText();
		// 서치바에 검색어가 있으면 검색 결과로 리스트를 구성한다.
		if (searchKeyword != null && !"".equals(searchKeyword)){
			roomList = NoteDataManager.getInstance(this).getRoomNotes(this, searchKeyword);

		}else{
			roomList = NoteDataManager.getInstance(this).getAllRoomInfos();
		}


		// A null result becomes an empty list, so the adapter and the empty-state check never see
		// null.
		if (roomList == null) {
			roomList = new ArrayList(0);
		}

		// 리스트 정렬
		if (roomList.size() > 0) {
			Collections.sort(roomList, new NoteRoomListComparator());
		}

		// The adapter must receive the new list before notifyDataSetChanged, or it would redraw
		// the previous data.
		adapter.setNotes(roomList);
		adapter.notifyDataSetChanged();

		// 뱃지에 붙을 카운트를 보낸다.
		sendUnreadCountBroadcast();

		// With no rows, the empty text tells a search without matches apart from having no notes
		// at all.
		if (adapter.isEmpty()) {
			if (searchLayout.getText().length() > 0) {
				emptyView.setText(R.string.message_no_search_result);
			} else {
				emptyView.setText(R.string.empty_message);
			}
			emptyView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the view's layout space, whereas onCreate hides it with GONE.
			emptyView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 메모방 닫기화면을 오픈한다.
	 */
	private void openCloseList(){
		// Opens the closed-room list with the current search text under "SearchWord", in the same
		// way as the menu_close_message menu item.
		Intent intent = new Intent(this, NoteRoomCloseListActivity.class);
		intent.putExtra("SearchWord", searchLayout.getText());
		startActivity(intent);
	}

	/**
	 * 메모방 검색을 위한 텍스트워처를 등록한다.
	 *
	 * EditText에 글자가 입력될때 검색루틴을 타게 된다.
	 */
	private void attachSearchWatcher() {
		// The watcher is created once and kept in the field, because detachSearchWatcher must
		// remove this same instance.
		if (searchLayout != null) {
			if (searchTextWatcher == null) {
				searchTextWatcher = new SearchTextWatcher(this);
			}
			searchLayout.addTextWatcher(searchTextWatcher);
		}
	}

	/**
	 * 메모방 검색을 위한 텍스트워처를 해제한다.
	 */
	private void detachSearchWatcher() {
		if (searchLayout != null) {
			searchLayout.removeTextWatcher(searchTextWatcher);
		}
	}

	/**
	 * 검색 레이아웃의 포커스 상태를 갱신한다.
	 */
	private void focusSearch() {
		searchLayout.focusSearch();
	}

	/**
	 * 리스트를 맨 위로 옮기고 소프트 키보드를 띄운다.
	 */
	private void showSearchInput() {

		// After focusing the search field, the list jumps to its first row, which is the search
		// header; this happens only when the list has child views.
		focusSearch();
		if (roomListView != null
				&& roomListView.getChildCount() > 0) {
			roomListView.setSelection(0);
		}

		// 화면이 90도 회전된 상태에서는 키보드를 토글한 뒤 강제로 띄운다.
		if (this.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90) {
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			inputMethodManager.showSoftInput(searchLayout.getSearchEdit(), InputMethodManager.SHOW_FORCED);
		} else {
			inputMethodManager.showSoftInput(searchLayout.getSearchEdit(), InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 새 메모쪽지 도착 토스트.
	 */
	final void showNewMessageToast() {
		// The pending count is consumed: when it is positive it is reset to 0, so the next call
		// reports no new notes unless more arrive. For example, 3 pending notes produce the
		// new-receive message formatted with 3. One Toast is reused through setText, so repeated
		// calls replace its text rather than creating another toast.
		int count = NoteDataManager.getInstance(this).getPendingCount();
		if (count > 0) {
			NoteDataManager.getInstance(this).setPendingCount(0);
			if (toast == null) {
				toast = Toast.makeText(this, String.format(getString(R.string.message_new_receive), count), Toast.LENGTH_SHORT);
			} else {
				toast.setText(String.format(getString(R.string.message_new_receive), count));
			}
		} else {
			if (toast == null) {
				toast = Toast.makeText(this, R.string.message_no_new, Toast.LENGTH_SHORT);
			} else {
				toast.setText(R.string.message_no_new);
			}
		}
		if (!isFinishing()) {
			toast.show();
		}
	}

	/**
	 * 프로그래스 다이얼로그를 dismiss 시킨다.
	 */
	final void dismissProgressDialog() {
		// The field is nulled only after an actual dismiss, so the next showProgressDialog builds
		// a fresh dialog carrying its new message; onDestroy handles the dismiss when the activity
		// is finishing.
		if (!isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Clears the task's callback and drops the reference; onDestroy calls it so the activity no
	 * longer serves as the callback.
	 */
	private void cancelSendNoteTask() {
		if (sendNoteTask != null) {
			sendNoteTask.setCallback(null);
			sendNoteTask = null;
		}
	}

	/**
	 * 뱃지에 붙을 unreadCount 카운트를 보낸다.
	 */
	private void sendUnreadCountBroadcast(){
		// The broadcast carries only the action and no extras.
		sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.UNREAD_COUNT"));
	}

	/**
	 * 최신 쪽지 리스트 요청서비스를 요청함.
	 */
	private void requestRecentNoteList() {
		// The progress dialog appears before the sequence check. When no latest sequence is stored
		// (0 or less), nothing is requested and the dialog is dismissed at once; otherwise it
		// stays up after the broadcast. For example, a latest sequence of 120 is sent as the Seq
		// extra "120". String.valueOf never returns null, so the inner check always passes.
		showProgressDialog(getString(R.string.message_refresh_message));
		String seq = null;
		int seqNum = TalkPrefManager.getInstance().getLatestSeq(this);
		if (seqNum > 0) {
			seq = String.valueOf(seqNum);
			if (seq != null) {
				Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST");
				intent.putExtra("Seq", seq);
				sendBroadcast(intent);
			}
		} else {
			dismissProgressDialog();
		}
	}

	/**
	 * 쪽지 수신을 위한 리시버를 등록한다.
	 */
	private void registerNoteReceiver() {
		// Listens for received notes and recent-list replies; onCreate registers the same two
		// actions inline, and onDestroy unregisters the receiver.
		noteReceiver = new NoteRoomReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
		registerReceiver(noteReceiver, intentFilter);
	}

	/**
	 * 쪽지 수신을 위한 리시버를 해제한다.
	 */
	private void unregisterNoteReceiver() {
		// The null check covers the case where no receiver was created; Android's
		// unregisterReceiver throws for a receiver that is not registered.
		if (noteReceiver != null) {
			unregisterReceiver(noteReceiver);
		}
	}

	/**
	 * esterEggView starts hidden so that the room list is what first appears.
	 */
	private void initEsterEgg(){
		esterEggView = (ScrollView)findViewById(R.id.ester_egg);
		esterEggView.setVisibility(View.GONE);
	}

	/**
	 * Besides hiding the view, this clears the search text and shows the list again; onBackPressed
	 * performs the same three steps inline.
	 */
	private void hideEsterEgg(){
		esterEggView.setVisibility(View.GONE);
		searchLayout.setText("");
		roomListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only makes esterEggView visible; the room list's visibility is left as it is.
	 */
	final void showEsterEgg(){

		esterEggView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike hideEsterEgg, this leaves the search text and the list visibility untouched.
	 */
	final void hideEsterEggView() {
		esterEggView.setVisibility(View.GONE);
	}

	/**
	 * 태스크 시작 시 프로그래스 다이얼로그 표시.
	 *
	 * @see com.drabenia.android.nateon.talk.note.builder.SendCallback#onTaskStart()
	 */
	@Override
	public final void onTaskStart() {
		// The progress dialog uses the close message; onResult dismisses it whatever the result.
		showProgressDialog(getString(R.string.message_close_progress));
	}

	/**
	 * <pre>
	 * 태스크 결과 처리.
	 *
	 * 1. 알림을 정리하고 메시지 방 리스트를 새로고침
	 * 2. 파일 송신 대기 알림 메시지 창 표시
	 * </pre>
	 *
	 * @see com.drabenia.android.nateon.talk.note.builder.SendCallback#onResult(int)
	 */
	@Override
	public final void onResult(int message) {
		// A refresh clears notifications and reloads the list; a translate wait shows the file-transfer
		// waiting alert; any other value only ends the progress.
		switch (message) {
		case NoteRoomAdapter.ACTION_REFRESH:
			NotiManager.getInstance(this).cancelMsgNoti();

			// 리스트 리프레쉬
			refreshRoomList();

			break;
		case NoteRoomAdapter.ACTION_TRANSLATE_WAIT:
			new PopupAlertDialog(this, R.string.alert, R.string.message_file_translate_waiting).show();
			break;
		default:
			break;
		}

		// 다이얼로그 종료
		dismissProgressDialog();

		// Dropping the finished task makes the next startSendNoteTask create a new one instead of
		// executing this one again.
		if (sendNoteTask != null) {
			sendNoteTask.setCallback(null);
			sendNoteTask = null;
		}
	}

	@Override
	public void onBackPressed() {

		// While esterEggView is showing, back returns to the room list with the search cleared;
		// the activity closes only on a back press after that.
		if(esterEggView.getVisibility() == View.VISIBLE){
			esterEggView.setVisibility(View.GONE);

			searchLayout.setText("");
			roomListView.setVisibility(View.VISIBLE);
		}else {
			super.onBackPressed();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The search button passes the current search text to the keyword search screen, the
		// new-memo button opens the buddy list editor and the self-memo button opens the self note
		// list; other views are ignored.
		switch (v.getId()) {
		case R.id.search_btn:
			TalkIntentLauncher.openSearchKeyword(this, searchLayout.getText());
			break;
		case R.id.button_new_memo:
			TalkIntentLauncher.openBuddyListEdit(this);
			break;
		case R.id.button_self_memo:
			TalkIntentLauncher.openSelfNoteList(this);
			break;
		default:
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before any findViewById. roomList is loaded before the adapter
		// is built so that the first draw already shows the stored rooms.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteroom_list);

		//DB 에 저장된 쪽지방리스트를 roomList 에 set 한다.
		roomList = NoteDataManager.getInstance(this).getAllRoomInfos();

		// The receiver is registered here and unregistered in onDestroy.
		noteReceiver = new NoteRoomReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
		intentFilter.addAction("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");
		registerReceiver(noteReceiver, intentFilter);

		// 뷰초기화
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		roomListView = (ListView)findViewById(R.id.message_room_list);
		// 화면 밀도가 1 이하일 때 구분선 색과 높이를 지정한다.
		if (DeviceInfo.getScreenDensity(this) != -1 && DeviceInfo.getScreenDensity(this) <= 1f){
			roomListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
			roomListView.setDividerHeight(1);
		}

		// 서치레이아웃을 초기화
		searchLayout = new SearchLayout(this);
		// 검색 힌트 메시지 초기화
		searchLayout.setHint(getString(R.string.message_search_hint));
		// 서치레이아웃을 리스트뷰 헤드에 추가
		roomListView.addHeaderView(searchLayout);
		// 메시지방 리스트에 스크롤 리스너 설정
		roomListView.setOnScrollListener(this);

		if (searchLayout != null) {
			if (searchTextWatcher == null) {
				searchTextWatcher = new SearchTextWatcher(this);
			}
			searchLayout.addTextWatcher(searchTextWatcher);
		}

		searchBtnLayout = (RelativeLayout)findViewById(R.id.search_btn_layout);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchBtnTxt = (TextView)findViewById(R.id.search_btn_txt);

		// 어댑터 초기화 및 설정
		adapter = new NoteRoomAdapter(this, roomList);
		roomListView.setAdapter(adapter);
		roomListView.setOnItemClickListener(this);
		roomListView.setOnItemLongClickListener(this);

		// 새쪽지 버튼과 나에게쪽지하기 버튼 리스너 등록
		newMemoButton = (LinearLayout)findViewById(R.id.button_new_memo);
		newMemoButton.setOnClickListener(this);

		selfMemoButton = (LinearLayout)findViewById(R.id.button_self_memo);
		selfMemoButton.setOnClickListener(this);

		if( SettingHelper.isGlobalUser(this) ){
			newMemoButton.setBackgroundResource(R.drawable.selector_note_btn);
			selfMemoButton.setVisibility(View.GONE);
		}
		else{
			newMemoButton.setBackgroundResource(R.drawable.selector_note_btn_01);
			selfMemoButton.setBackgroundResource(R.drawable.selector_note_btn_02);
			selfMemoButton.setVisibility(View.VISIBLE);
		}

		emptyView = (TextView)findViewById(R.id.empty);
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}


		esterEggView = (ScrollView)findViewById(R.id.ester_egg);
		esterEggView.setVisibility(View.GONE);
		// 처음 한 번만 쪽지방 로드 태스크를 실행한다.
		if (TalkPrefManager.getInstance().isEnabled()) {
			// The flag is cleared before execute, so the load task does not start again while the
			// flag stays false.
			TalkPrefManager.getInstance().setEnabled(false);
			NoteRoomLoadTask noteRoomLoadTask = new NoteRoomLoadTask(this);
			noteRoomLoadTask.execute();
		}


	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu only when a menu object is supplied; the return value comes from the
		// superclass either way.
		if (menu != null) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.menu_message_list, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Cleanup order: the progress dialog is dismissed and dropped, the task callback is
		// detached, the receiver is unregistered and the search watcher is removed.
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		cancelSendNoteTask();
		if (noteReceiver != null) {
			unregisterReceiver(noteReceiver);
		}
		// The same watcher instance added in onCreate is removed here.
		if (searchLayout != null) {
			/** 검색 텍스트 와쳐 해제 */
			searchLayout.removeTextWatcher(searchTextWatcher);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// 헤더(검색 레이아웃)는 쪽지방이 아니다.
		if (position <= 0) {
			return;
		}
		// List position 1 is the first room and reads roomList index 0; the row's receivers and
		// room data go to openNoteList.
		NoteRoomListData noteRoomListData = (NoteRoomListData) roomList.get(position - 1);
		openNoteList(noteRoomListData.getReceiverIdList(), noteRoomListData);
	}


	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
		// Returns true for every room row, even one with no receivers where no dialog opens; it
		// returns false for the header row so that the long press is not consumed there.
		boolean consume = true;

		if (position > 0) {
			if (roomList != null) {
				NoteRoomListData noteRoomListData = (NoteRoomListData)roomList.get(position - 1);
				if (noteRoomListData != null) {
					ArrayList buddyList = noteRoomListData.getReceiverIdList();
					if (buddyList == null || buddyList.size() <= 0) {
						return consume;
					}
					if (buddyList.size() == 1) {
						String item = (String)buddyList.get(0);

						if (SettingHelper.isCurrentUser(this, item)) {
							showRoomDialog(this, position, SettingHelper.getNickname(this), buddyList, noteRoomListData);
						} else if (SettingHelper.isMasterId(this, item)) {
							showRoomDialog(this, position, getString(R.string.nateonmaster_name), buddyList, noteRoomListData);
						} else {
							String buddyName = null;

							if (buddyList != null && buddyList.size() == 1) {
								String buddyId = (String)buddyList.get(0);
								buddyName = BuddyManager.getInstance(this).getDisplayNameById(buddyId);
							}
							String[] items = new String[] { getString(R.string.send_talk),
									getString(R.string.friend_view_info),
									getString(R.string.message_make_shortcut),
									getString(R.string.delete) };
							ArrayAdapter itemsAdapter = new ArrayAdapter(this, R.layout.comm_dialog_listitem, items);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(buddyName);
							builder.setAdapter(itemsAdapter, new NoteRoomMenuDialogListener(this, buddyList, noteRoomListData, this, item, buddyName, position));

							if (!isFinishing()) {
								builder.show();
							}
						}
					} else {
						// 그룹 톡방일 경우
						String item = buildGroupRoomTitle(this, buddyList,
								noteRoomListData);
						showRoomOptionDialog(this, position, item, buddyList,
								noteRoomListData);
					}
				}

			}

		} else {
			consume = false;
		}

		return consume;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// A null item skips all handling but is still passed to the superclass.
		if (item != null) {
			switch (item.getItemId()) {
			case R.id.menu_write_memo:
				TalkIntentLauncher.openBuddyListEdit(this);
				break;
			case R.id.menu_search:
				showSearchInput();
				break;
			case R.id.menu_refresh_message: {
				// Resets the pending count and sets refreshing, then sends the same sequence
				// request as requestRecentNoteList, dismissing the progress dialog when no
				// sequence is stored.
				NoteDataManager.getInstance(this).setPendingCount(0);
				refreshing = true;

				showProgressDialog(getString(R.string.message_refresh_message));
				String seq = null;
				int seqNum = TalkPrefManager.getInstance().getLatestSeq(NoteRoomListActivity.this);
				if (seqNum > 0) {
					seq = String.valueOf(seqNum);
					if (seq != null) {
						Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_RECENT_LIST");
						intent.putExtra("Seq", seq);
						sendBroadcast(intent);
					}
				} else {
					dismissProgressDialog();
				}
				break;
			}
			case R.id.menu_close_message: {
				// Opens the closed-room list with the current search text, as openCloseList does.
				Intent intent = new Intent(this, NoteRoomCloseListActivity.class);
				intent.putExtra("SearchWord", searchLayout.getText());
				startActivity(intent);

				break;
			}
			default:
				break;
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard from the search field whenever the activity leaves the
		// foreground.
		DeviceInfo.hideKeyboard(this, searchLayout);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Updates the search field's focus each time the options menu is about to be shown.
		searchLayout.focusSearch();
		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume brings back changes made while the activity was paused,
		// including the current search filter and the badge broadcast.
		refreshRoomList();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a touch-driven scroll hides the keyboard; flings and the idle state leave it as it
		// is.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			DeviceInfo.hideKeyboard(this, view);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onSearchRequested()
	 */
	@Override
	public boolean onSearchRequested() {
		// The search key opens the inline search field first, and the superclass's default
		// handling runs afterward.
		showSearchInput();
		return super.onSearchRequested();
	}
}
