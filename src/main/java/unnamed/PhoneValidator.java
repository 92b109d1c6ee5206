/*
 * Static input checks for phone numbers, names and ID card numbers; only the phone check can show
 * a toast, and its one-argument form always does.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 手机号、姓名、身份证号的输入校验
 */
public class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        return isValidPhone(phone, true);
    }

    /**
     * 11 位、以 1 开头的数字才算手机号；不合格时按 showToast 提示
     */
    public static boolean isValidPhone(String phone, boolean showToast) {
        if (TextUtils.isEmpty(phone)) {
            if (showToast) {
                ToastUtil.show("请输入手机号");
            }
            return false;
        }
        // matches needs the whole string to fit, so an 11-digit string starting with 1 passes,
        // while 10 or 12 digits, spaces or a + prefix fail.
        if (!phone.matches("^1\\d{10}$")) {
            if (showToast) {
                ToastUtil.show("请输入正确的手机号");
            }
            return false;
        }
        return true;
    }

    public static boolean isValidName(String name) {
        // trim rejects input made only of spaces, such as "  ".
        return !TextUtils.isEmpty(name) && name.trim().length() > 0;
    }

    public static boolean isValidIdCard(String idCard) {
        return !TextUtils.isEmpty(idCard) && IdCardUtil.isValid15Or18(idCard);
    }
}
