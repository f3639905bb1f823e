/*
 * Downloads a gzip-compressed conference database and swaps it in for the local database file,
 * showing progress in an ongoing notification. execute closes the database, then streams and
 * decompresses the response into a temporary file beside it. It renames that file over the real
 * one, then reopens the database and removes the progress notification whether or not the download
 * worked. The notification methods share mNotification, mNotificationManager and mProgress, so
 * setupNotificationProgressBar has to run before any of the others.
 */
package com.galvotor.dbext;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galvotor.R;
import com.galvotor.activities.ConferenceDataDownloadActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.config.Config;
import com.galvotor.util.DBUtils;
import com.galvotor.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

public class ConferenceDbDownloader {

    private static final String TAG = "ConferenceDbDownloader";

    public static final String CONFERENCE_ID_KEY = "conference_id";

    /**
     * Two separate ids keep the progress bar and the final status notification apart, so
     * cancelling one leaves the other in place.
     */
    private static final int PROGRESS_BAR_NOTIFICATION_ID = 1;
    private static final int SYNC_STATUS_NOTIFICATION_ID = 2;

    private Context mContext;
    private Config mConfig;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * Percentage shown in the progress bar; updateProgress adds deltas to it.
     */
    private int mProgress;

    public ConferenceDbDownloader(Config config) {
        mConfig = config;
        mContext = config.getContext();
    }

    /**
     * Uses mNotificationManager, which only setupNotificationProgressBar assigns.
     */
    public void showSyncResultNotification(boolean syncSuccessful) {
        String contentTitle = syncSuccessful ? "Download Complete" : "Download Failed";

        Notification statusNotification = new Notification(R.drawable.icon, contentTitle,
                System.currentTimeMillis());

        Intent notificationIntent = new Intent(mContext, ConferenceDataDownloadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

        statusNotification.contentIntent = contentIntent;

        mNotificationManager.notify(SYNC_STATUS_NOTIFICATION_ID, statusNotification);
    }

    public void hideNotificationProgressBar() {
        mNotificationManager.cancel(PROGRESS_BAR_NOTIFICATION_ID);
    }

    /**
     * The notification is flagged as ongoing, so it stays until hideNotificationProgressBar
     * cancels it. It starts at 0 out of 100.
     */
    public void setupNotificationProgressBar() {
        String downloading = mConfig.t(R.string.actions_downloading);
        mNotification = new Notification(R.drawable.icon, downloading, System.currentTimeMillis());
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

        mNotification.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_sync_progress);
        mNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);

        mNotification.contentView.setTextViewText(R.id.title, downloading + " 0%");
        mNotification.contentView.setProgressBar(R.id.progress, 100, 0, false);

        Intent notificationIntent = new Intent(mContext, ConferenceDataDownloadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        mNotification.contentIntent = contentIntent;

        mNotificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(PROGRESS_BAR_NOTIFICATION_ID, mNotification);
    }

    /**
     * progress is a delta, not an absolute value: from 30, updateProgress(10) shows 40%.
     */
    public void updateProgress(int progress) {
        String downloading = mConfig.t(R.string.actions_downloading);
        mProgress += progress;
        mNotification.contentView.setTextViewText(R.id.title, downloading + " " + mProgress + "%");
        mNotification.contentView.setProgressBar(R.id.progress, 100, mProgress, false);
        mNotificationManager.notify(PROGRESS_BAR_NOTIFICATION_ID, mNotification);
    }

    public void updateProgressText(String title) {
        mNotification.contentView.setTextViewText(R.id.title, title);
        mNotification.contentView.setProgressBar(R.id.progress, 100, mProgress, false);
        mNotificationManager.notify(PROGRESS_BAR_NOTIFICATION_ID, mNotification);
    }

    public boolean execute()
    {
        setupNotificationProgressBar();
        boolean success = false;

        Log.v(TAG, "Started downloading");

        Galvotor galvotor = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
        GalvotorService service = galvotor.getService();

        // Close the database before its file is overwritten
        DBUtils.closeDB(mContext, mConfig.getDbName());

        try {
            // Any exception from the request, the copy or the file handling is caught below and
            // logged, and execute then returns false.
            ResponseBody responseBody = (ResponseBody) service.downloadDB(1225).body();

            InputStream is = null;
            GZIPInputStream gzis = null;
            FileOutputStream fos = null;

            try {
                long incrementBytesThresh = 0;
                long totalBytesRead = 0;

                is = new BufferedInputStream(responseBody.byteStream());
                gzis = new GZIPInputStream(is);

                String databasePath = mContext.getDatabasePath(mConfig.getDbName()).getAbsolutePath();
                // Data goes to a .download file beside the database. The real file is replaced
                // only by the rename below, which runs only after the whole stream was read
                // without an exception.
                fos = new FileOutputStream(databasePath + ".download");

                // bytes
                long length = responseBody.contentLength();

                long uncompressedLength = 0;

                Log.v(TAG, "Length = " + length);
                Log.v(TAG, "Type = " + responseBody.contentType());

                // magic multiplier
                uncompressedLength = length * 3L;

                // The decompressed size is estimated as three times the compressed length. For
                // example, 1,000,000 bytes gives an estimate of 3,000,000 and a step of 300,000
                // bytes per 10%. An unknown length, which OkHttp reports as -1, makes the estimate
                // negative and turns progress updates off.
                if (uncompressedLength > 0) {
                    // update every 10%
                    incrementBytesThresh = uncompressedLength / 10L;
                }

                int count;
                byte data[] = new byte[8192];
                while ((count = gzis.read(data, 0, data.length)) != -1) {
                    fos.write(data, 0, count);
                    totalBytesRead += count;

                    // totalBytesRead is reset after each step, so every further 10% needs more
                    // than one step of fresh bytes. The mProgress check stops the bar at 100 when
                    // the estimate is too small.
                    if (uncompressedLength > 0 && totalBytesRead > incrementBytesThresh && mProgress < 100)
                    {
                        updateProgress(10);
                        totalBytesRead = 0;
                    }
                }

                success = true;
            }
            finally {
                // The output stream is flushed and closed before the rename below moves its file.
                if (gzis != null) gzis.close();
                if (is != null) is.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            }

            File dbFile = mContext.getDatabasePath(mConfig.getDbName());
            // A failed rename makes the result false even though the download finished, and the
            // .download file stays where it is.
            if (!new File(dbFile.getAbsolutePath() + ".download").renameTo(dbFile)) {
                success = false;
            }

            Log.v( TAG, "Finished downloading");
        }
        catch (Exception exception) {
            Log.e(TAG, exception.toString(), exception);
        }
        finally {
            // Reopen the database from the downloaded file
            DBUtils.reopenDB(mContext, mConfig.getDbName());
            // This runs on success and on failure alike, so the progress notification is always
            // removed and the database is reopened on whichever file is in place.
            hideNotificationProgressBar();
        }

        return success;
    }

}
