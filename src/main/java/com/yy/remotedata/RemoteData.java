/*
 * Sends a SQL query to the promoter service named in SystemConfig instead of running it locally.
 * Factory key, source id and SQL travel as a UTF-8 JSON body in an HTTP POST. The reply body is
 * parsed as a StatuscodeMap whose result holds the rows.
 */
package com.yy.remotedata;

import com.alibaba.fastjson.JSON;
import com.yy.statuscode.StatuscodeMap;
import com.yy.util.map.MapValue;
import com.yy.util.streamreader.BufferedInReader;
import com.yy.util.string.StringUtil;
import com.yy.web.config.SystemConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 远程数据推送服务（promoter）客户端
 */
public class RemoteData {

	/**
	 * 是否启用远程数据推送服务
	 * @return boolean
	 */
	public static boolean isPromoterEnabled() {
		// Enabled exactly when the promoter setting is non-empty; the setting is read again on
		// every call.
		return !StringUtil.isEmpty(SystemConfig.getPromoter());
	}

	/**
	 * 通过远程数据推送服务查询
	 * @param factoryKey factory
	 * @param dbSourceId 数据源 id
	 * @param sql SQL 语句
	 * @return StatuscodeMap，结果为行列表
	 */
	public static StatuscodeMap dbSelect(String factoryKey, String dbSourceId, String sql) throws IOException {
		MapValue data = new MapValue();
		data.put("factoryKey", factoryKey);
		data.put("dbSourceId", dbSourceId);
		data.put("sql", sql);
		HttpURLConnection connection = (HttpURLConnection) new URL(SystemConfig.getPromoter()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(JSON.toJSONString(data).getBytes("UTF-8"));
		}
		// Reads the whole reply as UTF-8 text before parsing; an HTTP error status makes
		// getInputStream throw IOException.
		return JSON.parseObject(BufferedInReader.read(connection.getInputStream()), StatuscodeMap.class);
	}
}
