package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;

/**
 * Background task that works with a Config and ends with a {@link Result}. Whoever runs it can
 * register a listener that gets the result on the main thread.
 */
public abstract class DataSyncTask extends AsyncTask<Void, Void, DataSyncTask.Result> {

    /**
     * Outcome of a task: whether it succeeded, and a value (the payload on success, usually an
     * error message otherwise).
     */
    public static class Result {
        /**
         * The defaults are false and null, so a task that only sets a message reports failure.
         */
        private boolean success;
        private Object result;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }

    /** Told when the task has finished. */
    public interface OnResultListener {
        void onResult(DataSyncTask task, Result result);
    }

    private final Config mConfig;
    private OnResultListener mListener;

    /**
     * The config is fixed for the task's life; subclasses read it through getConfig.
     */
    public DataSyncTask(Config config) {
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        // AsyncTask runs this on the main thread. If no listener is set by then, the result is
        // dropped.
        if (mListener != null) {
            mListener.onResult(this, result);
        }
    }
}
