package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;

/**
 * Without an auth token the user must log in first.
 */
public class AuthorizationFilter extends Filter {
    @Override
    public boolean filter(BaseActivity activity) {
        if (activity.getConfig().isAuthorized()) {
            return true;
        }

        // This runs first in FilterChain, so when it redirects, no later filter runs.
        redirect(activity, activity.getRouter().getLoginIntent());
        return false;
    }
}
