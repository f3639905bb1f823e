/*
 * Plain JSON data holder for a campaign, with its timestamps and its start and finish kept as
 * unparsed strings.
 */
package com.galvotor.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class CampaignDTO {
    public long id;
    public String name;
    public List<TagDTO> tags;
    public List<RoleDTO> roles;
    public String createdOn;
    public String updatedOn;
    public String start;
    public String finish;
    public int weight;
}
