/*
 * Serves one servlet on an embedded Jetty server at /notes. GET runs SQL id "example.get" on
 * source "main" with the request parameters, and POST runs "example.insert" with the posted
 * parameters. Both write their result map as JSON. main sets the system properties before any
 * configuration is read, runs "example.create" once, then starts the server and blocks.
 */
package com.yy.example;

import com.alibaba.fastjson.JSON;
import com.yy.web.Responsor;
import com.yy.web.servlet.HttpWebServlet;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * 示例：在嵌入式 Jetty 中使用本库的 servlet
 * <p>
 * <small>GET /notes?id=1 返回该行，POST /notes 以 JSON {"note": "..."} 插入一行并返回新 id</small>
 */
public class ExampleServlet extends HttpWebServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		setCharset(req, resp);
		Responsor responsor = new Responsor(req, resp);
		out(resp, JSON.toJSONString(responsor.dbSelectMap("main", "example.get", responsor.getParams())));
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		setCharset(req, resp);
		Responsor responsor = new Responsor(req, resp);
		out(resp, JSON.toJSONString(responsor.dbInsertAndReturnIdMap("main", "example.insert", responsor.getPostParams())));
	}

	public static void main(String[] args) throws Exception {
		// These must be set before the first Responsor is built. SystemConfig checks
		// System.getProperty on every lookup, and WebSite reads app id and factory when it is
		// constructed.
		System.setProperty("webInfPath", "example/WEB-INF/");
		System.setProperty("appId", "example");
		System.setProperty("defaultFactory", "example");
		// Runs the create statement with no parameters, before the server accepts any request.
		Responsor.getInstance().dbUpdate("main", "example.create", null);

		// Bound to the loopback address, so only this machine can reach it.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 8080));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ExampleServlet()), "/notes");
		server.setHandler(context);
		server.start();
		// join keeps main blocked until the server stops.
		server.join();
	}
}
