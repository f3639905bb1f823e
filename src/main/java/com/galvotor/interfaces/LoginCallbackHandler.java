package com.galvotor.interfaces;

/**
 * Told how a login attempt ended.
 */
public interface LoginCallbackHandler {
    void onAuthentication();

    /**
     * Cancelled and failed are separate outcomes; only a failure carries a message.
     */
    void onAuthenticationFailed(String message);

    void onAuthenticationCancelled();
}
