package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class DataSourceDTO {
    public long id;
    public String type;
    public String path;
    /** Filled locally with the GeoJSON fetched from path, not sent by the server. */
    public String featuresJson;
}
