package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class ItemDTO {
    public long id;
    /** The server type name, e.g. "Event"; DbConstants.TYPES maps it lowercased to a type id. */
    public String type;
    public String displayValue;
    public String iconUri;
    public String uri;
}
