/*
 * A feed: its stylesheet string and the entries it contains.
 */
package com.galvotor.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class FeedDTO {
    public String stylesheet;
    public List<FeedEntryDTO> entries;
}
