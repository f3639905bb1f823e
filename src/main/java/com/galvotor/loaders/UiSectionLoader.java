package com.galvotor.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;

/**
 * Creates a UI section by type and arguments, reusing the instance until reset.
 */
public class UiSectionLoader extends AsyncTaskLoader<UiSection> {
    private static final String TAG = "UiSectionLoader";

    private Config config;
    private String sectionType;
    private Bundle args;

    // We hold a reference to the Loader’s data here.
    private UiSection section;

    public UiSectionLoader(Context context, Config config, String sectionType, Bundle args) {
        super(context);
        this.config       = config;
        this.sectionType  = sectionType;
        this.args         = args;
    }

    /**
     * This method is called on a background thread and should generate a
     * new set of data to be delivered back to the client.
     */
    @SuppressWarnings("uncheck")
    @Override
    public UiSection loadInBackground() {
        if (section == null) {
            Log.v(TAG, "Loading section");
            // Creation runs only when no section is held, either on the first load or after a
            // reset or setSection(null).
            section = UiSection.getInstance(this.config, this.sectionType, this.args);
        } else {
            Log.v(TAG, "RE-using section");
        }


        return section;
    }

    public UiSection getSection() {
        return this.section;
    }

    /**
     * Lets callers replace the held section; the next load returns it instead of creating a new
     * one.
     */
    public void setSection(UiSection section) {
        this.section = section;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(UiSection data) {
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
        Log.v(TAG, "Args = " + args);
        Log.v(TAG, "Section == null" + (section == null));

        if (section != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(section);
        }

        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChanged = lastConfig.applyNewConfig(getContext().getResources());

        // Ready for results
        if (takeContentChanged() || section == null || configChanged) {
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
    public void onCanceled(UiSection t) {
        super.onCanceled(t);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();
        // Unlike the other loaders here, reset clears the section, so the next start builds a new
        // one.
        this.section = null;
        // Ensure the loader is stopped
        onStopLoading();
    }

}
