/*
 * A status result whose result is a list of row maps, as the promoter returns. getResultAsList
 * copies each row into an ordered MapValue, and is kept out of JSON output.
 */
package com.yy.statuscode;

import com.alibaba.fastjson.annotation.JSONField;
import com.yy.util.map.MapValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带状态码的结果
 */
public class StatuscodeMap extends StatuscodeTypeMap<Object> {

	/**
	 * 把结果行转为 MapValue 列表
	 * @return List&lt;MapValue&gt;
	 */
	@JSONField(serialize = false)
	@SuppressWarnings("unchecked")
	public List<MapValue> getResultAsList() {
		List<MapValue> list = new ArrayList<MapValue>();
		for (Object item : (List<Object>) getResult()) {
			// A null row stays a null entry, because MapValue.as returns null for null.
			list.add(MapValue.as((Map<String, Object>) item));
		}
		return list;
	}
}
