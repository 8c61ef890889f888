/*
 * Parses a string into an int and returns 0 instead of throwing. The private constructor leaves
 * only the static method.
 */
package cn.v6.gift.giftutils;

/**
 * 与数字有关的工具类
 *
 */
@Deprecated
public class NumUtils {
    private NumUtils() {
    }

    /**
     * 将字符串类型的数字转化成int类型的数字
     *
     * @param str 需要转换的字符串
     * @return 转换后的int类型的数字, 如果无法转换,则返回0
     */
    public static int parseInt(String str) {
        int result;
        try {
            // A null, empty, non-numeric or out-of-range input such as "abc" or "99999999999"
            // throws here, is printed and becomes 0.
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }
}
