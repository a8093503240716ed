/*
 * Reads an input stream to the end as UTF-8 text and closes it.
 */
package com.yy.util.streamreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 输入流读取
 */
public class BufferedInReader {

	/**
	 * 以 UTF-8 读取输入流的全部文本
	 * @param in 输入流
	 * @return 字符串
	 */
	public static String read(InputStream in) throws IOException {
		StringBuilder content = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so every line, the last included, ends with
				// "\n": "a\r\nb" becomes "a\nb\n".
				content.append(line).append("\n");
			}
		}
		return content.toString();
	}
}
