/*
 * Formats timestamps into display strings, taking milliseconds in the long overloads and seconds
 * as text in the formatUnix ones. Each call builds a new SimpleDateFormat in the default locale
 * and time zone, so no formatter instance is shared between calls or threads.
 */
package cn.qualerel.chat.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 格式化当前时间为yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 格式化当前时间为yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 日期
     * 格式为:yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间
     * 格式为:HH:mm
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 格式化为yyyy-MM-dd HH:mm
     */
    public static String formatDateMinute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 格式化聊天时间
     * 1.返回"HH:mm"格式时间,当传入的时间戳是当天
     * 2.返回"yyyy-MM-dd HH:mm"格式时间,当传入的时间戳是非当天
     * */
    public static String formatChatTime(long time) {
        // Compares calendar days as yyyy-MM-dd strings in the default time zone. A message sent at
        // 09:30 today yields "09:30", while one from any other day, earlier or later, yields the
        // full date followed by 09:30.
        String currentDate = DateUtils.formatDate(System.currentTimeMillis());
        String msgSendTime = DateUtils.formatDate(time);
        if (TextUtils.equals(currentDate, msgSendTime)) {
            return formatTime(time);
        } else {
            return formatDateMinute(time);
        }
    }

    /**
     * 把秒级时间戳转换为yyyy-MM-dd格式
     */
    public static String formatUnixDate(String strTime) {
        // Null gives "". A numeric string is read as seconds and multiplied by 1000 into
        // milliseconds, so "90" becomes 90000 ms. Text that is not a number leaves the Date at the
        // current time, so the result is today's date rather than an error.
        String strRet = "";
        if (strTime == null) {
            strRet = "";
        } else {
            Date day = new Date();
            try {
                day.setTime(Long.parseLong(strTime) * 1000);
            } catch (NumberFormatException e) {
            }
            strRet = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day);
        }
        return strRet;
    }

    /**
     * 显示为MM-dd HH:mm格式
     */
    public static String formatUnixShortDateTime(String strTime) {
        String strRet = "";
        if (strTime == null) {
            strRet = "";
        } else {
            // Same conversion as formatUnixDate, with the same fallback to the current time for
            // non-numeric input, but printed without the year.
            Date day = new Date();
            try {
                day.setTime(Long.parseLong(strTime) * 1000);
            } catch (NumberFormatException e) {
            }
            strRet = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(day);
        }
        return strRet;
    }

    /**
     * 显示为yyyy-MM-dd HH:mm格式
     */
    public static String formatUnixDateMinute(String strTime) {
        String strRet = "";
        if (strTime == null) {
            strRet = "";
        } else {
            // Same seconds-to-milliseconds rule; values large enough to overflow when multiplied
            // by 1000 wrap silently instead of failing.
            Date day = new Date();
            try {
                day.setTime(Long.parseLong(strTime) * 1000);
            } catch (NumberFormatException e) {
            }
            strRet = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(day);
        }
        return strRet;
    }

}
