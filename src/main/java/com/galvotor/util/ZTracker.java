/*
 * Sends screen views and events to Google Analytics, to a default tracker and, when the config
 * names one, a second tracker. getInstance keeps one shared object per custom tracking id. On
 * every call it overwrites that object's user, subdomain, conference, tag and membership fields
 * from the current Config, so hits reflect whoever last called getInstance. trackScreen attaches
 * those fields as custom dimensions, while trackEvent sends only category, action, label and
 * value.
 */
package com.galvotor.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.HashMap;

public class ZTracker {
    private static final int DISPATCH_PERIOD = 30;
    private static final String PRODUCTION = "events-app.example";
    private static final String DEFAULT_TRACKING_ID = "UA-00000000-0";

    /**
     * Keyed by custom tracking id. A null or empty id is a key like any other and gets an instance
     * with the default tracker only.
     */
    private static HashMap<String, ZTracker> sInstances = new HashMap<>();

    private GoogleAnalytics mGaInstance;
    private ArrayList<Tracker> mTrackers;
    private Long mUserId;
    private String mSubdomain;
    private String mTagNames;
    private Context mContext;
    private Long conferenceId;
    private boolean authenticated;
    private String membership;

    private ZTracker(Context context, String customTrackingId) {
        // The application context is kept so that a cached instance does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
        mGaInstance = GoogleAnalytics.getInstance(mContext);
        mGaInstance.setLocalDispatchPeriod(DISPATCH_PERIOD);

        mTrackers = new ArrayList<>();
        mTrackers.add(mGaInstance.newTracker(DEFAULT_TRACKING_ID));

        if (!TextUtils.isEmpty(customTrackingId)) {
            mTrackers.add(mGaInstance.newTracker(customTrackingId));
        }
    }

    // We maintain a singleton for each customTrackingId encountered.
    public static ZTracker getInstance(Config config) {
        String customTrackingId = config.getGaTrackingId();
        ZTracker instance = sInstances.get(customTrackingId);

        if (instance == null) {
            instance = new ZTracker(config.getContext(), customTrackingId);
            sInstances.put(customTrackingId, instance);
        }

        instance.mUserId = config.getUserId();
        instance.mSubdomain = config.getSubdomain();
        instance.authenticated = !config.isAnonymousUser();

        instance.conferenceId = config.getConferenceId();

        // Tags are read only once the conference's first sync is done. Until then mTagNames keeps
        // whatever an earlier call set, possibly null.
        if ((instance.conferenceId != null) && config.isFirstSyncComplete(instance.conferenceId)) {
            instance.mTagNames = User.getCurrentUserTags(config.getDbHelper(), config.getUserId());
        }

        UserDTO user = config.getUser();
        if ((user != null) && (user.membership != null)) {
            instance.membership = user.membership.name;
        } else {
            instance.membership = null;
        }

        return instance;
    }

    public void trackScreen(String screenName) {
        if (!TextUtils.isEmpty(screenName) && PRODUCTION.equals(PRODUCTION)) {
            for (Tracker tracker : mTrackers) {
                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

                if (!TextUtils.isEmpty(mSubdomain)) {
                    builder.setCustomDimension(1, mSubdomain);
                }

                // A user id of null or -1 counts as no user. In that case &uid is cleared so the
                // tracker, which keeps it for later hits, does not send a previous user's id, and
                // the tags dimension is skipped.
                if ((mUserId != null) && (mUserId != -1)) {
                    tracker.set("&uid", String.valueOf(mUserId));
                    if (!TextUtils.isEmpty(mTagNames)) {
                        builder.setCustomDimension(3, mTagNames);
                    }
                } else {
                    tracker.set("&uid", null);
                }

                if (conferenceId != null) {
                    builder.setCustomDimension(4, String.valueOf(conferenceId));
                }

                if (!TextUtils.isEmpty(membership)) {
                    builder.setCustomDimension(2, membership);
                }

                // Dimension 5 is always sent, as "true" or "false".
                builder.setCustomDimension(5, String.valueOf(authenticated));

                tracker.setScreenName(screenName);
                tracker.send(builder.build());
            }
        }
    }

    public void trackEvent(String category, String action, String id, long value) {
        for (Tracker tracker : mTrackers) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

            builder.setCategory(category).setAction(action).setLabel(id).setValue(value);
            tracker.send(builder.build());
        }
    }
}
