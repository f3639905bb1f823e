package com.galvotor.util;

/**
 * The API date helpers plus the display formats the Android screens need.
 */
public class DateUtils extends com.galvotor.api.utils.DateUtils {

    /** Date and time of a timestamp that may carry fractional seconds, in the given zone. */
    public static String getDateTimeFromTimestampWithFractionalSeconds(String timestamp, String timezone) {
        // The fraction is stripped before the base helpers parse the timestamp.
        return getDateTimeFromTimestamp(stripFractionalSeconds(timestamp), timezone);
    }

    /** How long ago the timestamp was, e.g. "5 minutes ago". */
    public static String prettyTime(String timestamp) {
        Long millis = getTimeMillisWithoutFraction(stripFractionalSeconds(timestamp));
        // A timestamp that cannot be parsed is shown as given.
        if (millis == null) {
            return timestamp;
        }
        // Minutes are the finest unit, so a time within the last minute reads as 0 minutes ago.
        return android.text.format.DateUtils.getRelativeTimeSpanString(millis,
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
