package com.drabenia.android.nateon.tcloud;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, triggers TCloudContentListActivity.onHandlerMessage.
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
    TCloudContentListActivity.onHandlerMessage(this.activity);
  }
}
