/*
 * Exercises the compressor from CompressUtil with the assetsCompress system property set and
 * unset. When it is on, JS and CSS get shorter, both as strings and as files. When it is off,
 * content is passed through unchanged.
 */
package com.yy.util;

import static org.junit.Assert.*;

import com.yy.util.compress.CompressInterface;
import com.yy.util.compress.CompressUtil;
import com.yy.util.file.FileUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CompressTest {
	private static final String JS = "function hello(name) {\n\tvar greeting = \"hi \" + name;\n\treturn greeting;\n}\n";
	private static final String CSS = "body {\n\tcolor : red;\n}\n";
	/**
	 * The compressor is obtained when the test instance is created, before any test sets the
	 * property, so the switch must be read at compress time.
	 */
	private final CompressInterface compressor = CompressUtil.getCompressor();

	@Test
	public void compressesStringsAndFilesWhenSwitchedOn() throws Exception {
		// "1" turns compression on for this test only; the finally block clears it.
		System.setProperty("assetsCompress", "1");
		try {
			String js = compressor.compressJs(JS);
			assertTrue(js.length() < JS.length());
			// The function name and the string literal must survive while whitespace is removed.
			assertTrue(js.contains("function hello(") && js.contains("\"hi \""));
			String css = compressor.compressCss(CSS);
			// Spaces and the last semicolon go: "body {\n\tcolor : red;\n}" becomes
			// "body{color:red}".
			assertEquals("body{color:red}", css.trim());

			File folder = Files.createTempDirectory("compress").toFile();
			File source = new File(folder, "a.js");
			FileUtil.save(source, JS);
			// The single-file form writes a sibling named with ".min" before the extension, and
			// its text equals the string result.
			compressor.compressJs(source);
			assertEquals(js, FileUtil.read(new File(folder, "a.min.js")));

			File first = new File(folder, "a.css"), second = new File(folder, "b.css"), out = new File(folder, "all.css");
			FileUtil.save(first, CSS);
			FileUtil.save(second, "p { margin : 0 }");
			// The array form writes the compressed files one after another into a single output,
			// so the expected text starts with the earlier css result.
			compressor.compressCss(new File[] {first, second}, out);
			assertEquals(css + "p{margin:0}\n", FileUtil.read(out));
		} finally {
			System.clearProperty("assetsCompress");
		}
	}

	@Test
	public void passesThroughWhenSwitchedOff() throws Exception {
		// With the property unset, the text is returned exactly as given.
		assertEquals(JS, compressor.compressJs(JS));
		File source = File.createTempFile("off", ".css"), out = File.createTempFile("off", ".min.css");
		FileUtil.save(source, CSS);
		// The two-file form then copies the source unchanged to the output.
		compressor.compressCss(source, out);
		assertEquals(CSS, FileUtil.read(out));
	}
}
