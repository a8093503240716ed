/*
 * A contract for compressing JavaScript and CSS. The String overloads return the compressed text.
 * The File overloads return nothing, optionally taking an explicit output file. The array
 * overloads take several sources in one call.
 */
package com.yy.util.compress;

import java.io.File;

/**
 * css、js压缩器
 */
public interface CompressInterface {

	String compressJs(String content);

	String compressJs(String[] content);

	void compressJs(File sourceFile);

	void compressJs(File[] sourceFiles);

	void compressJs(File sourceFile, File outFile);

	void compressJs(File[] sourceFiles, File outFile);

	String compressCss(String content);

	String compressCss(String[] content);

	void compressCss(File sourceFile);

	void compressCss(File[] sourceFiles);

	void compressCss(File sourceFile, File outFile);

	void compressCss(File[] sourceFiles, File outFile);
}
