/*
 * A tag given by its numeric id and tag name.
 */
package com.galvotor.api.dto;

public class TagDTO {
    public long id;
    public String tagName;
}
