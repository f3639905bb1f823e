package com.galvotor.loaders;

import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.InterestingConfigChanges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one recommendation section per recommended user, up to 10 users.
 */
public class RecommendationUserSectionsLoader extends AsyncTaskLoader<List<UiSection>> {
    private Config config;

    // We hold a reference to the Loader’s data here.

    private List<UiSection> uiSections = null;

    public RecommendationUserSectionsLoader(Config config) {
        super(config.getContext());
        this.config    = config;
    }


    @SuppressWarnings({"uncheck"})
    @Override
    public List<UiSection> loadInBackground() {
        if (uiSections == null) {
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("query_type", 9);
            conditions.put("limit", 10);

            List<UiSection> tmpUiSections = new ArrayList<UiSection>();

            List<User> tmpUsers = User.findAllByParams(this.config.getDbHelper(), UserQueryBuilder.RECOMMENDATION_PROJECTION, conditions);
            if (tmpUsers != null) {
                // Only the first two sections start loading their data now; the rest are created
                // idle.
                int loadAt = 2; // How many to load initially
                for (int i = 0; i < tmpUsers.size(); i++) {
                    User user = tmpUsers.get(i);

                    // This local Bundle shadows the config field, which is why the field is
                    // reached through this.config below.
                    Bundle config = new Bundle();
                    config.putLong("z_id", user.id);
                    config.putInt("z_type_id", 2);

                    UiSection uiSection;

                    uiSection = UiSection.getInstance(this.config, "UiSections::RecommendationUser", config);
                    uiSection.setShowItemsAsCards(false);
                    uiSection.setAboutItem(user);
                    // With loadAt = 2, indexes 0 and 1 satisfy i <= 1 and begin loading.
                    if (i <= loadAt - 1) {
                        uiSection.initDataLoading();
                    }
                    tmpUiSections.add(uiSection);
                }
            }
            // An empty list is cached when the query returns null, so it is not retried until the
            // loader is discarded.
            uiSections = tmpUiSections;
        }


        return uiSections;
    }


    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<UiSection> data) {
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
        if (uiSections != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(uiSections);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || uiSections == null || configChanged) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    @Override
    public void onCanceled(List<UiSection> uiSections) {
        super.onCanceled(uiSections);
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
