/*
 * A role given by its numeric id and name.
 */
package com.galvotor.api.dto;

public class RoleDTO {
    public long id;
    public String name;
}
