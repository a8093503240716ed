/*
 * Keeps one static compressor that is shared by callers; getCompressor installs a CompressHandler
 * on first use if init was never called, and init can replace it at any time.
 */
package com.yy.util.compress;

import com.yy.log.Logger;

/**
 * css js压缩工具
 */
public class CompressUtil {
    // css、js压缩器
    private static CompressInterface instance = null;

    /**
     * 初始化css、js压缩器
     * @param cls 压缩处理类
     */
    public static void init(CompressInterface cls) {
        instance = cls;
    }

    /**
     * 获取css、js压缩器
     * @return
     */
    public static synchronized CompressInterface getCompressor() {
        if (instance == null) {
            Logger.log("压缩工具还未初始化过，系统将使用默认类进行初始化");
            // css、js压缩器
            init(new CompressHandler());
        }
        return instance;
    }
}
