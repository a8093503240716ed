/*
 * Converts between messages shaped as {action, data} and StreamDataStruct: parse reads one from
 * JSON text, and build assembles one from its parts.
 */
package com.yy.websocket.streamdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.util.string.StringUtil;

public class StreamData {

	/**
	 * 参数应为：{action:'xxx',data:{}}，解析成一个对象
	 * @param message
	 * @return 返回 null 时代表数据有错
	 */
	public static StreamDataStruct parse(String message){
		JSONObject obj = JSON.parseObject(message);
		if(obj != null){
			StreamDataStruct dataStruct = new StreamDataStruct();
			dataStruct.setAction(StringUtil.unNull(obj.get("action")));
			// The data value is kept as fastjson produced it, for example a JSONObject for an
			// object value, with no conversion to another type.
			dataStruct.setData(obj.get("data"));
			return dataStruct;
		}
		return null;
	}
	
	public static StreamDataStruct build(String action,Object data){
		StreamDataStruct dataStruct = new StreamDataStruct();
		dataStruct.setAction(action);
		dataStruct.setData(data);
		return dataStruct;
	}
}
