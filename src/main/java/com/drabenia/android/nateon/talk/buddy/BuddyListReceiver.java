/*
 * Receives response broadcasts for BuddyAgent requests and turns them into toasts and listener
 * callbacks through the agent. getFilter lists the actions the agent registers for. onReceive
 * ignores everything once the agent has no listener. Two actions are handled by every agent; the
 * rest only when the shared pending context is this agent's context. Result 100 counts as success,
 * plus 220 for invites and 202 for recommendations, reported through finishPending; other results
 * go through failPending, usually after an error toast.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.ArrayList;

/**
 * BuddyAgent의 요청에 대한 응답을 받는 Receiver
 */

public class BuddyListReceiver extends BroadcastReceiver {

	/**
	 * The agent supplies the listener, toast and pending handling.
	 */
	final BuddyAgent agent;
	
	protected BuddyListReceiver(BuddyAgent agent)
	{
		this.agent = agent;
	}
	
	/**
	 * 콜백리시버가 등록하려는 필터목록을 돌려준다
	 */
	public static IntentFilter getFilter()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.drabenia.android.nateon.talk.action.ERROR");
		filter.addAction("com.drabenia.android.nateon.talk.action.BUDDY_BLOCK_CHANGED");
		filter.addAction("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT");
		filter.addAction("com.drabenia.android.nateon.talk.action.BUDDY_LIST_REFRESH");
		filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_SENT");
		filter.addAction("com.drabenia.android.nateon.talk.action.CHANGED_BUDDY_LIST");
		filter.addAction("com.drabenia.android.nateon.talk.action.FRIEND_INVITE");
		filter.addAction("com.drabenia.android.nateon.talk.action.CONTACT_VCARD_ADD");		
		filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_RECOMMEND");
		filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH");
		filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID");
		filter.addAction("com.drabenia.android.nateon.talk.action.RECOMMEND_BUDDY");
		return filter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if(DebugLog.isLoggingEnabled()) DebugLog.logDebugMessage("BuddyListReceiver received action..........." + action);
		// A detached agent has a null listener, so every response is dropped.
		if(agent.listener == null || action == null)
		{
			return;
		}
		// Every agent handles these two actions. Any other action is dropped unless the pending
		// request came from this agent's context, which also drops it after finishPending or
		// failPending has nulled the context.
		if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH"))
		{
			//친구요청정보갱신 응답은 요청한 인스턴스와 상관없이 처리한다
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID"))
		{
			//phoneid로 이름얻기 응답도 요청한 인스턴스와 상관없이 처리한다
		}
		else if(BuddyAgent.pendingContext != agent.context)
		{
			//자신의 요청이 아닌것에 대한 콜백은 받을필요가 없다
			return;
		}
		// A missing Result extra defaults to 100 and is treated as success.
		final int result = intent.getIntExtra("Result", 100);
		if(DebugLog.isLoggingEnabled()) DebugLog.logDebugMessage("BuddyListReceiver received action result=" + result);

		//친구요청갱신은 어떠한 Agent도 관여하지 않게끔한다
		if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH") == false)
			agent.listener.onResponseReceived();
				
		// The SUCCESS extra holds one Boolean per item. A single false shows the partial-failure
		// toast, but the request still finishes as a success.
		if(action.equals("com.drabenia.android.nateon.talk.action.BUDDY_BLOCK_CHANGED"))
		{
			// A missing error code defaults to 1000; only 105 and 1004 get the general failure
			// toast.
			final int errorCode = intent.getIntExtra("ErrorCode", 1000);
			if(result == 100)
			{
				ArrayList listFailed = (ArrayList) intent.getExtras().get("SUCCESS");
				// If SUCCESS is absent, control falls through to failPending even with result 100.
				if(listFailed != null)
				{
					boolean isOk = true;
					for(Object isSuccess : listFailed)
					{
						if((Boolean) isSuccess == false)
						{						
							isOk = false;
							break;
						}						
					}
					if(isOk == false)
						agent.showToast(R.string.error_block);
					else
						agent.showToast(R.string.friend_buddy_req_block);
					agent.finishPending(result);
					return;
				}
			}
			else
			{
				if(errorCode == 105 || errorCode == 1004)
					agent.showToast(R.string.error_request_fail);
				else
					agent.showToast(R.string.error_block_all);
			}
			agent.failPending(result);
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.BUDDY_ACCEPT_REJECT"))
		{
			if(result == 100)
			{
				boolean isAccept = intent.getBooleanExtra("IsAccept", false);
				if(isAccept)
					agent.showToast(R.string.friend_buddy_req_accept);
				else
					agent.showToast(R.string.friend_buddy_req_reject);
			
				agent.finishPending(result);
			}
			else
			{
				// Only result 1000 gets a toast; other failures are reported without one.
				if(result == 1000)
					agent.showToast(R.string.error_request_fail);
				agent.failPending(result);
			}
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.FRIEND_INVITE"))
		{
			// Result 220 is also reported as success for invites.
			if(result == 100 || result == 220)
			{
				agent.finishPending(result);
			}
			else
			{
				agent.showToast(R.string.error_request_fail);
				agent.failPending(result);
			}
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.CONTACT_VCARD_ADD"))
		{
			if(result == 100)
			{
				agent.showToast(R.string.friend_added);
				agent.finishPending(result);
			}
			else
			{
				agent.showToast(R.string.error_request_fail);
				agent.failPending(result);
			}
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH"))
		{
			//pending 정보 대신 null을 넘긴다
			agent.listener.onResponse(true, result, "com.drabenia.android.nateon.talk.action.ACTION_BUDDY_REFRESH", null);
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID"))
		{
			// Any result other than 100 is ignored, with no callback at all.
			if(result == 100)
			{
				//pending 정보 대신 null을 넘긴다
				agent.listener.onResponse(true, result, "com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID", null);
			}
		}
		else if(action.equals("com.drabenia.android.nateon.talk.action.RECOMMEND_BUDDY"))
		{
			if(result == 100 || result == 202)
			{
				agent.finishPending(result);
			}
			else
			{
				agent.showToast(R.string.error_request_fail);
				agent.failPending(result);
			}
		}
		else if(BuddyAgent.pendingKey != null)
		{
			//위에서 처리되지 않은 나머지들
			if(result == 100)
			{
				// This fallback covers the remaining filtered actions, such as ERROR, NOTE_SENT
				// and BUDDY_LIST_REFRESH, and runs only while a key is pending; only 100 succeeds.
				agent.finishPending(result);
			}
			else
			{
				agent.showToast(R.string.error_request_fail);
				agent.failPending(result);
			}
		}
	}
}
