/*
 * A post with its creator, owner and the item it is about, plus like count, image URI, display
 * value, content and timestamps.
 */
package com.galvotor.api.dto;

public class PostDTO {
    public long id;
    public String type;
    /** Null for a top-level post. */
    public Long parentId;
    public ItemDTO creator;
    public ItemDTO owner;
    public ItemDTO about;
    public int likeCount;
    public String imageUri;
    public String displayValue;
    public String content;
    public String createdOn;
    public String updatedOn;
}
