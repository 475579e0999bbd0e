/*
 * Static helpers that convert protocol parameter strings. The parsing helpers return the caller's
 * default instead of throwing on null, empty or malformed input. escape and unescape are a pair
 * that keeps values free of spaces, tabs and line breaks. encodeUrl and decodeUrl wrap the
 * standard URL codec with UTF-8.
 */
package com.drabenia.android.nateon.lib.net.protocol;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class ParamCodec {
    public static final String FLAG_TRUE = "Y";
    public static final String FLAG_FALSE = "N";

    public static char toChar(String str, char defValue) {
        if (str != null && str.length() > 0) {
            return str.charAt(0);
        }
        return defValue;
    }

    /**
     * Integer.parseInt does not trim, so " 5", "12a" or a value beyond int range all return
     * defValue.
     */
    public static int parseIntOr(String str, int defValue) {
        if (str != null && str.length() > 0) {
            try {
                defValue = Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        }
        return defValue;
    }

    public static long parseLongOr(String str, long defValue) {
        if (str != null && str.length() > 0) {
            try {
                defValue = Long.parseLong(str);
            } catch (NumberFormatException e) {
            }
        }
        return defValue;
    }

    // Empty or missing values are sent as an escaped NUL.
    public static String escapeParam(String str) {
        // Both null and "" become "%00", which unescape turns into "", so a null value arrives as
        // an empty string.
        if (str != null && !"".equals(str)) {
            return escape(str);
        }
        return "%00";
    }

    // "Y" and "N" map to true and false; anything else keeps the default.
    public static boolean parseBoolOr(String str, boolean defValue) {
        if (str != null && str.length() > 0) {
            // The comparison is case-sensitive, so "y" or "yes" keep defValue.
            if (str.compareTo(FLAG_TRUE) == 0) {
                defValue = true;
            } else if (str.compareTo(FLAG_FALSE) == 0) {
                defValue = false;
            }
        }
        return defValue;
    }

    public static byte[] toBytes(String str, String charset) {
        if (str != null) {
            try {
                return str.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    public static String encodeUrlOrEmpty(String str) {
        return encodeUrl(str == null ? "" : str);
    }

    private static String[] split(String str, String regex) {
        if (str != null) {
            try {
                // The argument is a regex. An invalid pattern is caught, logged only when verbose
                // logging is on, and gives null.
                return str.split(regex);
            } catch (Exception e) {
                if (AppConfig.verboseLogging) {
                    DebugLog.logErrorMessage("split() error..." + e.getMessage());
                }
            }
        }
        return null;
    }

    // Percent-escapes %, NUL, space, tab and line breaks.
    public static final String escape(String str) {
        if (str == null) {
            return null;
        }
        // "%" is replaced first so the percent signs added by later replacements are not escaped
        // again. "a b%" becomes "a%20b%25"; with "%" replaced last it would become "a%2520b%25".
        return str.replace("%", "%25").replace("\0", "%00").replace(" ", "%20").replace("\t", "%09")
                .replace("\n", "%0A").replace("\r", "%0D");
    }

    // Reverses escape(); an escaped NUL becomes an empty string.
    public static final String unescape(String str) {
        if (str == null) {
            return null;
        }
        // The line-break escapes are accepted in either hex case. "%25" goes last, so an escaped
        // literal "%00" or "%20" comes back as it was sent.
        return str.replace("%00", "").replace("%20", " ").replace("%09", "\t")
                .replace("%0A", "\n").replace("%0a", "\n").replace("%0D", "\r").replace("%0d", "\r").replace("%25", "%");
    }

    public static String encodeUrl(String str) {
        if (str != null) {
            try {
                // URLEncoder turns a space into "+", leaves "*" alone and encodes "~" and "$". A
                // literal "+" is already "%2B", so the "+" replacement only touches spaces. For
                // example, "a b*~$" gives "a%20b%2A~$".
                return URLEncoder.encode(str, "UTF-8").replace("+", "%20").replace("%24", "$").replace("*", "%2A")
                        .replace("%7E", "~");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    public static String decodeUrl(String str) {
        if (str != null) {
            try {
                // A "+" decodes to a space. A malformed escape such as "%G1" throws
                // IllegalArgumentException, which is not caught here.
                return URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    private static String digitsOnly(String str) {
        // Strings of five characters or fewer are returned unchanged even with non-digits.
        // "010-1234-5678" becomes "01012345678".
        if (str == null || str.length() <= 5) {
            return str;
        }
        return str.replaceAll("[^0-9]", "");
    }

    // Reads the leading characters as bits, the first one weighing 8.
    private static int binaryToInt(String str) {
        int nSum = 0;
        if (str != null) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                if (str.charAt(i) == '1') {
                    // For example, "1010" gives 8 + 2 = 10 and "01" gives 4. Characters other than
                    // '1' add nothing.
                    nSum += 1 << (3 - i);
                }
            }
        }
        return nSum;
    }

}
