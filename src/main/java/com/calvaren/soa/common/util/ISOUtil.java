package com.calvaren.soa.common.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p><b>Calvaren-Common</b> Utilities class of general methods needed at ISO.</p>
 *
 */
public class ISOUtil {

    /**
     * This is the default tolerance; differences must be strictly below it.
     */
    private static final double COMPARISON_DIFF  = 0.001;
    /**
     * This scale keeps four decimal places.
     */
    private static final long   DOUBLE_MULTIPLIER = 10000L;
    /**
     * formatCalendar and getCalFromString share this format, so the output of one is valid input
     * to the other. SimpleDateFormat is not thread-safe, so both methods are synchronized.
     */
    private static final DateFormat DF = new SimpleDateFormat("yyyy-MMM-dd"); //$NON-NLS-1$

    //
    // Well-known durations expressed in milliseconds.
    //
    public static final int SECOND_IN_MILLIS = 1000;
    public static final int MINUTE_IN_MILLIS = 60 * SECOND_IN_MILLIS;
    public static final int HOUR_IN_MILLIS   = 60 * MINUTE_IN_MILLIS;
    /**
     * 86,400,000 fits in an int. The diff methods divide long spans by these constants, so their
     * results truncate toward zero.
     */
    public static final int DAY_IN_MILLIS    = 24 * HOUR_IN_MILLIS;
    
    /**
     * Adjusts a Calendar on the Long Day.  When the Calendar is on the
     * Long Day, at hour 1 (24-hour clock), outside daylight time and the
     * time zone requested is PDT, the returned copy is moved back one hour.
     * Otherwise an unchanged copy is returned.
     *
     * @param cal       Calendar to adjust, if necessary.
     * @param timezone  Time zone name to match against, if necessary.
     * @return Possibly adjusted Calendar.
     * @exception Exception Thrown on a null Calendar.
     * @see #isLongDay(Calendar)
     */
    public static Calendar adjustCalendar(Calendar cal, String timezone)
            throws Exception {

        if (cal == null) {
            throw new Exception(
                "Cannot adjust a null Calendar value.");
        }

        // The method works on a clone, so the caller's Calendar is never moved. When no condition
        // holds, the unchanged clone is returned.
        Calendar tmpCal = (Calendar) cal.clone();

        if (isLongDay(cal)
            && (cal.get(Calendar.HOUR_OF_DAY) == 1)
            && "PDT".equalsIgnoreCase(timezone)
            && !isInDaylightTime(cal)) {

            // This moves the second 01:xx of the long day back onto the first. For example, 01:30
            // standard time minus one hour gives 01:30 daylight time.
            tmpCal.add(Calendar.HOUR, -1);

        }

        return tmpCal;
    }

    /**
     * Removes the Time, clearing to midnight for input Calendar value.
     *
     * @param cal  Calendar to clear.
     * @return Calendar with Time cleared.
     * @exception Exception Thrown on a null Calendar.
     */
    public static Calendar clearTime(Calendar cal)
        throws Exception {

        if (cal == null) {
            throw new Exception(
                "Cannot clear the time from a null Calendar value.");
        }

        Calendar tmpCal = (Calendar) cal.clone();

        //
        // Roll back the hours; a daylight saving shift may leave the
        // Calendar on hour 1 or 23, which is corrected below.
        //
        tmpCal.add(Calendar.HOUR_OF_DAY, -1
                   * tmpCal.get(Calendar.HOUR_OF_DAY));

        // After the hour roll-back the result is off by one only on the days the clock shifts,
        // because add counts elapsed hours. On the short day at 10:00 only nine hours have passed
        // since midnight, so subtracting ten lands on 23:00 of the day before and one hour is
        // added back. On the long day at 10:00 eleven hours have passed, so the result is 01:00
        // and one hour is taken off.
        switch (tmpCal.get(Calendar.HOUR_OF_DAY)) {

            case 1:
                      tmpCal.add(Calendar.HOUR_OF_DAY, -1);
                      break;

            case 23:
                      tmpCal.add(Calendar.HOUR_OF_DAY, 1);
                      break;
        }

        tmpCal.add(Calendar.MINUTE,         -1 * tmpCal.get(Calendar.MINUTE));
        tmpCal.add(Calendar.SECOND,         -1 * tmpCal.get(Calendar.SECOND));
        tmpCal.add(Calendar.MILLISECOND,    -1
                   * tmpCal.get(Calendar.MILLISECOND));

        return tmpCal;
    }

    /**
     * Creates a Calendar object with the specified date and operating hour.
     * This function supports short and long days. <br>
     *
     * Short Day - Creates calendar for a day with 23 operating hours.
     *    - invalid operating hours for Short Day are 3, 25
     * Regular Day - Creates calendar for a day with 24 operating hours.
     *    - invalid operating hour for regular day is 25
     * Long Day - Creates calendar for a day with 25 operating hours.
     *
     * @param date The Date to which operating hour needs to be applied.
     * @param oprHour The operating hour to set on the Calendar object.
     *
     * @return Returns the newly created Calendar object.
     *
     * @exception Exception Throws on a null date or an invalid operating hour.
     *
     */
    public static Calendar createCalendar(Date date, int oprHour)
        throws Exception{
        // No minute offset is passed, so the result starts on the hour.
        return createCalendar(date, oprHour, 0);
    }


    /**
     * Creates a Calendar object with the specified date and operating hour.
     * This function supports short and long days. <br>
     *
     * Short Day - Creates calendar for a day with 23 operating hours.
     *    - invalid operating hours for Short Day are 3, 25
     * Regular Day - Creates calendar for a day with 24 operating hours.
     *    - invalid operating hour for regular day is 25
     * Long Day - Creates calendar for a day with 25 operating hours.
     *
     * @param date The Date to which operating hour needs to be applied.
     * @param oprHour The operating hour to set on the Calendar object.
     * @param minutes The minutes to be added to the Calendar object.
     *
     * @return Returns the newly created Calendar object.
     *
     * @exception Exception Throws on a null date or an invalid operating hour.
     *
     */
    public static Calendar createCalendar(Date date, int oprHour,
                                          int minutes)
        throws Exception{


        if(date == null) {
            throw new Exception(
                "Cannot create a Calendar from a null date.");
        }

        // The range check comes first. Hours 3 and 25 are rejected further down, and only on the
        // days that lack them.
        if ( (oprHour < 1) || (oprHour > 25)) {
            throw new Exception(
                "Operating Hour must be between 1 - 25.");
        }

        Calendar tmpCal = dateToCal(date);


        // Starting from midnight makes add_hours a count of elapsed hours. That is what lets the
        // branches below skip or repeat a clock hour on the short and long days.
        tmpCal = clearTime(tmpCal);

        int add_hours = 0;
        // Both tests compare month and day only, so they do not depend on the time cleared above.
        boolean isShortDay = isShortDay(tmpCal);
        boolean isLongDay = isLongDay(tmpCal);
        if( isShortDay && oprHour > 2) {
           if( oprHour == 3 || oprHour == 25) {
              throw new Exception(
                "Invalid operating hour -" +
                " Short days do not have an Hour Ending 3 or 25.");
           }

           // On the short day, from hour ending 4 on, one fewer elapsed hour is needed because a
           // clock hour is skipped. Hour ending 4 adds 2 hours and reaches 03:00 daylight time.
           // Hour ending 24 adds 22 hours and reaches 23:00, the start of the last hour.
           add_hours = oprHour - 2;

         } else if( isLongDay && oprHour > 2){
           //
           // Hour Ending 25 is the repeated second hour of the Long Day.
           //
           if( oprHour == 25) {
              // Two elapsed hours from midnight on the long day reach the second 01:00 of the day,
              // which is in standard time.
              add_hours = 2;
           } else{
              // From hour ending 3 on, one extra elapsed hour covers the repeated hour. Hour
              // ending 3 adds 3 hours and lands on 02:00 standard time. Hour ending 24 adds 24
              // hours and lands on 23:00.
              add_hours = oprHour;
           }

         } else {

           // This branch takes hours ending 1 and 2 on any day and every hour of a regular day. On
           // the long day, 25 is greater than 2 and takes the branch above, so it never reaches
           // here.
           if( oprHour == 25 && !isLongDay) {
              throw new Exception(
                "Invalid operating hour -" +
                " Normal days do not have an Hour Ending 25.");
           }

           // Hour ending N starts N-1 hours after midnight, so hour ending 5 starts at 04:00.
           add_hours = oprHour - 1;
        }

        tmpCal.add(Calendar.HOUR_OF_DAY, add_hours);
        // Minutes are added after the hour, so they offset within the chosen hour. Values past 59
        // or below 0 roll into the neighbouring hours.
        tmpCal.add(Calendar.MINUTE, minutes);

        return tmpCal;
    }

    /**
     * Converts a Date value to a Calendar value.
     *
     * @param pDate  Date to convert.
     * @return Equivalent Calendar value, null if the date was null.
     */
    public static Calendar dateToCal(Date pDate) {

        if (pDate == null) {
           return null;
        }

        // The Calendar uses the default zone and locale, which every Date overload inherits
        // through this method.
        Calendar cal = Calendar.getInstance();

        cal.setTime(pDate);

        return cal;
    }

    /**
    * Method Name: diffCompare
    *
    * Description:   The method is used to determine whether the difference
    *                between value1 and value2 is less than a predefined value
    *
    * @param  value1 the first double value
    *         value2 the second double value
    *
    * @return  true  if difference is less than a predefined value
    *          false otherwise
    *
    */
    public static boolean diffCompare(double value1, double value2)
    {
    return diffCompare(value1, value2, COMPARISON_DIFF);
    }

    /**
    * Method Name: diffCompare
    *
    * Description:   The method is used to determine whether the difference
    *                between value1 and value2 is less than a predefined value
    *                diff.
    *
    * @param  value1 the first double value
    *         value2 the second double value
    *         diff   the predefined value
    *
    * @return true if difference is less than a predefined value
    *         false otherwise
    *
    */
    public static boolean diffCompare(double value1, double value2, double diff)
    {

        // return true if they are both NaN
        if ((Double.compare(value1, Double.NaN) == 0 &&
             Double.compare(value2, Double.NaN) == 0) ||
             // return true if they are both Positive Infinity
            (Double.compare(value1, Double.POSITIVE_INFINITY) == 0 &&
             Double.compare(value2, Double.POSITIVE_INFINITY) == 0) ||
             // return true if they are both Negative Infinity
            (Double.compare(value1, Double.NEGATIVE_INFINITY) == 0 &&
             Double.compare(value2, Double.NEGATIVE_INFINITY) == 0))
        {
            // Double.compare is used because NaN == NaN is false, while compare treats every NaN
            // as equal to another NaN.
            return true;
        }

        // Ordering the pair keeps the difference non-negative, so argument order does not matter.
        // If exactly one value is NaN, or the two are infinities of opposite sign, a - b is NaN or
        // infinite and the result is false. Equal infinities are handled above because infinity
        // minus infinity is NaN.
        double a = Math.max(value1, value2);
        double b = Math.min(value1, value2);

        // The test is strict, so a gap of exactly diff fails. With the default 0.001, 1.0 and
        // 1.0005 match, and 1.0 and 1.002 do not.
        if (a - b < diff)
        {
             return true;
        }

        return false;
    }

    /**
    * Method Name: doubleAdd
    *
    * Description: Add two doubles truncated to a fixed precision of four
    *              decimal places.
    *
    **/
    public static double doubleAdd(double d1, double d2) {
       // Each operand is truncated toward zero to four decimals before the sum, so the result is
       // not a rounded sum. 1.23456 + 2.00009 becomes 12345 + 20000 = 32345 and is returned as
       // 3.2345. Magnitudes above about 9.2e14 no longer fit in the scaled long.
       return ((long) (d1 * DOUBLE_MULTIPLIER)
              + (long) (d2 * DOUBLE_MULTIPLIER)) / (double) DOUBLE_MULTIPLIER;
    }

    /**
    * Method Name: doubleSubtract
    *
    * Description: Subtract two doubles truncated to a fixed precision of four
    *              decimal places.
    *
    **/
    public static double doubleSubtract(double d1, double d2) {
       // The same truncation applies: 5.00009 - 1.00001 becomes 50000 - 10000 = 40000 and is
       // returned as 4.0.
       return ((long) (d1 * DOUBLE_MULTIPLIER)
              - (long) (d2 * DOUBLE_MULTIPLIER)) / (double) DOUBLE_MULTIPLIER;
    }

    /**
    * Method Name: extractNumbers
    *
    * Description: Strips the non-numeric characters from the input value to extract only numbers
    *
    * @param  value  String containing numbers and non-numeric characters
    *
    * @return  int number value extracted from the input string
    *
    */
    public static int extractNumbers(String value)
    {
         int result = 0;
         if (value != null)
         {
             StringBuffer sb = new StringBuffer();

             for (int i = 0; i < value.length(); i++)
             {
                 char ch = value.charAt(i);

                 // Character.isDigit also accepts non-ASCII decimal digits, which parseInt accepts
                 // too. Signs and decimal points are dropped, so "-1.5" gives 15 and the result is
                 // never negative.
                 if (Character.isDigit(ch))
                 {
                     sb.append(ch);
                 }
             }

             if (sb.length() > 0) {
             // More digits than an int holds make parseInt throw NumberFormatException. A null
             // string, or one with no digits, gives 0.
             result = Integer.parseInt(sb.toString());
             }
         }

         return result;
    }

    /**
     * Returns a formatted date based on the Calendar pCal object passed in
     *
     * @param pCal The Calendar object whose date information is first formatted
     *
     * @return The formatted date string
     */
    public static synchronized String formatCalendar(Calendar pCal)
        throws Exception{

        if(pCal == null) {
            throw new Exception(
                "Cannot format a null Calendar object.");
        }

        // The date is formatted in the JVM default time zone, not pCal's own zone, with the
        // default locale's month abbreviations.
        return DF.format(pCal.getTime());
    }

    /**
     * Creates a Calendar object based on the formatted date string passed in
     *
     * @param pInput The date formatted string
     *
     * @return The newly create Calendar object with the date information
     */
    public static synchronized Calendar getCalFromString(String pInput)
        throws Exception{

        if(pInput == null) {
            throw new Exception(
                "Cannot convert a null String into a Calendar.");
        }

        Calendar tmpCal = Calendar.getInstance();
        // The input must match DF's pattern, or parse throws ParseException. The result is
        // midnight of that day in the default zone.
        Date date = DF.parse(pInput);
        tmpCal.setTime(date);

        return tmpCal;
    }

    /**
     * Returns the start time of the current hour.
     *
     * @return The start time of the current hour.
     */
    public static Calendar getCurrentOperatingHourStart() {

        // The five-minute interval start is used here because it already clears seconds and
        // milliseconds. Clearing the minutes then gives the hour start whatever interval length
        // other callers use.
        Calendar cal = getCurrentOperatingIntervalStart(5);
        cal.add(Calendar.MINUTE, -1 * cal.get(Calendar.MINUTE));
        return cal;
    }

    /**
     * Returns the end time of the current hour.
     *
     * @return The end time of the current hour.
     */
    public static Calendar getCurrentOperatingHourEnd() {

        Calendar cal = getCurrentOperatingHourStart();
        // One elapsed hour is added, so from the first 01:00 of the long day this gives the second
        // 01:00.
        cal.add(Calendar.HOUR_OF_DAY, 1);
        return cal;
    }

    /**
     * Returns the start time of the current interval.
     *
     * @param pIntervalDuration the duration defined for an interval
     *
     * @return The start time of the current interval.
     */
    public static Calendar getCurrentOperatingIntervalStart(int pIntervalDuration){

        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds are cleared first so that the returned instant lies exactly on
        // the boundary.
        cal.add(Calendar.SECOND, -1 * cal.get(Calendar.SECOND));
        cal.add(Calendar.MILLISECOND, -1 * cal.get(Calendar.MILLISECOND));

        int minutes = cal.get(Calendar.MINUTE);
        // Floors the minute to a multiple of pIntervalDuration; a duration of 0 throws
        // ArithmeticException. With 5, 10:17:42.500 becomes 10:15:00.000.
        int diff = minutes % pIntervalDuration;
        if (diff > 0) {
            cal.add(Calendar.MINUTE, -1 * diff);
        }

        return cal;
    }

    /**
     * Returns the end time of the current interval.
     *
     * @param pIntervalDuration the duration defined for an interval
     *
     * @return The end time of the current interval.
     */
    public static Calendar getCurrentOperatingIntervalEnd(int pIntervalDuration){

        Calendar cal = getCurrentOperatingIntervalStart(pIntervalDuration);
        cal.add(Calendar.MINUTE, pIntervalDuration);
        return cal;
    }

    /**
     * Gets the difference between two Calendars in terms of days.
     *
     * @param cal1 The first Calendar to compare.
     * @param cal2 The second Calendar to compare.
     *
     * @return The difference in days.
     */
    public static int getDiffInDays(Calendar cal1, Calendar cal2) {

        long start = 0;
        long end = 0;

        if (cal1 == null && cal2 == null) {
            return 0;
        } else if (cal1 == null) {
            start = cal2.getTimeInMillis();

        } else if (cal2 == null) {
            start = cal1.getTimeInMillis();
        } else {
            start = cal1.getTimeInMillis();
            end = cal2.getTimeInMillis();
        }

        // The division truncates to whole days of a fixed 24 hours. Midnight to midnight across
        // the short day is 23 hours and gives 0 days; across the long day it is 25 hours and gives
        // 1. When only one Calendar is null, end stays 0, so the other is measured from the epoch.
        return (int)(Math.abs(start - end) / DAY_IN_MILLIS);
    }

    /**
     * Gets the difference between two Calendars in terms of hours.
     *
     * @param cal1 The first Calendar to compare.
     * @param cal2 The second Calendar to compare.
     *
     * @return The difference in hours.
     */
    public static int getDiffInHours(Calendar cal1, Calendar cal2) {

        long start = 0;
        long end = 0;

        if (cal1 == null && cal2 == null) {
            return 0;
        } else if (cal1 == null) {
            start = cal2.getTimeInMillis();

        } else if (cal2 == null) {
            start = cal1.getTimeInMillis();
        } else {
            start = cal1.getTimeInMillis();
            end = cal2.getTimeInMillis();
        }

        return (int)(Math.abs(start - end) / HOUR_IN_MILLIS);
    }

    /**
     * Gets the difference between two Calendars in terms of minutes.
     *
     * @param cal1 The first Calendar to compare.
     * @param cal2 The second Calendar to compare.
     *
     * @return The difference in minutes.
     */
    public static int getDiffInMinutes(Calendar cal1, Calendar cal2) {

        long start = 0;
        long end = 0;

        if (cal1 == null && cal2 == null) {
            return 0;
        } else if (cal1 == null) {
            start = cal2.getTimeInMillis();
        } else if (cal2 == null) {
            start = cal1.getTimeInMillis();
        } else {
            start = cal1.getTimeInMillis();
            end = cal2.getTimeInMillis();
        }

        return (int)(Math.abs(start - end) / MINUTE_IN_MILLIS);
    }

    /**
     * Gets the difference between two Calendars in terms of seconds.
     *
     * @param cal1 The first Calendar to compare.
     * @param cal2 The second Calendar to compare.
     *
     * @return The difference in seconds.
     */
    public static int getDiffInSeconds(Calendar cal1, Calendar cal2) {

        long start = 0;
        long end = 0;

        if (cal1 == null && cal2 == null) {
            return 0;
        } else if (cal1 == null) {
            start = cal2.getTimeInMillis();
        } else if (cal2 == null) {
            start = cal1.getTimeInMillis();
        } else {
            start = cal1.getTimeInMillis();
            end = cal2.getTimeInMillis();
        }

        // Spans above Integer.MAX_VALUE seconds, roughly 68 years, wrap when cast to int.
        return (int)(Math.abs(start - end) / SECOND_IN_MILLIS);

    }

    /**
     * Returns the number of hours for a given day.
     *
     * @param pCal The Calendar to calculate hours for.
     *
     * @return The number of hours for a given day.
     */
    public static int getHoursInDay(Calendar pCal) {

        int hours = 24;

        // The short day is checked first. A null Calendar fails both tests and gives 24.
        if (isShortDay(pCal)) {
            hours = 23;
        }
        else if (isLongDay(pCal)) {
            hours = 25;
        }

        return hours;
    }

    /**
     * Returns the Calendar set to midnight of the Long Day of the
     * current year.
     *
     * @return The Calendar pointing to the Long Day.
     */
    public static Calendar getLongDay() {

        Calendar cal = Calendar.getInstance();

        return getLongDay(cal.get(Calendar.YEAR));
    }

    /**
     * Returns the Calendar set to midnight of the Long Day of the
     * specified year.
     *
     * @param pYear the 4-digit integer year for which to compute
     *              the Long Day Calendar.
     *
     * @return The Calendar pointing to the Long Day.
     */
    public static Calendar getLongDay(int pYear) {

        // The Calendar starts from now in the default zone, and every field that matters is set
        // below, so only the zone carries over into the result.
        Calendar cal = Calendar.getInstance();

        if (pYear <= 2006) {
            // pre-2007: Long Day = last Sunday of October
            cal.set(Calendar.MONTH,        Calendar.OCTOBER);
            cal.set(Calendar.DAY_OF_MONTH, 31);
            cal.set(Calendar.YEAR,         pYear);
            cal.set(Calendar.HOUR_OF_DAY,  0);
            cal.set(Calendar.MINUTE,       0);
            cal.set(Calendar.SECOND,       0);
            cal.set(Calendar.MILLISECOND,  0);

            int dow = cal.get(Calendar.DAY_OF_WEEK);

            if (dow != Calendar.SUNDAY) {
                // Steps back dow-1 days to the last Sunday. If the 31st is a Wednesday (dow 4), it
                // steps back three days to the 28th.
                cal.add(Calendar.DAY_OF_MONTH, (dow - 1) * -1);
            }
        }
        else {
            // 2007 and after: Long Day = first Sunday of November
            cal.set(Calendar.MONTH,        Calendar.NOVEMBER);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR,         pYear);
            cal.set(Calendar.HOUR_OF_DAY,  0);
            cal.set(Calendar.MINUTE,       0);
            cal.set(Calendar.SECOND,       0);
            cal.set(Calendar.MILLISECOND,  0);

            int dow = cal.get(Calendar.DAY_OF_WEEK);
            int add_days = 0;

            if (dow != Calendar.SUNDAY) {
                // Adds 8-dow days to reach the next Sunday. If the 1st is a Wednesday (dow 4),
                // four days are added, giving the 5th. A 1st that is already a Sunday is kept.
                add_days += ((7 - (dow - 1)));
            }

            cal.add(Calendar.DAY_OF_MONTH, add_days);
        }

        return cal;
    }

    /**
     * Returns the Calendar set to midnight of the Short Day of the
     * current year.
     *
     * @return The Calendar pointing to the Short Day.
     */
    public static Calendar getShortDay() {

        Calendar cal = Calendar.getInstance();

        return getShortDay(cal.get(Calendar.YEAR));
    }

    /**
     * Returns the Calendar set to midnight of the Short Day of the
     * specified year.
     *
     * @param pYear the 4-digit integer year for which to compute
     *              the Short Day Calendar.
     *
     * @return The Calendar pointing to the Short Day.
     */
    public static Calendar getShortDay(int pYear) {

        Calendar cal = Calendar.getInstance();

        if (pYear <= 2006) {
            // pre-2007: Short Day = first Sunday of April
            cal.set(Calendar.MONTH,        Calendar.APRIL);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR,         pYear);
            cal.set(Calendar.HOUR_OF_DAY,  0);
            cal.set(Calendar.MINUTE,       0);
            cal.set(Calendar.SECOND,       0);
            cal.set(Calendar.MILLISECOND,  0);

            int dow = cal.get(Calendar.DAY_OF_WEEK);

            if (dow != Calendar.SUNDAY) {
                // The same forward step as the long day. If April 1 is a Friday (dow 6), two days
                // are added, giving the 3rd.
                cal.add(Calendar.DAY_OF_MONTH, 7 - (dow - 1));
            }
        }
        else {
            // 2007 and after: Short Day = second Sunday of March
            cal.set(Calendar.MONTH,        Calendar.MARCH);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR,         pYear);
            cal.set(Calendar.HOUR_OF_DAY,  0);
            cal.set(Calendar.MINUTE,       0);
            cal.set(Calendar.SECOND,       0);
            cal.set(Calendar.MILLISECOND,  0);

            int dow = cal.get(Calendar.DAY_OF_WEEK);
            // One full week is added first, so the result is the second Sunday. If March 1 is a
            // Thursday (dow 5), 7 + 3 = 10 days are added, giving the 11th. If March 1 is a
            // Sunday, the result is the 8th.
            int add_days = 1 * 7;

            if (dow != Calendar.SUNDAY) {
                add_days += ((7 - (dow - 1)));
            }

            cal.add(Calendar.DAY_OF_MONTH, add_days);
        }

        return cal;
    }

    /**
     * Gets the Calendar pointing to the time period of today with the
     * hour, minute, seconds and milliseconds cleared.
     *
     * @return The Calendar pointing to the time period of today.
     */
    public static Calendar getToday() {

        Calendar today = Calendar.getInstance();

        try {
            today = clearTime(today);
        } catch (Exception e) {
            //This exception would never occur since we are sure the Calendar
            //object has been set to the current date.
        }

        return today;
    }

    /**
     * Gets the CALVAREN-style operating hour (1-25) associated with the
     * Calendar.  The operating hour is HOUR_OF_DAY + 1, except that the
     * repeated second hour of the Long Day, in standard time, is
     * reported as 25.
     *
     * @param cal The Calendar to compute the operating hour for.
     *
     * @return The operating hour.
     * @exception Exception Thrown on a null Calendar.
     */
    public static int getOperatingHour(Calendar cal)
        throws Exception {

        if (cal == null) {
            throw new Exception(
                "Cannot get Operating Hour from a null Calendar value.");
        }

        // HOUR_OF_DAY 0 maps to operating hour 1, so each hour is numbered by its end. On the
        // short day HOUR_OF_DAY jumps from 1 to 3, so operating hour 3 is never returned.
        int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;

        //
        // HOUR_OF_DAY can't tell the daylight hour from the repeated
        // standard hour of the Long Day; the standard one becomes 25.
        //
        if (isLongDay(cal) && (hour == 2)
            && !cal.getTimeZone().inDaylightTime(cal.getTime())) {

            // The test uses the Calendar's own zone. The first 01:30 of the long day yields 2 and
            // the second yields 25, the same numbering createCalendar accepts.
            hour = 25;

        }

        return hour;
    }

    /**
     * Gets the Calendar pointing to the start of the operating hour
     * containing the given Calendar value.
     *
     * @param pCal  A Calendar containing a time period.
     * @return The Calendar with minutes, seconds and milliseconds cleared.
     * @exception Exception Thrown on a null Calendar.
     */
    public static Calendar getOperatingHourStart(Calendar pCal)
        throws Exception {

        if (pCal == null) {
            throw new Exception(
              "Cannot get Operating Hour Start from a null Calendar value.");
        }

        Calendar cal = (Calendar) pCal.clone();

        // Only the sub-hour fields are cleared, so the hour keeps its daylight or standard offset.
        // The two 01:xx hours of the long day each map to their own start.
        cal.add(Calendar.MINUTE,    -1 * cal.get(Calendar.MINUTE));
        cal.add(Calendar.SECOND,    -1 * cal.get(Calendar.SECOND));
        cal.add(Calendar.MILLISECOND,
                                    -1 * cal.get(Calendar.MILLISECOND));
        return cal;
    }

    /**
     * Gets the Calendar pointing to the start of the operating hour following
     * the given Calendar value.
     *
     * @param pCal A Calendar containing a time period.
     *
     * @return The Calendar pointing to the start of the next operating hour.
     *
     * @exception Exception Thrown on a null Calendar.
     */
    public static Calendar getOperatingHourEnd(Calendar pCal)
        throws Exception {

        if (pCal == null) {
            throw new Exception(
                "Cannot get Operating Hour End from a null Calendar value.");
        }

        Calendar cal = getOperatingHourStart(pCal);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        return cal;
    }

    /**
     * Gets the Calendar pointing to the start of the interval of the given
     * Calendar.
     *
     * @param pCal A Calendar containing a time period.
     * @param pIntervalDuration the duration defined for an interval
     *
     * @return The Calendar pointing to the start of the interval period.
     */
    public static Calendar getOperatingIntervalStart(Calendar pCal, int pIntervalDuration)
        throws Exception
    {
        if (pCal == null)
        {
            throw new Exception(
                "Cannot get Operating Interval Start from a null Calendar value.");
        }

        Calendar cal = (Calendar) pCal.clone();

        cal.add(Calendar.SECOND, -1 * cal.get(Calendar.SECOND));
        cal.add(Calendar.MILLISECOND, -1 * cal.get(Calendar.MILLISECOND));

        int minutes = cal.get(Calendar.MINUTE);
        // This is the same flooring as getCurrentOperatingIntervalStart, applied to a clone so
        // pCal is left unchanged.
        int diff = minutes % pIntervalDuration;
        if (diff > 0) {
            cal.add(Calendar.MINUTE, -1 * diff);
        }

        return cal;
    }

    /**
     * Gets the Calendar pointing to the end of the interval of the given
     * Calendar.
     *
     * @param pCal A Calendar containing a time period.
     * @param pIntervalDuration the duration defined for an interval
     *
     * @return The Calendar pointing to the end of the interval period.
     */
    public static Calendar getOperatingIntervalEnd(Calendar pCal, int pIntervalDuration)
        throws Exception
    {
        if (pCal == null)
        {
            throw new Exception(
                "Cannot get Operating Interval End from a null Calendar value.");
        }

        Calendar cal = getOperatingIntervalStart(pCal, pIntervalDuration);
        cal.add(Calendar.MINUTE, pIntervalDuration);
        return cal;
    }

    /**
     * Gets the Calendar pointing to the start of the day following the current
     * day.
     *
     * @return The Calendar pointing to the start of the next day.
     */
    public static Calendar getNextOperatingDayStart() {

        Calendar cal = getCurrentOperatingIntervalStart(5);

        try {
            cal = clearTime(cal);
        }
        catch (Exception e) {
            //This exception would never occur since we are sure the Calendar
            //object has been set to the current date.
        }

        // A calendar day is added rather than 24 hours, so the result is the next local midnight
        // even across a 23- or 25-hour day.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    /**
     * Gets the Calendar pointing to the end of the day following the current
     * day.
     *
     * @return The Calendar pointing to the end of the next day.
     */
    public static Calendar getNextOperatingDayEnd() {

        Calendar cal = getNextOperatingDayStart();
        // The result is midnight two days ahead, the exclusive end of the next day.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    /**
     * Gets the Calendar pointing to the start of the hour following the current
     * hour.
     *
     * @return The Calendar pointing to the start of the next hour.
     */
    public static Calendar getNextOperatingHourStart() {

        return getCurrentOperatingHourEnd();
    }

    /**
     * Gets the Calendar pointing to the end of the hour following the current
     * hour.
     *
     * @return The Calendar pointing to the end of the next hour.
     */
    public static Calendar getNextOperatingHourEnd() {

        Calendar cal = getNextOperatingHourStart();
        cal.add(Calendar.HOUR_OF_DAY, 1);
        return cal;
    }

    /**
     * Gets the Calendar pointing to the start of the interval following the
     * current interval.
     *
     * @param pIntervalDuration the duration defined for an interval
     *
     * @return The Calendar pointing to the start of the next interval.
     */
    public static Calendar getNextOperatingIntervalStart(int pIntervalDuration){
        return getCurrentOperatingIntervalEnd(pIntervalDuration);
    }

    /**
     * Gets the Calendar pointing to the end of the interval following the
     * current interval.
     *
     * @param pIntervalDuration the duration defined for an interval
     *
     * @return The Calendar pointing to the end of the next interval.
     */
    public static Calendar getNextOperatingIntervalEnd(int pIntervalDuration){

        Calendar cal = getNextOperatingIntervalStart(pIntervalDuration);
        cal.add(Calendar.MINUTE, pIntervalDuration);
        return cal;
    }
    
    /**
     * Gets the name for the time zone on the input date value.
     *
     * @param pDate  Date value from which the time zone is extracted.
     * @return Time zone name (eg. "PST", "PDT").
     */
    public static String getTimeZoneName(Date pDate) {
        return getTimeZoneName(pDate, TimeZone.SHORT);
    }

    /**
     * Gets the name for the time zone on the input date value.
     *
     * @param pDate  Date value from which the time zone is extracted.
     * @param pStyle TimeZone.SHORT or TimeZone.LONG.
     * @return Time zone name (eg. "PST", "PDT" for type = TimeZone.SHORT;
     *                            "Pacific Standard Time",
     *                            "Pacific Daylight Time" for TimeZone.LONG).
     */
    public static String getTimeZoneName(Date pDate, int pStyle) {

        // A null Date gives an empty name rather than an exception.
        if (pDate == null) {
           return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(pDate);

        return getTimeZoneName(cal, pStyle);
    }

    /**
     * Gets the name for the time zone, localized if available, using the
     * shortest style, for standard or daylight savings time for the given date.
     *
     * @param pCal   The Calendar value from which the time zone is extracted.
     * @return Time zone name (eg. "PST", "PDT").
     */
    public static String getTimeZoneName(Calendar pCal) {
        return getTimeZoneName(pCal, TimeZone.SHORT);
    }

    /**
     * Gets the name for the time zone, localized if available, for standard or
     * daylight savings time for the given date
     *
     * @param pCal   The Calendar value from which the time zone is extracted.
     * @param pStyle TimeZone.SHORT or TimeZone.LONG.
     * @return Time zone name (eg. "PST", "PDT" for type = TimeZone.SHORT;
     *                            "Pacific Standard Time",
     *                            "Pacific Daylight Time" for TimeZone.LONG).
     */
    public static String getTimeZoneName(Calendar pCal, int pStyle) {

        if (pCal == null) {
           return "";
        }

        TimeZone tz = pCal.getTimeZone();

        // isInDaylightTime uses pCal's own zone, so the name chosen matches that instant in that
        // zone.
        return tz.getDisplayName(isInDaylightTime(pCal), pStyle);
    }

    /**
     * Checks to see if the input calendar is either in the RTMA Horizon
     * or further in the future.
     *
     * @param pCal  Calendar value to test for either type of Future.
     * @param pRtmaHorizonHours  RTMA Horizon in hours.
     * @return True if in the RTMA Horizon or in the Future.
     */
    public static boolean isFuture(Calendar pCal, int pRtmaHorizonHours) {
        // The horizon and the future are disjoint, and together they cover every instant after
        // now.
        return isInRtmaHorizon(pCal, pRtmaHorizonHours)
            || isInFuture(pCal, pRtmaHorizonHours);
    }

    /**
     * Checks to see if the input date is either in the RTMA Horizon
     * or further in the future.
     *
     * @param pDate  Date value to test for either type of Future.
     * @param pRtmaHorizonHours  RTMA Horizon in hours.
     * @return True if in the RTMA Horizon or in the Future.
     */
    public static boolean isFuture(Date pDate, int pRtmaHorizonHours)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for Future from a null Date value.");
        }

        return isFuture(
                dateToCal(pDate),
                pRtmaHorizonHours);
    }

    /**
     * Checks to see if the input calendar is in the current interval.
     *
     * @param pCal  Calendar to test.
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the current interval.
     */
    public static boolean isInCurrentInterval(Calendar pCal, int pIntervalDuration) {

        if (pCal == null) {
           return false;
        }

        // The interval is half-open: its start is inside and its end belongs to the next interval.
        // With duration 5 at 10:17, it covers 10:15 up to just before 10:20.
        return (!getCurrentOperatingIntervalStart(pIntervalDuration).after(pCal)
                && getCurrentOperatingIntervalEnd(pIntervalDuration).after(pCal));
    }

    /**
     * Checks to see if the input date is in the current interval.
     *
     * @param pDate  Date to test.
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the current interval.
     */
    public static boolean isInCurrentInterval(Date pDate, int pIntervalDuration)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test Current Interval from a null Date value.");
        }

        return isInCurrentInterval(
                dateToCal(pDate),
                pIntervalDuration);
    }

    /**
     * Checks to see if the input Calendar falls in daylight saving time
     * of its time zone.
     *
     * @param pCal  Calendar value to test for Daylight Savings Time.
     * @return True if in Daylight Savings Time, false if not or if null.
     */
    public static boolean isInDaylightTime(Calendar pCal) {

        if (pCal == null) {
           return false;
        }

        // The Calendar's own zone decides the result, not the default zone.
        return pCal.getTimeZone().inDaylightTime(pCal.getTime());
    }

    /**
     * Checks to see if the input Date falls in daylight saving time
     * of the default time zone.
     *
     * @param pDate  Date value to test for Daylight Savings Time.
     * @return True if in Daylight Savings Time.
     */
    public static boolean isInDaylightTime(Date pDate)
         throws Exception {

         if (pDate == null) {
             throw new Exception(
                 "Cannot test for Daylight Time from a null Date value.");
         }

         // dateToCal places the Date in the default zone before the test.
         return isInDaylightTime(dateToCal(pDate));
    }

    /**
     * Checks to see if the input calendar is in the editable past:
     * before now, not in the current interval and no more than
     * pEditablePast minutes ago.
     *
     * @param pCal  Calendar to test for Editable Past status.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the Editable Past window.
     */
    public static boolean isInEditablePast(Calendar pCal, int pEditablePast, int pIntervalDuration) {

        if (pCal == null) {
           return false;
        }

        Calendar now = Calendar.getInstance();
        Calendar past = (Calendar) now.clone();

        // pEditablePast is in minutes and counts back from now.
        past.add(Calendar.MINUTE, (pEditablePast * -1));

        // The window is from now minus pEditablePast minutes up to now, less the current interval.
        // With editable past 15, interval 5 and now at 10:17, values from 10:02 up to but not
        // including 10:15 pass.
        return !isInCurrentInterval(pCal, pIntervalDuration)
            && !pCal.before(past)
            && pCal.before(now);
    }

    /**
     * Checks to see if the input date is in the editable past:
     * before now, not in the current interval and no more than
     * pEditablePast minutes ago.
     *
     * @param pDate  Date to test for being in the editable past.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the Editable Past window.
     */
    public static boolean isInEditablePast(Date pDate, int pEditablePast, int pIntervalDuration)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for Editable Past from a null Date value.");
        }

        return isInEditablePast(
                dateToCal(pDate),
                pEditablePast, pIntervalDuration);
    }

    /**
     * Checks to see if the period given by start and end calendars is in
     * the editable past.  The start must be in the past; the end must not
     * be after the current interval start and not before the editable
     * past window.
     *
     * @param pStart  Start Calendar to test for Editable Past status.
     * @param pEnd    End Calendar to test for Editable Past status.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the Editable Past window.
     */
    public static boolean isInEditablePast(Calendar pStart, Calendar pEnd, int pEditablePast, int pIntervalDuration) {
        // A null pStart makes this false. A null pEnd skips the end checks, so the result rests on
        // pStart alone.
        boolean result = isPast(pStart, pEditablePast, pIntervalDuration);

        if ((pEnd != null)
            && result) {

            Calendar now = Calendar.getInstance();
            Calendar editablePast = (Calendar) now.clone();

            editablePast.add(Calendar.MINUTE, (pEditablePast * -1));

            Calendar intervalStart = getCurrentOperatingIntervalStart(pIntervalDuration);

            // The end may be no later than the current interval start and no earlier than the
            // editable window. With editable past 15, interval 5 and now at 10:17, ends from 10:02
            // to 10:15 pass. The now.equals test lets an end equal to now pass when the clock
            // stands exactly on the interval boundary, where pEnd.before(now) alone would fail.
            result = !pEnd.after(intervalStart)
                && !pEnd.before(editablePast)
                && (pEnd.before(now) || now.equals(intervalStart));
        }

        return result;
    }

    /**
     * Checks to see if the period given by start and end dates is in
     * the editable past.
     *
     * @param pStart  Start Date to test for being in the editable past.
     * @param pEnd    End Date to test for being in the editable past.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the Editable Past window.
     */
    public static boolean isInEditablePast(Date pStart, Date pEnd, int pEditablePast, int pIntervalDuration)
        throws Exception {

        if (pStart == null
            || pEnd == null) {
            throw new Exception(
                "Cannot test for Editable Past from a null Date value.");
        }

        return isInEditablePast(
                dateToCal(pStart),
                dateToCal(pEnd),
                pEditablePast, pIntervalDuration);
    }

    /**
     * Checks to see if the input calendar is in the Future: after now
     * and beyond the RTMA Horizon.
     *
     * @param pCal  Calendar to test for Future status.
     * @param pRtmaHorizonHours  RTMA Horizon in hours, any hours
     *                           within this value are not in the Future.
     * @return True if in the Future.
     */
    public static boolean isInFuture(Calendar pCal, int pRtmaHorizonHours) {

        if (pCal == null) {
           return false;
        }

        Calendar now = Calendar.getInstance();

        // Continuing the example, values from 12:00 on are in the future. Values at or before now
        // are in neither set.
        return now.before(pCal)
            && !isInRtmaHorizon(pCal, pRtmaHorizonHours);
    }

    /**
     * Checks to see if the input date is in the Future: after now
     * and beyond the RTMA Horizon.
     *
     * @param pDate  Date value to test for being in the Future.
     * @param pRtmaHorizonHours  RTMA Horizon in hours, any hours
     *                           within this value are not in the Future.
     * @return True if in the Future.
     */
    public static boolean isInFuture(Date pDate, int pRtmaHorizonHours)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for Future from a null Date value.");
        }

        return isInFuture(dateToCal(pDate), pRtmaHorizonHours);
    }

    /**
     * Checks to see if the input calendar is in the past beyond the
     * editable past and outside the current interval.
     *
     * @param pCal  Calendar to test for being in the past.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the past.
     */
    public static boolean isInPast(Calendar pCal, int pEditablePast, int pIntervalDuration) {

        if (pCal == null) {
           return false;
        }

        Calendar now = Calendar.getInstance();

        // Only values older than the editable window pass. With the same settings at 10:17, that
        // means values before 10:02.
        return !isInCurrentInterval(pCal, pIntervalDuration)
            && pCal.before(now)
            && !isInEditablePast(pCal, pEditablePast, pIntervalDuration);
    }

    /**
     * Checks to see if the input date is in the past beyond the
     * editable past and outside the current interval.
     *
     * @param pDate  Date to test for being in the past.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the past.
     */
    public static boolean isInPast(Date pDate, int pEditablePast, int pIntervalDuration)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for Past from a null Date value.");
        }

        return isInPast(
                dateToCal(pDate),
                pEditablePast, pIntervalDuration);
    }

    /**
     * Checks to see if the input calendar is in the RTMA Horizon:
     * after now but before the start of the current hour plus
     * pRtmaHorizonHours.
     *
     * @param pCal  Calendar to test for being in the RTMA Horizon.
     * @param pRtmaHorizonHours  RTMA Horizon in hours.
     * @return True if in the RTMA Horizon.
     */
    public static boolean isInRtmaHorizon(Calendar pCal, int pRtmaHorizonHours) {

        if (pCal == null) {
           return false;
        }

        Calendar now = Calendar.getInstance();
        Calendar rtmaHorizon = Calendar.getInstance();

        try {
            // The horizon is built from midnight today so that adding hours gives a whole-hour
            // boundary.
            rtmaHorizon = clearTime(rtmaHorizon);
        }
        catch (Exception e) {
            //This exception would never occur since we are sure the Calendar
            //object has been set to the current date.
        }

        // The horizon is midnight plus the whole hours elapsed since then plus pRtmaHorizonHours
        // elapsed hours. At 10:17 with 2 hours it is 12:00, so values after 10:17 and before 12:00
        // are in the horizon. Elapsed hours, not the clock hour, keep this right on the short and
        // long days.
        rtmaHorizon.add(Calendar.HOUR_OF_DAY,
                        (int) ((now.getTimeInMillis() - rtmaHorizon.getTimeInMillis()) / HOUR_IN_MILLIS)
                        + pRtmaHorizonHours);

        return now.before(pCal)
            && pCal.before(rtmaHorizon);
    }

    /**
     * Checks to see if the input date is in the RTMA Horizon:
     * after now but before the start of the current hour plus
     * pRtmaHorizonHours.
     *
     * @param pDate  Date to test for being in the RTMA Horizon.
     * @param pRtmaHorizonHours  RTMA Horizon in hours.
     * @return True if in the RTMA Horizon.
     */
    public static boolean isInRtmaHorizon(Date pDate, int pRtmaHorizonHours)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for RTMA Horizon from a null Date value.");
        }

        return isInRtmaHorizon(
                dateToCal(pDate),
                pRtmaHorizonHours);
    }

    /**
     * Checks to see if the input calendar is exactly on an interval
     * boundary of the given duration.
     *
     * @param pCal  Calendar to test.
     * @param pIntervalDuration the length of the interval in minutes
     * @return True if on an interval boundary.
     */
    public static boolean isInterval(Calendar pCal, int pIntervalDuration) {
        if (pCal == null) {
           return false;
        }

        int minutes = pCal.get(Calendar.MINUTE);

        return ((minutes % pIntervalDuration) == 0)
            && (pCal.get(Calendar.SECOND) == 0)
            && (pCal.get(Calendar.MILLISECOND) == 0);
    }

    /**
     * Checks to see if the input date is exactly on an interval
     * boundary of the given duration.
     *
     * @param pDate  Date to test for being at the interval.
     * @param pIntervalDuration the length of the interval in minutes
     * @return True if on an interval boundary.
     */
    public static boolean isInterval(Date pDate, int pIntervalDuration)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for Interval from a null Date value.");
        }

        return isInterval(
                dateToCal(pDate),
                pIntervalDuration);
    }

    /**
     * Checks to see if the input calendar falls on the Long Day of its year.
     *
     * @param pCal  Calendar value to test for Long Day.
     * @return True if the Calendar is on the Long Day.
     */
    public static boolean isLongDay(Calendar pCal) {

        if (pCal == null) {
           return false;
        }

        // The long day is computed in the default zone, while pCal's month and day are read in
        // pCal's own zone. Only month and day are compared, because the year matches by
        // construction.
        Calendar cal = getLongDay(pCal.get(Calendar.YEAR));

        return pCal.get(Calendar.MONTH)
                == cal.get(Calendar.MONTH)
               && pCal.get(Calendar.DAY_OF_MONTH)
                  == cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks to see if the input date falls on the Long Day of its year.
     *
     * @param pDate  Date value to test for Long Day.
     * @return True if the Date is on the Long Day.
     */
    public static boolean isLongDay(Date pDate)
         throws Exception {

         if (pDate == null) {
             throw new Exception(
                 "Cannot test for Long Day from a null Date value.");
         }

         return isLongDay(dateToCal(pDate));
    }

    /**
     * Checks to see if the input calendar is in either the editable past
     * or the past.
     *
     * @param pCal  Calendar to test.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the past.
     */
    public static boolean isPast(Calendar pCal, int pEditablePast, int pIntervalDuration) {

        // The two sets are disjoint. Together they cover every instant before now that is outside
        // the current interval.
        return isInEditablePast(pCal, pEditablePast, pIntervalDuration)
               || isInPast(pCal, pEditablePast, pIntervalDuration);
    }

    /**
     * Checks to see if the input date is in either the editable past
     * or the past.
     *
     * @param pDate  Date to test.
     * @param pEditablePast  minutes in past to include in editable window
     * @param pIntervalDuration the duration defined for an interval
     * @return True if in the past.
     */
    public static boolean isPast(Date pDate, int pEditablePast, int pIntervalDuration)
        throws Exception {

        if (pDate == null) {
            throw new Exception(
                "Cannot test for Past from a null Date value.");
        }

        return isPast(dateToCal(pDate), pEditablePast, pIntervalDuration);
    }

    /**
     * Checks to see if the date and time represents the second 2 AM hour on
     * a long day, i.e. operating hour 25.
     *
     * @param cal  Calendar value to test.
     * @return True if the Calendar represents a second 2 AM, exclusively.
     */
    public static boolean isSecondHE2(Calendar cal)
         throws Exception {

        if (cal == null) {
            throw new Exception(
                "Cannot test for Second HE2 from a null Calendar value.");
        }

        try {
            // Any exception from getOperatingHour reads as false rather than propagating.
            return (getOperatingHour(cal) == 25);
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Checks to see if the date and time represents the second 2 AM hour on
     * a long day, i.e. operating hour 25.
     *
     * @param date  Date value to test.
     * @return True if the date represents a second 2 AM, exclusively.
     */
    public static boolean isSecondHE2(Date date)
         throws Exception {

         if (date == null) {
             throw new Exception(
                 "Cannot test for Second HE2 from a null Date value.");
         }

         return isSecondHE2(dateToCal(date));
    }

    /**
     * Checks to see if the input calendar falls on the Short Day of its year.
     *
     * @param pCal  Calendar value to test for Short Day.
     * @return True if the Calendar is on the Short Day.
     */
    public static boolean isShortDay(Calendar pCal) {

        if (pCal == null) {
           return false;
        }

        // The same month-and-day comparison as isLongDay, against the short day of pCal's year.
        Calendar cal = getShortDay(pCal.get(Calendar.YEAR));

        return pCal.get(Calendar.MONTH)
                == cal.get(Calendar.MONTH)
               && pCal.get(Calendar.DAY_OF_MONTH)
                  == cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks to see if the input date falls on the Short Day of its year.
     *
     * @param pDate  Date value to test for Short Day.
     * @return True if the Date is on the Short Day.
     */
    public static boolean isShortDay(Date pDate) {

        // A null Date gives false here, unlike isLongDay(Date), which throws.
        return isShortDay(dateToCal(pDate));
    }

    /**
     * Checks validity of data that may occur as a byte[].
     *
     * @param value  byte[] to be checked for validity.
     * @return True if non-null and non-empty.
     */
    public static boolean hasValue(byte[] value) {
        return value != null
            && value.length > 0;
    }

    /**
     * Checks validity of data that may occur as an Object.  Numbers must be
     * positive, collections, maps and strings non-empty.
     *
     * @param value  Object to be checked for validity.
     * @return True if the value is present.
     */
    public static boolean hasValue(Object value) {

        if (value == null) {
            return false;
        }
        else if (value instanceof BigDecimal) {
            // Zero and negative values count as absent for every numeric type listed. BigDecimal
            // is compared through its double value.
            return ((BigDecimal) value).doubleValue() > 0;
        }
        else if (value instanceof Collection) {
            return !((Collection) value).isEmpty();
        }
        else if (value instanceof Double) {
            return ((Double) value).doubleValue() > 0;
        }
        else if (value instanceof Float) {
            return ((Float) value).floatValue() > 0;
        }
        else if (value instanceof Integer) {
            return ((Integer) value).intValue() > 0;
        }
        else if (value instanceof Long) {
            return ((Long) value).longValue() > 0;
        }
        else if (value instanceof Map) {
            return !((Map) value).isEmpty();
        }
        else if (value instanceof Short) {
            return ((Short) value).shortValue() > 0;
        }
        else if (value instanceof String) {
            // A string of only whitespace counts as absent, the same as an empty one.
            return !value.toString().trim().equals("");
        }
        else if (value instanceof StringBuffer) {
            return !value.toString().trim().equals("");
        }
        else {
            // Any other type, including Byte, Boolean and StringBuilder, counts as present.
            return true;
        }
    }

    /**
     * Returns a clone of the input Calendar value set to the default
     * time zone.
     *
     * @param pCal  Calendar to normalize.
     * @return Calendar normalized to the default time zone.
     */
    public static Calendar normalizeTimeZone(Calendar pCal) {

        // pCal must not be null. setTimeZone keeps the instant and changes only the fields read
        // from it, such as HOUR_OF_DAY.
        Calendar tmpCal = (Calendar) pCal.clone();

        tmpCal.setTimeZone(Calendar.getInstance().getTimeZone());

        return tmpCal;
    }

    /**
     * Method:        String.replaceString
     * Description:   Replaces instances of a substring in a string with
     *                an alternative substring.
     *
     * @param sourceStr   the string to look in
     * @param findStr     the substring to look for
     * @param replaceStr  the string to substitute
     */
    public static String replaceString(String sourceStr, String findStr, String replaceStr) {

        if (sourceStr == null) {
            return null;
        }

        if (findStr == null) {
            // A null search string becomes empty, and the source is then returned unchanged.
            findStr = "";
        }

        // A null replacement deletes each match.
        if (replaceStr == null) {
            replaceStr = "";
        }

        // An empty search string would never advance the search.
        if (findStr.length() == 0) {
            return sourceStr;
        }

        StringBuffer result = new StringBuffer();
        int pos = 0;
        int oldPos = 0;

        // Matches are replaced left to right without overlap, so "aaa" with "aa" replaced by "b"
        // gives "ba".
        while ((pos = sourceStr.indexOf(findStr, oldPos)) != -1) {
            result.append(sourceStr.substring(oldPos, pos)).append(replaceStr);
            oldPos = (pos + findStr.length());
        }

        result.append(sourceStr.substring(oldPos));

        return result.toString();
    }

    /**
     * Creates a Calendar for the day of pCal at the operating hour pOprHr.
     * If pCal is null, the current day is used.
     *
     * @param pCal    Calendar giving the day.
     * @param pOprHr  Operating hour to set.
     * @return Calendar based on parameter values.
     * @see #createCalendar(java.util.Date, int)
     */
    public static Calendar setOperatingHour(
        Calendar pCal, int pOprHr)
        throws Exception {

        if (pCal == null) {
            pCal = Calendar.getInstance();
        }

        // Only the instant is passed on, so the day is read in the default zone, not in pCal's
        // zone.
        return ISOUtil.createCalendar(pCal.getTime(), pOprHr);
    }

    /**
     * Validates a String values maximum length.
     *
     * @param pValue      String to check.
     * @param pMaxLength  Maximum allowed length of String value.
     * @return <code>true</code> if passed test, else <code>false</code>.
     */
    public static boolean validateLength(String pValue, int pMaxLength) {

        boolean result = true;

        // A null value always passes.
        if ((pValue != null)
            && (pValue.length() > pMaxLength)) {

            result = false;
        }

        return result;
    }

    /**
     * Validates that a value is within an int range, inclusive.
     *
     * @param pValue Value to check for range.
     * @param pMin   Minimum acceptable value.
     * @param pMax   Maximum acceptable value.
     * @return <code>true</code> if within range, else <code>false</code>.
     */
    public static boolean validateRange(int pValue, int pMin, int pMax) {
        // If pMin is greater than pMax, no value passes.
        return (pMin <= pValue)
               && (pValue <= pMax);
    }

    /**
     * Validates that the time zone name matches the Calendar: "PDT" when in
     * daylight time, "PST" otherwise.
     *
     * @param pTimeZone  Time zone name to check.
     * @param pCal       Calendar value to check against.
     * @return <code>true</code> if the name matches, else <code>false</code>.
     */
    public static boolean validateTimeZone(String pTimeZone, Calendar pCal) {

        // pTimeZone must not be null. A null pCal counts as standard time, so only "PST" matches
        // it.
        return (isInDaylightTime(pCal)
                    && pTimeZone.equalsIgnoreCase("PDT"))
               || (!isInDaylightTime(pCal)
                    && pTimeZone.equalsIgnoreCase("PST"));
    }

    /**
     * Determines whether or not a String has a value using the
     * <code>hasValue</code> method.
     *
     * @param pValue  the value to check for validity.
     * @return <code>true</code> if passed test, else <code>false</code>.
     */
    public static boolean validateValue(String pValue) {
        return hasValue(pValue);
    }

    /**
     * Formats a specified long value as a zero-padded String containing at
     * least <i>width</i> characters.
     *
     * @param value  to pad with pre-prepended zeroes
     * @param width  minimum length of the String
     *
     * @return A zero-padded String of the specified value.
     */
    public static String zeroPad(long value, int width) {

        // 42 with width 5 gives "00042". A width at or below the digit count returns the digits
        // unchanged.
        String str = String.valueOf(value);
        StringBuffer result = new StringBuffer();

        while ((str.length() + result.length()) < width) result.append("0");

        result.append(str);

        return result.toString();
    }

    /**
     * TEST Utility method specifically for System.out usage.
     *
     * @param pCal  Calendar to test.
     * @param pName Label to include in System.out
     */
    private static void showCalHours(Calendar pCal, String pName) {

        try {
            // clearTime returns a clone, so the hourly adds below never move the caller's
            // Calendar.
            pCal = clearTime(pCal);
        }
        catch (Exception ex) {
            //Only thrown for a null Calendar, which is never passed here.
        }

        int day = pCal.get(Calendar.DAY_OF_MONTH);

        // The loop runs once per elapsed hour until the day changes: 23, 24 or 25 lines for the
        // short, regular and long day.
        for (int i = 1; pCal.get(Calendar.DAY_OF_MONTH) == day; i++) {

            try {
                System.out.println(pName
                                   + ": " + (pCal.getTime())
                                   + " --> OprHour " + getOperatingHour(pCal)
                                   + ", HOUR_OF_DAY = "
                                   + pCal.get(Calendar.HOUR_OF_DAY));
            }
            catch (Exception ex) {
                //This exception would never occur, since we are just printing
                //the operating hours of the Calendar, which is never null.
            }

            pCal.add(Calendar.HOUR_OF_DAY, 1);
        }

        System.out.println();
    }

    /**
     * TEST Utility method specifically for System.out usage.
     *
     * @param pCal  Calendar to test.
     * @param pName Label to include in System.out
     */
    private static void test(Calendar pCal, String pName) {

        String[] methodNames = {
            "isInterval()         ",
            "isPast()             ",
            "isInPast()           ",
            "isInEditablePast()   ",
            "isInCurrentInterval()",
            "isInRtmaHorizon()    ",
            "isInFuture()         ",
            "isFuture()           "
        };

        // Sample settings: five-minute intervals, a fifteen-minute editable past and a two-hour
        // horizon.
        int duration = 5;
        int editable_past = 15;
        int rtma_horizon_hours = 2;
        boolean result = false;

        System.out.println(pName + ": " + pCal.getTime());

        for (int i = 0; i < methodNames.length; i++) {

            result = false;

            switch (i) {

                case 0:
                       result = isInterval(pCal, duration);
                       break;

                case 1:
                       result = isPast(pCal, editable_past, duration);
                       break;

                case 2:
                       result = isInPast(pCal, editable_past, duration);
                       break;

                case 3:
                       result = isInEditablePast(pCal, editable_past, duration);
                       break;

                case 4:
                       result = isInCurrentInterval(pCal, duration);
                       break;

                case 5:
                       result = isInRtmaHorizon(pCal, rtma_horizon_hours);
                       break;

                case 6:
                       result = isInFuture(pCal, rtma_horizon_hours);
                       break;

                case 7:
                       result = isFuture(pCal, rtma_horizon_hours);
                       break;
            }

            System.out.println("  " + methodNames[i] + ": " + result);

        } // For methodNames loop

        System.out.println();
    }

    /**
     * Test main method, use this to view processing.
     *
     * @param args unused
     */
    public static void main(String[] args) {

        int duration = 5;
        Calendar shortDay = getShortDay();
        Calendar longDay = getLongDay();
        Calendar today = getToday();

        System.out.println(" 4 in range 10-20: " + ISOUtil.validateRange(  4, 10, 20));
        System.out.println("14 in range 10-20: " + ISOUtil.validateRange( 14, 10, 20));
        System.out.println("24 in range 10-20: " + ISOUtil.validateRange( 24, 10, 20));
        System.out.println();
        System.out.println("null,    max len = 4: " + ISOUtil.validateLength(null,    4));
        System.out.println("'  ',    max len = 4: " + ISOUtil.validateLength("  ",    4));
        System.out.println("'Hello', max len = 4: " + ISOUtil.validateLength("Hello", 4));
        System.out.println("'Hello', max len = 7: " + ISOUtil.validateLength("Hello", 7));
        System.out.println();
        System.out.println("null,    valid value: " + ISOUtil.validateValue(null));
        System.out.println("'  ',    valid value: " + ISOUtil.validateValue("  "));
        System.out.println("'Hello', valid value: " + ISOUtil.validateValue("Hello"));
        System.out.println();
        System.out.println("Long Day in PDT : " + ISOUtil.validateTimeZone("PDT", longDay));
        System.out.println("Long Day in PST : " + ISOUtil.validateTimeZone("PST", longDay));
        System.out.println("Long Day - isLongDay() : " + ISOUtil.isLongDay(longDay));
        System.out.println("Long Day - isShortDay() : " + ISOUtil.isShortDay(longDay));
        System.out.println("Short Day in PDT: " + ISOUtil.validateTimeZone("PDT", shortDay));
        System.out.println("Short Day in PST: " + ISOUtil.validateTimeZone("PST", shortDay));
        System.out.println("Short Day - isLongDay() : " + ISOUtil.isLongDay(shortDay));
        System.out.println("Short Day - isShortDay() : " + ISOUtil.isShortDay(shortDay));
        System.out.println();

        test(Calendar.getInstance(),                  "Current Date");
        test(getCurrentOperatingHourStart(),       "Current Operating Hour Start");
        test(getCurrentOperatingHourEnd(),         "Current Operating Hour End");
        test(getCurrentOperatingIntervalStart(duration),          "Current Operating Interval Start");
        test(getCurrentOperatingIntervalEnd(duration),            "Current Operating Interval End");
        test(getNextOperatingIntervalStart(duration),             "Next Operating Interval Start");
        test(getNextOperatingIntervalEnd(duration),               "Next Operating Interval End");
        test(getNextOperatingDayStart(),           "Next Operating Day Start");
        test(getNextOperatingDayEnd(),             "Next Operating Day End");

        try {
            System.out.println(
                "\nShort Day creation\n------------------");

            for (int i = 1; i <= 24; i++) {
                if (i != 3) {
                    //
                    // There is no Operating Hour 3 in short day
                    //
                    System.out.println(shortDay.getTime() + " + OprHour "
                       + i + " --> " + createCalendar(shortDay.getTime(), i).getTime());
                }
            }

            System.out.println();

            showCalHours(shortDay,  "Short Day");

            System.out.println(
                "\nLong Day creation\n-----------------");

            // The loop runs to 25, which createCalendar accepts only on the long day.
            for (int i = 1; i <= 25; i++) {

                System.out.println(longDay.getTime() + " + OprHour "
                   + i + " --> " + createCalendar(longDay.getTime(), i).getTime());
            }

            System.out.println();

            showCalHours(longDay,   "Long Day");

            // On the short day this listing would reach hour 3 and createCalendar would throw.
            // Today, the short day and the long day are all at midnight, so equals can match them.
            if (!today.equals(shortDay)
                && !today.equals(longDay)) {

                System.out.println(
                    "\nToday creation\n--------------");

                for (int i = 1; i <= 24; i++) {
                    System.out.println(today.getTime() + " + OprHour "
                       + i + " --> " + createCalendar(today.getTime(), i).getTime());
                }
            }

            System.out.println();

            showCalHours(today, "Today");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    } // main
}
