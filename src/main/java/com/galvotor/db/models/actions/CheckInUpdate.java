/*
 * Queues a check-in at a location as an offline action and pushes it to the server later. The
 * stored target is the location id and type; on sync it becomes a check-in form whose server
 * response is written back as a local CheckIn row. Saving or removing the action notifies
 * listeners of the events table only when the location type is 4.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.api.forms.CheckInForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.CheckIn;

public class CheckInUpdate extends com.galvotor.db.models.Action {

    /**
     * The target type is passed in here, not fixed, because check-ins can target several location
     * types.
     */
    public static Action newAction(AppConfig config, long locationId, int locationTypeId) {
        Action action = Action.newAction(config, "CHECK_IN_UPDATE");
        action.setTargetId(locationId);
        action.setTargetTypeId(locationTypeId);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        // Only type-4 targets notify "events"; other location types notify nothing.
        if(getTargetTypeId() == 4)
            getConfig().getDbHelper().notifyChange("events");
    }

    @Override
    public void afterDestroy() throws Exception {
        if(getTargetTypeId() == 4)
            getConfig().getDbHelper().notifyChange("events");
    }

    @Override
    public void syncToNetwork() throws Exception {
        CheckInForm cif = new CheckInForm();
        cif.setLocationId(getTargetId());
        // The numeric type id is turned into the type name that the form expects.
        cif.setLocationType(DbConstants.getTypeClass(getTargetTypeId()));
        cif.setCreatedOn(getActionTime());

        //add new check in api call
        CheckInDTO checkInDTO = getService().createCheckIn(cif.getBody()).body();
        // The server's DTO, not the local form, becomes the stored check-in.
        CheckIn.createOrUpdate(getConfig().getDbHelper(), checkInDTO);
    }
}
