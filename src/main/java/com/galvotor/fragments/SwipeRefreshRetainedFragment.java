package com.galvotor.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.galvotor.R;

/**
 * Retained sync fragment that shows its progress as the refresh spinner of the target fragment's
 * swipe_refresh_layout.
 */
public class SwipeRefreshRetainedFragment extends SyncTaskRetainedFragment {
    /**
     * Null while the target has no view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment) {
        // If one already exists for the target, this new instance is discarded.
        return SyncTaskRetainedFragment.getInstance(targetFragment, new SwipeRefreshRetainedFragment());
    }

    @Override
    public void updateLayout() {
        // Before onCreateView or after onDestroyView, the target has no view.
        if (getTargetFragment() == null || getTargetFragment().getView() == null) {
            swipeRefreshLayout = null;
        } else {
            swipeRefreshLayout = (SwipeRefreshLayout) getTargetFragment().getView().findViewById(R.id.swipe_refresh_layout);
        }
    }

    @Override
    public void destroyLayout() {
        swipeRefreshLayout = null;
    }

    /**
     * Looks the layout up again each time, since the target's view may have been rebuilt.
     */
    @Override
    public boolean isLayoutReady() {
        updateLayout();
        return swipeRefreshLayout != null;
    }

    @Override
    public void handleActiveState() {
        // Without a layout nothing is shown; getInstance turns the spinner on again when the
        // target comes back while tasks still run.
        if (isLayoutReady()) swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void handleInactiveState() {
        if (isLayoutReady()) swipeRefreshLayout.setRefreshing(false);
    }
}
