/*
 * Record of an asset id, its attachment URL and a type id.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class AssetDTO {
    public long id;
    public String attachmentUrl;
    public long typeId;
}
