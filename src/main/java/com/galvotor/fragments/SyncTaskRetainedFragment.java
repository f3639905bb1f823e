package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvotor.asynctasks.DataSyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment, kept across configuration changes, that runs DataSyncTasks for a target
 * fragment. Subclasses show the running state in the target's layout; results go to the target
 * when it is a ResultHandler, or wait until a new target is set when none is attached.
 */
public abstract class SyncTaskRetainedFragment extends Fragment implements DataSyncTask.OnResultListener {

    public interface ResultHandler {
        void handleResult(DataSyncTask.Result result);
    }

    /**
     * Tasks started and not yet reported back through onResult.
     */
    private int mRunningTasks;
    /**
     * Results waiting for a target that is a ResultHandler and is added.
     */
    private final List<DataSyncTask.Result> mPendingResults = new ArrayList<>();

    public abstract void updateLayout();
    public abstract void destroyLayout();
    public abstract boolean isLayoutReady();
    public abstract void handleActiveState();
    public abstract void handleInactiveState();

    /**
     * Finds the retained fragment of this kind kept for the target, or adds newInstance, then
     * points it at the target and hands it any result that came in while no target was attached.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment, SyncTaskRetainedFragment newInstance) {
        FragmentManager fm = targetFragment.getFragmentManager();
        // The key joins this fragment's class with the target's class, id and tag. Two targets
        // share one instance only when all three match.
        String tag = newInstance.getClass().getName() + ":" + targetFragment.getClass().getName()
                + ":" + targetFragment.getId() + ":" + targetFragment.getTag();

        SyncTaskRetainedFragment fragment = (SyncTaskRetainedFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = newInstance;
            fm.beginTransaction().add(fragment, tag).commit();
        }

        // The target is reset on every call, so after recreation it points at the new fragment.
        fragment.setTargetFragment(targetFragment, 0);
        fragment.updateLayout();
        // Restores the running display on the new target's layout.
        if (fragment.isRunning()) {
            fragment.handleActiveState();
        }
        // Results that came in while no target was attached are handed over now.
        fragment.deliverPendingResults();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the task count and the pending results survive configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the view references that belong to the outgoing target.
        destroyLayout();
    }

    public boolean isRunning() {
        return mRunningTasks > 0;
    }

    public void startTask(DataSyncTask task) {
        // The counter rises before the task starts, so a quick result cannot push it below zero.
        mRunningTasks++;
        handleActiveState();

        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public void onResult(DataSyncTask task, DataSyncTask.Result result) {
        // The inactive state is shown only when the last running task reports back.
        mRunningTasks--;
        if (!isRunning()) {
            handleInactiveState();
        }

        // The result is queued before delivery, so nothing is lost when no handler is attached.
        mPendingResults.add(result);
        deliverPendingResults();
    }

    private void deliverPendingResults() {
        Fragment target = getTargetFragment();
        // Otherwise the results stay queued until a fitting target is set.
        if (target instanceof ResultHandler && target.isAdded()) {
            // The queue is copied and cleared before any handler runs, so a delivery triggered
            // from a handler cannot repeat these results.
            List<DataSyncTask.Result> results = new ArrayList<>(mPendingResults);
            mPendingResults.clear();

            for (DataSyncTask.Result result : results) {
                ((ResultHandler) target).handleResult(result);
            }
        }
    }
}
