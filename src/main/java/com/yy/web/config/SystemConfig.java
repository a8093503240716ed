/*
 * Supplies settings from system-config.properties on the classpath, loaded once into a static
 * Properties. A JVM system property of the same name wins on every lookup. Path getters always end
 * with a separator and fall back to JVM directories when unset.
 */
package com.yy.web.config;

import com.yy.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

/**
 * 系统配置
 * <p>
 * <small>读取类路径下的 system-config.properties，同名的 JVM 系统属性优先</small>
 */
public class SystemConfig {
	/**
	 * Loaded at class initialization; a missing file leaves it empty, so each getter returns its
	 * default.
	 */
	private static final Properties props = load();

	/**
	 * 读取配置文件
	 * @return Properties
	 */
	private static Properties load() {
		Properties props = new Properties();
		try (InputStream in = SystemConfig.class.getResourceAsStream("/system-config.properties")) {
			if (in != null) {
				props.load(new InputStreamReader(in, "UTF-8"));
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return props;
	}

	/**
	 * 获取配置项
	 * @param name 配置名
	 * @param defaultValue 默认值
	 * @return 字符串
	 */
	private static String get(String name, String defaultValue) {
		// Lookup order is system property, then file, then default; with appId=a in the file and
		// -DappId=b, the result is b.
		return System.getProperty(name, props.getProperty(name, defaultValue));
	}

	/**
	 * 在路径结尾补上文件分隔符
	 * @param path 路径
	 * @return 以分隔符结尾的路径
	 */
	public static String appendLastFileSeparator(String path) {
		// Accepts "/" as well as the platform separator, so "dir/" on Windows gets no second
		// separator.
		if (path.endsWith("/") || path.endsWith(File.separator)) {
			return path;
		}
		return path + File.separator;
	}

	/**
	 * 获取 WEB-INF 路径，默认为类路径根目录的上一级
	 * @return 以分隔符结尾的路径
	 */
	public static String getWebInfPath() {
		String path = get("webInfPath", "");
		if (path.isEmpty()) {
			try {
				// The classpath root is e.g. .../WEB-INF/classes, whose parent is WEB-INF; if the
				// root is null or not a file URI, the exception path uses the working directory.
				URL root = SystemConfig.class.getClassLoader().getResource("");
				path = new File(root.toURI()).getParent();
			} catch (Exception e) {
				path = System.getProperty("user.dir");
			}
		}
		return appendLastFileSeparator(path);
	}

	public static boolean isDevMode() {
		// Any value other than "true", in any case, gives false.
		return Boolean.parseBoolean(get("devMode", "false"));
	}

	public static String getAppId() {
		return get("appId", "");
	}

	public static String getDefaultFactory() {
		return get("defaultFactory", "");
	}

	public static String getTempPath() {
		return appendLastFileSeparator(get("tempPath", System.getProperty("java.io.tmpdir")));
	}

	/**
	 * 获取压缩命令的执行目录
	 * @return 路径
	 */
	public static String getNodejsPath() {
		return get("nodejsPath", System.getProperty("user.dir"));
	}

	/**
	 * 是否压缩 css、js，1 为压缩
	 * @return int
	 */
	public static int getAssetsCompress() {
		// Trimmed before parsing; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(get("assetsCompress", "0").trim());
	}

	public static String getNpmRun() {
		return get("npmRun", "");
	}

	/**
	 * 获取远程数据推送服务地址，为空时不启用
	 * @return URL
	 */
	public static String getPromoter() {
		return get("promoter", "");
	}
}
