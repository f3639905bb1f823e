package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one user with their address by id, caching the user in the loader.
 */
public class UserContactInfoLoader extends AsyncTaskLoader<User> {
    private Config config;
    private long zId;

    // We hold a reference to the Loader’s data here.
    private User user;

    public UserContactInfoLoader(Config config, long zId) {
        super(config.getContext());
        this.config = config;
        this.zId = zId;
    }

    /**
     * This method is called on a background thread and should generate a
     * new set of data to be delivered back to the client.
     */
    @SuppressWarnings("uncheck")
    @Override
    public User loadInBackground() {
        if (user == null) {
            // load the contact information for this user
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("id", zId);
            conditions.put("query_type", 8);
            // The user row must exist, since the address is set on the result without a null
            // check.
            user = User.findByParams(config.getDbHelper(), UserQueryBuilder.LEAD_LIST_PROJECTION, conditions);

            Map<String, Object> conditions2 = new HashMap<String, Object>();
            conditions2.put("z_id", zId);
            // The address is keyed with z_type_id 2 for users, compared with 3 for exhibitors.
            conditions2.put("z_type_id", 2);
            user.setAddress(Address.findByParams(config.getDbHelper(), conditions2));
        }

        return user;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(User data) {
        if (isReset()) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();

    /* Runs on the UI thread */
    @Override
    protected void onStartLoading() {
        if (user != null) {
            deliverResult(user);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || user == null || configChanged) {
            forceLoad();
        }
    }

    /* Runs on the UI thread */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /* Runs on the UI thread */
    @Override
    public void onCanceled(User user) {
        super.onCanceled(user);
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
