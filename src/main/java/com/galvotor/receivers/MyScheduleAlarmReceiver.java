/*
 * Turns any broadcast it receives, whatever its action, into a start of MyScheduleAlarmService
 * with the reschedule action, so that service re-creates its schedule alarms.
 */
package com.galvotor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvotor.services.MyScheduleAlarmService;

public class MyScheduleAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent scheduleIntent = new Intent(MyScheduleAlarmService.ACTION_RESCHEDULE, null, context, MyScheduleAlarmService.class);
        context.startService(scheduleIntent);
    }
}
