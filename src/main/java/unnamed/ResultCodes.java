/*
 * Classifies numeric result codes: a built-in set, a known list consulted only after the built-in
 * check, and one special code.
 */
package unnamed;

public class ResultCodes {

    /**
     * 判断该返回码是否在内置范围内，或在已知返回码列表中。
     */
    public static boolean isKnownCode(long resultCode) {
        if (isBuiltinRange(resultCode)) {
            return true;
        }

        long[] knownCodes = KnownCodes.codes;
        for (long code : knownCodes) {
            if (code == resultCode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialCode(long resultCode) {
        return resultCode == 10018L;
    }

    /**
     * 判断该返回码是否在 11000 到 11999 之间，或等于 10000。
     */
    public static boolean isBuiltinRange(long resultCode) {
        // For example, 11999 and 10000 are built-in, while 12000 and 10999 are not.
        return (resultCode >= 11000L && resultCode < 12000L)
                || resultCode == 10000L;
    }

}
