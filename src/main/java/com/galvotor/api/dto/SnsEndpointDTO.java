/*
 * Record carrying one endpoint's arn as its only field.
 */
package com.galvotor.api.dto;

public class SnsEndpointDTO {
    public String arn;
}
