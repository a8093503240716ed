/*
 * A page handler type that adds nothing to Responsor and passes the request and response straight
 * through.
 */
package com.yy.web.request.handler;

import com.yy.web.Responsor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 页面请求处理基类
 */
public class PageRequestHandler extends Responsor {

	public PageRequestHandler(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
}
