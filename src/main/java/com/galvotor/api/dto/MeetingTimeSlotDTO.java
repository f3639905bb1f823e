/*
 * Meeting time slot with display text and start and finish strings. match compares the raw strings
 * exactly, so removePrecision can first bring values with fractional seconds into the same shape.
 */
package com.galvotor.api.dto;

public class MeetingTimeSlotDTO {
    public String dayDisplayValue;
    public String timeDisplayValue;
    public String displayValue;
    public String start;
    public String finish;

    @Override
    public String toString() {
        return displayValue;
    }

    public boolean match(MeetingTimeSlotDTO slot) {
        return slot.start.equals(this.start) && slot.finish.equals(this.finish);
    }

    /**
     * Cuts each value at its first dot and appends Z, e.g. "10:30:00.500Z" becomes "10:30:00Z";
     * values without a dot are left untouched.
     */
    public void removePrecision() {
        if (start.contains(".")) {
            start = start.substring(0, start.indexOf("."));
            start += "Z";
        }
        if (finish.contains(".")) {
            finish = finish.substring(0, finish.indexOf("."));
            finish += "Z";
        }
    }
}
