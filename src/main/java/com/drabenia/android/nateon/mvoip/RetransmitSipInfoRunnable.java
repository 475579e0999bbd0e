/*
 * Re-sends one SIP INFO message, tmpMessage. When send_Info returns nonzero, it asks the
 * activity's RetransmitSipInfo to try again with the count raised by one. On success, the
 * screen-on and screen-off notices also switch the video speaker mode on or off.
 */
package com.drabenia.android.nateon.mvoip;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * SIP Info retransmit....
 */
class RetransmitSipInfoRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	private final int tmpCount;
	private final int tmpMessage;
	RetransmitSipInfoRunnable(VoipInCallActivity activity, int tmpCount, int tmpMessage) {
		this.activity = activity;
		this.tmpCount = tmpCount;
		this.tmpMessage = tmpMessage;
	}

	@Override
	public void run() {
		// Starting from count 0, a message that keeps failing is sent at counts 0 and 1 and given
		// up at count 2, so this chain makes at most two sends.
		if (tmpCount < 2) {
			if (activity.m_bLogEnabled) {
				DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScrenn] Retransmit Info ... Message["
								+ tmpMessage + "] Count[" + tmpCount + "]");
			}

			if (0 != activity.m_instance.send_Info(tmpMessage)) {
				if (activity.m_bLogEnabled) {
					DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Retransmit Failed ... try again!!");
				}
				activity.RetransmitSipInfo(tmpMessage, tmpCount + 1);
			} else {
				if (activity.m_bLogEnabled) {
					DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Retransmit Success !!!");
				}

				if (tmpMessage == UIConstants.Noti_Screen_On) {
					activity.setVideoSpeakerMode(true);
				} else if (tmpMessage == UIConstants.Noti_Screen_Off) {
					activity.setVideoSpeakerMode(false);
				}
				// m_bIsSipProcessing is set true both here on success and in the give-up branch
				// below.
				activity.m_bIsSipProcessing = true;
			}
		} else {
			if (activity.m_bLogEnabled) {
				DebugLog.logDebugTagged("MobileVoIP",
						"[VoipIncallScreen] Retrasmit failed over 3 times ... Failed !!");
			}
			activity.m_bIsSipProcessing = true;
		}
	}
}
