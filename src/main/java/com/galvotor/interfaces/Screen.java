package com.galvotor.interfaces;

/**
 * A screen that is tracked by name.
 */
public interface Screen {
    /**
     * The returned name is what tracking records for this screen.
     */
    String getScreenName();
}
