package com.galvotor.db;

/** Tells the data layer whether the host is online; sync jobs skip their work when it is not. */
public interface NetworkManager {
    /**
     * False makes sync jobs skip their work rather than fail.
     */
    boolean isNetworkActive();
}
