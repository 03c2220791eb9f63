/*
 * Turns an exception's stack trace into a string by printing it through a PrintWriter into a
 * StringWriter.
 */
package com.obrevo.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class WLCGCommonUtils {
    /**
     * 异常的完整堆栈
     */
    public static String getStackFromException(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
