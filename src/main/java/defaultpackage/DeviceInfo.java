/*
 * Time helpers that turn epoch milliseconds into local day and hour indices. Each index adds the
 * default time zone's offset at that instant, then divides. isSameDay and hoursBetween compare
 * these indices, and dateTimeFormat is a shared US-locale formatter with minute precision.
 */
package defaultpackage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static int currentHourOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static long dayIndex(long timeInMillis) {
        TimeZone tz = TimeZone.getDefault();
        long time = timeInMillis + tz.getOffset(timeInMillis);
        return time / (1000 * 60 * 60 * 24);
    }

    public static boolean isSameDay(long timeInMillis1, long timeInMillis2) {

        // Instants 24 hours or more apart are rejected before the indices are compared. Example:
        // in UTC, 23:00 and 01:00 the next day are two hours apart, but their day indices differ,
        // so the result is false.
        if (Math.abs(timeInMillis1 - timeInMillis2) < (1000 * 60 * 60 * 24)) {
            long index1 = dayIndex(timeInMillis1);
            long index2 = dayIndex(timeInMillis2);
            return index1 == index2;
        }
        return false;
    }

    public static int hoursBetween(long timeInMillis1, long timeInMillis2) throws Exception {

        // Zero or negative times throw before any index is computed.
        if (timeInMillis1 <= 0 || timeInMillis2 <= 0) {
            throw new Exception("startTime or endTime < 0");
        }
        long index1 = hourIndex(timeInMillis1);
        long index2 = hourIndex(timeInMillis2);
        // The count is of hour boundaries crossed, not elapsed time. Example: 10:59 and 12:01 give
        // hour indices 10 and 12, so the result is 2.
        int hours = (int) (index1 - index2);

        return Math.abs(hours);
    }

    public static long hourIndex(long timeInMillis) {
        TimeZone tz = TimeZone.getDefault();
        long time = timeInMillis + tz.getOffset(timeInMillis);
        return time / (1000 * 60 * 60);
    }
}
