package com.galvotor.api.utils;

import com.galvotor.api.config.Constants;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ResponseUtils {
    /** The auth token the server sends in its response header. */
    public static String extractToken(Response<?> response) {
        return response.headers().get(Constants.TOKEN_HEADER_KEY);
    }

    /** The whole body as text; the body is closed. */
    public static String getResponse(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            body.close();
        }
    }
}
