/*
 * Properties of a feature: its id, display value and booth name.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class FeaturePropertiesDTO {
    public long id;
    public String displayValue;
    public String boothName;
}
