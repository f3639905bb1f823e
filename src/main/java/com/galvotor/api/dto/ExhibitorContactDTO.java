/*
 * Links an exhibitor contact to a user by that user's id.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class ExhibitorContactDTO {
    public long userId;
}
