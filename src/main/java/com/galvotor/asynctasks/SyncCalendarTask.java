/*
 * Keeps the device calendar in step with the app's calendar helper: it syncs when the helper
 * reports itself syncable and clears the calendar otherwise.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.util.AndroidCalendarHelper;
import com.galvotor.util.Log;

public class SyncCalendarTask extends DataSyncTask {

    public SyncCalendarTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... args) {
        try {
            AndroidCalendarHelper helper = getConfig().getCalendarHelper();

            Log.v("CalendarTask", "--------->" + helper.isSyncable());

            // isSyncable is called again here, so the logged value and this branch come from
            // separate calls.
            if (helper.isSyncable()) {
                helper.sync();
            } else {
                helper.clearCalendar();
            }
        } catch (Exception e) {
        }

        return null;
    }
}
