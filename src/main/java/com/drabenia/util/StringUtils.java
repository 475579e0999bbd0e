/*
 * Static string helpers that guard against null and parse errors: each public method returns a
 * fallback value such as null, an empty string or its own input instead of throwing on bad input.
 * They cover byte decoding, splitting, fixed-width padding, and phone-number cleanup and
 * formatting for numbers with a leading 0 or a +country-code prefix. The private helpers cover
 * substring extraction, removal of special characters and date dashing. No state is shared; every
 * method works only from its arguments.
 */
package com.drabenia.util;

import android.telephony.PhoneNumberUtils;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.UnsupportedEncodingException;

public final class StringUtils
{
    /**
     * Returns fallback when text is null or index is at or past the end; a negative index still
     * reaches charAt and throws.
     */
    private static char charAtOr(final String text, final int index,
            final char fallback)
    {
        if (text == null || text.length() <= index)
            return fallback;
        else
            return text.charAt(index);
    }

    /**
     * Pad string with zeros at the end, or cut it, to the given size.
     * eg, ("123", 5) => "12300"
     */
    public static String padRightZeros(String str, final int size)
    {
        // treat null as empty
        if (str == null || "".equals(str))
            str = "";

        // negative size counts as zero
        final int maxSize;
        // A negative size is treated as 0, so ("abc", -2) gives "".
        if (size < 0)
            maxSize = 0;
        else
            maxSize = size;

        // pad with zeros or cut
        final StringBuilder padded = new StringBuilder(str);
        final int currSize = padded.length();
        // Shorter input is padded with '0' up to maxSize and longer input is cut; for example
        // ("12345", 3) gives "123".
        if (currSize < maxSize)
            for (int i = currSize ; i < maxSize ; i++)
                padded.append("0");
        else if (currSize > maxSize)
            return padded.substring(0, maxSize);
        return padded.toString();
    }

    /**
     * Returns the text between the first start and the next end after it, so ("a[b]c", "[", "]")
     * gives "b"; a null string or a missing marker gives "".
     */
    private static String substringBetween(String string, String start,
            String end)
    {
        if (string != null)
        {
            int idxStart = string.indexOf(start);
            if (idxStart != -1)
            {
                idxStart += start.length();
                // The search for end begins after start, so markers that overlap with start are
                // not matched.
                int idxEnd = string.indexOf(end, idxStart);
                if (idxEnd != -1)
                    return string.substring(idxStart, idxEnd);
            }
        }
        return "";
    }

    /**
     * Converts the byte[] to a string
     * 
     * @param bytes the byte[] to convert
     * @param encoding the encoding used to create the string
     * @return new string or null if encoding is unsupported
     */
    public static String bytesToString(final byte[] bytes, final String encoding)
    {
        // A null bytes array and an unsupported encoding name both give null.
        if (bytes != null)
        {
            try
            {
                return new String(bytes, encoding);
            }
            catch (final UnsupportedEncodingException e)
            {}
        }
        return null;
    }

    /**
     * True if the text is null or has no characters
     */
    public static boolean isEmpty(final String text)
    {
        return text == null || text.length() <= 0;
    }

    /**
     * Splits the value by the regexp,
     * returns null if the value is null or the split fails
     */
    public static String[] splitSafe(final String value, final String regexp)
    {
        if (value != null)
        {
            try
            {
                // The try catches an invalid regexp (PatternSyntaxException) as well as a null
                // regexp, and both give null.
                return value.split(regexp);
            }
            catch (final Exception e)
            {
                if (AppConfig.verboseLogging)
                {
                    DebugLog.logErrorMessage("split() error..." + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Convert any object to string array
     */
    private static String[] toStrings(final Object... objects)
    {
        final int count = objects.length;
        final String[] strings = new String[count];
        for (int i = 0 ; i < count ; i++)
        {
            // String.valueOf turns a null element into the text "null", so the output has no null
            // entries.
            strings[i] = String.valueOf(objects[i]);
        }
        return strings;
    }

    /**
     * 국가번호(+82,+81) | (nnn) -> (0)
     */
    public static String normalizePhoneNumber(final String number)
    {
        // A null number or one of 3 characters or fewer gives "", because result is replaced by
        // the empty builder.
        String result = number;
        try
        {
            final StringBuilder sb = new StringBuilder();
            if (number != null && number.length() > 3)
            {
                String str = number;
                if (str.charAt(0) == '+')
                {
                    // A leading '+' is taken to have a two-digit country code: "+82-10-1234-5678"
                    // becomes "-10-1234-5678" and, once dashes are stripped and "0" is prefixed,
                    // "01012345678".
                    str = str.substring(3);
                    sb.append("0");
                }
                // Dashes and all whitespace are removed; other characters, such as parentheses,
                // are kept.
                str = str.replaceAll("\\-|\\p{Space}", "");

                sb.append(str);
            }
            result = sb.toString();
        }
        catch (final Exception e)
        {}
        return result;
    }

    /*
     * Formats the number, numbers starting with 01 get dashes;
     * with a prefix, a leading 0 is replaced by the prefix
     */
    public static String formatPhoneNumber(final String value, final String prefix)
    {
        String result = value;
        try
        {
            // Keeps only the digits, then lets PhoneNumberUtils format them; a null value throws
            // here and the catch returns null.
            final String phone = value.replaceAll("\\D", "");
            StringBuffer pnum = new StringBuffer(PhoneNumberUtils.formatNumber(phone));

            // Dashes are inserted by hand only when the platform formatter returned the digits
            // unchanged and the number starts with 01.
            if (pnum.toString().equals(phone) && phone.startsWith("01"))
            {
                if (pnum.length() == 10)
                {
                    // A 10-digit "0111234567" becomes "011-1234567" and then "011-123-4567"; the
                    // second index counts the first dash.
                    pnum.insert(3, "-");
                    pnum.insert(7, "-");
                }
                else if (pnum.length() == 11)
                {
                    // An 11-digit "01012345678" becomes "010-12345678" and then "010-1234-5678".
                    pnum.insert(3, "-");
                    pnum.insert(8, "-");
                }
                else
                {
                    // Any other length falls back to the original value with its own punctuation.
                    pnum = new StringBuffer(value);
                }
            }

            // 국가코드 포함시 format
            if (prefix != null && !"".equals(prefix))
            {
                // With prefix "+82", "010-1234-5678" becomes "+82 10-1234-5678"; the leading 0 is
                // dropped and a space follows the prefix.
                if (pnum.toString().startsWith("0"))
                {
                    result = prefix + " " + pnum.toString().substring(1, pnum.toString().length());
                }
                else
                {
                    result = prefix + " " + pnum.toString();
                }
                return result;
            }
            result = pnum.toString();
        }
        catch (final Exception e)
        {}
        return result;
    }

    /**
     * 일반 문자열을 -값으로 채워 반환.
     * 예 : 20100101 => 2010-01-01
     */
    private static String formatDashedDate(final String value)
    {
        String result = value;
        try
        {
            String tmp = value;
            if (null != value && !value.equals(""))
            {
                // The class removes $ ^ * + ? / : - , . | and whitespace, so "2010.01.01" becomes
                // "20100101".
                tmp = value.replaceAll("[$|^|*|+|?|/|:|\\-|,|.|\\s]", "");
            }
            // Only a string of exactly 8 characters after stripping is dashed; other input is
            // returned unchanged.
            if (null != tmp && tmp.length() == 8)
            {
                final StringBuilder sb = new StringBuilder(tmp);
                sb.insert(4, "-");
                sb.insert(7, "-");
                result = sb.toString();
            }
        }
        catch (final Exception e)
        {}
        return result;
    }

    /**
     * Substring after string with String
     */
    private static String substringAfter(final String string, final String with)
    {
        if (string != null)
        {
            final int idxFound = string.indexOf(with);
            // Returns everything after the first match, so ("key=value", "=") gives "value"; no
            // match gives "".
            if (idxFound != -1)
                return string.substring(idxFound + with.length());
        }
        return "";
    }

    /**
     * 문자열의 특수문자를 삭제한다.
     */
    private static String removeSpecialChars(final String target)
    {
        // Null and "" are returned as they are; otherwise the same character class as
        // formatDashedDate is removed.
        if (target == null || target.equals(""))
        {
            return target;
        }
        return target.replaceAll("[$|^|*|+|?|/|:|\\-|,|.|\\s]", "");
    }

}
