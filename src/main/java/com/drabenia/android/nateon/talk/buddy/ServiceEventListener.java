package com.drabenia.android.nateon.talk.buddy;

/**
 * Callbacks around a service request. Responses carry an action string that implementers compare
 * against.
 */
public interface ServiceEventListener {

   void onStart();

   void onFailure(String errorMessage);

   void onResponse(boolean success, int requestId, String requestType, Object requestResult);

}
