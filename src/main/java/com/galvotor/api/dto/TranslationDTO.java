/*
 * One translation entry pairing a key with its translated value.
 */
package com.galvotor.api.dto;

public class TranslationDTO {
    public String key;
    public String value;
}
