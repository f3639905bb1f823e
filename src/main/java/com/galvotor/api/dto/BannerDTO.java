/*
 * A banner id with its list of images, one record per image.
 */
package com.galvotor.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class BannerDTO {
    public long id;
    public List<BannerImageDTO> bannerImages;
}
