/*
 * Timer task that, when it fires, dismisses the activity's progress and then sends an empty
 * message with what 0 to the activity's handler.
 */
package com.drabenia.android.nateon.tcloud;

import java.util.TimerTask;

final class TCloudActivityRefreshTask extends TimerTask {
	final TCloudActivity activity;
	
	TCloudActivityRefreshTask(TCloudActivity activity, byte unused)
    {
      this.activity = activity;
    }

    public final void run()
    {
      activity.dismissProgress();

      activity.handler.sendEmptyMessage(0);
    }
    
}
