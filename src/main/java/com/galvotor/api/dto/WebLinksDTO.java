/*
 * Social, website, blog, email and feed links kept as separate plain strings.
 */
package com.galvotor.api.dto;

public class WebLinksDTO {
    public String facebook;
    public String twitter;
    public String linkedin;
    public String website;
    public String blog;
    public String email;
    public String rss;
}
