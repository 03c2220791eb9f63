/*
 * The constructor creates the subdirectory under java.io.tmpdir but not the file itself. Being
 * Closeable, it suits try-with-resources.
 */
package com.obrevo.utils;

import java.io.Closeable;
import java.io.File;

/**
 * 临时目录下的文件，close 时删除
 */
public class WLCGTempFile implements Closeable {
    public final File file;

    public WLCGTempFile(String dir, String name) {
        File parent = new File(System.getProperty("java.io.tmpdir"), dir);
        parent.mkdirs();
        file = new File(parent, name);
    }

    @Override
    public void close() {
        file.delete();
    }
}
