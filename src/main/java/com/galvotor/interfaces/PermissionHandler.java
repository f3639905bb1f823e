package com.galvotor.interfaces;

/**
 * Told whether a requested runtime permission was granted.
 */
public interface PermissionHandler {
    /**
     * No arguments: the implementer must already know which permission was asked for.
     */
    void onPermissionGranted();

    void onPermissionDenied();
}
