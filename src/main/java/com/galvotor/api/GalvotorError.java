package com.galvotor.api;

/**
 * A failed API call: the HTTP status (0 when the network failed) and the server's error body.
 */
public class GalvotorError extends RuntimeException {
    private final int mCode;
    private final String mErrorBody;

    public GalvotorError(int code, String errorBody, Throwable cause) {
        super("HTTP " + code + ": " + errorBody, cause);
        mCode = code;
        mErrorBody = errorBody;
    }

    public int getCode() {
        return mCode;
    }

    public String getErrorBody() {
        return mErrorBody;
    }

    public boolean isClientError() {
        return mCode >= 400 && mCode < 500;
    }

    public boolean isUnauthorizedError() {
        return mCode == 401;
    }
}
