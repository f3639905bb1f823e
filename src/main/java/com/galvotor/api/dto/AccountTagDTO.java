/*
 * Plain public-field record pairing one tag with an integer item key id.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class AccountTagDTO {
    public TagDTO tag;
    public int itemKeyId;
}
