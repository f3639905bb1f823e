/*
 * Dispatches schedule alarms and reschedule requests by intent action on a worker thread. A start
 * alarm loads the event named in its data URI and, if it is one of the user's own, posts a meeting
 * or event alert; a finish alarm loads a pending survey target for the event and posts a survey
 * link. Each kind is gated by canShowNotification and posted through showNotification under its
 * own fixed id, so a newer alert of one kind replaces the older one. rescheduleAlarms hands the
 * whole schedule to MyScheduleAlarmHelper.
 */
package com.galvotor.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.NotificationSetting;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.util.Log;
import com.galvotor.util.MyScheduleAlarmHelper;
import com.galvotor.util.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * An {@link IntentService} that handles schedule alarms: event start and
 * finish notifications and rescheduling of all alarms.
 */
public class MyScheduleAlarmService extends IntentService {
    /**
     * Public so MyScheduleAlarmReceiver can build the intent that triggers rescheduleAlarms.
     */
    public static final String ACTION_RESCHEDULE = "com.galvotor.gpras.action.RESCHEDULE";

    /**
     * Blink pattern for setLights: 100 ms on, 1000 ms off, in opaque white.
     */
    private static final int NOTIFICATION_LED_ON_MS = 100;
    private static final int NOTIFICATION_LED_OFF_MS = 1000;
    private static final int NOTIFICATION_ARGB_COLOR = 0xFFFFFFFF;

    /**
     * Fixed ids, one per kind, so posting a kind again replaces its previous notification rather
     * than stacking.
     */
    public static final int SURVEY_NOTIFICATION_ID = 2;
    public static final int EVENT_ALERT_NOTIFICATION_ID = 3;
    public static final int MEETING_ALERT_NOTIFICATION_ID = 4;

    private final static String TAG = "MyScheduleAlarmService";

    public MyScheduleAlarmService() {
        super("MyScheduleAlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Unrecognized actions are ignored; start and finish alarms carry the event in the
            // intent data URI.
            if (action.equals("com.galvotor.gpras.action.EVENT_STARTING")) {
                Log.v(TAG, "----------------------------------------------");
                Log.v(TAG, "Event is starting: " + intent.getData());
                Log.v(TAG, "----------------------------------------------");
                handleEventStart(intent.getData());
            } else if (action.equals("com.galvotor.gpras.action.EVENT_FINISHED")) {
                Log.v(TAG, "----------------------------------------------");
                Log.v(TAG, "Event just finished: " + intent.getData());
                Log.v(TAG, "----------------------------------------------");
                handleEventFinish(intent.getData());
            } else if (action.equals(ACTION_RESCHEDULE)) {
                Log.v(TAG, "----------------------------------------------");
                Log.v(TAG, "Rescheduling Alarms after boot");
                Log.v(TAG, "----------------------------------------------");
                rescheduleAlarms();
            }
        }
    }

    /**
     * Runs only for a non-anonymous user with a current conference; any failure while scheduling
     * is logged and not rethrown.
     */
    public void rescheduleAlarms() {
        Config config = new Config(getApplicationContext());

        try {
            if (!config.isAnonymousUser() && config.getConferenceId() != null) {
                MyScheduleAlarmHelper alarmHelper = config.getMyScheduleAlarmHelper();
                alarmHelper.scheduleAllAlarms();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * A notification type is shown only if a push delivery setting row exists for it in the shared
     * "galvotor" database.
     */
    public boolean canShowNotification(String notificationType) {
        Config config = new Config(getApplicationContext());

        // Both criteria must match one row; a missing row, or one for another delivery, suppresses
        // the notification.
        Map<String, Object> params = new HashMap<>();
        params.put("delivery", "Deliveries::PushNotification");
        params.put("notification_type", notificationType);

        return NotificationSetting.doesExist(config.getDbHelper("galvotor"), params);
    }

    public void handleEventStart(Uri eventUri) {
        // The data URI carries "id" and "current_conference_id" query parameters, e.g.
        // "?id=12&current_conference_id=3" names event 12 in conference 3; a missing or
        // non-numeric value throws NumberFormatException.
        long eventId = Long.parseLong(eventUri.getQueryParameter("id"));
        long conferenceId = Long.parseLong(eventUri.getQueryParameter("current_conference_id"));
        Config config = new Config(getApplicationContext(), Long.valueOf(conferenceId));

        Map<String, Object> params = new HashMap<>();
        params.put("id", eventId);
        // The event is fetched with the sessions projection and query type 7 from the conference's
        // own database.
        params.put("query_type", 7);

        Event event = Event.findByParams(config.getDbHelper(),
                EventQueryBuilder.SESSIONS_PROJECTION, params);

        // Nothing is shown for an unknown event or one the user has not added; isMeeting equal to
        // 1 selects the meeting alert, any other value the event alert.
        if (event != null && event.isMyEvent) {
            if (event.isMeeting == 1) {
                if (canShowNotification("MEETING_ALERT")) {
                    // The alarm's conference is made current before the router builds the tap
                    // intent.
                    config.setConferenceId(conferenceId);
                    String notificationText = event.title;
                    Router router = new Router(getApplicationContext());
                    Intent intent = router.getMeetingIntent(event.id);
                    showNotification(MEETING_ALERT_NOTIFICATION_ID, notificationText, intent);
                }
            } else {
                if (canShowNotification("EVENT_ALERT")) {
                    config.setConferenceId(conferenceId);
                    String notificationText = event.title;
                    Router router = new Router(getApplicationContext());
                    Intent intent = router.getEventIntent(event.id);
                    showNotification(EVENT_ALERT_NOTIFICATION_ID, notificationText, intent);
                }
            }
        }
    }

    public void handleEventFinish(Uri eventUri) {
        // The setting is checked first, so a disabled survey reminder skips parsing the URI and
        // the database lookup.
        if (canShowNotification("SURVEY_REMIND")) {
            long eventId = Long.parseLong(eventUri.getQueryParameter("id"));
            long conferenceId = Long.parseLong(eventUri.getQueryParameter("current_conference_id"));
            Config config = new Config(getApplicationContext(), Long.valueOf(conferenceId));

            Map<String, Object> params = new HashMap<>();
            params.put("target_z_id", eventId);
            // Looks up a pending survey target for this event id with target type 4; no row means
            // no reminder.
            params.put("target_z_type_id", 4);

            PendingSurveyTarget surveyTarget = PendingSurveyTarget.findByParams(config.getDbHelper(),
                    params);

            if (surveyTarget != null) {
                config.setConferenceId(conferenceId);
                // Switching to the alarm's conference also clears the current exhibitor id.
                config.setExhibitorId(null);

                String linkUrl = surveyTarget.getSurveyLinkUrl();
                // The target id is appended as a query string, e.g. link "/surveys/5" with target
                // 9 becomes "/surveys/5?survey_target_id=9".
                linkUrl += "?survey_target_id=" + surveyTarget.getId();
                // The text reads "<survey title> - <display value>", and the survey title is also
                // the link's title.
                String notificationText = surveyTarget.surveyTitle + " - " + surveyTarget.displayValue;

                Router router = new Router(getApplicationContext());
                Intent intent = router.getLinkIntent(surveyTarget.surveyTitle, linkUrl);

                showNotification(SURVEY_NOTIFICATION_ID, notificationText, intent);
            }
        }
    }

    public void showNotification(int id, String text, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 is shared by every notification from this service; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent with this intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike push notifications, these use default sound and vibration, the LED pattern above
        // and maximum priority.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_action_info)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(text))
                        .setContentText(text)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setLights(NOTIFICATION_ARGB_COLOR, NOTIFICATION_LED_ON_MS, NOTIFICATION_LED_OFF_MS)
                        .setPriority(NotificationCompat.PRIORITY_MAX);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);

        mNotificationManager.notify(id, mBuilder.build());
    }
}
