/*
 * Marks a meeting time slot as unavailable for the current user on the server and mirrors the
 * returned slot into the local database. It extends DataSyncTask and returns a Result. When
 * offline, it fails at once with a translated no-internet message. When online, it posts a form
 * built from the slot's start and finish and, on success, stores and returns the server's slot.
 * Errors become the Result's message, using the server's error body when one is available.
 */
package com.galvotor.asynctasks;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UnavailableTimeSlotDTO;
import com.galvotor.api.forms.UnavailableForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.db.models.UnavailableTimeSlot;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;

public class CreateUnavailableTimeSlotTask extends DataSyncTask {

    private static final String TAG = "CreateUnavailableTimeSlotTask";

    private MeetingTimeSlot slot;

    public CreateUnavailableTimeSlotTask(Config config, MeetingTimeSlot slot) {
        super(config);
        this.slot = slot;
    }

    @Override
    protected Result doInBackground(Void... args) {

        Result result = new Result();

        // The network check comes first, so no request is attempted without a connection.
        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {

            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));

        } else {

            try {

                UnavailableForm form = new UnavailableForm();
                form.setUserId(getConfig().getUserId());
                form.setStart(slot.getStart());
                form.setFinish(slot.getFinish());

                Galvotor client = Galvotor.getInstance(getConfig().getAppConfig().getApiConfig());
                GalvotorService service = client.getService();

                UnavailableTimeSlotDTO slotDTO = service.createUnavailableTimeSlot(form.getBody()).body();

                // Stored only after the server call returns, from the server's response rather
                // than the local slot.
                UnavailableTimeSlot.createOrUpdate(getConfig().getDbHelper(), slotDTO);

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
