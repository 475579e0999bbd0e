package com.drabenia.android.nateon.tcloud;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, shows TCloudContentListActivity's request failure.
 */
final class TCloudContentListHandler extends Handler
{
  final TCloudContentListActivity activity;

  TCloudContentListHandler(TCloudContentListActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    this.activity.showRequestFail();
  }
}
