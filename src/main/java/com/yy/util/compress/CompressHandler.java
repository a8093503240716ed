/*
 * Minifies JavaScript and CSS by running the uglifyjs or uglifycss command through the Windows
 * command shell (cmd /c), started in the configured Node.js directory. It returns whatever that
 * command prints to standard output. String input is first saved to a temporary file, minified
 * from there and then deleted. The array and output-file variants all build on the single-file
 * method: they either join the results into one output file or write each source to a sibling file
 * with a .min suffix. When the asset-compression setting is anything but 1, content is returned
 * unchanged.
 */
package com.yy.util.compress;

import com.yy.log.Logger;
import com.yy.util.file.FileUtil;
import com.yy.util.map.MapValue;
import com.yy.util.streamreader.BufferedInReader;
import com.yy.util.string.StringUtil;
import com.yy.web.config.SystemConfig;

import java.io.File;

/**
 * css、js压缩处理类
 */
public class CompressHandler implements CompressInterface {
    /**
     * Subfolder of the system temp path that holds the short-lived files created from string
     * input.
     */
    private static final String TEMP_PATH = "compress";	// 临时目录
    private static final String MIN_TAG = ".min";	// 压缩后文件后缀
    private static final String TYPE_JS = "js";	// js后缀
    private static final String TYPE_CSS = "css";	// css后缀
    /**
     * Read once when the class loads and used as the working directory of every spawned process,
     * so the uglify commands are run from there.
     */
    private static final String NODEJS_PATH = SystemConfig.getNodejsPath();	// node.js路径
    /**
     * StringUtil.substitute replaces {sourceFile} with the absolute path, and the quotes keep a
     * path with spaces as one argument.
     */
    private static final String COMMAND_JS = "uglifyjs \"{sourceFile}\"";	// js压缩命令
    private static final String COMMAND_CSS = "uglifycss \"{sourceFile}\"";	// css压缩命令

    /**
     * 获取临时目录
     * @return
     */
    private String getTempPath() {
        // Yields the temp path plus "compress" with a trailing separator, so a file name can be
        // appended directly.
        return SystemConfig.appendLastFileSeparator(SystemConfig.getTempPath() + TEMP_PATH);
    }

    /**
     * 压缩
     * @param content
     * @return
     */
    private String compress(String content, String type) {
        // Checked here as well as in the file method, so that when compression is off no temp file
        // is written at all.
        if (SystemConfig.getAssetsCompress() != 1) {
            return content;
        }
        // The name is a generated id with the type as its extension, for example <id>.js, which
        // places it in the compress temp folder.
        String file = getTempPath() + StringUtil.gid() + "." + type;
        FileUtil.save(file, content);
        // The finally block removes the temp file even if minifying throws.
        try {
            content = compress(new File(file), type);
        } finally {
            FileUtil.delete(file);
        }
        return content;
    }

    /**
     * 压缩成功返回压缩后内容，失败则返回""
     * @param sourceFile
     * @param type
     * @return
     */
    private String compress(File sourceFile, String type) {
        if (SystemConfig.getAssetsCompress() != 1) {
            return FileUtil.read(sourceFile);
        }
        // An absolute path is needed because the process runs in the Node.js directory, not the
        // current one.
        String sourceAbsoluteFilename = sourceFile.getAbsolutePath();
        MapValue params = new MapValue();
        params.put("npm", SystemConfig.getNpmRun());
        params.put("sourceFile", sourceAbsoluteFilename);
        // Only the exact string "js" selects the JS command, and any other type falls through to
        // the CSS command.
        String command = StringUtil.substitute(type.equals(TYPE_JS) ? COMMAND_JS : COMMAND_CSS, params);

        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            // The whole command is one string parsed by cmd /c, which is why the quoting inside
            // the template matters.
            processBuilder.command("cmd", "/c", command);
            processBuilder.directory(new File(NODEJS_PATH));

            process = processBuilder.start();
            // Only standard output is read and returned as the minified text; error output is not
            // read.
            return BufferedInReader.read(process.getInputStream());
        } catch (Exception e) {
            Logger.printStackTrace(e);
            // A failure to start the process or read its output is logged and turns into an empty
            // result, which callers then save or append as is.
            return "";
        } finally {
            if (process != null) {
                try {
                    // Ends the child process when the call finishes, and any exception thrown
                    // while doing so is ignored.
                    process.destroy();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 压缩保存
     * @param sourceFile 被压缩的源文件
     * @param outFile 压缩后的输出文件
     * @param type 压缩的类型，即js或css
     */
    private void compress(File sourceFile, File outFile, String type) {
        // The output file is written even when minifying failed, in which case it holds "".
        FileUtil.save(outFile, compress(sourceFile, type));
    }

    /**
     * 压缩保存
     * @param sourceFiles 被压缩的源文件
     * @param outFile 压缩后的输出文件
     * @param type 压缩的类型，即js或css
     */
    private void compress(File[] sourceFiles, File outFile, String type) {
        StringBuffer outContent = new StringBuffer();
        for (File item : sourceFiles) {
            try {
                // Results are appended in array order with no separator between them, and a
                // failure in one file is logged while the remaining files are still processed.
                outContent.append(compress(item, type));
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        FileUtil.save(outFile, outContent.toString());
    }

    @Override
    public String compressJs(String content) {
        return compress(content, TYPE_JS);
    }

    @Override
    public String compressJs(String[] content) {
        // Each piece is minified on its own and followed by a newline, so inputs a and b give
        // "A\nB\n", where A and B are their minified forms.
        StringBuffer contents = new StringBuffer();
        for (String item : content) {
            contents.append(compressJs(item)).append("\n");
        }
        return contents.toString();
    }

    @Override
    public void compressJs(File sourceFile) {
        // Replaces the first ".js" match, in any letter case, so app.js becomes app.min.js and
        // lib.JS becomes lib.min.js.
        String outFilename = sourceFile.getName().replaceFirst("\\.[jJ][sS]", MIN_TAG + ".js");
        File outFile = new File(sourceFile.getParent(), outFilename);
        // Any previous minified output is deleted before the new one is written.
        FileUtil.delete(outFile);
        compressJs(sourceFile, outFile);
    }

    @Override
    public void compressJs(File[] sourceFiles) {
        // Each file gets its own .min output beside it; nothing is merged.
        for (File file : sourceFiles) {
            compressJs(file);
        }
    }

    @Override
    public void compressJs(File sourceFile, File outFile) {
        compress(sourceFile, outFile, TYPE_JS);
    }

    @Override
    public void compressJs(File[] sourceFiles, File outFile) {
        compress(sourceFiles, outFile, TYPE_JS);
    }

    @Override
    public String compressCss(String content) {
        return compress(content, TYPE_CSS);
    }

    @Override
    public String compressCss(String[] content) {
        StringBuffer contents = new StringBuffer();
        for (String item : content) {
            contents.append(compressCss(item)).append("\n");
        }
        return contents.toString();
    }

    @Override
    public void compressCss(File sourceFile) {
        // Works the same way as the JS naming, so style.CSS becomes style.min.css.
        String outFilename = sourceFile.getName().replaceFirst("\\.[cC][sS][sS]", MIN_TAG + ".css");
        File outFile = new File(sourceFile.getParent(), outFilename);
        FileUtil.delete(outFile);
        compressCss(sourceFile, outFile);
    }

    @Override
    public void compressCss(File[] sourceFiles) {
        for (File file : sourceFiles) {
            compressCss(file);
        }
    }

    @Override
    public void compressCss(File sourceFile, File outFile) {
        compress(sourceFile, outFile, TYPE_CSS);
    }

    @Override
    public void compressCss(File[] sourceFiles, File outFile) {
        compress(sourceFiles, outFile, TYPE_CSS);
    }
}
