package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

public class RecommendationDTO {
    public long id;
    /** Who the recommendation is for. */
    public ItemDTO account;
    /** What is recommended. */
    public ItemDTO item;
    public int weight;
    public String currentState;
    public String reviewedState;
    public String reviewedInverseState;
    public JsonString reason;
    public String updatedOn;
}
