/*
 * A map with its facet, update time and list of data sources.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MapDTO {
    public long id;
    public String displayValue;
    public String facet;
    public String updatedOn;
    public List<DataSourceDTO> dataSources;
}
