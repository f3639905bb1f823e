package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Creative;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

/**
 * Loader that looks up a {@link Creative} by its type and loads its assets.
 */
public class CreativeLoader extends AsyncTaskLoader<Creative> {

    /**
     * Cached result; once set it is never reloaded, even after a content change.
     */
    private Creative creative = null;
    private Config config;
    private String type;
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();

    /**
     * Instantiates a new loader.
     *
     * @param config The {@link Config}. It needs to be passed in since {@link AsyncTaskLoader#loadInBackground()}
     *               runs on a separate thread.
     * @param type The creative type.
     */
    public CreativeLoader(Config config, String type) {
        super(config.getContext());

        this.config = config;
        this.type = type;
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    @Override
    public Creative loadInBackground() {
        if (creative == null) {
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("type", type);

            // Looks up the first creative matching the type; its assets are loaded before it is
            // cached.
            Creative tmpCreative = Creative.findByParams(config.getDbHelper(), params);
            if (tmpCreative != null) {
                tmpCreative.loadAssets(config.getDbHelper());
            }

            creative = tmpCreative;
        }

        return creative;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(Creative data) {
        // Results arriving after a reset or while stopped are dropped.
        if (isReset() || !isStarted()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            return;
        }

        super.deliverResult(data);
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        if (creative != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(creative);
        }

        // Must run on every start so the stored configuration stays current, even when a result
        // was already delivered.
        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || creative == null || configChange) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(Creative data) {
        super.onCanceled(data);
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
