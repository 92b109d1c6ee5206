package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 * Times are in milliseconds unless a parameter says seconds. Calendar fields use the default time
 * zone.
 */
public class TimeFormatter {

    /**
     * 按指定格式格式化时间
     */
    public static String format(long tms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(tms));
    }

    /**
     * 按指定格式解析时间; an unparsable text gives 0.
     */
    public static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 日期时间 yyyy-MM-dd HH:mm.
     */
    public static String formatTime(long tms) {
        return format(tms, "yyyy-MM-dd HH:mm");
    }

    /**
     * 相对时间: 刚刚, x分钟前, x小时前, 昨天 HH:mm, MM-dd, yyyy-MM-dd.
     * now is the reference time, usually the server time; 0 or less means the phone's clock.
     */
    public static String formatTime(long tms, long now) {
        if (now <= 0) {
            now = System.currentTimeMillis();
        }
        long diff = now - tms;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (isSameDay(tms, now)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (isSameDay(tms, now - 24 * 60 * 60 * 1000L)) {
            return "昨天 " + format(tms, "HH:mm");
        }
        if (getYear(tms) == getYear(now)) {
            return format(tms, "MM-dd");
        }
        return format(tms, "yyyy-MM-dd");
    }

    /**
     * 时长 mm:ss; minutes go past 59 rather than adding hours.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 时长; with withHour set, a duration of an hour or more is shown as HH:mm:ss.
     */
    public static String formatDuration(long millis, boolean withHour) {
        long seconds = Math.max(0, millis / 1000);
        if (withHour && seconds >= 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return formatDuration(millis);
    }

    /**
     * 收听时长: x小时x分钟, x分钟 or x秒.
     */
    public static String formatListenDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        if (seconds >= 3600) {
            return seconds / 3600 + "小时" + seconds / 60 % 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * 倒计时 HH:mm:ss from a number of seconds.
     */
    public static String formatCountdown(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 剩余时间 from a number of seconds: x天, x小时 or x分钟.
     */
    public static String formatRemainTime(long seconds) {
        seconds = Math.max(0, seconds);
        if (seconds >= 24 * 3600) {
            return "剩余" + seconds / (24 * 3600) + "天";
        }
        if (seconds >= 3600) {
            return "剩余" + seconds / 3600 + "小时";
        }
        return "剩余" + Math.max(1, seconds / 60) + "分钟";
    }

    /**
     * 有效期, counted in whole days from now to the expiry time.
     */
    public static String formatValidity(long expireTms) {
        long days = (expireTms - System.currentTimeMillis()) / (24 * 60 * 60 * 1000L);
        return "有效期：" + Math.max(0, days) + "天";
    }

    /**
     * 当前时间, for logs.
     */
    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * Calendar days from start to end; negative when end is earlier.
     */
    public static int daysBetween(Date start, Date end) {
        Calendar from = dayStart(start.getTime());
        Calendar to = dayStart(end.getTime());
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    public static boolean isToday(long tms) {
        return isSameDay(tms, System.currentTimeMillis());
    }

    public static boolean isSameDay(long tms1, long tms2) {
        Calendar c1 = calendar(tms1);
        Calendar c2 = calendar(tms2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static int getYear(long tms) {
        return calendar(tms).get(Calendar.YEAR);
    }

    /**
     * 月份, 1 to 12.
     */
    public static int getMonth(long tms) {
        return calendar(tms).get(Calendar.MONTH) + 1;
    }

    /**
     * 日, the day of the month.
     */
    public static int getDay(long tms) {
        return calendar(tms).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 小时, 0 to 23.
     */
    public static int getHour(long tms) {
        return calendar(tms).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long tms) {
        return calendar(tms).get(Calendar.MINUTE);
    }

    private static Calendar calendar(long tms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(tms);
        return c;
    }

    private static Calendar dayStart(long tms) {
        Calendar c = calendar(tms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
