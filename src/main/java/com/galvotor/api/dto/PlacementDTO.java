/*
 * Places a creative from a campaign in a UI section with an integer weight.
 */
package com.galvotor.api.dto;

public class PlacementDTO {
    public long id;
    public long creativeId;
    public long campaignId;
    public long uiSectionId;
    public int weight;
    public String createdOn;
    public String updatedOn;
}
