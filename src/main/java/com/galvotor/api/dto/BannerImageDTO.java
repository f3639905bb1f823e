/*
 * One banner image: its id, orientation string and image URI.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class BannerImageDTO {
    public long id;
    /** "portrait" or "landscape". */
    public String bannerType;
    public String imageUri;
}
