package com.yy.util.string;

import com.yy.util.map.MapValue;

import java.util.Map;
import java.util.UUID;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * 把 null 转为空字符串
	 * @param obj 对象
	 * @return 字符串
	 */
	public static String unNull(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 生成唯一 id（可用作文件名）
	 * @return 字符串
	 */
	public static String gid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 把字符串中的 {name} 替换为 data 中对应的值
	 * @param str 字符串
	 * @param data 参数
	 * @return 替换后的字符串
	 */
	public static String substitute(String str, MapValue data) {
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			str = str.replace("{" + entry.getKey() + "}", unNull(entry.getValue()));
		}
		return str;
	}
}
