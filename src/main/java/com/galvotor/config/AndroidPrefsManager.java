/*
 * Supplies Prefs objects by name, namespacing each name through the inherited namespace method and
 * caching one AndroidPrefs per namespaced name, so repeated calls return the same instance.
 */
package com.galvotor.config;

import android.content.Context;

import com.galvotor.db.prefs.Prefs;
import com.galvotor.db.prefs.PrefsManager;

import java.util.HashMap;
import java.util.Map;

public class AndroidPrefsManager extends PrefsManager {
    private Context context;
    private Map<String,Prefs> prefsMap = new HashMap<String,Prefs>();

    public AndroidPrefsManager(Context context) {
        this.context = context;
    }

    @Override
    public Prefs getPrefs(String name) {
        String namespacedName = namespace(name);
        Prefs prefs = prefsMap.get(namespacedName);

        // Keyed by the namespaced name, so any two names that namespace alike share one instance.
        if (prefs == null) {
            prefs = new AndroidPrefs(context, namespacedName);
            prefsMap.put(namespacedName, prefs);
        }

        return prefs;
    }
}
