/*
 * Turns push messages from Google Cloud Messaging into background syncs, local changes and
 * notifications. Only ordinary messages reach processMessage, which reads the alert, resource,
 * recipient and conference extras. The resource is parsed as a URI whose path is matched by
 * prefix, in a fixed order, against the is*Uri tests; a match requests one numbered sync type
 * through ContentResolver, cancels a meeting locally, or changes the account's sync state. An
 * alert is posted through sendNotification with a tap intent chosen from the same path and the
 * user's authorization. The wake lock from GcmBroadcastReceiver is released once handling returns.
 */
package com.galvotor.services;

import android.accounts.Account;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvotor.R;
import com.galvotor.activities.MainActivity;
import com.galvotor.config.AppInfo;
import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Meeting;
import com.galvotor.receivers.GcmBroadcastReceiver;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.util.Log;
import com.galvotor.util.Router;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    /**
     * Extra keys of a push message; all values arrive as strings, so the conference id is parsed
     * in processMessage and the user id is compared as text.
     */
    public static final String ALERT = "alert";
    public static final String USER_ID = "user_id";
    public static final String RESOURCE = "r";
    public static final String CONFERENCE_ID = "conference_id";

    /**
     * Reassigned on every sendNotification call before it is used.
     */
    private NotificationManager mNotificationManager;

    private static final String TAG = "GcmIntentService";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Each is*Uri test checks only whether the URI path starts with its prefix, so longer paths
     * also match: "/core/anything" passes here, and "/meeting/rsvp" passes isMeetingsUri too.
     * Callers therefore depend on the order in which the tests are tried.
     */
    public boolean isCoreSyncUri(Uri uri) {
        String pathEnd = "/core";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isBannersUri(Uri uri) {
        String pathEnd = "/admin/banner";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isMapsUri(Uri uri) {
        String pathEnd = "/map";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isLocationsUri(Uri uri) {
        String pathEnd = "/admin/feature";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isMyExhibitorsUri(Uri uri) {
        String pathEnd = "/role/exhibitors";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isMyScheduleUri(Uri uri) {
        String pathEnd = "/meeting/rsvp";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isNotificationsUri(Uri uri) {
        String pathEnd = "/notification/myfeed";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isTranslationsUri(Uri uri) {
        String pathEnd = "/admin/translation";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    /**
     * Broader than isDisabledActionTypesUri: a path such as "/actions/disabled/5" passes both
     * tests.
     */
    public boolean isActionsUri(Uri uri) {
        String pathEnd = "/actions";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isDisabledActionTypesUri(Uri uri) {
        String pathEnd = "/actions/disabled";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isMessagesUri(Uri uri) {
        String pathEnd = "/message";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    /**
     * Needs both the path prefix and a query parameter method equal to "delete":
     * "/meeting/member/42?method=delete" matches, while "/meeting/member/42" alone does not and
     * would fall through to isMeetingsUri.
     */
    public boolean isMeetingDeleteUri(Uri uri) {
        String pathEnd = "/meeting/member";
        String method = uri.getQueryParameter("method");
        return uri.getPath().startsWith(pathEnd) && !TextUtils.isEmpty(method) && method.equals("delete");
    }

    public boolean isMeetingsUri(Uri uri) {
        String pathEnd = "/meeting";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isMyContactsUri(Uri uri) {
        String pathEnd = "/role/contacts";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isLeadsUri(Uri uri) {
        String pathEnd = "/role/leads";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isUserProfileUri(Uri uri) {
        String pathEnd = "/user/member";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isUpdateNotificationsUri(Uri uri) {
        String pathEnd = "/notification/updates";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isDeleteNotificationsUri(Uri uri) {
        String pathEnd = "/notification/deletes";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isMyNotificationsUri(Uri uri) {
        String pathEnd = "/notification/mine_summarized";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    /**
     * The last three tests name control paths that change sync state rather than request data.
     */
    public boolean isResetSyncStatusUri(Uri uri) {
        String pathEnd = "/reset_sync_status";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isDisableSyncUri(Uri uri) {
        String pathEnd = "/disable_sync";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    public boolean isEnableSyncUri(Uri uri) {
        String pathEnd = "/enable_sync";
        String path = uri.getPath();
        return path.startsWith(pathEnd);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; only regular messages
             * are processed, all other message types are ignored.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // The three extras are logged before processing; a push without a conference id
                // still reaches processMessage, which then returns early.
                Log.v(TAG, "Received: " + extras.toString());
                Log.v(TAG, "Alert = " + extras.getString(ALERT));
                Log.v(TAG, "Resource = " + extras.getString(RESOURCE));
                processMessage(extras);
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(int notificationId, String msg, Intent intent) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id doubles as the PendingIntent request code, so each distinct id keeps
        // its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras when the same id is
        // posted again.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_action_info)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(msg))
                        .setContentText(msg);

        // The system default notification sound is attached, and auto-cancel dismisses the
        // notification when its content intent is tapped.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mBuilder.setSound(notification);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);

        // Posting with an id that is already shown replaces that notification, so repeated pushes
        // for the same resource collapse into one.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Works in two passes over the same resource: first a sync or local change for the conference,
     * then, if an alert is present, a notification. A missing or zero conference id, or a
     * recipient who is not the signed-in user, stops both passes.
     */
    public void processMessage(Bundle extras) {
        String alert = extras.getString(ALERT);
        String resource = extras.getString(RESOURCE);
        String recipientId = extras.getString(USER_ID);
        String conferenceIdStr = extras.getString(CONFERENCE_ID);

        // -1 marks an absent id; a non-numeric string makes Long.parseLong throw
        // NumberFormatException out of this method before any work is done.
        long conferenceId = -1;
        if (!TextUtils.isEmpty(conferenceIdStr)) {
            conferenceId = Long.parseLong(conferenceIdStr);
        }

        Context context = getApplicationContext();
        // return if a conference id has not been set.
        if (conferenceId == -1 || conferenceId == 0) return;

        // A message needs a resource or an alert to do anything; with neither, the method ends
        // here.
        if (!TextUtils.isEmpty(resource) || !TextUtils.isEmpty(alert)) {
            // The recipient check is skipped when no user id is sent; otherwise the signed-in
            // user's id must equal it as a decimal string, e.g. user 42 accepts "42" but drops
            // "042", and everything is dropped when no user id is stored.
            if (!TextUtils.isEmpty(recipientId)) {
                Config config = new Config(context);
                Long userId = config.getUserId();
                if (userId == null || !userId.toString().equals(recipientId)) return;
            }

            new AppInfo(context);
            Router router = new Router(context);

            Log.v(TAG, "Resource = " + resource);
            if (!TextUtils.isEmpty(resource)) {
                Uri uri = Uri.parse(resource);
                // The conference row is looked up in the shared "galvotor" database through a
                // config with no conference, then a conference-scoped config is built for the sync
                // calls; an unknown conference skips the sync pass but not the notification pass.
                Config conferenceConfig = new Config(context);
                Conference conference = Conference.findById(conferenceConfig.getDbHelper("galvotor"), conferenceId);
                if (conference != null) {
                    Log.v(TAG, "Conference ID = " + conference.getId());
                    Config config = new Config(context, Long.valueOf(conference.getId()));
                    // Until the conference's first sync has run, pushes do nothing here; the
                    // notification pass handles that state by opening the main screen instead.
                    if (!config.isFirstSyncRequired(conference.getId())) {
                        Account account = config.getAccount();
                        Bundle bundle = new Bundle();
                        // Every sync request carries the conference id and the manual-sync flag in
                        // its extras; each branch below adds one SYNC_TYPE_KEY value and requests
                        // a sync of the ConferenceProvider authority for this account.
                        bundle.putLong(BaseSyncAdapter.CONFERENCE_ID_KEY, conference.getId());
                        bundle.putBoolean(BaseSyncAdapter.MANUAL_SYNC_KEY, true);

                        // Tested before isMeetingsUri because "/meeting/member" also starts with
                        // "/meeting"; a delete cancels the meeting in the local database and
                        // requests no sync.
                        if (isMeetingDeleteUri(uri)) {
                            // The last path segment is negated, e.g.
                            // "/meeting/member/42?method=delete" gives meeting id -42; a
                            // non-numeric segment throws here, outside the try.
                            long meetingId = (long) (-1 * Long.parseLong(uri.getLastPathSegment()));
                            try {
                                Meeting.cancel(config.getDbHelper(), meetingId);
                            } catch (Exception e) {
                                // A failed cancel is logged and the message still goes on to the
                                // notification pass.
                                Log.e(TAG, e.toString(), e);
                            }
                        } else if (isMessagesUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 700);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isMyContactsUri(uri) || isUserProfileUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 500);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isMeetingsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 800);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isCoreSyncUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isNotificationsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 900);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isMapsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 600);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isBannersUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1200);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isTranslationsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1000);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isDisabledActionTypesUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1100);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isLocationsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 601);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isMyExhibitorsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 301);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isMyScheduleUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 400);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isUpdateNotificationsUri(uri)) {
                            Log.v(TAG, "Sending request for notifications");
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1400);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isDeleteNotificationsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1500);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isMyNotificationsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1300);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isActionsUri(uri)) {
                            bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1700);
                            ContentResolver.requestSync(account, "com.galvotor.gpras.contentproviders.ConferenceProvider", bundle);
                        } else if (isDisableSyncUri(uri)) {
                            // The last three branches change the account's sync setup instead of
                            // requesting a sync, so the bundle built above goes unused for them.
                            config.disableSync();
                        } else if (isEnableSyncUri(uri)) {
                            config.setupSync();
                        } else if (isResetSyncStatusUri(uri)) {
                            // Stores status "2" and timestamp "0" as text under the notification
                            // sync keys of the account's user data.
                            config.setUserData("notification_sync_status", Integer.toString(2));
                            config.setUserData("notification_sync_timestamp", "0");
                        }
                    }
                }
            }

            Log.v(TAG, "Alert = " + alert);
            if (!TextUtils.isEmpty(alert)) {
                // Without a resource the id is the alert text's hash, so identical alerts replace
                // each other; with a resource, the resource hash is used instead.
                int notificationId = alert.hashCode();
                // The home screen is the default tap target, kept when the conference is known but
                // the user is not authorized.
                Intent intent = router.getHomeIntent();
                if (!TextUtils.isEmpty(resource)) {
                    notificationId = resource.hashCode();
                    Uri uri = Uri.parse(resource);
                    Config conferenceConfig = new Config(context);
                    Conference conference = Conference.findById(conferenceConfig.getDbHelper("galvotor"), conferenceId);
                    if (conference != null) {
                        Config config = new Config(context, Long.valueOf(conference.getId()));
                        // Authorized means an account exists, the user is not anonymous and
                        // config.isAuthorized holds; all three are needed for any deep link.
                        boolean isAuthorized = config.getAccount() != null && !config.isAnonymousUser() && config.isAuthorized();
                        if (isAuthorized && config.isFirstSyncRequired(conference.getId())) {
                            // The conference is made current now, at push time, so this takes
                            // effect even if the notification is never tapped.
                            config.setConferenceId(conference.getId());
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.setClass(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else if (isAuthorized) {
                            // The meeting delete test again comes first, since its path also
                            // matches isMeetingsUri.
                            if (isMeetingDeleteUri(uri)) {
                                long meetingId = (long) (-1 * Long.parseLong(uri.getLastPathSegment()));
                                // Opens the meeting if a row with the negated id still exists,
                                // otherwise the meetings list.
                                if (Meeting.exists(config.getDbHelper(), meetingId)) {
                                    intent = router.getMeetingIntent(meetingId);
                                } else {
                                    intent = router.getMeetingsIntent();
                                }
                            } else if (isMessagesUri(uri)) {
                                intent = router.getInboxIntent();
                            } else if (isMyContactsUri(uri)) {
                                intent = router.getMyContactsIntent();
                            } else if (isMeetingsUri(uri)) {
                                intent = router.getMeetingsIntent();
                            } else if (isUserProfileUri(uri)) {
                                // The user id is the last path segment taken as is, not negated as
                                // for meetings; e.g. "/user/member/7" opens user 7.
                                intent = router.getUserIntent(Long.parseLong(uri.getLastPathSegment()));
                            } else {
                                // Any other path opens the resource string as a link, passed as
                                // both arguments of getLinkIntent.
                                intent = router.getLinkIntent(resource, resource);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }
                    } else {
                        // An unknown conference always falls back to the link intent, whatever the
                        // user's state.
                        intent = router.getLinkIntent(resource, resource);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }

                sendNotification(notificationId, alert, intent);
            }
        }
    }
}
