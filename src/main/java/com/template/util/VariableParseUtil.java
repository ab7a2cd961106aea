/*
 * Parses numbers from strings, falling back to a default instead of throwing.
 */
package com.template.util;

public class VariableParseUtil {
    /**
     * 将字符串解析成整型值，在出现异常的情况下，返回指定的默认值
     *
     * @param intStr 数字字符串
     * @param defaultValue 出现异常的情况下的默认值
     * @return 整型的值
     */
    public static int parseIntValue(String intStr, int defaultValue) {
        int result = defaultValue;
        try {
            if (intStr != null) {
                // Null keeps the default; text such as "12a", " 5" or "2147483648" throws, prints
                // a stack trace and also yields the default.
                result = Integer.parseInt(intStr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 将字符串解析成整型值，在出现异常的情况下，返回0
     */
    public static int parseIntValue(String intStr) {
        return parseIntValue(intStr, 0);
    }

    /**
     * 将字符串解析成长整型值，在出现异常的情况下，返回指定的默认值
     *
     * @param intStr 数字字符串
     * @param defaultValue 出现异常的情况下的默认值
     * @return 长整型的值
     */
    public static long parseLongValue(String intStr, long defaultValue) {
        long result = defaultValue;
        try {
            if (intStr != null) {
                result = Long.parseLong(intStr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Uses 0 as the fallback, so a failed parse cannot be told from a literal "0".
     */
    public static long parseLongValue(String intStr) {
        return parseLongValue(intStr, 0);
    }
}
