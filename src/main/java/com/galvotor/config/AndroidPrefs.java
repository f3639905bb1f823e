/*
 * Wraps a private SharedPreferences file behind Prefs. Reads go straight to the stored values.
 * Puts and clear share one lazily created editor until save commits it and drops it.
 */
package com.galvotor.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvotor.db.prefs.Prefs;

import java.util.Set;

/**
 * Prefs stored in the SharedPreferences file of the given name. Puts and clear are collected in an
 * editor and written on save.
 */
public class AndroidPrefs implements Prefs {
    private final SharedPreferences mPrefs;
    /**
     * Pending changes; null means nothing has been changed since the last save.
     */
    private SharedPreferences.Editor mEditor;

    public AndroidPrefs(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mPrefs;
    }

    /**
     * Every put and clear between two saves goes into this same editor, so save writes them
     * together.
     */
    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }
        return mEditor;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // Reads see only committed values; a put is not visible here until save runs.
        return mPrefs.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key) {
        return mPrefs.getStringSet(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    @Override
    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        editor().putStringSet(key, value);
    }

    @Override
    public void clear() {
        // On commit, SharedPreferences applies a clear before the puts of the same editor,
        // whatever order they were called in.
        editor().clear();
    }

    @Override
    public void save() {
        // commit writes synchronously; with no pending editor, save does nothing. Resetting the
        // field makes the next put start a new editor.
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }
}
