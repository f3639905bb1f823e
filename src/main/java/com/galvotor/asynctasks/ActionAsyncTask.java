/*
 * Saves and syncs one Action off the main thread, then reports the outcome as a toast.
 * doInBackground saves a new record first and marks it to be destroyed if syncing fails, then
 * syncs it; any failure text lands in the shared error field. onPostExecute reads that field on
 * the main thread to choose between a success message and the error. The three-argument
 * constructor can turn feedback off.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.util.Log;

public class ActionAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "ActionAsyncTask";
    private boolean showFeedback = true;
    private Action action;
    private Config config;
    /**
     * Set only in doInBackground; null or empty means no failure was recorded there.
     */
    private String error;

    public ActionAsyncTask(Action action, Config config, boolean showFeedback) {
        this.action = action;
        this.config = config;
        this.showFeedback = showFeedback;
    }

    public ActionAsyncTask(Action action, Config config) {
        this(action, config, true);
    }

    /**
     * Runs on the thread pool executor, so several actions can sync in parallel rather than
     * queuing on AsyncTask's default serial executor.
     */
    public void zExecute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.v(TAG, "Start action for: " + action.getTargetId());

        try {
            // Both branches sync; only a new record is saved first, and only that record gets the
            // destroy-on-failure flag.
            if (action.isNewRecord()) {
                action.save();
                action.setDestroyOnFailure(true);
                action.sync();
                // sync state 3 marks a failed sync
                if (action.getSyncStateId() == 3) {
                    error = action.getError();
                }
            } else {
                action.sync();
                if (action.getSyncStateId() == 3) {
                    error = action.getError();
                }
            }
        } catch (Exception e) {
            error = e.toString();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        String result;
        if (TextUtils.isEmpty(error)) {
            // A destroyed action counts as success. The message is the translated action-type
            // label, or a generic action label when getKeyForActionType returns -1, followed by
            // the success phrase.
            if (action.isDestroyed()) {
                int key = Translation.getKeyForActionType(action.getActionType());
                if (key != -1) {
                    result = config.t(key) + " " + config.t(R.string.actions_successful);
                } else {
                    result = config.t(R.string.action_one) + " " + config.t(R.string.actions_successful);
                }
            } else {
                // When no error was recorded but the action still exists, the action's own error
                // text is shown.
                result = action.getError();
            }
            // With showFeedback false nothing is shown, so the outcome is silent.
            if (showFeedback) {
                Toast.makeText(config.getContext().getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (showFeedback) {
                Toast.makeText(config.getContext().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
