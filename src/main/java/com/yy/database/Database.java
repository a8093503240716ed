/*
 * Keeps one JDBC connection per factory/source pair in a static map shared by every instance. Each
 * constructor fetches it through the synchronized connect, which reconnects when the cached one is
 * missing or fails a validity check. Connection settings come from the factory's
 * config/database.json. select, updatable and update first hand the SQL to the optional recorder,
 * then run it on a plain Statement. Query results should be released with close(ResultSet), which
 * also closes their statement.
 */
package com.yy.database;

import com.alibaba.fastjson.JSON;
import com.yy.database.recoder.ExecuteRecorderInterface;
import com.yy.database.recoder.ExecuteStruct;
import com.yy.database.struct.SourceStruct;
import com.yy.log.Logger;
import com.yy.util.file.FileUtil;
import com.yy.web.filereader.ConfigFileReader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库连接，每个 factory 的每个数据源保持一个连接
 */
public class Database {

	/**
	 * Keyed "factoryKey/source", e.g. factory "example" and source "main" give "example/main";
	 * only touched inside the class-locked connect.
	 */
	private static final Map<String, Connection> connections = new HashMap<String, Connection>();
	/**
	 * Null when connect failed and nothing was cached for this key.
	 */
	private Connection connection;
	private ExecuteRecorderInterface executeRecorder;

	/**
	 * @param factoryKey factory
	 * @param source 数据源 id（factory 的 config/database.json 中）
	 */
	public Database(String factoryKey, String source) {
		connection = connect(factoryKey, source);
	}

	/**
	 * 获取（必要时建立）连接
	 * @param factoryKey factory
	 * @param source 数据源 id
	 * @return Connection，失败时返回 null
	 */
	private static synchronized Connection connect(String factoryKey, String source) {
		String key = factoryKey + "/" + source;
		Connection connection = connections.get(key);
		try {
			// isValid waits up to 5 seconds; a stale connection is replaced and the new one
			// overwrites the map entry.
			if (connection == null || !connection.isValid(5)) {
				String json = FileUtil.read(new ConfigFileReader(factoryKey).getFile("database.json"));
				// The JSON top level maps source ids to objects holding driver, url, username and
				// password.
				SourceStruct struct = JSON.parseObject(json).getObject(source, SourceStruct.class);
				Class.forName(struct.getDriver());
				connection = DriverManager.getConnection(struct.getUrl(), struct.getUsername(), struct.getPassword());
				connections.put(key, connection);
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, and the caller receives whatever was cached before:
			// null, or the connection that failed the check.
			Logger.printStackTrace("连接数据源[" + key + "]失败", e);
		}
		return connection;
	}

	public void setExecuteRecorder(ExecuteRecorderInterface executeRecorder) {
		this.executeRecorder = executeRecorder;
	}

	/**
	 * 交给执行记录者记录
	 * @param sql SQL 语句
	 */
	private void record(String sql) {
		if (executeRecorder != null) {
			ExecuteStruct es = new ExecuteStruct();
			es.setSql(sql);
			executeRecorder.record(es);
		}
	}

	public ResultSet select(String sql) throws SQLException {
		// Recording happens before execution, so statements that then fail are recorded too.
		record(sql);
		// The Statement stays open along with the ResultSet; close(ResultSet) releases both.
		return connection.createStatement().executeQuery(sql);
	}

	/**
	 * 查询可滚动、可修改的结果集
	 * @param sql SQL 语句
	 * @return ResultSet
	 */
	public ResultSet updatable(String sql) throws SQLException {
		record(sql);
		// Scroll-insensitive and updatable, so callers can move freely through rows and write
		// changes back through the ResultSet.
		return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE).executeQuery(sql);
	}

	/**
	 * 更新
	 * @param sql SQL 语句
	 * @return 更新的行数
	 */
	public int update(String sql) throws SQLException {
		record(sql);
		// try-with-resources closes the statement right after the row count is returned.
		try (Statement statement = connection.createStatement()) {
			return statement.executeUpdate(sql);
		}
	}

	/**
	 * 关闭结果集及其语句
	 * @param rs 结果集，可为 null
	 */
	public static void close(ResultSet rs) {
		if (rs != null) {
			try {
				// The statement is taken before rs.close(), since getStatement cannot be called on
				// a closed result set.
				Statement statement = rs.getStatement();
				rs.close();
				statement.close();
			} catch (SQLException e) {
				Logger.printStackTrace(e);
			}
		}
	}
}
