/*
 * Gives flow-step fragments shortcuts to the hosting FlowActivity's shared flow arguments and
 * state changes, and drops the retained sync fragment's target reference when state is saved or
 * the fragment is destroyed.
 */
package com.galvotor.fragments;

import android.os.Bundle;

import com.galvotor.activities.FlowActivity;

public class FlowStateFragment extends BaseFragment {

    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;

    public FlowActivity getFlowActivity() {
        return( FlowActivity )getActivity();
    }

    public Bundle getFlowArgs() {
        return getFlowActivity().getFlowArgs();
    }

    public void setFlowArgs( Bundle args ) {
        getFlowActivity().setFlowArgs( args );
    }

    public void nextState( String nextState ) {
        getFlowActivity().nextState( nextState );
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        // Clearing the target keeps the retained fragment from pointing at this instance once it
        // is saved or gone.
        if ( mSyncTaskRetainedFragment != null )
            mSyncTaskRetainedFragment.setTargetFragment( null, 0 );
        super.onSaveInstanceState( outState );
    }

    @Override
    public void onDestroy() {
        if ( mSyncTaskRetainedFragment != null )
            mSyncTaskRetainedFragment.setTargetFragment( null, 0 );
        super.onDestroy();
    }
}
