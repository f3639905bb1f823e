/*
 * A note's content and the item it is about.
 */
package com.galvotor.api.dto;

public class NoteDTO {
    public long id;
    public ItemDTO about;
    public String content;
    public String updatedOn;
}
