/*
 * Parses strings to int, long, float or double, returning 0 instead of throwing on null or
 * malformed input.
 */
package cn.v6.v6library.utils;

/**
 * 
 * 封装一些基础数据类型的转换，避免随着crash上来
 *
 */
public class SafeNumberSwitchUtils {
	
	/**
	 * 封装转换int类型
	 * @param value
	 */
	public static int switchIntValue(String value){
		// A real "0" and bad input both give 0, e.g. "12a" and null both return 0, so callers
		// cannot tell them apart.
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			result = 0;
		}
		
		return result;
	}
	
	
	/**
	 * 封装转换long类型
	 * @param value
	 */
	public static long switchLongValue(String value){
		long result = 0;
		try {
			result = Long.parseLong(value);
		} catch (Exception e) {
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * 封装转换float类型
	 * @param value
	 */
	public static float switchFloatValue(String value){
		float result = 0;
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
			result = 0;
		}
		
		return result;
	}
	
	
	/**
	 * 封装转换double类型
	 * @param value
	 */
	public static double switchDoubleValue(String value){
		double result = 0;
		try {
			result = Double.parseDouble(value);
		} catch (Exception e) {
			result = 0;
		}
		
		return result;
	}

}
