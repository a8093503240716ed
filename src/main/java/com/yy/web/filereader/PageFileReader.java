/*
 * Resolves page files under WEB-INF/<factoryKey>/page/ and reads them as UTF-8 text.
 */
package com.yy.web.filereader;

import com.yy.util.file.FileUtil;
import com.yy.web.config.SystemConfig;

import java.io.File;

/**
 * 读取 factory 的 page 目录
 */
public class PageFileReader {

	private String path;

	public PageFileReader(String factoryKey) {
		this.path = SystemConfig.getWebInfPath() + factoryKey + "/page/";
	}

	public File getPageFile(String file) {
		return new File(path + file);
	}

	public String getHtml(String file) {
		// Returns "" when the file cannot be read, as FileUtil.read does.
		return FileUtil.read(getPageFile(file));
	}
}
