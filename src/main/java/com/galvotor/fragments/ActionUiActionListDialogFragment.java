/*
 * Builds the two-entry menu for one pending action row. initialize reads the Action from the
 * tapped view's tag, the dialog title is that action's target display value, and buildUiActions
 * offers retry followed by delete. Each entry sets the action's config to the app config before
 * using it. Retry runs an ActionAsyncTask; delete calls destroy on a pool thread.
 */
package com.galvotor.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.uiactions.UiAction;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu for one queued action in the pending list: send it again now, or drop it.
 */
public class ActionUiActionListDialogFragment extends UiActionListDialogFragment {
    private static final String TAG = "ActionUiActionListDialogFragment";

    private Action action;

    /**
     * Must run before getDialogTitle and buildUiActions, since both read the field it sets. A view
     * without the tag leaves the action null, and the title lookup then throws.
     */
    @Override
    public void initialize(View view) {
        // ActionDataBinder stores the row's action on the expander.
        action = (Action) view.getTag(R.id.tag_action);
    }

    @Override
    public String getDialogTitle() {
        return action.getTargetDisplayValue();
    }

    @Override
    List<UiAction> buildUiActions() {
        // The list order is the menu order: retry first, then delete.
        List<UiAction> uiActions = new ArrayList<>();
        uiActions.add(new RetryUiAction(getBaseActivity(), action));
        uiActions.add(new DeleteUiAction(getBaseActivity(), action));
        return uiActions;
    }

    /**
     * Sends the stored action again; ActionAsyncTask reports the outcome.
     */
    static class RetryUiAction extends UiAction {
        private final Action mAction;

        RetryUiAction(BaseActivity activity, Action action) {
            super(activity);
            mAction = action;
        }

        @Override
        public void execute() {
            // The app config is set on the action each time, before the task is created with it.
            mAction.setConfig(getConfig().getAppConfig());
            new ActionAsyncTask(mAction, getConfig()).zExecute();
        }

        @Override
        public String getDisplayValue() {
            return getString(R.string.actions_retry);
        }
    }

    /**
     * Deletes the stored action off the main thread; the list reloads from the table change.
     */
    static class DeleteUiAction extends UiAction {
        private final Action mAction;

        DeleteUiAction(BaseActivity activity, Action action) {
            super(activity);
            mAction = action;
        }

        @Override
        public void execute() {
            mAction.setConfig(getConfig().getAppConfig());
            // destroy runs on AsyncTask's shared thread pool, off the main thread, and nothing is
            // reported back to the dialog. A failure is only logged, with its stack trace.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAction.destroy();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            });
        }

        @Override
        public String getDisplayValue() {
            return getString(R.string.actions_delete);
        }
    }
}
