package com.galvotor.config;

/**
 * Thrown when an operation needs the app's local account and none exists.
 */
public class AccountNotFoundException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public AccountNotFoundException() {
        super("No account found");
    }
}
