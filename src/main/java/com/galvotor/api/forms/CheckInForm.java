/*
 * Check-in request fields under check_in[...] names; each setter appends a field, so calling one
 * twice sends it twice.
 */
package com.galvotor.api.forms;

public class CheckInForm extends BaseForm {
    public void setLocationId(long id) {
        addField("check_in[location_id]", id);
    }

    public void setLocationType(String type) {
        addField("check_in[location_type]", type);
    }

    public void setCreatedOn(String createdOn) {
        addField("check_in[created_on]", createdOn);
    }
}
