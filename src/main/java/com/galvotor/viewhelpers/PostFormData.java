/*
 * Holds a post being edited, a list of JalnozaProvider entries, and a checked flag for each
 * provider, keyed by name. Lookup scans the list for an exact name match. The flags live in a
 * separate map, so they are not tied to the current provider list.
 */
package com.galvotor.viewhelpers;

import com.galvotor.db.models.JalnozaProvider;
import com.galvotor.db.models.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFormData {
    private Post post;
    private List<JalnozaProvider> providers;
    private Map<String, Boolean> checkedProviders = new HashMap<>();

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public List<JalnozaProvider> getProviders() {
        return providers;
    }

    public void setProviders(List<JalnozaProvider> providers) {
        this.providers = providers;
    }

    /**
     * Returns the first provider whose name equals providerName exactly, or null if none matches.
     * setProviders must have been called first.
     */
    public JalnozaProvider getProviderByName(String providerName) {
        for (JalnozaProvider provider : providers) {
            if (provider.getName().equals(providerName)) {
                return provider;
            }
        }
        return null;
    }

    public void checkProvider(String providerName, boolean value) {
        checkedProviders.put(providerName, value);
    }

    public boolean isProviderChecked(String providerName) {
        Boolean value = checkedProviders.get(providerName);
        // A name that was never set reads as false, the same as checkProvider(name, false).
        return (value != null) ? value : false;
    }
}
