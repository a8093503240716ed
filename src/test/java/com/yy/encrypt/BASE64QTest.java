/*
 * Checks that BASE64Q with a key gives output unlike plain BASE64 yet decodes back, and that its
 * URL-friendly mode differs only in padding.
 */
package com.yy.encrypt;

import static org.junit.Assert.*;

import org.junit.Test;

public class BASE64QTest {

	@Test
	public void encodesAndDecodesWithKey() {
		BASE64Q plain = new BASE64Q("key");
		String encoded = plain.encode("你好 123");
		assertNotEquals(encoded, BASE64.encode("你好 123"));
		assertEquals("你好 123", plain.decode(encoded));

		BASE64Q urlFriendly = new BASE64Q("key", true);
		String friendly = urlFriendly.encode(234);
		// URL-friendly output is the plain keyed output with each "=" turned into "-".
		assertEquals(plain.encode(234).replace("=", "-"), friendly);
		// Numbers are encoded through their text, so decoding gives the string "234".
		assertEquals("234", urlFriendly.decode(friendly));
		BASE64Q.main(new String[0]);
	}
}
