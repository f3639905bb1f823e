/*
 * A message from one item to a list of items, with separate state and sync state strings.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MessageDTO {
    public long id;
    public ItemDTO from;
    public List<ItemDTO> to;
    public String subject;
    public String content;
    public String state;
    public String syncState;
    public String sentAt;
    public String updatedOn;
}
