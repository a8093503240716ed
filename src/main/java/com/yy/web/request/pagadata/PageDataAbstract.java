/*
 * Base for page handlers that pass the servlet request and response up to PageRequestHandler and
 * must supply their page's parameters as a MapValue.
 */
package com.yy.web.request.pagadata;

import com.yy.util.map.MapValue;
import com.yy.web.request.handler.PageRequestHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class PageDataAbstract  extends PageRequestHandler{

	public PageDataAbstract(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
	}
	//当前页面对应的参数
	public abstract MapValue addData();
}
