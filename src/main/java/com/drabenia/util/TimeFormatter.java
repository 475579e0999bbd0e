/*
 * Converts times between forms: compact strings (yyyyMMddHHmmss, HHmm), separated "yyyy.MM.dd
 * HH:mm:ss" strings, epoch milliseconds and locale-formatted Android DateUtils output. Most
 * display methods first call parseTimestamp, treat -1 as a failed parse and give back their input
 * unchanged. Some then choose a clock time when the date is today, checked by isToday, and a date
 * otherwise. Patterns built from the mutable separator field are cached in static fields on first
 * use. The HHmm helpers build a Date on today's date from an hour and minute, format it, and then
 * pad it with twoDigits through normalizeTime or padTime.
 */
package com.drabenia.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeFormatter
{
    /**
     * Public and mutable: it is read only when a cached pattern is first built, so a later change
     * has no effect on dateTimePattern() or displayPattern.
     */
    public static String separator = ".";
    /**
     * These time constants use the four-digit HHmm form that normalizeTime returns; timeMidnight
     * is also its fallback.
     */
    public static final String timeMorning = "0900";
    public static final String timeMidnight = "0000";
    public static final String timeNight = "2200";

    // reusable pattern
    private static String displayPattern = null;
    // reusable pattern
    private static String dateTimePattern = null;

    /**
     * Builds the pattern once and reuses it; with the default separator it is "yyyy.MM.dd
     * HH:mm:ss", the form parseTimestamp reads.
     */
    public static String dateTimePattern()
    {
        if (dateTimePattern == null)
            dateTimePattern = "yyyy" + separator + "MM" + separator + "dd HH:mm:ss";
        return dateTimePattern;
    }

    /**
     * Formats integer to a "00" string
     */
    public static String twoDigits(final int value)
    {
        // DecimalFormat "00" sets a minimum of two digits: 5 gives "05", 123 gives "123" and -3
        // gives "-03".
        String result = "00";
        try
        {
            final DecimalFormat format = new DecimalFormat("00");
            result = format.format(value);
        }
        catch (final Exception e)
        {}
        return result;
    }

    public static String formatMillis(final long millis)
    {
        String result = null;
        try
        {
            // Zero and negative millis give null, not a formatted epoch.
            if (millis > 0)
            {
                final SimpleDateFormat format = new SimpleDateFormat(dateTimePattern());
                final Date date = new Date(millis);
                result = format.format(date);
            }
        }
        catch (final Exception e)
        {
            DebugLog.logException(e);
        }
        return result;
    }

    public static String formatDateTimeString(final Context context, String dateTime)
    {
        try
        {
            // When parsing gives -1, the input string is returned unchanged; the result otherwise
            // shows year, date and weekday in the device locale.
            final long timestamp = parseTimestamp(dateTime);
            if (timestamp != -1)
            {
                dateTime = DateUtils.formatDateTime(context, timestamp,
                        DateUtils.FORMAT_SHOW_YEAR | // year
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY // day
                );
            }
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return dateTime;
    }

    public static String formatHourMinute(final Context context, final String hour, final String minute)
    {
        // An empty or null hour or minute gives "" and no parsing is attempted.
        String formatted = "";
        if (hour == null || "".equals(hour) || minute == null || "".equals(minute))
            return formatted;

        try
        {
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Builds today's date at the given hour and minute; the deprecated Date constructor
            // counts years from 1900.
            final Date date = new Date(year - 1900, month, day, Integer.parseInt(hour), Integer.parseInt(minute));

            // Formats as a 24-hour time with FORMAT_UTC and then compacts it to HHmm through
            // normalizeTime, so "9:05" becomes "0905".
            formatted = normalizeTime(DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_UTC | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
            // A non-numeric hour or minute ends up here and gives the raw "hour:minute".
            formatted = hour + ":" + minute;
        }

        return formatted;
    }

    /**
     * Tries hour and minute first; only when that gives "" (one of them empty) does it format the
     * four-character hhmm instead.
     */
    private static String formatOrFallback(Context context, String hhmm, String hour, String minute)
    {
        String formatted = formatHourMinuteTime(context, hour, minute);

        if (formatted == null || "".equals(formatted))
            return formatHhmm(context, hhmm);

        return formatted;
    }

    public static final String toDisplayDateTime(final String dateTime)
    {
        String result = "";
        // The input must be compact yyyyMMddHHmmss of at least 14 characters; shorter or null
        // input gives "", and extra characters are ignored.
        if (dateTime != null && dateTime.length() >= 14)
        {
            // Shares the lazily built displayPattern with displayPattern(), so whichever runs
            // first fixes the separator.
            if (displayPattern == null)
                displayPattern = "%1$s" + separator + "%2$s" + separator + "%3$s %4$s:%5$s:%6$s";
            result = String.format(displayPattern, dateTime.substring(0, 4), dateTime.substring(4, 6), dateTime.substring(6, 8), dateTime.substring(8, 10), dateTime.substring(10, 12), dateTime.substring(12, 14));
        }
        return result;
    }

    /**
     * 입력받은 문자열(yyyy.MM.dd HH:mm:ss)의 millisecond값 반환.
     * 실패시 -1
     */
    public static long parseTimestamp(final String timestamp)
    {
        try
        {
            // A string with no space leaves tokens[1] missing; the resulting exception, or null
            // input, gives -1.
            final String[] tokens = timestamp.split(" ");
            if (tokens != null)
            {
                // Dots become colons before splitting, so the date part may use either '.' or ':'
                // between year, month and day.
                final String[] date = tokens[0].replace(".", ":").split(":");
                final String[] time = tokens[1].split(":");

                final Calendar calendar = Calendar.getInstance();
                // Calendar months count from 0, hence the -1; the calendar is in the default time
                // zone.
                calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]));
                return calendar.getTimeInMillis();
            }
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return -1;
    }

    /**
     * Time zone name, with " I" appended for zones that use daylight saving
     */
    public static String timeZoneName()
    {
        String zone = DateFormat.format("zz z", System.currentTimeMillis()).toString();
        // The test is whether the default zone uses daylight saving at all, not whether it is in
        // effect right now.
        if (TimeZone.getDefault().getDSTSavings() != 0)
        {
            zone += " I"; // daylight-savings
        }
        return zone;
    }

    public static String formatTimeShort(final Context context, String text)
    {
        try
        {
            // On success the result is a 12-hour time with a capitalised AM/PM; otherwise the
            // input is returned unchanged.
            final long timestamp = parseTimestamp(text);
            if (timestamp != -1)
            {
                text = DateUtils.formatDateTime(context, timestamp,
                        DateUtils.FORMAT_SHOW_TIME | // time
                                DateUtils.FORMAT_12HOUR | // 12 hour clock
                                DateUtils.FORMAT_CAP_AMPM // AM/PM
                );
            }
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return text;
    }

    /**
     * Works like formatHourMinute but gives a 12-hour time with capitalised AM/PM from DateUtils,
     * and does not compact it to HHmm.
     */
    public static String formatHourMinuteTime(final Context context, final String hour, final String minute)
    {
        String formatted = "";
        if (hour == null || "".equals(hour) || minute == null || "".equals(minute))
            return formatted;

        try
        {
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final Date date = new Date(year - 1900, month, day, Integer.parseInt(hour), Integer.parseInt(minute));

            formatted = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_CAP_AMPM);
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
            formatted = hour + ":" + minute;
        }
        return formatted;
    }

    private static String displayPattern()
    {
        if (displayPattern == null)
            displayPattern = "%1$s" + separator + "%2$s" + separator + "%3$s %4$s:%5$s:%6$s";
        return displayPattern;
    }

    /**
     * 입력받은 문자열(yyyy.MM.dd HH:mm:ss)이 당일날짜이면 시간(오전 00:00), 기타는 날짜(yyyy.MM.dd)
     */
    public static String formatDateOrTime(final Context context, String datetime)
    {
        try
        {
            final long timestamp = parseTimestamp(datetime);
            if (timestamp != -1)
            {
                // A timestamp dated today becomes a 12-hour time; any other valid timestamp keeps
                // only the text before the first space, its date part.
                if (isToday(datetime))
                {
                    datetime = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME | // time
                            DateUtils.FORMAT_12HOUR);
                }
                else
                {
                    final String[] parts = datetime.split(" ");
                    if (parts != null && parts.length >= 2)
                        datetime = parts[0];
                }
            }
        }
        catch (final Exception e)
        {
            DebugLog.logException(e);
        }
        return datetime;
    }

    private static boolean isToday(final String datetime)
    {
        boolean today = false;
        // Compares the date part as text against today in "yyyy.MM.dd", so input whose date uses
        // ':' or another separator never counts as today.
        final String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        try
        {
            final String inputDate = datetime.split(" ")[0];
            if (inputDate.equals(date))
                today = true;
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return today;
    }

    public static String formatDate(final Context context, final String date)
    {
        if (date != null)
        {
            try
            {
                // The input must be compact yyyyMMddHHmmss; fewer than 14 characters throws and is
                // logged, giving null, as does null input.
                final String[] ymd = new String[] { date.substring(0, 4), date.substring(4, 6), date.substring(6, 8) };
                final String[] hms = new String[] { date.substring(8, 10), date.substring(10, 12), date.substring(12, 14) };
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]), Integer.parseInt(hms[0]), Integer.parseInt(hms[1]), Integer.parseInt(hms[2]));
                final long timestamp = calendar.getTimeInMillis();

                if (timestamp != -1)
                {
                    final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    // Today's timestamps show as a 12-hour time; other dates show as "yyyy.MM.dd"
                    // with a literal dot, not the separator field.
                    if (date.substring(0, 8).equals(today))
                        return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME | // time
                                DateUtils.FORMAT_12HOUR);

                    final StringBuffer lastContacted = new StringBuffer();
                    lastContacted.append(ymd[0]).append(".").append(ymd[1]).append(".").append(ymd[2]);

                    return lastContacted.toString();
                }
            }
            catch (final Exception e)
            {
                DebugLog.logException(e);
            }
        }
        return null;
    }

    private static String normalizeTime(final String value)
    {
        try
        {
            final String[] tokens = value.split(":");
            // Only "H:mm"-style text with exactly one colon is padded; anything else, including
            // parse failures, gives timeMidnight.
            if (tokens != null && tokens.length == 2)
            {
                final String hour = twoDigits(Integer.parseInt(tokens[0]));
                final String minute = twoDigits(Integer.parseInt(tokens[1]));

                // 24:00 -- midnight
                if ("2400".equals(hour + minute))
                    return timeMidnight;
                else
                    return hour + minute;
            }
        }
        catch (final Exception e)
        {}
        return timeMidnight;
    }

    public static String toUtcHourMinute(final Context context, final String hhmm)
    {
        String utcHourMinute = "";
        // Anything other than exactly four characters gives "".
        if (hhmm == null || hhmm.length() != 4)
            return utcHourMinute;

        try
        {
            final String hour = hhmm.substring(0, 2);
            final String minute = hhmm.substring(2, 4);

            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final Date date = new Date(year - 1900, month, day, Integer.parseInt(hour), Integer.parseInt(minute));
            // getTimezoneOffset is in minutes and positive west of UTC; the instant is shifted by
            // that many minutes before it is formatted in 24-hour form.
            final int offsetMins = date.getTimezoneOffset();
            utcHourMinute = DateUtils.formatDateTime(context, date.getTime() - offsetMins * 60 * 1000L, DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME);
            // padTime widens the hour and minute to two digits, for example "9:05" to "09:05".
            utcHourMinute = padTime(utcHourMinute);
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
            // A non-numeric hour or minute returns the input hhmm unchanged.
            utcHourMinute = hhmm;
        }
        return utcHourMinute;
    }

    private static String padTime(final String value)
    {
        try
        {
            final String[] tokens = value.split(":");
            if (tokens != null && tokens.length == 2)
            {
                final String hour = twoDigits(Integer.parseInt(tokens[0]));
                final String minute = twoDigits(Integer.parseInt(tokens[1]));
                return hour + ":" + minute;
            }
        }
        catch (final Exception e)
        {}
        // Input without exactly one colon, or with non-numeric parts, gives "00:00".
        return "00:00";
    }

    public static String formatHhmm(final Context context, final String value)
    {
        // The value must hold at least four characters, HHmm; a shorter or null value throws here,
        // because nothing catches it.
        final String hour = value.substring(0, 2);
        final String minute = value.substring(2, 4);

        return formatHourMinuteTime(context, hour, minute);
    }

    private static String formatSmartDateTime(final Context context, String datetime)
    {
        try
        {
            final long timestamp = parseTimestamp(datetime);
            if (timestamp != -1)
            {
                // Today's timestamps become a 12-hour time with capitalised AM/PM; other days
                // become a locale date from DateUtils, and unparseable input is returned
                // unchanged.
                if (isToday(datetime))
                {
                    // time
                    datetime = DateUtils.formatDateTime(context, timestamp,
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_CAP_AMPM);
                }
                else
                {
                    // date
                    datetime = DateUtils.formatDateTime(context, timestamp,
                            DateUtils.FORMAT_SHOW_DATE);
                }
            }
        }
        catch (final Exception e)
        {
            if (DebugLog.isLoggingEnabled())
                DebugLog.logException(e);
        }
        return datetime;
    }
}
