/*
 * Static helpers that check and convert numeric strings, split strings, strip certain characters
 * from passwords and pull a room number out of links that contain one of KEYWORDS. Most
 * conversions return 0 for empty or invalid input instead of throwing.
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CharacterUtils {

	/** 数字0的ASCII码 */
	private static final int ZERO = 48;
	// 数字9的ASCII码
	private static final int NINE = 57;;
	// 在线直播的关键字
	private static final String[] KEYWORDS = new String[] { "v.6.cn/", "www.6.cn/" };

	/** 判断字符串是否全为数字 */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Together with the empty check this needs one or more ASCII digits. Leading zeros pass,
		// so "007" is numeric, while "-5" and "1.5" are not.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/** 判断字符串是否为非零开头的整数（可带负号） */
	public static boolean isNumericAll(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Rejects "0" and leading zeros but accepts "-12". convertToIntAll("0") still returns 0
		// through the rejection path.
		Pattern pattern = Pattern.compile("-?[1-9]\\d*");
		return pattern.matcher(str).matches();
	}

	/** 根据千分数返回 */
	public static String formatStringWithComma(String numericalString) {
		DecimalFormat myformat = new DecimalFormat("###,###");
		if (!isNumeric(numericalString)) {
			return "";
		}
		// For example, "1234567" gives "1,234,567". A non-digit string gives "".
		return myformat.format(Long.parseLong(numericalString));
	}

	/** 将用特定符号隔开的分割成list */
	public static List<String> splitStringToList(String src, String symbol) {
		List<String> strlist = new ArrayList<String>();
		if (TextUtils.isEmpty(src)) {
			return strlist;
		}
		try {
			// symbol is a regex, so "." or "|" must be escaped. An invalid pattern is caught and
			// an empty list is returned. Arrays.asList gives a fixed-size list, so add and remove
			// throw.
			String[] str = src.split(symbol);
			if (str.length > 0) {
				strlist = Arrays.asList(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strlist;
	}

	/** 密码输入过程中过滤非法字符 */
	public static String filterSpecialCharacterForPassword(String str) throws PatternSyntaxException {

		// Strips &, ', <, >, " and backslash.
		String regEx = "[&'<>\"\\\\]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("");

	}

	/** 字符串转换为int型 */
	public static int convertToInt(String s) {
		// A sign is rejected by isNumeric, so "-5" gives 0; negatives need convertToIntAll.
		if (TextUtils.isEmpty(s) || !isNumeric(s)) {
			return 0;
		}
		// Digit strings too long for int return 0.
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 字符串转换为int型 */
	public static int convertToIntAll(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		if (!isNumericAll(s)) {
			return 0;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 字符串转换为double型 */
	public static double convertToDoubleAll(String s) {
		double d = 0.0;
		if (TextUtils.isEmpty(s)) {
			return d;
		}
		try {
			// parseDouble also accepts forms like "1e3", "NaN" and surrounding whitespace. A
			// failure is logged and 0.0 is returned.
			d = Double.parseDouble(s);
			return d;
		} catch (Exception e) {
			LogUtils.wToFile("CharacterUtils---" + e.getMessage());
		}
		return d;
	}

	/** 字符串转换为double型 */
	public static double convertToDouble(String s) {
		double d = 0.0;
		if (TextUtils.isEmpty(s)) {
			return d;
		}
		try {
			d = Double.parseDouble(s);
			return d;
		} catch (Exception e) {
			LogUtils.wToFile("CharacterUtils---" + e.getMessage());
		}
		return d;
	}

	/** 字符串转换为long型 */
	public static long convertToLong(String s) {
		if (!TextUtils.isEmpty(s) && isNumeric(s)) {
			return Long.parseLong(s);
		} else {
			return 0L;
		}
	}

	/** 字符串转换为float型 */
	public static float convertToFloat(String s) {
		// Strings that are not valid numbers return 0f.
		if (!TextUtils.isEmpty(s)) {
			try {
				return Float.parseFloat(s);
			} catch (NumberFormatException e) {
				return 0f;
			}
		} else {
			return 0f;
		}
	}

	/**
	 * 解析出房间号
	 * 
	 * @param string
	 *            房间号地址
	 * @param isFilterFloor
	 *            是否过滤楼层
	 */
	public static String parseRid(String string, boolean isFilterFloor) {
		StringBuilder sb = null;
		// Each keyword is checked in turn; a later match would replace the digits found for an
		// earlier one.
		for (String parseString : KEYWORDS) {
			if (string.contains(parseString)) {
				// When filtering is on, any matching link that contains "/f/" yields null.
				if(isFilterFloor && string.contains("/f/")){
					return null;
				}
				sb = new StringBuilder();
				String rest = string.substring(string.indexOf(parseString) + parseString.length());
				for (int i = 0; i < rest.length(); i++) {
					char c = rest.charAt(i);
					// Only the digits right after the keyword are collected: ".../12345?x=1" gives
					// "12345".
					if (c >= ZERO && c <= NINE) {
						sb.append(c);
					} else {
						break;
					}
				}
			}
		}
		// null when no keyword matched or no digit follows it; TextUtils.isEmpty accepts a null
		// builder.
		if (TextUtils.isEmpty(sb)) {
			return null;
		}
		return sb.toString();
	}

}
