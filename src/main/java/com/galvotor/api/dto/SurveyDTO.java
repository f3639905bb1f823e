/*
 * A survey's title, link text and URL, and whether it is public.
 */
package com.galvotor.api.dto;

public class SurveyDTO {
    public long id;
    public String title;
    public String linkText;
    public String linkUrl;
    public boolean isPublic;
}
