/*
 * Checks the ServletHttp helpers that read typed request, attribute and session values and build
 * base paths, request URIs and relative URIs. It also checks HttpWebServlet's UTF-8 text and raw
 * byte output, SessionList keeping one session per id, and StreamData parsing and building
 * messages.
 */
package com.yy.web;

import static org.junit.Assert.*;

import com.yy.web.servlet.HttpWebServlet;
import com.yy.web.session.SessionList;
import com.yy.websocket.streamdata.StreamData;
import com.yy.websocket.streamdata.StreamDataStruct;

import java.util.Calendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class WebTest {

	@Test
	public void readsTypedRequestAndSessionValues() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/a/b/page");
		request.setContextPath("/app");
		request.setServerPort(8080);
		request.setQueryString("n=5");
		request.addParameter("n", "5");
		request.addParameter("empty", "");
		request.addParameter("flag", "true");
		request.addParameter("day", "2020-02-29 10:20:30.5");
		request.setAttribute("attr", "from attribute");
		assertEquals("5", ServletHttp.request_S(request, "n"));
		// Without a parameter of that name, request_S falls back to the request attribute.
		assertEquals("from attribute", ServletHttp.request_S(request, "attr"));
		assertEquals(5, ServletHttp.request_I(request, "n"));
		// An empty parameter gives 0 from request_I.
		assertEquals(0, ServletHttp.request_I(request, "empty"));
		// request_I__1 gives -1 for a missing parameter instead of 0.
		assertEquals(-1, ServletHttp.request_I__1(request, "missing"));
		assertEquals(5.0, ServletHttp.request_DB(request, "n"), 0);
		assertEquals(5L, ServletHttp.request_L(request, "n"));
		assertTrue(ServletHttp.request_B(request, "flag"));
		// Only "true" reads as true; "5" gives false.
		assertFalse(ServletHttp.request_B(request, "n"));
		Calendar day = Calendar.getInstance();
		// request_D accepts a fractional second such as ".5" and keeps the date and whole seconds.
		day.setTime(ServletHttp.request_D(request, "day"));
		assertEquals(29, day.get(Calendar.DATE));
		assertEquals(30, day.get(Calendar.SECOND));

		MockHttpSession session = new MockHttpSession();
		session.setAttribute("s", "12");
		assertEquals("12", ServletHttp.session_S(session, "s"));
		assertEquals(12, ServletHttp.session_I(session, "s"));
		// A missing session attribute gives 0.
		assertEquals(0, ServletHttp.session_I(session, "none"));

		// The base path holds the scheme, host, any non-default port and the context path, ending
		// in "/".
		assertEquals("http://localhost:8080/app/", ServletHttp.getBasePath(request));
		MockHttpServletRequest other = new MockHttpServletRequest();
		other.setServerName("other");
		other.setServerPort(80);
		// Port 80 is left out, and an empty context path leaves just "/".
		assertEquals("http://other/", ServletHttp.getBasePath(other));
		// The URI source drops the context path but keeps the query string.
		assertEquals("/a/b/page?n=5", ServletHttp.getRequestURISource(request));
		assertEquals("http://localhost:8080/app/a/b/page?n=5", ServletHttp.getRequestURLSource(request));
		// "/a/b/page" sits two folders below the context, so the link climbs "../../".
		assertEquals("../../css/x.css", ServletHttp.getRelativeURI(request, "css/x.css"));
	}

	@Test
	public void servletWritesUtf8TextAndBytes() throws Exception {
		HttpWebServlet servlet = new HttpWebServlet();
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// setCharset sets UTF-8 on the request.
		servlet.setCharset(request, response);
		assertEquals("UTF-8", request.getCharacterEncoding());
		servlet.out(response, "中文");
		// The Chinese text reads back intact, so the response is written as UTF-8.
		assertEquals("中文", response.getContentAsString());
		MockHttpServletResponse bytes = new MockHttpServletResponse();
		// The byte form writes the bytes unchanged.
		servlet.out(bytes, new byte[] {1, 2});
		assertArrayEquals(new byte[] {1, 2}, bytes.getContentAsByteArray());
	}

	@Test
	public void keepsSessionsById() {
		MockHttpSession session = new MockHttpSession();
		SessionList.add("id1", session);
		// A second add under the same id is ignored: the first session stays.
		SessionList.add("id1", new MockHttpSession());
		assertTrue(SessionList.has("id1"));
		assertSame(session, SessionList.get("id1"));
		SessionList.remove("id1");
		assertFalse(SessionList.has("id1"));
		assertNull(SessionList.get("id1"));
	}

	@Test
	public void parsesAndBuildsStreamData() {
		// The input uses unquoted keys and single quotes and still parses; data is re-serialized
		// with double quotes.
		StreamDataStruct data = StreamData.parse("{action:'chat',data:{text:'hi'}}");
		assertEquals("chat", data.getAction());
		assertEquals("{\"text\":\"hi\"}", data.getData().toString());
		// A message without an action gives "" for it, not null.
		assertEquals("", StreamData.parse("{data:1}").getAction());
		// Empty text gives null.
		assertNull(StreamData.parse(""));
		assertEquals("ping", StreamData.build("ping", 1).getAction());
	}
}
