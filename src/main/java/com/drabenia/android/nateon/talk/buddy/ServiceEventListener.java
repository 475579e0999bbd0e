/*
 * Callbacks a screen implements to learn when a service request starts, when any reply arrives,
 * and what its result is.
 */
package com.drabenia.android.nateon.talk.buddy;

public interface ServiceEventListener {

   void onStart(String action);

   void onResponseReceived();

   void onResponse(boolean success, int requestId, String requestType, Object requestResult);

}
