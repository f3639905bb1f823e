/*
 * Syncs one stored action in the background. The intent names a conference and an action, and the
 * action row is loaded from that conference's database and synced, but only when the conference
 * config has an account.
 */
package com.galvotor.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.util.Log;

public class ActionIntentService extends IntentService {

    public static final String ACTION_ID_KEY = "action_id";
    public static final String CONFERENCE_ID_KEY = "conference_id";

    private final static String TAG = "ActionIntentService";

    public ActionIntentService() {
        super("ActionIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Every exception, including one from a null intent, ends the work quietly; nothing is
        // logged or rethrown.
        try {
            Log.v(TAG, "Handling Action Intent for: " + intent.toString());
            // -1 is the default for an absent extra, so a missing conference or action id skips
            // the sync.
            Long conference_id = intent.getLongExtra(CONFERENCE_ID_KEY, -1);
            if (conference_id != -1) {
                Long action_id = intent.getLongExtra(ACTION_ID_KEY, -1);
                if (action_id != -1) {
                    Config config = new Config(getApplicationContext(), conference_id);
                    if (config.getAccount() != null) {
                        Action action = com.galvotor.db.models.Action.findById(config.getAppConfig().getDbHelper(), action_id);
                        action.setConfig(config.getAppConfig());
                        action.sync();
                    }
                }
            }
        } catch (Exception e) {}
    }
}
