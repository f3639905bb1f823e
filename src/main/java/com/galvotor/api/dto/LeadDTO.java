/*
 * Contact details of a lead: first and last name, email, phone and update time.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class LeadDTO {
    /** The lead user's id. */
    public long id;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String updatedOn;
}
