package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Phone;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one exhibitor's address and phone by id. The result is cached in the loader, so later
 * loads return the same object until the loader is discarded.
 */
public class ExhibitorContactInfoLoader extends AsyncTaskLoader<Exhibitor> {
    private Config config;
    private long zId;

    // We hold a reference to the Loader’s data here.
    private Exhibitor exhibitor;

    public ExhibitorContactInfoLoader(Config config, long zId) {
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
    public Exhibitor loadInBackground() {
        // Once built, the exhibitor is reused; onReset does not clear it, so a content change or
        // config change reruns the load but returns the cached object.
        if (exhibitor == null) {
            exhibitor = new Exhibitor();
            exhibitor.setId(zId);

            // load the contact information for this exhibitor
            Map<String, Object> conditions = new HashMap<String, Object>();
            conditions.put("z_id", zId);
            // Both lookups use the same z_id and z_type_id pair, so the address and phone rows
            // come from the same owner key.
            conditions.put("z_type_id", 3);
            exhibitor.setAddress(Address.findByParams(config.getDbHelper(), conditions));

            // A separate map is built for the phone query rather than reusing the address map.
            Map<String, Object> conditions2 = new HashMap<String, Object>();
            conditions2.put("z_id", zId);
            conditions2.put("z_type_id", 3);
            exhibitor.setPhone(Phone.findByParams(config.getDbHelper(), conditions2));
        }

        return exhibitor;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(Exhibitor data) {
        // A result that arrives after reset is dropped; one that arrives while stopped is held
        // back by not calling super.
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
        if (exhibitor != null) {
            deliverResult(exhibitor);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || exhibitor == null || configChanged) {
            // Reloads when content changed, nothing is cached yet, or the configuration changed
            // since the last load.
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
    public void onCanceled(Exhibitor exhibitor) {
        super.onCanceled(exhibitor);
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
