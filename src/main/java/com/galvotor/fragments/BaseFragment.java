package com.galvotor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.util.Router;

/**
 * Base for the app's plain fragments: gives access to the hosting BaseActivity, its config, the
 * activity-wide fragment arguments and a router bound to this fragment.
 */
public class BaseFragment extends Fragment {
    private Router mRouter;

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host is not a BaseActivity. Once detached, getActivity
        // is null, so every helper below fails.
        return (BaseActivity) getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    public Context getApplicationContext() {
        return getBaseActivity().getApplicationContext();
    }

    /**
     * The arguments the hosting activity keeps for its fragments (the "fragment_args" extra).
     */
    public Bundle getFragmentArgs() {
        return getBaseActivity().getFragmentArgs();
    }

    public Router getRouter() {
        // Built on first use because the router needs the config, and the config comes from the
        // attached activity. The same router is reused afterwards.
        if (mRouter == null) {
            mRouter = new Router(this, getConfig());
        }
        return mRouter;
    }

    /**
     * The name this screen is tracked under; subclasses that track their screen override it.
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }
}
