package com.galvotor.api.dto;

import java.util.Map;

public class UiSectionDTO {
    public long id;
    public String title;
    public String type;
    public int position;
    public long siteId;
    /** Null for a top-level section. */
    public Long parentId;
    /** Stored as JSON and read back as a HashMap<String, String> by UiSection. */
    public Map<String, String> parameters;
}
