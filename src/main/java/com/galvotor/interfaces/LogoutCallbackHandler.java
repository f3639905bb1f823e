package com.galvotor.interfaces;

import com.galvotor.config.Config;

/**
 * Starts a logout with its config and is told how it ended.
 */
public interface LogoutCallbackHandler {
    /**
     * The logout is run against the config this handler returns.
     */
    Config getConfig();

    void onLogoutSuccess();

    void onLogoutFailure();
}
