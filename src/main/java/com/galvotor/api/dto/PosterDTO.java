/*
 * A poster with title, institution, location, tags, groups and the ids of events linked to it.
 */
package com.galvotor.api.dto;

import java.util.List;

public class PosterDTO {
    public long id;
    public String title;
    public String content;
    public String institution;
    public IconDTO icon;
    public LocationDTO location;
    public List<TagDTO> tags;
    public List<GroupDTO> groups;
    public List<Long> eventIds;
    public String updatedOn;
}
