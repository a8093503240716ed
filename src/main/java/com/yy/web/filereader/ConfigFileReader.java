/*
 * Locates files under WEB-INF/<factoryKey>/config/ and reads config.properties from there as
 * UTF-8. getConfigs reparses the file on every call, and getProp goes through it, so each lookup
 * reads the disk again.
 */
package com.yy.web.filereader;

import com.yy.log.Logger;
import com.yy.util.map.MapValue;
import com.yy.web.config.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 读取 factory 的 config 目录
 */
public class ConfigFileReader {

	private String path;

	public ConfigFileReader(String factoryKey) {
		// The path is fixed at construction from the WEB-INF setting in effect then.
		this.path = SystemConfig.getWebInfPath() + factoryKey + "/config/";
	}

	/**
	 * 读取 config.properties
	 * @return MapValue
	 */
	public MapValue getConfigs() {
		Properties props = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(getFile("config.properties")), "UTF-8")) {
			props.load(reader);
		} catch (Exception e) {
			// A missing or unreadable file is logged and yields an empty map.
			Logger.printStackTrace(e);
		}
		MapValue configs = new MapValue();
		for (String name : props.stringPropertyNames()) {
			configs.put(name, props.getProperty(name));
		}
		return configs;
	}

	/**
	 * 获取配置项
	 * @param name 配置名
	 * @param defaultValue 默认值
	 * @return String
	 */
	public String getProp(String name, String defaultValue) {
		Object value = getConfigs().get(name);
		// A missing key gives defaultValue; a present key gives its text, even when that text is
		// empty.
		return value == null ? defaultValue : value.toString();
	}

	public File getFile(String name) {
		return new File(path + name);
	}
}
