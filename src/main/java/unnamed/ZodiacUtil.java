/*
 * Maps a month and day to the Chinese name of its star sign through two lookup tables.
 */
package unnamed;

/**
 * 星座工具类
 */
public class ZodiacUtil {

    private static final String[] ZODIACS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每月中星座交替的日子，1月20日起为水瓶座 */
    private static final int[] EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * month 1-12, day 1-31; "" when the month is out of range.
     */
    public static String getZodiac(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        // Before the edge day the sign sits at index month-1, otherwise at index month; e.g.
        // 12/25: 25 ≥ 22 gives index 12, Capricorn.
        return day < EDGE_DAYS[month - 1] ? ZODIACS[month - 1] : ZODIACS[month];
    }
}
