package com.galvotor.api.dto;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class JalnozaProviderDTO {
    /**
     * Provider ids by provider name, as the post form's sharing checkboxes name them.
     */
    public static final Map<String, Long> PROVIDER_IDS;

    static {
        Map<String, Long> ids = new HashMap<>();
        ids.put("facebook", 1L);
        ids.put("twitter", 2L);
        ids.put("linkedin", 3L);
        PROVIDER_IDS = Collections.unmodifiableMap(ids);
    }

    public long id;
    public String name;
    public String descriptiveName;
    public List<String> enabledActions;
}
