/*
 * A bean pairing an id string with an HTTP session; it stores exactly what its setters are given.
 */
package com.yy.web.session;

import javax.servlet.http.HttpSession;

public class SessionStruct {

	private String id;
	private HttpSession session;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}
}
