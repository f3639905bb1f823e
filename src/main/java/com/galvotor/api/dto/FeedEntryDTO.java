/*
 * One feed entry with URI, title, publish time, summary and content.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class FeedEntryDTO {
    public String uri;
    public String title;
    public String published;
    public String summary;
    public String content;
}
