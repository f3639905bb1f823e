/*
 * A named transition in a flow, linking from and to state ids.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class FlowEventDTO {
    public long id;
    public String event;
    public long flowId;
    public long fromStateId;
    public long toStateId;
}
