/*
 * Builds request URLs for the portal index page and derives identifier strings sent by the client.
 * buildUrl has buildQuery join the code, param and tag with a locale from LocaleUtil.getLocale,
 * appends the result to BASE_URL and passes the whole URL through AppConfig.serverUrl. createPcid
 * hashes a random 32-character key, and createLocationKey hashes pcid, provider and package name,
 * keeping four characters. isPrimaryAccount and isSecondaryAccount read the audio and video
 * configs from UpgradeStore, and a config that is absent counts as allowed. maskEmail and
 * getEncryptedDeviceId shape user and device ids before they are shown or sent.
 */
package com.drabenia.android.nateon.lib;

import android.content.Context;
import android.os.Build;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.MVoipConfig;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;
import com.drabenia.util.CodecUtils;
import com.drabenia.util.StringUtils;

import java.net.URLEncoder;
import java.util.UUID;

public final class RequestBuilder {

    private static final String MODEL_SU370 = "LG-SU370";
    private static final String MODEL_KU3700 = "LG-KU3700";
    private static final String MODEL_LU3700 = "LG-LU3700";
    private static final String MODEL_LU6800 = "LG-LU6800";
    private static final String MODEL_LU3000 = "LG-LU3000";
    private static final String MODEL_KU5900 = "LG-KU5900";

    // code name value
    //--------------------------------------------------------
    public static final String CODE_A067 = "A067";
    public static final String CODE_A068 = "A068";
    public static final String CODE_A072 = "A072";
    private static final String CODE_A075 = "A075";
    private static final String CODE_A077 = "A077";
    private static final String CODE_A073 = "A073";
    private static final String CODE_A074 = "A074";
    private static final String CODE_A076 = "A076";
    public static final String CODE_A099 = "A099";

    public static final String CODE_A070 = "A070";
    public static final String CODE_A085 = "A085";
    public static final String CODE_E220 = "E220";
    private static final String CODE_A095 = "A095";
    private static final String CODE_A094 = "A094";

    public static final String CODE_H352 = "H352";
    public static final String CODE_H353 = "H353";
    public static final String CODE_D050 = "D050";
    public static final String CODE_D056 = "D056";
    
    public static final String BASE_URL = "http://br.portal.example/index.php";

    //--------------------------------------------------------

    private static String getHandTypeName() {
        return deviceTypeName(1);
    }

    private static String getMobileTypeName() {
        return deviceTypeName(2);
    }

    /**
     * Only 2 gives "mobile"; 1 and every other value give "hand".
     */
    private static String deviceTypeName(int type) {
        if (type == 2) {
            return "mobile";
        } else {
            return "hand";
        }
    }

    private static String getMobileHomeUrl() {
        return "http://m.portal.example";
    }

    private static String getDownloadUrl() {
        return "http://m.portal.example/download.html";
    }

    private static String getGlobalHelpUrl() {
        return "http://help.global.community.example/www/main.jsp";
    }

    private static String getGlobalFaqUrl() {
        return "http://help.global.community.example/www/faq/faqMain.jsp";
    }

    /**
     * Returns the CodecUtils.md5Hex form of the device id when that id is non-empty. A null or
     * empty id from DeviceInfo is returned as it is. If an exception is thrown, did still holds
     * whatever it had reached, which is "" when getDeviceId itself threw.
     */
    public static String getEncryptedDeviceId(Context context) {

        String did = ""; // default

        try {
            did = DeviceInfo.getDeviceId(context);

            if (did != null && !"".equals(did)) {
                return CodecUtils.md5Hex(did);
            }
        } catch (Exception e) {
            if (AppConfig.verboseLogging) {
                DebugLog.logErrorMessage("getEncryptDeviceId..." + e);
            }
        }

        if (AppConfig.verboseLogging) {
            DebugLog.logTraceMessage("getEncryptDeviceId : " + did);
        }
        return did;
    }

    /*
     * Masks the last (up to three) characters of the id part, keeping any "@domain" suffix.
     */
    public static String maskEmail(String id) {
        StringBuilder builder = new StringBuilder();

        int atpos = id.lastIndexOf("@");

        // A result of -1 (no "@") or 0 (a leading "@") makes the whole string the id part, so no
        // suffix is appended later.
        if (atpos <= 0) {
            atpos = id.length();
        }

        builder.append(id.substring(0, atpos));

        int cut = builder.length() > 3 ? 3 : Math.max(builder.length() - 1, 0);
        builder.setLength(builder.length() - cut);

        for (int i = 0; i < 3; i++) {
            builder.append('*');
        }

        if (atpos < id.length()) {
            builder.append(id.substring(atpos));
        }

        return builder.toString();
    }

    private static String encryptEmailKey(String keyStr, String androidId) {
        String encodedStr = null;

        if (keyStr == null || androidId == null)
            return encodedStr;

        String emailId = keyStr.toLowerCase(); // id or email
        String provider = null;
        String mailKey = null;

        int atpos = -1;

        atpos = emailId.indexOf("@");

        if (atpos > 0) { // has id and provider
            String user = null;

            user = emailId.substring(0, atpos);

            int plen = emailId.length();

            provider = emailId.substring(atpos + 1, plen);

            if (provider.compareTo("portal.example") == 0) {
                mailKey = androidId + user;
            } else {
                mailKey = androidId + keyStr;
            }

            encodedStr = CodecUtils.md5HexBytes(mailKey.getBytes()); // make md5 from mailKey
        }

        return encodedStr;
    }
    
    /**
     * The model name is only logged. The result is exactly that of isPrimaryAccount.
     */
    private static boolean isModelAllowed(Context context) {
        String model = Build.MODEL;

        // for testing, log model name
        if (AppConfig.verboseLogging) {
            DebugLog.logDebugInfo("model......." + model);
        }

        return isPrimaryAccount(context);
    }

    /**
     * Checks the audio config; isSecondaryAccount below applies the same test to the video config.
     */
    public static boolean isPrimaryAccount(Context context) {
        boolean ret = false;

        UpgradeStore versionService = UpgradeStore.getInstance(context);

        MVoipConfig voip = versionService.getAudioConfig(context);

        if (isYes(voip)) {
            ret = true;
        }

        return ret;
    }

    public static boolean isSecondaryAccount(Context context) {
        boolean ret = false;

        UpgradeStore versionService = UpgradeStore.getInstance(context);

        MVoipConfig voip = versionService.getVideoConfig(context);

        if (isYes(voip)) {
            ret = true;
        }

        return ret;
    }

    // a missing config counts as "Y"
    private static boolean isYes(MVoipConfig voip) {

        boolean ret = true; // default

        if (voip != null) {
            try {
                if (voip.validYn != null && "Y".equals(voip.validYn)) {
                    return ret;
                }
            } catch (Exception e) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);                
                }            
            }

            ret = false;
        }

        return ret;
    }

    /**
     * True only for a non-null string that starts with "m!". Null and "" give false.
     */
    public static boolean hasMobilePrefix(String email) {
        boolean hasMobilePrefix = false;

        if (email != null && email.length() > 0) {
            hasMobilePrefix = email.startsWith("m!");
        }

        return hasMobilePrefix;
    }

    /**
     * Returns "" if generating or hashing the key throws. Otherwise it returns the MD5 of the key
     * passed through padRightZeros with 32.
     */
    public static String createPcid() {
        String ret = "";

        try {
            String uuidStr = RequestBuilder.generateUniqueKey();
            String md5Pcid = CodecUtils.md5Hex(uuidStr);            

            if (DebugLog.isLoggingEnabled())
                DebugLog.logTraceMessage("  ==> " + uuidStr + ", " + md5Pcid);
            
            ret = StringUtils.padRightZeros(md5Pcid, 32); // check length and add '0's

        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logExceptionWithTag("createEncryptPCID...", e);
        }

        if (DebugLog.isLoggingEnabled())
            DebugLog.logTraceMessage("CREATE PCID : " + ret);

        return ret;
    }

    /**
     * Concatenates pcid, provider and package name in that order and skips null parts. For
     * example, pcid "abc", provider null and package "p.q" give "abcp.q". The package name is ""
     * if getPackageName throws.
     */
    private static String buildSignature(Context context, String pcid, String provider) {
        StringBuilder sb = new StringBuilder();

        try {
            String packageName = "";

            try {
                packageName = context.getPackageName();
            } catch (Exception e) {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logException(e);
            }

            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("  pcid : " + pcid);
                DebugLog.logTraceMessage("  loginId : " + provider);
                DebugLog.logTraceMessage("  packageName : " + packageName);
            }

            if (pcid != null) {
                sb.append(pcid);
            }
            
            if (provider != null) {
                sb.append(provider);
            }
            
            if (packageName != null) {
                sb.append(packageName);
            }
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);                
            }            
        }

        return sb.toString();
    }

    public static String createLocationKey(Context context, String pcid, String provider) {
        String ret = "";

        try {
            String md5Lkey;
            String sig = buildSignature(context, pcid, provider);

            md5Lkey = CodecUtils.md5Hex(sig);

            if (DebugLog.isLoggingEnabled())
                DebugLog.logTraceMessage("  ==> " + sig + ", " + md5Lkey);
            
            // first 4 characters, or '0's if too short
            if (md5Lkey != null && md5Lkey.length() > 3) {
                ret = md5Lkey.substring(0, 4);
            } else {
                ret = StringUtils.padRightZeros("", 4); // check length and add '0's
            }

        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logExceptionWithTag("createEncryptLocationKey...", e);
            }
        }

        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("CREATE LOCATION KEY : " + ret);
        }
        
        return ret;
    }

    private static String generateUniqueKey() {
        // creating a string of 32 characters length
        String guidString = null;

        try {
            UUID guid = UUID.randomUUID();

            if (guid != null) {
                guidString = guid.toString();
                // Inside the character class "|" is literal, so hyphens, pipes and whitespace are
                // removed. The 36-character UUID text loses its four hyphens and becomes 32 hex
                // characters.
                guidString = guidString.replaceAll("[\\-|\\p{space}]",""); // \\p{Space}

                if (DebugLog.isLoggingEnabled()) { // for testing...
                    DebugLog.logDebugTagged("getNewUniqueKey", "UUID.randomUUID():" + guidString);
                }
            } else {
                guidString = null;
            }
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logExceptionWithTag("getNewUniqueKey", e);
            }
        }

        // Fallback if UUID not available...
        if (guidString == null || guidString.length() == 0) {
            // Build random text
            StringBuilder sb = new StringBuilder();
            // Reached only if UUID generation threw or gave nothing. Math.random()*26 lies in
            // [0,26), and the cast truncates, so each character falls between 'a' and 'z'.
            for (int i = 0; i < 32; i++)
                sb.append((char) ('a' + (Math.random() * 26))); // 97 == 'a', 97+25 = 'z'

            // And return it
            guidString = sb.toString();
            // for testing
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logDebugTagged("getNewUniqueKey", "Math.random():" + guidString);
            }
        }

        return guidString;
    }

    public static String fetchSignupUrl() {
        // Each of these fetch methods passes only a code, so the query is
        // "code=<code>&locale=<locale>".
        return buildUrl(CODE_A077, null, null);
    }

    public static String fetchNoticeUrl() {
        return buildUrl(CODE_A073, null, null);
    }

    public static String fetchAuthUrl() {
        return buildUrl(CODE_A074, null, null);
    }

    public static String fetchHelpUrl() {
        return buildUrl(CODE_A076, null, null);
    }

    public static String fetchVersionUrl() {
        return buildUrl(CODE_A075, null, null);
    }

    public static String fetchTermsUrl() {
        return buildUrl(CODE_A095, null, null);
    }

    public static String fetchPrivacyUrl() {
        return buildUrl(CODE_A094, null, null);
    }

    public static String buildUrl(String code, String param, String token) {
        String query = buildQuery(code, param, token);

        // buildQuery always appends a locale, so the query is never empty and "?" is always added.
        // Example: buildUrl("A067", "a b", null) with koreanLocale false gives BASE_URL +
        // "?code=A067&param=a+b&locale=ko-KR" before serverUrl is applied.
        return AppConfig.serverUrl(BASE_URL + ((query.length() > 0) ? ("?" + query) : ""));
    }

    public static String buildQuery(String code, String param, String tag) {
        StringBuilder builder = new StringBuilder();

        if (code != null) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append("code=" + code);
        }

        // An empty param is dropped, while param text is URL-encoded, so a space becomes "+".
        if (param != null && param.length() > 0) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append("param=" + URLEncoder.encode(param));
        }

        // Unlike param, an empty tag is still added, as "t=", and its text is not encoded.
        if (tag != null) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append("t=" + tag);
        }

        // The "&" goes in only when an earlier field was written, so a call with all arguments
        // null gives just "locale=...".
        if (builder.length() > 0) {
            builder.append("&");
        }

        // getLocale returns "ko-KR" while AppConfig.koreanLocale is false. Otherwise it returns a
        // cached value that LocaleUtil derives from the device locale.
        builder.append("locale=" + LocaleUtil.getLocale());

        return builder.toString();
    }
}
