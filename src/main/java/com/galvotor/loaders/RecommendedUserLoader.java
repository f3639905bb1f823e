package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads up to 10 recommended users with their tag names, caching the list in the loader.
 */
public class RecommendedUserLoader extends AsyncTaskLoader<List<User>> {
    private Config config;

    // We hold a reference to the Loader’s data here.

    private List<User> users = null;

    public RecommendedUserLoader(Config config) {
        super(config.getContext());
        this.config    = config;
    }

    /**
     * This method is called on a background thread and should generate a
     * new set of data to be delivered back to the client.
     */
    @SuppressWarnings("uncheck")
    @Override
    public List<User> loadInBackground() {
        if (users == null) {
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("query_type", 9);
            conditions.put("limit", 10);

            List<User> tmpUsers = User.findAllByParams(this.config.getDbHelper(), UserQueryBuilder.RECOMMENDATION_PROJECTION, conditions);
            if (tmpUsers != null) {
                for (User user : tmpUsers) {
                    // Tag names are loaded per user here on the background thread, one extra query
                    // per user.
                    user.loadTagNames(this.config.getDbHelper());
                }

            }
            // A null result is cached as null, so onStartLoading keeps forcing reloads while it
            // stays null.
            users = tmpUsers;
        }


        return users;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<User> users) {
        if (isReset()) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(users);
        }
    }


    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();

    /* Runs on the UI thread */
    @Override
    protected void onStartLoading() {
        if (users != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(users);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || users == null || configChanged) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    @Override
    public void onCanceled(List<User> users) {
        super.onCanceled(users);
    }


    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();
    }
}
