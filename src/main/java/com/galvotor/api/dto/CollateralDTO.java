/*
 * Material attached to an item, described by type, value, name, media and MIME types, a URI, a
 * thumbnail and an update time, all as strings.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class CollateralDTO {
    public long id;
    /** The item owning the collateral. */
    public ItemDTO item;
    public String type;
    public String value;
    public String name;
    public String mediaType;
    public String mimeType;
    public String uri;
    public String thumbnail;
    public String updatedOn;
}
