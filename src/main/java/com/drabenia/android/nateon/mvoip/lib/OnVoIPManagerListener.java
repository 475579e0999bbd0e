/*
 * Callbacks through which CVoIPManager reports signaling codes, media events and received info
 * bodies to the app.
 */
package com.drabenia.android.nateon.mvoip.lib;

public interface OnVoIPManagerListener {
    public void OnNotifyFromSignal(int nNotifyType, String notifyMsg);     
    public void OnNotifyFromMedia(int nNotifyType, int nValue, String notifyMsg);
    public void OnNotifyFromInfoMessage(String notifyMsg);
}
