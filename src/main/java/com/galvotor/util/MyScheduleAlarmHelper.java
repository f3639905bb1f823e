/*
 * Schedules and cancels device alarms that start MyScheduleAlarmService ten minutes before each of
 * the user's sessions begins and one minute after it ends. scheduleAllAlarms first cancels every
 * alarm recorded in ConferencePrefs. Then, for a signed-in user, it loads the sessions, sets a
 * start and a finish alarm for each, and saves their ids. Cancelling works by rebuilding
 * PendingIntents equal to the scheduled ones, so both paths must build intents the same way.
 */
package com.galvotor.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.Event;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.services.MyScheduleAlarmService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyScheduleAlarmHelper {
    public static final String ACTION_EVENT_STARTING = "com.galvotor.gpras.action.EVENT_STARTING";
    public static final String ACTION_EVENT_FINISHED = "com.galvotor.gpras.action.EVENT_FINISHED";

    private static final long MILLI_ONE_MINUTE = 60 * 1000;

    private static final String TAG = "MyScheduleAlarmHelper";

    private Context context;
    private DbHelper dbHelper;
    private PrefsManager prefsManager;
    private boolean isAnonymousUser;
    private long conferenceId;

    public MyScheduleAlarmHelper(Context context, DbHelper dbHelper, PrefsManager prefsManager,
            boolean isAnonymousUser, long conferenceId) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.prefsManager = prefsManager;
        this.isAnonymousUser = isAnonymousUser;
        this.conferenceId = conferenceId;
    }

    /**
     * Times at or before now are ignored rather than set. An event that began five minutes ago
     * gets no start alarm but can still get its finish alarm. RTC_WAKEUP takes wall-clock
     * milliseconds and wakes the device.
     */
    public void setAlarm(long time, PendingIntent pi) {
        if (time > System.currentTimeMillis()) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // On kitkat or above, we need to use setExact to guarantee accuracy.  For earlier versions
            // set will always be accurate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, pi);
            }
        }
    }

    /**
     * For a session running from 10:00 to 11:00, the starting alarm is set for 9:50 and the
     * finished alarm for 11:01.
     */
    public void scheduleEventAlarm(Event event) {
        Log.v(TAG, "Scheduling alarm for event: " + event.id + ": " + event.title);

        PendingIntent pi = eventStartingIntent(String.valueOf(event.id));
        setAlarm(DateUtils.getTimeMillisWithoutFraction(event.start) - 10 * MILLI_ONE_MINUTE, pi);

        pi = eventFinishedIntent(String.valueOf(event.id));
        setAlarm(DateUtils.getTimeMillisWithoutFraction(event.finish) + 1 * MILLI_ONE_MINUTE, pi);
    }

    /**
     * Android treats two PendingIntents as the same when action, data URI and component match. The
     * event id and conference id in the URI therefore keep one alarm per event and action, and
     * setting an equal PendingIntent again replaces the earlier alarm.
     */
    public PendingIntent eventAlarmIntent(String actionType, String eventId) {
        Uri uri = UriUtils.appendParameter(ConferenceProvider.tableUri("events"), "id", eventId);
        uri = UriUtils.appendParameter(uri, "current_conference_id", conferenceId);
        Intent intent = new Intent(actionType, uri, context, MyScheduleAlarmService.class);

        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pi;
    }

    public PendingIntent eventStartingIntent(String eventId) {
        return eventAlarmIntent(ACTION_EVENT_STARTING, eventId);
    }

    public PendingIntent eventFinishedIntent(String eventId) {
        return eventAlarmIntent(ACTION_EVENT_FINISHED, eventId);
    }

    /**
     * Only ids saved by the last scheduleAllAlarms call are cancelled, and a match needs the same
     * conferenceId as when the alarm was set. A null id set does nothing.
     */
    public void cancelAllAlarms() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Set<String> ids = ConferencePrefs.getAlarmEventIds(prefsManager);
        if (ids != null) {
            for (String id : ids) {
                PendingIntent pi = eventStartingIntent(id);
                am.cancel(pi);
                pi = eventFinishedIntent(id);
                am.cancel(pi);
            }
        }
    }

    public void scheduleAllAlarms() {
        try {
            cancelAllAlarms();

            if (!isAnonymousUser) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("query_type", 14);

                List<Event> events = Event.findAllByParams(dbHelper, EventQueryBuilder.SESSIONS_PROJECTION, params);

                Set<String> ids = new HashSet<String>();
                for (Event event: events) {
                    scheduleEventAlarm(event);
                    ids.add(String.valueOf(event.id));
                }

                // Saving these ids lets the next cancelAllAlarms find the alarms; for an anonymous
                // user the earlier ids are left stored.
                ConferencePrefs.setAlarmEventIds(prefsManager, ids);
            }

        } catch (Exception e) {
            // A failure is only logged, so alarms set before it stay scheduled and the id list is
            // not saved.
            Log.e(TAG, e.toString(), e);
        }
    }
}
