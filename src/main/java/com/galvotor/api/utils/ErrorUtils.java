/*
 * Renders a throwable's full stack trace, causes included, into one string.
 */
package com.galvotor.api.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtils {
    public static String stackTraceString(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
