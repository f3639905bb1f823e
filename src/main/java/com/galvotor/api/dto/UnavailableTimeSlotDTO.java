/*
 * A time slot, start to finish as strings, that is unavailable.
 */
package com.galvotor.api.dto;

public class UnavailableTimeSlotDTO {
    public long id;
    public String start;
    public String finish;
}
