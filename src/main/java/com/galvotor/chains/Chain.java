package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.handlers.BaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its handlers one after another in the order they were added. Each handler continues the
 * chain with onSuccess or stops it with onFailure; a handler that takes the user elsewhere simply
 * does neither. When the last handler succeeds the chain finishes.
 */
public class Chain {
    private final BaseActivity mActivity;
    private final List<BaseHandler> mHandlers = new ArrayList<BaseHandler>();
    /**
     * -1 means not started; next() increments first, so the first call runs handler 0.
     */
    private int mIndex = -1;

    public Chain(BaseActivity activity) {
        mActivity = activity;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public void addHandler(BaseHandler handler) {
        // The handler gets the chain before it can run, so it can call back next or onFailure.
        handler.setChain(this);
        mHandlers.add(handler);
    }

    /** Starts the chain from its first handler. */
    public void execute() {
        // Resetting lets the same chain run again from the start.
        mIndex = -1;
        next();
    }

    /** Runs the handler after the current one, or finishes when none is left. */
    public void next() {
        mIndex++;
        if (mIndex < mHandlers.size()) {
            mHandlers.get(mIndex).execute();
        } else {
            // An empty chain finishes at once. Calling next after the end calls onFinish again.
            onFinish();
        }
    }

    /** Every handler succeeded: show home. */
    public void onFinish() {
        mActivity.getRouter().showHome();
    }

    /** A handler failed: the chain stops and its screen closes. */
    public void onFailure() {
        mActivity.finish();
    }
}
