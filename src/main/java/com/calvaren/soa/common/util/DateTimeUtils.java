package com.calvaren.soa.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date and time utility methods for daily usage.
 */
public class DateTimeUtils {
    /** standard date format for string conversion */
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    /** ISO 8601 date format, with the time zone offset written without a colon */
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** Compact date format without separators */
    public static String FILE_DATE_FORMAT = "yyyyMMddHHmmss";
    /**
     * Z writes the offset as four digits without a colon, e.g. -0800. The print methods below
     * insert the colon. SimpleDateFormat is not thread-safe, so the methods below that use these
     * two formatters are synchronized.
     */
    public static final java.text.SimpleDateFormat isoDateFormat = new java.text.SimpleDateFormat(ISO_DATE_FORMAT);
    public static java.text.SimpleDateFormat isoDateFormatGMT = null;

    static {
        // The GMT formatter is a clone, so setting its zone leaves isoDateFormat on the default
        // zone.
        isoDateFormatGMT = (java.text.SimpleDateFormat) isoDateFormat.clone();
        isoDateFormatGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Calculates a string version of how long the server has been up.
     *
     * @param upTimeMillis The number of milliseconds the server has been up. (current time - start time)
     *
     * @return A string of how long the server has been up
     */
    public static String getUpTime(long upTimeMillis) {
        int days = 0;
        int hours = 0;
        int minutes = 0;

        // Whole seconds: the millisecond remainder is dropped.
        long seconds = upTimeMillis / 1000;

        // Example: 90061000 ms is 90061 s, giving 1 day, 1 hour, 1 minute and 1 second, each on
        // its own line.
        if (seconds >= (24 * 60 * 60)) {
            // The cast applies to seconds before the division, not to the quotient.
            days = (int) seconds / (24 * 3600);
            seconds -= days * (24 * 3600);
        }

        if (seconds >= 3600) {
            hours = (int) seconds / 3600;
            seconds -= hours * 3600;
        }

        if (seconds >= 60) {
            minutes = (int) seconds / 60;
            seconds -= minutes * 60;
        }

        // Units with value zero are skipped, so anything under one second yields an empty string.
        StringBuffer s = new StringBuffer();

        if (days > 0) {
            s.append("" + days + " Day(s)" + "\n");
        }

        if (hours > 0) {
            s.append("" + hours + " Hour(s)" + "\n");
        }

        if (minutes > 0) {
            s.append("" + minutes + " Minute(s)" + "\n");
        }

        if (seconds > 0) {
            s.append("" + seconds + " Second(s)" + "\n");
        }

        return s.toString();
    }

    /**
     * @param dte     Date to be format
     * @param fmt     Date format string <br>
     *                For detail format please refer toJava doc of DateFormat
     *
     * @return The date in string format
     *
     * @throws java.lang.NullPointerException if the date is null
     */
    public static String calendarToString(java.util.Calendar dte, String fmt) throws java.lang.NullPointerException {
        if (dte == null) {
            throw new java.lang.NullPointerException("The date to be formatted cannot be null!");
        }

        // Null or empty falls back to DEFAULT_DATE_FORMAT, with the 0-23 hour.
        if (fmt == null || "".equals(fmt)) {
            fmt = DEFAULT_DATE_FORMAT;
        }

        SimpleDateFormat sdfFormat = new SimpleDateFormat(fmt);

        // Formatted in the default time zone, not in the zone set on dte.
        return sdfFormat.format(dte.getTime());
    }

    /**
     * Format a Date into a String presentation without formatting string.
     *
     * @param dte Date to be format
     *
     * @return The date in string format<br>
     *         For detail format please refer toJava doc of DateFormat
     */
    public static String calendarToString(java.util.Calendar dte)
        throws java.lang.NullPointerException {
        return calendarToString(dte, DEFAULT_DATE_FORMAT);
    }

    /**
     * Formats an integer into a five digit string.
     *
     * @param x An integer
     *
     * @return A five digit string
     */
    public static String fiveDigit(int x) {
        // Pads with leading zeros to five digits, e.g. 42 gives 00042. Values of five or more
        // digits are returned unchanged.
        return ((x >= 10000)
        ? ("" + x)
        : ((x >= 1000)
        ? ("0" + x)
        : ((x >= 100) ? ("00" + x) : ((x >= 10) ? ("000" + x) : ("0000" + x)))));
    }

    /**
     * Formats an integer into a four digit string.
     *
     * @param x An integer
     *
     * @return A four digit string
     */
    public static String fourDigit(int x) {
        // Example: 7 gives 0007, and 12345 is returned unchanged.
        return ((x >= 1000) ? ("" + x) : ((x >= 100) ? ("0" + x) : ((x >= 10) ? ("00" + x) : ("000" + x))));
    }

    /**
     * A utility function to parse a String in ISO date format into
     * a Calendar object.
     *
     * @param time The String version of an ISO date time
     *
     * @return The calendar date of the ISO date-time string
     *
     * @throws ParseException
     */
    public static synchronized Calendar parseISODate(String time)
        throws java.text.ParseException {
        Calendar result = Calendar.getInstance();
        // The offset in the string fixes the instant. The Calendar returned is in the default
        // zone.
        result.setTime(isoDateFormat.parse(time));

        return result;
    }

    /**
     * A utility function to print a DateTime object into ISO date form.
     *
     * @param time The (Calendar) DateTime to convert to ISO date form
     *
     * @return The ISO date
     *
     * @throws ParseException
     */
    public static synchronized String printISODate(Calendar time)
        throws java.text.ParseException {
        // Inserts a colon into the trailing four-digit offset: -0800 becomes -08:00.
        String value = isoDateFormat.format(time.getTime());
        value = value.substring(0, value.length() - 2) + ":" +
            value.substring(value.length() - 2);

        return value;
    }

    /**
     * A utility function to print a DateTime object into ISO date form
     * in GMT.
     *
     * @param time The (Calendar) DateTime to convert to ISO date form
     *
     * @return The ISO date
     *
     * @throws ParseException
     */
    public static synchronized String printISODateGMT(Calendar time)
        throws java.text.ParseException {
        // Same as printISODate, but in GMT, so the offset is always +0000, printed as +00:00.
        String value = isoDateFormatGMT.format(time.getTime());
        value = value.substring(0, value.length() - 2) + ":" +
            value.substring(value.length() - 2);

        return value;
    }

    /**
     * A utility function to translate a calendar object into
     * GMT time.
     *
     * @param time The Calendar of the locale date
     *
     * @throws ParseException
     */
    public static synchronized Calendar dateToGMTDate(Calendar time)
        throws java.text.ParseException {
        // Formatting sets the formatter's internal calendar to this time in GMT. A copy is
        // returned, so later format or parse calls on isoDateFormatGMT leave it unchanged.
        isoDateFormatGMT.format(time.getTime());

        return (Calendar) isoDateFormatGMT.getCalendar().clone();
    }

    /**
     * This utility function to translate an ISO string into a Calendar
     * instance in GMT time.
     *
     * @param time The date in ISO string format
     *
     * @throws ParseException
     */
    public static synchronized Calendar strToGMTDate(String time)
        throws java.text.ParseException {
        // Parsing leaves the parsed time in the formatter's calendar. A copy is returned, as in
        // dateToGMTDate.
        isoDateFormatGMT.parse(time);

        return (Calendar) isoDateFormatGMT.getCalendar().clone();
    }

    /**
     * This utility function to translate a date string into
     * calendar instance.
     *
     * <p>
     * The date format used to parse the date string will be
     * the default date format:
     * <pre>
     * DEFAULT_DATE_FORMAT = &quot;MM/dd/yyyy HH:mm:ss&quot;
     * </pre>
     * </p>
     *
     * @param dte The date in string format (Default format)
     *
     * @throws java.lang.NullPointerException if the date string is null
     * @throws java.lang.IllegalArgumentException if the parse fails
     * @throws java.text.ParseException if the beginning of the specified string cannot be parsed
     */
    public static Calendar strToCalendar(String dte)
        throws java.lang.NullPointerException, java.lang.IllegalArgumentException, java.text.ParseException {
        return strToCalendar(dte, DEFAULT_DATE_FORMAT);
    }

    /**
     * This utility function to translate a date string into
     * calendar instance.
     *
     * @param dte The date in string format
     * @param fmt The date format string
     *            <br>For detail format please refer toJava doc of DateFormat
     *
     * @return The parsed date as a Calendar
     *
     * @throws java.lang.NullPointerException if the date string is null
     * @throws java.lang.IllegalArgumentException if the parse fails
     * @throws java.text.ParseException if the beginning of the specified string cannot be parsed
     */
    public static Calendar strToCalendar(String dte, String fmt)
        throws java.lang.NullPointerException, java.lang.IllegalArgumentException, java.text.ParseException {
        if (dte == null) {
            throw new java.lang.NullPointerException("The date to be formatted cannot be null!");
        }

        if (fmt == null || "".equals(fmt)) {
            fmt = DEFAULT_DATE_FORMAT;
        }

        // A new formatter per call. parse(String) may stop before the end of the text and ignore
        // what follows a valid date.
        SimpleDateFormat sdfFormat = new SimpleDateFormat(fmt);
        Calendar result = Calendar.getInstance();
        result.setTime(sdfFormat.parse(dte));

        return result;
    }

    /**
     * Formats an integer into a three digit string.
     *
     * @param x An integer
     *
     * @return A three digit string
     */
    public static String threeDigit(int x) {
        // Example: 5 gives 005.
        return ((x >= 100) ? ("" + x) : ((x >= 10) ? ("0" + x) : ("00" + x)));
    }

    /**
     * Formats an integer into a two digit string.
     *
     * @param x An integer
     *
     * @return A two digit string
     */
    public static String twoDigit(int x) {
        // Example: 9 gives 09.
        return ((x >= 10) ? ("" + x) : ("0" + x));
    }
}
