/*
 * Links a user id and username to a provider id and identifier.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class JalnozaAuthDTO {
    public String identifier;
    public long providerId;
    public long userId;
    public String username;
}
