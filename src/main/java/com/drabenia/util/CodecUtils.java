/*
 * Static helpers for hashing, image compression and small text checks and rewrites, each standing
 * on its own with no shared state. The three MD5 helpers hash with java.security.MessageDigest and
 * turn the 16-byte digest into lowercase hex, each with its own conversion. When the MD5 algorithm
 * is unavailable they return an empty string and do not throw. The other helpers compress a Bitmap
 * to JPEG bytes, test for all-digit strings and replace characters in file names and markup text.
 */
package com.drabenia.util;

import android.graphics.Bitmap;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class CodecUtils
{
    /**
     * Hashes the text's bytes in the platform default charset and writes each byte as two hex
     * digits, so the result is always 32 characters; a null plainText throws NullPointerException.
     */
    public static String md5Hex(final String plainText)
    {
        final StringBuffer hexString = new StringBuffer();
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] hash = digest.digest(plainText.getBytes());

            for (int i = 0; i < hash.length; i++)
            {
                // The high nibble goes first and the low nibble second; for example 0xA3 gives "a"
                // then "3".
                hexString.append(Integer.toString((hash[i] & 0xf0) >> 4, 16));
                hexString.append(Integer.toString(hash[i] & 0x0f, 16));
            }
        }
        catch (final NoSuchAlgorithmException e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logErrorMessage("md5() error..." + e.getMessage());
            }
        }
        return hexString.toString();
    }

    /**
     * Formats each digest byte with %02x, so the leading zero is kept, for example 0x05 becomes
     * "05", and the result is 32 characters.
     */
    public static String md5HexBytes(final byte[] bytes)
    {
        final StringBuilder builder = new StringBuilder();
        try
        {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5"); // MD5
                                                                                  // MessageDigest
                                                                                  // 생성
            final byte[] digest = messageDigest.digest(bytes); // 해시 바이트 배열 얻기

            for (final byte b : digest)
            {
                builder.append(String.format("%02x", b));
            }
        }
        catch (final NoSuchAlgorithmException e)
        {
            if (AppConfig.verboseLogging)
            {
                DebugLog.logErrorMessage("md5Password() error..." + e.getMessage());
            }
        }
        return builder.toString();
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into memory; any exception, including a null
     * thumbnail, makes it return null.
     */
    public static byte[] compressToJpeg(final Bitmap thumbnail)
    {
        byte[] compressedArray = null;
        try
        {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            compressedArray = out.toByteArray();
        }
        catch (final Exception e)
        {}
        return compressedArray;
    }

    /**
     * Feeds the bytes through update() and then digest(), and returns "" if MD5 is unavailable.
     */
    public static String md5Lowercase(String value)
    {
        String result = "";
        try
        {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            final byte[] digest = md.digest();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
            {
                // The 0xFF mask widens the signed byte to the range 0..255 before conversion, so
                // byte -1 becomes "ff" rather than "ffffffff".
                sb.append(Integer.toHexString(0xFF & digest[i]).toLowerCase());
            }
            result = sb.toString();
        }
        catch (final NoSuchAlgorithmException e)
        {}
        return result;
    }

    /**
     * 문자열이 숫자로 구성되었는지 확인
     */
    public static boolean isDigits(final String value)
    {
        boolean isNumber = false;
        if (value != null)
        {
            // The * quantifier accepts zero characters, so "" gives true, while "12a" and null
            // give false; only ASCII 0 to 9 count.
            isNumber = Pattern.matches("^[0-9]*$", value);
        }
        return isNumber;
    }

    // 파일명변경
    public static String sanitizeFileName(String filename)
    {
        // Matches any one of + / \ ? % * : | " < > [ ] so that each can be replaced; for example
        // "a/b:c" becomes "a-b-c", and a null filename throws.
        String regex = "\\+|\\/|\\\\|\\?|\\%|\\*|\\:|\\||\\\"|\\<|\\>|\\[|\\]";
        filename = filename.replaceAll(regex, "-");
        return filename;
    }

    // 특수문자처리: & -> &amp;
    public static String escapeAmpersand(String input)
    {
        String replaceValue = "&amp;";

        // Only & is replaced, so escaping twice turns "&amp;" into "&amp;amp;".
        return input.replace("&", replaceValue);
    }

}
