package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class BoothDTO {
    /** The id of the map feature the booth sits on. */
    public long id;
    public String boothName;
    public String buildingName;
}
