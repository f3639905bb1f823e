/*
 * A location reduced to its id and name, nested in other records.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class LocationDTO {
    public long id;
    public String name;
}
