/*
 * A base for request handling. It keeps the request and takes the app id and factory key from
 * SystemConfig when constructed. getDBSource builds a data source from the current app id and
 * factory pair.
 */
package com.yy.web;

import com.yy.database.DBSource;
import com.yy.web.config.SystemConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 网站请求基类
 */
public class WebSite {
	private HttpServletRequest request;
	/**
	 * Read once per instance, so later changes to system properties do not affect existing
	 * objects.
	 */
	private String appId = SystemConfig.getAppId();
	private String factoryKey = SystemConfig.getDefaultFactory();

	public WebSite(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * 获取请求参数
	 * @param name 参数名
	 * @return 字符串，取不到时返回空字符串
	 */
	public String getStringParam(String name) {
		return ServletHttp.request_S(request, name);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFactoryKey() {
		return factoryKey;
	}

	public void setFactoryKey(String factoryKey) {
		this.factoryKey = factoryKey;
	}

	/**
	 * 获取当前 factory 的数据源
	 * @return DBSource
	 */
	public DBSource getDBSource() {
		// Builds a new DBSource on each call, so an earlier setFactoryKey or setAppId takes
		// effect.
		return new DBSource(appId, factoryKey);
	}
}
