package com.yy.util.number;

/**
 * 数字工具类
 */
public class NumberUtil {

	/**
	 * 整数补零到指定位数
	 * @param value 整数
	 * @param length 位数
	 * @return 字符串
	 */
	public static String intFixed(int value, int length) {
		return String.format("%0" + length + "d", value);
	}

	/**
	 * 转为 int，无法转换时返回 0
	 * @param value 数字或数字字符串
	 * @return int
	 */
	public static int parseInt(Object value) {
		return (int) parseDouble(value);
	}

	/**
	 * 转为 double，无法转换时返回 0
	 * @param value 数字或数字字符串
	 * @return double
	 */
	public static double parseDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
