/*
 * Reads, writes and deletes files as UTF-8 text, logging failures instead of throwing them.
 */
package com.yy.util.file;

import com.yy.log.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件工具类
 */
public class FileUtil {

	public static void save(String file, String content) {
		save(new File(file), content);
	}

	/**
	 * 以 UTF-8 保存文件，目录不存在时自动创建
	 * @param file 文件
	 * @param content 内容
	 */
	public static void save(File file, String content) {
		try {
			File parent = file.getAbsoluteFile().getParentFile();
			// getAbsoluteFile gives a bare name like "a.txt" a parent, so creating missing
			// directories never sees null.
			parent.mkdirs();
			// Files.write replaces any existing content.
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * 以 UTF-8 读取文件
	 * @param file 文件
	 * @return 内容，读取失败返回 ""
	 */
	public static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			// Callers cannot tell an unreadable file from an empty one.
			return "";
		}
	}

	public static void delete(String file) {
		delete(new File(file));
	}

	public static void delete(File file) {
		// The boolean result is ignored, so a failed delete goes unnoticed.
		file.delete();
	}
}
