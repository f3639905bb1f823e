package com.galvotor.db;

/** Drops the stored API token once the server has refused it. */
public interface TokenHandler {
    /**
     * Declared to throw any exception, so callers must handle a failure to clear.
     */
    void clearToken() throws Exception;
}
