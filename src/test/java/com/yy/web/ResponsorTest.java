/*
 * Tests Responsor against the "demo" SQL of the "main" source: recording of each statement, select
 * and update variants with their return shapes, paging and totals, and updatable result sets. It
 * also covers reading request params, the path and POST JSON, and factory config and HTML files.
 * setUp recreates and clears the table, so each test starts empty and generated ids follow insert
 * order.
 */
package com.yy.web;

import static org.junit.Assert.*;

import com.yy.database.DBSource;
import com.yy.database.Database;
import com.yy.database.recoder.ExecuteRecorderInterface;
import com.yy.database.recoder.ExecuteStruct;
import com.yy.util.map.MapValue;
import com.yy.web.request.pagadata.PageDataAbstract;
import com.yy.web.resultset.PageListResultStruct;

import java.sql.ResultSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ResponsorTest {

	/**
	 * DBSource.setExecuteRecord takes the class rather than an instance, so record publishes the
	 * instance in the static last for the test to read afterwards.
	 */
	public static class Recorder extends ExecuteRecorderInterface {
		static Recorder last;
		String sql;

		@Override
		public void record(ExecuteStruct es) {
			sql = es.getSql();
			last = this;
		}
	}

	/**
	 * Passed as a class to the select methods, so each row is mapped onto its public fields by
	 * column name.
	 */
	public static class Row {
		public String name;
		public int amount;
	}

	/**
	 * Subclass whose addData looks up one row with the current request params, to show that page
	 * data uses the same database settings.
	 */
	public static class PageData extends PageDataAbstract {
		public PageData(HttpServletRequest request, HttpServletResponse response) {
			super(request, response);
		}

		@Override
		public MapValue addData() {
			MapValue data = new MapValue();
			data.put("row", dbSelectOne("main", "demo.one", getParams()));
			return data;
		}
	}

	private MockHttpServletRequest request;
	private Responsor responsor;

	/**
	 * Builds a MapValue from alternating key and value arguments. A key that is not a String
	 * throws ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static MapValue params(Object... pairs) {
		MapValue params = new MapValue();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		return params;
	}

	@Before
	public void setUp() {
		// The URI includes the context path "/app", and name=b becomes the only param.
		request = new MockHttpServletRequest("GET", "/app/api/list");
		request.setContextPath("/app");
		request.addParameter("name", "b");
		responsor = new Responsor(request, new MockHttpServletResponse());
		responsor.dbUpdate("main", "demo.create", null);
		responsor.dbUpdate("main", "demo.clear", null);
	}

	private int insert(String name, int amount) {
		// Returns the generated id of the new row.
		return responsor.dbInsertAndReturnId("main", "demo.insert", params("name", name, "amount", amount));
	}

	@Test
	public void recorderReceivesEveryStatement() throws Exception {
		// The recorder is reset in finally so that later statements are not recorded.
		DBSource.setExecuteRecord(Recorder.class);
		try {
			Database.close(new DBSource("app1", "demo").useSource("main").select("SELECT 1"));
		} finally {
			DBSource.setExecuteRecord(null);
		}
		assertEquals("SELECT 1", Recorder.last.sql);
		// The app id, factory key and source come from the DBSource constructor and useSource.
		assertEquals("app1", Recorder.last.getAppId());
		assertEquals("demo", Recorder.last.getFactoryKey());
		assertEquals("main", Recorder.last.getSource());
	}

	@Test
	public void selectsListsRowsValuesAndPages() {
		insert("a", 10);
		insert("b", 20);
		insert("c", 30);
		List<MapValue> list = responsor.dbSelect("main", "demo.list", params("start", 0, "size", 10));
		assertEquals(3, list.size());
		// The created column comes back as formatted text, not as a Timestamp.
		assertEquals("2024-01-02 03:04:05", list.get(0).get("created"));
		// With Row.class, the rows are mapped to Row objects in insert order, so the third has
		// amount 30.
		assertEquals(30, responsor.dbSelect("main", "demo.all", null, null, Row.class).get(2).amount);
		assertEquals(20, responsor.dbSelectOne("main", "demo.one", params("name", "b")).get("amount"));
		// dbSelectOne gives an empty map when nothing matches, while dbSelectOneMap gives null.
		assertTrue(responsor.dbSelectOne("main", "demo.one", params("name", "x")).isEmpty());
		assertNull(responsor.dbSelectOneMap("main", "demo.one", params("name", "x")));
		// On a match the wrapper carries code 1.
		assertEquals(1, responsor.dbSelectOneMap("main", "demo.one", params("name", "c")).getCode());
		assertNull(responsor.dbSelectOneMap("main", "demo.one", params("name", "x"), null, Row.class));
		assertEquals(30, responsor.dbSelectOneMap("main", "demo.one", params("name", "c"), null, Row.class).getResult().amount);
		// A COUNT comes back as a Long, while the max of amount at the next line is an int.
		assertEquals(3L, responsor.dbSelectOneData("main", "demo.count", null));
		assertEquals(30, responsor.dbGetMaxValue("main", "demo.max", null));

		PageListResultStruct page = responsor.dbSelectPage("main", "demo.list", "demo.count", "", 2, 1, params("start", 0, "size", 2), null);
		assertEquals(2, page.getList().size());
		assertEquals(3, page.getCount().getRecordCount());
		// Three records in pages of 2 rows give 2 pages.
		assertEquals(2, page.getCount().getPageCount());
		// The total is a double for the numeric column amount and has no entry for the text column
		// name.
		assertEquals(30.0, page.getTotal().get("amount"));
		assertFalse(page.getTotal().containsKey("name"));
	}

	@Test
	public void insertsUpdatesAndUpdatableRows() throws Exception {
		// Ids are consecutive, so later inserts are checked as first + 1 and first + 2.
		int first = insert("a", 1);
		assertTrue(first > 0);
		assertEquals(first + 1, insert("b", 2));
		// The Map variant wraps the generated id in its result.
		assertEquals(first + 2, responsor.dbInsertAndReturnIdMap("main", "demo.insert", params("name", "c", "amount", 3)).getResult());
		// dbUpdate returns the number of rows changed.
		assertEquals(1, responsor.dbUpdate("main", "demo.rename", params("name", "aa", "id", first)));
		assertEquals(1, responsor.dbUpdateMap("main", "demo.rename", params("name", "bb", "id", first + 1)).getCode());
		// Id 0 matches no row, so the code is 0.
		assertEquals(0, responsor.dbUpdateMap("main", "demo.rename", params("name", "x", "id", 0)).getCode());

		// The result set is updatable: the last row, the "c" insert, is renamed in place.
		ResultSet rs = responsor.dbUpdatable("main", "demo.all", null);
		rs.last();
		rs.updateString("name", "cc");
		rs.updateRow();
		Database.close(rs);
		// Finding "cc" with the id of the third insert proves the change reached the table.
		assertEquals(first + 2, responsor.dbSelectOneData("main", "demo.one", params("name", "cc")));
	}

	@Test
	public void unknownSqlIdGivesNullAndZero() {
		// An unknown SQL id gives null for a select and 0 for an update, without throwing.
		assertNull(responsor.dbSelect("main", "demo.none", null));
		assertEquals(0, responsor.dbUpdate("main", "demo.none", null));
	}

	@Test
	public void readsRequestInputAndFactoryFiles() {
		assertEquals(params("name", "b"), responsor.getParams());
		// getPath strips the context path.
		assertEquals("/api/list", responsor.getPath());
		Responsor based = new Responsor(request, null);
		based.setBaseUri("/api");
		// With base URI "/api", isUri matches paths relative to that base.
		assertTrue(based.isUri("/list"));
		MockHttpServletRequest nested = new MockHttpServletRequest("GET", "/app/api/apps/api");
		nested.setContextPath("/app");
		based = new Responsor(nested, null);
		based.setBaseUri("/api");
		// Only the leading base is removed: "/app/api/apps/api" becomes "/apps/api", keeping the
		// later "api".
		assertEquals("/apps/api", based.getPath());

		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/");
		post.setContent("{\"name\":\"张三\",\"amount\":2}".getBytes());
		// The POST body is parsed as JSON, so amount stays the Integer 2.
		assertEquals(params("name", "张三", "amount", 2), new Responsor(post, null).getPostParams());
		// A request without a body gives null.
		assertNull(new Responsor(new MockHttpServletRequest(), null).getPostParams());

		// Values come from the factory's config, and the two-argument form returns the default for
		// a missing key.
		assertEquals("演示", responsor.getConfigProp("title"));
		assertEquals("d", responsor.getConfigProp("missing", "d"));
		// The HTML file is read from the factory folder, including its final newline.
		assertEquals("<h1>demo</h1>\n", responsor.getHtml("index.html"));
	}

	@Test
	public void instanceAndPageDataUseTheSettings() {
		insert("b", 7);
		// getInstance uses the same settings, so it sees only the single row inserted after setUp
		// cleared the table.
		assertEquals(1L, Responsor.getInstance().dbSelectOneData("main", "demo.count", null));
		// PageData reads name=b from the request, so it finds the row with amount 7.
		MapValue row = (MapValue) new PageData(request, null).addData().get("row");
		assertEquals(7, row.get("amount"));
	}
}
