package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Placement;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.InterestingConfigChanges;

import java.util.List;

/**
 * Loads the placements for one UI section, caching the list for the life of the loader.
 */
public class PlacementLoader extends AsyncTaskLoader<List<Placement>> {
    private Config config;

    private UiSection uiSection;
    private boolean supportsMultiple;

    // We hold a reference to the Loader’s data here.
    private List<Placement> placements = null;

    public PlacementLoader(Config config, UiSection uiSection, boolean supportsMultiple) {
        super(config.getContext());
        this.config            = config;
        this.uiSection         = uiSection;
        this.supportsMultiple  = supportsMultiple;
    }


    /**
     * This method is called on a background thread and should generate a
     * new set of data to be delivered back to the client.
     */
    @SuppressWarnings("uncheck")
    @Override
    public List<Placement> loadInBackground() {
        if (placements == null) {
            // The flag is passed as 0 when multiple placements are supported and 1 otherwise, e.g.
            // supportsMultiple false gives 1.
            placements = Placement.placements(this.config.getAppConfig(), this.uiSection, this.supportsMultiple ? 0 : 1);
        }

        return placements;
    }


    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<Placement> data) {
        // Stopped but not reset means the result is neither dropped here nor passed on; only a
        // started loader delivers.
        if (isReset()) {
            // An async query came in while the loader is reset.  We
            // don't need the result.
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
        // A cached list is delivered first, and a reload may still follow below, so clients can
        // receive the same list twice.
        if (placements != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(placements);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || placements == null || configChanged) {
            // Because placements stays cached, a forced reload returns the same list rather than
            // querying again.
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    @Override
    public void onCanceled(List<Placement> placements) {
        super.onCanceled(placements);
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
