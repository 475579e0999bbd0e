/*
 * Defines the Intent action strings that go with the com.skt.aom.intent prefix: three send actions
 * and seven receive actions. Each one is built by appending a suffix to BASE_ACTION. The class
 * holds only constants, so both sides must use the identical string for an action to match.
 */
package com.drabenia.android.nateon.talklib.intent;

/**
 * AOM Intent Action Define
 * 
 */
public final class AomIntentActions {

    /**
     * Aom BroadcastReceiver에서 공통으로 사용하는 문자열
     */
    public static final String BASE_ACTION = "com.skt.aom.intent";

    // Send(BroadcastReceiver)
    public static final String SEND_REGISTER = BASE_ACTION + ".send.REGISTER";
    public static final String SEND_CHECK_SERVICE_AVAILABILITY = BASE_ACTION + ".send.CHECK_SERVICE_AVAILABILITY";
    public static final String SEND_CHECK_STATUS_OF_MY_PUSH = BASE_ACTION + ".send.CHECK_STATUS_OF_MY_PUSH";

    // Receive(BroadcastReceiver Selectors)
    public static final String RECEIVE_REGISTRATION = BASE_ACTION + ".receive.REGISTRATION";
    public static final String RECEIVE_MESSAGE = BASE_ACTION + ".receive.MESSAGE";
    /**
     * SERVICE_AVAILABLE and SERVICE_AVAILABILITY differ only in their last word, and
     * RECEIVE_SERVICE_UNAVAILABLE is a third string. Only exact comparison tells these three
     * apart.
     */
    public static final String RECEIVE_SERVICE_AVAILABLE = BASE_ACTION + ".receive.SERVICE_AVAILABLE";
    public static final String RECEIVE_SERVICE_AVAILABILITY = BASE_ACTION + ".receive.SERVICE_AVAILABILITY";
    public static final String RECEIVE_SERVICE_UNAVAILABLE = BASE_ACTION + ".receive.SERVICE_UNAVAILABLE";
    public static final String RECEIVE_STATUS_OF_MY_PUSH = BASE_ACTION + ".receive.STATUS_OF_MY_PUSH";
    public static final String RECEIVE_STATUS_OF_SERVICE = BASE_ACTION + ".receive.STATUS_OF_SERVICE";
}
