/*
 * Static helpers that parse a string into int, long, float or double and return zero when parsing
 * fails for any reason, null input included.
 */
package cn.v6.gift.giftutils;

public class SafeNumberSwitchUtils {
    /**
     * int转换工具
     *
     * @param str
     * @return
     */
    public static int switchIntValue(String str) {
        // Overflow falls back to 0 too: "2147483648" is out of int range, so parseInt throws and 0
        // is returned.
        int temp = 0;
        try {
            temp = Integer.parseInt(str);
        } catch (Exception e) {
            temp = 0;
        }
        return temp;
    }

    /**
     * long转换工具
     *
     * @param str
     * @return
     */
    public static long switchLongValue(String str) {
        long temp = 0;
        try {
            temp = Long.parseLong(str);
        } catch (Exception e) {
            temp = 0l;
        }
        return temp;
    }

    /**
     * float转换工具
     *
     * @param str
     * @return
     */
    public static float switchFloatValue(String str) {
        // Float.parseFloat also accepts forms such as "1e3" (1000.0) and "NaN", which comes back
        // as NaN rather than 0.
        float temp = 0;
        try {
            temp = Float.parseFloat(str);
        } catch (Exception e) {
            temp = 0.0f;
        }
        return temp;
    }

    /**
     * double转换工具
     *
     * @param str
     * @return
     */
    public static double switchDoubleValue(String str) {
        double temp = 0;
        try {
            temp = Double.parseDouble(str);
        } catch (Exception e) {
            temp = 0;
        }
        return temp;
    }
}
