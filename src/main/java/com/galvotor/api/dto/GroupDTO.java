/*
 * A group with id, name, integer position and color string.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class GroupDTO {
    public long id;
    public String name;
    public int position;
    public String color;
}
