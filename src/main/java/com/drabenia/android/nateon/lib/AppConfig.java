package com.drabenia.android.nateon.lib;

public final class AppConfig {

    public static boolean fileLogging = false;

    public static boolean secureChannel = false;
    /**
     * paused and connected are private, so only isReadyAndEnabled, isPaused and isIdle read them;
     * resetFlags puts both back to false.
     */
    private static boolean paused = false;

    public static int deviceType = 2;

    public static boolean autoRetry = true;
    
    public static int retryCount = 0;

    public static String cachedToken = null;

    /* Whether to enable verbose (debug-level) log output */
    public static boolean verboseLogging = false;
    private static boolean connected = false;

    public static String mkCode = "MK";

    public static boolean offlineMode = false;
    public static int connectTimeoutMs = 15000;
    public static int readTimeoutMs = 60000;

    public static String logPrefix = "[Messenger] ";

    public static String clientId = "ko.android";

    public static float retryMultiplier = 3.0F;

    public static String pendingMessage = "";

    /* When false, Korean is always used regardless of the device locale */
    public static boolean koreanLocale = false;

    public static boolean serviceEnabled = false;

    public static boolean syncPending = false;

    public static boolean autoSync = true;

    public static boolean notifyEnabled = false;

    public static boolean vibrateOn = true;

    /* Host that stands for every server the app talks to (a local run or a test sets it); null keeps the addresses in the code */
    public static String serverHost = null;
    public static int httpPort = 80;
    public static int dplPort = 7004;

    /**
     * The url itself, or, when serverHost is set, the same path on serverHost:httpPort.
     */
    public static String serverUrl(String url) {
        if (serverHost == null || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", "http://" + serverHost + ":" + httpPort);
    }

    /**
     * Restores the idle state: afterwards isIdle is true and isReadyAndEnabled is false. It also
     * turns verbose logging off.
     */
    public static void resetFlags() {
        AppConfig.paused = false;
        AppConfig.connected = false;
        AppConfig.verboseLogging = false;
    }

    public static boolean isReadyAndEnabled() {
        return !paused && connected;
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * True only when neither paused nor connected; a paused state never counts as idle.
     */
    public static boolean isIdle() {
        return !paused && !connected;
    }
}
