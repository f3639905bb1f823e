/*
 * Runs a UI section's data loading off the main thread, logging any exception instead of passing
 * it on.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.Log;

public class UiSectionLoadDataAsyncTask extends AsyncTask<Void, Void, Void>
{
    private static final String TAG = "ActionAsyncTask";
    private UiSection section;

    public UiSectionLoadDataAsyncTask(UiSection section)
    {
        this.section = section;
    }

    public void zExecute()
    {
        // Uses the shared thread pool so several sections can load in parallel rather than queue
        // on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try {
            this.section.initDataLoading();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
    }
}
