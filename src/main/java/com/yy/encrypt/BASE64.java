/*
 * Converts text to and from standard Base64, always through UTF-8 bytes, so Chinese and other
 * non-ASCII text survives a round trip.
 */
package com.yy.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * BASE64 编码（UTF-8 文本）
 */
public class BASE64 {

	public static String encode(String value) {
		return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String value) {
		return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
	}
}
