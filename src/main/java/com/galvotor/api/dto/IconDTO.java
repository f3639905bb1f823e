/*
 * Wraps the URI of an icon image as a single field.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class IconDTO {
    public String uri;
}
