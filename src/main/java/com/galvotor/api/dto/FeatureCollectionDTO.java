/*
 * Wrapper around a list of features, each described by FeatureDTO.
 */
package com.galvotor.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class FeatureCollectionDTO {
    public List<FeatureDTO> features;
}
