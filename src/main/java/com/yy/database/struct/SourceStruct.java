/*
 * Holds the connection settings for one data source and derives the JDBC driver class and URL from
 * them. getDriver resolves a placeholder such as {mysql} to the full class name. getUrl then picks
 * a URL template by searching that class name for a database name, and puts host, port, database
 * and params into a map for the template's placeholders. A driver matching no database name falls
 * back to the MySQL template.
 */
package com.yy.database.struct;

import com.yy.util.map.MapValue;
import com.yy.util.string.StringUtil;

public class SourceStruct {
	// MYSQL
	public final static String MYSQL_NAME = "mysql";
	public final static String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	/**
	 * The brace placeholders match the keys getUrl puts in its map.
	 */
	public final static String MYSQL_URL = "jdbc:mysql://{host}:{port}/{database}?{params}";
	// MARIADB
	public final static String MARIADB_NAME = "mariadb";
	public final static String MARIADB_DRIVER = "org.mariadb.jdbc.Driver";
	public final static String MARIADB_URL = "jdbc:mariadb://{host}:{port}/{database}?{params}";
	// SQLSERVER
	public final static String SQLSERVER_NAME = "sqlserver";
	public final static String SQLSERVER_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public final static String SQLSERVER_URL = "jdbc:sqlserver://{host}:{port};DatabaseName={database}";
	// ORACLE
	public final static String ORACLE_NAME = "oracle";
	public final static String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public final static String ORACLE_URL = "jdbc:oracle:thin:@{host}:{port}:{database}";
	// SQLITE
	public final static String SQLITE_NAME = "sqlite";
	public final static String SQLITE_DRIVER = "org.sqlite.JDBC";
	public final static String SQLITE_URL = "jdbc:sqlite:{database}";
	// POSTGRESQL
	public final static String POSTGRESQL_NAME = "postgresql";
	public final static String POSTGRESQL_DRIVER = "org.postgresql.Driver";
	public final static String POSTGRESQL_URL = "jdbc:postgresql://{host}:{port}/{database}";
	private String driver;
	private String host;
	private int port;
	private String username;
	private String password;
	private String database;
	private String params;

	/**
	 * Empty strings rather than null, so getDriver can call toLowerCase on a freshly built object.
	 */
	public SourceStruct() {
		driver = "";
		host = "";
		port = 0;
		username = "";
		password = "";
		database = "";
		params = "";
	}

	public String getDriver() {
		// The match ignores case but includes the braces; any other value, such as a full class
		// name, is returned unchanged. The resolved name is written back to the field, so later
		// calls return the class name.
		String stringLower = driver.toLowerCase();
		if (stringLower.equals("{sqlserver}")) {
			driver = SQLSERVER_DRIVER;
		} else if (stringLower.equals("{mysql}")) {
			driver = MYSQL_DRIVER;
		} else if (stringLower.equals("{mariadb}")) {
			driver = MARIADB_DRIVER;
		} else if (stringLower.equals("{oracle}")) {
			driver = ORACLE_DRIVER;
		} else if (stringLower.equals("{postgresql}")) {
			driver = POSTGRESQL_DRIVER;
		} else if (stringLower.equals("{sqlite}")) {
			driver = SQLITE_DRIVER;
		}
		return driver;
	};

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getUrl() {
		String driver = getDriver();
		String url;
		// Matching is case-sensitive on the lowercase names. For example, "{oracle}" resolves to
		// "oracle.jdbc.driver.OracleDriver", which contains "oracle", so ORACLE_URL is used.
		// "org.sqlite.JDBC" contains "sqlite".
		if (driver.indexOf(SQLSERVER_NAME) != -1) { // sqlserver
			url = SQLSERVER_URL;
		} else if (driver.indexOf(MYSQL_NAME) != -1) { // mysql
			url = MYSQL_URL;
		} else if (driver.indexOf(MARIADB_NAME) != -1) { // mariadb
			url = MARIADB_URL;
		} else if (driver.indexOf(ORACLE_NAME) != -1) { // oracle
			url = ORACLE_URL;
		}  else if (driver.indexOf(SQLITE_NAME) != -1) { // sqlite
			url = SQLITE_URL;
		} else if (driver.indexOf(POSTGRESQL_NAME) != -1) { // postgresql
			url = POSTGRESQL_URL;
		} else { // 默认
			url = MYSQL_URL;
		}
		// Only the MySQL and MariaDB templates use params, and with empty params they end in a
		// bare "?". The SQLite template uses only database, and port is put as an int.
		MapValue data = new MapValue();
		data.put("host", getHost());
		data.put("port", getPort());
		data.put("database", getDatabase());
		data.put("params", getParams());
		return StringUtil.substitute(url, data);
	}

}
