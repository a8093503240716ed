/*
 * Seeds one row through the local database, then starts PromoterServer on a free port and points
 * the "promoter" property at it. Responsor.dbSelect then has to fetch the row over HTTP. The test
 * checks that the row and its formatted timestamp arrive intact.
 */
package com.yy.web;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.yy.remotedata.PromoterServer;
import com.yy.util.map.MapValue;

import java.util.List;

import org.junit.Test;

public class RemoteDataTest {

	@Test
	public void selectsThroughThePromoter() throws Exception {
		Responsor responsor = Responsor.getInstance();
		responsor.dbUpdate("main", "demo.create", null);
		responsor.dbUpdate("main", "demo.clear", null);
		responsor.dbUpdate("main", "demo.insert", ResponsorTest.params("name", "remote", "amount", 5));
		// Port 0 lets the OS pick a free port, which is read back from the server address.
		HttpServer server = PromoterServer.start(0);
		System.setProperty("promoter", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			List<MapValue> rows = responsor.dbSelect("main", "demo.list", ResponsorTest.params("start", 0, "size", 10));
			assertEquals(1, rows.size());
			assertEquals("remote", rows.get(0).get("name"));
			// The created column arrives as the same text as in a local select, so the formatting
			// survives the remote path.
			assertEquals("2024-01-02 03:04:05", rows.get(0).get("created"));
			// Without the paging params, the remote select gives an empty list rather than null.
			assertTrue(responsor.dbSelect("main", "demo.list", null).isEmpty());
		} finally {
			// The property is cleared and the server stopped in finally so that later tests query
			// the local database.
			System.clearProperty("promoter");
			server.stop(0);
		}
	}
}
