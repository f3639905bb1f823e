/*
 * Downloads launch-screen creatives from the API, saves each creative's portrait image as a PNG
 * under the app's files directory and records it in the conference preferences. When that
 * finishes, the owning download activity is allowed to resume. The activity is held in a mutable
 * field so it can be swapped or cleared through setActivity. With no activity, the background work
 * is skipped and onPostExecute does nothing.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galvotor.activities.ConferenceDataDownloadActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.AssetDTO;
import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.AppConfig;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

public class SyncLaunchScreensTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SyncLaunchScreensTask";

    /**
     * Read on the background thread and again in onPostExecute on the main thread, so the two can
     * see different values if setActivity is called in between.
     */
    private ConferenceDataDownloadActivity activity;

    public SyncLaunchScreensTask(ConferenceDataDownloadActivity activity) {
        this.activity = activity;
    }

    public ConferenceDataDownloadActivity getActivity() {
        return activity;
    }

    public void setActivity(ConferenceDataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (activity != null) {
                AppConfig appConfig = activity.getConfig().getAppConfig();
                PrefsManager prefsManager = appConfig.getPrefsManager();

                Context context = activity.getApplicationContext();

                Galvotor api = Galvotor.getInstance(appConfig.getApiConfig());

                // Requests page 1 of creatives of type "LaunchScreen" with a fixed cut-off string,
                // so the request never depends on any stored sync time.
                List<CreativeDTO> creatives = api.getService()
                        .creatives(1, "LaunchScreen",
                                "2002-01-01T00:00:00.000000Z").body();
                for (CreativeDTO creative : creatives) {
                    for (AssetDTO asset : creative.assets) {
                        // Only the portrait image asset is stored as the launch screen
                        if (asset.typeId == 107L) {
                            // Each creative gets its own folder named by its id; mkdirs creates
                            // any missing parents, and the image file inside is named by the asset
                            // id.
                            File launchScreenFolder = new File(context.getFilesDir(),
                                    "creatives/" + creative.id);
                            launchScreenFolder.mkdirs();

                            Bitmap result = BitmapFactory.decodeStream(new URL(asset.attachmentUrl)
                                    .openStream());

                            File launchScreenPhoto = new File(launchScreenFolder, String.valueOf(asset.id));

                            FileOutputStream out = new FileOutputStream(launchScreenPhoto);
                            result.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();

                            // The stored URL mirrors the folder layout: for example, creative 12
                            // with asset 34 gives CREATIVES_URI + "/12/34", matching the file just
                            // written.
                            String launchScreenUrl = ConferenceProvider.CREATIVES_URI + "/" + creative.id + "/" + asset.id;

                            // These preferences are overwritten for each creative that has a
                            // matching asset, so when several do, the last one in the list wins.
                            // The break only stops the asset loop of the current creative.
                            ConferencePrefs.setLaunchScreenCreativeId(prefsManager, creative.id);
                            ConferencePrefs.setPortraitLaunchScreenUrl(prefsManager, launchScreenUrl);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        Log.v(TAG, "Finished running task");
        Log.v(TAG, "Activity == null: " + (activity == null));
        if (activity != null) {
            activity.afterResume();
        }
    }
}
