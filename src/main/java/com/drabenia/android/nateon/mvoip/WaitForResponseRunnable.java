/*
 * Waits on a background thread for the answer to a request of type nType. It polls every 10 ms
 * until the activity reports a response or timeoutMillis passes. On timeout it acts by type: 0 and
 * 1 play the fail tone and unregister, 99 sends BYE, 4 writes the call note and unregisters, 5
 * drops registration, and 6 cancels a video request. Several of these start a new wait through
 * WaitForResponse, so waits chain from one to the next. Paths that fall through mark the call
 * failed and end the call screen.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;

/**
 * 5. Thread (Wait until proxy's response)
 * 
 * Listener Thread
 */
class WaitForResponseRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	private final int timeoutMillis;
	private final int nType;
	private final String strType;
	
	WaitForResponseRunnable(VoipInCallActivity activity, int timeoutMillis, int nType, String strType) {
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		this.nType = nType;
		this.strType = strType;
	}


	/**
	 * Polls every 10 ms until a response for nType arrives or timeoutMillis elapses
	 * (4000 means 4 s).
	 */
	@Override
	public void run()
	{
		try {
			int failedFlag = 0;
			int lostFlag = 0;
			VoipInCallActivity.StopWatch waiter = new VoipInCallActivity.StopWatch(activity);
			waiter.start();
			// This flag is cleared when a response arrives, on the 99 path and on failure; paths
			// that chain into another WaitForResponse leave it set for the next waiter.
			activity.m_IsWaiting = true;
			while (true) {
				// All three conditions must hold; while m_nCallStatus is -1 no timeout action
				// runs, and only a response ends the loop.
				if (waiter.getElapsedTimeMilli() >= timeoutMillis && !activity.hasReceivedResponse(nType) && -1 != activity.m_nCallStatus)
				{
					if (activity.m_bLogEnabled)
						DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Elapsed Time after [" + strType
								+ "] has exceed " + timeoutMillis
								+ " milliSeconds .. ");
					waiter.stop();
					// Types 0 and 1: a registered client unregisters and chains a 4 s wait for
					// type 5 instead of failing now. An unregistered one sets lostFlag and falls
					// through to the failure handling.
					if(nType == 0 || nType == 1) {
						activity.DoAudioGeneration(R.raw.connectfail);
						if (activity.m_bRegistered) {
							activity.m_instance.call_UnRegister();
							activity.m_nCallStatus = 5;
							activity.WaitForResponse(4000, 5);
							lostFlag = 0;
							break;
						}
						lostFlag = 1;
					}
					else if (nType == 99)
					{
						// BYE is sent only when the status is neither 4 nor -1. The follow-up 2 s
						// wait is type 4, whose own timeout leads to unregistering.
						if (activity.m_nCallStatus != 4 && activity.m_nCallStatus != -1) {
							activity.m_nCallStatus = 4;
							activity.m_instance.call_Bye("200");
							activity.WaitForResponse(2000, 4);
						}
						waiter.stop();
						activity.m_IsWaiting = false;
						lostFlag = 0;
						break;
					} 
					else if (nType == 5) 
					{
						// Type 5 follows an unregister in this flow: registration is marked gone
						// and the call falls through to failure.
						activity.m_bRegistered = false;
						lostFlag = 0;
					} else if (nType == 4) {
						// Type 4: the bye tone plays only when m_bEndState is set. A registered
						// client stops the chronometer, writes the note, then unregisters and
						// chains a wait for type 5. An unregistered one falls through to failure.
						if(activity.m_bEndState)
							activity.DoAudioGeneration(R.raw.connectbye);
						if (activity.m_bRegistered) {
							activity.m_Chronometer.stop();
							long bigTmp = activity.getElapsedTime();
							if (activity.m_bLogEnabled) {
								if (activity.m_Chronometer.isEnabled())
									DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnByeResult Received >> Chronometer Enabled ");
								else 
									DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnByeResult Received >> Chronometer Disabled ");
								DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnByeResult Received >> Elapsed Time : " + bigTmp);
							}
							
							// The calling and incoming screens pass the argument pairs (1, 2) and
							// (2, 3); any other operation mode writes no note.
							if(activity.m_nOperationMode == UIConstants.MOBILE_VOIP_REQUEST_CALLING_SCREEN)
								NoteDataManager.getInstance(activity.context).responseVoipNote(activity.context, 1, 2, activity.getElapsedTime(), activity.m_strFromID,activity.m_strContactID);		 
							else if (activity.m_nOperationMode == UIConstants.MOBILE_VOIP_REQUEST_INCOMING_SCREEN)
								NoteDataManager.getInstance(activity.context).responseVoipNote(activity.context, 2, 3, activity.getElapsedTime(), activity.m_strFromID,activity.m_strContactID);		 
							
							activity.m_instance.call_UnRegister();
							activity.m_nCallStatus = 5;
							activity.WaitForResponse(4000, 5);
							lostFlag = 0;
							break;
						}
						lostFlag = 0;
					}
					else if(nType == 6) 
					{
						// Type 6: a cancel is sent for the unanswered video request, the progress
						// dialog is closed, and VideoRequestTimeoutRunnable is posted on the
						// activity's handler.
						activity.m_instance.send_Info(UIConstants.VideoCall_Request_Cancel);
						if(activity.mProgressDialog != null && activity.mProgressDialog.isShowing()){
							activity.mProgressDialog.dismiss();
							activity.mProgressDialog=null;
						}  
						activity.handler.post(new VideoRequestTimeoutRunnable(this));
						lostFlag = 0;
						break;
					}
					// timed out without a pending request: end the call screen
					waiter.stop();
					activity.m_nCallStatus = -1;
					activity.m_IsWaiting = false;
					failedFlag = 1;
					break;
				}
				// This check follows the timeout test, which itself requires !hasReceivedResponse,
				// so a response seen late still ends the wait here normally.
				if (activity.hasReceivedResponse(nType)) {
					if(activity.m_bLogEnabled) {
						DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Call Status : " + activity.m_nCallStatus);
						DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Request has received response... so end waiting thread");
					}

					waiter.stop();
					activity.m_IsWaiting = false;
					lostFlag = 0;
					break;
				} 
				SystemClock.sleep(10);
			}

			// failedFlag is set only by the fall-through timeout path, so responses and chained
			// waits skip this block.
			if (failedFlag == 1) {
				if (activity.m_bRegistered) {
					// m_nCurrentState 0 writes a note with elapsed time -3 if lostFlag is set, or
					// 0 if not. State 2 writes the real elapsed time by operation mode, and any
					// other state writes no note.
					if (activity.m_nCurrentState == 0) {
						if (lostFlag == 1)
							NoteDataManager.getInstance(activity.context).responseVoipNote(activity.context, 1, 2,	-3, activity.m_strFromID, activity.m_strContactID);
						else
							NoteDataManager.getInstance(activity.context).responseVoipNote(activity.context, 1, 2,	0, activity.m_strFromID, activity.m_strContactID);
					} else if (activity.m_nCurrentState == 2) {
						if(activity.m_nOperationMode == UIConstants.MOBILE_VOIP_REQUEST_CALLING_SCREEN)
							NoteDataManager.getInstance(activity.context).responseVoipNote(activity.context, 1, 2, activity.getElapsedTime(), activity.m_strFromID,activity.m_strContactID);	
						else if (activity.m_nOperationMode == UIConstants.MOBILE_VOIP_REQUEST_INCOMING_SCREEN)
							NoteDataManager.getInstance(activity.context).responseVoipNote(activity.context, 2, 3, activity.getElapsedTime(), activity.m_strFromID,activity.m_strContactID);	
					}
				}
				// A non-empty m_strSuccessUrl ends through EndCallProcessForApp, with 200 if any
				// time elapsed or m_nCallFailStatus if not. Otherwise the chat room opens when the
				// VoIP screen is showing, and the activity finishes.
				if (activity.m_strSuccessUrl.length() > 0) 
				{
					activity.EndCallProcess();
					activity.m_bVoIPProcessing = false;
					if (activity.getElapsedTime() > 0) 
						activity.EndCallProcessForApp(200);
					else 
						activity.EndCallProcessForApp(activity.m_nCallFailStatus);
				} else 
				{
					if(activity.isVoipOnscreen())
						activity.CallNateChattingRoom(activity.m_strContactID);
					activity.EndCallProcess();
					activity.m_bVoIPProcessing = false;
					activity.finish();
				}
			}
			
		} catch (Exception e) {
			// An exception ends the waiter with no output unless logging is enabled, and
			// m_IsWaiting keeps whatever value it had.
			if(activity.m_bLogEnabled) {
				DebugLog.logFailureMessage("[VoipIncallScreen] Error in Waiting Thread [" + e.getCause() + "]");
				e.printStackTrace();
			}
		}
	}
}
