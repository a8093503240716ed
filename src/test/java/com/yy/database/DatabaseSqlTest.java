/*
 * Tests DatabaseSql: loading a SQL XML file, filling ${name} placeholders, caching, and rereading
 * when devMode is set. It also checks that a missing file is harmless and that SourceStruct builds
 * a driver class and JDBC URL from a braced alias.
 */
package com.yy.database;

import static org.junit.Assert.*;

import com.yy.database.struct.SourceStruct;
import com.yy.util.file.FileUtil;
import com.yy.util.map.MapValue;

import java.io.File;

import org.junit.Test;

public class DatabaseSqlTest {

	@Test
	public void readsRendersAndRereadsInDevMode() throws Exception {
		File file = File.createTempFile("sql", ".xml");
		// The namespace "user" and the sql id "get" combine into the lookup key "user.get".
		FileUtil.save(file, "<root><namespace>user</namespace><sql id=\"get\">SELECT * FROM u WHERE id = ${id}</sql></root>");
		assertTrue(new DatabaseSql().init(file.getPath()));
		MapValue data = new MapValue();
		data.put("id", 7);
		assertEquals("SELECT * FROM u WHERE id = 7", DatabaseSql.getSql("user.get", data));

		FileUtil.save(file, "<root><namespace>user</namespace><sql id=\"get\">SELECT 1</sql></root>");
		// The file has changed on disk, but the old text is still returned because the loaded SQL
		// is cached.
		assertEquals("SELECT * FROM u WHERE id = 7", DatabaseSql.getSql("user.get", data));
		System.setProperty("devMode", "true");
		try {
			// With the devMode system property set to "true", getSql reads the file again and sees
			// "SELECT 1".
			assertEquals("SELECT 1", DatabaseSql.getSql("user.get", data));
		} finally {
			// The property is cleared in finally so that devMode does not leak into other tests.
			System.clearProperty("devMode");
		}
	}

	@Test
	public void missingFileReadsNothing() {
		// A missing file gives an empty map, not an exception or null.
		assertTrue(DatabaseSql.read(new File("no-such.xml")).isEmpty());
	}

	@Test
	public void sourceUrlFromDriverAlias() {
		SourceStruct source = new SourceStruct();
		source.setDriver("{MariaDB}");
		source.setHost("127.0.0.1");
		source.setPort(3306);
		source.setDatabase("test");
		source.setParams("useUnicode=true");
		// The alias in braces maps to the driver class name, regardless of case.
		assertEquals("org.mariadb.jdbc.Driver", source.getDriver());
		assertEquals("jdbc:mariadb://127.0.0.1:3306/test?useUnicode=true", source.getUrl());
		source.setDriver("{sqlserver}");
		// The URL shape follows the driver: sqlserver uses ";DatabaseName=" and drops the params,
		// where MariaDB appends them after "?".
		assertEquals("jdbc:sqlserver://127.0.0.1:3306;DatabaseName=test", source.getUrl());
	}
}
