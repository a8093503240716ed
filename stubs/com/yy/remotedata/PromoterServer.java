package com.yy.remotedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.yy.database.DBSource;
import com.yy.database.Database;
import com.yy.statuscode.StatuscodeMap;
import com.yy.util.streamreader.BufferedInReader;
import com.yy.web.Responsor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.sql.ResultSet;

/**
 * 替身（stub）：远程数据推送服务（promoter）在本机没有。
 * 在 127.0.0.1 的指定端口接收 POST 的 {factoryKey, dbSourceId, sql}，用本项目的 DBSource/Database 执行，
 * 成功返回 {code: 1, result: [行]}，失败返回 {code: 0, description: 错误信息}。
 */
public class PromoterServer {

	/**
	 * 启动服务
	 * @param port 端口，0 为任选空闲端口
	 * @return HttpServer
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			JSONObject request = JSON.parseObject(BufferedInReader.read(exchange.getRequestBody()));
			StatuscodeMap sm = new StatuscodeMap();
			ResultSet rs = null;
			try {
				rs = new DBSource("", request.getString("factoryKey")).useSource(request.getString("dbSourceId")).select(request.getString("sql"));
				sm.setResult(new Responsor(null, null).putResult(rs));
				sm.setCode(1);
			} catch (Exception e) {
				sm.setDescription(e.getMessage());
			} finally {
				Database.close(rs);
			}
			byte[] body = JSON.toJSONString(sm).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
