/*
 * Removes the unavailability behind a meeting time slot, first on the server and then in the local
 * database, and returns a Result. When offline, it fails at once with a translated no-internet
 * message. When online, it deletes by the slot's unavailableId for the current user and returns
 * the server's response body. Failures put the server's error body or a fixed message in the
 * Result.
 */
package com.galvotor.asynctasks;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UnavailableTimeSlotDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.db.models.UnavailableTimeSlot;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;

public class DeleteUnavailableTimeSlotTask extends DataSyncTask {

    private static final String TAG = "DeleteUnavailableTimeSlotTask";

    private MeetingTimeSlot slot;

    public DeleteUnavailableTimeSlotTask(Config config, MeetingTimeSlot slot) {
        super(config);
        this.slot = slot;
    }

    @Override
    protected Result doInBackground(Void... args) {

        Result result = new Result();

        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {

            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));

        } else {

            try {

                Galvotor client = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = client.getService();

                // unavailableId identifies the server record, and the same id removes the local
                // copy below.
                UnavailableTimeSlotDTO slotDTO = service.deleteUnavailableTimeSlot(slot.unavailableId, getConfig().getUserId()).body();

                // Runs only if the server call did not throw, so a failed delete keeps the local
                // row.
                UnavailableTimeSlot.delete(getConfig().getDbHelper(), slot.unavailableId);

                result.setSuccess(true);
                result.setResult(slotDTO);

            } catch (GalvotorError e) {
                Log.e(TAG, e.toString(), e);
                result.setResult(e.getErrorBody());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                result.setResult("An error has occurred");
            }
        }

        return result;
    }

}
