/*
 * Handles broadcasts while a VoIP call activity is active, choosing work by the intent's action
 * string. A caller reject or a receiver cancel whose CallID matches m_strToID tears the call down:
 * it stops the foreground service, plays the bye tone, waits for unregistration, releases the VoIP
 * stack if m_bEndState is set, clears m_bVoIPProcessing and finishes. A CDMA incoming call or
 * airplane mode sends a bye in states 0 and 2, or rejects the call as busy in state 1.
 * Connectivity changes can trigger a re-registration check, and headset plug events switch the
 * speaker mode. The wait loops block the delivering thread for up to about 10 s.
 */
package com.drabenia.android.nateon.mvoip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

class InCallBroadcastReceiver extends BroadcastReceiver {
    final VoipInCallActivity activity;

    InCallBroadcastReceiver(VoipInCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is only logged and causes no other action.
        if (intent == null) {
            if (activity.m_bLogEnabled) {
                DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Received Broadcast ==> INTENT NULL");
            }
        } else {
            // Every branch calls equals on this action, so it must be non-null. An action that
            // matches no branch has no effect.
            String intentAction = intent.getAction();
            if (activity.m_bLogEnabled) {
                DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Received Broadcast intentAction : " + intentAction);
            }
            // The reject applies only when the broadcast's CallID equals m_strToID; broadcasts for
            // other IDs are ignored. m_strToID must be non-null.
            if (intentAction.equals("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_SENDER_REJECT")) {
                String receivedCallID = intent.getStringExtra("CallID");
                if (activity.m_bLogEnabled) {
                    DebugLog.logDebugTagged("MobileVoIP", "CalleeID : " + activity.m_strToID);
                    DebugLog.logDebugTagged("MobileVoIP", "Call__ID : " + receivedCallID);
                }
                if (activity.m_strToID.equals(receivedCallID)) {
                    if (activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Sender(caller) has terminated the call .. End Process");
                    }
                    activity.stopService(new Intent(activity, VoipForegroundService.class));
                    activity.DoAudioGeneration(R.raw.connectbye);

                    // A negative m_nCallStatus skips the wait. Otherwise the loop runs while
                    // m_IsWaiting or m_bRegistered is true, until the timer passes 10000 ms. So it
                    // lasts at most about 10 s, up to 100 rounds of 100 ms, retrying call_UnRegister
                    // each round while registered.
                    if (activity.m_nCallStatus >= 0) {
                        VoipInCallActivity.StopWatch m_timer = new VoipInCallActivity.StopWatch(activity);
                        m_timer.start();
                        while ((activity.m_IsWaiting || activity.m_bRegistered) && m_timer.getElapsedTimeMilli() <= 10000) {
                            SystemClock.sleep(100);
                            if (activity.m_bRegistered) {
                                activity.m_instance.call_UnRegister();
                            }
                        }
                        m_timer.stop();
                    }
                    // m_bEndState marks that the VoIP stack still needs releasing. Clearing it
                    // afterwards keeps the release from running twice.
                    if (activity.m_bEndState) {
                        activity.m_instance.SIP_VoIPReleaseeXosip();
                        activity.m_instance.SIP_VoIPExit();
                        activity.m_bEndState = false;
                    }

                    // The static processing flag is cleared before finish.
                    VoipInCallActivity.m_bVoIPProcessing = false;

                    activity.finish();
                }
            } else if (intentAction.equals("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_CDMA_INCOMING")) {
                // State 0 or 2 sends a bye with code "760" and waits 2000 with status 4. State 1
                // rejects with busy code "486" and sends no bye. Any other state ignores the
                // broadcast.
                if (activity.m_nCurrentState == 0 || activity.m_nCurrentState == 2) {
                    if (activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] CDMA income during VoIP call .. Send Bye");
                    }
                    activity.m_instance.call_Bye("760");
                    activity.m_nCallStatus = 4;
                    activity.WaitForResponse(2000, 4);
                } else if (activity.m_nCurrentState == 1) {
                    if (activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] CDMA income before Answer VoIP call ..");
                    }
                    activity.SendRejectBroadcast("486"); // Busy
                    activity.DoAudioGeneration(R.raw.connectbye);
                    activity.stopService(new Intent(activity, VoipForegroundService.class));

                    if (activity.m_bEndState) {
                        activity.m_instance.SIP_VoIPReleaseeXosip();
                        activity.m_instance.SIP_VoIPExit();
                        activity.m_bEndState = false;
                    }
                    // A negative status makes the reject and cancel branches skip their unregister
                    // wait if one of them runs later.
                    activity.m_nCallStatus = -1;

                    VoipInCallActivity.m_bVoIPProcessing = false;

                    activity.finish();
                }
            } else if (intentAction.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // The address listing and network state log run only with logging on. Failures
                // while listing interfaces are printed and ignored.
                if (activity.m_bLogEnabled) {
                    try
                    {
                        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                        while (interfaces.hasMoreElements())
                        {
                            NetworkInterface networkInterface = interfaces.nextElement();
                            Enumeration<InetAddress> list = networkInterface.getInetAddresses();
                            while (list.hasMoreElements())
                            {
                                InetAddress inetAddress = list.nextElement();
                                if (!inetAddress.isLoopbackAddress())
                                {
                                    DebugLog.logFailureMessage("[VoipIncallScreen] getLocalIPAddress : " + inetAddress.getHostAddress().toString());
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    // Expects the "networkInfo" extra. It is read outside the try, and only when
                    // logging is enabled.
                    NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    NetworkInfo.State state = info.getState();
                    String reason = state.name();
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] ------------------------<<<< NETWORK_STATE_CHANGED_ACTION : " + reason + ">>>>------------------------");
                }
                // The re-registration check runs whether or not logging is on, but only while
                // registered.
                if (activity.m_bRegistered)
                    activity.DoCheckNeedToReRegistration();
            } else if (intentAction.equals("com.drabenia.android.nateon.talk.action.ACTION_MVOIP_RECEVER_CANCEL")) {
                String receivedCallID = intent.getStringExtra("CallID");
                if (activity.m_bLogEnabled) {
                    DebugLog.logDebugTagged("MobileVoIP", "CalleeID : " + activity.m_strToID);
                    DebugLog.logDebugTagged("MobileVoIP", "Call__ID : " + receivedCallID);
                    DebugLog.logDebugTagged("MobileVoIP", "State : " + activity.m_nCurrentState + " IsAnswering : " + activity.m_bIsAnswering);
                }
                // A matching CallID ends this call unless it is already being answered. A
                // different CallID means a second call has arrived: this call keeps running, and a
                // note is left for the other caller.
                if (activity.m_strToID.equals(receivedCallID)) {
                    if (!activity.m_bIsAnswering)
                    {
                        if (activity.m_bLogEnabled) {
                            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Another Sender(caller) has Received the call .. End Process");
                        }
                        activity.stopService(new Intent(activity, VoipForegroundService.class));
                        activity.DoAudioGeneration(R.raw.connectbye);

                        // The same bounded wait as in the reject branch: at most about 10 s,
                        // retrying the unregister each 100 ms round while registered.
                        if (activity.m_nCallStatus >= 0) {
                            VoipInCallActivity.StopWatch m_timer = new VoipInCallActivity.StopWatch(activity);
                            m_timer.start();
                            while ((activity.m_IsWaiting || activity.m_bRegistered) && m_timer.getElapsedTimeMilli() <= 10000) {
                                SystemClock.sleep(100);
                                if (activity.m_bRegistered) {
                                    activity.m_instance.call_UnRegister();
                                }
                            }
                            m_timer.stop();
                        }
                        if (activity.m_bEndState) {
                            activity.m_instance.SIP_VoIPReleaseeXosip();
                            activity.m_instance.SIP_VoIPExit();
                            activity.m_bEndState = false;
                        }

                        VoipInCallActivity.m_bVoIPProcessing = false;

                        activity.finish();
                    } else {
                        if (activity.m_bLogEnabled) {
                            DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Already Connected the call ... Skip Broadcast");
                        }
                    }
                } else {
                    if (activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Another Call income ... Leave absence Message ...");
                    }
                    // The FromID extra becomes the note's second ID, paired with this activity's
                    // m_strFromID and elapsed 0.
                    String strNoteCallID = intent.getStringExtra("FromID");
                    NoteDataManager.getInstance(context).responseVoipNote(context, 2, 4, 0L, activity.m_strFromID, strNoteCallID);
                }
            } else if (intentAction.equals("android.intent.action.HEADSET_PLUG")) {
                // A missing extra gives -1, which is treated the same as 0 (unplugged). Only a
                // positive value counts as plugged in.
                int state = intent.getIntExtra("state", -1);
                Log.i("MobileVoIP", "[VoipIncallScreen] ACTION_HEADSET_PLUG : " + state);

                // Plugging in turns the speaker off if it was on. Unplugging turns it back on only
                // in video mode; in voice mode the speaker stays off.
                if (state > 0) {
                    activity.m_bIsHeadSetOn = true;
                    if (activity.m_bSpeakerMode) {
                        activity.setSpeakerMode(false);
                    }
                } else {
                    activity.m_bIsHeadSetOn = false;
                    if (activity.m_bIsVideoMode) {
                        activity.setSpeakerMode(true);
                    }
                }
            } else if (intentAction.equals("android.intent.action.AIRPLANE_MODE")) {
                // Only the switch to airplane mode on acts; turning it off is ignored.
                boolean state = intent.getBooleanExtra("state", false);
                if (state) {
                    if (activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] AirPlane mode Turn on... Terminate current call");
                    }

                    // Uses bye code "200" here, where the CDMA branch uses "760". The state
                    // handling is otherwise the same.
                    if (activity.m_nCurrentState == 0
                            || activity.m_nCurrentState == 2) {
                        activity.m_instance.call_Bye("200");
                        activity.m_nCallStatus = 4;
                        activity.WaitForResponse(2000, 4);
                    } else if (activity.m_nCurrentState == 1) {
                        activity.SendRejectBroadcast("486"); // Busy
                        activity.DoAudioGeneration(R.raw.connectbye);
                        activity.stopService(new Intent(activity, VoipForegroundService.class));

                        if (activity.m_bEndState) {
                            activity.m_instance.SIP_VoIPReleaseeXosip();
                            activity.m_instance.SIP_VoIPExit();
                            activity.m_bEndState = false;
                        }
                        activity.m_nCallStatus = -1;

                        VoipInCallActivity.m_bVoIPProcessing = false;

                        activity.finish();
                    }
                }
            }
        }
    }
}
