package com.yy.util.map;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 键值对数据（保持放入顺序，如查询结果的列顺序）
 */
public class MapValue extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * 把 Map 复制为 MapValue
	 * @param map Map
	 * @return MapValue，map 为 null 时返回 null
	 */
	public static MapValue as(Map<String, ?> map) {
		if (map == null) {
			return null;
		}
		MapValue mapValue = new MapValue();
		mapValue.putAll(map);
		return mapValue;
	}
}
