/*
 * Loads named SQL templates from an XML file into a static map and renders them with Velocity
 * data. init sets the static file path and fills the cache, so it must run before read() or getSql
 * in normal mode. In dev mode getSql rereads the file on every call, so edits take effect at once.
 * Keys are the sql id, prefixed with the namespace and a dot when a namespace is given.
 */
package com.yy.database;

import com.yy.log.Logger;
import com.yy.util.map.MapValue;
import com.yy.util.template.TemplateUtil;
import com.yy.web.config.SystemConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class DatabaseSql {

	private static String sqlFile;
	/**
	 * Static cache shared by all instances; read() fills it only while it is null, so a second
	 * init with another file keeps the first file's SQL.
	 */
	private static Map<String, String> sqls;

	public boolean init(String sqlFile) {
		boolean success = false;
		try {
			// 如果sql文件为空时，则采用默认配置
			if (sqlFile == null || sqlFile.isEmpty()) {
				sqlFile = SystemConfig.getWebInfPath() + "database-sql.xml";
			}
			DatabaseSql.sqlFile = sqlFile;
			sqls = read();
			// A missing file or one with no sql elements gives an empty map, which is reported as
			// failure.
			if (sqls == null || sqls.size() == 0) {
				return false;
			}
			success = true;
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return success;
	}

	// 读取并缓存SQL
	public static Map<String, String> read() {
		if (sqls == null) {
			sqls = read(new File(sqlFile));
		}
		return sqls;
	}

	public static Map<String, String> read(File file) {
		// A missing file or a parse error leaves this map empty rather than throwing.
		Map<String, String> sqls = new HashMap<>();
		Document document = null;
		try {
			if (file.exists()) {
				SAXReader reader = new SAXReader();
				// 禁止加载外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				document = reader.read(file);
				if (document != null) {
					String namespace = "";
					// With /root/namespace set to "user", an sql element with id "find" is stored
					// as "user.find"; without that node the key is just "find".
					Node namespaceElement = document.selectSingleNode("/root/namespace"); // 获取节点
					if (namespaceElement != null) {
						namespace = namespaceElement.getStringValue().trim() + ".";
					}
					List<Element> list = document.selectNodes("/root/sql"); // 获取节点
					if (list != null) {
						for (Element node : list) { // 获取sql
							// A later element with the same id overwrites an earlier one.
							String id = namespace + node.attributeValue("id");
							sqls.put(id, node.getStringValue().trim());
						}
					} else { // 未找到相应数据
						return sqls;
					}
				} else {
					return sqls;
				}
			}
		} catch (DocumentException | SAXException e) {
			Logger.printStackTrace(e);
		}
		return sqls;
	}

	// 渲染完成sql
	public static String renderTemplate(String template, MapValue data) {
		return TemplateUtil.velocity(template, data);
	}

	// 获取完成的sql
	public static String getSql(String key, MapValue data) {
		String sqlString = "";
		Map<String, String> sqls;
		if (SystemConfig.isDevMode()) { // 调试模式下直接读取配置
			sqls = read(new File(DatabaseSql.sqlFile));
		} else { // 正常环境中读取缓存中的配置
			sqls = DatabaseSql.read();
		}
		// An unknown key gives a null template, which is passed to the renderer as is.
		String template = sqls.get(key);
		sqlString = renderTemplate(template, data);
		return sqlString;
	}

}
