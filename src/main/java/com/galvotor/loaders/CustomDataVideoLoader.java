package com.galvotor.loaders;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UriUtils;

/**
 * Loader that reads a video link from the custom data of an item and
 * resolves it to its redirect target.
 */
public class CustomDataVideoLoader extends AsyncTaskLoader<String> {

    /**
     * Cached link: null means not loaded yet, "" means no valid video was found. Both are kept and
     * not reloaded.
     */
    private String videoLink;
    private long zId;
    private int zTypeId;
    private Config mConfig;
    private String source;
    private String key;
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();

    /**
     * Instantiates a new loader.
     *
     * @param config The {@link Config}. It needs to be passed in since {@link AsyncTaskLoader#loadInBackground()}
     *               runs on a separate thread.
     * @param zId The item's Z ID.
     */
    public CustomDataVideoLoader(Config config, long zId, int zTypeId, String source, String key) {
        super(config.getContext());

        this.mConfig = config;
        this.zId = zId;
        this.zTypeId = zTypeId;
        this.key = key;
        this.source = source;
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    @Override
    public String loadInBackground() {
        if (videoLink == null) {
            String customData = "";

            Cursor cursor;

            // The recommendation branch reads the recommendation's "reason", as CustomDataSection
            // does. Any other source reads the item's custom data.
            if (source.equals("recommendation.data")) {
                ContentResolver cr = mConfig.getContentResolver();
                Uri uri = mConfig.buildUri(ConferenceProvider.tableUri("recommendations"));

                uri = UriUtils.appendParameter(uri, "target_id", zId);
                uri = UriUtils.appendParameter(uri, "target_type_id", zTypeId);

                String[] projection = {"reason"};
                cursor = cr.query(uri, projection, null, null, null);
            } else {
                ContentResolver cr = mConfig.getContentResolver();
                Uri uri = mConfig.buildUri(ConferenceProvider.tableUri("items"));

                uri = UriUtils.appendParameter(uri, "z_id", zId);
                uri = UriUtils.appendParameter(uri, "z_type_id", zTypeId);
                String[] projection = {"custom_data"};
                cursor = cr.query(uri, projection, null, null, null);
            }

            // If several rows match, the last row's value wins. An empty cursor leaves customData
            // as "".
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                customData = cursor.getString(0);
                cursor.moveToNext();
            }

            boolean foundVideo = false;
            if (!TextUtils.isEmpty(customData) && !TextUtils.isEmpty(key)) {
                String dataVideoLink = Item.getValueForCustomData(key, customData);

                if (!TextUtils.isEmpty(dataVideoLink) && URLUtil.isValidUrl(dataVideoLink)) {
                    foundVideo = true;

                    if (dataVideoLink.startsWith("//")) {
                        dataVideoLink = "http:" + dataVideoLink;
                    }

                    if (dataVideoLink.contains(":////")) {
                        dataVideoLink = dataVideoLink.replace(":////", "://");
                    }

                    // The stored link is the redirect target, which needs network access on this
                    // background thread.
                    videoLink = NetworkUtils.getRedirectUrl(dataVideoLink);
                }
            }

            if (!foundVideo) {
                videoLink = "";
            }

        }

        return videoLink;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(String data) {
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
        if (videoLink != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(videoLink);
        }

        // Called on every start so the configuration snapshot stays current.
        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || videoLink == null || configChange) {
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
    public void onCanceled(String data) {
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
