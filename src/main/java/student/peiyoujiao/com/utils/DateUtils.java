/*
 * Static helpers that turn the current time, epoch timestamps and date strings into formatted text
 * or millisecond values, and back. Most methods build a fresh SimpleDateFormat on each call, using
 * the default locale and time zone. The timestamp-string formatters take seconds, not
 * milliseconds, and fall back to the current time when the string is not a number.
 */
package student.peiyoujiao.com.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    public static String getTodayCompact() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    public static String getNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Counts calendar days inclusively: today gives 1 and yesterday gives 2. Both ends are snapped
     * to local midnight before subtracting, so the time of day does not matter. For a value from
     * three days ago, the difference is 3 × 86400000, which divides to 3, plus 1 gives 4. An
     * argument of 0 is treated as today and returns 1.
     */
    public static int daysSince(long millis) {
        if (millis == 0) {
            return 1;
        }
        return (int) Math.abs((1 + ((startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / 86400000)));
    }

    /**
     * Returns local midnight of the given day.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * SimpleDateFormat parses leniently by default, so single-digit month or day parts come back
     * zero-padded, and out-of-range fields roll over. An unparseable string gives an empty string.
     */
    public static String normalizeDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date parsed;
        try {
            parsed = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return dateFormat.format(parsed);
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000. A non-numeric string leaves date at
     * new Date(), so today's date is printed instead of an error. A null argument gives an empty
     * string.
     */
    public static String formatDate(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(timestamp) * 1000);
        } catch (NumberFormatException e) {
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Uses the same seconds-based parsing and current-time fallback as formatDate, printing
     * month-day and hour:minute.
     */
    public static String formatShortDateTime(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(timestamp) * 1000);
        } catch (NumberFormatException e) {
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static String formatDateMinute(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(timestamp) * 1000);
        } catch (NumberFormatException e) {
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Uses the default locale and time zone, and returns 0 when parsing fails.
     */
    public static long parseDateToMillis(String dateString) {
        long ret = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ret = dateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only when now is strictly after midnight of the start date and strictly before midnight
     * of the end date. Any moment on the end date itself counts as outside. A parse failure gives
     * false.
     */
    public static boolean isBetweenDates(String startDateString, String endDateString) {
        Date date;
        boolean isBetween = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date startDate = df.parse(startDateString);
            Date endDate = df.parse(endDateString);
            date = Calendar.getInstance().getTime();
            isBetween = date.after(startDate) && date.before(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBetween;
    }

    /**
     * When parsing fails, the calendar keeps its current time, so the method returns now rather
     * than 0.
     */
    public static long parseDateTimeToMillis(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            calendar.setTime(df.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Works on the raw epoch value, so the hour is in UTC, not local time. For example, 90000000
     * mod 86400000 is 3600000, which gives hour 1.
     */
    public static long getHourOfDay(long timeInMillis) {
        return (timeInMillis % 86400000) / 3600000;
    }

    /**
     * Integer division happens before the float cast, so seconds are dropped: 150000 ms gives 2.0,
     * not 2.5.
     */
    public static float getMinuteOfHour(long timeInMillis) {
        return (float) ((timeInMillis % 3600000) / 60000);
    }

    /**
     * The slash splits the stamp into a year-month folder and a day-time name; OssUploader uses it
     * as an object key prefix.
     */
    public static String getTimestampPath() {
        return new SimpleDateFormat("yyyyMM/ddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    public static String getTimestampCompact() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formats minutes and seconds as mm.ss and parses that as a number. So 95000 ms becomes 1.35,
     * meaning one minute and 35 seconds, not a decimal minute.
     */
    public static float getMinutesSeconds(long timeInMillis) {
        return Float.parseFloat(new SimpleDateFormat("mm.ss", Locale.getDefault()).format(new Date(timeInMillis)));
    }

    /**
     * Minutes are not capped at 59: 3725000 ms is 62 minutes and 5 seconds, printed as 62:05.
     */
    public static String formatDuration(long timeInMillis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMillis), TimeUnit.MILLISECONDS.toSeconds(timeInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis)));
    }

    public static int getDaysInMonth() {
        // The length of the current month.
        return Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
