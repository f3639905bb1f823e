/*
 * Record of a person's position and the organization they work for.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class EmployeeDTO {
    public String position;
    public String organization;
}
