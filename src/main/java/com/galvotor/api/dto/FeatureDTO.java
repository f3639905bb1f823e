/*
 * A named feature with an id, its properties and update time.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class FeatureDTO {
    public long id;
    public String name;
    public FeaturePropertiesDTO properties;
    public String updatedOn;
}
