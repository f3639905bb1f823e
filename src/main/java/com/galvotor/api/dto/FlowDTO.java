/*
 * Data holder for a named flow and its starting state's id.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class FlowDTO {
    public long id;
    public String name;
    public long defaultStateId;
}
