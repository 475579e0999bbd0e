/*
 * Holds a VoIP note's call type and call length in milliseconds. NoteMessage.initVoipData builds
 * it with the two-argument constructor, while the no-argument constructor leaves type 1 and time
 * 0.
 */
package com.drabenia.android.nateon.talklib.note;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class VoipData
{
  public static final int VOIP_TYPE_1 = 1;
  public static final int VOIP_TYPE_2 = 2;
  public static final int VOIP_TYPE_3 = 3;
  public static final int VOIP_TYPE_4 = 4;
  public static final int VOIP_TYPE_5 = 5;
  private int voipType = 1;
  private long callTimeMillis = 0L;

  public VoipData()
  {
  }

  public VoipData(int voipType, long callTimeMillis)
  {
    this.voipType = voipType;
    this.callTimeMillis = callTimeMillis;
  }

  private void setVoipType(int voipType)
  {
    this.voipType = voipType;
  }

  /**
   * The int argument is widened to long, so it limits call lengths to the int range.
   */
  private void setCallTimeMillis(int callTimeMillis)
  {
    this.callTimeMillis = callTimeMillis;
  }

  public final int getVoipType()
  {
    return voipType;
  }

  public final long getCallTimeMillis()
  {
    return callTimeMillis;
  }

  public final String toString()
  {
    String str="";
    try {
    	// Joins only primitives and literals, so the catch is not reached here.
    	str =  "VoIPData [mCallTimeMilliSec=" + callTimeMillis + ", mVoipType="+ voipType + "]";
    } catch (Exception e) {
		DebugLog.logErrorMessage("VoIPData 에 null 있어서 로깅 불가");
	}
    return str;
  }
}
