package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncFlowsJob;
import com.galvotor.db.models.Flow;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;

/**
 * Loads a named flow from the "galvotor" database, syncing flows once if the flow is missing
 * locally.
 */
public class FlowLoader extends AsyncTaskLoader<Flow> {
    private Config config;

    private String name;

    private Flow flow;

    public FlowLoader(Config config, String name) {
        super(config.getContext());

        this.config = config;
        this.name   = name;
    }


    @SuppressWarnings("uncheck")
    @Override
    public Flow loadInBackground() {
        // The cached flow short-circuits both the query and the sync on later loads.
        if (flow == null) {
            flow = Flow.flow(config.getDbHelper("galvotor"), name);
            if (flow == null) {
                try {
                    // The sync runs on this background thread; any failure is logged and the
                    // loader returns null, so the next start tries again because flow is still
                    // null.
                    new SyncFlowsJob(config.getParentConferenceAppConfig()).execute();
                    flow = Flow.flow(config.getDbHelper("galvotor"), name);
                } catch(Exception ex) {
                    Log.e("FlowLoader", ex.toString(), ex);
                }
            }
        }

        return flow;
    }


    @Override
    public void deliverResult(Flow flow) {
        // Drops results after reset and holds them while stopped.
        if (isReset()) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(flow);
        }
    }


    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();


    @Override
    protected void onStartLoading() {
        if (this.flow != null) {
            deliverResult(flow);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || flow == null || configChanged) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }


    @Override
    public void onCanceled(Flow flow) {
        super.onCanceled(flow);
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
