/*
 * Saves a recommendation action on a pool thread and then starts ActionIntentService, passing the
 * conference id and the action's id as extras. The service starts only after save() returns
 * without throwing. Any failure, whether in saving or in starting the service, is logged and
 * swallowed, and nothing is reported to the caller.
 */
package com.galvotor.asynctasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.services.ActionIntentService;
import com.galvotor.util.Log;

// Saves an action and hands it to ActionIntentService for syncing
public class RecommendationActionAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ActionAsyncTask";

    private Action action;
    private Config config;

    public RecommendationActionAsyncTask(Action action, Config config) {
        this.action = action;
        this.config = config;
    }

    /**
     * Runs on the shared thread pool, so it does not queue behind other tasks on the serial
     * default executor.
     */
    public void zExecute() {
        // TODO: should we be using THREAD_POOL_EXECUTOR here ???
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            action.save();
            Intent actionIntent = new Intent(config.getContext(), ActionIntentService.class);
            actionIntent.putExtra("conference_id", config.getConferenceId());
            actionIntent.putExtra("action_id", action.id);
            config.getContext().startService(actionIntent);
        } catch(Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
    }
}
