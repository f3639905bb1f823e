/*
 * Converts timestamp strings into Date values, epoch milliseconds and display text in a chosen
 * time zone, and compares and orders them. Incoming XML-style timestamps are parsed with a
 * US-locale SimpleDateFormat fixed to GMT, then re-formatted by a second format set to the target
 * zone, so one instant shows as that zone's local day and time. Each method builds its formats
 * anew on every call, so no formatter is kept between calls. Most methods catch ParseException and
 * return null or false instead of throwing, and the range formatters rely on checkDateEquality to
 * decide whether the start needs its own day.
 */
package com.galvotor.api.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
* Methods to deal with converting UTC timestamps to
* displayable dates in a given time zone.
*
* XML dates are parsed as GMT, with or without fractional seconds,
* in the format yyyy-MM-dd'T'HH:mm:ss'Z'.
*/

public class DateUtils
{
  public static String formatLongDate (String input, String timezone)
  {
    return formatDate(input, timezone, "EEEE, MMMM d, y");
  }


  public static String formatMediumDate (String input, String timezone)
  {
    return formatDate(input, timezone, "EEE, MMM d, y");
  }


  public static String formatShortDate (String input, String timezone)
  {
    return formatDate(input, timezone, "EEE, MMM d");
  }


  /**
   * Unlike formatMediumDate, this keeps the full weekday name but abbreviates the month and drops
   * the year.
   */
  public static String formatDate (String inputDate, String timezone)
  {
    return formatDate(inputDate, timezone, "EEEE, MMM d");
  }



  /**
   * Reads only a yyyy-MM-dd date, and DateFormat.parse(String) stops once its pattern is
   * satisfied, so a full timestamp is read by its date part alone. Input and output share the
   * target zone, so the day is taken as midnight there and printed unchanged. A parse failure
   * returns null. The output pattern uses the default locale, not US.
   */
  public static String formatDate (String inputDate, String timezone, String outputFormatString)
  {
    String date = null;

    try
    {
      DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

      DateFormat outputFormat = new SimpleDateFormat(outputFormatString);
      outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
      date = outputFormat.format(inputFormat.parse(inputDate));
    }
    catch (ParseException e)
    {
      // don't worry about this one
    }

    return date;
  }


  public static String getLongDateFromXmlTime (String timestamp, String timezone)
  {
    return getDateFromXmlTime1(timestamp, timezone, "EEEE, MMMM d, y");
  }


  /**
   * Parses a second-precision GMT timestamp and prints it with the caller's pattern in the target
   * zone, so near midnight the shown day can differ from the GMT day; text that does not parse
   * gives null.
   */
  public static String getDateFromXmlTime1 (String timestamp, String timezone, String outputFormatString)
  {
    String output = null;

    try
    {
      DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
      inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      
      DateFormat outputFormat = new SimpleDateFormat(outputFormatString, Locale.US);
      outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
      output = outputFormat.format(inputFormat.parse(timestamp));
    }
    catch (ParseException e)
    {
    }

    return output;
  }


  /**
   * Joins the zone ID with its short standard-time name in the default locale;
   * TimeZone.getTimeZone falls back to GMT for an unknown ID, so that case reads "GMT, GMT".
   */
  public static String friendlyTimeZone (String timezone)
  {
    TimeZone tz = TimeZone.getTimeZone(timezone);
    return tz.getID() + ", " + tz.getDisplayName(false, TimeZone.SHORT);
  }


  /**
   * The finish always carries its weekday and day, while the start carries them only when the two
   * instants fall on different local days in the target zone, giving either "time to time on day"
   * or "time on day to time on day". Any parse failure returns null.
   */
  public static String formatDateRange (String start, String finish, String timezone)
  {
    String date = null;

    try
    {
      DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
      inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

      DateFormat startFormat = new SimpleDateFormat("h:mm a", Locale.US);
      startFormat.setTimeZone(TimeZone.getTimeZone(timezone));

      // A replacement format is built here for a range spanning two days, and it is given the
      // same target zone as the format above.
      if (!checkDateEquality(start, finish, timezone))
      {
        startFormat = new SimpleDateFormat("h:mm a 'on' EEE, MMM d", Locale.US);
        startFormat.setTimeZone(TimeZone.getTimeZone(timezone));
      }

      date = startFormat.format(inputFormat.parse(start));
      date += " to ";
      
      DateFormat finishFormat = new SimpleDateFormat("h:mm a 'on' EEE, MMM d", Locale.US);
      finishFormat.setTimeZone(TimeZone.getTimeZone(timezone));

      date += finishFormat.format(inputFormat.parse(finish));
    }
    catch (ParseException e)
    {
      date = null;
    }

    return date;
  }


  /**
   * These four wrappers choose the input pattern and whether days are shown, and each ends in the
   * six-argument formatDateRangeLocalized.
   */
  public static String formatDateRangeLocalized (String start, String finish, String timezone, DateFormat dateFormat)
  {
    return formatDateRangeLocalizedWithFormat(start, finish, timezone, dateFormat, "yyyy-MM-dd'T'HH:mm:ss'Z'");
  }


  public static String formatDateRangeLocalizedWithFormat (String start, String finish, String timezone, DateFormat dateFormat, String format)
  {
    return formatDateRangeLocalized(start, finish, timezone, dateFormat, format, true);
  }


  public static String formatDateRangeLocalizedWithoutDate (String start, String finish, String timezone, DateFormat dateFormat)
  {
    return formatDateRangeLocalizedWithoutDateAndFormat(start, finish, timezone, dateFormat, "yyyy-MM-dd'T'HH:mm:ss'Z'");
  }


  public static String formatDateRangeLocalizedWithoutDateAndFormat (String start, String finish, String timezone, DateFormat dateFormat, String format)
  {
    return formatDateRangeLocalized(start, finish, timezone, dateFormat, format, false);
  }


  /**
   * Times use the default locale's SHORT time style in the target zone, while days come from the
   * caller's dateFormat with whatever zone it already holds. With showDate false only "start -
   * finish" times appear; with it true the finish always gets its day and the start gets one only
   * when checkDateEquality sees different local days.
   */
  public static String formatDateRangeLocalized (String start, String finish, String timezone, DateFormat dateFormat, String inputFormatStr, boolean showDate)
  {
    String date = null;

    try
    {
      // parse the strings
      DateFormat inputFormat = new SimpleDateFormat(inputFormatStr, Locale.US);
      inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

      Date startDate  = inputFormat.parse(start);
      Date finishDate = inputFormat.parse(finish);

      // convert the dates into local dates
      TimeZone zone = TimeZone.getTimeZone(timezone);

      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      timeFormat.setTimeZone(zone);

      date = timeFormat.format(startDate);
      if (showDate && !checkDateEquality(start, finish, timezone, inputFormatStr))
      {
        date += " ";
        date += dateFormat.format(startDate);
      }
      date += " - ";
      date += timeFormat.format(finishDate);
      if (showDate)
      {
        date += " ";
        date += dateFormat.format(finishDate);
      }
    }
    catch (ParseException e)
    {
      date = null;
    }

    return date;
  }


  /**
   * Starts from the default locale's FULL date pattern and deletes the year field along with
   * adjoining separators and quoted literal words, so "EEEE, MMMM d, y" loses its trailing ", y".
   * Four-letter weekday and month fields are then cut to three letters. The cast relies on the
   * default locale returning a SimpleDateFormat.
   */
  public static DateFormat getMediumDateInstanceWithoutYears ()
  {
    SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.FULL);
    sdf.applyPattern(sdf.toPattern().replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));
    String pattern = sdf.toPattern();

    // shorten unnecessarily long month/day names
    if (pattern.contains("EEEE"))
      pattern = pattern.replace("EEEE", "EEE");

    if (pattern.contains("MMMM"))
      pattern = pattern.replace("MMMM", "MMM");

    sdf.applyPattern(pattern);

    return sdf;
  }


  public static boolean checkDateEquality (String start, String finish, String timezone)
  {
    return checkDateEquality(start, finish, timezone, "yyyy-MM-dd'T'HH:mm:ss'Z'");
  }

  /**
   * Compares the calendar day of both instants as seen in the target zone by formatting each as
   * yyyy-MM-dd there, so two GMT instants an hour apart that straddle local midnight give false. A
   * parse failure on either string also gives false.
   */
  public static boolean checkDateEquality (String start, String finish, String timezone, String inputFormatStr)
  {
    boolean equal = false;

    try
    {
      DateFormat inputFormat = new SimpleDateFormat(inputFormatStr, Locale.US);
      inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

      DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

      String formattedStart  = outputFormat.format(inputFormat.parse(start));
      String formattedFinish = outputFormat.format(inputFormat.parse(finish));

      equal = formattedStart.equals(formattedFinish);
    }
    catch (ParseException e)
    {
    }

    return equal;
  }
  
  /**
   * targetDay must be written in exactly the given pattern, because the current moment is
   * formatted in the zone with that pattern and the two strings are compared as text.
   */
  public static boolean isToday (String format, String targetDay, String timezone) 
  {
    DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
    
    String today = dateFormat.format(Calendar.getInstance().getTime());
    return today.equals(targetDay);
  }

  /**
   * Both Calendars use the JVM's default zone, so "today" means the same year and day of year
   * there rather than in any requested zone.
   */
  public static boolean isToday (String timestamp)
  {
    Calendar cal1 = Calendar.getInstance();
    Calendar cal2 = Calendar.getInstance();
    cal1.setTime(getDateFromXmlTime(timestamp));

    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
  }


  public static Date getDateFromXmlTime (String timestamp)
  {
    return getDateFromXmlTime(timestamp, "GMT");
  }

  public static Date getDateFromXmlTime (String timestamp, String timezone)
  {
    return getDateFromXmlTime("yyyy-MM-dd'T'HH:mm:ss'Z'", timestamp, timezone);
  }

  public static Date getDateFromXmlTimeWithFractionalSeconds (String timestamp)
  {
    return getDateFromXmlTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", timestamp, timestamp);
  }

  /**
   * The zone decides how the text is read, because the quoted 'Z' is matched as a literal letter,
   * not as an offset; parse errors give null.
   */
  public static Date getDateFromXmlTime (String format, String timestamp, String timezone)
  {
    Date date = null;

    try
    {
      DateFormat inputFormat = new SimpleDateFormat(format, Locale.US);
      inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

      date = inputFormat.parse(timestamp);
    }
    catch (ParseException e)
    {
    }

    return date;
  }


  /**
   * The input counts seconds, so it is scaled to milliseconds: "90" becomes 90000 ms after the
   * epoch. Non-numeric text throws NumberFormatException rather than returning null.
   */
  public static Date getDateFromUnixtime (String timestamp)
  {
    return new Date(Long.parseLong(timestamp) * 1000);
  }


  /**
   * Sets the time zone on the dateFormat passed in, so a shared instance keeps the zone from its
   * last call.
   */
  public static String getFormattedTimestamp (String timestamp, DateFormat dateFormat, String timezone)
  {
    Date date = getDateFromXmlTime(timestamp);
    dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

    return dateFormat.format(date).toString();
  }

  public static String getFormattedTimestamp (String timestamp, String format, String timezone)
  {
    Date date = getDateFromXmlTime(timestamp);
    DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

    return dateFormat.format(date).toString();
  }


  /**
   * The three helpers below use default-locale styles: medium date, short time, or both together.
   */
  public static String getDateFromTimestamp (String timestamp, String timezone)
  {
    return getFormattedTimestamp(timestamp, DateFormat.getDateInstance(DateFormat.MEDIUM), timezone);
  }

  public static String getTimeFromTimestamp (String timestamp, String timezone)
  {
    return getFormattedTimestamp(timestamp, DateFormat.getTimeInstance(DateFormat.SHORT), timezone);
  }

  public static String getDateTimeFromTimestamp (String timestamp, String timezone)
  {
    return getFormattedTimestamp(timestamp, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT), timezone);
  }

  /**
   * Cuts everything from the first period and restores the Z, so text ending "12:30:05.123456Z"
   * ends "12:30:05Z"; text without a period comes back unchanged.
   */
  public static String stripFractionalSeconds (String timestamp)
  {
    // strip out any fractional seconds and re-append the trailing Z
    int periodIndex = timestamp.indexOf(".");
    if (periodIndex != -1)
      return timestamp.substring(0, periodIndex) + "Z";
    else
      return timestamp;
  }

  /*
  * Returns the number of milliseconds since the epoch
  */
  public static Long getTimeMillis (String timestamp)
  {
    return getTimeMillis("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", timestamp);
  }

  /*
  * Returns the number of milliseconds since the epoch (no fraction)
  */
  public static Long getTimeMillisWithoutFraction (String timestamp)
  {
    return getTimeMillis("yyyy-MM-dd'T'HH:mm:ss'Z'", timestamp);
  }

  /**
   * Reads the text in GMT unless a zone is given; on a parse failure the stack trace is printed
   * and null is returned.
   */
  public static Long getTimeMillis (String format, String timestamp)
  {
    return getTimeMillis(format, timestamp, "GMT");
  }

  public static Long getTimeMillis (String format, String timestamp, String timezone)
  {
    DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

    Long millis = null;
    try
    {
      Date date = dateFormat.parse(timestamp);
      millis = Long.valueOf(date.getTime());
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }

    return millis;
  }

  /**
   * Produces the same shape that getTimeMillis(String) parses, as getCurrentTimeWithoutFraction
   * does for getTimeMillisWithoutFraction.
   */
  public static String getCurrentTime ()
  {
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

    Date date = new Date();
    return dateFormat.format(date);
  }

  public static String getCurrentTimeWithoutFraction ()
  {
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

    Date date = new Date();
    return dateFormat.format(date);
  }

  /*
   * Given a time zone this method returns the offset from GMT in seconds.
   */
  public static int getTimeZoneOffset (String timezone)
  {
    TimeZone tz = TimeZone.getTimeZone(timezone);
    Calendar cal = Calendar.getInstance();

    cal.setTimeZone(tz);

    // Adds the standard offset to the daylight offset in force at the current moment, then
    // converts milliseconds to seconds: a zone five hours behind GMT with an hour of daylight
    // saving active gives (-18000000 + 3600000) / 1000 = -14400.
    return (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000;
  }

  /**
   * Orders two fractional-second timestamps by their instants, returning -1, 0 or 1; result starts
   * at 1, so both an empty a against a present b and a later a fall through to 1.
   */
  public static int compare (String a, String b)
  {
    int result = 1;

    // A missing (empty or null) time sorts after any present one, and two missing times compare
    // as equal.
    if (StringUtils.isEmpty(a) && StringUtils.isEmpty(b))
      result = 0;
    else if (StringUtils.isEmpty(b))
      result = -1;
    else if (!StringUtils.isEmpty(a))
    {
      long aMillis = getTimeMillis(a);
      long bMillis = getTimeMillis(b);

      if (aMillis <= bMillis)
        result = (aMillis < bMillis ? -1: 0);
    }

    return result;
  }

  /**
   * Only positive offsets need an explicit plus, since appending a negative int already writes its
   * minus sign: 3600 gives "+3600 seconds", -18000 gives "-18000 seconds", and zero gives "0
   * seconds".
   */
  public static String getSqlTimeZoneOffset (String timezone)
  {
    int offsetSeconds = getTimeZoneOffset(timezone);

    StringBuilder offset = new StringBuilder();
    if (offsetSeconds > 0)
      offset.append("+");

    offset.append(offsetSeconds);
    offset.append(" seconds");

    return offset.toString();
  }
}
