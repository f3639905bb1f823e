/*
 * Keeps the device calendar and alarms in step with changes to the user's schedule. Each callback
 * runs one calendar operation, resyncing one event on add, deleting it on remove, or running a
 * full sync on a bulk update, and then always reschedules every alarm.
 */
package com.galvotor.util;

import com.galvotor.db.MyScheduleObserver;

public class AndroidMyScheduleObserver implements MyScheduleObserver {
    private AndroidCalendarHelper androidCalendarHelper;
    private MyScheduleAlarmHelper alarmHelper;

    public AndroidMyScheduleObserver(MyScheduleAlarmHelper alarmHelper,
                                     AndroidCalendarHelper androidCalendarHelper) {
        this.androidCalendarHelper = androidCalendarHelper;
        this.alarmHelper = alarmHelper;
    }

    @Override
    public void onAdd(long eventId) {
        this.androidCalendarHelper.syncEvent(eventId);
        this.alarmHelper.scheduleAllAlarms();
    }

    @Override
    public void onRemove(long eventId) {
        this.androidCalendarHelper.removeEvent(eventId);
        this.alarmHelper.scheduleAllAlarms();
    }

    @Override
    public void onUpdateAll() {
        this.androidCalendarHelper.sync();
        this.alarmHelper.scheduleAllAlarms();
    }
}
