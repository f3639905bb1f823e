/*
 * Data holder for one state of a flow, with its class and path.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class FlowStateDTO {
    public long id;
    public String name;
    public String klass;
    public String path;
}
