/*
 * Turns an input stream into an in-memory request body, reading it fully before any upload starts.
 */
package com.galvotor.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IOUtils {
    /** Reads the stream to its end and closes it. */
    public static RequestBody createRequestBody(MediaType mediaType, InputStream in) {
        // Closing happens even when reading fails midway.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks; a 20000-byte stream takes at least three reads, such as
            // 8192, 8192 and 3616, before read returns -1.
            byte[] buf = new byte[8192];
            int n;
            while ((n = stream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return RequestBody.create(mediaType, out.toByteArray());
        } catch (IOException e) {
            // Wraps the checked failure so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
