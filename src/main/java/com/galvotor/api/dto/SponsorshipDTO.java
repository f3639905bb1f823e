/*
 * A sponsorship level with id, name and integer position.
 */
package com.galvotor.api.dto;

public class SponsorshipDTO {
    public long id;
    public String name;
    public int position;
}
