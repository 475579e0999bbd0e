/*
 * Timer task that, when it fires, dismisses the list activity's progress and then sends an empty
 * message with what 0 to that activity's handler.
 */
package com.drabenia.android.nateon.tcloud;

import java.util.TimerTask;

final class TCloudListRefreshTask extends TimerTask {
    final TCloudListActivity activity;

    TCloudListRefreshTask(TCloudListActivity activity, byte unused)
    {
      this.activity = activity;
    }

    public final void run()
    {
      this.activity.dismissProgress();
      this.activity.handler.sendEmptyMessage(0);
    }
}
