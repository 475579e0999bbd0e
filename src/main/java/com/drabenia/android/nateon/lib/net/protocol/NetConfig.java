/*
 * Keeps connection endpoints, the character set, a field separator, buffer sizes and timeouts as
 * constants. All of them are compile-time constants inlined into callers except SIZE_LIMIT, which
 * is a mutable static read at run time.
 */
package com.drabenia.android.nateon.lib.net.protocol;

public final class NetConfig {
    public static final String MDPL_HOST = "gateway.messenger.example";
    public static final int MDPL_PORT = 7004;
    public static final String PRIMARY_IP = "203.0.113.72";
    public static final int PRIMARY_PORT = 7004;
    public static final String SECONDARY_IP = "203.0.113.121";
    public static final int SECONDARY_PORT = 12002;
    public static final String SIP_HOST = "voice.messenger.example";
    public static final String SIP_DOMAIN = "voice.messenger.example";
    public static final int SIP_PORT = 5090;
    public static final int NUMBER_108 = 108;
    public static final int ALT_PORT = 15060;
    public static final String CHARSET = "UTF-8";
    public static final String SEPARATOR = ";";
    /**
     * SMALL and MEDIUM are separate constants with the same value, as are TIMEOUT_SHORT and
     * TIMEOUT_DEFAULT, so editing one leaves the other unchanged.
     */
    public static final int BUFFER_SIZE_SMALL = 2048;
    public static final int BUFFER_SIZE_LARGE = 8192;
    public static final int BUFFER_SIZE_TINY = 1024;
    public static final int BUFFER_SIZE_MEDIUM = 2048;
    public static final int TIMEOUT_LONG = 60000;
    public static final int TIMEOUT_SHORT = 30000;
    public static final int TIMEOUT_DEFAULT = 30000;
    public static int SIZE_LIMIT = 100000;
}
