package com.galvotor.handlers;

import com.galvotor.activities.BaseActivity;
import com.galvotor.chains.Chain;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * One step of a {@link Chain}. Subclasses do their work in execute() and then call onSuccess to
 * continue the chain or onFailure to stop it.
 */
public abstract class BaseHandler {
    /**
     * Must be set before execute; getActivity and both outcomes use it.
     */
    private Chain mChain;

    public void setChain(Chain chain) {
        mChain = chain;
    }

    public BaseActivity getActivity() {
        return mChain.getActivity();
    }

    public Config getConfig() {
        return getActivity().getConfig();
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * Subclasses call this for the log line and must then end with exactly one of onSuccess or
     * onFailure.
     */
    public void execute() {
        Log.v(getLogTag(), "Executing");
    }

    public void onSuccess() {
        mChain.next();
    }

    public void onFailure() {
        mChain.onFailure();
    }
}
