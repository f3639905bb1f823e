package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class CheckInDTO {
    public long id;
    /** The item checked in at; its type is the server type name. */
    public ItemDTO location;
    public String displayValue;
    public String createdOn;
    public String updatedOn;
}
