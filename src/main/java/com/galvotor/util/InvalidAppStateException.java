package com.galvotor.util;

/**
 * The stored app data cannot support the screen being shown (for example no menu items); the
 * activity marks the app state invalid and closes.
 */
public class InvalidAppStateException extends RuntimeException {
    /**
     * Unchecked, so screen setup code can throw it without declaring it.
     */
    public InvalidAppStateException(String message) {
        super(message);
    }
}
