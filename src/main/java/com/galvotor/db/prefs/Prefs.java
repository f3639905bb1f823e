package com.galvotor.db.prefs;

import java.util.Set;

/**
 * One namespace of stored settings. Puts and clear take effect on save.
 */
public interface Prefs {
    /**
     * Each getter gives defValue when the key is not set; getStringSet has no default and gives
     * null.
     */
    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    /** Null when the key is not set. */
    Set<String> getStringSet(String key);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putStringSet(String key, Set<String> value);

    void clear();

    void save();
}
