/*
 * Validates ID-card numbers and converts 15-digit numbers to 18 digits. The check character comes
 * from weighting the first 17 digits with CHECK_WEIGHTS and mapping the sum modulo 11 through
 * checkCharFor. isValid18 compares that character with the 18th one, and convert15To18 appends it
 * after widening the birth year. isValid15Or18 sends 15-digit input through the conversion first.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardUtil {

    // 每位加权因子
    public static int[] CHECK_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 转换为数字数组
     *
     * @param chars 字符数组
     * @return 数字数组
     * @throws NumberFormatException
     */
    public static int[] toDigits(char[] chars) throws NumberFormatException {
        int[] digits = new int[chars.length];
        int i = 0;
        for (char c : chars) {
            // Any non-digit, such as a trailing x, throws NumberFormatException, so callers pass
            // only digit strings.
            digits[i++] = Integer.parseInt(String.valueOf(c));
        }
        return digits;
    }

    /**
     * 将15位身份证转换为18位：补全出生年份并追加校验位
     *
     * @param idcard_15 15位身份证
     * @return 18位身份证，无法转换时返回null
     */
    public static String convert15To18(String idcard_15) {
        String idcard_17 = null;
        if (idcard_15.length() != 15) {
            return null;
        }
        // 获取出生日期
        if (isDigits(idcard_15)) {
            String birthday = idcard_15.substring(6, 12);
            Date birthDate = null;
            try {
                // A 15-digit ID always holds a year of the 1900s, so "85" becomes 1985.
                birthDate = new SimpleDateFormat("yyyyMMdd").parse("19" + birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // and can change the year taken below.
            cal.setTime(birthDate);
            // 获取出生年(完全表现形式,如：2010)
            String sYear = String.valueOf(cal.get(Calendar.YEAR));
            // Positions 6 to 11 hold YYMMDD. Example: 110105850101123 becomes 110105 + 1985 +
            // 0101123, seventeen digits, before the check character is appended.
            idcard_17 = idcard_15.substring(0, 6) + sYear + idcard_15.substring(8);
            // 获取校验位
            char[] chars = idcard_17.toCharArray();
            if (chars != null) {
                int[] digits = new int[idcard_17.length()];
                String genCheck = checkCharFor(weightedSum(toDigits(chars)));
                if (genCheck == null) {
                    return null;
                }
                idcard_17 += genCheck;
            }
        } else {
            return null;
        }
        return idcard_17;
    }

    /**
     * 获取校验符
     * @param check 校验
     * @return 校验符
     */
    public static String checkCharFor(int check) {
        String checkCode = null;
        // Example: seventeen 1s weigh to 100, and 100 % 11 = 1 gives 0. Only a negative check
        // misses every case and returns null.
        switch (check % 11) {
            case 10:
                checkCode = "2";
                break;
            case 9:
                checkCode = "3";
                break;
            case 8:
                checkCode = "4";
                break;
            case 7:
                checkCode = "5";
                break;
            case 6:
                checkCode = "6";
                break;
            case 5:
                checkCode = "7";
                break;
            case 4:
                checkCode = "8";
                break;
            case 3:
                checkCode = "9";
                break;
            case 2:
                checkCode = "x";
                break;
            case 1:
                checkCode = "0";
                break;
            case 0:
                checkCode = "1";
                break;
        }
        return checkCode;
    }

    /**
     * 加权求和
     * @param digits 各位数字
     * @return 加权和，长度不符时为0
     */
    public static int weightedSum(int[] digits) {
        // Any length other than 17 yields 0, which checkCharFor turns into 1 rather than an error.
        if (CHECK_WEIGHTS.length != digits.length) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < digits.length; i++) {
            // Only j equal to i adds anything, so the result is the sum of each digit times the
            // weight at the same position.
            for (int j = 0; j < CHECK_WEIGHTS.length; j++) {
                if (i == j) {
                    sum += digits[i] * CHECK_WEIGHTS[j];
                }
            }
        }
        return sum;
    }

    /**
     * 是否为数字（不包含小数）
     * @param text 数字字符串
     * @return 真或假
     */
    public static boolean isDigits(String text) {
        if (text == null || "".equals(text)) {
            return false;
        }
        // Accepts ASCII digits only, with no sign, decimal point or whitespace.
        return text.matches("^[0-9]*$");
    }

    /**
     * 18 位身份证校验
     * @param idcard 身份证号码
     * @return 真或假
     */
    public static boolean isValid18(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return false;
        }
        // 前17位
        String code17 = idcard.substring(0, 17);
        // 第18位
        String lastCode = idcard.substring(17, 18);
        if (isDigits(code17)) {
            char[] chars = code17.toCharArray();
            if (chars != null) {
                int[] digits = new int[code17.length()];
                String genCode = checkCharFor(weightedSum(toDigits(chars)));
                if (genCode == null) {
                    return false;
                }
                // equalsIgnoreCase lets an upper-case X match the generated lowercase x.
                if (!lastCode.equalsIgnoreCase(genCode)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 验证 15 || 18位身份证
     * @param idcard 身份证号
     * @return 真或假
     */
    public static boolean isValid15Or18(String idcard) {
        String id18 = idcard;
        int len = idcard.length();
        // Every length other than 15 goes to isValid18, which rejects anything not 18 long. A null
        // idcard throws at length().
        if (len != 15) {
            return isValid18(id18);
        } else {
            // A converted number carries a freshly computed check character, so it passes whenever
            // conversion returns non-null; a null result fails in isValid18.
            return isValid18(convert15To18(idcard));
        }
    }

}
