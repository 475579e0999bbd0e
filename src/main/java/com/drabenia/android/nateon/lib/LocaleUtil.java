package com.drabenia.android.nateon.lib;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Static fields initialise top to bottom, so languageMap exists before detectLanguage and
 * detectLocale run. Both defaults are compile-time constants and are already set at that point.
 */
public final class LocaleUtil {

    /* Map of ISO language codes to locale strings */
    private static HashMap languageMap = buildLanguageMap();
    
    /* Cached result of language detection */
    private static String cachedLanguage = detectLanguage();

    /* Default locale string */
    private static final String DEFAULT_LOCALE = "en-US";
    
    /* Default language code for detection fallback */
    public static final String DEFAULT_LANGUAGE = "en";
    
    /* Cached locale string set by detectLocale */
    private static String cachedLocale = detectLocale();

    /**
     * The next getLanguage or getLocale call then detects again from the current device locale.
     * languageMap is kept.
     */
    public static void clearCache()
    {
        cachedLanguage = null;
        cachedLocale   = null;
    }
    
    /**
     * Returns a new map on every call. Keys are lower-case two-letter codes plus the special key
     * "zh_tw".
     */
    public static HashMap buildLanguageMap() {
        try {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logDebugInfo("language=" + Locale.getDefault().getLanguage() + ", country=" + Locale.getDefault().getCountry());
        } catch (Exception e) {
        }

        HashMap languageMap = new HashMap();
        
        languageMap.put("en", "en-US");
        languageMap.put("ko", "ko-KR");
        languageMap.put("ja", "ja-JP");
        languageMap.put("es", "es-ES");
        languageMap.put("de", "de-DE");        
        languageMap.put("zh",    "zh-CN");
        languageMap.put("zh_tw", "zh-TW");
        
        return languageMap;
    }
    
    /**
     * Returns true whenever koreanLocale is false, which matches getLanguage and getLocale fixing
     * Korean in that case. Otherwise it is true only for device language "ko", and any exception
     * counts as not Korean.
     */
    public static boolean isKorean() {

        boolean valid = true;

        if (!AppConfig.koreanLocale) {
            return valid;
        }

        try {
            String language = Locale.getDefault().getLanguage();

            if (language == null || !language.equalsIgnoreCase("ko")) {
                valid = false;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            valid = false;
        }

        return valid;
    }

    private static String detectLanguage() {

        String langW = DEFAULT_LANGUAGE;
        
        Locale curLocale = Locale.getDefault();
        
        if (curLocale == null)
            return langW;
        
        try {
            if (languageMap == null || languageMap.size() == 0) {
                languageMap = buildLanguageMap();
            }

            // An empty language skips the lookup and keeps DEFAULT_LANGUAGE.
            String lang = curLocale.getLanguage(); // lang, 2-letters

            if (lang != null && !"".equals(lang)) {

                // Cleared so that, if no key matches, the check below falls back to "en".
                langW = "";
                lang = lang.toLowerCase();
                
                // A two-letter code never equals "zh_tw", so that entry is reached only through
                // the country check below.
                for (String tmpKey : (Set<String>) languageMap.keySet()) { // "ko", "en", "zh", "ja", ...
                    if (lang.equals(tmpKey))
                        langW = lang;
                }
                
                if (langW != null && !"".equals(langW)) {
                    if ("zh".equals(langW)) {
                        String country = curLocale.getCountry();
                        if (country != null) {
                            country = country.toUpperCase();
                            
                            // Only these two countries select zh-TW; every other zh country keeps
                            // zh-CN.
                            if ("TW".equals(country) ||
                                "HK".equals(country)) { // Taiwan, Hong Kong
                                langW = "zh_tw";
                            } // else zh-CN...
                        }
                    }
                    
                } else {
                    langW = "en";
                }
            }

        } catch (Exception e) {
            DebugLog.logException(e);
            langW = DEFAULT_LANGUAGE;
        }
        
        return langW;
    }

    private static final String detectLocale() {
        String curLocale = null;
        
        Locale localeSetting = Locale.getDefault();
        
        if (localeSetting == null)
            return DEFAULT_LOCALE;
        
        try {
            if (languageMap == null || languageMap.size() == 0) {
                languageMap = buildLanguageMap();
            }

            String langWeb = getLanguage();
            // This goes through getLanguage, so while koreanLocale is false the result is "ko-KR"
            // whatever the device says. detectLanguage only returns map keys, so the lookup finds
            // an entry.
            curLocale = (String) languageMap.get(langWeb);
            
        } catch (Exception e) {
            DebugLog.logException(e);
            curLocale = DEFAULT_LOCALE;
        }
        
        return curLocale;        
    }
    
    public static String getLanguage() {
        if (AppConfig.koreanLocale == false) {
            return "ko";
        }
        
        // An empty string counts as unset, so a cleared cache is refilled on the next call.
        if (cachedLanguage == null || "".equals(cachedLanguage)) {
            cachedLanguage = detectLanguage();
            try {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logDebugInfo("language=" + Locale.getDefault().getLanguage() + ", country=" + Locale.getDefault().getCountry() + "==> " + cachedLanguage);
            } catch (Exception e) {
                DebugLog.logException(e);
            }                
        }

        return cachedLanguage;
    }
    
    public static String getLocale() {
        if (AppConfig.koreanLocale == false) {
            return "ko-KR"; // korean always if not AppConfig.koreanLocale == true
        }
        
        if (cachedLocale == null || "".equals(cachedLocale)) {
            cachedLocale = detectLocale();
            try {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logDebugInfo("language=" + Locale.getDefault().getLanguage() + ", country=" + Locale.getDefault().getCountry() + "==> " + cachedLocale);
            } catch (Exception e) {
                DebugLog.logException(e);
            }                
        }

        return cachedLocale;
    }

}
