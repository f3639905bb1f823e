/*
 * Lets the activity through when no user is loaded or the user is already activated. Otherwise it
 * redirects to UserEditActivity as the new home screen and blocks the activity.
 */
package com.galvotor.filters;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.UserEditActivity;
import com.galvotor.config.Config;

/**
 * An unactivated user must complete their profile first.
 */
public class ActivationFilter extends Filter {
    @Override
    public boolean filter(BaseActivity activity) {
        Config config = activity.getConfig();

        if (config.getUser() == null || !config.isUserUnactivated()) {
            return true;
        }

        redirect(activity, new Intent(activity, UserEditActivity.class));
        return false;
    }
}
