/*
 * Chain step whose login task reports back through the LoginCallbackHandler methods. Each of these
 * clears the task reference and calls onSuccess, so a failed or cancelled anonymous login never
 * stops the chain.
 */
package com.galvotor.handlers;

import com.galvotor.asynctasks.AnonymousLoginTask;
import com.galvotor.interfaces.LoginCallbackHandler;

/**
 * With no account yet, logs in as the anonymous user; every outcome continues the chain.
 */
public class AnonymousLoginHandler extends BaseHandler implements LoginCallbackHandler {
    private AnonymousLoginTask mTask;

    @Override
    public void execute() {
        super.execute();

        // When no anonymous account can be added, the step is skipped and the chain moves on at
        // once.
        if (getConfig().canAddAnonymousAccount()) {
            mTask = new AnonymousLoginTask(getConfig(), this);
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onAuthentication() {
        mTask = null;
        onSuccess();
    }

    @Override
    public void onAuthenticationFailed(String message) {
        mTask = null;
        onSuccess();
    }

    @Override
    public void onAuthenticationCancelled() {
        mTask = null;
        onSuccess();
    }
}
