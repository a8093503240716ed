package com.yy.web.filereader;

import com.yy.database.DatabaseSql;
import com.yy.web.config.SystemConfig;

import java.io.File;

/**
 * 读取 factory 的 sql 目录下的 *.xml
 */
public class SqlFileReader {

	private File folder;

	public SqlFileReader(String factoryKey) {
		this.folder = new File(SystemConfig.getWebInfPath() + factoryKey + "/sql/");
	}

	/**
	 * 按 namespace.id 获取 SQL 模板
	 * @param id SQL id
	 * @return SQL 模板，找不到时返回 null
	 */
	public String getSql(String id) {
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
		if (files != null) {
			for (File file : files) {
				String sql = DatabaseSql.read(file).get(id);
				if (sql != null) {
					return sql;
				}
			}
		}
		return null;
	}
}
