/*
 * Shows or hides the top progress bar inside the target fragment's view as the sync task moves
 * between its active and inactive states. The bar is looked up on demand and cached, and
 * destroyLayout drops the cached bar so a recreated target view is searched again.
 */
package com.galvotor.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.galvotor.R;

public class ProgressBarRetainedFragment extends SyncTaskRetainedFragment {
    private static final String TAG = "ProgressBarRetainedFragment";
    private ProgressBar progressBar;

    /**
     * Hands a new ProgressBarRetainedFragment, together with the target fragment, to the base
     * getInstance.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment) {
        return SyncTaskRetainedFragment.getInstance(targetFragment, new ProgressBarRetainedFragment());
    }

    public ProgressBar getProgressBar() {
        // While the cached bar is null, every call looks it up again, until the target has a view
        // that contains top_progress_bar.
        if (progressBar == null) updateLayout();
        return progressBar;
    }

    @Override
    public void updateLayout() {
        if (getTargetFragment() == null || getTargetFragment().getView() == null) {
            // With no target or no view yet, the cache is cleared so that isLayoutReady reports
            // false.
            progressBar = null;
        } else {
            progressBar = (ProgressBar) getTargetFragment().getView().findViewById(R.id.top_progress_bar);
        }
    }

    @Override
    public void destroyLayout() {
        progressBar = null;
    }

    @Override
    public boolean isLayoutReady() {
        return getProgressBar() != null;
    }

    @Override
    public void handleActiveState() {
        // When no bar can be found, the state change does nothing.
        if (isLayoutReady()) getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void handleInactiveState() {
        if (isLayoutReady()) getProgressBar().setVisibility(View.GONE);
    }
}
