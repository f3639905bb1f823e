/*
 * Holds the icon of an item as a nested IconDTO.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class ItemIconDTO {
    public IconDTO icon;
}
