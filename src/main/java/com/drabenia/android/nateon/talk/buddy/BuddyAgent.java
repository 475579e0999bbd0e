/*
 * Sends buddy-related requests (accept, reject, status change, vCard add, note, block, invite,
 * list refresh, recommendation) as broadcasts limited to this app's package. It tracks one
 * outstanding request at a time in static fields that every BuddyAgent shares. Each request method
 * goes through startRequest, which checks the network, records the action string as the pending
 * key, notifies the listener and stores the caller's data and this agent's context. attach must
 * come before any request, because startRequest and the pending callbacks call the listener; it
 * also registers a BuddyListReceiver. That receiver later calls finishPending or failPending,
 * which report to the listener and clear the pending fields. detach drops the listener and
 * unregisters the receiver.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;

import java.util.ArrayList;

public final class BuddyAgent {

	/**
	 * These are static, so one pending request is shared across all agents, and a later
	 * startRequest from any agent overwrites the earlier one.
	 */
	static String pendingKey = null;
	static Object pendingData = null;
	/**
	 * The receiver compares this with its own agent's context to decide whether a response belongs
	 * to that agent.
	 */
	static Context pendingContext = null;
	
	Context context = null;
	private Toast toast = null;
	ServiceEventListener listener = null;
	private BuddyListReceiver receiver = null;
	
	public BuddyAgent(Context context) {
		this.context = context;
	}
	
	/**
	 * setPackage restricts delivery to components inside this app.
	 */
	private void sendAppBroadcast(Intent intent)
	{
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * Reports success to the listener with the pending key and caller data, then clears all three
	 * pending fields. With no key pending it does nothing, so a second response for the same
	 * request is not reported.
	 */
	final void finishPending(int errorCode)
	{
		if(pendingKey != null)
		{
			listener.onResponse(true, errorCode, pendingKey, pendingData);
			pendingKey = null;
			pendingData = null;
			pendingContext = null;
		}
	}
	
	/**
	 * On an invalid network type it shows the network toast and returns false without touching
	 * pending state, so the caller sends nothing. Otherwise it records the request before
	 * returning true.
	 */
	private boolean startRequest(String key, Object data)
	{
		boolean result = true;
		if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context)))
		{
			showToast(R.string.error_network);
			result = false;
		}
		else
		{
			pendingKey = key;
			listener.onStart(pendingKey);
			pendingData = data;
			pendingContext = context;
		}
		return result;
	}
	
	/**
	 * Clears only the key, which is what finishPending, failPending and the receiver's fallback
	 * branch test; the data and context stay until the next request overwrites them.
	 */
	public static void clearPending()
	{
		pendingKey = null;
	}
	
	final void failPending(int errorCode)
	{
		if(pendingKey != null)
		{
			listener.onResponse(false, errorCode, pendingKey, pendingData);
			pendingKey = null;
			pendingData = null;
			pendingContext = null;
		}
	}
	
	/**
	 * One Toast is reused per agent, so a new message replaces the visible text instead of
	 * queueing another toast.
	 */
	final void showToast(int messageId)
	{
		if(toast == null)
		{
			toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
		}
		else
		{
			toast.setText(messageId);
		}
		toast.show();
	}
	
	public final void detach()
	{
		listener = null;
		if(receiver != null)
		{
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * 친구추가 요청을 거부한다
	 */
	public final void rejectBuddy(Buddy buddy) {
		// Short-circuit order means startRequest runs only for a non-null phone-user buddy; any
		// other buddy does nothing and shows no message.
		if(buddy != null && buddy.isPhoneUserFlag() && startRequest("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT", null))
		{
			final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT");
			intent.putExtra("IsAccept", false);
			intent.putExtra("CMN", buddy.getBuddyCMN());
			intent.putExtra("BuddyID", buddy.getBuddyID());			
			sendAppBroadcast(intent);		
		}
	}
	
	/**
	 * 해당 사용자의 상태 변경을 요청한다
	 * @param data 요청이 끝난후 이 데이터가 콜백으로 넘어온다
	 */
	public final void changeBuddyStatus(Buddy buddy, char memoType, Object data) {
		// Only buddy types 1 and 4 may change status; a null buddy or any other type gets the
		// selection toast and no request.
		if(buddy != null && (buddy.getBuddyType() == 1 || buddy.getBuddyType() == 4))
		{
			if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE", data))
			{
				final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_STATUS_CHANGE");
				// CMN is preferred; only when it is null or empty is the buddy ID sent, each
				// wrapped as a one-element array.
				if(buddy.getBuddyCMN() == null || buddy.getBuddyCMN().length() <= 0)
					intent.putExtra("IDList", new String[]{buddy.getBuddyID()} );
				else
					intent.putExtra("CMNList", new String[]{buddy.getBuddyCMN()} );
				// The char becomes a one-character string, for example 'A' becomes "A".
				intent.putExtra("Status", String.valueOf(memoType));
				sendAppBroadcast(intent);	
			}
		}
		else
		{
			showToast(R.string.friend_buddy_no_hidden_select);
		}
	}
	
	/**
	 * 친구정보를 바탕으로 vCard를 보낸다
	 */
	public final void sendVCardAdd(Buddy buddy, Object data)
	{
		if(buddy != null)
		{
			final String name = buddy.getBuddyName();
			final String phoneNumber = buddy.getBuddyMobile();
			final String memberId = buddy.getBuddyID();
			final String cmn = buddy.getBuddyCMN();
			// At least a member ID or a CMN is required; returning here happens before
			// startRequest, so no pending state is set.
			if( (memberId == null || memberId.length() == 0) && (cmn == null || cmn.length() == 0) )
				return;
			
			if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD", data))
			{
				final ArrayList vCardList = new ArrayList();
				// Builds a single vCard with CRLF line ends, adding FN and TEL only when
				// non-empty. For example, name "N", empty mobile and member ID "abc" give
				// BEGIN:VCARD, FN:N, X-UC-NATEON:abc, X-UC-PATH:MOBILE-ANDROID, END:VCARD.
				final StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\n");
				if(name != null && name.length() > 0) sb.append(String.format("FN:%s\r\n", name));
				if(phoneNumber != null && phoneNumber.length() > 0) sb.append(String.format("TEL:%s\r\n", phoneNumber));
				// When both are present the member ID is used and the CMN is ignored.
				if(memberId != null && memberId.length() != 0)
					sb.append(String.format("X-UC-NATEON:%s\r\nX-UC-PATH:MOBILE-ANDROID\r\nEND:VCARD", memberId));
				else
					sb.append(String.format("X-UC-CMN:%s\r\nX-UC-PATH:MOBILE-ANDROID\r\nEND:VCARD", cmn));
				vCardList.add(sb.toString());

				final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_ADD");
				intent.putExtra("vCardList", vCardList);
				sendAppBroadcast(intent);
			}
		}
	}
	
	/**
	 * Buddy를 승인한다.
	 * @param groupId : Buddy를 추가할 그룹아이디
	 */
	public final void acceptBuddy(Buddy buddy, String groupId) {
		// Same guard as rejectBuddy; the accept form additionally carries the target group ID.
		if(buddy != null && buddy.isPhoneUserFlag() && startRequest("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT", null))
		{
			final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_ACCEPT_REJECT");
			intent.putExtra("IsAccept", true);
			intent.putExtra("CMN", buddy.getBuddyCMN());
			intent.putExtra("BuddyID", buddy.getBuddyID());
			intent.putExtra("GroupID", groupId);
			sendAppBroadcast(intent);
		}
	}
		
	/**
	 * The receiver is created once and holds this agent, so it always reads the agent's current
	 * listener.
	 */
	public final void attach(ServiceEventListener listener)
	{
		this.listener = listener;
		if(receiver == null)
			receiver = new BuddyListReceiver(this);
		context.registerReceiver(receiver, BuddyListReceiver.getFilter());
	}
	
	/**
	 * Builds the recommendation text from the nickname, or the user ID when the nickname is null,
	 * plus the auth, help and notice URLs. It stores the note locally under a hash of sender and
	 * target before broadcasting the send request.
	 */
	public final void sendNote(String target) {
		if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING", null))
		{
			final String sender = SettingHelper.getUserId(context);			
			final String auth = RequestBuilder.fetchAuthUrl();
			final String help = RequestBuilder.fetchHelpUrl();
			final String notice = RequestBuilder.fetchNoticeUrl();
			String text;
			final String nickname = SettingHelper.getNickname(context);
			if(nickname != null)
			{
				text = String.format(context.getString(R.string.voip_message_recommend_note), nickname, auth, help, notice);
			}
			else
			{
				text = String.format(context.getString(R.string.voip_message_recommend_note), SettingHelper.getUserId(context), auth, help, notice);
			}			
			// The same timestamp is the ID of the stored note and of the broadcast, linking the
			// local copy to the send request.
			final long messageId = System.currentTimeMillis();

			final String receiverList = target;
			String roomHash;

			roomHash = TalkShortcutUtils.getParticipantsHash(sender, receiverList);

			NoteMessage note = new NoteMessage();
			note.initTextNote(sender, target, "0", "", messageId, text);
			NoteDataManager dataManager = NoteDataManager.getInstance(context);

			dataManager.addNoteWithName(context, roomHash, note, target);			
			
			final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING");
			intent.putExtra("Target", target);
			intent.putExtra("MemoType", "NW");
			intent.putExtra("Cookie", "");
			intent.putExtra("Text", text);
			intent.putExtra("MessageID", messageId);
			sendAppBroadcast(intent);
		}
	}
	
	/**
	 * 친구를 차단시킨다
	 * @param blockingList 차단시킬 친구추가 목록. 길이 1이상이어야됨
	 * @param data 작업이 끝난후 이 데이터가 콜백으로 넘어온다
	 */
	public final void blockBuddies(ArrayList blockingList, Object data) {
		// A null or empty list shows the block-selection toast and starts no request.
		if(blockingList != null && blockingList.size() > 0)
		{
			if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING", data))
			{
				final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_BLOCKING");
				intent.putExtra("List", blockingList);
				intent.putExtra("IsBlocking", true);
				sendAppBroadcast(intent);
			}
		}
		else
		{
			showToast(R.string.friend_buddy_no_block_select);
		}
	}
	
	/**
	 * 친구초대
	 */
	public final void inviteFriend(Buddy buddy, Object data)
	{
		if(buddy != null)
		{
			final String memberId = buddy.getBuddyID();
			final String phoneNumber = buddy.getBuddyMobile();
			// An invite needs a member ID or a phone number; otherwise nothing happens.
			if( (memberId != null && memberId.length() > 0) || (phoneNumber != null && phoneNumber.length() > 0) )
			{
				if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE", data))
				{
					String myPhoneNumber = SettingHelper.getUserInfo(context).mobile;
					// Falls back to the authenticated mobile number. If both are empty, the
					// request already marked pending is failed with code 1103 and nothing is
					// broadcast.
					if(myPhoneNumber == null || myPhoneNumber.length() == 0)
						myPhoneNumber = SettingHelper.getUserInfo(context).authMobile;
					if(myPhoneNumber == null || myPhoneNumber.length() == 0)
						failPending(1103);
					else
					{
						final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_FRIEND_INVITE");
						intent.putExtra("PhoneNumber", myPhoneNumber);
						intent.putExtra("ID", SettingHelper.getUserId(context));
						if(phoneNumber != null)
						{
							// Strips every non-digit, for example "010-1234-5678" becomes
							// "01012345678".
							final String[] phoneList =  new String[]{phoneNumber.replaceAll("\\D", "")};
							intent.putExtra("ReceiverPhoneList", phoneList);
						}
						if(memberId != null)
						{
							final String[] talkIDList = new String[]{memberId};
							intent.putExtra("ReceiverNateonIDList", talkIDList);
						}
						sendAppBroadcast(intent);
					}
				}
			}
		}
	}
	
	/**
	 * 친구목록갱신
	 */
	public final void refreshBuddyList()
	{
		if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH", null))
		{
			final Intent sendIntent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUDDY_LIST_REFRESH");
			sendAppBroadcast(sendIntent);
		}
	}
	
	public final void recommendBuddy()
	{
		// Requests recommendations only when the user's setting allows them; otherwise it does
		// nothing.
		if(SettingPreference.getInstance(context).isAllowRecommend(context))
		{
			if(startRequest("com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY", null))
			{
				final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_RECOMMEND_BUDDY");
				sendAppBroadcast(intent);
			}
		}
	}
	
	/**
	 * 추천허용 변경 요청
	 */
	public final void allowBuddyRecommend()
	{
		if(startRequest("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND", null))
		{
			final Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND");
			// This method only ever requests that recommendations be allowed, never disallowed.
			intent.putExtra("IsAllowRecommend", true);
			sendAppBroadcast(intent);
		}
	}
}
