/*
 * File helpers. They loosen read permission, check that a path is a readable regular file, compare
 * a file's MD5 with an expected hex string, and close a stream quietly.
 */
package com.obrevo.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class WLCGFileUtils {

    public static void openFilePermission(File file) {
        // setReadable(true, false) opens reading to all users, while setWritable(true) grants
        // writing to the owner only.
        file.setReadable(true, false);
        file.setWritable(true);
    }

    public static boolean isAccessableFile(File file) {
        return file.isFile() && file.canRead();
    }

    public static boolean checkMd5(File file, String md5) {
        // A null expected hash gives false. The compare ignores case, so upper-case hex matches
        // the lower-case digest.
        return md5 != null && md5.equalsIgnoreCase(getFileMD5ToString(file));
    }

    /**
     * 文件的MD5（小写16进制），读取失败返回空串
     */
    public static String getFileMD5ToString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x keeps a leading zero, so every byte gives two characters and the 16-byte
                // MD5 gives 32.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void closeIo(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Close errors are printed and swallowed, so callers never see them.
                e.printStackTrace();
            }
        }
    }
}
