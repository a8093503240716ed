/*
 * Reversibly wraps a value in two Base64 layers. Before each layer it prefixes the key's single or
 * double Base64 encoding. decode strips these prefixes by their cached lengths after each decode
 * step. Both sides must use the same key and urlFriendly setting.
 */
package com.yy.encrypt;

public class BASE64Q {

	private String key;
	private String keyEncoded1;
	private String keyEncoded2;
	private int keyEncoded1Length;
	private int keyEncoded2Length;
	private boolean urlFriendly;

	public BASE64Q(String key) {
		this.key = key;
		this.urlFriendly = false;
		init();
	}

	public BASE64Q(String key, boolean urlFriendly) {
		this.key = key;
		this.urlFriendly = urlFriendly;
		init();
	}

	/**
	 * The prefix lengths are cached so decode can cut the prefixes off without encoding the key
	 * again.
	 */
	private void init() {
		keyEncoded1 = BASE64.encode(key);
		keyEncoded2 = BASE64.encode(keyEncoded1);
		keyEncoded1Length = keyEncoded1.length();
		keyEncoded2Length = keyEncoded2.length();
	}

	public String encode(Object object) {
		String value = object.toString();
		value = BASE64.encode(keyEncoded1 + value);
		value = BASE64.encode(keyEncoded2 + value);
		// Line breaks are stripped so the result is a single line.
		value = value.replaceAll("\r|\n", "");
		if (urlFriendly == true) {
			// Only the '=' padding is swapped for '-'; '+' and '/' stay as they are.
			value = value.replace("=","-");
		}
		return value;
	}

	public String decode(String content) {
		if (urlFriendly == true) {
			content = content.replace("-","=");
		}
		String value = BASE64.decode(content);
		// Undoes encode from the outside in: decode, drop keyEncoded2, decode again, drop
		// keyEncoded1. Input made with another key gives a wrong value, or a substring exception
		// if it is shorter than the prefix.
		value = value.substring(keyEncoded2Length);
		value = BASE64.decode(value);
		value = value.substring(keyEncoded1Length);
		return value;
	}

	public static void main(String[] args) {
		BASE64Q base64q = new BASE64Q("key", true);
		String info = "234";
		String infoEncoded = base64q.encode(info);
		String infoDecoded = base64q.decode(infoEncoded);
		System.out.println(infoEncoded);
		System.out.println(infoDecoded);
	}

}
